// Stand-in for the Paper server (stubs/, not Paper and not a server): it loads the plug-in that
// plugin.yml on the classpath names and does the host's part that LilsInfo calls: one main thread,
// events, commands, permissions, players and worlds. It prints what the console would show.
package org.bukkit;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.gson.GsonComponentSerializer;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

import standin.Callbacks;

public final class Server {
    private final File folder;
    private volatile Thread primaryThread;
    private final ExecutorService mainThread = Executors.newSingleThreadExecutor(task -> {
        primaryThread = new Thread(task, "Server thread");
        primaryThread.setDaemon(true);
        return primaryThread;
    });
    private final BukkitScheduler scheduler = new BukkitScheduler(mainThread);
    private final PluginManager pluginManager = new PluginManager();
    private final Map<String, Player> players = new ConcurrentHashMap<>();
    private final Map<String, World> worlds = new ConcurrentHashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<String, String> permissionDefaults = new HashMap<>();
    private final CommandSender console = new CommandSender() {
        @Override
        public boolean hasPermission(String permission) {
            return true;
        }

        @Override
        public void sendMessage(Component message) {
            show("", message);
        }
    };

    /** A server whose plug-ins keep their data under folder/plugins. */
    public Server(File folder) {
        this.folder = folder;
        Bukkit.server = this;
    }

    /** Reads plugin.yml from the classpath, as a server reads it from the jar, and enables its main class. */
    @SuppressWarnings("unchecked")
    public void enablePlugin() {
        onMainThread(() -> {
            try (InputStream in = Server.class.getResourceAsStream("/plugin.yml")) {
                Map<String, Object> description = new Yaml().load(in);
                ((Map<String, ?>) description.getOrDefault("commands", Map.of())).keySet()
                        .forEach(command -> commands.put(command, new PluginCommand()));
                ((Map<String, Map<String, ?>>) description.getOrDefault("permissions", Map.of()))
                        .forEach((permission, values) -> permissionDefaults.put(permission, String.valueOf(values.get("default"))));
                String name = (String) description.get("name");
                JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
                plugin.init(this, name, new File(folder, "plugins/" + name), commands);
                plugin.onEnable();
            } catch (IOException | ReflectiveOperationException exception) {
                throw new IllegalStateException("Could not enable the plug-in", exception);
            }
        });
    }

    /** Runs the task on the main thread and waits for it. */
    public void onMainThread(Runnable task) {
        CompletableFuture.runAsync(task, mainThread).join();
    }

    public boolean isPrimaryThread() {
        return Thread.currentThread() == primaryThread;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    public Collection<Player> getOnlinePlayers() {
        return players.values();
    }

    /** The named player, who joins at the spawn of "world" when not online yet. */
    public Player join(String name) {
        return players.computeIfAbsent(name, newName -> new Player(this, newName, new Location(getWorld("world"), 0.5, 64, 0.5)));
    }

    /** The named world, made when first named. */
    public World getWorld(String name) {
        return worlds.computeIfAbsent(name, World::new);
    }

    public boolean isGrantedByDefault(String permission) {
        return "true".equals(permissionDefaults.get(permission));
    }

    /** Runs a command line, as typed after "/", for the sender on the main thread. */
    public void dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split(" +");
        String label = words[0].toLowerCase(Locale.ROOT);
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        PluginCommand command = commands.get(label);
        onMainThread(() -> {
            if (label.equals("callback")) {
                Callbacks.run(sender, String.join(" ", args));
            } else if (command == null) {
                sender.sendMessage(Component.text("Unknown command. Type \"/help\" for help."));
            } else {
                command.execute(sender, label, args);
            }
        });
    }

    /** What the sender's client offers for the command line typed so far. */
    public List<String> tabComplete(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ", -1);
        PluginCommand command = commands.get(words[0].toLowerCase(Locale.ROOT));
        return command == null ? List.of() : CompletableFuture.supplyAsync(
                () -> command.tabComplete(sender, words[0], Arrays.copyOfRange(words, 1, words.length)), mainThread).join();
    }

    /** Prints a message as a client shows it, then its JSON with the hover and click events. */
    public void show(String prefix, Component message) {
        System.out.println(prefix + PlainTextComponentSerializer.plainText().serialize(message)
                + "\n    " + GsonComponentSerializer.gson().serialize(message));
    }
}
