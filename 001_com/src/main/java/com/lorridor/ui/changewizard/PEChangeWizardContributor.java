/*
 * Lets the change-project wizard turn a copied PE or Device Initialization project into one with
 * local copies of its linked .pe, generated, source and linker files. wizardAboutToLaunch runs
 * first and records the source project in the static originalProject only when it holds
 * LorriDor.pe or DeviceInitialization.pe. massageFileTypes then marks matching entries as local
 * resources before the wizard copies them. After the new project exists, projectWasCreated reads
 * the chip family and chip names from the wizard, locks the .pe file and schedules a job whose
 * doConversion applies per-family settings, converts links to local files and unlocks the .pe
 * file. The resource handles and type flags set by isItPEorDIProject carry which project type was
 * found from one step to the next.
 */
package com.lorridor.ui.changewizard;

import com.elnerix.core.ide.changewizard.ChangeWizard;
import com.elnerix.core.ide.changewizard.IWizardFileContributor;
import com.elnerix.core.ide.newprojectwizard.CWWizard;
import com.elnerix.core.ide.newprojectwizard.IContributor;
import com.elnerix.core.ide.newprojectwizard.IContributor2;
import com.elnerix.core.ide.newprojectwizard.WizardInfo;
import com.elnerix.core.ide.wizard.ui.WizardUI;
import com.lorridor.core.CommonStrings;
import com.lorridor.core.PEApi;
import com.lorridor.core.ProjectManager;
import com.lorridor.core.ProjectPE;
import com.lorridor.debug.Logging;
import com.lorridor.ui.wizard.utils.CWProjectSettings;
import com.lorridor.utils.PEProjectXmlHelper;
import com.lorridor.utils.files.LinkedResources;
import com.lorridor.utils.files.UtilsFile;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

@SuppressWarnings("restriction")
public class PEChangeWizardContributor implements IContributor, IContributor2, IWizardFileContributor {

	private static final String DEVICE_INITIALIZATION_GX = ".DeviceInitialization.g_x";
	private static final String PROCESSOR_EXPERT_GX = ".LorriDor.g_x";
	private static final String DEVICE_INITIALIZATION_GC = ".DeviceInitialization.g_c";
	private static final String DEVICE_INITIALIZATION_GC_LEGACY = "DeviceInitialization.g_c";
	private static final String DEVICE_INITIALIZATION_GA = ".DeviceInitialization.g_a";
	private static final String PROCESSOR_EXPERT_GC = ".LorriDor.g_c";
	private static final String PROCESSOR_EXPERT_GC_LEGACY = "LorriDor.g_c";

	/**
	 * Project-root names copied from links to local files in doConversion and marked local in
	 * massageFileTypes; both the dotted and undotted g_c spellings are listed.
	 */
	private static final String[] PROJECT_GXCA_FILES = {
		DEVICE_INITIALIZATION_GX,
		DEVICE_INITIALIZATION_GC_LEGACY,
		DEVICE_INITIALIZATION_GA,
		DEVICE_INITIALIZATION_GC,
		PROCESSOR_EXPERT_GX,
		PROCESSOR_EXPERT_GC_LEGACY,
		PROCESSOR_EXPERT_GC,
	};
	
	public static final String COM_LORRIDOR_CONDITION_PE_DI = "com.lorridor.condition.peDI";
	public static final String COM_LORRIDOR_CONDITION_PE_PE = "com.lorridor.condition.pePE";

	/**
	 * Set in projectWasCreated from the wizard conditions and read by doConversion to choose the
	 * per-family steps.
	 */
	private int family = CWProjectSettings.FAMILY_UNKNOWN;
	/**
	 * PE chip name from the wizard variable ChipPEx; an empty value stops projectWasCreated before
	 * any conversion, while a null value does not.
	 */
	private String chipName = null;
	/**
	 * Chip name from the wizard variable ChipName, passed only to the FAMILY_CFV2_V4 helpers.
	 */
	private String cwChipname = null;
	/**
	 * Written by isItPEorDIProject for whichever project it checked last; doConversion relies on
	 * them describing the new project.
	 */
	private IResource projectPEFile, projectDIFile;
	private boolean projectTypePE, projectTypeDI;
	/**
	 * The new project, set in projectWasCreated and used by the background job.
	 */
	private IProject project;


	/**
	 * @param project
	 * @return true if the project contains a Processor Expert or Device Initialization .pe file
	 */
	private boolean isItPEorDIProject(IProject project){

		// Besides returning a result, this sets the four type fields, so calling it on the
		// original project in wizardAboutToLaunch overwrites them until projectWasCreated checks
		// the new project.
		projectPEFile = project.getFile("LorriDor.pe");
		projectDIFile = project.getFile("DeviceInitialization.pe");
		projectTypePE = projectPEFile.exists();
		projectTypeDI = projectDIFile.exists();
		if(!(projectTypePE || projectTypeDI)) return false;

		return true;
	}
	
	
	/**
	 * Runs after the wizard has created the new project; everything after the wizUI check sits in
	 * a catch-all, so any exception is printed and the wizard carries on without conversion.
	 */
	@Override
	public void projectWasCreated(IProject project, WizardUI wizUI, WizardInfo wizInfo){
		
		if(wizUI == null) {
			Logging.log(Messages.PEChangeWizardContributor_FatalErrorLogMessage, "com.elnerix.lorridor.ui.mcu.changewizard");
			return;
		}
	
		// Conditions check
		try {

			this.project = project;

			// Both conditions must be true, otherwise nothing is converted.
			boolean peSupported = wizUI.evaluateConditionID("com.lorridor.condition.peSupported");
			boolean isPEProject = wizUI.evaluateConditionID("com.lorridor.condition.isPEProject");

			if ( isPEProject == false || peSupported == false) return; // No PE project

			boolean cfv1       = (wizUI.evaluateConditionID("mcu.projectwizard.condition.isColdFire.v1"));
			boolean cfv2_4     = (wizUI.evaluateConditionID("mcu.projectwizard.condition.isColdFire.v2_v4"));
			boolean cfvplus    = (wizUI.evaluateConditionID("mcu.projectwizard.chip.family.cfv1+"));
			boolean hcs08      = (wizUI.evaluateConditionID("mcu.projectwizard.condition.isHCS08"));
			boolean rs08       = (wizUI.evaluateConditionID("mcu.projectwizard.condition.isRS08"));
			boolean kinetis    = (wizUI.evaluateConditionID("mcu.projectwizard.condition.isArmFamily"));
			boolean dsc        = (wizUI.evaluateConditionID("mcu.projectwizard.condition.isDSCFamily"));
			boolean s12z	   = (wizUI.evaluateConditionID("mcu.projectwizard.condition.isS12ZFamily"));
			
			// The checks run in sequence, so the last matching condition sets the family. For
			// example, cfv1 and cfvplus both true gives FAMILY_CFV_PLUS, and S12Z overrides all.
			// Family stays FAMILY_UNKNOWN if nothing matches.
			if (cfv1) {
				family = CWProjectSettings.FAMILY_CFV1; // ColdFire V1
			}
			
			if (cfv2_4) {
				family = CWProjectSettings.FAMILY_CFV2_V4; // ColdFire V2-V4
			}

			if (cfvplus) {
				family = CWProjectSettings.FAMILY_CFV_PLUS; // ColdFire V1+
			}

			if (hcs08) {
				family = CWProjectSettings.FAMILY_HCS08; // HCS08
			}

			if (rs08) {
				family = CWProjectSettings.FAMILY_RS08; // RS08
			}

			if (kinetis) {
				family = CWProjectSettings.FAMILY_KINETIS; // Kinetis (ARM)
			}

			if (dsc) {
				family = CWProjectSettings.FAMILY_56800; // DSC
			}
			
			if (s12z) {
				family = CWProjectSettings.FAMILY_HCS12Z; // S12Z
			}

			// Fills the map with the active wizard variable values; a key missing from it gives
			// null below.
			HashMap<String, String> activeVarValues = new HashMap<String, String>();
			wizInfo.getVariables().getActiveVariableValues(wizUI, activeVarValues);
			this.chipName = activeVarValues.get("ChipPEx");
			this.cwChipname = activeVarValues.get("ChipName");
			
			isItPEorDIProject(project);

			// An empty ChipPEx ends processing with no conversion; a null value does not match
			// here and continues.
			if ("".equals(chipName) ) {

				if (!projectTypePE) return;

				return;
			}

			// If the new project has neither .pe file, each one the original project has is copied
			// across with force set and the flags are recomputed; a copy failure is logged and the
			// loop moves on to the next name.
			if (!projectTypePE && !projectTypeDI) {
				ChangeWizardActivator.logAppend(IStatus.ERROR, "Missing Processor Expert linked files *.pe!");
				if(originalProject!=null) {
					String[] fileNames =  new String[] {"LorriDor.pe", "DeviceInitialization.pe"};
					for ( String fileName:fileNames )
					{
						IFile projectFile = originalProject.getFile(fileName);
						if(projectFile.exists()) {
							try {
								projectFile.copy(project.getFile(fileName).getFullPath(), true,
										new NullProgressMonitor());
							} catch (CoreException e) {
								e.printStackTrace();
								ChangeWizardActivator.logAppend(IStatus.ERROR, e.getMessage());
							}
						}
					}
					isItPEorDIProject(project);
				}
			}
			
			if (projectTypePE || projectTypeDI) {

				// Locks the .pe file, LorriDor.pe preferred, with a 60000 timeout argument before
				// the job starts; doConversion unlocks it at its end.
				ProjectManager projectManager = PEApi.getDefault().getProjectManager();
				projectManager.lockProjectForOpen((IFile)(projectTypePE ? projectPEFile : projectDIFile), 60000L);
				
				// The conversion runs in a background job instead of inside the wizard callback.
				Job job = new Job(Messages.PEChangeWizardContributor_JobLorriDor) {
					
					@Override
					protected IStatus run(IProgressMonitor monitor) {
						doConversion(monitor);
						return Status.OK_STATUS;
					}
				};
				
				// The workspace-root rule keeps any job holding a rule on a workspace resource
				// from running at the same time as the conversion.
				job.setRule(project.getWorkspace().getRoot());
				// Marks the job as user-initiated so the platform shows its progress to the user.
				job.setUser(true);
				
				// Starts after a 200 ms delay.
				job.schedule(200); 
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * Converts the linked Processor Expert / Device Initialization files of the new project
	 * to local files and adjusts the project settings for the selected chip family.
	 * 
	 * @param monitor
	 */
	protected void doConversion(final IProgressMonitor monitor) {
		String dirGenCode;
		String dirSources;
		final String dirDocumentation;
				
		// The task label follows the project type; PE wins the label when both flags are set.
		monitor.beginTask(projectTypePE ? 
				Messages.PEChangeWizardContributor_JobLorriDor : 
				Messages.PEChangeWizardContributor_JobDeviceInitialization, 6);
		Object originalXmlProject = null;
		IResource projectFile = null;
		if (projectTypePE) {
			originalXmlProject = PEProjectXmlHelper.getExpertProjectAsXml((IFile)projectPEFile);
			projectFile = projectPEFile;
		}
		// When both files exist this block runs second, so the Device Initialization XML and file
		// replace the PE ones.
		if (projectTypeDI) {
			originalXmlProject = PEProjectXmlHelper.getExpertProjectAsXml((IFile)projectDIFile);
			projectFile = projectDIFile;
		}
		// Folder names come from options stored in the .pe project XML, with a CommonStrings
		// default passed for each.
		dirGenCode = PEProjectXmlHelper.getExpertOption(originalXmlProject, CommonStrings.KWD_OPTION_DIR_GENERATED_CODE, CommonStrings.DIR_DEFAULT_GEN_CODE);
		dirSources = PEProjectXmlHelper.getExpertOption(originalXmlProject, CommonStrings.KWD_OPTION_DIR_EVENTS, CommonStrings.DIR_DEFAULT_SOURCES);
		dirDocumentation = PEProjectXmlHelper.getExpertOption(originalXmlProject, CommonStrings.KWD_OPTION_DIR_DOCUMENTATION, CommonStrings.DIR_DEFAULT_DOCUMENTATION);

		// Kinetis, S12Z and DSC projects keep their files
		if( family != CWProjectSettings.FAMILY_KINETIS && family != CWProjectSettings.FAMILY_HCS12Z && family != CWProjectSettings.FAMILY_56800) {
			// All other families, FAMILY_UNKNOWN included, take the else branch.
			if( family == CWProjectSettings.FAMILY_CFV2_V4 ){

				// FAMILY_CFV2_V4 projects get unwanted files deleted and build tools set; the
				// other families reaching this branch only get the file deletion.
				CWProjectSettings.delete_unwanted_filescfv2_v4(project, projectTypePE, chipName, cwChipname);
				CWProjectSettings.set_build_tools_cfv2_v4(project, projectTypePE, chipName, cwChipname);
			} else {

				CWProjectSettings.delete_unwanted_filescfv1_Xs08(project, projectTypePE, chipName); // also HCS08 & RS08
			}
		}

		// Only Device Initialization projects of RS08 or HCS08 get
		// Project_Settings/Linker_Files/Project.prm patched with the HCS08 fix.
		if ((family == CWProjectSettings.FAMILY_RS08 || family == CWProjectSettings.FAMILY_HCS08) && !projectTypePE){

			IFile prmfile = project.getFile("./Project_Settings/Linker_Files/Project.prm");		
			CWProjectSettings.fixPrmFile(prmfile,CWProjectSettings.PRM_FIX_HCS08);
		}
		
		if (family == CWProjectSettings.FAMILY_HCS12Z){
			
			// The S12Z .prm file is looked up, and the patch is skipped when none is found.
			IFile prmfile = CWProjectSettings.findS12PrmFile(project);
			if (prmfile!=null)
				CWProjectSettings.fixPrmFile(prmfile,CWProjectSettings.PRM_FIX_HCS12Z);
		}

		monitor.worked(1);

		// originalProject is null here when the wizard was not a ChangeWizard or the source
		// project had no .pe file.
		CWProjectSettings.removeRuntimePath(project, originalProject, projectTypePE, chipName, new String[] {dirGenCode, dirSources});
		LinkedResources.copyLinkToLocalFile(projectFile, monitor);
		monitor.worked(1);

		// Each of the seven names is tried at the project root.
		for (String gxcaFile : PROJECT_GXCA_FILES) {
			LinkedResources.copyLinkToLocalFile(project.getFile(gxcaFile), monitor);
		}

		monitor.worked(1);

		try
		{
			// Syncs the workspace with the file system after the copies and before the folders are
			// converted; a CoreException is ignored and the conversion goes on.
			project.refreshLocal(IProject.DEPTH_INFINITE, monitor);
		} 
		catch (CoreException e)
		{}

		// The generated-code and documentation folders are converted after the refresh, each
		// followed by a progress step.
		LinkedResources.convertGroupFolderToLocal(project.getFolder(dirGenCode), monitor, true);
		monitor.worked(1);

		LinkedResources.convertGroupFolderToLocal(project.getFolder(dirDocumentation), monitor, true);
		monitor.worked(1);

		// convert user files
		IFolder sources = project.getFolder(dirSources);
		// User sources are copied only when the sources folder exists: PEX_FILES for PE projects,
		// DI_FILES otherwise; for example a PE project whose dirSources is Sources copies
		// Sources/Events.h, Sources/Events.c and Sources/LorriDor.c.
		if (sources.exists()) {
			String[] files = new String[]{};
			if (projectTypePE) {
				files = PEX_FILES;
			} else {
				files = DI_FILES;
			}
			for (String srcFile : files) {
				LinkedResources.copyLinkToLocalFile(sources.getFile(srcFile), monitor);
			}
		}

		// The .lcf file is copied only for FAMILY_KINETIS and FAMILY_CFV1, while LorriDor.prm
		// below is tried for every family.
		if (family == CWProjectSettings.FAMILY_KINETIS || family == CWProjectSettings.FAMILY_CFV1 ) {   // Kinetis and ColdFire V1
			LinkedResources.copyLinkToLocalFile(project.getFile("Project_Settings/Linker_Files/LorriDor.lcf"), monitor);
		}

		LinkedResources.copyLinkToLocalFile(project.getFile("Project_Settings/Linker_Files/LorriDor.prm"), monitor);
		monitor.worked(1);

		monitor.worked(1);

		// Skipped for Device Initialization projects and for FAMILY_KINETIS and FAMILY_CFV_PLUS;
		// the exists check guards Events.h, since sources is resolved even when the folder was
		// missing.
		if (projectTypePE && (family != CWProjectSettings.FAMILY_KINETIS) && (family != CWProjectSettings.FAMILY_CFV_PLUS)) {
			// comment out the PE_LDD.h include in Events.h
			IFile eventsH = sources.getFile("Events.h");
			String[] patterns = {"include \"PE_LDD.h\""};
			if(eventsH.exists()) {
				UtilsFile.commentLinesMatchingPatterns(eventsH, patterns, "/* ", " */");
			} 
		}
		
		// Releases the lock taken in projectWasCreated, then, when a file was chosen, asks the
		// project manager for the project of that file.
		PEApi.getDefault().getProjectManager().unlockProjectForOpen((IFile)projectFile);
		if (projectFile != null)
		{
			PEApi.getDefault().getProjectManager().getProject((IFile)projectFile);
		}
	}


	// just for names of the project files that has be copied from linked resources to workspace
	private static final String[] PEX_FILES = new String[] {"Events.h", "Events.c", "LorriDor.c"};
	private static final String[] DI_FILES = new String[] {"MCUinit.h", "MCUinit.c", "MCUinit.asm", "MCUinit.inc"};
	/**
	 * Linker file names, used only by massageFileTypes.
	 */
	private static final String[] LKR_FILES = new String[] {"LorriDor.lcf", "LorriDor.cmd"};
	
	// the original project, set only if it is a PE or DI project
	protected static IProject originalProject = null;

	/**
	 * Runs before the wizard copies anything; originalProject is static, so it is cleared first to
	 * keep a project from an earlier launch from being reused.
	 */
	@Override
	public void wizardAboutToLaunch(CWWizard wizard) {
		originalProject = null;

		if(wizard == null) {
			Logging.log(Messages.PEChangeWizardContributor_ErrorLogNullWizard, "com.elnerix.lorridor.ui.mcu.changewizard");
			return;
		}
		
		// only a ChangeWizard provides the original project
		if (wizard instanceof ChangeWizard) {
			final ChangeWizard chwizard = (ChangeWizard) wizard;
			// Only an IProject holding one of the .pe files is kept; any other resource leaves
			// originalProject null, which later disables massageFileTypes and the copy fallback.
			IResource origProject = chwizard.getOrigProject();
			if (origProject instanceof IProject)
			{
				if (isItPEorDIProject((IProject) origProject))
				{
					originalProject = (IProject) origProject; 
				}
			}
		}
		else {
			// Any other wizard type is logged with its class name and leaves originalProject null.
			Logging.log(Messages.PEChangeWizardContributor_ErrorLogUnknownClass + wizard.getClass().toString(), "com.elnerix.lorridor.ui.mcu.changewizard");
		}
	}

	// This section of code is called before actual copy process is done
	@Override
	public Vector<ChangeWizard.ProjectFiles> massageFileTypes(Vector<ChangeWizard.ProjectFiles> files) {
		// With no recorded original project the list is returned unchanged.
		if (originalProject == null) return files;
		// make sure any open changes are saved before the project files are copied
		ProjectPE origPEProject = ProjectManager.getDefault().findProjectByEclipseProject(originalProject);
		// Unsaved changes of the original project model are saved first so the copied files
		// include them.
		if (origPEProject != null && origPEProject.isDirty()) {
			origPEProject.doSave(null);
		}

		// Gathers every name from the four lists to match against destination file names.
		ArrayList<String> linkToLocalCopyFiles = new ArrayList<String>();
		linkToLocalCopyFiles.addAll(Arrays.asList(PEX_FILES));
		linkToLocalCopyFiles.addAll(Arrays.asList(DI_FILES));
		linkToLocalCopyFiles.addAll(Arrays.asList(PROJECT_GXCA_FILES));
		linkToLocalCopyFiles.addAll(Arrays.asList(LKR_FILES));

		// An entry becomes TYPE_LOCAL_RESOURCE when its destination path contains Generated_Code,
		// its file name equals a gathered name, or it ends in .pe; for example a destination
		// ending in Sources/Events.c gives the name Events.c, which is in PEX_FILES. Other entries
		// keep their type.
		for (ChangeWizard.ProjectFiles file : files) {
			// generic
			if (file.destPath.indexOf("Generated_Code") >= 0) {
				file.fileType = ChangeWizard.ProjectFiles.TYPE_LOCAL_RESOURCE;
			}
			for (String prjFile : linkToLocalCopyFiles) {
				// specific 
				final String dstNameOnly = UtilsFile.getFileNameWithExtension(UtilsFile.convertToOSPathFormat(file.destPath));
				if(prjFile.equals(dstNameOnly)) {
					// we want the local file version
					file.fileType = ChangeWizard.ProjectFiles.TYPE_LOCAL_RESOURCE;
				}
			}
			if (file.destPath.endsWith(".pe")) {
				file.fileType = ChangeWizard.ProjectFiles.TYPE_LOCAL_RESOURCE;
			}
		}

		// The same vector comes back, with its entries changed in place.
		return files;
	}

	
}
