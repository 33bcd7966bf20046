/*
 * Handles /treasury. Anyone may check the balance with status, while holders of
 * dynamiceconomy.admin can set the tax split and pay out or drain the treasury. Balance changes go
 * through TreasuryData, and payouts are announced with broadcastTreasuryChange.
 */
package com.zenlafen.dynamiceconomy.commands;

import com.zenlafen.dynamiceconomy.DynamicEconomy;

import java.util.Collection;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class TreasuryCommand implements CommandExecutor {
    private DynamicEconomy plugin;
    
    public TreasuryCommand(DynamicEconomy plugin) {
        this.plugin = plugin;
    }
    
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (args.length == 0) {
            sender.sendMessage("§cUsage: /treasury <status|view|setsplit|distribute|fund|reset>");
            return true;
        }
        
        switch (args[0].toLowerCase()) {
            case "status":
                sender.sendMessage("§aTreasury balance: ₳" + plugin.getTreasuryData().getBalance());
                break;
                
            case "view":
                if (!sender.hasPermission("dynamiceconomy.admin")) return false;
                // Gives the same output as status, but only to admins.
                sender.sendMessage("§aTreasury balance: ₳" + plugin.getTreasuryData().getBalance());
                break;
                
            case "setsplit":
                if (!sender.hasPermission("dynamiceconomy.admin")) return false;
                if (args.length < 2) return false;
                // A percentage that applyTax reads on each trade: a split of 50 sends half of
                // every tax to the treasury.
                plugin.getConfig().set("settings.treasury-split", Double.parseDouble(args[1]));
                plugin.saveConfig();
                sender.sendMessage("§aTreasury split set.");
                break;
                
            case "distribute":
                if (!sender.hasPermission("dynamiceconomy.admin")) return false;
                Collection<? extends Player> online = Bukkit.getOnlinePlayers();
                // Stops here before dividing, because the share is the balance split evenly over
                // the online players.
                if (online.isEmpty()) {
                    sender.sendMessage("§cNo players are online.");
                    return true;
                }
                double total = plugin.getTreasuryData().getBalance();
                // Example: a balance of 90 with 3 players online gives 30 each.
                double share = total / online.size();
                // The whole balance is withdrawn first and then paid out as equal deposits through
                // Vault.
                plugin.getTreasuryData().withdraw(total);
                for (Player player : online) {
                    plugin.getEconomy().depositPlayer(player, share);
                }
                // Broadcast after the withdrawal, so the announced total is the balance left over.
                plugin.broadcastTreasuryChange(total, false);
                sender.sendMessage(String.format("§aEach of %d players received ₳%.2f.", online.size(), share));
                break;
                
            case "fund":
                if (!sender.hasPermission("dynamiceconomy.admin")) return false;
                // Needs an amount and a reason; the reason in args[2] is only echoed back.
                if (args.length < 3) return false;
                double amount = Double.parseDouble(args[1]);
                // When withdraw returns false nothing is broadcast, and the sender is told the
                // current balance instead.
                if (!plugin.getTreasuryData().withdraw(amount)) {
                    sender.sendMessage("§cThe treasury holds only ₳" + plugin.getTreasuryData().getBalance() + ".");
                    return true;
                }
                plugin.broadcastTreasuryChange(amount, false);
                sender.sendMessage("§aFunds withdrawn for: " + args[2]);
                break;
                
            case "reset":
                if (!sender.hasPermission("dynamiceconomy.admin")) return false;
                // Withdraws the whole balance with no payout and no broadcast.
                plugin.getTreasuryData().withdraw(plugin.getTreasuryData().getBalance());
                sender.sendMessage("§aTreasury reset.");
                break;
                
            default:
                return false;
        }
        
        return true;
    }
}
