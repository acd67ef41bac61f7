/*
 * Turns chat tags into rich content. For each async chat message it flattens the message to plain
 * text, finds the tags it names and captures only the player data those tags need. It then hands
 * the original component and the snapshot to the tag service to rewrite. Player state is read on
 * the server's main thread; when the event fires off that thread, the chat thread waits for a
 * capture scheduled there.
 */
package dev.lily.lilsinfo.listener;

import dev.lily.lilsinfo.LilsInfo;
import dev.lily.lilsinfo.config.InfoSettings;
import dev.lily.lilsinfo.model.InfoSnapshot;
import dev.lily.lilsinfo.service.InfoTagService;
import dev.lily.lilsinfo.service.InventoryShowcaseService;
import dev.lily.lilsinfo.tag.InfoTag;

import io.papermc.paper.event.player.AsyncChatEvent;

import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;

public final class InfoChatListener implements Listener {
    private static final PlainTextComponentSerializer PLAIN_TEXT = PlainTextComponentSerializer.plainText();

    private final LilsInfo plugin;
    private final InfoSettings settings;
    private final InfoTagService tagService;
    private final InventoryShowcaseService inventoryService;

    public InfoChatListener(LilsInfo plugin,
                            InfoSettings settings,
                            InfoTagService tagService,
                            InventoryShowcaseService inventoryService) {
        this.plugin = plugin;
        this.settings = settings;
        this.tagService = tagService;
        this.inventoryService = inventoryService;
    }

    /**
     * Detection runs on the flattened plain text, while the rewrite works on the original
     * component, so formatting is kept.
     */
    @EventHandler(priority = EventPriority.NORMAL, ignoreCancelled = true)
    public void onChat(AsyncChatEvent event) {
        String plainMessage = PLAIN_TEXT.serialize(event.message());
        Set<InfoTag> requestedTags = settings.findPresentTags(plainMessage);
        if (requestedTags.isEmpty()) {
            return;
        }

        InfoSnapshot snapshot = captureSnapshot(event.getPlayer(), requestedTags);
        // A null snapshot means the player left or the capture failed or timed out, and the
        // message is then sent unchanged.
        if (snapshot == null) {
            return;
        }
        event.message(tagService.process(event.message(), snapshot));
    }

    private InfoSnapshot captureSnapshot(Player player, Set<InfoTag> requestedTags) {
        // On the main thread a scheduled task could not run while this thread waits, stalling the
        // tick until the timeout, so capture runs directly.
        if (Bukkit.isPrimaryThread()) {
            return InfoSnapshot.capture(player, requestedTags, inventoryService);
        }

        CompletableFuture<InfoSnapshot> future = new CompletableFuture<>();
        // The chat thread blocks in join until this task runs on a later tick, or for at most
        // five seconds, since a stopping server or a disabled plugin never runs it.
        Bukkit.getScheduler().runTask(plugin, () -> {
            try {
                // The player may disconnect between the chat event and this tick; completing with
                // null drops the tags instead of reading an offline player.
                if (!player.isOnline()) {
                    future.complete(null);
                    return;
                }
                future.complete(InfoSnapshot.capture(player, requestedTags, inventoryService));
            } catch (Throwable throwable) {
                future.completeExceptionally(throwable);
            }
        });

        try {
            // Both a capture exception and the timeout come out of join as a CompletionException;
            // for a timeout the cause is a TimeoutException.
            return future.orTimeout(5, TimeUnit.SECONDS).join();
        } catch (CompletionException exception) {
            plugin.getLogger().log(Level.WARNING, "Failed to capture player info for chat tag.", exception.getCause());
            return null;
        }
    }
}
