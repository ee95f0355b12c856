/*
 * Maps each shape key to an ingredient in insertion order, and setIngredient accepts keys missing
 * from the shape, unlike Bukkit, which throws.
 */
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Material;

/** Stand-in for the Bukkit API: a recipe whose rows of keys must be laid out as shaped. */
public class ShapedRecipe implements Recipe {

	private final ItemStack result;
	private final Map<Character, ItemStack> ingredients = new LinkedHashMap<Character, ItemStack>();

	public ShapedRecipe(ItemStack result) {
		this.result = result;
	}

	public void shape(String... rows) {
		ingredients.clear();
		for(String row : rows) {
			for(char key : row.toCharArray()) ingredients.put(key, null);
		}
	}

	public void setIngredient(char key, Material ingredient) {
		setIngredient(key, ingredient, 0);
	}

	public void setIngredient(char key, Material ingredient, int data) {
		ingredients.put(key, new ItemStack(ingredient, 1, (short) data));
	}

	public Map<Character, ItemStack> getIngredientMap() {
		return ingredients;
	}

	public ItemStack getResult() {
		return result;
	}

	@Override
	public String toString() {
		return "shaped " + result + " " + ingredients;
	}
}
