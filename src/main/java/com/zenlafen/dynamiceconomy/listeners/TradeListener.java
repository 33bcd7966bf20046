/*
 * Listens for player interactions and, for the main-hand event only, looks up the plugin's item
 * data by the material name of the item held in the main hand. When an entry exists, it calls
 * adjustPrice(true) on it.
 */
package com.zenlafen.dynamiceconomy.listeners;

import com.zenlafen.dynamiceconomy.DynamicEconomy;
import com.zenlafen.dynamiceconomy.ItemData;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;

public class TradeListener implements Listener {
    private DynamicEconomy plugin;

    public TradeListener(DynamicEconomy plugin) {
        this.plugin = plugin;
    }

    /**
     * This fires once per hand; only the main hand's event adjusts the price.
     */
    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent event) {
        if (event.getHand() != EquipmentSlot.HAND) return;
        // The lookup key is the material's enum constant name, such as DIAMOND.
        ItemData itemData = plugin.getItemData(event.getPlayer().getInventory().getItemInMainHand().getType().name());
        if (itemData != null) {
            itemData.adjustPrice(true);
        }
    }
}
