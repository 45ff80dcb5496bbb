/*
 * Cancels a counted animal's spawn in a bought region once its chunk already holds maxMobCount
 * counted animals; uncounted kinds and unbought chunks are never limited. Each such spawn scans
 * every entity of the world.
 */
package de.k.manu4021.yourgs.mobs;

import de.k.manu4021.yourgs.YourGS;
import de.k.manu4021.yourgs.util.GSManager;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.CreatureSpawnEvent;

/**
 * Caps the animals per bought region, only while the mobLimit setting reads "true".
 */
public class MobCounter implements Listener {

	@EventHandler
	public void onSpawn(CreatureSpawnEvent e) {
		// Any casing of "true" switches the limit on.
		if (!YourGS.getUserConfig().getSetting("mobLimit").equalsIgnoreCase("true") || !isCounted(e.getEntityType()))
			return;
		Location loc = e.getLocation();
		GSManager mgr = new GSManager(YourGS.getWorldGuard().getRegionManager(loc.getWorld()));
		if (!mgr.isBoughtRegion(loc))
			return;
		int count = 0;
		for (Entity en : loc.getWorld().getEntities())
			if (en.getLocation().getChunk() == loc.getChunk() && isCounted(en.getType()))
				count++;
		// With maxMobCount 1 and one pig in the chunk, count 1 reaches the limit and a cow is
		// refused. A setting that is not a number throws NumberFormatException here.
		if (count >= Integer.parseInt(YourGS.getUserConfig().getSetting("maxMobCount")))
			e.setCancelled(true);
	}

	// The kinds /gs animals counts.
	private static boolean isCounted(EntityType type) {
		return type == EntityType.CHICKEN || type == EntityType.COW || type == EntityType.HORSE || type == EntityType.IRON_GOLEM
				|| type == EntityType.PIG || type == EntityType.SHEEP || type == EntityType.VILLAGER;
	}
}
