// Stand-in for Bukkit's org.bukkit.OfflinePlayer: a player known by name.
package org.bukkit;

public interface OfflinePlayer {

    String getName();
}
