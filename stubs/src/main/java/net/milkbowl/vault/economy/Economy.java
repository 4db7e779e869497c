// Stand-in for net.milkbowl.vault.economy.Economy of the Vault API, not the real one.
package net.milkbowl.vault.economy;

import org.bukkit.OfflinePlayer;

public interface Economy
{
    EconomyResponse withdrawPlayer(OfflinePlayer player, double amount);
}
