// Stand-in for Paper's API.
package org.bukkit.command;

import net.kyori.adventure.bossbar.BossBar;
import net.kyori.adventure.text.Component;

public interface CommandSender extends net.kyori.adventure.audience.Audience {

    String getName();

    /**
     * These Adventure calls print a plain-text line to standard output instead of reaching a
     * client.
     */
    @Override default void sendMessage(Component message) { print("chat: " + plain(message)); }

    @Override default void showTitle(net.kyori.adventure.title.Title title) { print("title: " + plain(title.title()) + " / " + plain(title.subtitle())); }

    @Override default void sendActionBar(Component message) { print("actionbar: " + plain(message)); }

    @Override default void showBossBar(BossBar bar) { print("bossbar+: " + plain(bar.name())); }

    @Override default void hideBossBar(BossBar bar) { print("bossbar-: " + plain(bar.name())); }

    default void print(String line) { System.out.println("[" + getName() + "] " + line); }

    default String plain(Component text) {
        StringBuilder plain = new StringBuilder();
        net.kyori.adventure.text.flattener.ComponentFlattener.basic().flatten(text, plain::append);
        return plain.toString();
    }
}
