/*
 * A command's sender: a reply sink plus an optional player audience.
 */
package welrirex.command;

import welrirex.platform.Audience;

import java.util.Optional;

import net.kyori.adventure.text.Component;

public interface CommandSource {
    void sendMessage(Component message);

    Optional<Audience> audience();
}
