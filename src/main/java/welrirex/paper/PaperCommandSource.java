/*
 * Adapts a Bukkit command sender to the command code. Replies go straight to the sender. Only a
 * Player sender yields an audience, wrapped in PaperAudience, so the console gets none.
 */
package welrirex.paper;

import welrirex.command.CommandSource;
import welrirex.platform.Audience;

import java.util.Optional;

import net.kyori.adventure.text.Component;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public record PaperCommandSource(CommandSender sender) implements CommandSource {

    @Override public void sendMessage(Component message) { sender.sendMessage(message); }

    @Override public Optional<Audience> audience() {
        return sender instanceof Player player ? Optional.of(new PaperAudience(player)) : Optional.empty();
    }
}
