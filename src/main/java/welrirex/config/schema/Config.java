/*
 * The loaded configuration: the message prefix, scenes by name and the update-check settings.
 * empty() is what a rejected load yields. summaryLines builds the single startup line with scene
 * count and update-check state.
 */
package welrirex.config.schema;

import java.util.List;
import java.util.Map;

public record Config(String prefix, Map<String, Scene> scenes, UpdateConfig update) {

    public record UpdateConfig(boolean enabled, String url, String notifyPermission) {}

    public static Config empty() { return new Config("", Map.of(), new UpdateConfig(false, "", "")); }

    public List<String> summaryLines(String version, String platform) {
        return List.of("Welrirex " + version + " on " + platform + ": " + scenes.size() + " scene(s); update check " + (update.enabled() ? "on" : "off"));
    }
}
