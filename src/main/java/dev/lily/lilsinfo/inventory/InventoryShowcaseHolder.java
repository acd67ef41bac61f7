/*
 * Builds a 54-slot chest view of a captured player inventory, titled with the owner's name. The
 * holder itself is passed to createInventory, so other code can recognise the view by checking the
 * holder's type.
 */
package dev.lily.lilsinfo.inventory;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Bukkit;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;

public final class InventoryShowcaseHolder implements InventoryHolder {
    private final Inventory inventory;

    public InventoryShowcaseHolder(InventorySnapshot snapshot) {
        Component title = Component.text(snapshot.ownerName() + "'s Inventory", NamedTextColor.DARK_GREEN);
        this.inventory = Bukkit.createInventory(this, 54, title);
        populate(snapshot);
    }

    private void populate(InventorySnapshot snapshot) {
        ItemStack[] storage = snapshot.storage();
        // Storage slots 9–35 fill chest slots 0–26, then hotbar slots 0–8 fill 27–35; for example,
        // hotbar slot 2 lands at 29. Math.min guards against shorter arrays.
        for (int source = 9; source < Math.min(storage.length, 36); source++) {
            inventory.setItem(source - 9, cloneItem(storage[source]));
        }
        for (int source = 0; source < Math.min(storage.length, 9); source++) {
            inventory.setItem(27 + source, cloneItem(storage[source]));
        }

        ItemStack[] armor = snapshot.armor();
        // Armor contents run boots first, so they are reversed: the helmet goes to 47 and the
        // boots to 50. The off-hand item goes to 52.
        if (armor.length >= 4) {
            inventory.setItem(47, cloneItem(armor[3]));
            inventory.setItem(48, cloneItem(armor[2]));
            inventory.setItem(49, cloneItem(armor[1]));
            inventory.setItem(50, cloneItem(armor[0]));
        }
        inventory.setItem(52, cloneItem(snapshot.offHand()));
    }

    /**
     * Cloning keeps the display apart from the snapshot's stacks; a null item stays null and
     * leaves the slot empty.
     */
    private ItemStack cloneItem(ItemStack item) {
        return item == null ? null : item.clone();
    }

    @Override
    public @NotNull Inventory getInventory() {
        return inventory;
    }
}
