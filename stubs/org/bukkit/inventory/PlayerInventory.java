// Stand-in for the Bukkit API's PlayerInventory: a list of stacks, the first held in the main hand.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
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

    public boolean contains(Material material, int amount) {
        return stacks.stream().filter(stack -> stack.getType() == material).mapToInt(ItemStack::getAmount).sum() >= amount;
    }

    /** Takes the items from the first stacks of their type; returns what was not there, by argument. */
    public HashMap<Integer, ItemStack> removeItem(ItemStack... items) {
        HashMap<Integer, ItemStack> missing = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            int left = items[i].getAmount();
            for (Iterator<ItemStack> it = stacks.iterator(); it.hasNext() && left > 0; ) {
                ItemStack stack = it.next();
                if (stack.getType() == items[i].getType()) {
                    int taken = Math.min(left, stack.getAmount());
                    stack.setAmount(stack.getAmount() - taken);
                    left -= taken;
                    if (stack.getAmount() == 0) {
                        it.remove();
                    }
                }
            }
            if (left > 0) {
                missing.put(i, new ItemStack(items[i].getType(), left));
            }
        }
        return missing;
    }
}
