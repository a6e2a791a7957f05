// Stand-in for Paper's API.
package org.bukkit.inventory;

import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {

    private final ItemMeta meta = new ItemMeta();

    public ItemStack(org.bukkit.Material type) {}

    /**
     * Returns the live meta; Paper returns a copy.
     */
    public ItemMeta getItemMeta() { return meta; }

    public void editMeta(java.util.function.Consumer<? super ItemMeta> edit) { edit.accept(meta); }
}
