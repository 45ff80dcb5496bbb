// Stand-in for org.bukkit.scoreboard.Scoreboard (Bukkit API): only the members this project calls.
package org.bukkit.scoreboard;

import java.util.EnumMap;
import java.util.Map;

public class Scoreboard {

	final Map<DisplaySlot, Objective> slots = new EnumMap<>(DisplaySlot.class);

	public Objective registerNewObjective(String name, String criteria) {
		return new Objective(this);
	}

	public Objective getObjective(DisplaySlot slot) {
		return slots.get(slot);
	}
}
