// Stand-in for the Bukkit API's Server, played by standin.StandInServer.
package org.bukkit;

import java.util.Collection;

import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Holds only a handful of the methods Bukkit's Server declares.
 */
public interface Server {
    PluginManager getPluginManager();

    ServicesManager getServicesManager();

    BukkitScheduler getScheduler();

    int broadcastMessage(String message);

    PluginCommand getPluginCommand(String name);

    Collection<? extends Player> getOnlinePlayers();
}
