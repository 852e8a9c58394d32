/*
 * Runs the plugin through start, restart and joins, checking chat lines, the stored rank file,
 * players' permission sets and chat placeholders. It covers help, dir get and set with its file
 * checks, checkplayerrank, the join handling that stores names and fills the default list,
 * permissions built from a rank, its childs and the default rank, and the static ChatHelper calls.
 * Some tests start without a rank file to check what happens before dir set is used.
 */
package com.alnoria.sr;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alnoria.sr.helpers.ChatHelper;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Start, help, the .rank file, joins, permissions, checkplayerrank, placeholders and ChatHelper. */
class ServerRanksIT {
    @TempDir
    File folder;

    @Test
    void restartReloadsTheRankFileSavedUnderDir() throws Exception {
        StandIn first = StandIn.withRankFile(folder);
        first.run("serverranks group add admin", "serverranks rank add mod admin");

        // A second instance on the same folder, with no dir set, finds the file the first one
        // used, so the path is kept across a restart.
        StandIn second = new StandIn(folder);
        assertEquals(List.of("§aThe path for the ranks config: §6" + second.rankFile), second.run("serverranks dir get"));
        assertEquals(List.of("§aThis rank is ordered in group '§fadmin§a'"), second.run("serverranks rank info mod group get"));
    }

    @Test
    void helpListsTheCommandsWithoutTheUsage() throws Exception {
        // No rank file is set here, yet help still runs, because help is let through the
        // missing-config check.
        List<String> help = new StandIn(folder).run("serverranks help");
        assertEquals("§2/serverranks help §eShows this message", help.get(0));
        assertTrue(help.contains("§2/serverranks rank info <parentrank> permissions childs add <childrank> §eMake one rank have all the permissions of another one"));
        assertTrue(help.contains("§2/serverranks rank rename <rankname> <newname> §eRename a rank"));
        assertTrue(help.contains("§2/serverranks default prefix/suffix get §eGet the default rank's prefix or suffix"));
        // help returns true, so Bukkit adds no usage line.
        assertFalse(help.contains("/serverranks help"));
    }

    @Test
    void dirRefusesEveryOtherWordAndOtherFilesUntilARankFileIsSet() throws Exception {
        StandIn standIn = new StandIn(folder);
        // Any word except help or dir is refused while no rank file is set.
        assertEquals(List.of("§cYou firstly need to set the directory of the .rank-file!", "/serverranks help"), standIn.run("serverranks group add admin"));
        assertEquals(List.of("§cThis value is still not set! Please do /serverranks dir set <directory> to set this value!"), standIn.run("serverranks dir get"));
        File text = new File(folder, "ranks.txt");
        File broken = new File(folder, "broken.rank");
        Files.writeString(text.toPath(), "");
        Files.writeString(broken.toPath(), "serverranks: [unclosed");
        // A file without the .rank extension is refused before its content is read.
        assertEquals(List.of("§cThis is not a .rank file!", "/serverranks help"), standIn.run("serverranks dir set " + text));
        // A .rank file that does not parse is refused as well.
        assertEquals(List.of("§cThis is not a valid rank-config!", "/serverranks help"), standIn.run("serverranks dir set " + broken));

        Files.writeString(standIn.rankFile.toPath(), "");
        // An empty .rank file is accepted without any message.
        assertEquals(List.of(), standIn.run("serverranks dir set " + standIn.rankFile));
        assertEquals(List.of("§aCreated group '§fadmin§a'"), standIn.run("serverranks group add admin"));
        // Adding a group writes it to the rank file.
        assertTrue(standIn.rankFileText().contains("admin:"));
    }

    @Test
    void checkPlayerRankGivesTheRankOrDefault() throws Exception {
        StandIn standIn = StandIn.withRankFile(folder);
        standIn.run("join Steve", "join Alex", "serverranks group add admin", "serverranks rank add mod admin", "serverranks rank info mod players add Steve");
        assertEquals(List.of("mod"), standIn.run("checkplayerrank Steve"));
        assertEquals(List.of("Default"), standIn.run("checkplayerrank Alex"));
        // With no player name the command prints its usage in red, then Bukkit's usage line.
        assertEquals(List.of("§c/checkplayerrank <player>", "/checkplayerrank <player>"), standIn.run("checkplayerrank"));
    }

    @Test
    void joinStoresTheNameAndPutsAPlayerWithNoRankOnTheDefaultList() throws Exception {
        // Without a rank file, a joining player is told to set one, and the expected line carries
        // Steve's name.
        assertEquals(List.of("[Steve] §cPLEASE SET THE .RANK-FILE!"), new StandIn(folder).run("join Steve"));

        StandIn standIn = StandIn.withRankFile(folder);
        String uuid = "5627dd98-e6be-3c21-b8a8-e92344183641";
        // The permission is added before Steve joins and still reaches him once he joins.
        standIn.run("serverranks default permissions add chat.use", "join Steve");
        // The rank file maps the player's UUID to the name he joined with.
        assertTrue(standIn.rankFileText().contains(uuid + ": Steve"));
        assertEquals(List.of("§aThe default rank contains §61 players", uuid), standIn.run("serverranks default players get"));
        assertEquals(Set.of("chat.use"), standIn.perms("Steve"));
    }

    @Test
    void permissionsFollowTheRankItsChildsAndTheDefaultRank() throws Exception {
        StandIn standIn = StandIn.withRankFile(folder);
        standIn.run("join Steve", "serverranks group add admin", "serverranks rank add mod admin", "serverranks rank add helper admin",
                "serverranks rank info mod permissions add serverranks.serverranks;mod.kick", "serverranks rank info helper permissions add helper.mute",
                "serverranks rank info mod permissions childs add helper", "serverranks default permissions add chat.use");
        assertEquals(Set.of("chat.use"), standIn.perms("Steve"));
        // Steve holds only chat.use, so the command is blocked for lack of
        // serverranks.serverranks.
        assertEquals(List.of("[Steve] §cYou lack the permission serverranks.serverranks for /serverranks."), standIn.run("as Steve serverranks help"));

        standIn.run("serverranks rank info mod players add Steve");
        // Once in mod, Steve has mod's own permissions, helper's through the child link, and the
        // default rank's.
        assertEquals(Set.of("serverranks.serverranks", "mod.kick", "helper.mute", "chat.use"), standIn.perms("Steve"));
        // Steve can now run the command himself, and his permissions update at once.
        standIn.run("as Steve serverranks rank info mod permissions remove mod.kick");
        assertEquals(Set.of("serverranks.serverranks", "helper.mute", "chat.use"), standIn.perms("Steve"));
        standIn.run("serverranks rank info mod players remove Steve");
        // Leaving mod returns Steve to the default permissions only.
        assertEquals(Set.of("chat.use"), standIn.perms("Steve"));
    }

    @Test
    void chatPlaceholdersGiveTheRankAndGroupTexts() throws Exception {
        StandIn standIn = StandIn.withRankFile(folder);
        standIn.run("join Steve", "join Alex", "serverranks group add admin", "serverranks group info admin prefix set &a[G]",
                "serverranks rank add vip admin", "serverranks rank info vip prefix set &c[R]", "serverranks rank info vip suffix set &7!",
                "serverranks rank info vip players add Steve");
        // The group has no suffix, so that placeholder is empty rather than missing.
        assertEquals(List.of("rankprefix: §c[R]", "ranksuffix: §7!", "groupprefix: §a[G]", "groupsuffix: "), standIn.run("vargs Steve"));
        // Alex has no rank, so all four placeholders are empty.
        assertEquals(List.of("rankprefix: ", "ranksuffix: ", "groupprefix: ", "groupsuffix: "), standIn.run("vargs Alex"));
        standIn.run("serverranks default prefix set &eGuest");
        // A default prefix fills rankprefix for a player without a rank.
        assertEquals("rankprefix: §eGuest", standIn.run("vargs Alex").get(0));
    }

    @Test
    void chatHelperRunsCommandsAsTheGivenSender() throws Exception {
        StandIn standIn = StandIn.withRankFile(folder);
        standIn.run("join Steve", "serverranks group add admin", "serverranks rank add vip admin");
        // Steve is the only player online, so the first one returned is him.
        Player steve = Bukkit.getOnlinePlayers().iterator().next();
        ChatHelper.addPermissionToRank("vip", "vip.fly", steve);
        // The command runs as Steve, who lacks serverranks.serverranks, so it is blocked.
        assertEquals(List.of("[Steve] §cYou lack the permission serverranks.serverranks for /serverranks."), standIn.run());
        ChatHelper.addPermissionToRank("vip", "vip.fly", Bukkit.getConsoleSender());
        assertEquals(List.of("§aYou added vip.fly to '§fvip§a'"), standIn.run());
        // cmd takes no sender, yet its expected output is the full listing, so the command gets
        // past the permission check.
        ChatHelper.cmd("serverranks rank info vip permissions get");
        assertEquals(List.of("§aThis rank has §61 permissions§a:", "vip.fly"), standIn.run());
    }
}
