// Stand-in for the Bukkit server and its API's Server, not the real server. It loads the plug-in
// that plugin.yml on the classpath names, as a server does, calls onEnable, and then runs lines:
//   join NAME [op] [PERMISSION ...]   a player logs in with those rights
//   NAME /COMMAND ARGS...             that player, or console, types a command
//   move NAME                         the player tries to move
//   click NAME OTHER                  the player right-clicks another player
// It prints every message, broadcast, effect, lightning strike, health change and move.
package org.bukkit;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
    public final World world = new World(this);
    public final List<String> log = new ArrayList<>();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final PluginManager pluginManager = new PluginManager();
    private final CommandSender console = new CommandSender() {
        public void sendMessage(String message) {
            log("to CONSOLE: " + message);
        }

        public boolean hasPermission(String name) {
            return true;
        }

        public Server getServer() {
            return Server.this;
        }

        public String getName() {
            return "CONSOLE";
        }
    };

    @SuppressWarnings("unchecked")
    public Server() throws Exception {
        URL yml = Server.class.getClassLoader().getResource("plugin.yml");
        Map<String, Object> description = new Yaml().load(yml.openStream());
        ((Map<String, Map<String, String>>) description.get("commands")).forEach((name, command) ->
                commands.put(name.toLowerCase(), new PluginCommand(name, command.get("usage"))));
        // The plug-in gets a class loader of its own, so its static fields start anew with each server.
        URL root = new URL(yml.toString().replace("plugin.yml", ""));
        ClassLoader loader = new URLClassLoader(new URL[] {root}, Server.class.getClassLoader()) {
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                Class<?> loaded = findLoadedClass(name);
                if (loaded == null && !name.startsWith("java") && !name.startsWith("org.bukkit.")) {
                    loaded = findClass(name);
                }
                return loaded != null ? loaded : super.loadClass(name, resolve);
            }
        };
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getConstructor().newInstance();
        plugin.init(this, (String) description.get("name"));
        plugin.onEnable();
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            try {
                server.run(line);
            } catch (Exception e) {
                server.log("error: " + e);
            }
        }
    }

    public void run(String line) throws Exception {
        String[] words = line.trim().split(" +");
        if (words[0].equals("join")) {
            Set<String> permissions = new HashSet<>();
            for (String word : Arrays.copyOfRange(words, 2, words.length)) {
                permissions.add(word.toLowerCase());
            }
            Player player = new Player(this, words[1], permissions.remove("op"), permissions);
            pluginManager.callEvent(new PlayerLoginEvent(player));
            players.put(words[1].toLowerCase(), player);
        } else if (words[0].equals("move")) {
            PlayerMoveEvent event = new PlayerMoveEvent(getPlayer(words[1]));
            pluginManager.callEvent(event);
            log("move " + words[1] + (event.isCancelled() ? " cancelled" : " done"));
        } else if (words[0].equals("click")) {
            pluginManager.callEvent(new PlayerInteractEntityEvent(getPlayer(words[1]), getPlayer(words[2])));
        } else if (words.length > 1 && words[1].startsWith("/")) {
            CommandSender sender = words[0].equals("console") ? console : getPlayer(words[0]);
            String label = words[1].substring(1);
            PluginCommand command = getPluginCommand(label);
            if (command == null) {
                // Bukkit answers an unknown command with a longer text that points to /help; this
                // stub sends only "Unknown command.".
                sender.sendMessage("Unknown command.");
                return;
            }
            try {
                if (!command.executor.onCommand(sender, command, label, Arrays.copyOfRange(words, 2, words.length))) {
                    sender.sendMessage(command.usage.replace("<command>", label));
                }
            } catch (RuntimeException e) {
                sender.sendMessage("An internal error occurred while attempting to perform this command");
            }
        } else {
            log("unknown line: " + line);
        }
    }

    public void log(String line) {
        System.out.println(line);
        log.add(line);
    }

    public Player[] getOnlinePlayers() {
        return players.values().toArray(new Player[0]);
    }

    /**
     * Names must match whole, ignoring case; Bukkit's getPlayer also accepts the start of an
     * online player's name.
     */
    public Player getPlayer(String name) {
        return players.get(name.toLowerCase());
    }

    public OfflinePlayer getOfflinePlayer(String name) {
        return () -> getPlayer(name) != null;
    }

    /**
     * Only prints the line; Bukkit sends a broadcast to every online player and the console and
     * returns how many received it.
     */
    public void broadcastMessage(String message) {
        log("broadcast: " + message);
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase());
    }
}
