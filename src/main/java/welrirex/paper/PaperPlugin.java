/*
 * Plugin entry point: onEnable saves and migrates the config file, loads it, then builds the
 * platform, delivery service, scene runner and scene scheduler in dependency order, starts scene
 * timers and an update check, and registers the join listener, GUI and broadcast command. Every
 * component reads config through snapshotConfig, so a successful reload swaps one volatile field
 * and each reader sees the new config on its next read. The initial load and reload share
 * loadFromFile, and a failed load keeps whatever config was already in effect.
 */
package welrirex.paper;

import welrirex.command.BroadcastCommand;
import welrirex.config.ConfigLoader;
import welrirex.config.ConfigMigrator;
import welrirex.config.schema.Config;
import welrirex.delivery.DeliveryService;
import welrirex.delivery.SceneRunner;
import welrirex.paper.gui.BroadcastGUI;
import welrirex.scheduler.SceneScheduler;
import welrirex.update.UpdateChecker;
import welrirex.util.BuildInfo;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Paper plugin entry point.
 *
 * <p>Builds the shared PaperPlatform + DeliveryService + SceneRunner +
 * SceneScheduler + JoinListener + BroadcastGUI, registers them, and binds
 * the {@code broadcast} command declared in plugin.yml.
 */
public final class PaperPlugin extends JavaPlugin {

    /**
     * Volatile so a config swapped by reload is visible to every supplier reading it from other
     * threads; starting at the empty config means snapshotConfig never returns null, even before
     * the first load.
     */
    private volatile Config config = Config.empty();

    private PaperPlatform platform;
    private DeliveryService delivery;
    private SceneRunner sceneRunner;
    private SceneScheduler sceneScheduler;
    private JoinListener joinListener;
    private BroadcastGUI gui;
    private UpdateChecker updateChecker;

    @Override
    public void onEnable() {
        // Writes the bundled config.yml only when none exists yet, so the migrator and loader
        // below always have a file to work on for a fresh install.
        saveDefaultConfig();
        // Migration runs before the first load so the loader reads the migrated file; any banner
        // lines it produces are logged as warnings.
        for (String line : ConfigMigrator.bannerLines(ConfigMigrator.migrateIfNeeded(getDataFolder().toPath(), () -> getResource("config.yml")))) getLogger().warning(line);
        loadInitialConfig();

        this.platform = new PaperPlatform(this);
        this.delivery = new DeliveryService(platform, this::snapshotConfig);
        this.sceneRunner = new SceneRunner(platform.scheduler(), delivery, platform);
        this.sceneScheduler = new SceneScheduler(platform.scheduler(), sceneRunner, this::snapshotConfig);
        // Starts the scene timers for the config just loaded; reload calls apply again with each
        // accepted config.
        this.sceneScheduler.apply(config);
        this.updateChecker = UpdateChecker.create(BuildInfo.version(), config.update(), getLogger());
        this.updateChecker.checkAsync();

        this.joinListener = new JoinListener(this::snapshotConfig, sceneRunner, delivery, updateChecker);
        Bukkit.getPluginManager().registerEvents(joinListener, this);

        this.gui = new BroadcastGUI(
                this::snapshotConfig,
                delivery,
                sceneRunner,
                this::reload,
                getDataFolder().toPath().resolve("config.yml"));
        Bukkit.getPluginManager().registerEvents(gui, this);

        BroadcastCommand command = new BroadcastCommand(
                this::snapshotConfig,
                delivery,
                sceneRunner,
                this::reload,
                this::loadFromFile,
                gui::open,
                platform);
        // If plugin.yml lacks this command, registerCommand logs an error and the plugin keeps
        // running without it.
        registerCommand("broadcast", new PaperCommandAdapter(command));

        for (String line : config.summaryLines(BuildInfo.version(), "Paper")) {
            getLogger().info(line);
        }
    }

    @Override
    public void onDisable() {
        // Each field is null-checked because onEnable may have stopped partway through and left
        // later fields unset.
        if (gui != null) gui.closeAllSessions();
        if (sceneScheduler != null) sceneScheduler.cancelAll();
        if (delivery != null) delivery.shutdown();
        if (updateChecker != null) updateChecker.shutdown();
    }

    /** @return the current in-effect config snapshot (volatile). */
    public Config snapshotConfig() { return config; }

    /**
     * Reloads {@code config.yml} from disk and re-applies scene timers on
     * success. On validation errors the previous config is retained and a
     * summary is logged.
     */
    public ConfigLoader.LoadResult reload() {
        reloadConfig();
        ConfigLoader.LoadResult result = loadFromFile();
        if (result.ok()) {
            // The new config is stored before the scheduler is re-applied, so scenes it starts
            // already read the new config through snapshotConfig.
            this.config = result.config();
            if (sceneScheduler != null) sceneScheduler.apply(config);
            logWarnings(result.warnings());
        } else {
            getLogger().warning(
                    "Reload rejected — " + result.errors().size() + " error(s); previous config retained.");
            for (String e : result.errors()) getLogger().warning("  " + e);
        }
        return result;
    }

    /**
     * On errors, config keeps its initial empty value, so the plugin starts with no scenes instead
     * of failing to enable.
     */
    private void loadInitialConfig() {
        ConfigLoader.LoadResult result = loadFromFile();
        if (result.ok()) {
            this.config = result.config();
            logWarnings(result.warnings());
        } else {
            getLogger().severe("Config has errors on initial load — running with an empty config.");
            for (String e : result.errors()) getLogger().severe("  " + e);
        }
    }

    private ConfigLoader.LoadResult loadFromFile() {
        File file = new File(getDataFolder(), "config.yml");
        if (!file.exists()) {
            // A missing file gives an empty config with no errors and no warnings.
            return new ConfigLoader.LoadResult(Config.empty(), List.of(), List.of());
        }
        try (InputStream in = Files.newInputStream(file.toPath())) {
            Object parsed = new Yaml().load(in);
            @SuppressWarnings("unchecked")
            Map<String, Object> root = parsed instanceof Map<?, ?> m
                    ? (Map<String, Object>) m : Map.of();
            return ConfigLoader.load(root);
        } catch (Exception e) {
            // A read or parse failure is reported as one error, so reload rejects it and keeps the
            // previous config.
            return new ConfigLoader.LoadResult(
                    Config.empty(),
                    List.of("could not read config.yml: " + e.getMessage()),
                    List.of());
        }
    }

    private void registerCommand(String name, PaperCommandAdapter handler) {
        // getCommand returns null when the name is not declared in plugin.yml.
        PluginCommand cmd = getCommand(name);
        if (cmd == null) {
            getLogger().severe("Command '" + name + "' is not registered in plugin.yml");
            return;
        }
        cmd.setExecutor(handler);
        cmd.setTabCompleter(handler);
    }

    private void logWarnings(List<String> warnings) {
        for (String w : warnings) getLogger().warning(w);
    }
}
