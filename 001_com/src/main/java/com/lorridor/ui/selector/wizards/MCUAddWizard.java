package com.lorridor.ui.selector.wizards;

import com.lorridor.core.PEApi;
import com.lorridor.core.PEinterface.IPEProject;
import com.lorridor.core.ProjectPE;
import com.lorridor.debug.Logging;
import com.lorridor.ui.selector.Messages;
import com.lorridor.utils.UtilsText;
import com.lorridor.utils.files.Templates;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.InvocationTargetException;
import java.util.Hashtable;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;

/**
 * This wizard obtains variant and configurations for the selected mcu and creates .change_pe_project
 * file in the Eclipse project folder. Then it calls synchronize to run created file.
 */
public class MCUAddWizard extends Wizard implements INewWizard {

	private static final String PAGE_NAME_VARIANTS = "Variants";
	private static final String PAGE_NAME_COMPILERS = "Compilers";

	private VariantsPage pageVariants;
	private CompilerPage pageCompilers;
	private IPEProject project;
	private String mcuName;
	
	/**
	 * The progress monitor is needed because doFinish runs through the container with a monitor.
	 */
	public MCUAddWizard() {
		super();
		setNeedsProgressMonitor(true);
		setHelpAvailable(false);
		setWindowTitle(Messages.MCUAddWizard_WIzardTitle);
	}

	/** Initializes wizard and sets its help context */
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		PlatformUI.getWorkbench().getHelpSystem().setHelp(getShell(), "com.elnerix.lorridor.ui.selector.ComponentsLibraryMCUWizard");
	}
	
	/** Add pages to the wizard */
	public void addPages() {
		// Both pages read mcuName and project here, so setMcuName and setProject must be called
		// before the pages are added, as runWizard does.
		pageVariants = new VariantsPage(PAGE_NAME_VARIANTS, mcuName, project);		
		pageCompilers = new CompilerPage(PAGE_NAME_COMPILERS, mcuName, project);
		
		addPage(pageVariants);
		addPage(pageCompilers);
	}

	/**
	 * The operation runs in a forked thread and cannot be cancelled; done is called on the monitor
	 * even if doFinish throws.
	 */
	public boolean performFinish() {
		IRunnableWithProgress op = new IRunnableWithProgress() {
			public void run(IProgressMonitor monitor) throws InvocationTargetException {
				try {
					doFinish(monitor);				
				} finally {
					monitor.done();
				}
			}
		};
		
		try {
			getContainer().run(true, false, op);
		} catch (InterruptedException e) {
			// Returning false keeps the wizard open.
			return false;
		} catch (InvocationTargetException e) {
			// The message of the wrapped exception is shown to the user, and the wizard stays
			// open.
			Throwable realException = e.getTargetException();
			e.printStackTrace();
			MessageDialog.openError(getShell(), Messages.MCUAddWizard_DialogErrorTitle, realException.getMessage());
			return false;
		}
		
		return true;
	}

	/**
	 * Creates .change_pe_project from the script template stored in
	 * config/PE/CPE/eclipse_changeproject.wizard.pe
	 * 
	 * @param chipName is value of BasicChipName symbol to be set
	 * @param deviceInit whether to create Device Initialization project or Classic
	 * @param variants to be added
	 * @param configurations of Tool Collection for this device
	 * @param compilerId selected compiler
	 */
	private void createUpdateScript(IProject project, String chipName, IProgressMonitor monitor, 
			boolean deviceInit, String[] variants, String[] configurations, String compilerId)
	{
		//open file
		InputStream scriptStream = PEApi.getPEApplication().getSystemFile(null, 
				"config/PE/CPE/eclipse_changeproject.wizard.pe");
		// When the template is missing, no file is written, yet doFinish still synchronizes the
		// project.
		if(scriptStream == null)
		{
			Logging.log(Messages.MCUAddWizard_MessageCannotReadScript + 
					"config/PE/CPE/eclipse_changeproject.wizard.pe", "com.elnerix.lorridor.ui.selector");
			return;
		}
		Reader reader = new InputStreamReader(scriptStream);
		
		//fill variables
		Hashtable<String, String> variables = new Hashtable<String, String>();
		
		fillVariablesForChip(variables, chipName, deviceInit, variants, configurations, compilerId);
		
		try 
		{
			ByteArrayOutputStream outputFile = Templates.applyVariblesToTemplate(reader, variables);
			
			IFile changePrjFile = project.getFile(".change_pe_project");
			
			InputStream bis = new ByteArrayInputStream(outputFile.toByteArray());
	
			// An existing file is deleted first because IFile.create fails when the resource
			// already exists.
			try
			{
				//sync -> force flag true
				if(changePrjFile.exists())
				{
					Logging.log(Messages.MCUAddWizard_MessageScriptAlreadyExists, "com.elnerix.lorridor.core");
					changePrjFile.delete(true, monitor);
				}
				changePrjFile.create(bis, true, monitor);
			}
			catch (CoreException e) 
			{
				// Write failures are only printed; the finish step still continues to
				// synchronization.
				e.printStackTrace();
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Sets up $(VARIABLE) -> value where value is string.
	 * Both array values or boolean values are converted to string.
	 * 
	 * Symbols:
	PROJECT_NAME  - project name (empty)
	PE_CPE_FILE  - "MCU10"
	PE_FAMILY - CPU family (empty)
	DERIVATIVE_NAME - given MCU name
	PE_MODE - PE mode (true = device init) 
	VARIANTS  - list of selected variants (';' separated)
	COMPILER - selected compiler
	CONFIGURATIONS - list of selected configurations (';' separated)
	 */
	private void fillVariablesForChip(Hashtable<String, String> variables, String chipName, boolean deviceInit, 
			String[] variants, String[] configurations, String compilerName)
	{
		// Keys must match the variable names used in the template.
		variables.put("DERIVATIVE_NAME", chipName); // string like "MC56F827xVLH"
		//bool is converted to appropriate PE mode string
		variables.put("PE_MODE", deviceInit ?  
				IPEProject.PE_MODE_DEV_INIT : IPEProject.PE_MODE_CLASSIC); 
		variables.put("PE_CPE_FILE", "MCU10");
		variables.put("PROJECT_NAME", ""); //should be empty in this file
		variables.put("PE_FAMILY", ""); //should be empty in this file
		variables.put("VARIANTS", 
				//array is joined into one ';' separated string
				UtilsText.join(variants, ";"));
		variables.put("COMPILER", compilerName);
		variables.put("CONFIGURATIONS", 
				//array is joined into one ';' separated string
				UtilsText.join(configurations, ";"));
	}

	/**
	 * Three steps, one unit of work each. The wait allows up to 2*60*1000 = 120000 ms, two
	 * minutes. Always returns true.
	 */
	private boolean doFinish(IProgressMonitor monitor) {
		
		monitor.beginTask(Messages.MCUAddWizard_TaskAddingMcu, 3);		
		monitor.setTaskName(Messages.MCUAddWizard_TaskWaitForProjectReady);	
		// wait for project ready
		project.waitForUpdated(false, 2*60*1000); 
		monitor.worked(1);

		monitor.setTaskName(Messages.MCUAddWizard_TaskCreatingScript);
		// deviceInit is always false here, so PE_MODE is always the classic mode string.
		createUpdateScript(project.getEclipseProject(), mcuName, monitor, false, 
				pageVariants.getSelVariants(), pageVariants.getSelConfigurations(), pageCompilers.getSelectedCompiler());
		monitor.worked(1);
		
		// The project must be a ProjectPE, or the cast throws.
		monitor.setTaskName(Messages.MCUAddWizard_TaskAddingMCUs);
		((ProjectPE)project).synchronizePEProject(monitor);
		monitor.worked(1);
		
		return true;
	}

	/**
	 * Sets name of the MCU that will be added.
	 * 
	 * @param mcuName - name of MCU that will be added. Format: "MC56F827xVLH"
	 */
	public void setMcuName(String mcuName) {
		this.mcuName = mcuName;
	}

	/**
	 * Returns mcu name of add MCU operation.
	 * @return MCU name
	 */
	public String getMcuName() {
		return mcuName;
	}

	/**
	 * Sets project for wizard pages and methods like create change file.
	 * @param project
	 */
	public void setProject(IPEProject project) {
		this.project = project;
	}

	/**
	 * Returns project that is currently set for wizard 
	 * @return
	 */
	public IPEProject getProject() {
		return project;
	}
	
	/**
	 * Static method that runs this wizard.
	 * @param part
	 * @param selection
	 * @param project
	 * @param mcuName
	 */
	public static void runWizard(IWorkbenchPart part, IStructuredSelection selection, IPEProject project, String mcuName)
	{
		MCUAddWizard wizard = new MCUAddWizard();
		wizard.setMcuName(mcuName);
		wizard.setProject(project);
		WizardDialog dialog = new WizardDialog(part.getSite().getShell(), wizard);
		dialog.open();
	}
	
	/**
	 * When no compiler is available, returning null makes the variants page the last one, so
	 * Finish is offered there.
	 */
	@Override
	public IWizardPage getNextPage(IWizardPage page) {
		IWizardPage nextPage = super.getNextPage(page);
		
		if(nextPage instanceof CompilerPage)
		{
			CompilerPage cmplrPage = (CompilerPage)nextPage;
			//decide when page should be visible
			if(!cmplrPage.isPageVisible())
			{
				//mark compilers page as complete, otherwise this page error message will be displayed on the
				//error message for variants page, which is misleading
				cmplrPage.setPageComplete(true);
				return null;
			}	
			// Rebuilds the compiler list just before the page is shown.
			cmplrPage.settingsChanged();
		}
			
		return nextPage;
	}
}
