// Stand-in for org.bukkit.event.Listener (Bukkit API): only the members this project calls.
package org.bukkit.event;

public interface Listener {
}
