// Stand-in for org.bukkit.entity.Horse (Bukkit API): only the members this project calls.
package org.bukkit.entity;

import org.bukkit.Location;

public class Horse extends Entity {

	public Horse(Location location) {
		super(EntityType.HORSE, location);
	}
}
