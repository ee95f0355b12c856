/*
 * Turns clicks in two chest menus, matched by exact title, into "/er" subcommands that the
 * clicking player sends through chat. In "Recipe Maker", CONTINUE and STOP buttons issue their
 * commands. In "Select Result", SHAPED, SHAPELESS and STOP do the same, and any other non-empty
 * item becomes the selected result. Button clicks and selections are cancelled so the clicked item
 * stays in place.
 */
package jaltanor.events.inventory;

import jaltanor.JaltaNorPlugin;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClick implements Listener {

	JaltaNorPlugin plugin;

	public InventoryClick(JaltaNorPlugin plugin) {
		this.plugin = plugin;
	}

	@EventHandler
	public void OnInventoryClick(InventoryClickEvent event) {
		Inventory inv = event.getInventory();
		// In this menu only the two named buttons cancel the click, so clicks on other items go
		// through as usual.
		if (inv.getTitle().equals("Recipe Maker")) {
			Player player = (Player) event.getWhoClicked();
			ItemStack item = event.getCurrentItem();

			// Empty slots and unnamed items are not menu buttons
			if (item == null || !item.hasItemMeta() || !item.getItemMeta().hasDisplayName()) {
				return;
			}

			// Matching ignores case but includes the colour and italic codes, so a plain
			// "CONTINUE" name does not match.
			if (item.getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.GREEN + "" + ChatColor.ITALIC + "CONTINUE")) {
				// A chat message that starts with a slash runs as a command for this player.
				player.chat("/er continue");
				event.setCancelled(true);	
				return;
			}
			
			if (item.getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.DARK_RED + "" + ChatColor.ITALIC + "STOP")) {
				player.chat("/er stop");
				player.closeInventory();
				event.setCancelled(true);	
				return;				
			}
		}
		
		if (inv.getTitle().equals("Select Result")) {
			Player player = (Player) event.getWhoClicked();
			ItemStack item = event.getCurrentItem();

			// Empty or air slots are not menu buttons and select nothing
			if (item == null || item.getType() == Material.AIR) {
				return;
			}

			if (item.getItemMeta().hasDisplayName()) {
				if (item.getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.DARK_GREEN + "" + ChatColor.ITALIC + "SHAPED")) {
					player.chat("/er shaped");
					player.closeInventory();
					event.setCancelled(true);
					return;
				} else if (item.getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.GREEN + "" + ChatColor.ITALIC + "SHAPELESS")) {
					player.chat("/er shapeless");
					player.closeInventory();
					event.setCancelled(true);
					return;
				} else if (item.getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.DARK_RED + "" + ChatColor.ITALIC + "STOP")) {
					player.chat("/er stop");
					player.closeInventory();
					event.setCancelled(true);
					return;
				}
			}
			// Any other item, named or not, is placed in slot 4 of the player's own inventory,
			// replacing what was there, before "/er select" is sent.
			player.getInventory().setItem(4, item);
			player.chat("/er select");
			event.setCancelled(true);
			return;
		}
	}

}
