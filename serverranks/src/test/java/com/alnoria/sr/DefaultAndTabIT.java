/*
 * Drives the /serverranks default branch and the tab completer through text commands and checks
 * the exact chat lines each one produces. Every test starts from a fresh folder that already has a
 * rank file, so commands get past the missing-config check in onCommand. The default tests cover
 * the list of players without a rank, permission add, remove and get, and prefix or suffix
 * handling. The completion test builds groups, ranks, a child link and a rank member, then checks
 * the suggestions at each nesting depth of the argument arrays.
 */
package com.alnoria.sr;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** /serverranks default ... and the completion of /serverranks. */
class DefaultAndTabIT {
    /**
     * JUnit gives each test its own empty directory, so no rank file carries over between tests.
     */
    @TempDir
    File folder;
    StandIn standIn;

    @BeforeEach
    void start() throws Exception {
        // A rank file must be set before any command except help or dir can run.
        standIn = StandIn.withRankFile(folder);
    }

    @Test
    void defaultPlayersAndPermissions() {
        standIn.run("join Steve");
        // The count line is followed by one line per entry, and the entry shown is the stored UUID
        // string, not the name.
        assertEquals(List.of("§aThe default rank contains §61 players", "5627dd98-e6be-3c21-b8a8-e92344183641"), standIn.run("serverranks default players get"));
        // Semicolon-separated permissions are handled one at a time in order, so the rejected
        // middle entry does not stop chat.color from being added.
        assertEquals(List.of("§aAdded 'chat.use' to the default rank", "§c'Bad-Node' is not a valid permission!", "§aAdded 'chat.color' to the default rank"),
                standIn.run("serverranks default permissions add chat.use;Bad-Node;chat.color"));
        // A duplicate permission is skipped with a message rather than failing the whole command.
        assertEquals(List.of("§cSkipping 'chat.use' because the default rank already contains this permission"), standIn.run("serverranks default permissions add chat.use"));
        assertEquals(List.of("§aRemoved 'chat.use' from the default rank", "§cSkipping 'chat.hat' because the default rank doesn't contain this permission"),
                standIn.run("serverranks default permissions remove chat.use;chat.hat"));
        // Two added and one removed leaves one, chat.color.
        assertEquals(List.of("§aThe default rank contains §61 permissions", "chat.color"), standIn.run("serverranks default permissions get"));
    }

    @Test
    void defaultPrefixAndSuffixSetGetRemove() {
        // A successful set prints nothing.
        assertEquals(List.of(), standIn.run("serverranks default prefix set &eGuest &7Player"));
        // Each '&' becomes '§', and the value is wrapped in '§f' and '§a'.
        assertEquals(List.of("§aThe default rank's prefix is '§f§eGuest §7Player§a'"), standIn.run("serverranks default prefix get"));
        assertEquals(List.of("§aRemoved the prefix '§f§eGuest §7Player§a'"), standIn.run("serverranks default prefix remove"));
        // The trailing '/serverranks help' is the usage text Bukkit sends after the handler
        // returns false.
        assertEquals(List.of("§cThe default rank doesn't have a prefix!", "/serverranks help"), standIn.run("serverranks default prefix get"));
        assertEquals(List.of("§cThe default rank doesn't have a suffix!", "/serverranks help"), standIn.run("serverranks default suffix remove"));
        // "add" is not one of set, get or remove, so the command is rejected.
        assertEquals(List.of("§c/serverranks help", "/serverranks help"), standIn.run("serverranks default suffix add x"));
    }

    @Test
    void tabCompletionAtEveryLevel() {
        standIn.run("join Steve", "serverranks group add admin", "serverranks group add staff", "serverranks rank add vip admin",
                "serverranks rank add mod admin", "serverranks rank info vip permissions childs add mod", "serverranks rank info vip players add Steve");
        // An empty last word lists every choice of ARGS_1 in array order, joined with ", ".
        assertEquals(List.of("help, dir, group, rank, default"), standIn.run("tab serverranks "));
        // A partly typed word keeps only the choices that start with it.
        assertEquals(List.of("group"), standIn.run("tab serverranks gr"));
        assertEquals(List.of("players, permissions, prefix, suffix"), standIn.run("tab serverranks default "));
        assertEquals(List.of("set, get, remove"), standIn.run("tab serverranks default prefix "));
        // After "group info" the next word is a group name, so the existing groups are offered,
        // not fixed words.
        assertEquals(List.of("admin, staff"), standIn.run("tab serverranks group info "));
        assertEquals(List.of("admin, staff"), standIn.run("tab serverranks rank add gold "));
        assertEquals(List.of("players, prefix, suffix, permissions, group"), standIn.run("tab serverranks rank info vip "));
        assertEquals(List.of("Steve"), standIn.run("tab serverranks rank info vip players remove "));
        // The group vip already belongs to, admin, is left out, so only staff is offered.
        assertEquals(List.of("staff"), standIn.run("tab serverranks rank info vip group set "));
        assertEquals(List.of("mod"), standIn.run("tab serverranks rank info vip permissions childs add "));
        // remove offers mod because mod is vip's current child.
        assertEquals(List.of("mod"), standIn.run("tab serverranks rank info vip permissions childs remove "));
    }
}
