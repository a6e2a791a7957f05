/*
 * Handle for scheduled work; SceneScheduler stops its repeating timers through it.
 */
package welrirex.platform;

@FunctionalInterface
public interface CancellableTask {
    void cancel();
}
