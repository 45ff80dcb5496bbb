// Stand-in for org.bukkit.Server (Bukkit API): only the members this project calls.
package org.bukkit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;

public class Server {

	private final World world = new World("world");
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final ServicesManager servicesManager = new ServicesManager();
	private final ConsoleCommandSender console = new ConsoleCommandSender();
	private final ScoreboardManager scoreboardManager = new ScoreboardManager();
	private final List<Player> players = new ArrayList<>();

	public ConsoleCommandSender getConsoleSender() {
		return console;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public ServicesManager getServicesManager() {
		return servicesManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public ScoreboardManager getScoreboardManager() {
		return scoreboardManager;
	}

	public World getWorld(String name) {
		return world.getName().equals(name) ? world : null;
	}

	public int broadcastMessage(String message) {
		for (Player p : players)
			p.sendMessage(message);
		console.sendMessage(message);
		return players.size();
	}

	/**
	 * Matches whole names only, ignoring case, whereas Bukkit's getPlayer also accepts a name
	 * prefix.
	 */
	public Player getPlayer(String name) {
		for (Player p : players) {
			if (p.getName().equalsIgnoreCase(name))
				return p;
		}
		return null;
	}

	public void join(Player player) {
		players.add(player);
		player.getWorld().addEntity(player);
		pluginManager.callEvent(new PlayerJoinEvent(player));
	}

	public void quit(Player player) {
		pluginManager.callEvent(new PlayerQuitEvent(player));
		players.remove(player);
		player.getWorld().removeEntity(player);
	}

	public boolean dispatch(Player player, String line) {
		String[] words = line.substring(1).split(" ");
		PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(player, line);
		pluginManager.callEvent(event);
		if (event.isCancelled())
			return true;
		for (Plugin plugin : pluginManager.getPlugins()) {
			if (plugin instanceof JavaPlugin javaPlugin && plugin.isEnabled() && javaPlugin.getCommand(words[0]) != null) {
				javaPlugin.getCommand(words[0]).execute(player, words[0], Arrays.copyOfRange(words, 1, words.length));
				return true;
			}
		}
		return false;
	}

	public void tick() {
		scheduler.tick();
	}
}
