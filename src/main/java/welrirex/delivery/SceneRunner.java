/*
 * Plays a scene's steps for one player on that player's scheduler, each step at the running sum of
 * delays. Example: delays 0, 20, 0 run at ticks 0, 20 and 20, and the first goes through
 * runForAudience instead of a delayed call. playAll repeats this for each online player with the
 * same config snapshot.
 */
package welrirex.delivery;

import welrirex.config.schema.Config;
import welrirex.config.schema.Scene;
import welrirex.platform.Audience;
import welrirex.platform.Platform;
import welrirex.platform.Scheduler;

public record SceneRunner(Scheduler scheduler, DeliveryService delivery, Platform platform) {

    public void play(Scene scene, Config config, Audience audience) {
        long at = 0;
        for (Scene.Step step : scene.steps()) {
            at += step.delay();
            Runnable show = () -> delivery.deliver(step, config, audience);
            if (at == 0) scheduler.runForAudience(audience, show);
            else scheduler.runForAudienceLater(audience, show, at);
        }
    }

    public void playAll(Scene scene, Config config) { platform.forEachOnline(audience -> play(scene, config, audience)); }
}
