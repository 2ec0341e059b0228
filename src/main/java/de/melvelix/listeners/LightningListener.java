/*
 * Bukkit event handlers that cancel lightning strikes and their side effects (fire, entity damage,
 * creeper charging, pig zaps, thunder and rain) in worlds that ConfigManager reports as protected.
 * Each handler first checks world protection, then the matching config flag, and writes a log line
 * when debug is on. Strike, fire, damage and transformation cancellations are counted in
 * StatsManager; thunder and rain cancellations are not. Two optional server methods are looked up
 * by reflection once per class load and kept in static fields. When they are absent, every strike
 * is treated as a WEATHER cause and muting does nothing.
 */
package de.melvelix.listeners;

import de.melvelix.MelveLixPlugin;
import de.melvelix.config.ConfigManager;
import de.melvelix.stats.StatsManager;

import java.lang.reflect.Method;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.ItemFrame;
import org.bukkit.entity.LightningStrike;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockIgniteEvent;
import org.bukkit.event.entity.CreeperPowerEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.PigZapEvent;
import org.bukkit.event.weather.LightningStrikeEvent;
import org.bukkit.event.weather.ThunderChangeEvent;
import org.bukkit.event.weather.WeatherChangeEvent;

/**
 * Core lightning and weather listener containing safe reflection adapters for optional API methods.
 */
public class LightningListener implements Listener {

    private final MelveLixPlugin plugin;
    private final ConfigManager config;
    private final StatsManager stats;

    /**
     * Null when the server API lacks the method; the helpers below then use their fallback instead
     * of invoking it.
     */
    private static Method getCauseMethod;
    private static Method setSilentMethod;
    private static boolean reflectionInitialized = false;

    public LightningListener(MelveLixPlugin plugin) {
        this.plugin = plugin;
        this.config = plugin.getConfigManager();
        this.stats = plugin.getStatsManager();
        initReflection();
    }

    /**
     * Runs once per class load even with several listener instances, because the method is
     * synchronized and the flag blocks a second lookup. Each lookup catches Throwable on its own,
     * so a missing method does not stop the other from being found.
     */
    private static synchronized void initReflection() {
        if (reflectionInitialized) {
            return;
        }
        try {
            getCauseMethod = LightningStrikeEvent.class.getMethod("getCause");
        } catch (Throwable ignored) {}
        try {
            setSilentMethod = LightningStrike.class.getMethod("setSilent", boolean.class);
        } catch (Throwable ignored) {}
        reflectionInitialized = true;
    }

    /**
     * Returns the cause's toString, which for an enum constant without an override is its name,
     * for matching against ConfigManager's filter keys. A missing method, a null cause or any
     * failure during invocation all yield WEATHER.
     */
    private String getStrikeCause(LightningStrikeEvent event) {
        if (getCauseMethod != null) {
            try {
                Object causeObj = getCauseMethod.invoke(event);
                if (causeObj == null) {
                    return "WEATHER";
                }
                return causeObj.toString();
            } catch (Throwable e) {
                return "WEATHER";
            }
        }
        return "WEATHER";
    }

    /**
     * Failures are swallowed, so on a server without setSilent the strike keeps its sound.
     */
    private void trySetSilent(LightningStrike strike) {
        if (setSilentMethod != null) {
            try {
                setSilentMethod.invoke(strike, true);
            } catch (Throwable e) {
                // Ignore
            }
        }
    }

    /**
     * ignoreCancelled skips strikes another handler has already cancelled, and HIGHEST priority
     * lets this decision run after lower-priority handlers.
     */
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onLightningStrike(LightningStrikeEvent event) {
        World world = event.getWorld();
        if (!config.isWorldProtected(world)) {
            return;
        }

        LightningStrike lightning = event.getLightning();
        String cause = getStrikeCause(event);

        // Apply mute sound if requested
        if (config.isMuteSound()) {
            // Muting happens before, and independently of, the cancel decision, so a strike that
            // is let through is still silenced.
            trySetSilent(lightning);
        }

        // Example: with cancel-all off and only the trident filter on, a TRIDENT strike is
        // cancelled while a WEATHER strike passes untouched.
        if (config.isCancelCause(cause)) {
            event.setCancelled(true);
            stats.incrementBlockedStrikes();

            if (config.isVisualOnly()) {
                Location loc = lightning.getLocation();
                // The real strike is already cancelled; this adds a visual-only strike at the same
                // spot, and the event still counts as blocked.
                world.strikeLightningEffect(loc);
                if (config.isDebug()) {
                    plugin.getLogger().info("[Debug] Converted lightning strike at " + loc + " to visual-only effect (Cause: " + cause + ").");
                }
            } else {
                if (config.isDebug()) {
                    plugin.getLogger().info("[Debug] Blocked lightning strike at " + lightning.getLocation() + " (Cause: " + cause + ").");
                }
            }
        }
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onBlockIgnite(BlockIgniteEvent event) {
        // Only fires started by lightning are considered; every other ignition cause passes
        // through.
        if (event.getCause() == BlockIgniteEvent.IgniteCause.LIGHTNING) {
            World world = event.getBlock().getWorld();
            if (config.isWorldProtected(world) && config.isPreventFire()) {
                event.setCancelled(true);
                stats.incrementPreventedFires();
                if (config.isDebug()) {
                    plugin.getLogger().info("[Debug] Prevented lightning fire ignition at " + event.getBlock().getLocation());
                }
            }
        }
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onEntityDamage(EntityDamageByEntityEvent event) {
        if (event.getDamager() instanceof LightningStrike) {
            Entity entity = event.getEntity();
            World world = entity.getWorld();
            if (!config.isWorldProtected(world)) {
                return;
            }

            // GlowItemFrame is matched by its simple class name rather than by an imported type.
            boolean isItem = (entity instanceof Item) ||
                             (entity instanceof ItemFrame) ||
                             (entity.getClass().getSimpleName().equals("GlowItemFrame"));

            // Items and frames return here after a single count and with no debug line; with item
            // protection off they fall through to the general damage rule below.
            if (isItem && config.isPreventItemDestruction()) {
                event.setCancelled(true);
                stats.incrementProtectedEntities();
                return;
            }

            if (config.isPreventEntityDamage()) {
                event.setCancelled(true);
                stats.incrementProtectedEntities();
                if (config.isDebug()) {
                    plugin.getLogger().info("[Debug] Prevented lightning damage to " + entity.getType() + " at " + entity.getLocation());
                }
            }
        }
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onCreeperPower(CreeperPowerEvent event) {
        if (event.getCause() == CreeperPowerEvent.PowerCause.LIGHTNING) {
            World world = event.getEntity().getWorld();
            if (config.isWorldProtected(world) && config.isPreventMobTransformations()) {
                event.setCancelled(true);
                stats.incrementPreventedTransformations();
                if (config.isDebug()) {
                    plugin.getLogger().info("[Debug] Prevented Creeper charging at " + event.getEntity().getLocation());
                }
            }
        }
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onPigZap(PigZapEvent event) {
        // No cause check is made, so every pig zap event in a protected world is decided by the
        // transformation flag alone.
        World world = event.getEntity().getWorld();
        if (config.isWorldProtected(world) && config.isPreventMobTransformations()) {
            event.setCancelled(true);
            stats.incrementPreventedTransformations();
            if (config.isDebug()) {
                plugin.getLogger().info("[Debug] Prevented PigZap at " + event.getEntity().getLocation());
            }
        }
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onThunderChange(ThunderChangeEvent event) {
        // Only the switch into thunder is blocked; a change back to clear weather passes, so an
        // ongoing storm can still end.
        if (event.toThunderState()) {
            World world = event.getWorld();
            if (config.isWorldProtected(world) && config.isPreventThunderstorms()) {
                event.setCancelled(true);
                if (config.isDebug()) {
                    plugin.getLogger().info("[Debug] Prevented thunderstorm in world " + world.getName());
                }
            }
        }
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onWeatherChange(WeatherChangeEvent event) {
        // A true state means rain is starting; stopping rain is never cancelled.
        if (event.toWeatherState()) {
            World world = event.getWorld();
            if (config.isWorldProtected(world) && config.isAlwaysClearWeather()) {
                event.setCancelled(true);
                if (config.isDebug()) {
                    plugin.getLogger().info("[Debug] Prevented rain/storm in world " + world.getName());
                }
            }
        }
    }
}
