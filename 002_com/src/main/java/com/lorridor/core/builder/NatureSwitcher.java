package com.lorridor.core.builder;

import com.lorridor.core.PECoreActivator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.WorkspaceJob;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class NatureSwitcher {

    /**
     * Adds or removes the LorriDor project nature.
     * @return false when the project description could not be read or written (e.g. while the
     *         workspace is locked); togglePEnatureJob then does it later
     */
    public static boolean togglePEnature(IProject project) {
        IProjectDescription description;

        // get the description
        try {
            description = project.getDescription();
        } catch (CoreException e) {
            PECoreActivator.logAppend(IStatus.ERROR, e.getMessage());
            return false;
        }

        try {
            project.isNatureEnabled("com.elnerix.lorridor.core.expertprojectnature");
        } catch (CoreException e1) {
            e1.printStackTrace();
        }

        // add or remove the LorriDor nature
        List<String> newIds = new ArrayList<String>();
        // Arrays.asList returns a fixed-size list, so the ids are copied into an ArrayList before
        // adding or removing.
        newIds.addAll(Arrays.asList(description.getNatureIds()));

        int index = newIds.indexOf("com.elnerix.lorridor.core.expertprojectnature");
        // Absent (-1) means switch the nature on by putting it first; present means switch it off.
        // Only the first copy is removed, so a duplicated id stays enabled.
        if (index == -1)
            newIds.add(0, "com.elnerix.lorridor.core.expertprojectnature");
        else
            newIds.remove(index);

        description.setNatureIds(newIds.toArray(new String[newIds.size()]));

        // set the description to cause the nature to be set.
        try {
            // The nature change takes effect only when the edited description is written back
            // here.
            project.setDescription(description, null);
        } catch (Exception e) {
            PECoreActivator.logError(e);
            return false;
        }
        return true;
    }

    /**
     * Toggles the nature in a workspace job, for callers that run while the workspace cannot be
     * changed.
     */
    public static void togglePEnatureJob(final IProject project) {
        WorkspaceJob job = new WorkspaceJob("Toggle LorriDor nature") { //$NON-NLS-1$
            @Override
            public IStatus runInWorkspace(IProgressMonitor monitor) {
                togglePEnature(project);
                return Status.OK_STATUS;
            }
        };
        job.setRule(project);
        job.setSystem(true);
        job.schedule();
    }
}
