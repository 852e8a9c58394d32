// Stand-in for the game server's API (not the real one): an online player, with no world and no client.
package org.bukkit.entity;

import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.command.CommandSender;
import org.bukkit.permissions.PermissionAttachment;
import org.bukkit.permissions.PermissionAttachmentInfo;
import org.bukkit.plugin.java.JavaPlugin;

public class Player implements CommandSender {
    private final String name;
    private final UUID uuid;
    private final PrintStream out;
    private final List<PermissionAttachment> attachments = new ArrayList<>();

    /** The UUID is the offline-mode one, made from the name. */
    public Player(String name, PrintStream out) {
        this.name = name;
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.out = out;
    }

    public String getName() {
        return name;
    }

    public UUID getUniqueId() {
        return uuid;
    }

    @Override
    public void sendMessage(String message) {
        out.println("[" + name + "] " + message);
    }

    public PermissionAttachment addAttachment(JavaPlugin plugin) {
        return new PermissionAttachment(attachments);
    }

    /** Attachments apply in the order made; a later one overrides an earlier one. */
    public Set<PermissionAttachmentInfo> getEffectivePermissions() {
        Map<String, Boolean> effective = new LinkedHashMap<>();
        for (PermissionAttachment attachment : attachments) effective.putAll(attachment.getPermissions());
        Set<PermissionAttachmentInfo> infos = new LinkedHashSet<>();
        effective.forEach((node, value) -> infos.add(new PermissionAttachmentInfo(node, value)));
        return infos;
    }

    public boolean hasPermission(String node) {
        for (PermissionAttachmentInfo info : getEffectivePermissions()) {
            if (info.getPermission().equals(node)) return info.getValue();
        }
        return false;
    }

    /** No client is connected, so there is no command list to resend. */
    public void updateCommands() {
    }
}
