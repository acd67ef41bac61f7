// Stand-in for Paper's API: a stack of one material; it has no custom name or data.
package org.bukkit.inventory;

import java.util.function.UnaryOperator;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.event.HoverEvent;
import net.kyori.adventure.text.event.HoverEventSource;

import org.bukkit.Material;

public final class ItemStack implements HoverEventSource<HoverEvent.ShowItem> {
    private final Material type;
    private final int amount;

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public int getAmount() {
        return amount;
    }

    public boolean isEmpty() {
        // Only plain air counts as empty here, while Paper also treats cave air and void air as
        // empty.
        return amount <= 0 || type.key().value().equals("air");
    }

    public ItemStack asOne() {
        return new ItemStack(type, 1);
    }

    @Override
    public ItemStack clone() {
        return new ItemStack(type, amount);
    }

    /** The material's name as a player reads it, e.g. "Diamond Sword". */
    public Component effectiveName() {
        // Paper gives the custom name or a translatable item name, while this stub spells out the
        // key, so diamond_sword becomes Diamond Sword.
        StringBuilder name = new StringBuilder();
        for (String word : type.key().value().split("_")) {
            if (!word.isEmpty()) {
                name.append(name.isEmpty() ? "" : " ").append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
            }
        }
        return Component.text(name.toString());
    }

    @Override
    public HoverEvent<HoverEvent.ShowItem> asHoverEvent(UnaryOperator<HoverEvent.ShowItem> op) {
        return HoverEvent.showItem(op.apply(HoverEvent.ShowItem.showItem(type, amount)));
    }

    @Override
    public String toString() {
        return type.key().asString() + " x" + amount;
    }
}
