/*
 * Supplies the value of one wizard dynamic variable, a project's PE mode, chosen by which .pe file
 * exists at the project root.
 */
package com.lorridor.ui.changewizard;

import com.elnerix.core.ide.wizard.ui.IDynamicVariable;
import com.elnerix.core.ide.wizard.ui.WizardUI;
import com.lorridor.core.PEinterface.IPEProject;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;

public class PEDynamicVariable implements IDynamicVariable
{

	@Override
	public String resolveDynamicVariable(String varID, IResource project,
			WizardUI wizardUI)
	{
		if ("com.lorridor.variable.peMode".equals(varID))
		{
			if (project instanceof IProject)
			{
				final IProject eclPrj = (IProject)project;
				// LorriDor.pe takes precedence over DeviceInitialization.pe.
				if (eclPrj.getFile("LorriDor.pe").exists())
				{
					return IPEProject.PE_MODE_CLASSIC;
				}
				else if (eclPrj.getFile("DeviceInitialization.pe").exists())
				{
					return IPEProject.PE_MODE_DEV_INIT;
				}
			}
			else
			{
				System.out.println("CCW dynamic variable/LorriDor: The project is not IProject instance");
			}
		}
		// Null comes back for any other variable ID, for a resource that is not an IProject, and
		// for a project with neither file.
		return null;
	}

}
