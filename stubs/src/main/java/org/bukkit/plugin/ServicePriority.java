// Stand-in for org.bukkit.plugin.ServicePriority of the Bukkit API, not the real one.
package org.bukkit.plugin;

public enum ServicePriority
{
    Normal
}
