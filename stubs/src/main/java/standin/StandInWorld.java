// Stand-in for the Minecraft server (the host program), not a rebuild of it; not shipped with the plugin.
package standin;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.LightningStrike;
import org.bukkit.event.weather.LightningStrikeEvent;

/** A world with weather state; strikes are printed instead of drawn. */
public class StandInWorld implements World {
    private final String name;
    private final StandInServer server;
    private boolean storm;
    private boolean thundering;
    private int weatherDuration;

    StandInWorld(String name, StandInServer server) {
        this.name = name;
        this.server = server;
    }

    Location spawn() {
        return new Location(this, 0, 64, 0);
    }

    Block blockAt(Location location) {
        return new Block() {
            @Override
            public World getWorld() {
                return StandInWorld.this;
            }

            @Override
            public Location getLocation() {
                return location;
            }
        };
    }

    /** Fires a LightningStrikeEvent; the strike happens unless a handler cancels it. */
    LightningStrike strike(Location loc, LightningStrikeEvent.Cause cause) {
        LightningStrike bolt = new StandInEntity.StandInLightning(loc);
        if (!server.fire(new LightningStrikeEvent(this, bolt, cause))) {
            server.out.println("Lightning strikes at " + loc + (bolt.isSilent() ? " (silent)" : ""));
        }
        return bolt;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public LightningStrike strikeLightning(Location loc) {
        return strike(loc, LightningStrikeEvent.Cause.CUSTOM);
    }

    @Override
    public LightningStrike strikeLightningEffect(Location loc) {
        server.out.println("Lightning effect (no damage) at " + loc);
        return new StandInEntity.StandInLightning(loc);
    }

    @Override
    public boolean hasStorm() {
        return storm;
    }

    @Override
    public void setStorm(boolean hasStorm) {
        // This sets the flag without firing an event, while on a CraftBukkit server the change
        // fires WeatherChangeEvent, which a handler can cancel.
        storm = hasStorm;
    }

    @Override
    public boolean isThundering() {
        return thundering;
    }

    @Override
    public void setThundering(boolean thundering) {
        this.thundering = thundering;
    }

    @Override
    public int getWeatherDuration() {
        return weatherDuration;
    }

    @Override
    public void setWeatherDuration(int duration) {
        // The value is only stored, and no tick counts it down, so the weather never changes on
        // its own.
        weatherDuration = duration;
    }
}
