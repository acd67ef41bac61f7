package dev.lily.lilsinfo;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.util.List;

import net.kyori.adventure.key.Key;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.event.ClickEvent;
import net.kyori.adventure.text.event.HoverEvent;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Biome;
import org.junit.jupiter.api.Test;

class ChatTagsTest extends ServerTestBase {
    @Test
    void itemTagsShowTheHeldItems() {
        steve.getInventory().setItem(0, item("diamond_sword", 2));
        // Slot 40 is the off-hand slot in Bukkit's player inventory numbering.
        steve.getInventory().setItem(40, item("shield", 1));
        Component line = say(steve, "look [item] and [offhand]");
        assertEquals("<Steve> look [Diamond Sword ×2] and [Shield]", plain(line));
        assertEquals(List.of(HoverEvent.showItem(Key.key("diamond_sword"), 2), HoverEvent.showItem(Key.key("shield"), 1)),
                all(line, Component::hoverEvent));

        // Past 99 the hover shows a single item; an empty hand keeps the tag as typed.
        steve.getInventory().setItem(0, item("stone", 100));
        line = say(steve, "[hand]");
        assertEquals("<Steve> [Stone ×100]", plain(line));
        assertEquals(List.of(HoverEvent.showItem(Key.key("stone"), 1)), all(line, Component::hoverEvent));
        steve.getInventory().setItem(40, null);
        assertEquals("<Steve> [offhand]", plain(say(steve, "[offhand]")));
    }

    @Test
    void coordsTagCopiesTheBlockPositionUnlessTheWorldIsDisabled() throws IOException {
        World world = server.getWorld("world");
        world.setBiome(100, 64, -201, new Biome(Key.key("dark_forest")));
        // Worked numbers: x 100.5 floors to 100 and z -200.2 floors to -201, which is why the
        // biome above was set at z -201 rather than -200.
        steve.teleport(new Location(world, 100.5, 64, -200.2));
        Component line = say(steve, "[pos]");
        assertEquals("<Steve> [X: 100, Y: 64, Z: -201]", plain(line));
        assertEquals(List.of(ClickEvent.copyToClipboard("100 64 -201")), all(line, Component::clickEvent));
        assertEquals("Click to copy coordinates\nWorld: world\nBiome: Dark Forest", hoverText(line));

        reloadConfig("coords:\n  include-world: false\n  include-biome: false\n");
        assertEquals("Click to copy coordinates", hoverText(say(steve, "[coords]")));
        // The world name matches regardless of case: WORLD disables the world named world, so the
        // tag stays as typed.
        reloadConfig("coords:\n  disabled-worlds: [WORLD]\n");
        assertEquals("<Steve> [coords]", plain(say(steve, "[coords]")));
    }

    @Test
    void biomeAndPingTags() {
        server.getWorld("world").setBiome(0, 64, 0, new Biome(Key.key("dark_forest")));
        steve.setPing(42);
        Component line = say(steve, "[biome] [ping]");
        assertEquals("<Steve> [Dark Forest] [42 ms]", plain(line));
        assertEquals(List.of("minecraft:dark_forest", "Connection latency"),
                all(line, Component::hoverEvent).stream().map(hover -> plain((Component) hover.value())).toList());
    }

    @Test
    void theLimitCountsMatchesAndZeroTurnsTagsOff() throws IOException {
        steve.getInventory().setItem(0, item("stone", 1));
        reloadConfig("limits:\n  max-tags-per-message: 2\n");
        // With a limit of 2 the two ping tags use it up, so the third tag, [item], stays as typed
        // even though Steve holds stone.
        assertEquals("<Steve> [0 ms] [0 ms] [item]", plain(say(steve, "[ping] [ping] [item]")));
        reloadConfig("limits:\n  max-tags-per-message: 0\n");
        // A limit of 0 leaves every tag as typed rather than meaning no limit.
        assertEquals("<Steve> [item] [ping]", plain(say(steve, "[item] [ping]")));
    }

    @Test
    void disabledAndUnknownTagsStayAsTypedAndCaseDoesNotMatter() throws IOException {
        steve.getInventory().setItem(0, item("stone", 1));
        reloadConfig("tags:\n  ping:\n    enabled: false\n");
        // [ITEM] still matches in upper case, while the disabled ping and the unknown foo both
        // come through unchanged.
        assertEquals("<Steve> [Stone] [ping] [foo]", plain(say(steve, "[ITEM] [ping] [foo]")));
    }

    private static String hoverText(Component line) {
        // Reads only the first hover in the line; each line this is used on carries a single tag.
        return plain((Component) all(line, Component::hoverEvent).getFirst().value());
    }
}
