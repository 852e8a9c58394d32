/*
 * Answers a Bukkit command by looking up the named player's rank through RankManager and sending
 * its name, or "Default" when no rank comes back.
 */
package com.alnoria.sr.commands;

import com.alnoria.sr.ranks.Rank;
import com.alnoria.sr.ranks.RankManager;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class CommandCheckPlayerRank implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        // Any other argument count, including none, gets the red usage hint.
        if(args.length == 1){
            Rank rank = RankManager.getRankFromPlayer(args[0]);
            if(rank == null){
                sender.sendMessage("Default");
            }else{
                sender.sendMessage(rank.getName());
            }
            return true;
        }else{
            sender.sendMessage("§c/checkplayerrank <player>");
            // Returning false makes Bukkit also send the usage text registered for this command.
            return false;
        }
    }
}
