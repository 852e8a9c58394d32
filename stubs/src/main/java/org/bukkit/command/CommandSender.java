// Stand-in for the game server's API (not the real one): whoever runs a command and reads its answers.
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);
}
