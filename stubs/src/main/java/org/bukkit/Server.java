// Stand-in for org.bukkit.Server of the Bukkit API, not the real one: only the members that
// CustomFix reaches.
package org.bukkit;

import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server
{
    PluginManager getPluginManager();

    ServicesManager getServicesManager();

    BukkitScheduler getScheduler();
}
