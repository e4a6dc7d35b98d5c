// Stand-in for Bukkit's org.bukkit.command.Command: a command that a sender can run.
package org.bukkit.command;

public class Command {
}
