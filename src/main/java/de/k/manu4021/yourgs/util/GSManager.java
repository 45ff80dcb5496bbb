package de.k.manu4021.yourgs.util;

import com.sk89q.worldguard.domains.DefaultDomain;
import com.sk89q.worldguard.protection.flags.StateFlag;
import com.sk89q.worldguard.protection.managers.RegionManager;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import de.k.manu4021.yourgs.YourGS;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

/**
 * Answers questions about the one-chunk regions ("GS") of one world and handles their offers.
 * Offers (amount, buyer, owner) live in plugins/YourGS/gsInfo/<region id>.yml, next to the
 * flag states FlagHelper keeps there.
 */
public class GSManager {

	private final RegionManager rm;

	public GSManager(RegionManager rm) {
		this.rm = rm;
	}

	/**
	 * The id of the region over the chunk of loc, from the regionName setting.
	 */
	public static String regionId(Location loc) {
		return String.format(YourGS.getUserConfig().getSetting("regionName"), loc.getChunk().getX(), loc.getChunk().getZ(), loc.getWorld().getName());
	}

	static File infoFile(String regionId) {
		return new File("plugins/YourGS/gsInfo", regionId + ".yml");
	}

	static void saveInfo(YamlConfiguration info, File file) {
		try {
			info.save(file);
		} catch (IOException e) {
			YourGS.log("§cAn exception occured while trying to save " + file + "!", "§c" + CrashHandler.getStackTraceToString(e));
		}
	}

	public boolean isBoughtRegion(Location loc) {
		return rm.getRegion(regionId(loc)) != null;
	}

	public boolean isOwner(Location loc, Player p) {
		ProtectedRegion region = rm.getRegion(regionId(loc));
		return region != null && region.getOwners().contains(p.getName());
	}

	public boolean isMember(Location loc, Player p) {
		ProtectedRegion region = rm.getRegion(regionId(loc));
		return region != null && region.getMembers().contains(p.getName());
	}

	/**
	 * Only asked for bought regions: the region the player stands in must exist.
	 */
	public boolean isFlagEnabled(Player p, StateFlag flag) {
		return getGSPlayerIsOn(p).getFlag(flag) == StateFlag.State.ALLOW;
	}

	public List<String> getRegionsOfPlayer(Player p) {
		List<String> ids = new ArrayList<>();
		for (ProtectedRegion region : rm.getRegions().values())
			if (region.getOwners().contains(p.getName()))
				ids.add(region.getId());
		return ids;
	}

	public ProtectedRegion getGSPlayerIsOn(Player p) {
		return rm.getRegion(regionId(p.getLocation()));
	}

	public void offerRegion(Location loc, Player owner, int amount) {
		offerRegion(loc, owner, amount, null);
	}

	/**
	 * With buyer null anyone may buy; a new offer replaces the previous one.
	 */
	public void offerRegion(Location loc, Player owner, int amount, String buyer) {
		String id = regionId(loc);
		File file = infoFile(id);
		YamlConfiguration info = YamlConfiguration.loadConfiguration(file);
		info.set("amount", amount);
		info.set("buyer", buyer);
		// The buyer pays the owner who offered; the offer counts only while he still owns the region.
		info.set("owner", owner.getName());
		saveInfo(info, file);
		owner.sendMessage(String.format(YourGS.getUserConfig().getMessage("offeredFor"), amount));
		if (buyer != null && Bukkit.getPlayer(buyer) != null)
			Bukkit.getPlayer(buyer).sendMessage(String.format(YourGS.getUserConfig().getMessage("offerFrom"), owner.getName(), id, amount));
	}

	public boolean isOfferedRegion(Location loc) {
		YamlConfiguration info = YamlConfiguration.loadConfiguration(infoFile(regionId(loc)));
		ProtectedRegion region = rm.getRegion(regionId(loc));
		return info.getString("amount") != null && region != null && region.getOwners().contains(info.getString("owner"));
	}

	/**
	 * For the region the player stands in: true when no buyer was named or he is the one.
	 */
	public boolean isOfferedFor(Player p) {
		String buyer = YamlConfiguration.loadConfiguration(infoFile(regionId(p.getLocation()))).getString("buyer");
		return buyer == null || buyer.equalsIgnoreCase(p.getName());
	}

	/**
	 * The buyer pays the offered amount to the offering owner and becomes the sole owner, without
	 * members. The offer is removed; flag states in the same file stay.
	 */
	public void discourageRegion(Location loc, Player buyer) {
		if (!isOfferedRegion(loc) || !isOfferedFor(buyer)) {
			buyer.sendMessage(YourGS.getUserConfig().getMessage("noOfferedRegion"));
			return;
		}
		String id = regionId(loc);
		File file = infoFile(id);
		YamlConfiguration info = YamlConfiguration.loadConfiguration(file);
		int amount = info.getInt("amount");
		EconomyHelper acc = new EconomyHelper(buyer.getName());
		if (!acc.hasEnough(amount)) {
			buyer.sendMessage(YourGS.getUserConfig().getMessage("notEnoughMoney"));
			return;
		}
		String seller = info.getString("owner");
		acc.subtract(amount);
		new EconomyHelper(seller).add(amount);

		DefaultDomain owners = new DefaultDomain();
		owners.addPlayer(buyer.getName());
		ProtectedRegion region = rm.getRegion(id);
		region.setOwners(owners);
		region.setMembers(new DefaultDomain());

		info.set("amount", null);
		info.set("buyer", null);
		info.set("owner", null);
		saveInfo(info, file);
		try {
			rm.save();
		} catch (Exception e) {
			YourGS.log("§cAn exception occured while trying to save the RegionManager!", "§c" + CrashHandler.getStackTraceToString(e));
		}

		buyer.sendMessage(String.format(YourGS.getUserConfig().getMessage("bought"), amount));
		Player sellerOnline = Bukkit.getPlayer(seller);
		if (sellerOnline != null)
			sellerOnline.sendMessage(String.format(YourGS.getUserConfig().getMessage("regionBoughtBy"), id, buyer.getName()));
	}
}
