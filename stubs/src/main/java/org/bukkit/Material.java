// Stand-in for Paper's API: an item type by its key, e.g. minecraft:diamond_sword.
package org.bukkit;

import net.kyori.adventure.key.Key;
import net.kyori.adventure.key.Keyed;

public record Material(Key key) implements Keyed {
}
