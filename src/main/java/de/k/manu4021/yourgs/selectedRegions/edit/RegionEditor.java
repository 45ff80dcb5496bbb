/*
 * RegionEditor applies a buy, sell, add-member or remove-member action to a list of chunk region
 * ids a player selected, working through the WorldGuard region manager of the player's world.
 * performAction handles BUY and SELL. Four or fewer regions are handled at once; larger lists run
 * as a repeating synchronous Bukkit task that processes one region (buy) or a batch of up to four
 * (sell) per run. performSpecialAction handles ADD and REMOVE, taking the member name from
 * args[0]. Each id is parsed back into chunk x and z by stripping "gs_" and the "_<world>" suffix
 * and splitting on underscores.
 */
package de.k.manu4021.yourgs.selectedRegions.edit;

import com.sk89q.worldedit.BlockVector;
import com.sk89q.worldguard.domains.DefaultDomain;
import com.sk89q.worldguard.protection.flags.DefaultFlag;
import com.sk89q.worldguard.protection.flags.StateFlag;
import com.sk89q.worldguard.protection.managers.RegionManager;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import de.k.manu4021.yourgs.YourGS;
import de.k.manu4021.yourgs.util.EconomyHelper;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.entity.Player;

/**
 * 
 * RegionEditor performs an editor action on the regions a player has selected.
 * 
 * 
 */
public class RegionEditor {

	/**
	 * Chooses the branch in performAction or performSpecialAction; any other action makes both
	 * methods do nothing.
	 */
	private final EditorAction executableAction;
	/**
	 * Requested area size; performAction does nothing when it is 0, and the buy path compares it
	 * with the list length to report already-bought regions.
	 */
	private int size;
	private final Player localPlayer;
	/**
	 * The scheduled tasks read this list on later ticks, after performAction has returned.
	 */
	private final List<String> regions;

	/**
	 * Task ids returned by scheduleSyncRepeatingTask, stored so each task's own run() can cancel
	 * itself.
	 */
	private int buySched, sellSched;

	public RegionEditor(EditorAction action, int size, Player localPlayer, List<String> selectedRegions) {
		this.executableAction = action;
		this.size             = size;
		this.localPlayer      = localPlayer;
		this.regions          = selectedRegions;
	}

	public boolean isEmpty() {
		return regions.isEmpty();
	}

	public void performAction() throws Exception {

		// Dont perform {@link if(size == 0)}
		if(size != 0) {

			if(executableAction == EditorAction.BUY) {

				localPlayer.sendMessage(
						"§e[§aYour§4GS§e] §fPerforming action buy for area of " + size);

				// The difference is reported as the bought count, e.g. size 9 with 7 ids reports
				// 2.
				if(size != regions.size())
					localPlayer.sendMessage("§e[§aYour§4GS§e] §cSome Regions are bought in this place. Continuing.. " + 
							"(Region Count bought: §f" + (size - regions.size()) + "§c)");

				if(regions.size() > 4) {
					// Estimate only: 2 * (n / 8 + 1), so 20 regions show 6 secs, while the task
					// actually runs every 10 ticks.
					localPlayer.sendMessage("§e[§aYour§4GS§e] §fPerforming" +
							"time: " + (2 * ((regions.size() / 8) + 1)) + " secs!");

					EconomyHelper acc = new EconomyHelper(localPlayer.getName());

					// The price counts only ids without an existing region, e.g. 6 free ids at
					// moneyPerChunk 10 cost 60.0. It is recomputed for the check, the charge and
					// the message, and charged in full before any region is created.
					if(acc.hasEnough(availableRegionsToBuy() * Double.valueOf(
							YourGS.getUserConfig().getSetting("moneyPerChunk")))) {

						acc.subtract(availableRegionsToBuy() * Double.valueOf(
								YourGS.getUserConfig().getSetting("moneyPerChunk")));

						localPlayer.sendMessage("§e[§aYour§4GS§e] §fCosts: " + 
								(availableRegionsToBuy() * Double.valueOf(YourGS.getUserConfig().getSetting("moneyPerChunk"))));

						/* TODO Better Scheduler here */
						buySched = Bukkit.getScheduler().scheduleSyncRepeatingTask(
								Bukkit.getPluginManager().getPlugin("YourGS"), 
								new Runnable() {
							// Starts at n + 1, so on run n + 1 the iterator is exhausted, and the
							// catch block cancels the task, reports, unselects and saves.
							int time  = regions.size() + 1;
							RegionManager rm = YourGS.getWorldGuard().getRegionManager(localPlayer.getWorld());
							Iterator<String> ite = regions.iterator();
							public void run() {
								if(time != 0) {
									String rid = null;
									try {
										rid = ite.next();
									} catch(NoSuchElementException ex) {
										Bukkit.getScheduler().cancelTask(buySched);
										localPlayer.sendMessage("§e[§aYour§4GS§e] §fRegions Bought!");
										YourGS.getRegionHelperFor(localPlayer).unselectAll();
										// The flags of the last region are set after its creation saved.
										try { rm.save(); } catch(Exception ex2) { ex2.printStackTrace(); }
									}

									// After exhaustion rid stays null and the run ends here, so
									// time is not decremented.
									if(rid == null) return;

									// Ids that already have a region are skipped: nothing is
									// created, marked or logged for them.
									if(rm.getRegion(rid) == null) {
										// For example "gs_3_-7_world" in world "world" becomes
										// "3_-7" and splits into 3 and -7.
										String[] chunkLocs = rid.replace("gs_", "").replace(
												"_" + localPlayer.getWorld().getName(), "").split("_");

										ProtectedRegion region = createRegion(localPlayer,
												localPlayer.getWorld().getChunkAt(Integer.valueOf(chunkLocs[0]), Integer.valueOf(chunkLocs[1])),
												rid);

										// Every newly bought region gets USE, TNT and
										// POTION_SPLASH denied.
										region.setFlag(DefaultFlag.USE, StateFlag.State.DENY);
										region.setFlag(DefaultFlag.TNT, StateFlag.State.DENY);
										region.setFlag(DefaultFlag.POTION_SPLASH, StateFlag.State.DENY);

										YourGS.getWorldHelper().markChunk(localPlayer.getWorld(), 
												Integer.valueOf(chunkLocs[0]), 
												Integer.valueOf(chunkLocs[1]), 
												YourGS.getUserConfig().getSetting("markItem"));

										// Single quotes in the id and player name are doubled so
										// they stay inside the SQL string literals; the logged
										// amount is the per-chunk price.
										if(YourGS.isLoggingEnabled())
											YourGS.getDatabaseManager().executeUpdate("INSERT INTO "
													+ "BUY_LOGS VALUES ( $$LASTIDPLUSONE$$, '" + rid.replace("'", "''") + "',"
													+ "'" + localPlayer.getName().replace("'", "''") + "', " + 
													Double.valueOf(YourGS.getUserConfig().getSetting("moneyPerChunk")) +
													", 'Server');");
									}

									time--;
								} else {
									Bukkit.getScheduler().cancelTask(buySched);
									localPlayer.sendMessage("§e[§aYour§4GS§e] §fRegions Bought!");
									YourGS.getRegionHelperFor(localPlayer).unselectAll();
								}
							}
						}, 0, 10);
					} else {
						localPlayer.sendMessage(YourGS.getUserConfig().getMessage("notEnoughMoney"));
					}

				} else {

					/* Four or fewer regions: buy them all at once. */

					EconomyHelper acc = new EconomyHelper(localPlayer.getName());

					// Small purchase: the same price rule as above, but all regions are created in
					// this call.
					RegionManager rm = YourGS.getWorldGuard().getRegionManager(localPlayer.getWorld());
					int buyable = availableRegionsToBuy();

					if(acc.hasEnough(buyable * Double.valueOf(
							YourGS.getUserConfig().getSetting("moneyPerChunk")))) {

						acc.subtract(buyable * Double.valueOf(
								YourGS.getUserConfig().getSetting("moneyPerChunk")));

						// The selection is cleared before the loop, even when every id already has
						// a region.
						YourGS.getRegionHelperFor(localPlayer).unselectAll();

						for(String regionId : regions) {
							if(rm.getRegion(regionId) != null) continue;

							String[] splitNumbs = regionId.replace("gs_", "").replace(
									"_" + localPlayer.getWorld().getName(), "").split("_");

							ProtectedRegion region = createRegion(localPlayer,
									localPlayer.getWorld().getChunkAt(Integer.valueOf(
											splitNumbs[0]), 
											Integer.valueOf(splitNumbs[1])),
											regionId);

							region.setFlag(DefaultFlag.USE, StateFlag.State.DENY);
							region.setFlag(DefaultFlag.TNT, StateFlag.State.DENY);
							region.setFlag(DefaultFlag.POTION_SPLASH, StateFlag.State.DENY);

							YourGS.getWorldHelper().markChunk(localPlayer.getWorld(),
									Integer.valueOf(splitNumbs[0]), Integer.valueOf(splitNumbs[1]),
									YourGS.getUserConfig().getSetting("markItem"));
						}
						// The flags are set after createRegion saved, so they are saved here.
						rm.save();

						localPlayer.sendMessage("§e[§aYour§4GS§e] §fRegions bought!");

					} else {
						localPlayer.sendMessage(YourGS.getUserConfig().getMessage("notEnoughMoney"));
					}
				}

			} else if(executableAction == EditorAction.SELL) {

				// Small sale: each region whose owners string equals the player's name, ignoring
				// case, is removed and refunded. A region whose owners string is anything else,
				// such as one with several owners, is left untouched.
				if(regions.size() <= 4) {

					YourGS.getRegionHelperFor(localPlayer).unselectAll();

					RegionManager rm = YourGS.getWorldGuard().getRegionManager(localPlayer.getWorld());

					for(String regionId : regions) {
						String[] splitNumbs = regionId.replace("gs_", "").replace(
								"_" + localPlayer.getWorld().getName(), "").split("_");

						if(rm.getRegion(regionId) != null && rm.getRegion(regionId).getOwners().toPlayersString().equalsIgnoreCase(localPlayer.getName())) {
							rm.removeRegion(regionId);
							// Each removed region pays sellAmount back, as in the scheduled path below.
							new EconomyHelper(localPlayer.getName()).add(Double.valueOf(YourGS.getUserConfig().getSetting("sellAmount")));

							YourGS.getWorldHelper().markChunk(localPlayer.getWorld(),
									Integer.valueOf(splitNumbs[0]), Integer.valueOf(splitNumbs[1]),
									YourGS.getUserConfig().getSetting("markItemSell"));
						}
					}

					localPlayer.sendMessage("§e[§aYour§4GS§e] §fRegions sold!");
					rm.save();

				} else {

					// Estimate 2 * (n / 4 + 1), e.g. 10 regions show 6 secs; the task runs every
					// 40 ticks.
					localPlayer.sendMessage("§e[§aYour§4GS§e] §fPerforming" +
							"time: " + (2 * ((regions.size() / 4) + 1)) + " secs!");

					sellSched = Bukkit.getScheduler().scheduleSyncRepeatingTask(
							Bukkit.getPluginManager().getPlugin("YourGS"), 
							new Runnable() {
						// One run per batch of four plus one: 10 ids give 3 runs with batches
						// [0,4), [4,8) and [8,10), then a fourth run that cancels.
						int time  = (regions.size() / 4) + 1;
						int pointAt = 0;
						RegionManager rm = YourGS.getWorldGuard().getRegionManager(localPlayer.getWorld());
						// One EconomyHelper is reused for every refund of this sale.
						EconomyHelper acc = new EconomyHelper(localPlayer.getName());
						public void run() {
							if(time != 0) {
								
								// Take the next batch of up to four regions
								List<String> subList;
								try {
									// subList throws when the end index passes the list size, so
									// the end shrinks from +4 toward +1 until the remaining tail
									// fits; with 10 ids and pointAt 2, (8,12) and (8,11) fail and
									// (8,10) succeeds. When the length is a multiple of four, the
									// last batch run finds no ids, all four tries fail, and
									// subList is null.
									subList = regions.subList(pointAt * 4, (pointAt * 4) + 4);
								} catch(Exception ex) {
									try {
										subList = regions.subList(pointAt * 4, (pointAt * 4) + 3);
									} catch(Exception ex2) {
										try {
											subList = regions.subList(pointAt * 4, (pointAt * 4) + 2);
										} catch(Exception ex3) {
											try {
												subList = regions.subList(pointAt * 4, (pointAt * 4) + 1);
											} catch(Exception ex4) {
												subList = null;
												ex4.printStackTrace();
											}
										}
									}
								}
								
								if(subList != null) {
									
									for(String rid : subList) {

										if(rm.getRegion(rid) != null) {
											
											// The same whole-string, case-insensitive owner match
											// as the small sale.
											if(rm.getRegion(rid).getOwners().toPlayersString().equalsIgnoreCase(localPlayer.getName())) {

												String[] chunkLocs = rid.replace("gs_", "").replace(
														"_" + localPlayer.getWorld().getName(), "").split("_");

												rm.removeRegion(rid);

												acc.add(Double.valueOf(YourGS.getUserConfig().getSetting("sellAmount")));

												YourGS.getWorldHelper().markChunk(localPlayer.getWorld(), 
														Integer.valueOf(chunkLocs[0]), Integer.valueOf(chunkLocs[1]), 
														YourGS.getUserConfig().getSetting("markItemSell"));
											}
										}
									}
									// Each batch's removals are saved before the next batch.
									try { rm.save(); } catch(Exception ex) { ex.printStackTrace(); }
								}
								
								// Advances to the next window of four even when subList was null.
								pointAt++;
								time--;
							} else {
								Bukkit.getScheduler().cancelTask(sellSched);
								localPlayer.sendMessage("§e[§aYour§4GS§e] §fRegions Sold!");
								YourGS.getRegionHelperFor(localPlayer).unselectAll();
							}
						}
					}, 0, 40);
				}
			}
		}
	}

	/**
	 * Only regions that exist and whose owners string matches the player's name are changed; all
	 * changes are saved once after the loop, then the selection is cleared.
	 */
	public void performSpecialAction(Object... args) throws Exception {

		if(executableAction == EditorAction.ADD) {

			RegionManager rm = YourGS.getWorldGuard().getRegionManager(localPlayer.getWorld());

			for(String regionId : regions) {
				// args[0] is cast inside the loop, so an empty region list never touches args;
				// otherwise a missing or non-String first argument throws.
				String memberName = (String)args[0];

				if(rm.getRegion(regionId) != null) {
					if(rm.getRegion(regionId).getOwners().toPlayersString().equalsIgnoreCase(localPlayer.getName())) {
						// The members domain is changed and then set back on the region.
						DefaultDomain dd = rm.getRegion(regionId).getMembers();
						dd.addPlayer(memberName);
						rm.getRegion(regionId).setMembers(dd);
					}
				}
			}

			localPlayer.sendMessage("§e[§aYour§4GS§e] §fMember added!");
			rm.save();
			YourGS.getRegionHelperFor(localPlayer).unselectAll();

		} else if(executableAction == EditorAction.REMOVE) {

			RegionManager rm = YourGS.getWorldGuard().getRegionManager(localPlayer.getWorld());

			// Same ownership rule as ADD, but the name is removed from the members.
			for(String regionId : regions) {
				String memberName = (String)args[0];

				if(rm.getRegion(regionId) != null) {
					if(rm.getRegion(regionId).getOwners().toPlayersString().equalsIgnoreCase(localPlayer.getName())) {
						DefaultDomain dd = rm.getRegion(regionId).getMembers();
						dd.removePlayer(memberName);
						rm.getRegion(regionId).setMembers(dd);
					}
				}
			}

			localPlayer.sendMessage("§e[§aYour§4GS§e] §fMember removed!");
			rm.save();
			YourGS.getRegionHelperFor(localPlayer).unselectAll();

		}

	}

	/**
	 * Creates a region covering the whole chunk
	 * @param p
	 * @param chunk
	 * @param regName
	 * @return the region
	 */
	private ProtectedRegion createRegion(Player p, Chunk chunk, String regName){

		// Opposite corners of the chunk's full column: for chunk (2,-1), b1 is (47, 0, -1) and b2
		// is (32, max height, -16).
		BlockVector b1 = new BlockVector(15 + (chunk.getX() * 16), 0, 15 + (chunk.getZ() * 16));
		BlockVector b2 = new BlockVector(chunk.getX() * 16, p.getWorld().getMaxHeight(), chunk.getZ() * 16);

		return YourGS.getWorldHelper().createRegion(p, b1, b2, regName);
	}

	/**
	 * Counts ids with no region yet in the player's world, e.g. 5 ids of which 2 already exist
	 * give 3.
	 */
	private int availableRegionsToBuy() {
		int amount = 0;
		RegionManager rm = YourGS.getWorldGuard().getRegionManager(localPlayer.getWorld());
		for(String rid : regions) {
			if(rm.getRegion(rid) == null) amount++;
		}
		return amount;
	}

}
