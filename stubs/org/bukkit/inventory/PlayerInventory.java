// Stand-in for the Bukkit API's PlayerInventory: a list of stacks, the first held in the main hand.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Material;

public class PlayerInventory {
    private final List<ItemStack> stacks = new ArrayList<>();

    public ItemStack getItemInMainHand() {
        return stacks.isEmpty() ? new ItemStack(Material.AIR, 0) : stacks.get(0);
    }

    /** Returns the stacks that did not fit: none, as this inventory has no size limit. */
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        for (ItemStack item : items) {
            stacks.add(new ItemStack(item.getType(), item.getAmount()));
        }
        return new HashMap<>();
    }
}
