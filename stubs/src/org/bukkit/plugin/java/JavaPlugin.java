// Stand-in for Paper's API.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.InputStream;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.command.PluginCommand;

public abstract class JavaPlugin implements org.bukkit.plugin.Plugin {

    private final Map<String, Object> description = new org.yaml.snakeyaml.Yaml().load(getResource("plugin.yml"));
    private final File dataFolder = new File(org.bukkit.Bukkit.getWorldContainer(), "plugins/" + description.get("name"));
    private final Map<String, PluginCommand> commands = new java.util.HashMap<>();
    private final Logger logger = new Logger("", null) {
        // Prints level and message only, without Paper's plugin-name prefix.
        @Override public void log(java.util.logging.LogRecord record) { System.out.println(record.getLevel() + ": " + record.getMessage()); }
    };

    public void onEnable() {}

    public void onDisable() {}

    public File getDataFolder() { return dataFolder; }

    public Logger getLogger() { return logger; }

    public InputStream getResource(String filename) { return getClass().getClassLoader().getResourceAsStream(filename); }

    public void saveDefaultConfig() {
        File file = new File(dataFolder, "config.yml");
        if (file.exists()) return;
        dataFolder.mkdirs();
        try (InputStream in = getResource("config.yml")) {
            java.nio.file.Files.copy(in, file.toPath());
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    /**
     * Does nothing here; Paper rereads config.yml from the data folder.
     */
    public void reloadConfig() {}

    public PluginCommand getCommand(String name) {
        return ((Map<?, ?>) description.get("commands")).containsKey(name) ? commands.computeIfAbsent(name, key -> new PluginCommand()) : null;
    }
}
