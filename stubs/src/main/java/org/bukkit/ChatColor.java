// Stand-in of the Bukkit API (only the members this plugin and the stand-in server use); not shipped with the plugin.
package org.bukkit;

import java.util.Locale;
import java.util.regex.Pattern;

public enum ChatColor {
    ;

    public static final char COLOR_CHAR = '\u00A7';

    /** Turns altColorChar followed by a colour or format code (0-9, a-f, k-o, r, x) into the section sign code. */
    public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
        return Pattern.compile(Pattern.quote(String.valueOf(altColorChar)) + "([0-9a-fk-orx])", Pattern.CASE_INSENSITIVE)
                .matcher(textToTranslate)
                .replaceAll(m -> COLOR_CHAR + m.group(1).toLowerCase(Locale.ROOT));
    }
}
