/*
 * Keeps ingredients in the order added, with no nine-ingredient limit, unlike Bukkit.
 */
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;

/** Stand-in for the Bukkit API: a recipe of ingredients in any layout. */
public class ShapelessRecipe implements Recipe {

	private final ItemStack result;
	private final List<ItemStack> ingredients = new ArrayList<ItemStack>();

	public ShapelessRecipe(ItemStack result) {
		this.result = result;
	}

	public void addIngredient(Material ingredient) {
		addIngredient(ingredient, 0);
	}

	public void addIngredient(Material ingredient, int data) {
		ingredients.add(new ItemStack(ingredient, 1, (short) data));
	}

	public List<ItemStack> getIngredientList() {
		return ingredients;
	}

	public ItemStack getResult() {
		return result;
	}

	@Override
	public String toString() {
		return "shapeless " + result + " " + ingredients;
	}
}
