// Stand-in for org.bukkit.plugin.java.JavaPlugin (Bukkit API): only the members this project calls.
package org.bukkit.plugin.java;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {

	private final Map<String, PluginCommand> commands = new HashMap<>();
	private PluginDescriptionFile description;
	private boolean enabled;

	/**
	 * Bukkit's plugin loader sets this up; here loadPlugin must call it before getName or
	 * getCommand are used.
	 */
	public void init(PluginDescriptionFile description) {
		this.description = description;
		for (String name : description.getCommands())
			commands.put(name, new PluginCommand(name));
	}

	public PluginCommand getCommand(String name) {
		return commands.get(name);
	}

	public Server getServer() {
		return Bukkit.getServer();
	}

	public PluginDescriptionFile getDescription() {
		return description;
	}

	public String getName() {
		return description.getName();
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void onEnable() {
	}

	public void onDisable() {
	}
}
