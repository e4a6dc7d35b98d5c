// Stand-in for Bukkit's org.bukkit.command.CommandSender: who ran a command and reads its answers.
package org.bukkit.command;

public interface CommandSender {

    void sendMessage(String message);
}
