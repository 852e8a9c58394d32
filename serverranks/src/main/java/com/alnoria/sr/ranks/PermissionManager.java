/*
 * Keeps one permission attachment per player UUID in a shared static map and creates it when first
 * needed by a give or remove. updatePermissions is the main path: for each online player it drops
 * the old attachment, gets the rank's permissions with child and default permissions, or only the
 * defaults when the player has no rank, grants the ones that are missing, denies every other
 * effective permission, and resends the command list.
 */
package com.alnoria.sr.ranks;

import com.alnoria.sr.ServerRanks;

import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.permissions.PermissionAttachment;
import org.bukkit.permissions.PermissionAttachmentInfo;

public class PermissionManager
{

    /**
     * These are the characters isValidPermission accepts: lowercase letters and the dot.
     */
    public static final String allowedChars = "abcdefghijklmnopqrstuvwxyz.";

    public static final HashMap<UUID, PermissionAttachment> perms = new HashMap<UUID, PermissionAttachment>();

    private static void givePermission(Player player, String perm)
    {
        // Creates the attachment when it is first needed; later calls reuse it until
        // removePlayerFromHashMap drops it.
        if (!perms.containsKey(player.getUniqueId()))
        {
            perms.put(player.getUniqueId(), player.addAttachment(ServerRanks.getPlugin()));
        }
        perms.get(player.getUniqueId()).setPermission(perm, true);
    }

    private static void removePermission(Player player, String perm)
    {
        if (!perms.containsKey(player.getUniqueId()))
        {
            perms.put(player.getUniqueId(), player.addAttachment(ServerRanks.getPlugin()));
        }
        // Sets the permission explicitly to false rather than unsetting it, so it counts as a
        // denial.
        perms.get(player.getUniqueId()).setPermission(perm,false);
    }

    /**
     * Forgets the map entry and takes the attachment off the player, so the next give or remove
     * creates a new one.
     */
    public static void removePlayerFromHashMap(Player player)
    {
        if(perms.containsKey(player.getUniqueId())) perms.remove(player.getUniqueId()).remove();
    }
    
    public static void givePermissions(Player player, String... permissions)
    {
        for (String perm : permissions)
        {
            givePermission(player, perm);
        }
    }

    public static void givePermissions(Player player, List<String> permissions)
    {
        for (String perm : permissions)
        {
            givePermission(player, perm);
        }
    }
    
    public static void removePermissions(Player player, String... permissions)
    {
        for (String perm : permissions)
        {
            removePermission(player, perm);
        }
    }
    
    /**
     * Gives only the rank's own permissions, without its child ranks or the defaults.
     */
    public static void givePlayerRankPermissions(Player p, String rank)
    {
        givePermissions(p, RankManager.getRank(rank).getPermissions());
    }

    /**
     * For example "rank.add" passes, but "rank_add" fails at '_'. An empty string passes because
     * the loop never runs.
     */
    public static boolean isValidPermission(String perm)
    {
        for (char c : perm.toCharArray())
        {
            for (int i = 0; i < allowedChars.length(); i++)
            {
                if (c == allowedChars.charAt(i)) break;
                else if (i == allowedChars.length() - 1)
                {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Unsets each of a player's effective permissions only inside this plugin's attachment;
     * players without a map entry are skipped.
     */
    public static void removeAllPermissions()
    {
        for (Player p : Bukkit.getOnlinePlayers())
        {
            for (PermissionAttachmentInfo i : p.getEffectivePermissions())
            {
                if (perms.get(p.getUniqueId()) != null) perms.get(p.getUniqueId()).unsetPermission(i.getPermission());
            }
        }
    }

    public static void updatePermissions()
    {
    	System.out.println("PERMISSION UPDATE");
        for (Player p : Bukkit.getOnlinePlayers())
        {
        	// Drops last update's attachment first, so its grants no longer count in the
        	// hasPermission check below.
        	removePlayerFromHashMap(p);
            Rank r = RankManager.getRankFromPlayer(p.getName());
            List<String> permsForPlayer;
            if(r != null) permsForPlayer = r.getPermissionsWithChilds();
            else permsForPlayer = RankManager.getDefaultPermissions();
            
            for(String perm : permsForPlayer)
            {
                // Skips permissions the player already holds from another source, such as op
                // status or another plugin's attachment.
                if(p.hasPermission(perm)) continue;
            	PermissionManager.givePermissions(p, perm);
            }
            // Any effective permission outside the computed list is set to false in this plugin's
            // attachment.
            for(PermissionAttachmentInfo i : p.getEffectivePermissions())
            {
            	if(!permsForPlayer.contains(i.getPermission()))
            	{
            		PermissionManager.removePermissions(p, i.getPermission());
            	}
            }
            // Resends the command list so the commands the client can see match the new
            // permissions.
            p.updateCommands();
            
        }
    }

}
