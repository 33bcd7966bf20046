/*
 * Handles /economy. The first argument picks a subcommand for quoting, trading or charting, or,
 * for holders of dynamiceconomy.admin, for changing prices and settings. Trades move money through
 * the Vault economy and pass tax through the plugin's applyTax. They then nudge the item's price
 * with adjustPrice, so a buy raises it and a sell lowers it. Returning false makes Bukkit show the
 * command's usage; this answers missing arguments, non-player senders on trades and missing
 * permissions.
 */
package com.zenlafen.dynamiceconomy.commands;

import com.zenlafen.dynamiceconomy.DynamicEconomy;
import com.zenlafen.dynamiceconomy.ItemData;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class EconomyCommand implements CommandExecutor {
    private DynamicEconomy plugin;
    
    public EconomyCommand(DynamicEconomy plugin) {
        this.plugin = plugin;
    }
    
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (args.length == 0) {
            sender.sendMessage("§cUsage: /economy <price|buy|sell|chart|top|reset|setprice|setvolatility|reload|stats|settax>");
            return true;
        }
        
        // Subcommands are matched in lower case, while getItemData upper-cases item names on its
        // own.
        switch (args[0].toLowerCase()) {
            case "price":
                if (args.length < 2) return false;
                ItemData itemData = plugin.getItemData(args[1]);
                if (itemData == null) {
                    sender.sendMessage("§cItem not found.");
                    return true;
                }
                sender.sendMessage("§aPrice of " + itemData.getItem() + ": ₳" + itemData.getCurrentPrice());
                break;
                
            case "buy":
                if (!(sender instanceof Player)) return false;
                if (args.length < 3) return false;
                Player buyer = (Player) sender;
                ItemData buyData = plugin.getItemData(args[1]);
                if (buyData == null) {
                    sender.sendMessage("§cItem not found.");
                    return true;
                }
                // Tax is added on top of the value: price 10, amount 3 and buying-tax 5 give a
                // value of 30, tax of 1.5 and a cost of 31.5.
                int buyAmount = Integer.parseInt(args[2]);
                double buyValue = buyData.getCurrentPrice() * buyAmount;
                double buyCost = buyValue + plugin.getTax(true, buyValue);
                // Checked before any change, so a player who cannot pay loses nothing.
                if (!plugin.getEconomy().has(buyer, buyCost)) {
                    sender.sendMessage(String.format("§cYou cannot afford ₳%.2f.", buyCost));
                    return true;
                }
                plugin.getEconomy().withdrawPlayer(buyer, buyCost);
                // The buyer has already paid the tax inside buyCost; this call works out the same
                // tax from buyValue to deposit the treasury's share.
                plugin.applyTax(true, buyer.getUniqueId(), buyValue);
                // getItem holds a Material name, because loadItemData keys items by
                // Material.name(), so valueOf maps it back.
                buyer.getInventory().addItem(new ItemStack(Material.valueOf(buyData.getItem()), buyAmount));
                // The price moves after the trade, so this purchase was charged the old price.
                buyData.adjustPrice(false);
                sender.sendMessage(String.format("§aBought %d %s for ₳%.2f.", buyAmount, buyData.getItem(), buyCost));
                break;
                
            case "sell":
                if (!(sender instanceof Player)) return false;
                if (args.length < 3) return false;
                Player seller = (Player) sender;
                ItemData sellData = plugin.getItemData(args[1]);
                if (sellData == null) {
                    sender.sendMessage("§cItem not found.");
                    return true;
                }
                int sellAmount = Integer.parseInt(args[2]);
                Material sellMaterial = Material.valueOf(sellData.getItem());
                // Items are removed only once contains confirms the player holds at least the
                // requested amount.
                if (!seller.getInventory().contains(sellMaterial, sellAmount)) {
                    sender.sendMessage("§cYou do not have " + sellAmount + " " + sellData.getItem() + ".");
                    return true;
                }
                seller.getInventory().removeItem(new ItemStack(sellMaterial, sellAmount));
                double sellValue = sellData.getCurrentPrice() * sellAmount;
                // Tax comes out of the proceeds: a value of 30 with selling-tax 10 pays out 27.
                double sellPaid = sellValue - plugin.applyTax(false, seller.getUniqueId(), sellValue);
                plugin.getEconomy().depositPlayer(seller, sellPaid);
                sellData.adjustPrice(true);
                sender.sendMessage(String.format("§aSold %d %s for ₳%.2f.", sellAmount, sellData.getItem(), sellPaid));
                break;
                
            case "chart":
                if (args.length < 2) return false;
                ItemData chartData = plugin.getItemData(args[1]);
                if (chartData == null) {
                    sender.sendMessage("§cItem not found.");
                    return true;
                }
                // A bar of 20 marks, filled as far as the price stands from min to max.
                int filled = (int) Math.round(20 * (chartData.getCurrentPrice() - chartData.getMinPrice())
                    / (chartData.getMaxPrice() - chartData.getMinPrice()));
                // Example: min 5, max 20 and price 12.5 fill round(20 * 7.5 / 15) = 10 marks and
                // leave 10 dashes.
                sender.sendMessage("§a" + chartData.getItem() + " [" + "|".repeat(filled) + "-".repeat(20 - filled) + "] ₳"
                    + chartData.getCurrentPrice() + " (₳" + chartData.getMinPrice() + " - ₳" + chartData.getMaxPrice() + ")");
                break;
                
            case "top":
                // Looks up every material, sorts by current price from highest down and keeps the
                // first ten.
                List<ItemData> top = Arrays.stream(Material.values()).map(material -> plugin.getItemData(material.name()))
                    .sorted(Comparator.comparingDouble(ItemData::getCurrentPrice).reversed()).limit(10).collect(Collectors.toList());
                for (int i = 0; i < top.size(); i++) {
                    sender.sendMessage("§a" + (i + 1) + ". " + top.get(i).getItem() + ": ₳" + top.get(i).getCurrentPrice());
                }
                break;
                
            case "reset":
                if (!sender.hasPermission("dynamiceconomy.admin")) return false;
                if (args.length < 2) return false;
                ItemData resetData = plugin.getItemData(args[1]);
                if (resetData != null) {
                    // Goes through setCurrentPrice, so the base price is clamped to the band and
                    // saved.
                    resetData.setCurrentPrice(resetData.getBasePrice());
                    sender.sendMessage("§aPrice reset.");
                }
                break;
                
            case "setprice":
                if (!sender.hasPermission("dynamiceconomy.admin")) return false;
                if (args.length < 3) return false;
                ItemData setData = plugin.getItemData(args[1]);
                if (setData != null) {
                    // The typed price is clamped to the item's min and max before it is stored.
                    setData.setCurrentPrice(Double.parseDouble(args[2]));
                    sender.sendMessage("§aPrice set.");
                }
                break;
                
            case "setvolatility":
                if (!sender.hasPermission("dynamiceconomy.admin")) return false;
                if (args.length < 3) return false;
                ItemData volData = plugin.getItemData(args[1]);
                if (volData != null) {
                    volData.setVolatility(Double.parseDouble(args[2]));
                    sender.sendMessage("§aVolatility set.");
                }
                break;
                
            case "reload":
                if (!sender.hasPermission("dynamiceconomy.admin")) return false;
                plugin.reloadConfig();
                // Rebuilds every item record from the fresh config; current prices carry over
                // because loadItemData reads them from EconomyData.
                plugin.loadItemData();
                sender.sendMessage("§aConfig reloaded.");
                break;
                
            case "stats":
                if (!sender.hasPermission("dynamiceconomy.admin")) return false;
                int above = 0, below = 0;
                for (Material material : Material.values()) {
                    ItemData statData = plugin.getItemData(material.name());
                    // Items priced exactly at base count toward neither total.
                    if (statData.getCurrentPrice() > statData.getBasePrice()) above++;
                    if (statData.getCurrentPrice() < statData.getBasePrice()) below++;
                }
                sender.sendMessage("§aItems priced: " + Material.values().length + ", above base: " + above + ", below base: " + below);
                sender.sendMessage("§aTreasury balance: ₳" + plugin.getTreasuryData().getBalance()
                    + ", transactions logged: " + plugin.getTreasuryData().getTransactions().size());
                break;
                
            case "settax":
                if (!sender.hasPermission("dynamiceconomy.admin")) return false;
                if (args.length < 2) return false;
                // Writes the setting that the tax placeholder shows; trade taxes read buying-tax
                // and selling-tax instead.
                plugin.getConfig().set("settings.tax-percentage", Double.parseDouble(args[1]));
                plugin.saveConfig();
                sender.sendMessage("§aTax percentage set.");
                break;
                
            default:
                return false;
        }
        
        return true;
    }
}
