package com.lorridor.ui.editors;

import com.lorridor.files.UtilsFile;
import com.lorridor.ui.EditorUtility;

import java.io.InputStream;

import org.eclipse.compare.CompareUI;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorDescriptor;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.part.FileEditorInput;

/**
 * Opens files in editors: workspace files at a line, text that is not a workspace file, and the
 * comparison of two files.
 */
public class EditorHelper {

	private static final String DEFAULT_TEXT_EDITOR = "org.eclipse.ui.DefaultTextEditor"; //$NON-NLS-1$

	/**
	 * Opens the file in the editor registered for its name (the default text editor when there is
	 * none) and selects the line. Must be called on the UI thread.
	 * @param line line number counted from 1; a smaller number only opens the file
	 * @return true when an editor was opened
	 */
	public static boolean openEditor(IFile file, int line) {
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		if (window == null || window.getActivePage() == null)
			return false;
		IEditorDescriptor desc = PlatformUI.getWorkbench().getEditorRegistry().getDefaultEditor(file.getName());
		String editorId = (desc != null && desc.isInternal()) ? desc.getId() : DEFAULT_TEXT_EDITOR;
		IEditorPart editor;
		try {
			editor = window.getActivePage().openEditor(new FileEditorInput(file), editorId);
		} catch (PartInitException e) {
			e.printStackTrace();
			return false;
		}
		if (line > 0 && editor != null) {
			// a passing marker carries the line to the editor
			try {
				IMarker marker = file.createMarker(IMarker.TEXT);
				marker.setAttribute(IMarker.LINE_NUMBER, line);
				IDE.gotoMarker(editor, marker);
				marker.delete();
			} catch (CoreException e) {
				e.printStackTrace();
			}
		}
		return editor != null;
	}

	public static IEditorPart openInEditor(IFile file) {
		return EditorUtility.openInEditor(file);
	}

	/**
	 * Opens a read-only editor on the content; may be called from any thread.
	 */
	public static void openFileEditor(String fileName, InputStream fileContent) {
		UtilsFile.openFileEditor(fileName, fileContent);
	}

	/**
	 * Opens a compare editor with the new file on the left and the original file on the right;
	 * may be called from any thread.
	 * @param title       title of the editor tab
	 * @param originFile  path of the original file
	 * @param newFile     path of the new file
	 */
	public static void openCompareEditor(final String title, final IPath originFile, final IPath newFile) {
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				CompareUI.openCompareEditor(new CompareEditorInputHelper(newFile.toOSString(), originFile.toOSString(), title));
			}
		});
	}
}
