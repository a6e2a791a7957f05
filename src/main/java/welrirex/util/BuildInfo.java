/*
 * Reads the version key from the bundled plugin.yml; a missing key yields the string "null".
 */
package welrirex.util;

import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public final class BuildInfo {

    public static String version() {
        Map<String, Object> description = new Yaml().load(BuildInfo.class.getResourceAsStream("/plugin.yml"));
        return String.valueOf(description.get("version"));
    }
}
