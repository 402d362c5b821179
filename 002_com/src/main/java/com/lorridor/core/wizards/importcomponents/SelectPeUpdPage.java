/*
 * Wizard page where the user names one or more update files, either by typing a comma-separated
 * list or by picking files in a browse dialog. Both paths fill selectedFiles, run
 * checkPageForErrors to set or clear the page's error message, and then ask the wizard container
 * to refresh its buttons, which consults isPageComplete. The wizard reads the result through
 * getFiles, which returns null while nothing usable is named.
 */
package com.lorridor.core.wizards.importcomponents;

import com.lorridor.ui.Messages;
import com.lorridor.utils.UtilsText;

import java.io.File;
import java.text.MessageFormat;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

public class SelectPeUpdPage extends WizardPage {
	private Composite container;
	private Text filesText;
	/**
	 * Paths of the chosen files exactly as typed or picked; null means no usable selection.
	 */
	protected String selectedFiles[];


	protected SelectPeUpdPage(String pageName) {
		super(pageName);
		setTitle(Messages.SelectPeUpdPage_PageTitle);
	}

	public void createControl(Composite parent) {
		container = new Composite(parent, SWT.NONE);
		container.setLayout(new GridLayout(2, false));
		container.setLayoutData(new GridData(SWT.FILL,SWT.FILL,true,true));
		filesText = new Text( container, SWT.BORDER );
		filesText.addModifyListener(new ModifyListener() {
			
			@Override
			public void modifyText(ModifyEvent e) {
				String filesList = filesText.getText().trim();
				selectedFiles = filesList.split(",");
				// Splitting drops trailing empty strings, so text made only of commas, such as
				// ",,", gives an empty array and counts as no selection.
				if (selectedFiles.length == 0) {
					selectedFiles = null;
				}
				// An empty text still splits into one empty string (length 1), so this separate
				// check is what turns a cleared field into null.
				if (filesList.length() == 0) {
					selectedFiles = null;
				}
				checkPageForErrors();
				getContainer().updateButtons();
			}
		});
		filesText.setLayoutData(new GridData(SWT.FILL,SWT.CENTER,true,false));
		Button btnBrowser = new Button( container, SWT.NONE );
		btnBrowser.setText(Messages.SelectPeUpdPage_ButtonBrowse);
		btnBrowser.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				// Let the user pick the update files
				String[] files = ImportPackageUtils.browseForPEUPDFiles(container.getShell());
				// A null result, as from a cancelled dialog, leaves the current selection and text
				// untouched.
				if (files != null) {
					selectedFiles = files;
					// setText also fires the modify listener above, which derives selectedFiles
					// again from the joined text.
					filesText.setText(UtilsText.join(files,","));
					checkPageForErrors();
					getContainer().updateButtons();
				}
			}

		});
		setControl(container);
	}

	/**
	 * Stops at the first problem found: no selection, then, for each path in order, a missing file
	 * and then a directory. Only when every path passes is the message cleared.
	 */
	protected void checkPageForErrors() {
		if (selectedFiles == null) {
			setErrorMessage(Messages.SelectPeUpdPage_ErrMsg1);
			return;
		} else {
			for (String file: selectedFiles) {
				File f = new File(file);
				if (!f.exists()) {
					setErrorMessage(MessageFormat.format(Messages.SelectPeUpdPage_ErrMsg2,f.getName()));
					return;
				}
				if (f.isDirectory()) {
					setErrorMessage(MessageFormat.format(Messages.SelectPeUpdPage_ErrMsg3,f.getName()));
					return;
				}
			}
		}
		setErrorMessage(null);
	}

	public String getDescription() {
		return Messages.SelectPeUpdPage_PageDescription;
	}

	@Override
	public boolean isPageComplete() {
		// Completion needs a non-null selection in which every path exists. An existing directory
		// still counts as present here, while checkPageForErrors reports it as an error.
		boolean filesOK = selectedFiles != null;
		if (filesOK) {
			String[] files = selectedFiles;
			for (String file: files) {
				File f = new File(file);
				filesOK &= f.exists();
			}
			return filesOK;
		} else {
			return filesOK;
		}
	}

	public String[] getFiles() {
		return selectedFiles;
	}


}
