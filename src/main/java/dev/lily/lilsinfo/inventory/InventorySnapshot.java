package dev.lily.lilsinfo.inventory;

import java.util.Arrays;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/**
 * A copy of a player's inventory at one moment. Storage uses Bukkit's 36 slots (0 to 8 hotbar, 9 to
 * 35 main) and armor runs boots to helmet; empty slots stay null or empty.
 */
public record InventorySnapshot(String ownerName, ItemStack[] storage, ItemStack[] armor, ItemStack offHand) {
    public static InventorySnapshot capture(Player owner) {
        PlayerInventory inventory = owner.getInventory();
        // Every stack is cloned, so later changes to the player's items do not reach the snapshot.
        return new InventorySnapshot(
                owner.getName(),
                cloneAll(inventory.getStorageContents()),
                cloneAll(inventory.getArmorContents()),
                cloneItem(inventory.getItemInOffHand()));
    }

    private static ItemStack[] cloneAll(ItemStack[] items) {
        return Arrays.stream(items).map(InventorySnapshot::cloneItem).toArray(ItemStack[]::new);
    }

    private static ItemStack cloneItem(ItemStack item) {
        return item == null ? null : item.clone();
    }
}
