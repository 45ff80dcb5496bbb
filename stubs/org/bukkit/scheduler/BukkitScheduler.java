// Stand-in for org.bukkit.scheduler.BukkitScheduler (Bukkit API): only the members this project calls.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.plugin.Plugin;

/**
 * Time advances only through tick(), which Bukkit's BukkitScheduler interface lacks; each call
 * runs the tasks that are due, in the order they were scheduled.
 */
public class BukkitScheduler {

	private static class Task {
		final int id;
		final Plugin plugin;
		final Runnable runnable;
		final long period;
		long next;

		Task(int id, Plugin plugin, Runnable runnable, long next, long period) {
			this.id = id;
			this.plugin = plugin;
			this.runnable = runnable;
			this.next = next;
			this.period = period;
		}
	}

	private final Map<Integer, Task> tasks = new LinkedHashMap<>();
	private int lastId;
	private long currentTick;

	public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
		return scheduleSyncRepeatingTask(plugin, task, delay, -1);
	}

	/**
	 * A negative period runs the task once.
	 */
	public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
		lastId++;
		tasks.put(lastId, new Task(lastId, plugin, task, currentTick + Math.max(delay, 1), period));
		return lastId;
	}

	public void cancelTask(int id) {
		tasks.remove(id);
	}

	public void cancelTasks(Plugin plugin) {
		tasks.values().removeIf(task -> task.plugin == plugin);
	}

	public void tick() {
		currentTick++;
		// A copy, so running tasks may cancel or schedule tasks.
		for (Task task : new ArrayList<>(tasks.values())) {
			if (task.next > currentTick || tasks.get(task.id) != task)
				continue;
			if (task.period < 0)
				tasks.remove(task.id);
			else
				task.next = currentTick + Math.max(task.period, 1);
			try {
				task.runnable.run();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
}
