package com.lorridor.core.builder;

import com.lorridor.core.PECoreActivator;
import com.lorridor.core.PEinterface.IPEProject;
import com.lorridor.core.ProjectManager;
import com.lorridor.debug.Logging;
import com.lorridor.ui.Messages;
import com.lorridor.utils.SynchronizedNumber;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.ICommand;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IResourceDeltaVisitor;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;

/**
 * This class is used for PE Project Builder management.
 * 
 */
public class PEBuilder extends IncrementalProjectBuilder {
	/**
	 * Builder id looked up in the build spec. Changing it leaves projects that already carry the
	 * old id with a builder that is never found or removed.
	 */
	public static final String BUILDER_ID = "com.elnerix.lorridor.core.expertprojectbuilder"; //$NON-NLS-1$
	public static final int ADD_BUILDER_AS_FIRST = 1;
	public static final int ADD_BUILDER_AS_LAST = 2;
	/**
	 * The private BEFORE/AFTER variants are handled exactly like AS_FIRST and AS_LAST, because the
	 * builder reference argument is ignored.
	 */
	private static final int ADD_BUILDER_BEFORE_OR_FIRST = 3;
	private static final int ADD_BUILDER_AFTER_OR_LAST = 4;
	
	/* (non-Javadoc)
	 * @see org.eclipse.core.resources.IncrementalProjectBuilder#build(int, java.util.Map, org.eclipse.core.runtime.IProgressMonitor)
	 */
	protected IProject[] build(int kind, Map args, IProgressMonitor monitor)
			throws CoreException {
		
		//full, clean and incremental builds all run the full build
		if (kind == IncrementalProjectBuilder.FULL_BUILD || kind == IncrementalProjectBuilder.CLEAN_BUILD
				|| kind == IncrementalProjectBuilder.INCREMENTAL_BUILD) {
			// Incremental builds do not use the delta. They run the same full check as full and
			// clean builds.
			fullBuild(monitor);
		} else {
			// For the remaining kind (auto build), only a missing delta leads to a build. When a
			// delta is present, nothing runs.
			IResourceDelta delta = getDelta(getProject());
			if (delta == null){
				//if null, we will do a full build
				fullBuild(monitor);
			}
		}
		// Returning null asks for no deltas of other projects on the next build.
		return null;
	}
	
	/**
	 * Skips the build when no file changed, or when every changed file is the PE project file
	 * itself. Folders and projects are descended into but not counted.
	 */
	private void incrementalBuild(IResourceDelta delta, IProgressMonitor monitor)
	{
		//here we should check if delta has the .peu file change
		final SynchronizedNumber<Integer> ourProjectHasChanged = new SynchronizedNumber<Integer>(0);
		final SynchronizedNumber<Integer> deltasNr = new SynchronizedNumber<Integer>(0);
		
		try {
			delta.accept(new IResourceDeltaVisitor() {
				public boolean visit(IResourceDelta delta)
						throws CoreException {
					IResource rsrc = delta.getResource();
					
					if(rsrc instanceof IFolder)
						return true;
					
					if(rsrc instanceof IProject)
						return true;
										
					IProject project = getProject();
					IPEProject peProject = ProjectManager.getDefault().findProjectByEclipseProject(project);
					
					if(peProject != null)
					{
						if (rsrc != null && rsrc.equals(peProject.getProjectFile())) {
							ourProjectHasChanged.increment();
						}
						
						if(rsrc != null)
							deltasNr.increment();
					}
					else
					{
						// Without a PE project, the visitor stops descending below this resource.
						return false;
					}
					

					
					return true;
				}
			});
		} catch (CoreException e) {
			e.printStackTrace();
		}
		
		//no file changes at all, so we have nothing to build
		if(deltasNr.getValue() == 0)
			return;
		
		// if all the deltas are our project file deltas, no other files were changed, so we don't have to do anything
		if(ourProjectHasChanged.getValue() >= 1 && deltasNr.getValue() == ourProjectHasChanged.getValue())
			return;
	
		buildIfNeeded(monitor);
	}
	
	private void fullBuild(IProgressMonitor monitor)
	{		
		buildIfNeeded(monitor);
	}
	
	/**
	 * Generates code before the build when the project asks for it, then synchronizes the
	 * generated files. The marker file is deleted whenever it exists.
	 */
	private void buildIfNeeded(IProgressMonitor monitor)
	{
		IProject project = getProject();
		
		ProjectManager projectManager = ProjectManager.getDefault();
		
		IPEProject peProject = projectManager.findProjectByEclipseProject(project);
		
		IFile firstGenerateFile = project.getFile(".LorriDor_CodeGen"); //$NON-NLS-1$
		// When no PE project is loaded, the marker's presence is what triggers locating and
		// loading the project file.
		if(peProject == null){
			if (firstGenerateFile.exists()) {
				try {
					firstGenerateFile.delete(true, new NullProgressMonitor());
				} catch (CoreException e) {
					e.printStackTrace();
				}
				IFile projectFile = projectManager.findPEProjectFile(project);
				if (projectFile != null) {
					peProject = ProjectManager.getDefault().getProject(projectFile); //This will also start loading project if it's not already started.
					if (peProject != null) {
						// Waits up to 3*60*1000 = 180000 ms, that is 3 minutes, for loading to
						// finish.
						peProject.waitForUpdated(false, 3*60*1000); //we should wait for loading to be done
					}
				}
			}
		} else {
			if (firstGenerateFile.exists()) {
				try {
					firstGenerateFile.delete(true, new NullProgressMonitor());
				} catch (CoreException e) {
					e.printStackTrace();
				}
			}
		}
		// Generation is skipped while the project is being created, while it is already
		// generating, or while generation is frozen.
		if (peProject != null && !peProject.isProjectCreating() && !peProject.isProjectGenerating() && !peProject.isCodeGenerationFrozen()) {
			if (peProject.isCodeGenerationBeforeBuild() && peProject.isNeedsGenerate()) {
				Logging.logConsole(MessageFormat.format(Messages.PEBuilder_CodeGenBeforeBuildCommandMessage, project.getName()), "com.elnerix.lorridor.core"); //$NON-NLS-1$
				// The external-synchronization flag is set before generate, so the check below
				// sees whether it is still pending when generate returns.
				peProject.setSynchronizeFilesExternal(true);
				peProject.generate(true, true);
				Object lock = peProject.getSynchronizeFilesLock();
				//wait until file synchronization is signalled or a timeout occurs
				if (peProject.isSynchronizeFilesExternal()) {
					synchronized(lock) {
						try {
							// Waits at most 10000 ms. An interrupt ends the wait early and is
							// ignored.
							lock.wait(10000);
						} catch (InterruptedException e) {
						}
					}
				}
				
				// Generated files are synchronized only when the last generation reported success.
				if (peProject.getLastGenerationStatus()) {
					peProject.synchronizeGeneratedFiles(monitor);
				} else {
					Logging.logConsole("Code Generation failed or time out for file synchronization has been reached.", "com.elnerix.lorridor.core"); //$NON-NLS-1$ //$NON-NLS-2$
				}
			}
		}
	}


	/**
	 * Adds the Processor Expert builder to a given project.
	 * 
	 * @param project the project to add the builder to (not <code>null</code>).
	 * @param options one of the options define in this class (for example {@link PEBuilder#ADD_BUILDER_AS_FIRST}).
	 * @param builderRef reference builder (not used)
	 */
	public static void addBuilderToProject(IProject project, int options, String builderRef) {
		// Closed projects are left unchanged.
		if (!project.isOpen())
			return;
		IProjectDescription description;
		try {
			description = project.getDescription();
		} catch (CoreException e) {
			PECoreActivator.logError(e);
			return;
		}
		// Look for builder already associated
		ICommand[] cmds = description.getBuildSpec();
		// The builder is added at most once. If any entry already has BUILDER_ID, the build spec
		// is not touched.
		for (int j = 0; j < cmds.length; j++) {
			if (cmds[j].getBuilderName().equals(BUILDER_ID))
				return;
		}
		// Associate builder with project
		ICommand newCmd = description.newCommand();
		newCmd.setBuilderName(BUILDER_ID);
		List<ICommand> newCmds = new ArrayList<ICommand>();

		// options must be one of the four ADD_BUILDER constants.
		switch (options) {
            case ADD_BUILDER_AS_FIRST:
            case ADD_BUILDER_BEFORE_OR_FIRST:
            {
                newCmds.add(newCmd);
                newCmds.addAll(Arrays.asList(cmds));
                break;
            }
            case ADD_BUILDER_AS_LAST:
            case ADD_BUILDER_AFTER_OR_LAST:
            {
                newCmds.addAll(Arrays.asList(cmds));
                newCmds.add(newCmd);
                break;
            }
		}
		description.setBuildSpec(newCmds.toArray(new ICommand[newCmds.size()]));
		try {
			project.setDescription(description, null);
		} catch (CoreException e) {
			PECoreActivator.logError(e);
		}
	}
	
	/**
	 * Removes Processor Expert builder
	 * @param project the project to remove the builder from
	 */
	public static void removeBuilderFromProject(IProject project) {
		if (!project.isOpen())
			return;
		IProjectDescription description;
		try {
			description = project.getDescription();
		} catch (CoreException e) {
			PECoreActivator.logError(e);
			return;
		}
		
		int index = -1;
		// Look for builder already associated
		ICommand[] cmds = description.getBuildSpec();
		// Only the first entry with BUILDER_ID is removed.
		for (int j = 0; j < cmds.length; j++) {
			if (cmds[j].getBuilderName().equals(BUILDER_ID)) {
				index = j;
				break;
			}
		}
		
		if(index == -1) //not found in list
			return;

		List<ICommand> newCmds = new ArrayList<ICommand>();
		// The array is copied into an ArrayList so that remove is allowed.
		newCmds.addAll(Arrays.asList(cmds));
		newCmds.remove(index);
		
		description.setBuildSpec(newCmds.toArray(new ICommand[newCmds.size()]));
		try {
			project.setDescription(description, null);
		} catch (CoreException e) {
			PECoreActivator.logError(e);
		}
	}
}
