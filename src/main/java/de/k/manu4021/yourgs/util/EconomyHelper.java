/*
 * Forwards checks, withdrawals and deposits for one player name to the economy from YourGS.
 * subtract checks nothing, so GSManager asks hasEnough before charging a buyer and paying the
 * seller.
 */
package de.k.manu4021.yourgs.util;

import de.k.manu4021.yourgs.YourGS;

/**
 * The Vault account of one player, by name.
 */
public class EconomyHelper {

	private final String playerName;

	public EconomyHelper(String playerName) {
		this.playerName = playerName;
	}

	public boolean hasEnough(double amount) {
		return YourGS.getEconomy().has(playerName, amount);
	}

	public void subtract(double amount) {
		YourGS.getEconomy().withdrawPlayer(playerName, amount);
	}

	public void add(double amount) {
		YourGS.getEconomy().depositPlayer(playerName, amount);
	}
}
