// Stand-in for RegionManager (WorldGuard): only the members this project calls.
package com.sk89q.worldguard.protection.managers;

import com.sk89q.worldedit.BlockVector;
import com.sk89q.worldguard.LocalPlayer;
import com.sk89q.worldguard.protection.managers.storage.StorageException;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.file.YamlConfiguration;

public class RegionManager {

	private final String worldName;
	private final Map<String, ProtectedRegion> regions = new LinkedHashMap<>();

	public RegionManager(String worldName) {
		this.worldName = worldName;
	}

	public ProtectedRegion getRegion(String id) {
		return regions.get(id);
	}

	public void addRegion(ProtectedRegion region) {
		regions.put(region.getId(), region);
	}

	public void removeRegion(String id) {
		regions.remove(id);
	}

	public Map<String, ProtectedRegion> getRegions() {
		return regions;
	}

	public int getRegionCountOfPlayer(LocalPlayer player) {
		return (int) regions.values().stream().filter(r -> r.getOwners().contains(player.getName())).count();
	}

	/**
	 * Writes points as "x,y,z" strings and owners and members as plain name lists. WorldGuard's
	 * regions.yml uses a different layout that nests these in maps.
	 */
	public void save() throws StorageException {
		File file = new File("plugins/WorldGuard/worlds/" + worldName + "/regions.yml");
		YamlConfiguration yml = YamlConfiguration.loadConfiguration(file);
		yml.set("regions", null);
		for (ProtectedRegion r : regions.values()) {
			String path = "regions." + r.getId() + ".";
			yml.set(path + "min", point(r.getMinimumPoint()));
			yml.set(path + "max", point(r.getMaximumPoint()));
			yml.set(path + "owners", new ArrayList<>(r.getOwners().getPlayers()));
			yml.set(path + "members", new ArrayList<>(r.getMembers().getPlayers()));
			Map<String, String> flags = new LinkedHashMap<>();
			r.getFlags().forEach((name, state) -> flags.put(name, state.name()));
			yml.set(path + "flags", flags);
		}
		try {
			yml.save(file);
		} catch (IOException e) {
			throw new StorageException(e);
		}
	}

	private static String point(BlockVector v) {
		return v.getBlockX() + "," + v.getBlockY() + "," + v.getBlockZ();
	}
}
