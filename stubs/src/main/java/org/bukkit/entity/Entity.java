// Stand-in of the Bukkit API (only the members this plugin and the stand-in server use); not shipped with the plugin.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public interface Entity extends CommandSender {
    World getWorld();

    Location getLocation();

    EntityType getType();

    boolean isSilent();

    void setSilent(boolean flag);
}
