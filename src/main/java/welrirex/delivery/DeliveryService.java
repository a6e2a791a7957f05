/*
 * Renders MiniMessage text and sends it. broadcast prefixes a line for every online player, and
 * deliver shows one scene step as chat, action bar, title, sound or a timed boss bar. Boss bars
 * are tracked with their viewer's UUID until their duration ends. That lets onPlayerQuit forget a
 * leaving player's bars and shutdown hide the ones still shown.
 */
package welrirex.delivery;

import welrirex.config.schema.Config;
import welrirex.config.schema.Scene;
import welrirex.platform.Audience;
import welrirex.platform.Platform;

import java.util.Map;
import java.util.UUID;
import java.util.function.Supplier;

import net.kyori.adventure.bossbar.BossBar;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;
import net.kyori.adventure.title.Title;

public final class DeliveryService {

    private static final MiniMessage MINI_MESSAGE = MiniMessage.miniMessage();

    private final Platform platform;
    private final Supplier<Config> config;
    /**
     * Maps each shown bar to its viewer. An entry leaves when the bar's timer fires, when the
     * viewer quits, or at shutdown.
     */
    private final Map<BossBar, UUID> bossBars = new java.util.concurrent.ConcurrentHashMap<>();

    public DeliveryService(Platform platform, Supplier<Config> config) {
        this.platform = platform;
        this.config = config;
    }

    /**
     * The prefix is read on every call, so it follows reloads. It is parsed together with the
     * text, so an unclosed tag in the prefix carries into the text.
     */
    public Component prefixed(String text) { return MINI_MESSAGE.deserialize(config.get().prefix() + text); }

    public void broadcast(String text) {
        Component message = prefixed(text);
        platform.forEachOnline(audience -> audience.sendMessage(message));
    }

    public void deliver(Scene.Step step, Config config, Audience audience) {
        // Only message steps get the prefix. It comes from the config passed in rather than the
        // supplier, so a running scene keeps the prefix it started with.
        Component text = MINI_MESSAGE.deserialize((step.kind().equals("message") ? config.prefix() : "") + step.text());
        switch (step.kind()) {
            case "message" -> audience.sendMessage(text);
            case "actionbar" -> audience.sendActionBar(text);
            case "title" -> audience.showTitle(Title.title(text, MINI_MESSAGE.deserialize(step.subtitle())));
            // For sound steps, text holds the raw sound key, not MiniMessage.
            case "sound" -> audience.playSound(step.text(), step.volume(), step.pitch());
            // Any other kind, which after ConfigLoader can only be bossbar, shows a full purple
            // bar and hides it step.duration ticks later.
            default -> {
                BossBar bar = BossBar.bossBar(text, 1, BossBar.Color.PURPLE, BossBar.Overlay.PROGRESS);
                // Registered before it is shown, so shutdown can find any bar that is visible.
                bossBars.put(bar, audience.uuid());
                audience.showBossBar(bar);
                platform.scheduler().runForAudienceLater(audience, () -> {
                    bossBars.remove(bar);
                    audience.hideBossBar(bar);
                }, step.duration());
            }
        }
    }

    /**
     * Stops tracking the quitting player's bars without hiding them.
     */
    public void onPlayerQuit(UUID uuid) { bossBars.values().removeIf(uuid::equals); }

    /**
     * Hides bars only for viewers the platform can still resolve, then forgets all of them.
     */
    public void shutdown() {
        bossBars.forEach((bar, uuid) -> platform.audience(uuid).ifPresent(audience -> audience.hideBossBar(bar)));
        bossBars.clear();
    }
}
