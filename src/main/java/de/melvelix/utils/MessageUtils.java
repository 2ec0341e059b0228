package de.melvelix.utils;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

/**
 * Sends chat messages with their & colour codes translated.
 */
public final class MessageUtils {

    private MessageUtils() {
    }

    public static void send(CommandSender sender, String message) {
        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
    }

    /**
     * Prefix and message go out as one line.
     */
    public static void sendPrefixed(CommandSender sender, String prefix, String message) {
        send(sender, prefix + message);
    }
}
