/*
 * Runs a multi-page wizard that adds project files to an existing workspace project. Every page
 * shares one settings map and writes its choices into it. On finish, those values become template
 * variables, which are rendered into a preferences file and a project file; chosen configurations
 * are then applied, and views and help are opened. Page skipping depends on each page's
 * isPageVisible, and pageChanged tells every other page to reread the map. Calling
 * setInitialProject before addPages drops the intro page and puts the given project into the map
 * directly.
 */
package com.lorridor.ui.pewizard.wizards;

import com.lorridor.core.PEApi;
import com.lorridor.core.ProjectManager;
import com.lorridor.core.compiler.BuildSettingsReader;
import com.lorridor.core.compiler.CompilerSettingsRecord;
import com.lorridor.core.compiler.CompilerSettingsTable;
import com.lorridor.core.db.SupportedDerivatives;
import com.lorridor.core.db.mcus.McuDerivative;
import com.lorridor.debug.Logging;
import com.lorridor.ui.pewizard.PENewWizardActivator;
import com.lorridor.ui.pewizard.config.ConfigurationElement;
import com.lorridor.ui.pewizard.config.ToolsDatabase;
import com.lorridor.utils.UtilsText;
import com.lorridor.utils.files.Templates;
import com.lorridor.utils.files.UtilsFile;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.IJobManager;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.help.HelpSystem;
import org.eclipse.help.IContext;
import org.eclipse.help.IHelpResource;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.operation.ModalContext;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

@SuppressWarnings("restriction")
public class ExpertNewWizard extends Wizard implements INewWizard, IExpertPageUpdate {
	/**
	 * Page names passed to the page constructors; they identify the pages inside the JFace wizard.
	 */
	protected static final String PAGE_NAME_CHANGE_PROJECT = "ChangeProject";
	protected static final String PAGE_NAME_VARIANTS = "Variants";
	protected static final String PAGE_NAME_MCUSELECTION = "MCUSelection";
	protected static final String PAGE_NAME_COMPILER = "Compiler";
	private WizardPageIntro pageIntro;
	private MCUSelectPage pageMCUSelection;
	private ISelection selection;
	private ToolsDatabase database;
	private VariantsPage pageVariants;

	private CompilerPage pageCompiler;
	/**
	 * Shared mutable map handed to every page. doFinish calls toString on "MCUName" and
	 * "ProjectMode", so pages must have filled both before finish or it fails with an exception.
	 */
	Map<String, Object> settings = new HashMap<String, Object>();

	private ProjectChangePage pageChangeProject;
	/**
	 * When non-null, replaces the intro page: addPages stores it under "CDT_project" and
	 * performFinish takes the target container from it.
	 */
	private IProject prefilledProject;

	/**
	 * Template names resolved through the PE application's system files: the first renders the
	 * project file, the second the .settings preferences file.
	 */
	private static final String CONFIG_PE_CPE_ECLIPSE_PROJECT_WIZARD_PE = "Config/PE/CPE/eclipse_newproject.wizard.pe";
	private static final String CONFIG_PE_CPE_ECLIPSE_PROJECT_WIZARD_PE_SETTINGS = "Config/PE/CPE/eclipse_newproject.wizard.pe.prefs.template";

	public ExpertNewWizard() {
		super();
		this.database = new ToolsDatabase();
		// Placed in the map so pages can reach the tools database under "tools_database".
		this.settings.put("tools_database", database);
		this.settings.put("Mode", "CLASSIC"); // default enable Expert mode
		setWindowTitle(Messages.ExpertNewWizard_WizardTitle);
		// Lets getContainer().run show the three-step progress reported by doFinish.
		setNeedsProgressMonitor(true);
	}

	public void addPages() {
		pageIntro = new WizardPageIntro(selection, settings);

		// The intro page object is built in both branches, but with a preset project it is not
		// added as a page and only detects tool chains for that project.
		if (this.prefilledProject == null) {
			addPage(pageIntro);
		} else {
			settings.put("CDT_project", this.prefilledProject);
			pageIntro.detectAndSetToolChains(prefilledProject);
		}
		// Pages are added in the order Next and Back walk them, subject to the visibility checks
		// in getNextPage and getPreviousPage.
		pageMCUSelection = new MCUSelectPage(PAGE_NAME_MCUSELECTION, settings);
		addPage(pageMCUSelection);

		pageVariants = new VariantsPage(PAGE_NAME_VARIANTS, settings);
		addPage(pageVariants);

		pageCompiler = new CompilerPage(PAGE_NAME_COMPILER, settings);
		addPage(pageCompiler);

		pageChangeProject = new ProjectChangePage(PAGE_NAME_CHANGE_PROJECT,
				settings);
		addPage(pageChangeProject);
	}

	/**
	 * This method is called when 'Finish' button is pressed in the wizard. We
	 * will create an operation and run it using wizard as execution context.
	 */
	public boolean performFinish() {
		// The preset project's full workspace path takes precedence over the container name typed
		// on the intro page.
		final String containerName = this.prefilledProject != null ? this.prefilledProject
				.getFullPath().toString() : pageIntro.getContainerName();

		IRunnableWithProgress op = new IRunnableWithProgress() {
			public void run(IProgressMonitor monitor)
					throws InvocationTargetException {
				try {
					IJobManager jobManager = Job.getJobManager();
					IWorkspaceRoot root = ResourcesPlugin.getWorkspace()
							.getRoot();
					IResource resource = root.findMember(new Path(
							containerName));

					// Holding the container's scheduling rule keeps conflicting workspace jobs out
					// while doFinish writes files; endRule sits in finally so the rule is released
					// even when doFinish throws.
					jobManager.beginRule(resource, monitor);
					try {
						doFinish(containerName, settings, monitor);
					} finally {
						jobManager.endRule(resource);
					}
				} catch (CoreException e) {
					// Wrapping lets the CoreException cross run(); performFinish unwraps it below
					// and shows its message.
					throw new InvocationTargetException(e);
				} finally {
					monitor.done();
				}
			}
		};
		try {
			// Forks to a separate thread only when no modal context is already running (modal
			// level 0); the operation is not cancelable.
			getContainer().run(ModalContext.getModalLevel() == 0, false, op);
		} catch (InterruptedException e) {
			// Returning false keeps the wizard open.
			return false;
		} catch (InvocationTargetException e) {
			Throwable realException = e.getTargetException();
			MessageDialog.openError(getShell(), Messages.ExpertNewWizard_Error,
					realException.getMessage());
			return false;
		}

		return true;
	}

	/**
	 * The worker method. It finds the container, writes the Processor Expert
	 * project files from the templates, applies the selected configurations
	 * and opens the Processor Expert views.
	 */
	void doFinish(final String containerName, Map<String, Object> settings,
			IProgressMonitor monitor) throws CoreException {
		// Three units of work: one after writing the files, one after applying configurations, one
		// after posting the view opening.
		monitor.beginTask(Messages.ExpertNewWizard_Task_CreatingProject, 3);

		IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
		IResource resource = root.findMember(new Path(containerName));
		// A path that is missing or names a plain file raises a CoreException, which performFinish
		// shows as an error dialog.
		if (resource == null || !resource.exists() || !(resource instanceof IContainer))
			throwCoreException("Container \"" + containerName
					+ "\" does not exist.");

		IContainer container = (IContainer) resource;
		IProject project = container.getProject();

		// Device-init mode picks "DeviceInitialization.pe" as the project file name and changes
		// the template variables; any other mode writes "LorriDor.pe".
		final boolean deviceInit = "MCU_INIT".equals(settings.get("Mode"));
		McuDerivative mcuDerivative = SupportedDerivatives
				.getSharedSupportedDerivatives().getMcuDerivative(
						settings.get("MCUName").toString());

		// An absent flag counts as false.
		boolean initAll = ((settings.get("InitializeAllPeripherals") != null) ? (Boolean) settings
				.get("InitializeAllPeripherals") : false);

		ProjectCreateOptions options = new ProjectCreateOptions();
		options.chipName = settings.get("MCUName").toString();
		options.deviceInit = deviceInit;
		options.variants = (String[]) settings.get("Variants");
		options.configurations = (String[]) settings.get("Configurations");
		options.compilerId = (String) settings.get("Compiler");
		// Pin settings are enabled only when the derivative lookup succeeds and lists that
		// condition; an unknown MCU name gives false.
		options.pinSettings = (mcuDerivative == null) ? false
				: mcuDerivative
						.getConditions()
						.contains(
								"com.lorridor.condition.device.pinsettings.present");
		options.initAllPeripherals = initAll;
		options.projectMode = settings.get("ProjectMode").toString();
		// The preferences file is written first and its result is not kept; createScript returns
		// null on a missing template, and projectFile is then skipped below.
		createScript(project, ".settings/com.elnerix.lorridor.core.prefs",
				CONFIG_PE_CPE_ECLIPSE_PROJECT_WIZARD_PE_SETTINGS, options,
				monitor);
		final IFile projectFile = createScript(project,
				deviceInit ? "DeviceInitialization.pe" : "LorriDor.pe",
				CONFIG_PE_CPE_ECLIPSE_PROJECT_WIZARD_PE, options, monitor);

		monitor.worked(1);
		monitor.setTaskName(Messages.ExpertNewWizard_Task_ConfigureCProject);

		// Holds ConfigurationElement objects. They share one BuildSettingsReader, so build info is
		// saved once after all of them. A failure in one is printed and the rest still run.
		Object[] configs = (Object[]) settings.get("apply_configs");
		if (configs != null) {
			BuildSettingsReader reader = new BuildSettingsReader(project);
			for (Object config : configs) {
				try {
					((ConfigurationElement) config).applyToProject(project,
							reader, monitor);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			reader.saveBuildInfo(true);
		}
		monitor.worked(1);

		monitor.setTaskName(Messages.ExpertNewWizard_TaskOpeningProject);
		// Posted to the UI thread because this method may run on the forked thread; the views open
		// and the project loads after doFinish has returned.
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				// Reads "Mode" again from the map rather than using deviceInit, with the same
				// result unless the map changes in the meantime.
				openPEViews("MCU_INIT".equals(settings.get("Mode")));
				if (projectFile != null) {
					ProjectManager.getDefault().getProject(projectFile);
				}
			}
		});
		monitor.worked(1);

		// Also posted asynchronously, so help appears after the views are opened.
		showHelp("MCU_INIT".equals(settings.get("Mode")));
	}

	void openPEViews(boolean deviceInit) {
		PEApi.perspectiveOpen(deviceInit);
	}

	void showHelp(boolean forDeviceInit) {
		final IWorkbenchHelpSystem helpSystem = PlatformUI.getWorkbench()
				.getHelpSystem();
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				// Help is shown only outside device-init mode, and then only the first related
				// topic of that context, if the context and a topic exist.
				if (!forDeviceInit) {
					IContext context = HelpSystem
							.getContext("com.elnerix.lorridor.ui.pewizard.ConvertingToPE");
					if (context != null) {
						IHelpResource[] topics = context.getRelatedTopics();
						if (topics != null && topics.length > 0) {
							helpSystem.displayHelpResource(
									topics[0].getHref());
						}
					}
				}
			}
		});
	}

	/**
	 * Fills the name-to-value map used for template substitution. Example: classic mode, variants
	 * {"A","B"}, compilerId null gives PE_MODE "CLASSIC", PROJECT_NAME "LorriDor", VARIANTS joined
	 * with ";", LANGUAGE "c" and COMPILER "".
	 */
	private static void fillVariablesForChip(
			Hashtable<String, String> variables, ProjectCreateOptions options) {
		variables.put("DERIVATIVE_NAME", options.chipName);
		variables.put("PE_MODE", options.deviceInit ? "MCU_INIT" : "CLASSIC");
		variables.put("PE_CPE_FILE", "MCU10");

		variables
				.put("PROJECT_NAME", (options.deviceInit) ? "DeviceInitialization" : "LorriDor");

		variables.put("PE_FAMILY", "");

		variables.put("VARIANTS", UtilsText.join(options.variants, ";"));
		variables.put("CONFIGURATIONS",
				UtilsText.join(options.configurations, ";"));

		// In device-init mode the language starts as "c" and becomes "asm" only when the compiler
		// table has a record for compilerId whose language equals "ASM" ignoring case; no record
		// keeps "c".
		if (options.deviceInit) {
			String lang = "c";
			String langPoss = lang;

			CompilerSettingsTable compilerSettingsTable = CompilerSettingsTable
					.getDefault();
			CompilerSettingsRecord compilerRec = compilerSettingsTable
					.getCompiler(options.compilerId);
			if (compilerRec != null) {
				String compilerLang = compilerRec.getLanguage();

				if ("ASM".equalsIgnoreCase(compilerLang)) {
					lang = "asm";
					langPoss = "asm";
				}
			}

			variables.put("LANGUAGE", lang);
			variables.put("LANGUAGE_POSSIBILITIES", langPoss);
		} else {
			variables.put("LANGUAGE", "c");
			variables.put("LANGUAGE_POSSIBILITIES", "c");
			// These keys are put only when their option is set, so otherwise the template sees
			// them absent rather than with a "NO" value.
			if (options.pinSettings) {
				variables.put("INIT_PINSETTINGS", "YES");
			}

			if (options.initAllPeripherals) {
				variables.put("INIT_ALL_PERIPHS", "YES");
			}
			if (options.projectMode != null) {
				variables.put("STATIC_FILES", options.projectMode);
			}
		}
		// Hashtable rejects null values, so a missing compiler id is stored as an empty string.
		variables
				.put("COMPILER", (options.compilerId != null) ? options.compilerId
						: "");
	}

	/**
	 * Renders a template into the given project file. Returns null only when the template is
	 * missing or rendering throws IOException. If writing the file fails, an unchecked exception
	 * carrying the CoreException is thrown.
	 */
	private static IFile createScript(IProject project, String targetFileName,
			String templateName, ProjectCreateOptions options,
			IProgressMonitor monitor) {
		// A null stream means the template cannot be read; the miss is logged and the caller
		// receives null.
		InputStream is = PEApi.getPEApplication().getSystemFile(null,
				templateName);
		if (is == null) {
			Logging.log(Messages.ExpertNewWizard_LogError_CannotReadProjectScript
					+ templateName, "com.elnerix.lorridor.ui.pewizard");
			return null;
		}
		// InputStreamReader without a charset decodes the template with the platform default
		// charset.
		Reader reader = new InputStreamReader(is);

		Hashtable<String, String> variables = new Hashtable<String, String>();
		// Variables are built again on each call from the same options, so both rendered files see
		// identical values.
		fillVariablesForChip(variables, options);
		try {
			ByteArrayOutputStream outputFile = Templates
					.applyVariblesToTemplate(reader, variables);

			IFile prjFile = project.getFile(targetFileName);
			ByteArrayInputStream bis = new ByteArrayInputStream(
					outputFile.toByteArray());
			try {
				// Creates parent folders first, e.g. ".settings" for
				// ".settings/com.elnerix.lorridor.core.prefs". A file at the project root
				// has zero segments, so nothing is created.
				IPath filePath = prjFile.getProjectRelativePath()
						.removeLastSegments(1);
				if (filePath.segmentCount() > 0)
					UtilsFile.forceDirectories(project.getFolder(filePath),
							project);
			} catch (CoreException e) {
				PENewWizardActivator.logError(e);
			}
			try {
				// An existing file is overwritten with force set and no local history kept;
				// otherwise a new file is created.
				if (prjFile.exists())
					prjFile.setContents(bis, true, false, monitor);
				else
					prjFile.create(bis, true, monitor);
			} catch (CoreException e) {
				PENewWizardActivator.logError(e);
				// Rethrown unchecked so the write failure escapes createScript and stops the rest
				// of doFinish.
				throw new IllegalStateException(e.getMessage(), e);
			}
			try {
				// Closed only after the bytes were copied into the input stream; a close failure
				// is logged and the file is still returned.
				outputFile.close();
				reader.close();
			} catch (IOException e) {
				PENewWizardActivator.logError(e);
			}

			return prjFile;
		} catch (IOException e1) {
			e1.printStackTrace();
			return null;
		}
	}

	/**
	 * Builds an ERROR status using the wizard's localized name as the plugin identifier, and
	 * throws it so callers can catch it as a CoreException.
	 */
	private static void throwCoreException(String message) throws CoreException {
		IStatus status = new Status(IStatus.ERROR,
				Messages.ExpertNewWizard_LorriDorWizard, IStatus.OK,
				message, null);
		throw new CoreException(status);
	}

	/**
	 * We will accept the selection in the workbench to see if we can initialize
	 * from it.
	 * 
	 * @see IWorkbenchWizard#init(IWorkbench, IStructuredSelection)
	 */
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		this.selection = selection;
	}

	/**
	 * Every page except the one that changed re-reads the shared settings through settingsChanged.
	 */
	@Override
	public void pageChanged(IWizardPage page) {
		for (IWizardPage pg : getPages()) {
			if (!pg.equals(page) && (pg instanceof BaseWizardPage)) {
				BaseWizardPage expertPage = (BaseWizardPage) pg;
				expertPage.settingsChanged();
			}
		}
	}

	/**
	 * Calls super.getNextPage repeatedly, skipping BaseWizardPage pages whose isPageVisible is
	 * false. It stops at the first visible page, at any page of another type, or at null for the
	 * end. Example: from MCUSelection with Variants hidden, Compiler is returned.
	 */
	@Override
	public IWizardPage getNextPage(IWizardPage page) {
		IWizardPage newpage = page;
		do {
			newpage = super.getNextPage(newpage);
			if (newpage == null) {
				return newpage;
			}
			if (newpage instanceof BaseWizardPage) {
				BaseWizardPage bp = (BaseWizardPage) newpage;
				if (bp.isPageVisible()) {
					return newpage;
				}
			} else {
				return newpage;
			}
		} while (true);
	}

	/**
	 * Mirrors getNextPage going backwards: hidden BaseWizardPage pages are skipped until a visible
	 * page, another page type or null is reached.
	 */
	@Override
	public IWizardPage getPreviousPage(IWizardPage page) {
		IWizardPage newpage = page;
		do {
			newpage = super.getPreviousPage(newpage);
			if (newpage == null) {
				return newpage;
			}
			if (newpage instanceof BaseWizardPage) {
				BaseWizardPage bp = (BaseWizardPage) newpage;
				if (bp.isPageVisible()) {
					return newpage;
				}
			} else {
				return newpage;
			}
		} while (true);

	}

	/**
	 * Takes effect only if called before addPages, which decides whether the intro page is added.
	 */
	public void setInitialProject(IProject project) {
		this.prefilledProject = project;
	}
}
