// Stand-in for org.bukkit.command.CommandSender (Bukkit API): only the members this project calls.
package org.bukkit.command;

public interface CommandSender {

	void sendMessage(String message);

	String getName();
}
