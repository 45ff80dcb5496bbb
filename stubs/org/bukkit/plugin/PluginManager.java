// Stand-in for org.bukkit.plugin.PluginManager (Bukkit API): only the members this project calls.
package org.bukkit.plugin;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class PluginManager {

	private record Registration(Listener listener, Plugin plugin) {}

	private final Map<String, Plugin> plugins = new LinkedHashMap<>();
	private final List<Registration> listeners = new ArrayList<>();

	public void registerEvents(Listener listener, Plugin plugin) {
		listeners.add(new Registration(listener, plugin));
	}

	public void callEvent(Event event) {
		// A copy, so handlers may register or drop listeners while the event runs.
		for (Registration registration : new ArrayList<>(listeners)) {
			// Only public methods are found, and handlers run in registration order; Bukkit also
			// takes non-public handlers and orders them by priority.
			for (Method method : registration.listener().getClass().getMethods()) {
				if (!method.isAnnotationPresent(EventHandler.class) || method.getParameterCount() != 1
						|| !method.getParameterTypes()[0].isAssignableFrom(event.getClass()))
					continue;
				try {
					method.setAccessible(true);
					method.invoke(registration.listener(), event);
				} catch (ReflectiveOperationException ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	public Plugin getPlugin(String name) {
		return plugins.get(name);
	}

	public Collection<Plugin> getPlugins() {
		return plugins.values();
	}

	public boolean isPluginEnabled(String name) {
		Plugin plugin = plugins.get(name);
		return plugin != null && plugin.isEnabled();
	}

	public void enablePlugin(Plugin plugin) {
		if (plugin.isEnabled())
			return;
		((JavaPlugin) plugin).setEnabled(true);
		plugin.onEnable();
	}

	public void disablePlugin(Plugin plugin) {
		if (!plugin.isEnabled())
			return;
		plugin.onDisable();
		((JavaPlugin) plugin).setEnabled(false);
		listeners.removeIf(registration -> registration.plugin() == plugin);
		Bukkit.getScheduler().cancelTasks(plugin);
	}

	public void addPlugin(Plugin plugin) {
		plugins.put(plugin.getName(), plugin);
	}

	@SuppressWarnings("unchecked")
	public Plugin loadPlugin() {
		try (InputStream in = getClass().getClassLoader().getResourceAsStream("plugin.yml")) {
			Map<String, Object> yml = new Yaml().load(in);
			String main = (String) yml.get("main");
			JavaPlugin plugin = (JavaPlugin) Class.forName(main).getDeclaredConstructor().newInstance();
			Map<String, Object> commands = (Map<String, Object>) yml.get("commands");
			plugin.init(new PluginDescriptionFile((String) yml.get("name"), String.valueOf(yml.get("version")), commands.keySet()));
			addPlugin(plugin);
			return plugin;
		} catch (Exception ex) {
			throw new IllegalStateException("Cannot load plugin.yml", ex);
		}
	}
}
