package dev.lily.lilsinfo.listener;

import dev.lily.lilsinfo.inventory.InventoryShowcaseHolder;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.inventory.InventoryInteractEvent;

/**
 * Keeps showcase views read-only: while a showcase is the top inventory, no item moves in the view.
 */
public final class InventoryShowcaseListener implements Listener {
    @EventHandler
    public void onClick(InventoryClickEvent event) {
        cancelInShowcase(event);
    }

    @EventHandler
    public void onDrag(InventoryDragEvent event) {
        cancelInShowcase(event);
    }

    private void cancelInShowcase(InventoryInteractEvent event) {
        // getInventory() is the view's top inventory; other inventories are left alone.
        if (event.getInventory().getHolder() instanceof InventoryShowcaseHolder) {
            event.setCancelled(true);
        }
    }
}
