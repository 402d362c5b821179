package com.lorridor.ui.inspector.views.editors;

import com.lorridor.ui.inspector.IPropertyView;
import com.lorridor.ui.inspector.properties.constraints.PropertyConstraint;
import com.lorridor.ui.inspector.properties.constraints.PropertyConstraintFile;

import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.ResourceListSelectionDialog;

/**
 * A set of static method to help regroup properties views which wants to use
 * standard SWT dialog.<br> Example: properties that choose a single file.
 */
public class StandardDialogs {

	/**
	 * Test if the property requires specific dialogs. If it is the case the
	 * property should not be editable inline, but open the standard SWT dialog
	 * box on user action
	 * 
	 * @param property
	 *            The property to test
	 * @return <code>true</code> if the property use a standard dialog
	 *         <code>false</code> otherwise
	 */
	public static boolean usesStandardDialog(IPropertyView property) {
		// Only view types 2 and 3 use a standard dialog. Every other type stays editable inline.
		switch (property.getPropertyViewType()) {
		case IPropertyView.PROPERTY_FILE:
		case IPropertyView.PROPERTY_DIRECTORY:
			return true;
		}
		return false;
	}

	/**
	 * Open the standard dialog of the specific property and return the selected
	 * value
	 * 
	 * @param parent
	 *            The parent of the dialog box
	 * @param property
	 *            The property requesting the editor
	 * @return The selected value
	 */
	public static Object openStandardDialogFor(Shell parent, IPropertyView property) {
		// Returns null when the user cancels any of the dialogs.
		switch (property.getPropertyViewType()) {
		case IPropertyView.PROPERTY_FILE:
			return browseForFile(parent, (String) property.getValue(), getFileExtensionsFromProperty(property), property.getProject());

		case IPropertyView.PROPERTY_DIRECTORY:
			return browseForDirectory(parent, (String) property.getValue());
		}

		// Reached only for types that usesStandardDialog rejects. With assertions disabled, the
		// current value is returned unchanged.
		assert false : "StandardDialogs.usesStandardDialog(IPropertyView) should have been called first"; //$NON-NLS-1$
		return property.getValue();
	}

	/**
	 * Lets the user choose a file. Without a project an OS file dialog is used, and the result is
	 * the absolute path it returns. With a project, only the project's files are listed, and the
	 * result is the chosen file's project-relative path.
	 * @return the chosen path, null when the user cancels
	 */
	public static String browseForFile(Shell parent, String initPath, String[] filterExtensions, IProject project) {
		if (project == null) {
			FileDialog fd = new FileDialog(parent.getShell(), SWT.OPEN);
			fd.setText("Choose a file"); //$NON-NLS-1$
			fd.setFilterExtensions(filterExtensions);
			fd.setFileName(initPath);
			return fd.open();
		}
		ResourceListSelectionDialog dialog = new ResourceListSelectionDialog(parent.getShell(), project, IResource.FILE);
		dialog.setTitle("Choose a file"); //$NON-NLS-1$
		// An empty value names no file, so no initial selection is made.
		if (initPath != null && initPath.length() != 0)
		{
			dialog.setInitialSelections(new IResource[]{project.getFile(initPath)});
		}
		if (dialog.open() == Window.OK)
		{
			Object[] res = dialog.getResult();
			if (res != null && res.length > 0)
			{
				// A single selection is expected. Only the first result is used either way.
				assert(res.length == 1);
				return ((IFile)res[0]).getProjectRelativePath().toOSString();
			}
		}
		return null;
	}

	/**
	 * Lets the user choose a directory, starting in the given one.
	 * @return the chosen directory, null when the user cancels
	 */
	public static String browseForDirectory(Shell parent, String initPath) {
		DirectoryDialog dlg = new DirectoryDialog(parent, SWT.OPEN);
		if(initPath != null)
		{
			dlg.setFilterPath(initPath);
		}
		dlg.setText("Choose a directory"); //$NON-NLS-1$
		return dlg.open();
	}

	/**
	 * Collects the masks of all file constraints in constraint order, and gives an empty array
	 * when there are none.
	 */
	private static String[] getFileExtensionsFromProperty(IPropertyView property) {
		Vector<String> filt = new Vector<String>();
		for (PropertyConstraint constraint : property.getPropertyConstraints()) {
			if (constraint instanceof PropertyConstraintFile) {
				for (String mask : ((PropertyConstraintFile) constraint).getFileMask()) {
					filt.add(mask);
				}
			}
		}
		return filt.toArray(new String[filt.size()]);
	}

}
