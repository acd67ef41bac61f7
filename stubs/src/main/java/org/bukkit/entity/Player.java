// Stand-in for Paper's API: an online player, and what its client receives and does.
package org.bukkit.entity;

import io.papermc.paper.event.player.AsyncChatEvent;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;

import net.kyori.adventure.chat.ChatType;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.inventory.InventoryInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public final class Player implements CommandSender, InventoryHolder {
    private final Server server;
    private final String name;
    private final PlayerInventory inventory;
    private final List<Component> received = new CopyOnWriteArrayList<>();
    private volatile Location location;
    private volatile int ping;
    private volatile Inventory openInventory;
    private ItemStack cursor;

    public Player(Server server, String name, Location location) {
        this.server = server;
        this.name = name;
        this.location = location;
        this.inventory = new PlayerInventory(this);
        this.openInventory = inventory;
    }

    public String getName() {
        return name;
    }

    @Override
    public PlayerInventory getInventory() {
        return inventory;
    }

    public Location getLocation() {
        return location;
    }

    public World getWorld() {
        return location.getWorld();
    }

    public void teleport(Location location) {
        this.location = location;
    }

    public int getPing() {
        return ping;
    }

    public void setPing(int ping) {
        this.ping = ping;
    }

    public boolean isOnline() {
        return server.getOnlinePlayers().contains(this);
    }

    /** Players are not op here, so they have only what plugin.yml gives by default. */
    @Override
    public boolean hasPermission(String permission) {
        return server.isGrantedByDefault(permission);
    }

    @Override
    public void sendMessage(Component message) {
        received.add(message);
        server.show("[to " + name + "] ", message);
    }

    /** A chat line; the console shows it once for everyone. */
    @Override
    public void sendMessage(Component message, ChatType.Bound boundChatType) {
        received.add(message);
    }

    public List<Component> getReceivedMessages() {
        return received;
    }

    /** Says the message in chat, or runs it as a command when it starts with "/"; returns when it is done. */
    public void chat(String message) {
        if (message.startsWith("/")) {
            server.dispatchCommand(this, message.substring(1));
            return;
        }
        // As on Paper, the chat event is fired off the main thread.
        CompletableFuture.runAsync(() -> {
            AsyncChatEvent event = new AsyncChatEvent(this, Component.text(message));
            server.getPluginManager().callEvent(event);
            if (!event.isCancelled()) {
                Component line = Component.text("<" + name + "> ").append(event.message());
                server.getOnlinePlayers().forEach(player -> player.sendMessage(line, ChatType.CHAT.bind(Component.text(name))));
                server.getConsoleSender().sendMessage(line);
            }
        }).join();
    }

    public void openInventory(Inventory inventory) {
        openInventory = inventory;
        StringBuilder view = new StringBuilder(name + " opened \"" + PlainTextComponentSerializer.plainText().serialize(inventory.title())
                + "\", " + inventory.getSize() + " slots:");
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            if (inventory.getItem(slot) != null) {
                view.append("\n  ").append(slot).append(": ").append(inventory.getItem(slot));
            }
        }
        System.out.println(view);
    }

    /** The top inventory of the open view; at first the player's own. */
    public Inventory getOpenInventory() {
        return openInventory;
    }

    /** Unless the click is cancelled, the slot's item and the one on the cursor swap. */
    public void click(int slot) {
        interact(new InventoryClickEvent(openInventory), slot);
    }

    /** Unless the drag is cancelled, the item on the cursor lands in the slot (and what was there is picked up). */
    public void drag(int slot) {
        interact(new InventoryDragEvent(openInventory), slot);
    }

    private void interact(InventoryInteractEvent event, int slot) {
        server.onMainThread(() -> {
            server.getPluginManager().callEvent(event);
            Inventory view = event.getInventory();
            if (!event.isCancelled()) {
                ItemStack taken = view.getItem(slot);
                view.setItem(slot, cursor);
                cursor = taken;
            }
            System.out.println(name + ": " + event.getClass().getSimpleName()
                    + (event.isCancelled() ? " cancelled" : " done, cursor holds " + Objects.toString(cursor, "nothing"))
                    + "; slot " + slot + " holds " + Objects.toString(view.getItem(slot), "nothing"));
        });
    }
}
