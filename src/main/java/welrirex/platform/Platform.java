/*
 * What the plugin needs from a server platform: its scheduler, online players, lookup by UUID or
 * name, data folder, logger, and flags for optional features.
 */
package welrirex.platform;

import java.util.Optional;
import java.util.UUID;

public interface Platform {
    Scheduler scheduler();

    int onlinePlayerCount();

    void forEachOnline(java.util.function.Consumer<Audience> action);

    Optional<Audience> audience(UUID uuid);

    Optional<Audience> audienceByName(String name);

    java.nio.file.Path dataDirectory();

    java.util.logging.Logger logger();

    boolean supportsWorldFilter();

    boolean supportsInventoryGui();

    String displayName();
}
