// Stand-in for a Bukkit player: what it runs or is sent, the server prints.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.World;

public class Player {

	private final String name;
	private final World world;

	public Player(String name, World world) {
		this.name = name;
		this.world = world;
	}

	public String getName() { return name; }
	public String getDisplayName() { return name; }
	public World getWorld() { return world; }
	public void performCommand(String command) { Bukkit.getServer().dispatchCommand(this, command); }
	public void sendMessage(String message) { Bukkit.getServer().print("[to "+name+"] "+message); }

}
