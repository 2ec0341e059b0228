/*
 * Fires each guarded event through console lines and checks whether it was cancelled or passed,
 * and checks that config.yml options change that outcome after a reload. Each expectation is a
 * substring of the printed output, such as an event name followed by its outcome, or a counter in
 * the status reply.
 */
package de.melvelix;

import static org.junit.jupiter.api.Assertions.assertFalse;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.Test;

/** Jobs 12 to 19: the events the plugin guards against, and the config that steers it. */
class ProtectionTest extends ServerTest {

    @Test
    void weatherStrikeIsCancelledAndCounted() {
        assertPrinted(run("lightning world", "melvelix status"), "LightningStrikeEvent: cancelled", "Blocked Strikes: §e1");
    }

    @Test
    void lightningFireIsCancelled() {
        assertPrinted(run("ignite world"), "BlockIgniteEvent: cancelled");
    }

    @Test
    void lightningDamageToMobsItemsAndFramesIsCancelled() {
        // A zombie, a dropped item and an item frame all count under one counter, so three hits
        // read 3.
        assertPrinted(run("damage world zombie", "damage world item", "damage world item_frame", "melvelix status"),
                "Protected Mobs: §e3");
    }

    @Test
    void mobTransformationsByLightningAreCancelled() {
        assertPrinted(run("creeper world"), "CreeperPowerEvent: cancelled");
        assertPrinted(run("pigzap world"), "PigZapEvent: cancelled");
        assertPrinted(run("transform world"), "EntityTransformEvent: cancelled");
    }

    @Test
    void thunderAndRainAreStoppedWhenConfigured() throws Exception {
        configure("prevent-thunderstorms: false", "prevent-thunderstorms: true", "always-clear-weather: false", "always-clear-weather: true");
        assertPrinted(run("weather world thunder", "weather world rain"), "ThunderChangeEvent: cancelled", "WeatherChangeEvent: cancelled");
        assertFalse(Bukkit.getWorld("world").hasStorm() || Bukkit.getWorld("world").isThundering());
    }

    @Test
    void worldModeChoosesTheProtectedWorlds() throws Exception {
        // The old text spans two lines, so the default file must hold list: [] right under mode,
        // indented two spaces; World_Nether is listed in mixed case, yet world_nether is
        // protected, so names are expected to match ignoring case.
        configure("mode: ALL\n  list: []", "mode: whitelist\n  list: [World_Nether]");
        assertPrinted(run("lightning world"), "passed");
        assertPrinted(run("lightning world_nether"), "cancelled");
        // The file now holds the lower-case whitelist written above; upper-case BLACKLIST flips
        // which world is protected.
        configure("mode: whitelist", "mode: BLACKLIST");
        assertPrinted(run("lightning world"), "cancelled");
        assertPrinted(run("lightning world_nether"), "passed");
    }

    @Test
    void messagesAndPrefixComeFromTheConfig() throws Exception {
        // A no-permission message is added under the prefix; the reply joins both translated
        // texts, &d[Storm] becoming §d[Storm] and &4Nope becoming §4Nope.
        configure("prefix: \"&8[&bMelveLix&8] &r\"", "prefix: \"&d[Storm] \"\n  no-permission: \"&4Nope\"");
        assertPrinted(run("join Alex", "as Alex melvelix strike Alex"), "[to Alex] §d[Storm] §4Nope");
    }

    @Test
    void debugLogsWhatWasPrevented() throws Exception {
        configure("debug: false", "debug: true");
        assertPrinted(run("ignite world"), "[INFO] [MelveLix] [Debug] Prevented lightning fire ignition at Location{world=world");
    }
}
