// Stand-in for the Bukkit API's EquipmentSlot: a hand.
package org.bukkit.inventory;

public enum EquipmentSlot {
    HAND, OFF_HAND
}
