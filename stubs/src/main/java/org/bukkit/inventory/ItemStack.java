// Stand-in for org.bukkit.inventory.ItemStack of the Bukkit API, not the real one: a stack keeps
// its material and its damage.
package org.bukkit.inventory;

import org.bukkit.Material;

public class ItemStack
{
    private final Material type;
    // The damage taken: 0 is fully repaired.
    private short durability;

    public ItemStack(Material type)
    {
        this.type = type;
    }

    public Material getType()
    {
        return type;
    }

    public short getDurability()
    {
        return durability;
    }

    public void setDurability(short durability)
    {
        this.durability = durability;
    }
}
