/*
 * Checks what the plugin does at start and through its admin commands: the files it writes, the
 * help list filtered by permission nodes, editing messages and settings with cconfig, reload,
 * resetconf, and refusing the console. Tests that change a value restore it in finally, because
 * every test shares one server and one plugins folder.
 */
package de.k.manu4021.yourgs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class StartTest extends StandInFixture {

	@Test
	void enablingWritesTheFiles() {
		for (String name : new String[] {"settings.yml", "messages.yml", "perms.yml", "gsinfo_layout.txt"})
			assertTrue(new File("plugins/YourGS", name).length() > 0, name);
	}

	@Test
	void helpListsAllowedCommands() {
		Player p = op("sam", 110, 0);
		String help = say("sam /gs");
		assertTrue(help.startsWith("§9------ §fYourGS Help") && help.contains("§6reload "));
		// With both the reload node and the yourgs.* node off, help must still list buy but no
		// longer list reload.
		p.setPermission("yourgs.reload", false);
		p.setPermission("yourgs.*", false);
		help = say("sam /gs help");
		assertTrue(help.contains("§6buy "));
		assertFalse(help.contains("§6reload "));
	}

	@Test
	void cconfigMessage() throws Exception {
		op("sal", 111, 0);
		String old = msg("gsLocked");
		try {
			say("sal /gs cconfig message gsLocked string &aLocked &fnow");
			assertEquals("§aLocked §fnow", msg("gsLocked"));
			assertTrue(Files.readString(Path.of("plugins/YourGS/messages.yml")).contains("§aLocked §fnow"));
		} finally {
			// Turns § back into & because the command takes & codes, as the assertion above shows
			// with &a becoming §a.
			say("sal /gs cconfig message gsLocked string " + old.replace('§', '&'));
		}
	}

	@Test
	void cconfigSetting() {
		op("sal", 111, 0);
		try {
			assertEquals(msg("editSuccessfull"), say("sal /gs cconfig setting maxMobCount int 25"));
			assertEquals("25", YourGS.getUserConfig().getSetting("maxMobCount"));
		} finally {
			say("sal /gs cconfig setting maxMobCount int 20");
		}
	}

	@Test
	void cconfigUnknownKey() {
		op("sal", 111, 0);
		assertEquals("§cnoKey is not an editable value. Remember: Case sensitive", say("sal /gs cconfig message noKey string x"));
		assertEquals("§cnoKey is not an editable value. Remember: Case sensitive", say("sal /gs cconfig setting noKey int 1"));
	}

	@Test
	void reloadReadsTheFiles() throws Exception {
		op("sal", 111, 0);
		Path settings = Path.of("plugins/YourGS/settings.yml");
		String text = Files.readString(settings);
		// Fails at once if the file lacks the exact text maxMobCount: 20, since the rewrite below
		// would then change nothing.
		assertNotEquals(text, text.replace("maxMobCount: 20", "maxMobCount: 21"));
		Files.writeString(settings, text.replace("maxMobCount: 20", "maxMobCount: 21"));
		try {
			assertEquals(msg("reload"), say("sal /gs reload"));
			assertEquals("21", YourGS.getUserConfig().getSetting("maxMobCount"));
			String help = say("sal /gs help");
			// The same index from both ends means buy is listed only once, so reload did not add
			// the help entries a second time.
			assertEquals(help.indexOf("§6buy "), help.lastIndexOf("§6buy "));
		} finally {
			say("sal /gs cconfig setting maxMobCount int 20");
		}
	}

	@Test
	void resetconfAsksFirst() {
		op("sal", 111, 0);
		assertEquals(msg("resetConfConfirm"), say("sal /gs resetconf"));
		assertEquals(msg("resetConf"), say("sal /gs resetconf true"));
	}

	@Test
	void consoleIsRefused() {
		List<String> log = S.server.getConsoleSender().getMessages();
		int before = log.size();
		((YourGS) S.plugin).getCommand("gs").execute(S.server.getConsoleSender(), "gs", new String[] {"help"});
		assertEquals(List.of("§cOnly players can use /gs!"), log.subList(before, log.size()));
	}
}
