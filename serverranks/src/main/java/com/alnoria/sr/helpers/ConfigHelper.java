/*
 * Reads and writes values at dotted paths in the plugin's main config, and writes the file to disk
 * on every save.
 */
package com.alnoria.sr.helpers;

import com.alnoria.sr.ServerRanks;

public class ConfigHelper
{

    public static void save(Object o, String path)
    {
        ServerRanks.getPlugin().getConfig().set(path, o);

        ServerRanks.getPlugin().saveConfig();
    }

    public static Object load(String path)
    {
    	return ServerRanks.getPlugin().getConfig().get(path);
    }
    
}
