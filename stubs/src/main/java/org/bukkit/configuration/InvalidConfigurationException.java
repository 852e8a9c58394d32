// Stand-in for the game server's API (not the real one): a file that is not a YAML map.
package org.bukkit.configuration;

public class InvalidConfigurationException extends Exception {
    public InvalidConfigurationException(String message) {
        super(message);
    }
}
