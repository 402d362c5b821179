/*
 * Stand-in for the vendor IDE new-project wizard (com.elnerix.core.ide.newprojectwizard), which no registry serves.
 * A plain wizard: a project name page and a page with the options the plug-ins declare, then it creates the project
 * and calls the contributors, as the IDE does. Contributions come from the extension point
 * com.elnerix.core.ide.newprojectwizard.contributor:
 *   contributor (class, wizard = "new" or "change"), condition (id, label, default), variable (id, label, value),
 *   dynamicVariable (id, class: an IDynamicVariable resolved for the original project of a change wizard).
 */
package com.elnerix.core.ide.newprojectwizard;

import com.elnerix.core.ide.wizard.ui.IDynamicVariable;
import com.elnerix.core.ide.wizard.ui.WizardUI;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.RegistryFactory;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.dialogs.WizardNewProjectCreationPage;

public class CWWizard extends Wizard implements INewWizard {
	public static final String EXTENSION_POINT = "com.elnerix.core.ide.newprojectwizard.contributor";

	protected final WizardUI wizardUI = new WizardUI();
	protected final WizardInfo wizardInfo = new WizardInfo();
	protected final List<Object> contributors = new ArrayList<Object>();
	protected final Map<String, IDynamicVariable> dynamicVariables = new LinkedHashMap<String, IDynamicVariable>();
	private final Map<String, String[]> conditionOptions = new LinkedHashMap<String, String[]>();
	private final Map<String, String[]> variableOptions = new LinkedHashMap<String, String[]>();
	private WizardNewProjectCreationPage projectPage;
	private final Map<String, Button> conditionButtons = new LinkedHashMap<String, Button>();
	private final Map<String, Text> variableTexts = new LinkedHashMap<String, Text>();

	public CWWizard() {
		setWindowTitle("New MCU Project");
	}

	/** "new" for the new-project wizard, "change" for the change wizard. */
	protected String getKind() {
		return "new";
	}

	public void init(IWorkbench workbench, IStructuredSelection selection) {
		loadContributions();
	}

	/** Reads the contributors, options and dynamic variables that the plug-ins declare for this kind of wizard. */
	public void loadContributions() {
		IExtensionRegistry registry = RegistryFactory.getRegistry();
		if (registry == null) {
			return;
		}
		for (IConfigurationElement el : registry.getConfigurationElementsFor(EXTENSION_POINT)) {
			try {
				if ("contributor".equals(el.getName())) {
					String kind = el.getAttribute("wizard");
					if (getKind().equals(kind == null ? "new" : kind)) {
						addContributor(el.createExecutableExtension("class"));
					}
				} else if ("condition".equals(el.getName())) {
					conditionOptions.put(el.getAttribute("id"), new String[] { el.getAttribute("label"), el.getAttribute("default") });
				} else if ("variable".equals(el.getName())) {
					variableOptions.put(el.getAttribute("id"), new String[] { el.getAttribute("label"), el.getAttribute("value") });
				} else if ("dynamicVariable".equals(el.getName())) {
					dynamicVariables.put(el.getAttribute("id"), (IDynamicVariable) el.createExecutableExtension("class"));
				}
			} catch (CoreException e) {
				e.printStackTrace();
			}
		}
	}

	public void addContributor(Object contributor) {
		contributors.add(contributor);
	}

	public WizardUI getWizardUI() {
		return wizardUI;
	}

	public WizardInfo getWizardInfo() {
		return wizardInfo;
	}

	@Override
	public void addPages() {
		projectPage = new WizardNewProjectCreationPage("project");
		projectPage.setTitle(getWindowTitle());
		addPage(projectPage);
		if (!conditionOptions.isEmpty() || !variableOptions.isEmpty()) {
			addPage(new WizardPage("options", "Options", null) {
				public void createControl(Composite parent) {
					Composite c = new Composite(parent, SWT.NONE);
					c.setLayout(new GridLayout(2, false));
					for (Map.Entry<String, String[]> e : conditionOptions.entrySet()) {
						Button b = new Button(c, SWT.CHECK);
						b.setText(e.getValue()[0] != null ? e.getValue()[0] : e.getKey());
						b.setSelection(Boolean.parseBoolean(e.getValue()[1]));
						b.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
						conditionButtons.put(e.getKey(), b);
					}
					for (Map.Entry<String, String[]> e : variableOptions.entrySet()) {
						new Label(c, SWT.NONE).setText(e.getValue()[0] != null ? e.getValue()[0] : e.getKey());
						Text t = new Text(c, SWT.BORDER);
						t.setText(e.getValue()[1] != null ? e.getValue()[1] : "");
						t.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
						variableTexts.put(e.getKey(), t);
					}
					setControl(c);
				}
			});
		}
		aboutToLaunch();
	}

	/** Tells the contributors that want it that the wizard opens. */
	public void aboutToLaunch() {
		for (Object c : contributors) {
			if (c instanceof IContributor2) {
				((IContributor2) c).wizardAboutToLaunch(this);
			}
		}
	}

	@Override
	public boolean performFinish() {
		for (Map.Entry<String, String[]> e : conditionOptions.entrySet()) {
			Button b = conditionButtons.get(e.getKey());
			wizardUI.setCondition(e.getKey(), b != null ? b.getSelection() : Boolean.parseBoolean(e.getValue()[1]));
		}
		for (Map.Entry<String, String[]> e : variableOptions.entrySet()) {
			Text t = variableTexts.get(e.getKey());
			wizardInfo.getVariables().setValue(e.getKey(), t != null ? t.getText() : e.getValue()[1]);
		}
		try {
			IProject project = createProject(projectPage.getProjectName());
			projectCreated(project);
			return true;
		} catch (CoreException e) {
			projectPage.setErrorMessage(e.getMessage());
			return false;
		}
	}

	/** Creates and opens an empty project of the workspace. */
	public IProject createProject(String name) throws CoreException {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(name);
		if (!project.exists()) {
			project.create(null);
		}
		project.open(null);
		return project;
	}

	/** Hands the created project to every contributor. */
	public void projectCreated(IProject project) {
		for (Object c : contributors) {
			if (c instanceof IContributor) {
				((IContributor) c).projectWasCreated(project, wizardUI, wizardInfo);
			}
		}
	}
}
