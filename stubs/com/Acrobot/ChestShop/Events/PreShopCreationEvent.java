// Stand-in for PreShopCreationEvent (ChestShop): only the members this project calls.
package com.Acrobot.ChestShop.Events;

import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class PreShopCreationEvent extends Event {

	/**
	 * ChestShop's CreationOutcome has many more values than these two.
	 */
	public enum CreationOutcome { OTHER, SHOP_CREATED_SUCCESSFULLY }

	private final Player player;
	private final Sign sign;
	private CreationOutcome outcome = CreationOutcome.SHOP_CREATED_SUCCESSFULLY;

	public PreShopCreationEvent(Player player, Sign sign) {
		this.player = player;
		this.sign = sign;
	}

	public Player getPlayer() {
		return player;
	}

	public Sign getSign() {
		return sign;
	}

	public void setOutcome(CreationOutcome outcome) {
		this.outcome = outcome;
	}

	public boolean isCancelled() {
		return outcome != CreationOutcome.SHOP_CREATED_SUCCESSFULLY;
	}
}
