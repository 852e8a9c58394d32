/*
 * Holds a group's name, the ranks ordered in it, and an optional chat prefix and suffix, each read
 * and replaced through plain accessors.
 */
package com.alnoria.sr.ranks;

import java.util.ArrayList;
import java.util.List;

/**
 * A named group of ranks with its chat prefix and suffix.
 */
public class Group
{
    String name;
    List<Rank> ranks = new ArrayList<Rank>();

    /**
     * Both stay null until a setter is called.
     */
    String prefix;
    String suffix;

    public Group(String name)
    {
        this.name = name;
    }

    /**
     * Returns the live list, not a copy, so a caller that adds to or removes from it changes this
     * group.
     */
    public List<Rank> getRanks()
    {
        return ranks;
    }

    public void addRank(Rank rank)
    {
        ranks.add(rank);
    }

    public void removeRankByName(String name)
    {
        // Drops every rank whose name equals the given one exactly, so duplicates go together and
        // an unknown name changes nothing.
        ranks.removeIf(rank -> rank.getName().equals(name));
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
