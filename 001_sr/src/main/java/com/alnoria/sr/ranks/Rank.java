package com.alnoria.sr.ranks;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * A named rank with its players, own permissions, child rank names and chat prefix and suffix.
 */
public class Rank
{    
    String name;
    List<UUID> players = new ArrayList<UUID>();
    List<String> permissions = new ArrayList<String>();
    List<String> childs = new ArrayList<String>();

    String prefix;
    String suffix;

    public Rank(String name)
    {
        this.name = name;
    }

    public List<UUID> getPlayers()
    {
        return players;
    }

    public List<String> getUUIDStrings()
    {
        List<String> val = new ArrayList<String>();
        for (UUID uuid : players)
        {
            val.add(uuid.toString());
        }
        return val;
    }

    public void addPlayer(UUID player)
    {
        this.players.add(player);
    }

    public void removePlayer(UUID player)
    {
        this.players.remove(player);
    }
    
    public List<String> getPermissions()
    {
        return permissions;
    }

    public List<String> getPermissionsWithChilds()
    {
        // This is the rank's own list, not a copy, so child and default permissions are appended
        // to it.
        List<String> val = getPermissions();
        for (Rank r : getAllChilds())
        {
            for (String perm : r.getPermissions())
            {
                if (!val.contains(perm)) val.add(perm);
            }
            
        }
        for (String perm : RankManager.getDefaultPermissions())
        {
            if (!val.contains(perm)) val.add(perm);
        }
        return val;
    }

    /**
     * Collects child ranks by following child names; a name with no matching rank is removed from
     * this rank and the rank is saved.
     */
    public List<Rank> getAllChilds()
    {
        List<Rank> allChilds = new ArrayList<Rank>();

        // Iterates a copy because missing children are removed from the list
        for (String child : new ArrayList<String>(childs))
        {
            Rank cur = RankManager.getRank(child);
            Rank prev = null;
            // Follows the chain of child ranks until it stops changing
            while (true)
            {
                if (cur != null)
                {
                    if (cur == prev) break;
                    allChilds.add(cur);
                    prev = cur;
                    // Only the last listed sub-child is followed; a rank without children leaves
                    // cur unchanged, which ends the walk.
                    for (String subChild : cur.getChilds())
                    {
                        cur = RankManager.getRank(subChild);
                    }
                }
                else
                {
                    // Removing the name and saving makes the removal persist.
                    childs.remove(child);
                    RankManager.saveRank(this, RankManager.getGroupFromRank(getName()));
                    break;
                }
            }
        }

        return allChilds;
    }

    public void addPermission(String perm)
    {
        permissions.add(perm);
    }

    public void removePermission(String perm)
    {
        permissions.remove(perm);
    }

    public List<String> getChilds()
    {
        return childs;
    }

    public void addChild(String child)
    {
        childs.add(child);
    }

    public void removeChild(String child)
    {
        childs.remove(child);
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getPrefix()
    {
        return prefix;
    }

    public void setPrefix(String prefix)
    {
        this.prefix = prefix;
    }

    public String getSuffix()
    {
        return suffix;
    }

    public void setSuffix(String suffix)
    {
        this.suffix = suffix;
    }
}
