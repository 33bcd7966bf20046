/*
 * Answers PlaceholderAPI requests under the dynamiceconomy identifier, reading live prices, tax
 * settings and the treasury balance from the plugin each time.
 */
package com.zenlafen.dynamiceconomy;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.entity.Player;

public class EconomyPlaceholder extends PlaceholderExpansion {
    private DynamicEconomy plugin;
    
    public EconomyPlaceholder(DynamicEconomy plugin) {
        this.plugin = plugin;
    }
    
    @Override
    public String getIdentifier() {
        return "dynamiceconomy";
    }
    
    @Override
    public String getAuthor() {
        return "ExampleAuthor";
    }
    
    @Override
    public String getVersion() {
        return "1.0.0";
    }
    
    @Override
    public String onPlaceholderRequest(Player player, String identifier) {
        if (identifier.startsWith("price_")) {
            // Drops the six-character price_ prefix, so price_diamond looks up DIAMOND; an unknown
            // item renders as 0.
            String item = identifier.substring(6);
            ItemData data = plugin.getItemData(item);
            return data != null ? String.valueOf(data.getCurrentPrice()) : "0";
        }
        
        if (identifier.equals("tax")) {
            // Reads settings.tax-percentage, the value /economy settax writes, not the buying or
            // selling rates.
            return String.valueOf(plugin.getConfig().getDouble("settings.tax-percentage"));
        }
        
        if (identifier.equals("buying_tax")) {
            return String.valueOf(plugin.getConfig().getDouble("settings.buying-tax"));
        }
        
        if (identifier.equals("selling_tax")) {
            return String.valueOf(plugin.getConfig().getDouble("settings.selling-tax"));
        }
        
        if (identifier.equals("treasury_balance")) {
            return String.valueOf(plugin.getTreasuryData().getBalance());
        }
        
        // Null tells PlaceholderAPI that this expansion does not handle the identifier.
        return null;
    }
}
