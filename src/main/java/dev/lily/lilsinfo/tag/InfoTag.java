package dev.lily.lilsinfo.tag;

/**
 * Type-safe identifiers for info tags supported by lilsInfo.
 */
public enum InfoTag {
    /**
     * Each constant needs a matching case in the switch in InfoTagService.process.
     */
    ITEM,
    OFFHAND,
    INVENTORY,
    COORDS,
    BIOME,
    PING
}
