/*
 * Repairs damaged items for players through the cfix command and charges for each repair through a
 * Vault economy. Settings and chat messages are read from the plugin configuration into fields
 * when the plugin object is built. onEnable then saves the default config and links the economy
 * provider into the static econ field that every paid branch uses. onCommand routes by argument
 * count: no argument or "hand" repairs the held item, "all" repairs every item passing check, and
 * "all <category>" repairs one material family. Each successful payment zeroes item damage, sends
 * a coloured message with the price and puts the player on a shared cooldown list that a scheduled
 * task later clears.
 */
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Holds per-instance settings, the cooldown list and a static econ reference that stays null until
 * setupEconomy finds a provider. The field initialisers run during construction, before the server
 * calls onEnable, so each setting holds whatever the config returned at that moment. No shown code
 * reassigns these fields afterwards.
 */
public class CustomFix extends JavaPlugin {
    
    // General configuration options.
    boolean chargeItem = getConfig().getBoolean("charge-per-item");
    /**
     * Cooldown length in seconds. cooldown() multiplies it by 20 because the scheduler counts
     * server ticks, at 20 per second, so a value of 30 gives a 600-tick delay.
     */
    int time = this.getConfig().getInt("command-cooldown");
    /**
     * Price of one repair. Single-item repairs and flat-rate bulk repairs withdraw it once. With
     * charge-per-item on, bulk repairs withdraw it multiplied by the number of matching inventory
     * slots.
     */
    int charge = this.getConfig().getInt("fix-charge");
    // Chat messages.
    String fixed = this.getConfig().getString("fixed");
    /**
     * Sent, after colour translation only, whenever a player still on the cooldown list runs any
     * form of the command that checks the list.
     */
    String inCooldown = this.getConfig().getString("cooldown-message");
    /**
     * The fixed, fixed-all and not-enough-money texts may contain %price%. The command code
     * replaces it with the amount taken, or the amount that could not be paid, before colour codes
     * are translated.
     */
    String fixedAll = this.getConfig().getString("fixed-all");
    /**
     * Shown for unknown bulk arguments and for calls with more than two arguments. No placeholder
     * is filled in.
     */
    String fixAllUsage = this.getConfig().getString("fix-all-usage");
    /**
     * Sent when the held item's material is not in check's list, before any money is touched.
     */
    String cantFix = this.getConfig().getString("cant-fix");
    String noMoney = this.getConfig().getString("not-enough-money");
    /**
     * Shared by both permission nodes: a player without customfix.fix and a player attempting a
     * bulk form without customfix.fix.all see the same text.
     */
    String noPermission = this.getConfig().getString("no-permission");
    // Player cooldown storage.
    List<Player> cooldown = new ArrayList<>();
    // Plugin logger.
    final Logger log = Logger.getLogger("Minecraft");
    
    //Economy Setup
    static Economy econ = null;
    
    /**
     * Called by the server when the plugin is enabled. It writes the bundled default config if
     * none exists, then disables the plugin when setupEconomy returns false, leaving the command
     * code reachable only with a linked economy.
     */
    public void onEnable()
    {
        // saveDefaultConfig copies the config.yml packed in the plugin jar into the data folder
        // only when no file is already there, so an edited server config is kept.
        this.saveDefaultConfig();
        // Make sure Vault is installed.
        if (!setupEconomy()) {
            // Logs through the shared "Minecraft" logger, prefixing the message with the plugin
            // name declared in its description so the cause is visible in the server log.
            log.severe(String.format("[%s] - Disabled due to no Vault dependency found!", getDescription().getName()));
            // Disabling here stops the plugin from handling commands. The return that follows only
            // ends this method.
            getServer().getPluginManager().disablePlugin(this);
            return;
        }
    }
    
    /**
     * Links Vault API if it exists and uses an economy provider.
     * Also sets up the econ variable with the values from Vault.
     * @return True if Vault has an econ provider.
     */
    boolean setupEconomy()
    {
        // Make sure that Vault is installed.
        if (getServer().getPluginManager().getPlugin("Vault") == null)
        {
                // Without the Vault plugin loaded there is no service to look up, so the lookups
                // below are skipped.
                return false;
        }

        // Make sure Vault has an economy provider.
        RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
        // Vault can be installed with no economy plugin registered under the Economy service;
        // getRegistration then returns null.
        if (rsp == null) {
                return false;
        }
        // Stored in the static econ field that every paid branch of onCommand calls withdrawPlayer
        // on. The method reports true only when the registration actually yielded a provider
        // object.
        econ = rsp.getProvider();
        if (econ != null)
        {
            return true;
        }
        return false;
    }
    
    // Check if the item material is fixable.
    public boolean check(Material mat)
    {
        // Returns true only for the fifty materials listed. These are every leather, gold,
        // chainmail, iron and diamond armour piece, the axe, hoe, pickaxe and spade of the wood,
        // stone, gold, iron and diamond tiers, the five swords, plus shears, fishing rod, carrot
        // on a stick, flint and steel and bow. The no-argument, hand and plain all repairs use
        // this list. The category branches use their own narrower lists.
        if (mat.equals(Material.LEATHER_BOOTS) || mat.equals(Material.LEATHER_CHESTPLATE) || mat.equals(Material.LEATHER_HELMET) || mat.equals(Material.LEATHER_LEGGINGS) || mat.equals(Material.GOLD_BOOTS) || mat.equals(Material.GOLD_CHESTPLATE) || mat.equals(Material.GOLD_HELMET) || mat.equals(Material.GOLD_LEGGINGS) || mat.equals(Material.CHAINMAIL_BOOTS) || mat.equals(Material.CHAINMAIL_CHESTPLATE) || mat.equals(Material.CHAINMAIL_HELMET) || mat.equals(Material.CHAINMAIL_LEGGINGS) || mat.equals(Material.IRON_BOOTS) || mat.equals(Material.IRON_CHESTPLATE) || mat.equals(Material.IRON_HELMET) || mat.equals(Material.IRON_LEGGINGS) || mat.equals(Material.DIAMOND_BOOTS) || mat.equals(Material.DIAMOND_CHESTPLATE) || mat.equals(Material.DIAMOND_HELMET) || mat.equals(Material.DIAMOND_LEGGINGS) || mat.equals(Material.WOOD_AXE) || mat.equals(Material.WOOD_HOE) || mat.equals(Material.WOOD_PICKAXE) || mat.equals(Material.WOOD_SPADE) || mat.equals(Material.STONE_AXE) || mat.equals(Material.STONE_HOE) || mat.equals(Material.STONE_PICKAXE) || mat.equals(Material.STONE_SPADE) || mat.equals(Material.GOLD_AXE) || mat.equals(Material.GOLD_HOE) || mat.equals(Material.GOLD_PICKAXE) || mat.equals(Material.GOLD_SPADE) || mat.equals(Material.IRON_AXE) || mat.equals(Material.IRON_HOE) || mat.equals(Material.IRON_PICKAXE) || mat.equals(Material.IRON_SPADE) || mat.equals(Material.DIAMOND_AXE) || mat.equals(Material.DIAMOND_HOE) || mat.equals(Material.DIAMOND_PICKAXE) || mat.equals(Material.DIAMOND_SPADE) || mat.equals(Material.WOOD_SWORD) || mat.equals(Material.GOLD_SWORD) || mat.equals(Material.IRON_SWORD) || mat.equals(Material.DIAMOND_SWORD) || mat.equals(Material.SHEARS) || mat.equals(Material.FISHING_ROD) || mat.equals(Material.CARROT_STICK) || mat.equals(Material.FLINT_AND_STEEL) || mat.equals(Material.BOW) || mat.equals(Material.STONE_SWORD))
        {
            return true;
        } 
        else 
        {
            return false;
        }
    }
    
    /**
     * Puts the player on the cooldown list and schedules their removal time*20 ticks later.
     * scheduleSyncDelayedTask runs the removal on the main server thread. Every caller in
     * onCommand reaches here only after a successful withdrawal, and each command path tests
     * contains() before paying, which is what turns the list into a cooldown.
     */
    public void cooldown(final Player player)
    {    
        // Stores the Player object itself, so contains() and remove() match by that object's
        // equality. Each onCommand path that calls here first saw contains() return false, so one
        // command adds the player once.
        cooldown.add(player);
        // The anonymous Runnable captures the final player parameter. For example,
        // command-cooldown 5 gives a delay of 100 ticks, and a value of 0 schedules the removal
        // with no delay.
        Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
            
            public void run() 
            {
                // remove() drops one matching entry. If the player is somehow not in the list,
                // nothing changes.
                cooldown.remove(player); 
            }
        }
        , time*20);
        return;
    }
    
    /**
     * Counts inventory slots whose item passes check, one per slot whatever the stack amount. For
     * example, two iron pickaxes and a stack of dirt give 2.
     */
    public int items(Player player)
    {
        Inventory inventory = player.getInventory();
        int itemsT = 0;
        for(ItemStack inven : inventory.getContents())
        {
        // Slots with no item are null in the array returned by getContents, so they are skipped
        // before getType is called.
        if (inven != null) 
            {
                Material mat = inven.getType();
                if (check(mat))
                {
                    itemsT++;
                }
            } 
        }
        return itemsT;
    }
    
    /**
     * Walks the same slots as items() and resets every stack that passes check. The repair is made
     * by calling setDurability on each stack from getContents, without writing stacks back into
     * the inventory.
     */
    public void fixAll(Player player)
    {
        Inventory inventory = player.getInventory();
        for(ItemStack inven : inventory.getContents())
        {
            if (inven != null)
            {
                Material mat = inven.getType();
                if (check(mat))
                {
                    // Durability here is the damage taken, so 0 means fully repaired. The cast is
                    // needed because setDurability takes a short.
                    inven.setDurability((short) 0);
                }
            }
        }
    }
    
    /**
     * Turns &-prefixed colour and style codes into the section-sign codes chat uses. For example,
     * "&aFixed!" becomes a green "Fixed!". Every message sent by onCommand passes through here
     * after any %price% replacement.
     */
    public String format(String format)
    {
        format = ChatColor.translateAlternateColorCodes('&', format);
        return format;
    }
    
    /**
     * Handles cfix for players only and returns true on every path, so the server never prints the
     * command's usage text and failures are reported through configured messages instead. Routing
     * is by args.length: 0, 1 and 2 are handled, and anything more gets the usage message.
     * customfix.fix gates the whole command and customfix.fix.all gates the bulk forms, while hand
     * needs only the first.
     */
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) 
    {
        //Checks if sender of command is a human.
        if (sender instanceof Player)
        {
        Player player = (Player) sender;
          // The typed label is compared ignoring case. A label other than cfix falls through to
          // the final return with no message sent.
          if (label.equalsIgnoreCase("cfix"))
          {
            // Without customfix.fix, every form of the command ends at the noPermission message
            // near the end of this block.
            if (player.hasPermission("customfix.fix"))
            {
                // Bare /cfix behaves exactly like /cfix hand, with the same cooldown test, the
                // same single charge and the same messages.
                if (args.length == 0)
                {
                    // The held stack is read before the cooldown test. It is only changed after
                    // payment succeeds.
                    ItemStack item = player.getItemInHand();
                    //Checks if player is in a cooldown from using the command.
                    if(!cooldown.contains(player)){
                        //Checks if player is holding an fixable item.
                        if (check(item.getType()))
                        {
                            // withdrawPlayer takes a double, so the int charge widens without
                            // loss. The economy decides success. If it reports failure, the item
                            // stays damaged and no cooldown starts.
                            EconomyResponse response = econ.withdrawPlayer(player, charge);
                            if(response.transactionSuccess())
                            {
                                // Repair happens only after the money is taken, so a failed
                                // payment never repairs the item.
                                item.setDurability( (short) 0);
                                // For example, fixed set to "&aRepaired for %price%" with a charge
                                // of 25 sends a green "Repaired for 25". replaceAll treats its
                                // first argument as a regex, and %price% contains no special
                                // characters, so it matches literally.
                                player.sendMessage(format(fixed.replaceAll("%price%", charge+"")));
                                //Sets command cooldown.
                                cooldown(player);
                            }
                            else
                            {
                                // not-enough-money receives the same placeholder, showing the
                                // price the player could not pay.
                                player.sendMessage(format(noMoney.replaceAll("%price%", charge+"")));
                            }

                        }
                        else
                        {
                            player.sendMessage(format(cantFix));
                        }
                    }
                    else
                    {
                        // Reached while the player is still on the list, that is, within time
                        // seconds of their last successful paid repair of any form, because all
                        // forms share one list.
                        player.sendMessage(format(inCooldown));
                    }
                }
                else if (args.length == 1)
                {
                    // The hand keyword repeats the no-argument path and needs only customfix.fix.
                    // Any other single argument drops to the branch that requires
                    // customfix.fix.all.
                    if (args[0].equalsIgnoreCase("hand"))
                    {
                    ItemStack item = player.getItemInHand();
                    //Checks if player is in a cooldown from using the command.
                    if(!cooldown.contains(player)){
                        //Checks if player is holding an fixable item.
                        if (check(item.getType()))
                        {
                            EconomyResponse response = econ.withdrawPlayer(player, charge);
                            if(response.transactionSuccess())
                            {
                                item.setDurability( (short) 0);
                                player.sendMessage(format(fixed.replaceAll("%price%", charge+"")));
                                //Sets command cooldown.
                                cooldown(player);
                            }
                            else
                            {
                                player.sendMessage(format(noMoney.replaceAll("%price%", charge+"")));
                            }
                        } //Checks if the item in hand is fixable.
                        else 
                        {
                            player.sendMessage(format(cantFix));
                        }
                    }
                    else
                    {
                        player.sendMessage(format(inCooldown));
                    }
                    }
                    else if (player.hasPermission("customfix.fix.all"))
                    {
                        //Checks if player is in cooldown to execute the command.
                        if(!cooldown.contains(player))
                        {
                            // Only "all" is a valid single bulk argument. Permission and cooldown
                            // are tested first, so a listed player sees the cooldown message even
                            // for a misspelled word.
                            if (args[0].equalsIgnoreCase("all"))
                            {
                                //Custom code to check for all items the player has that can be fixed.
                                Inventory inventory = player.getInventory();
                                // Counts matching slots with the same loop as items(), one per
                                // stack, using the full check list.
                                int items = 0;
                                for(ItemStack inven : inventory.getContents())
                                {
                                    if (inven != null)
                                    {
                                        Material mat = inven.getType();
                                        if (check(mat))
                                        {
                                            items++;
                                        }
                                    }
                                }
                                // For example, a charge of 10 with 4 fixable slots gives newCharge
                                // 40. The value is int arithmetic, and it is only shown and
                                // withdrawn on the charge-per-item path.
                                int newCharge = charge*items;
                                // When charge-per-item is on, both outcomes of this block return,
                                // so the flat charge below runs only when the option is off.
                                if(chargeItem)
                                {                                
                                    // With no fixable items the amount is 0, and whether that
                                    // counts as success is up to the economy. On success the
                                    // player still gets the fixed-all message with price 0 and a
                                    // cooldown.
                                    EconomyResponse response = econ.withdrawPlayer(player, charge*items);
                                    if(response.transactionSuccess())
                                    {
                                        // fixAll repeats the check-based scan, so the set of
                                        // repaired slots matches the set that was counted and paid
                                        // for.
                                        fixAll(player);
                                        player.sendMessage(format(fixedAll.replaceAll("%price%", newCharge+"")));
                                        cooldown(player);
                                        return true;
                                    }
                                    else 
                                    {
                                        player.sendMessage(format(noMoney.replaceAll("%price%", newCharge+"")));
                                        return true;
                                    }
                                }
                                // Flat rate: one charge for the whole inventory, taken even when
                                // no item matched.
                                EconomyResponse response = econ.withdrawPlayer(player, charge);
                                if(response.transactionSuccess())
                                {
                                    fixAll(player);
                                    player.sendMessage(format(fixedAll.replaceAll("%price%", charge+"")));
                                    cooldown(player);
                                    return true;
                                }
                                else
                                {
                                    player.sendMessage(format(noMoney.replaceAll("%price%", charge+"")));
                                    return true;
                                }
                            }
                            else
                            {
                                // Any single argument other than hand or all ends here, once
                                // permission and cooldown have passed.
                                player.sendMessage(format(fixAllUsage));
                            }
                        }
                        else 
                        {
                            player.sendMessage(format(inCooldown));
                        }
                    }
                    else
                    {
                        // Sent for a single non-hand argument without customfix.fix.all, before
                        // the argument itself is examined.
                        player.sendMessage(format(noPermission));
                    }
                }
                else if (args.length == 2)
                {
                    // Every two-argument form is "all <category>". Each category block counts its
                    // own material list, charges, then repairs with a loop using the identical
                    // list. A material added to one category must therefore be added to all three
                    // copies of its condition: the count, the per-item repair and the flat-rate
                    // repair.
                    if (player.hasPermission("customfix.fix.all"))
                    {
                        //Checks if player is in cooldown to run the command.
                        if (!cooldown.contains(player))
                        {
                            // leather covers only the four leather armour pieces, because no
                            // leather tools appear in the list.
                            if (args[0].equalsIgnoreCase("all") && args[1].equalsIgnoreCase("leather"))
                            {
                                int number = 0;
                                Inventory inventory = player.getInventory();
                                for (ItemStack inven : inventory.getContents())
                                {
                                    if (inven != null)
                                    {
                                        Material mat = inven.getType();
                                        if (mat.equals(Material.LEATHER_BOOTS) || mat.equals(Material.LEATHER_CHESTPLATE) || mat.equals(Material.LEATHER_HELMET) || mat.equals(Material.LEATHER_LEGGINGS))
                                        {
                                            number++;
                                        }
                                    }
                                }
                                // For example, two leather pieces at a charge of 15 give 30 under
                                // charge-per-item.
                                int newCharge = number*charge;
                                if(chargeItem)
                                {                            
                                    EconomyResponse response = econ.withdrawPlayer(player, charge*number);
                                    if(response.transactionSuccess())
                                    {
                                        // A second pass over the same inventory fetched for
                                        // counting. Items are reset only after the withdrawal
                                        // succeeded.
                                        for (ItemStack inven : inventory.getContents())
                                        {
                                            if (inven != null)
                                            {
                                                Material mat = inven.getType();
                                                if (mat.equals(Material.LEATHER_BOOTS) || mat.equals(Material.LEATHER_CHESTPLATE) || mat.equals(Material.LEATHER_HELMET) || mat.equals(Material.LEATHER_LEGGINGS))
                                                {
                                                    inven.setDurability((short) 0);
                                                }
                                            }
                                        }
                                        // The message shows newCharge, the total withdrawn, rather
                                        // than the per-item charge.
                                        player.sendMessage(format(fixedAll.replaceAll("%price%", newCharge+"")));
                                        cooldown(player);
                                        return true;
                                    }
                                    else
                                    {
                                        player.sendMessage(format(noMoney.replaceAll("%price%", newCharge+"")));
                                        return true;
                                    }
                                }
                                // Flat rate for the category: one charge whatever the number of
                                // leather pieces, including none.
                                EconomyResponse response = econ.withdrawPlayer(player, charge);
                                if(response.transactionSuccess())
                                {
                                    for (ItemStack inven : inventory.getContents())
                                    {
                                        if (inven != null)
                                        {
                                            Material mat = inven.getType();
                                            if (mat.equals(Material.LEATHER_BOOTS) || mat.equals(Material.LEATHER_CHESTPLATE) || mat.equals(Material.LEATHER_HELMET) || mat.equals(Material.LEATHER_LEGGINGS))
                                            {
                                                inven.setDurability((short) 0);
                                            }
                                        }
                                    }
                                    player.sendMessage(format(fixedAll.replaceAll("%price%", charge+"")));
                                    cooldown(player);
                                    return true;
                                }
                                else
                                {
                                    player.sendMessage(format(noMoney.replaceAll("%price%", charge+"")));
                                    return true;
                                }
                            }
                            else if (args[0].equalsIgnoreCase("all") && args[1].equalsIgnoreCase("gold"))
                            {
                                // gold, iron and diamond each match nine materials: the four
                                // armour pieces plus the axe, hoe, pickaxe, spade and sword of
                                // that tier.
                                int number = 0;
                                Inventory inventory = player.getInventory();
                                for (ItemStack inven : inventory.getContents())
                                {
                                    if (inven != null)
                                    {
                                        Material mat = inven.getType();
                                        // The same nine-entry gold list appears in both repair
                                        // loops below. Keeping all copies identical makes the
                                        // charged count match what gets repaired.
                                        if (mat.equals(Material.GOLD_BOOTS) || mat.equals(Material.GOLD_CHESTPLATE) || mat.equals(Material.GOLD_HELMET) || mat.equals(Material.GOLD_LEGGINGS) || mat.equals(Material.GOLD_AXE) || mat.equals(Material.GOLD_HOE) || mat.equals(Material.GOLD_PICKAXE) || mat.equals(Material.GOLD_SPADE) || mat.equals(Material.GOLD_SWORD))
                                        {
                                            number++;
                                        }
                                    }
                                }
                                int newCharge = number*charge;
                                if(chargeItem)
                                {                            
                                    // Under charge-per-item, charge*number is withdrawn, where
                                    // number counts slots and not stack sizes.
                                    EconomyResponse response = econ.withdrawPlayer(player, charge*number);
                                    if(response.transactionSuccess())
                                    {
                                        for (ItemStack inven : inventory.getContents())
                                        {
                                            if (inven != null)
                                            {
                                                Material mat = inven.getType();
                                                if (mat.equals(Material.GOLD_BOOTS) || mat.equals(Material.GOLD_CHESTPLATE) || mat.equals(Material.GOLD_HELMET) || mat.equals(Material.GOLD_LEGGINGS) || mat.equals(Material.GOLD_AXE) || mat.equals(Material.GOLD_HOE) || mat.equals(Material.GOLD_PICKAXE) || mat.equals(Material.GOLD_SPADE) || mat.equals(Material.GOLD_SWORD))
                                                {
                                                    inven.setDurability((short) 0);
                                                }
                                            }
                                        }
                                        player.sendMessage(format(fixedAll.replaceAll("%price%", newCharge+"")));
                                        cooldown(player);
                                        return true;
                                    }
                                    else
                                    {
                                        player.sendMessage(format(noMoney.replaceAll("%price%", newCharge+"")));
                                        return true;
                                    }
                                }
                                EconomyResponse response = econ.withdrawPlayer(player, charge);
                                if(response.transactionSuccess())
                                {
                                    for (ItemStack inven : inventory.getContents())
                                    {
                                        if (inven != null)
                                        {
                                            Material mat = inven.getType();
                                            if (mat.equals(Material.GOLD_BOOTS) || mat.equals(Material.GOLD_CHESTPLATE) || mat.equals(Material.GOLD_HELMET) || mat.equals(Material.GOLD_LEGGINGS) || mat.equals(Material.GOLD_AXE) || mat.equals(Material.GOLD_HOE) || mat.equals(Material.GOLD_PICKAXE) || mat.equals(Material.GOLD_SPADE) || mat.equals(Material.GOLD_SWORD))
                                            {
                                                inven.setDurability((short) 0);
                                            }
                                        }
                                    }
                                    player.sendMessage(format(fixedAll.replaceAll("%price%", charge+"")));
                                    cooldown(player);
                                    return true;
                                }
                                else
                                {
                                    player.sendMessage(format(noMoney.replaceAll("%price%", charge+"")));
                                    return true;
                                }
                            }
                            else if (args[0].equalsIgnoreCase("all") && args[1].equalsIgnoreCase("iron"))
                            {
                                // The iron block follows the same count, charge and repair order
                                // as gold, with only the material names changed.
                                int number = 0;
                                Inventory inventory = player.getInventory();
                                for (ItemStack inven : inventory.getContents())
                                {
                                    if (inven != null)
                                    {
                                        Material mat = inven.getType();
                                        if (mat.equals(Material.IRON_BOOTS) || mat.equals(Material.IRON_CHESTPLATE) || mat.equals(Material.IRON_HELMET) || mat.equals(Material.IRON_LEGGINGS) || mat.equals(Material.IRON_AXE) || mat.equals(Material.IRON_HOE) || mat.equals(Material.IRON_PICKAXE) || mat.equals(Material.IRON_SPADE) || mat.equals(Material.IRON_SWORD))
                                        {
                                            number++;
                                        }
                                    }
                                }
                                // For example, three iron tools and an iron chestplate at a charge
                                // of 20 give 80.
                                int newCharge = number*charge;
                                if(chargeItem)
                                {
                                    EconomyResponse response = econ.withdrawPlayer(player, charge*number);
                                    if(response.transactionSuccess())
                                    {
                                        for(ItemStack inven : inventory.getContents())
                                        {
                                            if (inven != null)
                                            {
                                                Material mat = inven.getType();
                                                if (mat.equals(Material.IRON_BOOTS) || mat.equals(Material.IRON_CHESTPLATE) || mat.equals(Material.IRON_HELMET) || mat.equals(Material.IRON_LEGGINGS) || mat.equals(Material.IRON_AXE) || mat.equals(Material.IRON_HOE) || mat.equals(Material.IRON_PICKAXE) || mat.equals(Material.IRON_SPADE) || mat.equals(Material.IRON_SWORD))
                                                {
                                                    inven.setDurability((short) 0);
                                                }
                                            }
                                        }
                                        player.sendMessage(format(fixedAll.replaceAll("%price%", newCharge+"")));
                                        cooldown(player);
                                        return true;
                                    }
                                    else
                                    {
                                        player.sendMessage(format(noMoney.replaceAll("%price%", newCharge+"")));
                                        return true;
                                    }
                                }
                                EconomyResponse response = econ.withdrawPlayer(player, charge);
                                if(response.transactionSuccess())
                                {
                                    for(ItemStack inven : inventory.getContents())
                                    {
                                        if (inven != null)
                                        {
                                            Material mat = inven.getType();
                                            if (mat.equals(Material.IRON_BOOTS) || mat.equals(Material.IRON_CHESTPLATE) || mat.equals(Material.IRON_HELMET) || mat.equals(Material.IRON_LEGGINGS) || mat.equals(Material.IRON_AXE) || mat.equals(Material.IRON_HOE) || mat.equals(Material.IRON_PICKAXE) || mat.equals(Material.IRON_SPADE) || mat.equals(Material.IRON_SWORD))
                                            {
                                                inven.setDurability((short) 0);
                                            }
                                        }
                                    }
                                    player.sendMessage(format(fixedAll.replaceAll("%price%", charge+"")));
                                    cooldown(player);
                                    return true;
                                }
                                else
                                {
                                    player.sendMessage(format(noMoney.replaceAll("%price%", charge+"")));
                                    return true;
                                }
                            }
                            else if (args[0].equalsIgnoreCase("all") && args[1].equalsIgnoreCase("diamond"))
                            {
                                // The diamond block follows the same count, charge and repair
                                // order over the nine diamond materials.
                                int number = 0;
                                Inventory inventory = player.getInventory();
                                for (ItemStack inven : inventory.getContents())
                                {
                                    if (inven != null)
                                    {
                                        Material mat = inven.getType();
                                        if (mat.equals(Material.DIAMOND_BOOTS) || mat.equals(Material.DIAMOND_CHESTPLATE) || mat.equals(Material.DIAMOND_HELMET) || mat.equals(Material.DIAMOND_LEGGINGS) || mat.equals(Material.DIAMOND_AXE) || mat.equals(Material.DIAMOND_HOE) || mat.equals(Material.DIAMOND_PICKAXE) || mat.equals(Material.DIAMOND_SPADE) || mat.equals(Material.DIAMOND_SWORD))
                                        {
                                            number++;
                                        }
                                    }
                                }

                                // Computed before the charge-per-item test, but used only inside
                                // it. The flat path below reports charge instead.
                                int newCharge = number*charge;
                                if(chargeItem)
                                {
                                    EconomyResponse response = econ.withdrawPlayer(player, charge*number);
                                    if(response.transactionSuccess())
                                    {
                                        for(ItemStack inven : inventory.getContents())
                                        {
                                            if (inven != null)
                                            {
                                                Material mat = inven.getType();
                                                if (mat.equals(Material.DIAMOND_BOOTS) || mat.equals(Material.DIAMOND_CHESTPLATE) || mat.equals(Material.DIAMOND_HELMET) || mat.equals(Material.DIAMOND_LEGGINGS) || mat.equals(Material.DIAMOND_AXE) || mat.equals(Material.DIAMOND_HOE) || mat.equals(Material.DIAMOND_PICKAXE) || mat.equals(Material.DIAMOND_SPADE) || mat.equals(Material.DIAMOND_SWORD))
                                                {
                                                    inven.setDurability((short) 0);
                                                }
                                            }
                                        }
                                        player.sendMessage(format(fixedAll.replaceAll("%price%", newCharge+"")));
                                        cooldown(player);
                                        return true;
                                    }
                                    else
                                    {
                                        player.sendMessage(format(noMoney.replaceAll("%price%", newCharge+"")));
                                        return true;
                                    }
                                }
                                EconomyResponse response = econ.withdrawPlayer(player, charge);
                                if(response.transactionSuccess())
                                {
                                    for(ItemStack inven : inventory.getContents())
                                    {
                                        if (inven != null)
                                        {
                                            Material mat = inven.getType();
                                            if (mat.equals(Material.DIAMOND_BOOTS) || mat.equals(Material.DIAMOND_CHESTPLATE) || mat.equals(Material.DIAMOND_HELMET) || mat.equals(Material.DIAMOND_LEGGINGS) || mat.equals(Material.DIAMOND_AXE) || mat.equals(Material.DIAMOND_HOE) || mat.equals(Material.DIAMOND_PICKAXE) || mat.equals(Material.DIAMOND_SPADE) || mat.equals(Material.DIAMOND_SWORD))
                                            {
                                                inven.setDurability((short) 0);
                                            }
                                        }
                                    }
                                    player.sendMessage(format(fixedAll.replaceAll("%price%", charge+"")));
                                    cooldown(player);
                                    return true;
                                }
                                else
                                {
                                    player.sendMessage(format(noMoney.replaceAll("%price%", charge+"")));
                                    return true;
                                }
                            }
                            else if (args[0].equalsIgnoreCase("all") && args[1].equalsIgnoreCase("chain"))
                            {
                                // chain matches only the four chainmail armour pieces, like
                                // leather matches only leather armour.
                                int number = 0;
                                Inventory inventory = player.getInventory();
                                for (ItemStack inven : inventory.getContents())
                                {
                                    if (inven != null)
                                    {
                                        Material mat = inven.getType();
                                        if (mat.equals(Material.CHAINMAIL_BOOTS) || mat.equals(Material.CHAINMAIL_CHESTPLATE) || mat.equals(Material.CHAINMAIL_HELMET) || mat.equals(Material.CHAINMAIL_LEGGINGS))
                                        {
                                            number++;
                                        }
                                    }
                                }
                                int newCharge = number*charge;
                                if(chargeItem)
                                {
                                    EconomyResponse response = econ.withdrawPlayer(player, charge*number);
                                    if(response.transactionSuccess())
                                    {
                                        for (ItemStack inven : inventory.getContents())
                                        {
                                            if (inven != null)
                                            {
                                                Material mat = inven.getType();
                                                if (mat.equals(Material.CHAINMAIL_BOOTS) || mat.equals(Material.CHAINMAIL_CHESTPLATE) || mat.equals(Material.CHAINMAIL_HELMET) || mat.equals(Material.CHAINMAIL_LEGGINGS))
                                                {
                                                    inven.setDurability((short) 0);
                                                }
                                            }
                                        }
                                        player.sendMessage(format(fixedAll.replaceAll("%price%", newCharge+"")));
                                        cooldown(player);
                                        return true;
                                    }
                                    else
                                    {
                                        player.sendMessage(format(noMoney.replaceAll("%price%", newCharge+"")));
                                        return true;
                                    }
                                }
                                EconomyResponse response = econ.withdrawPlayer(player, charge);
                                if(response.transactionSuccess())
                                {
                                    for (ItemStack inven : inventory.getContents())
                                    {
                                        if (inven != null)
                                        {
                                            Material mat = inven.getType();
                                            if (mat.equals(Material.CHAINMAIL_BOOTS) || mat.equals(Material.CHAINMAIL_CHESTPLATE) || mat.equals(Material.CHAINMAIL_HELMET) || mat.equals(Material.CHAINMAIL_LEGGINGS))
                                            {
                                                inven.setDurability((short) 0);
                                            }
                                        }
                                    }
                                    player.sendMessage(format(fixedAll.replaceAll("%price%", charge+"")));
                                    cooldown(player);
                                    return true;
                                }
                                else
                                {
                                    player.sendMessage(format(noMoney.replaceAll("%price%", charge+"")));
                                    return true;
                                }
                            }
                            else if (args[0].equalsIgnoreCase("all") && args[1].equalsIgnoreCase("armour"))
                            {
                                // armour matches all twenty armour pieces across leather,
                                // chainmail, gold, iron and diamond, but no tools or weapons.
                                int number = 0;
                                Inventory inventory = player.getInventory();
                                for (ItemStack inven : inventory.getContents())
                                {
                                    if (inven != null)
                                    {
                                        Material mat = inven.getType();
                                        if (mat.equals(Material.CHAINMAIL_BOOTS) || mat.equals(Material.CHAINMAIL_CHESTPLATE) || mat.equals(Material.CHAINMAIL_HELMET) || mat.equals(Material.CHAINMAIL_LEGGINGS) || mat.equals(Material.GOLD_BOOTS) || mat.equals(Material.GOLD_CHESTPLATE) || mat.equals(Material.GOLD_HELMET) || mat.equals(Material.GOLD_LEGGINGS) || mat.equals(Material.IRON_BOOTS) || mat.equals(Material.IRON_CHESTPLATE) || mat.equals(Material.IRON_HELMET) || mat.equals(Material.IRON_LEGGINGS) || mat.equals(Material.DIAMOND_BOOTS) || mat.equals(Material.DIAMOND_CHESTPLATE) || mat.equals(Material.DIAMOND_HELMET) || mat.equals(Material.DIAMOND_LEGGINGS) || mat.equals(Material.LEATHER_BOOTS) || mat.equals(Material.LEATHER_CHESTPLATE) || mat.equals(Material.LEATHER_HELMET) || mat.equals(Material.LEATHER_LEGGINGS))
                                        {
                                            number++;
                                        }
                                    }
                                }
                                // For example, a full iron set plus diamond boots at a charge of 5
                                // gives 25 under charge-per-item.
                                int newCharge = number*charge;
                                if(chargeItem)
                                {
                                    EconomyResponse response = econ.withdrawPlayer(player, charge*number);
                                    if(response.transactionSuccess())
                                    {
                                        for (ItemStack inven : inventory.getContents())
                                        {
                                            if (inven != null)
                                            {
                                                Material mat = inven.getType();
                                                if (mat.equals(Material.CHAINMAIL_BOOTS) || mat.equals(Material.CHAINMAIL_CHESTPLATE) || mat.equals(Material.CHAINMAIL_HELMET) || mat.equals(Material.CHAINMAIL_LEGGINGS) || mat.equals(Material.GOLD_BOOTS) || mat.equals(Material.GOLD_CHESTPLATE) || mat.equals(Material.GOLD_HELMET) || mat.equals(Material.GOLD_LEGGINGS) || mat.equals(Material.IRON_BOOTS) || mat.equals(Material.IRON_CHESTPLATE) || mat.equals(Material.IRON_HELMET) || mat.equals(Material.IRON_LEGGINGS) || mat.equals(Material.DIAMOND_BOOTS) || mat.equals(Material.DIAMOND_CHESTPLATE) || mat.equals(Material.DIAMOND_HELMET) || mat.equals(Material.DIAMOND_LEGGINGS) || mat.equals(Material.LEATHER_BOOTS) || mat.equals(Material.LEATHER_CHESTPLATE) || mat.equals(Material.LEATHER_HELMET) || mat.equals(Material.LEATHER_LEGGINGS))
                                                {
                                                    inven.setDurability((short) 0);
                                                }
                                            }
                                        }
                                        player.sendMessage(format(fixedAll.replaceAll("%price%", newCharge+"")));
                                        cooldown(player);
                                        return true;
                                    }
                                    else
                                    {
                                        player.sendMessage(format(noMoney.replaceAll("%price%", newCharge+"")));
                                        return true;
                                    }
                                }
                                EconomyResponse response = econ.withdrawPlayer(player, charge);
                                if(response.transactionSuccess())
                                {
                                    for(ItemStack inven : inventory.getContents())
                                    {
                                        if (inven != null)
                                        {
                                            Material mat = inven.getType();
                                            if (mat.equals(Material.CHAINMAIL_BOOTS) || mat.equals(Material.CHAINMAIL_CHESTPLATE) || mat.equals(Material.CHAINMAIL_HELMET) || mat.equals(Material.CHAINMAIL_LEGGINGS) || mat.equals(Material.GOLD_BOOTS) || mat.equals(Material.GOLD_CHESTPLATE) || mat.equals(Material.GOLD_HELMET) || mat.equals(Material.GOLD_LEGGINGS) || mat.equals(Material.IRON_BOOTS) || mat.equals(Material.IRON_CHESTPLATE) || mat.equals(Material.IRON_HELMET) || mat.equals(Material.IRON_LEGGINGS) || mat.equals(Material.DIAMOND_BOOTS) || mat.equals(Material.DIAMOND_CHESTPLATE) || mat.equals(Material.DIAMOND_HELMET) || mat.equals(Material.DIAMOND_LEGGINGS) || mat.equals(Material.LEATHER_BOOTS) || mat.equals(Material.LEATHER_CHESTPLATE) || mat.equals(Material.LEATHER_HELMET) || mat.equals(Material.LEATHER_LEGGINGS))
                                            {
                                                inven.setDurability((short) 0);
                                            }
                                        }
                                    }
                                    player.sendMessage(format(fixedAll.replaceAll("%price%", charge+"")));
                                    cooldown(player);
                                    return true;
                                }
                                else
                                {
                                    player.sendMessage(format(noMoney.replaceAll("%price%", charge+"")));
                                    return true;
                                }
                            }
                            else if (args[0].equalsIgnoreCase("all") && args[1].equalsIgnoreCase("tools"))
                            {
                                // tools matches twenty-five materials: axe, hoe, pickaxe and spade
                                // in all five tiers, plus the five swords. Shears, fishing rod,
                                // carrot on a stick, flint and steel and bow are not included, so
                                // only hand, bare cfix and plain all repair them.
                                int number = 0;
                                Inventory inventory = player.getInventory();
                                for (ItemStack inven : inventory.getContents())
                                {
                                    if (inven != null)
                                    {
                                        Material mat = inven.getType();
                                        // Counting list for tools. The two repair loops below must
                                        // match it, entry for entry.
                                        if (mat.equals(Material.STONE_AXE) || mat.equals(Material.STONE_HOE) || mat.equals(Material.STONE_PICKAXE) || mat.equals(Material.STONE_SPADE) || mat.equals(Material.GOLD_AXE) || mat.equals(Material.GOLD_HOE) || mat.equals(Material.GOLD_PICKAXE) || mat.equals(Material.GOLD_SPADE) || mat.equals(Material.IRON_AXE) || mat.equals(Material.IRON_HOE) || mat.equals(Material.IRON_PICKAXE) || mat.equals(Material.IRON_SPADE) || mat.equals(Material.DIAMOND_AXE) || mat.equals(Material.DIAMOND_HOE) || mat.equals(Material.DIAMOND_PICKAXE) || mat.equals(Material.DIAMOND_SPADE) || mat.equals(Material.WOOD_AXE) || mat.equals(Material.WOOD_HOE) || mat.equals(Material.WOOD_PICKAXE) || mat.equals(Material.WOOD_SPADE)  || mat.equals(Material.DIAMOND_SWORD) || mat.equals(Material.WOOD_SWORD) || mat.equals(Material.IRON_SWORD) || mat.equals(Material.GOLD_SWORD) || mat.equals(Material.STONE_SWORD))
                                        {
                                            number++;
                                        }
                                    }
                                }
                                int newCharge = number*charge;
                                if(chargeItem)
                                {
                                    EconomyResponse response = econ.withdrawPlayer(player, charge*number);
                                    if(response.transactionSuccess())
                                    {
                                        for (ItemStack inven : inventory.getContents())
                                        {
                                            if (inven != null)
                                            {
                                                Material mat = inven.getType();
                                                if (mat.equals(Material.STONE_AXE) || mat.equals(Material.STONE_HOE) || mat.equals(Material.STONE_PICKAXE) || mat.equals(Material.STONE_SPADE) || mat.equals(Material.GOLD_AXE) || mat.equals(Material.GOLD_HOE) || mat.equals(Material.GOLD_PICKAXE) || mat.equals(Material.GOLD_SPADE) || mat.equals(Material.IRON_AXE) || mat.equals(Material.IRON_HOE) || mat.equals(Material.IRON_PICKAXE) || mat.equals(Material.IRON_SPADE) || mat.equals(Material.DIAMOND_AXE) || mat.equals(Material.DIAMOND_HOE) || mat.equals(Material.DIAMOND_PICKAXE) || mat.equals(Material.DIAMOND_SPADE) | mat.equals(Material.WOOD_AXE) || mat.equals(Material.WOOD_HOE) || mat.equals(Material.WOOD_PICKAXE) || mat.equals(Material.WOOD_SPADE)  || mat.equals(Material.DIAMOND_SWORD) || mat.equals(Material.WOOD_SWORD) || mat.equals(Material.IRON_SWORD) || mat.equals(Material.GOLD_SWORD) || mat.equals(Material.STONE_SWORD))
                                                {
                                                    inven.setDurability((short) 0);
                                                }
                                            }
                                        }
                                        player.sendMessage(format(fixedAll.replaceAll("%price%", newCharge+"")));
                                        cooldown(player);
                                    }
                                    else
                                    {
                                        player.sendMessage(format(noMoney.replaceAll("%price%", newCharge+"")));
                                    }
                                    // Unlike the other categories, this block returns once after
                                    // the if/else instead of in each branch. The result is the
                                    // same: true in both cases.
                                    return true;
                                }
                                // Flat rate for tools: one charge however many tools and swords
                                // matched.
                                EconomyResponse response = econ.withdrawPlayer(player, charge);
                                if(response.transactionSuccess())
                                {
                                    for(ItemStack inven : inventory.getContents())
                                    {
                                        if (inven != null)
                                        {
                                            Material mat = inven.getType();
                                            if (mat.equals(Material.STONE_AXE) || mat.equals(Material.STONE_HOE) || mat.equals(Material.STONE_PICKAXE) || mat.equals(Material.STONE_SPADE) || mat.equals(Material.GOLD_AXE) || mat.equals(Material.GOLD_HOE) || mat.equals(Material.GOLD_PICKAXE) || mat.equals(Material.GOLD_SPADE) || mat.equals(Material.IRON_AXE) || mat.equals(Material.IRON_HOE) || mat.equals(Material.IRON_PICKAXE) || mat.equals(Material.IRON_SPADE) || mat.equals(Material.DIAMOND_AXE) || mat.equals(Material.DIAMOND_HOE) || mat.equals(Material.DIAMOND_PICKAXE) || mat.equals(Material.DIAMOND_SPADE) || mat.equals(Material.WOOD_AXE) || mat.equals(Material.WOOD_HOE) || mat.equals(Material.WOOD_PICKAXE) || mat.equals(Material.WOOD_SPADE)  || mat.equals(Material.DIAMOND_SWORD) || mat.equals(Material.WOOD_SWORD) || mat.equals(Material.IRON_SWORD) || mat.equals(Material.GOLD_SWORD) || mat.equals(Material.STONE_SWORD))
                                            {
                                                inven.setDurability((short) 0);
                                            }
                                        }
                                    }
                                    player.sendMessage(format(fixedAll.replaceAll("%price%", charge+"")));
                                    cooldown(player);
                                    return true;
                                }
                                else
                                {
                                    player.sendMessage(format(noMoney.replaceAll("%price%", charge+"")));
                                    return true;
                                }
                            }
                            else
                            {
                                // Reached by any two-argument form whose first word is not all, or
                                // whose category is not leather, gold, iron, diamond, chain,
                                // armour or tools.
                                player.sendMessage(format(fixAllUsage));
                            }
                        }
                        else 
                        {
                            // All two-argument forms share the single cooldown list, so a recent
                            // hand or plain all repair also blocks these.
                            player.sendMessage(format(inCooldown));
                        }
                    }
                    else
                    {
                        // Sent when the player has customfix.fix but not customfix.fix.all and
                        // tries any two-argument form.
                        player.sendMessage(format(noPermission));
                    }
                }
                else
                {
                    // Three or more arguments fall here, after customfix.fix has been confirmed.
                    player.sendMessage(format(fixAllUsage));
                }
            }
            else
            {
                // The player lacks customfix.fix. No argument is examined and no cooldown is
                // checked.
                player.sendMessage(format(noPermission));
            }
          }
        }
        else
        {
            // Non-player senders, such as the console, get this line on standard output rather
            // than through the plugin logger.
            System.out.println("[Fix] You can only use commands from in-game!");
        }
        // Reached by every path that did not return earlier. Returning true stops the server from
        // echoing the usage text declared for the command.
        return true; 
   }
}
