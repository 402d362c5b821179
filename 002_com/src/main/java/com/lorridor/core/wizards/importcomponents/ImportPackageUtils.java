package com.lorridor.core.wizards.importcomponents;

import java.io.File;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * Helpers of the update package import (*.PEupd).
 */
public class ImportPackageUtils {

	private static final String[] FILTER_NAMES = new String[] {
			"Processor Expert Update package (*.PEupd)", //$NON-NLS-1$
			"All Files (*.*)" //$NON-NLS-1$
	};

	private static final String[] FILTER_EXTS = new String[] { "*.PEupd", "*.*" }; //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Lets the user pick one or more update packages.
	 * @return the full paths of the selected files, or null when the dialog is cancelled
	 */
	public static String[] browseForPEUPDFiles(Shell shell) {
		FileDialog dlg = new FileDialog(shell, SWT.MULTI);
		dlg.setFilterNames(FILTER_NAMES);
		dlg.setFilterExtensions(FILTER_EXTS);
		// open() returns null when the dialog is cancelled. With SWT.MULTI, getFileNames() gives
		// names relative to getFilterPath().
		String fn = dlg.open();

		if (fn == null)
			return null;
		String[] files = dlg.getFileNames();
		int n = files.length;
		for (int i = 0; i < n; i++) {
			StringBuffer buf = new StringBuffer();
			buf.append(dlg.getFilterPath());
			// The filter path may or may not end with a separator (for example a drive root),
			// so one is added only when missing.
			if (buf.charAt(buf.length() - 1) != File.separatorChar)
				buf.append(File.separatorChar);
			buf.append(files[i]);
			files[i] = buf.toString();
		}
		return files;
	}
}
