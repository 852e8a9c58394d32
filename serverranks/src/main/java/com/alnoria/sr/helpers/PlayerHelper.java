/*
 * Checks player names and maps between names and UUIDs using the section general.players.uuids of
 * the rank config, where the join handler records them.
 */
package com.alnoria.sr.helpers;

import com.alnoria.sr.ServerRanks;
import com.alnoria.sr.ranks.RankManager;

import java.util.Iterator;
import java.util.UUID;

import org.bukkit.configuration.ConfigurationSection;

public class PlayerHelper
{
    
    public static final String allowedChars = "_0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    public static final int maxNameLength = 16;
    public static final int minNameLength = 3;
    
    /**
     * Each character must match allowedChars, and the inner loop returns false once it reaches the
     * last allowed character without a match; for example "ab" passes that check but fails the
     * length check (2 < 3). An empty name is also false.
     */
    public static boolean isValidUsername(String name)
    {
    	for (char c : name.toCharArray())
    	{
    		for (int i = 0; i < allowedChars.length(); i++)
    		{
				if (c == allowedChars.charAt(i)) break;
				else if(i == allowedChars.length() - 1)
				{
					return false;
				}
			}
    	}
    	if(name.length() < minNameLength || name.length() > maxNameLength)
    	{
    		return false;
    	}
    	return true;
    }

    public static UUID getUUID(String name)
    {
        ConfigurationSection cs = ServerRanks.getRankConfig().getConfigurationSection("general.players.uuids");
        if (cs == null) return null;

        // Scans every key in the section and returns the first one whose stored name equals the
        // name exactly, so two UUIDs with the same name resolve to whichever comes first.
        for (String key : cs.getKeys(true))
        {
            if (cs.getValues(true).get(key).toString().equals(name))
            {
                return UUID.fromString(key);
            }
        }
        return null;
    }

    public static String getPlayer(UUID uuid)
    {
        // Returns the name stored under the UUID, or null if none has been recorded.
        if (RankManager.load("general.players.uuids." + uuid) != null) return (String) RankManager.load("general.players.uuids." + uuid);
        else return null;
    }

    public static boolean compareUUID(UUID uuid, UUID toCompare)
    {
        if (uuid.toString().equals(toCompare.toString())) return true;
        else return false;
    }
}
