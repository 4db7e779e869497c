// Stand-in for the Vault plugin with an economy registered in it, not the real Vault or any real
// economy plugin: it keeps a balance for each player, 0 at first.
package standin;

import java.util.HashMap;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.OfflinePlayer;
import org.bukkit.plugin.ServicePriority;
import org.bukkit.plugin.java.JavaPlugin;

public class StandInEconomy extends JavaPlugin implements Economy
{
    private final Map<OfflinePlayer, Double> balances = new HashMap<>();

    public void onEnable()
    {
        getServer().getServicesManager().register(Economy.class, this, this, ServicePriority.Normal);
    }

    public double getBalance(OfflinePlayer player)
    {
        Double balance = balances.get(player);
        return balance == null ? 0 : balance;
    }

    public void setBalance(OfflinePlayer player, double balance)
    {
        balances.put(player, balance);
    }

    // Takes the amount when the balance covers it; otherwise fails and leaves the balance as it was.
    public EconomyResponse withdrawPlayer(OfflinePlayer player, double amount)
    {
        double balance = getBalance(player);
        if (balance < amount)
        {
            return new EconomyResponse(false);
        }
        setBalance(player, balance - amount);
        return new EconomyResponse(true);
    }
}
