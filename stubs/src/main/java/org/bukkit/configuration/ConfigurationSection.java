// Stand-in for the game server's API (not the real one): nested values addressed by dotted paths.
package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class ConfigurationSection {
    protected final Map<String, Object> values = new LinkedHashMap<>();
    private final String path;

    protected ConfigurationSection(String path) {
        this.path = path;
    }

    public Object get(String path) {
        int dot = path.indexOf('.');
        if (dot < 0) return values.get(path);
        Object child = values.get(path.substring(0, dot));
        return child instanceof ConfigurationSection ? ((ConfigurationSection) child).get(path.substring(dot + 1)) : null;
    }

    /** Creates the sections along the path, replacing any value that is not one; null removes. */
    public void set(String path, Object value) {
        int dot = path.indexOf('.');
        if (dot < 0) {
            if (value == null) values.remove(path);
            else values.put(path, value);
            return;
        }
        child(path.substring(0, dot)).set(path.substring(dot + 1), value);
    }

    public ConfigurationSection getConfigurationSection(String path) {
        Object value = get(path);
        return value instanceof ConfigurationSection ? (ConfigurationSection) value : null;
    }

    public Set<String> getKeys(boolean deep) {
        return getValues(deep).keySet();
    }

    /** Keys are paths relative to this section, in insertion order; nested sections are values too. */
    public Map<String, Object> getValues(boolean deep) {
        Map<String, Object> result = new LinkedHashMap<>();
        values.forEach((key, value) -> {
            result.put(key, value);
            if (deep && value instanceof ConfigurationSection) {
                ((ConfigurationSection) value).getValues(true).forEach((k, v) -> result.put(key + "." + k, v));
            }
        });
        return result;
    }

    /** Puts what a YAML file held into this section, nested maps as sections. */
    protected void fill(Map<?, ?> map) {
        map.forEach((key, value) -> {
            if (value instanceof Map) child(String.valueOf(key)).fill((Map<?, ?>) value);
            else values.put(String.valueOf(key), value);
        });
    }

    private ConfigurationSection child(String key) {
        Object value = values.get(key);
        if (!(value instanceof ConfigurationSection)) {
            value = new ConfigurationSection(path.isEmpty() ? key : path + "." + key);
            values.put(key, value);
        }
        return (ConfigurationSection) value;
    }

    @Override
    public String toString() {
        return "ConfigurationSection[path='" + path + "']";
    }
}
