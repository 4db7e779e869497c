// Stand-in for org.bukkit.inventory.PlayerInventory of the Bukkit API, not the real one.
package org.bukkit.inventory;

public interface PlayerInventory extends Inventory
{
}
