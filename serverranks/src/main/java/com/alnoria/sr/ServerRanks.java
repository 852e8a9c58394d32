/*
 * Bukkit plugin entry point that, on enable, reloads the rank YAML from a path stored through
 * ConfigHelper, wires up the two commands and the join listener, and, when UltimateChat is
 * enabled, exposes four chat variables backed by RankManager methods. The plugin instance, the
 * rank config and its file are static and shared. getRankConfig stays null until a path has been
 * loaded or set, and the command executor checks for that before most subcommands. setRankConfig
 * keeps the config, the file and the stored path in step.
 */
package com.alnoria.sr;

import com.alnoria.cp.chateditor.MethodParameter;
import com.alnoria.cp.helpers.addon.AddonManager;
import com.alnoria.cp.helpers.addon.varg.VArgAccessType;
import com.alnoria.cp.helpers.addon.varg.VArgType;
import com.alnoria.sr.commands.CommandCheckPlayerRank;
import com.alnoria.sr.commands.CommandServerRanks;
import com.alnoria.sr.handlers.PlayerJoinHandler;
import com.alnoria.sr.helpers.ConfigHelper;
import com.alnoria.sr.ranks.RankManager;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class ServerRanks extends JavaPlugin {
	// VARS
	private static ServerRanks plugin;
	private static File rankConfigFile;
	private static YamlConfiguration rankConfig;
		
	public void onEnable() {
		// VARS & INIT
		plugin = this;
		
		// The stored value is cast to String, so the key must hold a path. Loading it through
		// setRankConfig also writes the same path back under the same key.
		if (ConfigHelper.load("serverranks.dir") != null) {
			setRankConfig(YamlConfiguration.loadConfiguration(new File((String) ConfigHelper.load("serverranks.dir"))), new File((String) ConfigHelper.load("serverranks.dir")));
		}
		
		// getCommand returns null for a name missing from the plugin description, so both command
		// names must be declared there before setExecutor can be called on them.
		init(Bukkit.getPluginManager());
		
		RankManager rm = new RankManager();
		
		//VArgs
		if(Bukkit.getPluginManager().isPluginEnabled("UltimateChat")) {
			try {
				// Each variable names a RankManager method as a string with a single Player
				// parameter type and binds it to the rm instance, so renaming those methods breaks
				// the binding.
				AddonManager.addVariableArgument("rankprefix", VArgType.PLAYER_ONLY, new MethodParameter("getRankPrefixFromPlayer", new Class[] {Player.class}, new Object[] {null}, rm.getClass(), rm, 0), new VArgAccessType[] {VArgAccessType.ALL}, plugin);
				AddonManager.addVariableArgument("ranksuffix", VArgType.PLAYER_ONLY, new MethodParameter("getRankSuffixFromPlayer", new Class[] {Player.class}, new Object[] {null}, rm.getClass(), rm, 0), new VArgAccessType[] {VArgAccessType.ALL}, plugin);
				AddonManager.addVariableArgument("groupprefix", VArgType.PLAYER_ONLY, new MethodParameter("getGroupPrefixFromPlayer", new Class[] {Player.class}, new Object[] {null}, rm.getClass(), rm, 0), new VArgAccessType[] {VArgAccessType.ALL}, plugin);
				AddonManager.addVariableArgument("groupsuffix", VArgType.PLAYER_ONLY, new MethodParameter("getGroupSuffixFromPlayer", new Class[] {Player.class}, new Object[] {null}, rm.getClass(), rm, 0), new VArgAccessType[] {VArgAccessType.ALL}, plugin);
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	private void init(PluginManager pm) {
		// COMMANDS
		getCommand("serverranks").setExecutor(new CommandServerRanks());
		getCommand("checkplayerrank").setExecutor(new CommandCheckPlayerRank());
		// EVENTS
		pm.registerEvents(new PlayerJoinHandler(), this);
	}
	
	// ------------------------------------------GETTER & SETTER-----------------------------------
	public static ServerRanks getPlugin() {
		return plugin;
	}
	public static YamlConfiguration getRankConfig() {
		return rankConfig;
	}
	
	/**
	 * file must be non-null because its path is saved at once. Saving the path here is what makes
	 * the next onEnable reload this same config.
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
