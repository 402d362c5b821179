/*
 * Reports failed runtime assertions. Every failure prints a stack trace. Only when PEDebug reports
 * debug mode does it also show an error dialog on the SWT display and then throw. The StringBuffer
 * overload and the message-less overload both pass through to the String version.
 */
package com.lorridor.runtime.system;

import com.lorridor.core.internal.PEDebug;
import com.lorridor.runtime.sysutils.ExceptionDelphi;
import com.lorridor.ui.dialogs.ShellProvider;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class DelphiSystem {
	public static void Assert(boolean Condition, final String messageToShow) {
		if (!Condition) {
			try {
				// Throwing and catching at once serves only to capture a stack trace for printing;
				// outside debug mode the caller then simply continues.
				throw new Exception("Processor Expert Assert: " + messageToShow);
			} catch (Exception e) {
				e.printStackTrace();

				if (PEDebug.isFSLdebug()) {
					// bit 2 of the debug level suppresses the assert dialog
					if ((PEDebug.getDebugLevel() & PEDebug.DEBUG_DONT_SHOW_MESSAGES) <= 0L) {
						final Display display = Display.getDefault();
	
						Runnable rep = new Runnable() {
	
							@Override
							public void run() {
								Shell shell = display.getActiveShell();
								if (shell == null) {
									try {
										shell = ShellProvider.getAnyShellParent(display);
									} catch (Exception e1) {
										shell = null;
										return;
									}
								}
								MessageDialog.openError(shell, "Processor Expert Assert", messageToShow);
							}
						};
	
						// On the UI thread syncExec shows the dialog and waits for it to close;
						// from other threads asyncExec queues it, so the throw below is not
						// delayed.
						if (display.getThread() == Thread.currentThread()) {
							display.syncExec(rep);
						} else {
							display.asyncExec(rep);
						}
					}
					// With Java assertions enabled this raises AssertionError, so ExceptionDelphi
					// is reached only when they are off.
					assert false : "Processor Expert Service Assert: " + messageToShow;
					throw new ExceptionDelphi("Processor Expert Service Assert: " + messageToShow);
				}
			}
		}
	}

	@Deprecated
	public static void Assert(boolean Condition, StringBuffer Message) {
		Assert(Condition, Message.toString());
	}

	public static void Assert(boolean Condition) {
		Assert(Condition, "An EAssertionFailed was generated");
	}

	@Deprecated
	public static void main(String[] _args) {
	}

	/** The unit has no state to set up. */
	public static void initializeModule() {
	}
}
