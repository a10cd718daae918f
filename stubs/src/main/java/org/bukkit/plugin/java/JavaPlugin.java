// Stand-in for Bukkit's JavaPlugin: the server hands it its data folder and bundled config.yml.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin {

	public File dataFolder;
	public URL defaults;
	private ConfigurationSection config;

	public void onEnable() {}

	public Server getServer() { return Bukkit.getServer(); }

	public void saveDefaultConfig() {
		File file = new File(dataFolder, "config.yml");
		if(file.exists()) return;
		file.getParentFile().mkdirs();
		try(InputStream in = defaults.openStream()) {
			Files.copy(in, file.toPath());
		} catch(Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Reads only the data-folder file and throws if it is missing, whereas Bukkit falls back to
	 * the bundled defaults.
	 */
	public ConfigurationSection getConfig() {
		if(config == null) {
			try(InputStream in = new FileInputStream(new File(dataFolder, "config.yml"))) {
				config = new ConfigurationSection(new Yaml().load(in));
			} catch(Exception e) {
				throw new RuntimeException(e);
			}
		}
		return config;
	}

}
