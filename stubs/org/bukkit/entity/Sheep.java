// Stand-in for org.bukkit.entity.Sheep (Bukkit API): only the members this project calls.
package org.bukkit.entity;

import org.bukkit.Location;

public class Sheep extends Entity {

	public Sheep(Location location) {
		super(EntityType.SHEEP, location);
	}
}
