/*
 * Tick-based scheduling: global delayed or repeating tasks that return a cancel handle, and
 * per-audience tasks without one.
 */
package welrirex.platform;

public interface Scheduler {
    CancellableTask runLater(Runnable task, long ticks);

    CancellableTask runAtFixedRate(Runnable task, long initialTicks, long periodTicks);

    void runForAudience(Audience audience, Runnable task);

    void runForAudienceLater(Audience audience, Runnable task, long ticks);
}
