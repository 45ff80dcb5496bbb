// Stand-in for org.bukkit.entity.Chicken (Bukkit API): only the members this project calls.
package org.bukkit.entity;

import org.bukkit.Location;

public class Chicken extends Entity {

	public Chicken(Location location) {
		super(EntityType.CHICKEN, location);
	}
}
