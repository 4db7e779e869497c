// Stand-in for net.milkbowl.vault.economy.EconomyResponse of the Vault API, not the real one.
package net.milkbowl.vault.economy;

public class EconomyResponse
{
    private final boolean success;

    public EconomyResponse(boolean success)
    {
        this.success = success;
    }

    public boolean transactionSuccess()
    {
        return success;
    }
}
