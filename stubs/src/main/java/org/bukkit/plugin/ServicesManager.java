// Stand-in for org.bukkit.plugin.ServicesManager of the Bukkit API, not the real one.
package org.bukkit.plugin;

public interface ServicesManager
{
    // Null when no provider is registered for the service.
    <T> RegisteredServiceProvider<T> getRegistration(Class<T> service);

    <T> void register(Class<T> service, T provider, Plugin plugin, ServicePriority priority);
}
