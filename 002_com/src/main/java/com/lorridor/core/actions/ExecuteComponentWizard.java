package com.lorridor.core.actions;

import com.lorridor.core.PEConfiguration;

import java.io.File;
import java.io.IOException;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

/**
 * Command handler to run external ComponentWizard executable.  Note that lifetime management is used to 
 * avoid multiple ComponentWizard instances launch.
 */
public class ExecuteComponentWizard extends AbstractHandler {
	
	/**
	 * ComponentWizard executable file name
	 */
	private static final String COMPONENT_WIZARD_EXECUTABLE = "BeanWizard.exe"; //$NON-NLS-1$
	
	/**
	 * External ComponentWizard process 
	 */
	private Process process;
	
	/*
	 * (non-Javadoc)
	 * @see org.eclipse.core.commands.AbstractHandler#dispose()
	 */
	public void dispose() {
		// This only drops the reference. A running ComponentWizard process is left running.
		process = null;
	}
	
	/**
	 * Launches the ComponentWizard executable unless a previously launched instance is still running
	 */
	public void run(final ExecutionEvent event) {
		final String executablePath = PEConfiguration.SystemDirectory + File.separator + COMPONENT_WIZARD_EXECUTABLE;
		File executable = getExecutableFile();
		if (executable.exists()) {
			try {
				if (process != null) {
					try {
						// exitValue() throws IllegalThreadStateException while the process runs.
						// Returning normally means it has ended, so the reference is cleared and a
						// new instance may start.
						process.exitValue();
						process = null;
					} catch (IllegalThreadStateException e) { // process still running
					}
				}
				if (process == null) {
					// Only reached when no earlier instance is known to be alive. The array form
					// keeps a path containing spaces as one argument.
					process = Runtime.getRuntime().exec(new String[] { executablePath });
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			MessageDialog.openError(Display.getDefault().getActiveShell(),
				"Processor Expert Component Wizard", "The Component Wizard is not properly installed."); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.core.commands.AbstractHandler#isEnabled()
	 */
	public boolean isEnabled() {
		// The command stays disabled on an os.name of exactly "Linux", even when the executable is
		// present.
		if (getExecutableFile().exists() && !"Linux".equals(System.getProperty("os.name"))) { //$NON-NLS-1$ //$NON-NLS-2$
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * @return {@link File} instance with ComponentWizard executable
	 */
	private File getExecutableFile() {
		final String executablePath = PEConfiguration.SystemDirectory + File.separator + COMPONENT_WIZARD_EXECUTABLE;
		return new File(executablePath);
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.core.commands.IHandler#execute(org.eclipse.core.commands.ExecutionEvent)
	 */
	public Object execute(ExecutionEvent event) throws ExecutionException {
		run(event);
		return null;
	}
		
}
