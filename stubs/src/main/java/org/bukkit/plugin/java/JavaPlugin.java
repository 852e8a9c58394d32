// Stand-in for the game server's API (not the real one): a plug-in's main class. The stand-in server
// hands it its data folder and the commands its plugin.yml declares, then calls onEnable.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.configuration.file.YamlConfiguration;

public class JavaPlugin {
    private File dataFolder;
    private Map<String, Command> commands;
    private YamlConfiguration config;

    public final void init(File dataFolder, Map<String, Command> commands) {
        this.dataFolder = dataFolder;
        this.commands = commands;
    }

    public void onEnable() {
    }

    public Command getCommand(String name) {
        return commands.get(name);
    }

    /** The plug-in's config.yml in its data folder, read on first use. */
    public YamlConfiguration getConfig() {
        if (config == null) {
            File file = new File(dataFolder, "config.yml");
            config = file.exists() ? YamlConfiguration.loadConfiguration(file) : new YamlConfiguration();
        }
        return config;
    }

    public void saveConfig() {
        try {
            getConfig().save(new File(dataFolder, "config.yml"));
        } catch (IOException e) {
            System.err.println("Cannot save config.yml: " + e.getMessage());
        }
    }
}
