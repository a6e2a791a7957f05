// Stand-in for Paper's API.
package org.bukkit.event.inventory;

public record InventoryClickEvent(org.bukkit.entity.Player getWhoClicked, org.bukkit.inventory.Inventory getInventory, int getRawSlot) {

    /**
     * Ignored here, unlike Paper, which cancels the click.
     */
    public void setCancelled(boolean cancel) {}
}
