// Stand-in for the Bukkit API's World: effects and lightning are printed by the stand-in server.
package org.bukkit;

public class World {
    private final Server server;

    public World(Server server) {
        this.server = server;
    }

    public void playEffect(Location location, Effect effect, int data) {
        server.log("effect " + effect + " at " + location);
    }

    public void strikeLightning(Location location) {
        server.log("lightning at " + location);
    }
}
