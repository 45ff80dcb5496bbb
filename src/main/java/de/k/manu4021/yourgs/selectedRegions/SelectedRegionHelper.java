/*
 * Keeps one player's chunk selection as region ids, filled by a delayed task and optionally shown
 * on a sidebar with counts and a price. The direction sets which way the rectangle grows from the
 * starting chunk. unselectAll cancels a pending task before emptying the list and restoring the
 * main scoreboard.
 */
package de.k.manu4021.yourgs.selectedRegions;

import com.sk89q.worldguard.protection.managers.RegionManager;

import de.k.manu4021.yourgs.YourGS;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;

/**
 * Holds the chunks (as region ids) a player has selected with /gs select.
 */
public class SelectedRegionHelper {

	private final Player player;
	/**
	 * Index 0 is the length along x, index 1 the width along z, both in chunks.
	 */
	private final int[] lengthWidth;
	private final List<String> selected = new ArrayList<>();
	private String dir = "SE";
	private Objective objective;
	/**
	 * Id of the scheduled selection task; -1 before any is scheduled.
	 */
	private int task = -1;

	public SelectedRegionHelper(Player player, int[] lengthWidth) {
		this.player = player;
		this.lengthWidth = lengthWidth;
	}

	/**
	 * NE, SE, SW or NW; north is -z, east is +x.
	 */
	public void setDir(String dir) {
		this.dir = dir.toUpperCase();
	}

	/**
	 * Selects, after 3 seconds, length x width chunks starting at the chunk the player then stands in.
	 */
	public void selectNewArea() {
		task = Bukkit.getScheduler().scheduleSyncDelayedTask(Bukkit.getPluginManager().getPlugin("YourGS"), () -> {
			selected.clear();
			Chunk c = player.getLocation().getChunk();
			// Only the last letter steers x and only the first steers z: "NW" gives -1, -1 and
			// "SE" gives 1, 1.
			int dx = dir.endsWith("W") ? -1 : 1;
			int dz = dir.startsWith("N") ? -1 : 1;
			for (int l = 0; l < lengthWidth[0]; l++)
				for (int w = 0; w < lengthWidth[1]; w++)
					selected.add(String.format(YourGS.getUserConfig().getSetting("regionName"), c.getX() + l * dx, c.getZ() + w * dz, player.getWorld().getName()));
			player.sendMessage("§e[§aYour§4GS§e] §fSelected " + selected.size() + " regions!");
			if (objective != null)
				fillScoreboard();
		}, 60);
	}

	public void createScoreboard() {
		Scoreboard board = Bukkit.getScoreboardManager().getNewScoreboard();
		objective = board.registerNewObjective("selection", "dummy");
		objective.setDisplaySlot(DisplaySlot.SIDEBAR);
		objective.setDisplayName("§aYour§4GS");
		player.setScoreboard(board);
	}

	private void fillScoreboard() {
		RegionManager rm = YourGS.getWorldGuard().getRegionManager(player.getWorld());
		int free = 0;
		for (String id : selected)
			if (rm.getRegion(id) == null)
				free++;
		objective.getScore("§eSelected:").setScore(selected.size());
		objective.getScore("§aFree:").setScore(free);
		// Free chunks times moneyPerChunk, cut to an int: 3 free chunks at 250.5 score 751.
		objective.getScore("§6Price:").setScore((int) (free * Double.valueOf(YourGS.getUserConfig().getSetting("moneyPerChunk"))));
	}

	public void unselectAll() {
		Bukkit.getScheduler().cancelTask(task);
		unselectAllOnDisable();
	}

	public void unselectAllOnDisable() {
		clear();
		clearScoreboard();
	}

	public void clearScoreboard() {
		objective = null;
		player.setScoreboard(Bukkit.getScoreboardManager().getMainScoreboard());
	}

	public void clear() {
		selected.clear();
	}

	public List<String> getSelectedRegions() {
		// Returns the live list, not a copy, so callers see and make changes.
		return selected;
	}
}
