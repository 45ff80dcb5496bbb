// Stand-in for Economy (Vault): only the members this project calls.
package net.milkbowl.vault.economy;

public interface Economy {

	boolean has(String player, double amount);

	EconomyResponse withdrawPlayer(String player, double amount);

	EconomyResponse depositPlayer(String player, double amount);

	double getBalance(String player);
}
