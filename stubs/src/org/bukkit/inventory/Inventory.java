// Stand-in for Paper's API.
package org.bukkit.inventory;

public record Inventory(ItemStack[] items, net.kyori.adventure.text.Component title) {

    public void setItem(int index, ItemStack item) { items[index] = item; }

    public void clear() { java.util.Arrays.fill(items, null); }
}
