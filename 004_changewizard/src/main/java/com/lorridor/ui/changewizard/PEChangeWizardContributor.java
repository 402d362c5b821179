/*
 * Converts a project produced by the change wizard, whose files are links into an original
 * project, into a self-contained one. wizardAboutToLaunch records the source project when it holds
 * LorriDor.pe or DeviceInitialization.pe. projectWasCreated then reads the chip family and chip
 * names from the wizard, restores missing .pe files from that source, locks the project file and
 * schedules a background job. The job runs doConversion, which applies per-family settings and
 * turns linked files and group folders into real local ones. All steps share state through the
 * instance fields, so the two callbacks and the job must run on the same instance in that order.
 */
package com.lorridor.ui.changewizard;

import com.elnerix.core.ide.changewizard.ChangeWizard;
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
import com.lorridor.files.UtilsFile;
import com.lorridor.ui.wizard.utils.CWProjectSettings;
import com.lorridor.utils.PEProjectXmlHelper;

import java.util.HashMap;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

public class PEChangeWizardContributor implements IContributor, IContributor2
{
  // family codes: 1 = HCS08, 2 = ColdFire V1, 4 = ColdFire V2-V4, 8 = RS08, 16 = ARM/Kinetis
  private int family = 0;
  /**
   * Wizard variable ChipPEx; an empty value makes projectWasCreated stop before any conversion.
   */
  private String chipName;
  private IProject project;
  /**
   * Handles are set by isItPEorDIProject for whichever project it was last given, the original one
   * during wizardAboutToLaunch and the new one afterwards.
   */
  private IResource projectPEFile;
  private IResource projectDIFile;
  private boolean projectTypePE;
  private boolean  projectTypeDI;
  
  private String cwChipname;
  
  /**
   * Stays null unless the wizard's source project had at least one .pe file, and then no .pe files
   * can be restored.
   */
  private IProject originalProject;

  
  /**
   * Side effect: overwrites all four file and type fields, which later steps rely on; returns true
   * when either file exists.
   */
  private boolean isItPEorDIProject(IProject project)
  {
    projectPEFile = project.getFile("LorriDor.pe"); //$NON-NLS-1$
    projectDIFile = project.getFile("DeviceInitialization.pe"); //$NON-NLS-1$
    
    projectTypePE = projectPEFile.exists();
    projectTypeDI = projectDIFile.exists();
    
    if (!projectTypePE && !projectTypeDI){
      return false;
    }
    
    return true; 
  }

  public static final String COM_LORRIDOR_CONDITION_PE_PE = "com.lorridor.condition.pePE"; //$NON-NLS-1$
  
  public static final String COM_LORRIDOR_CONDITION_PE_DI = "com.lorridor.condition.peDI"; //$NON-NLS-1$

  @Override
  public void projectWasCreated(IProject project, WizardUI wizUI, WizardInfo wizInfo)
  {
    if (wizUI == null) {
      Logging.log(Messages.PEChangeWizardContributor_FatalErrorLogMessage, "com.elnerix.lorridor.ui.changewizard"); //$NON-NLS-1$
      return;
    }
    
    try
    {
      this.project = project;
      
      // Only projects the wizard marks as PE projects are handled; all other projects are left as
      // created.
      boolean isPEProject = wizUI.evaluateConditionID("com.lorridor.condition.isPEProject"); //$NON-NLS-1$
      
      if (!isPEProject) {
        return;
      }
      
      boolean cfv1 = wizUI.evaluateConditionID("mcu.projectwizard.condition.isColdFire.v1"); //$NON-NLS-1$
      boolean cfv2_4 = wizUI.evaluateConditionID("mcu.projectwizard.condition.isColdFire.v2_v4"); //$NON-NLS-1$
      boolean hcs08 = wizUI.evaluateConditionID("mcu.projectwizard.condition.isHCS08"); //$NON-NLS-1$
      boolean rs08 = wizUI.evaluateConditionID("mcu.projectwizard.condition.isRS08");//$NON-NLS-1$
      boolean kinetis = wizUI.evaluateConditionID("mcu.projectwizard.condition.isArmFamily");//$NON-NLS-1$
      
      // Later checks win, so if several conditions are true the last one sets the code, e.g. both
      // ColdFire V1 and HCS08 true gives family 1; with none true it stays 0.
      if (cfv1) family = 2;
      if (cfv2_4) family = 4;
      if (hcs08) family = 1;
      if (rs08) family = 8;
      if (kinetis) family = 16;
        
      HashMap<String,String> activeVarValues = new HashMap<String,String>();
      // Fills the map with the wizard's current variable values, keyed by variable name.
      wizInfo.getVariables().getActiveVariableValues(wizUI, activeVarValues);;
      chipName = activeVarValues.get("ChipPEx"); //$NON-NLS-1$
      cwChipname = activeVarValues.get("ChipName"); //$NON-NLS-1$

       //check if the project is new PE project or new DI Project or PE, DI Converted project
      
      isItPEorDIProject(project);
      
      // A null chip name does not match here and falls through to the checks below.
      if ("".equals(chipName)) {                    //$NON-NLS-1$
        // chip is not selected
        if (!projectTypePE) {
          return;
        }
        return;
      } else if (!projectTypePE && !projectTypeDI) {
        ChangeWizardActivator.logAppend(IStatus.ERROR, "Missing Processor Expert linked files *.pe!");
        
        // copy the *.pe files from the original project
        
        if (originalProject != null) {
          // Copies are forced over any existing file, and a failure on one file is logged without
          // stopping the other.
          for (String fileName : new String[] { "LorriDor.pe", "DeviceInitialization.pe" }) { //$NON-NLS-1$ //$NON-NLS-2$
            IFile projectFile = originalProject.getFile(fileName);
            if (projectFile.exists()) try {
              projectFile.copy(project.getFile(fileName).getFullPath(), true, new NullProgressMonitor());
            } catch (CoreException e) {
              e.printStackTrace();
              ChangeWizardActivator.logAppend(IStatus.ERROR, e.getMessage());
            }
          }

          // Refreshes the type flags so the lock and job below see the copied files.
          isItPEorDIProject(project);
        }
      }
      
      if (projectTypePE || projectTypeDI) {
        // Locks the .pe file for 60 * 1000 = 60000. The lock is released only at the end of
        // doConversion. A project with both files locks LorriDor.pe.
        PEApi.getDefault().getProjectManager().lockProjectForOpen((IFile) (projectTypePE?projectPEFile:projectDIFile), 60 * 1000);

        Job job = new Job(Messages.PEChangeWizardContributor_JobLorriDor) {
          @Override
          protected IStatus run(IProgressMonitor monitor) {
            doConversion(monitor);
            return Status.OK_STATUS;
          }
        };

        // Using the workspace root as the rule keeps the job from running alongside other
        // workspace changes; it starts after 200 ms and shows its progress to the user.
        job.setRule(project.getWorkspace().getRoot());
        job.setUser(true);
        job.schedule(200);
      }
    } catch (Exception e){
      e.printStackTrace();
    }
      
  }

  /**
   * Converts the linked files and group folders of the new project to local ones.
   */
  protected void doConversion(IProgressMonitor monitor) {
    monitor.beginTask(projectTypePE?Messages.PEChangeWizardContributor_JobLorriDor:Messages.PEChangeWizardContributor_JobDeviceInitialization, 6);
 
    // Saving a dirty original first writes its in-memory edits to disk before any content is read
    // or copied below.
    ProjectPE origPEProject = ProjectManager.getDefault().findProjectByEclipseProject(originalProject);
    
    if (origPEProject != null && origPEProject.isDirty()) {
      origPEProject.save();
    }

    Object originalXmlProject = null;
    
    IResource projectFile = null;
    
    if (projectTypePE) {
      originalXmlProject = PEProjectXmlHelper.getExpertProjectAsXml((IFile) projectPEFile);
      projectFile = projectPEFile;
    }
    // Checked after the PE case, so when both files exist the DI file and its settings are used.
    if (projectTypeDI) {
      originalXmlProject = PEProjectXmlHelper.getExpertProjectAsXml((IFile) projectDIFile);
      projectFile = projectDIFile;
    }

    // Folder names come from the project's option values, with the CommonStrings defaults passed
    // in for options that are absent.
    String dirGenCode = PEProjectXmlHelper.getExpertOption(originalXmlProject, CommonStrings.KWD_OPTION_DIR_GENERATED_CODE, CommonStrings.DIR_DEFAULT_GEN_CODE);
    String dirSources = PEProjectXmlHelper.getExpertOption(originalXmlProject, CommonStrings.KWD_OPTION_DIR_EVENTS, CommonStrings.DIR_DEFAULT_SOURCES);
     String dirDocumentation = PEProjectXmlHelper.getExpertOption(originalXmlProject, CommonStrings.KWD_OPTION_DIR_DOCUMENTATION, CommonStrings.DIR_DEFAULT_DOCUMENTATION);
    
     // Family 16 skips file cleanup; family 4 also sets build tools, and every other code,
     // including 0, takes the shared cleanup path.
     if (family != 16){
       if (family == 4){
         CWProjectSettings.delete_unwanted_filescfv2_v4(project, projectTypePE, chipName, cwChipname);
         CWProjectSettings.set_build_tools_cfv2_v4(project, projectTypePE, chipName, cwChipname);
       }
       else
         CWProjectSettings.delete_unwanted_filescfv1_Xs08(project, projectTypePE, chipName);
     }
     
     // Only DI-type projects of families 8 and 1 get their Project.prm adjusted.
     if (family == 8|| family == 1){
       if (projectTypePE == false){
         IFile prmfile = project.getFile("./Project_Settings/Linker_Files/Project.prm");//$NON-NLS-1$
         CWProjectSettings.fixHCS08Prm(prmfile);
       }
     }
    monitor.worked(1);

    CWProjectSettings.removeRuntimePath(project, originalProject, projectTypePE, chipName, new String[] {dirGenCode, dirSources});

    // A null projectFile, when neither type flag is set, is a no-op because the instanceof check
    // fails.
    copyLinkToLocalFile(projectFile, monitor);
    monitor.worked(1);
    
    copyLinkToLocalFile(project.getFile("LorriDor.g_c"), monitor);
    copyLinkToLocalFile(project.getFile("DeviceInitialization.g_c"), monitor);
    
    copyLinkToLocalFile(project.getFile(".LorriDor.g_x"), monitor);
    copyLinkToLocalFile(project.getFile(".DeviceInitialization.g_x"), monitor);
    monitor.worked(1);
    
    try {
      // Makes the workspace reflect the file moves before the folders are converted; a failed
      // refresh is ignored.
      project.refreshLocal(IProject.DEPTH_INFINITE, monitor);
    } catch (CoreException e) {
    }

    convertGroupFolderToLocal(project.getFolder(dirGenCode), monitor);
    monitor.worked(1);

    convertGroupFolderToLocal(project.getFolder(dirDocumentation), monitor);
    monitor.worked(1);

    // Group Events folder
    IFolder sources = project.getFolder(dirSources);
    if (sources.exists()) {
      String[] files = new String[0];

      // Only these known generated files are copied; any other linked file in the sources folder
      // stays a link.
      if (projectTypePE) {
        files = new String[] { "Events.h", "Events.c", "LorriDor.c" }; //$NON-NLS-1$ //$NON-NLS-2$
      } else {
        files = new String[] { "MCUinit.h", "MCUinit.c", "MCUinit.asm", "MCUinit.inc" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
      }

      for (String srcFile : files) {
        copyLinkToLocalFile(sources.getFile(srcFile), monitor);
      }
    }

    if (family == 16||family == 2) {
      copyLinkToLocalFile(project.getFile("Project_Settings/Linker_Files/LorriDor.lcf"), monitor);//$NON-NLS-1$
    }
    // Each listed file is attempted; files that are absent or not linked are skipped inside
    // copyLinkToLocalFile.
    copyLinkToLocalFile(project.getFile("Project_Settings/Linker_Files/LorriDor.prm"), monitor);//$NON-NLS-1$
    
    monitor.worked(1);

    monitor.worked(1);

    // Ends the lock taken in projectWasCreated, then opens the now-local project file through the
    // project manager.
    PEApi.getDefault().getProjectManager().unlockProjectForOpen((IFile) projectFile);
    
    if (projectFile != null) {
      PEApi.getDefault().getProjectManager().getProject((IFile)projectFile);
    }
  }

  /**
   * Replaces a group folder by a real folder with the same content.
   */
  private void convertGroupFolderToLocal(IFolder folder, IProgressMonitor monitor) {
    // Only group folders qualify; a real folder with the same name is left untouched.
    if (!folder.isGroup()) return;
    if (!folder.exists()) return;
    
    IContainer parent = folder.getParent();
    
    IPath path = folder.getProjectRelativePath();
    // Strips the parent's path so only the folder's own name remains, e.g. Generated_Code under
    // the project root stays Generated_Code and the move target becomes Generated_Code.tmp.
    path = path.makeRelativeTo(parent.getProjectRelativePath());
    
    IPath newPathToremove = path.addFileExtension("tmp");
    
    final IFolder newFolder = parent.getFolder(path);
    final IFolder tmpFolder = parent.getFolder(newPathToremove);
    
    try {
      // A relative destination is resolved against the parent, so the group moves beside itself;
      // SHALLOW moves the group itself rather than its members' targets.
      folder.move(newPathToremove, IResource.FORCE | IResource.SHALLOW, monitor);
    } catch (CoreException e1) {
      ChangeWizardActivator.log(e1);
      e1.printStackTrace();
    }
    
    try {
      // The real folder takes the original name, so existing references to the path still resolve.
      newFolder.create(true, false, monitor);
      
      UtilsFile.copyFolderFiles(tmpFolder, newFolder, monitor);
      
      // SHALLOW removes the group and its links without deleting the files they point to.
      tmpFolder.delete(IResource.FORCE | IResource.SHALLOW, monitor);
    } catch (CoreException e) {
      ChangeWizardActivator.log(e);
      e.printStackTrace();
    }        
  }

  /**
   * Non-file resources and null are ignored, as are files that are not links or do not exist.
   */
  private void copyLinkToLocalFile(IResource resource, IProgressMonitor monitor)  {
    if (resource instanceof IFile) {
      IFile file = (IFile)resource;
      
      if (!file.isLinked()) return;
      if (!file.exists()) return;
      
      IContainer parent = resource.getParent();

      IPath path = file.getProjectRelativePath();
      path = path.makeRelativeTo(parent.getProjectRelativePath());
      
      IPath newPathToremove = path.addFileExtension("tmp");
      
      try {
        // Renames the link to name.tmp, e.g. Events.c becomes Events.c.tmp, freeing the original
        // name for a real file.
        file.move(newPathToremove, IResource.FORCE | IResource.SHALLOW, monitor);
       
        IFile newFile = parent.getFile(path);
        file = parent.getFile(newPathToremove);
        
        try {
          // The new local file is filled from the linked target's contents, so it starts as a copy
          // of the linked target.
          newFile.create(file.getContents(), true, monitor);
        } catch (CoreException e1) {
          // Give the link back its original name before reporting the error.
          file.move(path, IResource.FORCE | IResource.SHALLOW, monitor);
          throw e1;
        }

        // SHALLOW removes only the renamed link, leaving the target file in its original location.
        file.delete(IResource.FORCE | IResource.SHALLOW, monitor);
      } catch (CoreException e) {
       e.printStackTrace();
      }
    }
  }

  @Override
  public void wizardAboutToLaunch(CWWizard wizard){
    if (wizard == null) {
      Logging.log(Messages.PEChangeWizardContributor_ErrorLogNullWizard, "com.elnerix.lorridor.ui.changewizard"); //$NON-NLS-1$
      return;
    }

    if (wizard instanceof ChangeWizard){
      ChangeWizard chwizard = (ChangeWizard)wizard;
      IResource origProject = chwizard.getOrigProject();
      // The source is kept only when it has a .pe file; this call also points the type fields at
      // the source project until projectWasCreated re-evaluates them.
      if (origProject instanceof IProject && isItPEorDIProject((IProject) origProject)){
        originalProject = (IProject)origProject;
      }
    }
    else {
      Logging.log( Messages.PEChangeWizardContributor_ErrorLogUnknownClass + wizard.getClass().toString(), 
          "com.elnerix.lorridor.ui.changewizard"); //$NON-NLS-1$
    }
  }
}
