// Stand-in for org.bukkit.event.Cancellable (Bukkit API): only the members this project calls.
package org.bukkit.event;

public interface Cancellable {

	boolean isCancelled();

	void setCancelled(boolean cancelled);
}
