package com.lorridor.ui;

import org.eclipse.core.filesystem.EFS;
import org.eclipse.core.filesystem.IFileStore;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.IPath;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;

/**
 * Contains useful editor functions.
 */
public class EditorUtility {

    /**
     * Find the editor for given file and opens it. If the editor is already opened
     * then the focus is moved to the editor and marker is applied. Otherwise the
     * new editor is opened.
     * 
     * @param path   path of the file
     * @param marker marker with the position
     * @return editor part
     */
    public static IEditorPart openInEditor(IPath path, IMarker marker) {
        IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
        IFileStore fileStore = EFS.getLocalFileSystem().getStore(path);
        // Only an existing, non-directory path is opened. A missing path or a directory returns
        // null.
        if (!fileStore.fetchInfo().isDirectory() && fileStore.fetchInfo().exists()) {
            IWorkbenchPage page = window.getActivePage();
            try {
                // Opening through a local file store means the path need not belong to a workspace
                // resource.
                IEditorPart editor = IDE.openEditorOnFileStore(page, fileStore);
                if (editor != null) {
                    // The marker is applied only when an editor was actually returned.
                    IDE.gotoMarker(editor, marker);
                }
                return editor;
            } catch (PartInitException e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Find the editor for given file and opens it. If the editor is already
     * opened then the focus is moved to the editor. Otherwise the new editor is
     * opened.
     * 
     * @param resource the file
     * @return editor part
     */
    public static IEditorPart openInEditor(IFile resource) {
        // Needs an active workbench window, so this must be called on the UI thread.
        IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();

        IWorkbenchPage page = window.getActivePage();
        try {
            return IDE.openEditor(page, resource);
        } catch (PartInitException e) {
            return null;
        }
    }

}
