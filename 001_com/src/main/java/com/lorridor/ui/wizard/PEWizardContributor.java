/*
 * Handles the new-project wizard's notice that a project was created, and acts only when the
 * wizard reports a PE project. It evaluates the chip-family conditions and reads the active wizard
 * variables into a map, then shows the PE views. It then schedules a background job, locked on the
 * workspace root, that runs the family-specific CWProjectSettings patches before loading the
 * project file through PEApi. Because the patches run first, the project that PEApi loads already
 * sees the edited files.
 */
package com.lorridor.ui.wizard;

import com.elnerix.core.ide.newprojectwizard.IContributor;
import com.elnerix.core.ide.newprojectwizard.WizardInfo;
import com.elnerix.core.ide.wizard.ui.WizardUI;
import com.lorridor.core.PEApi;
import com.lorridor.debug.Logging;
import com.lorridor.ui.wizard.utils.CWProjectSettings;

import java.io.ByteArrayInputStream;
import java.util.HashMap;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.ui.IPerspectiveRegistry;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWindow;

public class PEWizardContributor implements IContributor
{
	/**
	 * Condition ID that tells a full PE project from a device-initialization one; a false result
	 * means device init, which decides the view mode and whether the PRM and main file patches
	 * run.
	 */
	private static final String COM_LORRIDOR_CONDITION_PE_PE = "com.lorridor.condition.pePE";
	/**
	 * Wizard variable whose active value is the path, relative to the project, of the PE project
	 * file that the job finally loads.
	 */
	private static final String LORRIDOR_PROJECT_FILE_NAME_VARIABLE =
			"com.lorridor.project_file_name";
	private static final String PE_PERSPECTIVE =
			"com.lorridor.ui.perspective.perspectives.PEPerspective";
	private static final String DI_PERSPECTIVE =
			"com.lorridor.ui.perspective.perspectives.DeviceInit";
	/*
	 * Initializes the Processor Expert project after the wizard has created it.
	 *
	 * @see com.elnerix.core.ide.newprojectwizard.IContributor#projectWasCreated(org.eclipse.core.resources.IProject, com.elnerix.core.ide.wizard.ui.WizardUI, com.elnerix.core.ide.newprojectwizard.WizardInfo)
	 */
	public void projectWasCreated(IProject project, WizardUI wizUI, WizardInfo wizInfo)
	{
		// Without a wizard UI no conditions can be evaluated, so the method logs and returns
		// without patching or loading anything.
		if (wizUI == null)
		{
			Logging.log("fatal error - the wizard UI is null. Exiting the new project wizard contributor",
					"com.elnerix.lorridor.ui.mcu.newprojectwizard");
			return;
		}
		
		try
		{
			// project creation complete, read some settings from the project
			boolean cond = wizUI.evaluateConditionID("com.lorridor.condition.isPEProject");
			
			// For projects that are not PE projects, the method ends here, having only evaluated
			// this one condition.
			if (cond)
			{
				boolean projectTypePE = wizUI.evaluateConditionID(COM_LORRIDOR_CONDITION_PE_PE);
				
				wizUI.evaluateConditionID("mcu.projectwizard.condition.isColdFire.v1");
				boolean cfv2_4 = wizUI.evaluateConditionID("mcu.projectwizard.condition.isColdFire.v2_v4");
				wizUI.evaluateConditionID("mcu.projectwizard.chip.family.cfv1+");
				boolean hcs08 = wizUI.evaluateConditionID("mcu.projectwizard.condition.isHCS08");
				boolean rs08 = wizUI.evaluateConditionID("mcu.projectwizard.condition.isRS08");
				boolean hcs12z = wizUI.evaluateConditionID("mcu.projectwizard.condition.isS12ZFamily");
				boolean hcs12z_c_asm = wizUI.evaluateConditionID("mcu.projectwizard.condition.isS12ZFamily.c.asm");
				wizUI.evaluateConditionID("mcu.projectwizard.condition.isArmFamily");
				
				// The map is filled by the wizard with the current variable values; chipName and
				// cwChipName can be null if a variable is absent, and they are passed on
				// unchanged.
				HashMap<String, String> activeVarValues = new HashMap<String, String>();
				wizInfo.getVariables().getActiveVariableValues(wizUI, activeVarValues);
				final String chipName = activeVarValues.get("ChipPEx");
				final String cwChipname = activeVarValues.get("ChipName");
				
				// open the PE views here
				// don't open it if it is a device initialization view
				openPEViews(!projectTypePE);
				String peProjectFile = activeVarValues.get(LORRIDOR_PROJECT_FILE_NAME_VARIABLE);
				final IProject projectFinal = project;
				final IFile projectFile = project.getFile(peProjectFile);
				if (projectFile != null)
				{
					// The job captures the final locals and runs later on a worker thread, after
					// this method has returned to the wizard.
					Job job = new Job("Open Processor Expert project")
					{
						protected IStatus run(IProgressMonitor monitor)
						{
							// fix the support_common.h file if needed
							if (cfv2_4)
							{
								// The unwanted files are removed before the build settings are
								// changed; both steps run for PE and device-init projects alike.
								CWProjectSettings.delete_unwanted_filescfv2_v4(
										projectFinal, projectTypePE, chipName, cwChipname);
																
								CWProjectSettings.set_build_tools_cfv2_v4(
										projectFinal, projectTypePE, chipName, cwChipname);
							}
														
							// HCS08 and RS08 device-init projects keep their PRM file at a fixed
							// path, and the lines listed in PRM_FIX_HCS08 are commented out there.
							if ((rs08 || hcs08) && !projectTypePE)
							{
								IFile prmfile = projectFinal.getFile("./Project_Settings/Linker_Files/Project.prm");
								CWProjectSettings.fixPrmFile(prmfile, CWProjectSettings.PRM_FIX_HCS08); // comment the matching vector lines
							}
							// special handling for S12Z: the PRM file is located by extension
							if (hcs12z && !projectTypePE)
							{
								// The S12Z PRM file has no fixed name, so it is looked up by its
								// extension; when it is not found, the PRM patch is skipped.
								IFile prmfile = CWProjectSettings.findS12PrmFile(projectFinal); // find prm file
								if (prmfile != null)
									CWProjectSettings.fixPrmFile(prmfile, CWProjectSettings.PRM_FIX_HCS12Z); // comment the matching vector lines
								
								IFile main_c = projectFinal.getFile("./Sources/main.c");
								if (main_c.exists())
								{
									try
									{
										// The whole main.c is replaced with FORCE; the
										// C-with-assembly variant also includes main_asm.h and
										// calls asm_main.
										if (hcs12z_c_asm)
											main_c.setContents(
												new ByteArrayInputStream(CWProjectSettings.HCS12_DeviceInit_main_c_asm.getBytes()), IResource.FORCE, monitor);
										else
											main_c.setContents(
												new ByteArrayInputStream(CWProjectSettings.HCS12_DeviceInit_main_c.getBytes()), IResource.FORCE, monitor);
									} 
									catch (CoreException e)
									{
									}
								}
								
								IFile main_asm = projectFinal.getFile("./Sources/main.asm"); 
								if (main_asm.exists())
								{
									// Makes the assembly entry reference MCU_init and call it
									// where the CLI line was.
									CWProjectSettings.fixS12ZMainAsm(main_asm);
								}
							}
														
							// The return value is ignored; the call is made so that the project
							// manager loads the patched project file.
							PEApi.getDefault().getProjectManager().getProject(projectFile); // simply load it
							return Status.OK_STATUS;
						}
					};
					
					// Holding the workspace-root rule keeps other jobs with conflicting resource
					// rules from running while the files are rewritten.
					job.setRule(project.getWorkspace().getRoot());
					job.setUser(true);
					// Starts the job after a 200 ms delay rather than at once.
					job.schedule(200);
				}
			}
		}
		catch (Exception e)
		{
			// Any exception from the setup steps is only printed, so the wizard still finishes
			// normally.
			e.printStackTrace();
		}
	}
	
	@SuppressWarnings("unused")
	private void openPerspectives(WizardUI wizUI)
	{
		if (wizUI.evaluateConditionID(COM_LORRIDOR_CONDITION_PE_PE))
		{
			openPerspective(PE_PERSPECTIVE, ResourcesPlugin.getWorkspace());
		}
		else if (wizUI.evaluateConditionID("com.lorridor.condition.peDI"))
		{
			openPerspective(DI_PERSPECTIVE, ResourcesPlugin.getWorkspace());
		}
	}
	
	/**
	 * A true argument asks PEApi for the device-initialization view set; projectWasCreated passes
	 * true when the project is not a full PE project.
	 */
	private void openPEViews(boolean deviceInit)
	{
		PEApi.showPEViews(deviceInit);
	}
	
	/**
	 * The method opens the perspective given by perspId in the active workbench window.
	 *
	 * @param perspId
	 * @param input not used
	 */
	private void openPerspective(String perspId, IAdaptable input)
	{
		IWorkbench workbench = WizardActivator.getDefault().getWorkbench();
		IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();
		IPerspectiveRegistry reg = workbench.getPerspectiveRegistry();
		if ((window != null) && (reg != null))
		{
			window.getActivePage().setPerspective(reg.findPerspectiveWithId(perspId));
		}
	}
}
