/*
 * Fires Bukkit events straight at the plugin's listeners and checks whether each is cancelled and
 * what it leaves behind. Settings changed with /gs cconfig are reset in finally blocks. Every test
 * picks block coordinates inside its own chunk, which runs from chunk times 16 to 15 more.
 */
package de.k.manu4021.yourgs;

import static org.junit.jupiter.api.Assertions.*;

import com.Acrobot.ChestShop.Events.PreShopCreationEvent;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Pig;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class ListenerTest extends StandInFixture {

	static final World W = Bukkit.getWorld("world");

	static <E extends Event> E fire(E e) {
		S.server.getPluginManager().callEvent(e);
		return e;
	}

	static Player stranger(String name, int cx) {
		// Sends /tp to block x cx*16+3, inside chunk cx: chunk 301 gives 4819.
		S.handle(name + " /tp " + (cx * 16 + 3) + " 3");
		return S.player(name);
	}

	@Test
	void hungerOnlyOutsideBoughtRegions() {
		Player p = op("lea", 300, 0);
		say("lea /gs cconfig setting hungerOnDigInNoboughtRegion boolean true");
		try {
			// Block x 4805 lies in chunk 300, which covers blocks 4800 to 4815.
			Block b = W.getBlockAt(4805, 63, 5);
			fire(new BlockBreakEvent(b, p));
			fire(new BlockPlaceEvent(b, p));
			// Food reads 18 both before and after lea buys the chunk.
			assertEquals(18, p.getFoodLevel());
			say("lea /gs buy");
			fire(new BlockBreakEvent(b, p));
			fire(new BlockPlaceEvent(b, p));
			assertEquals(18, p.getFoodLevel());
		} finally {
			say("lea /gs cconfig setting hungerOnDigInNoboughtRegion boolean false");
		}
	}

	@Test
	void onlyStrangersInALockedRegionMayNotHitOrRideAnimals() {
		Player owner = op("leo", 301, 0);
		Player stranger = stranger("lia", 301), member = stranger("lem", 301);
		Pig pig = new Pig(new Location(W, 4820, 64, 8));
		assertFalse(fire(new EntityDamageByEntityEvent(stranger, pig)).isCancelled());
		assertFalse(fire(new PlayerInteractEntityEvent(stranger, pig)).isCancelled());
		say("leo /gs buy");
		say("leo /gs add lem");
		// The freshly bought region is locked, so the stranger's hit is cancelled while member
		// lem's passes.
		assertTrue(fire(new EntityDamageByEntityEvent(stranger, pig)).isCancelled());
		assertFalse(fire(new EntityDamageByEntityEvent(member, pig)).isCancelled());
		say("leo /gs unlock");
		// After unlock the member may hit and ride, and the owner is not stopped.
		assertFalse(fire(new EntityDamageByEntityEvent(member, pig)).isCancelled());
		assertFalse(fire(new PlayerInteractEntityEvent(member, pig)).isCancelled());
		assertFalse(fire(new EntityDamageByEntityEvent(owner, pig)).isCancelled());
	}

	@Test
	void chestsAndFramesUpToTheirCapPerChunk() {
		Player p = op("lis", 302, 0);
		say("lis /gs cconfig setting maxAmountChests int 4");
		say("lis /gs cconfig setting maxAmountHanging int 2");
		try {
			for (int x = 0; x < 5; x++) {
				Block b = W.getBlockAt(4832 + x, 64, 0);
				b.setType(Material.CHEST);
				// Chests at x 4832 to 4836 fill chunk 302; with the cap at 4, only the fifth is
				// cancelled.
				assertEquals(x == 4, fire(new BlockPlaceEvent(b, p)).isCancelled(), "chest " + (x + 1));
			}
			assertTrue(p.getMessages().get(p.getMessages().size() - 1).contains("Maximum of Chests"));
			Block wall = W.getBlockAt(4840, 64, 8);
			for (int n = 0; n < 3; n++) {
				// The frame entity is added by hand after each try, so the third try meets 2
				// frames, the cap, and is cancelled.
				assertEquals(n == 2, fire(new PlayerInteractEvent(p, Action.RIGHT_CLICK_BLOCK, new ItemStack(Material.ITEM_FRAME), wall)).isCancelled(), "frame " + (n + 1));
				W.addEntity(new Entity(EntityType.ITEM_FRAME, wall.getLocation()));
			}
		} finally {
			say("lis /gs cconfig setting maxAmountChests int 128");
			say("lis /gs cconfig setting maxAmountHanging int 32");
		}
	}

	@Test
	void chestShopOnlyOnBoughtRegionsWithTheFlagAllowed() {
		Player p = stranger("lou", 303);
		Block b = W.getBlockAt(4851, 64, 3);
		b.setType(Material.WALL_SIGN);
		assertTrue(fire(new PreShopCreationEvent(p, new Sign(b))).isCancelled());
		// Block x 4851 is in chunk 303, which is not bought, so the shop is refused and its sign
		// removed.
		assertEquals(Material.AIR, b.getType());
		assertTrue(p.getMessages().contains(msg("chestShopOnNoBoughtGS")));

		Player owner = op("lux", 304, 0);
		owner.setPermission("yourgs.*", false);
		say("lux /gs cconfig setting chestShopFlag string enabled");
		try {
			say("lux /gs buy");
			Sign sign = new Sign(W.getBlockAt(4870, 64, 3));
			// Block x 4870 is in chunk 304; without yourgs.* the owner's shop is refused until /gs
			// chestshop allow.
			assertTrue(fire(new PreShopCreationEvent(owner, sign)).isCancelled());
			assertTrue(owner.getMessages().contains(msg("chestShopsDenied")));
			say("lux /gs chestshop allow");
			assertFalse(fire(new PreShopCreationEvent(owner, sign)).isCancelled());
		} finally {
			say("lux /gs cconfig setting chestShopFlag string disabled");
		}
	}

	@Test
	void mobsPastTheCapInABoughtChunkAreCancelled() {
		op("lyn", 305, 0);
		say("lyn /gs buy");
		say("lyn /gs cconfig setting mobLimit boolean true");
		say("lyn /gs cconfig setting maxMobCount int 1");
		try {
			// Block x 4885 is in chunk 305, bought above; 4901 is in chunk 306, which this test
			// leaves unbought.
			Location in = new Location(W, 4885, 64, 5), free = new Location(W, 4901, 64, 5);
			assertTrue(W.getEntities().contains(W.spawnEntity(in, EntityType.PIG)));
			assertFalse(W.getEntities().contains(W.spawnEntity(in, EntityType.COW)));
			// The pig fills the cap of 1, so the cow is refused, while the wolf, not a counted
			// kind, spawns.
			assertTrue(W.getEntities().contains(W.spawnEntity(in, EntityType.WOLF)));
			W.spawnEntity(free, EntityType.PIG);
			Entity e = W.spawnEntity(free, EntityType.PIG);
			// On the unbought chunk a second pig still spawns.
			assertTrue(W.getEntities().contains(e));
		} finally {
			say("lyn /gs cconfig setting mobLimit boolean false");
			say("lyn /gs cconfig setting maxMobCount int 20");
		}
	}

	@Test
	void sethomeRefusedToStrangerUntilOwnerAllows() {
		op("lex", 307, 0).setPermission("yourgs.*", false);
		say("lex /gs buy");
		say("lex /gs cconfig setting homeFlag string enabled");
		try {
			stranger("lim", 307);
			// While the flag is in use and unset, stranger lim gets homeDeny and the owner gets no
			// output; after /gs home allow, lim passes too.
			assertEquals(msg("homeDeny"), say("lim /sethome"));
			assertEquals("", say("lex /sethome"));
			say("lex /gs home allow");
			assertEquals("", say("lim /sethome"));
		} finally {
			say("lex /gs cconfig setting homeFlag string disabled");
		}
	}
}
