package welrirex.util;

import welrirex.libs.snakeyaml.Yaml;

import java.util.Map;

public final class BuildInfo {

    public static String version() {
        Map<String, Object> description = new Yaml().load(BuildInfo.class.getResourceAsStream("/plugin.yml"));
        return String.valueOf(description.get("version"));
    }
}
