package de.k.manu4021.yourgs;

import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

import standin.StandInServer;

/**
 * The one fixture of all tests: the stand-in server with the plugin enabled from its plugin.yml, started once in
 * the scratch working folder (target/scratch) with a fresh plugins/ folder. Tests type console lines as a user does.
 */
abstract class StandInFixture {

	static final StandInServer S = start();

	private static StandInServer start() {
		try {
			delete(new File("plugins"));
			return StandInServer.start();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private static void delete(File f) {
		File[] children = f.listFiles();
		if (children != null)
			for (File c : children)
				delete(c);
		f.delete();
	}

	/** Types a console line such as "bob /gs buy"; returns what its player was told meanwhile, one line each. */
	static String say(String line) {
		Player p = S.player(line.split(" ")[0]);
		int before = p.getMessages().size();
		S.handle(line);
		return String.join("\n", p.getMessages().subList(before, p.getMessages().size()));
	}

	/** An operator (all nodes), joined (his update notice told), standing in the middle of chunk cx, cz. */
	static Player op(String name, int cx, int cz) {
		S.handle("op " + name);
		S.handle(name + " /gs help");
		S.handle(name + " /tp " + (cx * 16 + 8) + " " + (cz * 16 + 8));
		return S.player(name);
	}

	static String msg(String key) {
		return YourGS.getUserConfig().getMessage(key);
	}

	static ProtectedRegion region(int cx, int cz) {
		return YourGS.getWorldGuard().getRegionManager(Bukkit.getWorld("world")).getRegion("gs_" + cx + "_" + cz + "_world");
	}

	/** What the region manager last saved of the region of chunk cx, cz under key, such as "min". */
	static String saved(int cx, int cz, String key) {
		return YamlConfiguration.loadConfiguration(new File("plugins/WorldGuard/worlds/world/regions.yml")).getString("regions.gs_" + cx + "_" + cz + "_world." + key);
	}

	static double balance(String name) {
		return S.economy.getBalance(name);
	}
}
