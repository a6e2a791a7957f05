/*
 * A 54-slot chest menu for players. Scene names fill slots from 0 in config order, and slot 53
 * reloads the config. Each player's open menu is kept in sessions, so a click is handled only
 * inside the inventory that player was given, and closing it removes that entry. Clicking a scene
 * plays it for every online player. Clicking reload refills the same inventory from the new
 * config, and closeAllSessions closes every tracked player's view.
 */
package welrirex.paper.gui;

import welrirex.config.ConfigLoader;
import welrirex.config.schema.Config;
import welrirex.config.schema.Scene;
import welrirex.delivery.DeliveryService;
import welrirex.delivery.SceneRunner;
import welrirex.platform.Audience;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Supplier;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public final class BroadcastGUI implements Listener {

    private final Supplier<Config> config;
    private final DeliveryService delivery;
    private final SceneRunner sceneRunner;
    private final Supplier<ConfigLoader.LoadResult> reload;
    private final Path configFile;
    /**
     * One menu per player UUID; opening again replaces the earlier entry.
     */
    private final Map<UUID, Inventory> sessions = new java.util.concurrent.ConcurrentHashMap<>();

    public BroadcastGUI(Supplier<Config> config, DeliveryService delivery, SceneRunner sceneRunner,
                        Supplier<ConfigLoader.LoadResult> reload, Path configFile) {
        this.config = config;
        this.delivery = delivery;
        this.sceneRunner = sceneRunner;
        this.reload = reload;
        this.configFile = configFile;
    }

    public void open(Audience audience) {
        // No holder is set; the sessions map alone identifies this menu.
        Inventory inventory = Bukkit.createInventory(null, 54, Component.text("Broadcast scenes"));
        fill(inventory);
        sessions.put(audience.uuid(), inventory);
        Bukkit.getPlayer(audience.uuid()).openInventory(inventory);
    }

    @EventHandler
    public void onClick(InventoryClickEvent event) {
        Inventory inventory = sessions.get(event.getWhoClicked().getUniqueId());
        // The identity check leaves other inventories the player may have open untouched.
        if (inventory == null || event.getInventory() != inventory) return;
        // Cancelling stops items being taken from or placed into the menu.
        event.setCancelled(true);
        Config current = config.get();
        // A slot index maps to the scene at the same position in the current values order, which
        // is the order fill used.
        List<Scene> scenes = List.copyOf(current.scenes().values());
        int slot = event.getRawSlot();
        if (slot == 53) {
            ConfigLoader.LoadResult result = reload.get();
            // Refilled after the reload so the slots match whatever config the supplier now
            // returns. result.config() is only read when ok.
            fill(inventory);
            event.getWhoClicked().sendMessage(delivery.prefixed(result.ok() ? "Reloaded: " + result.config().scenes().size() + " scene(s)." : "Reload rejected; see the log."));
        } else if (slot >= 0 && slot < scenes.size()) {
            sceneRunner.playAll(scenes.get(slot), current);
            event.getWhoClicked().sendMessage(delivery.prefixed("Playing " + scenes.get(slot).name() + " for everyone."));
        }
    }

    @EventHandler
    public void onClose(InventoryCloseEvent event) { sessions.remove(event.getPlayer().getUniqueId(), event.getInventory()); }

    public void closeAllSessions() {
        // Iterates a copy because each close can remove its own entry through onClose.
        for (UUID uuid : List.copyOf(sessions.keySet())) Bukkit.getPlayer(uuid).closeInventory();
    }

    private void fill(Inventory inventory) {
        inventory.clear();
        int slot = 0;
        for (String name : config.get().scenes().keySet()) inventory.setItem(slot++, item(name));
        // The reload button is labelled with the config file's path.
        inventory.setItem(53, item("Reload " + configFile));
    }

    private static ItemStack item(String name) {
        ItemStack item = new ItemStack(Material.PAPER);
        item.editMeta(meta -> meta.displayName(Component.text(name)));
        return item;
    }
}
