// Stand-in for Paper's API: a named world that keeps the biome of each block it is
// told about; every other block is plains.
package org.bukkit;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.block.Biome;

public final class World {
    private final String name;
    private final Map<List<Integer>, Biome> biomes = new ConcurrentHashMap<>();

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Biome getComputedBiome(int x, int y, int z) {
        return biomes.getOrDefault(List.of(x, y, z), Biome.PLAINS);
    }

    public void setBiome(int x, int y, int z, Biome biome) {
        biomes.put(List.of(x, y, z), biome);
    }
}
