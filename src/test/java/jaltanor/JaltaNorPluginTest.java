package jaltanor;

import static org.junit.jupiter.api.Assertions.*;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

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

	static final Logger LOG = Logger.getLogger("JaltaNor");

	@TempDir
	File plugins;
	Server server;
	List<String> logs = new ArrayList<String>();
	ByteArrayOutputStream out = new ByteArrayOutputStream();
	PrintStream systemOut = System.out;
	Handler handler = new Handler() {
		public void publish(LogRecord record) {
			logs.add(record.getLevel() + " " + record.getMessage());
		}
		public void flush() {
		}
		public void close() {
		}
	};

	@BeforeEach
	void start() throws Exception {
		LOG.addHandler(handler);
		System.setOut(new PrintStream(out, true));
		server = new Server(plugins);
	}

	@AfterEach
	void stop() {
		System.setOut(systemOut);
		LOG.removeHandler(handler);
	}

	/** Runs the lines and returns what the player was told. */
	String play(String... lines) {
		out.reset();
		for(String line : lines) server.run(line);
		return out.toString().replace("\r", "");
	}

	Inventory hotbar() {
		return server.player.getInventory();
	}

	String config() throws Exception {
		return new String(Files.readAllBytes(new File(plugins, "JaltaNor/config.yml").toPath()), "UTF-8");
	}

	@Test
	void enableWritesDefaultConfigAndLogs() throws Exception {
		assertEquals(Arrays.asList("INFO JaltaNor has been enabled(V.1.0)!", "INFO Recipes have been loaded!"), logs);
		assertTrue(config().contains("shaped_recipes: {}"));
	}

	@Test
	void recipesAreSavedOnDisableAndLoadedAtNextStart() throws Exception {
		play("/er create", "put 1 STICK", "put 5 WOOL 1 14", "click 18", "put 1 DIAMOND_SWORD", "click 1", "click 17");
		play("/er create", "put 2 DIAMOND 3", "put 3 WOOL 1 5", "click 18", "put 1 IRON_INGOT 2", "click 1", "click 18");
		String made = server.recipes.toString();
		new File(plugins, "JaltaNor/config.yml").delete();
		server.play(new BufferedReader(new StringReader("")));
		assertTrue(logs.contains("INFO Recipes have been saved!"));

		server = new Server(plugins);
		assertEquals(made, server.recipes.toString());
		assertTrue(made.contains("WOOL#14") && made.contains("IRON_INGOT x2"), made);
	}

	@Test
	void erAloneTellsThePlayerAndNeedsAPlayer() {
		assertEquals("/er create: Create an item recipe.\n", play("/er"));
		assertFalse(server.plugin.onCommand(message -> fail(message), new Command("er"), "er", new String[0]));
	}

	@Test
	void shapedRecipeMadeByClicks() throws Exception {
		ItemStack sword = new ItemStack(Material.DIAMOND_SWORD, 1);
		hotbar().setItem(0, sword);
		String told = play("/er create");
		assertEquals("Recipe Maker", server.player.getOpenInventory().getTitle());
		assertTrue(told.contains("Create your recipe in the crafting table! Then press CONTINUE.\nPress STOP to cancel"));
		assertTrue(hotbar().getItem(0).getItemMeta().getDisplayName().endsWith("STOP"));
		assertEquals(Material.STAINED_GLASS_PANE, hotbar().getItem(4).getType());
		assertTrue(hotbar().getItem(8).getItemMeta().getDisplayName().endsWith("CONTINUE"));

		play("put 1 STICK", "put 5 WOOL 1 14", "put 9 COBBLESTONE", "click 18");
		assertEquals("Select Result", server.player.getOpenInventory().getTitle());
		assertTrue(hotbar().getItem(7).getItemMeta().getDisplayName().endsWith("SHAPED"));
		assertTrue(hotbar().getItem(8).getItemMeta().getDisplayName().endsWith("SHAPELESS"));

		// an empty slot selects nothing; an item is selected and stays where it was
		assertEquals("", play("click 5", "click 30"));
		assertFalse(logs.toString().contains("SEVERE"));
		play("put 5 DIAMOND_SWORD");
		assertTrue(server.run("click 5").isCancelled());
		assertEquals(Material.DIAMOND_SWORD, hotbar().getItem(4).getType());
		assertNotNull(server.player.getOpenInventory().getItem(5));

		assertTrue(play("click 17").contains("You have successfully created a SHAPED crafting recipe for DIAMOND_SWORD!"));
		Map<Character, ItemStack> ingredients = ((ShapedRecipe) server.recipes.get(0)).getIngredientMap();
		assertEquals("{0=STICK x1, 1=null, 2=null, 3=null, 4=WOOL#14 x1, 5=null, 6=null, 7=null, 8=COBBLESTONE x1}", ingredients.toString());
		assertTrue(config().contains("'4': WOOL#14"));
		assertSame(sword, hotbar().getItem(0));
		assertNull(hotbar().getItem(4));
	}

	@Test
	void shapelessRecipeMadeByClicks() throws Exception {
		play("/er create", "put 3 WOOL 1 5", "put 7 STICK", "click 18", "put 1 DIAMOND 2", "click 1");
		assertTrue(play("click 18").contains("You have successfully created a SHAPELESS crafting recipe for DIAMOND!"));
		assertEquals("[shapeless DIAMOND x2 [WOOL#5 x1, STICK x1]]", server.recipes.toString());
		assertTrue(config().contains("2#DIAMOND:\n  - WOOL#5\n  - STICK"));
		assertNull(hotbar().getItem(8));
	}

	@Test
	void stopInEitherMenuGivesTheHotbarBack() {
		hotbar().setItem(8, new ItemStack(Material.DIAMOND, 1));
		assertTrue(play("/er create", "click 10").contains("You have stopped creating a crafting recipe."));
		assertEquals(Material.DIAMOND, hotbar().getItem(8).getType());
		assertTrue(play("/er create", "put 1 STICK", "click 18", "click 10").contains("You have stopped creating a crafting recipe."));
		assertEquals(Material.DIAMOND, hotbar().getItem(8).getType());
		assertNull(hotbar().getItem(0));
		assertTrue(server.recipes.isEmpty());
	}
}
