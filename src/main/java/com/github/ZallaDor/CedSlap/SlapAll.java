/*
 * Handles /slap-all by applying the same floored damage used for a single slap to each online
 * player except the sender, ops and holders of either protect permission. For each player hit,
 * smoke appears at the victim and a click plays at a player sender. No files are written and
 * nobody is frozen.
 */
package com.github.ZallaDor.CedSlap;

import org.bukkit.ChatColor;
import org.bukkit.Effect;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class SlapAll implements CommandExecutor {

    public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
        if (cmd.getName().equalsIgnoreCase("slap-all")) {
            if (sender.hasPermission("CedSlap.use.all")) {
                Player[] onlinePlayers = sender.getServer().getOnlinePlayers();
                for (Player onlinePlayer : onlinePlayers) {
                    if (onlinePlayer.getName().equalsIgnoreCase(sender.getName())) {
                        continue;
                    } else if (onlinePlayer.isOp() || onlinePlayer.hasPermission("CedSlap.protect") || onlinePlayer.hasPermission("CedSlap.protect.counter")) {
                        continue;
                    } else {
                        int health = onlinePlayer.getHealth();
                        if (health > 0) {
                            if (CSMain.dmgtoggle)
                                health = Math.max(health - CSMain.dmg, 0);
                        }
                        onlinePlayer.getWorld().playEffect(onlinePlayer.getLocation(), Effect.SMOKE, 30);
                        if (sender instanceof Player) {
                            ((Player) sender).getWorld().playEffect(((Player) sender).getLocation(), Effect.CLICK1, 1);
                        }
                        // Health is set only after the effects.
                        onlinePlayer.setHealth(health);
                    }
                }
                // The broadcast is sent even when every player was skipped. Without the
                // permission, returning false makes Bukkit show the command's usage.
                sender.getServer().broadcastMessage(ChatColor.BLACK + "[" + ChatColor.RED + "CedSlap" + ChatColor.BLACK + "]" + ChatColor.GRAY + sender.getName() + " has slapped everyone!");
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }
}
