// Stand-in of the Bukkit API (only the members this plugin and the stand-in server use); not shipped with the plugin.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;

public class EntityTransformEvent extends EntityEvent implements Cancellable {
    private final TransformReason reason;
    private boolean cancelled;

    public EntityTransformEvent(Entity original, TransformReason reason) {
        super(original);
        this.reason = reason;
    }

    public TransformReason getTransformReason() {
        return reason;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }

    public enum TransformReason {
        CURED, INFECTION, DROWNED, LIGHTNING, SPLIT, UNKNOWN
    }
}
