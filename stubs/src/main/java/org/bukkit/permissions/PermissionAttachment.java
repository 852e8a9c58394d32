// Stand-in for the game server's API (not the real one): permission nodes a plug-in set on a player.
package org.bukkit.permissions;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PermissionAttachment {
    private final Map<String, Boolean> permissions = new LinkedHashMap<>();
    private final List<PermissionAttachment> attachments;

    /** attachments is the list of the player's attachments that this one joins. */
    public PermissionAttachment(List<PermissionAttachment> attachments) {
        this.attachments = attachments;
        attachments.add(this);
    }

    public Map<String, Boolean> getPermissions() {
        return permissions;
    }

    public void setPermission(String name, boolean value) {
        permissions.put(name, value);
    }

    public void unsetPermission(String name) {
        permissions.remove(name);
    }

    /** Takes this attachment off its player; false if it was already off. */
    public boolean remove() {
        return attachments.remove(this);
    }
}
