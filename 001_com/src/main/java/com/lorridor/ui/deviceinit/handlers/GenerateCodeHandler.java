/*
 * Command handler that runs the code generation job for the project of the CPU held by
 * ComponentChanged, enabled only while a CPU is held and its project is in pmDEV_INIT mode.
 */
package com.lorridor.ui.deviceinit.handlers;

import com.lorridor.core.PEinterface.IPEProject;
import com.lorridor.ui.deviceinit.ComponentChanged;
import com.lorridor.utils.GenerationHelper;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;

public class GenerateCodeHandler extends AbstractHandler {

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		
		// Relies on isEnabled, since a null CPU here would throw a NullPointerException.
		IPEProject prj = ComponentChanged.getCpu().getProject();
	
		GenerationHelper.runGenerationJob(
				GenerationHelper.filterProjects(new IPEProject[] {prj})
		);
	
		return null;
	}

	@Override
	public boolean isEnabled() {
		// enabled only for a selected CPU in device initialization mode
		if (ComponentChanged.getCpu() == null) {
			return false;
		} else if (ComponentChanged.getCpu().getProject().getPEmode() == IPEProject.pmDEV_INIT) {
			return true;
		} else {
			return false;
		}
	}

	
}
