// Stand-in for the game server's API (not the real one): the enabled plug-ins and their listeners.
package org.bukkit.plugin;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
    private final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();
    private final List<Listener> listeners = new ArrayList<>();

    public void enable(String name, JavaPlugin plugin, File dataFolder, Map<String, Command> commands) {
        plugin.init(dataFolder, commands);
        plugin.onEnable();
        plugins.put(name, plugin);
    }

    public boolean isPluginEnabled(String name) {
        return plugins.containsKey(name);
    }

    public Command getCommand(String label) {
        for (JavaPlugin plugin : plugins.values()) {
            if (plugin.getCommand(label) != null) return plugin.getCommand(label);
        }
        return null;
    }

    /**
     * The plugin argument is ignored here, whereas Bukkit rejects listeners from a disabled
     * plugin.
     */
    public void registerEvents(Listener listener, JavaPlugin plugin) {
        listeners.add(listener);
    }

    /** Hands the event to each listener method marked @EventHandler that takes it. */
    public void callEvent(Object event) throws ReflectiveOperationException {
        for (Listener listener : listeners) {
            for (Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
                        && method.getParameterTypes()[0].isInstance(event)) {
                    // A throwing handler stops dispatch here, whereas Bukkit logs it and
                    // continues.
                    method.invoke(listener, event);
                }
            }
        }
    }
}
