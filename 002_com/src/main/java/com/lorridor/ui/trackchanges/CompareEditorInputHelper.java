/*
 * Provides the compare-editor input for one pair of files: the original file on the left and the
 * new file on the right, with both panes editable and each labelled with a name derived from its
 * path. Callers set both file names before the input is run, because prepareInput reads the names
 * and paths stored by those setters. prepareInput builds a CompareContent for a side only when
 * that side is still unset, then wraps the two sides in a DiffNode that it keeps in diffNode and
 * returns. saveChanges does nothing, so edits made in either pane are not written back by this
 * input.
 */
package com.lorridor.ui.trackchanges;

import com.lorridor.ui.editors.CompareContent;
import com.lorridor.utils.files.UtilsFile;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.compare.CompareConfiguration;
import org.eclipse.compare.CompareEditorInput;
import org.eclipse.compare.structuremergeviewer.DiffNode;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

class CompareEditorInputHelper extends CompareEditorInput {

	/**
	 * Package-visible so the dialog in this package can assign both sides directly before running
	 * the input; prepareInput then keeps them instead of building new ones.
	 */
	CompareContent contentOrigin;
	CompareContent contentNew;
	protected String fileNameOrigin;
	protected String fileNameNew;
	protected String contentOriginName;
	protected String contentNewName;
	protected DiffNode diffNode;

	public CompareEditorInputHelper(String title) {
		super(new CompareConfiguration());
		getCompareConfiguration().setLeftEditable(true);
		getCompareConfiguration().setRightEditable(true);
		setTitle(title);
	}

	public void setFileNameOrigin(String fileNameOrigin) {
		this.fileNameOrigin = fileNameOrigin;
		this.contentOriginName = UtilsFile.getFileNameWithExtension(UtilsFile.convertToEclipsePathFormat(fileNameOrigin));
		getCompareConfiguration().setLeftLabel(contentOriginName);
	}

	public void setFileNameNew(String fileNameNew) {
		this.fileNameNew = fileNameNew;
		if (fileNameNew != null) {
			this.contentNewName = UtilsFile.getFileNameWithExtension(UtilsFile.convertToEclipsePathFormat(fileNameNew));
			getCompareConfiguration().setRightLabel(contentNewName);
		}
		else {
			// With no new file the right label is left as it was, and prepareInput still builds
			// the right side with a null path.
			contentNewName = "";
		}
	}

	protected Object prepareInput(IProgressMonitor pm) throws InvocationTargetException, InterruptedException {
		if (contentOrigin == null) {
			contentOrigin = new CompareContent(contentOriginName, fileNameOrigin);
		}
		if (contentNew == null) {
			contentNew = new CompareContent(contentNewName, fileNameNew);
		}

		// Each run replaces diffNode with a new node over the current two sides.
		diffNode = new DiffNode(contentOrigin, contentNew);
		return diffNode;
	}

	/**
	 * Intentionally empty: changes typed into either pane are discarded when the compare view is
	 * replaced or closed.
	 */
	@Override
	public void saveChanges(IProgressMonitor pm) throws CoreException {
	}

}
