// Stand-in for org.bukkit.command.Command of the Bukkit API, not the real one: a command as
// plugin.yml names it.
package org.bukkit.command;

public abstract class Command
{
    private final String name;

    protected Command(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }
}
