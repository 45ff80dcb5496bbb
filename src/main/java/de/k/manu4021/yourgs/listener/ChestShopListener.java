package de.k.manu4021.yourgs.listener;

import com.Acrobot.ChestShop.Events.PreShopCreationEvent;
import com.Acrobot.ChestShop.Events.PreTransactionEvent;

import de.k.manu4021.yourgs.YourGS;
import de.k.manu4021.yourgs.util.FlagHelper;
import de.k.manu4021.yourgs.util.GSManager;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

/**
 * Enforces bought-region and chestShopFlag rules on ChestShop creation and use.
 */
public class ChestShopListener implements Listener {

	/*
	 * Listens whenever a player is going to create a new ChestShop. The shop is refused if the region
	 * is not bought or if the chestShop flag is used and not enabled there.
	 */
	@EventHandler
	public void onChestShopCreate(PreShopCreationEvent e) {
		GSManager mgr = new GSManager(YourGS.getWorldGuard().getRegionManager(e.getPlayer().getWorld()));
		// Holders of the "*" permission skip both creation checks.
		if (YourGS.getUserConfig().hasPermission(e.getPlayer(), "*"))
			return;
		if (!mgr.isBoughtRegion(e.getSign().getLocation())) {
			e.setOutcome(PreShopCreationEvent.CreationOutcome.OTHER);
			// Breaking the sign naturally drops it as an item, in addition to refusing the shop
			// through the outcome.
			e.getSign().getBlock().breakNaturally();
			e.getPlayer().sendMessage(YourGS.getUserConfig().getMessage("chestShopOnNoBoughtGS"));
		}
		
		// This check runs even when the first one has already refused, so both messages can be
		// sent.
		if (FlagHelper.isFlagUsed("chestShopFlag") && !FlagHelper.isFlagEnabled("chestShopFlag", e.getSign().getLocation())) {
			e.setOutcome(PreShopCreationEvent.CreationOutcome.OTHER);
			e.getSign().getBlock().breakNaturally();
			e.getPlayer().sendMessage(YourGS.getUserConfig().getMessage("chestShopsDenied"));
		}

	}

	/*
	 * Listens whenever a player tries to use a ChestShop. The transaction is cancelled if the flag
	 * is used and not enabled at the sign's location.
	 */
	@EventHandler
	public void onChestShopUse(PreTransactionEvent e) {
		// There is no "*" permission bypass for using a shop, unlike creating one.
		if (FlagHelper.isFlagUsed("chestShopFlag")&& !FlagHelper.isFlagEnabled("chestShopFlag", e.getSign().getLocation())) {
			e.setCancelled(PreTransactionEvent.TransactionOutcome.INVALID_SHOP);
			return;
		}
	}	

	
}
