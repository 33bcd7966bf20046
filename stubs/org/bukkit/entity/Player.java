// Stand-in for the Bukkit API's Player, played by standin.StandInServer's players.
package org.bukkit.entity;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public interface Player extends OfflinePlayer, CommandSender {
    PlayerInventory getInventory();
}
