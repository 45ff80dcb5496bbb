// Stand-in for org.bukkit.GameMode (Bukkit API): only the members this project calls.
package org.bukkit;

public enum GameMode {
	SURVIVAL, CREATIVE
}
