package de.k.manu4021.yourgs.util;

import com.sk89q.worldguard.protection.flags.StateFlag;

import de.k.manu4021.yourgs.YourGS;

import java.io.File;

import org.bukkit.Location;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * The plugin's own flags (chestShopFlag, homeFlag): a setting turns each on or off, and the state
 * per region ("ALLOW"/"DENY") is kept under the setting's name in the region's gsInfo file.
 */
public class FlagHelper {

	private FlagHelper() {}

	public static boolean isFlagUsed(String settingName) {
		return !YourGS.getUserConfig().getSetting(settingName).equalsIgnoreCase("disabled");
	}

	/**
	 * Only a stored ALLOW counts; an unset state is denied.
	 */
	public static boolean isFlagEnabled(String settingName, Location loc) {
		return "ALLOW".equals(YamlConfiguration.loadConfiguration(GSManager.infoFile(GSManager.regionId(loc))).getString(settingName));
	}

	public static void setFlag(String settingName, Location loc, StateFlag.State state) {
		File file = GSManager.infoFile(GSManager.regionId(loc));
		YamlConfiguration info = YamlConfiguration.loadConfiguration(file);
		info.set(settingName, state.name());
		GSManager.saveInfo(info, file);
	}
}
