package com.lorridor.core.actions;

import com.lorridor.configuration.PEConfiguration;

import java.io.File;
import java.io.IOException;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

/**
 * Used to execute the external Component Wizard.
 */
public class ExecuteComponentWizard extends AbstractHandler
{
	/**
	 * Looked up only in PEConfiguration.SystemDirectory; isEnabled and run both test that the file
	 * exists there.
	 */
	private static final String COMPONENT_WIZARD_EXECUTABLE = "BeanWizard.exe";
	
	/** Process where the component wizard is running. */
	private Process process;
	
	/**
	 * Default constructor.
	 */
	public ExecuteComponentWizard()
	{
		super();
	}
	
	/**
	 * Disposes all resources.
	 */
	public void dispose()
	{
		process = null;
	}
	
	/**
	 * Executes the external Component Wizard.
	 * @param event The execution event.
	 */
	public void run(ExecutionEvent event) {
		String execParam = PEConfiguration.SystemDirectory + File.separator + COMPONENT_WIZARD_EXECUTABLE;
		File executable = getExecutableFile();
			
		if (executable.exists()) {
			try {
				if (this.process != null) {
					try {
						// exitValue throws IllegalThreadStateException while the process runs, so
						// the reference is cleared only after the wizard has exited.
						this.process.exitValue();
						this.process = null;
					} catch (IllegalThreadStateException e) {
						// process still running, the exception is intended
					}
				}

				if (this.process == null)
					this.process = Runtime.getRuntime().exec(new String[] { execParam });
			} catch (IOException e) {
				// A failed launch is only printed, and no dialog is shown; the missing-file dialog
				// below covers only the case where the executable is absent.
				e.printStackTrace();
			}
		} else {
			MessageDialog.openError(Display.getDefault().getActiveShell(), "Processor Expert Component Wizard", "The Component Wizard is not properly installed.");
		}	
	}
	
	/**
	 * Determines if this action is enabled.
	 * @return <code>true</code> in case the component wizard executable exists in
	 * the appropriate location and the OS is not <code>Linux</code>.
	 * <code>false</code> otherwise.
	 */
	public boolean isEnabled() {
		// Compares os.name exactly with "Linux", so the action stays enabled on any other OS whose
		// file exists.
		return getExecutableFile().exists() && !"Linux".equals(System.getProperty("os.name"));
	}
	
	private File getExecutableFile() {
		String execParam = PEConfiguration.SystemDirectory + File.separator + COMPONENT_WIZARD_EXECUTABLE;
		
		File executable = new File(execParam);
		
		return executable;
	}
	
	public Object execute(ExecutionEvent event) throws ExecutionException {
		run(event);
		
		return null;
	}
}
