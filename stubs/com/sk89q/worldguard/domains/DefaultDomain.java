// Stand-in for DefaultDomain (WorldGuard): only the members this project calls.
package com.sk89q.worldguard.domains;

import java.util.Set;
import java.util.TreeSet;

public class DefaultDomain {

	// Names keep their case but are compared ignoring it.
	private final Set<String> players = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);

	public void addPlayer(String name) {
		players.add(name);
	}

	public void removePlayer(String name) {
		players.remove(name);
	}

	public boolean contains(String name) {
		return players.contains(name);
	}

	public Set<String> getPlayers() {
		return players;
	}

	public String toPlayersString() {
		return String.join(", ", players);
	}
}
