// Stand-in for Bukkit's scheduler: tasks run in order on a tick clock, 20 ticks a second, as the server advances it.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {

	private long now;
	private final TreeMap<Long, List<Runnable>> tasks = new TreeMap<Long, List<Runnable>>();

	public void scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay) {
		tasks.computeIfAbsent(now+delay, tick -> new ArrayList<Runnable>()).add(task);
	}

	/**
	 * Returns no task id, unlike Bukkit's, which returns one.
	 */
	public void scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) {
		scheduleSyncDelayedTask(plugin, () -> {
			scheduleSyncRepeatingTask(plugin, task, period, period);
			task.run();
		}, delay);
	}

	public void advance(long ticks) {
		long end = now+ticks;
		while(!tasks.isEmpty() && tasks.firstKey() <= end) {
			now = tasks.firstKey();
			for(Runnable task : tasks.pollFirstEntry().getValue()) task.run();
		}
		now = end;
	}

}
