/*
 * Keeps the ProjectManager's projects in step with workspace resource changes. On POST_CHANGE it
 * first checks for a project rename and carries a dirty project's unsaved state over to the
 * renamed project. Otherwise it closes projects whose Eclipse project or project file was removed.
 * For each matched project it then updates stored directory paths for folders that were moved and
 * copies the Eclipse project name. On PRE_CLOSE it marks and closes the project; on PRE_DELETE it
 * closes and deletes it only when it has no unsaved changes.
 */
package com.lorridor.core.internal;

import com.lorridor.core.ProjectManager;
import com.lorridor.core.ProjectPE;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.jdom.Element;

public class PMResourceListener implements IResourceChangeListener {
    ProjectManager manager = null;
    
    public PMResourceListener(ProjectManager manager) {
        this.manager = manager;
    }

    @Override
    public void resourceChanged(IResourceChangeEvent event) {

        switch(event.getType()) {
        
        case IResourceChangeEvent.POST_CHANGE:
            
            IResourceDelta delta = event.getDelta();
            if (delta!=null) {
                IResourceDelta[] affectedChildren = delta.getAffectedChildren();

                ProjectPE projectPE = null;
                IProject project = null;
                
                /**
                 * Special rename code detection
                 */
                boolean renameAplied = false;
                // Treats the event as a rename only when the top-level delta has exactly two
                // children: the first a removed project and the second an added project. The state
                // is carried over only if the old project is dirty; otherwise renameAplied stays
                // false and the loop below handles the removal normally.
                if(affectedChildren.length==2) {
                    //Check first rename case
                    IResourceDelta oldDelta = affectedChildren[0];
                    IResource oldResource = oldDelta.getResource();
                    IResourceDelta newDelta = affectedChildren[1];
                    IResource newResource = newDelta.getResource();
                    if(oldResource instanceof IProject && newResource instanceof IProject  && oldDelta.getKind() == IResourceDelta.REMOVED && newDelta.getKind() == IResourceDelta.ADDED) {

                        IProject oldProject = (IProject)oldResource;
                        project = (IProject)newResource;

                        ProjectPE oldProjectPE = manager.findProjectByEclipseProject(oldProject);
                        if(oldProjectPE != null && oldProjectPE.isDirty()) {
                            // The old project's in-memory state is saved into this element before
                            // the old project goes away. A project file with the same name is then
                            // opened in the renamed project, the saved state is reloaded into it,
                            // and it is marked dirty so the unsaved edits survive the rename.
                            final Element projectState = new Element("PEproject");
                            oldProjectPE.saveProject(projectState);
                            IFile oldProjectFile = oldProjectPE.getProjectFile();
                            IFile newProjectFile = newResource.getProject().getFile(oldProjectFile.getName().toString());
                            manager.getProject(newProjectFile);
                            projectPE = manager.findProjectByEclipseProject(project);
                            projectPE.reloadProject(projectState,  new NullProgressMonitor());
                            projectPE.setDirty();
                            renameAplied = true;
                        }
                    }

                }
            
                for( int i = 0; i < affectedChildren.length; i++) {

                  // After a rename, this block is skipped and the project and projectPE set by the
                  // rename code are used; the break at the end of the loop limits that to one
                  // pass.
                  if(!renameAplied) {
                      final IResourceDelta oneDelta = affectedChildren[i];
                      final IResource resource = oneDelta.getResource();

                      if(!(resource instanceof IProject)) {
                          continue;
                      }

                      project = (IProject)resource;
                      projectPE = manager.findProjectByEclipseProject(project);

                      if(projectPE == null) {
                          continue;
                      }
                      if(oneDelta.getKind() == IResourceDelta.REMOVED) {

                          // Returning here ends handling of the whole event, so any remaining
                          // children and the folder-move updates are not processed.
                          manager.closeProject(manager.findProjectByEclipseProject(project), 1);

                          return;
                      }

                      if(oneDelta.getKind() == IResourceDelta.CHANGED) {

                          // The project-file delta is looked up by project-relative path inside
                          // this project's delta. A deleted project file closes the project, but
                          // processing still continues to the folder updates below.
                          final IResourceDelta prjFileDelta = oneDelta.findMember(projectPE.getProjectFile().getProjectRelativePath());
                          if(prjFileDelta != null && prjFileDelta.getKind() == IResourceDelta.REMOVED) {
                              manager.closeProject(projectPE, 1);
                          }
                      }
                  } // if rename applied
                  if(project == null || projectPE==null)
                      continue;
              
                  // Update project folders which were moved
                  IFolder folder = project.getFolder(projectPE.getGeneratedCodeDirectory());
                  // The top-level delta is searched with the folder's full workspace path, which
                  // includes the project segment.
                  IResourceDelta docDelta = delta.findMember(folder.getFullPath());
                  if(docDelta!=null && ((docDelta.getFlags() & IResourceDelta.MOVED_TO)>0)) { 
                      // removeFirstSegments(1) drops the project name so the stored directory is
                      // project-relative: a move to /Proj/src/gen stores "src/gen".
                      IPath newPath = docDelta.getMovedToPath();
                      projectPE.setGeneratedCodeDirectory(newPath.removeFirstSegments(1).toString());

                  }
              
                  folder = project.getFolder(projectPE.getEventsDirectory());
                  docDelta = delta.findMember(folder.getFullPath());
                  if(docDelta!=null && ((docDelta.getFlags() & IResourceDelta.MOVED_TO)>0)) { 
                      IPath newPath = docDelta.getMovedToPath();
                      projectPE.setEventsDirectory(newPath.removeFirstSegments(1).toString());

                  }
                  folder = project.getFolder(projectPE.getDocumentationDir());
                  docDelta = delta.findMember(folder.getFullPath());
                  if(docDelta!=null && ((docDelta.getFlags() & IResourceDelta.MOVED_TO)>0)) { 
                      IPath newPath = docDelta.getMovedToPath();
                      projectPE.setDocumentationDir(newPath.removeFirstSegments(1).toString());

                  }

                  folder = project.getFolder(projectPE.getProjectSettingsDirectory());
                  docDelta = delta.findMember(folder.getFullPath());
                  if(docDelta!=null && ((docDelta.getFlags() & IResourceDelta.MOVED_TO)>0)) { 
                      IPath newPath = docDelta.getMovedToPath();
                      projectPE.setProjectSettingsDirectory(newPath.removeFirstSegments(1).toString());

                  }
              
                  folder = project.getFolder(projectPE.getStaticCodeDirectory());
                  docDelta = delta.findMember(folder.getFullPath());
                  if(docDelta!=null && ((docDelta.getFlags() & IResourceDelta.MOVED_TO)>0)) { 
                      IPath newPath = docDelta.getMovedToPath();
                      projectPE.setStaticCodeDirectory(newPath.removeFirstSegments(1).toString());

                  }
                  
                  String projectName = projectPE.getProjectName();
                  
                  // Projects named "DeviceInitialization" or "LorriDor" keep their name; any other
                  // project takes the Eclipse project's current name.
                  if(!"DeviceInitialization".equals(projectName) && !"LorriDor".equals(projectName) ) // reserved project names are kept
                    projectPE.setProjectName(project.getName());

                  if(renameAplied)
                      break;

                } // for
            } // if delta is not null
            break;
        case IResourceChangeEvent.PRE_CLOSE:
            if(event.getResource() instanceof IProject) {
                final ProjectPE peProj = manager.findProjectByEclipseProject((IProject)event.getResource());
                if(peProj!=null) {
                    // Records "org.eclipse.core.resources.IProject.closed" = "true" on the project
                    // before it is closed.
                    peProj.setData(IProject.class.getCanonicalName()+".closed", "true");//$NON-NLS-1$ //$NON-NLS-2$
                    manager.closeProject(peProj, 3);
                }
            }
            break;
        case IResourceChangeEvent.PRE_DELETE: {
            if(event.getResource() instanceof IProject) {
                final ProjectPE peProj = manager.findProjectByEclipseProject((IProject)event.getResource());
                // A dirty project is neither closed nor deleted here, so its unsaved state stays
                // in the manager.
                if(peProj!=null&& !peProj.isDirty()) // if project is dirty don't do any delete 
                    manager.closeDeleteProject(peProj);
                      }
            }
            break;
        }       
    }
}
