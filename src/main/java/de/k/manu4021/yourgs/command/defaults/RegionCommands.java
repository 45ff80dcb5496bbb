/*
 * Provides the in-game commands through which players buy, sell, share, lock and inspect
 * chunk-sized WorldGuard regions. Each handler annotated with @Command receives the argument array
 * (args[0] is the command word itself, so the parameters start at args[1]) and the calling player.
 * Most handlers fetch the world's RegionManager, wrap it in a GSManager, and check in turn for an
 * excluded world, a bought region and ownership. They then find the region through an id built
 * from the configured regionName pattern and the player's chunk X, chunk Z and world name, edit
 * it, and call rm.save(). The flag commands all route through the private setFlag, and buying
 * builds the region's corners with createRegion.
 */
package de.k.manu4021.yourgs.command.defaults;

import com.sk89q.worldedit.BlockVector;
import com.sk89q.worldguard.domains.DefaultDomain;
import com.sk89q.worldguard.protection.flags.DefaultFlag;
import com.sk89q.worldguard.protection.flags.StateFlag;
import com.sk89q.worldguard.protection.managers.RegionManager;
import com.sk89q.worldguard.protection.managers.storage.StorageException;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import de.k.manu4021.yourgs.YourGS;
import de.k.manu4021.yourgs.command.Command;
import de.k.manu4021.yourgs.command.CommandRegistry;
import de.k.manu4021.yourgs.config.InfoLayout;
import de.k.manu4021.yourgs.selectedRegions.SelectedRegionHelper;
import de.k.manu4021.yourgs.util.CrashHandler;
import de.k.manu4021.yourgs.util.EconomyHelper;
import de.k.manu4021.yourgs.util.FlagHelper;
import de.k.manu4021.yourgs.util.GSManager;

import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;

/**
 * Declares no fields. All shared state (config, WorldGuard, economy, the database and per-player
 * selections) is reached through static YourGS accessors, so handlers keep nothing between calls.
 */
public class RegionCommands {



    @Command(aliases = {"addmember", "addplayer"}, name = "add", permission = "add", description = "Adds a player to the region")
    public void performAdd(String[] args, Player p) throws Exception {
        // The region manager is per world, so every lookup below only sees regions in the player's
        // current world.
        RegionManager rm = YourGS.getWorldGuard().getRegionManager(p.getWorld());
        GSManager mgr = new GSManager(rm);
        if(!YourGS.getUserConfig().isExcludedWorld(p.getWorld())) {
            if(mgr.isBoughtRegion(p.getLocation())) {
                if(mgr.isOwner(p.getLocation(), p)) {
                    if(args.length == 2) {
                        // The region id is derived from the chunk the player stands in. For chunk
                        // (3, -2) in world "world", the pattern is formatted with 3, -2 and
                        // "world" in that order. This has to match the ids that performBuy
                        // creates, or getRegion returns null.
                        String regname = String.format(YourGS.getUserConfig().getSetting("regionName"), p.getLocation().getChunk().getX(), p.getLocation().getChunk().getZ(), p.getWorld().getName());
                        // Members are read, changed and written back with setMembers, so the
                        // change lands on the region object held by the manager.
                        DefaultDomain dd = rm.getRegion(regname).getMembers();
                        dd.addPlayer(args[1]);
                        rm.getRegion(regname).setMembers(dd);
                        p.sendMessage(String.format(YourGS.getUserConfig().getMessage("addMember"), args[1]));
                        // Any failure from save() is not caught here and leaves through the
                        // method's throws clause after the success message has already been sent.
                        rm.save();
                    } else p.sendMessage("§cUsage: /gs add [Name]");
                }
                else p.sendMessage(YourGS.getUserConfig().getMessage("notTheOwner"));
            }
            else p.sendMessage(YourGS.getUserConfig().getMessage("noBoughtRegion"));
        } else p.sendMessage(YourGS.getUserConfig().getMessage("notInThisWorld"));
    }

    /**
     * Unlike the single-region add, this runs in any world and has no bought-region or ownership
     * check. It acts on whatever getRegionsOfPlayer returns for the caller.
     */
    @Command(aliases = {"addallmember", "addallplayer"}, name = "addall", permission = "addall", description = "Adds a player to all your regions")
    public void performAddall(String[] args, Player p) throws Exception {
        if(args.length == 2) {
            RegionManager rm = YourGS.getWorldGuard().getRegionManager(p.getWorld());
            GSManager mgr = new GSManager(rm);
            List<String> regionListOfPlayer = mgr.getRegionsOfPlayer(p);
            // Up to 100 regions are handled in one loop, and larger lists go through the batched
            // branch below. Both branches make the same member change to each region.
            if(regionListOfPlayer.size() <= 100) {
                p.sendMessage("§cPerforming for §f" + regionListOfPlayer.size() + " §cregions!");
                for (String id : regionListOfPlayer) {
                    ProtectedRegion region = rm.getRegion(id);
                    DefaultDomain dd = region.getMembers();
                    dd.addPlayer(args[1]);
                    region.setMembers(dd);
                }
            }
            else {
                p.sendMessage("§cPerforming for §f" + regionListOfPlayer.size() + " §cregions!");
                // Batch count is size/100 + 1. With 250 regions this gives 3 passes over [0,100),
                // [100,200) and [200,250). With exactly 200 regions the third pass gets the empty
                // slice [200,200) and only prints its header.
                int loops = (regionListOfPlayer.size()/100) + 1;
                for (int i = 0; i < loops; i++) {
                    // The end index is clamped to the list size so the last subList never runs
                    // past the end.
                    List<String> list = regionListOfPlayer.subList(i*100, ((i*100 + 100) >= regionListOfPlayer.size() ? regionListOfPlayer.size(): (i*100 + 100)));
                    // The progress range is display text only. For the last slice of 250 regions
                    // it prints 200-250, because the upper bound is clamped to the size rather
                    // than size - 1.
                    p.sendMessage("§ePerforming regions §f" + (i*100) + "§e-§f" + ((i*100 + 99) >= regionListOfPlayer.size() ? regionListOfPlayer.size(): (i*100 + 99)));
                    for (String id : list) {
                        ProtectedRegion region = rm.getRegion(id);
                        DefaultDomain dd = region.getMembers();
                        dd.addPlayer(args[1]);
                        region.setMembers(dd);
                    }
                }
            }
            // A single save follows all the edits, so either the whole batch is persisted or the
            // exception propagates with none of it saved by this call.
            rm.save();
            p.sendMessage(String.format(YourGS.getUserConfig().getMessage("memberAddedToAll"), args[1]));
        } else p.sendMessage("§cUsage: /gs addall [Name]");
    }

    @Command(aliases = {"setflag", "setregionflag"}, name = "flag", permission = "flag", description = "Sets a flag to the region")
    public void performFlag(String[] args, Player p) throws Exception {
        if(args.length == 3) {
            // Only the word "allow" (any case) turns the flag on, and any other value counts as
            // deny. An unknown flag name reaches setFlag's usage message.
            setFlag(args[1], (args[2].equalsIgnoreCase("allow")), p);
        } else p.sendMessage("§cUsage: §f/gs flag [flagname] [allow/deny]");
    }

    @Command(aliases = {}, name = "lock", permission = "flag", description = "Locks the region")
    public void performLock(String[] args, Player p) {
        // setFlag chooses USE DENY from the name "lock" alone, so the boolean passed here is not
        // read for this case.
        setFlag("lock", true, p);
    }

    @Command(aliases = {}, name = "unlock", permission = "flag", description = "Unlocks the region")
    public void performUnlock(String[] args, Player p) {
        // As with lock, the "unlock" branch in setFlag sets USE to ALLOW without reading the
        // boolean.
        setFlag("unlock", false, p);
    }

    @Command(aliases = {}, name = "tnt", permission = "flag", description = "Allows/denies tnt on a region")
    public void performTNT(String[] args, Player p) {
        if(args.length == 2) {
            // The second argument is compared case-insensitively with "allow", so "ALLOW" enables
            // TNT and any other word denies it.
            setFlag("tnt", args[1].equalsIgnoreCase("allow"), p);
        } else p.sendMessage("§cUsage: §f/gs tnt [allow/deny]");
    }

    @Command(aliases = {}, name = "potion", permission = "flag", description = "Allows/denies potions on a region")
    public void performPotion(String[] args, Player p) {
        if(args.length == 2) {
            setFlag("potion", args[1].equalsIgnoreCase("allow"), p);
        } else p.sendMessage("§cUsage: §f/gs potion [allow/deny]");
    }

    @Command(aliases = {}, name = "chestshop", permission = "flag", description = "Allows/denies chestshops on a region")
    public void performChestShop(String[] args, Player p) {
        if(args.length == 2) {
            setFlag("chestshop", args[1].equalsIgnoreCase("allow"), p);
        } else p.sendMessage("§cUsage: §f/gs chestshop [allow/deny]");
    }

    @Command(aliases = {}, name = "home", permission = "flag", description = "Allows/denies home on a region")
    public void performHome(String[] args, Player p) {
        if(args.length == 2) {
            setFlag("home", args[1].equalsIgnoreCase("allow"), p);
        } else p.sendMessage("§cUsage: §f/gs home [allow/deny]");
    }

    /**
     * Plain "list" shows the first ten regions numbered from 1, and "list N" shows page N with
     * zero-based numbering. Any other argument count sends nothing.
     */
    @Command(aliases = "gslist", name = "list", permission = "regionList", description = "Lists all your regions")
    public void performList(String[] args, Player p) throws Exception {
        RegionManager rm = YourGS.getWorldGuard().getRegionManager(p.getWorld());
        GSManager mgr = new GSManager(rm);


        if(args.length==1) {
            p.sendMessage("§eYour Regions: Count: §f" + rm.getRegionCountOfPlayer(YourGS.getWorldGuard().wrapPlayer(p)));
            List<String> regions = mgr.getRegionsOfPlayer(p);
            // Math.min keeps subList in range when the player owns fewer than ten regions, and
            // with none it yields an empty list.
            List<String> subList = regions.subList(0, Math.min(10, regions.size()));

            int i = 1;
            for (String gsName : subList) {
                p.sendMessage("§e" + i + ". " + gsName );
                i++;
            }
            return;
        }

        //Pagination:
        if(args.length==2) {
            int pageNumb = 0;
            try {
                // A non-numeric page throws NumberFormatException, which the catch turns into a
                // chat message instead of letting it escape.
                pageNumb = Integer.valueOf(args[1]);
            } catch (Exception e) {
                p.sendMessage("§c" + args[1] + " is not a number!");
                return;
            }
            // Valid pages run from 0 to count/10 inclusive. With 25 regions that is pages 0, 1 and
            // 2, and with exactly 20 regions page 2 is still accepted and shows an empty slice.
            if(pageNumb < 0 || pageNumb > rm.getRegionCountOfPlayer(YourGS.getWorldGuard().wrapPlayer(p)) / 10) {
                p.sendMessage("§c" + args[1] + " is not a page!");
                return;
            }
            // The page end is start + 10, clamped to the region count. For page 2 of 25 regions,
            // 30 becomes 25, so subList(20, 25) shows five entries.
            int max = ((pageNumb) * 10 + 10);
            max = (max >= rm.getRegionCountOfPlayer(YourGS.getWorldGuard().wrapPlayer(p)) ? rm.getRegionCountOfPlayer(YourGS.getWorldGuard().wrapPlayer(p)) : max);
            List<String> subList = mgr.getRegionsOfPlayer(p).subList((pageNumb*10), max);
            p.sendMessage("§eYour Regions: Count: §f" + rm.getRegionCountOfPlayer(YourGS.getWorldGuard().wrapPlayer(p)) + "§e, Regions from §f" + ((pageNumb)*10) + " §eto §f" + (max));

            // The counter starts at the slice start, so page 1 labels its entries 10 through 19.
            int counter = (pageNumb*10);
            for (String gsName : subList) {
                p.sendMessage("§e" + counter + ". " + gsName );
                counter++;
            }
            return;
        }

    }

    @Command(aliases = {"removemember", "rem", "remmeber"}, name = "remove", permission = "remove", description = "Removes a member from your region")
    public void performRemove(String[] args, Player p) throws Exception {
            // The argument count is checked before anything else, so a wrong count never touches
            // the region manager.
            if(args.length == 2) {
                if(!YourGS.getUserConfig().isExcludedWorld(p.getWorld())) {
                    RegionManager rm = YourGS.getWorldGuard().getRegionManager(p.getWorld());
                    GSManager mgr = new GSManager(rm);
                    // Having no bought region is reported before ownership is tested, so only
                    // bought regions reach the isOwner call.
                    if(!mgr.isBoughtRegion(p.getLocation())) p.sendMessage(YourGS.getUserConfig().getMessage("noBoughtRegion"));
                    else if(mgr.isOwner(p.getLocation(), p)) {
                        String regname = String.format(YourGS.getUserConfig().getSetting("regionName"), p.getLocation().getChunk().getX(), p.getLocation().getChunk().getZ(), p.getWorld().getName());
                        DefaultDomain dd = rm.getRegion(regname).getMembers();
                        dd.removePlayer(args[1]);
                        rm.getRegion(regname).setMembers(dd);
                        p.sendMessage(String.format(YourGS.getUserConfig().getMessage("removeMember"), args[1]));
                        // Unlike performAdd, a failed save here is caught and logged with its
                        // stack trace, so the command finishes normally.
                        try {
                            rm.save();
                        } catch (Exception e) {
                            YourGS.log("§cAn exception occured while trying to save the RegionManager!", "§c" + CrashHandler.getStackTraceToString(e));
                        }
                    }
                    else p.sendMessage(YourGS.getUserConfig().getMessage("notTheOwner"));
                } else p.sendMessage(YourGS.getUserConfig().getMessage("notInThisWorld"));
            } else p.sendMessage("§cUsage: /gs add [Name]");
    }

    /**
     * With "-a <name>" the name is removed from every region the caller owns. Any other arguments
     * clear all members of the region the player stands on.
     */
    @Command(aliases = "remall", name = "removeall", permission = "remove", description = "Removes a member from all your regions")
    public void performRemoveall(String[] args, Player p) throws Exception {
        RegionManager rm = YourGS.getWorldGuard().getRegionManager(p.getWorld());
        GSManager mgr = new GSManager(rm);
        if(!YourGS.getUserConfig().isExcludedWorld(p.getWorld())) {
            if(mgr.isBoughtRegion(p.getLocation())) {
                // The world, bought-region and ownership checks use the current location even for
                // the "-a" form, so the caller must stand on a region they own to edit all of
                // them.
                if(mgr.isOwner(p.getLocation(), p)) {
                    if((args.length == 3)&&(args[1].equalsIgnoreCase("-a"))) {
                        List<String> regionListOfPlayer = mgr.getRegionsOfPlayer(p);
                        // This is the same 100-region batching as addall. With 250 regions the
                        // "-a" path walks the slices [0,100), [100,200) and [200,250).
                        if (regionListOfPlayer.size() <= 100) {
                            p.sendMessage("§cPerforming for §f" + regionListOfPlayer.size() + " §cregions!");
                            for (String id : regionListOfPlayer) {
                                ProtectedRegion region = rm.getRegion(id);
                                DefaultDomain dd = region.getMembers();
                                dd.removePlayer(args[2]);
                                region.setMembers(dd);
                            }
                        } else {
                            p.sendMessage("§cProcessing removeall for 100+ regions. Please wait!");
                            p.sendMessage("§cPerforming for §f" + regionListOfPlayer.size() + " §cregions!");
                            int loops = (regionListOfPlayer.size() / 100) + 1;
                            for (int i = 0; i < loops; i++) {
                                List<String> list = regionListOfPlayer.subList(i * 100, ((i * 100 + 100) >= regionListOfPlayer.size() ? regionListOfPlayer.size() : (i * 100 + 100)));
                                p.sendMessage("§ePerforming regions §f" + (i * 100) + "§e-§f" + ((i * 100 + 99) >= regionListOfPlayer.size() ? regionListOfPlayer.size() : (i * 100 + 99)));
                                for (String id : list) {
                                    ProtectedRegion region = rm.getRegion(id);
                                    DefaultDomain dd = region.getMembers();
                                    dd.removePlayer(args[2]);
                                    region.setMembers(dd);
                                }
                            }
                        }
                        try {
                            rm.save();
                        } catch (Exception e) {
                            YourGS.log("§cAn exception occured while trying to save the RegionManager!", "§c" + CrashHandler.getStackTraceToString(e));
                        }
                        p.sendMessage(String.format(YourGS.getUserConfig().getMessage("memberRemovedFromAll"), args[2]));
                    } else {
                        // getGSPlayerIsOn supplies the region, and replacing its members with a
                        // fresh DefaultDomain drops every member at once while leaving the owners
                        // set untouched.
                        ProtectedRegion region = mgr.getGSPlayerIsOn(p);
                        region.setMembers(new DefaultDomain());
                        try {
                            rm.save();
                        } catch (Exception e) {
                            // This branch logs only the exception message, while the "-a" branch
                            // logs the full stack trace.
                            YourGS.log("§cAn exception occured while trying to save the RegionManager!", "§c" + e.getMessage());
                        }
                        p.sendMessage(YourGS.getUserConfig().getMessage("allMembersRemoved"));
                    }
                } else p.sendMessage(YourGS.getUserConfig().getMessage("notTheOwner"));
            } else p.sendMessage(YourGS.getUserConfig().getMessage("noBoughtRegion"));
        } else p.sendMessage(YourGS.getUserConfig().getMessage("notInThisWorld"));
    }

    @Command(aliases = {"buyreg", "buyregion"}, name = "buy", permission = "buy", description = "Buys the region you are current on")
    public void performBuy(String[] args, Player p) throws Exception {
        if(!YourGS.getUserConfig().isExcludedWorld(p.getWorld())) {
            RegionManager rm = YourGS.getWorldGuard().getRegionManager(p.getWorld());
            GSManager mgr = new GSManager(rm);
            // Buying is only possible where mgr.isBoughtRegion reports false for the current
            // location.
            if(!mgr.isBoughtRegion(p.getLocation())) {
                EconomyHelper acc = new EconomyHelper(p.getName());
                // The price comes from the moneyPerChunk setting, and a non-numeric setting throws
                // NumberFormatException out of the command.
                double cost = Double.valueOf(YourGS.getUserConfig().getSetting("moneyPerChunk"));
                if(acc.hasEnough(cost)) {
                    String regName = String.format(YourGS.getUserConfig().getSetting("regionName"), p.getLocation().getChunk().getX(), p.getLocation().getChunk().getZ(), p.getWorld().getName());
                    // Money is taken before the region is created, so an exception from
                    // createRegion or later leaves the player charged.
                    acc.subtract(cost);
                    ProtectedRegion region = createRegion(p, p.getLocation().getChunk(), regName);
                    // Passing "empty" as the first argument skips marking the chunk with the
                    // markItem setting, and the region is created either way.
                    if(!((args.length >= 2) && ((args[1]).equalsIgnoreCase("empty")))) {
                        YourGS.getWorldHelper().markChunk(p.getLocation().getChunk(), YourGS.getUserConfig().getSetting("markItem"));
                    }
                    // New regions start with use, TNT and splash potions denied. This matches the
                    // DENY defaults that lock, tnt and potion can later switch.
                    region.setFlag(DefaultFlag.USE, StateFlag.State.DENY);
                    region.setFlag(DefaultFlag.TNT, StateFlag.State.DENY);
                    region.setFlag(DefaultFlag.POTION_SPLASH, StateFlag.State.DENY);
                    // The WorldGuard flags are saved before the FlagHelper calls, which look the
                    // region up by location and so need it to exist already.
                    rm.save();
                    FlagHelper.setFlag("chestShopFlag", p.getLocation(), StateFlag.State.DENY);
                    FlagHelper.setFlag("homeFlag", p.getLocation(), StateFlag.State.DENY);
                    // The broadcast only happens when the broadcast setting equals "true",
                    // ignoring case. The message is formatted with the player name and then the
                    // region id.
                    if(YourGS.getUserConfig().getSetting("broadcast").equalsIgnoreCase("true")) Bukkit.broadcastMessage(String.format(YourGS.getUserConfig().getMessage("broadcastBuy"), p.getName(), regName));
                    if(YourGS.isLoggingEnabled()) {
                        // Quotes are doubled so the values stay inside their SQL string literals
                        YourGS.getDatabaseManager().executeUpdate("INSERT INTO BUY_LOGS VALUES ( $$LASTIDPLUSONE$$, '" + regName.replace("'", "''") + "'," + "'" + p.getName().replace("'", "''") + "', " + cost + ", 'Server');");
                    }
                    // The confirmation is formatted with the raw moneyPerChunk setting string, not
                    // the parsed cost, so the text shows the price exactly as configured.
                    p.sendMessage(String.format(YourGS.getUserConfig().getMessage("bought"), YourGS.getUserConfig().getSetting("moneyPerChunk")));
                } else p.sendMessage(YourGS.getUserConfig().getMessage("notEnoughMoney"));
            } else p.sendMessage(YourGS.getUserConfig().getMessage("alreadyBought"));
        } else p.sendMessage(YourGS.getUserConfig().getMessage("notInThisWorld"));
    }

    @Command(aliases = {"disc", "discouragereg"}, name = "discourage", permission = "discourage", description = "Discourages an offered region")
    public void performDiscourage(String[] args, Player p) throws Exception {
        if(!YourGS.getUserConfig().isExcludedWorld(p.getWorld())) {
            RegionManager rm = YourGS.getWorldGuard().getRegionManager(p.getWorld());
            GSManager mgr = new GSManager(rm);
            if(mgr.isBoughtRegion(p.getLocation())) {
                // Only a non-owner may act on a bought region here, and the owner gets the
                // ownerCannotBuyFromHimself message instead.
                if(!mgr.isOwner(p.getLocation(), p)) {
                    mgr.discourageRegion(p.getLocation(), p);
                } else p.sendMessage(YourGS.getUserConfig().getMessage("ownerCannotBuyFromHimself"));
            } else p.sendMessage(YourGS.getUserConfig().getMessage("noBoughtRegion"));
        } else p.sendMessage(YourGS.getUserConfig().getMessage("notInThisWorld"));
    }

    @Command(aliases = {}, name = "help", permission = "", description = "Shows help about YourGS")
    public void performHelp(String[] args, Player p) throws Exception {
        p.sendMessage("§9------ §fYourGS Help §9------");
        // Each registered command is listed only if hasPermission allows its permission string for
        // this player.
        for (Command cmd : CommandRegistry.getCommands()) {
            if(YourGS.getUserConfig().hasPermission(p, cmd.permission())) {
                // Arrays.toString gives "[sel, slct]", and stripping the brackets leaves "sel,
                // slct". A command with no aliases prints empty parentheses.
                p.sendMessage("§6" + cmd.name() + " §7(Aliases: " + Arrays.toString(cmd.aliases()).replace("[", "").replace("]", "") + ") §f- §a" + cmd.description());
            }
        }
    }


    @Command(aliases = {"gsinfo", "reginfo"}, description = "Shows information about the region", name = "info", permission = "info")
    public void performInfo(String[] args, Player p) throws Exception {
        RegionManager rm = YourGS.getWorldGuard().getRegionManager(p.getWorld());
        // The region id is computed before the excluded-world check, but it is only used once that
        // check passes.
        String regName = String.format(YourGS.getUserConfig().getSetting("regionName"), p.getLocation().getChunk().getX(), p.getLocation().getChunk().getZ(), p.getWorld().getName());
        if(!YourGS.getUserConfig().isExcludedWorld(p.getWorld())) {
            // Existence is tested directly with getRegion rather than through GSManager, so any
            // region carrying the chunk's id counts as present.
            if(rm.getRegion(regName) != null) {
                InfoLayout.sendLayout(p);
            } else p.sendMessage(YourGS.getUserConfig().getMessage("regionBuyable"));
        } else p.sendMessage(YourGS.getUserConfig().getMessage("notInThisWorld"));
    }

    @Command(aliases = {"offerreg", "ofrreg", "ofr"}, description = "Offers the region", name = "offer", permission = "offer")
    public void performOffer(String[] args, Player p) throws Exception {
        RegionManager rm = YourGS.getWorldGuard().getRegionManager(p.getWorld());
        GSManager mgr = new GSManager(rm);
        if(!YourGS.getUserConfig().isExcludedWorld(p.getWorld())) {
            if(mgr.isBoughtRegion(p.getLocation())) {
                if(mgr.isOwner(p.getLocation(), p)) {
                    // The amount must parse as an int, and otherwise NumberFormatException
                    // propagates. The three-argument form also passes a player name to the other
                    // offerRegion overload.
                    if (args.length == 2) {
                        mgr.offerRegion(p.getLocation(), p, Integer.valueOf(args[1]));
                    } else if(args.length == 3) {
                        mgr.offerRegion(p.getLocation(), p, Integer.valueOf(args[1]), args[2]);
                    } else p.sendMessage("§cUsage: /gs offer [Amount] (Player)");
                }
                else p.sendMessage(YourGS.getUserConfig().getMessage("notTheOwner"));
            }
            else p.sendMessage(YourGS.getUserConfig().getMessage("noBoughtRegion"));
        } else p.sendMessage(YourGS.getUserConfig().getMessage("notInThisWorld"));
    }

    @Command(aliases = {"sel", "slct"}, description = "Selects a cuboid region", name = "select", permission = "select")
    public void performSelect(String[] args, Player p) throws Exception {
        if(!YourGS.getUserConfig().isExcludedWorld(p.getWorld())) {
            // The first argument is either "clear" or a size such as "4x2", and an optional third
            // argument gives the direction.
            if (args.length >= 2) {
                SelectedRegionHelper helper = YourGS.getRegionHelperFor(p);
                if((args[1]).equalsIgnoreCase("clear")) {
                    p.sendMessage("§e[§aYour§4GS§e] §fExecuting clear command!");
                    // A null helper means the player has no stored selection, so clear has nothing
                    // to undo.
                    if(helper != null) {
                        helper.unselectAll();
                    } else p.sendMessage("§e[§aYour§4GS§e] §fSelection is empty!");
                } else {
                        p.sendMessage("§e[§aYour§4GS§e] §fExecuting select command. Region: " + args[1]);
                    if(helper == null) {
                        // The size is split on "x", and both parts must be integers. Input like
                        // "4" has no second part, and the resulting ArrayIndexOutOfBoundsException
                        // propagates from the command.
                        String[] dimensions = (args[1]).split("x");
                        int[] lengthWidth = new int[2];
                        for (int i = 0; i < 2; i++) {
                            lengthWidth[i] = Integer.parseInt(dimensions[i]);
                        }
                        // A size is accepted when length*width is at most 16 and each side is at
                        // most 8. So 4x4, 8x2 and 2x8 pass, while 5x4 (20) and 9x1 (a side over 8)
                        // are rejected.
                        if (!((lengthWidth[0] * lengthWidth[1] > 16) || (lengthWidth[0] > 8) || (lengthWidth[1] > 8))) {
                            helper = new SelectedRegionHelper(p, lengthWidth);
                            YourGS.setRegionHelperFor(p, helper);
                        } else {
                            p.sendMessage("§cRegion Limit is 16 GS for selection!, maximum is 8x2 for format!");
                            return;
                        }
                    } else {
                        // The old selection is cleared before the new size is parsed, so a
                        // rejected or unparsable size still leaves the player with no active
                        // selection.
                        helper.unselectAll();
                        String[] dimensions = (args[1]).split("x");
                        int[] lengthWidth = new int[2];
                        for (int i = 0; i < 2; i++) {
                            lengthWidth[i] = Integer.parseInt(dimensions[i]);
                        }
                        if (!((lengthWidth[0] * lengthWidth[1] > 16) || (lengthWidth[0] > 8) || (lengthWidth[1] > 8))) {
                            // A new helper replaces the old one in YourGS, so later calls for this
                            // player see only the latest size.
                            helper = new SelectedRegionHelper(p, lengthWidth);
                            YourGS.setRegionHelperFor(p, helper);
                        } else {
                            p.sendMessage("§cRegion Limit is 16 GS for selection!, maximum is 8x2 for format!");
                            return;
                        }
                    }
                    if(args.length == 3) {
                        // The direction is applied before selectNewArea, so the area is chosen
                        // using it.
                        helper.setDir(args[2]);
                    }
                    p.sendMessage("§e[§aYour§4GS§e] §cWaiting 3 Seconds, please stand still in this time or it will change your region-selection!");
                    helper.selectNewArea();
                    helper.createScoreboard();
                }
            } else p.sendMessage("§cUsage: /gs select [length]x[width] (NE/SE/SW/NW)");
        } else p.sendMessage(YourGS.getUserConfig().getMessage("notInThisWorld"));
    }

    @Command(aliases = "sellreg", description = "Sells a given region", name = "sell", permission = "sell")
    public void performSell(String[] args, Player p) throws Exception {
        RegionManager rm = YourGS.getWorldGuard().getRegionManager(p.getWorld());
        if(!YourGS.getUserConfig().isExcludedWorld(p.getWorld())) {
            GSManager mgr = new GSManager(rm);
            // Selling checks ownership only, with no separate bought-region test, and the region
            // id is rebuilt from the current chunk.
            if(mgr.isOwner(p.getLocation(), p)) {
                String regName = String.format(YourGS.getUserConfig().getSetting("regionName"), p.getLocation().getChunk().getX(), p.getLocation().getChunk().getZ(), p.getWorld().getName());
                EconomyHelper acc = new EconomyHelper(p.getName());
                // The payout is the sellAmount setting, credited before the region is removed and
                // saved. A failed save afterwards therefore still leaves the money paid.
                acc.add(Double.valueOf(YourGS.getUserConfig().getSetting("sellAmount")));
                p.sendMessage(String.format(YourGS.getUserConfig().getMessage("sold"), YourGS.getUserConfig().getSetting("sellAmount")));
                if(YourGS.getUserConfig().getSetting("broadcast").equalsIgnoreCase("true")) Bukkit.broadcastMessage(String.format(YourGS.getUserConfig().getMessage("broadcastSell"), p.getName(), regName));
                rm.removeRegion(regName);
                // As in buy, "empty" skips marking, and otherwise the chunk is marked with the
                // markItemSell setting.
                if(!((args.length >= 2) && ((args[1]).equalsIgnoreCase("empty")))) {
                    YourGS.getWorldHelper().markChunk(p.getLocation().getChunk(), YourGS.getUserConfig().getSetting("markItemSell"));
                }
                try {
                    rm.save();
                } catch (Exception e) {
                    YourGS.log("§cAn exception occured while trying to save the RegionManager!", "§c" + CrashHandler.getStackTraceToString(e));
                }
            } else p.sendMessage(YourGS.getUserConfig().getMessage("notTheOwner"));
        } else p.sendMessage(YourGS.getUserConfig().getMessage("notInThisWorld"));
    }

    @Command(aliases = {"takereg", "tkreg", "tk"}, description = "Takes a given region", name = "take", permission = "take")
    public void performTake(String[] args, Player p) throws Exception {
        RegionManager rm = YourGS.getWorldGuard().getRegionManager(p.getWorld());
        if(!YourGS.getUserConfig().isExcludedWorld(p.getWorld())) {
            // Taking needs only a bought region under the player, with no ownership test. It is
            // limited only by the take permission.
            if(!new GSManager(rm).isBoughtRegion(p.getLocation())) {
                p.sendMessage(YourGS.getUserConfig().getMessage("noBoughtRegion"));
                return;
            }
            // The owners are replaced by a domain holding just the caller, and the members by an
            // empty one, so all previous owners and members lose their access.
            DefaultDomain ddo = new DefaultDomain();
            DefaultDomain ddm = new DefaultDomain();
            ddo.addPlayer(p.getName());
            rm.getRegion(String.format(YourGS.getUserConfig().getSetting("regionName"), p.getLocation().getChunk().getX(), p.getLocation().getChunk().getZ(), p.getWorld().getName())).setOwners(ddo);
            rm.getRegion(String.format(YourGS.getUserConfig().getSetting("regionName"), p.getLocation().getChunk().getX(), p.getLocation().getChunk().getZ(), p.getWorld().getName())).setMembers(ddm);
            p.sendMessage(YourGS.getUserConfig().getMessage("taken"));
            try {
                rm.save();
            } catch (Exception e) {
                YourGS.log("§cAn exception occured while trying to save the RegionManager!", "§c" + CrashHandler.getStackTraceToString(e));
            }
        } else p.sendMessage(YourGS.getUserConfig().getMessage("notInThisWorld"));
    }

    @Command(aliases = {"listanimals", "lstanms"}, description = "Shows the amount of all animals on the region", name = "animals", permission = "animals")
    public void performAnimals(String[] args, Player p) {
        if(!YourGS.getUserConfig().isExcludedWorld(p.getWorld())) {
            GSManager mgr = new GSManager(YourGS.getWorldGuard().getRegionManager(p.getWorld()));
            if(mgr.isOwner(p.getLocation(), p)) {
                int animals = 0;
                // Every entity in the world is scanned, and only those whose chunk is the same
                // object as the player's chunk are counted.
                for (Entity en : p.getWorld().getEntities()) {
                    if(en.getLocation().getChunk() == p.getLocation().getChunk()) {
                        // Only chickens, cows, horses, iron golems, pigs, sheep and villagers
                        // count toward the total.
                        if((en.getType() == EntityType.CHICKEN) || (en.getType() == EntityType.COW) || (en.getType() == EntityType.HORSE) || (en.getType() == EntityType.IRON_GOLEM) || (en.getType() == EntityType.PIG) || (en.getType() == EntityType.SHEEP) || (en.getType() == EntityType.VILLAGER)) {
                            animals++;
                        }
                    }
                }
                // The count is shown in dark red (§4) when it exceeds the maxMobCount setting and
                // in white (§f) otherwise. A count equal to the limit stays white.
                p.sendMessage("§aAnimals on your region: §" + (animals > Integer.parseInt(YourGS.getUserConfig().getSetting("maxMobCount")) ? "4" : "f") + animals);
            } else p.sendMessage(YourGS.getUserConfig().getMessage("notTheOwner"));
        } else p.sendMessage(YourGS.getUserConfig().getMessage("notInThisWorld"));
    }

    @Command(aliases = {"kickall"}, description = "Kicks all not-members from that region", name = "kick", permission = "kick")
    public void performKick(String[] args, Player p) {
        if(!YourGS.getUserConfig().isExcludedWorld(p.getWorld())) {
            GSManager mgr = new GSManager(YourGS.getWorldGuard().getRegionManager(p.getWorld()));
            boolean owner = mgr.isOwner(p.getLocation(), p);
            // Either owning or being a member of the region under the player is enough to run the
            // kick.
            boolean member = mgr.isMember(p.getLocation(), p);
            if(owner || member) {
                for (Player px : p.getWorld().getPlayers()) {
                    // Ownership and membership are tested against the caller's location, so only
                    // players in the caller's chunk who are neither owners nor members of that
                    // region are moved.
                    if((!mgr.isOwner(p.getLocation(), px)) && (!mgr.isMember(p.getLocation(), px)) && (px.getLocation().getChunk() == p.getLocation().getChunk())) {
                        // Kicked players go to their world's spawn, which is the caller's world
                        // since only that world's players are scanned.
                        px.teleport(px.getWorld().getSpawnLocation());
                        px.sendMessage(YourGS.getUserConfig().getMessage("wasKicked"));
                    }
                }
                p.sendMessage(YourGS.getUserConfig().getMessage("kicked"));
            } else p.sendMessage(YourGS.getUserConfig().getMessage(!member ? "notAMember" : "notTheOwner"));
        } else p.sendMessage(YourGS.getUserConfig().getMessage("notInThisWorld"));
    }






    /**
     * Builds the two corner vectors spanning the whole chunk column. For chunk (3, -2), b1 is (63,
     * 0, -17) and b2 is (48, maxHeight, -32), which covers blocks 48..63 on X and -32..-17 on Z.
     * The region itself is made by the world helper.
     */
    private ProtectedRegion createRegion(Player p, Chunk chunk, String regName) {
        BlockVector b1 = new BlockVector(15+chunk.getX()*16, 0, 15+chunk.getZ()*16);
        BlockVector b2 = new BlockVector(chunk.getX()*16, p.getWorld().getMaxHeight(), chunk.getZ()*16);
        return YourGS.getWorldHelper().createRegion(p, b1, b2, regName);
    }

    /**
     * Applies one named flag change to the region under the player after the excluded-world,
     * bought-region and ownership checks. Each successful branch saves or sets its flag and
     * returns early. Any path that does not return (an unknown name, an unused flag or too little
     * money) falls through to the usage message and a save.
     */
    private void setFlag(String flagname, boolean allow, Player p) {
        RegionManager rm = YourGS.getWorldGuard().getRegionManager(p.getWorld());
        GSManager mgr = new GSManager(rm);
        // The id is formatted the same way as in performBuy, so it finds the region bought on this
        // chunk.
        String regname = String.format(YourGS.getUserConfig().getSetting("regionName"), p.getLocation().getChunk().getX(), p.getLocation().getChunk().getZ(), p.getWorld().getName());
        if(!YourGS.getUserConfig().isExcludedWorld(p.getWorld())) {
            if(mgr.isBoughtRegion(p.getLocation())) {
                if(mgr.isOwner(p.getLocation(), p)) {
                    ProtectedRegion reg = rm.getRegion(regname);
                    if (flagname.equalsIgnoreCase("lock")) {
                        reg.setFlag(DefaultFlag.USE, StateFlag.State.DENY);
                        p.sendMessage(YourGS.getUserConfig().getMessage("gsLocked"));
                        // Storage failures in the flag branches are printed with printStackTrace
                        // and not rethrown, so the player still sees the success message.
                        try { rm.save(); } catch (StorageException e) { e.printStackTrace(); }
                        return;
                    } else if (flagname.equalsIgnoreCase("unlock")) {
                        reg.setFlag(DefaultFlag.USE, StateFlag.State.ALLOW);
                        p.sendMessage(YourGS.getUserConfig().getMessage("gsUnlocked"));
                        try { rm.save(); } catch (StorageException e) { e.printStackTrace(); }
                        return;
                    } else if (flagname.equalsIgnoreCase("tnt")) {
                        reg.setFlag(DefaultFlag.TNT, allow ? StateFlag.State.ALLOW : StateFlag.State.DENY);
                        p.sendMessage(YourGS.getUserConfig().getMessage(allow ? "tntAllow" : "tntDeny"));
                        try { rm.save(); } catch (StorageException e) { e.printStackTrace(); }
                        return;
                    } else if(flagname.equalsIgnoreCase("potion")) {
                        reg.setFlag(DefaultFlag.POTION_SPLASH, allow ? StateFlag.State.ALLOW : StateFlag.State.DENY);
                        p.sendMessage(YourGS.getUserConfig().getMessage(allow ? "potionAllow" : "potionDeny"));
                        try { rm.save(); } catch (StorageException e) { e.printStackTrace(); }
                        return;
                    } else if(flagname.equalsIgnoreCase("chestshop")) {
                        // The chest-shop toggle only works when FlagHelper reports the
                        // chestShopFlag as used, and otherwise the flagNotUsed message is sent.
                        if(FlagHelper.isFlagUsed("chestShopFlag")) {
                            EconomyHelper acc = new EconomyHelper(p.getName());
                            double cost = Double.valueOf(YourGS.getUserConfig().getSetting("chestShopMoneyToggle"));
                            // Enabling costs the chestShopMoneyToggle setting and needs enough
                            // balance. Allowing with too little money skips both branches and
                            // reaches notEnoughMoney.
                            if(allow && acc.hasEnough(cost)) {
                                acc.subtract(cost);
                                FlagHelper.setFlag("chestShopFlag", p.getLocation(), StateFlag.State.ALLOW);
                                p.sendMessage(String.format(YourGS.getUserConfig().getMessage("chestShopAllow"), cost));
                                return;
                            } else if(!allow) {
                                // Only a region whose chest shops were allowed gets 75% back.
                                cost = FlagHelper.isFlagEnabled("chestShopFlag", p.getLocation()) ? cost*0.75 : 0;
                                acc.add(cost);
                                FlagHelper.setFlag("chestShopFlag", p.getLocation(), StateFlag.State.DENY);
                                p.sendMessage(String.format(YourGS.getUserConfig().getMessage("chestShopDeny"), cost));
                                return;
                            } else p.sendMessage(YourGS.getUserConfig().getMessage("notEnoughMoney"));
                        } else p.sendMessage(YourGS.getUserConfig().getMessage("flagNotUsed"));
                    } else if(flagname.equalsIgnoreCase("home")) {
                        // Home toggling is free but, like chest shops, requires the homeFlag to be
                        // in use.
                        if(FlagHelper.isFlagUsed("homeFlag")) {
                            if (allow) {
                                FlagHelper.setFlag("homeFlag", p.getLocation(), StateFlag.State.ALLOW);
                                p.sendMessage(YourGS.getUserConfig().getMessage("homeAllow"));
                            } else {
                                FlagHelper.setFlag("homeFlag", p.getLocation(), StateFlag.State.DENY);
                                p.sendMessage(YourGS.getUserConfig().getMessage("homeDeny"));
                            }
                            return;
                        } else p.sendMessage(YourGS.getUserConfig().getMessage("flagNotUsed"));
                    }
                    // Reached only when no branch returned, for example an unrecognised flag name,
                    // so the save that follows writes nothing new from this call.
                    p.sendMessage("§cUsage: /gs [flagname] [value]");
                    try {
                        rm.save();
                    } catch (StorageException e) {
                        e.printStackTrace();
                    }
                } else p.sendMessage(YourGS.getUserConfig().getMessage("notTheOwner"));
            } else p.sendMessage(YourGS.getUserConfig().getMessage("noBoughtRegion"));
        } else p.sendMessage(YourGS.getUserConfig().getMessage("notInThisWorld"));
    }
}
