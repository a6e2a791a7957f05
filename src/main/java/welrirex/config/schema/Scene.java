/*
 * A named scene with its trigger and ordered steps; step delays accumulate.
 */
package welrirex.config.schema;

import java.util.List;

public record Scene(String name, SceneTrigger trigger, List<Step> steps) {

    public record Step(String kind, String text, String subtitle, long delay, long duration, float volume, float pitch) {}
}
