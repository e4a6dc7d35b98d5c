/*
 * Plugin entry point that, on enable, requires PlaceholderAPI, registers the tier placeholder
 * expansion and sets the executor for the g1axtier command, disabling itself if either of the
 * first two steps fails. reload() rereads the config file and pushes the new values into the live
 * expansion.
 */
package dev.sybetra.g1axtierlist;

import org.bukkit.plugin.java.JavaPlugin;

public class G1axTierlistPlugin extends JavaPlugin {

    private static final String SUPPORT_MSG = "Need help? DM on Discord or visit support.example/contact";
    private TierExpansion expansion;

    @Override
    public void onEnable() {
        // Must run before the expansion is built, because its constructor reads cache-minutes and
        // the tiers section from this config.
        saveDefaultConfig();

        if (getServer().getPluginManager().getPlugin("PlaceholderAPI") == null) {
            getLogger().severe("PlaceholderAPI not found! Plugin cannot function without it.");
            getLogger().severe(SUPPORT_MSG);
            getServer().getPluginManager().disablePlugin(this);
            return;
        }

        try {
            expansion = new TierExpansion(this);
            expansion.register();
        } catch (Exception e) {
            getLogger().severe("Failed to register expansion: " + e.getMessage());
            getLogger().severe(SUPPORT_MSG);
            getServer().getPluginManager().disablePlugin(this);
            return;
        }

        getCommand("g1axtier").setExecutor(new TierCommand(this));

        getLogger().info("G1axTierlist expansion registered!");
    }

    public void reload() {
        try {
            reloadConfig();
            // expansion stays null when enabling failed before registration, so in that case only
            // the file is reloaded.
            if (expansion != null) {
                expansion.loadConfig();
            }
            getLogger().info("Config reloaded successfully!");
        } catch (Exception e) {
            getLogger().severe("Failed to reload config: " + e.getMessage());
            getLogger().severe(SUPPORT_MSG);
        }
    }
}
