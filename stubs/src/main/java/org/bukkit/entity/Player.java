// Stand-in for org.bukkit.entity.Player of the Bukkit API, not the real one.
package org.bukkit.entity;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public interface Player extends CommandSender, OfflinePlayer
{
    PlayerInventory getInventory();

    // Never null: an empty hand holds an AIR stack.
    ItemStack getItemInHand();
}
