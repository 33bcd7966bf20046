/*
 * Holds one material's price band and current price. setCurrentPrice clamps the price to the band
 * and writes it to EconomyData straight away, and adjustPrice ends with a call to it.
 */
package com.zenlafen.dynamiceconomy;

import java.util.HashMap;
import java.util.Map;

public class ItemData {
    private String item;
    private double basePrice;
    private double currentPrice;
    private double volatility;
    private double minPrice;
    private double maxPrice;
    private DynamicEconomy plugin;
    
    public ItemData(DynamicEconomy plugin, String item, double basePrice, double currentPrice, double volatility, double minPrice, double maxPrice) {
        this.plugin = plugin;
        this.item = item;
        this.basePrice = basePrice;
        this.currentPrice = currentPrice;
        this.volatility = volatility;
        this.minPrice = minPrice;
        this.maxPrice = maxPrice;
    }
    
    public String getItem() {
        return item;
    }
    
    public double getCurrentPrice() {
        return currentPrice;
    }
    
    public double getBasePrice() {
        return basePrice;
    }
    
    public double getVolatility() {
        return volatility;
    }
    
    public double getMinPrice() {
        return minPrice;
    }
    
    public double getMaxPrice() {
        return maxPrice;
    }
    
    public void setCurrentPrice(double price) {
        // Example: with min 5 and max 20, a price of 23 is stored as 20 and a price of 3 as 5.
        this.currentPrice = Math.max(minPrice, Math.min(maxPrice, price));
        saveCurrentPrice();
    }
    
    public void setVolatility(double volatility) {
        // Only the in-memory value changes; saveCurrentPrice stores just current-price, and
        // loadItemData rebuilds volatility from config.
        this.volatility = volatility;
    }
    
    public void adjustPrice(boolean isSell) {
        // Sells read price-drop-multiplier and buys read price-rise-multiplier. With volatility
        // 0.1 and multiplier 2, a buy at price 10 moves it to 10.2.
        double multiplier = plugin.getConfig().getDouble("settings.price-" + (isSell ? "drop" : "rise") + "-multiplier");
        double adjustment = volatility * multiplier;
        
        if (isSell) {
            currentPrice -= adjustment;
        } else {
            currentPrice += adjustment;
        }
        
        setCurrentPrice(currentPrice);
    }
    
    /**
     * Package-private so that loadItemData can seed the stored price for items that have no saved
     * one.
     */
    void saveCurrentPrice() {
        Map<String, Object> data = new HashMap<>();
        data.put("current-price", currentPrice);
        plugin.getEconomyData().setItemData(item, data);
    }
}
