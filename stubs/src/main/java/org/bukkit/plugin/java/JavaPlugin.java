// Stand-in for org.bukkit.plugin.java.JavaPlugin of the Bukkit API, not the real one: a plugin's
// description, data folder, server and config.yml, set up before the subclass's fields are.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin
{
    // What create() hands to the plugin it is making. A server sets a plugin up before the
    // subclass's field initialisers run, so these are taken as this class's own fields are.
    private static PluginDescriptionFile nextDescription;
    private static File nextDataFolder;
    private static Server nextServer;

    private final PluginDescriptionFile description = nextDescription;
    private final File dataFolder = nextDataFolder;
    private final Server server = nextServer;
    private FileConfiguration config;
    private boolean enabled;

    // Makes the plugin's main class with its description, data folder and server.
    public static JavaPlugin create(Class<?> main, PluginDescriptionFile description, File dataFolder, Server server) throws ReflectiveOperationException
    {
        nextDescription = description;
        nextDataFolder = dataFolder;
        nextServer = server;
        return (JavaPlugin) main.getDeclaredConstructor().newInstance();
    }

    // plugins/<name>/config.yml where it exists, with the config.yml in the plugin's jar for
    // every key that it lacks.
    public FileConfiguration getConfig()
    {
        if (config == null)
        {
            try (Reader bundled = new InputStreamReader(getClass().getClassLoader().getResourceAsStream("config.yml"), StandardCharsets.UTF_8))
            {
                config = YamlConfiguration.loadConfiguration(bundled);
                File file = new File(dataFolder, "config.yml");
                if (file.exists())
                {
                    try (Reader edited = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))
                    {
                        FileConfiguration defaults = config;
                        config = YamlConfiguration.loadConfiguration(edited);
                        config.setDefaults(defaults);
                    }
                }
            }
            catch (IOException e)
            {
                throw new UncheckedIOException(e);
            }
        }
        return config;
    }

    // Writes the bundled config.yml to the data folder only when no file is there.
    public void saveDefaultConfig()
    {
        File file = new File(dataFolder, "config.yml");
        if (!file.exists())
        {
            dataFolder.mkdirs();
            try (InputStream bundled = getClass().getClassLoader().getResourceAsStream("config.yml"))
            {
                Files.copy(bundled, file.toPath());
            }
            catch (IOException e)
            {
                throw new UncheckedIOException(e);
            }
        }
    }

    public PluginDescriptionFile getDescription()
    {
        return description;
    }

    public Server getServer()
    {
        return server;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    // Called by the server: turning a plugin on calls its onEnable().
    public final void setEnabled(boolean enabled)
    {
        if (this.enabled != enabled)
        {
            this.enabled = enabled;
            if (enabled)
            {
                onEnable();
            }
        }
    }

    public void onEnable()
    {
    }

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args)
    {
        return false;
    }
}
