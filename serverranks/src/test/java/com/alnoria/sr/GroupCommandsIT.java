/*
 * Runs the /serverranks group branch end to end and checks the exact chat lines each command
 * produces. Each test starts with group admin holding rank mod. The tests cover adding, renaming
 * and removing groups, including their effect on the ranks inside, then prefix and suffix
 * handling, then listing a group's ranks and the players gathered from those ranks.
 */
package com.alnoria.sr;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** /serverranks group ... */
class GroupCommandsIT {
    @TempDir
    File folder;
    StandIn standIn;

    @BeforeEach
    void start() throws Exception {
        standIn = StandIn.withRankFile(folder);
        // The rank is created in admin, so admin starts with one rank.
        standIn.run("serverranks group add admin", "serverranks rank add mod admin");
    }

    @Test
    void groupAddRemoveAndRenameMovingItsRanks() {
        assertEquals(List.of("§cThis group already exists!", "/serverranks help"), standIn.run("serverranks group add admin"));
        standIn.run("serverranks group add team", "serverranks rank add helper team");
        // Renaming onto an existing name is refused, and the next line shows that team still holds
        // only its own rank.
        assertEquals(List.of("§cThis group already exists!", "/serverranks help"), standIn.run("serverranks group rename admin team"));
        assertEquals(List.of("§aThis group has §61 ranks§a:", "helper"), standIn.run("serverranks group info team ranks get"));
        assertEquals(List.of("§aRenamed group '§fadmin§a' to '§fstaff§a'"), standIn.run("serverranks group rename admin staff"));
        // A rename carries the group's ranks with it, so mod now reports staff.
        assertEquals(List.of("§aThis rank is ordered in group '§fstaff§a'"), standIn.run("serverranks rank info mod group get"));
        assertEquals(List.of("§cThis group does'nt exist!", "/serverranks help"), standIn.run("serverranks group info admin ranks get"));
        assertEquals(List.of("§aRemoved group '§fstaff§a'"), standIn.run("serverranks group remove staff"));
        // Removing a group also removes its ranks, so mod no longer exists.
        assertEquals(List.of("§cThis rank does'nt exist!", "/serverranks help"), standIn.run("serverranks rank info mod group get"));
    }

    @Test
    void groupPrefixAndSuffixSetGetRemove() {
        assertEquals(List.of(), standIn.run("serverranks group info admin prefix set &a[Staff] &lTeam"));
        // '&' codes become '§', and the value is framed by '§f' and '§a'.
        assertEquals(List.of("§aThis group's prefix is '§f§a[Staff] §lTeam§a'"), standIn.run("serverranks group info admin prefix get"));
        assertEquals(List.of("§aRemoved the prefix '§f§a[Staff] §lTeam§a'"), standIn.run("serverranks group info admin prefix remove"));
        assertEquals(List.of("§cThis group doesn't have a prefix!"), standIn.run("serverranks group info admin prefix get"));
        standIn.run("serverranks group info admin suffix set &7*");
        assertEquals(List.of("§aThis group's suffix is '§f§7*§a'"), standIn.run("serverranks group info admin suffix get"));
        // Prefix and suffix are kept apart, so a set suffix does not make prefix remove succeed.
        assertEquals(List.of("§cThis group doesn't have a prefix!", "/serverranks help"), standIn.run("serverranks group info admin prefix remove"));
    }

    @Test
    void groupPlayersAndRanksGet() {
        standIn.run("join Steve", "join Alex", "serverranks rank add helper admin", "serverranks rank info mod players add Steve",
                "serverranks rank info helper players add Alex");
        // Ranks are listed in the order they were added.
        assertEquals(List.of("§aThis group has §62 ranks§a:", "mod", "helper"), standIn.run("serverranks group info admin ranks get"));
        // Players are gathered rank by rank: Steve from mod, then Alex from helper.
        assertEquals(List.of("§aThis group has §62 players§a:", "Steve", "Alex"), standIn.run("serverranks group info admin players get"));
        standIn.run("serverranks group add empty");
        // With zero entries the count line loses its trailing colon and no names follow.
        assertEquals(List.of("§aThis group has §60 ranks"), standIn.run("serverranks group info empty ranks get"));
        assertEquals(List.of("§aThis group has §60 players"), standIn.run("serverranks group info empty players get"));
    }
}
