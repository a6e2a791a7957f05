/*
 * Parses /broadcast arguments and routes each subcommand. send broadcasts the remaining words.
 * play hands a scene to the scene runner, either for everyone or for one named player. reload and
 * validate run their injected loader suppliers and report counts, errors and warnings. gui opens
 * the inventory menu for a player, but only on platforms that support it. The config is read
 * through a supplier on every call, so a reload shows up on the next command. suggest draws tab
 * completions from the same sources, and every reply passes through the delivery service's prefix.
 */
package welrirex.command;

import welrirex.config.ConfigLoader;
import welrirex.config.schema.Config;
import welrirex.config.schema.Scene;
import welrirex.delivery.DeliveryService;
import welrirex.delivery.SceneRunner;
import welrirex.platform.Audience;
import welrirex.platform.Platform;

import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Supplier;

/**
 * All collaborators are injected. reload and validate are separate suppliers, so this record never
 * decides whether a load gets applied; it only reports the result.
 */
public record BroadcastCommand(Supplier<Config> config, DeliveryService delivery, SceneRunner sceneRunner,
                               Supplier<ConfigLoader.LoadResult> reload, Supplier<ConfigLoader.LoadResult> validate,
                               Consumer<Audience> openGui, Platform platform) {

    /**
     * args[0] selects the subcommand. With no arguments, sub is the empty string and ends at the
     * usage line.
     */
    public void dispatch(CommandSource source, String[] args) {
        String sub = args.length == 0 ? "" : args[0];
        // send needs at least one word after it, so a bare send falls through to usage. For
        // example, send <red>Hi joins to "<red>Hi", which is then parsed as MiniMessage. The
        // reported count is the online count at reply time.
        if (sub.equals("send") && args.length > 1) {
            delivery.broadcast(String.join(" ", java.util.Arrays.copyOfRange(args, 1, args.length)));
            reply(source, "Sent to " + platform.onlinePlayerCount() + " player(s).");
        } else if (sub.equals("play") && args.length > 1) {
            Config current = config.get();
            Scene scene = current.scenes().get(args[1]);
            // The target is looked up before the scene is checked but is used only when a third
            // argument exists. Exactly two arguments means every online player, and arguments
            // after the third are ignored.
            Optional<Audience> target = args.length > 2 ? platform.audienceByName(args[2]) : Optional.empty();
            if (scene == null) reply(source, "Unknown scene: " + args[1]);
            else if (args.length == 2) sceneRunner.playAll(scene, current);
            else if (target.isEmpty()) reply(source, "Player not online: " + args[2]);
            else sceneRunner.play(scene, current, target.get());
        } else if (sub.equals("reload") || sub.equals("validate")) {
            // Both subcommands report in the same way; the only difference is which supplier runs.
            ConfigLoader.LoadResult result = (sub.equals("reload") ? reload : validate).get();
            reply(source, result.ok() ? result.config().scenes().size() + " scene(s), " + result.warnings().size() + " warning(s)."
                    : "config.yml rejected: " + result.errors().size() + " error(s).");
            // Errors and then warnings follow the summary one per line, colored with MiniMessage
            // tags. A rejected load therefore lists every error message after its count.
            result.errors().forEach(error -> reply(source, "<red>" + error));
            result.warnings().forEach(warning -> reply(source, "<yellow>" + warning));
        } else if (sub.equals("gui")) {
            // The console and other non-player senders have no audience and get the refusal. For
            // players, the open is handed to the platform's per-audience scheduler instead of
            // running inline.
            Optional<Audience> self = source.audience();
            if (self.isEmpty()) reply(source, "Only players can open the GUI.");
            else if (!platform.supportsInventoryGui()) reply(source, "No GUI on " + platform.displayName() + ".");
            else platform.scheduler().runForAudience(self.get(), () -> openGui.accept(self.get()));
        } else {
            reply(source, "Usage: /broadcast <send|play|reload|validate|gui>");
        }
    }

    /**
     * Collects candidates by argument position, then keeps those that start with the last, partly
     * typed argument. Example: {"play","e"} yields the scene names beginning with e.
     */
    public List<String> suggest(CommandSource source, String[] args) {
        List<String> options = new java.util.ArrayList<>();
        if (args.length == 1) options.addAll(List.of("send", "play", "reload", "validate", "gui"));
        else if (args.length == 2 && args[0].equals("play")) options.addAll(config.get().scenes().keySet());
        else if (args.length == 3 && args[0].equals("play")) platform.forEachOnline(audience -> options.add(audience.name()));
        // This reads the last element, so args must hold at least one entry.
        options.removeIf(option -> !option.startsWith(args[args.length - 1]));
        return options;
    }

    private void reply(CommandSource source, String text) { source.sendMessage(delivery.prefixed(text)); }
}
