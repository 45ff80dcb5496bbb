// Stand-in for org.bukkit.command.Command (Bukkit API): only the members this project calls.
package org.bukkit.command;

public abstract class Command {

	private final String name;

	protected Command(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
