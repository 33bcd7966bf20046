// Stand-in for the Bukkit API's ServicesManager, played by standin.StandInServer.
package org.bukkit.plugin;

public interface ServicesManager {
    <T> RegisteredServiceProvider<T> getRegistration(Class<T> service);
}
