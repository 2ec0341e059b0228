/*
 * Handles the `/melvelix` command. `onCommand` lowercases the first argument and sends it to one
 * handler per subcommand. Each handler checks its permission node (or operator status) first, then
 * checks the arguments, then acts on the config, the stats or a world. Replies go through
 * `MessageUtils`, with the config prefix. Texts come from `config.getMessage` with a built-in
 * fallback, and `{...}` placeholders are filled with `String.replace`. `onTabComplete` repeats the
 * same permission checks, so it suggests only subcommands and arguments the sender can actually
 * use.
 */
package de.melvelix.commands;

import de.melvelix.MelveLixPlugin;
import de.melvelix.config.ConfigManager;
import de.melvelix.stats.StatsManager;
import de.melvelix.utils.MessageUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabExecutor;
import org.bukkit.entity.Player;

public class MelveLixCommand implements TabExecutor {

    private final MelveLixPlugin plugin;
    /**
     * Captured once from the plugin in the constructor. `handleReload` reloads through this same
     * object and never fetches a new one.
     */
    private final ConfigManager config;
    private final StatsManager stats;

    public MelveLixCommand(MelveLixPlugin plugin) {
        this.plugin = plugin;
        this.config = plugin.getConfigManager();
        this.stats = plugin.getStatsManager();
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // An empty argument list or "help" in any case shows the help page. The method returns
        // true on every path, so Bukkit never prints the usage text from `plugin.yml`.
        if (args.length == 0 || args[0].equalsIgnoreCase("help")) {
            sendHelp(sender, label);
            return true;
        }

        // `Locale.ROOT` keeps the lowercasing independent of the server locale. Under a Turkish
        // locale, for example, "STRIKE" would lowercase to a dotless form and match no case below.
        String sub = args[0].toLowerCase(Locale.ROOT);
        // "lang"/"language" and "clearthunder"/"clear" are aliases that share one handler. Any
        // other word falls to the default reply, where `{label}` is replaced with the alias the
        // sender actually typed.
        switch (sub) {
            case "status":
                handleStatus(sender);
                break;
            case "reload":
                handleReload(sender);
                break;
            case "lang":
            case "language":
                handleLanguage(sender, args);
                break;
            case "toggle":
                handleToggle(sender, args);
                break;
            case "strike":
                handleStrike(sender, args);
                break;
            case "clearthunder":
            case "clear":
                handleClearThunder(sender, args);
                break;
            case "resetstats":
                handleResetStats(sender);
                break;
            default:
                String unknownMsg = config.getMessage("unknown-command", "&cUnbekannter Befehl. Nutze &e/{label} help &cfür Hilfe.")
                        .replace("{label}", label);
                MessageUtils.sendPrefixed(sender, config.getPrefix(), unknownMsg);
                break;
        }
        return true;
    }

    private void sendHelp(CommandSender sender, String label) {
        // Only the language value "de" (any case) gives German help; every other value, not just
        // "en", gives English.
        boolean isDe = "de".equalsIgnoreCase(config.getLanguage());
        MessageUtils.send(sender, "&8&m-----------------&r &bMelveLix &8v" + plugin.getDescription().getVersion() + " &8&m-----------------");

        if (isDe) {
            MessageUtils.send(sender, "&b/" + label + " help &7- Zeigt diese Hilfeseite");
            MessageUtils.send(sender, "&b/" + label + " status &7- Zeigt Plugin-Status und Statistiken");
            // Each line appears only if the sender holds that node or is op. The lang line sits
            // under `melvelix.reload` because `handleLanguage` checks that same node.
            if (sender.hasPermission("melvelix.reload") || sender.isOp()) {
                MessageUtils.send(sender, "&b/" + label + " reload &7- Lädt die Konfiguration neu");
                MessageUtils.send(sender, "&b/" + label + " lang <de|en> &7- Ändert die Sprache (Deutsch/Englisch)");
            }
            if (sender.hasPermission("melvelix.toggle") || sender.isOp()) {
                MessageUtils.send(sender, "&b/" + label + " toggle [welt] &7- Schaltet Blitzschutz für eine Welt um");
            }
            if (sender.hasPermission("melvelix.strike") || sender.isOp()) {
                MessageUtils.send(sender, "&b/" + label + " strike <spieler> [visual:true/false] &7- Beschwört einen Blitz");
            }
            if (sender.hasPermission("melvelix.clearthunder") || sender.isOp()) {
                MessageUtils.send(sender, "&b/" + label + " clearthunder [welt] &7- Beendet Gewitter und Sturm");
            }
            if (sender.hasPermission("melvelix.resetstats") || sender.isOp()) {
                MessageUtils.send(sender, "&b/" + label + " resetstats &7- Setzt Blockierungs-Statistiken zurück");
            }
        } else {
            MessageUtils.send(sender, "&b/" + label + " help &7- Shows this help page");
            MessageUtils.send(sender, "&b/" + label + " status &7- Shows plugin status and statistics");
            if (sender.hasPermission("melvelix.reload") || sender.isOp()) {
                MessageUtils.send(sender, "&b/" + label + " reload &7- Reloads configuration");
                MessageUtils.send(sender, "&b/" + label + " lang <de|en> &7- Changes language (German/English)");
            }
            if (sender.hasPermission("melvelix.toggle") || sender.isOp()) {
                MessageUtils.send(sender, "&b/" + label + " toggle [world] &7- Toggles lightning protection for a world");
            }
            if (sender.hasPermission("melvelix.strike") || sender.isOp()) {
                MessageUtils.send(sender, "&b/" + label + " strike <player> [visual:true/false] &7- Summons lightning strike");
            }
            if (sender.hasPermission("melvelix.clearthunder") || sender.isOp()) {
                MessageUtils.send(sender, "&b/" + label + " clearthunder [world] &7- Clears storm and thunder");
            }
            if (sender.hasPermission("melvelix.resetstats") || sender.isOp()) {
                MessageUtils.send(sender, "&b/" + label + " resetstats &7- Resets blocking statistics");
            }
        }
        MessageUtils.send(sender, "&8&m---------------------------------------------------");
    }

    private void handleLanguage(CommandSender sender, String[] args) {
        // Changing the language shares the melvelix.reload permission; there is no separate node.
        if (!sender.hasPermission("melvelix.reload") && !sender.isOp()) {
            sendNoPerm(sender);
            return;
        }

        // Without a second argument the current language is reported. Because this uses the same
        // "de" test, any non-"de" setting is shown as English.
        if (args.length < 2) {
            boolean isDe = "de".equalsIgnoreCase(config.getLanguage());
            MessageUtils.sendPrefixed(sender, config.getPrefix(), isDe 
                    ? "&eAktuelle Sprache: &bDeutsch&e. Nutze &b/melvelix lang <de|en>&e." 
                    : "&eCurrent language: &bEnglish&e. Use &b/melvelix lang <de|en>&e.");
            return;
        }

        String target = args[1].toLowerCase(Locale.ROOT);
        // The argument is lowercased first, so "DE" or "En" are accepted; anything else is
        // rejected before the config is touched.
        if (!target.equals("de") && !target.equals("en")) {
            MessageUtils.sendPrefixed(sender, config.getPrefix(), "&cUngültige Sprache / Invalid language: &e" + target + " &7(de / en)");
            return;
        }

        config.setLanguage(target);
        String msg = config.getMessage("lang-changed", "&aLanguage successfully updated!");
        MessageUtils.sendPrefixed(sender, config.getPrefix(), msg);
    }

    private void handleStatus(CommandSender sender) {
        // Either melvelix.status or melvelix.use is enough.
        if (!sender.hasPermission("melvelix.status") && !sender.hasPermission("melvelix.use") && !sender.isOp()) {
            sendNoPerm(sender);
            return;
        }

        // The console has no world of its own, so the first world in Bukkit's world list is
        // reported instead.
        World senderWorld = (sender instanceof Player) ? ((Player) sender).getWorld() : Bukkit.getWorlds().get(0);
        boolean isProtected = config.isWorldProtected(senderWorld);
        boolean isDe = "de".equalsIgnoreCase(config.getLanguage());

        // Two independent flags: the global switch from `isEnabled` and the per-world result from
        // `isWorldProtected`. Each is rendered in German or English.
        String globalStatus = config.isEnabled() ? (isDe ? "&aAktiv" : "&aActive") : (isDe ? "&cDeaktiviert" : "&cDisabled");
        String worldStatus = isProtected ? (isDe ? "&aGeschützt" : "&aProtected") : (isDe ? "&cUngeschützt" : "&cUnprotected");

        MessageUtils.send(sender, config.getMessage("status-header", "&8=== &bMelveLix Status &8==="));
        
        String msgGlobal = config.getMessage("status-global", "&7Plugin-Status: {status} &7| Modus: &e{mode}")
                .replace("{status}", globalStatus)
                .replace("{mode}", config.getWorldMode().name());
        MessageUtils.send(sender, msgGlobal);

        String msgWorld = config.getMessage("status-world", "&7Welt &b{world}&7: {world_status}")
                .replace("{world}", senderWorld.getName())
                .replace("{world_status}", worldStatus);
        MessageUtils.send(sender, msgWorld);

        if (isDe) {
            MessageUtils.send(sender, "&7Regeln: &7Alle Blitze blockieren: &e" + config.isCancelAllLightning() +
                    " &7| Nur Visual: &e" + config.isVisualOnly() +
                    " &7| Feuer verhindern: &e" + config.isPreventFire() +
                    " &7| Schaden verhindern: &e" + config.isPreventEntityDamage());
        } else {
            MessageUtils.send(sender, "&7Rules: &7Cancel all strikes: &e" + config.isCancelAllLightning() +
                    " &7| Visual only: &e" + config.isVisualOnly() +
                    " &7| Prevent fire: &e" + config.isPreventFire() +
                    " &7| Prevent damage: &e" + config.isPreventEntityDamage());
        }

        // `{mobs}` adds two counters: 3 protected entities plus 2 prevented transformations shows
        // 5.
        String msgStats = config.getMessage("status-stats", "&7Blockierte Blitze: &e{strikes} &7| Verhinderte Brände: &e{fires} &7| Geschützte Mobs: &e{mobs}")
                .replace("{strikes}", String.valueOf(stats.getBlockedStrikes()))
                .replace("{fires}", String.valueOf(stats.getPreventedFires()))
                .replace("{mobs}", String.valueOf(stats.getProtectedEntities() + stats.getPreventedTransformations()));
        MessageUtils.send(sender, msgStats);
    }

    private void handleReload(CommandSender sender) {
        if (!sender.hasPermission("melvelix.reload") && !sender.isOp()) {
            sendNoPerm(sender);
            return;
        }

        // Only the duration of `config.load` is timed. A start at 1000 ms and an end at 1012 ms
        // puts "12" into `{time}`.
        long start = System.currentTimeMillis();
        config.load();
        long diff = System.currentTimeMillis() - start;

        String msg = config.getMessage("reload-success", "&aKonfiguration wurde erfolgreich neu geladen! &7({time}ms)")
                .replace("{time}", String.valueOf(diff));
        MessageUtils.sendPrefixed(sender, config.getPrefix(), msg);
    }

    private void handleToggle(CommandSender sender, String[] args) {
        if (!sender.hasPermission("melvelix.toggle") && !sender.isOp()) {
            sendNoPerm(sender);
            return;
        }

        World targetWorld;
        // A given world name is looked up exactly as typed. With no name, the player's own world
        // is used, and the console must name a world because it has none.
        if (args.length >= 2) {
            targetWorld = Bukkit.getWorld(args[1]);
            if (targetWorld == null) {
                MessageUtils.sendPrefixed(sender, config.getPrefix(), "&cWelt/World &e" + args[1] + " &cnot found!");
                return;
            }
        } else {
            if (!(sender instanceof Player)) {
                MessageUtils.sendPrefixed(sender, config.getPrefix(), "&cUsage: /melvelix toggle <world>");
                return;
            }
            targetWorld = ((Player) sender).getWorld();
        }

        // `toggleWorld` returns the world's new state. That value selects both the message key and
        // its German fallback.
        boolean newState = config.toggleWorld(targetWorld.getName());
        String msgKey = newState ? "toggle-enabled" : "toggle-disabled";
        String def = newState ? "&7Blitzschutz für Welt &b{world} &awurde aktiviert&7." : "&7Blitzschutz für Welt &b{world} &cwurde deaktiviert&7.";
        String msg = config.getMessage(msgKey, def).replace("{world}", targetWorld.getName());
        MessageUtils.sendPrefixed(sender, config.getPrefix(), msg);
    }

    private void handleStrike(CommandSender sender, String[] args) {
        if (!sender.hasPermission("melvelix.strike") && !sender.isOp()) {
            sendNoPerm(sender);
            return;
        }

        if (args.length < 2) {
            MessageUtils.sendPrefixed(sender, config.getPrefix(), "&cUsage: /melvelix strike <player> [visual:true/false]");
            return;
        }

        Player target = Bukkit.getPlayer(args[1]);
        // The online check backs up the null check, so offline players are reported with the
        // not-found message.
        if (target == null || !target.isOnline()) {
            String msg = config.getMessage("strike-player-not-found", "&cPlayer &e{target} &cnot found.").replace("{target}", args[1]);
            MessageUtils.sendPrefixed(sender, config.getPrefix(), msg);
            return;
        }

        boolean visualOnly = false;
        // `Boolean.parseBoolean` is true only for "true" in any case. "yes" or a literal
        // "visual:true" as in the usage text both give false, so those produce a real strike.
        if (args.length >= 3) {
            visualOnly = Boolean.parseBoolean(args[2]);
        }

        // `strikeLightningEffect` only shows the flash and sound, while `strikeLightning` spawns a
        // real bolt that can ignite and damage.
        if (visualOnly) {
            target.getWorld().strikeLightningEffect(target.getLocation());
        } else {
            target.getWorld().strikeLightning(target.getLocation());
        }

        String msg = config.getMessage("strike-success", "&7Blitz auf &b{target} &7beschworen (Visual Only: &e{visual}&7).")
                .replace("{target}", target.getName())
                .replace("{visual}", String.valueOf(visualOnly));
        MessageUtils.sendPrefixed(sender, config.getPrefix(), msg);
    }

    private void handleClearThunder(CommandSender sender, String[] args) {
        if (!sender.hasPermission("melvelix.clearthunder") && !sender.isOp()) {
            sendNoPerm(sender);
            return;
        }

        World targetWorld;
        if (args.length >= 2) {
            targetWorld = Bukkit.getWorld(args[1]);
            if (targetWorld == null) {
                MessageUtils.sendPrefixed(sender, config.getPrefix(), "&cWorld &e" + args[1] + " &cnot found!");
                return;
            }
        } else {
            // Unlike toggle, the console is not refused here; it falls back to the first world in
            // Bukkit's list.
            if (sender instanceof Player) {
                targetWorld = ((Player) sender).getWorld();
            } else {
                targetWorld = Bukkit.getWorlds().get(0);
            }
        }

        targetWorld.setThundering(false);
        targetWorld.setStorm(false);
        // The duration is in ticks. At 20 ticks per second, 6000 ticks is 300 seconds before the
        // weather may change again.
        targetWorld.setWeatherDuration(6000); // 5 Minuten klarer Himmel

        String msg = config.getMessage("clearthunder-success", "&aThunderstorm in world &b{world} &acleared!")
                .replace("{world}", targetWorld.getName());
        MessageUtils.sendPrefixed(sender, config.getPrefix(), msg);
    }

    private void handleResetStats(CommandSender sender) {
        if (!sender.hasPermission("melvelix.resetstats") && !sender.isOp()) {
            sendNoPerm(sender);
            return;
        }

        stats.reset();
        String msg = config.getMessage("resetstats-success", "&aStatistiken wurden erfolgreich zurückgesetzt.");
        MessageUtils.sendPrefixed(sender, config.getPrefix(), msg);
    }

    /**
     * Shared denial reply for every handler that fails its permission check.
     */
    private void sendNoPerm(CommandSender sender) {
        String msg = config.getMessage("no-permission", "&cYou do not have permission to execute this command!");
        MessageUtils.sendPrefixed(sender, config.getPrefix(), msg);
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        // Suggestions for the first argument. "help" and "status" are always offered, even though
        // status still checks permissions when it runs.
        if (args.length == 1) {
            List<String> sub = new ArrayList<>();
            sub.add("help");
            sub.add("status");
            if (sender.hasPermission("melvelix.reload") || sender.isOp()) {
                sub.add("reload");
                sub.add("lang");
                sub.add("language");
            }
            if (sender.hasPermission("melvelix.toggle") || sender.isOp()) sub.add("toggle");
            if (sender.hasPermission("melvelix.strike") || sender.isOp()) sub.add("strike");
            if (sender.hasPermission("melvelix.clearthunder") || sender.isOp()) sub.add("clearthunder");
            if (sender.hasPermission("melvelix.resetstats") || sender.isOp()) sub.add("resetstats");
            return filterStartingWith(args[0], sub);
        }

        // Suggestions for the second argument depend on the subcommand, and each branch repeats
        // the permission check its handler uses.
        if (args.length == 2) {
            String sub = args[0].toLowerCase(Locale.ROOT);
            if ((sub.equals("lang") || sub.equals("language")) && (sender.hasPermission("melvelix.reload") || sender.isOp())) {
                return filterStartingWith(args[1], Arrays.asList("de", "en"));
            }
            if ((sub.equals("toggle") && (sender.hasPermission("melvelix.toggle") || sender.isOp()))
                    || (sub.equals("clearthunder") && (sender.hasPermission("melvelix.clearthunder") || sender.isOp()))) {
                // World names are read on every keystroke, so worlds loaded or unloaded at runtime
                // appear at once.
                List<String> worlds = new ArrayList<>();
                for (World w : Bukkit.getWorlds()) {
                    worlds.add(w.getName());
                }
                return filterStartingWith(args[1], worlds);
            }
            if (sub.equals("strike") && (sender.hasPermission("melvelix.strike") || sender.isOp())) {
                List<String> players = new ArrayList<>();
                for (Player p : Bukkit.getOnlinePlayers()) {
                    players.add(p.getName());
                }
                return filterStartingWith(args[1], players);
            }
        }

        // The third argument of strike is offered as true/false, the only values `parseBoolean`
        // distinguishes meaningfully.
        if (args.length == 3 && args[0].equalsIgnoreCase("strike") && (sender.hasPermission("melvelix.strike") || sender.isOp())) {
            return filterStartingWith(args[2], Arrays.asList("true", "false"));
        }

        // Returns an empty list rather than null, because with null Bukkit would fall back to
        // suggesting online player names.
        return Collections.emptyList();
    }

    /**
     * Case-insensitive prefix match that keeps the original spelling. "Wo" keeps "world" and
     * "world_nether", and an empty prefix keeps every item.
     */
    private List<String> filterStartingWith(String prefix, List<String> list) {
        String lower = prefix.toLowerCase(Locale.ROOT);
        List<String> result = new ArrayList<>();
        for (String item : list) {
            if (item.toLowerCase(Locale.ROOT).startsWith(lower)) {
                result.add(item);
            }
        }
        return result;
    }
}
