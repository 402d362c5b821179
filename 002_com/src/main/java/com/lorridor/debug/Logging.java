/*
 * Routes messages by a severity bit mask to stdout and to an Eclipse message console, and
 * optionally appends console-bound messages to a log file. Every log variant funnels into
 * log(message, ownerId, severityLevel): trace messages are dropped first, then the severity bit is
 * tested against verboseLevel for stdout and against consoleVerboseLevel for the console path. The
 * console stream is created lazily on first use, and once the disabled flag is set there it stays
 * set until setConsoleDisabled changes it. All state is static and shared by every caller.
 */
package com.lorridor.debug;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.util.HashSet;

import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.console.MessageConsole;
import org.eclipse.ui.console.MessageConsoleStream;

/**
 * Logging of runtime messages into Console and stdout.
 */
public class Logging {

	/**
	 * Levels are distinct bits so that filters can be ORed together; a message appears wherever
	 * its bit is set in the filter mask.
	 */
	public static final int LOG_NONE = 0;
	public static final int LOG_TRACE = 1;
	public static final int LOG_DEBUG = 0x02;
	public static final int LOG_HINT = 0x04;
	public static final int LOG_WARNING = 0x08;
	public static final int LOG_ERROR = 0x10;

	public static final int FILTER_CONSOLE_VIEW = LOG_HINT | LOG_WARNING | LOG_ERROR;
	public static final int FILTER_CONSOLE_SYSTEM = FILTER_CONSOLE_VIEW;

	/**
	 * The default 0x1C covers hint, warning and error, so logDebug output (0x02) is printed
	 * nowhere until the level is widened.
	 */
	private static int verboseLevel = LOG_HINT | LOG_WARNING | LOG_ERROR;
	private static int consoleVerboseLevel = FILTER_CONSOLE_VIEW;
	private static MessageConsoleStream consoleStream;

	/** Disables of Processor Expert Console **/
	private static boolean consoleDisabled = false;

	/** Filename used to log all messages from console. If null no log file will be created **/
	private static String logFile = null;

	private final static String CRLF = "\r\n"; //$NON-NLS-1$
	public final static String platformEOL;

	static {
		String platformEOLProp = System.getProperty("line.separator");
		// Falls back to CRLF only when the line.separator property is absent.
		platformEOL = (platformEOLProp!=null)?platformEOLProp:CRLF;
	}

	/**
	 * Log error messages via stdout and console.
	 * 
	 * @param message message to be printed
	 * @param ownerId string identifying the owner
	 */
	public static void log(String message, String ownerId) {
		log(message, ownerId, LOG_ERROR);
	}

	public static void log(String message) {
		// Acquire the subject and the action which occurred.
		StackTraceElement frame = Thread.currentThread().getStackTrace()[2];
		String fullClassName = frame.getClassName();
		String ownerId = fullClassName.substring(fullClassName.lastIndexOf('.') + 1) +
		                 "." + frame.getMethodName() + "(" + frame.getFileName() + ": " + frame.getLineNumber() + ")";

		log(message, ownerId, LOG_ERROR);
	}

	/**
	 * Log messages via stdout and console.
	 * 
	 * @param message message to be printed
	 * @param ownerId string identifying the owner
	 * @param severityLevel severityLevel to be used to filter the message
	 */
	public static void log(String message, String ownerId, int severityLevel) {
		if (loggingPluginEnabled(ownerId, severityLevel)) {
			// A warning (0x08) masked with the default 0x1C gives 0x08, so it prints; a debug
			// message (0x02) gives 0 and is skipped.
			if ((severityLevel & verboseLevel) > 0) {
				System.out.println((ownerId == null ? "" : ownerId + ": ") + message);
			}
			if ((severityLevel & consoleVerboseLevel) > 0) {
				logConsole(message, ownerId);
			}
		}
	}

	private static boolean loggingPluginEnabled(String ownerId, int severityLevel) {
		boolean logEnabled = true;
		// Trace messages are rejected whatever either mask holds, so trace never produces output.
		if (severityLevel == LOG_TRACE) {
			logEnabled = false;
		}
		return logEnabled;
	}

	public static void logHint(String message, String ownerId) {
		log(message, ownerId, LOG_HINT);
	}

	public static void logWarning(String message, String ownerId) {
		log(message, ownerId, LOG_WARNING);
	}

	public static void logConsole(String message, String ownerId) {
		// Written before the disabled check so that the log file still receives messages when no
		// console exists.
		appendMessageToLogFile(message);
		if (consoleDisabled) { // non UI console available no way to log it
			return;
		}
		try {
			if (consoleStream == null) {
				// In headless mode the console is disabled and no stream is created.
				if (isHeadLessMode()) {
					consoleDisabled  = true;
					return;
				}
				MessageConsole console = ConsoleProvider.getExpertConsole();
				if (console != null) {
					consoleStream = console.newMessageStream();
				}
				if (consoleStream == null) {
					// No console stream available, so the console is disabled
					consoleDisabled  = true;
				}
			}
			if (consoleStream != null) {
				final String messageToPrint = message;
				// Printing is posted to the SWT display thread and runs later, so the stream may
				// already be closed by then; hence the check inside.
				Display.getDefault().asyncExec(new Runnable() {
					@Override
					public void run() {
						if (!consoleStream.isClosed()) {
							consoleStream.println(messageToPrint);
						}
					}
				});
			}
		} catch (Exception e) {
			// Any failure while reaching the console falls back to printing the message on stdout.
			System.out.println("Processor Expert Console is not accessible!");
			System.out.println(message);
		}
	}
	/**
	 * Synchronized so that concurrent callers do not interleave writes. The file is reopened in
	 * append mode for each message, and write errors are only reported on stderr.
	 */
	private synchronized static void appendMessageToLogFile(String message) {
		if (logFile != null) {
			try {
				FileWriter fstream = new FileWriter(logFile, true);
				BufferedWriter out = new BufferedWriter(fstream);
				out.write(message + platformEOL);
				out.close();
			} catch (Exception e) { // Catch exception if any
				System.err.println("Error: " + e.getMessage());
			}
		}
	}

	public static void logDebug(String message, String ownerId) {
		log(message, ownerId, LOG_DEBUG);
	}

	public static void trace(String message, String ownerId) {
		log(message, ownerId, LOG_TRACE);
	}

	public static int getVerboseLevel() {
		return verboseLevel;
	}

	public static void setVerboseLevel(int verboseLevel) {
		Logging.verboseLevel = verboseLevel;
	}

	public static void setConsoleVerboseLevel(int consoleVerboseLevel) {
		Logging.consoleVerboseLevel = consoleVerboseLevel;
	}

	public static int getConsoleVerboseLevel() {
		return consoleVerboseLevel;
	}

	public static boolean isConsoleDisabled() {
		return consoleDisabled;
	}

	public static void setConsoleDisabled(boolean consoleDisabled) {
		Logging.consoleDisabled = consoleDisabled;
	}

	public static boolean isHeadLessMode() {
		String consoleProp = System.getProperty("org.eclipse.cdt.core.console");
		// Headless means the CDT console property selects the system console.
		if (consoleProp != null && "org.eclipse.cdt.core.systemConsole".equals(consoleProp)) {
			return true;
		} else {
			return false;
		}
	}

	public static String getLogFile() {
		return logFile;
	}

	public static void setLogFile(String fileName) {
		logFile = fileName;
	}

	private static HashSet<String> reportOnlyOnceMsgList = null;

	/**
	 * Returns true the first time a given message text is seen and false for every later identical
	 * text. The set is created on the first call and is never cleared.
	 */
	public static boolean canOneOnceMessageBeReported(String message) {
		if (reportOnlyOnceMsgList == null) {
			reportOnlyOnceMsgList = new HashSet<>();
		}
		if (reportOnlyOnceMsgList.contains(message)) {
			return false;
		} else {
			reportOnlyOnceMsgList.add(message);
			return true;
		}
	}

}
