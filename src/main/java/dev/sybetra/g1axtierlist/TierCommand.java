/*
 * Runs the plug-in's command: exactly one argument equal to reload, in any letter case, reloads
 * the plug-in and confirms, while anything else, including no arguments, gets a usage line built
 * from the label the sender typed.
 */
package dev.sybetra.g1axtierlist;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.jetbrains.annotations.NotNull;

public class TierCommand implements CommandExecutor {

    private final G1axTierlistPlugin plugin;

    public TierCommand(G1axTierlistPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label,
            @NotNull String[] args) {
        if (args.length == 1 && args[0].equalsIgnoreCase("reload")) {
            plugin.reload();
            sender.sendMessage("§a[G1axTierlist] Config reloaded!");
            return true;
        }
        sender.sendMessage("§c[G1axTierlist] Usage: §7/" + label + " reload");
        // Returning true keeps Bukkit from also printing the plugin.yml usage text.
        return true;
    }
}
