package com.alnoria.sr;

import com.alnoria.sr.commands.CommandCheckPlayerRank;
import com.alnoria.sr.commands.CommandServerRanks;
import com.alnoria.sr.handlers.PlayerJoinHandler;
import com.alnoria.sr.helpers.ConfigHelper;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class ServerRanks extends JavaPlugin {

    private static ServerRanks plugin;

    private static File rankConfigFile;
    private static YamlConfiguration rankConfig;

    @Override
    public void onEnable() {
        plugin = this;

        // The rank file path is stored under "serverranks.dir". If it is missing, rankConfig stays
        // null, and CommandServerRanks refuses everything except help and dir until a path is set.
        if(ConfigHelper.load("serverranks.dir") != null) {
            new YamlConfiguration();
            setRankConfig(YamlConfiguration.loadConfiguration(new File((String) ConfigHelper.load("serverranks.dir"))),
                    new File((String) ConfigHelper.load("serverranks.dir")));
        }

        init(Bukkit.getPluginManager());
    }

    private void init(PluginManager pm){
        getCommand("serverranks").setExecutor(new CommandServerRanks());
        getCommand("checkplayerrank").setExecutor(new CommandCheckPlayerRank());

        pm.registerEvents(new PlayerJoinHandler(), this);
    }

    public static ServerRanks getPlugin() {
        return plugin;
    }

    public static YamlConfiguration getRankConfig() {
        return rankConfig;
    }

    /**
     * Sets the config and its file together, then writes the path back under "serverranks.dir" so
     * the next onEnable reloads the same file. file must not be null.
     */
    public static void setRankConfig(YamlConfiguration rankConfig, File file) {
        ServerRanks.rankConfig = rankConfig;
        setRankConfigFile(file);
        ConfigHelper.save(file.getPath(), "serverranks.dir");
    }

    public static File getRankConfigFile() {
        return rankConfigFile;
    }

    public static void setRankConfigFile(File rankConfigFile) {
        ServerRanks.rankConfigFile = rankConfigFile;
    }
}
