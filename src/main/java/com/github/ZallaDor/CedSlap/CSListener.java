/*
 * Stores each player's slap record as a three-line text file under the plugin's Data folder and
 * copies the last record read into static fields that the command classes share. Logging in
 * creates or parses the player's file, and a stored Slapped value of true puts that name in pname.
 * From then on, each move by that player is cancelled, and they are remembered in badplayer. A
 * prompt to accept or deny is sent once, until sndmsg is reset.
 */
package com.github.ZallaDor.CedSlap;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerMoveEvent;

/**
 * Slap state is kept in static fields shared with the command classes, and they hold whatever the
 * most recent mkfile call read or wrote; only the frozen player's own file clears pname.
 */
public class CSListener implements Listener {
    public static Player plogin;
    public static Player badplayer;
    /**
     * This is a relative path, and mkfile expects the directory to exist, since createNewFile does
     * not create parent folders and throws IOException otherwise.
     */
    public static String fileloc = "plugins" + File.separator + "CedSlap" + File.separator + "Data";
    public boolean left = false;
    public String fndplayer;
    public static boolean Slapped;
    public static int Times;
    public static String Reason;
    public static String pname;
    /**
     * Gates the prompt so it goes out on the first blocked move only; login and a parsed true
     * record both set it back to true.
     */
    public static boolean sndmsg = true;

    @EventHandler
    public void onPlayerMove(PlayerMoveEvent event) {
        Player player = event.getPlayer();

        if (player.getName().equals(pname)) {
            if (sndmsg) {
                player.sendMessage(ChatColor.BLACK + "[" + ChatColor.RED +
                        "CedSlap" + ChatColor.BLACK + "] " + ChatColor.GRAY
                        + "Please type /cedslap <accept/deny>");
            }
            event.setCancelled(true);
            badplayer = player;
            sndmsg = false;
        }

    }

    @EventHandler
    public void onPlayerLogin(PlayerLoginEvent event) {
        plogin = event.getPlayer();
        try {
            mkfile(plogin.getName());
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        sndmsg = true;
    }

    /**
     * Reads lines strictly in order: Slapped, Times, Reason. For example, "Slapped: true", "Times:
     * 2", "Reason: spam " gives Slapped true, pname set to player, Times 2 and Reason " spam "
     * with its leading space. A Slapped value other than true or false leaves Slapped and pname as
     * they were. A file with fewer than three lines makes readLine return null, and the replace
     * call throws. A non-numeric Times throws NumberFormatException.
     */
    public static void mkfile(String player) throws Exception {
        File playerfile = new File(fileloc + File.separator + player + ".yml");
        if (!playerfile.exists()) {
            playerfile.createNewFile();
            FileWriter out = new FileWriter(playerfile);
            out.write("Slapped: " + false + System.getProperty("line.separator"));
            out.write("Times: " + 0 + System.getProperty("line.separator"));
            out.write("Reason:");
            Slapped = false;
            Times = 0;
            Reason = null;
            out.close();
        } else {
            FileReader input = new FileReader(playerfile);
            BufferedReader in = new BufferedReader(input);
            String slapped = in.readLine().replace("Slapped: ", "");
            String times = in.readLine().replace("Times: ", "");
            Reason = in.readLine().replace("Reason:", "");
            if (slapped.equals("true")) {
                Slapped = true;
                pname = player;
                sndmsg = true;
            } else if (slapped.equals("false")) {
                Slapped = false;
                if (player.equals(pname)) {
                    pname = null;
                }
            }
            Times = Integer.parseInt(times);
            in.close();
        }
    }


}
