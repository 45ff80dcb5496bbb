package de.k.manu4021.yourgs.config;

import de.k.manu4021.yourgs.YourGS;
import de.k.manu4021.yourgs.util.CrashHandler;

import java.io.File;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.World;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

/*
 * This class is used for handling the config-settings of Permissions, messages and other config.
 */
public class UserConfig {

	/**
	 * All three files are read once, when this object is built, from plugins/YourGS relative to
	 * the server's working directory. Later edits on disk are not seen until a new UserConfig is
	 * made.
	 */
	private YamlConfiguration permFile = YamlConfiguration.loadConfiguration(new File("plugins/YourGS", "perms.yml"));
	private YamlConfiguration messageFile = YamlConfiguration.loadConfiguration(new File("plugins/YourGS",
			"messages.yml"));
	private YamlConfiguration settingsFile = YamlConfiguration.loadConfiguration(new File("plugins/YourGS",
			"settings.yml"));

	/*
	 * Generates a new UserConfig class
	 */
	public UserConfig() {
		// Fills in any missing defaults and writes all three files back, so a first start leaves
		// complete files on disk.
		initConfig();
	}

	/*
	 * Checks if a player has a specific permission. Will return also true if the player has the *-Perm @param p the player @param perm the name of the perm @return if this player has this perm
	 */
	public boolean hasPermission(Player p, String perm) {
		// Passes if the player holds either the node configured for this name or the node
		// configured under "*". Both nodes are looked up in perms.yml on every call.
		if (!p.hasPermission(permFile.getString("perms." + perm)) && !p.hasPermission(permFile.getString("perms.*")))
			return false;
		return true;
	}
	
	/*
	 * Gets a message from the messages config @param str the name of the message @return the configured message
	 */
	public String getMessage (String str) {
		// Turns the &-codes stored in messages.yml into chat colours at read time. The file itself
		// keeps the & form.
		// An unknown key gives null, which callers test for.
		String msg = messageFile.getString("message." + str);
		return msg == null ? null : ChatColor.translateAlternateColorCodes('&', msg);
	}
	
	/*
	 * Returns a setting from the settings-config @param str the name of the setting @return the configured setting
	 */
	public String getSetting (String str) {
		// Values come back as text, because getString renders non-string values with toString. For
		// example, the default true comes back as "true" and 250.0 comes back as "250.0", so
		// callers compare or parse strings.
		return settingsFile.getString("setting." + str);
	}
	
	/*
	 * Checks if the specified world is excluded from YourGS. @param world the world to check @return if this world is excluded, if not a world.
	 */
	public boolean isExcludedWorld(World world){ 
		// With no excludedWorlds entry, every world counts as included.
		if(settingsFile.getString("setting.excludedWorlds") == null)return false;
		// The list is split on commas only, with no trimming. "a, b" yields " b", which is looked
		// up with its leading space.
		String[] worldNames = settingsFile.getString("setting.excludedWorlds").split(",");
		for(String name: worldNames){
			// A name with no loaded world gives null here. That never matches the non-null world
			// being tested.
			World stringWorld = Bukkit.getWorld(name);
			// Compares by identity, which relies on the server handing out one World object per
			// loaded world.
			if(stringWorld == world)return true;
		}
		return false;
	}
	
	/*
	 * Sets up all things in the config by setup all settings and ensuring all exist 
	 */
	public void initConfig() {
		// Each register call only writes its default when the key is absent, so values a server
		// owner has changed survive a restart.
		registerPerm("buy", "yourgs.buy");
		registerPerm("info", "yourgs.info");
		registerPerm("sell", "yourgs.sell");
		registerPerm("add", "yourgs.add");
		registerPerm("addall", "yourgs.addall");
		registerPerm("remove", "yourgs.remove");
		registerPerm("removeall", "yourgs.removeall");
		registerPerm("reload", "yourgs.reload");
		registerPerm("take", "yourgs.take");
		registerPerm("resetConf", "yourgs.resetconfig");
		registerPerm("flag", "yourgs.flag");
		registerPerm("offer", "yourgs.offer");
		registerPerm("discourage", "yourgs.discourage");
		registerPerm("*", "yourgs.*");
		registerPerm("cconfig", "yourgs.cconfig");
		registerPerm("regionList", "yourgs.regionList");
		registerPerm("select", "yourgs.select");
		registerPerm("editRegion", "yourgs.editRegion");
		registerPerm("animals", "yourgs.animals");
		registerPerm("kick", "yourgs.kick");

		// The header only shows in the saved messages.yml. It is set before saveConfigs at the end
		// of this method so it is included in that save.
		messageFile
				.options()
				.header("You can configure this config here or ingame with /gs cconfig.\n"
						+ "If you edit it here you have to reload the plugin by using /gs reload.\n"
						+ "Colorcodes can be used by the &-Operator. If you see a %s-Operator you should not let them change sites,\n"
						+ "for example the first %s means money, the second means the region-name. If you change these in here, they\n"
						+ "won't change in the code, so they still mean the same like above!\n"
						+ "If you don't know how to edit the config, see on the bukkit page");

		registerMessage("notEnoughMoney", "&cYou don't have enough money!");
		registerMessage("alreadyBought", "&cThis region is already owned!");
		registerMessage("notInThisWorld", "&cYou're not allowed to buy a region in this world!");
		registerMessage("noPerm", "&cYou don't have any permission to perform this command!");
		registerMessage("noBoughtRegion", "&cThe region you are current in is not bought!");
		registerMessage("notTheOwner", "&cYou are not the owner!");
		registerMessage("notAMember", "&cYou are not a member of this region!");
		registerMessage("resetConfConfirm", "&cTo confirm that you want to reset your config type /gs resetconfig true");
		registerMessage("resetConf", "&aConfig was successfully reset!");
		registerMessage("noOfferedRegion", "&cThe region you wanna buy is not offered!");
		registerMessage("ownerCannotBuyFromHimself", "&cThis region is yours! You can't buy it from yourself");
		registerMessage("chestShopOnNoBoughtGS", "&cYou can't create a ChestShop in a not bought region!");
		registerMessage("flagNotUsed", "&cThis flag is not used!");
		registerMessage("chestShopsDenied", "&cChestShops are denied on this region. To change type /gs chestshop allow");
		registerMessage("wasKicked", "&cYou were kicked from that region!");
		registerMessage("regionBuyable",
				"&aThis region is buyable! Type &6/gs buy &ato buy this region.");
		registerMessage("sold", "&aYou have sold this region for &f%s&a!");
		registerMessage("offered", "&aThis region has been offered!");
		registerMessage("offeredFor", "&aThis region has been offered for &f%s&a!");
		registerMessage("offerFrom", "&aPlayer &f%s &ahas sent you an offer for region &f%s &ato buy it for &f%s&a!");
		registerMessage("deoffered", "&aThis region is no longer offered!");
		registerMessage("regionBoughtBy", "&aYour offered region, &f%s&a, was bought by &f%s&a!");
		registerMessage("bought", "&aYou have bought this region for &f%s&a!");
		registerMessage("taken", "&cThis gs was taken!");
		registerMessage("broadcastBuy", "&fPlayer %s has bought region %s!");
		registerMessage("broadcastSell", "&fPlayer %s has sold region %s!");
		registerMessage("addMember", "&aMember &f%s &awas added!");
		registerMessage("removeMember", "&aMember &f%s &awas removed!");
		registerMessage("allMembersRemoved", "&cAll members were removed from this region");
		registerMessage("memberRemovedFromAll", "&cMember &f%s &cwas removed from all your regions!");
		registerMessage("memberAddedToAll", "&cMember &f%s &cwas added to all of your regions!");
		registerMessage("reload", "&aSuccessfully reloaded plugin!");
		registerMessage("gsLocked", "&aYour gs has been locked!");
		registerMessage("gsUnlocked", "&aYour gs has been unlocked!");
		registerMessage("tntAllow", "&cTnT has been allowed to this gs!");
		registerMessage("tntDeny", "&cTnT has been denied to this gs!");
		registerMessage("potionAllow", "&cPotions have been allowed to this gs!");
		registerMessage("potionDeny", "&aPotions have been denied to this gs!");
		registerMessage("chestShopAllow", "&aChestShops have been allowed to this region. Costs: &f%s");
		registerMessage("chestShopDeny", "&cChestShops have been disallowed to this region. Reward: &f%s");
		registerMessage("homeAllow", "&cHomes have been allowed to this gs!");
		registerMessage("homeDeny", "&aHomes have been disabled on this gs!");
		registerMessage("editSuccessfull", "&aThe config was successfully edited! You can use it with /gs reload");
		registerMessage("kicked", "&aAll non-members have been kicked from your region!");
		
		
		// Numbers and booleans are stored with their own types, but getSetting returns them as
		// strings.
		registerSetting("moneyPerChunk", 250.0);
		registerSetting("sellAmount", 150.0);
		registerSetting("broadcast", true);
		registerSetting("markItem", 50);
		registerSetting("markItemSell", 76);
		registerSetting("hungerOnDigInNoboughtRegion", false);
		registerSetting("chestShopFlag", "disabled");
		registerSetting("chestShopMoneyToggle", 100.0);
		registerSetting("homeFlag", "disabled");
		registerSetting("mobLimit", false);
		registerSetting("maxMobCount", 20);
		registerSetting("blockLimit", true);
		registerSetting("maxAmountTechnic", 128);
		registerSetting("maxAmountOther", 128);
		registerSetting("maxAmountChests", 128);
		registerSetting("maxAmountHanging", 32);
		// Matched against loaded world names by isExcludedWorld.
		registerSetting("excludedWorlds", "example,wworld");
		registerSetting("regionName", "gs_%s_%s_%s");
		registerSetting("useMysqlLogger", "false");
		registerSetting("databaseUrl", "jdbc:mysql://localhost:3306/");
		registerSetting("databaseUser", "Root");
		registerSetting("databasePassword", "");

		// One save at the end writes all defaults and section-sign rewrites together.
		saveConfigs();
	}

	/*
	 * Registers a new setting to the settings.yml
	 */
	private void registerSetting(String name, Object value) {
		// An existing value is kept, except that any § is rewritten to &. That keeps stored colour
		// codes in the editable & form that getMessage translates back.
		String setting = settingsFile.getString("setting." + name);
		if (setting != null) {
			if (!(setting.contains("§")))
				return;
			settingsFile.set("setting." + name, setting.replaceAll("§", "&"));
			return;
		}

		settingsFile.set("setting." + name, value);
	}

	/*
	 * Registers a new Permission to the perms.yml
	 */
	private void registerPerm(String name, Object value) {
		// Same rule as registerSetting, but under the "perms." prefix rather than "perms" without
		// the dot or "perm".
		String setting = permFile.getString("perms." + name);
		if (setting != null) {
			if (!(setting.contains("§")))
				return;
			permFile.set("perms." + name, setting.replaceAll("§", "&"));
			return;
		}

		permFile.set("perms." + name, value);
	}

	/*
	 * Registers a new Message to messages.yml
	 */
	private void registerMessage(String name, String msg) {
		// Same keep-or-rewrite rule as registerSetting, under the "message." prefix.
		String setting = messageFile.getString("message." + name);
		if (setting != null) {
			if (!(setting.contains("§")))
				return;
			messageFile.set("message." + name, setting.replaceAll("§", "&"));
			return;
		}

		messageFile.set("message." + name, msg);
	}

	/*
	 * Sets a variable in the filetype to a specific value @param fileType the filetype, message, perm or setting @param toSet the variable @param value the new value
	 */
	public void set(String fileType, String toSet, Object value) {
		// The fileType match ignores case. An unrecognised fileType changes nothing, but all three
		// files are still saved.
		if (fileType.equalsIgnoreCase("message"))
			messageFile.set("message." + toSet, value);
		else if (fileType.equalsIgnoreCase("perm"))
			permFile.set("perms." + toSet, value);
		else if (fileType.equalsIgnoreCase("setting"))
			settingsFile.set("setting." + toSet, value);
		saveConfigs();
	}
	
	/*
	 * Saves the configs
	 */
	public void saveConfigs() {
		// Files are saved in the order perms, messages, settings. An IOException on one skips the
		// files after it in this call.
		try {
			permFile.save(new File("plugins/YourGS", "perms.yml"));
			messageFile.save(new File("plugins/YourGS", "messages.yml"));
			settingsFile.save(new File("plugins/YourGS", "settings.yml"));
		} catch (IOException e) {
			YourGS.log("&cAn exception occured while trying to save the configs!", "§c"
					+ CrashHandler.getStackTraceToString(e));
		}
	}
}
