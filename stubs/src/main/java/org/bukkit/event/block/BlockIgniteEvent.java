// Stand-in of the Bukkit API (only the members this plugin and the stand-in server use); not shipped with the plugin.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

public class BlockIgniteEvent extends Event implements Cancellable {
    private final Block block;
    private final IgniteCause cause;
    private boolean cancelled;

    public BlockIgniteEvent(Block block, IgniteCause cause) {
        this.block = block;
        this.cause = cause;
    }

    public Block getBlock() {
        return block;
    }

    public IgniteCause getCause() {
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

    public enum IgniteCause {
        LAVA, FLINT_AND_STEEL, SPREAD, LIGHTNING, FIREBALL
    }
}
