package com.alnoria.sr;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Set;

import org.bukkit.Server;

/** The stand-in server started on a folder with the built plug-in jar, and what it prints. */
class StandIn {
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private final Server server;
    final File rankFile;

    StandIn(File folder) throws Exception {
        rankFile = new File(folder, "ranks.rank");
        server = new Server(folder, new PrintStream(output, true, StandardCharsets.UTF_8), new File("target/ServerRanks.jar"));
    }

    /** Starts a server on the folder with an empty ranks.rank there set as its .rank file. */
    static StandIn withRankFile(File folder) throws Exception {
        StandIn standIn = new StandIn(folder);
        Files.writeString(standIn.rankFile.toPath(), "");
        standIn.run("serverranks dir set " + standIn.rankFile);
        return standIn;
    }

    /** Runs the console lines and returns the lines printed since the last call. */
    List<String> run(String... lines) {
        for (String line : lines) {
            server.runLine(line);
        }
        List<String> printed = output.toString(StandardCharsets.UTF_8).lines().toList();
        output.reset();
        return printed;
    }

    Set<String> perms(String player) {
        String held = run("perms " + player).get(0).substring((player + " holds:").length()).trim();
        return held.isEmpty() ? Set.of() : Set.of(held.split(", "));
    }

    String rankFileText() throws IOException {
        return Files.readString(rankFile.toPath());
    }
}
