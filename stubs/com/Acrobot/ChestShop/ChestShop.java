// Stand-in for ChestShop (ChestShop): only the members this project calls.
package com.Acrobot.ChestShop;

import org.bukkit.plugin.java.JavaPlugin;

public class ChestShop extends JavaPlugin {
}
