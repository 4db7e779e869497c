// Stand-in for org.bukkit.command.CommandSender of the Bukkit API, not the real one.
package org.bukkit.command;

public interface CommandSender
{
    void sendMessage(String message);

    boolean hasPermission(String name);

    String getName();
}
