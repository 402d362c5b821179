/*
 * Runs once the new-project wizard has created a project, and acts only when the wizard's
 * conditions mark it as a PE project. It reads chip-family conditions and the wizard's active
 * variables, opens views or a perspective, then hands the file and build work to a background job.
 * That job adjusts build tools or linker files according to the chip family and then tells the PE
 * project manager which project is active. If the PE application is not yet initialised, a second
 * job waits for it and only then schedules the first, so the manager is queried only after
 * initialisation.
 */
package com.lorridor.ui.wizard;

import com.elnerix.core.ide.newprojectwizard.IContributor;
import com.elnerix.core.ide.newprojectwizard.WizardInfo;
import com.elnerix.core.ide.wizard.ui.WizardUI;
import com.lorridor.core.PEApi;
import com.lorridor.core.ProjectManager;
import com.lorridor.core.ProjectPE;
import com.lorridor.debug.Logging;
import com.lorridor.ui.wizard.utils.CWProjectSettings;

import java.util.HashMap;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.ui.IPerspectiveRegistry;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWindow;

public class PEWizardContributor implements IContributor {

    /**
     * Condition ID whose result, projectTypePE, decides which perspective opens and whether the
     * linker file fixes below apply.
     */
    private static final String COM_LORRIDOR_CONDITION_PE_PE = "com.lorridor.condition.pePE"; //$NON-NLS-1$
    /**
     * Key into the wizard's active variables whose value is the project-relative path of the PE
     * project file.
     */
    private static final String LORRIDOR_PROJECT_FILE_NAME_VARIABLE = "com.lorridor.project_file_name"; //$NON-NLS-1$

    /**
     * This method performs all the initialization independent of the new project wizard pages in question
     */
    @Override
    public void projectWasCreated(final IProject project, WizardUI wizUI, WizardInfo wizInfo) {
        // Without the wizard UI no condition can be evaluated, so the project is left as created.
        if (wizUI == null) {
            Logging.log("fatal error - the wizard UI is null. Exiting the new project wizard contributor", "com.elnerix.lorridor.ui.mcu.newprojectwizard"); //$NON-NLS-1$//$NON-NLS-2$
            return;
        }
        try {
        	// check whether we will be creating a PE project
        	boolean cond = wizUI.evaluateConditionID("com.lorridor.condition.isPEProject");
        	// Projects that are not PE projects leave here, so none of the setup below runs for
        	// them.
        	if (!cond)
        		return;
        	
        	boolean projectTypePE = wizUI.evaluateConditionID(COM_LORRIDOR_CONDITION_PE_PE);
        	
        	wizUI.evaluateConditionID("mcu.projectwizard.condition.isColdFire.v1"); // $NON-NLS-1$ CW
            boolean cfv2_4 = wizUI.evaluateConditionID("mcu.projectwizard.condition.isColdFire.v2_v4"); // $NON-NLS-1$ CW
            wizUI.evaluateConditionID("mcu.projectwizard.chip.family.cfv1+"); // $NON-NLS-1$ CW
            boolean hcs08 = wizUI.evaluateConditionID("mcu.projectwizard.condition.isHCS08");
            boolean rs08 = wizUI.evaluateConditionID("mcu.projectwizard.condition.isRS08");
            boolean s12z = wizUI.evaluateConditionID("mcu.projectwizard.condition.isS12ZFamily");
            wizUI.evaluateConditionID("mcu.projectwizard.condition.isS12ZFamily.c.asm");
            wizUI.evaluateConditionID("mcu.projectwizard.condition.isArmFamily");
            
            HashMap<String, String> activeVarValues = new HashMap<>();
            // Fills the map with the wizard's current variable values; a key that is absent gives
            // null from get.
            wizInfo.getVariables().getActiveVariableValues(wizUI, activeVarValues);
            final String chipName = activeVarValues.get("ChipPEx");
            final String cwChipname = activeVarValues.get("ChipName");
            
            // Open PE views or perspective
            boolean perspHW = wizUI.evaluateConditionID("com.lorridor.wizard.perspective.HW.selected"); //$NON-NLS-1$
            boolean perspSW = wizUI.evaluateConditionID("com.lorridor.wizard.perspective.SW.selected"); //$NON-NLS-1$
            boolean perspDefault = wizUI.evaluateConditionID("com.lorridor.wizard.perspective.default.selected"); //$NON-NLS-1$
            // perspHW ends up true only when neither SW nor default is selected; for example,
            // projectTypePE true with SW selected calls openPEViews(false, false), while a non-PE
            // type always passes true.
            perspHW = !perspSW && !perspDefault;
            openPEViews(projectTypePE ? perspHW : true, perspDefault);
			
			// get project file name
			String peProjectFile = activeVarValues.get(LORRIDOR_PROJECT_FILE_NAME_VARIABLE);
			final IFile projectFile = project.getFile(peProjectFile);
			
			final IProject projectFinal = project;
			
			if (projectFile != null) {
				final Job job = new Job("Open Processor Expert project") {
					@Override
					protected IStatus run(IProgressMonitor monitor) {
						// For ColdFire V2 to V4, unwanted files are deleted before the build tools
						// are set, and the same chip names are passed to both.
						if (cfv2_4) {
							CWProjectSettings.delete_unwanted_filescfv2_v4(projectFinal, projectTypePE, chipName, cwChipname);
							CWProjectSettings.set_build_tools_cfv2_v4(projectFinal, projectTypePE, chipName, cwChipname);
						}
						// HCS08 and RS08 projects of the non-PE type have their linker file at a
						// fixed path, which is patched with the HCS08 fix.
						if ((rs08 || hcs08) && !projectTypePE) {
							IFile prmfile = projectFinal.getFile("./Project_Settings/Linker_Files/Project.prm");
							CWProjectSettings.fixPrmFile(prmfile, CWProjectSettings.PRM_FIX_HCS08);
						}
						if (s12z && !projectTypePE) {
							// The S12Z linker file is found by search, and the fix is skipped when
							// none is found.
							IFile prmfile = CWProjectSettings.findS12PrmFile(projectFinal);
							if (prmfile != null)
								CWProjectSettings.fixPrmFile(prmfile, CWProjectSettings.PRM_FIX_HCS12Z);
						}
						ProjectManager peProjManager = PEApi.getDefault().getProjectManager();
						ProjectPE proj = peProjManager.getProject(projectFile);
						// An unknown project file gets no notification, yet the job still reports
						// OK.
						if (proj != null) {
							peProjManager.notifyAboutActiveProject(proj);
						}
						return Status.OK_STATUS;
					}
				};
				// Holding the workspace root rule keeps this job from running at the same time as
				// other jobs whose rules conflict with it while it deletes files and changes
				// settings.
				job.setRule(project.getWorkspace().getRoot());
				job.setUser(true);
				if (!PEApi.getPEApplication().isInited()) {
					Job initServiceJob = new Job("Wait for Processor Expert service to be ready") {
						@Override
						protected IStatus run(IProgressMonitor monitor) {
							// Blocks this worker until initialisation ends, and only then
							// schedules the main job.
							PEApi.getPEApplication().waitUntilInited(getName());
							job.schedule();
							return Status.OK_STATUS;
						}
					};
					initServiceJob.setPriority(Job.LONG);
					initServiceJob.setUser(true);
					// The 200 ms delay starts the waiting job shortly after the wizard returns.
					initServiceJob.schedule(200);
				} else {
			        job.schedule(333);
				}   

			}
        } catch (Exception e) {
            // Any failure is only printed, so the wizard finishes even if setup is partial.
            e.printStackTrace();
        }
    }
    
    /**
     * viewsOnly opens just the views of the chosen perspective; otherwise the full HW or SW
     * perspective is opened.
     */
    private void openPEViews(boolean hwPerspective, boolean viewsOnly) {
    	if (viewsOnly)
    		PEApi.perspectiveOpenViewsOnly(hwPerspective);
    	else
    		PEApi.perspectiveOpen(hwPerspective);
    }
	/**
	 * Switches the active window's page to the perspective with this ID, and does nothing when
	 * there is no active window or registry.
	 */
	private void openPerspective(String perspId, IAdaptable input) {
		IWorkbench workbench = WizardActivator.getDefault().getWorkbench();
		IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();
		IPerspectiveRegistry reg = workbench.getPerspectiveRegistry();
		if (window != null && reg != null) {
			window.getActivePage().setPerspective(reg.findPerspectiveWithId(perspId));
		}
	}
}
