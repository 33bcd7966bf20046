/*
 * Binds the plugin to the Vault economy, builds a price record for each material from config and
 * saved data, and wires up the command executors, trade listener, optional PlaceholderAPI
 * expansion and price-decay task. It also owns the tax maths the commands call: getTax prices a
 * trade, and applyTax also sends the treasury's share into TreasuryData and may announce it. Item
 * records live in itemDataMap, keyed by upper-case material name. The static instance lets code
 * without a reference reach the running plugin.
 */
package com.zenlafen.dynamiceconomy;

import com.zenlafen.dynamiceconomy.commands.EconomyCommand;
import com.zenlafen.dynamiceconomy.commands.TreasuryCommand;
import com.zenlafen.dynamiceconomy.data.EconomyData;
import com.zenlafen.dynamiceconomy.data.TreasuryData;
import com.zenlafen.dynamiceconomy.listeners.TradeListener;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class DynamicEconomy extends JavaPlugin {
    private static DynamicEconomy instance;
    private Economy econ;
    private EconomyData economyData;
    private TreasuryData treasuryData;
    /**
     * Keyed by Material.name(), such as DIAMOND, and filled by loadItemData with one entry per
     * material.
     */
    private Map<String, ItemData> itemDataMap;
    
    @Override
    public void onEnable() {
        instance = this;
        // Writes the bundled config only when none exists yet, so the getConfig reads below find
        // the shipped defaults.
        saveDefaultConfig();
        
        if (!setupEconomy()) {
            getLogger().severe("Vault economy not found! Disabling plugin.");
            getServer().getPluginManager().disablePlugin(this);
            return;
        }
        
        // EconomyData must exist before loadItemData, which reads saved prices from it and,
        // through ItemData.saveCurrentPrice, writes new ones back.
        economyData = new EconomyData(this);
        treasuryData = new TreasuryData(this);
        itemDataMap = new HashMap<>();
        
        loadItemData();
        
        getCommand("economy").setExecutor(new EconomyCommand(this));
        getCommand("treasury").setExecutor(new TreasuryCommand(this));
        
        getServer().getPluginManager().registerEvents(new TradeListener(this), this);
        
        // The expansion subclasses a PlaceholderAPI type, so it is registered only when that
        // plugin is loaded.
        if (Bukkit.getPluginManager().getPlugin("PlaceholderAPI") != null) {
            new EconomyPlaceholder(this).register();
        }
        
        startPriceDecayTask();
        
        getLogger().info("Dynamic Economy enabled!");
    }
    
    @Override
    public void onDisable() {
        // Nothing to save when onEnable stopped early for want of Vault.
        if (economyData == null) return;
        economyData.saveData();
        treasuryData.saveData();
        getLogger().info("Dynamic Economy disabled!");
    }
    
    /**
     * Succeeds only when the Vault plugin is present and an Economy service is registered; econ
     * then carries every money move.
     */
    private boolean setupEconomy() {
        if (getServer().getPluginManager().getPlugin("Vault") == null) {
            return false;
        }
        
        RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
        if (rsp == null) {
            return false;
        }
        
        econ = rsp.getProvider();
        return econ != null;
    }
    
    public Economy getEconomy() {
        return econ;
    }
    
    public EconomyData getEconomyData() {
        return economyData;
    }
    
    public TreasuryData getTreasuryData() {
        return treasuryData;
    }
    
    public static DynamicEconomy getInstance() {
        return instance;
    }
    
    /**
     * Limits come from items.<NAME> in config, or default to base 10, volatility 0.1 and range 5
     * to 20. The current price is the saved current-price when there is one, or else the base
     * price, which is then saved so the next load finds it. Calling this again, as reload does,
     * replaces each entry in place.
     */
    public void loadItemData() {
        for (Material material : Material.values()) {
            String key = material.name();
            
            double basePrice, volatility, minPrice, maxPrice;
            
            if (getConfig().contains("items." + key)) {
                basePrice = getConfig().getDouble("items." + key + ".base-price");
                volatility = getConfig().getDouble("items." + key + ".volatility");
                minPrice = getConfig().getDouble("items." + key + ".min-price");
                maxPrice = getConfig().getDouble("items." + key + ".max-price");
            } else {
                basePrice = 10.0;
                volatility = 0.1;
                minPrice = 5.0;
                maxPrice = 20.0;
            }
            
            Map<String, Object> savedData = economyData.getItemData(key);
            double currentPrice;
            
            if (savedData != null && savedData.containsKey("current-price")) {
                currentPrice = (Double) savedData.get("current-price");
            } else {
                currentPrice = basePrice;
            }
            
            ItemData data = new ItemData(this, key, basePrice, currentPrice, volatility, minPrice, maxPrice);
            itemDataMap.put(key, data);
            
            if (savedData == null || !savedData.containsKey("current-price")) {
                data.saveCurrentPrice();
            }
        }
    }
    
    public ItemData getItemData(String item) {
        // Upper-cases the lookup, so input such as diamond finds DIAMOND; unknown names give null.
        return itemDataMap.get(item.toUpperCase());
    }
    
    public void broadcastTreasuryChange(double amount, boolean deposit) {
        // Callers change the balance first, so the message reports the new total.
        double total = treasuryData.getBalance();
        String message = String.format("§6[Economy] §f₳%.2f has been %s the Treasury! Total balance: ₳%.2f",
            amount, deposit ? "added to" : "withdrawn from", total);
        Bukkit.broadcastMessage(message);
    }
    
    private void startPriceDecayTask() {
        // The enabled flag and the rate are read once, when the plugin enables, and only then is
        // the task scheduled.
        if (!getConfig().getBoolean("settings.price-decay-enabled")) {
            return;
        }
        
        double decayRate = getConfig().getDouble("settings.price-decay-rate");
        
        // Every 1200 ticks, move each price a fraction of the way back toward its base price
        Bukkit.getScheduler().runTaskTimer(this, () -> {
            for (ItemData data : itemDataMap.values()) {
                double currentPrice = data.getCurrentPrice();
                double basePrice = data.getBasePrice();
                
                // Example: current 20, base 10 and rate 0.1 give 20 + (10 - 20) * 0.1 = 19; the
                // clamp keeps the result within min and max, and setCurrentPrice saves it.
                double newPrice = currentPrice + (basePrice - currentPrice) * decayRate;
                data.setCurrentPrice(Math.max(data.getMinPrice(), Math.min(data.getMaxPrice(), newPrice)));
            }
        }, 1200L, 1200L);
    }
    
    /**
     * Tax settings are percentages. For example, amount 100, buying-tax 5 and split 50 give tax 5,
     * of which 2.5 goes to the treasury. Nothing is deposited or broadcast unless the treasury
     * share is above zero. Returns the whole tax.
     */
    public double applyTax(boolean isBuying, UUID player, double amount) {
        double tax = getTax(isBuying, amount);
        
        double treasurySplit = getConfig().getDouble("settings.treasury-split") / 100.0;
        double treasuryAmount = tax * treasurySplit;
        
        if (treasuryAmount > 0) {
            treasuryData.deposit(treasuryAmount);
            if (getConfig().getBoolean("settings.broadcast-deposits")) {
                broadcastTreasuryChange(treasuryAmount, true);
            }
        }
        return tax;
    }
    
    /**
     * The tax on a trade of the given value, without paying it anywhere.
     */
    public double getTax(boolean isBuying, double amount) {
        // Settings are percentages: selling-tax 10 on an amount of 30 gives 30 * 0.10 = 3.
        double taxRate = getConfig().getDouble("settings." + (isBuying ? "buying" : "selling") + "-tax") / 100.0;
        return amount * taxRate;
    }
}
