// Stand-in for org.bukkit.block.Sign (Bukkit API): only the members this project calls.
package org.bukkit.block;

import org.bukkit.Location;

public class Sign {

	private final Block block;

	public Sign(Block block) {
		this.block = block;
	}

	public Block getBlock() {
		return block;
	}

	public Location getLocation() {
		return block.getLocation();
	}
}
