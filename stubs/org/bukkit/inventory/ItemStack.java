/*
 * Holds type, amount, data value and optional display-name meta, and getItemMeta hands out a copy,
 * so edits count only through setItemMeta.
 */
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.material.MaterialData;

/** Stand-in for the Bukkit API: an amount of one material, with its data value and display name. */
public class ItemStack {

	private final Material type;
	private final int amount;
	private final short data;
	private ItemMeta meta;

	public ItemStack(Material type, int amount) {
		this(type, amount, (short) 0);
	}

	public ItemStack(Material type, int amount, short data) {
		this.type = type;
		this.amount = amount;
		this.data = data;
	}

	public Material getType() {
		return type;
	}

	public int getAmount() {
		return amount;
	}

	public MaterialData getData() {
		return new MaterialData((byte) data);
	}

	public boolean hasItemMeta() {
		return meta != null;
	}

	public ItemMeta getItemMeta() {
		if(type == Material.AIR) return null;
		ItemMeta copy = new ItemMeta();
		if(meta != null) copy.setDisplayName(meta.getDisplayName());
		return copy;
	}

	public void setItemMeta(ItemMeta meta) {
		this.meta = meta;
	}

	@Override
	public String toString() {
		return type + (data != 0 ? "#" + data : "") + " x" + amount + (meta != null && meta.hasDisplayName() ? " '" + meta.getDisplayName().replaceAll("\u00a7.", "") + "'" : "");
	}
}
