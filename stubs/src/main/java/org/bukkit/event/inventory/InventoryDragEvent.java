// Stand-in for Paper's API.
package org.bukkit.event.inventory;

import org.bukkit.inventory.Inventory;

public class InventoryDragEvent extends InventoryInteractEvent {
    /**
     * Takes only the inventory, while Paper's constructor takes the view, both cursors, the mouse
     * button and the changed slots.
     */
    public InventoryDragEvent(Inventory inventory) {
        super(inventory);
    }
}
