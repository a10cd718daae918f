// Stand-in for Bukkit's PluginManager: the enabled plugins and the registered listeners.
package org.bukkit.plugin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {

	public final Map<String, JavaPlugin> plugins = new HashMap<String, JavaPlugin>();
	public final List<Listener> listeners = new ArrayList<Listener>();

	public JavaPlugin getPlugin(String name) { return plugins.get(name); }
	/**
	 * Ignores the plugin, which Bukkit ties the handlers to.
	 */
	public void registerEvents(Listener listener, JavaPlugin plugin) { listeners.add(listener); }

}
