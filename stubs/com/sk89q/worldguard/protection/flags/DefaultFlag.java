// Stand-in for DefaultFlag (WorldGuard): only the members this project calls.
package com.sk89q.worldguard.protection.flags;

public final class DefaultFlag {

	public static final StateFlag USE = new StateFlag("use");
	public static final StateFlag TNT = new StateFlag("tnt");
	public static final StateFlag POTION_SPLASH = new StateFlag("potion-splash");
}
