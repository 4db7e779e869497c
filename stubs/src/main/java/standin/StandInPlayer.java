// Stand-in for a player on a server, not a real one: 36 inventory slots (slot 0 is the held
// one), the permissions granted at the console, and messages printed as [<player>] <message>.
package standin;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class StandInPlayer implements Player
{
    private final String name;
    final ItemStack[] slots = new ItemStack[36];
    final Set<String> permissions = new HashSet<>();

    StandInPlayer(String name)
    {
        this.name = name;
    }

    public PlayerInventory getInventory()
    {
        return new PlayerInventory()
        {
            public ItemStack[] getContents()
            {
                return slots;
            }
        };
    }

    public ItemStack getItemInHand()
    {
        return slots[0] == null ? new ItemStack(Material.AIR) : slots[0];
    }

    public void sendMessage(String message)
    {
        System.out.println("[" + name + "] " + message);
    }

    public boolean hasPermission(String name)
    {
        return permissions.contains(name);
    }

    public String getName()
    {
        return name;
    }
}
