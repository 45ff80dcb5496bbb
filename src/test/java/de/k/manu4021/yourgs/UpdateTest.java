package de.k.manu4021.yourgs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import standin.FeedServer;

class UpdateTest extends StandInFixture {

	static final String FOUND = "§aUpdate found for YourGS! Updated Version: 1.1\n§aDownload here: §ehttp://dev.bukkit.org/bukkit-plugins/yourgs/files/3-1-1/";

	@Test
	void enablingLogsTheUpdate() {
		List<String> log = S.server.getConsoleSender().getMessages();
		assertTrue(log.contains("§e[§aYour§cGS§e] §f§aUpdate found for YourGS! Current Version: 1.0 - Updated Version: 1.1"));
		assertTrue(log.contains("§e[§aYour§cGS§e] §f§aDownload here: §ehttp://dev.bukkit.org/bukkit-plugins/yourgs/files/3-1-1/"));
	}

	@Test
	void operatorIsToldOnJoin() {
		S.handle("op sid");
		assertTrue(say("sid /gs help").startsWith(FOUND + "\n"));
		assertFalse(say("sly /gs help").contains("Update found"));
	}

	@Test
	void updateinfo() throws Exception {
		op("saul", 112, 0);
		assertEquals(FOUND + "\n§aFeatures: §fNewest file.", say("saul /gs updateinfo"));
		S.feed.setNewest("1.0");
		// Starting and then stopping a feed server yields a port that nothing listens on.
		FeedServer stopped = new FeedServer();
		int port = stopped.getPort();
		stopped.stop();
		try {
			assertEquals("§cNo update found!", say("saul /gs updateinfo"));
			// Routing HTTP through that dead port makes the lookup fail, and the command then
			// tells the player nothing.
			System.setProperty("http.proxyPort", String.valueOf(port));
			assertEquals("", say("saul /gs updateinfo"));
		} finally {
			// Puts back the newest version and points the proxy at the live feed again, so the
			// other tests see the normal setup.
			S.feed.setNewest("1.1");
			System.setProperty("http.proxyPort", String.valueOf(S.feed.getPort()));
		}
	}
}
