// Stand-in for Bukkit's configuration: a YAML map read by dotted paths, keys in file order.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ConfigurationSection {

	private final Map<String, Object> map;

	public ConfigurationSection(Map<String, Object> map) { this.map = map; }

	private Object get(String path) {
		Object value = map;
		for(String key : path.split("\\.")) value = value instanceof Map ? ((Map<?, ?>)value).get(key) : null;
		return value;
	}

	public int getInt(String path) { return (int)getLong(path); }
	public long getLong(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number)value).longValue() : 0;
	}

	public boolean getBoolean(String path) { return Boolean.TRUE.equals(get(path)); }

	public List<String> getStringList(String path) {
		Object value = get(path);
		List<String> list = new ArrayList<String>();
		if(value instanceof List) for(Object item : (List<?>)value) list.add(String.valueOf(item));
		return list;
	}

	@SuppressWarnings("unchecked")
	public ConfigurationSection getConfigurationSection(String path) {
		Object value = get(path);
		return value instanceof Map ? new ConfigurationSection((Map<String, Object>)value) : null;
	}

	/**
	 * Ignores deep and lists only top-level keys, whereas Bukkit with deep true adds nested paths.
	 */
	public Set<String> getKeys(boolean deep) { return map.keySet(); }

}
