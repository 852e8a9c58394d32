/*
 * Stores each joining player's name under their UUID in the rank config. Three ticks later it
 * gives a player with no rank the default rank and recomputes permissions for every online player.
 * If no rank config is loaded, the player only gets a warning, and nothing is stored or scheduled.
 */
package com.alnoria.sr.handlers;

import com.alnoria.sr.ServerRanks;
import com.alnoria.sr.ranks.PermissionManager;
import com.alnoria.sr.ranks.RankManager;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class PlayerJoinHandler implements Listener
{

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent e)
    {
        if(ServerRanks.getRankConfig() == null)
        {
            e.getPlayer().sendMessage("§cPLEASE SET THE .RANK-FILE!");
            return;
        }
        // The key is the UUID and the value is the current name, so a renamed player overwrites
        // their old name on the next join.
        RankManager.save("general.players.uuids." + e.getPlayer().getUniqueId(),e.getPlayer().getName());
        // The task runs on the server's main thread after a delay of 3 ticks.
        Bukkit.getScheduler().runTaskLater(ServerRanks.getPlugin(), new Runnable()
        {
            @Override
            public void run()
            {
                System.out.println(e.getPlayer().hasPermission("serverranks.serverranks"));
                // This runs before the update, so the player's default rank is in place when
                // permissions are computed.
                if(RankManager.getRankFromPlayer(e.getPlayer().getName()) == null) RankManager.addDefaultPlayers(e.getPlayer().getName());
                PermissionManager.updatePermissions();
            }
        }, 3L);
    }

}
