// Stand-in for the Minecraft server (the host program), not a rebuild of it; not shipped with the plugin.
package standin;

import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;

/** A joined player: what it is sent is printed under its name, and its permissions follow plugin.yml's defaults. */
public class StandInPlayer extends StandInEntity implements Player {
    private final String name;
    private final boolean op;
    private final StandInServer server;

    StandInPlayer(String name, boolean op, Location at, StandInServer server) {
        super(EntityType.PLAYER, at);
        this.name = name;
        this.op = op;
        this.server = server;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean isOp() {
        return op;
    }

    @Override
    public boolean isOnline() {
        return true;
    }

    @Override
    public boolean hasPermission(String node) {
        return server.permissionDefault(node, op);
    }

    @Override
    public void sendMessage(String message) {
        server.out.println("[to " + name + "] " + message);
    }
}
