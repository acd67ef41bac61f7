/*
 * Builds a clickable chat tag that opens a frozen copy of a player's inventory for whoever clicks
 * it. createTag captures the snapshot once, when the tag is made, and binds it into an Adventure
 * click callback. openSnapshot then opens a new showcase inventory for the viewer on the server's
 * main thread.
 */
package dev.lily.lilsinfo.service;

import dev.lily.lilsinfo.LilsInfo;
import dev.lily.lilsinfo.inventory.InventoryShowcaseHolder;
import dev.lily.lilsinfo.inventory.InventorySnapshot;

import java.time.Duration;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.event.ClickCallback;
import net.kyori.adventure.text.event.ClickEvent;
import net.kyori.adventure.text.event.HoverEvent;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * Creates interactive [Inventory] chat components and synchronizes snapshot opening on the main thread.
 */
public final class InventoryShowcaseService {

    /**
     * The hover text in createTag states "10 minutes", so it must be edited to match if this value
     * changes.
     */
    private static final Duration SHOWCASE_LIFETIME = Duration.ofMinutes(10);

    private final LilsInfo plugin;

    public InventoryShowcaseService(LilsInfo plugin) {
        this.plugin = plugin;
    }

    public Component createTag(Player owner) {
        // The snapshot holds the inventory as it is at this moment; later changes to the owner's
        // inventory do not show in the tag.
        InventorySnapshot snapshot = InventorySnapshot.capture(owner);
        // widen makes the callback act only when the clicker is a Player, and uses(-1) lets the
        // link be clicked any number of times until the lifetime ends.
        ClickEvent<?> event = ClickEvent.callback(
                ClickCallback.widen(viewer -> openSnapshot(viewer, snapshot), Player.class),
                builder -> builder.uses(-1).lifetime(SHOWCASE_LIFETIME));
        Component hover = Component.text()
                .append(Component.text("Click to view ", NamedTextColor.GRAY))
                .append(Component.text(snapshot.ownerName() + "'s inventory", NamedTextColor.WHITE))
                .append(Component.newline())
                .append(Component.text("Snapshot available for 10 minutes", NamedTextColor.DARK_GRAY))
                .build();
        return Component.text()
                .append(Component.text("[", NamedTextColor.GRAY))
                .append(Component.text(snapshot.ownerName() + "'s Inventory", NamedTextColor.GREEN))
                .append(Component.text("]", NamedTextColor.GRAY))
                .build()
                .clickEvent(event)
                .hoverEvent(HoverEvent.showText(hover));
    }

    /**
     * The callback can run off the main thread, while Bukkit expects inventories to be opened on
     * it, so off-thread calls are scheduled as a task.
     */
    private void openSnapshot(Player viewer, InventorySnapshot snapshot) {
        Runnable open = () -> {
            // The viewer may have logged off before a scheduled task runs, so the check is made
            // inside the task.
            if (!viewer.isOnline()) {
                return;
            }
            // A new holder is made for each open, so each viewer gets their own inventory view of
            // the shared snapshot.
            InventoryShowcaseHolder holder = new InventoryShowcaseHolder(snapshot);
            viewer.openInventory(holder.getInventory());
        };
        if (Bukkit.isPrimaryThread()) {
            open.run();
        } else {
            Bukkit.getScheduler().runTask(plugin, open);
        }
    }
}
