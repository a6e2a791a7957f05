// Stand-in for Paper's API.
package org.bukkit.entity;

import io.papermc.paper.threadedregions.scheduler.EntityScheduler;

import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.inventory.Inventory;

public class Player implements org.bukkit.command.CommandSender {

    private final String name;
    private final Set<String> permissions;
    private Inventory openInventory;

    public Player(String name, Set<String> permissions) {
        this.name = name;
        this.permissions = permissions;
    }

    @Override public String getName() { return name; }

    public UUID getUniqueId() { return UUID.nameUUIDFromBytes(name.getBytes()); }

    public boolean isOnline() { return Bukkit.getPlayerExact(name) == this; }

    /**
     * Only nodes listed at join count here; Paper also applies permission defaults and operator
     * status.
     */
    public boolean hasPermission(String node) { return permissions.contains(node); }

    public World getWorld() { return new World(); }

    public Location getLocation() { return new Location(); }

    public EntityScheduler getScheduler() { return new EntityScheduler(this); }

    public void playSound(Location location, org.bukkit.Sound sound, float volume, float pitch) { print("sound: " + sound); }

    /**
     * Returns the inventory itself or null, where Paper returns an InventoryView.
     */
    public Inventory getOpenInventory() { return openInventory; }

    public void openInventory(Inventory inventory) {
        String slots = "inventory: " + plain(inventory.title()) + ":";
        for (int slot = 0; slot < inventory.items().length; slot++) if (inventory.items()[slot] != null) slots += " " + slot + "=" + plain(inventory.items()[slot].getItemMeta().displayName());
        print(slots);
        openInventory = inventory;
    }

    public void closeInventory() {
        if (openInventory == null) return;
        print("inventory closed");
        Bukkit.getPluginManager().callEvent(new org.bukkit.event.inventory.InventoryCloseEvent(this, openInventory));
        openInventory = null;
    }
}
