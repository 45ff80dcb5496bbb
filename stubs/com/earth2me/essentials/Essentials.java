// Stand-in for Essentials (Essentials): only the members this project calls.
package com.earth2me.essentials;

import net.ess3.api.IEssentials;

import org.bukkit.plugin.java.JavaPlugin;

public class Essentials extends JavaPlugin implements IEssentials {
}
