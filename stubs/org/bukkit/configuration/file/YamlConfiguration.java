// Stand-in for org.bukkit.configuration.file.YamlConfiguration (Bukkit API): only the members this project calls.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration {

	private final Map<String, Object> root = new LinkedHashMap<>();
	private final FileConfigurationOptions options = new FileConfigurationOptions();

	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		if (!file.exists())
			return config;
		// Only read errors are caught; a YAML syntax error escapes, where Bukkit logs it and
		// returns the configuration.
		try (Reader in = Files.newBufferedReader(file.toPath())) {
			Map<String, Object> data = new Yaml().load(in);
			if (data != null)
				config.root.putAll(data);
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		return config;
	}

	private Object get(String path) {
		Object node = root;
		// The limit keeps an empty last part: "perms." looks up the key "" under perms.
		for (String key : path.split("\\.", -1)) {
			if (!(node instanceof Map<?, ?> map))
				return null;
			// Keys match only as strings, so a key parsed as a number is missed; Bukkit
			// stringifies keys on load.
			node = map.get(key);
		}
		return node;
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null || value instanceof Map ? null : value.toString();
	}

	public int getInt(String path) {
		Object value = get(path);
		if (value instanceof Number number)
			return number.intValue();
		try {
			return value instanceof String text ? Integer.parseInt(text) : 0;
		} catch (NumberFormatException ex) {
			return 0;
		}
	}

	@SuppressWarnings("unchecked")
	public void set(String path, Object value) {
		String[] keys = path.split("\\.", -1);
		Map<String, Object> map = root;
		for (int i = 0; i < keys.length - 1; i++) {
			Object child = map.get(keys[i]);
			if (!(child instanceof Map)) {
				if (value == null)
					return;
				child = new LinkedHashMap<String, Object>();
				map.put(keys[i], child);
			}
			map = (Map<String, Object>) child;
		}
		if (value == null)
			map.remove(keys[keys.length - 1]);
		else
			map.put(keys[keys.length - 1], value);
	}

	public void save(File file) throws IOException {
		file.getAbsoluteFile().getParentFile().mkdirs();
		StringBuilder text = new StringBuilder();
		if (options.header != null) {
			for (String line : options.header.split("\n"))
				text.append("# ").append(line).append('\n');
		}
		DumperOptions dumperOptions = new DumperOptions();
		dumperOptions.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		text.append(new Yaml(dumperOptions).dump(root));
		Files.writeString(file.toPath(), text);
	}

	public FileConfigurationOptions options() {
		return options;
	}
}
