/*
 * Builds the plug-in named by plugin.yml's main entry and enables it. It then replays input lines
 * as player actions and disables the plug-in when the input ends. Recipes are only kept in a list.
 */
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for the Minecraft server, not the game: it enables the plug-in that plugin.yml names
 * and plays its one player from standard input, one action a line, then disables the plug-in.
 */
public class Server {

	public final List<Recipe> recipes = new ArrayList<Recipe>();
	public final Player player = new Player(this);
	public final JavaPlugin plugin;
	private final PluginManager pluginManager = new PluginManager();

	public Server(File pluginsFolder) throws ReflectiveOperationException {
		Bukkit.server = this;
		PluginDescriptionFile description = new PluginDescriptionFile(Server.class.getResourceAsStream("/plugin.yml"));
		plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
		plugin.init(this, description, new File(pluginsFolder, description.getName()));
		plugin.onEnable();
	}

	public static void main(String[] args) throws Exception {
		new Server(new File(args.length > 0 ? args[0] : "plugins")).play(new BufferedReader(new InputStreamReader(System.in)));
	}

	public void play(BufferedReader in) throws IOException {
		for(String line; (line = in.readLine()) != null;) {
			try {
				run(line.trim());
			} catch(RuntimeException e) {
				plugin.getLogger().log(Level.SEVERE, "Could not run: " + line, e);
			}
		}
		player.closeInventory();
		plugin.onDisable();
	}

	/** Runs one line of input (see README) and returns the event that a click fired. */
	public InventoryClickEvent run(String line) {
		String[] words = line.split(" +");
		if(line.startsWith("/")) {
			player.chat(line);
		} else if(words[0].equals("close")) {
			player.closeInventory();
		} else if(words[0].equals("show")) {
			int menu = menuSize();
			if(menu > 0) show(player.getOpenInventory().getTitle(), player.getOpenInventory(), 0);
			show("Inventory", player.getInventory(), menu);
			System.out.println("Recipes:");
			for(Recipe recipe : recipes) System.out.println("  " + recipe);
		} else if(words[0].equals("put") || words[0].equals("click")) {
			int menu = menuSize(), raw = Integer.parseInt(words[1]);
			Inventory inventory = raw < menu ? player.getOpenInventory() : player.getInventory();
			int slot = raw < menu ? raw : raw - menu;
			if(words[0].equals("click")) {
				InventoryClickEvent event = new InventoryClickEvent(player, player.getOpenInventory(), inventory.getItem(slot));
				pluginManager.callEvent(event);
				return event;
			}
			inventory.setItem(slot, new ItemStack(Material.valueOf(words[2].toUpperCase()), words.length > 3 ? Integer.parseInt(words[3]) : 1, words.length > 4 ? Short.parseShort(words[4]) : 0));
		} else if(!line.isEmpty()) {
			System.out.println("Unknown action: " + line);
		}
		return null;
	}

	private int menuSize() {
		return player.getOpenInventory() == player.getInventory() ? 0 : player.getOpenInventory().getSize();
	}

	private void show(String title, Inventory inventory, int first) {
		System.out.println(title + ":");
		for(int i = 0; i < inventory.getSize(); i++) {
			if(inventory.getItem(i) != null) System.out.println("  " + (first + i) + " " + inventory.getItem(i));
		}
	}

	public void dispatchCommand(CommandSender sender, String commandLine) {
		String[] words = commandLine.split(" +");
		String name = words[0].toLowerCase();
		if(plugin.getDescription().getCommands().contains(name)) plugin.onCommand(sender, new Command(name), words[0], Arrays.copyOfRange(words, 1, words.length));
		else sender.sendMessage("Unknown command: " + words[0]);
	}

	public Inventory createInventory(Object holder, InventoryType type, String title) {
		// The holder argument is ignored here, unlike Bukkit, whose inventories report the holder
		// they were created with.
		return new Inventory(type.size, title);
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public void addRecipe(Recipe recipe) {
		// Bukkit registers the recipe for crafting and returns a success flag, but here it is only
		// appended to recipes.
		recipes.add(recipe);
	}
}
