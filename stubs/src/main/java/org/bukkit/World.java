// Stand-in of the Bukkit API (only the members this plugin and the stand-in server use); not shipped with the plugin.
package org.bukkit;

import org.bukkit.entity.LightningStrike;

public interface World {
    String getName();

    LightningStrike strikeLightning(Location loc);

    LightningStrike strikeLightningEffect(Location loc);

    boolean hasStorm();

    void setStorm(boolean hasStorm);

    boolean isThundering();

    void setThundering(boolean thundering);

    int getWeatherDuration();

    void setWeatherDuration(int duration);
}
