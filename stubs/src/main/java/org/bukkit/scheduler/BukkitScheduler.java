// Stand-in for Paper's API.
package org.bukkit.scheduler;

import java.util.concurrent.Executor;

import org.bukkit.plugin.Plugin;

public final class BukkitScheduler {
    private final Executor mainThread;

    public BukkitScheduler(Executor mainThread) {
        this.mainThread = mainThread;
    }

    /** Queues the task to the main thread, behind what is queued already. */
    public void runTask(Plugin plugin, Runnable task) {
        mainThread.execute(task);
    }
}
