// Stand-in for org.bukkit.scoreboard.Objective (Bukkit API): only the members this project calls.
package org.bukkit.scoreboard;

import java.util.HashMap;
import java.util.Map;

public class Objective {

	private final Scoreboard scoreboard;
	private final Map<String, Score> scores = new HashMap<>();

	Objective(Scoreboard scoreboard) {
		this.scoreboard = scoreboard;
	}

	public void setDisplaySlot(DisplaySlot slot) {
		// One objective per slot, and one slot per objective.
		scoreboard.slots.values().remove(this);
		if (slot != null)
			scoreboard.slots.put(slot, this);
	}

	public void setDisplayName(String displayName) {
		// Nothing here shows the title.
	}

	public Score getScore(String entry) {
		return scores.computeIfAbsent(entry, key -> new Score());
	}
}
