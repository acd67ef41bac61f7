/*
 * Captures, at one moment, only the player data that the requested tags need: hover-enabled item
 * labels, an inventory showcase component, block coordinates with world and biome, and ping.
 * Fields for tags that were not requested stay null or zero. The chat listener makes this call on
 * the main thread, so the player and world reads here happen there.
 */
package dev.lily.lilsinfo.model;

import dev.lily.lilsinfo.service.InventoryShowcaseService;
import dev.lily.lilsinfo.tag.InfoTag;

import java.util.Set;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TextComponent;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Biome;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public record InfoSnapshot(Component mainHand,
                           Component offHand,
                           Component inventory,
                           int x,
                           int y,
                           int z,
                           String worldName,
                           String biomeKey,
                           int ping) {
    public static InfoSnapshot capture(Player player,
                                       Set<InfoTag> requestedTags,
                                       InventoryShowcaseService inventoryService) {
        Component mainHand = null;
        Component offHand = null;
        Component inventory = null;
        if (requestedTags.contains(InfoTag.ITEM)) {
            mainHand = createItemComponent(player.getInventory().getItemInMainHand());
        }
        if (requestedTags.contains(InfoTag.OFFHAND)) {
            offHand = createItemComponent(player.getInventory().getItemInOffHand());
        }
        if (requestedTags.contains(InfoTag.INVENTORY)) {
            inventory = inventoryService.createTag(player);
        }

        // COORDS and BIOME share a single location read. The biome is computed at the block
        // position, and its namespaced key is stored as a string.
        boolean needsLocation = requestedTags.contains(InfoTag.COORDS)
                || requestedTags.contains(InfoTag.BIOME);
        int x = 0;
        int y = 0;
        int z = 0;
        String worldName = null;
        String biomeKey = null;
        if (needsLocation) {
            Location location = player.getLocation();
            World world = player.getWorld();
            x = location.getBlockX();
            y = location.getBlockY();
            z = location.getBlockZ();
            Biome biome = world.getComputedBiome(x, y, z);
            worldName = world.getName();
            biomeKey = biome.getKey().toString();
        }

        int ping = requestedTags.contains(InfoTag.PING) ? player.getPing() : 0;
        return new InfoSnapshot(mainHand, offHand, inventory, x, y, z, worldName, biomeKey, ping);
    }

    private static Component createItemComponent(ItemStack item) {
        // An empty or null stack gives null, the same value as an item tag that was not requested.
        if (item == null || item.isEmpty()) {
            return null;
        }

        TextComponent.Builder builder = Component.text()
                .append(Component.text("["))
                .append(item.effectiveName());
        // The count suffix appears only for stacks of two or more; for example, 16 torches read
        // "[Torch ×16]".
        if (item.getAmount() > 1) {
            builder.append(Component.text(" \u00d7" + item.getAmount()));
        }
        builder.append(Component.text("]"));

        // For stacks above 99 the hover shows a single item: a stack of 127 hovers as one, while
        // the label still reads ×127.
        ItemStack hoverItem = item.getAmount() <= 99 ? item : item.asOne();
        return builder.build().hoverEvent(hoverItem.asHoverEvent());
    }
}
