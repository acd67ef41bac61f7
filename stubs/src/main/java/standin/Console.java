// The stand-in server's console (stubs/, not Paper): starts the stand-in server with the plug-in and
// reads lines as the server console and the players' clients, until the input ends. See README.md.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

import net.kyori.adventure.key.Key;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Biome;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public final class Console {
    private static final String USAGE = """
            as <player> | slot <n> <material> [amount] | tp <world> <x> <y> <z> <biome> | ping <ms>
            chat <text> | /<command> [args] | console <command> [args] | click <slot> | tab <command> [args]""";

    private Console() {
    }

    public static void main(String[] arguments) throws IOException {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] %5$s%6$s%n");
        Server server = new Server(new File("run"));
        server.enablePlugin();
        Player player = server.join("Steve");
        System.out.println("Steve is online, and you act as him. Type:\n" + USAGE);
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        for (String line = input.readLine(); line != null; line = input.readLine()) {
            String[] words = line.trim().split(" +");
            String rest = line.trim().substring(words[0].length()).trim();
            try {
                switch (words[0]) {
                    case "as" -> player = server.join(words[1]);
                    case "slot" -> player.getInventory().setItem(Integer.parseInt(words[1]), words[2].equals("air") ? null
                            : new ItemStack(new Material(Key.key(words[2])), words.length > 3 ? Integer.parseInt(words[3]) : 1));
                    // Unlike the game's own tp command, this one also takes a biome and sets it at
                    // the target block before moving the player.
                    case "tp" -> {
                        Location location = new Location(server.getWorld(words[1]),
                                Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]));
                        location.getWorld().setBiome(location.getBlockX(), location.getBlockY(), location.getBlockZ(), new Biome(Key.key(words[5])));
                        player.teleport(location);
                    }
                    case "ping" -> player.setPing(Integer.parseInt(words[1]));
                    case "chat" -> player.chat(rest);
                    case "console" -> server.dispatchCommand(server.getConsoleSender(), rest);
                    case "click" -> player.click(Integer.parseInt(words[1]));
                    case "tab" -> System.out.println(server.tabComplete(player, rest));
                    default -> {
                        if (!words[0].startsWith("/")) {
                            throw new IllegalArgumentException(line);
                        }
                        player.chat(line.trim());
                    }
                }
            } catch (RuntimeException exception) {
                System.out.println("Not done (" + exception + "). Usage:\n" + USAGE);
            }
        }
    }
}
