package com.github.ZallaDor.CedSlap;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEntityEvent;

public class SMListener implements Listener{
	
	@EventHandler
	public void onPlayerClick(PlayerInteractEntityEvent event)
	{
		Player player = event.getPlayer();
		SlapMode.mode = true;
		if(SlapMode.mode == true)
		{
			// Only the last player who turned slap mode on with SlapMode reacts; until then this is
			// null and matches nobody.
			if (SlapMode.mplayer == player) {
				if (event.getRightClicked() instanceof Player) {
					player.getServer().broadcastMessage("the player is " + event.getRightClicked());
				}
			}
		}
	}
}
