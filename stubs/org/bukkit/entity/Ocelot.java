// Stand-in for org.bukkit.entity.Ocelot (Bukkit API): only the members this project calls.
package org.bukkit.entity;

import org.bukkit.Location;

public class Ocelot extends Entity {

	public Ocelot(Location location) {
		super(EntityType.OCELOT, location);
	}
}
