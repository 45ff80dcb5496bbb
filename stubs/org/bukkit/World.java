// Stand-in for org.bukkit.World (Bukkit API): only the members this project calls.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.Chicken;
import org.bukkit.entity.Cow;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Horse;
import org.bukkit.entity.MushroomCow;
import org.bukkit.entity.Ocelot;
import org.bukkit.entity.Pig;
import org.bukkit.entity.Player;
import org.bukkit.entity.Sheep;
import org.bukkit.entity.Villager;
import org.bukkit.entity.Wolf;
import org.bukkit.event.entity.CreatureSpawnEvent;

public class World {

	private final String name;
	// Only changed blocks are kept; Block falls back to the flat terrain for the rest.
	private final Map<Long, Material> blocks = new HashMap<>();
	private final Map<Long, Chunk> chunks = new HashMap<>();
	private final List<Entity> entities = new ArrayList<>();

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public Block getBlockAt(int x, int y, int z) {
		return new Block(this, blocks, x, y, z);
	}

	public int getMaxHeight() {
		// A fixed 256 here for every world; Bukkit reports each world's own height limit.
		return 256;
	}

	public List<Entity> getEntities() {
		return entities;
	}

	public List<Player> getPlayers() {
		List<Player> players = new ArrayList<>();
		for (Entity entity : entities) {
			if (entity instanceof Player player)
				players.add(player);
		}
		return players;
	}

	public Location getSpawnLocation() {
		// A fixed point here; Bukkit returns the spawn point set for that world.
		return new Location(this, 0.5, 64, 0.5);
	}

	public Chunk getChunkAt(int cx, int cz) {
		return chunks.computeIfAbsent(((long) cx << 32) | (cz & 0xFFFFFFFFL), key -> new Chunk(this, cx, cz));
	}

	public int getHighestBlockYAt(int x, int z) {
		int y = getMaxHeight() - 1;
		while (y > 0 && getBlockAt(x, y, z).getType() == Material.AIR)
			y--;
		return y;
	}

	public Entity spawnEntity(Location location, EntityType type) {
		Entity entity = switch (type) {
			case CHICKEN -> new Chicken(location);
			case COW -> new Cow(location);
			case HORSE -> new Horse(location);
			case MUSHROOM_COW -> new MushroomCow(location);
			case OCELOT -> new Ocelot(location);
			case PIG -> new Pig(location);
			case SHEEP -> new Sheep(location);
			case VILLAGER -> new Villager(location);
			case WOLF -> new Wolf(location);
			default -> new Entity(type, location);
		};
		CreatureSpawnEvent event = new CreatureSpawnEvent(entity);
		Bukkit.getPluginManager().callEvent(event);
		if (!event.isCancelled())
			addEntity(entity);
		return entity;
	}

	public void addEntity(Entity entity) {
		entities.add(entity);
	}

	public void removeEntity(Entity entity) {
		entities.remove(entity);
	}
}
