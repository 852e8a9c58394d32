// Stand-in for the game server's API (not the real one): permission nodes a plug-in set on a player.
package org.bukkit.permissions;

import java.util.LinkedHashMap;
import java.util.Map;

public class PermissionAttachment {
    private final Map<String, Boolean> permissions = new LinkedHashMap<>();

    public Map<String, Boolean> getPermissions() {
        return permissions;
    }

    public void setPermission(String name, boolean value) {
        permissions.put(name, value);
    }

    public void unsetPermission(String name) {
        permissions.remove(name);
    }
}
