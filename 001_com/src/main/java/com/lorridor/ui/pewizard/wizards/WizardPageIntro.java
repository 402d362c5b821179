/*
 * Asks for an existing workspace project and a project mode, storing both in the shared settings
 * map. The project path is typed in, proposed from the workbench selection, or picked in a dialog.
 * Every text edit or mode change runs dialogChanged, which checks the path step by step and
 * reports the first failure through updateStatus, which also sets page completion. Only when every
 * check passes does it store the project under "CDT_project" and the tool chain configurations
 * matching the project under "ToolChainsConfigurations", then hand on to the base page.
 */
package com.lorridor.ui.pewizard.wizards;

import com.lorridor.core.PEinterface.IPEProject;
import com.lorridor.core.compiler.BuildSettingsReader;
import com.lorridor.ui.pewizard.config.ToolChainConfiguration;
import com.lorridor.ui.pewizard.config.ToolsDatabase;
import com.lorridor.ui.swt.dialogs.ProjectSelectionDialog;

import java.util.Arrays;
import java.util.Map;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Wizard page for selecting the project and the project type
 * (Processor Expert or Device Initialization).
 */

public class WizardPageIntro extends BaseWizardPage {

	private Text containerText;
	/**
	 * Workbench selection given at construction, read once by initialize to propose a project.
	 */
	private ISelection selection;

	private static final String PAGE_NAME_WIZARD_PAGE = "wizardPage"; //$NON-NLS-1$

	public WizardPageIntro(ISelection selection, Map<String, Object> settings) {
		super(PAGE_NAME_WIZARD_PAGE, settings);
		setTitle(Messages.WizardPageIntro_PageTitle);
		setDescription(Messages.WizardPageIntro_PageDescription);
		this.selection = selection;
	}

	/**
	 * @see IDialogPage#createControl(Composite)
	 */
	public void createControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NULL);
		GridLayout layout = new GridLayout();
		container.setLayout(layout);
		layout.numColumns = 3;
		layout.verticalSpacing = 9;
		Label label = new Label(container, SWT.NULL);
		label.setText(Messages.WizardPageIntro_Project);

		containerText = new Text(container, SWT.BORDER | SWT.SINGLE);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		containerText.setLayoutData(gd);
		containerText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				dialogChanged();
			}
		});

		Button button = new Button(container, SWT.PUSH);
		button.setText(Messages.WizardPageIntro_Browse);
		button.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				handleBrowse();
			}
		});
		
		Group projectType = new Group(container, SWT.NONE);
		projectType.setLayout(new RowLayout(SWT.VERTICAL));
		projectType.setText(Messages.WizardPageIntro_LabelProjectType);
		GridData gridData = new GridData();
		gridData.horizontalSpan = 3;
		gridData.grabExcessHorizontalSpace = true;
		gridData.horizontalAlignment = GridData.FILL;
		projectType.setLayoutData(gridData);

		button = new Button(projectType, SWT.RADIO);
		button.setText(Messages.WizardPageIntro_LorriDor);
		// Mode is set to classic up front to match the radio button selected below, so the
		// settings hold a mode before any click.
		settings.put("Mode", IPEProject.PE_MODE_CLASSIC); //$NON-NLS-1$
		button.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				settings.put("Mode", IPEProject.PE_MODE_CLASSIC); //$NON-NLS-1$
				dialogChanged();
			}
		});
		button.setSelection(true);
		
		button = new Button(projectType, SWT.RADIO);
		button.setText(Messages.WizardPageIntro_DeviceInitialization);
		button.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				settings.put("Mode", IPEProject.PE_MODE_DEV_INIT); //$NON-NLS-1$
				dialogChanged();
			}
		});
		
		setControl(container);
		
		// initialize may set the text, which fires the modify listener. The explicit dialogChanged
		// call covers the case where nothing was proposed.
		initialize();
		dialogChanged();
	}

    /**
	 * Proposes the project of the current workbench selection. Nothing is
	 * proposed when more than one item is selected.
	 */

	@Override
	protected void initialize() {
		super.initialize();
		
		if (selection != null && !selection.isEmpty()
				&& selection instanceof IStructuredSelection) {
			IStructuredSelection ssel = (IStructuredSelection) selection;
			// A multi-item selection proposes nothing.
			if (ssel.size() > 1)
				return;
			Object obj = ssel.getFirstElement();
			if (obj instanceof IResource) {
				IContainer container;
				// A file resolves through its parent, so "/P/src/a.c" and "/P/src" both propose
				// "/P", the full path of the enclosing project.
				if (obj instanceof IContainer)
					container = (IContainer) obj;
				else
					container = ((IResource) obj).getParent();
				containerText.setText(container.getProject().getFullPath().toString());
			}
		}
	}

	/**
	 * Uses the project selection dialog to choose the new value for
	 * the container field.
	 */

	private void handleBrowse() {
		ProjectSelectionDialog dlg = new ProjectSelectionDialog(getShell(), null);
		if (dlg.open() == Dialog.OK) {
			Object[] result = dlg.getResult();
			// Only a single chosen item is used, and it is treated as a project.
			if (result.length == 1) {
				containerText.setText(((IProject) result[0]).getFullPath().toString());
			}
		}
	}

	/**
	 * Ensures that parameters are set correctly
	 */
	@Override
	protected void dialogChanged() {
		IResource container = ResourcesPlugin.getWorkspace().getRoot()
				.findMember(new Path(getContainerName()));

		// The empty-name check comes first so its specific message wins over "must exist".
		if (getContainerName().length() == 0) {
			updateStatus(Messages.WizardPageIntro_ErrorProjectMustBeSpecified);
			return;
		}
		// The bitwise test accepts folders as well as projects. A folder such as "/P/src" passes,
		// and later steps use its project P.
		if (container == null
				|| (container.getType() & (IResource.FOLDER | IResource.PROJECT)) == 0) {
			updateStatus(Messages.WizardPageIntro_ErrorProjectMustExist);
			return;
		}
		if (!container.isAccessible()) {
			updateStatus(Messages.WizardPageIntro_ErrorProjectMustBeWritable);
			return;
		}
		// Marker files in the project root show that the project already has one of the two types.
		// LorriDor.pe is checked first, so its message wins if both exist.
		IFile pe = container.getProject().getFile("LorriDor.pe"); //$NON-NLS-1$
		IFile di = container.getProject().getFile("DeviceInitialization.pe"); //$NON-NLS-1$
		if (pe.exists()) {
			updateStatus(Messages.WizardPageIntro_Error_AlreadyExpert);
			return;
		} else if (di.exists()) {
			updateStatus(Messages.WizardPageIntro_Error_AlreadyDeviceInit);
			return;
		}
		
		// Reached only after all checks pass, so these keys always hold a project that exists and
		// is accessible.
		settings.put("CDT_project", container.getProject()); //$NON-NLS-1$
		detectAndSetToolChains(container.getProject());
		updateStatus(null);
		
		super.dialogChanged();
	}
	
	void detectAndSetToolChains(IProject project) {
		if (project == null) {
			settings.put("ToolChainsConfigurations", null); //$NON-NLS-1$
		}
		BuildSettingsReader reader = new BuildSettingsReader(project);
		String[] ids = reader.getToolChainIds();
		// Expects the settings map to hold a ToolsDatabase under "tools_database".
		ToolsDatabase database = (ToolsDatabase) settings.get("tools_database"); //$NON-NLS-1$
		ToolChainConfiguration[] toolChainsConfigs = database.getConfigurationsArr(Arrays.<String>asList(ids));
		// When none of the project's tool chain ids match, the database's default set is stored
		// instead.
		if (toolChainsConfigs.length == 0) {
			toolChainsConfigs = database.getDefaultConfigurationsArr();
		}
		settings.put("ToolChainsConfigurations", toolChainsConfigs); //$NON-NLS-1$
	}

	private void updateStatus(String message) {
		setErrorMessage(message);
		// A null message clears the error and completes the page. Any message blocks it.
		setPageComplete(message == null);
	}

	public String getContainerName() {
		return containerText.getText();
	}

    @Override
    protected String getPageContextId() {
    	return "AddingPE_PrjType"; //$NON-NLS-1$
    }

}
