package org.bukkit.entity;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;

/** Stand-in for the Bukkit API: the stand-in server's one player, whose messages are printed without colour codes. */
public class Player implements CommandSender {

	private final Server server;
	private final Inventory inventory = new Inventory(36, "Inventory");
	private Inventory open;

	public Player(Server server) {
		this.server = server;
	}

	public void sendMessage(String message) {
		System.out.println(message.replaceAll("\u00a7.", ""));
	}

	public Inventory getInventory() {
		return inventory;
	}

	/** The open menu, or the player's own inventory when none is open. */
	public Inventory getOpenInventory() {
		return open != null ? open : inventory;
	}

	public void openInventory(Inventory menu) {
		// A replaced menu gets no close event here; Bukkit fires one.
		open = menu;
	}

	public void closeInventory() {
		if(open != null) server.getPluginManager().callEvent(new InventoryCloseEvent(this, open));
		open = null;
	}

	public Server getServer() {
		return server;
	}

	public void chat(String message) {
		if(message.startsWith("/")) server.dispatchCommand(this, message.substring(1));
		else System.out.println("<Player> " + message);
	}
}
