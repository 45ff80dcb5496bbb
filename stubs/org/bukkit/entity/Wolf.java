// Stand-in for org.bukkit.entity.Wolf (Bukkit API): only the members this project calls.
package org.bukkit.entity;

import org.bukkit.Location;

public class Wolf extends Entity {

	public Wolf(Location location) {
		super(EntityType.WOLF, location);
	}
}
