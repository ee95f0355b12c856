package jaltanor;

import static org.junit.jupiter.api.Assertions.*;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Each job played through the stand-in server, as its start does. */
class JaltaNorPluginTest {

	@TempDir
	File plugins;
	Server server;
	ByteArrayOutputStream out = new ByteArrayOutputStream();
	PrintStream systemOut = System.out;

	@BeforeEach
	void start() throws Exception {
		System.setOut(new PrintStream(out, true));
		server = new Server(plugins);
	}

	@AfterEach
	void stop() {
		System.setOut(systemOut);
	}

	/** Runs the lines and returns what the player was told. */
	String play(String... lines) {
		// Only this call's output is returned, not what enabling or earlier lines printed.
		out.reset();
		for(String line : lines) server.run(line);
		// println ends lines with the platform separator, so dropping carriage returns lets
		// expectations use \n on every platform.
		return out.toString().replace("\r", "");
	}

	Inventory hotbar() {
		return server.player.getInventory();
	}

	String config() throws Exception {
		// Server names the plug-in's folder after plugin.yml's name, so this expects that name to
		// be JaltaNor.
		return new String(Files.readAllBytes(new File(plugins, "JaltaNor/config.yml").toPath()), "UTF-8");
	}

	@Test
	void enableWritesDefaultConfig() throws Exception {
		assertTrue(config().contains("shaped_recipes: {}"));
	}

	@Test
	void recipesAreSavedOnDisableAndLoadedAtNextStart() throws Exception {
		play("/er create", "put 1 STICK", "put 5 WOOL 1 14", "click 18", "put 1 DIAMOND_SWORD", "click 1", "click 17");
		play("/er create", "put 9 STICK", "click 18", "put 1 DIAMOND_SWORD", "click 1", "click 17");
		play("/er create", "put 2 DIAMOND 3", "put 3 WOOL 1 5", "click 18", "put 1 IRON_INGOT 2", "click 1", "click 18");
		String made = server.recipes.toString();
		// getConfig keeps the configuration in memory, so the disable below has to write the file
		// again from that copy.
		new File(plugins, "JaltaNor/config.yml").delete();
		// loaded recipes are saved again at the next stop
		for(int start = 0; start < 2; start++) {
			// An empty reader ends play at once, which closes any menu and disables the plug-in.
			server.play(new BufferedReader(new StringReader("")));
			server = new Server(plugins);
			// toString lists recipes in registration order, so loading must keep both their
			// content and their order.
			assertEquals(made, server.recipes.toString());
		}
		// Grid slot 9 becomes shape key 8, data 14 shows as #14, and the amount 2 put under the
		// result shows as x2.
		assertTrue(made.contains("WOOL#14") && made.contains("8=STICK") && made.contains("IRON_INGOT x2"), made);
	}

	@Test
	void erAloneTellsThePlayerAndNeedsAPlayer() {
		assertEquals("/er create: Create an item recipe.\n", play("/er"));
		// The lambda is a CommandSender that is not a Player, and any message sent to it fails the
		// test.
		assertFalse(server.plugin.onCommand(message -> fail(message), new Command("er"), "er", new String[0]));
	}

	@Test
	void shapedRecipeMadeByClicks() throws Exception {
		ItemStack sword = new ItemStack(Material.DIAMOND_SWORD, 1);
		// The sword sits in hotbar slot 0, which the STOP button takes, so the test can check that
		// the same object comes back.
		hotbar().setItem(0, sword);
		String told = play("/er create");
		assertEquals("Recipe Maker", server.player.getOpenInventory().getTitle());
		assertTrue(told.contains("Create your recipe in the crafting table! Then press CONTINUE.\nPress STOP to cancel"));
		assertTrue(hotbar().getItem(0).getItemMeta().getDisplayName().endsWith("STOP"));
		assertEquals(Material.STAINED_GLASS_PANE, hotbar().getItem(4).getType());

		play("put 1 STICK", "put 5 WOOL 1 14", "put 9 COBBLESTONE", "click 18");
		assertEquals("Select Result", server.player.getOpenInventory().getTitle());

		// an empty or air slot selects nothing; an item is selected and stays where it was
		assertEquals("", play("click 5", "click 30", "put 30 AIR", "click 30"));
		play("put 5 DIAMOND_SWORD");
		// run returns the click event, which shows that the plug-in cancelled it and the item
		// stays in the menu.
		assertTrue(server.run("click 5").isCancelled());
		assertEquals(Material.DIAMOND_SWORD, hotbar().getItem(4).getType());
		assertNotNull(server.player.getOpenInventory().getItem(5));

		assertTrue(play("click 17").contains("You have successfully created a SHAPED crafting recipe for DIAMOND_SWORD!"));
		Map<Character, ItemStack> ingredients = ((ShapedRecipe) server.recipes.get(0)).getIngredientMap();
		// Grid slots 1 to 9 become keys 0 to 8, and empty slots keep a null ingredient.
		assertEquals("{0=STICK x1, 1=null, 2=null, 3=null, 4=WOOL#14 x1, 5=null, 6=null, 7=null, 8=COBBLESTONE x1}", ingredients.toString());
		assertTrue(config().contains("'4': WOOL#14"));
		assertSame(sword, hotbar().getItem(0));
		// Slot 4 showed the selection and was empty before, so it ends empty.
		assertNull(hotbar().getItem(4));
	}

	@Test
	void shapelessRecipeMadeByClicks() throws Exception {
		play("/er create", "put 3 WOOL 1 5", "put 7 STICK", "click 18", "put 1 DIAMOND 2", "click 1");
		assertTrue(play("click 18").contains("You have successfully created a SHAPELESS crafting recipe for DIAMOND!"));
		// the next recipe needs its own result
		assertTrue(play("/er create", "put 1 STICK", "click 18", "click 17").contains("You have not selected a craftable item."));
		assertEquals("[shapeless DIAMOND x2 [WOOL#5 x1, STICK x1]]", server.recipes.toString());
		// The shapeless ingredients are saved as a list under a key that begins with the result's
		// amount and material.
		assertTrue(config().contains("2#DIAMOND#0#0:\n  - WOOL#5\n  - STICK"));
		assertNull(hotbar().getItem(8));
	}

	@Test
	void stopInEitherMenuGivesTheHotbarBack() {
		// Hotbar slot 8 is taken by a menu button, so its diamond has to come back after every
		// stop.
		hotbar().setItem(8, new ItemStack(Material.DIAMOND, 1));
		assertTrue(play("/er create", "click 10").contains("You have stopped creating a crafting recipe."));
		assertEquals(Material.DIAMOND, hotbar().getItem(8).getType());
		assertTrue(play("/er create", "put 1 STICK", "click 18", "click 10").contains("You have stopped creating a crafting recipe."));
		assertEquals(Material.DIAMOND, hotbar().getItem(8).getType());
		// so does escape, also after a result was selected
		play("/er create", "close", "/er create", "click 18", "put 30 STICK", "click 30", "close");
		assertEquals(Material.DIAMOND, hotbar().getItem(8).getType());
		assertNull(hotbar().getItem(0));
		assertNull(hotbar().getItem(4));
		assertTrue(server.recipes.isEmpty());
	}
}
