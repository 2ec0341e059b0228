// Stand-in for the Minecraft server (the host program), not a rebuild of it; not shipped with the plugin.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Creeper;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Pig;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockIgniteEvent;
import org.bukkit.event.entity.CreeperPowerEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityTransformEvent;
import org.bukkit.event.entity.PigZapEvent;
import org.bukkit.event.weather.LightningStrikeEvent;
import org.bukkit.event.weather.ThunderChangeEvent;
import org.bukkit.event.weather.WeatherChangeEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Loads the plugin named by plugin.yml on the classpath as a server does, and reads console lines:
 * commands, "join", "as", "tab", and the game's happenings, each fired as its event.
 */
public class StandInServer implements Server {
    final PrintStream out;
    private final File folder;
    private final List<World> worlds = new ArrayList<>();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<String, String> permissionDefaults = new HashMap<>();
    private final StandInPluginManager pluginManager = new StandInPluginManager();
    private JavaPlugin plugin;

    private final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            out.println(message);
        }

        @Override
        public String getName() {
            return "CONSOLE";
        }

        @Override
        public boolean hasPermission(String name) {
            // Every node is granted here, while Bukkit's console is an op whose permissions follow
            // the declared defaults, so a node declared default false is still denied to it.
            return true;
        }

        @Override
        public boolean isOp() {
            return true;
        }
    };

    public StandInServer(File folder, PrintStream out) {
        this.folder = folder;
        this.out = out;
        for (String name : List.of("world", "world_nether", "world_the_end")) {
            worlds.add(new StandInWorld(name, this));
        }
        Bukkit.setServer(this);
    }

    public static void main(String[] args) throws Exception {
        PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8);
        StandInServer server = new StandInServer(new File(args.length > 0 ? args[0] : "run"), out);
        server.loadPlugin();
        out.println("Ready: type a command, join, as, tab, lightning, ignite, damage, creeper, pigzap, transform, weather or stop.");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.trim().equalsIgnoreCase("stop"); line = in.readLine()) {
            try {
                server.handle(line);
            } catch (RuntimeException ex) {
                out.println("Error: " + ex);
            }
        }
        server.stop();
    }

    /** Reads plugin.yml, creates its main class, registers its commands and permission defaults, then enables it. */
    @SuppressWarnings("unchecked")
    public void loadPlugin() throws IOException, ReflectiveOperationException {
        Map<String, Object> yml;
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("plugin.yml")) {
            yml = new Yaml().load(in);
        }
        // Only each command's name is kept, so aliases and usage are dropped, unlike a server that
        // also registers the aliases; only each permission's default is read.
        PluginDescriptionFile description = new PluginDescriptionFile(
                (String) yml.get("name"), String.valueOf(yml.get("version")), (String) yml.get("main"));
        ((Map<String, Object>) yml.getOrDefault("commands", Map.of())).keySet()
                .forEach(name -> commands.put(name.toLowerCase(Locale.ROOT), new PluginCommand(name) { }));
        ((Map<String, Map<String, Object>>) yml.getOrDefault("permissions", Map.of()))
                .forEach((node, permission) -> permissionDefaults.put(node, String.valueOf(permission.get("default"))));
        plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.initialize(this, description, new File(folder, "plugins/" + description.getName()));
        plugin.getLogger().addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                // Only the raw message is printed, so log parameters are not filled in and an
                // attached exception's stack trace is dropped.
                out.println("[" + record.getLevel() + "] [" + description.getName() + "] " + record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        plugin.onEnable();
    }

    public void stop() {
        plugin.onDisable();
    }

    /** An undeclared node is for ops only. */
    boolean permissionDefault(String node, boolean op) {
        // Only the spellings true, false and not op are matched, so any other value falls to op,
        // including !op or notop, which Bukkit reads as not op.
        return switch (permissionDefaults.getOrDefault(node, "op")) {
            case "true" -> true;
            case "false" -> false;
            case "not op" -> !op;
            default -> op;
        };
    }

    /** Handles one console line. */
    public void handle(String line) {
        String[] words = line.trim().split("\\s+");
        switch (words[0].toLowerCase(Locale.ROOT)) {
            case "" -> { }
            case "join" -> join(words[1], words.length > 2 && words[2].equalsIgnoreCase("op"));
            case "as" -> dispatchCommand(player(words[1]), commandLine(line, 2));
            case "tab" -> out.println(tabComplete(words[1].equalsIgnoreCase("console") ? console : player(words[1]), commandLine(line, 2)));
            case "lightning" -> world(words[1]).strike(world(words[1]).spawn(), LightningStrikeEvent.Cause.valueOf(arg(words, 2, "WEATHER")));
            case "ignite" -> fire(new BlockIgniteEvent(world(words[1]).blockAt(world(words[1]).spawn()),
                    BlockIgniteEvent.IgniteCause.valueOf(arg(words, 2, "LIGHTNING"))));
            case "damage" -> fire(new EntityDamageByEntityEvent(spawn(words[1], EntityType.LIGHTNING),
                    spawn(words[1], EntityType.valueOf(words[2].toUpperCase(Locale.ROOT)))));
            case "creeper" -> fire(new CreeperPowerEvent((Creeper) spawn(words[1], EntityType.CREEPER), CreeperPowerEvent.PowerCause.LIGHTNING));
            case "pigzap" -> fire(new PigZapEvent((Pig) spawn(words[1], EntityType.PIG)));
            case "transform" -> fire(new EntityTransformEvent(spawn(words[1], EntityType.PIG),
                    EntityTransformEvent.TransformReason.valueOf(arg(words, 2, "LIGHTNING"))));
            case "weather" -> weather(world(words[1]), words[2].toLowerCase(Locale.ROOT));
            default -> dispatchCommand(console, commandLine(line, 0));
        }
    }

    private static String arg(String[] words, int index, String def) {
        return words.length > index ? words[index].toUpperCase(Locale.ROOT) : def;
    }

    /** The line after its first words, without a leading slash; a trailing space stays, as tab completion needs it. */
    private static String commandLine(String line, int skip) {
        return line.replaceFirst("^\\s*(\\S+\\s+){" + skip + "}/?", "");
    }

    private StandInWorld world(String name) {
        World world = getWorld(name);
        if (world == null) {
            throw new IllegalArgumentException("no world " + name);
        }
        return (StandInWorld) world;
    }

    private Player player(String name) {
        Player player = players.get(name.toLowerCase(Locale.ROOT));
        if (player == null) {
            throw new IllegalArgumentException("no player " + name + " has joined");
        }
        return player;
    }

    private org.bukkit.entity.Entity spawn(String world, EntityType type) {
        return StandInEntity.spawn(type, world(world).spawn());
    }

    public void join(String name, boolean op) {
        // No PlayerJoinEvent is fired here, unlike a real join.
        players.put(name.toLowerCase(Locale.ROOT), new StandInPlayer(name, op, world("world").spawn(), this));
        out.println(name + " joined world" + (op ? " as op" : ""));
    }

    private void weather(StandInWorld world, String to) {
        switch (to) {
            case "rain" -> {
                if (!fire(new WeatherChangeEvent(world, true))) {
                    world.setStorm(true);
                }
            }
            case "thunder" -> {
                if (!fire(new ThunderChangeEvent(world, true))) {
                    world.setThundering(true);
                }
            }
            case "clear" -> {
                if (!fire(new ThunderChangeEvent(world, false))) {
                    world.setThundering(false);
                }
                if (!fire(new WeatherChangeEvent(world, false))) {
                    world.setStorm(false);
                }
            }
            default -> throw new IllegalArgumentException("weather <world> rain|thunder|clear");
        }
        out.println(world.getName() + ": storm " + world.hasStorm() + ", thundering " + world.isThundering());
    }

    /** Calls the event's handlers and prints whether it was cancelled; returns true when it was. */
    boolean fire(Event event) {
        pluginManager.callEvent(event);
        boolean cancelled = event instanceof Cancellable c && c.isCancelled();
        out.println(event.getEventName() + (cancelled ? ": cancelled" : ": passed"));
        return cancelled;
    }

    public List<String> tabComplete(CommandSender sender, String commandLine) {
        String[] parts = commandLine.split(" ", -1);
        PluginCommand command = getPluginCommand(parts[0]);
        return command == null || parts.length < 2 ? List.of() : command.tabComplete(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
    }

    @Override
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] parts = commandLine.trim().split("\\s+");
        PluginCommand command = getPluginCommand(parts[0]);
        if (command == null) {
            sender.sendMessage("Unknown command \"" + parts[0] + "\".");
            return false;
        }
        return command.execute(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
    }

    @Override
    public World getWorld(String name) {
        return worlds.stream().filter(w -> w.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    @Override
    public List<World> getWorlds() {
        return worlds;
    }

    /** A whole name in any letter case, else the first player whose name starts with it. */
    @Override
    public Player getPlayer(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        // On a prefix match this takes the first player in join order, while Bukkit picks the
        // player whose name is closest in length to the prefix.
        return players.containsKey(lower) ? players.get(lower)
                : players.values().stream().filter(p -> p.getName().toLowerCase(Locale.ROOT).startsWith(lower)).findFirst().orElse(null);
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        return players.values();
    }

    @Override
    public StandInPluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase(Locale.ROOT));
    }
}
