// Stand-in for the Minecraft server (the host program), not a rebuild of it; not shipped with the plugin.
package standin;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Creeper;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.ItemFrame;
import org.bukkit.entity.LightningStrike;
import org.bukkit.entity.Pig;

/** An entity at a spot; it ignores messages and has no permissions. */
public class StandInEntity implements Entity {
    private final EntityType type;
    private final Location location;
    private boolean silent;

    StandInEntity(EntityType type, Location location) {
        this.type = type;
        this.location = location;
    }

    static Entity spawn(EntityType type, Location at) {
        return switch (type) {
            case ITEM -> new StandInItem(at);
            case ITEM_FRAME -> new StandInItemFrame(at);
            case LIGHTNING -> new StandInLightning(at);
            case CREEPER -> new StandInCreeper(at);
            case PIG -> new StandInPig(at);
            // Any other type gets a plain entity that implements none of its sub-interfaces, so
            // casting it to its own Bukkit type throws ClassCastException.
            default -> new StandInEntity(type, at);
        };
    }

    @Override
    public World getWorld() {
        return location.getWorld();
    }

    @Override
    public Location getLocation() {
        return location;
    }

    @Override
    public EntityType getType() {
        return type;
    }

    @Override
    public boolean isSilent() {
        return silent;
    }

    @Override
    public void setSilent(boolean flag) {
        silent = flag;
    }

    @Override
    public void sendMessage(String message) {
    }

    @Override
    public String getName() {
        // This gives the constant name, such as PIG, where a real server gives the entity's
        // display name.
        return type.name();
    }

    @Override
    public boolean hasPermission(String name) {
        return false;
    }

    @Override
    public boolean isOp() {
        return false;
    }

    private static final class StandInItem extends StandInEntity implements Item {
        StandInItem(Location at) { super(EntityType.ITEM, at); }
    }

    private static final class StandInItemFrame extends StandInEntity implements ItemFrame {
        StandInItemFrame(Location at) { super(EntityType.ITEM_FRAME, at); }
    }

    static final class StandInLightning extends StandInEntity implements LightningStrike {
        StandInLightning(Location at) { super(EntityType.LIGHTNING, at); }
    }

    private static final class StandInCreeper extends StandInEntity implements Creeper {
        StandInCreeper(Location at) { super(EntityType.CREEPER, at); }
    }

    private static final class StandInPig extends StandInEntity implements Pig {
        StandInPig(Location at) { super(EntityType.PIG, at); }
    }
}
