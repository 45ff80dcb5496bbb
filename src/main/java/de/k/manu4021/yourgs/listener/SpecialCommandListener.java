/*
 * Runs on each command text before the server handles it. For /sethome it looks up the chunk's
 * region through a GSManager for the player's world and cancels with the homeDeny message. A
 * holder of the "*" permission key also passes, and nothing is checked while the homeFlag setting
 * reads "disabled".
 */
package de.k.manu4021.yourgs.listener;

import de.k.manu4021.yourgs.YourGS;
import de.k.manu4021.yourgs.util.FlagHelper;
import de.k.manu4021.yourgs.util.GSManager;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

/**
 * Refuses /sethome in bought regions whose home flag is not enabled, for everyone but owners and members.
 */
public class SpecialCommandListener implements Listener {

	@EventHandler
	public void onCommand(PlayerCommandPreprocessEvent e) {
		// Only the first word counts, compared without case, so "/SETHOME base" matches too.
		if (!FlagHelper.isFlagUsed("homeFlag") || !e.getMessage().split(" ")[0].equalsIgnoreCase("/sethome"))
			return;
		Player p = e.getPlayer();
		GSManager mgr = new GSManager(YourGS.getWorldGuard().getRegionManager(p.getWorld()));
		if (mgr.isBoughtRegion(p.getLocation()) && !FlagHelper.isFlagEnabled("homeFlag", p.getLocation())
				&& !mgr.isOwner(p.getLocation(), p) && !mgr.isMember(p.getLocation(), p)
				&& !YourGS.getUserConfig().hasPermission(p, "*")) {
			e.setCancelled(true);
			p.sendMessage(YourGS.getUserConfig().getMessage("homeDeny"));
		}
	}
}
