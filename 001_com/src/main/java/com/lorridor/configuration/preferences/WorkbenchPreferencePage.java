/*
 * Edits the system directory and user working directory held by PEConfiguration. createContents
 * seeds two field editors with the stored paths in workspace-relative form. Each edit or workspace
 * button calls setWidgets, which shows a red notice once the fields, expanded to full paths,
 * differ from the stored values. performOk expands both fields, stores and saves them, and flags a
 * restart if they changed. dispose then schedules a workbench restart using the workbench saved by
 * init, so init must run before the page is disposed.
 */
package com.lorridor.configuration.preferences;

import com.lorridor.configuration.PEConfiguration;
import com.lorridor.utils.files.UtilsFile;

import java.io.File;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.preference.DirectoryFieldEditor;
import org.eclipse.jface.preference.StringFieldEditor;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.PropertyPage;
import org.eclipse.ui.progress.UIJob;

/**
 * Processor Expert working directory preference page.
 */
public class WorkbenchPreferencePage extends PropertyPage implements IWorkbenchPreferencePage {

	private DirectoryFieldEditor systemDirectoryPE;
	private StringFieldEditor userWorkingDirectoryPE;
	private Composite dirPanel;
	private Label noticeLabel;
	private IWorkbench workbench;
	private Button buttonCreateSnapshot;
	private Button buttonUseWorkspaceSystemDir;
	private Button buttonUseWorkspaceUserDir;
	/**
	 * Set only by performOk when the paths changed, and read by dispose to decide whether to
	 * restart.
	 */
	private boolean restartRequired = false;
	
	@Override
	protected Control createContents(Composite parent) {
		setContextHelp(parent);
		
		Composite containerLabel = new Composite(parent,SWT.NONE);

		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 1;		
		containerLabel.setLayout(gridLayout);

		Label label = new Label(containerLabel, SWT.NONE);
		label.setText(Messages.WorkbenchPreferencePage_LabelDirConfiguration);
		
		dirPanel = new Composite(containerLabel,SWT.NONE);
		dirPanel.setLayoutData(new GridData(SWT.BEGINNING,SWT.TOP,true,false));		
		
		systemDirectoryPE = new DirectoryFieldEditor(Messages.WorkbenchPreferencePage_LabelSystemDirectory, Messages.WorkbenchPreferencePage_HintSystemDirectory, dirPanel);
		userWorkingDirectoryPE = new StringFieldEditor(Messages.WorkbenchPreferencePage_LabelUserDirectory, Messages.WorkbenchPreferencePage_HintUserDirectory, dirPanel);
			
		((GridLayout)dirPanel.getLayout()).numColumns=3;
		
		// Empty placeholder label that fills a cell of the three-column grid.
		Label tmp = new Label(dirPanel, SWT.NONE);
		tmp.setText("");
			
		/* Workspace buttons */
		Group groupButtons = new Group(containerLabel, SWT.NONE);
		GridData gd = new GridData(SWT.FILL, SWT.FILL,true,false);
		groupButtons.setLayoutData(gd);
		gridLayout = new GridLayout(3, true);		
		groupButtons.setText(Messages.WorkbenchPreferencePage_GroupLabel);
		groupButtons.setLayout(gridLayout);

		buttonCreateSnapshot = new Button(groupButtons, SWT.FLAT);
		buttonCreateSnapshot.setText("Create Snapshot");
		buttonCreateSnapshot.setToolTipText("Create snapshot of Processor Expert system directory into current workspace");
		buttonCreateSnapshot.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Points the system directory at a LorriDor folder under the ${workspace_loc}
				// variable, for example ${workspace_loc}\LorriDor on Windows. The user directory
				// is placed under the workspace in the same way.
				String value = "${workspace_loc}"+File.separator+"LorriDor";
				systemDirectoryPE.setStringValue(value);
				value = "${workspace_loc}"+File.separator+PEConfiguration.UserRelWorkingDirectory;
				userWorkingDirectoryPE.setStringValue(value);
				setWidgets();
			}
		});
		
		buttonUseWorkspaceSystemDir = new Button(groupButtons, SWT.FLAT);
		buttonUseWorkspaceSystemDir.setText(Messages.WorkbenchPreferencePage_ButtonApplyLabel);
		buttonUseWorkspaceSystemDir.setToolTipText(Messages.WorkbenchPreferencePage_ButtonApplyTooltip);
		buttonUseWorkspaceSystemDir.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				String value = "${workspace_loc}"+File.separator+"LorriDor";
				systemDirectoryPE.setStringValue(value);
				setWidgets();
			}
		});
	
		buttonUseWorkspaceUserDir = new Button(groupButtons, SWT.FLAT);
		buttonUseWorkspaceUserDir.setText(Messages.WorkbenchPreferencePage_BtnApplyUserDirLabel);
		buttonUseWorkspaceUserDir.setToolTipText(Messages.WorkbenchPreferencePage_BtnUserDirTooltip);
		buttonUseWorkspaceUserDir.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				String value = "${workspace_loc}"+File.separator+PEConfiguration.UserRelWorkingDirectory;
				userWorkingDirectoryPE.setStringValue(value);
				setWidgets();
			}
		});
		
		noticeLabel = new Label(containerLabel, SWT.BOTTOM);
		noticeLabel.setText(Messages.WorkbenchPreferencePage_LabelNotice);
		// Hidden until setWidgets finds a change. Nothing in this class hides it again, so once
		// shown it stays visible for the rest of the page's life.
		noticeLabel.setVisible(false);
		noticeLabel.setForeground(new Color((null),255,0,0));
		
		// Stored values are absolute paths, while the fields show them in workspace-relative form.
		// isChanged and performOk expand them back with getFullWorkspacePath before comparing or
		// storing.
		String localPath = UtilsFile.getWorkspaceRelativePath(PEConfiguration.SystemDirectory);
		systemDirectoryPE.setStringValue(localPath);
		
		// The user directory is first converted to the OS path format and then made
		// workspace-relative.
		String userWorkingPath = UtilsFile.getWorkspaceRelativePath(UtilsFile.convertToOSPathFormat(PEConfiguration.UserWorkingDirectory));
		userWorkingDirectoryPE.setStringValue(userWorkingPath);
		
		// Runs after both fields are seeded, so the first comparison sees the stored values.
		setWidgets();
		
		// On each property change from the editor, recheck for changes. Then rewrite the field in
		// workspace-relative form, so a browsed absolute path is shown like the seeded ones.
		systemDirectoryPE.setPropertyChangeListener(new IPropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent event) {
				setWidgets();
				String workspaceRelPath = UtilsFile.getWorkspaceRelativePath(systemDirectoryPE.getStringValue());
				systemDirectoryPE.setStringValue(workspaceRelPath);
			}
		});
		userWorkingDirectoryPE.setPropertyChangeListener(new IPropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent event) {
				setWidgets();
				String workspaceRelPath = UtilsFile.getWorkspaceRelativePath(userWorkingDirectoryPE.getStringValue());
				userWorkingDirectoryPE.setStringValue(workspaceRelPath);
			}
		});
		
		// The snapshot and workspace buttons are built but never shown, and the user directory
		// cannot be edited. Only the system directory can be changed on this page.
		groupButtons.setVisible(false); /* no snapshot */
		userWorkingDirectoryPE.setEnabled(false, dirPanel);
				
		return containerLabel;
	}

	private void setContextHelp(Composite panel) {
		PlatformUI
		.getWorkbench()
		.getHelpSystem()
		.setHelp(panel,
				"com.elnerix.lorridor.core.service.workbench_preference_page_context");
	}
	
	/**
	 * Only ever turns the notice on. When the fields match the stored values again, the notice
	 * stays as it is.
	 */
	private void setWidgets()	{
		if (isChanged())
			noticeLabel.setVisible(true);
	}
	
	/**
	 * Returns false only when both fields, expanded to full paths, equal the stored values. For
	 * example, an unchanged system directory with a different user directory still returns true.
	 */
	protected boolean isChanged() {
		if (PEConfiguration.SystemDirectory.equals(UtilsFile.getFullWorkspacePath(systemDirectoryPE.getStringValue()))&&PEConfiguration.UserWorkingDirectory.equals(UtilsFile.getFullWorkspacePath(userWorkingDirectoryPE.getStringValue())))
			return false;
		else 
		 return true;
	}
	
	/**
	 * Restores the default directory values
	 */
	protected void performDefaults() {
		// Defaults are entered as returned, without the workspace-relative conversion used when
		// seeding.
		systemDirectoryPE.setStringValue(PEConfiguration.getDefaultSystemDirectory());
		userWorkingDirectoryPE.setStringValue(PEConfiguration.getDefaultUserWorkingDirectory());
		setWidgets();
		super.performDefaults();
	}
	
	/**
	 * This method is called by the preference dialog when ok button is pressed.<br>
	 * We store the changes using PEConfiguration.
	 */
	public boolean performOk() {		
			// Must be computed before the setters below. Once the new paths are stored, the
			// comparison would always report no change.
			boolean changed = isChanged();
			PEConfiguration.setSystemDirectory(UtilsFile.getFullWorkspacePath(systemDirectoryPE.getStringValue()));
			PEConfiguration.setUserWorkingDirectory(UtilsFile.getFullWorkspacePath(userWorkingDirectoryPE.getStringValue()));
			// Saved on every OK, whether or not anything changed.
			PEConfiguration.saveSettings();
			if (changed)
				restartRequired = true;
		return super.performOk();
	}
	 
	private void restartWorkbenchInUIJob() {
		// A UIJob runs runInUIThread on the display thread, using the workbench stored by init.
		UIJob job = new UIJob("Restart workbench") {
			@Override
			public IStatus runInUIThread(IProgressMonitor monitor) {
				workbench.restart();
				return Status.OK_STATUS;
			}
		};
		// System jobs are hidden from the progress views. The job starts no sooner than 1000 ms
		// after scheduling.
		job.setSystem(true);
		job.schedule(1000);
	 }

	 @Override
	 public void dispose() {
		 // The page's widgets are released first. The restart is only scheduled here and runs
		 // later from the job.
		 super.dispose();
		 if (restartRequired)
			 restartWorkbenchInUIJob();
	 }
	 
	@Override
	public void init(IWorkbench workbench) {
		// Kept for restartWorkbenchInUIJob, which calls restart on it when a restart was flagged.
		this.workbench = workbench;
	}

}
