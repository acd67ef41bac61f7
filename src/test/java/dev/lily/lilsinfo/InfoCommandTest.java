package dev.lily.lilsinfo;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

class InfoCommandTest extends ServerTestBase {
    @Test
    void reloadAppliesTheEditedConfigAndInfoListsTheTags() throws IOException {
        steve.getInventory().setItem(0, item("stone", 1));
        reloadConfig("tags:\n  item:\n    aliases: [held]\n  ping:\n    enabled: false\n");
        // With aliases set to [held], only [held] renders the item here; [item] itself stays as
        // typed, and the disabled ping does too.
        assertEquals("<Steve> [Stone] [item] [ping]", plain(say(steve, "[held] [item] [ping]")));
        assertEquals("LilsInfo tags:\n[item] enabled\n[offhand] enabled\n[inventory] enabled\n[coords] enabled\n"
                + "[biome] enabled\n[ping] disabled", plain(say(steve, "/info")));
    }

    @Test
    void onlyPermittedSendersReloadOrGetItCompleted() throws IOException {
        // The file is changed without a reload; because Steve's reload is refused, ping still
        // renders below as 0 ms.
        Files.writeString(configFile(), "tags:\n  ping:\n    enabled: false\n");
        assertEquals("You do not have permission to reload LilsInfo.", plain(say(steve, "/info reload")));
        assertEquals("<Steve> [0 ms]", plain(say(steve, "[ping]")));
        assertEquals("Usage: /info [reload]", plain(say(steve, "/info nonsense")));
        assertEquals(List.of(), server.tabComplete(steve, "info re"));
        assertEquals(List.of("reload"), server.tabComplete(server.getConsoleSender(), "info re"));
        assertEquals(List.of(), server.tabComplete(server.getConsoleSender(), "info x"));
    }
}
