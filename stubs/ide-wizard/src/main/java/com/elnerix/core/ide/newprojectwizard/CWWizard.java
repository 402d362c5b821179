/*
 * Stand-in for the vendor IDE new-project wizard (com.elnerix.core.ide.newprojectwizard), which no registry serves.
 * A plain wizard: a project name page and a page with the options the plug-ins declare, then it creates the project
 * and calls the contributors, as the IDE does. Contributions come from the extension point
 * com.elnerix.core.ide.newprojectwizard.contributor:
 *   contributor (class, wizard = "new" or "change"), condition (id, label, default), variable (id, label, value; or
 *   id, condition, value, otherwise: not asked, it takes value when the condition holds and otherwise when not),
 *   dynamicVariable (id, class: an IDynamicVariable resolved for the original project of a change wizard),
 *   file (path, template, condition: a file the wizard makes in the project from a template of the tools folder).
 * The options of an extension belong to the wizard of its contributor. The project the wizard makes is a managed build
 * project (BUILD_SETTINGS_TEMPLATE, the CDT settings file .cdtsettings) with the files of its contributions: each
 * template is read from the tools folder (MCU_TOOLS_HOME) and every ##id## in it and in the path is replaced by the
 * value of the variable id (by nothing when the wizard has no such variable).
 */
package com.elnerix.core.ide.newprojectwizard;

import com.elnerix.core.ide.wizard.ui.IDynamicVariable;
import com.elnerix.core.ide.wizard.ui.WizardUI;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.RegistryFactory;
import org.eclipse.core.runtime.Status;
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
	private static final String EXTENSION_POINT = "com.elnerix.core.ide.newprojectwizard.contributor";
	/** The managed build settings of a new MCU project, in this bundle. */
	private static final String BUILD_SETTINGS_TEMPLATE = "/templates/mcu-project.cdtsettings";
	private static final Pattern VARIABLE = Pattern.compile("##([^#]+)##");

	protected final WizardUI wizardUI = new WizardUI();
	protected final WizardInfo wizardInfo = new WizardInfo();
	protected final List<Object> contributors = new ArrayList<Object>();
	protected final Map<String, IDynamicVariable> dynamicVariables = new LinkedHashMap<String, IDynamicVariable>();
	private final Map<String, String[]> conditionOptions = new LinkedHashMap<String, String[]>();
	private final Map<String, String[]> variableOptions = new LinkedHashMap<String, String[]>();
	private final List<IConfigurationElement> conditionVariables = new ArrayList<IConfigurationElement>();
	private final List<IConfigurationElement> files = new ArrayList<IConfigurationElement>();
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
		IExtensionPoint point = registry != null ? registry.getExtensionPoint(EXTENSION_POINT) : null;
		if (point == null) {
			return;
		}
		for (IExtension extension : point.getExtensions()) {
			if (getKind().equals(getKind(extension))) {
				loadContributions(extension.getConfigurationElements());
			}
		}
	}

	/** The wizard an extension contributes to: that of its contributor, "new" when it names none. */
	private static String getKind(IExtension extension) {
		for (IConfigurationElement el : extension.getConfigurationElements()) {
			if ("contributor".equals(el.getName()) && el.getAttribute("wizard") != null) {
				return el.getAttribute("wizard");
			}
		}
		return "new";
	}

	private void loadContributions(IConfigurationElement[] elements) {
		for (IConfigurationElement el : elements) {
			try {
				if ("contributor".equals(el.getName())) {
					addContributor(el.createExecutableExtension("class"));
				} else if ("file".equals(el.getName())) {
					files.add(el);
				} else if ("condition".equals(el.getName())) {
					conditionOptions.put(el.getAttribute("id"), new String[] { el.getAttribute("label"), el.getAttribute("default") });
				} else if ("variable".equals(el.getName()) && el.getAttribute("condition") != null) {
					conditionVariables.add(el);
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
		for (IConfigurationElement v : conditionVariables) {
			boolean holds = wizardUI.evaluateConditionID(v.getAttribute("condition"));
			wizardInfo.getVariables().setValue(v.getAttribute("id"), v.getAttribute(holds ? "value" : "otherwise"));
		}
		try {
			// one workspace operation: the workspace hears of the project once its contributors have finished it
			ResourcesPlugin.getWorkspace().run(monitor -> projectCreated(createProject(projectPage.getProjectName())), null);
			return true;
		} catch (CoreException e) {
			projectPage.setErrorMessage(e.getMessage());
			return false;
		}
	}

	/** Creates and opens a managed build project of the workspace with the files its contributions declare. */
	public IProject createProject(String name) throws CoreException {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(name);
		if (!project.exists()) {
			project.create(null);
		}
		project.open(null);
		createBuildSettings(project);
		for (IConfigurationElement file : files) {
			String condition = file.getAttribute("condition");
			if (condition == null || wizardUI.evaluateConditionID(condition)) {
				File template = new File(System.getenv("MCU_TOOLS_HOME"), file.getAttribute("template"));
				try {
					String text = new String(Files.readAllBytes(template.toPath()), StandardCharsets.UTF_8);
					createFile(project.getFile(applyVariables(file.getAttribute("path"))), applyVariables(text));
				} catch (IOException e) {
					throw new CoreException(new Status(IStatus.ERROR, "com.elnerix.core.ide.newprojectwizard",
							"Cannot read the project template " + template, e));
				}
			}
		}
		return project;
	}

	/** Makes the project a managed build project: its build settings from BUILD_SETTINGS_TEMPLATE. */
	public static void createBuildSettings(IProject project) throws CoreException {
		IFile settings = project.getFile(".cdtsettings");
		if (!settings.exists()) {
			try (InputStream in = CWWizard.class.getResourceAsStream(BUILD_SETTINGS_TEMPLATE)) {
				settings.create(in, true, null);
			} catch (IOException e) {
				throw new CoreException(new Status(IStatus.ERROR, "com.elnerix.core.ide.newprojectwizard", e.getMessage(), e));
			}
		}
	}

	/** The text with every ##id## replaced by the value of the wizard's variable id, or by nothing. */
	private String applyVariables(String text) {
		Matcher m = VARIABLE.matcher(text);
		StringBuffer result = new StringBuffer();
		while (m.find()) {
			String value = wizardInfo.getVariables().getValue(m.group(1));
			m.appendReplacement(result, Matcher.quoteReplacement(value != null ? value : ""));
		}
		return m.appendTail(result).toString();
	}

	private static void createFile(IFile file, String text) throws CoreException {
		createFolders(file.getParent(), IResource.FORCE);
		ByteArrayInputStream in = new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
		if (file.exists()) {
			file.setContents(in, true, false, null);
		} else {
			file.create(in, true, null);
		}
	}

	/** Creates the missing folders of the path, with the given flags (IResource.VIRTUAL makes groups). */
	protected static void createFolders(IContainer container, int updateFlags) throws CoreException {
		if (container instanceof IFolder && !container.exists()) {
			createFolders(container.getParent(), updateFlags);
			((IFolder) container).create(updateFlags, true, null);
		}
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
