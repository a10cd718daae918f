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
	public long getLong(String path) { return get(path) instanceof Number ? ((Number)get(path)).longValue() : 0; }
	public boolean getBoolean(String path) { return Boolean.TRUE.equals(get(path)); }

	public List<String> getStringList(String path) {
		List<String> list = new ArrayList<String>();
		if(get(path) instanceof List) for(Object value : (List<?>)get(path)) list.add(String.valueOf(value));
		return list;
	}

	@SuppressWarnings("unchecked")
	public ConfigurationSection getConfigurationSection(String path) {
		return get(path) instanceof Map ? new ConfigurationSection((Map<String, Object>)get(path)) : null;
	}

	public Set<String> getKeys(boolean deep) { return map.keySet(); }

}
