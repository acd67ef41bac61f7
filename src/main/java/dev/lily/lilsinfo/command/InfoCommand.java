/*
 * Answers /info: with no arguments it sends one message listing every InfoTag constant in
 * declaration order with its enabled state from the shared InfoSettings, with the single argument
 * reload in any case it checks lilsinfo.reload and reloads those settings, and anything else gets
 * a usage line. Tab completion offers reload only to senders holding that permission. onCommand
 * returns true on every path, so the server never adds its own usage reply.
 */
package dev.lily.lilsinfo.command;

import dev.lily.lilsinfo.config.InfoSettings;
import dev.lily.lilsinfo.tag.InfoTag;

import java.util.List;
import java.util.Locale;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

/**
 * /info lists the tags and whether each is enabled; /info reload reloads the shared settings.
 */
public final class InfoCommand implements CommandExecutor, TabCompleter {
    /**
     * Shared by onCommand and onTabComplete so the reload check and the completion offer always
     * agree.
     */
    private static final String RELOAD_PERMISSION = "lilsinfo.reload";

    private final InfoSettings settings;

    public InfoCommand(InfoSettings settings) {
        this.settings = settings;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (args.length == 0) {
            Component list = Component.text("LilsInfo tags:", NamedTextColor.YELLOW);
            for (InfoTag tag : InfoTag.values()) {
                boolean enabled = settings.isEnabled(tag);
                // Each tag adds one line such as "[ping] disabled"; the name is lowercased with
                // Locale.ROOT so a default locale such as Turkish cannot change its letters.
                list = list.append(Component.newline())
                        .append(Component.text("[" + tag.name().toLowerCase(Locale.ROOT) + "] ", NamedTextColor.GRAY))
                        .append(Component.text(enabled ? "enabled" : "disabled", enabled ? NamedTextColor.GREEN : NamedTextColor.RED));
            }
            sender.sendMessage(list);
        } else if (args.length == 1 && args[0].equalsIgnoreCase("reload")) {
            if (!sender.hasPermission(RELOAD_PERMISSION)) {
                sender.sendMessage(Component.text("You do not have permission to reload LilsInfo.", NamedTextColor.RED));
                // Returning here skips the reload, so the settings already loaded stay in force.
                return true;
            }
            settings.reload();
            sender.sendMessage(Component.text("LilsInfo config reloaded.", NamedTextColor.GREEN));
        } else {
            sender.sendMessage(Component.text("Usage: /" + label + " [reload]", NamedTextColor.RED));
        }
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) {
        // Any prefix of reload matches after lowercasing, including the empty one: "re" or ""
        // offers it, while "x" or a sender without the permission gets an empty list.
        if (args.length == 1 && "reload".startsWith(args[0].toLowerCase(Locale.ROOT)) && sender.hasPermission(RELOAD_PERMISSION)) {
            return List.of("reload");
        }
        return List.of();
    }
}
