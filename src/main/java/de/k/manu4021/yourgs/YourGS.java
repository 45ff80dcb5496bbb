/*
 * Bukkit plugin entry point: on enable it looks up WorldGuard, builds the user config and world
 * helper, registers the "/gs" commands and every event listener, checks for updates and, if
 * configured, connects the MySQL logger. The results are kept in static fields that other classes
 * reach through the static getters. Any exception while enabling is logged with its stack trace
 * and the plugin disables itself. Each player's SelectedRegionHelper lives in one shared map: the
 * quit listener unselects that player's regions, and onDisable unselects, clears the scoreboard
 * and clears every helper in the map.
 */
package de.k.manu4021.yourgs;

import com.sk89q.worldguard.bukkit.WorldGuardPlugin;

import de.k.manu4021.yourgs.command.CommandHandler;
import de.k.manu4021.yourgs.command.CommandRegistry;
import de.k.manu4021.yourgs.config.InfoLayout;
import de.k.manu4021.yourgs.config.UserConfig;
import de.k.manu4021.yourgs.listener.ChestShopListener;
import de.k.manu4021.yourgs.listener.SpecialCommandListener;
import de.k.manu4021.yourgs.listener.TileEntityLimiter;
import de.k.manu4021.yourgs.listener.WorldGuardHelper;
import de.k.manu4021.yourgs.mobs.MobCounter;
import de.k.manu4021.yourgs.selectedRegions.SelectedRegionHelper;
import de.k.manu4021.yourgs.util.CrashHandler;
import de.k.manu4021.yourgs.util.DatabaseManager;
import de.k.manu4021.yourgs.util.GSManager;
import de.k.manu4021.yourgs.util.UpdateChecker;
import de.k.manu4021.yourgs.util.WorldHelper;

import java.util.HashMap;
import java.util.Map;

import net.ess3.api.IEssentials;
import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Main plugin class. All state is static and set in onEnable, so every getter returns null until
 * its field is assigned there, or if enabling stopped early; only the selection map starts empty.
 */
public class YourGS extends JavaPlugin {

	private static YourGS instance;

	private static WorldGuardPlugin worldGuard;
	private static Object ess;
	private static Economy econ;

	private static UserConfig conf;
	private static WorldHelper helper;

	/**
	 * Keyed by the Player object and filled through setRegionHelperFor; the quit listener
	 * unselects a player's regions but leaves the entry in the map.
	 */
	private static Map<Player, SelectedRegionHelper> selectionMap = new HashMap<>();
	private static UpdateChecker checker;

	private static DatabaseManager dbManager;
	/**
	 * Holds the "useMysqlLogger" setting; dbManager is created only when this is true, so check it
	 * before using getDatabaseManager.
	 */
	private static boolean loggingEnabled;

	@Override
	public void onDisable() {
		log("Disabling Plugin!");
		log("This may take a while, unselecting all regions!");
		// Runs during a normal shutdown and also when onEnable's catch block disables the plugin.
		this.clearAllSelections();
		log("Plugin Disabled!");
	}

	@Override
	public void onEnable() {
		log("Started Enabling...");
		try {
			instance = this;
			// When WorldGuard is missing, loadWorldGuard asks the server to disable this plugin
			// and returns null, yet the remaining steps below still run.
			worldGuard = this.loadWorldGuard();
			conf = new UserConfig();
			helper = new WorldHelper();
			// A fresh map for each enable drops any helpers left from a previous enable.
			selectionMap = new HashMap<>();
			InfoLayout.init();
			this.loadEconomy();
			CommandRegistry.onEnable();
			// Bukkit returns null for a command not declared in the plugin description, and
			// calling setExecutor on it would throw into the catch block.
			this.getCommand("gs").setExecutor(new CommandHandler());
			checker = new UpdateChecker("http://dev.bukkit.org/bukkit-plugins/yourgs/files.rss");
			log("Checking for updates...");
			// The check runs synchronously during enable; if it throws, the catch block below
			// disables the plugin.
			if (checker.updateNeeded())
				log("§aUpdate found for YourGS! Current Version: " + this.getDescription().getVersion() + " - Updated Version: " + checker.getLatestVersion(), "§aDownload here: §e" + checker.getUrl());
			else
				log("No update found");

			// Setting values are compared to "true" ignoring case, so "TRUE" also turns logging
			// on; a null setting throws into the catch block.
			loggingEnabled = getUserConfig().getSetting("useMysqlLogger").equalsIgnoreCase("true");
			if (loggingEnabled) {
				dbManager = new DatabaseManager(this.getUserConfig().getSetting("databaseUrl"), this.getUserConfig().getSetting("databaseUser"), this.getUserConfig().getSetting("databasePassword"));

				log("§aUsing MySQL-Logger!");
				// Tables are set up before any listener is registered, so they exist by the time
				// events arrive.
				dbManager.setupTables();
			}
			// Digging or building outside of a bought region costs one hunger point
			this.getServer().getPluginManager().registerEvents(new Listener() {
				@EventHandler
				public void onDigOutsideOfARegion(BlockBreakEvent e) {
					Player p = e.getPlayer();
					// A new GSManager is built for each event from the region manager of the
					// player's world.
					GSManager mgr = new GSManager(YourGS.getWorldGuard().getRegionManager(p.getWorld()));
					// The test uses the player's position, not the broken block's, and creative
					// players are skipped; food drops by one per block, e.g. 20 to 19.
					if (!mgr.isBoughtRegion(p.getLocation()) && YourGS.getUserConfig().getSetting("hungerOnDigInNoboughtRegion").equalsIgnoreCase("true") && p.getGameMode() != GameMode.CREATIVE) p.setFoodLevel(p.getFoodLevel()-1); 
				}
				@EventHandler
				public void onBuildOutsideOfARegion(BlockPlaceEvent e) {
					Player p = e.getPlayer();
					GSManager mgr = new GSManager(YourGS.getWorldGuard().getRegionManager(p.getWorld()));
					// Placing blocks is switched by the same "hungerOnDigInNoboughtRegion" setting
					// as digging.
					if (!mgr.isBoughtRegion(p.getLocation()) && YourGS.getUserConfig().getSetting("hungerOnDigInNoboughtRegion").equalsIgnoreCase("true") && p.getGameMode() != GameMode.CREATIVE) p.setFoodLevel(p.getFoodLevel()-1); 
				}
			}, this);
			this.getServer().getPluginManager().registerEvents(new WorldGuardHelper(), this);
			this.getServer().getPluginManager().registerEvents(new Listener() {
				@EventHandler
				public void onPlayerQuit(PlayerQuitEvent e) {
					// Players who never selected a region have no map entry, and the listener
					// skips them.
					SelectedRegionHelper helper = YourGS.getRegionHelperFor(e.getPlayer());
					if (helper == null)
						return;
					helper.unselectAll();
				}
			}, this);
			this.getServer().getPluginManager().registerEvents(new Listener() {
				@EventHandler
				public void onJoin(PlayerJoinEvent e) {
					Player p = e.getPlayer();
					// Only operators and holders of the "*" permission are told about updates.
					if (!p.isOp() && !(YourGS.getUserConfig().hasPermission(p, "*")))
						return;
					try {
						// The update check runs again on each qualifying join; if it throws, the
						// error goes to the console and the player gets no message.
						if (!YourGS.getUpdateChecker().updateNeeded()) return;
					}
					catch (Exception ex) {
						log("§cAn error occured while trying to get informations about YourGS!", "§c" + CrashHandler.getStackTraceToString(ex));
						return;
					}
					p.sendMessage("§aUpdate found for YourGS! Updated Version: " + YourGS.getUpdateChecker().getLatestVersion());
					p.sendMessage("§aDownload here: §e" + YourGS.getUpdateChecker().getUrl());
				}
			}, this);
			this.getServer().getPluginManager().registerEvents(new MobCounter(), this);
			this.getServer().getPluginManager().registerEvents(new TileEntityLimiter(), this);
			
			// Registered only if ChestShop is already enabled when this plugin enables.
			if (this.getServer().getPluginManager().isPluginEnabled("ChestShop")) {
				this.getServer().getPluginManager().registerEvents(new ChestShopListener(), this);
			}
			if (this.getServer().getPluginManager().isPluginEnabled("Essentials")) {
				// Kept as Object and cast in getEssentials, which returns null when Essentials was
				// not enabled here.
				ess = this.getServer().getPluginManager().getPlugin("Essentials");
				this.getServer().getPluginManager().registerEvents(new SpecialCommandListener(), this);
			}
			log("Plugin Enabled!");
		}
		catch (Exception ex) {
			log("§cAn Exception has been caught!", "§c" + CrashHandler.getStackTraceToString(ex), "§cShutting down...");
			this.getServer().getPluginManager().disablePlugin(this);
		}
	}

	/**
	 * econ stays null when no Vault Economy provider is registered, so callers of getEconomy must
	 * handle null.
	 */
	private void loadEconomy() {
		RegisteredServiceProvider<Economy> economyProvider = this.getServer().getServicesManager().getRegistration(Economy.class);
		if (economyProvider == null)
			return;
		econ = economyProvider.getProvider();
	}

	/**
	 * Each argument is sent as its own console line with the colored plugin prefix; without a
	 * console sender nothing is sent.
	 */
	public static void log(String... msg) {
		if (Bukkit.getServer().getConsoleSender() == null)
			return;
		for (String message : msg) {
			Bukkit.getServer().getConsoleSender().sendMessage("§e[§aYour§cGS§e] §f" + message);
		}
	}

	@SuppressWarnings("deprecation")
	private WorldGuardPlugin loadWorldGuard() {
		Plugin plug = Bukkit.getServer().getPluginManager().getPlugin("WorldGuard");
		if (plug == null || !(plug instanceof WorldGuardPlugin)) {
			Bukkit.getServer().getPluginManager().disablePlugin(this);
			log("§cThere is no WorldGuard on this server, disabling Plugin");
			return null;
		}
		return (WorldGuardPlugin) plug;
	}
	
	public static WorldGuardPlugin getWorldGuard() {
		return worldGuard;
	}

	public static UserConfig getUserConfig() {
		return conf;
	}

	public static WorldHelper getWorldHelper() {
		return helper;
	}

	public static YourGS getPlugin() {
		return instance;
	}

	public static UpdateChecker getUpdateChecker() {
		return checker;
	}

	public static SelectedRegionHelper getRegionHelperFor(Player p) {
		return selectionMap.get(p);
	}

	public static void setRegionHelperFor(Player p, SelectedRegionHelper helper) {
		selectionMap.put(p, helper);
	}

	public static Map<Player, SelectedRegionHelper> getSelectionMap() {
		return selectionMap;
	}

	public static Economy getEconomy() {
		return econ;
	}

	public static IEssentials getEssentials() {
		return (IEssentials) ess;
	}

	public static DatabaseManager getDatabaseManager() {
		return dbManager;
	}

	public static boolean isLoggingEnabled() {
		return loggingEnabled;
	}

	/**
	 * The map entries stay in place; only each helper's selections, scoreboard and contents are
	 * cleared.
	 */
	private void clearAllSelections() {
		for (Map.Entry<Player, SelectedRegionHelper> entry : selectionMap.entrySet()) {
			entry.getValue().unselectAllOnDisable();
			entry.getValue().clearScoreboard();
			entry.getValue().clear();
		}
	}
}
