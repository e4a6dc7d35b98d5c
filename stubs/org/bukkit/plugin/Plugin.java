// Stand-in for Bukkit's org.bukkit.plugin.Plugin: a plug-in loaded by the server.
package org.bukkit.plugin;

public interface Plugin {
}
