// Stand-in for org.bukkit.entity.Cow (Bukkit API): only the members this project calls.
package org.bukkit.entity;

import org.bukkit.Location;

public class Cow extends Entity {

	public Cow(Location location) {
		super(EntityType.COW, location);
	}

	protected Cow(EntityType type, Location location) {
		super(type, location);
	}
}
