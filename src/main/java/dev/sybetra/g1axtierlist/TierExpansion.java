/*
 * PlaceholderAPI expansion under the identifier g1ax that answers tier placeholders for a player
 * from cached profile JSON. onRequest checks the cache and, on a miss, schedules an asynchronous
 * fetch whose result is cached, while answering at once from a null profile. handleParams splits
 * the placeholder into type, gamemode and modifier and hands off to a handler that extracts data
 * through MCTiersAPI and formats it with TierColorManager. loadConfig runs from the constructor
 * and again on plugin reload, so colors and cache TTL follow the current config.
 */
package dev.sybetra.g1axtierlist;

import com.google.gson.JsonObject;

import java.util.List;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.OfflinePlayer;
import org.jetbrains.annotations.NotNull;

public class TierExpansion extends PlaceholderExpansion {

    private final G1axTierlistPlugin plugin;
    private final TierColorManager colorManager;
    private final TierCache cache;

    public TierExpansion(G1axTierlistPlugin plugin) {
        this.plugin = plugin;
        this.colorManager = new TierColorManager();
        // The TTL is set here and again in loadConfig, using 5 minutes when cache-minutes is
        // missing.
        this.cache = new TierCache(plugin.getConfig().getLong("cache-minutes", 5));
        loadConfig();
    }

    public void loadConfig() {
        colorManager.loadFromConfig(plugin.getConfig().getConfigurationSection("tiers"));
        cache.setTTL(plugin.getConfig().getLong("cache-minutes", 5));
    }

    @Override
    public @NotNull String getIdentifier() {
        return "g1ax";
    }

    @Override
    public @NotNull String getAuthor() {
        return "ExampleAuthor";
    }

    @Override
    public @NotNull String getVersion() {
        return "1.0.0";
    }

    @Override
    public boolean persist() {
        // Returning true asks PlaceholderAPI to keep this expansion registered across its own
        // reloads.
        return true;
    }

    @Override
    public @NotNull List<String> getPlaceholders() {
        return List.of(
                "%g1ax_tier_<gamemode>%",
                "%g1ax_tier_<gamemode>_raw%",
                "%g1ax_tier_<gamemode>_color%",
                "%g1ax_tier_<gamemode>_icon%",
                "%g1ax_tier_<gamemode>_formatted%",
                "%g1ax_retired_<gamemode>%",
                "%g1ax_peak_<gamemode>%",
                "%g1ax_peak_<gamemode>_raw%",
                "%g1ax_peak_<gamemode>_color%",
                "%g1ax_region%",
                "%g1ax_points%",
                "%g1ax_overall%");
    }

    @Override
    public String onRequest(OfflinePlayer player, @NotNull String params) {
        // Nothing can be fetched or cached without a name, so null is returned.
        if (player == null || player.getName() == null)
            return null;

        String name = player.getName();
        TierCache.CachedProfile cached = cache.get(name);

        // On a cache miss, fetch in the background and answer with unranked values for now
        if (cached == null) {
            plugin.getServer().getScheduler().runTaskAsynchronously(plugin, () -> {
                JsonObject profile = MCTiersAPI.fetchProfile(name, plugin.getLogger());
                // A failed or not-found fetch stores a null profile, so lookups render unranked
                // defaults until that entry expires rather than fetching on every request.
                cache.put(name, profile);
            });
            return handleParams(null, params);
        }

        return handleParams(cached.profile, params);
    }

    private String handleParams(JsonObject profile, String params) {
        // With a limit of 3, "tier_sword_color" splits into tier, sword and color; a fourth
        // segment stays joined to the modifier, so "tier_a_b_c" gives modifier "b_c", which falls
        // to the default case.
        String[] parts = params.split("_", 3);
        String type = parts[0].toLowerCase();

        return switch (type) {
            case "tier" -> handleTier(profile, parts);
            case "retired" -> handleRetired(profile, parts);
            case "peak" -> handlePeak(profile, parts);
            case "region" -> handleRegion(profile);
            case "points" -> handlePoints(profile);
            case "overall" -> handleOverall(profile);
            default -> null;
        };
    }

    private String handleTier(JsonObject profile, String[] parts) {
        // A bare "tier" defaults to the vanilla gamemode and an empty modifier, which renders the
        // colored name.
        String gamemode = parts.length >= 2 ? parts[1].toLowerCase() : "vanilla";
        String modifier = parts.length >= 3 ? parts[2].toLowerCase() : "";

        MCTiersAPI.RankingData ranking = MCTiersAPI.extractRanking(profile, gamemode);
        String actualTier = ranking.getTierName();
        return switch (modifier) {
            // Every modifier checks retirement first, so a retired ranking renders with the
            // RETIRED name, color and icon.
            case "raw" -> ranking.retired ? "RETIRED" : actualTier;
            case "color" -> ranking.retired ? colorManager.getColor("RETIRED") : colorManager.getColor(actualTier);
            case "icon" -> ranking.retired ? colorManager.getIcon("RETIRED") : colorManager.getIcon(actualTier);
            case "formatted" -> ranking.retired ? colorManager.getColoredFormatted("RETIRED")
                    : colorManager.getColoredFormatted(actualTier);
            default -> ranking.retired ? colorManager.getColoredName("RETIRED") : colorManager.getColoredName(actualTier);
        };
    }

    private String handleRetired(JsonObject profile, String[] parts) {
        String gamemode = parts.length >= 2 ? parts[1].toLowerCase() : "vanilla";
        MCTiersAPI.RankingData ranking = MCTiersAPI.extractRanking(profile, gamemode);
        // Prints "true" or "false"; an unranked or missing gamemode gives "false".
        return String.valueOf(ranking.retired);
    }

    private String handlePeak(JsonObject profile, String[] parts) {
        String gamemode = parts.length >= 2 ? parts[1].toLowerCase() : "vanilla";
        String modifier = parts.length >= 3 ? parts[2].toLowerCase() : "";

        MCTiersAPI.RankingData ranking = MCTiersAPI.extractRanking(profile, gamemode);
        String peakName = ranking.getPeakTierName();

        // Peak has no icon or formatted modifier; any other modifier falls to the colored name.
        return switch (modifier) {
            case "raw" -> peakName;
            case "color" -> colorManager.getColor(peakName);
            default -> colorManager.getColoredName(peakName);
        };
    }

    private String handleRegion(JsonObject profile) {
        return MCTiersAPI.extractProfile(profile).region;
    }

    private String handlePoints(JsonObject profile) {
        return String.valueOf(MCTiersAPI.extractProfile(profile).points);
    }

    private String handleOverall(JsonObject profile) {
        long overall = MCTiersAPI.extractProfile(profile).overall;
        // Only positive ranks get a "#" prefix, so 12 gives "#12", while the -1 default and 0 give
        // "N/A".
        return overall > 0 ? "#" + overall : "N/A";
    }
}
