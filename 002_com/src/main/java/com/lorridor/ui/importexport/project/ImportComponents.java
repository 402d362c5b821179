/*
 * Imports components and configurations from a file into a selected project as a background job.
 * An ImportComponentsWizardPage supplies the target project, the parsed items and a mode for each
 * item. addPages builds that page from the projects in the selection stored by init, so init must
 * come first. performFinish schedules a job that, inside one project transaction, applies every
 * component item before any configuration item; for an old-format file it either runs a project
 * import command or overwrites and reopens the whole project file. performImport runs the same
 * steps without a dialog and then waits for jobs to settle.
 */
package com.lorridor.ui.importexport.project;

import com.lorridor.core.Bean;
import com.lorridor.core.Configuration;
import com.lorridor.core.IProjectPECommands;
import com.lorridor.core.PEinterface.IPEProject;
import com.lorridor.core.ProjectManager;
import com.lorridor.core.ProjectPE;
import com.lorridor.core.UtilsXML;
import com.lorridor.core.errors.ExpertErrorManager;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.ui.importexport.Activator;
import com.lorridor.ui.importexport.Messages;
import com.lorridor.utils.files.UtilsFile;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.text.MessageFormat;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.IImportWizard;
import org.eclipse.ui.IWorkbench;
import org.jdom.Attribute;
import org.jdom.Element;

public class ImportComponents extends Wizard implements IImportWizard
{
	/**
	 * Keys of a configuration's enable list: the element that holds it, its Count child, and the
	 * exact text that marks a component as enabled.
	 */
	private static final String KWD_TRUE = "true";
	private static final String KWD_COUNT = "Count";
	private static final String KWD_BOOL_LIST_BEAN_CONFIG = "BoolList_BeanConfig";
    protected IStructuredSelection initialSelection;
    protected ImportComponentsWizardPage selectedComponentsPage;
    public static final String TAG_IMPORT_EXPORT_PATH = "importExportComponentsPath"; 
    
    public ImportComponents()
    {
        super();
    }

    public void init(IWorkbench workbench, IStructuredSelection selection)
    {
        this.initialSelection = selection;
    }
    
    @Override
    public void addPages()
    {
        final IPEProject[] projects = Activator.getSelectedProjects( initialSelection ); 
        setWindowTitle( Messages.ImportComponents_WindowTitle);
        selectedComponentsPage = new ImportComponentsWizardPage(Messages.ExportComponents_SelectComponents, projects);
        addPage(selectedComponentsPage);
    }

    
    @Override
    public boolean performFinish()
    {
        // Without a chosen project nothing is scheduled, and returning false keeps the wizard
        // open.
        if (selectedComponentsPage.recentlySelectedProject != null)
        {
            // The path is saved before the job starts, so it is kept even if the import later
            // fails or is cancelled.
            selectedComponentsPage.saveDefaultPath();
            final IPEProject project = selectedComponentsPage.recentlySelectedProject; 
            // Joins the Eclipse project name and the project's own name; this label serves as the
            // job name and as the transaction name.
            final String prjName = project.getProjectFile().getProject().getName() + " - " + project.getProjectName();
            
            Job job  = new Job(MessageFormat.format(Messages.ImportComponents_JobLabel,prjName))
            {
                // Set by canceling() on the thread that requests cancellation and read by run()
                // after each item, hence volatile.
                volatile boolean cancelThisJob = false;
                
                @Override
                protected IStatus run( IProgressMonitor progressMonitor )
                {
                    progressMonitor.beginTask( getName(), 1);
                    // Total work is 3 units for an old-format file, otherwise 2 per item plus 4;
                    // every item, ignored or not, reports 2 units, so 5 items give 14 units.
                    SubMonitor subMonitor = SubMonitor.convert( progressMonitor, (selectedComponentsPage.isProjectOldFormat? 3 : selectedComponentsPage.itemsList.size() * 2 + 4) );
                    long timeStampStart = System.currentTimeMillis();
                    try
                    {
                        // Waits up to 15 s for the project to settle before opening the
                        // transaction that the finally block completes.
                        project.waitForUpdated( false, 15000);
                        project.transactionBegin(prjName );
                        
                        if (!selectedComponentsPage.isProjectOldFormat)
                        {
                            Bean addedBean;
                            String description;
                            
                            //deploy the objects - first the components, then the configurations!
                            for (ImportedObject obj : selectedComponentsPage.itemsList)
                            {
                                // Configurations are skipped here so that each added component
                                // already has its newCompID before the second loop maps
                                // configuration entries onto it.
                                if (obj.isConfiguration) 
                                    continue;
                                
                                // Ignored items still report their 2 units so progress stays in
                                // step with the total.
                                if (obj.mode == ImportedObject.MODE_IGNORE)
                                {
                                    subMonitor.worked( 2 );
                                    continue;
                                }
                                description = Messages.ImportComponents_Description + obj.label;
                                subMonitor.setTaskName( description );
                                
                                // Replacing settings writes the file's content into the existing
                                // component; the element is renamed to PEObject and flagged as
                                // imported or pasted before the project receives it.
                                if (obj.mode == ImportedObject.MODE_REPLACE_SETTINGS)
                                {
                                    subMonitor.worked( 1 );
                                    obj.content.setName("PEObject");
                                    UtilsXML.writeElement( obj.content, "CompStateIsImportOrPaste", "true", 0);
                                    project.setComponentContent( obj.comp, obj.content );
                                }
                                else
                                {
                                    // The existing component is disabled only in the
                                    // DISABLE_EXISTING mode; any other adding mode leaves it
                                    // untouched.
                                    if (obj.mode == ImportedObject.MODE_ADD_NEW_DISABLE_EXISTING)
                                        obj.comp.setComponentEnabled( false );
                                    
                                    // The new bean is created with execInitChgScript set to false.
                                    Attribute[] attributes = {new Attribute("execInitChgScript",String.valueOf(false))};
                                    if (obj.isCpu)
                                    {
                                    	// An added CPU always starts disabled.
                                    	addedBean = selectedComponentsPage.recentlySelectedProject.addCpu(obj.type, attributes);
                                        addedBean.setComponentEnabled( false );
                                    }
                                    else
                                        addedBean =  selectedComponentsPage.recentlySelectedProject.addBean(obj.type, attributes); 
                                    subMonitor.worked( 1 );
    
                                    // If the project returns no bean, the content is not applied
                                    // and the item keeps its previous comp.
                                    if (addedBean != null)
                                    {
                                        obj.content.setName("PEObject");
                                        UtilsXML.writeElement( obj.content, "CompStateIsImportOrPaste", "true", 0);
                                        project.setComponentContent( addedBean, obj.content );
                                        // From here comp and newCompID point to the added bean;
                                        // the configuration loop uses newCompID to remap IDs.
                                        obj.newCompID = addedBean.getCompID();
                                        obj.comp = addedBean;
                                    }
                                }
                                subMonitor.worked( 1 );
                                // Cancellation is checked only between items; returning here still
                                // runs the finally block, so whatever was imported so far stays in
                                // the completed transaction.
                                if (cancelThisJob)
                                    return Status.CANCEL_STATUS; 
                            }
                            
                            //configurations
                            for (ImportedObject obj : selectedComponentsPage.itemsList)
                            {
                                if (!obj.isConfiguration) 
                                    continue;
                                
                                if (obj.mode == ImportedObject.MODE_IGNORE)
                                {
                                    subMonitor.worked( 2 );
                                    continue;
                                }
                                subMonitor.setTaskName( Messages.ImportComponents_TaskNameImporting + obj.label );
                                Configuration currentConf = null;
                                // KEEP_EXISTING adds a fresh configuration with the imported name;
                                // DISABLE_EXISTING first disables the configuration named like
                                // obj.comp, then adds a fresh one; any other mode reuses the
                                // existing configuration of that name.
                                if (obj.mode == ImportedObject.MODE_ADD_NEW_KEEP_EXISTING)
                                {
                                    currentConf = selectedComponentsPage.recentlySelectedProject.addConfigurationAction();
                                    currentConf.setName( obj.name );
                                }
                                else 
                                {
                                    if (obj.mode == ImportedObject.MODE_ADD_NEW_DISABLE_EXISTING)
                                    {
                                        currentConf = selectedComponentsPage.recentlySelectedProject.getConfiguration(obj.comp.getName());
                                        currentConf.setComponentEnabled( false );
                                        currentConf = selectedComponentsPage.recentlySelectedProject.addConfigurationAction();
                                        currentConf.setName( obj.name );
                                    }
                                    else
                                        currentConf = selectedComponentsPage.recentlySelectedProject.getConfiguration(obj.comp.getName());
                                }
                                // Here we load the configuration of components
                                
                                Element beanConfigs = obj.content.getChild(KWD_BOOL_LIST_BEAN_CONFIG);
                                // A missing or non-numeric Count falls back to 0, which skips the
                                // enable loop below.
                                String countStr = beanConfigs.getChildText( KWD_COUNT );
                                int count; 
                                try
                                {
                                    count = Integer.valueOf(countStr);
                                } catch (Exception e) {
                                    count = 0;
                                }
                                subMonitor.worked( 1 );
                                
                                List<Element> list = beanConfigs.getChildren();
                                // Children after the first are read as ID/value pairs: pass i
                                // reads indices 2i-1 and 2i, so i=1 reads children 1 and 2 and i=2
                                // reads 3 and 4; passes run for i from 1 up to count-1.
                                for (int i = 1; i < count; i++)
                                {
                                    String IDStr = list.get(i * 2 - 1).getTextTrim();
                                    String valueStr = list.get(i * 2).getTextTrim();
                                    int currentID;
                                    try
                                    {
                                        // A pair whose ID is not an integer is skipped.
                                        currentID = Integer.valueOf(IDStr);
                                    } catch (Exception e) {
                                        continue;
                                    }
                                    // Any value other than exactly "true" disables the component.
                                    boolean currentCompEnabled = KWD_TRUE.equals(valueStr);
                                    
                                    // Every item with a component whose original compID matches
                                    // gets its newCompID enabled or disabled in this
                                    // configuration.
                                    for (ImportedObject subObj : selectedComponentsPage.itemsList)
                                    {
                                        if (subObj.comp == null || subObj.compID != currentID)
                                            continue;
                                        
                                        currentConf.enableComponentInConfiguration(subObj.newCompID, currentCompEnabled, 1);
                                    }
                                }
                                // The enable list is detached so that it is not part of the
                                // content applied to the configuration below.
                                beanConfigs.detach();
                                
                                obj.content.setName( "PEObject" );
                                project.setComponentContent( currentConf, obj.content );
                                // The target configuration is enabled only after its content has
                                // been applied.
                                currentConf.setComponentEnabled( true );
                                subMonitor.worked( 1 );
    
                                if (cancelThisJob)
                                    return Status.CANCEL_STATUS;
                            }
                        }
                        else
                        {
                            // For old-format files only the first item's mode matters: it chooses
                            // between the importProject command and a full overwrite of the
                            // project file.
                            String content = selectedComponentsPage.getOldProjectFileContent();
                            if (content != null && selectedComponentsPage.itemsList != null)
                            {
                                ImportedObject obj = selectedComponentsPage.itemsList.get(0);
                                if (obj.mode == ImportedObject.MODE_PRJ_IMPORT)
                                {
                                    boolean err = false;
                                    String errMsg = "";
                                    subMonitor.setTaskName( Messages.ImportComponents_Description );
                                    try
                                    {
                                        // A false result and an exception both count as failure;
                                        // errMsg stays empty when the command simply returns
                                        // false.
                                        err = ! ((IProjectPECommands)project).command( "importProject", content , subMonitor.newChild( 3 ));
                                    }
                                    catch (Exception e)
                                    {
                                        err = true;
                                        errMsg = e.getMessage();
                                    }
                                    if (err  ) 
                                        ExpertErrorManager.reportProblemAdvanced( Messages.ImportComponents_ErrorImport + errMsg, 
                                                project.getEclipseProject().getProject(), 2, selectedComponentsPage.getRecentlySelectedProjectName(), null );
                                }
                                else
                                {
                                    //close the project, overwrite its file with the old-format content and reopen it
                                    IFile projectFile = project.getProjectFile();
                                    subMonitor.setTaskName(Messages.ImportComponents_TaskNameClosingProject);
                                    ProjectManager.getDefault().closeProject( (ProjectPE)project, 1 );
                                    subMonitor.worked( 1 );
                                    subMonitor.setTaskName(Messages.ImportComponents_TaskNameImportingProject);
                                    // getBytes uses the platform default charset; the written file
                                    // is then reopened through ProjectManager with the same
                                    // monitor.
                                    UtilsFile.writeProjectFile( projectFile, new ByteArrayInputStream(content.getBytes()), projectFile.getProject(), false);
                                    subMonitor.worked( 2 );
                                    ProjectManager.getDefault().getProject( projectFile, subMonitor );
                                    subMonitor.worked( 3 );
                                }
                                    
                            }
                        }

                    }
                    finally
                    {
                        // Runs on every exit from the try, including the cancel returns and
                        // exceptions, so transactionCompleted is reached, the project is checked,
                        // and it gets up to 15 s to update.
                        subMonitor.setTaskName( Messages.ImportComponents_TaskNameChecking );
                        project.transactionCompleted();
                        project.checkProject();
                        project.waitForUpdated( true, 15000 );
                        // Elapsed milliseconds since the job started are printed only when the
                        // performance-message debug bit is set.
                        if ((PEDebug.getDebugLevel() & PEDebug.DEBUG_SHOW_PERFORMANCE_MESSAGES) > 0)
                        {
                            long timeStampStarted = System.currentTimeMillis();
                            System.out.println(MessageFormat.format(Messages.ImportComponents_DEBUG_ImportingTookTime, timeStampStarted - timeStampStart ));
                        }
                        subMonitor.done();
                    }
                    // OK is returned even when the old-format import failed; that failure is
                    // reported through ExpertErrorManager instead.
                    return Status.OK_STATUS;
                }
                
                @Override
                protected void canceling()
                {
                    super.canceling();
                    // Lets run() stop at the next item boundary in addition to the Job's own
                    // cancel handling.
                    cancelThisJob = true;
                }
            };
            
            // A user job with short priority; performFinish returns true right after scheduling,
            // so the wizard closes while the import is still running.
            job.setUser( true );
            job.setPriority(Job.SHORT);
            job.schedule();
            return true;
            
        }
        return false;
    }
    
    /**
     * Runs the import without a dialog: builds the page, feeds it the file and project, builds the
     * import table, finishes, and then waits for jobs.
     */
    public boolean performImport(IPEProject selectedProject, File importedFile )
    {
        if (selectedProject != null && importedFile != null )
        {
            // addPages must run first because it creates selectedComponentsPage; it uses whatever
            // selection init stored.
            addPages();
            selectedComponentsPage.setSelectedFile( importedFile );
            selectedComponentsPage.setSelecteProject( selectedProject );
            selectedComponentsPage.buildImportTable();
            // The result of performFinish is ignored; true is returned whenever both arguments are
            // non-null.
            performFinish();
            
            // Polls once a second, at most 200 times (about 200 s), until the job manager is idle;
            // this waits on all jobs, not only the import, and an interrupt just moves on to the
            // next count.
            int cnt = 200;
            
            while( !Job.getJobManager().isIdle() && cnt > 0)
            {
            	try
				{
					Thread.sleep( 1000 );
				}
				catch (InterruptedException e)
				{
				}
            	cnt--;
            }
            return true;
        }
        return false;
    }

}
