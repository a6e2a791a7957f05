// Stand-in for a Paper server's console.
package standin;

import java.io.File;
import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

/** Lines as in the README; time passes only here: one tick after each line, N in all with tick N. */
public final class ConsoleHost {

    public static void main(String[] args) throws Exception { run(new java.io.BufferedReader(new java.io.InputStreamReader(System.in))::readLine, new File("run")); }

    public static void run(java.util.concurrent.Callable<String> lines, File folder) throws Exception {
        Bukkit.start(folder);
        java.util.Map<String, Object> description = new org.yaml.snakeyaml.Yaml().load(ConsoleHost.class.getResourceAsStream("/plugin.yml"));
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.onEnable();
        for (String line; (line = lines.call()) != null && !line.equals("stop"); Bukkit.getGlobalRegionScheduler().tick()) {
            String[] words = line.split(" ", -1);
            Player player = Bukkit.getPlayerExact(words.length > 1 ? words[1] : "");
            try {
                switch (words[0]) {
                    case "join" -> {
                        Bukkit.PLAYERS.put(words[1], player = new Player(words[1], java.util.Set.of(Arrays.copyOfRange(words, 2, words.length))));
                        Bukkit.getPluginManager().callEvent(new org.bukkit.event.player.PlayerJoinEvent(player));
                    }
                    case "quit" -> {
                        player.closeInventory();
                        Bukkit.PLAYERS.remove(words[1]);
                        Bukkit.getPluginManager().callEvent(new org.bukkit.event.player.PlayerQuitEvent(player));
                    }
                    case "tab" -> System.out.println("tab: " + plugin.getCommand(words[2]).tabComplete(player, words[2], Arrays.copyOfRange(words, 3, words.length)));
                    case "click" -> Bukkit.getPluginManager().callEvent(new org.bukkit.event.inventory.InventoryClickEvent(player, player.getOpenInventory(), Integer.parseInt(words[2])));
                    case "close" -> player.closeInventory();
                    case "tick" -> {
                        for (int i = 1; i < Integer.parseInt(words[1]); i++) Bukkit.getGlobalRegionScheduler().tick();
                    }
                    default -> {
                        int at = line.startsWith("/") ? 0 : 1;
                        org.bukkit.command.CommandSender sender = at == 0 ? () -> "console" : Bukkit.getPlayerExact(words[0]);
                        // An unknown command name gives null here, so the line ends in an "error:"
                        // output rather than Paper's unknown-command message.
                        plugin.getCommand(words[at].substring(1)).execute(sender, words[at].substring(1), Arrays.copyOfRange(words, at + 1, words.length));
                    }
                }
            } catch (RuntimeException e) {
                System.out.println("error: " + e);
            }
        }
        plugin.onDisable();
    }
}
