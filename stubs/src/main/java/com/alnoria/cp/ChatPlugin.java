// Stand-in for the chat plug-in (not the real one): enabled under the name ServerRanks checks for, it
// starts each server with no placeholders registered.
package com.alnoria.cp;

import com.alnoria.cp.helpers.addon.AddonManager;

import org.bukkit.plugin.java.JavaPlugin;

public class ChatPlugin extends JavaPlugin {
    public static final String NAME = "UltimateChat";

    @Override
    public void onEnable() {
        AddonManager.getVariableArguments().clear();
    }
}
