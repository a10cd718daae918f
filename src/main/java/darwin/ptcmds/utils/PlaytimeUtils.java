/*
 * Counts each player's online seconds and runs configured commands and messages when that time
 * reaches the next interval, while separate loop tasks fire for all online players on fixed
 * periods. Joining adds a player with zero time and interval position 0, and quitting removes both
 * entries. A repeating check task adds the check period to every tracked player's time and
 * compares it against the current interval's threshold. On reaching it, the task advances the
 * position, resets the time, schedules the commands a few ticks apart and sends the messages.
 */
package darwin.ptcmds.utils;

import darwin.ptcmds.PTCMDSMain;

import java.util.HashMap;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class PlaytimeUtils implements Listener {

	PTCMDSMain plugin;
	/**
	 * Seconds counted since the player joined or since their last interval fired.
	 */
	HashMap<Player, Long> playtimes = new HashMap<Player, Long>();
	/**
	 * Position among the interval-configuration keys of the next interval to reach; it can grow
	 * past the last key, and then the last interval keeps applying.
	 */
	HashMap<Player, Integer> index = new HashMap<Player, Integer>();
	
	public PlaytimeUtils(PTCMDSMain plugin) {
		this.plugin = plugin;
	}
	
	public void resetAllPlaytimes() {
		playtimes.clear();
		index.clear();
	}
	
	/**
	 * Starts the loop tasks first, then one check task with no initial delay whose period is the
	 * check seconds times 20 ticks, so 60 seconds gives 1200 ticks.
	 */
	public void runTimers() {
			
		runEveryTimers();
		
		Bukkit.getScheduler().scheduleSyncRepeatingTask(plugin, new Runnable() {
			@Override
			public void run() {
				for(Player player : playtimes.keySet()) {
					// Adds the configured seconds on each run, assuming the task really runs that
					// often.
					playtimes.put(player, playtimes.get(player)+plugin.getConfig().getInt("how-often-to-check-in-seconds"));
					// With per-world on, players outside the listed worlds still gain time but
					// never fire an interval.
					if(plugin.getConfig().getBoolean("per-world") == true) {
						if(plugin.getConfig().getStringList("worlds").contains(player.getWorld().getName())) {
							int i = 0;
							// Walks the keys in order, counting i, until it finds the one at the
							// player's position, or the last key if the position is past the end.
							// For keys a, b, c and position 5, c at i=2 is picked every run.
							for(String key : plugin.getConfig().getConfigurationSection("interval-configuration").getKeys(false)) {
								// once every interval has been passed, the last one keeps repeating
								if(i == index.get(player) || (index.get(player) > plugin.getConfig().getConfigurationSection("interval-configuration").getKeys(false).size()-1 && i == plugin.getConfig().getConfigurationSection("interval-configuration").getKeys(false).size()-1)) {
									// "at" is in minutes and is multiplied by 60 to compare with
									// seconds, so at 30 needs 1800 seconds.
									if(playtimes.get(player) >= plugin.getConfig().getLong("interval-configuration."+key+".at")*60) {
										index.put(player, index.get(player)+1);
										// Resetting to zero makes the next interval count from
										// this moment rather than from join.
										playtimes.put(player, 0L);
										int c = 1;
										for(String cmd : plugin.getConfig().getStringList("interval-configuration."+key+".cmds")) {
											// Each command is delayed 4*c ticks (4, 8, 12, …), so
											// the commands run in list order, 4 ticks apart. The
											// messages below are sent at once, before any of them.
											Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
												@Override
												public void run() {
													// The console prefix with no space after it is
													// stripped alone, and with a space the space is
													// stripped too; both forms run as the console. A
													// command without the prefix runs as the player.
													if(cmd.startsWith("{console$instance}") && !cmd.startsWith("{console$instance} ")) {
														String run = cmd.replace("{console$instance}", "");
														run = run.replace("{player$user}", player.getName());
														run = run.replace("{player$displayName}", player.getDisplayName());
														// PlaceholderAPI is applied after the built-in
														// tokens, and only when the soft dependency was
														// found at startup.
														if(plugin.placeholderAPI) { run = PlaceholderAPI.setPlaceholders(player, run); }
														Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), run);
													} else if(cmd.startsWith("{console$instance} ")) {
														String run = cmd.replace("{console$instance} ", "");
														run = run.replace("{player$user}", player.getName());
														run = run.replace("{player$displayName}", player.getDisplayName());
														if(plugin.placeholderAPI) { run = PlaceholderAPI.setPlaceholders(player, run); }
														Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), run);
													} else {
														String run = cmd.replace("{player$user}", player.getName());
														run = run.replace("{player$displayName}", player.getDisplayName());
														if(plugin.placeholderAPI) { run = PlaceholderAPI.setPlaceholders(player, run); }
														player.performCommand(run);
													}
												}
											}, 4*c);
											c++;
										}
										for(String msg : plugin.getConfig().getStringList("interval-configuration."+key+".msgs")) {
											String run = msg.replace("{player$user}", player.getName());
											run = run.replace("{player$displayName}", player.getDisplayName());
											if(plugin.placeholderAPI) { run = PlaceholderAPI.setPlaceholders(player, run); }
											// Color codes with & are translated last, so codes
											// that come from substituted values are colored as
											// well.
											run = ChatColor.translateAlternateColorCodes('&', run);
											player.sendMessage(run);
										}
									}
									// The loop stops after the matched key whether or not its
									// threshold was reached, so at most one interval is checked
									// per player per run.
									break;
								} else {
									i++;
								}
							}
						}
					} else {
						// Same selection and firing as the per-world branch, but for every tracked
						// player in any world.
						int i = 0;
						for(String key : plugin.getConfig().getConfigurationSection("interval-configuration").getKeys(false)) {
							// once every interval has been passed, the last one keeps repeating
							if(i == index.get(player) || (index.get(player) > plugin.getConfig().getConfigurationSection("interval-configuration").getKeys(false).size()-1 && i == plugin.getConfig().getConfigurationSection("interval-configuration").getKeys(false).size()-1)) {
								if(playtimes.get(player) >= plugin.getConfig().getLong("interval-configuration."+key+".at")*60) {
									index.put(player, index.get(player)+1);
									playtimes.put(player, 0L);
									int c = 1;
									for(String cmd : plugin.getConfig().getStringList("interval-configuration."+key+".cmds")) {
										Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
											@Override
											public void run() {
												if(cmd.startsWith("{console$instance}") && !cmd.startsWith("{console$instance} ")) {
													String run = cmd.replace("{console$instance}", "");
													run = run.replace("{player$user}", player.getName());
													run = run.replace("{player$displayName}", player.getDisplayName());
													if(plugin.placeholderAPI) { run = PlaceholderAPI.setPlaceholders(player, run); }
													Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), run);
												} else if(cmd.startsWith("{console$instance} ")) {
													String run = cmd.replace("{console$instance} ", "");
													run = run.replace("{player$user}", player.getName());
													run = run.replace("{player$displayName}", player.getDisplayName());
													if(plugin.placeholderAPI) { run = PlaceholderAPI.setPlaceholders(player, run); }
													Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), run);
												} else {
													String run = cmd.replace("{player$user}", player.getName());
													run = run.replace("{player$displayName}", player.getDisplayName());
													if(plugin.placeholderAPI) { run = PlaceholderAPI.setPlaceholders(player, run); }
													player.performCommand(run);
												}
											}
										}, 4*c);
										c++;
									}
									for(String msg : plugin.getConfig().getStringList("interval-configuration."+key+".msgs")) {
										String run = msg.replace("{player$user}", player.getName());
										run = run.replace("{player$displayName}", player.getDisplayName());
										if(plugin.placeholderAPI) { run = PlaceholderAPI.setPlaceholders(player, run); }
										run = ChatColor.translateAlternateColorCodes('&', run);
										player.sendMessage(run);
									}
								}
								break;
							} else {
								i++;
							}
						}
					}
				}
			}
		}, 0, plugin.getConfig().getInt("how-often-to-check-in-seconds")*20);
	}

	/**
	 * Schedules one repeating task per loop key, with both the first delay and the period set to
	 * "every" minutes times 1200 ticks, so every 5 gives 6000 ticks. These tasks use all online
	 * players, not the tracked map, and ignore the per-world setting.
	 */
	public void runEveryTimers() {
		for(String loop : plugin.getConfig().getConfigurationSection("loop-configuration").getKeys(false)) {
			Bukkit.getScheduler().scheduleSyncRepeatingTask(plugin, new Runnable() {
				@Override
				public void run() {
					for(Player player : Bukkit.getOnlinePlayers()) {
						int c = 1;
						// The commands are staggered 4 ticks per list position, separately for
						// each player, while the messages go out immediately.
						for(String cmd : plugin.getConfig().getStringList("loop-configuration."+loop+".cmds")) {
								Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
									@Override
									public void run() {
										if(cmd.startsWith("{console$instance}") && !cmd.startsWith("{console$instance} ")) {
											String run = cmd.replace("{console$instance}", "");
											run = run.replace("{player$user}", player.getName());
											run = run.replace("{player$displayName}", player.getDisplayName());
											// The debug line shows the command before
											// PlaceholderAPI substitution.
											System.out.println("[PTCMDS][DEBUG] Running via console: "+run);
											if(plugin.placeholderAPI) { run = PlaceholderAPI.setPlaceholders(player, run); }
											Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), run);
										} else if(cmd.startsWith("{console$instance} ")) {
											String run = cmd.replace("{console$instance} ", "");
											run = run.replace("{player$user}", player.getName());
											run = run.replace("{player$displayName}", player.getDisplayName());
											if(plugin.placeholderAPI) { run = PlaceholderAPI.setPlaceholders(player, run); }
											Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), run);
										} else {
											String run = cmd.replace("{player$user}", player.getName());
											run = run.replace("{player$displayName}", player.getDisplayName());
											if(plugin.placeholderAPI) { run = PlaceholderAPI.setPlaceholders(player, run); }
											player.performCommand(run);
										}
									}
								}, 4*c);
								c++;
						}
						for(String msg : plugin.getConfig().getStringList("loop-configuration."+loop+".msgs")) {
							String run = msg.replace("{player$user}", player.getName());
							run = run.replace("{player$displayName}", player.getDisplayName());
							if(plugin.placeholderAPI) { run = PlaceholderAPI.setPlaceholders(player, run); }
							run = ChatColor.translateAlternateColorCodes('&', run);
							player.sendMessage(run);
						}
					}
				}
			}, 1200*plugin.getConfig().getLong("loop-configuration."+loop+".every"), 1200*plugin.getConfig().getLong("loop-configuration."+loop+".every"));
		}
	}
	
	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent event) {
		// Time and position start fresh on each join, so progress through the intervals is per
		// session.
		playtimes.put(event.getPlayer(), 0L);
		index.put(event.getPlayer(), 0);
	}
	
	@EventHandler
	public void onPlayerLeave(PlayerQuitEvent event) {
		// Dropping the entries on quit stops the check task from counting the player.
		playtimes.remove(event.getPlayer());
		index.remove(event.getPlayer());
	}
	
		
}
