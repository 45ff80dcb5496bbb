// Stand-in for ProtectedRegion (WorldGuard): only the members this project calls.
package com.sk89q.worldguard.protection.regions;

import com.sk89q.worldedit.BlockVector;
import com.sk89q.worldguard.domains.DefaultDomain;
import com.sk89q.worldguard.protection.flags.StateFlag;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class ProtectedRegion {

	private final String id;
	private final BlockVector min, max;
	private DefaultDomain owners = new DefaultDomain();
	private DefaultDomain members = new DefaultDomain();
	private final Map<String, StateFlag.State> flags = new LinkedHashMap<>();

	protected ProtectedRegion(String id, BlockVector min, BlockVector max) {
		this.id = id;
		this.min = min;
		this.max = max;
	}

	public String getId() {
		return id;
	}

	public DefaultDomain getOwners() {
		return owners;
	}

	public void setOwners(DefaultDomain owners) {
		this.owners = owners;
	}

	public DefaultDomain getMembers() {
		return members;
	}

	public void setMembers(DefaultDomain members) {
		this.members = members;
	}

	public StateFlag.State getFlag(StateFlag flag) {
		return flags.get(flag.getName());
	}

	public void setFlag(StateFlag flag, StateFlag.State state) {
		// A null state is kept here as an entry, whereas WorldGuard removes the flag when given
		// null.
		flags.put(flag.getName(), state);
	}

	// Flag name → state, read by RegionManager.save().
	public Map<String, StateFlag.State> getFlags() {
		return flags;
	}

	public BlockVector getMinimumPoint() {
		return min;
	}

	public BlockVector getMaximumPoint() {
		return max;
	}
}
