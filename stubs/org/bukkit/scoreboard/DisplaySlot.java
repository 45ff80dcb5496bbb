// Stand-in for org.bukkit.scoreboard.DisplaySlot (Bukkit API): only the members this project calls.
package org.bukkit.scoreboard;

public enum DisplaySlot {
	SIDEBAR
}
