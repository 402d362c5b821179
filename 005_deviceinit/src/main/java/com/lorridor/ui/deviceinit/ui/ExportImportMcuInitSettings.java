package com.lorridor.ui.deviceinit.ui;

import com.lorridor.core.Bean;
import com.lorridor.core.BeanManager;
import com.lorridor.core.ProjectPE;

import java.io.IOException;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;
import org.jdom.JDOMException;

/**
 * Saves the settings of a peripheral-init component to a template file (*.dev) and restores them
 * from one, asking for the file name.
 */
public class ExportImportMcuInitSettings {

	private static final String FILE_OPEN = Messages.DeviceInitInspector_btnOpen;
	private static final String FILE_SAVE = Messages.DeviceInitInspector_btnSave;

	/**
	 * Restore component settings from file.
	 * @return true when a file was chosen and loaded into the component
	 */
	public static boolean restoreSettings(Bean bean, Shell shell) {
        FileDialog fd = new FileDialog(shell, SWT.OPEN);
        fd.setText(FILE_OPEN);
        String[] filterExt = { DeviceInitInspector.TEMPLATE_EXT_MASK, "*.*" }; //$NON-NLS-1$
        fd.setFilterExtensions(filterExt);
        // The suggested name is the bean name plus the mask without its leading "*", e.g. "Foo"
        // becomes "Foo.dev".
        fd.setFileName(bean.getName()+DeviceInitInspector.TEMPLATE_EXT_MASK.substring(1));
        String selected = fd.open();
        boolean restored = false;
        // The previous cursor is restored after loading, whether or not a file was chosen.
        Cursor cursor = shell.getCursor();
        shell.setCursor(new Cursor(shell.getDisplay(), SWT.CURSOR_WAIT));
        if (selected != null) {
        	try {
        		// The template is loaded into the bean and then applied to the project. On a load
        		// error the error dialog is shown and nothing is applied.
        		BeanManager.getBeanLoader().loadTemplate(bean, selected);
        		((ProjectPE)bean.getProject()).applyTemplate(bean);
        		restored = true;
        	} catch (IOException e) {
        		MessageDialog.openError(shell, Messages.DeviceInitInspector_ErrorLoading, Messages.DeviceInitInspector_ErrorLoadingTemplate + e.getLocalizedMessage());
        	} catch (JDOMException e) {
        		MessageDialog.openError(shell, Messages.DeviceInitInspector_ErrorLoading, Messages.DeviceInitInspector_ErrorLoadingTemplate + e.getLocalizedMessage());
        	}
        }
        shell.setCursor(cursor);
        return restored;
	}

	/**
	 * Save component settings to file.
	 */
	public static void saveSettings(Bean bean, Shell shell) {
        FileDialog fd = new FileDialog(shell, SWT.SAVE);
        fd.setText(FILE_SAVE);
        String[] filterExt = { DeviceInitInspector.TEMPLATE_EXT_MASK, "*.*" }; //$NON-NLS-1$
        fd.setFilterExtensions(filterExt);
        fd.setFileName(bean.getName()+DeviceInitInspector.TEMPLATE_EXT_MASK.substring(1));
        String selected = fd.open();
        if (selected != null) {
        	try {
        		BeanManager.getBeanLoader().saveTemplate(bean, selected);
        	} catch (IOException e) {
        		MessageDialog.openError(shell, Messages.DeviceInitInspector_ErrorSaving, Messages.DeviceInitInspector_ErrorSavingTemplate + e.getLocalizedMessage());
        	}
        }		
	}
}
