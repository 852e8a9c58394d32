// Stand-in for the chat plug-in (not the real one): keeps each placeholder registered by name.
package com.alnoria.cp.helpers.addon;

import com.alnoria.cp.chateditor.MethodParameter;
import com.alnoria.cp.helpers.addon.varg.VArgAccessType;
import com.alnoria.cp.helpers.addon.varg.VArgType;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.plugin.java.JavaPlugin;

public class AddonManager {
    private static final Map<String, MethodParameter> variableArguments = new LinkedHashMap<>();

    public static void addVariableArgument(String name, VArgType type, MethodParameter method, VArgAccessType[] access, JavaPlugin plugin) {
        variableArguments.put(name, method);
    }

    public static Map<String, MethodParameter> getVariableArguments() {
        return variableArguments;
    }
}
