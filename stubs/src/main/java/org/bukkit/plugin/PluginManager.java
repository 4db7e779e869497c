// Stand-in for org.bukkit.plugin.PluginManager of the Bukkit API, not the real one.
package org.bukkit.plugin;

public interface PluginManager
{
    // Null when no plugin of that name is loaded.
    Plugin getPlugin(String name);

    void disablePlugin(Plugin plugin);
}
