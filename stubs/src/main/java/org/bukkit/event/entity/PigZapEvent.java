// Stand-in of the Bukkit API (only the members this plugin and the stand-in server use); not shipped with the plugin.
package org.bukkit.event.entity;

import org.bukkit.entity.Pig;
import org.bukkit.event.Cancellable;

public class PigZapEvent extends EntityEvent implements Cancellable {
    private boolean cancelled;

    public PigZapEvent(Pig pig) {
        super(pig);
    }

    @Override
    public Pig getEntity() {
        return (Pig) entity;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
