/*
 * Rewrites tag matches in a chat Component into rich components built from an InfoSnapshot, under
 * limits and switches read from InfoSettings. process builds a fresh TextReplacementConfig on each
 * call, and its replacement function looks up the matched tag name and dispatches on the InfoTag.
 * When the name is unknown, the snapshot lacks the data or coordinates are not allowed in the
 * world, the matched text is kept. The coords, biome and ping builders share a gray-bracket style
 * with hover text, and prettyBiomeName turns a biome key into display words for both the biome tag
 * and the coords hover.
 */
package dev.lily.lilsinfo.service;

import dev.lily.lilsinfo.config.InfoSettings;
import dev.lily.lilsinfo.model.InfoSnapshot;
import dev.lily.lilsinfo.tag.InfoTag;

import java.util.Locale;
import java.util.regex.MatchResult;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TextComponent;
import net.kyori.adventure.text.TextReplacementConfig;
import net.kyori.adventure.text.event.ClickEvent;
import net.kyori.adventure.text.event.HoverEvent;
import net.kyori.adventure.text.format.NamedTextColor;

/**
 * Replaces info tags within chat messages using Adventure's TextReplacementConfig.
 */
public final class InfoTagService {

    private final InfoSettings settings;

    public InfoTagService(InfoSettings settings) {
        this.settings = settings;
    }

    /**
     * Returns a new Component; the snapshot is read only inside the replacement lambda, so it must
     * already hold whatever data the matched tags need.
     */
    public Component process(Component message, InfoSnapshot snapshot) {
        int maxTags = settings.maxTagsPerMessage();
        // A limit of zero or below turns tagging off, and the message is returned unchanged.
        if (maxTags <= 0) {
            return message;
        }

        // times(maxTags) caps how many matches are replaced, so with a limit of 2, a third tag in
        // the message stays as literal text; hover contents are not scanned.
        TextReplacementConfig replacement = TextReplacementConfig.builder()
                .match(settings.tagPattern())
                .times(maxTags)
                .replaceInsideHoverEvents(false)
                .replacement((MatchResult match, TextComponent.Builder original) -> {
                    // The configured pattern must define capture group 1 as the tag name; an
                    // unrecognised name leaves the match as typed.
                    InfoTag tag = settings.findTag(match.group(1));
                    if (tag == null) {
                        return original.build();
                    }

                    return switch (tag) {
                        // Item, offhand and inventory components fall back to the original text
                        // when the snapshot holds null for them.
                        case ITEM -> snapshot.mainHand() != null ? snapshot.mainHand() : original.build();
                        case OFFHAND -> snapshot.offHand() != null ? snapshot.offHand() : original.build();
                        case INVENTORY -> snapshot.inventory() != null ? snapshot.inventory() : original.build();
                        case COORDS -> createCoordsComponent(snapshot, original.build());
                        // Biome and ping are always replaced, since their builders have no
                        // fallback.
                        case BIOME -> createBiomeComponent(snapshot);
                        case PING -> createPingComponent(snapshot);
                    };
                })
                .build();

        return message.replaceText(replacement);
    }

    /**
     * The original text is returned, leaving the tag visible, when the settings do not allow
     * coordinates in the snapshot's world.
     */
    private Component createCoordsComponent(InfoSnapshot snapshot, Component original) {
        if (!settings.coordsAllowedIn(snapshot.worldName())) {
            return original;
        }

        // Format coordinates as space-separated for clipboard
        String clipboardText = snapshot.x() + " " + snapshot.y() + " " + snapshot.z();

        // Display format: [X: 100, Y: 64, Z: -200]
        Component display = Component.text()
                .append(Component.text("[", NamedTextColor.GRAY))
                .append(Component.text(
                        "X: " + snapshot.x() + ", Y: " + snapshot.y() + ", Z: " + snapshot.z(),
                        NamedTextColor.AQUA))
                .append(Component.text("]", NamedTextColor.GRAY))
                .build();

        // Clicking copies the plain form, so x=100, y=64, z=-200 copies as "100 64 -200".
        Component hover = createCoordsHover(snapshot);

        return display
                .clickEvent(ClickEvent.copyToClipboard(clipboardText))
                .hoverEvent(HoverEvent.showText(hover));
    }

    /**
     * Starts with the copy prompt, then adds a world line and a biome line only when each setting
     * is enabled.
     */
    private Component createCoordsHover(InfoSnapshot snapshot) {
        Component hover = Component.text("Click to copy coordinates", NamedTextColor.YELLOW);

        if (settings.coordsIncludeWorld()) {
            hover = hover.append(Component.newline())
                    .append(Component.text("World: ", NamedTextColor.GRAY))
                    .append(Component.text(snapshot.worldName(), NamedTextColor.WHITE));
        }

        if (settings.coordsIncludeBiome()) {
            hover = hover.append(Component.newline()
                    .append(Component.text("Biome: ", NamedTextColor.GRAY))
                    .append(Component.text(prettyBiomeName(snapshot.biomeKey()), NamedTextColor.WHITE)));
        }

        return hover;
    }

    /**
     * The bracket shows the readable name, and the hover shows the raw biome key.
     */
    private Component createBiomeComponent(InfoSnapshot snapshot) {
        String biomeName = prettyBiomeName(snapshot.biomeKey());

        return Component.text()
                .append(Component.text("[", NamedTextColor.GRAY))
                .append(Component.text(biomeName, NamedTextColor.GREEN))
                .append(Component.text("]", NamedTextColor.GRAY))
                .build()
                .hoverEvent(HoverEvent.showText(
                        Component.text(snapshot.biomeKey(), NamedTextColor.GRAY)));
    }

    private Component createPingComponent(InfoSnapshot snapshot) {
        return Component.text()
                .append(Component.text("[", NamedTextColor.GRAY))
                .append(Component.text(snapshot.ping() + " ms", NamedTextColor.YELLOW))
                .append(Component.text("]", NamedTextColor.GRAY))
                .build()
                .hoverEvent(HoverEvent.showText(
                        Component.text("Connection latency", NamedTextColor.GRAY)));
    }

    /**
     * For example, "minecraft:dark_forest" drops the namespace, splits into "dark" and "forest",
     * and becomes "Dark Forest".
     */
    private String prettyBiomeName(String biomeKey) {
        if (biomeKey == null || biomeKey.isBlank()) {
            return "Unknown";
        }

        // Remove namespace prefix if present (e.g., "minecraft:plains" -> "plains")
        int colonIndex = biomeKey.indexOf(':');
        String raw = colonIndex >= 0 ? biomeKey.substring(colonIndex + 1) : biomeKey;

        // Convert snake_case to Title Case
        String[] parts = raw.split("_");
        StringBuilder result = new StringBuilder();

        for (String part : parts) {
            // Blank pieces from repeated or edge underscores are skipped, so no extra spaces are
            // added.
            if (part.isBlank()) continue;
            if (!result.isEmpty()) {
                result.append(' ');
            }
            result.append(Character.toUpperCase(part.charAt(0)));
            if (part.length() > 1) {
                result.append(part.substring(1).toLowerCase(Locale.ROOT));
            }
        }

        // If nothing usable remains, as with "minecraft:", the original key is returned rather
        // than an empty name.
        return result.isEmpty() ? biomeKey : result.toString();
    }
}
