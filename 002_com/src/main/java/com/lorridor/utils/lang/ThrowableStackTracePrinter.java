/*
 * Renders the stack trace of a throwable into a string, exactly as printStackTrace writes it.
 */
package com.lorridor.utils.lang;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Stack traces as text.
 */
public class ThrowableStackTracePrinter {

	public static String getStackTrace(Throwable throwable) {
		StringWriter text = new StringWriter();
		throwable.printStackTrace(new PrintWriter(text));
		return text.toString();
	}
}
