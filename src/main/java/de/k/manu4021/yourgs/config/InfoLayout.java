/*
 * Loads a chat layout for region info from plugins/YourGS/gsinfo_layout.txt into a static line
 * array and sends it to a player, with placeholders filled from the WorldGuard region of the
 * player's chunk. init must run first; until then the array is empty and only the offer line can
 * appear. A missing file is created with help comments and the default lines, which are used
 * directly. An existing file is parsed and falls back to the defaults if {OWNER}, {MEMBERS} or
 * {FLAGS} is missing.
 */
package de.k.manu4021.yourgs.config;

import com.sk89q.worldguard.protection.flags.DefaultFlag;
import com.sk89q.worldguard.protection.flags.StateFlag;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import de.k.manu4021.yourgs.YourGS;
import de.k.manu4021.yourgs.util.FlagHelper;
import de.k.manu4021.yourgs.util.GSManager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class InfoLayout {

	private InfoLayout() {}
	
	private static String[] layout = {};
	
	public static void init() {
		File f = new File("plugins/YourGS/", "gsinfo_layout.txt");
		try {
			boolean created = false;
			if(!f.exists()) {
				// Creates plugins/YourGS first so createNewFile does not fail on a missing
				// directory.
				if(f.getParentFile() != null && !f.getParentFile().exists()) f.getParentFile().mkdirs();
				f.createNewFile();
				writeDefaultContent(f);
				created = true;
			}
			// A freshly written file has already set layout, so it is not read back. Only
			// IOException is caught here; readLayout's IllegalArgumentException passes on to the
			// caller, with layout already set to the defaults.
			if(!created) readLayout(f);

		} catch(IOException ex) { ex.printStackTrace(); }
	}

	public static void sendLayout(Player p) {
		for(String str : layout) p.sendMessage(replaceArguments(str, p));
		GSManager mgr = new GSManager(YourGS.getWorldGuard().getRegionManager(p.getWorld()));

		// The offer line is added only when the player stands in an offered region that is offered
		// to them. The price is the "amount" entry of gsInfo/<region name>.yml, and a missing
		// entry reads as 0.
		if(mgr.isOfferedRegion(p.getLocation()) && mgr.isOfferedFor(p))
			p.sendMessage("§eThis region is offered! You can buy it for §a" + YamlConfiguration.loadConfiguration(new File("plugins/YourGS/gsInfo", String.format(YourGS.getUserConfig().getSetting("regionName"), p.getLocation().getChunk().getX(), p.getLocation().getChunk().getZ(), p.getWorld().getName()) + ".yml")).getInt("amount") + "§e with /gs discourage");
	}

	private static void readLayout(File f) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(f)));
		String ln = "";
		boolean owner = false;
		boolean members = false;
		boolean flags = false;
		StringBuilder sb = new StringBuilder();
		// Skips blank lines and lines starting with #, and joins the rest with a §§ marker so the
		// split below turns them back into separate lines.
		while((ln = reader.readLine()) != null) {
			if(ln.startsWith("#") || ln.isEmpty()) continue;
			if(ln.contains("{OWNER}")) owner = true;
			if(ln.contains("{MEMBERS}")) members = true;
			if(ln.contains("{FLAGS}")) flags = true;
			sb.append(ln + "§§");
		}

		// Any missing required placeholder swaps in the default lines, and the exception says
		// which are missing. For example, only {MEMBERS} absent gives "Owners: false, Members:
		// true, Flags: false".
		if(!owner || !members || !flags) {
			reader.close();
			layout = new String[] {"&6Region &e{REGIONNAME} &6is owned by&f: &e{OWNER}", "&6Member of this region&f: &e{MEMBERS}", "&6Coordinates&f: &f{XCHUNK}, {ZCHUNK}", "&6This region reaches from &e({X1},{Z1}) &6to &e({X2},{Z2})", "&6Flags&f: {FLAGS}"};
			throw new IllegalArgumentException("Required informations are not complete! Missing: Owners: " + !owner + ", Members: " + !members + ", Flags: " + !flags);
		}

		reader.close();
		layout = sb.toString().split("§§");
	}

	private static void writeDefaultContent(File f) throws IOException {
		BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(f)));
		// Sets the in-memory layout before writing, so the same five lines are used now and saved
		// below the help comments that readLayout skips on the next start.
		layout = new String[] {"&6Region &e{REGIONNAME} &6is owned by&f: &e{OWNER}", "&6Member of this region&f: &e{MEMBERS}", "&6Coordinates&f: &f{XCHUNK}, {ZCHUNK}", "&6This region reaches from &e({X1},{Z1}) &6to &e({X2},{Z2})", "&6Flags&f: {FLAGS}"};
		writer.write("#Arguments:");
		writer.newLine();
		writer.write("#{OWNER} - The owner's name");
		writer.newLine();
		writer.write("#{MEMBERS} - All members listed");
		writer.newLine();
		writer.write("#{FLAGS} - The flags listed");
		writer.newLine();
		writer.write("#{REGIONNAME} - The name of this region");
		writer.newLine();
		writer.write("#{XCHUNK} / {ZCHUNK} - The chunk-coordinates");
		writer.newLine();
		writer.write("#{X1/X2} / {Z1/Z2} - The real x/z coordinates the chunk reaches from/to. X1/Z1 is always the lower one");
		writer.newLine();
		writer.write("#Required: Owner, Members, Flags");
		writer.newLine();
		writer.write("#Delete to reset layout!");
		writer.newLine();
		writer.newLine();			
		writer.write(layout[0]);
		writer.newLine();
		writer.write(layout[1]);
		writer.newLine();
		writer.write(layout[2]);
		writer.newLine();
		writer.write(layout[3]);
		writer.newLine();
		writer.write(layout[4]);
		writer.close();
	}

	private static String replaceArguments(String str, Player p) {
		// A line without both braces has nothing to fill in; only its & colour codes are translated.
		if(!str.contains("{") || !str.contains("}")) return ChatColor.translateAlternateColorCodes('&', str);

		String filled = str;
		// Builds the region name by formatting the regionName setting with chunk x, chunk z and
		// world name, the same way sendLayout finds the offer file.
		String regName = String.format(YourGS.getUserConfig().getSetting("regionName"), p.getLocation().getChunk().getX(), p.getLocation().getChunk().getZ(), p.getWorld().getName());
		ProtectedRegion region = YourGS.getWorldGuard().getRegionManager(p.getWorld()).getRegion(regName);
		
		if(filled.contains("{OWNER}")) {			
			// Shows "You" when the owner list text equals the player's name ignoring case;
			// otherwise it shows the list with its "name:" prefixes removed.
			String owner = region.getOwners().toPlayersString().equalsIgnoreCase(p.getName()) ? "§eYou" : region.getOwners().toPlayersString().replace("name:", "");
			filled = filled.replace("{OWNER}", owner);
		}
		
		if(filled.contains("{MEMBERS}")) {
			String member = region.getMembers().toPlayersString().replace("name:", "");
			if(member.isEmpty()) member = "§f--";
			filled = filled.replace("{MEMBERS}", member);
		}
		
		if(filled.contains("{FLAGS}")) {
			// A flag counts as allowed only when set to ALLOW; unset or DENY reads as locked or
			// denied. The chest shop and home parts first check whether that custom flag is in use
			// at all.
			String locked = region.getFlag(DefaultFlag.USE) == StateFlag.State.ALLOW ? "§cUnlocked" : "§aLocked";
			String tnt = region.getFlag(DefaultFlag.TNT) == StateFlag.State.ALLOW ? "§cTnT allowed" : "§aTnT denied";
			String potion = region.getFlag(DefaultFlag.POTION_SPLASH) == StateFlag.State.ALLOW ? "§cPotions allowed" : "§aPotions denied";
			String chestShop = !FlagHelper.isFlagUsed("chestShopFlag") ? "§cChestShopFlag not used" : FlagHelper.isFlagEnabled("chestShopFlag", p.getLocation()) ? "§aChestShops allowed" : "§cChestShops denied";
			String home = !FlagHelper.isFlagUsed("homeFlag") ? "§cHomeFlag not used" : FlagHelper.isFlagEnabled("homeFlag", p.getLocation()) ? "§cHomes allowed" : "§aHomes denied";
			filled = filled.replace("{FLAGS}", locked + "§f, " + tnt + "§f, " + potion + "§f, " + chestShop + "§f, " + home);
		}
		
		if(filled.contains("{REGIONNAME}"))
			filled = filled.replace("{REGIONNAME}", regName);
		if(filled.contains("{XCHUNK}"))
			filled = filled.replace("{XCHUNK}", p.getLocation().getChunk().getX() + "");
		if(filled.contains("{ZCHUNK}"))
			filled = filled.replace("{ZCHUNK}", p.getLocation().getChunk().getZ() + "");
		// X1/Z1 is the chunk's lowest block coordinate and X2/Z2 is 15 more. For example, chunk x
		// = -2 gives X1 = -32 and X2 = -17.
		if(filled.contains("{X1}"))
			filled = filled.replace("{X1}", (p.getLocation().getChunk().getX() * 16) + "");
		if(filled.contains("{Z1}"))
			filled = filled.replace("{Z1}", (p.getLocation().getChunk().getZ() * 16) + "");
		if(filled.contains("{X2}"))
			filled = filled.replace("{X2}", (p.getLocation().getChunk().getX() * 16 + 15) + "");
		if(filled.contains("{Z2}"))
			filled = filled.replace("{Z2}", (p.getLocation().getChunk().getZ() * 16 + 15) + "");
		
		return ChatColor.translateAlternateColorCodes('&', filled);
	}	
}
