package welrirex.paper;

import welrirex.platform.Audience;
import welrirex.platform.Platform;
import welrirex.platform.Scheduler;

import java.nio.file.Path;
import java.util.Optional;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Wires the shared core onto Paper: player lookups, the data directory, the
 * plugin logger and a region-aware {@link PaperScheduler}.
 *
 * <p>Inventory GUIs ({@link welrirex.platform.Platform#supportsInventoryGui()})
 * are enabled here. Inventory mutation must run on the region that owns the
 * player; {@code runForAudience(audience, ...)} routes work to the player's
 * own scheduler for that.
 */
public final class PaperPlatform implements Platform {

    private final JavaPlugin plugin;
    private final PaperScheduler scheduler;

    public PaperPlatform(JavaPlugin plugin) {
        this.plugin = plugin;
        // One scheduler per platform, bound to this plugin for all task ownership.
        this.scheduler = new PaperScheduler(plugin);
    }

    @Override public Scheduler scheduler() { return scheduler; }

    @Override public int onlinePlayerCount() {
        return Bukkit.getOnlinePlayers().size();
    }

    /** Iterates the online players via {@link Bukkit#getOnlinePlayers()}. */
    @Override public void forEachOnline(Consumer<Audience> action) {
        for (Player p : Bukkit.getOnlinePlayers()) {
            // Players that went offline during iteration are skipped, so the action only sees
            // online players.
            if (p != null && p.isOnline()) action.accept(new PaperAudience(p));
        }
    }

    @Override public Optional<Audience> audience(UUID uuid) {
        Player p = Bukkit.getPlayer(uuid);
        // A cached but offline player yields empty, same as an unknown UUID.
        return (p != null && p.isOnline()) ? Optional.of(new PaperAudience(p)) : Optional.empty();
    }

    @Override
    public Optional<Audience> audienceByName(String name) {
        // Empty names short-circuit before the exact-name lookup.
        if (name == null || name.isEmpty()) return Optional.empty();
        // Exact match only; a prefix of a name does not resolve to a player.
        Player p = Bukkit.getPlayerExact(name);
        return (p != null && p.isOnline()) ? Optional.of(new PaperAudience(p)) : Optional.empty();
    }

    @Override public Path dataDirectory() { return plugin.getDataFolder().toPath(); }

    @Override public Logger logger() { return plugin.getLogger(); }

    @Override public boolean supportsWorldFilter() { return true; }

    @Override public boolean supportsInventoryGui() { return true; }

    @Override public String displayName() { return "Paper"; }
}
