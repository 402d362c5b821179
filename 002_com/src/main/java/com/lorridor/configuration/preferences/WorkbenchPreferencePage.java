/*
 * Preference page that shows and edits the system directory and user working directory kept in
 * PEConfiguration. createContents loads the stored values in workspace-relative form, and the
 * field listeners and buttons call setWidgets, which shows a red notice while isChanged finds the
 * fields differing from the stored full paths. performOk expands the fields back to full paths,
 * stores and saves them, and flags a restart if anything changed. dispose then schedules that
 * restart through a UI job, using the workbench handed over by init.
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

public class WorkbenchPreferencePage extends PropertyPage implements
    IWorkbenchPreferencePage {
 
    private DirectoryFieldEditor systemDirectoryPE;
    private StringFieldEditor userWorkingDirectoryPE;
    private Composite dirPanel;
    private Label noticeLabel;
    private IWorkbench workbench;
    private Button buttonCreateSnapshot;
    private Button buttonUseWorkspaceSystemDir;
    private Button buttonUseWorkspaceUserDir;
    /**
     * Set only by performOk when values changed and read in dispose, so the restart happens once
     * the page is disposed rather than while it is open.
     */
    private boolean restartRequired = false;

    protected Control createContents(Composite parent) {
        setContextHelp(parent);
        setTitle(Messages.WorkbenchPreferencePage_LorriDorPathsTitle);
        // panel
        Composite panel = new Composite(parent, SWT.NONE);
        GridLayout gridLayout = new GridLayout();
        gridLayout.numColumns = 1;
        panel.setLayout(gridLayout);
        // collect data
        Label label = new Label(panel, SWT.NONE);
        label.setText(Messages.WorkbenchPreferencePage_LabelDirConfiguration);
        dirPanel = new Composite(panel, SWT.NONE);
        dirPanel.setLayoutData(new GridData(GridData.FILL,SWT.TOP, true,false));
        systemDirectoryPE = new DirectoryFieldEditor(Messages.WorkbenchPreferencePage_LabelSystemDirectory,Messages.WorkbenchPreferencePage_HintSystemDirectory,dirPanel);
        systemDirectoryPE.getTextControl(dirPanel).setToolTipText(Messages.WorkbenchPreferencePage_SystemDirectoryHint);
        systemDirectoryPE.getLabelControl(dirPanel).setToolTipText(Messages.WorkbenchPreferencePage_SystemDirectoryHint);

        userWorkingDirectoryPE = new StringFieldEditor(Messages.WorkbenchPreferencePage_LabelUserDirectory,Messages.WorkbenchPreferencePage_HintUserDirectory, dirPanel);
        userWorkingDirectoryPE.getTextControl(dirPanel).setToolTipText(Messages.WorkbenchPreferencePage_UserWorkingDirectoryHint);
        userWorkingDirectoryPE.getLabelControl(dirPanel).setToolTipText(Messages.WorkbenchPreferencePage_UserWorkingDirectoryHint);

        ((GridLayout) dirPanel.getLayout()).numColumns = 3;
        // After the panel is reset to three columns, the user directory row has only a label and a
        // text, so this blank label fills its third cell and keeps the rows aligned under the
        // directory editor's browse button.
        Label emptyLabel = new Label(dirPanel, SWT.NONE);
        emptyLabel.setText("");

        Group groupButtons = new Group(panel, SWT.NONE);
        GridData gd = new GridData(GridData.FILL, GridData.FILL, true, false);
        groupButtons.setLayoutData(gd);
        // Three equal-width columns, one for each button.
        gridLayout = new GridLayout(3, true);
        groupButtons.setText(Messages.WorkbenchPreferencePage_GroupLabel);
        groupButtons.setLayout(gridLayout);

        // CREATE SNAPSHOT BUTTON
        buttonCreateSnapshot = new Button(groupButtons, SWT.FLAT);
        buttonCreateSnapshot.setText(Messages.WorkbenchPreferencePage_CreateSnapshot);
        buttonCreateSnapshot.setToolTipText(Messages.WorkbenchPreferencePage_CreateSnapshotHint);
        buttonCreateSnapshot.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                // The field keeps the unexpanded ${workspace_loc} form, e.g.
                // "${workspace_loc}/LorriDor" when the separator is "/".
                systemDirectoryPE.setStringValue("${workspace_loc}"+File.separator+"LorriDor");   //$NON-NLS-2$
                // The snapshot sets both fields at once; the user directory goes under the
                // workspace using PEConfiguration.UserRelWorkingDirectory.
                userWorkingDirectoryPE.setStringValue("${workspace_loc}"+File.separator+PEConfiguration.UserRelWorkingDirectory);   //$NON-NLS-2$
            // Refresh the notice, since the new values may differ from the stored configuration.
            setWidgets();
            }
        });
        
        // Resets only the system directory to its workspace form and leaves the user directory
        // untouched.
        buttonUseWorkspaceSystemDir = new Button(groupButtons, SWT.FLAT);
        buttonUseWorkspaceSystemDir.setText(Messages.WorkbenchPreferencePage_ButtonApplyLabel);
        buttonUseWorkspaceSystemDir.setToolTipText(Messages.WorkbenchPreferencePage_ButtonApplyTooltip);
        buttonUseWorkspaceSystemDir.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                systemDirectoryPE.setStringValue("${workspace_loc}"+File.separator+"LorriDor");   //$NON-NLS-2$
                setWidgets();
            }
        });       
        
        // Resets only the user directory to its workspace form.
        buttonUseWorkspaceUserDir = new Button(groupButtons, SWT.FLAT);
        buttonUseWorkspaceUserDir.setText(Messages.WorkbenchPreferencePage_BtnApplyUserDirLabel);
        buttonUseWorkspaceUserDir.setToolTipText(Messages.WorkbenchPreferencePage_BtnUserDirTooltip);
        buttonUseWorkspaceUserDir.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
            	userWorkingDirectoryPE.setStringValue("${workspace_loc}"+File.separator+PEConfiguration.UserRelWorkingDirectory);   //$NON-NLS-2$
            	setWidgets();
            }
        });
        
        // notice label
        noticeLabel = new Label(panel,  SWT.BOTTOM);
        noticeLabel.setText(Messages.WorkbenchPreferencePage_LabelNotice);
        // Hidden until isChanged reports a difference, and red so the pending change stands out.
        noticeLabel.setVisible(false);
        noticeLabel.setForeground(new Color(null, 255, 0, 0));

        // init
        String localPath = UtilsFile.getWorkspaceRelativePath(PEConfiguration.SystemDirectory);
        // The fields hold workspace-relative text; isChanged and performOk turn it back into a
        // full path with getFullWorkspacePath before any comparison or store.
        systemDirectoryPE.setStringValue(localPath);

        // The stored user directory is converted to OS path format before being made
        // workspace-relative.
        String userWorkingPath = UtilsFile.getWorkspaceRelativePath(UtilsFile.convertToOSPathFormat(PEConfiguration.UserWorkingDirectory));
     userWorkingDirectoryPE.setStringValue(userWorkingPath);
        
        // Called before the listeners are attached so the notice starts out matching the loaded
        // values.
        setWidgets();
        // listeners
        systemDirectoryPE.setPropertyChangeListener(new IPropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent event) {
                setWidgets();
                // After the notice is refreshed, the edited value is passed back through
                // getWorkspaceRelativePath so the field keeps the same form as the initial value.
                systemDirectoryPE.setStringValue(UtilsFile.getWorkspaceRelativePath(systemDirectoryPE.getStringValue()));
            }
        });
        userWorkingDirectoryPE.setPropertyChangeListener(new IPropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent event) {
                setWidgets();
                userWorkingDirectoryPE.setStringValue(UtilsFile.getWorkspaceRelativePath(userWorkingDirectoryPE.getStringValue()));
            }
        });
        // The button group is built but kept hidden, and the user directory text is read-only, so
        // in practice only the system directory can be edited.
        groupButtons.setVisible(false);
        userWorkingDirectoryPE.getTextControl(dirPanel).setEditable(false);
        return panel;
    }

    /**
     * Attaches the help context id to the page's parent composite.
     */
    private void setContextHelp(Composite panel) {
        PlatformUI
                .getWorkbench()
                .getHelpSystem()
                .setHelp(
                        panel,
                        "com.elnerix.lorridor.core.service.workbench_preference_page_context");
    }

    /**
     * The notice's visibility always mirrors isChanged.
     */
    private void setWidgets() {
        if (isChanged()) {
            noticeLabel.setVisible(true);
        } else {
            noticeLabel.setVisible(false);
        }
    }

    /**
     * Returns false only when both fields, expanded to full paths, equal the stored values; if the
     * system directory matches but the user directory differs, the result is true.
     */
    protected boolean isChanged() {
        if (PEConfiguration.SystemDirectory.equals(UtilsFile
                .getFullWorkspacePath(systemDirectoryPE.getStringValue()))
                && PEConfiguration.UserWorkingDirectory.equals(UtilsFile
                        .getFullWorkspacePath(userWorkingDirectoryPE
                                .getStringValue()))) {
            return false;
        }
        return true;
    }

    /**
     * The defaults are written into the fields as PEConfiguration returns them, without converting
     * them to workspace-relative form.
     */
    protected void performDefaults() {
        systemDirectoryPE.setStringValue(PEConfiguration
                .getDefaultSystemDirectory());
        userWorkingDirectoryPE.setStringValue(PEConfiguration
                .getDefaultUserWorkingDirectory());
        setWidgets();

        super.performDefaults();
    }

    /**
     * The change test has to run before the setters, because once they have run the configuration
     * equals the fields and isChanged would always return false.
     */
    public boolean performOk() {
        boolean changed = isChanged();
        PEConfiguration.setSystemDirectory(UtilsFile
                .getFullWorkspacePath(systemDirectoryPE.getStringValue()));
        PEConfiguration.setUserWorkingDirectory(UtilsFile
                .getFullWorkspacePath(userWorkingDirectoryPE.getStringValue()));
        // Persists both directories whether or not they changed.
        PEConfiguration.saveSettings();
        // The flag is only ever raised, so a later unchanged OK does not cancel a restart already
        // pending.
        if (changed) {
            restartRequired = true;
        }

        return super.performOk();
    }

    private void restartWorkbenchInUIJob() {

        // Workbench restart must run on the UI thread, which UIJob provides.
        UIJob job = new UIJob(Messages.WorkbenchPreferencePage_JobTitle) {
            public IStatus runInUIThread(IProgressMonitor monitor) {
                workbench.restart();
                return Status.OK_STATUS;
            }
        };
        // System jobs are hidden from the progress UI; the job starts after a 1000 ms delay.
        job.setSystem(true);
        job.schedule(1000);

    }

    public void dispose() {
        super.dispose();
        // The restart is scheduled after super.dispose has released the page's widgets.
        if (restartRequired) {
            restartWorkbenchInUIJob();
        }
    }

    /**
     * Keeps the workbench so restartWorkbenchInUIJob can restart it later.
     */
    public void init(IWorkbench workbench) {
        this.workbench = workbench;
    }
}
