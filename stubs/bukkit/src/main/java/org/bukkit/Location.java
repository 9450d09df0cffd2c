// Stand-in for the Bukkit API's Location: here only the name of the player who stands there.
package org.bukkit;

public class Location {
    private final String at;

    public Location(String at) {
        this.at = at;
    }

    public String toString() {
        return at;
    }
}
