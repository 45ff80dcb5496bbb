/*
 * Keeps strangers from using animals and villagers inside bought regions: a player who is neither
 * owner nor member, standing in a bought region where GSManager's isFlagEnabled reports USE off,
 * is refused shearing, certain right-clicks and hits on passive mobs, and gets a denial message.
 * Each handler builds a fresh GSManager from WorldGuard's region manager for the player's world,
 * and every check uses the player's own location, not the entity's.
 */
package de.k.manu4021.yourgs.listener;

import com.sk89q.worldguard.protection.flags.DefaultFlag;

import de.k.manu4021.yourgs.YourGS;
import de.k.manu4021.yourgs.util.GSManager;

import org.bukkit.Material;
import org.bukkit.entity.Chicken;
import org.bukkit.entity.Cow;
import org.bukkit.entity.Horse;
import org.bukkit.entity.MushroomCow;
import org.bukkit.entity.Ocelot;
import org.bukkit.entity.Pig;
import org.bukkit.entity.Player;
import org.bukkit.entity.Sheep;
import org.bukkit.entity.Villager;
import org.bukkit.entity.Wolf;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerShearEntityEvent;

public class WorldGuardHelper implements Listener {

	@EventHandler
	public void onShear(PlayerShearEntityEvent e) {
		Player p = e.getPlayer();
		// Holders of the configured "*" permission skip every check in this handler.
		if (YourGS.getUserConfig().hasPermission(p, "*"))
			return;
		GSManager mgr = new GSManager(YourGS.getWorldGuard().getRegionManager(p.getWorld()));
		// Owners and members may always shear here; strangers are stopped only inside a bought
		// region.
		if (mgr.isOwner(p.getLocation(), p) || mgr.isMember(p.getLocation(), p)) {
			return;
		} else {
			if (!mgr.isBoughtRegion(p.getLocation()))
				return;
			if (!mgr.isFlagEnabled(p, DefaultFlag.USE)) {
				e.setCancelled(true);
				p.sendMessage("§4You don't have permission for this area.");
				return;
			}
		}
	}

	@EventHandler
	public void onInteractEntity(PlayerInteractEntityEvent e) {
		Player p = e.getPlayer();
		if (YourGS.getUserConfig().hasPermission(p, "*"))
			return;
		GSManager mgr = new GSManager(YourGS.getWorldGuard().getRegionManager(p.getWorld()));
		// The restrictions below apply only to strangers (neither owner nor member) in a bought
		// region whose USE flag is not ALLOW, as in onShear.
		if (!mgr.isOwner(p.getLocation(), p) && !mgr.isMember(p.getLocation(), p)
				&& mgr.isBoughtRegion(p.getLocation()) && !mgr.isFlagEnabled(p, DefaultFlag.USE)) {
			// Right-clicking a sheep with shears passes here, leaving the shear itself to onShear;
			// any other item in hand is refused.
			if (e.getRightClicked() instanceof Sheep && e.getPlayer().getItemInHand().getType() != Material.SHEARS) {
				e.setCancelled(true);
				p.sendMessage("§4You don't have permission for this area.");
			} else if (e.getRightClicked() instanceof Cow && e.getPlayer().getItemInHand().getType() == Material.BUCKET) {
				e.setCancelled(true);
				p.sendMessage("§4You don't have permission for this area.");
			} else if (e.getRightClicked() instanceof MushroomCow
					&& e.getPlayer().getItemInHand().getType() == Material.BOWL) {
				e.setCancelled(true);
				p.sendMessage("§4You don't have permission for this area.");
			} else if (e.getRightClicked() instanceof Pig) {
				e.setCancelled(true);
				p.sendMessage("§4You don't have permission for this area.");
			} else if (e.getRightClicked() instanceof Horse) {
				e.setCancelled(true);
				p.sendMessage("§4You don't have permission for this area.");
			} else if (e.getRightClicked() instanceof Villager) {
				e.setCancelled(true);
				p.sendMessage("§4You don't have permission for this area.");
			}
		}
	}

	@EventHandler
	public void onDamageEntity(EntityDamageByEntityEvent e) {
		// Only damage dealt directly by a player is checked.
		if (!(e.getDamager() instanceof Player))
			return;
		Player p = (Player) e.getDamager();
		GSManager mgr = new GSManager(YourGS.getWorldGuard().getRegionManager(p.getWorld()));
		// Same owner, member and flag rule as onShear and onInteractEntity.
		if (!mgr.isOwner(p.getLocation(), p) && !mgr.isMember(p.getLocation(), p)
				&& mgr.isBoughtRegion(p.getLocation()) && !mgr.isFlagEnabled(p, DefaultFlag.USE)) {
			// Only these passive mobs and villagers are protected; hits on hostile mobs or on
			// other players pass.
			if (e.getEntity() instanceof Pig || e.getEntity() instanceof Sheep || e.getEntity() instanceof Cow
					|| e.getEntity() instanceof Chicken || e.getEntity() instanceof Wolf
					|| e.getEntity() instanceof MushroomCow || e.getEntity() instanceof Ocelot
					|| e.getEntity() instanceof Horse || e.getEntity() instanceof Villager) {
				e.setCancelled(true);
				p.sendMessage("§4You don't have permission for this area.");
			}
		}
	}

}
