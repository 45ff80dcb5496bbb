/*
 * Checks /gs street: with the admin node it flattens the player's chunk and protects it, and
 * without the node nothing happens.
 */
package de.k.manu4021.yourgs;

import static org.junit.jupiter.api.Assertions.*;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.World;
import org.junit.jupiter.api.Test;

class StreetTest extends StandInFixture {

	@Test
	void streetPavesAndProtectsTheChunk() {
		World w = Bukkit.getWorld("world");
		op("lst", 320, 0);
		// Chunk 320 spans x 5120 to 5135, so the dirt and the torch sit inside it and must end up
		// as air.
		w.getBlockAt(5125, 66, 7).setType(Material.DIRT);
		w.getBlockAt(5120, 64, 0).setType(Material.TORCH);
		say("lst /gs street");
		for (int x = 5120; x < 5136; x++)
			for (int z = 0; z < 16; z++)
				for (int y = 59; y < 69; y++)
					assertEquals(y < 64 ? Material.STONE : Material.AIR, w.getBlockAt(x, y, z).getType(), x + " " + y + " " + z);
		assertNotNull(region(320, 0));
		assertEquals(msg("alreadyBought"), say("lst /gs buy"));
		assertEquals(1000.0, balance("lst"));
	}

	@Test
	void streetNeedsTheAdminNode() {
		// lsu is never made operator, and x 5140 lies in chunk 321.
		S.handle("lsu /tp 5140 5");
		assertEquals(msg("noPerm"), say("lsu /gs street"));
		assertNull(region(321, 0));
	}
}
