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
        // A copy, so child and default permissions don't join the rank's own list
        List<String> val = new ArrayList<String>(getPermissions());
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
     * Collects child ranks by following child names, each rank once; a name with no matching rank
     * is removed from the rank that lists it and that rank is saved.
     */
    public List<Rank> getAllChilds()
    {
        List<Rank> allChilds = new ArrayList<Rank>();
        // Names already reached, so ranks that are children of each other end the walk
        List<String> reached = new ArrayList<String>();
        reached.add(name);

        // Follows this rank's children, then the children of each rank reached, in turn
        for (int i = -1; i < allChilds.size(); i++)
        {
            Rank parent = i < 0 ? this : allChilds.get(i);
            // Iterates a copy because missing children are removed from the list
            for (String child : new ArrayList<String>(parent.childs))
            {
                Rank cur = RankManager.getRank(child);
                if (cur != null)
                {
                    if (reached.contains(child)) continue;
                    reached.add(child);
                    allChilds.add(cur);
                }
                else
                {
                    // Removing the name and saving makes the removal persist.
                    parent.childs.remove(child);
                    RankManager.saveRank(parent, RankManager.getGroupFromRank(parent.getName()));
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
