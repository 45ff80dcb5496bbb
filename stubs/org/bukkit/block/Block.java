// Stand-in for org.bukkit.block.Block (Bukkit API): only the members this project calls.
package org.bukkit.block;

import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public class Block {

	private final World world;
	private final Map<Long, Material> changed;
	private final int x;
	private final int y;
	private final int z;

	/**
	 * A view on one position; changed is the world's map of changed blocks.
	 */
	public Block(World world, Map<Long, Material> changed, int x, int y, int z) {
		this.world = world;
		this.changed = changed;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	private long key() {
		return ((x & 0x3FFFFFFL) << 38) | ((z & 0x3FFFFFFL) << 12) | (y & 0xFFFL);
	}

	public Material getType() {
		Material type = changed.get(key());
		if (type != null)
			return type;
		// Flat terrain: bedrock, stone up to 59, dirt 60 to 62, grass at 63, air above.
		return y < 0 || y > 63 ? Material.AIR : y == 0 ? Material.BEDROCK : y < 60 ? Material.STONE : y < 63 ? Material.DIRT : Material.GRASS;
	}

	public void setType(Material type) {
		changed.put(key(), type);
	}

	public int getTypeId() {
		return getType().getId();
	}

	public boolean setTypeId(int id) {
		Material type = Material.getMaterial(id);
		if (type == null)
			return false;
		setType(type);
		return true;
	}

	public Location getLocation() {
		return new Location(world, x, y, z);
	}

	public boolean breakNaturally() {
		setType(Material.AIR);
		return true;
	}

	public World getWorld() {
		return world;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getZ() {
		return z;
	}
}
