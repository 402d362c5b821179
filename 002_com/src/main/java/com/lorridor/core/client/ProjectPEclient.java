/*
 * Keeps a local project model in step with a service-side TProject that it opens, references and
 * finally closes. Local edits go to the service project under a lock on that project object:
 * adding or removing CPUs, beans, configurations and folders, options, and the active
 * configuration. Changes made by the service come back through update(), which loads
 * contentChanges() into the local model. registerEventsFromPE then links each local component's
 * helper to its service node and registers it with the events thread. The idleBusy counter is
 * raised around service work so that idle() does not start inside it. synchronizedPEproject
 * decides whether synchronizePEProject loads the whole project or only commits changes.
 */
package com.lorridor.core.client;

import com.lorridor.configuration.PEConfiguration;
import com.lorridor.core.Bean;
import com.lorridor.core.CPU;
import com.lorridor.core.Comp;
import com.lorridor.core.Configuration;
import com.lorridor.core.DestCompiler;
import com.lorridor.core.GeneratedFileInfo;
import com.lorridor.core.IComponent;
import com.lorridor.core.PEApi;
import com.lorridor.core.PEApplication;
import com.lorridor.core.PEinterface.IPEProject;
import com.lorridor.core.ProjectPE;
import com.lorridor.core.UserFolder;
import com.lorridor.core.UtilsXML;
import com.lorridor.core.application.IPEProjectEvents;
import com.lorridor.core.application.PE_API_PEApplication;
import com.lorridor.core.componentautotest.AutoTest;
import com.lorridor.core.components.Cnfgrtns;
import com.lorridor.core.components.TCompPred;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.components.TConfiguration;
import com.lorridor.core.components.TPrjNamedNodeWithId;
import com.lorridor.core.components.TPrjNode;
import com.lorridor.core.cpu.Flexis;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.db.ICpuHWProxy;
import com.lorridor.core.db.SupportedDerivatives;
import com.lorridor.core.defs.AutoTestCommonSettings;
import com.lorridor.core.defs.Types;
import com.lorridor.core.errors.ExpertError;
import com.lorridor.core.errors.ExpertErrorManager;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.macrolanguage.TListInfo;
import com.lorridor.core.macrolanguage.TMacroProcessor;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.project.Project;
import com.lorridor.core.project.TProject;
import com.lorridor.core.project.TProjectWithPEAPI;
import com.lorridor.core.service.ServiceActivator;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.TXMLDOC_Storage;
import com.lorridor.core.shared.Utils_StrList;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.utils.UpgradeOldProject;
import com.lorridor.debug.Logging;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.contnrs.TObjectList;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.ui.dialogs.ShellProvider;
import com.lorridor.ui.editors.EditorHelper;
import com.lorridor.ui.swt.dialogs.MessageBoxDialog;
import com.lorridor.utils.SynchronizedNumber;
import com.lorridor.utils.files.UtilsFile;
import com.lorridor.utils.xml.XmlUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.URL;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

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
import org.eclipse.core.runtime.jobs.ISchedulingRule;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.MultiRule;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.osgi.framework.Bundle;

/**
 * Extends ProjectPE. Most overrides call the base method and then repeat the change on the service
 * project, or fall back to the base behaviour when getServiceProject() returns null.
 */
public class ProjectPEclient extends ProjectPE {

	/**
	 * While false, the next idle() or synchronizePEProject() sends the whole local content to the
	 * service project. clearProject and loadProject(IFile) set it to false, and a finished load
	 * sets it to true whether it succeeded or failed. update() registers events and refreshes
	 * options only while it is true.
	 */
	protected boolean synchronizedPEproject = true;

	/** Information if service project was already loaded to PE */ 
	protected volatile boolean projectLoadedToService = false;
	/**
	 * Set when the service load fails, or when registerCompEvents cannot find the node of a
	 * numbered component. isLoadingFailed() reports it and idle() then does nothing. Nothing in
	 * this class sets it back to false.
	 */
	protected boolean projectLoadedToServiceFailed = false;

	public long classID;
	public long objectEventID;
	/**
	 * Events thread with which this project and each component helper are registered and
	 * unregistered. It is assigned only in the constructor.
	 */
	public EventsThread eventsThread;

	/** Name of the folder with external modules links */
	private static final String EXTERNAL_MODULES_FOLDER = "External_Modules";  //$NON-NLS-1$

	/** Synchronizing with service project */
	private int synchronizing = 0;

    /**
     * Created by the first step of upgradeOldProjectFormat and kept only for an imported project.
     * The final step uses it and sets it back to null.
     */
    private UpgradeOldProject upgrader;

	/**
	 * Selector values for setProjectDirAndName: 1 sets the directory and 2 the file name, matching
	 * the literals used in synchronizePEProject, setProjectName and updatePEOptions.
	 */
	public final static int CLIENT_PRJ_DIR = 1;
	public final static int CLIENT_PRJ_NAME = 2;
	/**
	 * Request flag read by update(): when it is set and the project is synchronized, update()
	 * calls registerEventsFromPE and clears it. It is set by adding beans or templates,
	 * objectAdded, changeBeanType, transactionCompleted and cancelRegisterEventsFromPEAfterUpdate.
	 */
	public boolean registerEventsFromPEAfterUpdate;

	/**
	 * Cancellation counter. cancelRegisterEventsFromPEAfterUpdate increments it,
	 * registerEventsFromPE resets it to 0 when it starts, and any value above 0 makes a running
	 * registration return early.
	 */
	private SynchronizedNumber<Integer> registerEventsFromPEAfterUpdateCancelled = new SynchronizedNumber<Integer>(0);
	/**
	 * Set by setServiceProject, which also adds a reference; close() sets it to null and releases
	 * that reference. Methods read it once into a local variable and work on that copy.
	 */
	private TProject serviceProject = null;

	/**
	 * ServiceProjectEvents handler bound to this project and eventsThread. It is non-null only
	 * between registerEventsFromPE setting it on the service project and clearProject or close
	 * releasing it.
	 */
	private IPEProjectEvents eventHandler;

	/**
	 * Only stores the events thread and zeroes the IDs. No service project is attached until
	 * loadProject or setServiceProject runs.
	 */
	public ProjectPEclient(EventsThread eventsThread) {
		/* base class initialization */
		super();

		/* initialize location */
		this.eventsThread = eventsThread;

		/* initialize class ID */
		classID = 0L;
		objectEventID = 0L;
		registerEventsFromPEAfterUpdate = false;
	}
	
  /**
   * Adds the bean locally through the base class, then creates its service counterpart with
   * addProjectObject. When the service gives no number (-1), the local bean is removed again and
   * null is returned. idleBusy stays raised across both steps so idle() cannot start a
   * synchronisation between them, and both exit paths lower it.
   */
  public Bean addBean(String beanType, org.jdom.Attribute[] attributes) {
    idleBusy.increment();
    Bean bean = super.addBean(beanType, attributes);
    if (bean == null) {
      idleBusy.decrement();
      return null;
    }
    
    if (addProjectObject(bean, attributes) == -1) {
      removeBean(bean);
      bean = null;
    }

    idleBusy.decrement();
    
    return bean;
  }
  
  /**
   * Add CPU
   * 
   * @param cpuType - CPU type
   * @return newly added CPU
   */
  public CPU addCpu(String cpuType, Attribute[] attributes) {
    // Same two-step add as addBean but without raising idleBusy. A CPU the service could not
    // number is removed with removeBean, which also asks the service to remove object type 4.
    CPU cpu = super.addCpu(cpuType, attributes);
    if (cpu == null) {
      return null;
    }
    if (addProjectObject(cpu, attributes) == -1) {
    	removeBean(cpu);
    	cpu = null;
    }
    
    return cpu;
  }
  
  /**
   * Add new configuration
   */
  public Configuration addConfigurationAction() {
  	// Creates the configuration locally, then its service counterpart with object type 2 and its
  	// name.
  	Configuration conf = super.addConfigurationAction();
  	addProjectObject(conf, null);
  	return conf;
  }
  
	protected Bean addBeanOrTemplateAction(String beanType, boolean cpuBean, String allocatePripheralOrProcessorVariant, boolean templateOnly) {
	  registerEventsFromPEAfterUpdate = true; //enable object's events registration after reception of "change" event from PExService
		return super.addBeanOrTemplateAction(beanType, cpuBean, allocatePripheralOrProcessorVariant, templateOnly);
	}
  
  /**
   * Template path: add locally, create on the service (removing the bean again on -1), re-check
   * component IDs, then fill the bean. A bean carrying TEMPLATE_STATE data gets that state loaded
   * with setComponentContent. Otherwise applyTemplate copies the template content.
   */
  public Bean addTemplate(String templateName, String baseDirName) {
    idleBusy.increment();
    
    Bean bean = super.addTemplate(templateName, baseDirName);
    if ((bean != null) && (addProjectObject(bean, null) == -1)) {
      removeBean(bean);
      bean = null;
    }
    
    // Runs on every path, including a failed add where bean is null.
    checkCompIDs();
    
    if ((bean != null) && (bean.getTemplate() != null)) {
      Element state = (Element)bean.getData("TEMPLATE_STATE"); //$NON-NLS-1$
      if (state != null) {
      	setComponentContent(bean, state);
      	// Cleared after use, so the stored state is applied only once.
      	bean.setData("TEMPLATE_STATE", null); //$NON-NLS-1$
      } else {
        applyTemplate(bean);
      }  
    }
        
    idleBusy.decrement();
    
    return bean;
  }
  
  public UserFolder addFolderAction(String folderType, String parentDir) {
    UserFolder folder = super.addFolderAction(folderType, parentDir);
    addProjectObject(folder, null);
    return folder;
  }
  
  /**
   * Returns the base result only when comp has content under the empty key. That content is first
   * loaded with setComponentContent, which also forces an update. For a null comp or missing
   * content the base method still runs, but false is returned.
   */
  public boolean applyTemplate(Comp comp) {
  	if (comp != null) {
  		Element content = comp.content(""); //$NON-NLS-1$
  		if (content != null) {
  			this.setComponentContent(comp, content);
    		return super.applyTemplate(comp);
  		}
  	}
  	
  	super.applyTemplate(comp);
  	
  	return false;
  }
  
  /**
   * Creates the service counterpart of comp and returns its service number, or -1 when there is no
   * service project or the service returned no node. The whole step runs under synchronizeProject
   * with idleBusy raised. comp first takes the service's next number as its ID, then the item XML
   * is built and sent under the service project's lock. With more than one configuration, the
   * component is then enabled in all of them or only in the active one.
   */
  protected int addProjectObject(final Comp comp, Attribute[] attributes) {
        int result;

        synchronized (synchronizeProject) {

            boolean enableInAll = false;
            idleBusy.increment();
            // The ID is the service's next number (ProjectCompNumb), which the service gives the new
            // component; it lowers that number when its last component is removed, so the local
            // newAvailableCompID, which updateProjectOptions only raises, may be above it.
            TProject numbering = getServiceProject();
            if (numbering != null)
                newAvailableCompID = Integer.valueOf(numbering.FPE_Sts.ProjectCompNumb);
            comp.setCompID(newAvailableCompID);
            // Only non-configuration components, and only when there are two or more
            // configurations, ask where to enable them. CPUs skip the choice, so enableInAll stays
            // false and the loop below enables them only in the active configuration.
            if (!(comp instanceof Configuration) && (getConfigurations().size() > 1)) {
                PEApi.getDefault();
                byte behaviorOpt = PEApplication.getEnableInConfigurationOption();
                if (!(comp instanceof CPU)) {
                    // Option 0 enables the component in all configurations and option 1 only in
                    // the active one. Any other value asks the user on the UI thread through
                    // syncExec, which blocks this thread, still holding synchronizeProject, until
                    // the dialog closes.
                    switch (behaviorOpt) {
                        case 0:
                            enableInAll = true;
                            break;

                        case 1:
                            enableInAll = false;
                            break;

                        default: {
                            final Display display = Display.getDefault();
                            final Boolean[] resultBool = new Boolean[1];
                            display.syncExec(new Runnable() {

                                public void run() {
                                    Shell shell = display.getActiveShell();
                                    if (shell == null) {
                                        shell = ShellProvider.getAnyShellParent(display);
                                    }

                                    MessageDialog dialog = new MessageDialog(
                                        shell,
                                        com.lorridor.ui.Messages.PEApplication_EnableNewComponentInConfigurationTitle,
                                        null,
                                        com.lorridor.ui.Messages.PEApplication_EnableNewComponentInConfiguration,
                                        MessageDialog.QUESTION,
                                        new String[] { IDialogConstants.YES_LABEL, "Always Yes", IDialogConstants.NO_LABEL },
                                        0);
                                    int resultDlg = dialog.open();

                                    if (resultDlg == 0) {
                                        resultBool[0] = Boolean.valueOf(true);

                                    } else if (resultDlg == 1) {
                                        // Always Yes also stores option 0 and saves the settings,
                                        // so later additions skip the dialog.
                                        resultBool[0] = Boolean.valueOf(true);
                            			PEApplication.setEnableInConfigurationOption((byte) 0);
                                    		PEApplication.saveSettings();
                                    } else if (resultDlg == 2) {
                                        resultBool[0] = Boolean.valueOf(false);
                                    }

                                }});
                            /* dialog closed without choice means "No" */
                            enableInAll = Boolean.TRUE.equals(resultBool[0]);
                        }
                    }
                }
            }

            // The service request is <PEObject><Item BeanType=.../></PEObject>. Configurations and
            // folders add Name; folders also add FolderType and their parent Folder. Every type
            // except CPUs and configurations adds EnableInAllConfigs.
            Element content = new Element("PEObject");
            Element item = new Element("Item");
            item.setAttribute("BeanType", comp.getType());
            content.addContent(item);

            // Service object type codes: folder 1, configuration 2, CPU 4, bean 8, the same codes
            // used by the remove methods. CPU is tested before Bean because a CPU is also a Bean
            // (addCpu passes one to removeBean).
            int objectType = 8;
            if (comp instanceof CPU) {
                objectType = 4;
            } else if (comp instanceof Configuration) {
                objectType = 2;
                item.setAttribute("Name", comp.getName());
            } else if (comp instanceof Bean) {
                objectType = 8;
            } else if (comp instanceof UserFolder) {
                UserFolder folder = (UserFolder)comp;

                objectType = 1;
                item.setAttribute("Name", comp.getName());
                item.setAttribute("FolderType", folder.getFolderType());
                if (comp.getUserFolderName() != null) {
                    item.setAttribute("Folder", comp.getUserFolderName());
                }
            } else {
                if (PEDebug.isFSLdebug()) {
                    Logging.log("addProjectObject: Unsupported object type", "com.elnerix.lorridor.core.service"); //$NON-NLS-1$
                }
            }
            if (!(comp instanceof CPU) && !(comp instanceof Configuration)) {
                item.setAttribute("EnableInAllConfigs", enableInAll ? "true" : "false");
            }
            // Caller attributes are added last. One with the same name as an attribute set above
            // replaces it, since jdom's setAttribute replaces by name.
            if (attributes != null) {
                for (Attribute attr : attributes) {
                    item.setAttribute(attr);
                }
            }

            result = -1;
            TPrjNode prjNode = null;
            TProject servicePrj;
            if ((servicePrj = getServiceProject()) != null) {
                synchronized (servicePrj) {
                    prjNode = ((TProjectWithPEAPI)servicePrj).addProjectObject(objectType, content);
                }
            }
            // On success the component's helper, which must be a CompClient for the cast, is
            // linked to the new node. comp is invalidated and updated is cleared, so the next
            // update() reloads project content.
            if (prjNode != null) {
                ((CompClient)comp.getSuperClassHelper()).setServiceComp(prjNode);
                comp.invalidate();
                updated = false;
                // The returned number depends on the node class: CompNumb for a TCompPred,
                // getNumbId for a TPrjNamedNodeWithId. Any other node stays linked but the method
                // returns -1.
                if (prjNode instanceof TCompPred) {
                    result = ((TCompPred)prjNode).CompNumb;
                } else if (prjNode instanceof TPrjNamedNodeWithId) {
                    result = ((TPrjNamedNodeWithId)prjNode).getNumbId();
                }
            } else if (PEDebug.isFSLdebug()) {
                Logging.log("Could not add component on service", null);
            }
            // Example: with three configurations and enableInAll false, only the active one gets
            // comp's ID enabled; with true, all three do. This also runs when the service add
            // failed.
            if (!(comp instanceof Configuration) && (getConfigurations().size() > 1)) {
                Configuration activeConf = getActiveConfiguration();
                for (Configuration conf : getConfigurations()) {
                    conf.enableComponentInConfiguration(comp.getCompID(), enableInAll || (conf == activeConf), 1);
                }
            }
            idleBusy.decrement();
        }
        return result;
    }
  
  /**
   * Removes the service links before the base clear. Each bean helper (with its inherited beans),
   * configuration and folder helper is unregistered from eventsThread and from service events,
   * then this project and the event handler. After super.clearProject, the service project is also
   * cleared if it was loaded. synchronizedPEproject goes false so the next idle() reloads the
   * project.
   */
  protected void clearProject() {
  	synchronized (getBeans()) {
  		Iterator<Bean> beansIt = getBeans().iterator();
  		while (beansIt.hasNext()) {
  		  Bean bean = beansIt.next();
  	  	Iterator<Bean> inheritedBeansIt = bean.getInheritedBeans().iterator();
  	  	while (inheritedBeansIt.hasNext()) {
  	  		Bean inhBean = inheritedBeansIt.next();
	      	eventsThread.unRegisterClass(inhBean.getSuperClassHelper());
	      	if (inhBean.getSuperClassHelper() instanceof CompClient) {
							((CompClient)inhBean.getSuperClassHelper()).unregisterServiceEvents();
	      	}
  	  	}
      	eventsThread.unRegisterClass(bean.getSuperClassHelper());
      	if (bean.getSuperClassHelper() instanceof CompClient) {
						((CompClient)bean.getSuperClassHelper()).unregisterServiceEvents();
      	}
  		}
  	}
  	synchronized (configurations) {
  		Iterator<Configuration> confs = configurations.iterator();
  		while (confs.hasNext()) {
  		  Configuration conf = confs.next();
      	eventsThread.unRegisterClass(conf.getSuperClassHelper());
      	if (conf.getSuperClassHelper() instanceof CompClient) {
						((CompClient)conf.getSuperClassHelper()).unregisterServiceEvents();
      	}
  		}
  	}
  	
  	synchronized (userFolders) {
  		Iterator<UserFolder> foldersIt = userFolders.iterator();
  		while (foldersIt.hasNext()) {
  		  UserFolder folder = foldersIt.next();
      	eventsThread.unRegisterClass(folder.getSuperClassHelper());
      	if (folder.getSuperClassHelper() instanceof CompClient) {
						((CompClient)folder.getSuperClassHelper()).unregisterServiceEvents();
      	}
  		}
  		
  	}
  	
  	eventsThread.unRegisterClass(this);
  	
  	TProject servicePrj = getServiceProject();
  	if ((eventHandler != null) && (servicePrj != null)) {
  	  synchronized (servicePrj) {
  	  	servicePrj.releaseEventHandler(eventHandler);
  	  }
  	  eventHandler = null;
  	}
  	classID = 0;
  	super.clearProject();
  	
	  if (projectLoadedToService)  {
	  	if (servicePrj != null) {
        synchronized (servicePrj) {
	  	    servicePrj.clearProject(Project.TClearProjectMode.cpmCLEAR_ALL);
        }
	  	}
	  	projectLoadedToService = false;
	  }
	  
	  synchronizedPEproject = false;
  }
  
  /**
   * Null before loadProject or setServiceProject and after close(); callers check for that.
   */
  public TProject getServiceProject() {
		return serviceProject;
	}

	/**
	 * Runs at most once while projectClosing is set. In test mode with option bit 0x2000 the
	 * generation info is saved first. Then the base close runs, the project is unregistered, and
	 * the service project is detached: serviceProject is nulled first so later calls see no
	 * service. Its handler is released, it is closed, and its reference is released even if Close
	 * throws. The outer finally always resets projectLoadedToService and fires the closing event.
	 */
	public void close(boolean saveProject) {
	  if (projectClosing) {
	    return;
	  }
	  
	  TProject servicePrj;
	  if ((testMode != 0) && (((testModeOptions & 0x2000) > 0))) {
			if ((servicePrj = getServiceProject()) != null) {
	  		servicePrj.saveGenerationInfo(true);
			}
		}
	  
	  super.close(saveProject);
	
	  // Close project and unload it
	  eventsThread.unRegisterClass(this);
	  try {
		  TProject servicePrjToClose;
		  if ((servicePrjToClose = getServiceProject()) != null)
		  {
		  	serviceProject = null;
		  	if (eventHandler != null) {
				  servicePrjToClose.releaseEventHandler(eventHandler);
				  eventHandler = null;
		  	}
		  	try {
	          synchronized (servicePrjToClose) {
		  	      servicePrjToClose.Close((byte) 0);
	          }
		  	} finally {
		  		// _release balances the _addRef made in setServiceProject.
		  		servicePrjToClose._release();
		  		servicePrjToClose = null;
		  	}
		  }
	  } finally {
	  	projectLoadedToService = false;
	  	fireProjectClosing();
	  }
	}
  
  /**
   * Returns the root of the service's change set, read right after the service's idle() in the
   * same lock, but only when a service project is loaded; otherwise it returns the full local
   * content(). An exception in the service call yields null, not content().
   */
  public synchronized Element contentChanges() {
  	
  	TProject servicePrj;
  	if ((servicePrj = getServiceProject()) != null && projectLoadedToService)
  	{
    	long timeStampStart = System.currentTimeMillis();

  		Element r = null;
  		try {
  		  TXMLDOC_Storage contentChangesInXML;
  		  synchronized (servicePrj) {
      		servicePrj.idle();
  				contentChangesInXML = ((TProjectWithPEAPI)servicePrj).contentChangesInXML();
  		  }
  			r = contentChangesInXML.getContent().getRootElement();
  		} catch (Exception e) {
  			if (PEDebug.isFSLdebug()) {
          e.printStackTrace();	  					
  			}
  		}
  		
    	if ((PEDebug.getDebugLevel() & PEDebug.DEBUG_SHOW_PERFORMANCE_MESSAGES) > 0L) {
          long timeStampStarted = System.currentTimeMillis();
	  		
          System.out.println("PExAction: Content changes took " + (timeStampStarted-timeStampStart) + " ms."); //$NON-NLS-1$ //$NON-NLS-2$
        }
  		
  		/* return content */
  		return(r);
  	}
  	else
  	{
  		return(content());
  	}
  }
  
  /**
   * Wraps the service's text answer in <Result>...</Result> so it parses as one element whatever
   * its top-level content. The root is then detached so callers can attach it to another tree.
   * Returns null while closing, without a service project, or when parsing fails.
   */
  public Element getProjectInfo(String infoType, String param)
  {
  	if (isProjectClosing()) {
  		return null;
  	}
  	
  	TProject servicePrj;
  	if ((servicePrj = getServiceProject()) != null)
  	{
      	long timeStampStart = System.currentTimeMillis();

  		StringBuffer projectInfo = new StringBuffer("<Result>"); //$NON-NLS-1$
  		synchronized (servicePrj) {
  			projectInfo.append(servicePrj.getProjectInfo(infoType, param));
  		}
  		projectInfo.append("</Result>"); //$NON-NLS-1$
  		Element result = UtilsXML.stringToElement(projectInfo.toString(), getProjectFile());
  		if (result != null) {
  			result.detach();
  		}
  		
      	if ((PEDebug.getDebugLevel() & PEDebug.DEBUG_SHOW_PERFORMANCE_MESSAGES) > 0L) {
          long timeStampStarted = System.currentTimeMillis();
  	  		
          System.out.println("PExAction: Get project info (" + infoType + ") took " + (timeStampStarted-timeStampStart) + " ms."); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        }
  		
  		return(result);
  	}
  	else
  	{
  		return(null);
  	}
  }
  
  /* check project and return number of errors */
  public int checkProject()
  {
  	/* default result when there is no service project */
  	int result = 2;
  	
  	TProject servicePrj;
  	if ((servicePrj = getServiceProject()) != null)
  	{
  		synchronized (servicePrj) {
  			result = servicePrj.checkProject();
  		}
  	}
  	// Invalidated even without a service project, so the next update re-reads the project. Returns
  	// 2 in that case.
  	invalidate();
  	return(result);
  }
  
  /* get ID */
  public String ID()
  {
  	// Returns the service project ID as text, or null without a service project.
  	TProject servicePrj;
  	if ((servicePrj = getServiceProject()) != null)
  	{
  		return(servicePrj.getID().toString());
  	}
  	
  	return(null);
  }
 
  /**
   * Asks the service to remove the object with the given type code and decimal comp ID. The
   * deleted event is fired only when the service returns non-zero. Nothing happens without a
   * service project.
   */
  public void removeProjectObject(int objectType, String ID) {
  	TProject servicePrj;
  	if ((servicePrj = getServiceProject()) != null)
  	{
  		int result;
  		synchronized (servicePrj) {
  			result = ((TProjectWithPEAPI)servicePrj).removeProjectObject(objectType, new StringBuffer().append(ID));
  		}
    	if (result != 0) {
    		fireProjectObjectDeleted(objectType, ID);
    	}
  	}
  }

  /**
   * Uses the same <Result> wrapping as getProjectInfo; without a service project the base list is
   * used. Returns null when the text does not parse.
   */
  public Element getProjectFilesList(int fileType) {
  	TProject servicePrj;
  	if ((servicePrj = getServiceProject()) != null)
  	{
      StringBuffer fileListStr = new StringBuffer("<Result>"); //$NON-NLS-1$
      synchronized (servicePrj) {
      	fileListStr.append(servicePrj.getProjectFilesList(fileType));
      }
      fileListStr.append("</Result>"); //$NON-NLS-1$
      
      Element result = UtilsXML.stringToElement(fileListStr.toString(), getProjectFile());
      if (result == null) {
      	return null;
      }
      result.detach();
      
      return(result); 
  	}
  	else
  	{
  		return super.getProjectFilesList(fileType);
  	}
  }
  
  @Deprecated
  public boolean setProjetFileContent(String fileName, int fileType, String fileContent) {
  	return true;
  }

  /* Request to re-create objects (beans,cpu) classes (in java this mean create new objects */
  public boolean synchronizePEProject(IProgressMonitor monitor) {
        // Has two modes. While synchronizedPEproject is false and a service project exists, it
        // loads the whole local content into the service and registers events. Imported and
        // old-format projects are also connected, upgraded and possibly generated. It returns true
        // only after a successful load. Otherwise it commits pending changes with update(false)
        // and returns the current synchronizedPEproject. Calls made while closing, or while
        // another call is running, return false at once.
        int revertIdleBusy = 0;
        TProject re_enableAutomaticPeripheralReconnectionsForServicePrj = null; // will be != null if
                               // disableAutomaticPeripheralReconnections() was
                               // called
        if (isProjectClosing()) {
            return false;
        }
        // A call that arrives while a synchronisation is running, by any path, returns false
        // instead of loading twice.
        if (synchronizing > 0) {
            return false;
        }
        synchronizing++;
        try {
            TProject servicePrj = getServiceProject();
            if (!synchronizedPEproject && servicePrj != null) {
                Element projectContent = content();

                long timeStampStart = System.currentTimeMillis();

                if (PEDebug.isFSLdebug()) {
                    Logging.log("Starting loading project " + getProjectFile().toString(), null);
                }
                // 14 work units, roughly one per step below. Paths that skip steps report the
                // missing units in one go, as with worked(2) and worked(10).
                SubMonitor subMonitor = SubMonitor.convert(monitor, 14);
                subMonitor.setTaskName(com.lorridor.ui.Messages.ProjectPEremote_Task_SynchronizingWithService);
                int res = 0;
                // Missing local content is an error only for new-format projects. An old-format
                // project with no content skips loading and reaches the return false further down.
                if ((projectContent == null) && !oldProjectFormat) {
                    ServiceActivator.logAppend(IStatus.ERROR,
                        com.lorridor.ui.Messages.ProjectPEremote_Error_CouldNotGetContent + getProjectName());
                    subMonitor.worked(2);
                } else if (projectContent != null) {
                    // A previously loaded copy is cleared so the load starts from an empty service
                    // project.
                    if (projectLoadedToService) {
                        synchronized (servicePrj) {
                            servicePrj.clearProject(Project.TClearProjectMode.cpmCLEAR_ALL);
                        }
                    }
                    subMonitor.worked(1);
                    synchronized (servicePrj) {
                        // Sends the file name (selector 2, CLIENT_PRJ_NAME), then the directory
                        // (1, CLIENT_PRJ_DIR), both in Windows path format.
                        servicePrj.setProjectDirAndName(2,  //set project file name without path
                            new StringBuffer().append(UtilsFile.convertToWinPathFormat(getProjectName())));
                        subMonitor.worked(1);
                        servicePrj.setProjectDirAndName(1, //set project directory
                            new StringBuffer().append(UtilsFile.convertToWinPathFormat(projectPath)));
                    }
                    subMonitor.worked(1);

                    // revertIdleBusy counts this increment, so each exit path subtracts exactly
                    // this amount with setValue.
                    revertIdleBusy++;
                    idleBusy.increment();
                    org.jdom.Document projectContentDoc = null;
                    // An old-format project sends its stored text with the Load command. Others
                    // send a clone of the content with the project options saved into it, so
                    // content() itself stays unchanged.
                    if (oldProjectFormat && (oldProjectContent != null)) {
                        String projectContentStr = oldProjectContent;
                        synchronized (servicePrj) {
                            res = servicePrj.command("Load", projectContentStr, subMonitor.newChild(1));
                        }
                    } else {
                        // Disable automatic peripheral reconnections while the project
                        // is loading; they are enabled again in the finally block
                        servicePrj.disableAutomaticPeripheralReconnections(true);
                        re_enableAutomaticPeripheralReconnectionsForServicePrj = servicePrj;
                        try {
                          projectContentDoc = new Document();
                          Element projectContentClone = (Element) projectContent.clone();
                          saveProjectOptions(projectContentClone); //make sure all project options are saved
                          projectContentDoc.setRootElement(projectContentClone);
                            synchronized (servicePrj) {
                                long timeStampStart2 = System.currentTimeMillis();
                                // A true result from unSafe_LoadProjectFromDoc becomes res 1, the
                                // same success value the Load command path checks. An exception
                                // counts as failure.
                                if (((TProjectWithPEAPI) servicePrj).unSafe_LoadProjectFromDoc(projectContentDoc,
                                    subMonitor.newChild(1))) {
                                    res = 1;
                                } else {
                                    res = 0;
                                }
                                if (PEDebug.isFSLdebug()) {
                                    if ((PEDebug.getDebugLevel() & PEDebug.DEBUG_SHOW_PERFORMANCE_MESSAGES) > 0L) {
                                        long timeStampStarted2 = System.currentTimeMillis();
                                        System.out.println("PExService: Load project time: " + (timeStampStarted2 - timeStampStart2) + " ms."); //$NON-NLS-1$ //$NON-NLS-2$
                                    }
                                }
                            }
                        } catch (Exception e) {
                            res = 0;
                            e.printStackTrace();
                        }
                    }

                    // On success the order matters. Beans and configurations get this project set,
                    // then events are registered and beans invalidated. Events are registered a
                    // second time because invalidating can remove folders.
                    if (res == 1) {
                        projectLoadedToService = true;
                        subMonitor.worked(1);

                        // check if project was changed and now need to change by
                        // Change CPU
                        IFile changePrjWizFile = getEclipseProject().getFile(".change_pe_project"); //$NON-NLS-1$
                        // A .change_pe_project file marks a pending CPU change.
                        // checkForChangeMCU(true) loads it into the service when its content
                        // matches, sets importedProject and keeps the file; the job started next
                        // deletes the file once the project is no longer busy.
                        if (changePrjWizFile.exists()) {
                            checkForChangeMCU(true);
                            createProgressOnChangeProject(changePrjWizFile);
                        }
                        subMonitor.worked(1);
                        try {
                            updateSymbolsFromCompilerSettings();
                        } catch (Exception e) {
                            ServiceActivator.logAppend(IStatus.ERROR,
                                    com.lorridor.ui.Messages.ProjectPEremote_Error_DuringUpdatingMacroSymbols + e.getMessage());
                        }
                        subMonitor.worked(1);
                        for (Bean bean : getBeans()) {
                            bean.setProject(this);
                        }
                        for (Configuration conf : getConfigurations()) {
                            conf.setProject(this);
                        }

                        /* add events to all components */
                        registerEventsFromPE();

                        /* update all project components and update folder list */
                        updated = false;
                        for (Bean bean : getBeans()) {
                            bean.invalidate();
                        }
                        // need to register again, because folders can disappear
                        // during invalidate
                        // because of removal of warning messages components
                        registerEventsFromPE();

                        /* check if we need re-check project */
                        boolean reCheck = false;
                        /* If configuration has been changed or not */
                        boolean configurationHasBeenChanged = false;
                        subMonitor.worked(1);
                        /* import project */
                        if (importedProject && (getPEmode() == pmDEV_INIT)) {
                            /* set flag */
                            reCheck = true;
                            // An imported project in pmDEV_INIT mode drops disabled CPUs, asks the
                            // service to autoconnect each bean by its ID, and removes beans left
                            // unconnected. reCheck then forces a full invalidate and update below.
                            subMonitor.setTaskName(com.lorridor.ui.Messages.ProjectPEremote_Task_ConnectingImportedComponents);
                            for (CPU cpu : getCpus()) {
                                // remove disabled CPU in importing project
                                if (cpu.isComponentEnabled() == false) {
                                    removeBean(cpu);
                                }
                            }
                            for (Bean bean : getBeans()) {
                                synchronized (servicePrj) {
                                    servicePrj.command("autoconnect", String.valueOf(bean.getCompID()), new NullProgressMonitor());
                                }
                            }
                            removeBeansNotConnected();

                        }

                        subMonitor
                            .setTaskName(com.lorridor.ui.Messages.ProjectPEremote_Task_SynchronizingWithService);

                        subMonitor.worked(1);

                        /* synchronize new project */
                        if (oldProjectFormat) {
                            // An old-format project is updated and re-registered before the
                            // configuration is matched to the build tools.
                            update(false);
                            registerEventsFromPE();
                        }

                        if (importedProject == false) {
                            // For a non-imported project the configuration is chosen from the
                            // build tools. If that changed nothing, an old-format project goes the
                            // other way, setting the build tools from the configuration, and
                            // refreshes the symbols. A changed configuration later fires project
                            // event 14.
                            boolean setConf = setConfigurationByBuildTools();
                            if (setConf) {
                                reCheck = true;
                            }
                            configurationHasBeenChanged = setConf;
                            if (!setConf && oldProjectFormat) {
                                if (setBuildToolsByConfiguration()) {
                                    reCheck = true;
                                }
                                updateSymbolsFromCompilerSettings();
                            }

                        }

                        // Keeps the progress total equal on the path that skips the upgrade block
                        // below, which uses one unit.
                        if (!oldProjectFormat && (importedProject == false)) {
                            subMonitor.worked(1);
                        }

                        // Old-format and imported projects are finished here.
                        // upgradeOldProjectFormat(true) completes a prepared upgrade and returns
                        // true when it did so. The project is generated only when nothing was
                        // upgraded, no wizard post-processing is pending, and the active CPU has a
                        // valid license; without an active CPU the license counts as invalid.
                        if (oldProjectFormat || importedProject) {

                            /* set flag */
                            reCheck = true;

                            subMonitor.setTaskName(com.lorridor.ui.Messages.ProjectPEremote_Task_SavingProject);

                            /* reset flag */
                            oldProjectFormat = false;
                            boolean canGenerateNewProject;

                            /* reference to active cpu */
                            CPU activeCpu = getActiveCpu();
                            boolean licenseValid = false;

                            /* check if license is valid */
                            if (activeCpu != null)
                                licenseValid = activeCpu.isLicenseValid();
                            /* this function takes care of creating the generator as well */
                            canGenerateNewProject = !upgradeOldProjectFormat(true) && !isComponentWizardContributionsPostProcessNeeded()
                                && licenseValid;

                            /* can generate project */
                            if (canGenerateNewProject) {
                                /* send command */
                                generationFlag = true;
                                // generationFlag, set just above, is cleared again by
                                // synchronizeGeneratedFiles and on the frozen and unsynchronized
                                // exits of generate().
                                command("generateNewCreatedProject", null, subMonitor.newChild(1));
                            } else {
                                subMonitor.worked(1);
                            }

                            /* destroy old project content */
                            oldProjectContent = null;
                        }

                        subMonitor
                            .setTaskName(com.lorridor.ui.Messages.ProjectPEremote_Task_SynchronizingWithService);

                        subMonitor.worked(1);

                        // Runs on every successful load, after the upgrade steps.
                        loadCodeGenerationInfo();

                        /* no need to re-check again? */
                        if (!reCheck) {
                            // Without reCheck, the freshly loaded state is marked current. With
                            // reCheck, all beans are invalidated and update(false) re-reads the
                            // service before events are registered again.
                            setUpdated();
                        }

                        /*
                         * check project and check project never execute
                         * triggered methods!
                         */
                        if (reCheck) {
                            /* invalidate all components */
                            for (Bean bean : getBeans()) {
                                bean.invalidate();
                            }

                            /* update flag update again */
                            update(false);

                            registerEventsFromPE();

                            // Send UI event that configuration has been changed
                            if (configurationHasBeenChanged) {
                                fireProjectEvent(14, null, null, false);
                            }

                        }
                        subMonitor.worked(1);

                        if (PEDebug.isFSLdebug()) {
                            Logging.log(MessageFormat.format("Project {0} loaded successfully.", //$NON-NLS-1$
                                                             new Object[] { getEclipseProject().getName() }), null);

                            if ((PEDebug.getDebugLevel() & PEDebug.DEBUG_SHOW_PERFORMANCE_MESSAGES) > 0L) {
                                long timeStampStarted = System.currentTimeMillis();

                                System.out.println("Project load time " + (timeStampStarted - timeStampStart) + " ms."); //$NON-NLS-1$ //$NON-NLS-2$
                            }

                        }

                        // Set before fireProjectChanged, so isProjectReady() is already true for
                        // listeners. dirty is cleared because the local content matches what was
                        // just loaded.
                        synchronizedPEproject = true;
                        fireProjectChanged();
                        dirty = false;
                        // Undoes the single increment recorded in revertIdleBusy.
                        idleBusy.setValue(new Integer(idleBusy.getValue().intValue() - revertIdleBusy));
                        subMonitor.worked(1);
                        subMonitor.done();
                        return true;
                    } else { // Error during loading project
                        if (PEDebug.isFSLdebug() && !subMonitor.isCanceled()) {
                            Logging.log("Error during loading project.", null); //$NON-NLS-1$
                            ServiceActivator
                                .logAppend(
                                           IStatus.ERROR,
                                           com.lorridor.ui.Messages.ProjectPEremote_Error_DuringLoadingProject + getProjectName());
                        }
                        // A failed load still sets synchronizedPEproject to true, so idle() does
                        // not retry it. projectLoadedToServiceFailed makes isLoadingFailed() true.
                        // The problem is reported only when the user did not cancel.
                        synchronizedPEproject = true;
                        projectLoadedToService = false;
                        projectLoadedToServiceFailed = true;
                        if (!subMonitor.isCanceled()) {
                            ExpertErrorManager.reportProblemAdvanced(
                                com.lorridor.ui.Messages.ProjectPEremote_Error_DuringLoadingProject,
                                getProjectFile().getProject(), 2, projectFile.getFullPath()
                                    .toString(), null);
                        }
                        idleBusy.setValue(new Integer(idleBusy.getValue().intValue() - revertIdleBusy));
                        return false;
                    }

                }
                // Reached when no content could be sent. revertIdleBusy is 0 here, and the
                // remaining 10 units complete the monitor.
                idleBusy.setValue(new Integer(idleBusy.getValue().intValue() - revertIdleBusy));
                subMonitor.worked(10);
                return false;
            } else /* commit changes */{

                // Already synchronized: checks for a pending CPU change, commits with
                // update(false), and re-registers events only when checkForChangeMCU found and
                // handled a change file.
                idleBusy.increment();
                try {
                    boolean changed = checkForChangeMCU(false);
                    update(false);
                    if (changed) { // reregister events
                        // For some situations (like reverse change
                        // device initialization) check if service objects are different than PE objects
                            registerEventsFromPE();
                            
                    }
                } finally {
                    idleBusy.decrement();
                }
            }

            return synchronizedPEproject;
        } finally {
            // synchronizing is lowered on every exit, including the returns inside the load, and
            // the peripheral reconnections switched off by the load are switched on again.
            synchronizing--;
            // re-enable reconnections disabled during loading
            if (re_enableAutomaticPeripheralReconnectionsForServicePrj != null)
                re_enableAutomaticPeripheralReconnectionsForServicePrj.enableAutomaticPeripheralReconnections();
        }
    }

	/**
	 * Check wizard file for change MCU (Change CPU).
	 * 
	 * @param changeWizard - was changed by wizard Change Cpu
	 * @return true project wizard to change MCU file exists and project was changed to new MCU.
	 */
	private boolean checkForChangeMCU(boolean changeWizard) {
	  /* check if new project has to be created */
	  IFile changePrjWizFile = getEclipseProject().getFile(".change_pe_project"); //$NON-NLS-1$
	  // Reads the whole file as UTF-8 text in chunks of up to 1024 bytes while available() reports
	  // more. A read error returns false without touching the project. Only content starting with
	  // [create_PE_project] is loaded into the service with the load command; importedProject then
	  // takes the changeWizard value.
	  if (changePrjWizFile.exists()) {
			InputStream stream = null;
			String changePrjWizContent = ""; //$NON-NLS-1$
	  	/* open file */
	  	try
	  	{
	  		/* read stream */
  			stream = changePrjWizFile.getContents();
	  		while (stream.available() != 0)
	  		{
	  			/* allocate buffer */
	  			byte[] bytes = new byte[1024];
	  			int readNum = stream.read(bytes);
	  			changePrjWizContent = changePrjWizContent.concat(new String(bytes, 0, readNum, "UTF-8")); //$NON-NLS-1$
	  		}
	  		
	  		/* close stream */
	  		stream.close();
	  	}
	  	catch (CoreException e)
	  	{
	  		// could not open file
	  		return false;
	  	} catch (IOException e) {
	      return false;
      }
  		
  		/* begin with text? */
  		if (changePrjWizContent.startsWith("[create_PE_project]")) //$NON-NLS-1$
  		{
  			/* load wizard content into service project */
  			TProject servicePrj;
  			if ((servicePrj = getServiceProject()) != null)
  			{
  				synchronized (servicePrj) {
  					servicePrj.command("load", changePrjWizContent, new NullProgressMonitor());
  				}
  			}
  			
  			importedProject = changeWizard;
  			invalidate();
  		}
  		
	  	/* delete files */
  		try
  		{
  			// The wizard path keeps the file, because createProgressOnChangeProject deletes it
  			// later.
  			if (!changeWizard) {
	  			changePrjWizFile.delete(true,null);
	  		}
  		}
  		catch (CoreException e2)
  		{
  			// ignore
  		}
  		
  		// Any existing change file marks the project dirty and returns true, even when its content
  		// was not loaded.
  		setDirty();
  		return true;
	  }
	  return false;
	}
	
	/**
	 * Upgrade old project format
	 * First call prepares the upgrade (initial steps),
	 * second call finishes the upgrade.
	 */
	private boolean upgradeOldProjectFormat(boolean finalStep) {
		// First step: keeps an upgrader only for an imported project, rewrites oldProjectContent
		// through it, and returns true. Otherwise it returns false and keeps no upgrader. The
		// final step returns false when the first step kept none.
		if (!finalStep) {
			upgrader  = new UpgradeOldProject(this);
			if (upgrader.isImportedProject()) {
        StringWriter output = upgrader.readOldProjectContent(new StringReader(oldProjectContent));	// updated project will be stored in old project content
				if (output != null) {
				  this.oldProjectContent = output.toString();
				  try {
				  	output.close();
				  } catch (IOException ex) {
				    // ignore at closing
				  }
				}
	      return true;
			}
			upgrader = null;
			return false;
		} 
		if (upgrader == null) {
			return false;
		}
		/* register generated files of the upgraded project */
		Collection<String> list = upgrader.getGeneratedFilesList();
		if (list != null) { 
		  for (String fileName: list) {
		  	// For example "CODE\Cpu.c" becomes "Generated_Code\Cpu.c" before it is registered as
		  	// the generation info registers its files: by full path, with the relative name in
		  	// Eclipse path format.
		  	fileName = fileName.replaceFirst("CODE", "Generated_Code"); //$NON-NLS-1$
		    GeneratedFileInfo info = addGeneratedFile(UtilsFile.makeFullPath(projectPath, fileName));
		    info.relativeFileName = UtilsFile.convertToEclipsePathFormat(fileName);
		  }
		}

		// Completes the upgrader's work and pushes the current options to the service before the
		// upgrader is dropped.
		upgrader.finishOldProjectUpgrade();
		
		//update options mcuinit...		
		updatePEOptions();
		
		upgrader = null;
	
		return true;
	}
	
	/**
	 * Links one local CPU, bean or folder to its service node by comp ID and registers it with the
	 * events thread, then does the same for the inherited beans of a bean. A missing node of a comp
	 * the service numbered, not being removed, sets projectLoadedToServiceFailed, which makes
	 * isLoadingFailed() true from then on.
	 * Configurations are not handled here and return false.
	 */
	private boolean registerCompEvents(final Comp comp) {
	    TPrjNode clientComp = null;
	    Cnfgrtns.TNodeType compType;
	      
	      // CPU is tested before Bean, so CPUs are looked up as ntCPU.
	      if (comp instanceof CPU){
	      	compType = Cnfgrtns.TNodeType.ntCPU;            
	      } else if (comp instanceof Bean) {
	      	compType = Cnfgrtns.TNodeType.ntBEAN;
	      } else if (comp instanceof UserFolder) {
	      	compType = Cnfgrtns.TNodeType.ntFOLDER;  
	      }
	      else
	      {
	          if (PEDebug.isFSLdebug()) {
	              Logging.log("registerCompEvents: Unsupported object type", "com.elnerix.lorridor.core.service"); //$NON-NLS-1$
	            }
	          return false;
	      }          
	      
	      // Only a component the service numbered, and still in the project, fails when the service
	      // does not have it. One still being made (no ID yet, or the service's next number while
	      // addProjectObject waits for the service) or being removed (removeBean) is left to a later
	      // update.
	      boolean numbered = false;
	      TProject servicePrj;
	      if ((servicePrj = getServiceProject()) != null)
	      {
	        synchronized (servicePrj) {
	          clientComp = servicePrj.findNumbId(compType, comp.getCompID());
	          // Example: with ProjectCompNumb 12, a comp with ID 5 is numbered. ID 12, given by
	          // addProjectObject before the service answered, is not numbered, and neither is ID
	          // 0.
	          numbered = (comp.getCompID() != 0) && (comp.getCompID() < servicePrj.FPE_Sts.ProjectCompNumb);
	        }
	      }
	        
	      if (clientComp != null) {
	        
                // An unsupported service component marks the local component unsupported, and for
                // a CPU also its compiler, before the link is made.
                if (clientComp instanceof TCompnt && ((TCompnt)clientComp).isUnsupported()) {
                    comp.setUnsupported();
                    if (comp instanceof CPU) {
                        DestCompiler compiler = ((CPU)comp).getDestCompiler();
                        if (compiler != null) {
                            compiler.setUnsupported();
                        }
                    }                    
                }
	          /* Access to superclass helper */
	          CompClient compClient = (CompClient)comp.getSuperClassHelper();
	          if (compClient != null)
	          {
	            // A cancel seen here returns false, which also stops registerEventsFromPE.
	            if (isCancelRegisterEventsFromPEAfterUpdate()) {
	              return false;
	            }
                synchronized (servicePrj) {
                    /* Set object */
                    compClient.setServiceComp(clientComp);
                }
	            /* Set ID */
	            compClient.objectEventID = clientComp.getNumbId();
	
	            /* register class */
	            eventsThread.registerClass(compClient);
	          }
	          
	          // Register inherited components events
	          boolean result = true;
	          if (comp instanceof Bean) {
	            Collection<Bean> inheritedBeans = ((Bean)comp).getInheritedBeans();
	            if (inheritedBeans != null) {
	              for (Bean inheritedBean: inheritedBeans) {
	                if (isCancelRegisterEventsFromPEAfterUpdate()) {
	                  return result;
	                }
	                // result stays true only if every inherited bean registered. Each call also
	                // recurses into that bean's own inherited beans.
	                result &= registerCompEvents(inheritedBean);
	              }
	            }
	          }
	          return result;
	      }
	      else
	      {
	        if (PEDebug.isFSLdebug())
	        {
	        	ServiceActivator.logAppend(IStatus.ERROR, "registerEventsFromPE: could not find CPU or Component in service ID=" + comp.getCompID()); //$NON-NLS-1$
	        }
	        
	        if (numbered && !comp.isComponentDeleted())
	          projectLoadedToServiceFailed = true;
	        return false;
	      }
	}
	
  /**
   * Register events from PE
   */
	public void registerEventsFromPE() {
		// Reset at the start, so only a cancel made during this run stops it.
		registerEventsFromPEAfterUpdateCancelled.setValue(0);	/* clear cancel */
		TProject servicePrj = getServiceProject();
		if (servicePrj == null) {
		  return;
		}
		// Iterate over a local copy of configurations, the loop may execute blocking code
		ArrayList<Configuration> configurationsList = new ArrayList<Configuration>(getConfigurations());
		Iterator<Configuration> conf_i = configurationsList.iterator();
		while (conf_i.hasNext())
		{
		  Configuration conf = conf_i.next();
			TConfiguration configuration = null;
			synchronized (servicePrj) {
				// Linear search for the service configuration whose number equals the local comp
				// ID. When none matches, configuration stays null, which is logged and skipped
				// rather than treated as failure.
				for (int i = 0; i < servicePrj.getCnfgCount(); i++) {
					configuration = servicePrj.getCnfg(i);
					if ((configuration != null) && 
							(configuration.getNumbId() == conf.getCompID())) {
						break;
					}
					configuration = null;
				}
			}
			if (configuration != null) {
				/* Access to superclass helper */
				CompClient compClient = (CompClient)conf.getSuperClassHelper();
				if (compClient != null)
				{
					/* Set object */
					compClient.setServiceComp(configuration);
					
					/* Set ID */
					compClient.objectEventID = configuration.getNumbId();
			
					/* register class */
					eventsThread.registerClass(compClient);
				}
			}
			else
			{
					ServiceActivator.logAppend(IStatus.ERROR, "registerEventsFromPE: could not find configuration in service"); //$NON-NLS-1$
			}			
		}
		
		// Iterate over a local copy of beans, the loop may execute blocking code
		ArrayList<Bean> beansCopy = getBeansCopy();
		Iterator<Bean> bean_i = beansCopy.iterator();
		// CPUs are linked in a first pass over the copy and other beans in a second, so every CPU
		// is linked before any bean. The first failure or cancel returns at once and leaves later
		// components, the folders, the event handler and this project unregistered.
		while (bean_i.hasNext())
		{
      Bean cpu = bean_i.next();
		  if (!(cpu instanceof CPU)) {
		    continue;
		  }
		  if (isCancelRegisterEventsFromPEAfterUpdate()) {
		    return;
		  }
			if (!registerCompEvents(cpu)) {
			  return;
			}
		}
		
		bean_i = beansCopy.iterator();
		while (bean_i.hasNext())
		{
		  Bean bean = bean_i.next();
		  if (bean instanceof CPU) {
		    continue;
		  }
		  if (isCancelRegisterEventsFromPEAfterUpdate()) {
		    return;
		  }
			if (!registerCompEvents(bean)) {
			  return;
			}
		}
		
		// Folders come last and are read from getFolders(null) directly, not from a copy.
		Iterator<UserFolder> it =  getFolders(null).iterator();
		while (it.hasNext())
		{
			UserFolder folder = it.next();
		  if (isCancelRegisterEventsFromPEAfterUpdate()) {
		    return;
		  }
			if (!registerCompEvents(folder)) {
			  return;
			}
		}

	  // The handler is created when none is set. clearProject and close release it.
	  if (eventHandler == null) {
	  	eventHandler = new ServiceProjectEvents(this, eventsThread);
	  	synchronized (servicePrj) {
	  		servicePrj.setEventHandler(eventHandler);
	  	}
	  }
		
		/* register this */
		eventsThread.registerClass(this);
	}
	
	/** 
	 * Cancel registration of events (during long run registration
	 * routine - when project is updated during commit)
	 **/
	public void cancelRegisterEventsFromPEAfterUpdate() {
	  // Also sets the request flag, so the next update() starts a fresh registration after this
	  // one stops.
	  registerEventsFromPEAfterUpdate = true;
	  registerEventsFromPEAfterUpdateCancelled.increment();
	}
	
  public boolean isCancelRegisterEventsFromPEAfterUpdate() {
    if (registerEventsFromPEAfterUpdateCancelled.getValue().intValue() > 0) {
      return true;
    }
    return false;
  }
	/**
	 * Implement IPEProjectEvents interface
	 */
  public void activated(IPEProject project) {
  }

  /**
   * Marks the local copy stale so the next update() pulls the service's changes, then notifies
   * listeners.
   */
  public void changed(IPEProject project) {
  	updated = false;
  	fireProjectChanged();
  }

  /**
   * Only forwards the closing event and returns false.
   */
  public boolean closing(IPEProject project) {
    fireProjectClosing();
    return false;
  }

  public void generated(IPEProject project, boolean success) {
  	// Copies the service's code-generation reference before listeners learn the outcome.
  	codeGenReference = getCodeGenReference();
  	fireProjectGenerated(success);
  	Logging.logConsole(MessageFormat.format(com.lorridor.ui.Messages.ProjectPEremote_Generated_ProjectWas, getEclipseProject().getName()) +
  	                 (success ? "" : com.lorridor.ui.Messages.ProjectPEremote_Generated_NOT) + com.lorridor.ui.Messages.ProjectPEremote_Generated_SuccessfullyGenerated, "com.elnerix.lorridor.core.service");  //$NON-NLS-1$
  }

  public void objectAdded(IPEProject project, int objectType, String ID) {
  	// ID is a decimal comp number, possibly with spaces around it; non-numeric text makes
  	// Long.valueOf throw. The flag set below makes the next update() link the new object's events.
  	Comp comp = getComp(Long.valueOf(ID.trim()));
  	if (comp != null) {
  	  comp.invalidate();
  	  invalidate();
  	}
  	
  	registerEventsFromPEAfterUpdate = true; //enable object's events registration after reception of "change" event from PExService

  	fireProjectObjectAdded(objectType, ID);
  }

  public void objectDeleted(IPEProject project, int objectType, String ID) {
  	fireProjectObjectDeleted(objectType, ID);
  }

  public void checkCompleted(IPEProject project, boolean success) {
  	// The project check may have changed the errors of any component (one added takes a
  	// peripheral of another): every component reads its items' state again on the next update.
  	// Taken under the lock of update(), so an update running on another thread cannot end by
  	// marking them all updated again.
  	synchronized (this) {
  		invalidateAll();
  	}
  	fireProjectCheckCompleted(success);
  }

  public void reloaded(IPEProject project) {
  	fireProjectReloaded();
  }

  public void saved(IPEProject project) {
  	fireProjectSaved();
  }
  
	/**
	 * Delegates with initProject false and a NullProgressMonitor.
	 */
	public void generate(boolean forceGen, boolean waitForEnd) {
		generate(forceGen, false, new NullProgressMonitor());
	}
	
	/**
	 * Generates code of the project
	 * @param forceGen - force code generation
	 * @param initProject - passed to the base class generation
	 */
  public void generate(boolean forceGen, boolean initProject, IProgressMonitor monitor) {
  	
  	// 110 units: 10 for the base generation, 5 for waiting, 10 for options and 85 for the service
  	// generation.
  	SubMonitor subMonitor = SubMonitor.convert(monitor, 110);
 		super.generate(forceGen, initProject, subMonitor.newChild(10));
  	subMonitor.setTaskName("Generating files - preparing for generation");
  	long timeStampStart = System.currentTimeMillis();

		final Calendar cal = Calendar.getInstance();
		final java.text.DateFormat format = java.text.DateFormat.getDateTimeInstance(
		                                              DateFormat.MEDIUM,
		                                              DateFormat.MEDIUM);

    Logging.logConsole(getEclipseProject().getName() + ": " + format.format(cal.getTime()) + com.lorridor.ui.Messages.ProjectPEremote_Log_CodeGenerationStarted, "com.elnerix.lorridor.core.service"); //$NON-NLS-1$
    TProject servicePrj = getServiceProject();
    // Without a service project the busy message is logged and generationFlag is cleared, as on
    // the frozen and unsynchronized exits below.
    if (servicePrj == null) {
     	Logging.logConsole(com.lorridor.ui.Messages.ProjectPEremote_LogError_Generate_Busy, "com.elnerix.lorridor.core.service");
     	generationFlag = false;
     	return;
    }

  	if (isCodeGenerationFrozen()) {
    	Logging.logConsole(com.lorridor.ui.Messages.ProjectPEremote_LogError_CouldNotGenerateCode_Frozen, "com.elnerix.lorridor.core.service");
      MessageBoxDialog dlg = new MessageBoxDialog();
      dlg.setButtons(MessageBoxDialog.BTN_OK);
      dlg.setMessage(MessageFormat.format("The Processor Expert project \"{0}\" was NOT generated.\n{1}", //$NON-NLS-1$
                                       new Object[] { getEclipseProject().getName(),
                                                      com.lorridor.ui.Messages.ProjectPEremote_LogError_CouldNotGenerateCode_Frozen
                     }));
      dlg.setDialogType(MessageBoxDialog.DLG_ERROR);
      dlg.openSync(true);  		
    	generationFlag = false;
      return;
  	}
  	
  	// Calls waitForUpdated with 3000 for pending updates before idleBusy is raised for the rest of
  	// the run.
  	waitForUpdated(false, 3000);
  	subMonitor.worked(5);
  	
  	idleBusy.increment();
		try {
			// A project whose load has not finished is not generated, and the user gets a modal
			// error.
			if (!synchronizedPEproject) {
      		Logging.logConsole(com.lorridor.ui.Messages.ProjectPEremote_LogError_Generate_Busy, "com.elnerix.lorridor.core.service");
          MessageBoxDialog dlg = new MessageBoxDialog();
          dlg.setButtons(MessageBoxDialog.BTN_OK);
          dlg.setMessage(MessageFormat.format("The Processor Expert project \"{0}\" was NOT generated.\n{1}", //$NON-NLS-1$
                                           new Object[] { getEclipseProject().getName(),
                                                          com.lorridor.ui.Messages.ProjectPEremote_LogError_Generate_Busy
                         }));
          dlg.setDialogType(MessageBoxDialog.DLG_ERROR);
          dlg.openSync(true);
        	generationFlag = false;
				return;
			}
			
	    // The events folder is refreshed from disk before generation. The folder handle from
	    // getFolder is checked for null but not for existence.
	    String eventsDir = getEventsDirectory();
	    IProject project = getProjectFile().getProject();
	    IFolder eventsFolder = project.getFolder(eventsDir);
	    if (eventsFolder != null) {
	     	try {
	    	  // Refresh errors are only printed and generation goes on.
	    	  eventsFolder.refreshLocal(IResource.DEPTH_INFINITE, null);
	      } catch (CoreException e) {
	      	// Do nothing here events will be generated because nonexists
	      	e.printStackTrace();
	      } catch (Exception e) {
	      	// generation is not aborted
	      	e.printStackTrace();
	      }
	    }  		
	    
			getGeneratedFilesList();
			
			// A failed option transfer, meaning a service answer other than 1, ends the run;
			// updatePEOptions has already logged the busy message.
			if (!updatePEOptions()) { //generation cancelled
				return;
			}
			subMonitor.worked(10);

      // update symbols
      updateSymbolsFromCompilerSettings();

    
  		boolean overwriteFiles = false;
  		Hashtable<String, GeneratedFileInfo> filesList = getGeneratedFilesList();
  		if (filesList != null) {
  			Iterator<GeneratedFileInfo> it = filesList.values().iterator();
  			while (it.hasNext()) {
  			  GeneratedFileInfo fileInfo = it.next();
  			  // Generation stops when any listed file whose type has a bit of 0x20180 set fails
  			  // checkUserModuleSaved. Example: types 128 (0x80) and 131328 (0x20100) are checked,
  			  // while type 8 is not.
  			  if (((fileInfo.type & 0x20180) > 0) &&
  			  	checkUserModuleSaved(fileInfo.fileName) == false) {
  			  	overwriteFiles = true;
  			  	break;
  			  }
  			}
  		}
  		
  		if (overwriteFiles == true) {
 			Logging.logConsole(getEclipseProject().getName()  + ": " + com.lorridor.ui.Messages.ProjectPEremote_LogError_Generate_Aborted, //$NON-NLS-1$
 							   "com.elnerix.lorridor.core.service"); 	
  			return;
  		}
  		
  		// Checks the caller's monitor, not subMonitor.
  		if (monitor.isCanceled()) {
  			return;
  		}

  		// The service generation runs under the service project's lock with the remaining 85
  		// units.
  		synchronized (servicePrj) {
  		  servicePrj.generate(forceGen, false, subMonitor.newChild(85));
      }
  		
  		subMonitor.setTaskName("Generating files - finishing");
	   	long timeStampStarted = System.currentTimeMillis();
			String generatedTimeMsg = MessageFormat.format("{0}: Code generation time was {1} ms.", getEclipseProject().getName(), String.valueOf(timeStampStarted - timeStampStart) );
         if ((PEDebug.getDebugLevel() & PEDebug.DEBUG_SHOW_PERFORMANCE_MESSAGES) > 0L) {
			 System.out.println("PExAction: " + generatedTimeMsg); //$NON-NLS-1$
				}
			Logging.logConsole(generatedTimeMsg, "com.elnerix.lorridor.core.service");
		} finally {
		  idleBusy.decrement();
		  subMonitor.done();
		}
  }

	/**
	 * Remove object
	 */
  public boolean removeBean(Bean bean) {
  	// The bean is removed locally (marked deleted) first, so a registration of events that meets it
  	// no longer in the service does not fail the project. Then the service removal, with code 4 for
  	// a CPU and 8 for other beans; the helper is unregistered even if that throws.
  	boolean removed = super.removeBean(bean);
  	idleBusy.increment();

  	int objectType = 8;
  	if (bean instanceof CPU)
  	{
  		objectType = 4;
  	}
  	
  	try
  	{
  		removeProjectObject(objectType, String.valueOf(bean.getCompID()));
  	}
  	finally
  	{
    	eventsThread.unRegisterClass(bean.getSuperClassHelper());
  		idleBusy.decrement();
  	}
  	return removed;
  }

  public boolean removeConfiguration(Configuration config) {
  	// Unlike removeBean, the service removal (type 2) comes first and the local removal last. The
  	// helper is unregistered even if the service call throws.
  	idleBusy.increment();

  	int objectType = 2;
  	
  	try
  	{
  		removeProjectObject(objectType, String.valueOf(config.getCompID()));
  	}
  	finally
  	{
    	eventsThread.unRegisterClass(config.getSuperClassHelper());
  		idleBusy.decrement();
  	}
  	return super.removeConfiguration(config);
  }

   public boolean removeFolder(UserFolder folder) {
  	// Same order as removeConfiguration, with folder type 1.
  	idleBusy.increment();

  	int objectType = 1;
  	
  	try
  	{
  		removeProjectObject(objectType, String.valueOf(folder.getCompID()));
  	}
  	finally
  	{
    	eventsThread.unRegisterClass(folder.getSuperClassHelper());
  		idleBusy.decrement();
  	}
  	return super.removeFolder(folder);
  }
  
  public boolean synchronizeGeneratedFiles(IProgressMonitor monitor) {
    // Matches the local generated-file list against the service's per-type file lists. New files
    // are collected, files whose names differ only in case are renamed on disk, and files the
    // service no longer lists can be deleted with their folders. Returns false when the service
    // project was not generated or had errors, or on any exception. generationFlag is cleared and
    // idleBusy lowered in finally on every path.
    boolean result = true;
    
  	needsGenerate = false;
  	
	  idleBusy.increment();
  	SubMonitor subMonitor = SubMonitor.convert(monitor, 200);
  	subMonitor.setTaskName(com.lorridor.ui.Messages.ProjectPEremote_SynchroFiles_GeneratedFiles);
	  try {
  	  
  	  if (((serviceProject.getPrjNotGenerated() == true) || (serviceProject.GeneratedWithErrors == true))) {
  	  	return false;
  	  }
  	  ArrayList<GeneratedFileInfo> addedFiles = new ArrayList<GeneratedFileInfo>();

	    Hashtable<String, GeneratedFileInfo> fileList = getGeneratedFilesList();
	  	// removedFiles starts with every known generated file, keyed by lower-case name. Each file
	  	// the service still lists is taken out below, so what remains at the end is stale.
	  	Hashtable<String, String> removedFiles = new Hashtable<String, String>();
	  	for (GeneratedFileInfo genInfo : fileList.values()) {
	  		removedFiles.put(genInfo.fileName.toLowerCase(), genInfo.fileName );
	  	}
      CPU activeCpu = getActiveCpu();
      String linkFileExtension = null;
      if (activeCpu != null) {
      	linkFileExtension = activeCpu.getLinkFileExtension();
        if (linkFileExtension != null) {
            linkFileExtension = linkFileExtension.toLowerCase();
        }
      }
	  	IProject project = getProjectFile().getProject();
      
  		String targetDir = null;
  		ArrayList<Integer> genTypes = new ArrayList<Integer>();
  		// Classic mode walks eight type values; device-initialization mode walks only 132.
  		if (getPEmode() == pmCLASSIC) {
        /* Generate for all modules */
    	  genTypes.add(Integer.valueOf(128));
      	genTypes.add(Integer.valueOf(131328));
        genTypes.add(Integer.valueOf(8));
        genTypes.add(Integer.valueOf(45637));
      	genTypes.add(Integer.valueOf(16384));
      	genTypes.add(Integer.valueOf(262144));
        genTypes.add(Integer.valueOf(3072));
        genTypes.add(Integer.valueOf(1048576));
      	} else
      	/* DI generation */
      	{
    	  genTypes.add(Integer.valueOf(132));
      	}
      	subMonitor.worked(10);      	
  		for (Integer genType : genTypes) {
	      final Element filelistGenerated = getProjectFilesList(genType.intValue());
  	    // A list is used only when it parsed, is not the not-generated marker text, and has child
  	    // elements.
  	    if ((filelistGenerated != null) && (!"###PROJECT IS NOT GENERATED###".equals(filelistGenerated.getText())) && (filelistGenerated.getChildren() != null) && (filelistGenerated.getChildren().size() > 0)) { //$NON-NLS-1$
      		targetDir = null;
      		// The first matching bit picks the target folder, tested in this order: 0x80, 0x100,
      		// 8, 1, 0x4000, 0x40000, 0x400, 0x100000. Example: 45637 (0xB245) has none of 0x80,
      		// 0x100 or 8 but has bit 1, so it goes to the generated-code directory. 3072 (0xC00)
      		// reaches the 0x400 test and goes to documentation.
      		if ((genType.intValue() & 0x80) != 0) {
          	subMonitor.setTaskName(com.lorridor.ui.Messages.ProjectPEremote_SynchroFiles_MainEvents);
    	      targetDir = getEventsDirectory();
            } else if ((genType.intValue() & 0x100) != 0) {
              subMonitor.setTaskName(com.lorridor.ui.Messages.ProjectPEremote_SynchroFiles_MainEvents);
              targetDir = getEventsDirectory();
            } else if ((genType.intValue() & 8) !=0){
              subMonitor.setTaskName(com.lorridor.ui.Messages.ProjectPEremote_SynchroFiles_Settings);
      	    	targetDir = getProjectSettingsDirectory() + File.separator + getProjectSettingsLinkerFileDir();
      	    }
    	    else if ((genType.intValue() & 1) != 0) 
        {
          subMonitor.setTaskName(com.lorridor.ui.Messages.ProjectPEremote_SynchroFiles_Sources);
    	      targetDir = getGeneratedCodeDirectory();
            } 
            else if ((genType.intValue() & 0x4000) != 0) {
                subMonitor.setTaskName(com.lorridor.ui.Messages.ProjectPEremote_SynchroFiles_External);
    	      targetDir = EXTERNAL_MODULES_FOLDER;
  	      } else if ((genType.intValue() & 0x40000) != 0) {
          // 0x40000 leaves targetDir null here, so no folder is made now; each file entry supplies
          // its own directory below.
          subMonitor.setTaskName(com.lorridor.ui.Messages.ProjectPEremote_SynchroFiles_External);
  	      } else if ((genType.intValue() & 0x400) != 0) {
          	subMonitor.setTaskName(com.lorridor.ui.Messages.ProjectPEremote_SynchroFiles_Documentation);
  					targetDir = getDocumentationDir();
            } else if ((genType.intValue() & 0x100000) != 0) {
              subMonitor.setTaskName(com.lorridor.ui.Messages.ProjectPEremote_SynchroFiles_StaticFiles);
          targetDir = getStaticCodeDirectory();
      	    } else {
        	    /* Unknown module type */
        	    Logging.log("Unknown module type (genType)", "com.elnerix.lorridor.core.service"); //$NON-NLS-1$
        	      targetDir = getEventsDirectory();
      	    }
      	    IFolder folder;      	    
      	    if (targetDir != null) {
  	       		folder = project.getFolder(targetDir);
      	    } else {
      	  		folder = null;
      	    }
      	    // A missing folder is created for every type except external (0x4000) and static
      	    // (0x100000). Errors are logged and reported, and the files are still processed.
      	    if ((folder != null) && (!folder.exists())) {
          		try {
          		  // folders of external and static modules are not created here
          		  if (((genType.intValue() & 0x4000) == 0) && ((genType.intValue() & 0x100000) == 0)
          		  	&& !folder.exists()) {
          		    folder.create(true, true, null);
          		  }
          		} catch (Exception e) {
          	    ServiceActivator.logAppend(IStatus.ERROR, com.lorridor.ui.Messages.ProjectPEremote_Error_CreatingFolder + e.getMessage());
      	        ExpertErrorManager.reportProblemAdvanced(com.lorridor.ui.Messages.ProjectPEremote_Error_CreatingFolder + " " + targetDir + ":" +e.getMessage(), getProjectFile().getProject(), 2, projectFile.getFullPath().toString(), null);
          		}
              }
        	    
        	    
      	    // Only File children are treated as files; other children are skipped.
      	    for (Element elementItem : (Iterable<Element>)filelistGenerated.getChildren()) {
      	    	 if (elementItem.getName().equals("File")) {
               String fileNameServer = elementItem.getText();
               String fileName = UtilsFile.convertToOSPathFormat(fileNameServer);
							 // For 0x40000 entries, the file name comes from
							 // TStringList.extractValue of the server text, and targetDir from the
							 // folder part of TStringList.extractName.
							 if ((genType.intValue() & 0x40000) != 0) {	
							      fileName = TStringList.extractValue(UtilsFile.convertToOSPathFormat(fileNameServer));
							      targetDir = UtilsFile.convertToOSPathFormat(UtilsFile.getFilePath(TStringList.extractName(fileNameServer)));
							 }
							 GeneratedFileInfo generatedFileInfo = new GeneratedFileInfo(fileName, null, -1, genType);
               // A file inside the project takes its project-relative name. Otherwise, an entry
               // containing '=' after its first character is a link whose project path is its name
               // part, and any other file is placed under targetDir.
               IFile relProjectFile = UtilsFile.getProjectFileFromAbsPath(fileName, project);
               if (relProjectFile != null) {
                 generatedFileInfo.relativeFileName = UtilsFile.convertToEclipsePathFormat(relProjectFile.getProjectRelativePath().toString());              
               } else {
                 int equalsIdx = fileNameServer.indexOf("=");
                 if (equalsIdx > 0) {
                   generatedFileInfo.linked = true;
                   generatedFileInfo.relativeFileName = UtilsFile.convertToEclipsePathFormat(TStringList.extractName(fileNameServer));
                   generatedFileInfo.fileName = getProjectFile().getProject().getLocation().toString() + "/" + generatedFileInfo.relativeFileName;
                 } else {
                   generatedFileInfo.relativeFileName = UtilsFile.convertToEclipsePathFormat(
                                                                 targetDir + "/" + UtilsFile.getFileNameWithExtension(fileName));
                 }
              } 
							// External (0x4000) files go into a virtual folder and 0x40000 files
							// into real folders made with forceDirectories. A file outside the
							// project is then linked into that folder. With test mode bit 8, an
							// existing link is only compared with the expected location, and a
							// mismatch is logged and added as owner error 513.
							if (((genType.intValue() & 0x4000) != 0) ||
								((genType.intValue() & 0x40000) != 0)) {
								  
						   	 	folder = project.getFolder(targetDir);
								
						   	 	try {
									if (!folder.exists()) {
									  if ((genType.intValue() & 0x4000) != 0) {
										folder.create(IResource.FORCE | IResource.VIRTUAL, true, null);
									  }
									  else {
										  UtilsFile.forceDirectories(folder, project);
									  }
									}
						   	 	} catch (Exception e) {
						   	 		            ServiceActivator.logAppend(IStatus.ERROR, com.lorridor.ui.Messages.ProjectPEremote_Error_CreatingFolder + e.getMessage());
            	        ExpertErrorManager.reportProblemAdvanced(com.lorridor.ui.Messages.ProjectPEremote_Error_CreatingFolder + " " + targetDir + ":" + e.getMessage(), getProjectFile().getProject(), 2, projectFile.getFullPath().toString(), null); //$NON-NLS-1$
						   	 		}  
							  	     try {
							  	       IPath location = new Path(fileName);
							  	       if ((genType.intValue() & 0x40000) != 0) {
							  	       	fileName = TStringList.extractName(UtilsFile.convertToOSPathFormat(fileNameServer));
							  	       }
							  	       IFile prjFile = UtilsFile.getProjectFileFromAbsPath(fileName, project);
							  	       if (prjFile == null) {
							  		         IFile linked = project.getFile(generatedFileInfo.relativeFileName);       
							  		         if ((testMode & 8) > 0) {
                             String linkedLocation = linked.getLocation().toString(); 
								  	         if (!(linked.exists()) ||
										         (!linkedLocation.equals(location.toString()))) {
											       ServiceActivator.logAppend(IStatus.ERROR, MessageFormat.format("Target link for {0} is different. Found: {1}, but expected is {2}.", //$NON-NLS-1$
																	                                                        linked.getName(), 
																	                                                        linked.getLocation().toString(), 
																	                                                        location.toString()));
										                       serviceProject.FPE_Sts.ErrAdapter.addOwnerError(513, linkedLocation, MessageFormat.format("Target link for {0} is different. Found: {1}, but expected is {2}.", //$NON-NLS-1$
																	                                                        linked.getName(), 
																	                                                        linked.getLocation().toString(), 
																	                                                        location.toString()));
                                 }
												     } else {
								  	           linked.createLink(location, 384, subMonitor);
							  		         }
							  		       // The recorded full name becomes projectPath +
							  		       // targetDir + file name, so later look-ups use the link
							  		       // rather than the original location.
							  		       generatedFileInfo.fileName = UtilsFile.convertToOSPathFormat(projectPath + targetDir + "/"  //$NON-NLS-1$
							  		                  + UtilsFile.getFileNameWithExtension(fileName));
							  		       fileName = generatedFileInfo.fileName;
							  	       }
							  	     } catch (Exception e) {
							  	       ExpertErrorManager.reportProblemAdvanced(e.getMessage(), project.getFile(fileName), 2,
							  	                      fileName, null);
							  	       e.printStackTrace();
							  	     }
						  } 
              fileName = UtilsFile.convertToOSPathFormat(generatedFileInfo.fileName);
              // A file not yet known is queued for adding. A known one is taken out of
              // removedFiles so it is not deleted later, and its stored entry takes the current
              // type.
              if (generatedFilesListContains(fileName) == false) {
							  addedFiles.add(generatedFileInfo);
						  } else { //this is to handle the problem when files differs in case only, but are the same file. We need to rename file on disk to match with server file name
                if (UtilsFile.renameFileIfDifferentCase(removedFiles.get(fileName.toLowerCase()), fileName, project)) {
                  generatedFileInfo = new GeneratedFileInfo(fileName, null, -1, genType);
                  addedFiles.add(generatedFileInfo);
						  	  removeGeneratedFile(removedFiles.get(fileName.toLowerCase()));
                } 
							  removedFiles.remove(fileName.toLowerCase());
                // Set updated type
                generatedFileInfo = fileList.get(fileName.toLowerCase());
                if (generatedFileInfo != null) {
                  generatedFileInfo.type = genType;
                }
						  }
							   
						  // An editor opens only for types with bit 0x80 when McuInit_ActAfterGen
						  // is VIEW. Types with bit 8 are skipped while the active CPU does not
						  // generate link files.
						  if ((((genType.intValue() & 8) != 0) && (activeCpu != null) && (activeCpu.getGenerateLinkFile() == false)) ||
                 ((genType.intValue() & 0x80) == 0) ||
        			  	 !"VIEW".equals(McuInit_ActAfterGen)) {
        			  	 continue;
        			  }
        			  InputStream fileContent = getProjectFileContent(fileName);
        			  fileName = UtilsFile.getFileNameWithExtension(fileName);
        			  if (fileName.startsWith(".")) {
        				  fileName = fileName.substring(1);
        			  }
        			  EditorHelper.openFileEditor(UtilsFile.getFileNameWithExtension(fileName), fileContent);
        			  fileContent.close();
        				}
      	    }
		    }
  	
  			// Integer share of 70 units: 8 per type in classic mode (70/8) and all 70 for the
  			// single device-initialization type.
  			subMonitor.worked(70/genTypes.size());
  	    }
		    
  		subMonitor.worked(10);
      // New files are added and stale ones handled only in classic mode or when
      // McuInit_ActAfterGen is ADD_TO_PRJ.
      if ("ADD_TO_PRJ".equals(McuInit_ActAfterGen) || (getPEmode() == pmCLASSIC)) {
      	for (int i=0; i < addedFiles.size(); i++) {
      		addGeneratedFile(addedFiles.get(i));
      	}
      	ArrayList<String> foldersToRemove = new ArrayList<String>();
        // Stale files are deleted only when the option allows it and their generation mode is
        // gcmALWAYS_WRITE. Link files are kept while the CPU does not generate them and type 0x100
        // files are kept. 0x100000 files are kept too, though their folder is still queued for
        // removal.
        if (isDelUnusedPreviouslyGenFilesEnabled()) {
        	Iterator<String> removedFileIt = removedFiles.values().iterator();
  	    	while  (removedFileIt.hasNext()) {
  	    		  String removedFile = removedFileIt.next();
              if (activeCpu != null && linkFileExtension != null && removedFile.toLowerCase().endsWith(linkFileExtension)) {
                  if (activeCpu.getGenerateLinkFile() == false) {
                      continue;
                  }
              }
              // Cuts the OS-format project path off the front to get the project-relative name
              // used to look up the generation mode.
              String fileNameOnly = Utils_Text.stringReplaceFirst(removedFile, UtilsFile.convertToOSPathFormat(projectPath), "").toString();
							if (getCodeGenerationMode(fileNameOnly) == Types.TGenCodeMode.gcmALWAYS_WRITE) {
							  GeneratedFileInfo generatedFileInfo = fileList.get(removedFile.toLowerCase());
							  if (generatedFileInfo != null && (generatedFileInfo.type & 0x100) > 0) {
									continue;            		  	
							  }
							  
							   String folderToRemove = UtilsFile.getFilePath(removedFile);
		  	    		  if (!foldersToRemove.contains(folderToRemove)) {
												IFile relativePathFile = UtilsFile.getProjectFileFromAbsPath(folderToRemove, getProjectFile().getProject());							    		  	
						    		  	if (relativePathFile != null) {
		  	    		  	  foldersToRemove.add(relativePathFile.getProjectRelativePath().toString());
						    		  	}
	  	    		  	  }
	  	    		  	 if ((generatedFileInfo != null) && ((generatedFileInfo.type & 0x100000) > 0)) {
                     continue;
	  	    		  	 }
							    removeGeneratedFile(removedFile);
		  	    		  IFile file = project.getFile(removedFile.replace(UtilsFile.convertToOSPathFormat(projectPath), ""));
							  	try {
							  		file.delete(true, new NullProgressMonitor());
						    	} catch (CoreException e) {
									e.printStackTrace();
							  	}
							 }
  	    	  }
  	      }
        // the external modules directory too, deleted once it is left empty
        foldersToRemove.add(EXTERNAL_MODULES_FOLDER);
  	    Iterator<String> toRemoveFolder = foldersToRemove.iterator();
  	    while (toRemoveFolder.hasNext()) {
  	    	IFolder folder = project.getFolder(toRemoveFolder.next());
	        try {
            UtilsFile.deleteDirectories(folder, project, false);
        } catch (CoreException e) {
        }
  	    }

        // The G_C or G_A generation info file read from the project replaces the element of the
        // same name under the genInfoXMLDoc root. A document without a root first gets a new
        // CodeGenerationInfo root.
        String fileName = UtilsFile.convertToOSPathFormat((projectPath + getGenerationInfoModule().getName()));
        Element fileContentG_CA = getProjectFileContentXML(fileName);
        if (genInfoXMLDoc == null) {
        	genInfoXMLDoc = getGenInfoXMLDoc();
        }
        if (genInfoXMLDoc != null) {
	        Element rootElement = null;
	        try {
	        	// jdom's getRootElement throws when no root is set, which is the case the catch
	        	// handles.
	        	rootElement = genInfoXMLDoc.getRootElement();
	        } catch (Exception e) {
	        	Element rootEl = new Element("CodeGenerationInfo");
	        	genInfoXMLDoc.setRootElement(rootEl);
	        	rootElement = genInfoXMLDoc.getRootElement();
	        }
	        if (fileContentG_CA != null) {
	        	String genInfoType = fileContentG_CA.getName();
	        	if ("GenerationInfo_G_C".equals(genInfoType) || "GenerationInfo_G_A".equals(genInfoType)) {
	        		Element genInfoElement = UtilsXML.writeElement(rootElement, genInfoType, null);
	        		if (genInfoElement != null) {
	        			rootElement.removeChild(genInfoType);
		        	    fileContentG_CA.detach();
	    	      		rootElement.addContent(fileContentG_CA);
	        		}        			
	        	}
	        }
        }
      }
  		subMonitor.setTaskName(com.lorridor.ui.Messages.ProjectPEremote_SynchroFiles_Finish);
      // The base synchronisation always runs after the client-side steps, with the last 110 units
      // (200 = 10 + 70 + 10 + 110).
      result &= super.synchronizeGeneratedFiles(subMonitor.newChild(110));
		  return result;
 		} catch (Exception e) {
 			e.printStackTrace();
 			return false;
 		}
    finally {
 	   	generationFlag = false;
 	   	subMonitor.done();
 	   	idleBusy.decrement();
     }
  }
  /**
   * Get errors count for given error type - project stores error table
   * 
   * @param ErrorType - error type for produced errors 
   * @return number of errors or -1 when there is no service project 
   **/
  public int getErrorsCount(int ErrorType)
  {
  	TProject servicePrj;
  	if ((servicePrj = getServiceProject()) != null)
  	{
  		return(servicePrj.getErrorsCount(ErrorType));
  	}
  	
  	return(-1);
  }
  
  /**
   * Get all error messages project stores error table
   * 
   * @return error messages
   **/
  public ExpertError[] getErrorMessages()
  {
  	TProject servicePrj;
  	if ((servicePrj = getServiceProject()) != null)
  	{
  	  // Returns null while the service has no status object or error adapter.
  	  if (servicePrj.FPE_Sts == null) {
  	  	return null;
  	  }
  	  if (servicePrj.FPE_Sts.ErrAdapter == null) {
  	  	return null;
  	  }
  	  
  	  return servicePrj.FPE_Sts.ErrAdapter.getAllErrorMessages();
  	}
  	
  	return(null);
  }
  
  /**
   * DI - clear errors which could be generated when user control register
   * changed from reset value.
   **/
  public void clearDeviceInitReverseChgProblems() {
  	TProject servicePrj;
  	if ((servicePrj = getServiceProject()) != null) {
  		// The owner text passed for owner 256 depends on debug mode. Afterwards a successful
  		// check-completed event is fired.
  		if (PEDebug.isFSLdebug()) {
  			servicePrj.FPE_Sts.ErrAdapter.clearErrorsForOwner(256, "", null);  //$NON-NLS-1$
  		} else {
  		  servicePrj.FPE_Sts.ErrAdapter.clearErrorsForOwner(256, "Conversion of user ctrl. reg. value", null);
  		}
  		fireProjectCheckCompleted(true); /* simulate project check event */
  	}
  }
  
  /**
   * Synchronized on this, so updates run one at a time and checkCompleted's invalidateAll waits
   * for a running one. Does nothing when already updated unless forced, or in transaction mode.
   * Loads the service's changes into the local model and registers events when requested. For a
   * synchronized new-format project it then refreshes name, author, version, modification stamp,
   * date and options before the base update.
   */
  public synchronized void update(boolean forceUpdate)
  {
  	if (!updated || forceUpdate)
  	{
	    if (isTransactionMode()) {
	    	return;
	    }
	    
    	long timeStampStart = System.currentTimeMillis();
  		
	  	/* Get project changes and modify this component */
	  	/* set new content */
	  	Element content = contentChanges();
	  	/* load project. (This will invalidate project and set flags before calculating PIN busy */
	  	loadProject(content, new NullProgressMonitor());
	  	/* register events */ 
  		if (registerEventsFromPEAfterUpdate && synchronizedPEproject) {
  		  registerEventsFromPE();
  		  registerEventsFromPEAfterUpdate = false;
  		}
	  	 		
  		if (synchronizedPEproject && (oldProjectFormat == false)) {
  		  /* save project name and author and version */ 
  		  TProject servicePrj;
  		  if ((servicePrj = getServiceProject()) != null) {
  		  	setProjectName(servicePrj.getProjectName());
  		  	// author is the current OS user name and date is today's date as yyyy-MM-dd.
  		  	author = System.getProperty("user.name");
  		  	version = Config.getPExServiceBundleVersion();
  		  	modifiedStamp = servicePrj.FPrjModificationStamp;
      		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd"); //$NON-NLS-1$
      		date = dateFormat.format(new Date(System.currentTimeMillis()));
      		IDE = "Eclipse IDE/Service"; //$NON-NLS-1$
  		  }
  		  updateProjectOptions();
    		super.update(forceUpdate);
    	}
  		if ((PEDebug.getDebugLevel() & PEDebug.DEBUG_SHOW_PERFORMANCE_MESSAGES) > 0L) {
        long timeStampStarted = System.currentTimeMillis();
  	  		
        System.out.println("PExAction: Updating took " + (timeStampStarted-timeStampStart) + " ms."); //$NON-NLS-1$ //$NON-NLS-2$
        
      }
  		// Checked again after the base update, so a registration request raised while updating is
  		// also served.
  		if (registerEventsFromPEAfterUpdate && synchronizedPEproject) {
  		  registerEventsFromPE();
  		  registerEventsFromPEAfterUpdate = false;
  		}
  	}
  }
  
  /**
   * Set new project name 
   **/
  public void setProjectName(String projectName) {
  	// Ignores null. Without a service project the name is not changed at all. The service is told
  	// only when the name differs from its own.
  	if (projectName == null) {
  		return;
  	}
  	TProject servicePrj;
  	if ((servicePrj = getServiceProject()) != null) {
      boolean updateInService = !projectName.equals(servicePrj.getProjectName()); 
  	  super.setProjectName(projectName);
  	  if (updateInService) {
  		servicePrj.setProjectDirAndName(2, new StringBuffer(projectName)); //set project name
  	  }
  	  				  	
  	}
  }
  
  /**
   * Copies the service's option values into this project's fields, turning booleans into
   * "true"/"false" strings. newAvailableCompID is only raised: a local 15 and a service 12 keep
   * 15. Device-initialization options come from GenOptions bits; for 5 (bits 1 and 4),
   * McuInit_OPT_RESET_VALUES and McuInit_GENER_IVT are "true" and the others "false".
   */
  public void updateProjectOptions() {
		TProject servicePrj;
		if ((servicePrj = getServiceProject()) != null) {
			setEventsDirectory(servicePrj.FPE_Sts.RelDestEvntDirectory.toString());
		  setGeneratedCodeDirectory(servicePrj.FPE_Sts.EcliClient_GeneratedCodeDir.toString());
		  setStaticCodeDirectory(servicePrj.FPE_Sts.relDestStaticCodeDirectory.toString());
			setDocumentationDir(servicePrj.FPE_Sts.RelDestDocuDirectory.toString());
		  CompiledFilesSubDir = servicePrj.FPE_Sts.RelDestBinrDirectory.toString();
		  this.setProjectSettingsDirectory(servicePrj.FPE_Sts.EcliClient_ProjectSettingsDir.toString());
		  TemporaryDir = servicePrj.FPE_Sts.NonEcli_RelDestTempDirectory.toString();
		  mainModuleUpdate = servicePrj.FPE_Sts.MainModuleUpdate;
		  eventModulesUpdate = servicePrj.FPE_Sts.EventModulesUpdate;
		  UpdateUserModuleIncludes = servicePrj.FPE_Sts.UpdateUserModuleIncludes ? "true" : "false"; //$NON-NLS-1$ //$NON-NLS-2$
		  GenerateISRs = servicePrj.FPE_Sts.GenerateISRs ? "true" : "false"; //$NON-NLS-1$ //$NON-NLS-2$
		  DeleteUnusedEvents = servicePrj.FPE_Sts.DeleteUnusedEvents ? "true" : "false"; //$NON-NLS-1$ //$NON-NLS-2$
		  overwriteComponentDrivers = servicePrj.FPE_Sts.OverWriteBeanDrivers; 
		  ReviewCodeGenChanges = servicePrj.FPE_Sts.ReviewCodeGenChanges ? "true" : "false"; //$NON-NLS-1$ //$NON-NLS-2$
		  ReviewCommentChanges = servicePrj.FPE_Sts.ReviewCommentChanges ? "true" : "false"; //$NON-NLS-1$ //$NON-NLS-2$
      UseExistingModules = servicePrj.FPE_Sts.CnfUseExistingModules ? "true" : "false"; //$NON-NLS-1$ //$NON-NLS-2$
		  RenamePeripheries = servicePrj.FPE_Sts.CnfRenamePeripheries ? "true" : "false"; //$NON-NLS-1$ //$NON-NLS-2$
		  Autodependency = servicePrj.FPE_Sts.CnfAutodependency ? "true" : "false";   //$NON-NLS-1$ //$NON-NLS-2$
		  int newID = servicePrj.FPE_Sts.ProjectCompNumb;
		  if (newID > newAvailableCompID.intValue()) {
		  	newAvailableCompID = Integer.valueOf(newID);
		  }
		  DelUnusedPreviouslyGenFiles = servicePrj.FPE_Sts.CnfAutoDelUnusedPreviouslyGeneratedFiles ? "true" : "false"; //$NON-NLS-1$ //$NON-NLS-2$
		  GeneratedCodeFrozen = servicePrj.FPE_Sts.GeneratedCodeFrozen ? "true" : "false"; //$NON-NLS-1$ //$NON-NLS-2$
		  AssignInitComponentNameToPrph  = servicePrj.FPE_Sts.CnfAssignBeanNameToPrph ? "true" : "false"; //$NON-NLS-1$ //$NON-NLS-2$
		  
		  setPEmode(servicePrj.FPE_Sts.McuInit ? pmDEV_INIT : pmCLASSIC);
		  if (getPEmode() == pmDEV_INIT) {
		  	McuInit_GenFileType = PEtypes.MCU_INIT_GEN_FILE_TYPE_2_IDSTR[servicePrj.FPE_Sts.McuInitOptions.GenFileType.ordinal()].toString();
		    McuInit_ActAfterGen = PEtypes.MCU_INIT_ACT_AFTER_GEN_2_IDSTR[servicePrj.FPE_Sts.McuInitOptions.ActAfterGen.ordinal()].toString();
		    McuInit_GenModuleName = servicePrj.FPE_Sts.McuInitOptions.GenModuleName.toString();
		    
		    McuInit_OPT_RESET_VALUES = (servicePrj.FPE_Sts.McuInitOptions.GenOptions & 1) > 0 ? "true" : "false"; //$NON-NLS-1$ //$NON-NLS-2$
		    McuInit_GENER_COMMENTS = (servicePrj.FPE_Sts.McuInitOptions.GenOptions & 2) > 0 ? "true" : "false"; //$NON-NLS-1$ //$NON-NLS-2$
		    McuInit_GENER_IVT = (servicePrj.FPE_Sts.McuInitOptions.GenOptions & 4) > 0 ? "true" : "false"; //$NON-NLS-1$ //$NON-NLS-2$
		    McuInit_GENER_ISR = (servicePrj.FPE_Sts.McuInitOptions.GenOptions & 8) > 0 ? "true" : "false"; //$NON-NLS-1$ //$NON-NLS-2$
		    McuInit_GENER_WRITE_ONCE = (servicePrj.FPE_Sts.McuInitOptions.GenOptions & 0x10) > 0 ? "true" : "false"; //$NON-NLS-1$ //$NON-NLS-2$
		    McuInit_GENER_FLASH = (servicePrj.FPE_Sts.McuInitOptions.GenOptions & 0x20) > 0 ? "true" : "false"; //$NON-NLS-1$ //$NON-NLS-2$
		    McuInit_GENER_SHOW_INSTRUCTIONS = (servicePrj.FPE_Sts.McuInitOptions.GenOptions & 0x40) > 0 ? "true" : "false"; //$NON-NLS-1$ //$NON-NLS-2$
		    McuInit_DoNotShowOptionsBeforeCodeGen = servicePrj.FPE_Sts.McuInitOptions.DoNotShowOptionsBeforeCodeGen ? "true" : "false"; //$NON-NLS-1$ //$NON-NLS-2$
		    McuInit_ShowRegisterMap_0 = servicePrj.FPE_Sts.CnfDrawMcuInitRegisterMap[0] ? "true" : "false";     //$NON-NLS-1$ //$NON-NLS-2$
		    McuInit_ShowRegisterMap_1 = servicePrj.FPE_Sts.CnfDrawMcuInitRegisterMap[1] ? "true" : "false";     //$NON-NLS-1$ //$NON-NLS-2$
		    // An empty service value keeps the current local one.
		    if (servicePrj.FPE_Sts.McuInit_DestLanguagePossibilities.length() != 0) {	
		     McuInit_DestLanguagePossibilities = servicePrj.FPE_Sts.McuInit_DestLanguagePossibilities.toString();
		    }
		   
		  }
		  DontWriteGeneratedModules = servicePrj.DontWriteGeneratedModules.toArray();
      projectStaticFilesGenerationMode = servicePrj.FPE_Sts.projectStaticFilesGenerationMode;
      sdkSourceFilesDirectory = servicePrj.FPE_Sts.sdkSourceFilesDirectory;

		}
		
  }

  /**
   * Load project and synchronize it with the service project
   */
  
  public boolean loadProject(IFile file, IProgressMonitor monitor) {
  	// Asks the application service to open a project for the file, then loads the local file
  	// through the base class. An old-format file that the base load rejects is upgraded instead,
  	// with a background job that waits for creation. A normal file is synchronized with the
  	// service and then updated while idleBusy is raised. Returns false without the application
  	// service, on cancel, on load failure, or when the file or the service project is null.
  	SubMonitor progress = SubMonitor.convert(monitor, 100);
  	// Set to false first so the synchronisation below does a full load.
  	synchronizedPEproject = false;
  	
    PEApi.getDefault();
    PE_API_PEApplication peAppService =  ((PEApplicationClient)PEApi.getPEApplication()).getPEAppService();
    if (peAppService == null) {
      return false;
    }
    // A null file is passed on as null; the method then returns false, because both the file and
    // the project must be non-null.
    TProject servicePrj = peAppService.openProject(file == null ? null : new StringBuffer().append(file.toString()));
    if ((servicePrj != null) && (file != null)) {
   		setServiceProject(servicePrj);
   		
   		if (super.loadProject(file, progress.newChild(40)) == false) { 
   			 if (monitor.isCanceled()) {
    		 	 // A cancelled load marks the project updated, so a later update(false) does
    		 	 // nothing.
    		 	 updated = true;
    		 	 return false;
    		 }
    		 if (oldProjectFormat) {
    		 		
    		 	needsGenerate = false;
    			
    		    setProjectName(getEclipseProject().getName().toString()); 
    			  // DeviceInitialization.pe selects pmDEV_INIT. projectPath then becomes the file
    			  // location minus its project-relative path: /ws/prj/x.pe minus x.pe gives
    			  // /ws/prj/.
    			  if ("DeviceInitialization.pe".equals(file.getName())) { //$NON-NLS-1$
    			     setPEmode(pmDEV_INIT);
    		    }
    		    // calculate service project path
  		    projectPath = Utils_Text.stringReplaceFirst(file.getLocation().toString(), file.getProjectRelativePath().toString(), "").toString();
   	    	upgradeOldProjectFormat(false); //initial steps
          progress.worked(10);
	    	  appendComponentWizardScriptContributions();
          progress.worked(10);
          invalidate();
          progress.worked(10);
	    	  // The job waits until creation ends, then runs the wizard contributions and saves.
	    	  createProgressOnNewProject();
   	    	progress.worked(10);
  		    eventsThread.registerClass(this);

  		    progress.done();
   	    	return true;
    	}
   		progress.done();
    	return false;
   	}
    eventsThread.registerClass(this);
	// The counter is changed under its own lock, the same one idle() uses for its check.
	synchronized (idleBusy) {
		idleBusy.increment();
	}
	try {
	  	projectLoading = true;
	  	// projectLoading marks this synchronous load. A load failure returns false and skips
	  	// update().
	  	synchronizePEProject(progress.newChild(60));
      if (isLoadingFailed()) {
          return false;
      }
	  	update(false);
	} finally {
	  	synchronized (idleBusy) {
	  		idleBusy.decrement();
	  	}		
	  	projectLoading = false;
	}
			
    monitor.done();
   	return true;
  }
  	return false;
  }
  
  /**
   * Create progress on open
   */
  @Deprecated
  protected void createProgressOnOpenProject() {
	// Schedules a background job under the project's scheduling rule that runs idle() once, which
	// loads the project if it is not synchronized yet, unless the project is closing.
	final String prjName = projectFile.getProject().getName() + " - " + projectFile.getName(); //$NON-NLS-1$
	Job job = new Job(com.lorridor.ui.Messages.ProjectPEremote_Task_OpeningProject + " - " + prjName) { //$NON-NLS-1$
		protected IStatus run(IProgressMonitor monitor) {
			if (isProjectClosing()) {
				return Status.CANCEL_STATUS;
			}
			monitor.beginTask(com.lorridor.ui.Messages.ProjectPEremote_Task_OpeningProject + " - " + prjName, 1); //$NON-NLS-1$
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
  /**
   * Schedules a user-visible job that polls isBusy() every 200 ms. Once the project is idle and
   * the job was not cancelled, it deletes the change file. While the file exists the job uses the
   * workspace delete rule for it; otherwise it uses the project's rule.
   */
  private void createProgressOnChangeProject(final IFile changePrjWizFile) {
    final String prjName = projectFile.getProject().getName() + " - " + projectFile.getName(); //$NON-NLS-1$
    Job job = new Job(com.lorridor.ui.Messages.ProjectPEremote_Task_CreatingProject + prjName) {
        volatile boolean cancelThisJob = false;
      protected IStatus run(IProgressMonitor monitor) {
        monitor.beginTask(getName(), 2);
        monitor.worked(1);
        while (!cancelThisJob && !(monitor.isCanceled()) && (isBusy())) {
            try {
              Thread.sleep(200);
          } catch (InterruptedException e2) {
          }
        }
        monitor.worked(1);
        if (!cancelThisJob && (changePrjWizFile != null) && (changePrjWizFile.exists())) {
      	  /* delete files */
            try
            {
          		changePrjWizFile.delete(true,monitor);
            }
            catch (CoreException e2)
            {
                PEDebug.printStackTraceForDebug(e2);
            }
      	  }
        return cancelThisJob ? Status.CANCEL_STATUS : Status.OK_STATUS;
      }
      // Also sets cancelThisJob, which ends the wait loop and skips the deletion.
      protected void canceling() {
        super.canceling();
        cancelThisJob = true;
      }
    };
      ISchedulingRule rule;
      try {
        
          if(changePrjWizFile != null && changePrjWizFile.exists() ){
              rule = ResourcesPlugin.getWorkspace().getRuleFactory().deleteRule(changePrjWizFile);  
          } else {
              rule = getJobScheduleRule();
          }
          job.setRule(rule);
      } catch (Exception e) {
          PEDebug.printStackTraceForDebug(e);
      }
      job.setUser(true);
      job.setPriority(Job.SHORT);
      job.schedule();      
  }
  /**
   * Create progress on new project
   */
  private void createProgressOnNewProject() {
	// The job waits while isProjectCreating(), meaning oldProjectFormat, is true. It polls every
	// 200 ms for at most 120000 ms, which is 600 polls, and stops early on cancel, a failed
	// service load or closing. After a timeout the contributions are skipped, but the project is
	// still saved.
	final String prjName = projectFile.getProject().getName() + " - " + projectFile.getName(); //$NON-NLS-1$
	Job job = new Job(com.lorridor.ui.Messages.ProjectPEremote_Task_CreatingProject + prjName) {
		volatile boolean cancelThisJob = false;
		
		protected IStatus run(IProgressMonitor monitor) {
			final int PROJECT_CREATING_EST_TIMEOUT_MSEC = 120000; // means 2 minutes
			
			boolean wasTimeout = false;
			SubMonitor subMonitor = SubMonitor.convert(monitor, 3);
			subMonitor.setTaskName(getName());
			idle();
	    	long timeOutMsec = PROJECT_CREATING_EST_TIMEOUT_MSEC;
			while (!cancelThisJob && isProjectCreating() && (!subMonitor.isCanceled()) && 
				   	!projectLoadedToServiceFailed && (!isProjectClosing())) {
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
				}
				timeOutMsec -= 200; /* reduce timeout by 200ms */
				if (timeOutMsec < 0) {
					wasTimeout = true;
					Logging.log("Timeout for creating PE/DI project. Canceling the Job.", "com.elnerix.lorridor.core.service");
					break;
				}
			}
			subMonitor.worked(1);
			if ((cancelThisJob == false) && (subMonitor.isCanceled() == false) && !isProjectClosing()) {
				try {
					if (!wasTimeout) {
		  				// Read before the contributions run; it decides whether the
		  				// generateNewCreatedProject command follows.
		  				boolean postProcessNeeded = isComponentWizardContributionsPostProcessNeeded();
						executeComponentWizardContributions(subMonitor.newChild(1), null); // let the owning wizards decide to actually do parsing stuff right now
						getProjectFile().getProject().refreshLocal(IResource.DEPTH_ONE, subMonitor.newChild(1));
			  			if (postProcessNeeded) {
			  	    	  	/* send command */
			  	    	  	generationFlag = true;
			  			  	command("generateNewCreatedProject", null, subMonitor.newChild(1));					
			  			} else {
									subMonitor.worked(1);
			  			}
  					} else {
  						subMonitor.worked(2);
  					}	
				} catch (CoreException e) {
					ServiceActivator.logError(e);
				}
				doSaveInJob();
				subMonitor.done();
				return Status.OK_STATUS;
			}
			return Status.CANCEL_STATUS;
		}
		protected void canceling() {
		  super.canceling();
		  cancelThisJob = true;
		}

	};
	ISchedulingRule rule = null;
	// Combines the Eclipse project with the job rule, so the job does not run alongside others
	// holding either rule.
	rule = MultiRule.combine(getEclipseProject(), getJobScheduleRule());
	job.setRule(rule);
	job.setUser(true);
	job.schedule();
  }

  
	/**
	 * Execute component script
	 * 
	 * @param script - script to execute (unparsed)
	 */
	public void executeScript(StringBuffer script, IComponent contextComponent) {
	  // Without a context component, owner and compNumb stay null and -1, and -1 is passed to
	  // findBean as it is. The script is split into lines and run by the service under its lock,
	  // followed by checkProject, and importedProject is cleared. Exceptions only print a trace.
	  String owner = null;
	  int compNumb = -1;
	  if (contextComponent != null) {
	  	owner = contextComponent.getName();
	  	compNumb = contextComponent.getIDInt();
	  }
	  if (script == null) {
	  	return;
	  }

	  TStringList scriptLines = new TStringList();
	  scriptLines.setText(script.toString());
	  TProject servicePrj;
	  if ((servicePrj = getServiceProject()) != null)
	  {
	    synchronized (servicePrj) {
	      try {
	          ((TProjectWithPEAPI)servicePrj).execCustomScript(owner, null, scriptLines, servicePrj.findBean(compNumb));
	      	  checkProject();
	      } catch (Exception e) {
	        e.printStackTrace();
	      }
	      importedProject = false;
	    }
	  }	
	  invalidate();
	 }

	public void idle() {
    // Returns at once when loading failed, in transaction mode, or when idleBusy is above 0, so
    // idle never nests inside a busy section. The check and the increment share the idleBusy lock,
    // so two threads cannot both start. While unsynchronized, the service idle is skipped and a
    // full synchronizePEProject runs after the base idle.
    if (isLoadingFailed() || isTransactionMode()) {
      return;
    }
    synchronized (idleBusy) {
      if (idleBusy.getValue().intValue() > 0) {
        return;
      }
      idleBusy.increment();
    }
    try {
      TProject servicePrj;
      if (synchronizedPEproject && ((servicePrj = getServiceProject()) != null)) {
        synchronized (servicePrj) {
          servicePrj.idle();
        }
      }
      super.idle();
      if (!synchronizedPEproject) {
        synchronizePEProject(new NullProgressMonitor());
      }
    } finally {
      idleBusy.decrement();
    }
  }

	public boolean setMacroSymbols(Hashtable<String, String> symbolsTable) {
    // Builds SymbolsList with one Symbol (Name and Value) per table entry under GlobalSymbols plus
    // an empty LocalSymbols, and sends its text to the service. Returns true only for a result of
    // 0. Without a service project, res keeps its initial value and false is returned.
    Element rootSymbols = new Element("SymbolsList");

    Element globalSymbols = new Element("GlobalSymbols");
    rootSymbols.addContent(globalSymbols);
    
    Enumeration<String> it = symbolsTable.keys();
    while (it.hasMoreElements()) {
    	String symbol = it.nextElement();

      Element symbolElement = new Element("Symbol");
      globalSymbols.addContent(symbolElement);
      
      XmlUtils.storeXmlTextValue(symbolElement, "Name", symbol);       //$NON-NLS-1$
      
      Element el = new Element("Value");
      el.addContent(symbolsTable.get(symbol));
      symbolElement.addContent(el);  
    }
    
    Element localSymbols = new Element("LocalSymbols");
    rootSymbols.addContent(localSymbols);
    
    int res = -2147467259;
    TProject servicePrj;
    if ((servicePrj = getServiceProject()) != null) {
      synchronized (servicePrj) {
        res = servicePrj.setMacroSymbols(UtilsXML.elementToString(rootSymbols));
      }
    }
        
    if (res == 0) {
  	  return true;
    }
    return false;
	}
  /* get macro symbols */
  public Hashtable<String, Object> getMacroSymbols(Collection<String> symbolNames)
  {
    /* Get symbols from super class */
    Hashtable<String, Object> macroSymbols = super.getMacroSymbols(symbolNames);
    
    /* get service pe object */
    TProject servicePrj = getServiceProject();
    // Base symbols are kept and then overwritten per name by service values.
    if (servicePrj == null) {
      return macroSymbols;
    }
    TMacroProcessor MP = servicePrj.FPE_Sts.MP;
    TStringList strListPEx_Symbols = servicePrj.getPE_G_4PEx_Symbols();
                  
    // Each name is looked up in order: a macro processor symbol, stored as the buffer's text after
    // findSymbol; a macro processor list, stored as an array; then getPE_G_4PEx_Symbols lines
    // starting with name=. Example: for Foo and the line Foo=abc, listLine is abc. It is stored as
    // an array when Utils_StrList.isCorrectList accepts it, otherwise as the string. Later
    // matching lines overwrite earlier ones.
    for (String symbolName: symbolNames) {
      StringBuffer symbol = new StringBuffer(symbolName);
      TStringList strList = new TStringList();
      
      if (MP.findSymbol(symbol)) { // is this a symbol in macro processor?
        macroSymbols.put(symbolName, symbol.toString());
      } else { // search list
        TListInfo listInfo;
        if ((listInfo = MP.findList(symbolName)) != null) {
            strList = listInfo.getListInStrings();
            if (strList != null) {
                macroSymbols.put(symbolName, strList.toArray());
            }
        } else {
          if (strListPEx_Symbols != null) { // check if PEx symbols holds a list
            for (int i=0; i < strListPEx_Symbols.count(); i++) {
              String listLine = strListPEx_Symbols.get(i);
              if (listLine.startsWith(symbolName + "=")) { //$NON-NLS-1$
                // try to get list from string
                listLine = listLine.substring(symbolName.length() + 1);
                if (Utils_StrList.isCorrectList(listLine)) {
                  int numListItems = Utils_StrList.numListItems(listLine); 
                  String[] symbolsList = new String[numListItems];
                  for (int j=0; j < numListItems; j++) {
                  	symbolsList[j] = Utils_StrList.getFromList(listLine, j).toString();
                  }
                  macroSymbols.put(symbolName, symbolsList);
                } else {
                  macroSymbols.put(symbolName, listLine);
                }
              }
            }
          }
        }
      }
    }

    return macroSymbols;
  }

  /**
   * True only when the service result is positive; false without a service project.
   */
  public boolean command(String command, String param, IProgressMonitor monitor)  {
	  TProject servicePrj;
  	if ((servicePrj = getServiceProject()) != null)
  	{
  	    synchronized (servicePrj) {
  			return servicePrj.command(command, param, monitor) > 0;
  	    }
  	}
  	return false;  	
  }
  
  public boolean setActiveConfiguration(int compID) {
  	
  	// An ID that is already active returns true without calling the service. Otherwise the service
  	// switches first, and the local switch follows only if the service did not return -2147467259.
  	// Without a service project the result is false.
  	Configuration configuration = getActiveConfiguration();
  	if ((configuration != null) && (compID == configuration.getCompID())) {
  		return true;
  	}
  	
    TProject servicePrj;
    if ((servicePrj = getServiceProject()) != null) {
    	idleBusy.increment();
    	try {
        	long timeStampStart = System.currentTimeMillis();

    	    int result;
      	    synchronized (servicePrj) {
        		long timeStampStart2 = System.currentTimeMillis();
      	      result = servicePrj.setActiveConfiguration(compID);
      		  if (PEDebug.isFSLdebug()) {
                  if ((PEDebug.getDebugLevel() & PEDebug.DEBUG_SHOW_PERFORMANCE_MESSAGES) > 0L) {
                    long timeStampStarted2 = System.currentTimeMillis();
                    System.out.println(MessageFormat.format("PExService: Set active configuration ({0}) time {1} ms.", Integer.valueOf(compID), Long.valueOf(timeStampStarted2 - timeStampStart2)));
                  }
      		  }
      	    }
      	    if (result == -2147467259) {
      	    	return false;
      	    }
      	    super.setActiveConfiguration(compID);
      	    if (PEDebug.isFSLdebug()) {
  	            if ((PEDebug.getDebugLevel() & PEDebug.DEBUG_SHOW_PERFORMANCE_MESSAGES) > 0L) {
  	              long timeStampStarted = System.currentTimeMillis();
   	              System.out.println(MessageFormat.format("PExAction: Set active configuration ({0}) time {1} ms.", Integer.valueOf(compID), Long.valueOf(timeStampStarted - timeStampStart)));
   	            }
  	      }
    	} finally {
    		idleBusy.decrement();    		
    	}
    	return true;
    }
    return false;
  }

  public void setComponentContent(Comp component, Element componentState) {
 		// The state is stored under the key compID:type; ID 7 with type X gives 7:X. After
 		// invalidating, update(true) runs unless a component is being added.
 		if (componentState != null) {
	  	waitForUpdated(false, 3000);
	  	idleBusy.increment();
	    try {
		  	component.setValue(component.getCompID() + ":" + component.getType(), componentState, true); //$NON-NLS-1$
	    } finally {
	      idleBusy.decrement();
	    }
 		}
  	invalidate();
    
    if (!isAddingComponent()) {
      update(true);
    }
  }
  
  public void setDestCompiler(String destCompilerName) {
  	// The local change comes first, then the setDestCompiler command is sent to the service.
  	super.setDestCompiler(destCompilerName);
  	/* send destination compiler change to service project */
  	command("setDestCompiler", destCompilerName, new NullProgressMonitor());
  }
    
  public boolean isBusy() {
    return super.isBusy();
  }
  
  /**
   * True only while the project is in old format, which ends when synchronizePEProject finishes
   * its upgrade block.
   */
  public boolean isProjectCreating() {
    return oldProjectFormat;
  }
  
  /**
   * Sets the service's project name, then sends the options saved into a PEproject element with
   * loadProjectOptions. Project checking is off during the call and switched back on after it,
   * which also invalidates the project. Any result other than 1 logs the busy message and returns
   * false; there is also false without a service project.
   */
  public boolean updatePEOptions() {
		/* update PEx service options */
	  TProject servicePrj;
	  if ((servicePrj = getServiceProject()) != null) {
	  	((TProjectWithPEAPI)servicePrj).setProjectDirAndName(2, new StringBuffer(getProjectName()));
	    Element projectOptions = new Element("PEproject");
	    saveProjectOptions(projectOptions);
	    setProjectCheckingEnabled(false);
        int result;
        synchronized (servicePrj) {
  	      result = servicePrj.command("loadProjectOptions", UtilsXML.elementToString(projectOptions), new NullProgressMonitor());
        }
	    setProjectCheckingEnabled(true);
	    if (result != 1) {
	    	Logging.logConsole(getEclipseProject().getName()  + ": " + com.lorridor.ui.Messages.ProjectPEremote_LogError_Generate_Busy, "com.elnerix.lorridor.core.service");
	      return false;
	    }  		
	  } else {
	  	return false;
	  }
	  return true;
  }
  
  /**
   * Ignores null. Each call adds a service reference that close() releases, and gives the service
   * project this project as its client.
   */
  public void setServiceProject(TProject openedProject) {
  	if (openedProject == null) {
  		return;
  	}
  	
  	/* set new reference */
  	serviceProject = openedProject;
  	
  	/* add ref */
  	synchronized (serviceProject) {
  		openedProject._addRef();
  	}
  	
  	/* add client reference to pex service project */
  	openedProject.setClientProject(this);
  }

  /* override default function */
  public boolean isProjectCheckingEnabled()
  {
  	// Checking is on only when the local setting allows it and the service's ProjectCheckDisabled
  	// is false. Without a service only the local setting counts.
  	boolean checking = super.isProjectCheckingEnabled();
  	TProject servicePrj = getServiceProject();
  	if (servicePrj != null)
  	{
  		if (checking && !servicePrj.ProjectCheckDisabled)
  		{
  			return (true);
  		}
  		return false;
  	}
  	
  	return(checking);
  }
  
  public void setProjectCheckingEnabled(boolean checkingEnabled) {
  	super.setProjectCheckingEnabled(checkingEnabled);
	TProject servicePrj;
	if ((servicePrj = getServiceProject()) != null)
	{
		servicePrj.ProjectCheckDisabled = !checkingEnabled;
	}  	
	if (checkingEnabled) {
	  /* This function uses attributes for project state */
	  invalidate();
	}
  }
  
  public void setTestMode(int testMode, int testModeOptions) {
  	// Modes 4 and 8 select a service test mode and any other mode selects tapNONE;
  	// CompareGeneratedCode is true only for 8. Mode 8 also loads CmpConfig.cfg from the workspace
  	// root first, then the latest system copy, then the bundle's /config entry. A copy loaded from
  	// a fallback is saved to the workspace root, and the list is read into the compare settings.
  	super.setTestMode(testMode, testModeOptions);
  	TProject servicePrj;
  	if ((servicePrj = getServiceProject()) != null) {
  	  servicePrj.FPE_Sts.CompareGeneratedCode = false;
  		switch (testMode) {
  		  case 4:
  		  	servicePrj.FPE_Sts.TestAllProjectsMode = PEtypes.TTestAllProjectsMode.tapGEN4CMP;
  		    break;
  		  case 8:
  		  	servicePrj.FPE_Sts.TestAllProjectsMode = PEtypes.TTestAllProjectsMode.tapCOMPARE;
    	  	servicePrj.FPE_Sts.CompareGeneratedCode = true;
    	  	TStringList cfgFileContent = new TStringList();
    	  	String workspaceRoot = getProjectFile().getWorkspace().getRoot().getLocation().toString();
    	  	String fileNameStr = workspaceRoot + File.separatorChar + "CmpConfig.cfg";
    	  	try {
    	  	  Idea2Text.loadFromFileOnDisk(cfgFileContent, fileNameStr);
    	  	} catch (RuntimeException e) {
    	  	  cfgFileContent.clear();
    	  	}
    	  	if (cfgFileContent.getCount() == 0) {
    	  		fileNameStr = PEConfiguration.ConfigPERelDirectory  + File.separatorChar  + "CmpConfig.cfg";
    	  		if (Idea2Text.sysfileLatestExists(fileNameStr)) {
    	  			cfgFileContent = Idea2Text.loadLatestSysFileToStringList(fileNameStr);
    	  		} else { 
				 	  InputStream cnfStream;
					  try {
						   Bundle bundle = Platform.getBundle("com.elnerix.lorridor.core.service.internal");
						   URL url = bundle.getEntry("/config/CmpConfig.cfg");  //$NON-NLS-1$
						   cnfStream = url.openStream();
					  } catch (IOException e) {
						   cnfStream = null;
							 cfgFileContent.clear();
					  }			    		
					  if (cnfStream != null) {
						   try {
							  cfgFileContent.loadFromStream(cnfStream);
						   } catch (IOException e) {
							   cfgFileContent.clear();
						   }
						   try {
				  	       cnfStream.close();
				       } catch (IOException e) {
					       e.printStackTrace();
				       }
		          }
    	  		}
    		if (cfgFileContent.count() == 0) {
    	      Logging.logConsole("Failed loading compare configuration file: CmpConfig.cfg", "com.elnerix.lorridor.core.service"); //$NON-NLS-1$	
    	    } else {
      	  	  Idea2Text.saveToFile(null, cfgFileContent, workspaceRoot + File.separatorChar + "CmpConfig.cfg");
    	    }
    	  }
    		Project.readTestAllPrjCompareConfig(servicePrj.FPE_Sts, cfgFileContent);	
  		    break;
  		  default:
  		  	servicePrj.FPE_Sts.TestAllProjectsMode = PEtypes.TTestAllProjectsMode.tapNONE;
  		  	break;
  		}
  		
  		// For a mode outside 1, 2, 4 and 8, the default case below clears GenDontSaveAbsolutePath
  		// again: mode 16 sets it here and then clears it. Mode 8 takes AllPrjCmp_AskShowDifferencs
  		// from bit 0x800.
  		if (testMode != 0) {
  			servicePrj.FPE_Sts.GenDontSaveAbsolutePath = (testModeOptions & 0x2000) > 0;
  		}
  		switch (testMode) {
		  case 1:
		  case 2:
		  case 4:
		  	break;
		  case 8:
			servicePrj.FPE_Sts.AllPrjCmp_AskShowDifferencs = (testModeOptions & 0x800) > 0;
			break;
		  default:
		  	servicePrj.FPE_Sts.AllPrjCmp_AskShowDifferencs = false;
		  	servicePrj.FPE_Sts.GenDontSaveAbsolutePath = false;
			break;
		}
      }

  }
  
  public int getCodeGenReference() {
  	TProject servicePrj;
  	if ((servicePrj = getServiceProject()) != null) {
  		return servicePrj.getCodeGenReference();
  	} else {
  		return super.getCodeGenReference();
  	}
  }
  
  public void setCodeGenReference(int codeGenReference) {
  	super.setCodeGenReference(codeGenReference);
  	TProject servicePrj;
  	if ((servicePrj = getServiceProject()) != null) {
  		servicePrj.setCodeGenReference(codeGenReference);
  	}
  }
  
  public boolean changeCpuVariant(int cpuCompID, String newComponentType,
                                  String variantName, IProgressMonitor monitor) {
  	// Saves five Insp_ flags of the service and sets them for the CPU change. It then runs the
  	// base change and restores the saved values. Insp_DontLoadAdresses is false unless the new
  	// type's family differs from the current CPU's family.
  	boolean wasSaveStateOnlyEnabled = false;
  	boolean wasCopyingCPU = false;
  	boolean wasDontLoadUnVisibleItemState = false;
  	boolean wasDontLoadReadOnlyItemState = false;
  	boolean wasDontLoadAdresses = false;
  	TCpu cpu = null;
  	TProject servicePrj;
  	if ((servicePrj = getServiceProject()) != null) {
  	  wasSaveStateOnlyEnabled = servicePrj.FPE_Sts.Insp_SaveState_OnlyEnabledItems; 	
  	  wasCopyingCPU = servicePrj.FPE_Sts.Insp_CopyingCpuBeanStateToAnotherCpu;
  	  wasDontLoadUnVisibleItemState = servicePrj.FPE_Sts.Insp_DontLoadUnVisibleItemState;
  	  wasDontLoadReadOnlyItemState = servicePrj.FPE_Sts.Insp_DontLoadReadOnlyItemState;
  	  wasDontLoadAdresses = servicePrj.FPE_Sts.Insp_DontLoadAdresses;
  	  
  	  servicePrj.FPE_Sts.Insp_SaveState_OnlyEnabledItems = true;
  	  servicePrj.FPE_Sts.Insp_CopyingCpuBeanStateToAnotherCpu = true;
  	  servicePrj.FPE_Sts.Insp_DontLoadUnVisibleItemState = true;
  	  servicePrj.FPE_Sts.Insp_DontLoadReadOnlyItemState = true;
  	  servicePrj.FPE_Sts.Insp_DontLoadAdresses = false;

  	  cpu = servicePrj.getTargetProcessor();
  	  if ((cpu != null) && !"".equals(Flexis.getFlexisId(cpu))) {
  	  	SupportedDerivatives sd = SupportedDerivatives.getSharedSupportedDerivatives();
  	  	String cpuFamily = sd.getCpuFamily(newComponentType);
  	  	if ((cpuFamily != null) && !cpuFamily.equals(cpu.getFamily4Display())) {
  	  		servicePrj.FPE_Sts.Insp_DontLoadAdresses = true;
  	  	}
  	  } 
  	}
  	
  	boolean result = super.changeCpuVariant(cpuCompID, newComponentType, variantName, monitor);

  	if (servicePrj != null) {
  	  servicePrj.FPE_Sts.Insp_SaveState_OnlyEnabledItems = wasSaveStateOnlyEnabled;
  	  servicePrj.FPE_Sts.Insp_CopyingCpuBeanStateToAnotherCpu = wasCopyingCPU;
  	  servicePrj.FPE_Sts.Insp_DontLoadUnVisibleItemState = wasDontLoadUnVisibleItemState;
  	  servicePrj.FPE_Sts.Insp_DontLoadReadOnlyItemState = wasDontLoadReadOnlyItemState;
  	  servicePrj.FPE_Sts.Insp_DontLoadAdresses = wasDontLoadAdresses;
  	}
  	
  	return result;
  }
  
  public void changeComponentIndex(Comp comp, int index) {
  	// Repeats a reorder in the matching service list. Beans share one local index space after the
  	// CPUs, so the CPU count is subtracted: with 2 CPUs, local index 5 is 3 in the service bean
  	// list. The target is capped at the last position. The list is searched from the end for the
  	// node linked to comp, and an out-of-range move is ignored.
  	super.changeComponentIndex(comp, index);
  	
  	TProject servicePrj;
  	if ((servicePrj = getServiceProject()) != null) {
	    TObjectList PrjNodeList;
	    if (comp instanceof CPU) {
	      PrjNodeList = servicePrj.getFCpuList();
	    } else if (comp instanceof Bean) {
	    	PrjNodeList = servicePrj.getFBeanList();
	    	index -= getCpus().size();
	    } else if (comp instanceof Configuration) {
	    	PrjNodeList = servicePrj.getFCnfgList();
	    } else if (comp instanceof UserFolder) {
	    	PrjNodeList = servicePrj.getFUserFldrList();
	    } else {
	    	return;
	    }
	    CompClient compClient = (CompClient)comp.getSuperClassHelper();
	    TPrjNode serviceComp = compClient.getServiceComp();
	    for (int ind = PrjNodeList.count(); ind > 0; ind--) {
	    	TPrjNode Prj_Node = (TPrjNode)PrjNodeList.get(ind-1);
	    	if (Prj_Node == serviceComp) {
	    		
  			  	try {
	    	  	  PrjNodeList.move(ind-1, Math.min(index, PrjNodeList.count() - 1));
  			  	}
  			  	catch (IndexOutOfBoundsException e) {
  			  		/* ignore */
  			  	}
  				break;
	    	}
	    }
	    
  	}
  }
  
  public ICpuHWProxy getHWProxy() {
    // Created on the first call and reused after that.
    if (hwProxy  == null) {
      hwProxy = new CpuHWProxyClient(this); 
    }
    return hwProxy;
  }
  
  public void transactionBegin(String description) {
    // Service project checks stay off until transactionCompleted turns them back on.
    super.transactionBegin(description);
    TProject servicePrj;
    if ((servicePrj = getServiceProject()) != null) {
      servicePrj.ProjectCheckDisabled = true;
    }
  }
  
  
  public boolean transactionCompleted() {
        TProject servicePrj;
        if ((servicePrj = getServiceProject()) != null) {
            servicePrj.ProjectCheckDisabled = false;
        }
        registerEventsFromPEAfterUpdate = true; // will force registration
                                                // events in update() method
        update(true);
        return super.transactionCompleted();
    }
    public boolean isLoadingFailed() {
        return projectLoadedToServiceFailed;
    }
    
    public String checkComponentGenerationOrder(int compNumb, int afterCompNumb) {
      TProject servicePrj;
      if ((servicePrj = getServiceProject()) != null) {
      	return servicePrj.checkComponentGenerationOrder(compNumb, afterCompNumb);
      } 
      return super.checkComponentGenerationOrder(compNumb, afterCompNumb);
    }

    public boolean changeInitializationSequenceOrder(Comp comp, int index) {
      // The service is asked only after a successful local change. The project is marked dirty
      // only when the service also succeeds; otherwise the local result is returned.
      boolean res = super.changeInitializationSequenceOrder(comp, index);
      TProject servicePrj;
     	if (res && (servicePrj = getServiceProject()) != null) {
  				if (servicePrj.changeInitializationSequenceOrder(comp.getCompID(), index)) {
  					setDirty();
  					return true;
  				}
  			}
  		return res;
    }

    public boolean isProjectReady() {
      // Ready means loaded into the service and synchronized; a successful synchronizePEProject
      // sets both.
      if (projectLoadedToService && synchronizedPEproject) {
    	  return true;
      }
      return false;
    }
    
    protected void changeBeanType(Comp comp, String beanType) {
      super.changeBeanType(comp, beanType);
      registerEventsFromPEAfterUpdate = true; //enabled object's events registration after reception of "change" event from PExService
    }

    public ArrayList<Bean> getComponentsInitSequence() {
    	// Maps the service's ordered IDs to local beans and skips IDs with no local bean. Returns
    	// null when the service has no sequence.
    	TProject servicePrj;
    	if ((servicePrj = getServiceProject()) != null) {
    		List<Integer> initSequenceIDs = servicePrj.getComponentsInitSequence();
    		if (initSequenceIDs == null) {
    			return null;
    		}
    		ArrayList<Bean> compInitSequence = new ArrayList<Bean>();
    		Iterator<Integer> it = initSequenceIDs.iterator();
    		while (it.hasNext()) {
    			Integer id = it.next();
    			Bean bean;
    			if ((bean = getBean(id.intValue())) != null) {
    				compInitSequence.add(bean);
    			}
    		}
    		return compInitSequence;
    	} else {
      	return super.getComponentsInitSequence();
    	}
    }

    public int getInitializationSequenceOrder(Comp comp) {
    	// CPUs always give 0. Other components give their 1-based position in the service
    	// sequence, or -1 if absent. Example: the sequence [5, 7, 3] gives 2 for ID 7.
    	if (comp instanceof CPU) {
    		return 0;
    	}
    	TProject servicePrj;
    	if ((servicePrj = getServiceProject()) != null) {
    		List<Integer> initSequenceIDs = servicePrj.getComponentsInitSequence();
    		if (initSequenceIDs == null) {
    			return -1;
    		}
    		int idx = initSequenceIDs.indexOf(comp.getCompID());
    		if (idx != -1) {
    			return idx + 1;
    		} else {
    			return -1;
    		}
    	} else {
       	return super.getInitializationSequenceOrder(comp);
    	}
    }

    public String autoRenameComponent(Types.TAutoRenameCompType ARC, String compName) {
      // With a service project, Config.autoRenameBean edits the buffer in place and its text is
      // returned. When it returns false, the base rename is used.
      if (getServiceProject() != null) {
      	StringBuffer component = new StringBuffer().append(compName);
      	if (Config.autoRenameBean(ARC, component)) {
      	  return component.toString();
      	}
      }
      return super.autoRenameComponent(ARC, compName);
    }

    public boolean isAutomotiveUserInterfacePreffered() {
      TProject servicePrj; 
      if (((servicePrj = getServiceProject()) != null) && (servicePrj.getTargetProcessor() != null)) {
      	return servicePrj.getTargetProcessor().isAutomotiveUserInterfacePreffered();
      }
      return false;
    	
    }

    public void synchronizeStaticCode() {
      TProject servicePrj;
      if ((servicePrj = getServiceProject()) != null) {
      	servicePrj.synchronizeStaticFiles();
      }
    }

    public void clearErrors(int type) {
      // Owners 512 and 256 are always cleared; type is also cleared unless it is 0.
      TProject servicePrj;
      if ((servicePrj = getServiceProject()) != null) {
        servicePrj.FPE_Sts.ErrAdapter.clearErrorsForOwner(512, "", null);
        servicePrj.FPE_Sts.ErrAdapter.clearErrorsForOwner(256, "", null);
      	if (type != 0) {
      	  servicePrj.FPE_Sts.ErrAdapter.clearErrorsForOwner(type, "", null);
      	}
      }
    }

    public AutoTestCommonSettings getAutoTestCommonSettings() {
      TProject servicePrj;
      if (((servicePrj = getServiceProject()) != null) && (servicePrj.FPE_Sts != null)) {
      	return servicePrj.FPE_Sts.autoTestCommonSettings;
      }
      return null;
    }
    
    public void saveProjectAutoTest() {
      TProject servicePrj;
      if ((servicePrj = getServiceProject()) != null) {
      	AutoTest.saveProjectAutoTestToDisk(servicePrj);
      }
    }

    public void setAutoTestCommonSettings(AutoTestCommonSettings autoTestCommonSettings) {
      // A protocol list is created when the settings ask for one, and kept if it already exists;
      // otherwise the list is destroyed and set to null. The settings are then saved to disk.
      // autoTestCommonSettings must not be null while a service project exists.
      TProject servicePrj;
      if (((servicePrj = getServiceProject()) != null) && (servicePrj.FPE_Sts != null)) {
      	servicePrj.FPE_Sts.autoTestCommonSettings = autoTestCommonSettings;
      	if (autoTestCommonSettings.TestGenerateTestProtocol) {
      		if (servicePrj.FPE_Sts.TestProtocol == null) {
      		  servicePrj.FPE_Sts.TestProtocol = new TStringList();
      		}
      	} else {
      		SysUtils.DestroyNotNil(servicePrj.FPE_Sts.TestProtocol);
      		servicePrj.FPE_Sts.TestProtocol = null;
      	}
      	AutoTest.saveCommonTestOptionsToDisk(servicePrj.FPE_Sts);
      }
    }
}
