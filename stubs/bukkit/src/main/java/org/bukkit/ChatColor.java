// Stand-in for the Bukkit API's ChatColor: each colour is written into a string as its colour code.
package org.bukkit;

public enum ChatColor {
    BLACK('0'), RED('c'), GRAY('7'), WHITE('f');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    public String toString() {
        return "\u00a7" + code;
    }
}
