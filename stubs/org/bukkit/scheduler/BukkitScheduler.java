// Stand-in for Bukkit's org.bukkit.scheduler.BukkitScheduler: runs a plug-in's task on another thread.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {

    /**
     * Returns no BukkitTask here, unlike Bukkit.
     */
    public void runTaskAsynchronously(Plugin plugin, Runnable task) {
        new Thread(task).start();
    }
}
