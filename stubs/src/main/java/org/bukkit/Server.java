// Stand-in of the Bukkit API (only the members this plugin and the stand-in server use); not shipped with the plugin.
package org.bukkit;

import java.util.Collection;
import java.util.List;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public interface Server {
    World getWorld(String name);

    List<World> getWorlds();

    Player getPlayer(String name);

    Collection<? extends Player> getOnlinePlayers();

    PluginManager getPluginManager();

    PluginCommand getPluginCommand(String name);

    boolean dispatchCommand(CommandSender sender, String commandLine);
}
