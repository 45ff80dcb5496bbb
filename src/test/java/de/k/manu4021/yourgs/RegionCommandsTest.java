/*
 * Drives the /gs region commands through chat and checks their replies, the players' balances and
 * the WorldGuard regions left behind. Each test uses its own chunks and player names so their
 * regions do not meet; chunk cx begins at block x cx*16. Balances start at 1000, a buy costs 250
 * and a sell refunds 150.
 */
package de.k.manu4021.yourgs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sk89q.worldguard.protection.flags.DefaultFlag;
import com.sk89q.worldguard.protection.flags.StateFlag;
import com.sk89q.worldguard.protection.flags.StateFlag.State;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.EntityType;
import org.junit.jupiter.api.Test;

class RegionCommandsTest extends StandInFixture {

	static final World W = Bukkit.getWorld("world");

	/**
	 * Runs /gs buy for the player after op(name, cx, 0); the tests then read the region at chunk
	 * (cx, 0).
	 */
	static void buy(String name, int cx) {
		op(name, cx, 0);
		say(name + " /gs buy");
	}

	@Test
	void buy() {
		op("rita", 200, 0);
		assertTrue(say("rita /gs buy").contains(String.format(msg("bought"), "250.0")));
		assertEquals(750.0, balance("rita"));
		ProtectedRegion r = region(200, 0);
		assertEquals(List.of("rita"), List.copyOf(r.getOwners().getPlayers()));
		// Chunk 200 begins at block 3200, where the purchase places a torch.
		assertEquals(Material.TORCH, W.getBlockAt(3200, 64, 0).getType());
		for (StateFlag f : List.of(DefaultFlag.USE, DefaultFlag.TNT, DefaultFlag.POTION_SPLASH))
			assertEquals(State.DENY, r.getFlag(f));
		// 1000 - 250 left 750.0 above; the second buy answers alreadyBought and charges nothing.
		assertEquals(msg("alreadyBought"), say("rita /gs buy"));
		assertEquals(750.0, balance("rita"));

		op("rob", 201, 0);
		S.economy.withdrawPlayer("rob", 800);
		// After withdrawing 800, rob's 200 is below the 250 price, so no region is made; the 800
		// is put back before the retry.
		assertEquals(msg("notEnoughMoney"), say("rob /gs buy"));
		assertNull(region(201, 0));
		S.economy.depositPlayer("rob", 800);
		say("rob /gs buy empty");
		assertTrue(region(201, 0).getOwners().contains("rob"));
		// With "empty" the buy still makes the region but leaves the corner block AIR.
		assertEquals(Material.AIR, W.getBlockAt(3216, 64, 0).getType());
	}

	@Test
	void sell() {
		buy("rolf", 202);
		assertTrue(say("rolf /gs sell").contains(String.format(msg("sold"), "150.0")));
		// 750 + 150 = 900; the region is gone and a redstone torch marks the corner, block 3232 of
		// chunk 202.
		assertEquals(900.0, balance("rolf"));
		assertNull(region(202, 0));
		assertEquals(Material.REDSTONE_TORCH_ON, W.getBlockAt(3232, 64, 0).getType());
	}

	@Test
	void info() {
		buy("ruth", 203);
		say("ruth /gs add rex");
		String out = say("ruth /gs info");
		assertTrue(out.contains("owned by§f: §e§eYou"));
		assertTrue(out.contains("Member of this region§f: §erex"));
		// The two plugin flags show as not used while their settings are disabled.
		assertTrue(out.contains("§6Flags§f: §aLocked§f, §aTnT denied§f, §aPotions denied§f, §cChestShopFlag not used§f, §cHomeFlag not used"));
		assertFalse(out.contains("offered"));
		op("ruth", 239, 9);
		// No test here buys chunk 239, so info answers regionBuyable.
		assertEquals(msg("regionBuyable"), say("ruth /gs info"));
	}

	@Test
	void members() {
		buy("rene", 204);
		buy("rene", 205);
		assertEquals(String.format(msg("memberAddedToAll"), "rax"), say("rene /gs addall rax").split("\n")[1]);
		assertTrue(region(204, 0).getMembers().contains("rax"));
		assertTrue(region(205, 0).getMembers().contains("rax"));
		assertEquals(String.format(msg("addMember"), "rex"), say("rene /gs add rex"));
		assertTrue(region(205, 0).getMembers().contains("rex"));
		assertEquals(String.format(msg("removeMember"), "rex"), say("rene /gs remove rex"));
		assertFalse(region(205, 0).getMembers().contains("rex"));
		say("rene /gs removeall -a rax");
		assertFalse(region(204, 0).getMembers().contains("rax"));
		assertFalse(region(205, 0).getMembers().contains("rax"));

		say("rene /gs add rex");
		say("rene /gs add rax");
		op("rene", 204, 0);
		say("rene /gs add rex");
		// Plain removeall after op(rene, 204, 0) empties chunk 204 only, while chunk 205 keeps rex
		// and rax.
		assertEquals(msg("allMembersRemoved"), say("rene /gs removeall"));
		assertTrue(region(204, 0).getMembers().getPlayers().isEmpty());
		assertEquals(2, region(205, 0).getMembers().getPlayers().size());
	}

	@Test
	void flags() {
		buy("rosa", 206);
		ProtectedRegion r = region(206, 0);
		assertEquals(msg("gsUnlocked"), say("rosa /gs unlock"));
		assertEquals(State.ALLOW, r.getFlag(DefaultFlag.USE));
		assertEquals(msg("gsLocked"), say("rosa /gs lock"));
		assertEquals(State.DENY, r.getFlag(DefaultFlag.USE));
		assertEquals(msg("tntAllow"), say("rosa /gs tnt allow"));
		assertEquals(State.ALLOW, r.getFlag(DefaultFlag.TNT));
		assertEquals(msg("tntDeny"), say("rosa /gs tnt deny"));
		assertEquals(State.DENY, r.getFlag(DefaultFlag.TNT));
		assertEquals(msg("potionAllow"), say("rosa /gs potion allow"));
		assertEquals(State.ALLOW, r.getFlag(DefaultFlag.POTION_SPLASH));
		assertEquals(msg("potionDeny"), say("rosa /gs flag potion deny"));
		assertEquals(State.DENY, r.getFlag(DefaultFlag.POTION_SPLASH));
	}

	@Test
	void chestShopAndHome() {
		buy("rudy", 207);
		// While both settings read disabled, the commands answer flagNotUsed and cost nothing.
		assertTrue(say("rudy /gs chestshop allow").startsWith(msg("flagNotUsed")));
		assertTrue(say("rudy /gs home allow").startsWith(msg("flagNotUsed")));
		assertEquals(750.0, balance("rudy"));
		try {
			say("rudy /gs cconfig setting chestShopFlag string used");
			say("rudy /gs cconfig setting homeFlag string used");
			assertEquals(String.format(msg("chestShopAllow"), "100.0"), say("rudy /gs chestshop allow"));
			// Allowing chest shops costs 100 (750 to 650); denying refunds 75 (to 725), and a
			// repeated deny refunds nothing.
			assertEquals(650.0, balance("rudy"));
			assertEquals(msg("homeAllow"), say("rudy /gs home allow"));
			assertTrue(say("rudy /gs info").contains("§aChestShops allowed§f, §cHomes allowed"));
			assertEquals(String.format(msg("chestShopDeny"), "75.0"), say("rudy /gs chestshop deny"));
			assertEquals(725.0, balance("rudy"));
			say("rudy /gs chestshop deny");
			assertEquals(725.0, balance("rudy"));
			assertEquals(msg("homeDeny"), say("rudy /gs home deny"));
			assertTrue(say("rudy /gs info").contains("§cChestShops denied§f, §aHomes denied"));
		} finally {
			say("rudy /gs cconfig setting chestShopFlag string disabled");
			say("rudy /gs cconfig setting homeFlag string disabled");
		}
	}

	@Test
	void list() {
		// Eleven buys at 250 need 2750, more than the starting 1000, so 2000 is added.
		S.economy.depositPlayer("rick", 2000);
		for (int cx = 208; cx <= 218; cx++)
			buy("rick", cx);
		String[] out = say("rick /gs list").split("\n");
		// The header plus the first ten regions make 11 lines; page 1 holds the eleventh, and
		// pages 2 and -1 are refused.
		assertEquals(11, out.length);
		assertEquals("§eYour Regions: Count: §f11", out[0]);
		assertEquals("§e1. gs_208_0_world", out[1]);
		assertEquals("§e10. gs_217_0_world", out[10]);
		assertEquals("§eYour Regions: Count: §f11§e, Regions from §f10 §eto §f11\n§e10. gs_218_0_world", say("rick /gs list 1"));
		assertEquals("§c2 is not a page!", say("rick /gs list 2"));
		assertEquals("§c-1 is not a page!", say("rick /gs list -1"));
	}

	@Test
	void take() {
		buy("ron", 219);
		say("ron /gs add rex");
		op("rod", 219, 0);
		assertEquals(msg("taken"), say("rod /gs take"));
		assertEquals(List.of("rod"), List.copyOf(region(219, 0).getOwners().getPlayers()));
		// rod becomes sole owner and member rex is dropped.
		assertTrue(region(219, 0).getMembers().getPlayers().isEmpty());
		op("rod", 238, 0);
		assertEquals(msg("noBoughtRegion"), say("rod /gs take"));
	}

	@Test
	void offerToAll() {
		buy("rae", 220);
		// offerRegion formats offeredFor with an int, so the expected text uses 300, not 300.0.
		assertEquals(String.format(msg("offeredFor"), 300), say("rae /gs offer 300"));
		op("rhea", 220, 0);
		assertTrue(say("rhea /gs info").contains("§eThis region is offered! You can buy it for §a300§e with /gs discourage"));
		S.economy.withdrawPlayer("rhea", 800);
		assertEquals(msg("notEnoughMoney"), say("rhea /gs discourage"));
		assertTrue(region(220, 0).getOwners().contains("rae"));
		// 1000 - 800 = 200 is below the 300 asked, so discourage fails and rae keeps the region.
		assertEquals(200.0, balance("rhea"));

		say("rae /gs sell");
		buy("raik", 220);
		op("ramon", 220, 0);
		assertFalse(say("ramon /gs info").contains("offered"));
		// The owner is now raik, not the offering rae, so isOfferedRegion is false whatever the
		// offer file still holds.
		assertEquals(msg("noOfferedRegion"), say("ramon /gs discourage"));
		assertEquals(List.of("raik"), List.copyOf(region(220, 0).getOwners().getPlayers()));
		assertEquals(1000.0, balance("ramon"));
		// rae had 750 after buying; adding 150 from the sell makes 900.
		assertEquals(900.0, balance("rae"));
	}

	@Test
	void offerToOne() {
		buy("ray", 221);
		say("ray /gs add rex");
		say("rue /gs help");
		say("ray /gs offer 200 rue");
		assertTrue(S.player("rue").getMessages().contains(String.format(msg("offerFrom"), "ray", "gs_221_0_world", 200)));
		op("roy", 221, 0);
		assertFalse(say("roy /gs info").contains("offered"));
		// roy is not the named buyer rue, so isOfferedFor fails and discourage answers
		// noOfferedRegion.
		assertEquals(msg("noOfferedRegion"), say("roy /gs discourage"));
		assertEquals(1000.0, balance("roy"));
		op("rue", 221, 0);
		assertEquals(String.format(msg("bought"), 200), say("rue /gs discourage"));
		assertEquals(800.0, balance("rue"));
		// rue pays 200 (1000 to 800) to ray (750 + 200 = 950); discourageRegion makes rue sole
		// owner and clears the members.
		assertEquals(950.0, balance("ray"));
		assertEquals(List.of("rue"), List.copyOf(region(221, 0).getOwners().getPlayers()));
		assertTrue(region(221, 0).getMembers().getPlayers().isEmpty());
		assertTrue(S.player("ray").getMessages().contains(String.format(msg("regionBoughtBy"), "gs_221_0_world", "rue")));
	}

	@Test
	void kick() {
		buy("rory", 222);
		say("rory /gs add ria");
		op("rina", 222, 0);
		op("ria", 222, 0);
		say("rina /gs help");
		say("ria /gs help");
		assertEquals(msg("kicked"), say("rory /gs kick"));
		Location l = S.player("rina").getLocation();
		// Kicked stranger rina lands at (0.5, 64, 0.5), while member ria and owner rory stay in
		// chunk 222.
		assertEquals(List.of(0.5, 64.0, 0.5), List.of(l.getX(), l.getY(), l.getZ()));
		assertTrue(S.player("rina").getMessages().contains(msg("wasKicked")));
		assertEquals(222, S.player("ria").getLocation().getChunk().getX());
		assertEquals(222, S.player("rory").getLocation().getChunk().getX());
	}

	@Test
	void animals() {
		buy("ruby", 223);
		for (int i = 0; i < 3; i++)
			W.spawnEntity(new Location(W, 3570 + i, 64, 5), EntityType.PIG);
		W.spawnEntity(new Location(W, 3571, 64, 6), EntityType.WOLF);
		W.spawnEntity(new Location(W, 3590, 64, 5), EntityType.PIG);
		// The pigs at x 3570 to 3572 lie in chunk 223 (3568 to 3583). The wolf is not counted, and
		// the pig at 3590 sits in chunk 224, so the count is 3.
		assertEquals("§aAnimals on your region: §f3", say("ruby /gs animals"));
	}

	@Test
	void notOwnerAndFreeChunk() {
		buy("rupert", 224);
		op("rosie", 224, 0);
		assertEquals(msg("notTheOwner"), say("rosie /gs lock"));
		assertEquals(State.DENY, region(224, 0).getFlag(DefaultFlag.USE));
		op("rosie", 225, 0);
		assertEquals(msg("noBoughtRegion"), say("rosie /gs add rex"));
	}
}
