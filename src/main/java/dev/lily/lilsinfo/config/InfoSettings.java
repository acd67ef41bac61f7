/*
 * Reads tag switches, aliases, coordinate options and a per-message tag limit from the plugin
 * config, and serves them to the chat path. reload builds every derived value into one immutable
 * State: the alias map, the bracket tokens, the matching regex and the lowercase world set. It
 * publishes that State with a single write, so a reader sees either the whole old result or the
 * whole new one. Lookups lowercase their input with Locale.ROOT to match the lowercased keys.
 */
package dev.lily.lilsinfo.config;

import dev.lily.lilsinfo.LilsInfo;
import dev.lily.lilsinfo.tag.InfoTag;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.bukkit.configuration.file.FileConfiguration;

public final class InfoSettings {
    // A pattern that never matches anything
    private static final Pattern NO_TAG_PATTERN = Pattern.compile("(?!x)x");

    private final LilsInfo plugin;
    /**
     * Replaced as a whole by reload; volatile makes the new State visible to async chat threads
     * without locking.
     */
    private volatile State state = State.empty();

    public InfoSettings(LilsInfo plugin) {
        this.plugin = plugin;
    }

    public void reload() {
        plugin.reloadConfig();
        FileConfiguration config = plugin.getConfig();

        Map<String, InfoTag> aliases = new HashMap<>();
        Set<InfoTag> enabledTags = EnumSet.noneOf(InfoTag.class);

        // Each call registers its tag only when the enabled flag is set, which defaults to true.
        // An alias listed under two tags goes to the later call, since put overwrites: "item"
        // listed under offhand would map to OFFHAND.
        loadTag(config, aliases, enabledTags, InfoTag.ITEM, "tags.item", List.of("item", "hand"));
        loadTag(config, aliases, enabledTags, InfoTag.OFFHAND, "tags.offhand", List.of("offhand"));
        loadTag(config, aliases, enabledTags, InfoTag.INVENTORY, "tags.inventory", List.of("inventory", "inv"));
        loadTag(config, aliases, enabledTags, InfoTag.COORDS, "tags.coords", List.of("coords", "pos"));
        loadTag(config, aliases, enabledTags, InfoTag.BIOME, "tags.biome", List.of("biome"));
        loadTag(config, aliases, enabledTags, InfoTag.PING, "tags.ping", List.of("ping"));

        // Tokens are the literal bracketed forms, such as "[inv]". containsKnownTag checks for
        // them by substring without running the regex.
        Set<String> tokens = new HashSet<>();
        for (String alias : aliases.keySet()) {
            tokens.add("[" + alias + "]");
        }

        Pattern tagPattern = buildTagPattern(aliases.keySet());

        Set<String> disabledWorlds = new HashSet<>();
        for (String world : config.getStringList("coords.disabled-worlds")) {
            if (world != null && !world.isBlank()) {
                disabledWorlds.add(world.toLowerCase(Locale.ROOT));
            }
        }

        boolean includeWorld = config.getBoolean("coords.include-world", true);
        boolean includeBiome = config.getBoolean("coords.include-biome", true);
        // Negative limits are clamped to 0, and a limit of 0 switches off detection in both
        // findPresentTags and containsKnownTag.
        int maxTags = Math.max(0, config.getInt("limits.max-tags-per-message", 5));

        state = new State(
                Map.copyOf(aliases),
                Set.copyOf(enabledTags),
                Set.copyOf(tokens),
                Set.copyOf(disabledWorlds),
                tagPattern,
                includeWorld,
                includeBiome,
                maxTags);
    }

    /**
     * A configured alias list replaces the defaults entirely; a missing or empty list falls back
     * to them. Blank entries are skipped and the rest are lowercased.
     */
    private void loadTag(FileConfiguration config,
                         Map<String, InfoTag> aliases,
                         Set<InfoTag> enabledTags,
                         InfoTag tag,
                         String path,
                         List<String> defaults) {
        boolean enabled = config.getBoolean(path + ".enabled", true);
        if (!enabled) {
            return;
        }

        enabledTags.add(tag);

        List<String> configured = config.getStringList(path + ".aliases");
        List<String> tagAliases = configured.isEmpty() ? defaults : configured;
        for (String alias : tagAliases) {
            if (alias != null && !alias.isBlank()) {
                aliases.put(alias.toLowerCase(Locale.ROOT), tag);
            }
        }
    }

    /**
     * Returns the distinct tags named in the message, stopping after maxTagsPerMessage alias
     * matches. Repeats count toward the limit: with a limit of 2, "[inv][inv][ping]" yields only
     * INVENTORY. The '[' check skips the regex for text that cannot hold a tag.
     */
    public Set<InfoTag> findPresentTags(String message) {
        if (message == null || message.indexOf('[') < 0 || state.maxTagsPerMessage() <= 0) {
            return Set.of();
        }

        Matcher matcher = state.tagPattern().matcher(message);
        EnumSet<InfoTag> found = EnumSet.noneOf(InfoTag.class);
        int matches = 0;
        while (matches < state.maxTagsPerMessage() && matcher.find()) {
            // Case-insensitive matching can capture "[INV]", and lowercasing maps it back to the
            // stored key. A capture that is not a stored key is skipped and does not count against
            // the limit.
            InfoTag tag = state.aliases().get(matcher.group(1).toLowerCase(Locale.ROOT));
            if (tag == null) {
                continue;
            }

            found.add(tag);
            matches++;
        }
        return found.isEmpty() ? Set.of() : Set.copyOf(found);
    }

    private Pattern buildTagPattern(Set<String> aliases) {
        if (aliases.isEmpty()) {
            return NO_TAG_PATTERN;
        }

        // Pattern.quote makes characters such as '.' or '(' in an alias match literally. Group 1
        // captures the alias as the player typed it.
        String alternatives = aliases.stream()
                .sorted((first, second) -> Integer.compare(second.length(), first.length()))
                .map(Pattern::quote)
                .collect(Collectors.joining("|"));
        return Pattern.compile("\\[(" + alternatives + ")\\]", Pattern.CASE_INSENSITIVE);
    }

    public InfoTag findTag(String alias) {
        return alias == null ? null : state.aliases().get(alias.toLowerCase(Locale.ROOT));
    }

    public boolean isEnabled(InfoTag tag) {
        return state.enabledTags().contains(tag);
    }

    /**
     * Only asks whether any bracketed alias appears, comparing the lowercased message against the
     * tokens. It ignores the count, but still returns false when the limit is 0.
     */
    public boolean containsKnownTag(String message) {
        if (message == null || message.indexOf('[') < 0 || state.maxTagsPerMessage() <= 0) {
            return false;
        }

        String lower = message.toLowerCase(Locale.ROOT);
        for (String token : state.tokens()) {
            if (lower.contains(token)) {
                return true;
            }
        }
        return false;
    }

    public Pattern tagPattern() {
        return state.tagPattern();
    }

    public boolean coordsIncludeWorld() {
        return state.coordsIncludeWorld();
    }

    public boolean coordsIncludeBiome() {
        return state.coordsIncludeBiome();
    }

    /**
     * A null world name counts as not allowed. Names compare case-insensitively, so "World_Nether"
     * in the config blocks a world named "world_nether".
     */
    public boolean coordsAllowedIn(String worldName) {
        if (worldName == null) {
            return false;
        }
        return !state.disabledCoordsWorlds().contains(worldName.toLowerCase(Locale.ROOT));
    }

    public int maxTagsPerMessage() {
        return state.maxTagsPerMessage();
    }

    /**
     * One consistent reload result. empty() is the value before the first reload: it has no
     * aliases, so nothing matches, both coordinate options are on and the limit is 5, the same as
     * the config defaults.
     */
    private record State(Map<String, InfoTag> aliases,
                         Set<InfoTag> enabledTags,
                         Set<String> tokens,
                         Set<String> disabledCoordsWorlds,
                         Pattern tagPattern,
                         boolean coordsIncludeWorld,
                         boolean coordsIncludeBiome,
                         int maxTagsPerMessage) {
        private static State empty() {
            return new State(Map.of(), Set.of(), Set.of(), Set.of(), NO_TAG_PATTERN, true, true, 5);
        }
    }
}
