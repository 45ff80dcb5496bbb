// Stand-in for PreTransactionEvent (ChestShop): only the members this project calls.
package com.Acrobot.ChestShop.Events;

import org.bukkit.block.Sign;
import org.bukkit.event.Event;

public class PreTransactionEvent extends Event {

	public enum TransactionOutcome { INVALID_SHOP, TRANSACTION_SUCCESFUL }

	private final Sign sign;
	private TransactionOutcome outcome = TransactionOutcome.TRANSACTION_SUCCESFUL;

	public PreTransactionEvent(Sign sign) {
		this.sign = sign;
	}

	public Sign getSign() {
		return sign;
	}

	public void setCancelled(TransactionOutcome outcome) {
		this.outcome = outcome;
	}

	public boolean isCancelled() {
		return outcome != TransactionOutcome.TRANSACTION_SUCCESFUL;
	}
}
