// Stand-in for Paper's API: a biome by its key, e.g. minecraft:dark_forest.
package org.bukkit.block;

import net.kyori.adventure.key.Key;
import net.kyori.adventure.key.Keyed;

public record Biome(Key key) implements Keyed {
    public static final Biome PLAINS = new Biome(Key.key("plains"));

    public Key getKey() {
        return key;
    }
}
