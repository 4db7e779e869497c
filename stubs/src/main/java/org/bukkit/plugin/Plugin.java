// Stand-in for org.bukkit.plugin.Plugin of the Bukkit API, not the real one.
package org.bukkit.plugin;

import org.bukkit.command.CommandExecutor;

public interface Plugin extends CommandExecutor
{
    PluginDescriptionFile getDescription();

    boolean isEnabled();

    void onEnable();
}
