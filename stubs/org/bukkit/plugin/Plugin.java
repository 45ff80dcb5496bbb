// Stand-in for org.bukkit.plugin.Plugin (Bukkit API): only the members this project calls.
package org.bukkit.plugin;

public interface Plugin {

	String getName();

	boolean isEnabled();

	PluginDescriptionFile getDescription();

	void onEnable();

	void onDisable();
}
