package welrirex.paper;

import welrirex.platform.Audience;

import java.util.Locale;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import net.kyori.adventure.bossbar.BossBar;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.title.Title;

import org.bukkit.Sound;
import org.bukkit.entity.Player;

/**
 * {@link Audience} backed by a Bukkit {@link Player}. Adventure components
 * are forwarded natively — Paper's {@code Player.sendMessage(Component)},
 * {@code showTitle(Title)}, etc., all accept Adventure directly, so no
 * translation is needed.
 */
public final class PaperAudience implements Audience {

    /**
     * Shared by all instances, since a new audience is created per join and per lookup; keyed by
     * the raw config string, so each spelling is cached separately.
     */
    private static final ConcurrentMap<String, Optional<Sound>> SOUND_CACHE = new ConcurrentHashMap<>();

    private final Player player;

    public PaperAudience(Player player) { this.player = player; }

    /** @return the wrapped Bukkit player. */
    public Player handle() { return player; }

    @Override public UUID uuid() { return player.getUniqueId(); }

    @Override public String name() { return player.getName(); }

    @Override public boolean isOnline() { return player.isOnline(); }

    @Override public boolean hasPermission(String node) { return player.hasPermission(node); }

    /**
     * Always present on Paper, because an online player is always in a world.
     */
    @Override public Optional<String> worldName() {
        return Optional.of(player.getWorld().getName());
    }

    @Override public void sendMessage(Component message) { player.sendMessage(message); }

    @Override public void showTitle(Title title) { player.showTitle(title); }

    @Override public void sendActionBar(Component text) { player.sendActionBar(text); }

    @Override public void showBossBar(BossBar bar) { player.showBossBar(bar); }

    @Override public void hideBossBar(BossBar bar) { player.hideBossBar(bar); }

    @Override
    public void playSound(String soundKey, float volume, float pitch) {
        // Null or empty keys play nothing rather than reaching the lookup.
        if (soundKey == null || soundKey.isEmpty()) return;
        Sound resolved = resolveSound(soundKey).orElse(null);
        if (resolved == null) return;
        // Non-positive volume or pitch fall back to 1.0, so a config value of 0 still plays at
        // normal level.
        player.playSound(player.getLocation(), resolved,
                volume > 0f ? volume : 1.0f,
                pitch > 0f  ? pitch  : 1.0f);
    }

    /**
     * Resolves a config sound string to a {@link Sound} constant. The name is
     * matched case-insensitively, with dots accepted in place of underscores
     * (block.note_block.harp → BLOCK_NOTE_BLOCK_HARP). Unknown sounds resolve
     * to empty; both outcomes are cached.
     */
    private static Optional<Sound> resolveSound(String raw) {
        // computeIfAbsent runs the lookup once per key, so unknown names are not retried and not
        // rethrown on every play.
        return SOUND_CACHE.computeIfAbsent(raw, key -> {
            String normalized = key.toUpperCase(Locale.ROOT).replace('.', '_');
            try {
                // valueOf throws for unknown names; that is turned into an empty result here.
                return Optional.of(Sound.valueOf(normalized));
            } catch (IllegalArgumentException ignored) {
                return Optional.empty();
            }
        });
    }
}
