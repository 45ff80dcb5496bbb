// Stand-in for org.bukkit.Material (Bukkit API): only the members this project calls.
package org.bukkit;

public enum Material {
	AIR(0), STONE(1), GRASS(2), DIRT(3), BEDROCK(7), DISPENSER(23), DEAD_BUSH(32), TORCH(50), CHEST(54), FURNACE(61),
	WALL_SIGN(68), REDSTONE_TORCH_ON(76), SNOW(78), ENCHANTMENT_TABLE(116), ENDER_PORTAL_FRAME(120), ENDER_CHEST(130),
	TRAPPED_CHEST(146), HOPPER(154), DROPPER(158), BOWL(281), PAINTING(321), BUCKET(325), SHEARS(359), ITEM_FRAME(389);

	private final int id;

	Material(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	/**
	 * Ids missing above, such as 4, give null here, unlike Bukkit.
	 */
	public static Material getMaterial(int id) {
		for (Material material : values()) {
			if (material.id == id)
				return material;
		}
		return null;
	}
}
