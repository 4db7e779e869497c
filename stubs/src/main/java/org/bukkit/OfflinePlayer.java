// Stand-in for org.bukkit.OfflinePlayer of the Bukkit API, not the real one: the type that the
// Vault economy takes.
package org.bukkit;

public interface OfflinePlayer
{
}
