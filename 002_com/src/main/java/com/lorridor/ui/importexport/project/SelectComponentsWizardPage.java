/*
 * A wizard page where the user picks an open workspace project, ticks its components in a checkbox
 * tree, and names an output file that must end in the export extension. createControl builds the
 * page and preselects the first of the given projects. Each project selection goes through
 * checkProjectSelection to fillComponentsOfProject, which loads the project from ProjectManager
 * and fills the tree. Every check change or file-name edit runs checkOKstatus, which sets the
 * parents' check marks, the error message and page completion. saveDefaultPath stores the chosen
 * directory under importExportTag, and getDefaultDir reads it back the next time Browse is used.
 */
package com.lorridor.ui.importexport.project;

import com.lorridor.configuration.PEConfiguration;
import com.lorridor.core.Bean;
import com.lorridor.core.Configuration;
import com.lorridor.core.PEinterface.IPEProject;
import com.lorridor.core.ProjectManager;
import com.lorridor.core.ProjectPE;
import com.lorridor.ui.importexport.Activator;
import com.lorridor.ui.importexport.Messages;
import com.lorridor.utils.files.UtilsFile;

import java.io.File;
import java.util.ArrayList;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;
import org.osgi.service.prefs.BackingStoreException;

public class SelectComponentsWizardPage extends WizardPage {
    /**
     * These three messages are the page's error or status states, chosen in checkOKstatus.
     */
    private static final String NO_PROJECT_SELECTED = Messages.SelectComponentsWizardPage_NoProjectSelected;
    private static final String NO_COMPONENTS_SELECTED = Messages.SelectComponentsWizardPage_NoComponentsSelected;
    private static final String SELECT_FILE_TO_EXPORT=Messages.SelectComponentsWizardPage_SelectFileToExport;
    private Composite container;
    /**
     * Only the first entry is read, to choose the initially selected table row; createControl
     * reads its length, so the array must not be null.
     */
    private IPEProject[] projects;
    private TableViewer projectsTableViewer;
    private Table projectsTable;

    /**
     * Top-level items and their direct children are the only two levels that checkOKstatus
     * inspects when it sets parent check states.
     */
    protected CheckboxTreeViewer componentsTreeView;
    private Tree componentsTree;

    private Composite dirPanel;

    /**
     * Holds the ProjectPE loaded by fillComponentsOfProject, or null after a project with no PE
     * project file is selected.
     */
    public IPEProject recentlySelectedProject = null;
    /**
     * Name of the selected table row; the Browse dialog proposes it as the file name when the text
     * field is empty.
     */
    private String recentlySelectedProjectName = null;
    /**
     * Static, so the image is created once when the class loads and is shared by every page
     * instance.
     */
    private static final Image iconPE = Activator.getImageDescriptor("icons/pe.gif").createImage(); //$NON-NLS-1$
    private Text selectedFile;

    protected ProjectManager projectManager = ProjectManager.getDefault();

    /**
     * Preference key under which the export directory is stored and read; subclasses can replace
     * it to keep a separate remembered directory.
     */
    public String importExportTag;

    /**
     * The dialog filters on "*" plus this value, and checkOKstatus accepts only file names ending
     * with it.
     */
    protected String exportFileExtension = ".pef"; //$NON-NLS-1$
    protected String FINISH_EXPORT_TEXT = Messages.SelectComponentsWizardPage_ExportSelectedComponentsIntoFile;
    /**
     * Constructor for SelectComponentsWizardPage.
     *
     * @param pageName
     */
    public SelectComponentsWizardPage(String pageName, IPEProject[] projects) {
        super(pageName);
        this.projects = projects;
        setTitle(Messages.SelectComponentsWizardPage_Title);
        // The page starts in an error state until a project with components is selected.
        setErrorMessage(NO_PROJECT_SELECTED);
        importExportTag="importExportComponentsPath"; //$NON-NLS-1$
    }

    /**
     * @see IDialogPage#createControl(Composite)
     */
    public void createControl(Composite parent) {
        container = new Composite(parent, SWT.NULL);
        container.setLayoutData(new GridData(GridData.FILL_BOTH));
        // Two equal-width columns hold the project list and the component tree; the file panel
        // below spans both.
        container.setLayout(new GridLayout(2, true));

        /*
         * Left panel - projects
         */
        Composite leftPanel = new Composite(container, SWT.NONE);
        GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
        gridData.horizontalSpan = 1;
        leftPanel.setLayout(new GridLayout(1, true));
        leftPanel.setLayoutData(gridData);

        Label label = new Label(leftPanel, SWT.NONE);
        label
                .setText(Messages.SelectComponentsWizardPage_LabelSelectProject);

        projectsTableViewer = new TableViewer(leftPanel, SWT.SINGLE
                | SWT.BORDER | SWT.V_SCROLL);

        projectsTableViewer.setLabelProvider(new ITableLabelProvider() {
            public boolean isLabelProperty(Object element, String property) {
                return false;
            }

            public void removeListener(ILabelProviderListener listener) {
            }

            public void dispose() {
            }

            public void addListener(ILabelProviderListener listener) {
            }

            // Only IProject elements get a label; anything else gets null.
            public String getColumnText(Object element, int columnIndex) {
                if (element instanceof IProject) {
                    return ((IProject) element).getName();
                }
                return null;
            }

            // Shows the PE icon when ProjectManager finds a PE project for the Eclipse project,
            // and the shared folder icon otherwise.
            public Image getColumnImage(Object element, int columnIndex) {
                if (element instanceof IProject) {
                    ProjectPE project = projectManager.findProjectByEclipseProject((IProject) element);
                    if (project != null) {
                        return iconPE;
                    }
                }
                return PlatformUI.getWorkbench().getSharedImages().getImage(
                        ISharedImages.IMG_OBJ_FOLDER);
            }
        });

        projectsTable = projectsTableViewer.getTable();
        gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
        gridData.widthHint = 250;
        gridData.heightHint = 150;
        projectsTable.setLayoutData(gridData);

        //selection listener:
        projectsTable.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                checkProjectSelection();
            }
        });

        //fill-in contents:
        //get current project:
        IProject activeProject = null;
        // With an empty projects array, no row is preselected and the tree stays disabled.
        if (projects.length > 0) {
            activeProject = projects[0].getProjectFile().getProject();
        }
        IWorkspace workspace = ResourcesPlugin.getWorkspace();
        IProject[] iProjects = workspace.getRoot().getProjects();
        int selected = -1;
        // Closed projects are skipped, so a table row index is not the same as an index into the
        // workspace array.
        for (IProject project : iProjects) {
            if (!project.isOpen()) {
                continue;
            }
            projectsTableViewer.add(project);
            //if this is the active project, select it:
            if (project.equals(activeProject) && selected == -1) {
                selected = projectsTable.getItemCount() - 1;
            }
        }

        /*
         * Right panel - components
         */
        Composite rightPanel = new Composite(container, SWT.NONE);
        gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
        rightPanel.setLayout(new GridLayout(1, true));
        rightPanel.setLayoutData(gridData);

        label = new Label(rightPanel, SWT.NONE);
        label.setText(Messages.SelectComponentsWizardPage_LabelSelectComponents);

        componentsTreeView = new CheckboxTreeViewer(rightPanel, SWT.BORDER
                | SWT.MULTI | SWT.V_SCROLL);

        gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
        componentsTree = componentsTreeView.getTree();
        componentsTree.setLayoutData(gridData);

        //check/uncheck child elements:
        componentsTreeView.addCheckStateListener(new ICheckStateListener() {
            public void checkStateChanged(CheckStateChangedEvent event) {
                componentsTreeView.setSubtreeChecked(event.getElement(), event
                        .getChecked());
                checkOKstatus();
            }
        });

        // Stays disabled until fillComponentsOfProject loads a PE project.
        componentsTree.setEnabled(false);

        /*
         * Directory panel
         */
        dirPanel = new Composite(container, SWT.NONE);
        gridData = new GridData(SWT.FILL, SWT.FILL, false, false);
        gridData.horizontalSpan = 2;
        dirPanel.setLayoutData(gridData);
        // Three columns: label, path text field and Browse button.
        dirPanel.setLayout(new GridLayout(3, false));

        Label selectFileLabel = new Label(dirPanel, SWT.NONE);
        selectFileLabel.setText(Messages.SelectComponentsWizardPage_LabelSelectOutputFile);

        selectedFile = new Text(dirPanel, SWT.BORDER);
        selectedFile.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
        // Every edit re-validates, so typing a valid ".pef" path can complete the page without
        // using Browse.
        selectedFile.addModifyListener(new ModifyListener() {
            public void modifyText(ModifyEvent e) {
                checkOKstatus();
            }
        });
        Button browseButton = new Button(dirPanel, SWT.PUSH);
        browseButton.setText(Messages.SelectComponentsWizardPage_Browse);
        browseButton.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                FileDialog fileDialog = new FileDialog(container.getShell(), SWT.SAVE);
                fileDialog.setFilterExtensions(new String[]{"*" + exportFileExtension}); //$NON-NLS-1$
                String dir = getDefaultDir();
                fileDialog.setFilterPath(dir);

                String defaultName = selectedFile.getText();
                // Example: if the field is empty and the selected project row is "Motor", the
                // dialog proposes "Motor" as the file name.
                if ((defaultName == null || defaultName.isEmpty()) && recentlySelectedProjectName != null) {
                    defaultName = recentlySelectedProjectName;
                }
                if (defaultName != null) {
                    fileDialog.setFileName(defaultName);
                }
                // open returns null when the dialog is cancelled, which leaves the text field
                // unchanged.
                String result = fileDialog.open();
                if (result != null) {
                    selectedFile.setText(result);
                }
            }
        });

        //select the active project if any:
        if (selected >= 0) {
            projectsTable.setSelection(selected);
            checkProjectSelection();
        }

        setControl(container);
        // The page stays incomplete until checkOKstatus finds both a checked component and a valid
        // file name.
        setPageComplete(false);
        setContextHelp(parent);
    }
    
    /**
     * Protected so subclasses can attach a different help context to the page.
     */
    protected void setContextHelp(Composite parent) {
        PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, 
                "com.elnerix.lorridor.ui.importexport.project.export_settings"); //$NON-NLS-1$
    }

    /**
     * The row text is the project name from the label provider; when no row is selected, the tree
     * is cleared and the remembered name is dropped.
     */
    private void checkProjectSelection() {
        int index = projectsTable.getSelectionIndex();
        if (index >= 0) {
            TableItem item = projectsTable.getItem(index);
            String prjName = item.getText();
            fillComponentsOfProject(prjName);
            recentlySelectedProjectName = prjName;
        } else {
            fillComponentsOfProject(null);
            recentlySelectedProjectName = null;
        }
    }

    /**
     * Calculate default path of exporting configuration file
     */
    protected String getDefaultDir() {
        // Uses the stored preference and falls back to the user's home directory, both when
        // nothing is stored and when the stored path no longer exists or is not a directory.
        String defaultPath = System.getProperty("user.home"); //$NON-NLS-1$
        IEclipsePreferences prefs = PEConfiguration.getPreferenceStorage();
        String exportPath = prefs.get(importExportTag, defaultPath);
        File dir = new File(exportPath);
        if (!dir.exists() || !dir.isDirectory()) {
            exportPath = defaultPath;
        }
        return exportPath;
    }

    /**
     * Shows a wait cursor while the project loads; the finally block restores the previous cursor
     * even if loading throws.
     */
    protected void fillComponentsOfProject(String prjName) {
        Cursor cursor = getShell().getCursor();
        try {
            getShell().setCursor(
                    new Cursor(getShell().getDisplay(), SWT.CURSOR_WAIT));

            // The tree is emptied on every call, so a null name leaves an empty tree.
            componentsTree.removeAll();
            if (prjName != null && !prjName.equals(recentlySelectedProject)) {
                // Redraw is suspended while the tree is rebuilt and turned back on below, once the
                // block is done.
                componentsTree.setRedraw(false);
                //from selection index, get data:
                int index = projectsTable.getSelectionIndex();
                TableItem tableItem = projectsTable.getItem(index);
                if (tableItem != null) {
                    IProject project = (IProject) tableItem.getData();
                    IFile peProjectFile = projectManager.findPEProjectFile(project);
                    // A null file means the selected Eclipse project has no PE project, so the
                    // tree is left empty.
                    if (peProjectFile != null) {
                        //get the project:
                        ProjectPE projectPE = projectManager.getProject(peProjectFile);
                        
                        recentlySelectedProject = projectPE;
    
                        //add content provider:
                        ProjectComponentsProvider provider = getProjectComponentsProvider();
                        componentsTreeView.setContentProvider(provider);
                        componentsTreeView.setLabelProvider(provider);
                        componentsTreeView.setInput(projectPE);
                        
                        //check items that are initially selected:
                        setInitiallyCheckedComponents(projectPE);
                        // Expanding creates and shows every child item, so the parent pass in
                        // checkOKstatus sees all children.
                        componentsTreeView.expandAll();

                        componentsTree.setEnabled(true);
                        
                        recentlySelectedProject = projectPE;
                        
                    } else {
                        //project is not a PE project:                     
                        recentlySelectedProject = null;
                    }
                    // Refreshes the table row so the label provider can re-evaluate its icon.
                    projectsTableViewer.update(tableItem.getData(), null);
                }
                componentsTree.setRedraw(true);
            }
            // Without a selected project, the tree is disabled as well as empty.
            if (prjName == null) {
                componentsTree.setEnabled(false);
            }
            componentsTreeView.refresh();
            checkOKstatus();
        } finally {
            getShell().setCursor(cursor);
        }
    }

    protected ProjectComponentsProvider getProjectComponentsProvider() {
        return new ProjectComponentsProvider();
    }

    /**
     * Checks each bean in the project's bean list if its component is enabled and unchecks it
     * otherwise.
     */
    protected void setInitiallyCheckedComponents(IPEProject project) {
        ArrayList<Bean> beans = project.getBeansCopy();
        for (Bean bean : beans) {
            componentsTreeView.setChecked(bean, bean.isComponentEnabled());
        }
    }

    /**
     * Runs in two passes: it first sets each top-level item's mark from its children, then decides
     * the message and completion from the checked elements and the file name.
     */
    private void checkOKstatus() {
        boolean ok;
        //set grayed state for checked items:
        Tree tree = componentsTreeView.getTree();
        TreeItem[] treeItems = tree.getItems();
        // Example: a parent with 3 children gets checked and not gray when all 3 are checked,
        // checked and grayed when 1 is, and unchecked when none are; a parent with no children
        // stays checked, because allChecked starts as true.
        for (TreeItem treeParent : treeItems) {
            boolean allChecked = true;
            boolean someChecked = false;
            for (TreeItem item : treeParent.getItems()) {
                if (!item.getChecked()) {
                    allChecked = false;
                } else {
                    someChecked = true;
                }
            }
            if (allChecked) {
                treeParent.setGrayed(false);
                treeParent.setChecked(true);
            } else if (someChecked) {
                treeParent.setChecked(true);
                treeParent.setGrayed(true);
            } else {
                treeParent.setChecked(false);
                treeParent.setGrayed(false);
            }
        }
        //check checked items:
        ok = false;

        // The page can proceed only if at least one checked element is a Bean or a Configuration.
        for (Object element : getCheckedElements()) {
            if (element instanceof Bean) {
                ok = true;
            }
            if (element instanceof Configuration) {
                ok = true;
            }
        }
        // This message is set before the file name is checked, so a missing or invalid file name
        // leaves the user with the "select file" prompt.
        if (ok) {
            setErrorMessage(SELECT_FILE_TO_EXPORT);
        } else {
            setErrorMessage(NO_COMPONENTS_SELECTED);
        }
        // Example: "C:/out.pef" passes with the default extension, while an empty name or
        // "out.txt" keeps the page incomplete.
        String fileName = selectedFile.getText();
        if (fileName == null || "".equals(fileName)) { //$NON-NLS-1$
            ok = false;
        } else {
            if (fileName.endsWith(exportFileExtension)) {
                ok &= true;
            } else {
                ok = false;
            }
        }
        // Only when components and file name are both valid is the error cleared and the finish
        // text shown as the description.
        if (ok) {
            setErrorMessage(null);
            setDescription(FINISH_EXPORT_TEXT);
        }

        setPageComplete(ok);
    }

    /**
     * Returns every element the tree viewer reports as checked, including top-level items set
     * checked by checkOKstatus.
     */
    public Object[] getCheckedElements() {
        return componentsTreeView.getCheckedElements();
    }

    public String getSelectedFile() {
        return selectedFile.getText();
    }

    /**
     * Stores the directory of the selected file as the default path.
     */
	public void saveDefaultPath()
	{
		// Stores only the directory part of the typed path, as returned by UtilsFile, under
		// importExportTag; flush writes it to the preference store, and a storage failure is only
		// printed.
		String fileName = selectedFile.getText();
        IEclipsePreferences prefs = PEConfiguration.getPreferenceStorage();
        String filePath = UtilsFile.getFilePath(fileName);
        prefs.put(importExportTag, filePath);
        try {
            prefs.flush();
        } catch (BackingStoreException e) {
            e.printStackTrace();
        }
	}
}
