// Stand-in for org.bukkit.configuration.file.YamlConfiguration of the Bukkit API, not the real
// one: a configuration read from YAML with SnakeYAML.
package org.bukkit.configuration.file;

import java.io.Reader;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration
{
    public static YamlConfiguration loadConfiguration(Reader reader)
    {
        YamlConfiguration config = new YamlConfiguration();
        Map<?, ?> map = (Map<?, ?>) new Yaml().load(reader);
        if (map != null)
        {
            for (Map.Entry<?, ?> entry : map.entrySet())
            {
                config.values.put(String.valueOf(entry.getKey()), entry.getValue());
            }
        }
        return config;
    }
}
