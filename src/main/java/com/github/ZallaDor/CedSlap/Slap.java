/*
 * Handles /slap. For a permitted sender it lowers a target's health by the configured damage and
 * announces the slap and its reason to players with the broadcast permission. It also writes the
 * target's record, so the listener freezes them until they answer through /cedslap. With no
 * arguments and self-slap enabled, a player sender takes the damage instead. Targets that are ops
 * or hold a protect permission are not hurt; depending on which permission they hold, the sender
 * is either refused or struck by lightning.
 */
package com.github.ZallaDor.CedSlap;

import java.io.File;
import java.io.FileWriter;

import org.bukkit.ChatColor;
import org.bukkit.Effect;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Slap implements CommandExecutor {

    public static Player approval;
    /**
     * Shared with cedslapcmd and writefile. It is built from the command words during one slap and
     * set back to empty once the target's file is written.
     */
    public static String reason = "";

    public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
        if (cmd.getName().equalsIgnoreCase("slap")) {
            if (sender.hasPermission("CedSlap.use")) {
                // With no arguments and self-slap enabled, a player sender is hurt instead of a target.
                if (args.length == 0 && CSMain.slapslf && sender instanceof Player) {

                    // Damage is applied only to a living player and only when damage is toggled
                    // on, and it is floored at zero. For example, health 20 with dmg 6 becomes 14,
                    // while health 4 becomes 0, which selects the suicide message below.
                    int health = ((Player) sender).getHealth();
                    if (health > 0) {
                        if (CSMain.dmgtoggle)
                            health = Math.max(health - CSMain.dmg, 0);
                    }
                    ((Player) sender).setHealth(health);
                    if (health > 0) {
                        sender.getServer().broadcastMessage(ChatColor.BLACK + "[" + ChatColor.RED + "CedSlap" + ChatColor.BLACK + "] " + ChatColor.GRAY + sender.getName() + " has slapped themselves");
                    } else if (health == 0) {
                        sender.getServer().broadcastMessage(ChatColor.BLACK + "[" + ChatColor.RED + "CedSlap" + ChatColor.BLACK + "] " + ChatColor.WHITE + CSMain.suicideMsg.replace("$Player", sender.getName()));
                    }
                    return true;
                } else if (args.length == 0) {
                    // No target and no self-slap: returning false lets Bukkit show the usage.
                    return false;
                } else {
                    if (sender.getServer().getOfflinePlayer(args[0]).isOnline()) {
                        Player target = sender.getServer().getPlayer(args[0]);
                        String playerX = target.getName();
                        String playerY = sender.getName();

                        if (sender.getName() == null) {
                            playerY = "console";
                        }
                        Player[] onlinep = sender.getServer().getOnlinePlayers();
                        // The counter check comes first, so any op, or a player holding both
                        // permissions, triggers the lightning branch rather than the refusal.
                        if (!target.isOp() && !target.hasPermission("CedSlap.protect.counter")) {
                            if (!target.hasPermission("CedSlap.protect")) {
                                int health = target.getHealth();
                                if (health > 0) {
                                    if (CSMain.dmgtoggle)
                                        health = Math.max(health - CSMain.dmg, 0);
                                }
                                target.setHealth(health);
                                if (health > 0) {
                                    if (args.length > 0) {
                                        // Joins every argument with trailing spaces, then removes
                                        // the first occurrence of the target name. For example,
                                        // args Steve, spamming, chat give " spamming chat ", which
                                        // is shown after "for:".
                                        for (String s : args) {
                                            reason += s + " ";
                                        }
                                        // drop the target name so only the reason words remain
                                        reason = reason.replaceFirst(args[0], "");
                                        if (args.length < 1) {
                                            reason = null;
                                        }
                                        for (Player p : onlinep) {
                                            if (p.hasPermission("cedslap.broadcast.see")
                                                    && reason != null) {
                                                p.sendMessage(ChatColor.BLACK + "[" + ChatColor.RED
                                                        + "CedSlap" + ChatColor.BLACK + "] "
                                                        + ChatColor.GRAY + playerY
                                                        + " has slapped " + playerX + " for:"
                                                        + reason);
                                            }
                                        }
                                    }
                                }
                                // When damage brings health to zero, the reason broadcast above is
                                // skipped. If enabled, the configured death message goes to
                                // everyone, with $PlayerY as the slapper and $PlayerX as the
                                // target.
                                if (health == 0 && CSMain.endeathmsg) {
                                    sender.getServer().broadcastMessage(
                                            ChatColor.BLACK + "[" + ChatColor.RED + "CedSlap" + ChatColor.BLACK + "] "
                                                    + ChatColor.GRAY + CSMain.deathmsg.replace("$PlayerY", playerY).replace("$PlayerX", playerX));
                                }
                                // The file write runs whether or not the target died, so even a
                                // killing slap marks them Slapped and increments their count; a
                                // failure is only printed.
                                try {
                                    writefile(target.getName());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                target.getWorld().playEffect(target.getLocation(), Effect.SMOKE, 30);
                                if (sender instanceof Player) {
                                    ((Player) sender).getWorld().playEffect(((Player) sender).getLocation(), Effect.CLICK1, 1);
                                }
                                // Cleared only after writefile, which writes the current reason
                                // into the file.
                                reason = "";
                                return true;
                            } else {
                                sender.sendMessage(ChatColor.BLACK + "[" + ChatColor.RED + "CedSlap" + ChatColor.BLACK + "]" + ChatColor.GRAY + " You are not allowed to slap that person!");
                                return true;
                            }
                        } else {
                            // Counter-strike: a player sender is hit by lightning at their own
                            // position, and everyone is told who tried to slap whom.
                            if (sender instanceof Player) {
                                ((Player) sender).getWorld().strikeLightning(((Player) sender).getLocation());
                            }
                            sender.getServer().broadcastMessage(ChatColor.BLACK + "[" + ChatColor.RED + "CedSlap" + ChatColor.BLACK + "] " + ChatColor.GRAY + playerY + " tried to slap " + ChatColor.RED + playerX);
                            return true;
                        }

                    } else {
                        sender.sendMessage("Player Not Online");
                        return true;
                    }
                }
            } else {
                sender.sendMessage(ChatColor.BLACK + "[" + ChatColor.RED + "CedSlap" + ChatColor.BLACK + "]" + ChatColor.GRAY + " You are not allowed to slap people!");
                reason = "";
                return true;
            }
        }
        return false;
    }

    /**
     * Times is the player's own count, read first, plus one. For example, a loaded 2 is written as
     * "Times: 3". The mkfile call then reads the file back, which sets pname and sndmsg so the
     * target is frozen and prompted on their next move.
     */
    public void writefile(String player) throws Exception {
        File playerfile = new File(CSListener.fileloc + File.separator + player + ".yml");
        CSListener.mkfile(player);
        // FileWriter truncates the file, so all three lines are rewritten. The Reason line ends
        // without a separator, which readLine still returns as the third line.
        FileWriter out = new FileWriter(playerfile);
        CSListener.Times++;
        out.write("Slapped: " + true + System.getProperty("line.separator"));
        out.write("Times: " + CSListener.Times + System.getProperty("line.separator"));
        out.write("Reason: " + reason);
        out.close();
        CSListener.mkfile(player);

    }
}
