// Stand-in for Paper's API.
package io.papermc.paper.threadedregions.scheduler;

public final class ScheduledTask {

    boolean cancelled;

    public void cancel() { cancelled = true; }
}
