/*
 * Runs the /serverranks rank branch end to end, checking chat lines, the rank reported by
 * checkplayerrank and each player's resulting permission set. Each test starts with group admin
 * holding rank vip. The tests cover rank add, rename and remove, the info summary, prefix and
 * suffix, moving players between ranks and the default list, permissions, child links with the
 * refusal of loops, a rank file whose ranks name each other as childs, and moving a rank to
 * another group.
 */
package com.alnoria.sr;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/** /serverranks rank ... */
class RankCommandsIT {
    @TempDir
    File folder;
    StandIn standIn;

    @BeforeEach
    void start() throws Exception {
        standIn = StandIn.withRankFile(folder);
        // vip lives in admin, so admin starts with one rank.
        standIn.run("serverranks group add admin", "serverranks rank add vip admin");
    }

    @Test
    void playersAddBeforeAnyoneJoinedCannotResolveTheUuid() {
        // Nobody has joined yet, so the name Steve cannot be turned into a UUID and nothing is
        // added.
        assertEquals(List.of("§cCouldn't resolve uuid from Steve!"), standIn.run("serverranks rank info vip players add Steve"));
    }

    @Test
    void rankAddRemoveAndRenameKeepingItsPlayersAndPermissions() {
        assertEquals(List.of("§cThis rank alreaddy exists!", "/serverranks help"), standIn.run("serverranks rank add vip admin"));
        // After this, vip holds Steve and vip.fly, mod lists vip as a child, and Alex is in mod.
        standIn.run("join Steve", "serverranks rank info vip players add Steve", "serverranks rank info vip permissions add vip.fly",
                "serverranks rank add mod admin", "serverranks rank info mod permissions childs add vip", "join Alex",
                "serverranks rank info mod players add Alex");
        // Renaming onto the existing mod is refused.
        assertEquals(List.of("§cThis rank alreaddy exists!", "/serverranks help"), standIn.run("serverranks rank rename vip mod"));
        assertEquals(List.of("§aRenamed rank '§fvip§a' to '§fgold§a'"), standIn.run("serverranks rank rename vip gold"));
        // Steve's membership follows the renamed rank.
        assertEquals(List.of("gold"), standIn.run("checkplayerrank Steve"));
        // Alex's only permission comes from mod's child, which is now named gold, so the link
        // survived the rename.
        assertEquals(Set.of("vip.fly"), standIn.perms("Alex"));
        assertEquals(List.of("§aThis rank has §61 childs", "gold"), standIn.run("serverranks rank info mod permissions childs get"));
        assertEquals(List.of("§aThis rank has §61 permissions§a:", "vip.fly"), standIn.run("serverranks rank info gold permissions get"));
        assertEquals(Set.of("vip.fly"), standIn.perms("Steve"));
        // Removing gold drops the rank, so the next info lookup fails.
        assertEquals(List.of("§aRemoved rank '§fgold§a'"), standIn.run("serverranks rank remove gold"));
        assertEquals(List.of("§cThis rank does'nt exist!", "/serverranks help"), standIn.run("serverranks rank info gold"));
    }

    @Test
    void rankInfoPrintsItsFields() {
        standIn.run("join Steve", "serverranks rank add mod admin", "serverranks rank info vip prefix set &6VIP",
                "serverranks rank info vip players add Steve", "serverranks rank info vip permissions add vip.fly;vip.hat",
                "serverranks rank info vip permissions childs add mod");
        // Info gives the group, the prefix, a red line for the missing suffix, and only counts for
        // players, permissions and childs, never the lists.
        assertEquals(List.of("§aThis rank is ordered in group '§fadmin§a'", "§aThis rank's prefix is '§f§6VIP§a'",
                "§cThis rank doesn't have a suffix!", "§aThis rank has §61 players", "§aThis rank has §62 permissions",
                "§aThis rank has §61 childs"), standIn.run("serverranks rank info vip"));
    }

    @Test
    void rankPrefixAndSuffixSetGetRemove() {
        standIn.run("serverranks rank info vip prefix set &6[VIP] &lGold", "serverranks rank info vip suffix set &7+");
        assertEquals(List.of("§aThis rank's prefix is '§f§6[VIP] §lGold§a'"), standIn.run("serverranks rank info vip prefix get"));
        // Removing the suffix leaves the prefix set earlier in place.
        assertEquals(List.of("§aRemoved the suffix '§f§7+§a'"), standIn.run("serverranks rank info vip suffix remove"));
        assertEquals(List.of("§cThis rank doesn't have a suffix!", "/serverranks help"), standIn.run("serverranks rank info vip suffix get"));
    }

    @Test
    void playersMoveBetweenRanksAndTheDefaultList() {
        standIn.run("join Steve", "join Alex", "serverranks rank add mod admin");
        // Names are checked one at a time: a-b is rejected, then Steve and Alex are added in
        // order.
        assertEquals(List.of("§c'a-b' is not a valid username!", "§aYou added Steve to '§fvip§a'", "§aYou added Alex to '§fvip§a'"),
                standIn.run("serverranks rank info vip players add a-b;Steve;Alex"));
        // Both players now hold a rank, so the default list is empty.
        assertEquals(List.of("§aThe default rank contains §60 players"), standIn.run("serverranks default players get"));
        assertEquals(List.of("§cSkipping Steve, because this player is already in this rank!"), standIn.run("serverranks rank info vip players add Steve"));
        // A player holds one rank at a time, so adding Steve to mod first takes him out of vip,
        // which is reported in red.
        assertEquals(List.of("§cRemoved Steve from '§fvip§c'", "§aYou added Steve to '§fmod§a'"), standIn.run("serverranks rank info mod players add Steve"));
        assertEquals(List.of("§aThis rank has §61 players§a:", "Alex"), standIn.run("serverranks rank info vip players get"));
        // Steve already left vip when he joined mod.
        assertEquals(List.of("§cSkipping Steve, because it is not in this rank!"), standIn.run("serverranks rank info vip players remove Steve"));
        assertEquals(List.of("§aYou removed Alex from '§fvip§a'"), standIn.run("serverranks rank info vip players remove Alex"));
        assertEquals(List.of("§aThis rank has §60 players"), standIn.run("serverranks rank info vip players get"));
        assertEquals(List.of("Default"), standIn.run("checkplayerrank Alex"));
        // Alex falls back to the default list, giving two lines: the count line and his UUID.
        assertEquals(2, standIn.run("serverranks default players get").size());
    }

    @Test
    void rankPermissionsAddGetRemove() {
        assertEquals(List.of("§aYou added vip.fly to '§fvip§a'", "§c'Bad-Node' is not a valid permission!", "§aYou added vip.hat to '§fvip§a'"),
                standIn.run("serverranks rank info vip permissions add vip.fly;Bad-Node;vip.hat"));
        // Unlike the default rank, a duplicate here fails the command and brings the usage line.
        assertEquals(List.of("§cThis rank already contains this permission!", "/serverranks help"), standIn.run("serverranks rank info vip permissions add vip.fly"));
        assertEquals(List.of("§aYou removed vip.fly from '§fvip§a'"), standIn.run("serverranks rank info vip permissions remove vip.fly"));
        assertEquals(List.of("§cThis rank doesn't contain this permission!", "/serverranks help"), standIn.run("serverranks rank info vip permissions remove vip.fly"));
        assertEquals(List.of("§aThis rank has §61 permissions§a:", "vip.hat"), standIn.run("serverranks rank info vip permissions get"));
    }

    @Test
    void childsAddGetRemoveRefusingARankThatSitsBelow() {
        // helper and gold each get one permission, all.chat goes to the default rank, and Steve
        // joins vip.
        standIn.run("serverranks rank add mod admin", "serverranks rank add helper admin", "serverranks rank add gold admin",
                "serverranks rank info helper permissions add helper.kick", "serverranks rank info gold permissions add gold.fly",
                "serverranks default permissions add all.chat", "join Steve", "serverranks rank info vip players add Steve");
        assertEquals(List.of("§a'§fmod§a' is now a child of '§fvip§a'"), standIn.run("serverranks rank info vip permissions childs add mod"));
        // The chain is now vip, then mod, then helper and gold below mod.
        standIn.run("serverranks rank info mod permissions childs add helper", "serverranks rank info mod permissions childs add gold");
        // helper sits below vip, so making vip a child of helper would close a loop and is
        // refused.
        assertEquals(List.of("§cYou can't do that, because '§fhelper§c' is either a direct, or an indirect child of '§fvip§c'", "/serverranks help"),
                standIn.run("serverranks rank info helper permissions childs add vip"));
        assertEquals(List.of("§cThose groups are already parented!", "/serverranks help"), standIn.run("serverranks rank info vip permissions childs add mod"));
        // A rank cannot be made its own child.
        assertEquals(List.of("§cYou can't enter the same group!", "/serverranks help"), standIn.run("serverranks rank info vip permissions childs add vip"));
        // A removed rank is dropped from the childs of each rank that lists it, and from no other
        standIn.run("serverranks rank add tmp admin", "serverranks rank info vip permissions childs add tmp",
                "serverranks rank info gold permissions childs add tmp", "serverranks rank remove tmp");
        // vip and mod have no permissions of their own, so Steve gets helper's and gold's through
        // the chain plus the default rank's, and tmp adds nothing after its removal.
        assertEquals(Set.of("helper.kick", "gold.fly", "all.chat"), standIn.perms("Steve"));
        // vip's childs list no longer names tmp.
        assertEquals(List.of("§aThis rank has §61 childs", "mod"), standIn.run("serverranks rank info vip permissions childs get"));
        // get counts only the rank's own permissions, not those inherited through childs.
        assertEquals(List.of("§aThis rank has §60 permissions"), standIn.run("serverranks rank info vip permissions get"));
        assertEquals(List.of("§a'§fmod§a' is not a child of '§fvip§a' anymore"), standIn.run("serverranks rank info vip permissions childs remove mod"));
        // A second remove of the same link fails because the link is gone.
        assertEquals(List.of("§cThose groups are not parented!", "/serverranks help"), standIn.run("serverranks rank info vip permissions childs remove mod"));
    }

    /**
     * The timeout runs the body on a separate thread, so a permission walk that never stops fails
     * the test after 30 seconds instead of blocking the run.
     */
    @Test
    @Timeout(value = 30, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
    void ranksThatAreChildrenOfEachOtherInTheRankFile() throws Exception {
        // vip and mod name each other as childs, which the childs add command would refuse, so the
        // file is written directly.
        Files.writeString(standIn.rankFile.toPath(), """
                serverranks:
                  groups:
                    admin:
                      ranks:
                        vip: {permissions: [vip.fly], childs: [mod]}
                        mod: {permissions: [mod.kick], childs: [vip]}
                """);
        // dir set loads the hand-written file before Steve is added.
        standIn.run("serverranks dir set " + standIn.rankFile, "join Steve", "serverranks rank info vip players add Steve");
        // Both permissions from the loop appear, and the set holds each once.
        assertEquals(Set.of("vip.fly", "mod.kick"), standIn.perms("Steve"));
    }

    @Test
    void rankGroupGetAndSetMovesTheRank() {
        standIn.run("serverranks group add staff");
        // Moving a rank to the group it is already in is refused.
        assertEquals(List.of("§cThis rank is already in this group!", "/serverranks help"), standIn.run("serverranks rank info vip group set admin"));
        assertEquals(List.of("§cThis group doesn't exist!", "/serverranks help"), standIn.run("serverranks rank info vip group set nowhere"));
        // A successful move uses this fixed message.
        assertEquals(List.of("§aRank transported!"), standIn.run("serverranks rank info vip group set staff"));
        assertEquals(List.of("§aThis rank is ordered in group '§fstaff§a'"), standIn.run("serverranks rank info vip group get"));
        // After the move, admin no longer holds vip.
        assertEquals(List.of("§aThis group has §60 ranks"), standIn.run("serverranks group info admin ranks get"));
    }
}
