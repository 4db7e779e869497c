// Stand-in server, not a real Bukkit server: it loads each jar in plugins/ and calls it, offers a
// Vault plugin with a stand-in economy (unless started with --no-vault), runs scheduled tasks as
// time passes, and reads a console from standard input that gives items, permissions and money
// to players and types their commands.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.ServicePriority;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class StandInServer implements Server, PluginManager, ServicesManager, BukkitScheduler
{
    private final Logger log = Logger.getLogger("Minecraft");
    private final Map<String, Plugin> plugins = new LinkedHashMap<>();
    // Each command that a plugin.yml names, and its plugin.
    private final Map<String, Plugin> commands = new HashMap<>();
    private final Map<Class<?>, RegisteredServiceProvider<?>> services = new HashMap<>();
    private final Map<String, StandInPlayer> players = new HashMap<>();
    private final List<Task> tasks = new ArrayList<>();
    private long tick;
    private int lastTaskId;
    private StandInEconomy economy;

    private final CommandSender console = new CommandSender()
    {
        public void sendMessage(String message)
        {
            System.out.println(message);
        }

        public boolean hasPermission(String name)
        {
            return true;
        }

        public String getName()
        {
            return "CONSOLE";
        }
    };

    // A scheduled task and the tick at which it runs.
    private static class Task
    {
        final long due;
        final Runnable task;

        Task(long due, Runnable task)
        {
            this.due = due;
            this.task = task;
        }
    }

    public static void main(String[] args) throws Exception
    {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] %5$s%6$s%n");
        StandInServer server = new StandInServer(!Arrays.asList(args).contains("--no-vault"));
        File folder = new File("plugins");
        File[] jars = folder.listFiles();
        if (jars != null)
        {
            Arrays.sort(jars);
            for (File jar : jars)
            {
                if (jar.getName().endsWith(".jar"))
                {
                    URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, StandInServer.class.getClassLoader());
                    server.load(loader.findResource("plugin.yml"), loader, folder);
                }
            }
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null; line = in.readLine())
        {
            server.type(line);
        }
    }

    public StandInServer(boolean vault) throws ReflectiveOperationException
    {
        Bukkit.setServer(this);
        if (vault)
        {
            economy = (StandInEconomy) JavaPlugin.create(StandInEconomy.class, new PluginDescriptionFile("Vault", "1.0", StandInEconomy.class.getName()), new File("plugins", "Vault"), this);
            enable(economy);
        }
    }

    // Creates the main class that plugin.yml names, with its data folder in the plugins folder,
    // and enables it.
    public Plugin load(URL pluginYml, ClassLoader loader, File folder) throws Exception
    {
        PluginDescriptionFile description;
        try (InputStream in = pluginYml.openStream())
        {
            description = new PluginDescriptionFile(in);
        }
        JavaPlugin plugin = JavaPlugin.create(loader.loadClass(description.getMain()), description, new File(folder, description.getName()), this);
        for (String command : description.getCommands())
        {
            commands.put(command.toLowerCase(), plugin);
        }
        enable(plugin);
        return plugin;
    }

    private void enable(JavaPlugin plugin)
    {
        PluginDescriptionFile description = plugin.getDescription();
        plugins.put(description.getName(), plugin);
        log.info(String.format("[%s] Enabling %s v%s", description.getName(), description.getName(), description.getVersion()));
        plugin.setEnabled(true);
    }

    // One console line: give, perm, money, inv, wait, or a command typed by a player or the console.
    public void type(String line)
    {
        String[] words = line.trim().split("\\s+");
        try
        {
            if (words[0].startsWith("/"))
            {
                dispatch(console, line.trim().substring(1));
            }
            else if (words.length > 1 && words[1].startsWith("/"))
            {
                dispatch(player(words[0]), line.trim().substring(words[0].length()).trim().substring(1));
            }
            else if (words[0].equals("give") && (words.length == 3 || words.length == 4))
            {
                give(player(words[1]), Material.valueOf(words[2]), words.length == 4 ? Short.parseShort(words[3]) : 0);
            }
            else if (words[0].equals("perm") && words.length == 3)
            {
                player(words[1]).permissions.add(words[2]);
            }
            else if (words[0].equals("money") && words.length == 3 && economy != null)
            {
                economy.setBalance(player(words[1]), Double.parseDouble(words[2]));
            }
            else if (words[0].equals("inv") && words.length == 2)
            {
                inventory(player(words[1]));
            }
            else if (words[0].equals("wait") && words.length == 2)
            {
                pass(Math.round(Double.parseDouble(words[1]) * 20));
            }
            else if (!words[0].isEmpty())
            {
                System.out.println("Unknown line. Lines: give <player> <MATERIAL> [damage], perm <player> <node>, money <player> <amount> (not with --no-vault), inv <player>, wait <seconds>, [<player>] /<command> [args]");
            }
        }
        catch (IllegalArgumentException e)
        {
            System.out.println("Bad value: " + e.getMessage());
        }
    }

    private StandInPlayer player(String name)
    {
        if (!players.containsKey(name))
        {
            players.put(name, new StandInPlayer(name));
        }
        return players.get(name);
    }

    // The item goes into the first empty slot.
    private void give(StandInPlayer player, Material material, short damage)
    {
        for (int i = 0; i < player.slots.length; i++)
        {
            if (player.slots[i] == null)
            {
                player.slots[i] = new ItemStack(material);
                player.slots[i].setDurability(damage);
                return;
            }
        }
        System.out.println(player.getName() + "'s inventory is full");
    }

    private void inventory(StandInPlayer player)
    {
        for (int i = 0; i < player.slots.length; i++)
        {
            if (player.slots[i] != null)
            {
                System.out.println(player.getName() + " slot " + i + ": " + player.slots[i].getType() + " damage " + player.slots[i].getDurability());
            }
        }
        if (economy != null)
        {
            System.out.println(player.getName() + " balance: " + economy.getBalance(player));
        }
    }

    // The command goes to the plugin whose plugin.yml names it, with the word typed as label.
    private void dispatch(CommandSender sender, String command)
    {
        String[] words = command.split("\\s+");
        Plugin plugin = commands.get(words[0].toLowerCase());
        if (plugin == null)
        {
            sender.sendMessage("Unknown command: /" + words[0]);
        }
        else if (!plugin.isEnabled())
        {
            sender.sendMessage("Cannot execute command '" + words[0] + "' in plugin " + plugin.getDescription().getName() + " - plugin is disabled.");
        }
        else if (!plugin.onCommand(sender, new Command(words[0].toLowerCase())
            {
            }, words[0], Arrays.copyOfRange(words, 1, words.length)))
        {
            // As on a real server, a false return sends the command's usage line, by default /<name>.
            sender.sendMessage("/" + words[0].toLowerCase());
        }
    }

    // Lets ticks pass, running each task at the tick it falls due.
    private void pass(long ticks)
    {
        for (long end = tick + ticks; tick < end; )
        {
            tick++;
            for (Task task : new ArrayList<>(tasks))
            {
                if (task.due <= tick)
                {
                    tasks.remove(task);
                    task.task.run();
                }
            }
        }
    }

    /**
     * The plugin argument is ignored, so a disabled plugin can still schedule here, where Bukkit
     * throws for a task registered by a disabled plugin.
     */
    public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay)
    {
        tasks.add(new Task(tick + Math.max(delay, 1), task));
        return ++lastTaskId;
    }

    public Plugin getPlugin(String name)
    {
        return plugins.get(name);
    }

    /**
     * No onDisable runs here, and the plugin's scheduled tasks and registered services stay in
     * place, where Bukkit calls onDisable, cancels the plugin's tasks and unregisters its
     * services.
     */
    public void disablePlugin(Plugin plugin)
    {
        log.info(String.format("[%s] Disabling %s", plugin.getDescription().getName(), plugin.getDescription().getName()));
        ((JavaPlugin) plugin).setEnabled(false);
    }

    @SuppressWarnings("unchecked")
    public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service)
    {
        return (RegisteredServiceProvider<T>) services.get(service);
    }

    /**
     * The plugin and priority are ignored, and a second provider for the same service replaces the
     * first, where Bukkit keeps every provider and getRegistration returns the one of highest
     * priority.
     */
    public <T> void register(Class<T> service, T provider, Plugin plugin, ServicePriority priority)
    {
        services.put(service, new RegisteredServiceProvider<T>(provider));
    }

    public PluginManager getPluginManager()
    {
        return this;
    }

    public ServicesManager getServicesManager()
    {
        return this;
    }

    public BukkitScheduler getScheduler()
    {
        return this;
    }
}
