// Stand-in for the game server's API (not the real one): a command declared in a plug-in's plugin.yml.
package org.bukkit.command;

import java.util.List;

import org.bukkit.entity.Player;

public class Command {
    private final String usage;
    private final String permission;
    private CommandExecutor executor;

    public Command(String usage, String permission) {
        this.usage = usage;
        this.permission = permission;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    /** Refuses a player who lacks the permission; sends the usage when the executor returns false. */
    public void execute(CommandSender sender, String label, String[] args) {
        if (permission != null && sender instanceof Player && !((Player) sender).hasPermission(permission)) {
            sender.sendMessage("§cYou lack the permission " + permission + " for /" + label + ".");
        } else if (!executor.onCommand(sender, this, label, args) && usage != null) {
            sender.sendMessage(usage);
        }
    }

    public List<String> tabComplete(CommandSender sender, String label, String[] args) {
        return executor instanceof TabCompleter ? ((TabCompleter) executor).onTabComplete(sender, this, label, args) : null;
    }
}
