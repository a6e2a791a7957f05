// Stand-in for Paper's API.
package io.papermc.paper.threadedregions.scheduler;

import java.util.function.Consumer;

import org.bukkit.plugin.Plugin;

public record EntityScheduler(org.bukkit.entity.Player player) {

    public void run(Plugin plugin, Consumer<ScheduledTask> task, Runnable retired) { runDelayed(plugin, task, retired, 1); }

    /**
     * Ignores retired, which Paper runs instead when the entity is gone.
     */
    public void runDelayed(Plugin plugin, Consumer<ScheduledTask> task, Runnable retired, long delay) {
        org.bukkit.Bukkit.getGlobalRegionScheduler().runDelayed(plugin, handle -> {
            if (player.isOnline()) task.accept(handle);
        }, delay);
    }
}
