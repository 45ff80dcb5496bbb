/*
 * Creates owned WorldGuard regions and marks chunk borders on the ground surface. createRegion
 * builds a cuboid region in the player's world, makes the player its owner and saves the world's
 * region manager. Both markChunk overloads walk the four 16-block edges of a chunk, one block at a
 * time. For each column they ask searchY for the surface height and place the chosen material
 * there.
 */
package de.k.manu4021.yourgs.util;

import com.sk89q.worldedit.BlockVector;
import com.sk89q.worldguard.domains.DefaultDomain;
import com.sk89q.worldguard.protection.managers.RegionManager;
import com.sk89q.worldguard.protection.regions.ProtectedCuboidRegion;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import de.k.manu4021.yourgs.YourGS;

import org.bukkit.Chunk;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Player;

public class WorldHelper {

	/**
	 * Creates a new region.
	 * 
	 * @param player
	 *            The player on which's world the region shall be created.
	 *            The player is set as the owner.
	 * @param pos1
	 *            First outline {@link BlockVector} of the new region.
	 * @param pos2
	 *            Second outline {@link BlockVector} of the new region.
	 * @param name
	 *            The new name of the new region. Must be unique (in this world).
	 * @return The {@link ProtectedRegion} created.
	 */
	public ProtectedRegion createRegion(Player player, BlockVector pos1, BlockVector pos2, String name) {

		// The region manager belongs to the player's current world, so the region is created and
		// saved in whatever world the player is standing in.
		RegionManager mgr = YourGS.getWorldGuard().getRegionManager(player.getWorld());
		// The two corner vectors are passed through as given, so the region spans the cuboid
		// between them.
		ProtectedCuboidRegion region = new ProtectedCuboidRegion(name, pos1, pos2);

		// The owner domain holds only this player, added by name rather than by UUID.
		DefaultDomain dd = new DefaultDomain();
		dd.addPlayer(player.getName());

		// Owners are set before addRegion, so the region already has its owner when it enters the
		// manager.
		region.setOwners(dd);
		mgr.addRegion(region);
		try {
			// The manager is saved right after each single addition, so a new region is written
			// out at once.
			mgr.save();
		} catch (Exception e) {
			// A failed save is only logged with its stack trace. The region stays added in memory
			// and is still returned, so callers cannot tell that the save failed.
			YourGS.log("§cAn exception occured while trying to save the RegionManager!", "§c"
					+ CrashHandler.getStackTraceToString(e));
		}

		// The same instance that was added to the manager is returned, so later changes to it
		// affect the managed region.
		return region;

	}

	/**
	 * Marks the outline of a Chunk on the surface.
	 * 
	 * @param chunk
	 *            The chunk whose outline shall be marked.
	 * @param markItem
	 *            The material id used for the blocks. (1 = stone, 2 = grass, ...)
	 */
	public void markChunk(Chunk chunk, String markItem) {

		// Chunk coordinates times 16 give the block coordinates of the chunk's minimum corner. For
		// example, chunk (2, -1) starts at block x=32, z=-16.
		int x = chunk.getX() * 16;
		// For the four edges that follow, x and z are moved by hand. Each edge is 16 placements
		// long and the cursor is reset by 15 between edges.
		int z = chunk.getZ() * 16;

		// Line 1
		chunk.getWorld().getBlockAt(x, searchY(chunk.getWorld(), x, z), z).setType(Material.getMaterial(Integer.valueOf(markItem)));
		// Edge 1 runs along the chunk's low-z side, from x0 to x0+15 at z0. markItem is parsed to
		// a numeric material id for every block, so a non-numeric string throws
		// NumberFormatException on the first placement.
		x++;
		chunk.getWorld().getBlockAt(x, searchY(chunk.getWorld(), x, z), z).setType(Material.getMaterial(Integer.valueOf(markItem)));
		x++;
		chunk.getWorld().getBlockAt(x, searchY(chunk.getWorld(), x, z), z).setType(Material.getMaterial(Integer.valueOf(markItem)));
		x++;
		chunk.getWorld().getBlockAt(x, searchY(chunk.getWorld(), x, z), z).setType(Material.getMaterial(Integer.valueOf(markItem)));
		x++;
		chunk.getWorld().getBlockAt(x, searchY(chunk.getWorld(), x, z), z).setType(Material.getMaterial(Integer.valueOf(markItem)));
		x++;
		chunk.getWorld().getBlockAt(x, searchY(chunk.getWorld(), x, z), z).setType(Material.getMaterial(Integer.valueOf(markItem)));
		x++;
		chunk.getWorld().getBlockAt(x, searchY(chunk.getWorld(), x, z), z).setType(Material.getMaterial(Integer.valueOf(markItem)));
		x++;
		chunk.getWorld().getBlockAt(x, searchY(chunk.getWorld(), x, z), z).setType(Material.getMaterial(Integer.valueOf(markItem)));
		x++;
		chunk.getWorld().getBlockAt(x, searchY(chunk.getWorld(), x, z), z).setType(Material.getMaterial(Integer.valueOf(markItem)));
		x++;
		chunk.getWorld().getBlockAt(x, searchY(chunk.getWorld(), x, z), z).setType(Material.getMaterial(Integer.valueOf(markItem)));
		x++;
		chunk.getWorld().getBlockAt(x, searchY(chunk.getWorld(), x, z), z).setType(Material.getMaterial(Integer.valueOf(markItem)));
		x++;
		chunk.getWorld().getBlockAt(x, searchY(chunk.getWorld(), x, z), z).setType(Material.getMaterial(Integer.valueOf(markItem)));
		x++;
		chunk.getWorld().getBlockAt(x, searchY(chunk.getWorld(), x, z), z).setType(Material.getMaterial(Integer.valueOf(markItem)));
		x++;
		chunk.getWorld().getBlockAt(x, searchY(chunk.getWorld(), x, z), z).setType(Material.getMaterial(Integer.valueOf(markItem)));
		x++;
		chunk.getWorld().getBlockAt(x, searchY(chunk.getWorld(), x, z), z).setType(Material.getMaterial(Integer.valueOf(markItem)));
		x++;
		chunk.getWorld().getBlockAt(x, searchY(chunk.getWorld(), x, z), z).setType(Material.getMaterial(Integer.valueOf(markItem)));

		/**
		 * Line 2:
		 */
		x = x - 15;
		// After edge 1 ends at x0+15, subtracting 15 returns x to x0, and z moves to the far side,
		// z0+15. Edge 2 then runs from x0 to x0+15 there.
		z = z + 15;
		chunk.getWorld().getBlockAt(x, searchY(chunk.getWorld(), x, z), z).setType(Material.getMaterial(Integer.valueOf(markItem)));
		x++;
		chunk.getWorld().getBlockAt(x, searchY(chunk.getWorld(), x, z), z).setType(Material.getMaterial(Integer.valueOf(markItem)));
		x++;
		chunk.getWorld().getBlockAt(x, searchY(chunk.getWorld(), x, z), z).setType(Material.getMaterial(Integer.valueOf(markItem)));
		x++;
		chunk.getWorld().getBlockAt(x, searchY(chunk.getWorld(), x, z), z).setType(Material.getMaterial(Integer.valueOf(markItem)));
		x++;
		chunk.getWorld().getBlockAt(x, searchY(chunk.getWorld(), x, z), z).setType(Material.getMaterial(Integer.valueOf(markItem)));
		x++;
		chunk.getWorld().getBlockAt(x, searchY(chunk.getWorld(), x, z), z).setType(Material.getMaterial(Integer.valueOf(markItem)));
		x++;
		chunk.getWorld().getBlockAt(x, searchY(chunk.getWorld(), x, z), z).setType(Material.getMaterial(Integer.valueOf(markItem)));
		x++;
		chunk.getWorld().getBlockAt(x, searchY(chunk.getWorld(), x, z), z).setType(Material.getMaterial(Integer.valueOf(markItem)));
		x++;
		chunk.getWorld().getBlockAt(x, searchY(chunk.getWorld(), x, z), z).setType(Material.getMaterial(Integer.valueOf(markItem)));
		x++;
		chunk.getWorld().getBlockAt(x, searchY(chunk.getWorld(), x, z), z).setType(Material.getMaterial(Integer.valueOf(markItem)));
		x++;
		chunk.getWorld().getBlockAt(x, searchY(chunk.getWorld(), x, z), z).setType(Material.getMaterial(Integer.valueOf(markItem)));
		x++;
		chunk.getWorld().getBlockAt(x, searchY(chunk.getWorld(), x, z), z).setType(Material.getMaterial(Integer.valueOf(markItem)));
		x++;
		chunk.getWorld().getBlockAt(x, searchY(chunk.getWorld(), x, z), z).setType(Material.getMaterial(Integer.valueOf(markItem)));
		x++;
		chunk.getWorld().getBlockAt(x, searchY(chunk.getWorld(), x, z), z).setType(Material.getMaterial(Integer.valueOf(markItem)));
		x++;
		chunk.getWorld().getBlockAt(x, searchY(chunk.getWorld(), x, z), z).setType(Material.getMaterial(Integer.valueOf(markItem)));
		x++;
		chunk.getWorld().getBlockAt(x, searchY(chunk.getWorld(), x, z), z).setType(Material.getMaterial(Integer.valueOf(markItem)));

		/**
		 * Line 3:
		 */
		x = x - 15;
		// x comes back to x0 and z back to z0. Edge 3 then steps z from z0 to z0+15 along the
		// low-x side.
		z = z - 15;
		// Each corner is placed by two edges. With a solid mark material, the second searchY call
		// finds the first mark block and returns the height one above it, so corners get two
		// blocks stacked.
		chunk.getWorld().getBlockAt(x, searchY(chunk.getWorld(), x, z), z).setType(Material.getMaterial(Integer.valueOf(markItem)));
		z++;
		chunk.getWorld().getBlockAt(x, searchY(chunk.getWorld(), x, z), z).setType(Material.getMaterial(Integer.valueOf(markItem)));
		z++;
		chunk.getWorld().getBlockAt(x, searchY(chunk.getWorld(), x, z), z).setType(Material.getMaterial(Integer.valueOf(markItem)));
		z++;
		chunk.getWorld().getBlockAt(x, searchY(chunk.getWorld(), x, z), z).setType(Material.getMaterial(Integer.valueOf(markItem)));
		z++;
		chunk.getWorld().getBlockAt(x, searchY(chunk.getWorld(), x, z), z).setType(Material.getMaterial(Integer.valueOf(markItem)));
		z++;
		chunk.getWorld().getBlockAt(x, searchY(chunk.getWorld(), x, z), z).setType(Material.getMaterial(Integer.valueOf(markItem)));
		z++;
		chunk.getWorld().getBlockAt(x, searchY(chunk.getWorld(), x, z), z).setType(Material.getMaterial(Integer.valueOf(markItem)));
		z++;
		chunk.getWorld().getBlockAt(x, searchY(chunk.getWorld(), x, z), z).setType(Material.getMaterial(Integer.valueOf(markItem)));
		z++;
		chunk.getWorld().getBlockAt(x, searchY(chunk.getWorld(), x, z), z).setType(Material.getMaterial(Integer.valueOf(markItem)));
		z++;
		chunk.getWorld().getBlockAt(x, searchY(chunk.getWorld(), x, z), z).setType(Material.getMaterial(Integer.valueOf(markItem)));
		z++;
		chunk.getWorld().getBlockAt(x, searchY(chunk.getWorld(), x, z), z).setType(Material.getMaterial(Integer.valueOf(markItem)));
		z++;
		chunk.getWorld().getBlockAt(x, searchY(chunk.getWorld(), x, z), z).setType(Material.getMaterial(Integer.valueOf(markItem)));
		z++;
		chunk.getWorld().getBlockAt(x, searchY(chunk.getWorld(), x, z), z).setType(Material.getMaterial(Integer.valueOf(markItem)));
		z++;
		chunk.getWorld().getBlockAt(x, searchY(chunk.getWorld(), x, z), z).setType(Material.getMaterial(Integer.valueOf(markItem)));
		z++;
		chunk.getWorld().getBlockAt(x, searchY(chunk.getWorld(), x, z), z).setType(Material.getMaterial(Integer.valueOf(markItem)));
		z++;
		chunk.getWorld().getBlockAt(x, searchY(chunk.getWorld(), x, z), z).setType(Material.getMaterial(Integer.valueOf(markItem)));

		/**
		 * Line 4:
		 */
		z = z - 15;
		// z returns to z0 and x moves to x0+15. Edge 4 then steps z along the high-x side, which
		// closes the outline.
		x = x + 15;
		chunk.getWorld().getBlockAt(x, searchY(chunk.getWorld(), x, z), z).setType(Material.getMaterial(Integer.valueOf(markItem)));
		z++;
		chunk.getWorld().getBlockAt(x, searchY(chunk.getWorld(), x, z), z).setType(Material.getMaterial(Integer.valueOf(markItem)));
		z++;
		chunk.getWorld().getBlockAt(x, searchY(chunk.getWorld(), x, z), z).setType(Material.getMaterial(Integer.valueOf(markItem)));
		z++;
		chunk.getWorld().getBlockAt(x, searchY(chunk.getWorld(), x, z), z).setType(Material.getMaterial(Integer.valueOf(markItem)));
		z++;
		chunk.getWorld().getBlockAt(x, searchY(chunk.getWorld(), x, z), z).setType(Material.getMaterial(Integer.valueOf(markItem)));
		z++;
		chunk.getWorld().getBlockAt(x, searchY(chunk.getWorld(), x, z), z).setType(Material.getMaterial(Integer.valueOf(markItem)));
		z++;
		chunk.getWorld().getBlockAt(x, searchY(chunk.getWorld(), x, z), z).setType(Material.getMaterial(Integer.valueOf(markItem)));
		z++;
		chunk.getWorld().getBlockAt(x, searchY(chunk.getWorld(), x, z), z).setType(Material.getMaterial(Integer.valueOf(markItem)));
		z++;
		chunk.getWorld().getBlockAt(x, searchY(chunk.getWorld(), x, z), z).setType(Material.getMaterial(Integer.valueOf(markItem)));
		z++;
		chunk.getWorld().getBlockAt(x, searchY(chunk.getWorld(), x, z), z).setType(Material.getMaterial(Integer.valueOf(markItem)));
		z++;
		chunk.getWorld().getBlockAt(x, searchY(chunk.getWorld(), x, z), z).setType(Material.getMaterial(Integer.valueOf(markItem)));
		z++;
		chunk.getWorld().getBlockAt(x, searchY(chunk.getWorld(), x, z), z).setType(Material.getMaterial(Integer.valueOf(markItem)));
		z++;
		chunk.getWorld().getBlockAt(x, searchY(chunk.getWorld(), x, z), z).setType(Material.getMaterial(Integer.valueOf(markItem)));
		z++;
		chunk.getWorld().getBlockAt(x, searchY(chunk.getWorld(), x, z), z).setType(Material.getMaterial(Integer.valueOf(markItem)));
		z++;
		chunk.getWorld().getBlockAt(x, searchY(chunk.getWorld(), x, z), z).setType(Material.getMaterial(Integer.valueOf(markItem)));
		z++;
		// This last placement at (x0+15, z0+15) is the corner already set by edge 2.
		chunk.getWorld().getBlockAt(x, searchY(chunk.getWorld(), x, z), z).setType(Material.getMaterial(Integer.valueOf(markItem)));

	}

	/**
	 * Marks the outline of a Chunk on the surface.
	 *
	 * @param world
	 *            The world in which the Chunk is located.
	 * @param cx
	 *            X Coord of the Chunk
	 * @param cz
	 *            Z Coord of the Chunk
	 * @param markItem
	 *            The material id used for the blocks. (1 = stone, 2 = grass, ...)
	 */
	public void markChunk(World world, int cx, int cz, String markItem) {

		// cx and cz are chunk coordinates, not block coordinates. The chunk is looked up and
		// handed to the Chunk overload, which does all the work.
		this.markChunk(world.getChunkAt(cx, cz), markItem);

	}

	/**
	 * Searches for the next free Location at a given X and Z.
	 *
	 * @param world
	 *            The {@link World} to search in.
	 * @param x
	 *            The x of the Location to use.
	 * @param z
	 *            The z of the Location to use.
	 * @return The next y that is free at given x, z.
	 */
	public int searchY(World world, int x, int z) {

		// The scan starts at y = 255 and moves down until it reaches the first block that counts
		// as ground.
		int y = 0xFF;

		// The loop stops at y = 0 without testing it. If every block down to y = 1 is skipped, the
		// method returns 1.
		while (y > 0) {
			// Air, end portal frames and bedrock are all passed through. As a result, a bedrock
			// layer above open space does not count as the surface.
			if (world.getBlockAt(x, y, z).getType() == Material.AIR
					|| world.getBlockAt(x, y, z).getType() == Material.ENDER_PORTAL_FRAME
					|| world.getBlockAt(x, y, z).getType() == Material.BEDROCK) {
				// Example: grass at y=64 with air above. The loop steps down to 64 and breaks in
				// the else branch, so the method returns 65.
				y = y - 1;
			} else if (world.getBlockAt(x, y, z).getType() == Material.TORCH
					|| world.getBlockAt(x, y, z).getType() == Material.REDSTONE_TORCH_ON
					|| world.getBlockAt(x, y, z).getType() == Material.DEAD_BUSH
					|| world.getBlockAt(x, y, z).getType() == Material.SNOW) {
				// Small blocks on the surface get replaced by the mark
				y = y - 1;
				// For a small block, the decrement before break makes the return value y - 1 + 1,
				// which is that block's own height. Snow lying at 65 on grass at 64 therefore
				// gives 65, and the mark replaces the snow.
				break;
			} else {
				// Any other material counts as solid ground, and the mark goes in the block
				// directly above it.
				break;
			}
		}

		// Adding 1 turns the index of the ground block into the height of the free block above it.
		// For the small-block case it turns the pre-decremented value back into that block's own
		// height.
		return y + 1;
	}

}
