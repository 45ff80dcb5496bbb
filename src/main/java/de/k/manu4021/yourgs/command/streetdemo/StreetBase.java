package de.k.manu4021.yourgs.command.streetdemo;

import com.sk89q.worldedit.BlockVector;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import de.k.manu4021.yourgs.YourGS;

import org.bukkit.Material;
import org.bukkit.entity.Player;

class StreetBase {
	
		protected StreetBase() {}
	
		/**
		 * Find out the y-coordinate of a block
		 * @Exception If anything fails, you likely place plants on the highest blocks. Search for all blocks listed in this method and add it to this method
		 * @param x x-coordinate
		 * @param z z-coordinate
		 * @param p target
		 * @return y-coordinate converted*/
		protected static int searchY(int x, int z, Player p) { 
			// Example: a top block at y=64 that is not in the list gives 64; if it is in the list
			// it is cleared and 63, the block below it, is returned.
			return searchYInt(x, z, p) - 1; 
		}
		
		/** Internal calculation for searchY; removes a plant-like block on top if present
		 * @Internal*/
		protected static int searchYInt(int x, int z, Player p) { 
			int hoehe = search(x, z, p) - 1; 
			int ende = search(x, z, p); 
			// Both search calls scan the same column, so hoehe is the topmost non-air block and
			// ende the position above it.
			int block = p.getWorld().getBlockAt(x, hoehe, z).getTypeId(); 
			if(block == 78 || block == 31 || block == 32 || block == 37 || block == 38 
					|| block == 39 || block == 40 || block == 115 || block == 83
					|| block == 50
					|| block == 76){ 
				// Sets the top block to id 0, the id the downward scan treats as air.
				p.getWorld().getBlockAt(x, hoehe, z).setTypeId(0); 
				return ende - 1; }
			else return ende; 
		}

		/**
		 * This method searches downwards from the top of the world for the first non-air block at a coordinate
		 * @param x x-coordinate
		 * @param z z-coordinate
		 * @param p player that calls the search
		 * @return unconverted y-coordinate (one above the found block)*/
		protected static int search(int x, int z, Player p) { 
			// Example: with max height 256 and the highest non-air block at 64, the loop stops at
			// y=191 and 65 is returned.
			int hoehe = p.getWorld().getMaxHeight() - 1; 
			int y; 
			for ( y = 0; p.getWorld().getBlockAt(x, hoehe - y, z).getTypeId() == 0; y++) {} 
			hoehe = hoehe - y; 
			return hoehe + 1; 
		}
	
		protected ProtectedRegion createRegion(Player p, String regName){				
			// The corners span the whole chunk from y=0 to max height; for chunk (2,-1), x runs
			// 32..47 and z runs -16..-1.
			BlockVector b1 = new BlockVector((p.getLocation().getChunk().getX() * 16 )+ 15, 0, (p.getLocation().getChunk().getZ() * 16) + 15);
			BlockVector b2 = new BlockVector(p.getLocation().getChunk().getX() * 16, p.getWorld().getMaxHeight(),  p.getLocation().getChunk().getZ() * 16);
			return YourGS.getWorldHelper().createRegion(p, b1, b2, regName);
		}
		
		/**
		 * This method sets the five block layers above startUp to air.
		 * @param chunkX The a chunks x coordinate
		 * @param startUp The startUp y coordinate
		 * @param chunkZ The chunks z coordinate 
		 * @param p The player that stands in the world. Needed to work directly with the world
		 */
		protected static void setBlocksOverAir(int chunkX, int startUp, int chunkZ, Player p) {
			int nx = chunkX * 16;
			int nz = chunkZ * 16;	
			
			// Five layers above startUp, e.g. startUp 64 clears 65..69; blocks that are already
			// air are not touched.
			for(int x = nx; x <= nx + 15; x++)
				for(int y = startUp + 1; y <= startUp + 5; y++)
					for(int z = nz; z <= nz + 15; z++) 
						if(p.getWorld().getBlockAt(x, y, z).getType() != Material.AIR)
							p.getWorld().getBlockAt(x, y, z).setType(Material.AIR);	
			
		}
		
		/** 
		 * This method replaces all blocks under the surface with stone
		 * @param chunkX Coordinate of a chunk
		 * @param startUp y coordinate that is assumed to be the top of the chunk
		 */
		protected static void setBlocksUnderStone(int chunkX, int startUp, int chunkZ, Player p) {
			int nx = chunkX * 16;
			int nz = chunkZ * 16;
			
			// Five layers including startUp itself, e.g. 64 down to 60.
			for(int x = nx; x <= nx + 15; x++)
				for(int y = startUp; y > startUp - 5; y--)
					for(int z = nz; z <= nz + 15; z++) 
						if(p.getWorld().getBlockAt(x, y, z).getType() != Material.STONE)
							p.getWorld().getBlockAt(x, y, z).setType(Material.STONE);
		}
		
}
