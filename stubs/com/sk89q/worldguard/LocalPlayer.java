// Stand-in for LocalPlayer (WorldGuard): only the members this project calls.
package com.sk89q.worldguard;

public class LocalPlayer {

	private final String name;

	public LocalPlayer(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
