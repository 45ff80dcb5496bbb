/*
 * Builds a demo street on the chunk the player stands in and creates a region for it, using the
 * height search, block setting and region creation of StreetBase. In an excluded world it only
 * sends the notInThisWorld message.
 */
package de.k.manu4021.yourgs.command.streetdemo;

import de.k.manu4021.yourgs.YourGS;
import de.k.manu4021.yourgs.command.Command;
import de.k.manu4021.yourgs.util.GSManager;

import org.bukkit.Chunk;
import org.bukkit.entity.Player;

public class CommandStreet extends StreetBase {

	@Command(aliases = {"streetdemo", "mkstreet"}, name = "street", permission = "*", description = "Builds a demo street on the chunk you are on")
	public void performStreet(String[] args, Player p) {
		if (!YourGS.getUserConfig().isExcludedWorld(p.getWorld())) {
			Chunk c = p.getLocation().getChunk();
			// Chunk coordinates times 16 give the chunk's smallest block x and z: chunk -2 starts
			// at -32.
			int y = searchY(c.getX() * 16, c.getZ() * 16, p);
			setBlocksUnderStone(c.getX(), y, c.getZ(), p);
			setBlocksOverAir(c.getX(), y, c.getZ(), p);
			createRegion(p, GSManager.regionId(p.getLocation()));
			p.sendMessage("§e[§aYour§4GS§e] §fStreet built!");
		} else p.sendMessage(YourGS.getUserConfig().getMessage("notInThisWorld"));
	}
}
