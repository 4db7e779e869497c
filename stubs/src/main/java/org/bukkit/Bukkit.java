// Stand-in for org.bukkit.Bukkit of the Bukkit API, not the real one: the static way to the
// running server.
package org.bukkit;

import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit
{
    private static Server server;

    private Bukkit()
    {
    }

    public static void setServer(Server server)
    {
        Bukkit.server = server;
    }

    public static BukkitScheduler getScheduler()
    {
        return server.getScheduler();
    }
}
