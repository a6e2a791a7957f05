/*
 * Keeps one repeating timer for each interval-triggered scene of the applied config. apply cancels
 * the old timers before starting new ones, so repeated calls never stack timers. Each timer plays
 * its scene for all online players, taking the latest config from the supplier for message
 * prefixes.
 */
package welrirex.scheduler;

import welrirex.config.schema.Config;
import welrirex.config.schema.Scene;
import welrirex.config.schema.SceneTrigger;
import welrirex.delivery.SceneRunner;
import welrirex.platform.CancellableTask;
import welrirex.platform.Scheduler;

import java.util.List;
import java.util.function.Supplier;

public final class SceneScheduler {

    private final Scheduler scheduler;
    private final SceneRunner sceneRunner;
    private final Supplier<Config> config;
    /**
     * The timers started by the most recent apply.
     */
    private final List<CancellableTask> timers = new java.util.ArrayList<>();

    public SceneScheduler(Scheduler scheduler, SceneRunner sceneRunner, Supplier<Config> config) {
        this.scheduler = scheduler;
        this.sceneRunner = sceneRunner;
        this.config = config;
    }

    public void apply(Config applied) {
        cancelAll();
        for (Scene scene : applied.scenes().values()) {
            if (scene.trigger() instanceof SceneTrigger.Interval every) {
                // The first run comes one full period after apply; for example, ticks 600 plays at
                // 600, 1200 and so on. The Scene object is captured, so a scene removed from a
                // later config keeps playing until apply runs again.
                timers.add(scheduler.runAtFixedRate(() -> sceneRunner.playAll(scene, config.get()), every.ticks(), every.ticks()));
            }
        }
    }

    public void cancelAll() {
        timers.forEach(CancellableTask::cancel);
        timers.clear();
    }
}
