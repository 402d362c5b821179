/*
 * Keeps the ProjectManager's projects in step with Eclipse workspace events by dispatching on the
 * event type in resourceChanged. A project about to close is closed through the manager with its
 * dirty flag. A project about to be deleted is closed with false. After a change, each changed
 * project the manager knows is either closed, if it was removed, or has its stored folder paths
 * updated when those folders were moved. The manager given to the constructor is the only state
 * and is used by every call.
 */
package com.lorridor.core;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.runtime.IPath;

/**
 * Listener for the modifications on the project directory
 */
class PMResourceListener implements IResourceChangeListener {
    
    /**
     * Set once by the constructor; every lookup and close in resourceChanged goes through it.
     */
    ProjectManager manager = null;
    
    public PMResourceListener(ProjectManager manager) {
        this.manager = manager;
    }
    
    public void resourceChanged(IResourceChangeEvent event) {
        switch (event.getType()) {
        
            case IResourceChangeEvent.PRE_CLOSE:
                if (event.getResource() instanceof IProject) {
                    IProject project = (IProject) event.getResource();
                    // The lookup yields null for Eclipse projects the manager does not track, and
                    // those are left alone.
                    ProjectPE projectPE = manager.findProjectByEclipseProject(project);
                    if (projectPE != null)
                        manager.closeProject(projectPE, projectPE.isDirty());
                }
                break;
            case IResourceChangeEvent.PRE_DELETE:
                if (event.getResource() instanceof IProject) {
                    IProject project = (IProject) event.getResource();
                    ProjectPE projectPE = manager.findProjectByEclipseProject(project);
                    // Passes false as the second argument whatever the project's dirty state,
                    // unlike the close case above.
                    manager.closeProject(projectPE, false);
                }
                break;
            case IResourceChangeEvent.POST_CHANGE:
                IResourceDelta delta = event.getDelta();
                // A POST_CHANGE event may carry no delta, in which case nothing is done.
                if (delta != null) {
                    // Only the direct children of the root delta are examined, so each one is a
                    // top-level resource such as a project.
                    IResourceDelta[] affectedChildren = delta.getAffectedChildren();
                    
                    for (int i = 0; i < affectedChildren.length; i++) {
                        IResourceDelta oneDelta = affectedChildren[i];
                        IResource resource = oneDelta.getResource();
                        if (resource instanceof IProject) {
                            // check project
                            IProject project = (IProject) resource;
                            ProjectPE projectPE = manager
                                    .findProjectByEclipseProject(project);
                            // Changes to projects the manager does not track are skipped.
                            if (projectPE == null)
                                continue;
                            if (oneDelta.getKind() == IResourceDelta.REMOVED) {
                                manager.closeProject(manager
                                        .findProjectByEclipseProject(project), false);
                                // This return ends the whole handler, so any later children of
                                // this event are not examined.
                                return;
                            }
                            // check PE files
                            // check source dir
                            IFolder folder = project.getFolder(projectPE
                                    .getGeneratedCodeDirectory());
                            // The lookup runs on the root delta with the folder's full workspace
                            // path and gives null when that folder did not change.
                            IResourceDelta docDelta = delta.findMember(folder
                                    .getFullPath());
                            // The MOVED_TO bit marks a folder that was moved or renamed, and
                            // getMovedToPath then gives its new workspace path.
                            if (docDelta != null
                                    && (docDelta.getFlags() & IResourceDelta.MOVED_TO) > 0) {
                                IPath newPath = docDelta.getMovedToPath();
                                // removeFirstSegments(1) drops the leading project segment, so a
                                // move to /proj/gen2 stores "gen2".
                                projectPE.setGeneratedCodeDirectory(newPath
                                        .removeFirstSegments(1).toString());
                            }
                            // check events directory
                            folder = project.getFolder(projectPE.getEventsDirectory());
                            // The same moved-folder check is repeated for the events directory.
                            docDelta = delta.findMember(folder.getFullPath());
                            if (docDelta != null
                                    && (docDelta.getFlags() & IResourceDelta.MOVED_TO) > 0) {
                                IPath newPath = docDelta.getMovedToPath();
                                projectPE.setEventsDirectory(newPath
                                        .removeFirstSegments(1).toString());
                            }
                            // check documentation
                            folder = project.getFolder(projectPE.getDocumentationDir());
                            // The same check for the documentation directory.
                            docDelta = delta.findMember(folder.getFullPath());
                            if (docDelta != null
                                    && (docDelta.getFlags() & IResourceDelta.MOVED_TO) > 0) {
                                IPath newPath = docDelta.getMovedToPath();
                                projectPE.setDocumentationDir(newPath
                                        .removeFirstSegments(1).toString());
                            }
                            // check project settings
                            folder = project.getFolder(projectPE
                                    .getProjectSettingsDirectory());
                            // The same check for the project settings directory.
                            docDelta = delta.findMember(folder.getFullPath());
                            if (docDelta != null
                                    && (docDelta.getFlags() & IResourceDelta.MOVED_TO) > 0) {
                                IPath newPath = docDelta.getMovedToPath();
                                projectPE.setProjectSettingsDirectory(newPath
                                        .removeFirstSegments(1).toString());
                            }
                        }
                    }
                }
                
                break;
            // All other event types are ignored.
            default:
        }
    }
}
