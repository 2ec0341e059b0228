/*
 * Sets up the plugin when the server enables it. It creates the statistics holder, then the
 * configuration, and loads that configuration. It registers the lightning listener, and registers
 * the transform listener only when the server has `EntityTransformEvent`. Finally it binds one
 * `MelveLixCommand` to `/melvelix` as both executor and tab completer. The order matters:
 * `MelveLixCommand` reads both managers through the getters in its constructor, so they must exist
 * before the command is wired. The static instance is set first and cleared on disable, so
 * `getInstance` returns null outside the enabled period.
 */
package de.melvelix;

import de.melvelix.commands.MelveLixCommand;
import de.melvelix.config.ConfigManager;
import de.melvelix.listeners.LightningListener;
import de.melvelix.listeners.ModernTransformListener;
import de.melvelix.stats.StatsManager;

import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.java.JavaPlugin;

public class MelveLixPlugin extends JavaPlugin {

    /**
     * Static handle for code that has no plugin reference; it is null before `onEnable` runs and
     * after `onDisable`.
     */
    private static MelveLixPlugin instance;
    private ConfigManager configManager;
    private StatsManager statsManager;

    @Override
    public void onEnable() {
        // Assigned before anything else, so `getInstance` already returns this plugin while the
        // listeners and the command below are being built.
        instance = this;

        // 1. Initialisiere Statistiken
        this.statsManager = new StatsManager();

        // 2. Lade Konfigurationen & Translations
        this.configManager = new ConfigManager(this);
        // Loaded before any registration, so the debug check and the world mode in the startup
        // banner use the loaded settings.
        this.configManager.load();

        // 3. Registriere Event-Listener
        this.getServer().getPluginManager().registerEvents(new LightningListener(this), this);

        // 4. Registriere moderne Transformation-Listener (Minecraft 1.14+)
        try {
            // `Class.forName` throws when the event class does not exist, which skips the next
            // registration. Catching `Throwable` instead of only `ClassNotFoundException` also
            // swallows any error raised while building or registering that listener.
            Class.forName("org.bukkit.event.entity.EntityTransformEvent");
            this.getServer().getPluginManager().registerEvents(new ModernTransformListener(this), this);
            if (configManager.isDebug()) {
                getLogger().info("[Debug] Modern EntityTransformEvent registered (Minecraft 1.14+).");
            }
        } catch (Throwable ignored) {
            // ClassNotFound auf 1.8-1.13 - ignorieren
        }

        // 5. Registriere Commands und Tab-Completer
        PluginCommand cmd = this.getCommand("melvelix");
        // Bukkit's `getCommand` returns null when `plugin.yml` does not declare the command, so
        // the handler is only attached when the declaration exists.
        if (cmd != null) {
            // A single instance serves both roles, so execution and suggestions share the same
            // cached config and stats references.
            MelveLixCommand executor = new MelveLixCommand(this);
            cmd.setExecutor(executor);
            cmd.setTabCompleter(executor);
        } else {
            getLogger().severe("Could not register command 'melvelix'! Please check plugin.yml.");
        }

        // Startmeldung in der Konsole
        getLogger().info("=========================================");
        getLogger().info(" MelveLix v" + this.getDescription().getVersion() + " wurde erfolgreich aktiviert!");
        getLogger().info(" Blitz- & Gewitterschutz ist aktiv (1.8 - 1.21.4+).");
        getLogger().info(" Modus: " + configManager.getWorldMode());
        getLogger().info("=========================================");
    }

    @Override
    public void onDisable() {
        getLogger().info("MelveLix v" + this.getDescription().getVersion() + " wurde deaktiviert. Auf Wiedersehen!");
        // Cleared so stale callers get null instead of a disabled plugin.
        instance = null;
    }

    public static MelveLixPlugin getInstance() {
        return instance;
    }

    public ConfigManager getConfigManager() {
        return configManager;
    }

    public StatsManager getStatsManager() {
        return statsManager;
    }
}
