/*
 * Renders a throwable's full stack trace, as printStackTrace writes it, into a String for the
 * plugin log.
 */
package de.k.manu4021.yourgs.util;

import java.io.PrintWriter;
import java.io.StringWriter;

public class CrashHandler {

	private CrashHandler() {}

	public static String getStackTraceToString(Throwable t) {
		StringWriter writer = new StringWriter();
		t.printStackTrace(new PrintWriter(writer));
		return writer.toString();
	}
}
