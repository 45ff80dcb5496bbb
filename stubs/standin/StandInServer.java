// Stand-in server start (standin), used by the example and the tests: not a Minecraft server, only what this project calls.
package standin;

import com.Acrobot.ChestShop.ChestShop;
import com.earth2me.essentials.Essentials;
import com.sk89q.worldguard.bukkit.WorldGuardPlugin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Runs WorldGuard, Essentials, ChestShop, an in-memory Vault economy and the project plugin on a
 * Server driven by text lines, not real clients: a named player joins at its first command other
 * than op, /tp or /quit, and ticks pass only through ticks or main's loop, which pauses 50 ms
 * after each.
 */
public class StandInServer {

	private static final String USAGE = "Usage: NAME /gs ARGS... | NAME /cmd ARGS... | NAME /tp X Z | NAME /quit | op NAME";

	public final Server server;
	public final FeedServer feed;
	public final MemoryEconomy economy;
	public final Plugin plugin;
	private final List<Plugin> plugins = new ArrayList<>();
	private final Map<String, Player> players = new HashMap<>();

	private StandInServer() throws IOException {
		server = new Server();
		Bukkit.setServer(server);
		add(new WorldGuardPlugin(), "WorldGuard");
		add(new Essentials(), "Essentials");
		add(new ChestShop(), "ChestShop");
		economy = new MemoryEconomy();
		server.getServicesManager().register(Economy.class, economy, null);
		feed = new FeedServer();
		// The JVM-wide HTTP proxy points at the local feed, so every plain http request, whatever
		// its host, gets that feed.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(feed.getPort()));
		plugin = server.getPluginManager().loadPlugin();
		plugins.add(plugin);
		server.getPluginManager().enablePlugin(plugin);
	}

	public static StandInServer start() throws IOException {
		return new StandInServer();
	}

	private void add(JavaPlugin p, String name) {
		p.init(new PluginDescriptionFile(name, "1.0", List.of()));
		server.getPluginManager().addPlugin(p);
		server.getPluginManager().enablePlugin(p);
		plugins.add(p);
	}

	public Player player(String name) {
		return players.computeIfAbsent(name, n -> new Player(n, server.getWorld("world").getSpawnLocation()));
	}

	public void handle(String line) {
		String[] w = line.trim().split("\\s+");
		if (w[0].isEmpty())
			return;
		if (w.length == 2 && w[0].equals("op")) {
			player(w[1]).setOp(true);
		} else if (w.length < 2 || !w[1].startsWith("/")) {
			System.out.println(USAGE);
		} else if (w[1].equals("/tp")) {
			if (w.length != 4 || !w[2].matches("-?\\d+") || !w[3].matches("-?\\d+")) {
				System.out.println(USAGE);
				return;
			}
			int x = Integer.parseInt(w[2]), z = Integer.parseInt(w[3]);
			World world = player(w[0]).getWorld();
			player(w[0]).teleport(new Location(world, x + 0.5, world.getHighestBlockYAt(x, z) + 1, z + 0.5));
		} else if (w[1].equals("/quit")) {
			if (server.getPlayer(w[0]) != null)
				server.quit(player(w[0]));
		} else {
			Player p = player(w[0]);
			if (server.getPlayer(w[0]) == null)
				server.join(p);
			if (!server.dispatch(p, line.trim().substring(w[0].length()).trim()))
				System.out.println("Unknown command: " + w[1]);
		}
	}

	public void ticks(int n) {
		for (int i = 0; i < n; i++)
			server.tick();
	}

	public void stop() {
		for (int i = plugins.size() - 1; i >= 0; i--)
			server.getPluginManager().disablePlugin(plugins.get(i));
		feed.stop();
	}

	public static void main(String[] args) throws Exception {
		StandInServer s = start();
		System.out.println("Stand-in server started. Type lines like: alice /gs help | alice /tp 40 40 | op alice | alice /quit (end of input stops).");
		BlockingQueue<String> lines = new LinkedBlockingQueue<>();
		String end = new String("end of input");
		Thread reader = new Thread(() -> {
			try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
				for (String l; (l = in.readLine()) != null;)
					lines.add(l);
			} catch (IOException e) {
				e.printStackTrace();
			}
			lines.add(end);
		});
		reader.setDaemon(true);
		reader.start();
		while (true) {
			s.server.tick();
			for (String l; (l = lines.poll()) != null;) {
				if (l == end) {
					s.stop();
					System.exit(0);
				}
				s.handle(l);
			}
			Thread.sleep(50);
		}
	}
}
