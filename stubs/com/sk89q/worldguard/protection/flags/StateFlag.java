// Stand-in for StateFlag (WorldGuard): only the members this project calls.
package com.sk89q.worldguard.protection.flags;

public class StateFlag {

	public enum State { ALLOW, DENY }

	private final String name;

	public StateFlag(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
