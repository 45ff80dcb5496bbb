// Stand-in for org.bukkit.entity.Pig (Bukkit API): only the members this project calls.
package org.bukkit.entity;

import org.bukkit.Location;

public class Pig extends Entity {

	public Pig(Location location) {
		super(EntityType.PIG, location);
	}
}
