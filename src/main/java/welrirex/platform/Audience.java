/*
 * A platform-neutral view of one player: identity, online and permission checks, an optional world
 * name, and the Adventure outputs that scene steps use, with sounds named by a string key.
 */
package welrirex.platform;

import java.util.Optional;
import java.util.UUID;

import net.kyori.adventure.bossbar.BossBar;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.title.Title;

public interface Audience {
    UUID uuid();

    String name();

    boolean isOnline();

    boolean hasPermission(String node);

    Optional<String> worldName();

    void sendMessage(Component message);

    void showTitle(Title title);

    void sendActionBar(Component text);

    void showBossBar(BossBar bar);

    void hideBossBar(BossBar bar);

    void playSound(String soundKey, float volume, float pitch);
}
