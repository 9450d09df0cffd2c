/*
 * Handles /cedslap, through which a frozen player answers a slap and anyone can view help or a
 * player's slap count. Accept and deny act only when the sender is the same Player object the move
 * listener stored in badplayer. Accept rewrites the record as not slapped, which clears pname and
 * lets the player move; deny strikes lightning and leaves them frozen. The times option loads a
 * named online player's file through mkfile and reports the static count it sets.
 */
package com.github.ZallaDor.CedSlap;

import java.io.File;
import java.io.FileWriter;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class cedslapcmd implements CommandExecutor {
    public static Player adplayer;
    public String line;

    public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
        Player[] onlinep = sender.getServer().getOnlinePlayers();
        if (cmd.getName().equalsIgnoreCase("cedslap")) {
            if (args.length == 0) {
                sender.sendMessage(ChatColor.BLACK + "[" + ChatColor.RED + "CedSlap" + ChatColor.BLACK + "] " + ChatColor.GRAY + "please use one of these arguments <help/accept/deny>");
            }
            if (args.length > 0) {
                // Console senders become null here, so they fail the accept and deny checks.
                adplayer = sender instanceof Player ? (Player) sender : null;
                String cmdarg = args[0];
                // A failed accept check does not return. The word then falls through to the help
                // and times checks, matches neither, and the method returns false.
                if (cmdarg.equalsIgnoreCase("accept") && adplayer != null && adplayer == CSListener.badplayer) {
                    adplayer.sendMessage(ChatColor.BLACK + "[" + ChatColor.RED + "CedSlap" + ChatColor.BLACK + "] " + ChatColor.GRAY + "Good, now don't mess up again");
                    try {
                        rmplayer(CSListener.badplayer.getName());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Slap.reason is set back to empty after each slap, so this broadcast shows
                    // whatever it holds at the moment of answering.
                    for (Player p : onlinep) {
                        if (p.hasPermission("cedslap.broadcast.see")
                                && Slap.reason != null) {
                            p.sendMessage(ChatColor.BLACK + "[" + ChatColor.RED
                                    + "CedSlap" + ChatColor.BLACK + "] "
                                    + ChatColor.GRAY + adplayer.getName()
                                    + " choose to accept slap with reason: "
                                    + Slap.reason);
                        }
                    }
                    return true;
                } else if (cmdarg.equalsIgnoreCase("deny")) {
                    // Deny does not touch the file or pname, so the player stays frozen and can
                    // still accept later.
                    if (adplayer != null && adplayer == CSListener.badplayer) {
                        adplayer.getWorld().strikeLightning(
                                adplayer.getLocation());
                        adplayer.sendMessage(ChatColor.BLACK
                                + "["
                                + ChatColor.RED
                                + "CedSlap"
                                + ChatColor.BLACK
                                + "] "
                                + ChatColor.GRAY
                                + "Bad choice, try again!");
                        for (Player p : onlinep) {
                            if (p.hasPermission("cedslap.broadcast.see")
                                    && Slap.reason != null) {
                                p.sendMessage(ChatColor.BLACK + "[" + ChatColor.RED
                                        + "CedSlap" + ChatColor.BLACK + "] "
                                        + ChatColor.GRAY + adplayer.getName()
                                        + " choose to deny slap with reason: "
                                        + Slap.reason);
                            }
                        }
                        return true;
                    } else {
                        sender.sendMessage(ChatColor.BLACK + "[" + ChatColor.RED + "CedSlap" + ChatColor.BLACK + "] " + ChatColor.GRAY + "You didn't get slapped!");
                    }
                }
                // Help is sent, but no branch returns after it, so the method ends by returning
                // false, which lets Bukkit also show the usage.
                if (cmdarg.equalsIgnoreCase("help")) {
                    sender.sendMessage(ChatColor.RED + "CedSlap " + ChatColor.GRAY + "help page.");
                    sender.sendMessage(ChatColor.RED + "* " + ChatColor.GRAY + "/slap <player> <reason>");
                    sender.sendMessage(ChatColor.RED + "* " + ChatColor.GRAY + "/slap-all");
                    sender.sendMessage(ChatColor.RED + "* " + ChatColor.GRAY + "/cedslap <accept/deny/help>");
                    sender.sendMessage(ChatColor.RED + "* " + ChatColor.GRAY + "/cedslap <times> <player>");
                }
                // The name match is exact and case-sensitive. For example, with three players
                // online and no match, the check at index 2 sends the "not online" reply. With
                // nobody online the loop never runs, and false is returned with no message.
                if (cmdarg.equalsIgnoreCase("times") && args.length > 1) {
                    String playername = args[1];
                    int pa = onlinep.length;
                    for (int i = 0; i < pa; i++) {
                        Player p = onlinep[i];
                        if (p.getName().equals(playername)) {
                            try {
                                // Besides setting Times, mkfile re-reads the Slapped flag. Looking
                                // up a player whose record is still true therefore sets pname to
                                // them and re-enables the prompt.
                                CSListener.mkfile(playername);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            sender.sendMessage(ChatColor.BLACK + "[" + ChatColor.RED + "CedSlap" + ChatColor.BLACK + "] " + ChatColor.GRAY + playername + " has been slapped " + CSListener.Times + " times!");
                            return true;
                        }
                        if (i >= (pa - 1)) {
                            sender.sendMessage(ChatColor.BLACK + "[" + ChatColor.RED + "CedSlap" + ChatColor.BLACK + "] " + ChatColor.GRAY + playername + " is not online!");
                            return false;
                        }
                    }
                }
            }
        }
        return false;
    }

    //reset the slapped flag in a player's file, keeping the slap count
    private void rmplayer(String player) throws Exception {
        // Loads the stored count into CSListener.Times first, since the truncating write below
        // needs it.
        CSListener.mkfile(player);
        File playerfile = new File(CSListener.fileloc + File.separator + player + ".yml");
        FileWriter out = new FileWriter(playerfile);
        out.write("Slapped: " + false + System.getProperty("line.separator"));
        out.write("Times: " + CSListener.Times + System.getProperty("line.separator"));
        out.write("Reason:");
        out.close();
        // Reading the new false record clears pname when it still names this player, which stops
        // the move listener from cancelling their movement.
        CSListener.mkfile(player);

    }

}
