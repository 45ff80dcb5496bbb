// Stand-in for org.bukkit.entity.Villager (Bukkit API): only the members this project calls.
package org.bukkit.entity;

import org.bukkit.Location;

public class Villager extends Entity {

	public Villager(Location location) {
		super(EntityType.VILLAGER, location);
	}
}
