// Stand-in for org.bukkit.command.ConsoleCommandSender (Bukkit API): only the members this project calls.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

public class ConsoleCommandSender implements CommandSender {

	private final List<String> messages = new ArrayList<>();

	public void sendMessage(String message) {
		System.out.println(message);
		messages.add(message);
	}

	public List<String> getMessages() {
		return messages;
	}

	public String getName() {
		return "CONSOLE";
	}
}
