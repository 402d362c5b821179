package com.lorridor.debug;

import org.eclipse.ui.console.ConsolePlugin;
import org.eclipse.ui.console.IConsole;
import org.eclipse.ui.console.IConsoleManager;
import org.eclipse.ui.console.MessageConsole;

/**
 * The console view page that Logging writes the messages for the user to.
 */
public class ConsoleProvider {

	private static final String EXPERT_CONSOLE_NAME = "LorriDor";

	/** The console of the workbench console view, added there on first use. */
	public static synchronized MessageConsole getExpertConsole() {
		IConsoleManager manager = ConsolePlugin.getDefault().getConsoleManager();
		for (IConsole console : manager.getConsoles()) {
			if (console instanceof MessageConsole && EXPERT_CONSOLE_NAME.equals(console.getName())) {
				return (MessageConsole) console;
			}
		}
		MessageConsole console = new MessageConsole(EXPERT_CONSOLE_NAME, null);
		manager.addConsoles(new IConsole[] { console });
		return console;
	}
}
