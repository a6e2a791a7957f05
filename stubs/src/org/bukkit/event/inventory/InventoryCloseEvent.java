// Stand-in for Paper's API.
package org.bukkit.event.inventory;

public record InventoryCloseEvent(org.bukkit.entity.Player getPlayer, org.bukkit.inventory.Inventory getInventory) {}
