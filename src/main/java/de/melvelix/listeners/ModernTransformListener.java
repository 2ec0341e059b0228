/*
 * Cancels mob transformations that EntityTransformEvent reports as caused by lightning, in
 * protected worlds, when mob-transformation prevention is on. Each cancellation goes into the same
 * transformation counter that LightningListener uses for creeper charging and pig zaps.
 */
package de.melvelix.listeners;

import de.melvelix.MelveLixPlugin;
import de.melvelix.config.ConfigManager;
import de.melvelix.stats.StatsManager;

import org.bukkit.World;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityTransformEvent;

/**
 * Separate listener for `EntityTransformEvent`.
 */
public class ModernTransformListener implements Listener {

    private final MelveLixPlugin plugin;
    private final ConfigManager config;
    private final StatsManager stats;

    public ModernTransformListener(MelveLixPlugin plugin) {
        this.plugin = plugin;
        this.config = plugin.getConfigManager();
        this.stats = plugin.getStatsManager();
    }

    /**
     * Uses the same priority and ignoreCancelled settings as LightningListener, so a
     * transformation that is already cancelled is skipped.
     */
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onEntityTransform(EntityTransformEvent event) {
        // Transformations with any other reason, such as curing or drowning, are left alone.
        if (event.getTransformReason() == EntityTransformEvent.TransformReason.LIGHTNING) {
            World world = event.getEntity().getWorld();
            if (config.isWorldProtected(world) && config.isPreventMobTransformations()) {
                event.setCancelled(true);
                stats.incrementPreventedTransformations();
                if (config.isDebug()) {
                    plugin.getLogger().info("[Debug] Prevented entity transformation for " + event.getEntity().getType() + " at " + event.getEntity().getLocation());
                }
            }
        }
    }
}
