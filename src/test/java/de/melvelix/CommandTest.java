/*
 * Checks the plugin's start and stop and each /melvelix subcommand by sending console lines, then
 * looking at the printed replies, the saved config.yml and the world state. Each test gets a fresh
 * server and folder from ServerTest, so counters, toggles and language start from their defaults.
 * A line starting with "as" and a name runs as that joined player, whose replies are tagged "[to"
 * and the name; plain lines run from the console.
 */
package de.melvelix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.nio.file.Files;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.junit.jupiter.api.Test;

/** Jobs 1 to 11: start, stop and the /melvelix subcommands. */
class CommandTest extends ServerTest {

    /**
     * Nothing has read the output yet, so printed() returns everything since startup; the goodbye
     * line can only be checked after server.stop().
     */
    @Test
    void enableWritesDefaultConfigAndDisableSaysGoodbye() throws Exception {
        assertPrinted(printed(), "MelveLix v1.0.0 wurde erfolgreich aktiviert!", "Modus: ALL");
        assertPrinted(Files.readString(config()), "cancel-all-lightning: true", "prefix: \"&8[&bMelveLix&8] &r\"");
        assertPrinted(run("melvelix status"), "Plugin Status: §aActive");
        server.stop();
        assertPrinted(printed(), "MelveLix v1.0.0 wurde deaktiviert. Auf Wiedersehen!");
    }

    @Test
    void helpListsOnlyWhatTheSenderMayUse() {
        // A joined player without operator rights should see only the entries it may use, so
        // reload must not appear; the console, using a slash and no subcommand, gets the full
        // list.
        String player = run("join Alex", "as Alex melvelix help");
        assertPrinted(player, "[to Alex] §b/melvelix status");
        assertFalse(player.contains("reload"), player);
        assertPrinted(run("/melvelix"), "§b/melvelix reload", "§b/melvelix resetstats");
    }

    @Test
    void statusShowsCountersAndTheSendersWorld() {
        String output = run("ignite world", "melvelix toggle world", "join Alex", "as Alex melvelix status");
        assertPrinted(output, "[to Alex] §7World §bworld§7: §cUnprotected", "Prevented Fires: §e1");
    }

    @Test
    void reloadReadsTheEditedConfig() throws Exception {
        configure("language: en", "language: de");
        assertPrinted(run("melvelix status"), "Plugin-Status: §aAktiv");
    }

    @Test
    void langSwitchesToGermanAndSavesIt() throws Exception {
        // Upper-case DE is accepted but stored as lower-case de, and later replies, even the
        // unknown-command one, come in German.
        assertPrinted(run("melvelix lang DE"), "Sprache erfolgreich auf §eDeutsch");
        assertPrinted(Files.readString(config()), "language: de");
        assertPrinted(run("melvelix language"), "Aktuelle Sprache: §bDeutsch");
        assertPrinted(run("melvelix nope"), "Unbekannter Befehl. Nutze §e/melvelix help");
    }

    @Test
    void toggleFlipsTheProtectionOfAWorld() {
        assertPrinted(run("melvelix toggle world_nether"), "world_nether §cwas disabled");
        assertPrinted(run("lightning world_nether"), "LightningStrikeEvent: passed");
        assertPrinted(run("melvelix toggle world_nether", "lightning world_nether"), "§awas enabled", "LightningStrikeEvent: cancelled");
    }

    @Test
    void strikeHitsTheNamedPlayer() {
        // The partial lower-case name ste is expected to find the joined player; without a second
        // argument the strike is real, so its event fires and is cancelled.
        String real = run("join Steve", "melvelix strike ste");
        assertPrinted(real, "LightningStrikeEvent: cancelled", "Lightning struck on §bSteve §7(Visual Only: §efalse");
        String effect = run("melvelix strike Steve true");
        assertPrinted(effect, "Lightning effect (no damage) at Location{world=world", "Visual Only: §etrue");
        assertFalse(effect.contains("LightningStrikeEvent"), effect);
    }

    @Test
    void clearThunderEndsTheStorm() {
        run("weather world_nether rain", "weather world_nether thunder");
        assertPrinted(run("melvelix clear world_nether"), "Thunderstorm in world §bworld_nether §asuccessfully cleared!");
        World nether = Bukkit.getWorld("world_nether");
        assertFalse(nether.hasStorm() || nether.isThundering());
        assertEquals(6000, nether.getWeatherDuration());
    }

    @Test
    void resetStatsZeroesTheCounters() {
        run("lightning world", "ignite world", "creeper world");
        assertPrinted(run("melvelix resetstats", "melvelix status"), "Statistics were successfully reset",
                "Blocked Strikes: §e0 §7| Prevented Fires: §e0 §7| Protected Mobs: §e0");
    }

    @Test
    void unknownSubcommandAndMissingPermissionAreAnswered() {
        assertPrinted(run("melvelix nope"), "§cUnknown command. Use §e/melvelix help");
        // The default prefix goes through the & translation, so &8[&bMelveLix&8] &r prints as
        // §8[§bMelveLix§8] §r ahead of the refusal.
        assertPrinted(run("join Alex", "as Alex melvelix reload"), "[to Alex] §8[§bMelveLix§8] §r§cYou do not have permission");
    }

    @Test
    void tabCompletesSubcommandsWorldsPlayersLanguagesAndBooleans() {
        run("join Steve");
        // The completion list prints with a trailing newline; upper-case CL is expected to match
        // only clearthunder, so matching ignores case and filters by prefix.
        assertEquals("[clearthunder]\n", run("tab console melvelix CL"));
        assertEquals("[world, world_nether, world_the_end]\n", run("tab console melvelix toggle w"));
        // The trailing space gives an empty last argument, which any online player name matches.
        assertEquals("[Steve]\n", run("tab console melvelix strike "));
        assertEquals("[true, false]\n", run("tab console melvelix strike Steve "));
        assertEquals("[de, en]\n", run("tab console melvelix lang "));
    }
}
