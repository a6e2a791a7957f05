// Stand-in for Paper's API.
package io.papermc.paper.threadedregions.scheduler;

import java.util.List;
import java.util.function.Consumer;

import org.bukkit.plugin.Plugin;

public final class GlobalRegionScheduler {

    private final java.util.Map<Long, List<Runnable>> queue = new java.util.HashMap<>();
    private long now;

    public void run(Plugin plugin, Consumer<ScheduledTask> task) { runDelayed(plugin, task, 1); }

    public ScheduledTask runDelayed(Plugin plugin, Consumer<ScheduledTask> task, long delay) { return runAtFixedRate(plugin, task, delay, 0); }

    /**
     * Paper rejects an initial delay or period below one tick; this accepts them, and a zero delay
     * never runs.
     */
    public ScheduledTask runAtFixedRate(Plugin plugin, Consumer<ScheduledTask> task, long initialDelay, long period) {
        return schedule(new ScheduledTask(), task, initialDelay, period);
    }

    private ScheduledTask schedule(ScheduledTask handle, Consumer<ScheduledTask> task, long delay, long period) {
        queue.computeIfAbsent(now + delay, tick -> new java.util.ArrayList<>()).add(() -> {
            if (handle.cancelled) return;
            task.accept(handle);
            if (period > 0) schedule(handle, task, period, period);
        });
        return handle;
    }

    public void tick() {
        queue.getOrDefault(++now, List.of()).forEach(Runnable::run);
        queue.remove(now);
    }
}
