package welrirex.paper;

import welrirex.platform.Audience;
import welrirex.platform.CancellableTask;
import welrirex.platform.Scheduler;

import io.papermc.paper.threadedregions.scheduler.ScheduledTask;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

/**
 * Bridge between the platform-agnostic {@link Scheduler} and Paper's
 * region-aware API.
 *
 * <p>Global work goes through {@code getGlobalRegionScheduler()}; work for a
 * specific audience goes through that player's own {@code getScheduler()},
 * falling back to the global region when the player cannot be resolved.
 * Delays and periods are clamped to at least one tick.
 */
public final class PaperScheduler implements Scheduler {

    private final Plugin plugin;

    /** Wraps the supplying plugin; all dispatch routes through it. */
    public PaperScheduler(Plugin plugin) {
        this.plugin = plugin;
    }

    /** Schedules {@code task} after {@code ticks} via the global region scheduler. */
    @Override
    public CancellableTask runLater(Runnable task, long ticks) {
        // Delays below one tick, including 0 and negatives, are raised to 1 because the region
        // schedulers require a positive delay.
        long delay = Math.max(1L, ticks);
        ScheduledTask scheduled = Bukkit.getGlobalRegionScheduler()
                .runDelayed(plugin, t -> task.run(), delay);
        // Only the cancel handle is exposed to callers; the Paper task object stays here.
        return scheduled::cancel;
    }

    /** Schedules a global repeating task via {@code runAtFixedRate}. */
    @Override
    public CancellableTask runAtFixedRate(Runnable task, long initialTicks, long periodTicks) {
        // Both the first run and the period are clamped; e.g. (0, 0) becomes first run after 1
        // tick, then every tick.
        long initial = Math.max(1L, initialTicks);
        long period = Math.max(1L, periodTicks);
        ScheduledTask scheduled = Bukkit.getGlobalRegionScheduler()
                .runAtFixedRate(plugin, t -> task.run(), initial, period);
        return scheduled::cancel;
    }

    /** Dispatches {@code task} onto the region that owns {@code audience}. */
    @Override
    public void runForAudience(Audience audience, Runnable task) {
        Player player = resolvePlayer(audience);
        if (player == null) {
            // When no player is found the task still runs, on the global region, so callers' work
            // is not dropped.
            Bukkit.getGlobalRegionScheduler().run(plugin, t -> task.run());
            return;
        }
        // The null retired callback means nothing runs if the player is removed before the task
        // executes.
        player.getScheduler().run(plugin, t -> task.run(), null);
    }

    /** Dispatches a delayed task onto the audience's region (global region if the player is gone). */
    @Override
    public void runForAudienceLater(Audience audience, Runnable task, long ticks) {
        long delay = Math.max(1L, ticks);
        Player player = resolvePlayer(audience);
        if (player == null) {
            Bukkit.getGlobalRegionScheduler().runDelayed(plugin, t -> task.run(), delay);
            return;
        }
        // Same as the immediate case: a player leaving before the delay ends drops the task
        // silently.
        player.getScheduler().runDelayed(plugin, t -> task.run(), null, delay);
    }

    private static Player resolvePlayer(Audience audience) {
        if (audience == null) return null;
        // The wrapped player is used directly; other audience types are looked up by UUID, which
        // returns null once they are offline.
        if (audience instanceof PaperAudience pa) return pa.handle();
        return Bukkit.getPlayer(audience.uuid());
    }
}
