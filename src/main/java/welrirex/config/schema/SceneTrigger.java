/*
 * The three ways a scene starts; Interval holds its period in ticks.
 */
package welrirex.config.schema;

public sealed interface SceneTrigger {
    record OnJoin() implements SceneTrigger {}

    record Interval(long ticks) implements SceneTrigger {}

    record Manual() implements SceneTrigger {}
}
