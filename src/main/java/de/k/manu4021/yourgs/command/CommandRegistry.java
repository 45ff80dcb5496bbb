/*
 * Maps "/gs" subcommand names to annotated methods, found by reflection on four command classes,
 * and sends each call to the matching method. onEnable must run before execute, because the map is
 * filled only there. execute takes the first entry whose names match args[0] ignoring case, checks
 * the annotation's permission, creates a new instance of the declaring class and invokes the
 * method with the arguments and player.
 */
package de.k.manu4021.yourgs.command;

import de.k.manu4021.yourgs.YourGS;
import de.k.manu4021.yourgs.command.defaults.PluginCommands;
import de.k.manu4021.yourgs.command.defaults.RegionCommands;
import de.k.manu4021.yourgs.command.streetdemo.CommandStreet;
import de.k.manu4021.yourgs.selectedRegions.CommandEditRegion;
import de.k.manu4021.yourgs.util.CrashHandler;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.entity.Player;

public class CommandRegistry {

	/**
	 * Array keys use identity equality, so lookups scan the entries with match; if two methods
	 * share a name, the one found depends on HashMap iteration order.
	 */
	private static final Map<String[], Method> commands = new HashMap<>();
	
	private CommandRegistry() {}
	
	
	/**
	 * args must hold at least one element; an empty array throws ArrayIndexOutOfBoundsException on
	 * args[0].
	 */
	public static void execute(String[] args, Player p) {
		Method meth = null;
		for (Map.Entry<String[], Method> entry : commands.entrySet()) {
			if (match(entry.getKey(), args[0])) {
				meth = entry.getValue();
				break;
			}
		}
		if (meth == null) {
			p.sendMessage("§cUnknown command! For help type §f\"/gs help\"§c!");
			return;
		}
		Command cmd = meth.getAnnotation(Command.class);
		if (!YourGS.getUserConfig().hasPermission(p, cmd.permission())) {
			p.sendMessage(YourGS.getUserConfig().getMessage("noPerm"));
			return;
		}
		Class<?> decClass = meth.getDeclaringClass();
		// Every declaring class other than the first three is treated as CommandStreet; a new
		// instance per call means instance fields do not carry over between calls.
		Object instance = decClass == RegionCommands.class ? new RegionCommands() : decClass == PluginCommands.class ? new PluginCommands() : decClass == CommandEditRegion.class ? new CommandEditRegion() :  new CommandStreet();
		try {
			meth.invoke(instance, args, p);
		}
		catch (Exception e) {
			// Reflection wraps a command's own exception in an InvocationTargetException whose
			// cause is the original; when no cause is set, the whole exception is logged instead.
			if (e.getCause() == null) {
				YourGS.log("§cCaught undefined InvoaktionTargetException...", "§c" + CrashHandler.getStackTraceToString(e));
				return;
			}
			YourGS.log("§cCalling command " + args[0] + " returned in invoking-exception!", "§c" + CrashHandler.getStackTraceToString(e.getCause()));
		}
	}
	
	/**
	 * One annotation per registered method, in the map's iteration order.
	 */
	public static List<Command> getCommands() {
		List<Command> toReturn = new ArrayList<>();
		for (Map.Entry<String[], Method> entry : commands.entrySet()) {
			toReturn.add(entry.getValue().getAnnotation(Command.class));
		}
		return toReturn;
	}
	
	/**
	 * Each call registers every command anew, so a reload does not duplicate them.
	 */
	public static void onEnable() {
		commands.clear();
		registerAll(PluginCommands.class);
		registerAll(RegionCommands.class);
		registerAll(CommandStreet.class);
		registerAll(CommandEditRegion.class);
	}
	
	private static boolean match(String[] names, String subcommand) {
		for (String name : names)
			if (name.equalsIgnoreCase(subcommand))
				return true;
		return false;
	}
	
	/**
	 * getMethods covers only public methods, inherited ones included; aliases come first and the
	 * name last, e.g. aliases a and b with name c give [a, b, c].
	 */
	private static void registerAll(Class<?> clazz) {
		for (Method meth : clazz.getMethods()) {
			if (meth.isAnnotationPresent(Command.class)) {
				Command cmd = meth.getAnnotation(Command.class);
				List<String> names = new ArrayList<>();
				for (String alias : cmd.aliases()) {
					names.add(alias);
				}
				names.add(cmd.name());
				commands.put(toArray(names), meth);
			}
		}
	}
	
	private static String[] toArray(List<String> arg) {
		String[] result = new String[arg.size()];
		for (int i = 0; i < result.length; i++) result[i] = arg.get(i);
		return result;
	}
}
