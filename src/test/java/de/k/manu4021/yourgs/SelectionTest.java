package de.k.manu4021.yourgs;

import static org.junit.jupiter.api.Assertions.*;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.junit.jupiter.api.Test;

class SelectionTest extends StandInFixture {

	/**
	 * Waits 61 ticks after the command, as every selection in these tests does, before anything is
	 * checked.
	 */
	static void select(String name, String size) {
		say(name + " /gs select " + size);
		S.ticks(61);
	}

	/**
	 * Counts the chunks that have a region in columns cx to cx+w-1 and rows 0 to l-1. For example,
	 * regions(330, 2, 2) looks at 330,0, 330,1, 331,0 and 331,1, so a result of 4 means all were
	 * bought.
	 */
	static int regions(int cx, int w, int l) {
		int n = 0;
		for (int x = cx; x < cx + w; x++)
			for (int z = 0; z < l; z++)
				if (region(x, z) != null)
					n++;
		return n;
	}

	static boolean released(Player p) {
		return YourGS.getRegionHelperFor(p).getSelectedRegions().isEmpty() && p.getScoreboard() == Bukkit.getScoreboardManager().getMainScoreboard();
	}

	@Test
	void select2x2ThenBuy() {
		Player p = op("lsa", 330, 0);
		select("lsa", "2x2");
		assertTrue(p.getMessages().contains("§e[§aYour§4GS§e] §fSelected 4 regions!"));
		Objective o = p.getScoreboard().getObjective(DisplaySlot.SIDEBAR);
		assertEquals(4, o.getScore("§aFree:").getScore());
		assertEquals(1000, o.getScore("§6Price:").getScore());
		say("lsa /gs editregion buy");
		assertEquals(4, regions(330, 2, 2));
		assertTrue(region(331, 1).getOwners().contains("lsa"));
		// The player starts with 1000, the balance StreetTest sees left untouched, so the 1000
		// price of four regions takes the whole balance.
		assertEquals(0.0, balance("lsa"));
		assertTrue(released(p));
	}

	@Test
	void select3x2BuyIsScheduled() {
		Player p = op("lsb", 335, 0);
		S.economy.depositPlayer("lsb", 500);
		select("lsb", "3x2");
		say("lsb /gs editregion buy");
		assertEquals(0.0, balance("lsb"));
		// The money is gone right after the command, but the six regions only exist once these
		// ticks have run.
		S.ticks(80);
		assertEquals(6, regions(335, 3, 2));
		assertTrue(released(p));
		select("lsb", "3x2");
		say("lsb /gs editregion sell");
		S.ticks(120);
		assertEquals(0, regions(335, 3, 2));
		assertNull(saved(335, 0, "min"));
		assertNull(saved(337, 1, "min"));
		// The 1500 paid for six regions is 250 each, and selling six returns 900, or 150 each.
		// buyOverABoughtChunkThenSell gets the same rate when four sell for 600.
		assertEquals(900.0, balance("lsb"));
	}

	@Test
	void buyOverABoughtChunkThenSell() {
		op("lsc", 340, 0);
		say("lsc /gs buy");
		select("lsc", "2x2");
		assertTrue(say("lsc /gs editregion buy").contains("Region Count bought: §f1"));
		assertEquals(0.0, balance("lsc"));
		assertEquals(4, regions(340, 2, 2));
		select("lsc", "2x2");
		say("lsc /gs editregion sell");
		assertEquals(0, regions(340, 2, 2));
		assertEquals(600.0, balance("lsc"));
	}

	@Test
	void addAndRemoveMember() {
		op("lsd", 344, 0);
		select("lsd", "2x2");
		say("lsd /gs editregion buy");
		select("lsd", "2x2");
		say("lsd /gs editregion add lfx");
		assertTrue(region(344, 0).getMembers().contains("lfx") && region(345, 1).getMembers().contains("lfx"));
		select("lsd", "2x2");
		say("lsd /gs editregion remove lfx");
		assertTrue(region(344, 0).getMembers().getPlayers().isEmpty() && region(345, 1).getMembers().getPlayers().isEmpty());
	}

	@Test
	void selectClear() {
		Player p = op("lse", 348, 0);
		assertTrue(say("lse /gs select clear").contains("Selection is empty!"));
		select("lse", "2x2");
		say("lse /gs select clear");
		assertTrue(released(p));
		assertTrue(say("lse /gs editregion buy").contains("Select regions first"));
		assertEquals(0, regions(348, 2, 2));
	}

	@Test
	void oversizeSelectionRefused() {
		Player p = op("lsg", 350, 0);
		assertTrue(say("lsg /gs select 9x1").contains("Region Limit is 16"));
		S.ticks(61);
		assertNull(YourGS.getRegionHelperFor(p));
	}

	@Test
	void selectionReleasedOnQuit() {
		Player p = op("lsq", 352, 0);
		select("lsq", "2x2");
		say("lsq /quit");
		assertTrue(released(p));
		say("lsq /gs select 2x2");
		say("lsq /quit");
		S.ticks(61);
		assertTrue(released(p));
	}

	@Test
	void selectionReleasedOnDisable() {
		Player p = op("lsf", 355, 0);
		select("lsf", "2x2");
		var helper = YourGS.getRegionHelperFor(p);
		try {
			S.server.getPluginManager().disablePlugin(S.plugin);
			assertTrue(helper.getSelectedRegions().isEmpty());
			assertSame(Bukkit.getScoreboardManager().getMainScoreboard(), p.getScoreboard());
		} finally {
			S.server.getPluginManager().enablePlugin(S.plugin);
		}
	}
}
