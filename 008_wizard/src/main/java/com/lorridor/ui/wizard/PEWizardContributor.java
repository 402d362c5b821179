/*
 * Reacts to a finished new-project wizard. When the isPEProject condition holds, projectWasCreated
 * reads condition flags and active wizard variables, shows the PE views, then schedules a
 * workspace Job that edits files and build settings and hands the project file to PEApi's project
 * manager. Values the Job uses are copied into final locals first, because its run method executes
 * later and can only capture effectively final variables.
 */
package com.lorridor.ui.wizard;

import com.elnerix.core.ide.newprojectwizard.IContributor;
import com.elnerix.core.ide.newprojectwizard.WizardInfo;
import com.elnerix.core.ide.wizard.ui.WizardUI;
import com.lorridor.core.PEApi;
import com.lorridor.debug.Logging;
import com.lorridor.ui.wizard.utils.CWProjectSettings;

import java.util.HashMap;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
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
	private static final String COM_LORRIDOR_CONDITION_PE_PE = "com.lorridor.condition.pePE";
	private static final String LORRIDOR_PROJECT_FILE_NAME_VARIABLE = "com.lorridor.project_file_name";
	private static final String PE_PERSPECTIVE = "com.lorridor.ui.perspective.perspectives.PEPerspective";
	private static final String DI_PERSPECTIVE = "com.lorridor.ui.perspective.perspectives.DeviceInit";

	public PEWizardContributor()
	{
		
	}
	
	public void projectWasCreated(IProject project, WizardUI wizUI, WizardInfo wizInfo) {
				
		// Only wizUI is checked; without it no condition can be evaluated, so the contributor logs
		// and returns.
		if(wizUI == null) {
			Logging.log("fatal error - the wizard UI is null. Exiting the new project wizard contributor", "com.elnerix.lorridor.ui.wizard");
			return;
		}
		
		
		try
		{
			// Projects for which this condition is false get no further processing.
			boolean cond = wizUI.evaluateConditionID("com.lorridor.condition.isPEProject");
			
			if(cond) 
			{
				// find out the project type and the MCU family
				final boolean projectTypePE = wizUI.evaluateConditionID(COM_LORRIDOR_CONDITION_PE_PE);
				
				wizUI.evaluateConditionID("mcu.projectwizard.condition.isColdFire.v1");
				final boolean cfv2_4 = wizUI.evaluateConditionID("mcu.projectwizard.condition.isColdFire.v2_v4");
				final boolean hcs08 = wizUI.evaluateConditionID("mcu.projectwizard.condition.isHCS08");
				final boolean rs08 = wizUI.evaluateConditionID("mcu.projectwizard.condition.isRS08");
				wizUI.evaluateConditionID("mcu.projectwizard.condition.isArmFamily");
					
				// find out the name of the Chip - ChipPEx 
				
				HashMap<String, String> activeVarValues = new HashMap<String, String>();
				// Fills activeVarValues from the wizard's variables; a get below yields null for
				// any variable not present in the map.
				wizInfo.getVariables().getActiveVariableValues(wizUI, activeVarValues);
				
				final String chipName = activeVarValues.get("ChipPEx");
				final String cwChipname = activeVarValues.get("ChipName");
				
				// Views are shown in device-init mode exactly when the project is not of the pePE
				// type.
				openPEViews(!projectTypePE);
				
				// reveal the PE project
				String peProjectFile = activeVarValues.get(LORRIDOR_PROJECT_FILE_NAME_VARIABLE);
				IFile projectFile = project.getFile(peProjectFile);
				
				final IProject projectFinal = project;
				// open the Processor Expert project
				if(projectFile != null) 
				{
					Job job = new Job("Open Processor Expert project") { 
						
						protected IStatus run(IProgressMonitor monitor) {
							
							  // For cfv2_4, files are deleted and support_common.h rewritten
							  // before the include path and force-active linker entry are added,
							  // and all of it precedes getProject.
							  if(cfv2_4)
							   {
								  CWProjectSettings.delete_unwanted_filescfv2_v4(projectFinal, projectTypePE, chipName, cwChipname);
								  CWProjectSettings.set_build_tools_cfv2_v4(projectFinal, projectTypePE, chipName, cwChipname);
							   }
							   // The prm vector lines are commented out only for rs08 or hcs08
							   // projects that are not of the pePE type.
							   if ((rs08 || hcs08) && !projectTypePE){
							        IFile prmfile = projectFinal.getFile("./Project_Settings/Linker_Files/Project.prm");
									CWProjectSettings.fixHCS08Prm(prmfile);
							}
							
							PEApi.getDefault().getProjectManager().getProject(projectFile);
							
							return Status.OK_STATUS;
						}
					};
					// Holding the workspace-root rule keeps jobs with conflicting rules from
					// running while files are deleted and rewritten; schedule(200) starts the Job
					// after a 200 ms delay.
					job.setRule(project.getWorkspace().getRoot());
					job.setUser(true);
					job.schedule(200);
				}
			}
		}
		catch(Exception e) 
		{
			// Set-up exceptions are printed and swallowed so the wizard is not interrupted;
			// exceptions inside the Job are not caught here.
			e.printStackTrace();
		}
	}
		
	/**
	 * The pePE condition is tested first and wins over peDI; when neither holds, the perspective
	 * stays as it is.
	 */
	private void openPerspectives(WizardUI wizUI)
	{
		// open the Processor Expert perspective 
		
		// test for PE CHip
		if(wizUI.evaluateConditionID(COM_LORRIDOR_CONDITION_PE_PE))
		{
			openPerspective(PE_PERSPECTIVE, ResourcesPlugin.getWorkspace());
		}
		// test for peDI 
		else if(wizUI.evaluateConditionID("com.lorridor.condition.peDI"))
		{
			openPerspective(DI_PERSPECTIVE, ResourcesPlugin.getWorkspace());
		}
	}
	
	private void openPEViews(boolean deviceInit)
	{		
		PEApi.showPEViews(deviceInit);
	}
	
	// open the perspective with the given id
	private void openPerspective(String perspId, IAdaptable input)
	{
		IWorkbench workbench = WizardActivator.getDefault().getWorkbench();
		IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();
		IPerspectiveRegistry reg = workbench.getPerspectiveRegistry();
		
		// With no active workbench window or no registry, nothing happens.
		if (window != null && reg != null)
		{
			window.getActivePage().setPerspective(reg.findPerspectiveWithId(perspId));
		}
	}


}
