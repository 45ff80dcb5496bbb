// Stand-in for org.bukkit.plugin.PluginDescriptionFile (Bukkit API): only the members this project calls.
package org.bukkit.plugin;

import java.util.Collection;

public class PluginDescriptionFile {

	private final String name;
	private final String version;
	private final Collection<String> commands;

	public PluginDescriptionFile(String name, String version, Collection<String> commands) {
		this.name = name;
		this.version = version;
		this.commands = commands;
	}

	public String getName() {
		return name;
	}

	public String getVersion() {
		return version;
	}

	/**
	 * Names only; Bukkit maps each command to its settings.
	 */
	public Collection<String> getCommands() {
		return commands;
	}
}
