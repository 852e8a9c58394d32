// Stand-in for the game server's API (not the real one): tasks run by tick, with no clock. The
// stand-in server runs them all after each console line, in order of their due tick.
package org.bukkit.scheduler;

import java.util.Comparator;
import java.util.PriorityQueue;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
    private record Task(long due, long order, Runnable runnable) {
    }

    private final PriorityQueue<Task> tasks = new PriorityQueue<>(Comparator.comparingLong(Task::due).thenComparingLong(Task::order));
    private long tick;
    private long made;

    public void runTaskLater(JavaPlugin plugin, Runnable task, long delay) {
        tasks.add(new Task(tick + delay, made++, task));
    }

    /** Runs every scheduled task, the ones they schedule too; a task that throws is reported. */
    public void runAll() {
        while (!tasks.isEmpty()) {
            Task task = tasks.poll();
            tick = task.due();
            try {
                task.runnable().run();
            } catch (RuntimeException e) {
                System.err.println("A scheduled task failed: " + e);
                e.printStackTrace();
            }
        }
    }
}
