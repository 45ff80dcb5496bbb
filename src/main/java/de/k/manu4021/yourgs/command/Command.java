package de.k.manu4021.yourgs.command;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a /gs subcommand method; CommandRegistry reads it at runtime.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Command {

	String[] aliases();

	String name();

	/**
	 * The key in perms.yml, not the node itself.
	 */
	String permission();

	String description();
}
