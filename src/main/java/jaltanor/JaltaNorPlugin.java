/*
 * Lets a player design custom crafting recipes in workbench menus driven by /er subcommands, then
 * registers them with the server and keeps them in the plugin config. "create" stores the player's
 * hotbar in playerHotbars and fills the hotbar with control items. "continue" copies the nine grid
 * slots into the shared recipe list. "select" sets the result, and "shaped" or "shapeless" builds
 * the recipe, gives the hotbar back and saves. Closing any inventory gives back a stored hotbar.
 * Saved recipes are read back and re-registered on enable.
 */
package jaltanor;

import jaltanor.events.inventory.InventoryClick;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.ShapelessRecipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class JaltaNorPlugin extends JavaPlugin implements Listener{

	private ArrayList<ShapedRecipe> shapedRecipes = new ArrayList<ShapedRecipe>();
	private ArrayList<ShapelessRecipe> shapelessRecipes = new ArrayList<ShapelessRecipe>();
	/**
	 * Maps each player in a recipe flow to their original hotbar, keyed by slot 0-8; an entry is
	 * present only while a flow is in progress and is removed when the hotbar is given back.
	 */
	private HashMap<Player, HashMap> playerHotbars = new HashMap<Player, HashMap>();
	
	/**
	 * Grid contents captured by the most recent "continue", shared by every player; holds nine
	 * entries, any of which may be null for an empty slot.
	 */
	ArrayList<ItemStack> recipe = new ArrayList<ItemStack>();
	/**
	 * Result item chosen by "select"; also shared by every player and reset to null on each
	 * "continue".
	 */
	ItemStack result;

	@Override
	public void onEnable(){
		PluginDescriptionFile pdfFile = getDescription();
		Logger log = getLogger();
		log.info(pdfFile.getName()+" has been enabled(V."+pdfFile.getVersion()+")!");
		
		registerEvents();
		// The config must be set up before the deserialize calls read the recipe sections from it.
		registerConfig();

		deserializeShapedRecipes();
		deserializeShapelessRecipes();
		
		log.info("Recipes have been loaded!");
	}
	@Override
	public void onDisable(){
		PluginDescriptionFile pdfFile = getDescription();
		Logger log = getLogger();

		// The whole config section is rewritten from the in-memory lists, so recipes created this
		// session are kept.
		serializeShapedRecipes(shapedRecipes);
		serializeShapelessRecipes(shapelessRecipes);
		log.info("Recipes have been saved!");

		log.info(pdfFile.getName()+" has been disabled(V."+pdfFile.getVersion()+")!");
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		if(command.getName().equalsIgnoreCase("er")) {
			// Non-player senders get false, because the flow needs a player inventory.
			if(!(sender instanceof Player)) {
				return false;
			}
			Player player = (Player) sender;
			if(args.length == 0) {
				player.sendMessage("/er create: Create an item recipe.");
			}
			else if(args.length == 1) {
				if(args[0].equalsIgnoreCase("create")){
					
					// Create the crafting table for the user to create the recipe and clear their hotbar in the window
					Inventory inv = Bukkit.getServer().createInventory(null, InventoryType.WORKBENCH, "Recipe Maker");
					HashMap<Integer, ItemStack> hotbar = new HashMap<Integer, ItemStack>();
					
					ItemStack cont = new ItemStack(Material.WOOL, 1, (short) 5);
					ItemStack stop = new ItemStack(Material.WOOL, 1, (short) 14);
					ItemStack filler = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 15);
					nameItem(filler, " ");
					nameItem(cont, ChatColor.GREEN+""+ChatColor.ITALIC+"CONTINUE");
					nameItem(stop, ChatColor.DARK_RED+""+ChatColor.ITALIC+"STOP");

					
					// Saves and clears slots 0-8 first, so the STOP, filler and CONTINUE items
					// below do not overwrite the player's own items.
					for(int i = 0; i < 9; i++) {
						hotbar.put(i, player.getInventory().getItem(i));
						player.getInventory().clear(i);
					}
					playerHotbars.put(player, hotbar);
					player.getInventory().setItem(0, stop);
					player.getInventory().setItem(8, cont);
					for(int i = 1; i < 8; i++) player.getInventory().setItem(i, filler);
					
					player.openInventory(inv);
					player.sendMessage(ChatColor.GRAY+"Create your recipe in the crafting table! Then press "+ChatColor.GREEN+"CONTINUE.");
					player.sendMessage(ChatColor.DARK_GRAY+"Press "+ChatColor.DARK_RED+"STOP"+ChatColor.DARK_GRAY+" to cancel and retrieve your hotbar.");


				}
				else if(args[0].equalsIgnoreCase("continue")) {
					// Get the crafting information
					recipe.clear();
					result = null;
					// In a workbench view slot 0 is the result slot, so slots 1-9 are the 3x3 grid
					// read row by row; recipe index 0 is the top-left cell and index 8 the
					// bottom-right.
					for(int i = 1; i < 10; i++) {
						recipe.add(player.getOpenInventory().getItem(i));
					}
					// Taken out so that closing does not give the hotbar back; kept for the next menu
					HashMap<Integer, ItemStack> hotbar = playerHotbars.remove(player);
					player.closeInventory();
					// Putting the hotbar back keeps it stored, so a later STOP, shaped, shapeless
					// or close can still restore it.
					playerHotbars.put(player, hotbar);
					
					// Create the category for the recipe and request the material to be crafted
					Inventory inv = Bukkit.getServer().createInventory(null, InventoryType.WORKBENCH, "Select Result");

					ItemStack completeShaped = new ItemStack(Material.WOOL, 1, (short) 13);
					ItemStack completeShapeless = new ItemStack(Material.WOOL, 1, (short) 5);
					ItemStack stop = new ItemStack(Material.WOOL, 1, (short) 14);
					ItemStack filler = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 15);
					nameItem(filler, " ");
					nameItem(completeShaped, ChatColor.DARK_GREEN+""+ChatColor.ITALIC+"SHAPED");
					nameItem(completeShapeless, ChatColor.GREEN+""+ChatColor.ITALIC+"SHAPELESS");
					nameItem(stop, ChatColor.DARK_RED+""+ChatColor.ITALIC+"STOP");
					
					player.getInventory().setItem(0, stop);
					// Layout of the second menu: STOP in slot 0, SHAPED in 7, SHAPELESS in 8 and
					// filler in slots 1-6.
					player.getInventory().setItem(7, completeShaped);
					player.getInventory().setItem(8, completeShapeless);
					for(int i = 1; i < 7; i++) player.getInventory().setItem(i, filler);
					
					player.openInventory(inv);
					player.sendMessage(ChatColor.GRAY+"Select which material you are making! Then select either:");
					player.sendMessage(ChatColor.DARK_GREEN+"  - SHAPED: Recipe will require the exact shape to craft the item.");
					player.sendMessage(ChatColor.GREEN+"  - SHAPELESS: Recipe will craft the item using any shape with the correct materials.");
					player.sendMessage("");
					player.sendMessage(ChatColor.DARK_GRAY+"Press "+ChatColor.DARK_RED+"STOP"+ChatColor.DARK_GRAY+" to cancel and retrieve your hotbar.");
				}
				else if(args[0].equalsIgnoreCase("select")) {
					// Takes whatever stack is in hotbar slot 4 when the command runs, with its
					// amount and data, as the crafted result.
					result = player.getInventory().getItem(4);
					player.sendMessage(ChatColor.GRAY+"You have selected "+ChatColor.LIGHT_PURPLE+result.getType().name()+ChatColor.GRAY+" as the craftable item.");
				}
				else if(result == null && args[0].matches("(?i)shaped|shapeless")) {
					player.sendMessage(ChatColor.DARK_RED+"You have not selected a craftable item.");
				}
				else if(args[0].equalsIgnoreCase("shaped")) {

					ShapedRecipe r = new ShapedRecipe(result);
					// Each cell uses its own digit as a key, so grid index i maps to the character
					// String.valueOf(i).charAt(0); for example, index 4 becomes '4', the centre
					// cell.
					r.shape("012", "345", "678");

					for(int i = 0; i < 9; i++) {
						// A null grid slot gets no ingredient, so that key stays an empty cell in
						// the shape.
						if(this.recipe.get(i) != null) {
							r.setIngredient(String.valueOf(i).charAt(0), this.recipe.get(i).getType(), this.recipe.get(i).getData().getData());

						}
					}
					// The recipe becomes active at once, and the whole shaped list is saved again
					// below so it survives a restart.
					player.getServer().addRecipe(r);
					shapedRecipes.add(r);
					player.sendMessage(ChatColor.DARK_GREEN+"You have successfully created a "+ChatColor.ITALIC+""+ChatColor.UNDERLINE+"SHAPED"+ChatColor.DARK_GREEN+" crafting recipe for "+ChatColor.LIGHT_PURPLE+result.getType().name()+ChatColor.DARK_GREEN+"!");
					
					HashMap<Integer, ItemStack> hotbar = playerHotbars.remove(player);
					// The stored map has an entry for every slot 0-8, so an originally empty slot
					// gets null back and is cleared.
					for(int i = 0; i < 9; i++) {
						player.getInventory().setItem(i, hotbar.get(i));
					}
					serializeShapedRecipes(shapedRecipes);

					return true;
				}
				else if(args[0].equalsIgnoreCase("shapeless")) {

					ShapelessRecipe r = new ShapelessRecipe(result);
					// Cell order is dropped here; only the non-null items and their data values
					// become ingredients.
					for(ItemStack i : this.recipe) {
						if(i == null) continue;
						r.addIngredient(i.getType(), i.getData().getData());
					}
					player.getServer().addRecipe(r);
					shapelessRecipes.add(r);
					player.sendMessage(ChatColor.DARK_GREEN+"You have successfully created a "+ChatColor.ITALIC+""+ChatColor.UNDERLINE+"SHAPELESS"+ChatColor.DARK_GREEN+" crafting recipe for "+ChatColor.LIGHT_PURPLE+result.getType().name()+ChatColor.DARK_GREEN+"!");

					HashMap<Integer, ItemStack> hotbar = playerHotbars.remove(player);
					for(int i = 0; i < 9; i++) {
						player.getInventory().setItem(i, hotbar.get(i));
					}
					serializeShapelessRecipes(shapelessRecipes);

					return true;
				}
				else if(args[0].equalsIgnoreCase("stop")) {
					HashMap<Integer, ItemStack> hotbar = playerHotbars.remove(player);
					for(int i = 0; i < 9; i++) {
						player.getInventory().setItem(i, hotbar.get(i));
					}
					player.sendMessage(ChatColor.DARK_RED+"You have stopped creating a crafting recipe.");
					return false;
				}
			}
		}
		return false;
	}

	/**Registers events.*/
	public void registerEvents(){
		PluginManager pm = getServer().getPluginManager();
		//create all events here
		pm.registerEvents(new InventoryClick(this), this);
		// Registers this class as well, so onInventoryClose receives events.
		pm.registerEvents(this, this);
	}

	/**Gives the hotbar back when a menu closes, also by escape or leaving.*/
	@EventHandler
	public void onInventoryClose(InventoryCloseEvent event) {
		// remove() makes the restore happen at most once per stored hotbar; a null hotbar means
		// the player was not in a flow, so nothing changes.
		HashMap<Integer, ItemStack> hotbar = playerHotbars.remove(event.getPlayer());
		if(hotbar != null) for(int i = 0; i < 9; i++) event.getPlayer().getInventory().setItem(i, hotbar.get(i));
	}

	/**
	 * Changes the given stack's display name in place and returns that same stack.
	 */
	private ItemStack nameItem(ItemStack item, String name) {
		ItemMeta meta = item.getItemMeta();
		meta.setDisplayName(name);
		item.setItemMeta(meta);
		return item;
	}
	public void registerConfig() {
		// Copies the default config values and writes the default file only if none exists yet.
		getConfig().options().copyDefaults(true);
		saveDefaultConfig();
	}
	/**Saves all of the recipes to the config*/
	public void serializeShapedRecipes(Collection<ShapedRecipe> recipes) {
		
		// Clears the old section first, so recipes no longer in the collection do not stay in the
		// file.
		getConfig().set("shaped_recipes", null);
		int n = 0;
		for(ShapedRecipe recipe : recipes) {
			Map<Character, String> items = new HashMap<Character, String>();
			for(Character e : recipe.getIngredientMap().keySet()) {
				
				// Each shape key maps to "MATERIAL", or to "MATERIAL#data" when the data byte is
				// not 0; an empty cell maps to null.
				if(recipe.getIngredientMap().get(e) == null) items.put(e, null);
				else if(recipe.getIngredientMap().get(e).getData().getData() != 0)
					items.put(e, recipe.getIngredientMap().get(e).getType().name()+"#"+recipe.getIngredientMap().get(e).getData().getData());
				else
					items.put(e, recipe.getIngredientMap().get(e).getType().name());
			}
			// The key is amount#material#data#n; the counter n keeps keys unique when two recipes
			// have the same result, for example "1#STONE#0#0" and "1#STONE#0#1".
			getConfig().createSection("shaped_recipes."+recipe.getResult().getAmount()+"#"+recipe.getResult().getType().name()+"#"+recipe.getResult().getData().getData()+"#"+n++, items);
		}
		saveConfig();
	}
	/**Saves all of the recipes to the config*/
	public void serializeShapelessRecipes(Collection<ShapelessRecipe> recipes) {
		
		getConfig().set("shapeless_recipes", null);
		int n = 0;
		for(ShapelessRecipe recipe : recipes) {
			List<String> items = new ArrayList<String>();
			for(ItemStack e : recipe.getIngredientList()) {
				// Ingredients are saved as a list of strings in the same "MATERIAL" or
				// "MATERIAL#data" form as shaped cells.
				if(e.getData().getData() != 0)
					items.add(e.getType().name()+"#"+e.getData().getData());
				else
					items.add(e.getType().name());
			}
			// Uses the same amount#material#data#n key form as the shaped recipes.
			getConfig().set("shapeless_recipes."+recipe.getResult().getAmount()+"#"+recipe.getResult().getType().name()+"#"+recipe.getResult().getData().getData()+"#"+n++, items);
		}
		saveConfig();
	}
	/**Loads the shaped recipes in the config.*/
	public void deserializeShapedRecipes() {
		if(getConfig().contains("shaped_recipes")) {
			for(String e : getConfig().getConfigurationSection("shaped_recipes").getKeys(false)) {
				// Splits the key into s[0] amount, s[1] material and s[2] data; the trailing
				// counter is used only to keep keys unique.
				String[] s = e.split("#");
				
				Map<String, Object> items = getConfig().getConfigurationSection("shaped_recipes."+e).getValues(false);
				ShapedRecipe recipe = null;
				// Keys written by serializeShapedRecipes always have four parts, so the
				// two-argument ItemStack branch is used only for keys with two parts.
				if(s.length > 2)
					recipe = new ShapedRecipe(new ItemStack(Material.getMaterial(s[1]), Integer.parseInt(s[0]), Byte.parseByte(s[2])));
				else
					recipe = new ShapedRecipe(new ItemStack(Material.getMaterial(s[1]), Integer.parseInt(s[0])));
				
				// Uses the same digit shape as creation, so the saved character keys line up with
				// cells again.
				recipe.shape("012", "345", "678");
				for(String x : items.keySet()) {
					// A value containing "#" carries a data byte; for example, "WOOL#14" splits
					// into material "WOOL" and data 14.
					if(items.get(x).toString().contains("#")){
						String[] str = items.get(x).toString().split("#");
						recipe.setIngredient(x.charAt(0), Material.getMaterial(str[0]), Byte.parseByte(str[1]));
					}
					else
						recipe.setIngredient(x.charAt(0), Material.getMaterial((String)items.get(x)));
				}
				// Each loaded recipe is registered and added to the list, so the next serialize
				// call writes it out again.
				getServer().addRecipe(recipe);
				shapedRecipes.add(recipe);
			}
		}
		
	}
	
	/**Loads the shapeless recipes in the config.*/
	public void deserializeShapelessRecipes() {
		if(getConfig().contains("shapeless_recipes")) {
			for(String e : getConfig().getConfigurationSection("shapeless_recipes").getKeys(false)) {
				String[] s = e.split("#");
				ShapelessRecipe recipe = null;
				if(s.length > 2)
					recipe = new ShapelessRecipe(new ItemStack(Material.getMaterial(s[1]), Integer.parseInt(s[0]), Byte.parseByte(s[2])));
				else
					recipe = new ShapelessRecipe(new ItemStack(Material.getMaterial(s[1]), Integer.parseInt(s[0])));
				
				// Reads the list of ingredient strings written by serializeShapelessRecipes for
				// this key.
				for(String x : getConfig().getStringList("shapeless_recipes."+e)) {
					if(x.contains("#")){
						String[] str = x.split("#");
						// The part after "#" is parsed as the ingredient's data byte, in the same
						// way as the shaped cells.
						recipe.addIngredient(Material.getMaterial(str[0]), Byte.parseByte(str[1]));
					}
					else
						recipe.addIngredient(Material.getMaterial(x));
				}
				getServer().addRecipe(recipe);
				shapelessRecipes.add(recipe);
			}
		}
		
	}
}
