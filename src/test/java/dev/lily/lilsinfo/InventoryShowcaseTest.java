/*
 * Checks the [inv] tag: clicking it opens a 54-slot showcase holding Steve's inventory as it was
 * when he tagged it, and clicks or drags there move nothing while an ordinary chest still lets
 * items move.
 */
package dev.lily.lilsinfo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import dev.lily.lilsinfo.inventory.InventoryShowcaseHolder;

import java.util.Map;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.PlayerInventory;
import org.junit.jupiter.api.Test;

class InventoryShowcaseTest extends ServerTestBase {
    @Test
    void aClickOpensTheInventoryAsItWasWhenTagged() {
        PlayerInventory inventory = steve.getInventory();
        inventory.setItem(0, item("diamond_sword", 2));
        inventory.setItem(9, item("stone", 64));
        inventory.setItem(36, item("iron_boots", 1));
        inventory.setItem(39, item("diamond_helmet", 1));
        inventory.setItem(40, item("shield", 1));
        Component line = say(steve, "look [inv]");
        assertEquals("<Steve> look [Steve's Inventory]", plain(line));
        // Changing the inventory after tagging shows that the showcase holds the captured copy,
        // not the live items.
        inventory.setItem(0, null);
        inventory.setItem(9, item("dirt", 1));

        Player alex = server.join("Alex");
        alex.chat(clickCommand(line));
        Inventory view = alex.getOpenInventory();
        assertEquals(InventoryShowcaseHolder.class, view.getHolder().getClass());
        assertEquals("Steve's Inventory", plain(view.title()));
        assertEquals(54, view.getSize());
        // The layout the assertion implies: storage slot 9 lands in 0 and hotbar slot 0 in 27, so
        // the main rows come first and the hotbar row follows; the helmet from 39 shows at 47, the
        // boots from 36 at 50, and the off hand at 52.
        assertEquals(Map.of(0, "minecraft:stone x64", 27, "minecraft:diamond_sword x2", 47, "minecraft:diamond_helmet x1",
                50, "minecraft:iron_boots x1", 52, "minecraft:shield x1"), contents(view));
    }

    @Test
    void theShowcaseIsReadOnlyAndOtherInventoriesAreNot() {
        steve.getInventory().setItem(9, item("stone", 64));
        Component line = say(steve, "[inv]");
        Player alex = server.join("Alex");
        Inventory chest = Bukkit.createInventory(null, 9, Component.text("Chest"));
        chest.setItem(0, item("dirt", 1));
        alex.openInventory(chest);
        // Control case: the same click in a plain chest does move the item, so an unchanged
        // showcase later shows the click was cancelled.
        alex.click(0);
        assertNull(chest.getItem(0), "Alex picks the dirt up");

        alex.chat(clickCommand(line));
        Inventory showcase = alex.getOpenInventory();
        // The cancelled click picks nothing up, so the drag runs with an empty cursor; either way
        // slot 0 must keep the stone and slot 1 stay empty.
        alex.click(0);
        alex.drag(1);
        assertEquals(Map.of(0, "minecraft:stone x64"), contents(showcase));
    }
}
