// Stand-in of the Bukkit API (only the members this plugin and the stand-in server use); not shipped with the plugin.
package org.bukkit.event.entity;

import org.bukkit.entity.Creeper;
import org.bukkit.event.Cancellable;

public class CreeperPowerEvent extends EntityEvent implements Cancellable {
    private final PowerCause cause;
    private boolean cancelled;

    public CreeperPowerEvent(Creeper creeper, PowerCause cause) {
        super(creeper);
        this.cause = cause;
    }

    @Override
    public Creeper getEntity() {
        return (Creeper) entity;
    }

    public PowerCause getCause() {
        return cause;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }

    public enum PowerCause {
        LIGHTNING, SET_ON, SET_OFF
    }
}
