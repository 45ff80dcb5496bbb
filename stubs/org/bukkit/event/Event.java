// Stand-in for org.bukkit.event.Event (Bukkit API): only the members this project calls.
package org.bukkit.event;

public abstract class Event {
}
