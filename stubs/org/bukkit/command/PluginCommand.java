// Stand-in for Bukkit's org.bukkit.command.PluginCommand: a command from plugin.yml and the executor that runs it.
package org.bukkit.command;

public class PluginCommand extends Command {

    /**
     * Null until set here; Bukkit starts it as the owning plug-in.
     */
    private CommandExecutor executor;

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public CommandExecutor getExecutor() {
        return executor;
    }
}
