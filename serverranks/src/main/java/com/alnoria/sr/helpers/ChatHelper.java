/*
 * Runs commands, either as the console or as a given sender, for example to add a permission to a
 * rank through the plugin's own serverranks command.
 */
package com.alnoria.sr.helpers;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;

public class ChatHelper
{
    public static void cmd(String cmd)
    {
        Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), cmd);
    }
    
    public static void addPermissionToRank(String rank, String perm,CommandSender sender)
    {
        Bukkit.getServer().dispatchCommand(sender, "serverranks rank info "+rank+" permissions add " + perm);
    }
}
