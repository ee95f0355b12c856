package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/** Stand-in for the Bukkit API: hands each event to the registered @EventHandler methods that take it. */
public class PluginManager {

	private final Map<Listener, JavaPlugin> listeners = new LinkedHashMap<Listener, JavaPlugin>();

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		listeners.put(listener, plugin);
	}

	public void callEvent(Object event) {
		for(Map.Entry<Listener, JavaPlugin> entry : listeners.entrySet()) {
			for(Method method : entry.getKey().getClass().getMethods()) {
				if(!method.isAnnotationPresent(EventHandler.class) || !method.getParameterTypes()[0].isInstance(event)) continue;
				try {
					method.invoke(entry.getKey(), event);
				} catch(ReflectiveOperationException e) {
					// as a server does, a failing handler is logged and the others still run
					entry.getValue().getLogger().log(Level.SEVERE, "Could not pass " + event.getClass().getSimpleName() + " to " + entry.getValue().getDescription().getName(), e);
				}
			}
		}
	}
}
