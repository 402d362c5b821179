/*
 * Runs this plugin's code generation as part of an Eclipse build and edits a project's build spec
 * to add or remove that builder. build sends full, clean and incremental builds straight to
 * fullBuild, which calls buildIfNeeded. buildIfNeeded finds or loads the project model, consumes
 * the ".LorriDor_CodeGen" marker file, and generates only when the model exists, is idle and needs
 * generation. After generating, it waits on the model's synchronize lock and then syncs the
 * generated files. The static helpers read the project description, change its command list and
 * write it back, logging failures rather than throwing them.
 */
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

public class PEBuilder extends IncrementalProjectBuilder {

    public static final String BUILDER_ID = "com.elnerix.lorridor.core.expertprojectbuilder"; //$NON-NLS-1$

    // constants for the builder settings
    /* "before other builders" */
    public static final int ADD_BUILDER_AS_FIRST = 1;

    /* "after other builders" */
    public static final int ADD_BUILDER_AS_LAST = 2;

    /* "before first instance of specified builder or before other builders, if specified builder not found" */
    private static final int ADD_BUILDER_BEFORE_OR_FIRST = 3;

    /* "after last instance of sepcified builder or after other builders, if specified builder not found " */
    private static final int ADD_BUILDER_AFTER_OR_LAST = 4;


    @SuppressWarnings("rawtypes")
    @Override
    protected IProject[] build(int kind, Map args, IProgressMonitor monitor)
            throws CoreException {

        // All three of these kinds go the same way, so each one lets buildIfNeeded decide whether
        // to generate.
        if (kind == FULL_BUILD || kind == CLEAN_BUILD || kind == INCREMENTAL_BUILD) {
            fullBuild(monitor);
        }
        else {
            // For any other kind, generation runs only when Eclipse has no delta to give for this
            // project; when a delta exists, nothing is done.
            IResourceDelta delta = getDelta(getProject());

            if (delta == null) {
                fullBuild(monitor);
            }
        }
        // Returning null means the builder asks Eclipse for no other projects' deltas on its next
        // run.
        return null;
    }

    private void incrementalBuild(IResourceDelta delta,
                                  final IProgressMonitor monitor) {

        // The counters are holder objects because the anonymous visitor below cannot assign to
        // captured local variables.
        final SynchronizedNumber<Integer> ourProjectHasChanged = new SynchronizedNumber<Integer>(
                0);
        final SynchronizedNumber<Integer> deltasNr = new SynchronizedNumber<Integer>(
                0);

        try {
            delta.accept(new IResourceDeltaVisitor() {
                @Override
                public boolean visit(IResourceDelta delta) {
                    final IResource rsrc = delta.getResource();
                    // Folders and the project itself return true so the walk descends to the files
                    // beneath them.
                    if (rsrc instanceof IFolder)
                        return true;
                    if (rsrc instanceof IProject)
                        return true;

                    IProject project = getProject();
                    IPEProject peProject = ProjectManager.getDefault()
                            .findProjectByEclipseProject(project);
                    // The model is looked up again for each visited file; if this project has
                    // none, returning false prunes that node's children.
                    if (peProject != null) {
                        if (rsrc != null)
                            if (rsrc.equals(peProject.getProjectFile()))
                                ourProjectHasChanged.increment();

                        if (rsrc != null)
                            deltasNr.increment();

                        return true;
                    }
                    return false; // prune child nodes (useless to test all of
                    // its)

                }
            });

        } catch (CoreException e) {
             e.printStackTrace();
        }

        // No file deltas were counted, so there is nothing to build.
        if (deltasNr.getValue() == 0)
            return; // EMPTY BUILD

        // Avoid PE_Project file change loop when Code Generator is
        // active
        if (ourProjectHasChanged.getValue() >= 1
                && deltasNr.getValue() == ourProjectHasChanged.getValue()) {
            // If every changed file is the project file, the build stops here. For example, a
            // delta holding only that file gives 1 and 1 and returns, while the project file plus
            // one source file gives 1 and 2 and builds.
            return; // STOP RECURSIVE LOOP BUILD
        }

        buildIfNeeded(monitor);
    }

    private void fullBuild(final IProgressMonitor monitor) {
        buildIfNeeded(monitor);
    }

    /**
     * If no model is loaded and no marker file exists, peProject stays null and the method does
     * nothing.
     */
    private void buildIfNeeded(final IProgressMonitor monitor) {
        IProject project = getProject();
        final ProjectManager projectManager = ProjectManager.getDefault();
        IPEProject peProject = projectManager
                .findProjectByEclipseProject(project);

        // The marker file requests a first code generation; it is consumed here
        IFile firstGenerateFile = project
                .getFile(".LorriDor_CodeGen"); //$NON-NLS-1$  
        if (peProject == null) {
            if (firstGenerateFile.exists()) {  
                try {
                    // The marker is deleted before loading, so it triggers at most one forced
                    // load.
                    firstGenerateFile.delete(true, new NullProgressMonitor());
                } catch (CoreException e) {
                    e.printStackTrace();
                }

                // The marker only counts when a project file is found; with none, peProject stays
                // null and generation is skipped.
                final IFile projectFile = projectManager
                        .findPEProjectFile(project);
                if (projectFile != null) {
                    // Force project load or wait for loading or creating
                    // to terminate

                    peProject = ProjectManager.getDefault().getProject(
                            projectFile);
                    if (peProject != null) {
                        peProject.waitForUpdated(false, 10000); // max 10 seconds
                    }
                }
            }
        } else {
            // With a model already loaded, the marker is still removed so it cannot force a load
            // on a later build.
            if (firstGenerateFile.exists()) {  
                try {
                    firstGenerateFile.delete(true, new NullProgressMonitor());
                } catch (CoreException e) {
                    e.printStackTrace();
                }
            }
        }

        // Generation is skipped while the model is being created, is already generating, or has
        // generation frozen, and also when the model could not be found.
        if (peProject != null
                && (!(peProject.isProjectCreating()
                || peProject.isProjectGenerating()
                || peProject.isCodeGenerationFrozen()))) {

            if (peProject.isCodeGenerationBeforeBuild()) {
                if (peProject.isNeedsGenerate()) {

                    Logging.logConsole(MessageFormat.format(
                                           Messages.PEBuilder_CodeGenBeforeBuildCommandMessage,
                                           project.getName()), "com.elnerix.lorridor.core"); //$NON-NLS-1$

                    // The external-synchronization flag is set before generate. If it is still set
                    // after generate returns, the thread waits on the model's lock below.
                    peProject.setSynchronizeFilesExternal(true);

                    peProject.generate(true, true);

                    // The wait lasts at most 10 s. The result is then read from
                    // getLastGenerationStatus, whether the wait ended by a notify, by the timeout
                    // or by an interrupt.
                    Object lock = peProject.getSynchronizeFilesLock();
                    if (peProject.isSynchronizeFilesExternal()) {
                        synchronized (lock) {
                            try {
                                lock.wait(10000); // max 10 seconds
                            }
                            catch (InterruptedException ie) {
                                // stop waiting and continue with the generation status
                            }
                        }
                    }

                    // Generated files are synchronized only on a successful status, using this
                    // build's progress monitor.
                    if (peProject.getLastGenerationStatus()) {
                        peProject.synchronizeGeneratedFiles(monitor);
                    } else {
                        Logging.logConsole(
                                "Code Generation failed or time out for file synchronization has been reached.", "com.elnerix.lorridor.core"); //$NON-NLS-1$
                    }
                }
            }
        }
    }

    /**
     * Adds a new build command to a project's build spec at the specified position.
     *
     * @param project
     * @param buildFilePosition
     *            Position within build spec to add new builder. Must be one of
     *            ADD_BUILDER_AS_FIRST, ADD_BUILDER_AS_LAST,
     *            ADD_BUILDER_BEFORE_OR_FIRST, ADD_BUILDER_AFTER_OR_LAST.
     * @param builderRef
     */
    public static void addBuilderToProject(IProject project,
                                           int buildFilePosition, String builderRef) {
        // A closed project's description cannot be read, so the call returns without changes.
        if (!project.isOpen()) {
            return;
        }

        // Create a new build spec.
        IProjectDescription description;
        try {
            description = project.getDescription();
        } catch (CoreException e) {
            PECoreActivator.logError(e);
            return;
        }

        ICommand[] cmds = description.getBuildSpec();

        // check if builder already exists.
        for (int j = 0; j < cmds.length; j++) {
            // Only BUILDER_ID is checked and added, so calling this twice leaves a single entry.
            if (cmds[j].getBuilderName().equals(BUILDER_ID)) {
                return;
            }
        }

        ICommand newCmd = description.newCommand();
        newCmd.setBuilderName(BUILDER_ID);

        // add command either before first builder in list or after last builder
        // in the list
        List<ICommand> newCmds = new ArrayList<ICommand>();

        // The before/after positions are placed exactly like first/last. For example, a spec [A,
        // B] becomes [new, A, B] for first or before, and [A, B, new] for last or after.
        switch (buildFilePosition) {
        case ADD_BUILDER_BEFORE_OR_FIRST:
        case ADD_BUILDER_AS_FIRST: {

            newCmds.add(newCmd);
            newCmds.addAll(Arrays.asList(cmds));

            break;
        }

        case ADD_BUILDER_AFTER_OR_LAST:
        case ADD_BUILDER_AS_LAST: {
            newCmds.addAll(Arrays.asList(cmds));
            newCmds.add(newCmd);
            break;
        }
        }

        description.setBuildSpec(newCmds.toArray(new ICommand[newCmds.size()]));
        try {
            // The edited description takes effect only once it is written back; a write failure is
            // logged and the old build spec stays.
            project.setDescription(description, null);
        } catch (CoreException e) {
            PECoreActivator.logError(e);
        }
    }

    public static void removeBuilderFromProject(IProject project) {
        if (!project.isOpen()) {
            return;
        }

        // Create a new build spec.
        IProjectDescription description;
        try {
            description = project.getDescription();
        } catch (CoreException e) {
            PECoreActivator.logError(e);
            return;
        }

        int index = -1;
        ICommand[] cmds = description.getBuildSpec();

        // check if builder already exists and get its index.
        for (int j = 0; j < cmds.length; j++) {

            // Only the first matching command is found and removed; any later duplicates remain.
            if (cmds[j].getBuilderName().equals(BUILDER_ID)) {
                index = j;
                break;
            }
        }

        // does not exist?
        if (index == -1)
            return;

        List<ICommand> newCmds = new ArrayList<ICommand>();
        newCmds.addAll(Arrays.asList(cmds));
        // index is an int, so this calls List.remove(int) and removes by position, not by value.
        newCmds.remove(index); // remove old command.

        description.setBuildSpec(newCmds.toArray(new ICommand[newCmds.size()]));

        try {
            // As when adding, a write failure is only logged and the caller is not told.
            project.setDescription(description, null);
        } catch (CoreException e) {
            PECoreActivator.logError(e);
        }
    }
}
