package com.github.ZallaDor.CedSlap;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class SlapMode implements CommandExecutor{
	
	public static boolean mode;
	/**
	 * Holds one player server-wide; each new player sender who holds cedslap.use.mode replaces it.
	 */
	public static Player mplayer;
	
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args)
	{
		if(cmd.getName().equalsIgnoreCase("SlapMode"))
		{
			if(sender.hasPermission("cedslap.use.mode"))
			{
				// Only players can be tracked; the console is not a Player
				if (sender instanceof Player) {
					mplayer = (Player) sender;
				}
				mode = true;
				sender.sendMessage("SlapMode enabled, be careful!");
			}else
			{
				sender.sendMessage("You do not have permission for that command!");
			}
			// Returning true stops Bukkit from showing the usage message, also when permission is
			// denied.
			return true;
		}
		return false;
	}

}
