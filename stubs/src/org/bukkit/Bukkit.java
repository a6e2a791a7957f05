// Stand-in for Paper's API.
package org.bukkit;

import io.papermc.paper.threadedregions.scheduler.GlobalRegionScheduler;

import java.io.File;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.PluginManager;

public final class Bukkit {

    public static final java.util.Map<String, Player> PLAYERS = new java.util.LinkedHashMap<>();
    private static File worldContainer;
    private static PluginManager pluginManager;
    private static GlobalRegionScheduler scheduler;

    public static void start(File folder) {
        PLAYERS.clear();
        worldContainer = folder;
        pluginManager = new PluginManager();
        scheduler = new GlobalRegionScheduler();
    }

    public static File getWorldContainer() { return worldContainer; }

    public static java.util.Collection<Player> getOnlinePlayers() { return PLAYERS.values(); }

    public static Player getPlayer(java.util.UUID id) {
        return PLAYERS.values().stream().filter(player -> player.getUniqueId().equals(id)).findFirst().orElse(null);
    }

    public static Player getPlayerExact(String name) { return PLAYERS.get(name); }

    public static PluginManager getPluginManager() { return pluginManager; }

    public static GlobalRegionScheduler getGlobalRegionScheduler() { return scheduler; }

    /**
     * The owner is dropped, while Bukkit keeps it as the holder. Bukkit also rejects a size that
     * is not a multiple of nine; this does not check.
     */
    public static Inventory createInventory(org.bukkit.inventory.InventoryHolder owner, int size, net.kyori.adventure.text.Component title) { return new Inventory(new org.bukkit.inventory.ItemStack[size], title); }
}
