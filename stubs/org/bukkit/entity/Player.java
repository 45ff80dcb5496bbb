// Stand-in for org.bukkit.entity.Player (Bukkit API): only the members this project calls.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scoreboard.Scoreboard;

public class Player extends Entity implements CommandSender {

	private final String name;
	private final Map<String, Boolean> permissions = new HashMap<>();
	private final List<String> messages = new ArrayList<>();
	private boolean op;
	/**
	 * Fixed at survival with no setter, unlike Bukkit's changeable game mode.
	 */
	private final GameMode gameMode = GameMode.SURVIVAL;
	private int foodLevel = 20;
	/**
	 * Always an air stack; Bukkit gives the item actually held.
	 */
	private final ItemStack itemInHand = new ItemStack(Material.AIR);
	private Scoreboard scoreboard;

	public Player(String name, Location location) {
		super(EntityType.PLAYER, location);
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void sendMessage(String message) {
		System.out.println("[" + name + "] " + message);
		messages.add(message);
	}

	public List<String> getMessages() {
		return messages;
	}

	public boolean hasPermission(String node) {
		// A node set on the player wins; any other node, and null, falls back to op.
		return permissions.getOrDefault(node, op);
	}

	public void setPermission(String node, boolean value) {
		permissions.put(node, value);
	}

	public boolean isOp() {
		return op;
	}

	public void setOp(boolean op) {
		this.op = op;
	}

	public GameMode getGameMode() {
		return gameMode;
	}

	public int getFoodLevel() {
		return foodLevel;
	}

	public void setFoodLevel(int foodLevel) {
		this.foodLevel = foodLevel;
	}

	public ItemStack getItemInHand() {
		return itemInHand;
	}

	public Scoreboard getScoreboard() {
		if (scoreboard == null)
			scoreboard = Bukkit.getScoreboardManager().getMainScoreboard();
		return scoreboard;
	}

	public void setScoreboard(Scoreboard scoreboard) {
		this.scoreboard = scoreboard;
	}
}
