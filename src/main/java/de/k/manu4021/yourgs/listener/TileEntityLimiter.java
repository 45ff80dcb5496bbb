/*
 * Caps, per chunk, how many furnaces and enchantment tables, hoppers, droppers and dispensers, and
 * chests, trapped chests and ender chests can stand, and how many paintings and item frames hang
 * there, while the blockLimit setting reads true. Block placement is checked by scanning the whole
 * chunk for the matching types, while hanging items are caught on the right-click that places them
 * and counted among the world's entities. Each group's limit comes from its own setting and is
 * parsed as an integer on every event.
 */
package de.k.manu4021.yourgs.listener;

import de.k.manu4021.yourgs.YourGS;

import org.bukkit.Chunk;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerInteractEvent;

public class TileEntityLimiter implements Listener {
	
	@EventHandler
	public void onBlockPlace(BlockPlaceEvent e) {
		// The setting is compared as text, so any value other than true, in any letter case, turns
		// off all three block limits.
		if (!YourGS.getUserConfig().getSetting("blockLimit").equalsIgnoreCase("true"))
			return;
		int mats;
		Player p = e.getPlayer();
		// Types in one group share one limit: three furnaces and two enchantment tables count as
		// five against maxAmountOther.
		if (e.getBlock().getType() == Material.FURNACE || e.getBlock().getType() == Material.ENCHANTMENT_TABLE) {
			mats = getCountOf(p.getWorld(), e.getBlock().getLocation().getChunk(), Material.FURNACE)
					+ getCountOf(p.getWorld(), e.getBlock().getLocation().getChunk(), Material.ENCHANTMENT_TABLE);
			// With maxAmountOther at 128, the 128th is allowed and the 129th refused.
			// The setting must parse as a whole number; "128.0" would throw.
			if (mats > Integer.valueOf(YourGS.getUserConfig().getSetting("maxAmountOther"))) {
				e.setCancelled(true);
				p.sendMessage("§cMaximum of Furnances/Enchantment Tables is reached for this region!");
			}
		} else if (e.getBlock().getType() == Material.HOPPER || e.getBlock().getType() == Material.DROPPER
				|| e.getBlock().getType() == Material.DISPENSER) {
			// Each getCountOf call rescans the chunk, so this group and the chest group each cost
			// three full scans per placement.
			mats = getCountOf(p.getWorld(), e.getBlock().getLocation().getChunk(), Material.HOPPER)
					+ getCountOf(p.getWorld(), e.getBlock().getLocation().getChunk(), Material.DROPPER)
					+ getCountOf(p.getWorld(), e.getBlock().getLocation().getChunk(), Material.DISPENSER);
			if (mats > Integer.valueOf(YourGS.getUserConfig().getSetting("maxAmountTechnic"))) {
				e.setCancelled(true);
				p.sendMessage("§cMaximum of Hoppers/Droppers/Dispensers is reached for this region!");
			}
		} else if (e.getBlock().getType() == Material.CHEST || e.getBlock().getType() == Material.TRAPPED_CHEST
				|| e.getBlock().getType() == Material.ENDER_CHEST) {
			mats = getCountOf(p.getWorld(), e.getBlock().getLocation().getChunk(), Material.CHEST)
					+ getCountOf(p.getWorld(), e.getBlock().getLocation().getChunk(), Material.TRAPPED_CHEST)
					+ getCountOf(p.getWorld(), e.getBlock().getLocation().getChunk(), Material.ENDER_CHEST);
			if (mats > Integer.valueOf(YourGS.getUserConfig().getSetting("maxAmountChests"))) {
				e.setCancelled(true);
				p.sendMessage("§cMaximum of Chests is reached for this region!");
			}
		}

	}

	@EventHandler
	public void onInteract(PlayerInteractEvent e) {
		if (!YourGS.getUserConfig().getSetting("blockLimit").equalsIgnoreCase("true"))
			return;
		if (e.getAction() != Action.RIGHT_CLICK_BLOCK)
			return;
		if (e.getMaterial() != Material.ITEM_FRAME && e.getMaterial() != Material.PAINTING)
			return;
		// The chunk is taken from the clicked block, which can differ from the chunk the frame or
		// painting ends up hanging in.
		int count = getEntityCountOf(e.getPlayer().getWorld(), e.getClickedBlock().getLocation().getChunk());
		// With maxAmountHanging at 32, placing is refused once the chunk already holds 32.
		if (count >= Integer.valueOf(YourGS.getUserConfig().getSetting("maxAmountHanging"))) {
			e.setCancelled(true);
			e.getPlayer().sendMessage("§cMaximum of Paintings/ItemFrames is reached for this region!");
		}
	}

	/**
	 * Walks every entity in the world and counts only paintings and item frames whose location
	 * lies in chunk c; other entity types in the chunk are ignored.
	 */
	private int getEntityCountOf(World world, Chunk c) {
		int toReturn = 0;
		for (Entity en : world.getEntities()) {
			if (en.getLocation().getChunk() != c)
				continue;
			if (en.getType() == EntityType.PAINTING || en.getType() == EntityType.ITEM_FRAME)
				toReturn++;
		}

		return toReturn;
	}

	/**
	 * Chunk coordinates times 16 give the block range, so chunk x 2 covers block x 32 to 47; every
	 * column is read from y 0 up to the world's maximum height, which at 256 means 65,536 block
	 * lookups per call.
	 */
	private int getCountOf(World world, Chunk c, Material type) {
		int toReturn = 0;
		for (int x = c.getX() * 16; x < c.getX() * 16 + 16; x++)
			for (int z = c.getZ() * 16; z < c.getZ() * 16 + 16; z++)
				for (int y = 0; y < world.getMaxHeight(); y++)
					if (world.getBlockAt(x, y, z).getType() == type)
						toReturn++;

		return toReturn;
	}

}
