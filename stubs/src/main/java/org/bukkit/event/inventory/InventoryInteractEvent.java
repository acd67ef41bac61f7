// Stand-in for Paper's API: a player's click or drag in the view it has open.
package org.bukkit.event.inventory;

import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;

public abstract class InventoryInteractEvent extends Event {
    private final Inventory inventory;

    protected InventoryInteractEvent(Inventory inventory) {
        this.inventory = inventory;
    }

    /** The view's top inventory. */
    public Inventory getInventory() {
        return inventory;
    }
}
