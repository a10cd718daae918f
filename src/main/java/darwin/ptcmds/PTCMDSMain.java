/*
 * Starts the plugin: records whether PlaceholderAPI is loaded, writes the default config, then
 * starts the playtime timers and registers their join and quit listener.
 */
package darwin.ptcmds;

import darwin.ptcmds.utils.PlaytimeUtils;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class PTCMDSMain extends JavaPlugin {

	public boolean placeholderAPI = true;
	
	@Override
	public void onEnable() {
		
		if(Bukkit.getPluginManager().getPlugin("PlaceholderAPI") == null) {
			System.out.println("[PlaytimeCommands] [INFO] PlaceholderAPI Soft Dependency not found. Skipping. . .");
			placeholderAPI = false;
		}
		
		// Must come before the timers, which read their settings from this config.
		saveDefaultConfig();
		
		PlaytimeUtils ptUtils = new PlaytimeUtils(this);
			
		ptUtils.resetAllPlaytimes();
		ptUtils.runTimers();
		
		getServer().getPluginManager().registerEvents(ptUtils, this);
		
	}
	
}
