// Stand-in for org.bukkit.entity.MushroomCow (Bukkit API): only the members this project calls.
package org.bukkit.entity;

import org.bukkit.Location;

public class MushroomCow extends Cow {

	public MushroomCow(Location location) {
		super(EntityType.MUSHROOM_COW, location);
	}
}
