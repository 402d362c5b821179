package com.lorridor.ui.pewizard.wizards;

import com.lorridor.core.PEApi;
import com.lorridor.core.PEinterface.IPEProject;
import com.lorridor.core.ProjectManager;
import com.lorridor.core.compiler.BuildSettingsReader;
import com.lorridor.core.compiler.CompilerSettingsRecord;
import com.lorridor.core.compiler.CompilerSettingsTable;
import com.lorridor.debug.Logging;
import com.lorridor.ui.pewizard.config.ConfigurationElement;
import com.lorridor.ui.pewizard.config.ToolsDatabase;
import com.lorridor.utils.UtilsText;
import com.lorridor.utils.files.Templates;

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
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

/**
** @file ExpertNewWizard.java
** @brief Implementation of the new project wizard page.
**
** This class implement selection of the new project wizard it manages and contains 
** all the pages and create the new project
*/
/*
** @addtogroup wizard_pages
** @{
*/

public class ExpertNewWizard extends Wizard implements INewWizard, IExpertPageUpdate {
	/**
	 * Page names are passed to the page constructors and name the pages within this wizard.
	 */
	protected static final String PAGE_NAME_CHANGE_PROJECT = "ChangeProject"; //$NON-NLS-1$
	protected static final String PAGE_NAME_VARIANTS = "Variants"; //$NON-NLS-1$
	protected static final String PAGE_NAME_MCUSELECTION = "MCUSelection"; //$NON-NLS-1$
	protected static final String PAGE_NAME_COMPILER = "Compiler"; //$NON-NLS-1$
	private  WizardPageIntro pageIntro;
	private  MCUSelectPage pageMCUSelection;
	private ISelection selection;
	private ToolsDatabase database = new ToolsDatabase();
	private VariantsPage pageVariants;
	private CompilerPage pageCompiler;
	/**
	 * Shared state for every page and for doFinish. Pages read and write keys such as "Mode",
	 * "MCUName", "Variants", "Configurations", "Compiler", "ChipFamily" and "apply_configs" in
	 * this one map.
	 */
	private Map<String, Object> settings = new HashMap<String, Object>();
	private ProjectChangePage pageChangeProject;
	private static final String CONFIG_PE_CPE_ECLIPSE_PROJECT_WIZARD_PE = "config/PE/CPE/eclipse_newproject.wizard.pe"; //$NON-NLS-1$

	/**
	 * Constructor for ExpertNewWizard.
	 */
	public ExpertNewWizard() {
		super();
		// Pages reach the tools database only through the shared map under this key.
		settings.put("tools_database", database); //$NON-NLS-1$
		setWindowTitle(Messages.ExpertNewWizard_WizardTitle);
		// Needed because performFinish runs its operation through the container with a progress
		// monitor.
		setNeedsProgressMonitor(true);
	}

	public void addPages() {
		// The selection is whatever init stored, or null if init has not been called.
		pageIntro = new WizardPageIntro(selection, settings);
		addPage(pageIntro);
		pageMCUSelection = new MCUSelectPage(PAGE_NAME_MCUSELECTION, settings);
		addPage(pageMCUSelection);  
		pageVariants = new VariantsPage(PAGE_NAME_VARIANTS, settings);
	    addPage(pageVariants); 
	    pageCompiler = new CompilerPage(PAGE_NAME_COMPILER, settings);
	    addPage(pageCompiler);
	    pageChangeProject = new ProjectChangePage(PAGE_NAME_CHANGE_PROJECT, settings);	    
		addPage(pageChangeProject);
	}

	/**
	 * This method is called when 'Finish' button is pressed in
	 * the wizard. We will create an operation and run it
	 * using wizard as execution context.
	 */
	public boolean performFinish() {
		
		// Read here on the UI thread, because the operation below runs on a worker thread and must
		// not touch the page's widgets.
		final String containerName = pageIntro.getContainerName();
		IRunnableWithProgress op = new IRunnableWithProgress() {
			public void run(IProgressMonitor monitor) throws InvocationTargetException {
				try {
					doFinish(containerName, settings , monitor);
				} catch (CoreException e) {
					// IRunnableWithProgress.run may throw only InvocationTargetException or
					// InterruptedException, so the CoreException is wrapped here and unwrapped in
					// the catch below to show its message.
					throw new InvocationTargetException(e);
				} finally {
					monitor.done();
				}
			}
		};
		try {
			// fork=true runs doFinish off the UI thread; cancelable=false gives the user no cancel
			// button.
			getContainer().run(true, false, op);
		} catch (InterruptedException e) {
			// Returning false keeps the wizard open.
			return false;
		} catch (InvocationTargetException e) {
			Throwable realException = e.getTargetException();
			MessageDialog.openError(getShell(), Messages.ExpertNewWizard_Error, realException.getMessage());
			return false;
		}
		return true;

	}

	/**
	 * The worker method. It will find the container, create the
	 * .pe project file, apply the selected configurations and open
	 * the PE views on the new project.
	 */
	
	private void doFinish(String containerName, Map<String, Object> settings , IProgressMonitor monitor) throws CoreException {
		// Three units of work: write the .pe file, apply configurations, open the views.
		monitor.beginTask(Messages.ExpertNewWizard_Task_CreatingProject, 3);
		IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
		IResource resource = root.findMember(new Path(containerName));
		// findMember returns null for a missing path. A file that exists is also rejected, because
		// a project can only be taken from a container.
		if (resource == null || !resource.exists() || !(resource instanceof IContainer)) {
			throwCoreException("Container \"" + containerName + "\" does not exist.");
		}
		IContainer container = (IContainer) resource;
		IProject project = container.getProject();
		
		// Any "Mode" other than PE_MODE_DEV_INIT, null included, means classic mode. createScript
		// returns null when the template cannot be read; the later steps still run.
		IFile projectFile = createScript(project, settings.get("MCUName").toString(), monitor, IPEProject.PE_MODE_DEV_INIT.equals(settings.get("Mode")), (String[]) settings.get("Variants"), (String[]) settings.get("Configurations"), (String) settings.get("Compiler")); //$NON-NLS-1$
		monitor.worked(1);
		
		monitor.setTaskName(Messages.ExpertNewWizard_Task_ConfigureCProject);
		// ProjectChangePage stores the checked configurations under this key. When the key is
		// missing, the configuration step is skipped.
		Object[] configs = (Object[]) settings.get("apply_configs"); //$NON-NLS-1$
		// iterate over all configurations that have been selected and apply them to the project
		if(configs != null)
		{
			BuildSettingsReader reader = new BuildSettingsReader(project);
			for(Object config : configs)
			{
				// A configuration that throws is only printed, and the remaining ones are still
				// applied.
				try {
					((ConfigurationElement)config).applyToProject(project, reader, monitor);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Build info is saved once, after all configurations have been applied.
			reader.saveBuildInfo(true);
		}
		
		monitor.worked(1);
		
		monitor.setTaskName(Messages.ExpertNewWizard_TaskOpeningProject);
		//
		// Open the new project in the PE view
		//
		getShell().getDisplay().asyncExec(new Runnable() {
			public void run() {
				openPEViews(IPEProject.PE_MODE_DEV_INIT.equals(settings.get("Mode"))); //$NON-NLS-1$

				if(projectFile != null)
				{
					ProjectManager.getDefault().getProject(projectFile);
				}
			}
		});
		monitor.worked(1);
        // Called on the worker thread; showHelp posts its own work to the display thread.
        showHelp(IPEProject.PE_MODE_DEV_INIT.equals(settings.get("Mode")));  //$NON-NLS-1$
	}

	/**
	 * Opens PE Views to show newly created project
	 * @param deviceInit Indicates if project is for device initialization
	 */
	private void openPEViews(boolean deviceInit) 
	{		
		PEApi.showPEViews(deviceInit);
	}

	/**
	 * shows help for created project
	 * @param forDeviceInit
	 */
	private void showHelp(final boolean forDeviceInit) {
		final IWorkbenchHelpSystem helpSystem = PlatformUI.getWorkbench().getHelpSystem();
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				// The help page opens only for classic projects, never for device initialization.
				if (forDeviceInit == false) {
					helpSystem.displayHelpResource("/com.elnerix.doc.mcu.lorridor.usersmanual/html/ConvertingToPE.html");
				}
			}			
		});
	}
	
	/**
	 * Fill hash with variables for creating project.
	 * @param variables
	 * @param chipName
	 * @param deviceInit
	 * @param variants
	 * @param configurations
	 * @param compilerId
	 */
	private void fillVariablesForChip(Hashtable<String, String> variables, String chipName, boolean deviceInit, String[] variants, String[] configurations, String compilerId)
	{
		// Values for the placeholders in the project template. Arrays are joined with ";", so
		// variants {"A","B"} become "A;B".
		variables.put("DERIVATIVE_NAME", chipName); //$NON-NLS-1$
		variables.put("PE_MODE", (deviceInit? IPEProject.PE_MODE_DEV_INIT : IPEProject.PE_MODE_CLASSIC)); //$NON-NLS-1$
		variables.put("PE_CPE_FILE","MCU10"); //$NON-NLS-1$ //$NON-NLS-2$
		variables.put("PROJECT_NAME", (deviceInit? "DeviceInitialization" : "LorriDor")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		variables.put("PE_FAMILY",""); //$NON-NLS-1$ //$NON-NLS-2$
		variables.put("VARIANTS", UtilsText.join(variants,";")); //$NON-NLS-1$ //$NON-NLS-2$	
		variables.put("CONFIGURATIONS", UtilsText.join(configurations,";")); //$NON-NLS-1$ //$NON-NLS-2$

		// LANGUAGE becomes "asm" only in device-init mode when the compiler record's language is
		// "ASM" in any case. Otherwise it is "c".
		if(deviceInit)
		{
			String lang = "c"; //$NON-NLS-1$
			String langPoss = "c"; //$NON-NLS-1$
			CompilerSettingsTable csTable = CompilerSettingsTable.getDefault();
			CompilerSettingsRecord compilerRec = csTable.getCompiler(compilerId);
			if (compilerRec!= null)
			{
				String compilerLang = compilerRec.getLanguage();
				if ("ASM".equalsIgnoreCase(compilerLang)) //$NON-NLS-1$
				{
					lang = "asm"; //$NON-NLS-1$
					langPoss = "asm"; //$NON-NLS-1$
				}
			}
			variables.put("LANGUAGE",lang); //$NON-NLS-1$ //$NON-NLS-2$
			variables.put("LANGUAGE_POSSIBILITIES",langPoss); //$NON-NLS-1$ //$NON-NLS-2$
		}
		else
		{
			variables.put("LANGUAGE","c"); //$NON-NLS-1$ //$NON-NLS-2$
			variables.put("LANGUAGE_POSSIBILITIES","c"); //$NON-NLS-1$ //$NON-NLS-2$			
		}
		// A null compiler id is written as an empty string, so the placeholder is always replaced.
		variables.put("COMPILER",compilerId != null ? compilerId : ""); //$NON-NLS-1$ //$NON-NLS-2$
	}
	
	/*
	 * Create .pe file for new project
	 * @param project Project to place into created .pe file
	 * @param chipName Name of target microcontroller for new project
	 * @param monitor Progress monitor
	 * @param deviceInit
	 * @param variants
	 * @param configurations
	 * @param compiler 
	 */
	
	private IFile createScript(IProject project, String chipName, IProgressMonitor monitor, boolean deviceInit, String variants[], String[] configurations, String compiler) {
		// Returns null when the template cannot be read or applying the variables throws
		// IOException.
		InputStream is = PEApi.getPEApplication().getSystemFile(null, CONFIG_PE_CPE_ECLIPSE_PROJECT_WIZARD_PE);
		if(is == null)
		{
			Logging.log(Messages.ExpertNewWizard_LogError_CannotReadProjectScript+CONFIG_PE_CPE_ECLIPSE_PROJECT_WIZARD_PE, "com.elnerix.lorridor.ui.pewizard"); //$NON-NLS-1$
			return null;
		}
		Reader reader = new InputStreamReader(is);
		Hashtable<String, String> variables = new Hashtable<String, String>();
		fillVariablesForChip(variables, chipName, deviceInit, variants, configurations, compiler);
		
		try {
			ByteArrayOutputStream outputFile = Templates.applyVariblesToTemplate(reader, variables);
			
			//
			// Save the .pe file into the project
			//
			IFile prjFile = project.getFile(deviceInit ? "DeviceInitialization.pe" : "LorriDor.pe"); //$NON-NLS-1$ //$NON-NLS-2$
			 			
			ByteArrayInputStream bis = new ByteArrayInputStream(outputFile.toByteArray());
			try
			{
				// IFile.create throws CoreException when the file already exists. That exception
				// is only printed, and the handle is still returned.
				prjFile.create(bis,true,monitor);
			}
			catch(CoreException e)
			{
				e.printStackTrace();
			}
			
			return prjFile;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Throw the CoreException, with correct error description.
	 * @param message
	 * @throws CoreException
	 */
	private void throwCoreException(String message) throws CoreException {
		// Uses IStatus.OK as the code and no nested exception; the message alone is what
		// performFinish shows.
		IStatus status =
			new Status(IStatus.ERROR, Messages.ExpertNewWizard_LorriDorWizard, IStatus.OK, message, null);
		throw new CoreException(status);
	}

	/**
	 * We will accept the selection in the workbench to see if
	 * we can initialize from it.
	 * @see IWorkbenchWizard#init(IWorkbench, IStructuredSelection)
	 */
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		this.selection = selection;
	}

	/**
	 * Every other BaseWizardPage re-reads the shared settings. The page that changed is skipped so
	 * it does not refresh itself.
	 */
	public void pageChanged(IWizardPage page)
	{
		for(final IWizardPage pg : getPages())
		{
			if (!pg.equals(page) && pg instanceof BaseWizardPage)
			{
				final BaseWizardPage expertPage = (BaseWizardPage) pg;
				expertPage.settingsChanged();
			}
		}
	}
	
	/**
	 * Steps forward past pages whose isPageVisible is false. For example, with Variants hidden,
	 * Next from MCUSelection goes to Compiler. The loop ends at the first visible page, at null,
	 * or at a page that is not a BaseWizardPage.
	 */
	public IWizardPage getNextPage(IWizardPage page) {
		// skip the wizard pages that are not visible
		IWizardPage newpage = page;
		do
		{
			newpage = super.getNextPage(newpage);
			if (newpage != null && newpage instanceof BaseWizardPage)
			{
				BaseWizardPage bp = (BaseWizardPage)newpage;
				if (bp.isPageVisible())
				{
					break;
				}
			}
			else
			{
				break;
			}
		} while(true);
		return newpage;
	}
	
	/**
	 * Mirror of getNextPage: Back skips hidden pages the same way.
	 */
	public IWizardPage getPreviousPage(IWizardPage page) {
		// skip the wizard pages that are not visible
		IWizardPage newpage = page;
		do
		{
			newpage = super.getPreviousPage(newpage);
			if (newpage != null && newpage instanceof BaseWizardPage)
			{
				BaseWizardPage bp = (BaseWizardPage)newpage;
				if (bp.isPageVisible())
				{
					break;
				}
			}
			else
			{
				break;
			}
		} while(true);
		return newpage;
	}
}
