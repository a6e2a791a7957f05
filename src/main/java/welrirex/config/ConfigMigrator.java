/*
 * Upgrades an existing config.yml when its config-version is below the bundled one. It copies the
 * file to config.yml.bak, adds each top-level bundled key the file lacks, stamps the bundled
 * version and rewrites the file. Existing values, nested ones included, are left as they are.
 * bannerLines turns the returned backup path into a startup notice, or into nothing when no
 * migration happened.
 */
package welrirex.config;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Supplier;

import org.yaml.snakeyaml.Yaml;

public final class ConfigMigrator {

    public static Optional<Path> migrateIfNeeded(Path dataFolder, Supplier<InputStream> bundled) {
        Path file = dataFolder.resolve("config.yml");
        // With no file yet there is nothing to migrate.
        if (!Files.exists(file)) return Optional.empty();
        try (InputStream in = bundled.get()) {
            Map<String, Object> defaults = new Yaml().load(in);
            Map<String, Object> current = new Yaml().load(Files.readString(file));
            Object version = defaults.get("config-version");
            // A missing or non-numeric version counts as 0, so a file without config-version is
            // migrated whenever the bundled version is positive. The bundled value must be an
            // Integer.
            if ((current.get("config-version") instanceof Number n ? n.intValue() : 0) >= (Integer) version) return Optional.empty();
            Path backup = Files.copy(file, dataFolder.resolve("config.yml.bak"), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            // Merging is shallow: a lacking top-level key is copied whole, and keys inside
            // existing sections are never filled in.
            defaults.forEach(current::putIfAbsent);
            current.put("config-version", version);
            Files.writeString(file, new Yaml().dumpAsMap(current));
            return Optional.of(backup);
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        } catch (RuntimeException e) {
            return Optional.empty();
        }
    }

    public static List<String> bannerLines(Optional<Path> backup) {
        return backup.map(path -> List.of("config.yml migrated to the bundled version; the old one is " + path)).orElse(List.of());
    }
}
