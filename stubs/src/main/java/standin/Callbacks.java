// Stand-in for the server's click-callback provider (stubs/, not Paper): Adventure finds it through
// ServiceLoader. Each callback gets an id and a click that runs "/callback <id>".
package standin;

import java.time.Instant;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import net.kyori.adventure.audience.Audience;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.event.ClickCallback;
import net.kyori.adventure.text.event.ClickEvent;

public final class Callbacks implements ClickCallback.Provider {
    private static final Map<String, Callback> CALLBACKS = new ConcurrentHashMap<>();

    private record Callback(ClickCallback<Audience> action, AtomicInteger usesLeft, Instant expiry) {
    }

    @Override
    public ClickEvent<?> create(ClickCallback<Audience> callback, ClickCallback.Options options) {
        String id = UUID.randomUUID().toString();
        CALLBACKS.put(id, new Callback(callback, new AtomicInteger(options.uses()), Instant.now().plus(options.lifetime())));
        return ClickEvent.runCommand("/callback " + id);
    }

    /** Runs the callback for the one who clicked until it expires or its uses run out; -1 uses never do. */
    public static void run(Audience clicker, String id) {
        Callback callback = CALLBACKS.get(id);
        if (callback == null || Instant.now().isAfter(callback.expiry()) || callback.usesLeft().getAndDecrement() == 0) {
            CALLBACKS.remove(id);
            clicker.sendMessage(Component.text("This click has expired."));
            return;
        }
        callback.action().accept(clicker);
    }
}
