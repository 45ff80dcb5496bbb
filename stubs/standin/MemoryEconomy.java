// Stand-in for a Vault economy provider (standin): only the members this project calls.
package standin;

import java.util.HashMap;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;

/**
 * Balances live in memory, start at 1000 for each name, and withdrawals never check funds.
 */
public class MemoryEconomy implements Economy {

	private final Map<String, Double> balances = new HashMap<>();

	@Override
	public boolean has(String player, double amount) {
		return getBalance(player) >= amount;
	}

	@Override
	public EconomyResponse withdrawPlayer(String player, double amount) {
		return depositPlayer(player, -amount);
	}

	@Override
	public EconomyResponse depositPlayer(String player, double amount) {
		double balance = getBalance(player) + amount;
		balances.put(player, balance);
		return new EconomyResponse(Math.abs(amount), balance);
	}

	@Override
	public double getBalance(String player) {
		return balances.computeIfAbsent(player, p -> 1000.0);
	}
}
