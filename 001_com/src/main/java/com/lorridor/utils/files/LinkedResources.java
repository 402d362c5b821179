package com.lorridor.utils.files;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Turns linked files and group (virtual) folders of a project into local ones.
 */
public class LinkedResources {

  /**
   * Replaces a group folder by a real folder with the same content.
   * @param recurse whether sub-folders are copied too
   */
  public static void convertGroupFolderToLocal(IFolder folder, IProgressMonitor monitor, boolean recurse) {
    // Only existing group folders are converted; anything else is left untouched.
    if (!folder.exists()) return;
    if (!UtilsFile.isResourceFolderGroup(folder)) return;

    IContainer parent = folder.getParent();

    IPath path = folder.getProjectRelativePath();
    path = path.makeRelativeTo(parent.getProjectRelativePath());

    IPath newPathToremove = path.addFileExtension("tmp");

    final IFolder newFolder = parent.getFolder(path);
    final IFolder tmpFolder = parent.getFolder(newPathToremove);

    try {
      // A relative path moves the folder within its parent, e.g. "Generated_Code" becomes
      // "Generated_Code.tmp". This frees the name for the real folder created next.
      folder.move(newPathToremove, IResource.FORCE | IResource.SHALLOW, monitor);
    } catch (CoreException e1) {
      e1.printStackTrace();
    }

    try {
      newFolder.create(true, false, monitor);

      // Children are copied from the renamed group into the new folder before the group is
      // removed.
      UtilsFile.copyFolderFiles(tmpFolder, newFolder, monitor, recurse);

      tmpFolder.delete(IResource.FORCE | IResource.SHALLOW, monitor);
    } catch (CoreException e) {
      e.printStackTrace();
    }
  }

  /**
   * Replaces a linked file by a local file with the content of the link target.
   */
  public static void copyLinkToLocalFile(IResource resource, IProgressMonitor monitor) {
    if (resource instanceof IFile) {
      IFile file = (IFile)resource;

      // Only existing linked files are replaced; plain files are left as they are.
      if (!file.isLinked()) return;
      if (!file.exists()) return;

      IContainer parent = resource.getParent();

      IPath path = file.getProjectRelativePath();
      path = path.makeRelativeTo(parent.getProjectRelativePath());

      IPath newPathToremove = path.addFileExtension("tmp");

      try {
        // SHALLOW moves the link itself, e.g. "Events.c" to "Events.c.tmp", not the file it points
        // to.
        file.move(newPathToremove, IResource.FORCE | IResource.SHALLOW, monitor);

        IFile newFile = parent.getFile(path);
        file = parent.getFile(newPathToremove);

        // The local file takes the contents of the link target under the original name. Then the
        // renamed link is deleted.
        try {
          newFile.create(file.getContents(), true, monitor);
        } catch (CoreException e1) {
          // Give the link back its original name before reporting the error.
          file.move(path, IResource.FORCE | IResource.SHALLOW, monitor);
          throw e1;
        }

        file.delete(IResource.FORCE | IResource.SHALLOW, monitor);
      } catch (CoreException e) {
        e.printStackTrace();
      }
    }
  }
}
