/*
 * When enabled, fetches a plain version string from the configured URL on a background task. It
 * remembers the result only if that version is newer than the running one under module-version
 * ordering. status and chatComponents expose the newer version. notifyPermission passes through
 * the configured node, and shutdown cancels the pending check.
 */
package welrirex.update;

import welrirex.config.schema.Config;

import java.io.IOException;
import java.io.InputStream;
import java.lang.module.ModuleDescriptor.Version;
import java.net.URL;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.logging.Logger;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;

public final class UpdateChecker {

    private final String currentVersion;
    private final Config.UpdateConfig config;
    private final Logger logger;
    /**
     * Written by the background task; volatile so readers on other threads see it. null means no
     * newer version is known.
     */
    private volatile String newerVersion;
    private CompletableFuture<Void> check;

    private UpdateChecker(String currentVersion, Config.UpdateConfig config, Logger logger) {
        this.currentVersion = currentVersion;
        this.config = config;
        this.logger = logger;
    }

    public static UpdateChecker create(String currentVersion, Config.UpdateConfig config, Logger logger) {
        return new UpdateChecker(currentVersion, config, logger);
    }

    public void checkAsync() {
        // A disabled check or a blank URL skips the request, leaving status empty.
        if (!config.enabled() || config.url().isBlank()) return;
        check = CompletableFuture.runAsync(() -> {
            try (InputStream in = new URL(config.url()).openStream()) {
                // Decoded with the platform default charset and trimmed, so a trailing newline
                // does not break parsing.
                String latest = new String(in.readAllBytes()).trim();
                // Version.parse compares each part numerically, so 1.10.0 is newer than 1.9.0, and
                // an equal version is ignored. Text that does not parse throws
                // IllegalArgumentException, which is caught and logged below.
                if (Version.parse(latest).compareTo(Version.parse(currentVersion)) <= 0) return;
                newerVersion = latest;
                logger.info("Update available: " + latest + ", running " + currentVersion);
            } catch (IOException | IllegalArgumentException e) {
                logger.warning("Update check failed: " + e);
            }
        });
    }

    public Optional<String> status() { return Optional.ofNullable(newerVersion); }

    public String notifyPermission() { return config.notifyPermission(); }

    /**
     * Call this only when status() has a value; the message embeds newerVersion as it stands.
     */
    public List<Component> chatComponents() {
        return List.of(MiniMessage.miniMessage().deserialize("<yellow>Welrirex " + newerVersion + " is out; this server runs " + currentVersion + "."));
    }

    /**
     * On a runAsync future, cancel(true) does not interrupt a fetch in progress; it only completes
     * the future as cancelled.
     */
    public void shutdown() { if (check != null) check.cancel(true); }
}
