/*
 * Handles /gs editregion: copies the ids from the player's SelectedRegionHelper and hands them to
 * RegionEditor with an EditorAction chosen by the second argument. add and remove also need a
 * third argument, the player name. buy first drops ids that already have a WorldGuard region, so
 * only free chunks reach the editor.
 */
package de.k.manu4021.yourgs.selectedRegions;

import com.sk89q.worldguard.protection.managers.RegionManager;

import de.k.manu4021.yourgs.YourGS;
import de.k.manu4021.yourgs.command.Command;
import de.k.manu4021.yourgs.selectedRegions.edit.EditorAction;
import de.k.manu4021.yourgs.selectedRegions.edit.RegionEditor;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

public class CommandEditRegion {

	@Command(aliases = {"editreg", "er"}, name = "editregion", permission = "editRegion", description = "Buys, sells or shares all selected regions")
	public void performEditRegion(String[] args, Player p) throws Exception {
		if (!YourGS.getUserConfig().isExcludedWorld(p.getWorld())) {
			SelectedRegionHelper helper = YourGS.getRegionHelperFor(p);
			if (helper == null || helper.getSelectedRegions().isEmpty()) {
				p.sendMessage("§e[§aYour§4GS§e] §cSelect regions first with /gs select!");
				return;
			}
			// Copies: RegionEditor clears the selection before it walks its list.
			List<String> ids = new ArrayList<>(helper.getSelectedRegions());
			// Taken before buy filters the list, so the editor gets the whole selection's size:
			// with 6 selected and 2 taken, size stays 6 while ids holds 4.
			int size = ids.size();
			// A missing action reads as empty text and falls through to the usage message.
			String action = args.length >= 2 ? args[1] : "";
			if (action.equalsIgnoreCase("buy")) {
				RegionManager rm = YourGS.getWorldGuard().getRegionManager(p.getWorld());
				ids.removeIf(id -> rm.getRegion(id) != null);
				new RegionEditor(EditorAction.BUY, size, p, ids).performAction();
			} else if (action.equalsIgnoreCase("sell")) {
				new RegionEditor(EditorAction.SELL, size, p, ids).performAction();
			} else if (args.length >= 3 && action.equalsIgnoreCase("add")) {
				new RegionEditor(EditorAction.ADD, size, p, ids).performSpecialAction(args[2]);
			} else if (args.length >= 3 && action.equalsIgnoreCase("remove")) {
				new RegionEditor(EditorAction.REMOVE, size, p, ids).performSpecialAction(args[2]);
			} else p.sendMessage("§cUsage: /gs editregion [buy/sell/add/remove] (Name)");
		} else p.sendMessage(YourGS.getUserConfig().getMessage("notInThisWorld"));
	}
}
