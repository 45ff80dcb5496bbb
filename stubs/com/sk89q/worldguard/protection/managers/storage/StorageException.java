// Stand-in for StorageException (WorldGuard): only the members this project calls.
package com.sk89q.worldguard.protection.managers.storage;

public class StorageException extends Exception {

	public StorageException(Throwable cause) {
		super(cause);
	}
}
