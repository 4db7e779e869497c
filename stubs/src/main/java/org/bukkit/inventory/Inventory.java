// Stand-in for org.bukkit.inventory.Inventory of the Bukkit API, not the real one.
package org.bukkit.inventory;

public interface Inventory
{
    // One entry a slot, null for an empty slot.
    ItemStack[] getContents();
}
