package org.bukkit.event.inventory;

/** Stand-in for the Bukkit API: a workbench has the result in slot 0 and the 3x3 grid in 1-9. */
public enum InventoryType {
	WORKBENCH(10);

	public final int size;

	InventoryType(int size) {
		this.size = size;
	}
}
