// Stand-in for the Bukkit API's Player: a player of the stand-in server, with 20 health at login.
// A permission is held when granted (names match ignoring case) or when the player is op. As on a
// real server, setting a negative health throws.
package org.bukkit.entity;

import java.util.Set;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender, Entity {
    private final Server server;
    private final String name;
    private final boolean op;
    private final Set<String> permissions;
    private int health = 20;

    public Player(Server server, String name, boolean op, Set<String> permissions) {
        this.server = server;
        this.name = name;
        this.op = op;
        this.permissions = permissions;
    }

    public String getName() {
        return name;
    }

    public int getHealth() {
        return health;
    }

    public void setHealth(int health) {
        if (health < 0) {
            throw new IllegalArgumentException("Health must be between 0 and 20");
        }
        this.health = health;
        server.log("health " + name + " " + health);
    }

    public World getWorld() {
        return server.world;
    }

    public Location getLocation() {
        return new Location(name);
    }

    public boolean isOp() {
        return op;
    }

    public boolean hasPermission(String permission) {
        return op || permissions.contains(permission.toLowerCase());
    }

    public void sendMessage(String message) {
        server.log("to " + name + ": " + message);
    }

    public Server getServer() {
        return server;
    }

    public String toString() {
        return "Player{" + name + "}";
    }
}
