/*
 * End-to-end tests that run the Paper plugin in a console host, feed it one scripted line at a
 * time, and check the captured standard output. run swaps System.out for a buffer, answers each
 * request for input from the script, and ends with stop. A FROM=>TO line rewrites config.yml from
 * the bundled copy and then answers with one tick, so a test can change the config mid-run. The
 * assertions rely on the [name] lines printed for each player and for the console.
 */
package welrirex.paper;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Iterator;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.ConsoleHost;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class PaperPluginTest {

    /**
     * A fresh folder per test acts as the server folder; the config lives at
     * plugins/Welrirex/config.yml.
     */
    @TempDir Path dir;

    /** FROM=>TO waits, then writes the bundled config edited so. */
    private String run(String... lines) throws Exception {
        Iterator<String> next = List.of(lines).iterator();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream console = System.out;
        // Autoflush keeps the captured lines in print order.
        System.setOut(new PrintStream(out, true));
        ConsoleHost.run(() -> {
            // Once the script runs out, every further request gets stop.
            String line = next.hasNext() ? next.next() : "stop";
            // The -1 limit keeps empty parts, so a bare "=>" splits into two empty strings: it
            // waits and ticks but edits nothing.
            String[] edit = line.split("=>", -1);
            if (edit.length == 1) return line;
            // The 300 ms pause gives asynchronous work time before the tick; updateNotice uses a
            // bare => for this.
            Thread.sleep(300);
            if (!edit[0].isEmpty()) config(edit[0], edit[1]);
            return "tick 1";
        }, dir.toFile());
        System.setOut(console);
        return out.toString();
    }

    private static void expect(String out, String... parts) {
        for (String part : parts) assertTrue(out.contains(part), part);
    }

    private void config(String from, String to) throws Exception {
        // Always starts from the bundled resource, so each edit replaces the previous file instead
        // of stacking on it.
        Files.writeString(Files.createDirectories(dir.resolve("plugins/Welrirex")).resolve("config.yml"), new String(getClass().getResourceAsStream("/config.yml").readAllBytes()).replace(from, to));
    }

    @Test
    void startAndSend() throws Exception {
        // Both joined players get the line. The <gold> prefix and <red> tag vanish once flattened,
        // leaving "[Broadcast] Hi".
        expect(run("join Al", "join Bo", "/broadcast send <red>Hi"), "Welrirex 1.0.0 on Paper: 3 scene(s); update check off", "[Bo] chat: [Broadcast] Hi", "Sent to 2");
    }

    @Test
    void migration() throws Exception {
        // Removing config-version and renaming scenes to other forces a migration from version 0.
        // The bundled scenes key is added back, while the old prefix 'Old ' is kept and shows on
        // the reply.
        config("config-version: 1\nprefix: \"<gold>[Broadcast]</gold> \"\nscenes", "prefix: 'Old '\nother");
        expect(run("/broadcast send Hi"), "WARNING: config.yml migrated", "config.yml.bak", "3 scene(s)", "[console] chat: Old Sent");
        // The second run finds the file already at the bundled version, so nothing is migrated.
        assertFalse(run().contains("migrated"));
        // Replacing scenes: with [ makes the YAML unparseable, and the run is expected to report 0
        // scenes.
        config("scenes:", "[");
        expect(run(), "0 scene(s)");
    }

    @Test
    void playAndTabCompletion() throws Exception {
        // The last tab line completes a player name from Al and Bo with prefix A, giving [Al].
        String out = run("join Al", "join Bo", "/broadcast play event Bo", "/broadcast play x", "/broadcast play event Cy", "tab Al broadcast p", "tab Al broadcast play e", "tab Al broadcast play e A");
        expect(out, "[Bo] bossbar+", "Unknown scene: x", "Player not online: Cy", "tab: [play]\ntab: [event]\ntab: [Al]");
        // play event Bo targets only Bo, so Al never sees a boss bar.
        assertFalse(out.contains("[Al] boss"));
    }

    @Test
    void reloadAndValidate() throws Exception {
        // The first edit yields four errors: a's unknown trigger, b's interval trigger without an
        // interval, b's empty step, and b's step with both message and title. After the rejection
        // the old config still answers play event. validate reports the second edit's 4 scenes and
        // 1 warning without applying them, so play a is still unknown.
        expect(run("join Al", "scenes:\n=>scenes:\n  a: {trigger: x}\n  b: {trigger: interval, steps: [{}, {message: m, title: t}]}\n", "/broadcast reload",
                        "/broadcast play event", "scenes:\n=>scenes:\n  a: {trigger: join}\n", "/broadcast validate", "/broadcast play a"),
                "rejected: 4 error(s).", "a: unknown or missing trigger 'x'", "b: interval trigger", "b.steps[0]: needs exactly one", "b.steps[1]",
                "a: no steps\n[Al] bossbar+", "4 scene(s), 1 warning(s).", "Unknown scene: a");
    }

    @Test
    void gui() throws Exception {
        // The console is refused. Al's clicks on slot 2 play event and on slot 53 reload. The
        // click after close is ignored because the session was removed, and a new gui command
        // reopens the menu.
        String out = run("join Al", "/broadcast gui", "Al /broadcast gui", "click Al 2", "click Al 53", "close Al", "click Al 2", "Al /broadcast gui");
        expect(out, "Only players", "scenes: 0=welcome 1=tips 2=event 53=Reload " + dir.resolve("plugins/Welrirex/config.yml"),
                "everyone.\n[Al] bossbar+", "Reloaded: 3 scene(s).\n[Al] inventory closed\n[Al] inventory: ");
        // The run ends by closing Al's reopened menu and hiding the event boss bar that is still
        // showing.
        assertTrue(out.endsWith("[Al] inventory closed\n[Al] bossbar-: Event!\n"));
    }

    @Test
    void updateNotice() throws Exception {
        // 1.10.0 is newer than 1.0.0 under numeric version ordering, even though it sorts lower as
        // text.
        Path latest = Files.writeString(dir.resolve("latest"), "1.10.0");
        config("false\n  url: \"\"", "true\n  url: " + latest.toUri());
        // The leading => gives the fetch time to finish before anyone joins. Only Al, who joins
        // with the welrirex.update node, is told.
        String out = run("=>", "join Al welrirex.update", "join Bo");
        expect(out, "[Al] chat: Welrirex 1.10.0 is out; this server runs 1.0.0");
        assertFalse(out.contains("[Bo] chat"));
        // An equal version is not newer, so no notice appears.
        Files.writeString(latest, "1.0.0");
        assertFalse(run("=>", "join Al welrirex.update").contains("is out"));
    }

    @Test
    void intervalScene() throws Exception {
        // With a 5-tick period, tick 10 gives two action bars. The reloaded 600-tick timer does
        // not fire in the next 20 ticks, so there are exactly two occurrences and a split length
        // of 3.
        config("6000", "5");
        String out = run("join Al", "tick 10", "6000=>600", "/broadcast reload", "tick 20");
        assertTrue(out.split("actionbar").length == 3 && out.contains("[Broadcast] 3 scene(s), 0 warning(s)."));
    }

    @Test
    void joinSceneBossBarAndQuit() throws Exception {
        // Al's join scene plays within 38 ticks, title then sound. The first event bar is hidden
        // before the second play shows a new one. Rejoining replays the join scene, so the output
        // ends with the sound.
        String out = run("join Al", "tick 38", "/broadcast send Hi", "/broadcast play event", "tick 199", "/broadcast send Hi", "/broadcast play event", "quit Al", "join Al");
        expect(out, "title: Welcome! / Have fun\n[Al] sound: ENTITY_PLAYER_LEVELUP\n[Al] chat: [Broadcast] Hi", "(s).\n[Al] chat: [Broadcast] Welcome!",
                "Sent to 1 player(s).\n[Al] bossbar-: Event!\n[Al] bossbar+");
        assertTrue(out.endsWith("LEVELUP\n"));
    }
}
