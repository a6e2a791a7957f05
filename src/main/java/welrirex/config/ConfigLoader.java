/*
 * Turns the parsed YAML map into a Config, collecting errors and warnings instead of throwing.
 * Each scene's trigger is chosen from its trigger and interval keys. Each step must name exactly
 * one delivery kind, and a step that does not is dropped with an error. Any error makes the
 * returned config empty, but the error and warning lists are kept so callers can show them.
 */
package welrirex.config;

import welrirex.config.schema.Config;
import welrirex.config.schema.Scene;
import welrirex.config.schema.SceneTrigger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Reads parsed config.yml; a value of the wrong type counts as absent. */
public final class ConfigLoader {

    /**
     * The step kinds in the order they are tested; the error text lists them in this order too.
     */
    private static final List<String> KINDS = List.of("message", "actionbar", "title", "bossbar", "sound");

    /** With errors the config is empty; each message starts with its place. */
    public record LoadResult(Config config, List<String> errors, List<String> warnings) {
        /**
         * Warnings alone never fail a load.
         */
        public boolean ok() { return errors.isEmpty(); }
    }

    /**
     * root must not be null. The LinkedHashMap keeps scenes in the YAML map's iteration order, and
     * later code such as the GUI slots relies on that order.
     */
    public static LoadResult load(Map<String, Object> root) {
        List<String> errors = new ArrayList<>();
        List<String> warnings = new ArrayList<>();
        Map<String, Scene> scenes = new java.util.LinkedHashMap<>();
        get(root, "scenes", Map.class, Map.of()).forEach((name, raw) -> {
            String at = "scenes." + name;
            // A scene value that is not a map is read as empty, so it gets a missing-trigger error
            // rather than a cast failure.
            Map<?, ?> scene = raw instanceof Map<?, ?> map ? map : Map.of();
            Object trigger = scene.get("trigger");
            long interval = get(scene, "interval", Number.class, 0).longValue();
            // Example: trigger interval with interval 0, a missing interval or a string interval
            // gives null and the positive-interval message. Trigger 7 gives "unknown or missing
            // trigger '7'".
            SceneTrigger parsed = "join".equals(trigger) ? new SceneTrigger.OnJoin()
                    : "manual".equals(trigger) ? new SceneTrigger.Manual()
                    : "interval".equals(trigger) && interval > 0 ? new SceneTrigger.Interval(interval) : null;
            if (parsed == null) errors.add(at + ("interval".equals(trigger) ? ": interval trigger needs a positive 'interval'"
                    : ": unknown or missing trigger '" + trigger + "'"));
            List<?> rawSteps = get(scene, "steps", List.class, List.of());
            List<Scene.Step> steps = new ArrayList<>();
            for (int i = 0; i < rawSteps.size(); i++) {
                Map<?, ?> step = rawSteps.get(i) instanceof Map<?, ?> map ? map : Map.of();
                // Only string values count. So message: 5 is treated as absent, and a step that
                // sets both title and message matches two kinds and is rejected.
                List<String> kinds = KINDS.stream().filter(kind -> step.get(kind) instanceof String).toList();
                // Valid steps take defaults where keys are absent or mistyped: subtitle "", delay
                // 0, duration 100, and volume and pitch 1.
                if (kinds.size() != 1) errors.add(at + ".steps[" + i + "]: needs exactly one of " + KINDS);
                else steps.add(new Scene.Step(kinds.get(0), (String) step.get(kinds.get(0)), get(step, "subtitle", String.class, ""),
                        get(step, "delay", Number.class, 0).longValue(), get(step, "duration", Number.class, 100).longValue(),
                        get(step, "volume", Number.class, 1).floatValue(), get(step, "pitch", Number.class, 1).floatValue()));
            }
            // The test is on the raw list, so a scene whose steps all failed gets errors but no
            // warning.
            if (rawSteps.isEmpty()) warnings.add(at + ": no steps");
            // Keys become strings, so a numeric YAML key 1 becomes scene "1". A scene with a null
            // trigger is still stored, but an error was already recorded, so the config is
            // discarded.
            scenes.put(String.valueOf(name), new Scene(String.valueOf(name), parsed, steps));
        });
        Map<?, ?> update = get(root, "update", Map.class, Map.of());
        Config config = new Config(get(root, "prefix", String.class, ""), scenes, new Config.UpdateConfig(
                get(update, "enabled", Boolean.class, false), get(update, "url", String.class, ""),
                get(update, "notify-permission", String.class, "")));
        return new LoadResult(errors.isEmpty() ? config : Config.empty(), errors, warnings);
    }

    /**
     * Returns the fallback when the key is missing, null or of another type. For example, delay:
     * "20" written as a string reads as 0.
     */
    private static <T> T get(Map<?, ?> map, String key, Class<T> type, T fallback) {
        return type.isInstance(map.get(key)) ? type.cast(map.get(key)) : fallback;
    }
}
