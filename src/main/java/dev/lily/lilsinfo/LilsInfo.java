/*
 * Bootstraps the plugin when it is enabled. It writes the default config if none exists and loads
 * the settings. It then builds the tag and inventory services, registers both listeners and wires
 * one object as executor and tab completer of the info command. The chat listener and the command
 * share a single InfoSettings instance.
 */
package dev.lily.lilsinfo;

import dev.lily.lilsinfo.command.InfoCommand;
import dev.lily.lilsinfo.config.InfoSettings;
import dev.lily.lilsinfo.listener.InfoChatListener;
import dev.lily.lilsinfo.listener.InventoryShowcaseListener;
import dev.lily.lilsinfo.service.InfoTagService;
import dev.lily.lilsinfo.service.InventoryShowcaseService;

import java.util.Objects;

import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.java.JavaPlugin;

public final class LilsInfo extends JavaPlugin {
    @Override
    public void onEnable() {
        saveDefaultConfig();
        InfoSettings settings = new InfoSettings(this);
        // A new InfoSettings starts with an empty state that matches no tags, so reload must fill
        // it before the chat listener can see any message.
        settings.reload();

        InfoTagService tagService = new InfoTagService(settings);
        InventoryShowcaseService inventoryService = new InventoryShowcaseService(this);
        getServer().getPluginManager().registerEvents(
                new InfoChatListener(this, settings, tagService, inventoryService),
                this);
        getServer().getPluginManager().registerEvents(new InventoryShowcaseListener(), this);

        InfoCommand command = new InfoCommand(settings);
        // getCommand returns null when plugin.yml lacks the entry. requireNonNull turns that into
        // an immediate failure with a clear message, rather than a later NullPointerException.
        PluginCommand infoCommand = Objects.requireNonNull(getCommand("info"), "info command is missing from plugin.yml");
        infoCommand.setExecutor(command);
        infoCommand.setTabCompleter(command);

        getLogger().info("LilsInfo enabled!");
    }
}
