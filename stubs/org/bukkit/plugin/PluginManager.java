// Stand-in for Bukkit's org.bukkit.plugin.PluginManager: the server's enabled plug-ins by name.
package org.bukkit.plugin;

import java.util.HashMap;
import java.util.Map;

public class PluginManager {

    private final Map<String, Plugin> plugins = new HashMap<>();

    public void addPlugin(String name, Plugin plugin) {
        plugins.put(name, plugin);
    }

    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    public void disablePlugin(Plugin plugin) {
        // Bukkit's getPlugin still finds disabled plug-ins; here they vanish.
        plugins.values().remove(plugin);
    }
}
