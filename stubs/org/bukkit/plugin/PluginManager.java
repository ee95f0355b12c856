/*
 * Calls the matching handlers of every registered listener, and a handler's exception propagates
 * wrapped, whereas Bukkit logs it and carries on.
 */
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/** Stand-in for the Bukkit API: hands each event to the registered @EventHandler methods that take it. */
public class PluginManager {

	private final List<Listener> listeners = new ArrayList<Listener>();

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		listeners.add(listener);
	}

	public void callEvent(Object event) {
		for(Listener listener : listeners) {
			for(Method method : listener.getClass().getMethods()) {
				if(!method.isAnnotationPresent(EventHandler.class) || !method.getParameterTypes()[0].isInstance(event)) continue;
				try {
					method.invoke(listener, event);
				} catch(ReflectiveOperationException e) {
					throw new RuntimeException(e);
				}
			}
		}
	}
}
