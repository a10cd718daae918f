// Stand-in for a Bukkit server: loads plugin jars or folders, then is driven by typed lines.
package org.bukkit;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {

	private final File dir;
	private final PluginManager pluginManager = new PluginManager();
	final BukkitScheduler scheduler = new BukkitScheduler();
	final Map<String, Player> players = new LinkedHashMap<String, Player>();
	public final List<String> out = new ArrayList<String>();

	public Server(File dir) {
		this.dir = dir;
		Bukkit.server = this;
	}

	public PluginManager getPluginManager() { return pluginManager; }

	/**
	 * Only logs the line with its sender, whereas Bukkit runs the command and reports whether it
	 * was found.
	 */
	public void dispatchCommand(Object sender, String command) {
		print(sender instanceof Player ? "["+((Player)sender).getName()+"] /"+command : "[console] "+command);
	}

	public void print(String line) {
		out.add(line);
		System.out.println(line);
	}

	public void load(File file) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] {file.toURI().toURL()}, getClass().getClassLoader());
		Map<String, String> yml;
		try(InputStream in = loader.findResource("plugin.yml").openStream()) { yml = new Yaml().load(in); }
		JavaPlugin plugin = (JavaPlugin)loader.loadClass(yml.get("main")).newInstance();
		plugin.dataFolder = new File(dir, "plugins/"+yml.get("name"));
		plugin.defaults = loader.findResource("config.yml");
		plugin.onEnable();
		pluginManager.plugins.put(yml.get("name"), plugin);
		// Runs zero-delay tasks at once, whereas Bukkit runs them on a later tick.
		scheduler.advance(0);
	}

	public void type(String line) throws Exception {
		String[] w = line.trim().split("\\s+");
		if(w[0].equals("join") && (w.length == 2 || w.length == 3)) {
			Player player = new Player(w[1], new World(w.length == 3 ? w[2] : "world"));
			players.put(w[1], player);
			fire(new PlayerJoinEvent(player));
		} else if(w[0].equals("quit") && w.length == 2 && players.containsKey(w[1])) {
			fire(new PlayerQuitEvent(players.get(w[1])));
			players.remove(w[1]);
		} else if(w[0].equals("wait") && w.length == 2 && w[1].matches("\\d+")) {
			scheduler.advance(20*Long.parseLong(w[1]));
		} else {
			System.out.println("join NAME [WORLD] | quit NAME | wait SECONDS");
		}
	}

	private void fire(Object event) throws Exception {
		for(Listener listener : pluginManager.listeners) {
			for(Method method : listener.getClass().getMethods()) {
				if(method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) method.invoke(listener, event);
			}
		}
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("."));
		for(String arg : args) server.load(new File(arg));
		Scanner in = new Scanner(System.in);
		while(in.hasNextLine()) server.type(in.nextLine());
	}

}
