/*
 * Reads the plugin's config.yml into fields and answers the listeners' questions: which worlds are
 * protected, which strike causes to cancel, which side effects to block, and what message text to
 * show. load() must run before the getters mean anything; until then the flags are false, the mode
 * is ALL and the maps are empty. World protection is decided in a fixed order: first the global
 * enabled flag, then the per-world runtime overrides that live only in memory, then the configured
 * mode and world list. Messages come from the config first and fall back to built-in English or
 * German text chosen by the language field.
 */
package de.melvelix.config;

import de.melvelix.MelveLixPlugin;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;

/**
 * Manages plugin configuration, language selections, localized fallback messages, world protection states, and filters.
 */
public class ConfigManager {

    private final MelveLixPlugin plugin;

    // General settings
    private boolean enabled;
    private boolean debug;
    /**
     * Held to "de" or "en" only; load and setLanguage both turn any other value into "en".
     */
    private String language = "en";

    // Strike settings
    private boolean cancelAllLightning;
    /**
     * Keys are the upper-case cause names WEATHER, TRIDENT, COMMAND and CUSTOM. shouldCancelCause
     * upper-cases its input before the lookup, so any other name finds no entry and is not
     * cancelled.
     */
    private final Map<String, Boolean> causeFilters = new HashMap<>();
    private boolean visualOnly;

    // Protection settings
    private boolean preventFire;
    private boolean preventEntityDamage;
    private boolean preventItemDestruction;
    private boolean preventMobTransformations;
    private boolean muteSound;

    // Weather settings
    private boolean preventThunderstorms;
    private boolean alwaysClearWeather;

    // World settings
    public enum WorldMode { ALL, WHITELIST, BLACKLIST }
    /**
     * Stays ALL until load reads worlds.mode; an unknown mode string also becomes ALL.
     */
    private WorldMode worldMode = WorldMode.ALL;
    /**
     * World names are stored lower-cased so the lookups in isWorldProtected ignore case.
     */
    private final Set<String> configuredWorlds = new HashSet<>();
    /**
     * Maps a lower-cased world name to a forced protection state set by toggleWorld. load never
     * clears it, so a toggle survives a config reload; being a concurrent map, it can be read and
     * written from different threads without extra locking.
     */
    private final Map<String, Boolean> runtimeOverrides = new ConcurrentHashMap<>();

    // Messages settings
    private String prefix;
    /**
     * Raw strings from the messages section, keyed by sub-key: messages.no-permission is stored
     * under no-permission, and the prefix entry lands here as well.
     */
    private final Map<String, String> messages = new HashMap<>();

    public ConfigManager(MelveLixPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * Loads or reloads settings from config.yml.
     */
    public void load() {
        // Order matters: defaults are saved before the reload, and the reload comes before
        // getConfig, so the values read below reflect the file on disk.
        plugin.saveDefaultConfig();
        plugin.reloadConfig();
        FileConfiguration config = plugin.getConfig();

        this.enabled = config.getBoolean("enabled", true);
        this.debug = config.getBoolean("debug", false);

        // Lower-cased first, so "DE" becomes "de", while "fr" fails the check below and becomes
        // "en".
        this.language = config.getString("language", "en").toLowerCase(Locale.ROOT);
        if (!language.equals("de") && !language.equals("en")) {
            this.language = "en";
        }

        // When this is true (the default), shouldCancelCause cancels every cause without
        // consulting the per-cause filters below.
        this.cancelAllLightning = config.getBoolean("strike-rules.cancel-all-lightning", true);
        this.visualOnly = config.getBoolean("strike-rules.visual-only", false);

        // Cleared and refilled so a reload leaves exactly these four keys; only WEATHER defaults
        // to cancelled.
        causeFilters.clear();
        causeFilters.put("WEATHER", config.getBoolean("strike-rules.cancel-causes.weather", true));
        causeFilters.put("TRIDENT", config.getBoolean("strike-rules.cancel-causes.trident", false));
        causeFilters.put("COMMAND", config.getBoolean("strike-rules.cancel-causes.command", false));
        causeFilters.put("CUSTOM", config.getBoolean("strike-rules.cancel-causes.custom", false));

        this.preventFire = config.getBoolean("protection.prevent-fire", true);
        this.preventEntityDamage = config.getBoolean("protection.prevent-entity-damage", true);
        this.preventItemDestruction = config.getBoolean("protection.prevent-item-destruction", true);
        this.preventMobTransformations = config.getBoolean("protection.prevent-mob-transformations", true);
        this.muteSound = config.getBoolean("protection.mute-sound", false);

        this.preventThunderstorms = config.getBoolean("weather.prevent-thunderstorms", false);
        this.alwaysClearWeather = config.getBoolean("weather.always-clear-weather", false);

        // Matching ignores case, so "blacklist" becomes BLACKLIST; a value such as "none" makes
        // valueOf throw, and the mode falls back to ALL.
        String modeStr = config.getString("worlds.mode", "ALL").toUpperCase(Locale.ROOT);
        try {
            this.worldMode = WorldMode.valueOf(modeStr);
        } catch (IllegalArgumentException ex) {
            this.worldMode = WorldMode.ALL;
        }

        // Cleared before refilling so worlds removed from the file stop counting after a reload.
        configuredWorlds.clear();
        List<String> list = config.getStringList("worlds.list");
        for (String w : list) {
            configuredWorlds.add(w.toLowerCase(Locale.ROOT));
        }

        this.prefix = config.getString("messages.prefix", "&8[&bMelveLix&8] &r");

        // Rebuilt on each load; with no messages section the map stays empty and every getMessage
        // call falls to the built-in defaults.
        messages.clear();
        if (config.isConfigurationSection("messages")) {
            for (String key : config.getConfigurationSection("messages").getKeys(false)) {
                messages.put(key, config.getString("messages." + key, ""));
            }
        }
    }

    /**
     * Gets current active language code.
     */
    public String getLanguage() {
        return language;
    }

    /**
     * Updates the active language selection in config.yml dynamically.
     */
    public void setLanguage(String lang) {
        // Only "de", in any letter case, selects German; null or any other value selects English.
        String clean = (lang != null && lang.equalsIgnoreCase("de")) ? "de" : "en";
        this.language = clean;
        plugin.getConfig().set("language", clean);
        // Saved before load() because load rereads the file, which would otherwise discard the new
        // value.
        plugin.saveConfig();
        load(); // Refresh internal caches and message strings
    }

    /**
     * Checks if world-level lightning/thunder protection is active.
     */
    public boolean isWorldProtected(World world) {
        // A null world is never protected. A disabled plugin protects no world, and because this
        // check comes before the override lookup, toggled overrides have no effect while disabled.
        if (!enabled || world == null) {
            return false;
        }
        String name = world.getName().toLowerCase(Locale.ROOT);

        // Runtime override takes precedence
        Boolean override = runtimeOverrides.get(name);
        if (override != null) {
            return override;
        }

        // Example: the list entry Nether_Farm is stored as nether_farm, so world Nether_Farm is
        // protected under WHITELIST, unprotected under BLACKLIST, and protected under ALL whatever
        // the list holds.
        return switch (worldMode) {
            case ALL -> true;
            case WHITELIST -> configuredWorlds.contains(name);
            case BLACKLIST -> !configuredWorlds.contains(name);
        };
    }

    /**
     * Toggles runtime protection override for a specific world.
     */
    public boolean toggleWorld(String worldName) {
        // worldName must be non-null. getWorld looks up the name as given, but the override is
        // stored lower-cased. A stored override is the current state, even for a world that is
        // not loaded or while the plugin is disabled; without one, the first toggle of such a
        // world stores true.
        String name = worldName.toLowerCase(Locale.ROOT);
        World w = plugin.getServer().getWorld(worldName);
        Boolean override = runtimeOverrides.get(name);
        // Example with no override, the plugin enabled and mode ALL: current is true, so false is
        // stored and returned; a second toggle reads that override and stores true.
        boolean current = override != null ? override : isWorldProtected(w);
        boolean newState = !current;
        runtimeOverrides.put(name, newState);
        return newState;
    }

    /**
     * Checks if a particular trigger cause matches active configured filters.
     */
    public boolean shouldCancelCause(String causeName) {
        if (cancelAllLightning) {
            return true;
        }
        // The cause name is upper-cased, so "trident" reads the TRIDENT filter; a name with no
        // entry yields null and therefore false.
        Boolean shouldCancel = causeFilters.get(causeName.toUpperCase(Locale.ROOT));
        return shouldCancel != null && shouldCancel;
    }

    /**
     * Checks if a particular trigger cause matches active configured filters (alias).
     */
    public boolean isCancelCause(String causeName) {
        // Gives the same result as shouldCancelCause; the strike listener calls it by this name.
        return shouldCancelCause(causeName);
    }

    /**
     * Retrieves localized message text for configuration key with hardcoded bilingual failover defaults.
     */
    public String getMessage(String key, String fallback) {
        // A configured message wins only when it is non-empty; an empty string falls through to
        // the built-in text just like a missing key.
        if (messages.containsKey(key)) {
            String val = messages.get(key);
            if (val != null && !val.isEmpty()) {
                return val;
            }
        }
        return getDefaultMessage(key, fallback);
    }

    /**
     * Built-in texts contain & colour codes and brace placeholders such as {world}, which this
     * class leaves unreplaced. The null check is needed because a switch on a null String throws
     * NullPointerException; both a null key and an unknown key return the caller's fallback.
     */
    private String getDefaultMessage(String key, String fallback) {
        if (key == null) {
            return fallback;
        }
        // After load or setLanguage the language is already "de" or "en", so any value other than
        // German gives English.
        boolean isDe = "de".equalsIgnoreCase(language);
        return switch (key) {
            case "no-permission" -> isDe ? "&cDu hast keine Berechtigung für diesen Befehl!"
                                         : "&cYou do not have permission to execute this command!";
            case "reload-success" -> isDe ? "&aKonfiguration wurde erfolgreich neu geladen! &7({time}ms)"
                                          : "&aConfiguration successfully reloaded! &7({time}ms)";
            case "toggle-enabled" -> isDe ? "&7Blitzschutz für Welt &b{world} &awurde aktiviert&7."
                                          : "&7Lightning protection for world &b{world} &awas enabled&7.";
            case "toggle-disabled" -> isDe ? "&7Blitzschutz für Welt &b{world} &cwurde deaktiviert&7."
                                           : "&7Lightning protection for world &b{world} &cwas disabled&7.";
            case "strike-success" -> isDe ? "&7Blitz auf &b{target} &7beschworen (Visual Only: &e{visual}&7)."
                                          : "&7Lightning struck on &b{target} &7(Visual Only: &e{visual}&7).";
            case "strike-player-not-found" -> isDe ? "&cSpieler &e{target} &cwurde nicht gefunden."
                                                   : "&cPlayer &e{target} &cwas not found.";
            case "clearthunder-success" -> isDe ? "&aGewitter in Welt &b{world} &aerfolgreich geklärt!"
                                                : "&aThunderstorm in world &b{world} &asuccessfully cleared!";
            case "resetstats-success" -> isDe ? "&aStatistiken wurden erfolgreich zurückgesetzt."
                                              : "&aStatistics were successfully reset.";
            case "status-header" -> isDe ? "&8=== &bMelveLix Status &8==="
                                         : "&8=== &bMelveLix Status &8===";
            case "status-global" -> isDe ? "&7Plugin-Status: {status} &7| Modus: &e{mode}"
                                         : "&7Plugin Status: {status} &7| Mode: &e{mode}";
            case "status-world" -> isDe ? "&7Welt &b{world}&7: {world_status}"
                                        : "&7World &b{world}&7: {world_status}";
            case "status-stats" -> isDe ? "&7Blockierte Blitze: &e{strikes} &7| Verhinderte Brände: &e{fires} &7| Geschützte Mobs: &e{mobs}"
                                        : "&7Blocked Strikes: &e{strikes} &7| Prevented Fires: &e{fires} &7| Protected Mobs: &e{mobs}";
            case "lang-changed" -> isDe ? "&aSprache erfolgreich auf &eDeutsch &ageändert!"
                                        : "&aLanguage successfully set to &eEnglish&a!";
            case "unknown-command" -> isDe ? "&cUnbekannter Befehl. Nutze &e/{label} help &cfür Hilfe."
                                           : "&cUnknown command. Use &e/{label} help &cfor help.";
            default -> fallback;
        };
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isCancelAllLightning() {
        return cancelAllLightning;
    }

    public boolean isVisualOnly() {
        return visualOnly;
    }

    public boolean isPreventFire() {
        return preventFire;
    }

    public boolean isPreventEntityDamage() {
        return preventEntityDamage;
    }

    public boolean isPreventItemDestruction() {
        return preventItemDestruction;
    }

    public boolean isPreventMobTransformations() {
        return preventMobTransformations;
    }

    public boolean isMuteSound() {
        return muteSound;
    }

    public boolean isPreventThunderstorms() {
        return preventThunderstorms;
    }

    public boolean isAlwaysClearWeather() {
        return alwaysClearWeather;
    }

    public WorldMode getWorldMode() {
        return worldMode;
    }

    public String getPrefix() {
        return prefix;
    }
}
