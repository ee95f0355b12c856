package org.bukkit.command;

/** Stand-in for the Bukkit API: who runs a command. */
public interface CommandSender {

	void sendMessage(String message);
}
