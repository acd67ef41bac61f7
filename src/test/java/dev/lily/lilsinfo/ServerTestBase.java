package dev.lily.lilsinfo;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.function.Function;

import net.kyori.adventure.key.Key;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.event.ClickEvent;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/** Starts the stand-in server with the plug-in, as its console does, with Steve online. */
abstract class ServerTestBase {
    @TempDir
    Path folder;
    Server server;
    Player steve;

    @BeforeEach
    void startServer() {
        // A new Server replaces the static one Bukkit hands out, so each test starts without
        // players, worlds or settings from the previous one.
        server = new Server(folder.toFile());
        server.enablePlugin();
        assertTrue(Files.isRegularFile(configFile()), "onEnable writes config.yml into the data folder");
        steve = server.join("Steve");
    }

    Path configFile() {
        return folder.resolve("plugins/LilsInfo/config.yml");
    }

    /** Writes config.yml and has the console reload it. */
    void reloadConfig(String yaml) throws IOException {
        Files.writeString(configFile(), yaml);
        // Dispatching as the console passes the lilsinfo.reload check, which players lack by
        // default.
        server.dispatchCommand(server.getConsoleSender(), "info reload");
    }

    /** The player chats, or runs a command; the result is the last message the player received. */
    static Component say(Player player, String message) {
        player.chat(message);
        // Both chat and dispatchCommand join their work before returning, so the reply or
        // broadcast is already in the list when it is read.
        return player.getReceivedMessages().getLast();
    }

    static String plain(Component component) {
        return PlainTextComponentSerializer.plainText().serialize(component);
    }

    /** A style value of each part of the message that has one, in reading order. */
    static <T> List<T> all(Component component, Function<Component, T> value) {
        List<T> values = new ArrayList<>();
        // Walks the tree depth-first, parent before children, and drops nulls at each level; for
        // "<Steve> " followed by two tagged parts, hoverEvent yields their two hovers in reading
        // order.
        values.add(value.apply(component));
        component.children().forEach(child -> values.addAll(all(child, value)));
        values.removeIf(Objects::isNull);
        return values;
    }

    static String clickCommand(Component message) {
        // Takes the first click event in the message and expects a text payload, the command line
        // a client would run; the tests feed it back through chat.
        return ((ClickEvent.Payload.Text) all(message, Component::clickEvent).getFirst().payload()).value();
    }

    static ItemStack item(String material, int amount) {
        return new ItemStack(new Material(Key.key(material)), amount);
    }

    static Map<Integer, String> contents(Inventory inventory) {
        Map<Integer, String> contents = new TreeMap<>();
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            if (inventory.getItem(slot) != null) {
                // Only filled slots are keyed, so a Map.of that lists just those slots compares
                // equal.
                contents.put(slot, inventory.getItem(slot).toString());
            }
        }
        return contents;
    }
}
