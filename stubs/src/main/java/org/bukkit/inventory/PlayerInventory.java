// Stand-in for Paper's API: slots 0-8 hotbar (0 is held), 9-35 storage, 36-39
// boots to helmet, 40 off hand.
package org.bukkit.inventory;

import java.util.Arrays;

import net.kyori.adventure.text.Component;

import org.bukkit.entity.Player;

public final class PlayerInventory extends Inventory {
    public PlayerInventory(Player owner) {
        super(owner, 41, Component.text("Inventory"));
    }

    public ItemStack getItemInMainHand() {
        // Always slot 0 and null when empty, while Paper reads the held hotbar slot and gives air
        // when empty.
        return getItem(0);
    }

    public ItemStack getItemInOffHand() {
        return getItem(40);
    }

    public ItemStack[] getStorageContents() {
        return Arrays.copyOfRange(getContents(), 0, 36);
    }

    public ItemStack[] getArmorContents() {
        return Arrays.copyOfRange(getContents(), 36, 40);
    }
}
