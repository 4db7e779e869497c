// Stand-in for org.bukkit.plugin.PluginDescriptionFile of the Bukkit API, not the real one: what
// a plugin's plugin.yml says, read with SnakeYAML.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile
{
    private final String name;
    private final String version;
    private final String main;
    private final Set<String> commands;

    public PluginDescriptionFile(String name, String version, String main)
    {
        this.name = name;
        this.version = version;
        this.main = main;
        this.commands = Collections.emptySet();
    }

    @SuppressWarnings("unchecked")
    public PluginDescriptionFile(InputStream stream)
    {
        Map<String, Object> map = (Map<String, Object>) new Yaml().load(stream);
        name = String.valueOf(map.get("name"));
        version = String.valueOf(map.get("version"));
        main = String.valueOf(map.get("main"));
        Map<String, Object> named = (Map<String, Object>) map.get("commands");
        commands = named == null ? Collections.<String>emptySet() : named.keySet();
    }

    public String getName()
    {
        return name;
    }

    public String getVersion()
    {
        return version;
    }

    public String getMain()
    {
        return main;
    }

    // The names of the commands that plugin.yml gives this plugin.
    public Set<String> getCommands()
    {
        return commands;
    }
}
