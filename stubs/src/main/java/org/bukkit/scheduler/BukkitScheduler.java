// Stand-in for org.bukkit.scheduler.BukkitScheduler of the Bukkit API, not the real one.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public interface BukkitScheduler
{
    // Runs the task on the main thread once delay ticks (20 a second) have passed.
    int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay);
}
