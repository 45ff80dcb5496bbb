// Stand-in for org.bukkit.entity.EntityType (Bukkit API): only the members this project calls.
package org.bukkit.entity;

public enum EntityType {
	PLAYER, CHICKEN, COW, HORSE, IRON_GOLEM, MUSHROOM_COW, OCELOT, PIG, SHEEP, VILLAGER, WOLF, PAINTING, ITEM_FRAME
}
