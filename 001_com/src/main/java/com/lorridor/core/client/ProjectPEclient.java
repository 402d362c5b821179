/*
 * Keeps a client-side project model in step with a service-side project object. Adds, removals,
 * reordering, configuration switches and scripts are forwarded to the service while holding a lock
 * on that object, and service callbacks such as changed, objectAdded, generated and saved are
 * re-fired as client events. Loading happens in two phases: loadProject clears
 * synchronizedPEproject, and the next idle() calls synchronizePEProject, which pushes the whole
 * content to the service, binds each component's CompClient helper to its service node and
 * registers that helper with the events thread. After that, update() pulls back only the service's
 * content changes. Many methods raise the shared idleBusy counter, and while it is above zero
 * idle() returns at once, so service idling and resynchronization cannot interleave with an edit.
 */
package com.lorridor.core.client;

import com.lorridor.configuration.PEConfiguration;
import com.lorridor.core.Bean;
import com.lorridor.core.CPU;
import com.lorridor.core.Comp;
import com.lorridor.core.CommonStrings;
import com.lorridor.core.Configuration;
import com.lorridor.core.GeneratedFileInfo;
import com.lorridor.core.IComponent;
import com.lorridor.core.PEApi;
import com.lorridor.core.PEApplication;
import com.lorridor.core.PEinterface.IPEProject;
import com.lorridor.core.ProjectPE;
import com.lorridor.core.UserFolder;
import com.lorridor.core.UtilsXML;
import com.lorridor.core.application.IPEProjectEvents;
import com.lorridor.core.components.Cnfgrtns;
import com.lorridor.core.components.TCompPred;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.components.TConfiguration;
import com.lorridor.core.components.TPrjNamedNodeWithId;
import com.lorridor.core.components.TPrjNode;
import com.lorridor.core.errors.ExpertError;
import com.lorridor.core.errors.ExpertErrorManager;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.macrolanguage.TMacroProcessor;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TErrorAdapter;
import com.lorridor.core.project.Project;
import com.lorridor.core.project.TProject;
import com.lorridor.core.project.TProjectWithPEAPI;
import com.lorridor.core.service.ServiceActivator;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.TXMLDOC_Storage;
import com.lorridor.core.shared.Utils_StrList;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.core.shared.Utils_XML;
import com.lorridor.debug.Logging;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.contnrs.TObjectList;
import com.lorridor.runtime.system.Utils_System;
import com.lorridor.ui.Messages;
import com.lorridor.ui.dialogs.MessageBoxDialog;
import com.lorridor.ui.dialogs.ShellProvider;
import com.lorridor.ui.editors.EditorHelper;
import com.lorridor.utils.UpgradeOldProject;
import com.lorridor.utils.files.UtilsFile;
import com.lorridor.utils.xml.XmlUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.URI;
import java.net.URL;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;

import mhc.runtime.pas.SYSTEM_PPOINTER;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.osgi.framework.Bundle;

public class ProjectPEclient extends ProjectPE
{
	/**
	 * Project-relative folder that receives files of type flag 0x40; files outside the workspace
	 * are linked into it, and it is deleted again when it is virtual and empty.
	 */
	private static final String EXTERNAL_MODULES_FOLDER = "External_Modules"; //$NON-NLS-1$
	/**
	 * Selector codes passed to setProjectDirAndName: 1 sets the directory and 2 sets the project
	 * name.
	 */
	public static final int CLIENT_PRJ_DIR = 1; 
	public static final int CLIENT_PRJ_NAME = 2; 
	public static String TRUE = "true"; //$NON-NLS-1$
	public static String FALSE = "false"; //$NON-NLS-1$
    /**
     * Starts true and is cleared by loadProject(IFile), so the next idle() loads the project into
     * the service. A failed load also sets it back to true, so idle() does not retry the load in a
     * loop.
     */
    protected boolean synchronizedPEproject = true;
    /**
     * True once the service holds this project's content. contentChanges reads service diffs only
     * while it is set, and a later synchronization clears the service project first.
     */
    protected boolean projectLoadedToService = false;
	public long classID;
	public long objectEventID;
	/**
	 * Reentrancy counter for synchronizePEProject. A nested call sees a value above zero and
	 * returns false instead of locking the service again.
	 */
	private int synchronizing = 0;
	private UpgradeOldProject upgrader;
	private TProject serviceProject = null;
	public EventsThread eventsThread; 
	private IPEProjectEvents eventHandler;
	/**
	 * Set when objectAdded cannot yet find the new component locally; update() then re-registers
	 * service events once the model has been reloaded.
	 */
	public boolean registerEventsFromPEAfterUpdate;
	
	public ProjectPEclient(EventsThread eventsThread)
	{
		super();
		this.eventsThread = eventsThread;
		classID = 0;
		objectEventID = 0;
		registerEventsFromPEAfterUpdate = false;
	}

	/**
	 * Holds idleBusy for the whole add. If the service does not return a numbered node (-1), the
	 * bean that super created is removed again, and null is returned.
	 */
	public Bean addBean(String beanType, Attribute[] attributes)
	{
		idleBusy.increment();
		int result;
		Bean bean = super.addBean(beanType, attributes);
		
		if(bean == null)
		{
			idleBusy.decrement();
			return null;
		}
		
		result = addProjectObject(bean, attributes);
		if(result == -1)
		{
			removeBean(bean);
			bean = null;
		}
		idleBusy.decrement();

		return bean;
		
	}
	
	/**
	 * Unlike addBean, the number returned by the service is ignored, so the CPU stays even when
	 * the service side fails.
	 */
	public CPU addCpu(String cpuType, Attribute[] attributes)
	{
		CPU cpu;

		cpu = super.addCpu(cpuType, attributes);
		if(cpu == null){
			return null;
		}
		addProjectObject(cpu, attributes);
		return cpu;
	}

	public Configuration addConfigurationAction()
	{
		Configuration conf;
		
		conf = super.addConfigurationAction();
		addProjectObject(conf, null);
		return conf;
	}

	/**
	 * The template bean is rolled back when the service rejects it. checkCompIDs runs whether or
	 * not that happened, and the template content is applied only to a bean that survived and has
	 * a template.
	 */
	public Bean addTemplate(String templateName, String baseDirName)
	{
		Bean bean;
		idleBusy.increment();

		bean = super.addTemplate(templateName, baseDirName);
		if(bean != null){
			if(addProjectObject(bean, null) == -1)
			{
				removeBean(bean);
				bean = null;
			}
		}
		checkCompIDs();
		if(bean != null && bean.getTemplate() != null)
			applyTemplate(bean);
		
		idleBusy.decrement();

		return bean;
	}
	
	public UserFolder addFolderAction(String folderType, String parentDir)
	{
		UserFolder folder;

		folder = super.addFolderAction(folderType, parentDir);
		addProjectObject(folder, null);
		return folder;
	}

	/**
	 * When the bean has content, it is pushed through setComponentContent first, which forces a
	 * full update, and super's result is returned. A null bean or null content still reaches
	 * super, but the method returns false.
	 */
	public boolean applyTemplate(com.lorridor.core.Comp bean)
	{		
		if(bean != null){
			Element content = bean.content(EMPTY_STRING);
			if(content != null){
				setComponentContent(bean, content);
				return super.applyTemplate(bean);
			}
		}
		super.applyTemplate(bean);
		return false;
	}

	/**
	 * Builds a PEObject/Item element, sends it to the service with a type code (folder 1,
	 * configuration 2, CPU 4, component 8), and binds the returned node to the component's
	 * CompClient helper. Returns the node's number, or -1 when the service returns no node or a
	 * node type that carries no number.
	 */
	protected int addProjectObject(Comp comp, Attribute[] attributes)
	{
		Element content;
		Element e;
		int objectType;
		
		idleBusy.increment();
		
		// The client ID is set before the service call so that the configuration loop at the end
		// can enable the component by that ID.
		comp.setCompID(newAvailableCompID);
		
			// enable beans in inherited configurations if possible
			boolean enableInAll = false;
			// The question only arises with two or more configurations. Configurations never take
			// part, and CPUs skip the switch below, so both keep enableInAll false.
			if(!(comp instanceof Configuration) && getConfigurations().size() > 1)
			{
				// check if user has configured to add the component in all, one or ask
				byte behaviorOpt = PEApi.getDefault().getEnableInConfigurationOption();
				if(!(comp instanceof CPU))
				{
					switch(behaviorOpt)
					{
						case 0 :
							// add to all configurations
							enableInAll = true;
							break;
						case 1 :
							// add to the active configuration only
							enableInAll = false;
							break;
						// Any option value other than 0 or 1 asks the user on the UI thread;
						// syncExec blocks until the dialog closes.
						default :
						    // ask user
							final Display display = Display.getDefault();
							final Boolean [] resultBool = new Boolean[1];
							display.syncExec(new Runnable() { public void run() {
								Shell shell = display.getActiveShell();
								if (shell == null) {
									shell = ShellProvider.getAnyShellParent(display);
								}								
								MessageDialog dialog = new MessageDialog(shell, 
										Messages.PEApplication_EnableNewComponentInConfigurationTitle, null,
							    		Messages.PEApplication_EnableNewComponentInConfiguration, MessageDialog.QUESTION,
										new String[] { IDialogConstants.YES_LABEL, "Always Yes", IDialogConstants.NO_LABEL }, 0);
								// Button 0 is Yes, button 1 is "Always Yes" (it also stores option
								// 0 so later adds skip the dialog), and button 2 is No. Closing
								// the dialog any other way leaves the slot null, which counts as
								// No.
								int resultDlg = dialog.open();
								if(resultDlg == 0)
									resultBool[0] = true;
								else if(resultDlg == 1)
								{
									resultBool[0] = true;
									// set saved options to always add to all configurations
									PEApplication.setEnableInConfigurationOption((byte) 0);
									PEApplication.saveSettings();
								}
								else if(resultDlg == 2)
									resultBool[0] = false;
							} });
							if(resultBool[0] != null && resultBool[0])
								enableInAll = true;
							else
								enableInAll = false;
							break;
					}
				}
			}			

		content = new Element("PEObject"); //$NON-NLS-1$
		e = new Element("Item"); //$NON-NLS-1$
		e.setAttribute(CommonStrings.KWD_BEAN_TYPE, comp.getType());		
		content.addContent(e);
		
		// object types: 1 = folder, 2 = configuration, 4 = CPU, 8 = component
		objectType = 8;
		
		if(comp instanceof CPU){
			objectType = 4;
		}
		else if(comp instanceof Configuration){
			objectType = 2;			
			e.setAttribute(CommonStrings.KWD_NAME, comp.getName());
		}
		else if(comp instanceof Bean)
			objectType = 8;
		else if(comp instanceof UserFolder)
		{
			UserFolder folder = (UserFolder) comp;
			objectType = 1;
			e.setAttribute(CommonStrings.KWD_NAME, comp.getName());
			e.setAttribute(CommonStrings.KWD_FOLDER_TYPE, folder.getFolderType());
			if(comp.getUserFolderName() != null)
				e.setAttribute("Folder", comp.getUserFolderName()); //$NON-NLS-1$
		}
		else
		{
			if(PEDebug.isFSLdebug())
				Logging.log("addProjectObject: Unsupported object type", "com.elnerix.lorridor.core.service"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		// The enable-all flag is sent only for components and folders. Caller attributes are
		// applied after it and overwrite any attribute of the same name, including the type and
		// name set above.
		if(!(comp instanceof CPU) && !(comp instanceof Configuration))
			e.setAttribute(CommonStrings.KWD_ENABLE_ALL_CONFIGS, enableInAll ? "true" : "false"); //$NON-NLS-1$ //$NON-NLS-2$
		
		// set the attributes to the project content element
		if(attributes != null){
			for (Attribute attr: attributes) {
				e.setAttribute(attr);
			}
		}
		
		int result = -1;
		TPrjNode prjNode;
		// All service calls in this class lock serviceProject, so client threads and the events
		// thread do not call into it at the same time.
		synchronized(serviceProject)
		{
			prjNode = ((TProjectWithPEAPI)serviceProject).addProjectObject(objectType, content);
		}
		if (prjNode != null) {
			((CompClient)comp.getSuperClassHelper()).setServiceComp(prjNode);
			comp.invalidate();
			// Clearing updated makes the next update() pull the service's changes rather than skip
			// them.
			updated = false;
			if(prjNode instanceof TCompPred) {
				result = ((TCompPred)prjNode).CompNumb;
			} else if(prjNode instanceof TPrjNamedNodeWithId) {
				result = ((TPrjNamedNodeWithId)prjNode).getNumbId();
			}
		} else {
			if (PEDebug.isFSLdebug())
				Logging.log("Could not add component on service", null);
		}		

    	// create new component settings in configurations if needed
		if(!(comp instanceof Configuration) && getConfigurations().size() > 1)
		{
			Configuration activeConf = getActiveConfiguration();
			for(Configuration conf : getConfigurations())
			{
				conf.enableComponentInConfiguration(comp.getCompID(), enableInAll || conf == activeConf, 1);
			}
		}			

        idleBusy.decrement();

		return result;
	}

	/**
	 * Unregisters every client helper from the events thread, including those of inherited beans,
	 * configurations and folders, as well as the project itself. It also releases the service
	 * event handler before super clears the lists. The handler is recreated by the next
	 * registerEventsFromPE.
	 */
	protected void clearProject()
	{
		synchronized(getBeans())
		{
			for(Bean bean : getBeans())
			{
				for(Bean inhBean : bean.getInheritedBeans())
				{
					eventsThread.unRegisterClass(inhBean.getSuperClassHelper());
					if(inhBean.getSuperClassHelper() instanceof CompClient)
						((CompClient) inhBean.getSuperClassHelper()).unregisterServiceEvents();
				}
				
				eventsThread.unRegisterClass(bean.getSuperClassHelper());
				if(bean.getSuperClassHelper() instanceof CompClient)
					((CompClient) bean.getSuperClassHelper()).unregisterServiceEvents();
			}
		}
		
		synchronized(configurations)
		{
			for(Configuration conf : configurations)
			{
				eventsThread.unRegisterClass(conf.getSuperClassHelper());
				if(conf.getSuperClassHelper() instanceof CompClient)
					((CompClient) conf.getSuperClassHelper()).unregisterServiceEvents();
			}
		}
		
		synchronized(userFolders)
		{
			for(UserFolder folder : userFolders)
			{
				eventsThread.unRegisterClass(folder.getSuperClassHelper());
				if(folder.getSuperClassHelper() instanceof CompClient)
					((CompClient) folder.getSuperClassHelper()).unregisterServiceEvents();
			}
		}
		
		eventsThread.unRegisterClass(this);
		if(eventHandler != null && serviceProject != null)
		{
			synchronized(serviceProject)
			{
				serviceProject.releaseEventHandler(eventHandler);
			}
			eventHandler = null;
		}
		classID = 0;
		
		super.clearProject();		
	}
	
	/**
	 * Super runs first, then the service project is detached. _release balances the _addRef taken
	 * in setServiceProject, and the field is nulled so later calls take their no-service branches.
	 */
	public void close(boolean saveProject)
	{
		super.close(saveProject);
		eventsThread.unRegisterClass(this);
		if(serviceProject != null)
		{
			if(eventHandler != null)
				serviceProject.releaseEventHandler(eventHandler);
			serviceProject.Close((byte) 0);
			serviceProject._release();
			serviceProject = null;
		}
		projectLoadedToService = false;
		fireProjectClosing();
	}
	
	/**
	 * Is synchronized on this and also locks serviceProject. A pending project check is run first
	 * so that the diff reflects it. Any exception while reading the diff yields null rather than
	 * the full content.
	 */
	public synchronized Element contentChanges(){
		
	    // Before the project has been loaded into the service, there is no diff to read, so the
	    // full client content is returned instead.
	    if (serviceProject != null && projectLoadedToService){

    		long timeStampStart = System.currentTimeMillis();
    		Element rootElement;
	    	try {
	    		TXMLDOC_Storage contentChanges;
	    		synchronized(serviceProject)
	    		{
                    if(serviceProject.FProjectCheckNeeded)
                    	serviceProject.idle();
			    	contentChanges = ((TProjectWithPEAPI)serviceProject).contentChangesInXML();
	    		}
			    rootElement = contentChanges.getContent().getRootElement();
	    	} catch (Exception e) {
			    if(PEDebug.isFSLdebug()){
		    		e.printStackTrace();
	    		}
			    rootElement = null;
			}
		    // Debug-level bit 0x800 switches on the millisecond timing printouts used throughout
		    // this class.
		    if ((PEDebug.getDebugLevel() & 0x800L) > 0) {
		    	long timeStampStarted = System.currentTimeMillis();
		    	System.out.println("Service: Content changes took " + (timeStampStarted - timeStampStart) + " ms.");  //$NON-NLS-1$//$NON-NLS-2$
		    }
		    return rootElement;
	    }
	    else
	    	return content();
	}
	
	/**
	 * Returns null while the project is closing or when there is no service.
	 */
	public Element getProjectInfo(String infoType, String param)
	{
		if(isProjectClosing())
			return null;
		if(serviceProject == null)
			return null;
		
		long timeStampStart = System.currentTimeMillis();

		// The service reply is wrapped in a Result element so that several sibling elements parse
		// as one XML root. The parsed element is detached so callers can insert it into another
		// JDOM tree.
		StringBuffer projectInfo = new StringBuffer("<Result>"); //$NON-NLS-1$

		synchronized(serviceProject)
		{
			projectInfo.append(serviceProject.getProjectInfo(new StringBuffer().append(infoType), new StringBuffer().append(param)));
		}
		
		projectInfo.append("</Result>"); //$NON-NLS-1$
		Element result = Utils_XML.stringBufferToElement(projectInfo, getProjectFile());
		result.detach();
		
		if ((PEDebug.getDebugLevel() & 0x800L) > 0) {
			long timeStampStarted = System.currentTimeMillis();
			System.out.println("Service: Get project info (" + infoType + ") took " + (timeStampStarted - timeStampStart) + " ms.");  //$NON-NLS-1$//$NON-NLS-2$	//$NON-NLS-3$
		}		
		
		return result;
	}
	
	public int checkProject()
	{
		int retVal;
		
		synchronized(serviceProject)
		{
			retVal = serviceProject.checkProject();
		}
		return retVal;
	}
	
	public String ID()
	{
		String l;
		synchronized(serviceProject)
		{
			l = serviceProject.getID().toString();
		}
		return l;
	}
	
	/**
	 * Does nothing without a service. The ID is passed to the service as text, for example
	 * String.valueOf(7) from removeBean. The deleted event is fired only when the service result
	 * differs from S_OK.
	 */
	public void removeProjectObject(int objectType, String ID)
	{
		int result;
		
		if(serviceProject != null)
		{
			synchronized(serviceProject)
			{
				result = ((TProjectWithPEAPI)serviceProject).removeProjectObject(objectType, new StringBuffer().append(ID));
			}
			if(result != Utils_System.S_OK)
				fireProjectObjectDeleted(objectType, ID);
		}
	}
	
	/**
	 * Uses the same Result wrapping as getProjectInfo; when there is no service, the list comes
	 * from super.
	 */
	public Element getProjectFilesList(int fileType)
	{
		if(serviceProject != null)
		{
			StringBuffer fileListStr = new StringBuffer("<Result>"); //$NON-NLS-1$
			
            synchronized(serviceProject)
            {
                fileListStr.append(serviceProject.getProjectFilesList(fileType));
            }
            
			fileListStr.append("</Result>"); //$NON-NLS-1$
			
			Element result = Utils_XML.stringBufferToElement(fileListStr, getProjectFile());
			if(result == null)
				return null;
			result.detach();
			return result;		
		}
		
		return super.getProjectFilesList(fileType);
	}
	
	/**
	 * Accepts and ignores the content, and always reports success.
	 */
	public boolean setProjetFileContent(String fileName, int fileType, String fileContent){
		return true;
	}
	
	public InputStream getProjectFileContent(String fileName){
		InputStream inputStream;
			
		synchronized(serviceProject)
		{
			inputStream = ((TProjectWithPEAPI)serviceProject).getProjectFileContent(fileName);
		}
		
		return inputStream;
	}	
	
    /**
     * Runs the full load only when the project is marked unsynchronized and a service exists;
     * otherwise it only picks up a pending change-project file and refreshes from the service. The
     * progress monitor is given 12 units, and the success path adds up to exactly 12. Returns
     * synchronizedPEproject, so a load failure returns false.
     */
    public boolean synchronizePEProject(IProgressMonitor monitor)
    {
    	int revertIdleBusy = 0;
    	
    	if(isProjectClosing())
    		return false;
    	
    	if(synchronizing > 0)   // do not allow reentrant into this.synchronizePeProject method, to prevent deadlocks during synchronization
    		return false;
    	
    	synchronizing++;
    	
	    try {
			if(!synchronizedPEproject && serviceProject != null) {
					Element projectContent = content();
	
					long timeStampStart = System.currentTimeMillis();
					if(PEDebug.isFSLdebug())
						Logging.log("Starting loading project "+ getProjectFile().toString(), null); //$NON-NLS-1$
					
					monitor.beginTask(Messages.ProjectPEremote_Task_SynchronizingWithService, 12);

					int command_res = 0;
					// oldProjectFormat alone is enough to continue, because old projects are
					// loaded from the oldProjectContent string rather than from content().
					if(projectContent != null || oldProjectFormat) {
						if(true == projectLoadedToService)
						{
							synchronized(serviceProject) {
								serviceProject.clearProject(Project.TClearProjectMode.cpmCLEAR_ALL);
							}
						}
						
						monitor.worked(1);
						
						synchronized(serviceProject) {
							serviceProject.setProjectDirAndName(CLIENT_PRJ_NAME,
									new StringBuffer().append(UtilsFile.convertToWinPathFormat(getProjectName())));
							
							monitor.worked(1);
							
							serviceProject.setProjectDirAndName(CLIENT_PRJ_DIR,
									new StringBuffer().append(UtilsFile.convertToWinPathFormat(projectPath)));
						}
						
						monitor.worked(1);
	
						// revertIdleBusy records how many increments this call made, so each exit
						// path below subtracts exactly that amount.
						revertIdleBusy++;
						idleBusy.increment();
						

						Document projectContentDoc = null;
						
						if(serviceProject != null)
						{
							if(oldProjectFormat && oldProjectContent != null)
							{
								// load old project
								String projectContentStr = oldProjectContent;
								synchronized(serviceProject)
								{
									command_res = serviceProject.command(new StringBuffer("Load"), new StringBuffer(projectContentStr)); //$NON-NLS-1$
								}
							}
							else
							{
								// load current project
								
								try
								{
									projectContentDoc = new Document();
									// The content is cloned because a JDOM element that already
									// has a parent cannot become the root of another Document.
									projectContentDoc.setRootElement((Element)projectContent.clone());
									synchronized(serviceProject)
									{
										if(((TProjectWithPEAPI)serviceProject).unSafe_LoadProjectFromDoc(projectContentDoc))
											command_res = 1;
										else
											command_res = 0;
									}
								}
								catch(Exception e)
								{
									command_res = 0;
									e.printStackTrace();
								}
							}
						}

						// A result of 1 is the only success value from both load branches.
						if(command_res != 1)
						{
							if(PEDebug.isFSLdebug())
								Logging.log("Error during loading project.", null); //$NON-NLS-1$
							ServiceActivator.logAppend(IStatus.ERROR, Messages.ProjectPEremote_Error_DuringLoadingProject + getProjectName());
							// Marking the project synchronized after a failure stops idle() from
							// calling this method again for the same content.
							synchronizedPEproject = true;
							projectLoadedToService = false;
							ExpertErrorManager.reportProblemAdvanced(Messages.ProjectPEremote_Error_DuringLoadingProject,
									getProjectFile().getProject(), 2, projectFile.getFullPath().toString(), null);
							idleBusy.setValue(((Integer) idleBusy.getValue()).intValue() - revertIdleBusy);

							return false;
						}

						projectLoadedToService = true;
						monitor.worked(1);
						
					}
					else
					{
						ServiceActivator.logAppend(IStatus.ERROR, Messages.ProjectPEremote_Error_CouldNotGetContent
								+ getProjectName());
						monitor.worked(2);
					}
					
					if(command_res == 1)
					{
						// A change-project marker file from a wizard is handled with changeWizard
						// true. The file is kept and later deleted by the job, once the project is
						// no longer busy.
						IFile changePrjWizFile = getEclipseProject().getFile(".change_pe_project"); //$NON-NLS-1$
						if(changePrjWizFile.exists())
						{ 
							checkForChangeMCU(true);
							createProgressOnChangeProject(changePrjWizFile);
						}
						monitor.worked(1);
						
						// try to update compile symbols based on parameters from compiler saved settings.
						try
						{
							updateSymbolsFromCompilerSettings();
						}
						catch(Exception e)
						{
							ServiceActivator.logAppend(IStatus.ERROR, Messages.ProjectPEremote_Error_DuringUpdatingMacroSymbols + e.getMessage());
						}
						
						monitor.worked(1);

						// The beans and configurations are attached to this project before
						// update() and event registration, because both rely on that back-link.
						for(Bean bean : getBeans())
						{
							bean.setProject(this);
						}
						for(Configuration conf : getConfigurations())
						{
							conf.setProject(this);
						}
						
						updated = false;
						update(false);
						registerEventsFromPE();
						for(Bean bean : getBeans())
						{
							bean.invalidate();
						}
						
						monitor.worked(1);
	
						// PE mode 2: device initialization project
						if(importedProject && getPEmode() == 2)
						{
							monitor.subTask(Messages.ProjectPEremote_Task_ConnectingImportedComponents);
							// remove not connected CPUs
							for(CPU cpu : getCpus())
							{
								if(!cpu.isComponentEnabled())
									removeBean(cpu);
							}
							
							// set in service AutoConnect property
							for(Bean bean : getBeans())
							{
								synchronized(serviceProject)
								{
									serviceProject.command(new StringBuffer("autoconnect"), new StringBuffer().append(bean.getCompID())); //$NON-NLS-1$
								}
							}
	
							removeBeansNotConnected();
						}
						
						monitor.worked(1);

						// Only non-imported old projects whose configuration could not be chosen
						// from the build tools get the reverse step: build tools are set from the
						// configuration, and the symbols are refreshed.
						if(!importedProject && !setConfigurationByBuildTools() && oldProjectFormat)
						{
							// set saved build tools according to saved configuration
							setBuildToolsByConfiguration();
							updateSymbolsFromCompilerSettings();
						}
						if(oldProjectFormat || importedProject)
						{
							// save imported project
							monitor.subTask(Messages.ProjectPEremote_Task_SavingProject);
							// Clearing oldProjectFormat is what ends the polling loop in the job
							// started by createProgressOnNewProject.
							oldProjectFormat = false;
							boolean canGenerateNewProject = true;
							// The generate command is skipped when the old-project upgrader ran or
							// when wizard contributions still need post-processing.
							canGenerateNewProject = !upgradeOldProjectFormat(true); 
							canGenerateNewProject = canGenerateNewProject && !isComponentWizardContributionsPostProcessNeeded();
							if(canGenerateNewProject) 
							{
								generationFlag = true;
								command("generateNewCreatedProject", (String)null); //$NON-NLS-1$
							}
						}
						
						monitor.worked(1);
						loadCodeGenerationInfo();
						fireProjectChanged();
						monitor.worked(1);
						if(PEDebug.isFSLdebug())
						{
							Logging.log("Project loaded successfully.", null); //$NON-NLS-1$
							if ((PEDebug.getDebugLevel() & 0x800L) > 0) {
								long timeStampStarted = System.currentTimeMillis();
								System.out.println("Project load time " + (timeStampStarted - timeStampStart) + " ms.");  //$NON-NLS-1$//$NON-NLS-2$
							}
						}
						dirty = false;
						synchronizedPEproject = true;
						idleBusy.setValue(((Integer) idleBusy.getValue()).intValue() - revertIdleBusy);
						monitor.worked(1);
					}
					else
					{
						idleBusy.setValue(((Integer) idleBusy.getValue()).intValue() - revertIdleBusy);
						monitor.worked(10);
					}
			} else {
				// This branch is taken when the project is already synchronized, or when there is
				// no service. It holds idleBusy while refreshing, and re-registers events only
				// when a change-project file was found.
				idleBusy.increment();
				try {
					boolean changed = checkForChangeMCU(false);
					update(false);
					if(changed)
						registerEventsFromPE();
				} finally {
					idleBusy.decrement();
				}
			}
	    } finally {
	    	synchronizing--;
	    }
		
		return synchronizedPEproject;
    }
    
    /**
     * Returns true only when the marker file exists and can be read. Content that starts with the
     * create-project tag is sent to the service as a load command, and importedProject takes the
     * value of changeWizard. The file is deleted here only when changeWizard is false; the wizard
     * path leaves deletion to the job.
     */
    private boolean checkForChangeMCU(boolean changeWizard)
    {
		IFile changePrjWizFile = getEclipseProject().getFile(".change_pe_project"); //$NON-NLS-1$
		if(changePrjWizFile.exists())
		{
			String changePrjWizContent = ""; //$NON-NLS-1$
			try {
				InputStream stream = changePrjWizFile.getContents();
				while (stream.available() != 0) {
					byte [] bytes = new byte[1024];
					int readNum = stream.read(bytes);
					changePrjWizContent = changePrjWizContent.concat(new String (bytes, 0, readNum));
				}
				stream.close();
			} catch (CoreException e) {
				return false;
			} catch (IOException e) {
				return false;
			}
			if(changePrjWizContent.startsWith("[create_PE_project]")) { //$NON-NLS-1$
				synchronized(serviceProject)
				{
					serviceProject.command(new StringBuffer("load"), new StringBuffer().append(changePrjWizContent)); //$NON-NLS-1$
				}
				importedProject = changeWizard;
				invalidate();
			}
			try {
				if(!changeWizard)
					changePrjWizFile.delete(true, null);
			} catch (CoreException e) {
			}
			setDirty();
			return true;
		}
		return false;
    }
    
	/**
	 * Works in two steps. With finalStep false, at load time, it creates the upgrader and rewrites
	 * oldProjectContent when the project is an imported one. With finalStep true, at the end of
	 * synchronization, it finishes the upgrade and pushes the options. Returns true only when an
	 * upgrader was actually used in that step.
	 */
	private boolean upgradeOldProjectFormat(boolean finalStep)
	{
		if(!finalStep)
		{
			upgrader = new UpgradeOldProject(this);
			if(upgrader.isImportedProject())
			{
				StringWriter output = upgrader.readOldProjectContent(new StringReader(oldProjectContent));
				if(output != null)
					oldProjectContent = output.toString();
				return true;
			}
			else
			{
				upgrader = null;
				return false;
			}
		}
		else
		{
			if(upgrader == null)
				return false;
			
			upgrader.finishOldProjectUpgrade();
			updatePEOptions();
			upgrader = null;
			return true;
		}
	}

	/**
	 * Finds the service node of the same kind and number. It binds that node to the helper, copies
	 * its number into objectEventID, and registers the helper. The search recurses into inherited
	 * beans, so their helpers are bound as well.
	 */
	private void registerCompEvents(Comp comp)
	{
		Cnfgrtns.TNodeType compType;
		
		if(comp instanceof CPU)
			compType = Cnfgrtns.TNodeType.ntCPU;
		else if(comp instanceof Bean)
			compType = Cnfgrtns.TNodeType.ntBEAN;
		else if(comp instanceof UserFolder)
			compType = Cnfgrtns.TNodeType.ntFOLDER;
		else
		{
			if(PEDebug.isFSLdebug())
				Logging.log("registerCompEvents: Unsupported object type", "com.elnerix.lorridor.core.service"); //$NON-NLS-1$ //$NON-NLS-2$
			return;
		}
		
		TPrjNode clientComp;
		synchronized(serviceProject)
		{
			clientComp = serviceProject.findNumbId(compType, comp.getCompID());
		}
		if(clientComp != null)
		{
			// A service component flagged as unsupported marks the client component the same way.
			if(clientComp instanceof TCompnt && ((TCompnt)clientComp).isUnsupported())
				comp.setUnsupported();
			CompClient compClient = (CompClient)comp.getSuperClassHelper();
			if(compClient != null)
			{
				compClient.setServiceComp(clientComp);
				compClient.objectEventID = clientComp.getNumbId();
				eventsThread.registerClass(compClient);
			}
		}
		else
			ServiceActivator.logAppend(IStatus.ERROR, "registerEventsFromPE: could not find CPU or Component in service"); //$NON-NLS-1$
		
		if(comp instanceof Bean)
		{
			Collection<Bean> inheritedBeans = ((Bean)comp).getInheritedBeans();
			if(inheritedBeans != null){
				for(Bean inhBean : inheritedBeans)
				{
					registerCompEvents(inhBean);
				}
			}
		}
	}
	
	/**
	 * Configurations are matched where the service numbId equals the client ID. CPUs are
	 * registered first and skipped in the bean loop, so each is registered once. The service event
	 * handler is created when none is set and released in clearProject and close.
	 */
	public void registerEventsFromPE()
	{
		if(serviceProject == null)
			return;

		for(Configuration conf : getConfigurations())
		{
			// The slot is reset after each miss, so it stays non-null only when the break found a
			// matching number.
			TConfiguration configuration = null;
			synchronized(serviceProject)
			{
				for(int i=0; i < serviceProject.getCnfgCount(); i++)
				{
					configuration = serviceProject.getCnfg(i);
					if(configuration != null && configuration.getNumbId() == conf.getCompID())
						break;
					configuration = null;
				}
			}

			if(configuration != null)
			{
				CompClient compClient = (CompClient)conf.getSuperClassHelper();
				if(compClient != null)
				{
					compClient.setServiceComp(configuration);
					compClient.objectEventID = configuration.getNumbId();
					eventsThread.registerClass(compClient);
				}
			}
			else
				ServiceActivator.logAppend(IStatus.ERROR, "registerEventsFromPE: could not find configuration in service"); //$NON-NLS-1$
		}
		
		// register CPUs
		for(CPU cpu : getCpus())
		{
			registerCompEvents(cpu);
		}
		
		// register components
		for(Bean bean : getBeans())
		{
			if(bean instanceof CPU)
				continue;
			registerCompEvents(bean);
		}
		
		// register folders
		for(UserFolder folder : getFolders(null))
		{
			registerCompEvents(folder);
		}

		// register events after project loading
		if(eventHandler == null)
		{
			eventHandler = new ServiceProjectEvents(this, eventsThread);
			synchronized(serviceProject)
			{
				serviceProject.setEventHandler(eventHandler);
			}
		}
		// The project itself is registered again on each call; an existing event handler is reused
		// rather than replaced.
		eventsThread.registerClass(this);
	}

	public void activated(IPEProject project) {
	}

	/**
	 * Clearing updated makes the next update() read the service diff before listeners react.
	 */
	public void changed(IPEProject project) {
		
		updated = false;
		
		fireProjectChanged();
	}

	/**
	 * Returns false after notifying listeners.
	 */
	public boolean closing(IPEProject project) {
		
		fireProjectClosing();
		
		return false;
	}

	public void generated(IPEProject project,boolean success) {
		
		// The reference is refreshed from the service before listeners are told about the
		// generation.
		codeGenReference = getCodeGenReference();
		fireProjectGenerated(success);
		
		Logging.logConsole(MessageFormat.format(Messages.ProjectPEremote_Generated_ProjectWas,
				getEclipseProject().getName())
				+ (success ? "" : Messages.ProjectPEremote_Generated_NOT)
				+ Messages.ProjectPEremote_Generated_SuccessfullyGenerated, 
				"com.elnerix.lorridor.core.service"); //$NON-NLS-1$
	}

	/**
	 * The ID arrives as text and is trimmed before it is parsed as a long. When the component is
	 * not in the client model yet, registration is deferred to the end of the next update().
	 */
	public void objectAdded(IPEProject project, int objectType, String ID) {

		
		Comp comp = getComp(Long.valueOf(ID.trim()));
		if(comp != null)
		{
			comp.invalidate();
			registerEventsFromPE();
		}
		else
			registerEventsFromPEAfterUpdate = true;
		fireProjectObjectAdded(objectType, ID);
	}

	public void objectDeleted(IPEProject project, int objectType, String ID) {

		fireProjectObjectDeleted(objectType, ID);
	}

	public void checkCompleted(IPEProject project, boolean success) {

		fireProjectCheckCompleted(success);
	}
	
	/**
	 * waitForEnd is ignored; the call always runs synchronously with a NullProgressMonitor.
	 */
	public void generate(boolean forceGen, boolean waitForEnd)
	{
		generate(forceGen, new NullProgressMonitor());
	}
	
	/**
	 * Progress is split into 5 units for waiting, 10 for options, and 85 for service generation.
	 * The code gives up early without a service, when generation is frozen, when options cannot be
	 * pushed, when a user module is not saved, or when the monitor is cancelled. Only the frozen
	 * and unsynchronized paths reset generationFlag.
	 */
	public void generate(boolean forceGen, IProgressMonitor monitor)
	{
		SubMonitor subMonitor = SubMonitor.convert(monitor, 100);
		subMonitor.setTaskName("Generating files - preparing for generation");
		
		long timeStampStart = System.currentTimeMillis();

		generationFlag = true;
		
		Calendar cal = Calendar.getInstance();
		DateFormat format = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM);
		Logging.logConsole(
				getEclipseProject().getName()+": "+format.format(cal.getTime()) //$NON-NLS-1$
				+ Messages.ProjectPEremote_Log_CodeGenerationStarted, "com.elnerix.lorridor.core.service"); //$NON-NLS-1$
		
		if(serviceProject == null)
		{
			Logging.logConsole(Messages.ProjectPEremote_LogError_Generate_Busy, "com.elnerix.lorridor.core.service"); //$NON-NLS-1$
			return;
		}
		
        if(isCodeGenerationFrozen())
        {
			Logging.logConsole(Messages.ProjectPEremote_LogError_CouldNotGenerateCode_Frozen, "com.elnerix.lorridor.core.service"); //$NON-NLS-1$
			
			MessageBoxDialog dlg = new MessageBoxDialog();
			dlg.setButtons(1);
			dlg.setMessage(MessageFormat.format("The Processor Expert project \"{0}\" was NOT generated.\n{1}",
					new Object[] {getEclipseProject().getName(), Messages.ProjectPEremote_LogError_CouldNotGenerateCode_Frozen}));
			dlg.setDialogType(4);
			dlg.openSync(true);
			
			generationFlag = false;
			return;
        }

        	// waitForUpdated is called with a limit of 3000 before idleBusy is raised.
        	waitForUpdated(false, 3000);
			
			subMonitor.worked(5);

		idleBusy.increment();

		try {
			if(synchronizedPEproject){
				getGeneratedFilesList();
				
				if(!updatePEOptions())
					return;
	
				subMonitor.worked(10);
				
		    	// update symbols based on parameters from compiler saved settings.
				updateSymbolsFromCompilerSettings();
				
				// issue main module saving
				if(isUpdateMainModule()) 
				{
					String mainModule = this.getMainModule();
					if(!checkUserModuleSaved(mainModule)){
						Logging.logConsole(getEclipseProject().getName()+": "+Messages.ProjectPEremote_LogError_Generate_Aborted, "com.elnerix.lorridor.core.service"); //$NON-NLS-1$ //$NON-NLS-2$
						return;
					}
				}
				
				// PE mode 1: normal project
				if(getPEmode() == 1 && isUpdateEventModules())
				{
					ArrayList<String> events = getEventModules();
					for (String eventModule : events) {
						if(!checkUserModuleSaved(eventModule)) {
							Logging.logConsole(getEclipseProject().getName()+": "+Messages.ProjectPEremote_LogError_Generate_Aborted, "com.elnerix.lorridor.core.service"); //$NON-NLS-1$ //$NON-NLS-2$
							return;
						}
					}
				}
				
				if(monitor.isCanceled())
					return;
				
				if(serviceProject != null)
				{
					synchronized(serviceProject)
					{
						serviceProject.generate(forceGen, subMonitor.newChild(85));
					}
				}
				
				subMonitor.setTaskName("Generating files - finishing");
				
				if ((PEDebug.getDebugLevel() & 0x800L) > 0) {
					long timeStampStarted = System.currentTimeMillis();
					System.out.println("Service: Code generation time was " + (timeStampStarted - timeStampStart) + " ms.");  //$NON-NLS-1$//$NON-NLS-2$
				}
				
			}
			else {
				Logging.logConsole(Messages.ProjectPEremote_LogError_Generate_Busy, "com.elnerix.lorridor.core.service"); //$NON-NLS-1$
			
				MessageBoxDialog dlg = new MessageBoxDialog();
				dlg.setButtons(1);
				dlg.setMessage(MessageFormat.format("The Processor Expert project \"{0}\" was NOT generated.\n{1}",
						new Object[] {getEclipseProject().getName(), Messages.ProjectPEremote_LogError_Generate_Busy}));
				dlg.setDialogType(4);
				dlg.openSync(true);
				
				generationFlag = false;
			}
		} finally {
			idleBusy.decrement();
			subMonitor.done();
		}
	}
	
	public void reloaded(IPEProject project) {
		
		fireProjectReloaded();
	} 

	public void saved(IPEProject project) {
		
		fireProjectSaved();

	}	
	
	/**
	 * The type code is 4 for a CPU and 8 otherwise, matching addProjectObject. The helper is
	 * unregistered in finally, so its events stop even if the service removal throws. The client
	 * list change happens last, in super.
	 */
	public boolean removeBean(Bean bean)
	{
		idleBusy.increment();

		int objectType = 8;
		
		if(bean instanceof CPU){
			objectType = 4;
		}
		
		try {
			removeProjectObject(objectType, String.valueOf(bean.getCompID()));
		}
		finally
		{
			eventsThread.unRegisterClass(bean.getSuperClassHelper());

			idleBusy.decrement();
		}
		return super.removeBean(bean);
	}

	public boolean removeConfiguration(Configuration config)
	{
		idleBusy.increment();

		int objectType = 2;
		
		try {
			removeProjectObject(objectType, String.valueOf(config.getCompID()));
		}
		finally
		{
			eventsThread.unRegisterClass(config.getSuperClassHelper());

			idleBusy.decrement();
		}
		return super.removeConfiguration(config);
	}
	
	public boolean removeFolder(UserFolder folder)
	{
		idleBusy.increment();

		int objectType = 1;
		
		try {
			removeProjectObject(objectType, String.valueOf(folder.getCompID()));
		}
		finally
		{
			eventsThread.unRegisterClass(folder.getSuperClassHelper());

			idleBusy.decrement();
		}
		return super.removeFolder(folder);
	} 
	
	/**
	 * Asks the service for the file list of each type flag and puts the files in their target
	 * folder. Files new to the project are added, a file that changed only in letter case is
	 * renamed, and stale generated files are deleted. Progress is 200 units: 10 at the start, 70
	 * split across the types, 10 after the loop, and 110 for super.
	 */
	public boolean synchronizeGeneratedFiles(IProgressMonitor monitor)
	{
		boolean result = true;
		needsGenerate = false;
		idleBusy.increment();
		
		SubMonitor subMonitor = SubMonitor.convert(monitor, 200);
		subMonitor.setTaskName(Messages.ProjectPEremote_SynchroFiles_GeneratedFiles);
		
		try{
			String fileName, linkFileExtension;
			ArrayList<GeneratedFileInfo> addedFiles = new ArrayList<GeneratedFileInfo>();
			Hashtable<String, GeneratedFileInfo> fileList = getGeneratedFilesList();
			// This list starts with every known generated file, keyed in lower case. Each file the
			// service still lists is taken out, so whatever remains after the loop is stale.
			Hashtable<String, String> removedFiles = new Hashtable<String, String>();
			if(fileList != null){
				for (GeneratedFileInfo genInfo : fileList.values()) {
					removedFiles.put(genInfo.fileName.toLowerCase(), genInfo.fileName);
				}
			}
			CPU activeCpu = getActiveCpu();
			linkFileExtension = null;
			if(activeCpu != null){
				linkFileExtension = activeCpu.getLinkFileExtension();
				if(linkFileExtension != null)
					linkFileExtension = linkFileExtension.toLowerCase();
			}

			IProject project = getProjectFile().getProject();
			GeneratedFileInfo generatedFileInfo;
			IFile file;
			IFolder folder;
			String targetDir;
			ArrayList<Integer> genTypes = new ArrayList<Integer>();
			// file type flags: 0x01 generated modules, 0x04 linker files, 0x40 external modules,
			// 0x80 event modules, 0x200 main module, 0x400 documentation
			if(getPEmode() == 1)
			{
				genTypes.add(128);
				genTypes.add(16896);
				genTypes.add(4);
				genTypes.add(4411);
				genTypes.add(64);
				genTypes.add(3072);
			}
			else {
				genTypes.add(130);
			}
			
			subMonitor.worked(10);
			
			for (Integer genType : genTypes) {
				Element filelistGenerated = getProjectFilesList(genType);
				// The service answers with this exact text instead of a list when the project has
				// not been generated, and that answer is skipped.
				if (filelistGenerated != null && !"###PROJECT IS NOT GENERATED###".equals(filelistGenerated.getText())){ //$NON-NLS-1$
					
					targetDir = null;
					if((genType & 0x80) != 0)
					{
						subMonitor.setTaskName(Messages.ProjectPEremote_SynchroFiles_MainEvents);
						targetDir = getEventsDirectory();
					}
					else if((genType & 0x200) != 0)
					{
						subMonitor.setTaskName(Messages.ProjectPEremote_SynchroFiles_MainEvents);
						targetDir = getEventsDirectory();
					}
					else if((genType & 4) != 0)
					{
						subMonitor.setTaskName(Messages.ProjectPEremote_SynchroFiles_Settings);
						targetDir = getProjectSettingsDirectory() + File.separator + getProjectSettingsLinkerFileDir();
					}
					else if((genType & 1) != 0)
					{
						subMonitor.setTaskName(Messages.ProjectPEremote_SynchroFiles_Sources);
						targetDir = getGeneratedCodeDirectory();
					}
					else if((genType & 0x40) != 0)
					{
						subMonitor.setTaskName(Messages.ProjectPEremote_SynchroFiles_Sources);
						targetDir = EXTERNAL_MODULES_FOLDER;
					}
					else if((genType & 0x400) != 0)
					{
						subMonitor.setTaskName(Messages.ProjectPEremote_SynchroFiles_Documentation);
						targetDir = getDocumentationDir();
					}
					else{
						Logging.log("Unknown module type (genType)", "com.elnerix.lorridor.core.service");  //$NON-NLS-1$ //$NON-NLS-2$
						targetDir = getEventsDirectory();
					}
					
					if(targetDir != null)
						folder = project.getFolder(targetDir);
					else
						folder = null;
						
					// create the folder if doesn't exist
					if(folder != null && !folder.exists())
					{
						try {
							if((genType & 0x40) != 0)
							{
								// create folder links outside of the workspace if we are creating External_Modules folder
								folder.create(8193, true, null);
							}
							else
							{
								folder.create(true, true, null);
							}
						} catch (CoreException e) {
							ServiceActivator.logAppend(IStatus.ERROR, Messages.ProjectPEremote_Error_CreatingFolder + e.getMessage());
						}
					}

					for (Object obj : filelistGenerated.getChildren()) {
						Element elementItem = (Element) obj;
						if(elementItem.getName().equals("File")){ //$NON-NLS-1$
							String fileNameServer = elementItem.getText();
							fileName = UtilsFile.convertToOSPathFormat(fileNameServer);
							generatedFileInfo = new GeneratedFileInfo(fileName, null, -1, genType);
							
							// linked resources
							if((genType & 0x40) != 0)
							{
								try {
									IPath location = new Path(fileName);
									
									// check if file is in the workspace
									IFile projectFile = UtilsFile.getProjectFileFromAbsPath(fileName, project);
									if(projectFile == null) // file in the workspace does not exists
									{
										file = project.getFile(targetDir + "/" + UtilsFile.getFileNameWithExtension(fileName)); //$NON-NLS-1$
										file.createLink(location, 384, subMonitor);
										
										//add local virtual path to the file, instead of absolute windows path
										generatedFileInfo.fileName = UtilsFile.convertToOSPathFormat(projectPath + targetDir + "/" + UtilsFile.getFileNameWithExtension(fileName));  //$NON-NLS-1$
										fileName = generatedFileInfo.fileName;
									}
								} catch (CoreException e) {
									e.printStackTrace();
								}
							}
							
							// check if file is generated
							if(!generatedFilesListContains(fileName))
								addedFiles.add(generatedFileInfo);
							else {
								// check if file name has different case
								if(UtilsFile.renameFileIfDifferentCase(removedFiles.get(fileName.toLowerCase()), fileName, project))
								{
									// retry adding the file - file was renamed
									generatedFileInfo = new GeneratedFileInfo(fileName, null, -1, genType);
									addedFiles.add(generatedFileInfo);
									removeGeneratedFile(removedFiles.get(fileName.toLowerCase()));
								}
								removedFiles.remove(fileName.toLowerCase());
								
								generatedFileInfo = fileList.get(fileName.toLowerCase());
								if(generatedFileInfo != null)
									generatedFileInfo.type = genType;
							}
		 					// An event-module file is opened in an editor only when the
		 					// act-after-generation setting equals aagVIEW. A leading dot is
		 					// stripped from its name first.
		 					if(((genType & 4) == 0|| 
								(activeCpu == null || activeCpu.getGenerateLinkFile())) && 
									(genType & 0x80) != 0 && 
									aagVIEW.equals(McuInit_ActAfterGen))
							{
								InputStream fileContent = getProjectFileContent(fileName);
								fileName = UtilsFile.getFileNameWithExtension(fileName);
								if(fileName.startsWith(".")) //$NON-NLS-1$
									fileName = fileName.substring(1);
								
								EditorHelper.openFileEditor(UtilsFile.getFileNameWithExtension(fileName), fileContent);
							}
						}
					}
				}
				// Integer division spreads the 70 units over the types: 11 each for the six mode-1
				// types (66 in all), and 70 for the single mode-2 type.
				subMonitor.worked(70/genTypes.size());
			}

			subMonitor.worked(10);
			
			// Files are added to the project only when the act-after-generation setting is
			// aagADD_TO_PRJ or the mode is 1.
			if(aagADD_TO_PRJ.equals(McuInit_ActAfterGen) || getPEmode() == 1)
			{
		
				for(int i=0; i<addedFiles.size(); i++)
					addGeneratedFile(addedFiles.get(i));
	
				if(isDelUnusedPreviouslyGenFilesEnabled()){
					for (String removedFile : removedFiles.values()) {
						// Stale linker files are kept while the active CPU does not generate link
						// files. Other stale files are deleted only when their project-relative
						// name has code-generation mode 0.
						if(activeCpu != null && linkFileExtension != null && removedFile.toLowerCase().endsWith(linkFileExtension)
								&& !activeCpu.getGenerateLinkFile())
							continue;
						
						fileName = Utils_Text.stringReplaceFirst(removedFile, UtilsFile.convertToOSPathFormat(projectPath), "").toString();		
	
						if(getCodeGenerationMode(fileName) == 0){
							removeGeneratedFile(removedFile);
							file = project.getFile(removedFile.replace(UtilsFile.convertToOSPathFormat(projectPath), EMPTY_STRING));
							try {
								file.delete(true, new NullProgressMonitor());
							} catch (CoreException e) {
								e.printStackTrace();
							}
						}
					}
				}			
				
				folder = project.getFolder(EXTERNAL_MODULES_FOLDER);
				if(folder != null)
				{
					URI locationURI = folder.getLocationURI();
					// Only a folder with no disk location, or a virtual one, is removed, and only
					// when it has no members.
					if(locationURI == null || "virtual".equals(locationURI.getScheme())) //$NON-NLS-1$
					{
						// folder does not exist in the disk
						// check folder contents and delete if empty
						IResource [] members = (IResource [])null;
						try {
							members = folder.members();
						} catch (CoreException e) {
						}
						if(members != null && members.length == 0)
						{
							try {
								folder.delete(true, new NullProgressMonitor());
							} catch (CoreException e) {
							}
						}
					}
				}
				fileName = UtilsFile.convertToOSPathFormat(projectPath + getGenerationInfoModule().getName());
				Element fileContentG_CA = getProjectFileContentXML(fileName);
	
				if(genInfoXMLDoc == null)
					genInfoXMLDoc = getGenInfoXMLDoc();
				
				if(genInfoXMLDoc != null)
				{ //this means content is present
					Element rootElement = null;
					try {
						rootElement = genInfoXMLDoc.getRootElement();
					}
					catch(Exception e)	{
						Element rootEl = new Element("CodeGenerationInfo"); //$NON-NLS-1$
						genInfoXMLDoc.setRootElement(rootEl);
						rootElement = genInfoXMLDoc.getRootElement();
					}
					// A G_C or G_A generation-info element read from the project takes the place
					// of the child of the same name under the CodeGenerationInfo root.
					if(fileContentG_CA != null)
					{
						String genInfoType = fileContentG_CA.getName();
						if("GenerationInfo_G_C".equals(genInfoType) || "GenerationInfo_G_A".equals(genInfoType)) { //$NON-NLS-1$ //$NON-NLS-2$
							// copy the GenerationInfo modul info list
							Element genInfoElement = UtilsXML.writeElement(rootElement, genInfoType, null);
							if(genInfoElement != null)
							{
								rootElement.removeChild(genInfoType);
								fileContentG_CA.detach();
								rootElement.addContent(fileContentG_CA);
							}
						}
					}
				}
			}
			
			subMonitor.setTaskName(Messages.ProjectPEremote_SynchroFiles_Finish);
			
			result &= super.synchronizeGeneratedFiles(subMonitor.newChild(110));
			
		} finally {
			subMonitor.done();
			idleBusy.decrement();
		}
				
		return result; 
	}
	
	public int getErrorsCount(int ErrorType)
	{
		if(serviceProject != null)
			return serviceProject.getErrorsCount(ErrorType);
		return -1;
	}
	
	public ExpertError[] getErrorMessages()
	{
		if(serviceProject != null){
			return ((TErrorAdapter)serviceProject.FPE_Sts.ErrAdapter).getAllErrorMessages();
		}
		return null;
	}
	
	/**
	 * In debug mode, every owner-256 error is cleared (empty owner text); otherwise only those
	 * with the conversion text are cleared. Listeners are then told the check completed.
	 */
	public void clearDeviceInitReverseChgProblems(){
		if(serviceProject != null){
			if(PEDebug.isFSLdebug()) 
				((TErrorAdapter)serviceProject.FPE_Sts.ErrAdapter).clearErrorsForOwner(256, "", null); 
			else 
				((TErrorAdapter)serviceProject.FPE_Sts.ErrAdapter).clearErrorsForOwner(256, "Conversion of user ctrl. reg. value", null); 
			fireProjectCheckCompleted(true);
		}
	}
	
	
	/**
	 * Does nothing when already updated unless forced. Otherwise it reads the service diff, or the
	 * full content before the service load, and feeds it to loadProject before super's update.
	 * Deferred event registration from objectAdded runs at the end, and only once the project is
	 * synchronized.
	 */
	public void update(boolean forceUpdate)
	{
		if(updated && !forceUpdate)
			return;
		
		long timeStampStart = System.currentTimeMillis();

		Element content = contentChanges();
				
		loadProject(content);
		
		super.update(forceUpdate);
		
		if ((PEDebug.getDebugLevel() & 0x800L) > 0) {
			long timeStampStarted = System.currentTimeMillis();
			System.out.println("Updating took " + (timeStampStarted - timeStampStart) + " ms.");  //$NON-NLS-1$//$NON-NLS-2$
		}

		if(registerEventsFromPEAfterUpdate && synchronizedPEproject)
		{
			registerEventsFromPE();
			registerEventsFromPEAfterUpdate=false;
		}
	}

	
	/**
	 * Clearing synchronizedPEproject first makes the next idle() load the result into the service.
	 * A new-format file schedules the opening job. An old-format file takes its name from the file
	 * name without its extension, for example Demo.pe becomes Demo. The file named
	 * DeviceInitialization.pe switches to mode 2. The file is then run through the first upgrade
	 * step and the wizard script contributions.
	 */
	public boolean loadProject(IFile projectFile) {
		
		this.synchronizedPEproject = false;
		
		if(super.loadProject(projectFile))
		{
			createProgressOnOpenProject();
			return true;
		}
		
		if(oldProjectFormat)
		{
			needsGenerate = false;
			String name = projectFile.getName().toString();
			name = name.substring(0, name.lastIndexOf("."));
			this.setProjectName(name);
			
			if("DeviceInitialization.pe".equals(projectFile.getName())) //$NON-NLS-1$
			{
				// opening a device initialization project
				setPEmode(2);
			}				
			// strip out the project relative path from the file location
			projectPath = Utils_Text.stringReplaceFirst(projectFile.getLocation().toString(), projectFile.getProjectRelativePath().toString(), "").toString();
			
			// do upgrade of old project format
			upgradeOldProjectFormat(false);
			appendComponentWizardScriptContributions();
			invalidate();
			
			createProgressOnNewProject();

			return true;
		}
		
		return false;

	}
	
	/**
	 * A background job, with the project's scheduling rule, whose only work is idle(). That call
	 * performs the service load that loadProject left pending.
	 */
	private void createProgressOnOpenProject()
	{
		final String prjName = getProjectFile().getProject().getName() + " - " + getProjectFile().getName(); //$NON-NLS-1$ 
		final Job job = new Job(Messages.ProjectPEremote_Task_OpeningProject + " - " + prjName)
		{
			protected IStatus run(IProgressMonitor monitor)
			{
				monitor.beginTask(Messages.ProjectPEremote_Task_OpeningProject + " - " + prjName, 1); //$NON-NLS-1$
				idle();
				monitor.worked(1);
				return Status.OK_STATUS;				
			}			
		};
		job.setRule(getJobScheduleRule());
		job.setPriority(Job.SHORT);      
		job.setUser(false);
		job.schedule();
	}

	private void createProgressOnChangeProject(final IFile changePrjWizFile)
	{
		final String prjName = getProjectFile().getProject().getName() + " - "  //$NON-NLS-1$
			+ getProjectFile().getName();
		final Job job = new Job(Messages.ProjectPEremote_Task_CreatingProject + prjName)
		{
			volatile boolean cancelThisJob = false;
			protected IStatus run(IProgressMonitor monitor)
			{
				monitor.beginTask(getName(), 2);
				monitor.worked(1);
				// Polls every 200 ms until the project is no longer busy, then deletes the marker
				// file. The job rule is the file's delete rule when the file exists.
				while(!cancelThisJob && !monitor.isCanceled() && isBusy())
				{
					try {
						Thread.sleep(200);
					} catch (InterruptedException e) {
					}
				}
				monitor.worked(1);
				if(!cancelThisJob && changePrjWizFile != null && changePrjWizFile.exists())
					try {
						changePrjWizFile.delete(true, monitor);
					} catch (CoreException e) {
					}
				return cancelThisJob ? Status.CANCEL_STATUS : Status.OK_STATUS;				
			}
			@Override
			protected void canceling() {
				super.canceling();
				cancelThisJob = true;
			}
		};
		try {
			
			if(changePrjWizFile != null && changePrjWizFile.exists()) {
				job.setRule(ResourcesPlugin.getWorkspace().getRuleFactory().deleteRule(changePrjWizFile));
			}
			else
				job.setRule(getJobScheduleRule());
		} catch (Exception e1) {
		}
		job.setUser(true);
		job.setPriority(Job.SHORT);      
		job.schedule();
	}

	private void createProgressOnNewProject()
	{
		final String prjName = getProjectFile().getProject().getName() + " - " + getProjectFile().getName(); //$NON-NLS-1$ 
		final Job job = new Job(Messages.ProjectPEremote_Task_CreatingProject + prjName)
		{
			volatile boolean cancelThisJob = false;
			protected IStatus run(IProgressMonitor monitor)
			{
				boolean wasTimeout = false;
				
				monitor.beginTask(getName(), 2);
				idle();
				// Waits for synchronizePEProject to clear oldProjectFormat, in 200 ms steps for up
				// to 120000 ms (about 600 polls). On timeout it skips the wizard contributions but
				// still saves, unless the job was cancelled.
				if(oldProjectFormat)
				{
					monitor.worked(1);
					long timeOutMsec = 120000;
					do{
						if(cancelThisJob || !oldProjectFormat || monitor.isCanceled())
							break;
						
						try {
							Thread.sleep(200);
						} catch (InterruptedException e) {
						}
						monitor.worked(1);	
						timeOutMsec -= 200;
					}while(timeOutMsec >= 0);
					
					if(timeOutMsec < 0)
					{
						// job has timed out
						wasTimeout = true;
						Logging.log("Timeout for creating PE/DI project. Canceling the Job.", "com.elnerix.lorridor.core.service"); //$NON-NLS-1$ //$NON-NLS-2$
					}
				}
				if(!cancelThisJob && !monitor.isCanceled())
				{
					try {
						if(!wasTimeout){
							boolean postProcessNeeded = isComponentWizardContributionsPostProcessNeeded();
							executeComponentWizardContributions(monitor, null);
							// refresh local content of the project
							getProjectFile().getProject().refreshLocal(IResource.DEPTH_ONE, monitor);
							if(postProcessNeeded) {
								generationFlag = true;
								command("generateNewCreatedProject", (String)null); //$NON-NLS-1$
							}
						}
					} catch (CoreException e) {
						ServiceActivator.logError(e);
					}
					
					doSaveInJob();
					monitor.worked(1);
					return Status.OK_STATUS;				
				}
				else 
					return Status.CANCEL_STATUS;
			}
			@Override
			protected void canceling() {
				super.canceling();
				cancelThisJob = true;
			}
		};
		job.setRule(getJobScheduleRule());
		job.setUser(true);
		job.schedule();
	}
    
	/**
	 * With no context component, the owner is null and the bean lookup uses -1. The project is
	 * checked inside the same lock after the script runs, and importedProject is cleared even if
	 * the script throws.
	 */
	public void executeScript(StringBuffer script, IComponent contextComponent)
	{
		String owner = null;
		int compNumb = -1;
		if(contextComponent != null)
		{
			owner = contextComponent.getName();
			compNumb = contextComponent.getIDInt();
		}
		if(script == null)
    		return;

		TStringList strList = new TStringList();
		strList.setText(script.toString());
		synchronized(serviceProject)
		{
	    	try {
				((TProjectWithPEAPI)serviceProject).execCustomScript(owner, null, strList, 
			    		serviceProject.findBean(compNumb));
				checkProject();
			} catch (Exception e) {
				e.printStackTrace();
			}
			importedProject = false;
		}
		invalidate();
	}

	
	/**
	 * The check-and-increment happens under the idleBusy lock, so a call made while any operation
	 * holds the counter, including a nested idle(), returns at once. Service idling runs only once
	 * the project is synchronized. An unsynchronized project is loaded instead, after super's
	 * idle.
	 */
	public void idle()
	{
		synchronized(idleBusy)
		{
			if(((Integer)idleBusy.getValue()).intValue() > 0)
				return;
			idleBusy.increment();
		}
		try{
			if(synchronizedPEproject && serviceProject != null)
			{
				synchronized(serviceProject)
				{
					serviceProject.idle();
				}
			}
			super.idle();
			
			if(!synchronizedPEproject)
			{
				synchronizePEProject(new NullProgressMonitor());
			}
		}
		finally
		{
			idleBusy.decrement();
		}
	}

	/**
	 * Sends all symbols as global Name/Value pairs, with an empty LocalSymbols element, and
	 * returns true only when the service answers S_OK. A null value in the table is not handled by
	 * this code.
	 */
	public boolean setMacroSymbols(Hashtable<String, String> symbolsTable)
	{
		Element rootSymbols = new Element("SymbolsList"); //$NON-NLS-1$
		Element globalSymbols = new Element("GlobalSymbols"); //$NON-NLS-1$
		rootSymbols.addContent(globalSymbols);
		
		Enumeration<String> it = symbolsTable.keys();
		while(it.hasMoreElements())
		{
			String symbol = it.nextElement();
			Element symbolElement = new Element("Symbol"); //$NON-NLS-1$
			globalSymbols.addContent(symbolElement);
			XmlUtils.storeXmlTextValue(symbolElement, "Name", symbol); //$NON-NLS-1$
			Element el = new Element("Value"); //$NON-NLS-1$
			el.addContent(symbolsTable.get(symbol));
			symbolElement.addContent(el);
		}
		
		Element localSymbols = new Element("LocalSymbols"); //$NON-NLS-1$
		rootSymbols.addContent(localSymbols);
		int res;
		synchronized(serviceProject)
		{
			res = serviceProject.setMacroSymbols(new StringBuffer().append(UtilsXML.elementToString(rootSymbols)));
		}
		if(res == Utils_System.S_OK)
			return true;
		
		return false;
	}

	/**
	 * For each requested name, a scalar symbol is tried first, then a macro-processor list, then
	 * the lines of the service's symbol list. A scalar hit stores whatever findSymbol left in the
	 * buffer. List hits are stored as String arrays on top of the values from super.
	 */
	public Hashtable<String, Object> getMacroSymbols(Collection<String> symbolNames)
	{
		Hashtable<String, Object> macroSymbols = super.getMacroSymbols(symbolNames);
		if(serviceProject == null)
			return macroSymbols;
		
		TMacroProcessor MP = (TMacroProcessor)serviceProject.FPE_Sts.MP;
		TStringList strListPEx_Symbols = serviceProject.getPE_G_4PEx_Symbols();
		for (String symbolName : symbolNames) {
			StringBuffer symbol = new StringBuffer(symbolName);
			TStringList strList = new TStringList();
			SYSTEM_PPOINTER list = new SYSTEM_PPOINTER(strList);
			if(MP.findSymbol(symbol))
			{
				macroSymbols.put(symbolName, symbol.toString());
			}
			else if(MP.findList(symbolName, list) >= 0)
			{
				String [] symbolsList = new String[strList.count()];
				for(int i=0; i<strList.count(); i++)
				{
					symbolsList[i] = strList.get(i);
				}
				macroSymbols.put(symbolName, symbolsList);
			}
			else if(strListPEx_Symbols != null)
			{
				for(int i=0; i<strListPEx_Symbols.count(); i++)
				{					
					String listLine = strListPEx_Symbols.get(i);
					// Lines match by the name and its '=' separator, which are cut off. A later
					// matching line replaces an earlier one.
					if(listLine.startsWith(symbolName + "=")) //$NON-NLS-1$
					{
						listLine = listLine.substring(symbolName.length()+1);
						int numListItems = Utils_StrList.numListItems(listLine);
						String [] symbolsList = new String[numListItems];
						for(int j=0; j < numListItems; j++)
							symbolsList[j] = Utils_StrList.getFromList(listLine, j).toString();
						
						macroSymbols.put(symbolName, symbolsList);
					}
				}
			}
		}
		
		return macroSymbols;		
	}
	
	/**
	 * Any positive service result counts as success. A null param becomes the text "null" when it
	 * is appended to the buffer.
	 */
	public boolean command(String command, String param)
	{
		synchronized(serviceProject)
		{
			return serviceProject.command(new StringBuffer().append(command), new StringBuffer().append(param)) > 0;
		}
	}
	
	/**
	 * The service is switched first. Only E_FAIL leaves the client configuration unchanged; any
	 * other result also switches the client. Returns false when there is no service.
	 */
	public boolean setActiveConfiguration(String configurationName)
	{
		if(serviceProject != null)
		{
			int result;
			
			long timeStampStart = System.currentTimeMillis();

			synchronized(serviceProject)
			{
				result = serviceProject.setActiveConfiguration(new StringBuffer().append(configurationName));
			}
			
			if(result == Utils_System.E_FAIL)
				return false;
			
			super.setActiveConfiguration(configurationName);

			if(PEDebug.isFSLdebug() && (PEDebug.getDebugLevel() & 0x800L) > 0) {
					long timeStampStarted = System.currentTimeMillis();
					System.out.println("Set active configuration time " + (timeStampStarted - timeStampStart) + " ms.");  //$NON-NLS-1$//$NON-NLS-2$
			}

			return true;
		}
		return false;
	}
	
	/**
	 * The value key joins the component ID and type with a colon; for example, ID 5 gives "5:"
	 * followed by the type. A forced update follows, so the change is read back at once.
	 */
	public void setComponentContent(Comp component, Element componentState)
	{
		if(componentState != null){
			component.setValue(component.getCompID() + ":" + component.getType(), componentState, true); //$NON-NLS-1$
		}
		invalidate();
		update(true);
	}
	
	public void setDestCompiler(String destCompilerName)
	{
		command("setDestCompiler", destCompilerName); //$NON-NLS-1$
	}
	
	public boolean isBusy()
	{
		return super.isBusy();
	}
	
	/**
	 * Stays true from an old-format load until synchronizePEProject clears oldProjectFormat.
	 */
	public boolean isProjectCreating()
	{
		return oldProjectFormat;
	}
	
	public boolean updatePEOptions()
	{
		if(serviceProject == null)
			return false;
		
		Element projectOptions = new Element(CommonStrings.KWD_PE_PROJECT);
		saveProjectOptions(projectOptions);
		
		// Project checking is off while the options are loaded into the service and is turned back
		// on afterwards. Re-enabling it invalidates the project, so a check follows with the new
		// options.
		setProjectCheckingEnabled(false);
		
		int result;
		
		// update the options on the service project
		synchronized(serviceProject)
		{
			result = serviceProject.command(new StringBuffer("loadProjectOptions"), //$NON-NLS-1$
					new StringBuffer().append(UtilsXML.elementToString(projectOptions)));					
		}
		
		setProjectCheckingEnabled(true);
		
		if (result != 1)
		{
			Logging.logConsole(getEclipseProject().getName()+": "+Messages.ProjectPEremote_LogError_Generate_Busy, "com.elnerix.lorridor.core.service"); //$NON-NLS-1$ //$NON-NLS-2$
			return false;
		}
		return true;
	}
	
	/**
	 * The reference taken here is released in close(), and the service project gets a back-link to
	 * this client.
	 */
	public void setServiceProject(TProject openedProject)
	{
		this.serviceProject = openedProject;
		if(serviceProject != null)
			serviceProject._addRef();
		openedProject.clientProject = this;
	}
	
	public TProject getServiceProject()
	{
		return serviceProject;
	}
	
	/**
	 * Checking counts as enabled only when both the client and the service allow it.
	 */
	public boolean isProjectCheckingEnabled()
	{
		boolean checking = super.isProjectCheckingEnabled();
		if(serviceProject != null)
		{
			if(checking && !serviceProject.ProjectCheckDisabled)
				return true;
			else
				return false;
		}
		return checking;
	}
	
	public void setProjectCheckingEnabled(boolean checkingEnabled)
	{
		super.setProjectCheckingEnabled(checkingEnabled);
		if(serviceProject != null)
			serviceProject.ProjectCheckDisabled = !checkingEnabled;
		if(checkingEnabled)
			invalidate();
	}
	
	/**
	 * Mode 8 sets up comparison and loads CmpConfig.cfg from the workspace root. If that file is
	 * missing or empty, it falls back to the configuration directory and then to the bundle's
	 * config entry, and a fallback copy is saved to the workspace root. Mode 4 only sets the
	 * generation test mode, and any other mode turns both off.
	 */
	public void setTestMode(int testMode, int testModeOptions) {

		super.setTestMode(testMode, testModeOptions);
		
		if(serviceProject != null){
			// test modes: 4 = only generate code, 8 = compare generated code
			switch (testMode) {
			case 8:
				serviceProject.FPE_Sts.TestAllProjectsMode = PEtypes.TTestAllProjectsMode.tapCOMPARE;
				serviceProject.FPE_Sts.CompareGeneratedCode = true;
				TStringList cfgFileContent = new TStringList();
				String workspaceRoot = getProjectFile().getWorkspace().getRoot().getLocation().toString();
				String cfgFileName = "CmpConfig.cfg"; //$NON-NLS-1$
				String fileNameStr = workspaceRoot+File.separatorChar+cfgFileName;
				try
				{
					Idea2Text.loadFromFileOnDisk(cfgFileContent, fileNameStr);
				}
				catch(RuntimeException e)
				{
					cfgFileContent.clear();
				}
				if(cfgFileContent.getCount() == 0)
				{
					fileNameStr = PEConfiguration.ConfigPERelDirectory+File.separatorChar+cfgFileName;
					if(Idea2Text.sysfile_Exists(null, fileNameStr))
					{
						cfgFileContent = Idea2Text.loadSysFileToStringList(null, fileNameStr);
					}
					else
					{
						InputStream cnfStream;
						try 
						{
							Bundle bundle = Platform.getBundle("com.elnerix.lorridor.core.service.internal"); //$NON-NLS-1$
	                        URL url = bundle.getEntry("/config/" + cfgFileName); //$NON-NLS-1$
	                        cnfStream = url.openStream();
						} 
						catch (IOException e) 
						{
							cnfStream = null;          
							cfgFileContent.clear();
						}
						if(cnfStream != null)
						{
							try 
							{
								cfgFileContent.loadFromStream(cnfStream);
							} 
							catch (IOException e) 
							{
								cfgFileContent.clear();
							}              
						}
					}					
					if(cfgFileContent.count() == 0)
					{  
						Logging.logConsole("Failed loading compare configuration file: " + cfgFileName, "com.elnerix.lorridor.core.service"); //$NON-NLS-1$ //$NON-NLS-2$
					}
					else
					{
						Idea2Text.saveToFile(null, cfgFileContent, workspaceRoot+File.separatorChar+cfgFileName);
					}					
				}
				if(serviceProject != null)
				{
					((Project)serviceProject).readTestAllPrjCompareConfig(serviceProject.FPE_Sts, cfgFileContent);
				}				
				break;
			case 4:
				serviceProject.FPE_Sts.TestAllProjectsMode = PEtypes.TTestAllProjectsMode.tapGEN4CMP;
				break;
				
			default:
				serviceProject.FPE_Sts.TestAllProjectsMode = PEtypes.TTestAllProjectsMode.tapNONE;
				serviceProject.FPE_Sts.CompareGeneratedCode = false;
				break;
			}
			
			// Bit 0x2000 of the options sets GenDontSaveAbsolutePath, but the default branch below
			// clears it again. For example, mode 2 with 0x2000 ends with the flag false; only
			// modes 4 and 8 keep it.
			if(testMode != 0)
			{
				serviceProject.FPE_Sts.GenDontSaveAbsolutePath = (testModeOptions & 0x2000) > 0;
			}
			
			switch (testMode) {
			case 4:
				break;
			case 8:
				serviceProject.FPE_Sts.AllPrjCmp_AskShowDifferencs = (testModeOptions & 0x800) > 0;
				break;

			default:
				serviceProject.FPE_Sts.AllPrjCmp_AskShowDifferencs = false;
				serviceProject.FPE_Sts.GenDontSaveAbsolutePath = false;
			break;
			}
			
		}
	}

	public int getCodeGenReference()
	{
		if(serviceProject != null)
			return serviceProject.getCodeGenReference();
		return super.getCodeGenReference();
	}

	public void setCodeGenReference(int codeGenReference)
	{
		super.setCodeGenReference(codeGenReference);
		if(serviceProject != null)
			serviceProject.setCodeGenReference(codeGenReference);
	}

	/**
	 * Four inspector flags are forced to true for the duration of the variant change and restored
	 * to their previous values afterwards.
	 */
	public boolean changeCpuVariant(String component, String variantName,
			IProgressMonitor monitor) {
		
		boolean wasSaveStateOnlyEnabled = false;
		boolean wasCopyingCPU = false;
		boolean wasDontLoadUnVisibleItemState = false;
		boolean wasDontLoadReadOnlyItemState = false;
		
		if(serviceProject != null)
		{
			wasSaveStateOnlyEnabled = serviceProject.FPE_Sts.Insp_SaveState_OnlyEnabledItems;
			wasCopyingCPU = serviceProject.FPE_Sts.Insp_CopyingCpuBeanStateToAnotherCpu;
			wasDontLoadUnVisibleItemState = serviceProject.FPE_Sts.Insp_DontLoadUnVisibleItemState;
			wasDontLoadReadOnlyItemState = serviceProject.FPE_Sts.Insp_DontLoadReadOnlyItemState;
			serviceProject.FPE_Sts.Insp_SaveState_OnlyEnabledItems = true;
			serviceProject.FPE_Sts.Insp_CopyingCpuBeanStateToAnotherCpu = true;
			serviceProject.FPE_Sts.Insp_DontLoadUnVisibleItemState = true;
			serviceProject.FPE_Sts.Insp_DontLoadReadOnlyItemState = true;
		}

		boolean result = super.changeCpuVariant(component, variantName, monitor);
		
		if(serviceProject != null)
		{
			serviceProject.FPE_Sts.Insp_SaveState_OnlyEnabledItems = wasSaveStateOnlyEnabled;
			serviceProject.FPE_Sts.Insp_CopyingCpuBeanStateToAnotherCpu = wasCopyingCPU;
			serviceProject.FPE_Sts.Insp_DontLoadUnVisibleItemState = wasDontLoadUnVisibleItemState;
			serviceProject.FPE_Sts.Insp_DontLoadReadOnlyItemState = wasDontLoadReadOnlyItemState;
		}
		
		return result;
	}
	
	/**
	 * The service keeps CPUs and beans in separate lists, so a bean's client index is shifted down
	 * by the number of CPUs. For example, with 2 CPUs, client index 5 becomes 3, and it is capped
	 * at the last index of the service list. A move that throws IndexOutOfBoundsException is
	 * ignored.
	 */
	public void changeComponentIndex(Comp comp, int index)
	{
		super.changeComponentIndex(comp, index);
		if(serviceProject != null)
		{
			TObjectList PrjNodeList;
			if(comp instanceof CPU)
				PrjNodeList = serviceProject.getFCpuList();
			else if(comp instanceof Bean)
			{
				PrjNodeList = serviceProject.getFBeanList();
				index = index - getCpus().size();
			}
			else if(comp instanceof Configuration)
				PrjNodeList = serviceProject.getFCnfgList();
			else if(comp instanceof UserFolder)
				PrjNodeList = serviceProject.getFUserFldrList();
			else
				return;
			
			CompClient compClient = (CompClient)comp.getSuperClassHelper();
			TPrjNode serviceComp = compClient.getServiceComp();
			int ind=PrjNodeList.count();
			// Searches from the end for the service node bound to this component, and moves only
			// that entry.
			while(ind > 0)
			{
				ind--;
				TPrjNode Prj_Node = (TPrjNode)PrjNodeList.get(ind);
				if(Prj_Node == serviceComp)
				{
					try {
						PrjNodeList.move(ind, Math.min(index, PrjNodeList.count()-1));
					} catch (IndexOutOfBoundsException e) {
					}
					break;
				}
			}
		}
	}
}
