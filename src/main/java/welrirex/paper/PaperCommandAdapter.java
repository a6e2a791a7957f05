package welrirex.paper;

import welrirex.command.BroadcastCommand;

import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

/**
 * Bukkit/Paper {@link CommandExecutor} + {@link TabCompleter} that delegates
 * to a {@link BroadcastCommand}. Wraps {@link CommandSender} into a
 * {@link PaperCommandSource} so the same logic works for any sender.
 */
public final class PaperCommandAdapter implements CommandExecutor, TabCompleter {

    private final BroadcastCommand command;

    public PaperCommandAdapter(BroadcastCommand command) { this.command = command; }

    @Override
    public boolean onCommand(CommandSender sender, Command bukkitCommand,
                             String label, String[] args) {
        // Always returns true so Bukkit never prints the plugin.yml usage text; the command
        // reports its own errors.
        command.dispatch(new PaperCommandSource(sender), args);
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command bukkitCommand,
                                      String alias, String[] args) {
        // The sender is wrapped again for suggestions, so completion sees the same source view as
        // dispatch.
        return command.suggest(new PaperCommandSource(sender), args);
    }
}
