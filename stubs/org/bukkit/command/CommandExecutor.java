// Stand-in for org.bukkit.command.CommandExecutor (Bukkit API): only the members this project calls.
package org.bukkit.command;

public interface CommandExecutor {

	boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
