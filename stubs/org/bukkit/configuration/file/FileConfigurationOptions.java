// Stand-in for org.bukkit.configuration.file.FileConfigurationOptions (Bukkit API): only the members this project calls.
package org.bukkit.configuration.file;

public class FileConfigurationOptions {

	String header;

	public FileConfigurationOptions header(String header) {
		this.header = header;
		return this;
	}
}
