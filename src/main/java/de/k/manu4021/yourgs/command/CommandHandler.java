package de.k.manu4021.yourgs.command;

import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * The executor of /gs: hands a player's arguments to the CommandRegistry, "help" when there are none.
 */
public class CommandHandler implements CommandExecutor {

	@Override
	public boolean onCommand(CommandSender sender, org.bukkit.command.Command command, String label, String[] args) {
		if (!(sender instanceof Player)) {
			sender.sendMessage("§cOnly players can use /gs!");
			return true;
		}
		CommandRegistry.execute(args.length == 0 ? new String[] {"help"} : args, (Player) sender);
		return true;
	}
}
