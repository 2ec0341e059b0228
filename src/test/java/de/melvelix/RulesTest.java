/*
 * Covers the branches behind the jobs: which lightning causes are cancelled, how the enabled flag,
 * world mode and toggles combine, how items fall back to the entity-damage setting, which events
 * pass untouched, the fallbacks for an unknown language or empty message, and each refusal and
 * not-found reply. Each configure call edits the current config.yml text and reloads, so earlier
 * edits in a test stay in place.
 */
package de.melvelix;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/** The rules, branches and error paths that the jobs rest on. */
class RulesTest extends ServerTest {

    @Test
    void causeFiltersVisualOnlyAndMuting() throws Exception {
        configure("cancel-all-lightning: true", "cancel-all-lightning: false");
        assertPrinted(run("lightning world weather"), "cancelled");
        assertPrinted(run("lightning world trident"), "passed");
        assertPrinted(run("lightning world spawner"), "passed");

        // Visual-only replaces a cancelled strike with an effect at x 0, y 64, z 0; mute-sound
        // makes a trident strike that passes silent.
        configure("visual-only: false", "visual-only: true", "mute-sound: false", "mute-sound: true");
        assertPrinted(run("lightning world"), "Lightning effect (no damage) at Location{world=world,x=0.0,y=64.0,z=0.0}", "cancelled");
        assertPrinted(run("lightning world trident"), "Lightning strikes at Location{world=world,x=0.0,y=64.0,z=0.0} (silent)");
    }

    @Test
    void disabledPluginProtectsNoWorldAndToggleOutranksTheMode() throws Exception {
        // A whitelist with the default empty list protects nothing, yet toggling a world protects
        // it, so a toggle outranks the mode.
        configure("mode: ALL", "mode: WHITELIST");
        assertPrinted(run("lightning world"), "passed");
        assertPrinted(run("melvelix toggle world", "lightning world"), "was enabled", "cancelled");

        // With the plugin disabled even the toggled world is unprotected; toggling again still
        // flips its state and reports disabled.
        configure("enabled: true", "enabled: false");
        assertPrinted(run("lightning world", "melvelix status"), "passed", "Plugin Status: §cDisabled", "§cUnprotected");
        assertPrinted(run("melvelix toggle world"), "was disabled");
    }

    @Test
    void itemsFallThroughToEntityDamageSetting() throws Exception {
        // Turning off item protection still cancels item damage, because items fall through to the
        // entity-damage setting, which the next edit turns off.
        configure("prevent-item-destruction: true", "prevent-item-destruction: false");
        assertPrinted(run("damage world item"), "cancelled");
        configure("prevent-entity-damage: true", "prevent-entity-damage: false");
        assertPrinted(run("damage world item_frame"), "passed");
    }

    @Test
    void otherCausesAndEndingWeatherAlwaysPass() throws Exception {
        assertPrinted(run("ignite world flint_and_steel"), "passed");
        assertPrinted(run("transform world drowned"), "passed");
        run("weather world rain", "weather world thunder");
        configure("prevent-thunderstorms: false", "prevent-thunderstorms: true", "always-clear-weather: false", "always-clear-weather: true");
        assertPrinted(run("weather world clear"), "ThunderChangeEvent: passed", "WeatherChangeEvent: passed", "storm false, thundering false");
    }

    @Test
    void messageAndLanguageFallbacks() throws Exception {
        // The last pair keeps the prefix line and adds an empty status-header under it; fr is not
        // a supported language, so status falls back to English with the built-in header.
        configure("language: en", "language: fr", "&8[&bMelveLix&8] &r\"", "&8[&bMelveLix&8] &r\"\n  status-header: \"\"");
        assertPrinted(run("melvelix status"), "§8=== §bMelveLix Status §8===", "Plugin Status");
        // The rejected language is not saved over the file, which keeps the fr written by
        // configure.
        assertPrinted(run("melvelix lang fr"), "Invalid language: §efr");
        assertPrinted(Files.readString(config()), "language: fr");
    }

    @Test
    void refusalsAndUnknownTargets() {
        run("join Alex");
        for (String sub : new String[] {"reload", "lang de", "toggle", "strike Alex", "clearthunder", "resetstats"}) {
            assertPrinted(run("as Alex melvelix " + sub), "You do not have permission");
        }
        // A player without rights is offered only help and status.
        assertEquals("[help, status]\n", run("tab Alex melvelix "));
        assertPrinted(run("melvelix toggle"), "Usage: /melvelix toggle <world>");
        assertPrinted(run("melvelix toggle nowhere"), "§cWelt/World §enowhere §cnot found!");
        assertPrinted(run("melvelix clearthunder nowhere"), "§cWorld §enowhere §cnot found!");
        assertPrinted(run("melvelix strike Nobody"), "Player §eNobody §cwas not found.");
    }
}
