// Stand-in for org.bukkit.configuration.file.FileConfiguration of the Bukkit API, not the real
// one: top-level keys and their values, falling back key by key to a set of defaults.
package org.bukkit.configuration.file;

import java.util.HashMap;
import java.util.Map;

public abstract class FileConfiguration
{
    final Map<String, Object> values = new HashMap<>();
    private FileConfiguration defaults;

    // Keys missing here are read from the defaults.
    public void setDefaults(FileConfiguration defaults)
    {
        this.defaults = defaults;
    }

    Object get(String path)
    {
        if (values.containsKey(path) || defaults == null)
        {
            return values.get(path);
        }
        return defaults.get(path);
    }

    public boolean getBoolean(String path)
    {
        Object value = get(path);
        return value instanceof Boolean ? (Boolean) value : false;
    }

    public int getInt(String path)
    {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public String getString(String path)
    {
        Object value = get(path);
        return value == null ? null : value.toString();
    }
}
