package welrirex.paper;

import welrirex.config.schema.Config;
import welrirex.config.schema.Scene;
import welrirex.config.schema.SceneTrigger;
import welrirex.delivery.DeliveryService;
import welrirex.delivery.SceneRunner;
import welrirex.update.UpdateChecker;

import java.util.function.Supplier;

import net.kyori.adventure.text.Component;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * Fires {@link SceneTrigger.OnJoin} scenes for a specific player at the moment
 * they join the server, and shows pending update notices. On quit, hands the
 * player's UUID to {@link DeliveryService#onPlayerQuit} so per-player delivery
 * state can be dropped.
 */
public final class JoinListener implements Listener {

    private final Supplier<Config> configSupplier;
    private final SceneRunner sceneRunner;
    private final DeliveryService delivery;
    private final UpdateChecker updateChecker;

    /** Wires the listener with the live config supplier, the scene runner, the delivery service and the update checker. */
    public JoinListener(Supplier<Config> configSupplier, SceneRunner sceneRunner,
                        DeliveryService delivery, UpdateChecker updateChecker) {
        this.configSupplier = configSupplier;
        this.sceneRunner = sceneRunner;
        this.delivery = delivery;
        this.updateChecker = updateChecker;
    }

    /** Plays every {@link SceneTrigger.OnJoin} scene for the arriving player. */
    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        // The supplier reads the live config each join, so a reload takes effect for the next
        // player without re-registering this listener.
        Config config = configSupplier.get();
        // A missing config means no scenes and no update notice for this join.
        if (config == null) return;
        // One audience is built per join and reused for every scene and the update notice.
        PaperAudience audience = new PaperAudience(event.getPlayer());
        for (Scene scene : config.scenes().values()) {
            // Only join-triggered scenes fire here; scenes with other triggers are left to other
            // callers.
            if (scene.trigger() instanceof SceneTrigger.OnJoin) {
                sceneRunner.play(scene, config, audience);
            }
        }
        // The update notice comes after the join scenes are handed to the runner.
        notifyUpdate(event.getPlayer(), audience);
    }

    /**
     * Sends the update notification to the joining player when an update status
     * is present and the player holds the notify permission (everyone gets it
     * when no permission is configured).
     */
    private void notifyUpdate(Player player, PaperAudience audience) {
        if (updateChecker == null || updateChecker.status().isEmpty()) return;
        String perm = updateChecker.notifyPermission();
        // A null or blank permission means every player is notified; otherwise only holders of
        // that node.
        if (perm != null && !perm.isBlank() && !player.hasPermission(perm)) return;
        for (Component line : updateChecker.chatComponents()) audience.sendMessage(line);
    }

    /** Drops all delivery state owned by the quitting player. */
    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        // Delivery may be absent; then there is no per-player state to drop.
        if (delivery != null) {
            delivery.onPlayerQuit(event.getPlayer().getUniqueId());
        }
    }
}
