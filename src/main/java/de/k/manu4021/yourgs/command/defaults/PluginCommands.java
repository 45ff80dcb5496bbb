/*
 * Provides the in-game admin commands, each marked with @Command and given the raw argument array
 * plus the calling player. They work on the shared user config through YourGS: cconfig edits an
 * existing message or setting and saves it, resetconf reinitialises the config after confirmation,
 * reload restarts the plugin and updateinfo reports what the update checker finds.
 */
package de.k.manu4021.yourgs.command.defaults;

import de.k.manu4021.yourgs.YourGS;
import de.k.manu4021.yourgs.command.Command;
import de.k.manu4021.yourgs.util.CrashHandler;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class PluginCommands {

	@Command(aliases = "changeconfig", name = "cconfig", permission = "cconfig", description = "Changes the config from ingame")
	public void performChangeConfig(String[] args, Player p) throws Exception {
		// Needs at least five entries: args[1] is the section, args[2] the key, args[3] the type
		// and args[4] onward the value. With fewer, only the usage lines are sent and nothing
		// changes.
		if(args.length < 5) {
			p.sendMessage("§cUsage: /gs cconfig [file] [value] [type] [args[ - to change colors use the &-operator");
			p.sendMessage("§cExample: '/gs cconfig message bought string &aYou have bought this chunk'");
			p.sendMessage("§c@Perms the type is not required, the type is always 'string'");
		} else {
			if(args[1].equalsIgnoreCase("message")) {
				// Only keys that already exist can be edited; an unknown or differently cased key
				// yields null and the error reply.
				if(YourGS.getUserConfig().getMessage(args[2]) != null) {
					if(args[3].equalsIgnoreCase("string")) {
						StringBuilder builder = new StringBuilder();
						// Joins args[4] onward with single spaces and turns each & into §, so
						// "&aYou have bought this chunk" is stored as "§aYou have bought this
						// chunk".
						for(int i = 4;i < args.length;i++) {
							builder.append(args[i].replace("&", "§"));			
							if(i+1 != args.length) builder.append(" ");			
						}			
						YourGS.getUserConfig().set("message", args[2], builder.toString());
					} else {
						// Only args[4] is used for int, double and boolean. A non-number throws
						// NumberFormatException out of the method, and Boolean.valueOf gives false
						// for anything but "true". An unknown type writes the current value back
						// unchanged.
						YourGS.getUserConfig().set("message", args[2], 
								args[3].equalsIgnoreCase("int") ? Integer.valueOf(args[4]) :
								args[3].equalsIgnoreCase("double") ? Double.valueOf(args[4]) :
								args[3].equalsIgnoreCase("boolean") ? Boolean.valueOf(args[4]) :
									YourGS.getUserConfig().getMessage(args[2]));
					}
					// Persists the edit; without it the change would live only in memory.
					YourGS.getUserConfig().saveConfigs(); 		
				} else p.sendMessage("§c" + args[2] + " is not an editable value. Remember: Case sensitive");
			} else if(args[1].equalsIgnoreCase("perms")) {
				p.sendMessage("§cPermissions cannot be edited ingame atm, sorry! :(");
			} else if(args[1].equalsIgnoreCase("setting")) {
				if(YourGS.getUserConfig().getSetting(args[2]) != null) {
					if(args[3].equalsIgnoreCase("string")) {
						StringBuilder builder = new StringBuilder();
						for(int i = 4;i < args.length;i++) {
							builder.append(args[i].replace("&", "§"));
							if(i+1 != args.length) builder.append(" ");
						}			
						YourGS.getUserConfig().set("setting", args[2], builder.toString());
					} else {				
						YourGS.getUserConfig().set("setting", args[2], 
								args[3].equalsIgnoreCase("int") ? Integer.valueOf(args[4]) :
								args[3].equalsIgnoreCase("double") ? Double.valueOf(args[4]) :
								args[3].equalsIgnoreCase("boolean") ? Boolean.valueOf(args[4]) :
									YourGS.getUserConfig().getSetting(args[2]));			
					}
					YourGS.getUserConfig().saveConfigs();
					p.sendMessage(YourGS.getUserConfig().getMessage("editSuccessfull"));
				} else p.sendMessage("§c" + args[2] + " is not an editable value. Remember: Case sensitive");
			} else p.sendMessage("§c" + args[1] + " is not a type to configure");
		}
	}
	
	@Command(aliases = {}, name = "reload", permission = "reload", description = "Reloads the plugin")
	public void performReload(String[] args, Player p) throws Exception {
		YourGS.log("§aReload started!");		
		// Looks the plugin up by the name "YourGS". Disabling and then enabling runs its shutdown
		// and startup again, so the reply below reads the reloaded config.
		Bukkit.getPluginManager().disablePlugin(Bukkit.getPluginManager().getPlugin("YourGS"));
		Bukkit.getPluginManager().enablePlugin(Bukkit.getPluginManager().getPlugin("YourGS"));
		YourGS.log("§aReload ended!");		
		p.sendMessage(YourGS.getUserConfig().getMessage("reload"));
	}
	
	
	@Command(aliases = { "resetconfig", "restoreconf", "restoreconfig" }, name = "resetconf", permission = "resetConf", description = "Resets the config")
	public void performResetConfig(String[] args, Player p) throws Exception {
		// Only exactly one extra argument equal to "true", in any case, calls initConfig; anything
		// else just sends the confirmation prompt.
		if(args.length == 2 && args[1].equalsIgnoreCase("true")) {
			YourGS.getUserConfig().initConfig();		
			p.sendMessage(YourGS.getUserConfig().getMessage("resetConf"));
		} else p.sendMessage(YourGS.getUserConfig().getMessage("resetConfConfirm"));
	}
	
	@Command(aliases = { "iupdate", "infoupdate" }, name = "updateinfo", permission = "*", description = "Shows infos about wether there is an update or not")
	public void performUpdateInfo(String[] args, Player p) throws Exception {		
		// If the check throws, the error and its stack trace are logged and nothing more is sent.
		try { if(!YourGS.getUpdateChecker().updateNeeded()) { p.sendMessage("§cNo update found!"); return; } } catch(Exception ex) { YourGS.log("§cAn error occured while trying to get informations about YourGS!", "§c" + CrashHandler.getStackTraceToString(ex)); return; }				
		// Reached only when updateNeeded returned true; the version, download URL and feature text
		// then come from the same checker.
		p.sendMessage("§aUpdate found for YourGS! Updated Version: " + YourGS.getUpdateChecker().getLatestVersion());
		p.sendMessage("§aDownload here: §e" + YourGS.getUpdateChecker().getUrl());
		p.sendMessage("§aFeatures: §f" + YourGS.getUpdateChecker().getDesc());
	}
	
	
	
}
