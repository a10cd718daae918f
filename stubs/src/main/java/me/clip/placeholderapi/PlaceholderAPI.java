// Stand-in for PlaceholderAPI: installable as a plugin, fills the player's name and world.
package me.clip.placeholderapi;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class PlaceholderAPI extends JavaPlugin {

	/**
	 * Only these two placeholders are filled, while the real PlaceholderAPI expands any registered
	 * placeholder.
	 */
	public static String setPlaceholders(Player player, String text) {
		return text.replace("%player_name%", player.getName()).replace("%player_world%", player.getWorld().getName());
	}

}
