// Stand-in for Paper's API.
package org.bukkit.event.inventory;

import org.bukkit.inventory.Inventory;

public class InventoryClickEvent extends InventoryInteractEvent {
    /**
     * Takes only the inventory, while Paper's constructor takes the view, slot type, slot, click
     * and action.
     */
    public InventoryClickEvent(Inventory inventory) {
        super(inventory);
    }
}
