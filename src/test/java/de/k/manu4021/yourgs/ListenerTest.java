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
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.junit.jupiter.api.Test;

class ListenerTest extends StandInFixture {

	static final World W = Bukkit.getWorld("world");

	static <E extends Event> E fire(E e) {
		S.server.getPluginManager().callEvent(e);
		return e;
	}

	static Player stranger(String name, int cx) {
		S.handle(name + " /tp " + (cx * 16 + 3) + " 3");
		return S.player(name);
	}

	@Test
	void hungerOnlyOutsideBoughtRegions() {
		Player p = op("lea", 300, 0);
		say("lea /gs cconfig setting hungerOnDigInNoboughtRegion boolean true");
		try {
			Block b = W.getBlockAt(4805, 63, 5);
			fire(new BlockBreakEvent(b, p));
			fire(new BlockPlaceEvent(b, p));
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
	void strangersBlowToPigInBoughtRegionIsCancelled() {
		Player owner = op("leo", 301, 0);
		say("leo /gs buy");
		Pig pig = new Pig(new Location(W, 4820, 64, 8));
		assertTrue(fire(new EntityDamageByEntityEvent(stranger("lia", 301), pig)).isCancelled());
		assertFalse(fire(new EntityDamageByEntityEvent(owner, pig)).isCancelled());
	}

	@Test
	void chestPastMaxAmountChestsIsRefused() {
		Player p = op("lis", 302, 0);
		say("lis /gs cconfig setting maxAmountChests int 4");
		try {
			Block b = W.getBlockAt(4832, 64, 0);
			b.setType(Material.CHEST);
			assertFalse(fire(new BlockPlaceEvent(b, p)).isCancelled());
			for (int x = 1; x < 5; x++)
				W.getBlockAt(4832 + x, 64, 0).setType(Material.CHEST);
			BlockPlaceEvent e = fire(new BlockPlaceEvent(W.getBlockAt(4836, 64, 0), p));
			assertTrue(e.isCancelled());
			assertTrue(p.getMessages().get(p.getMessages().size() - 1).contains("Maximum of Chests"));
		} finally {
			say("lis /gs cconfig setting maxAmountChests int 128");
		}
	}

	@Test
	void chestShopOnlyOnBoughtRegionsWithTheFlagAllowed() {
		Player p = stranger("lou", 303);
		Block b = W.getBlockAt(4851, 64, 3);
		b.setType(Material.WALL_SIGN);
		assertTrue(fire(new PreShopCreationEvent(p, new Sign(b))).isCancelled());
		assertEquals(Material.AIR, b.getType());
		assertTrue(p.getMessages().contains(msg("chestShopOnNoBoughtGS")));

		Player owner = op("lux", 304, 0);
		owner.setPermission("yourgs.*", false);
		say("lux /gs cconfig setting chestShopFlag string enabled");
		try {
			say("lux /gs buy");
			Sign sign = new Sign(W.getBlockAt(4870, 64, 3));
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
			Location in = new Location(W, 4885, 64, 5), free = new Location(W, 4901, 64, 5);
			assertTrue(W.getEntities().contains(W.spawnEntity(in, EntityType.PIG)));
			assertFalse(W.getEntities().contains(W.spawnEntity(in, EntityType.COW)));
			assertTrue(W.getEntities().contains(W.spawnEntity(in, EntityType.WOLF)));
			W.spawnEntity(free, EntityType.PIG);
			Entity e = W.spawnEntity(free, EntityType.PIG);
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
			assertEquals(msg("homeDeny"), say("lim /sethome"));
			assertEquals("", say("lex /sethome"));
			say("lex /gs home allow");
			assertEquals("", say("lim /sethome"));
		} finally {
			say("lex /gs cconfig setting homeFlag string disabled");
		}
	}
}
