// Stand-in for PlaceholderAPI's me.clip.placeholderapi.expansion.PlaceholderExpansion: answers %identifier_params%.
package me.clip.placeholderapi.expansion;

import java.util.List;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.OfflinePlayer;

public abstract class PlaceholderExpansion {

    public abstract String getIdentifier();

    public abstract String getAuthor();

    public abstract String getVersion();

    public boolean persist() {
        return false;
    }

    public List<String> getPlaceholders() {
        return List.of();
    }

    public String onRequest(OfflinePlayer player, String params) {
        return null;
    }

    /**
     * This always returns true here, whereas PlaceholderAPI's own register can refuse an expansion
     * and return false.
     */
    public boolean register() {
        return PlaceholderAPI.registerExpansion(this);
    }
}
