/*
 * Maps tier names such as HT1 or RETIRED to a hex color and an icon, seeded with built-in defaults
 * and optionally overridden from a config section, and renders names as legacy color-coded
 * strings. Keys are stored uppercase and every lookup uppercases its argument, so matching ignores
 * case.
 */
package dev.sybetra.g1axtierlist;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;

public class TierColorManager {

    private final Map<String, String> colors = new HashMap<>();
    private final Map<String, String> icons = new HashMap<>();

    public TierColorManager() {
        loadDefaults();
    }

    private void loadDefaults() {
        colors.put("HT1", "#E8BA3A");
        icons.put("HT1", "");

        colors.put("LT1", "#D5B355");
        icons.put("LT1", "");

        colors.put("HT2", "#C4D3E7");
        icons.put("HT2", "");

        colors.put("LT2", "#A0A7B2");
        icons.put("LT2", "");

        colors.put("HT3", "#F89F5A");
        icons.put("HT3", "");

        colors.put("LT3", "#C67842");
        icons.put("LT3", "");

        colors.put("HT4", "#B1749A");
        icons.put("HT4", "");

        colors.put("LT4", "#655879");
        icons.put("LT4", "");

        colors.put("HT5", "#8F82A8");
        icons.put("HT5", "");

        colors.put("LT5", "#655879");
        icons.put("LT5", "");

        colors.put("RETIRED", "#A2D6FF");
        icons.put("RETIRED", "");

        colors.put("UNRANKED", "#ffffff");
        icons.put("UNRANKED", "");
    }

    /**
     * Each child key of the section is a tier name with optional color and icon entries. A missing
     * color keeps the current one, while a missing icon sets the icon to the empty string. Keys
     * absent from the section keep whatever value they already had, so a reload never drops
     * entries.
     */
    public void loadFromConfig(ConfigurationSection section) {
        if (section == null)
            return;
        for (String key : section.getKeys(false)) {
            String upper = key.toUpperCase();
            String color = section.getString(key + ".color");
            String icon = section.getString(key + ".icon", "");
            if (color != null)
                colors.put(upper, color);
            icons.put(upper, icon);
        }
    }

    public String getColor(String tierName) {
        // Unknown names fall back to white, "#ffffff".
        return colors.getOrDefault(tierName.toUpperCase(), "#ffffff");
    }

    public String getIcon(String tierName) {
        return icons.getOrDefault(tierName.toUpperCase(), "");
    }

    // Turns "#RRGGBB" into the legacy §x§R§R§G§G§B§B color sequence
    public String translateHex(String hex) {
        // Anything other than a '#' followed by exactly six characters yields an empty string, so
        // the name is then shown without a color code.
        if (hex == null || !hex.startsWith("#") || hex.length() != 7)
            return "";
        StringBuilder sb = new StringBuilder("§x");
        for (int i = 1; i < 7; i++)
            sb.append("§").append(hex.charAt(i));
        return sb.toString();
    }

    public String getColoredName(String tierName) {
        String icon = getIcon(tierName);
        // The icon and a separating space are prepended only when an icon is set.
        String prefix = icon.isEmpty() ? "" : icon + " ";
        return prefix + translateHex(getColor(tierName)) + tierName;
    }

    public String getColoredFormatted(String tierName) {
        String icon = getIcon(tierName);
        String prefix = icon.isEmpty() ? "" : icon + " ";
        return prefix + translateHex(getColor(tierName)) + "[" + tierName + "]";
    }
}
