/*
 * Keeps an in-memory model of one project: CPUs and other beans in one list (CPUs first),
 * configurations and user folders, read from and written back to an XML project file through JDOM.
 * loadProject(IFile) reads the file, spots the legacy text format, parses it, repairs duplicate
 * component IDs and hands the root to loadProject(Element), which fills options and creates or
 * reloads components by ID. save() writes through saveProject into the same parsed document, so
 * elements it does not manage stay in the file. A second XML document, the hidden .g_x file,
 * records generated files and their owning components. After a successful generation,
 * fireProjectGenerated runs synchronizeGeneratedFiles, which refreshes folders, assigns file
 * ownership, writes the change log and saves that document. Listeners get each event on its own
 * thread, and callers wait on the `updated` flag and the `idleBusy` counter by polling.
 */
package com.lorridor.core;

import com.lorridor.core.PEinterface.IPEProject;
import com.lorridor.core.PEinterface.IPEProjectEventsListener;
import com.lorridor.core.PEinterface.IPEProjectObject;
import com.lorridor.core.builder.NatureSwitcher;
import com.lorridor.core.builder.PENature;
import com.lorridor.core.compiler.BuildSettingsReader;
import com.lorridor.core.compiler.CompilerSettingsRecord;
import com.lorridor.core.compiler.CompilerSettingsTable;
import com.lorridor.core.compiler.LkrReader;
import com.lorridor.core.db.CpuHWProxy;
import com.lorridor.core.errors.ExpertError;
import com.lorridor.core.errors.ExpertErrorManager;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.items.IPropertyFilter;
import com.lorridor.core.items.InheritedLinkItem;
import com.lorridor.core.items.InspItem;
import com.lorridor.debug.Logging;
import com.lorridor.packages.IPackageAPI;
import com.lorridor.packages.Packages;
import com.lorridor.ui.Messages;
import com.lorridor.ui.dialogs.CheckListBox;
import com.lorridor.ui.dialogs.MessageBoxDialog;
import com.lorridor.ui.dialogs.SharedComponentDialog;
import com.lorridor.ui.dialogs.ShellProvider;
import com.lorridor.utils.MutexRule;
import com.lorridor.utils.SynchronizedNumber;
import com.lorridor.utils.UtilsProject;
import com.lorridor.utils.files.UtilsFile;
import com.lorridor.utils.xml.XmlUtils;
import com.lorridor.utils.xml.XsltTransformFactory;
import com.lorridor.wizards.internal.ComponentWizardContributorCollector;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.core.runtime.jobs.ISchedulingRule;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.jdom.Attribute;
import org.jdom.DataConversionException;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * Several overridden members (ID, checkProject, getProjectInfo, command, getErrorMessages,
 * getProjectFilesList, contentChanges) return fixed values in this class, and both generate
 * overloads only set generationFlag.
 */
public class ProjectPE extends IPEProject implements IProjectPECommands
{
    /**
     * Stored in the Options section as the ordinal, and loadProject indexes values() with the
     * stored integer, so reordering or inserting constants changes what existing project files
     * mean.
     */
    public static enum TOverWriteComponentDrivers
    {   
       owdALWAYS_NO_CONSTS,
       owdALWAYS_WITH_CONSTS,
       owdSMART
    }
    
    /**
     * Persisted by ordinal like the driver enum. On load, oweCONFIRM and oweALWAYS are turned into
     * oweSMART for all three module fields, and oweDONT_GENERATE only for other modules. The
     * isUpdate* helpers are true only for oweSMART.
     */
    public static enum TOverWriteUserModules
    {
        oweNEVER,
        oweCONFIRM,
        oweALWAYS,
        oweSMART,
        oweDONT_GENERATE
    }
    
    // project event types
    final protected static int PRJ_EVENT_CHANGED = 0;
    /**
     * fireProjectEvent maps each of these codes to one listener method. Only the changed event
     * also invalidates the hardware proxy before dispatch.
     */
    final protected static int PRJ_EVENT_ACTIVATED = 1;
    final protected static int PRJ_EVENT_SAVED = 2;
    final protected static int PRJ_EVENT_QUERY_CLOSING = 3;
    final protected static int PRJ_EVENT_QUERY_GENERATE = 4;
    final protected static int PRJ_EVENT_CLOSING = 5;
    final protected static int PRJ_EVENT_GENERATED = 6;
    final protected static int PRJ_EVENT_OBJECT_ADDED = 7;
    final protected static int PRJ_EVENT_OBJECT_DELETED = 8;
    final protected static int PRJ_EVENT_QUERY_RELOAD = 9;
    final protected static int PRJ_EVENT_RELOADED = 10;
    final protected static int PRJ_EVENT_BEFORE_SAVE = 11;
    final protected static int PRJ_EVENT_CHECK_COMPLETED = 12;
    final protected static int PRJ_EVENT_OBJECT_ADD_IN_PROGRESS = 10001;
    /**
     * update fires this at the end of every pass that is not skipped early, so listeners hear
     * about it even when nothing changed.
     */
    final public static int PRJ_EVENT_IDLE_UPDATED = 10002;

    /**
     * Set by setUpdated at the end of update, and cleared by invalidate and fireProjectChanged.
     * update returns at once while it is true unless forced, and the wait methods poll it every
     * 100 ms.
     */
    protected boolean updated = true; 
    
    //-------------------------------------- PROJECT ATTRIBUTES SECTION 
    /* the next properties have to be saved in the XML project file */
    /* string options are loaded by name using reflection */ 
    /* The user name of the project author */
    public String author;    
    /* The project date */ 
    public String date;
    /* The IDE of the project */ 
    public String IDE;
    /* The used Processor Expert version */ 
    public String version; 
    /* Numeric value associated with the state of the options. 
     * Can be used to prevent the code generation when it is 
     * disabled in the options 
     */ 
    public String modifiedStamp;

    // the default values for the select lists
    public TOverWriteUserModules mainModuleUpdate = TOverWriteUserModules.oweSMART;
    public TOverWriteUserModules eventModulesUpdate = TOverWriteUserModules.oweSMART;
    public TOverWriteUserModules otherModulesUpdate = TOverWriteUserModules.oweSMART;
    /**
     * The driver overwrite mode, in contrast to the module modes, is restored from the file
     * without any remapping.
     */
    public TOverWriteComponentDrivers overwriteComponentDrivers = TOverWriteComponentDrivers.owdALWAYS_NO_CONSTS;
    
    /* The subdirectory for the generated source files, so that you can have for all builds 
     * the same argument files, but still you can organize the PEx stuff separatedly
     */    
    public String DestinationSubDir;
    
    
    /* Directory, where compiler and assembler writes their output files. 
     * Usually the \src or \bin directory
     */    
    public String CompiledFilesSubDir;
    /* Directory, where files will be saved, when unsaved content of the
     * editors will be transferred to compiler or assembler
     */    
    public String TemporaryDir;
    /* If this option is set all modules that use any of the following include files:
     * types.h, derivative.h, PE_Types.h, PE_Error.h, PE_Codes.h, ApplicationTypes.h 
     * will be updated as well to reflect the changes in the used PEx components.
     * Such modification is done only in files that are switched in configure view
     */    
    public String UpdateUserModuleIncludes;
    /* If this option is enabled, the ISR routines will be generated for the used 
     * interrupts. For example, if there isn't ISR for the given interrupt source handling 
     * an event in the selected bean, the ISR routine will be generated and the event call 
     * will be added to this routine. 
     */    
    public String GenerateISRs;
    /* Delete unused event modules. When option is enabled all event modules those are not 
     * used by active beans will be deleted
     */    
    public String DeleteUnusedEvents;
    /* Code generation changes window will be shown automatically after each generation if 
     * this option id set to true
     */    
    public String ReviewCodeGenChanges;
    /* Review of the comment changes after code generation
     */    
    public String ReviewCommentChanges;
    /* If this option is set, the code checker will use the existing modules for located 
     * cpu architecture instead of generating a new and separate modules for code checking 
     * purpose.
     * It will be generated as follow, modules that are located in Generated code directory 
     * or in Driver directory are considered as modules that can be reused in code checking 
     * purpose, others modules that are located in other directories will be used as it is, 
     * without being copied in any other directory for code checking.
     */    
    public String UseExistingModules;
    /* Rename peripheral when inserted into the project. That is, when option is set 
     * allocated peripheral name is changed using #define macros. So user sees 
     * SIM here instad of SIM0. 
     */    
    public String RenamePeripheries;
    /* When the auto-dependency option is set the bean will have the default properties, 
     * events and methods. 
     */    
    public String Autodependency;
    /* Delete unused previously generated files. When option is enabled PEx will delete 
     * each generated file when it becomes unused by the latest code generation process 
     */    
    public String DelUnusedPreviouslyGenFiles;
    /* Generated code is "frozen". The PEx will not generated the code. Used, when you  
     * are not planning to change Components anymore. 
     */    
    public String GeneratedCodeFrozen;
    
    /* Assign init component name parameter given in the InitComponentName() call to the
     * corresponding component object (initilialized peripheral) as its name. Otherwise this parameter
     * is ignored.
     */
    public String AssignInitComponentNameToPrph = "false";
    
    /* Perform code generation before build
     */
    public String GenerateCodeBeforeBuild = "true";
    
    /* Switch to disable creation of the code-generation log file
     */
    public String GenerateCodeGenLog = "false";
    
    /* identifier of the user interface mode */
    public String UserInterface;
    /**********************************************************************************************************
     *                                   MCUInit related options
     */
        /* file type to be generated */
    public String McuInit_GenFileType;
    /* action after generating the files
     */
    public String  McuInit_ActAfterGen;
    /* common base module name
     */
    public String McuInit_GenModuleName;
    /* reset values option
     */
    public String McuInit_OPT_RESET_VALUES;
    /* switch, that tells, whether to add the comments
     */
    public String McuInit_GENER_COMMENTS;
    /* switch, whether to generate the interrupt vector table content
     */
    public String McuInit_GENER_IVT;
    /* switch, whether to generate the prototypes and macroisation code
     * for the ISR's
     */
    public String McuInit_GENER_ISR;
    /* Genereate constant MCU_INIT_WRITE_ONCE code
     */
    public String McuInit_GENER_WRITE_ONCE;
    /* Generate constant MCU_INIT_FLASH code
     */
    public String McuInit_GENER_FLASH;
    /* Show instructions to register initialization dialogs
     */
    public String McuInit_GENER_SHOW_INSTRUCTIONS;
    /* After generation don't show in subsequent loadings project properties dialog
     */
    public String McuInit_DoNotShowOptionsBeforeCodeGen;
    /* The destination language possibilities
     * space separated words: c and/or asm.
     */
    public String McuInit_DestLanguagePossibilities;
    /* Mcuinit dialog option, how to show the registers in the regsiter map form
     * 0. default address (machine code)
     * 1. absolute address (as it is enetered by the user)
     */
    public String McuInit_ShowRegisterMap_0;
    /* Mcuinit dialog option, how to show the bit-field descriptions in the reg-map form
     * 0. default address (machine code)
     * 1. absolute address (as it is enetered by the user)
     */
    public String McuInit_ShowRegisterMap_1;
    
    /**************************************************************************************************/
    
    public String[] DontWriteGeneratedModules;
    /**
     * Guarded by synchronized(listeners) in add, remove and fire. The same listener object is
     * added at most once.
     */
    private ArrayList<IPEProjectEventsListener> listeners = new ArrayList<IPEProjectEventsListener>();
    /**
     * Stays -1 until a project file is loaded. It is then set from the file when loading and again
     * after each successful save, so it reflects the file as this object last read or wrote it.
     */
    private long lastModificationStamp = -1L;
    /**
     * Read from the CodeGenReference element of the generation info, written back by
     * saveCodeGenerationInfo, shown in the log header and put into the time-stamp directive by
     * writeProjectFileIfDifferent.
     */
    protected int codeGenReference = 0;
    /**
     * Created on first use by getHWProxy. It is invalidated when a changed event is fired and when
     * update consumes the peripheral allocation flag.
     */
    private CpuHWProxy hwProxy;
    /**
     * Busy counter: any value above zero makes isBusy true. close raises it and leaves it raised;
     * reloadProject lowers it in its finally block; invalidateAll and changeCpuVariant raise and
     * lower it around their work.
     */
    protected SynchronizedNumber<Integer> idleBusy = new SynchronizedNumber<Integer>(0);
    /**
     * Created on first request by getJobScheduleRule and then shared, so jobs given this rule,
     * such as the CPU switch reload, run one at a time.
     */
    private MutexRule jobSchedulingRule = null;
    /**
     * Set by invalidatePeripheralAllocation. The next update forces every bean to update,
     * invalidates the hardware proxy, fires a changed event and clears the flag.
     */
    boolean peripheralAllocIvalidateFlag;
    /**
     * Package-specific vector of the CPU recorded in lastActiveCPU. checkSpecificPackagesConflict
     * compares the active CPU's vector with it to decide whether a reload is needed.
     */
    private String[] lastSpecificVector;
    /**
     * Recorded at the end of the first load and by checkSpecificPackagesConflict. clearProject
     * resets it, so the next load records it again.
     */
    private CPU lastActiveCPU;
    public static final String CHANGE_PRJ_WIZ_CONTENT_FILE_NAME = ".change_pe_project";
    public static final String CONFIG_PE_CPE_ECLIPSE_CHANGEPROJECT_WIZARD_PE = "config/PE/CPE/eclipse_changeproject.wizard.pe";
    /**
     * Per-instance parser built by createSAXBuilder and used for the project file and
     * getProjectFileContentXML. getGenInfoXMLDoc makes its own through the same factory.
     */
    protected SAXBuilder builder = createSAXBuilder();
    private static final String CRLF = "\r\n";
    /**
     * Shared by all instances and used for every line break in logs and rewritten files. The
     * constructor puts CRLF here if the system property is missing.
     */
    public static String platformEOL = System.getProperty("line.separator");
    private static final String C_FILE_EXT = ".c";
    private static final String H_FILE_EXT = ".h";
    /**
     * Set when loadProject finds the legacy text header. loadProject then returns false, so
     * callers must read this flag to tell a legacy file from a failed load.
     */
    protected volatile boolean oldProjectFormat = false;
    protected boolean importedProject = false;
    /**
     * Raw text of a legacy project file. createComponentFromWizard also resets it to empty and
     * uses it as the buffer that wizard scripts are appended to.
     */
    protected String oldProjectContent;

   /**
    * Only the three component lists are created here; compIDs and the directory fields come from
    * the base class.
    */
   public ProjectPE()
   {
      super();
      beans = new ArrayList<Bean>();
      configurations = new ArrayList<Configuration>();
      userFolders = new ArrayList<UserFolder>();
      // Falls back to CRLF when the JVM reports no line separator, so later concatenations never
      // insert the text "null".
      if (platformEOL == null) platformEOL = CRLF;  
    }

   /**
    * Turns off external general and parameter entities and the loading of external DTDs, so
    * parsing a project or info file does not read or expand content from outside that file.
    */
   private static SAXBuilder createSAXBuilder() {
      SAXBuilder saxBuilder = new SAXBuilder();
      saxBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
      saxBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      saxBuilder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      return saxBuilder;
   }
   
   /**
    * Parsed project document, kept after loading so that save() and content() write into the same
    * tree. Elements that saveProject does not manage keep their place there.
    */
   protected Document projectXMLDoc = null;
   /**
    * Generation info document, loaded on demand by getGenInfoXMLDoc. It is set back to null when
    * its root turns out to be unusable, so the next access rebuilds it.
    */
   protected Document genInfoXMLDoc = null;
   
   public ProjectList getProjectList() {
       return projectList;
   }

   public void setProjectList(ProjectList projectList) {
       this.projectList = projectList;
   }

   private ProjectList projectList = null;

   /**
    * CPUs are kept at the front by addBeanToList. Most readers and writers lock on this list
    * object, so setBeans also changes the lock that later callers use.
    */
   private ArrayList<Bean> beans = null;

   @Override
   public ArrayList<Bean> getBeans() {
       return beans;
   }

   /**
    * Returns a new list, so callers can iterate without holding the lock. The order follows the
    * bean list, which is why getActiveCpu picks the first enabled CPU in insertion order.
    */
   public ArrayList<CPU> getCpus() {
       ArrayList<CPU> result = new ArrayList<CPU>();
       synchronized (beans) {
          for (Bean bean : beans) {
             if (bean instanceof CPU) {
                result.add((CPU) bean);
             }
          }
          return result;
       }
    }

   /**
    * Unlike beans, this list is locked only in changeComponentIndex and clearProject.
    */
   protected ArrayList<Configuration> configurations = null;
   
   /**
    * Hands out the live iterator, so changing the list while iterating throws
    * ConcurrentModificationException.
    */
   public Iterator<Configuration> configurationIterator() {
      return configurations.iterator();
   }
   
   protected ArrayList<UserFolder> userFolders = null;
   
   /**
    * Matches names exactly and with case, returns the first hit, and searches top-level beans
    * only; getBean(long) also finds inherited beans.
    */
   @Override
   public Bean getBean(String beanName)
   {
       if (beanName == null) return null;
       synchronized (beans) {
          for (Bean bean : beans)
             if (beanName.equals(bean.getName())) return bean;
       }
       return null;
   }

   /**
    * Searches beans (including inherited ones), then configurations, then folders, so a bean
    * shadows a configuration or folder that has the same ID.
    */
   public Comp getComp(long compID)
   {
       Comp result = getBean(compID);
       if (result==null) {
          result = getConfiguration(compID);
       }
       if (result==null) {
          result = getFolder(compID);
       }
       return result;
   }

    public Bean getBean(long compID) {
       return getBeanFromCustomList(compID, beans);
    }

    /**
     * Makes two passes: direct IDs first, then each bean's inherited beans. A direct match
     * therefore wins over an inherited bean with the same ID, even if the inherited one belongs to
     * an earlier bean.
     */
    public Bean getBeanFromCustomList(long compID, List<Bean> beanList) {
       synchronized (beanList) {
          for (Bean bean : beanList)
             if (bean.getCompID() == compID) {
                return bean;
             }
          for (Bean listedBean : beanList) {
             Bean inheritedBean = listedBean.getInheritedBean(compID);
             if (inheritedBean!=null) {
                return inheritedBean;
             }
          }
       }
       return null;
    }

   /**
    * Linear scan without a lock; returns null when no configuration has the ID.
    */
   public Configuration getConfiguration(long compID) {
      Iterator<Configuration> it = configurationIterator();
      Configuration conf;
      while (it.hasNext()) {
         conf = (Configuration)it.next();
         if (conf.getCompID() == compID) {
            return conf;
         }
      }
      return null;
    }

    public UserFolder getFolder(long compID) {
       synchronized (userFolders) {
          for (UserFolder folder: userFolders)
             if (folder.getCompID() == compID) {
                return folder;
             }
       }
       return null;
    }

   /**
    * A null type returns every folder; otherwise types are compared ignoring case. The result is a
    * copy made under the lock.
    */
   @Override
   public Collection<UserFolder> getFolders(String folderType) {
      ArrayList<UserFolder> list = new ArrayList<UserFolder>();
      synchronized (userFolders) {
         for (UserFolder folder : userFolders) {
            if (folderType==null || folderType.equalsIgnoreCase(folder.getFolderType())) {
               list.add(folder);
            }
         }
         return list;
      }
   }
   
   /**
    * Returns null when the loader cannot create a folder; otherwise the folder is named, typed and
    * registered through addFolder.
    */
   @Override
   public UserFolder addFolderAction(String folderType, String parentDir) {
      UserFolder folder = BeanManager.getBeanLoader().loadUserFolder();
      if (folder == null) return null;
      
      // find the unique name for folder
      String newFolderName = "Folder1";
      // Each name clash raises the counter and restarts the scan over all folders of every type.
      // With Folder1 and Folder2 present, Folder1 clashes, Folder2 clashes on the rescan, and
      // Folder3 is accepted.
      int i = 1;
      boolean nameOK = false;
      while (!nameOK) {
         nameOK = true;
         Iterator it = getFolders(null).iterator();
         while (it.hasNext()) {
            UserFolder fld = (UserFolder) it.next();
            if (fld.getName().equals(newFolderName)) {
               newFolderName = "Folder" + String.valueOf(++i);
               nameOK = false;
               break;
            }
         }
      }
      
      folder.setProject(this);
      folder.header.name = newFolderName;
      folder.header.type = "Folder";
      folder.setFolderType(folderType);
      if (parentDir != null) {
         folder.setUserFolderName(parentDir);
      }
      // addFolder also fires the add-in-progress event, so listeners see the folder only after its
      // name and type are set.
      addFolder(folder);

      return folder;
   }
   
	public boolean isBeanEmpty() {
		return beans.isEmpty();
	}
	public boolean containsBean(Bean bean) {
		return beans.contains(bean);
	}
	
	/**
	 * The parameter hides the field, hence the explicit this.beans. The check runs without taking
	 * the list lock.
	 */
	public boolean containsAllBean(ArrayList<Bean> beans) {
		return this.beans.containsAll(beans);
	}
	public int beanSize() {
		return beans.size();
	}
	/**
	 * Copies without the lock, unlike getCpus and getBean.
	 */
	public Bean[] beanToArray() {
		return (Bean[])beans.toArray(new Bean[beans.size()]);
	}
   /**
    * A CPU is inserted right after the run of CPUs at the front, and other beans are appended.
    * With [CPU A, CPU B, Bean X], a new CPU C goes to index 2, giving [A, B, C, X]. The project
    * link is set after the lock is released.
    */
   protected boolean addBeanToList(Bean bean) {
      boolean result;
      synchronized (beans) {
         if (bean instanceof CPU) {
            int indexToInsert = 0;
            while (indexToInsert < beans.size() && beans.get(indexToInsert) instanceof CPU) {
               indexToInsert++;
            }
            beans.add(indexToInsert, bean);
            result = true;
         }
         else {
            result = beans.add(bean);
         }
      }
      bean.setProject(this);
      return result;
   }

   /**
    * Appends without a lock and always links the configuration to this project.
    */
   public boolean addConfigurationToList(Configuration conf) {
      boolean result = configurations.add(conf);
      conf.setProject(this);
      return result;
   }
	
	/**
	 * @param beans The beans to set.
	 */
	public void setBeans(ArrayList<Bean> beans) {
		this.beans = beans;
	}
	
	/**
	 * The bean is told it was deleted first, then its ID is dropped from compIDs (the first
	 * occurrence only) and finally it is removed from the list under the lock.
	 */
	@Override
	public boolean removeBean(Bean bean) {
	   bean.deleted(bean);
      if (compIDs.contains(bean.getCompID())) {
         compIDs.remove(compIDs.indexOf(bean.getCompID()));
      }
      synchronized (beans) {
   		return beans.remove(bean);
   	}
	}

   @Override
   public boolean removeFolder(UserFolder folder) {
      // move all children to parent folder
      Collection<IComponent> folderChildren = folder.getChildren();
      if (folderChildren != null) {
         String parentFolder = folder.getUserFolderName();
         for (IComponent comp: folderChildren) {
            comp.setUserFolderName(parentFolder);
         }
      }

      folder.deleted(folder);
      if (compIDs.contains(folder.getCompID())) {
         compIDs.remove(compIDs.indexOf(folder.getCompID()));
      }
      synchronized (userFolders) {
         return userFolders.remove(folder);
      }
   }

   @Override
   public boolean removeConfiguration(Configuration config) {
      // Same order as removeBean: notify, release the ID, then remove from the list.
      config.deleted(config);
      if (compIDs.contains(config.getCompID())) {
         compIDs.remove(compIDs.indexOf(config.getCompID()));
      }
      return configurations.remove(config);
   }

   /**
    * Returns -1 for folders and any other component type.
    */
   @Override
   public int getIndexOfComponent(Comp comp) {
      if (comp instanceof Configuration) {
         return configurations.indexOf(comp);
      }
      else if (comp instanceof Bean) {
         return beans.indexOf(comp);
      }
      return -1;
   }
   
   @Override
   public void changeComponentIndex(Comp comp, int index) {
      if (comp instanceof Configuration) {
         synchronized (configurations) {
            configurations.remove(comp);
            configurations.add(Math.min(index, configurations.size()), (Configuration) comp);
         }
      }
      else if (comp instanceof Bean) {
         synchronized (beans) {
            beans.remove(comp);
            beans.add(Math.min(index, beans.size()), (Bean) comp);
         }
      }
      else return;
      setDirty();
   }
   
	/**
	 * Unlike clearProject, this empties the list without calling deleted() on the beans and
	 * without the lock.
	 */
	public void clearBean() {
		beans.clear();
	}

	@Override
	public ArrayList<Configuration> getConfigurations()
   {
      return configurations;
   }
   
	@Override
	public Configuration[] configurationToArray() {
		return (Configuration[])configurations.toArray(new Configuration[configurations.size()]);
	}
	
	/**
	 * Updates the project state.
	 * 
	 * @param monitor
	 *            a progress monitor
	 * @return always true
	 */
	public boolean synchronizePEProject(IProgressMonitor monitor) {
		// Runs a non-forced update, so nothing happens while the project is already marked
		// updated; the monitor is not used.
		update(false);
		return true;
	}
	/**
	 * Keys are lower-cased full paths in OS format, so lookups ignore case; each value keeps the
	 * original spelling in fileName.
	 */
	private Hashtable<String, GeneratedFileInfo> generatedFilesList = null;
	
	private long lastUpdatedTime;
	/**
	 * Set by close and cleared at the end of loadProject(Element). While it is set, idle skips
	 * updates and another close returns at once.
	 */
	protected boolean projectClosing = false;

   /**
    * Reloads from the info file whenever the list is null or empty, so an empty list triggers a
    * disk read on every call. It can still return null if loading fails.
    */
   public Hashtable<String, GeneratedFileInfo> getGeneratedFilesList() {
      if (generatedFilesList==null || generatedFilesList.size()==0) {
         loadCodeGenerationInfo();
      }
      return generatedFilesList;
   }
   
   /**
    * Only lower-cases the name and does not convert the path format as addGeneratedFile does, so
    * callers must already pass an OS-format path.
    */
   public boolean generatedFilesListContains(String fileName) {
      if (generatedFilesList==null || fileName==null) return false;
      return generatedFilesList.containsKey(fileName.toLowerCase());
   }
   
   public GeneratedFileInfo addGeneratedFile(String fileName) {
      if (generatedFilesList==null) generatedFilesList = new Hashtable<String, GeneratedFileInfo>();
      return addGeneratedFile(generatedFilesList, fileName);
   }

   /**
    * The path is converted to OS format and the lower-cased form is the key. An existing entry is
    * returned unchanged, so names that differ only in case or separators share one entry.
    */
   public GeneratedFileInfo addGeneratedFile(Hashtable<String, GeneratedFileInfo> genList, String fileName) {
      String normFileName = UtilsFile.convertToOSPathFormat(fileName);
      GeneratedFileInfo genInfo = genList.get(normFileName.toLowerCase());
      if (genInfo!=null) return genInfo;
      
      GeneratedFileInfo result = new GeneratedFileInfo();
      result.fileName = normFileName;
      genList.put(normFileName.toLowerCase(), result);
      return result;
   }
   
   /**
    * Returns whatever entry is stored under the lower-cased name once the call has finished.
    */
   public GeneratedFileInfo addGeneratedFile(GeneratedFileInfo genInfo) {
      if (generatedFilesList==null) generatedFilesList = new Hashtable<String, GeneratedFileInfo>();
      if (!generatedFilesList.contains(genInfo.fileName.toLowerCase())) {
         generatedFilesList.put(genInfo.fileName.toLowerCase(), genInfo);
      }
      return generatedFilesList.get(genInfo.fileName.toLowerCase());
   }
   
   /**
    * The name is lower-cased but not converted to OS format before removal.
    */
   public void removeGeneratedFile(String fileName) {
      if (fileName==null || generatedFilesList==null) return;
      generatedFilesList.remove(fileName.toLowerCase());
   }
   
	/**
	 * Accepts two layouts: a CodeGenerationInfo root with a GeneratedFilesList child, or an older
	 * document whose root is the file list itself. Any other shape clears genInfoXMLDoc and
	 * returns false, so the next access rebuilds the document.
	 */
	public boolean loadCodeGenerationInfo()
	{
	   if (genInfoXMLDoc==null) {
	      genInfoXMLDoc = getGenInfoXMLDoc();
	   }
	   Element root=null;
	   try {
		   // Also guards against a document that has no root element, which JDOM reports by
		   // throwing.
		   root = genInfoXMLDoc.getRootElement();
	   }
      catch (Exception e) {
         genInfoXMLDoc = null;
         return false;
      }
      if (root == null) {
    	  genInfoXMLDoc = null;
    	  return false;
      }

	   Element genFileListElement;
	   if (!"CodeGenerationInfo".equals(root.getName())) {
	      // potentionally obsolete situation - will clean the file
	      if (!"GeneratedFilesList".equals(root.getName())) {
	         genInfoXMLDoc = null;
	         return false;
	      }
	      // The old root keeps its children after removeContent detaches it, so the list and the
	      // CodeGenReference below are still read from it while the document gets an empty new
	      // root.
	      genFileListElement = root;
	      genInfoXMLDoc.removeContent();
	      Element newRoot = new Element("CodeGenerationInfo");
	      genInfoXMLDoc.setRootElement(newRoot);
	   }
	   else {
	      genFileListElement = root.getChild("GeneratedFilesList");
	      if (genFileListElement==null) {
	         genInfoXMLDoc = null;
	         return false;
	      }
	   }
	   
      // load the list of generated files
	   generatedFilesList = loadGeneratedFilesList(genFileListElement);
	   
	   // The reference is changed only when the element exists and is not empty.
	   String codeGenString = root.getChildTextTrim("CodeGenReference");
      if (codeGenString!=null && !EMPTY_STRING.equals(codeGenString)) {
         setCodeGenReference(Integer.valueOf(codeGenString));
      }
      
      // True only when the file-list section for the current mode was present;
      // loadGeneratedFilesList returns null when it is missing.
      if (generatedFilesList!=null) {
         return true;
      }
      return false;
	}

   /**
    * Reads the GeneratedByPE section when getPEmode is 1 and GeneratedByDI otherwise, so each mode
    * keeps its own list in the same file. Each File element's relative Name is made absolute
    * against projectPath; bad numbers fall back to type 0, age 0 and owner -1.
    */
   public Hashtable<String, GeneratedFileInfo> loadGeneratedFilesList(Element genFileListElement) {
      if (genFileListElement==null) return null;
      
      Hashtable<String, GeneratedFileInfo> result = new Hashtable<String, GeneratedFileInfo>();
      
      Element content;
      if (getPEmode() == 1) {
         content = (Element)genFileListElement.getChild("GeneratedByPE");
      }
      else {
         content = (Element)genFileListElement.getChild("GeneratedByDI");
      }
      if (content==null) return null;
      
      // load the list of generated files
      List<Element> elementFiles = content.getChildren();
      for (Element elementFile: elementFiles) {
         GeneratedFileInfo genInfo = null;
         Attribute attr = elementFile.getAttribute(CommonStrings.KWD_NAME);
         if (attr!=null) {
            String name = attr.getValue();
            // Runs of one or two slashes or backslashes become the platform separator. On Windows,
            // "Gen//a.c" and "Gen\\a.c" both become "Gen\a.c".
            name = name.replaceAll("[/\\" + File.separatorChar + "\\\\]{1,2}", "\\" + File.separator);
            if (name != null) {
               genInfo = addGeneratedFile(result, UtilsFile.makeFullPath(this.projectPath, name));
            }
         }
         
         // Elements without a Name attribute are skipped entirely.
         if (genInfo==null) continue;
         
         attr = elementFile.getAttribute("FileDate");
         if (attr!=null) {
            genInfo.timeAndDate = attr.getValue();
         }
         
         attr = elementFile.getAttribute("FileType");
         if (attr!=null) {
            try {
               genInfo.type = attr.getIntValue();
            } catch (DataConversionException e) {
               genInfo.type = 0;
            }
         }
         
         attr = elementFile.getAttribute("FileAge");
         if (attr!=null) {
            try {
               genInfo.fileAge = attr.getLongValue();
            } catch (DataConversionException e) {
               genInfo.fileAge = 0;
            }
         }

         attr = elementFile.getAttribute(CommonStrings.KWD_COMP_ID);
         if (attr!=null) {
            try {
               genInfo.compID = attr.getIntValue();
               // A stored owner of 0 is read as -1, the marker that updateGenFilesInfo treats as
               // not yet owned.
               if (genInfo.compID==0) {
                  genInfo.compID = -1;
               }
            } catch (DataConversionException e) {
               genInfo.compID = -1;
            }
         }

      }
      return result;
   }

   /**
    * Skipped in the compare test mode. The current-mode file list is rewritten from memory while
    * the other mode's section is left alone, then the reference and, when logging is enabled, the
    * project snapshot are added before the whole tree is written to the .g_x file.
    */
   public void saveCodeGenerationInfo() {
      if (testMode == TEST_MODE_GENERATE_FOR_COMPARE) {
         return;
      }
		if (genInfoXMLDoc==null) {
		   genInfoXMLDoc = getGenInfoXMLDoc();
		}
	      
		// save the generated files list
      Element rootElement = null;
      try {
         rootElement = genInfoXMLDoc.getRootElement();
      } catch (Exception e) {
         // Runs when the document has no root, so a fresh CodeGenerationInfo root is installed
         // before writing.
         Element rootEl = new Element("CodeGenerationInfo");
         genInfoXMLDoc.setRootElement(rootEl);
         rootElement = genInfoXMLDoc.getRootElement();
      }
      
      // move the G_C/G_A generation info element to its own file
      Element G_CA_element = rootElement.getChild("GenerationInfo_G_C");
      if (G_CA_element==null) {
         G_CA_element = rootElement.getChild("GenerationInfo_G_A");
      }
      if( G_CA_element!=null) {
         UtilsXML.saveElementToDisk( G_CA_element, getGenerationInfoModule());
         rootElement.removeChild(G_CA_element.getName());
      }
   
		// refresh the generated files list
		Element genFilesElement = UtilsXML.writeElement(rootElement, "GeneratedFilesList", (String)null);
		Element content;
      if (getPEmode() == 1) {
   		content = UtilsXML.writeElement(genFilesElement, "GeneratedByPE", (String)null);
      }
      else {
         content = UtilsXML.writeElement(genFilesElement, "GeneratedByDI", (String)null);
      }
		// Clears old entries so that files no longer in the list disappear from the saved section.
		content.removeContent();
		
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd, HH:mm:ss");
		for (GeneratedFileInfo fileInfo: getGeneratedFilesList().values()) {
		   IFile prjFile = UtilsFile.getProjectFileFromAbsPath(fileInfo.fileName, getProjectFile().getProject());
		   // Entries that do not map to a workspace file are left out of the saved section but
		   // stay in memory.
		   if (prjFile==null) {
             if (PEDebug.isFSLdebug()) {
                Logging.log(Messages.ProjectPE_debug_could_not_load_file + fileInfo.fileName, "com.elnerix.lorridor.core");
             }
		      continue;
		   }
		   // The workspace time stamp is stored twice: formatted as "yyyy-MM-dd, HH:mm:ss" in
		   // FileDate, and raw in milliseconds in FileAge. Both values are copied back into the
		   // in-memory entry.
		   long localTimeStamp = prjFile.getLocalTimeStamp();
		   String fileDate = format.format(localTimeStamp);
	      
		   // Stored names are relative: every occurrence of the project path is replaced by an
		   // empty string, the reverse of makeFullPath on load.
		   String fileNameOnly = fileInfo.fileName.replace(UtilsFile.convertToOSPathFormat(projectPath), EMPTY_STRING);
		   Element elementFile = new Element("File");
         elementFile.setAttribute(CommonStrings.KWD_NAME, fileNameOnly);
         elementFile.setAttribute("FileDate", fileDate);
         fileInfo.timeAndDate = fileDate;
         elementFile.setAttribute("FileAge", Long.toString(localTimeStamp));
         fileInfo.fileAge = localTimeStamp;
         // The type is written only when positive and the owner only when non-negative, so an
         // unowned -1 is left out of the file.
         if (fileInfo.type > 0 ) {
            elementFile.setAttribute("FileType", Integer.toString(fileInfo.type));
         }
         if (fileInfo.compID >= 0) {
            elementFile.setAttribute(CommonStrings.KWD_COMP_ID, Integer.toString(fileInfo.compID));
         }
         
         content.addContent(elementFile);
		}
		
		// refresh the codeGenReference
		UtilsXML.writeElement(rootElement, "CodeGenReference", Integer.valueOf(getCodeGenReference()));
		
		// insert the transformed project state, if PEx source code generation log is enabled through options

		saveProjectSimple( rootElement );
		
		// save the final extension file
		UtilsXML.saveElementToDisk(rootElement, getGenerationInfoModule2());
	}

	/**
	 * Does nothing in the compare test mode or when no list is loaded. Otherwise it refreshes file
	 * ages from disk and then uses the per-component details in the G_C/G_A element to assign each
	 * generated file to its component.
	 */
	private void updateGenFilesInfo() {
      if (testMode == TEST_MODE_GENERATE_FOR_COMPARE) {
         return;
      }
      if (generatedFilesList==null) return;
      
      for (GeneratedFileInfo fileInfo: generatedFilesList.values()) {
         File file = new File(UtilsFile.convertToOSPathFormat(fileInfo.fileName));
         long fileAge;
         // File.lastModified gives 0 for a missing file, so the ages of deleted files become 0.
         fileAge = file.lastModified(); 
         fileInfo.fileAge = fileAge;
      }
      
	   if (genInfoXMLDoc==null) return;
	   Element rootInfoElement = genInfoXMLDoc.getRootElement();
	   if (rootInfoElement==null) return;
	   Element genInfoElement = rootInfoElement.getChild("GenerationInfo_G_C");
	   if (genInfoElement==null) {
	      genInfoElement = rootInfoElement.getChild("GenerationInfo_G_A");
	   }
	   if (genInfoElement==null) return;
	   
      // The default .c/.h extensions are replaced by the active CPU's compiler extensions when it
      // defines them.
      String cFileExtension = C_FILE_EXT;
      String hFileExtension = H_FILE_EXT;
      if (getActiveCpu()!=null) {
         DestCompiler compiler = getActiveCpu().getDestCompiler();
         if (compiler!=null) {
            if (compiler.getCCodeExtention()!=null) {
               cFileExtension = "." + compiler.getCCodeExtention();
            }
            if (compiler.getCHeaderExtension()!=null) {
               hFileExtension = "." + compiler.getCHeaderExtension();
            }
         }
      }
	      
	   for (Comp comp: getBeans()) {
	      // The element is named after the kind and the ID; a bean with ID 12 is looked up as
	      // "ComponentID_12", a CPU with ID 3 as "CpuID_3".
	      String elementName = ((comp instanceof CPU)?"CpuID_":"ComponentID_") + String.valueOf(comp.getCompID());
	      Element elementComp = genInfoElement.getChild(elementName);
	      if (elementComp!=null) {
            // The module path is projectPath plus the generated code folder plus GenCompName, and
            // files match when their name ends with that path plus the C or header extension.
            String moduleName = UtilsFile.convertToOSPathFormat(projectPath + getGeneratedCodeDirectory() + File.separator + elementComp.getChildTextTrim("GenCompName")); 
	         for (GeneratedFileInfo fileInfo: generatedFilesList.values()) {
	            if (fileInfo.fileName.endsWith(moduleName + cFileExtension) ||
                    fileInfo.fileName.endsWith(moduleName + hFileExtension)) {
	               if (fileInfo.compID!=comp.getCompID()) {
                        // Only an enabled CPU takes a file, and it overrides any earlier owner.
                        if (comp instanceof CPU) {
                            if (comp.isComponentEnabled()) {
                                fileInfo.compID = comp.getCompID();
                            }
                        } else {
                            // Ownership rule: an unowned file (-1) is claimed, and a file already
                            // owned by another component becomes 0, meaning shared. If beans 5 and
                            // 7 both match a file, it goes -1, then 5, then 0, and stays 0 because
                            // 0 is never -1.
                            fileInfo.compID = fileInfo.compID == -1 ? comp.getCompID() : 0;
                        }
	               }
	            }
	         }
	
	         // Extra files are listed as ExtraFile0 up to ExtraFile(count-1); a count of 2 reads
	         // ExtraFile0 and ExtraFile1.
	         String genExtraFilesCountStr = elementComp.getChildTextTrim("GenExtraFilesCount");
	         if (genExtraFilesCountStr!=null && !EMPTY_STRING.equals(genExtraFilesCountStr)) {
	            int genExtraFilesCount = Integer.valueOf(genExtraFilesCountStr);
	            if (genExtraFilesCount>0) {
	               for (int i=0; i<genExtraFilesCount; i++) {
	                  String extraFile = UtilsFile.convertToOSPathFormat(projectPath + elementComp.getChildTextTrim("ExtraFile" + String.valueOf(i)));
	                  // Each extra file is also tried with the events folder, and with the
	                  // settings folder, replaced by the generated code folder, and the same
	                  // claim-or-share rule applies to whichever path matches.
	                  String extraFileGenCode = UtilsFile.convertToOSPathFormat(extraFile.replace(getEventsDirectory(), getGeneratedCodeDirectory()));
	                  String extraFileSettings = UtilsFile.convertToOSPathFormat(extraFile.replace(getProjectSettingsDirectory(), getGeneratedCodeDirectory()));
	                  for (GeneratedFileInfo fileInfo: generatedFilesList.values()) {
	                     if (fileInfo.fileName.equals(extraFile)) {
	                        if (fileInfo.compID!=comp.getCompID()) {
	                           fileInfo.compID = fileInfo.compID==-1 ? comp.getCompID() : 0;
	                        }
	                     }
	                     else {
	                        if (fileInfo.fileName.equals(extraFileGenCode)) {
	                           if (fileInfo.compID!=comp.getCompID()) {
	                              fileInfo.compID = fileInfo.compID==-1 ? comp.getCompID() : 0;
	                           }
	                        }
	                        else {
	                           if (fileInfo.fileName.equals(extraFileSettings)) {
	                              if (fileInfo.compID!=comp.getCompID()) {
	                                 fileInfo.compID = fileInfo.compID==-1 ? comp.getCompID() : 0;
	                              }
	                           }
	                        }
	                     }
	                  }
	               }
	            }
	         }
	
	         
	         // Copied onto the component whenever the element exists, even if its text is empty.
	         String genDriverVersion = elementComp.getChildTextTrim("GenDriverVersion"); 
	         if (genDriverVersion!=null) {
                comp.genDriverVersion = genDriverVersion;
             }
	         
          }
	   }
	}
	
   /**
    * Compares the project state with the state stored at the previous code generation, builds
    * the code generation log and appends it to the log file in the documentation folder and to the console.
    */
	void saveCodeGenerationLog(IProgressMonitor monitor)
	{
        // Progress is split 10 + 20 + 50 out of 100, and done() closes the rest.
        SubMonitor subMonitor = SubMonitor.convert(monitor, 100);
        subMonitor.setTaskName(Messages.ProjectPE_task_creating_code_gen_log);
        
        Element genProjectElement = null;
	    Element rootElement = null;
		// Read failures are swallowed, which leaves the snapshot null; it is then reported as
		// missing information below.
		try
		{
			// find the generated project
			if (genInfoXMLDoc==null) {
			   loadCodeGenerationInfo();
			}
			if (genInfoXMLDoc!=null) {
				rootElement = genInfoXMLDoc.getRootElement();
				genProjectElement = rootElement.getChild(CommonStrings.KWD_PE_PROJECT);
			}
		}
		catch (Exception e)
		{
		}	
		subMonitor.worked(10);
		
		StringBuilder log = new StringBuilder();
		SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd, HH:mm");
		
		// compare the project options
		boolean projectChanged = false;
		String changes = null;
		// Compares the options saved in the snapshot from the previous generation with the current
		// field values.
		changes = UtilsProject.getProjectOptionsDifferences(genProjectElement, this);
		if (changes != null && !EMPTY_STRING.equals(changes))
		{
			log.append(Messages.ProjectPE_log_option_changed + platformEOL);
			log.append(changes);
			projectChanged = true;
		}
		// Without a snapshot the project always counts as changed, so the full header is written.
		if (genProjectElement==null) {
		   log.append(Messages.ProjectPE_log_no_info + platformEOL);
		   projectChanged = true;
		}

		subMonitor.worked(20);
		// Shared counter that every comparison adds its count of changed files to; the summary
		// line is written only when it ends above zero.
		SynchronizedNumber<Integer> totalChangedFilesNums = new SynchronizedNumber<Integer>(Integer.valueOf(0));
		if (rootElement!=null) {
   		// compare the components
			Hashtable<String, GeneratedFileInfo> originalList = loadGeneratedFilesList(rootElement.getChild("GeneratedFilesList"));
   		changes = UtilsProject.getProjectComponentsDifferences(genProjectElement, this, originalList, totalChangedFilesNums);
   		if (changes != null && !EMPTY_STRING.equals(changes))
   		{
   			log.append(changes);
   			projectChanged = true;
   		}
   		
   		// compare the main module, global event modules and list of modules
   		changes = EMPTY_STRING;
	      // The remaining comparisons differ only in the age and file-type arguments passed to
	      // UtilsProject (0L with 0, then -1L with 3072, 4475 and a mode-dependent value), and
	      // each non-empty result gets its own heading.
	      changes = changes + 
			                UtilsProject.getGeneratedFilesDifferences(originalList, generatedFilesList, this, 0L,
                                                   0,
                                                   totalChangedFilesNums);
   		if (changes != null && !EMPTY_STRING.equals(changes))
   		{
			 log.append(Messages.ProjectPE_log_shared_modified + platformEOL);
   			log.append(changes);
   			projectChanged = true;
   		}
		subMonitor.worked(10);
   		
   		changes = EMPTY_STRING;
	      changes = changes + 
			                UtilsProject.getGeneratedFilesDifferences(originalList, generatedFilesList, this, -1L,
	                                                   3072,
	                                                   totalChangedFilesNums);
   		if (changes != null && !EMPTY_STRING.equals(changes))
   		{
			 log.append(Messages.ProjectPE_log_documentation + platformEOL);
   			log.append(changes);
   			projectChanged = true;
   		}
   		subMonitor.worked(10);
   		
   		// compare the other modules
   		changes = EMPTY_STRING;
	      changes = changes + 
			                UtilsProject.getGeneratedFilesDifferences(originalList, generatedFilesList, this, -1L,
	                                                   4475, 
	                                                   totalChangedFilesNums);
   		if (changes != null && !EMPTY_STRING.equals(changes))
   		{
			 log.append(Messages.ProjectPE_log_other_modified + platformEOL);
   			log.append(changes);
   			projectChanged = true;
   		}
		subMonitor.worked(10);
   		
   		// insert the descriptions of the modified modules
   		Element genUserModulesChanges = getProjectInfo("GetGenUserModulesSmartChangesDescr", null);
   		if (genUserModulesChanges!=null) {
   		   List<Element> elementGenerateFiles = genUserModulesChanges.getChildren();
   		   for (Element generatedFileElement: elementGenerateFiles) {
   		      String fileName = generatedFileElement.getChildTextTrim(CommonStrings.KWD_NAME);
   		      if (fileName==null) continue;
   		      // Names are resolved in the events folder and looked up by lower-cased key, matching
   		      // how addGeneratedFile stores them.
   		      fileName = UtilsFile.convertToOSPathFormat(projectPath + getEventsDirectory() + 
   		         File.separator + fileName);
   		      GeneratedFileInfo generatedFileInfo = generatedFilesList.get(fileName.toLowerCase());
   		      Element elementDescription = generatedFileElement.getChild("Description");
   		      if (elementDescription!=null && generatedFileInfo!=null) {
   		         String description = EMPTY_STRING;
   		         List<Element> elementDescLines = elementDescription.getChildren();
   		         for (Element lineElement: elementDescLines) {
   		            String line = lineElement.getTextTrim();
   		            description += "  " + line + platformEOL;
   		         }
   		         generatedFileInfo.description = description;
                    // Entries that get a description but have no type are given type 512.
                    if (generatedFileInfo.type == 0)
                        generatedFileInfo.type = 512;
   		      }
   		   }
   		   // compare the user modules
   		   changes = EMPTY_STRING;
            int currentGenFileType;
            // The file type passed to the comparison depends on the mode: 17024 when getPEmode is
            // 1, otherwise 130.
            if ( getPEmode () == 1) {
               currentGenFileType = 17024;
            }
            else {
               currentGenFileType = 130;
            }
		      changes += UtilsProject.getGeneratedFilesDifferences(originalList, generatedFilesList, this, -1L,
                                                   currentGenFileType, 
                                                   totalChangedFilesNums);
	   		if (changes != null && !EMPTY_STRING.equals(changes))
	   		{
			   log.append(Messages.ProjectPE_log_user_modules + platformEOL);
	   			log.append(changes);
	   			projectChanged = true;
	   		}
   		}
		subMonitor.worked(20);
      }
		else {
	        // Advances by the same 50 units the comparison branch uses, so the monitor ends at the
	        // same total either way.
	        subMonitor.worked(50);
		}
		if(totalChangedFilesNums.getValue()>0) {
            log.append(MessageFormat.format (Messages.ProjectPE_log_total_summary + platformEOL, String.valueOf(totalChangedFilesNums.getValue())));
        }

   		StringBuilder header = new StringBuilder();
   		header.append("###############################################################" + platformEOL);
		// A detailed header with date, reference, user, product, configuration and CPU is written
		// only when something changed; otherwise a one-line note with date and reference is
		// written.
		if (projectChanged) {
	   		header.append(MessageFormat.format(Messages.ProjectPE_log_header + platformEOL, 
	  				         format.format(Calendar.getInstance().getTime()), 
	  				         String.valueOf(getCodeGenReference()), System.getProperty("user.name")));
            header.append(MessageFormat.format(Messages.ProjectPE_log_PEx_header + platformEOL, PEApplication.getProductVersion(), PEApplication.getProductInfo(), PEApplication.getCoreVersion()));
	   		if (getActiveConfiguration()!=null) {
	   			header.append(Messages.ProjectPE_log_configuration + getActiveConfiguration().getName() + platformEOL);
	   		}
	   		if (getActiveCpu()!=null) {
	   			// The database version is cached on the CPU object after the first successful
	   			// lookup.
	   			String dbVersion = getActiveCpu().dbVersion;
	   			if (dbVersion==null) {
	   				Element dbVersionElement = getProjectInfo("GetDBVersion", null);
	   				if (dbVersionElement!=null) {
	   				   getActiveCpu().dbVersion = dbVersionElement.getChildTextTrim("DBVersion");
	   				   dbVersion = getActiveCpu().dbVersion;
	   				}
	   			}
	   			
	   			if (dbVersion!=null) {
	   				dbVersion = Messages.ProjectPE_log_CDB_version + dbVersion;
	   			}
	   			header.append(Messages.ProjectPE_log_target_CPU + getActiveCpu().getType() + dbVersion + platformEOL);
	   		}
		}
		else {
 		   header.append(MessageFormat.format(Messages.ProjectPE_log_no_change + platformEOL, 
					         format.format(Calendar.getInstance().getTime()), 
					         String.valueOf(getCodeGenReference())));
		}
		
		// insert the header
		log.insert(0, header);
		
		// append the code generation log to Documentation folder in the project
		UtilsFile.appendProjectFile(getDocumentationDir() + File.separator + "LorriDor_CodeGeneration.log", 
				new ByteArrayInputStream(log.toString().getBytes()), getProjectFile().getProject());
		Logging.logConsole(log.toString(), "com.elnerix.lorridor.core");
        subMonitor.done();
	}
	
	@Override
	public IFile getProjectFile() {
		return projectFile;
	}
	
	/**
	 * Adds the project nature only when the project lacks it, so the toggle always switches it on.
	 */
	public void setProjectFile(IFile projectFile) {
		this.projectFile = projectFile;
		if ( getEclipseProject() != null && !PENature.hasNature(getEclipseProject()) ) {
			NatureSwitcher.togglePEnature(getEclipseProject());
		}
	}
   /**
    * Walks the whole element tree depth first and collects the text of every component ID element.
    * On each call the counter ends one above the highest number collected so far, and duplicates
    * found at that level get fresh numbers from it. With IDs 1, 2, 2 and 5, the counter becomes 6,
    * the second 2 becomes 6 and the counter moves to 7. It returns false when anything was
    * repaired.
    */
   private boolean checkCompIDs(Element rootElement, ArrayList<String> compIDs)
   {
      boolean result = true;
      ArrayList<Element> invalidCompIDsElements = new ArrayList<Element>();
      Element projectCompNumbElement = null;
      List<Element> elements = rootElement.getChildren();
      for (Element elementItem : elements) {
         String name = elementItem.getName();
         if (CommonStrings.KWD_COMP_ID_PROJ.equals(name)) {
            projectCompNumbElement = elementItem;
            int readyID = 0;
            try {
               readyID = Integer.valueOf(projectCompNumbElement.getTextTrim());
            } catch (Exception e) {
               readyID = 0;
            }
            // The project counter read here is replaced by max+1 at the end of the call;
            // loadProject(Element) raises the counter again from the saved option.
            newAvailableCompID = Math.max(readyID, newAvailableCompID);
         }
         
         if (CommonStrings.KWD_COMP_ID.equals(name)) {
            String compIDStr = elementItem.getTextTrim();
            if (compIDStr==null) {
               compIDStr = "1";
               elementItem.setText(compIDStr);
               result = false;
               PECoreActivator.logAppend(IStatus.ERROR, MessageFormat.format(Messages.ProjectPE_error_loading_project, projectName, name));
            }
            if (compIDs.contains(compIDStr)) {
               invalidCompIDsElements.add(elementItem);
               result = false;
            }
            else {
               compIDs.add(compIDStr);
            }
         }
         // &= keeps a failure found in any subtree in the result for the parent.
         result &= checkCompIDs(elementItem, compIDs);
      }
      
      int maxID = 0;
      for (String compIDStr: compIDs) {
         int compIDint;
         try {
            compIDint = Integer.valueOf(compIDStr);
         } catch (Exception e) {
            continue;
         }
         maxID = Math.max(maxID, compIDint);
      }
      newAvailableCompID = maxID+1;
      
      for (Element elementItem: invalidCompIDsElements) {
         String oldCompID = elementItem.getTextTrim();
         String newCompID = String.valueOf(newAvailableCompID); 
         elementItem.setText(newCompID);
         compIDs.add(newCompID);
         newAvailableCompID++;
         PECoreActivator.logAppend(IStatus.ERROR, MessageFormat.format(Messages.ProjectPE_error_loading_project_duplicated,
                       projectName, elementItem.getName(), oldCompID, newCompID));
      }
      
      return result;
   }

   /**
    * Records the file's stamp, reads the whole content as text to check for the legacy format,
    * parses the XML from a second stream, records projectPath, repairs IDs and then loads from the
    * root element.
    */
   public boolean loadProject(IFile projectFile) {
      setProjectFile(projectFile);
      lastModificationStamp = projectFile.getModificationStamp();
      InputStream projectContent = null;
      boolean failed = false;
      String failMessage = "Unknown error";
      try {
         // test, whether the file has the old project format, or it is with XML content starting <xml?>
         // if not, the previous loading procedure fails due to XML parse error.
         String projectContentStr = "";
         try {
            InputStream stream = projectFile.getContents();
            // Reads in 1024-byte chunks while available() reports data. Each chunk is decoded with
            // the platform default charset.
            while (stream.available()!=0) {
               byte []bytes = new byte[1024];
               int readNum = stream.read(bytes);
               projectContentStr = projectContentStr.concat(new String(bytes, 0, readNum)); 
            }
            stream.close();
         } 
         catch (CoreException e) {
            failMessage = e.getMessage();
            failed = true;
         } 
         catch (IOException e) {
            failMessage = e.getMessage();
            failed = true;
         }
         if (!failed) {
             // Legacy detection is by prefix only; the text is kept and false is returned without
             // parsing.
             if (projectContentStr.startsWith("[create_PE_project]") || projectContentStr.startsWith("Processor Expert")) {
            	 oldProjectFormat = true; 
            	 oldProjectContent = projectContentStr;
            	 return false;
             }
             // A second stream is needed because the first was consumed and closed by the format
             // check.
             projectContent = projectFile.getContents();	
             projectXMLDoc = builder.build(projectContent);
         }
      } catch (JDOMException e) {
          failMessage = e.getMessage();
          failed = true;
      } catch (IOException e) {
          failMessage = e.getMessage();
          failed = true;
      }
      catch (CoreException e) {
          failMessage = e.getMessage();
          failed = true;
      }
      // Any read or parse failure is logged and reported as a problem on the project file, and the
      // method returns false.
      if (failed) {
          Logging.log(Messages.ProjectPE_failed_loading_file + projectFile.getName() + 
             platformEOL + failMessage, null);
          ExpertErrorManager.reportProblemAdvanced (failMessage, projectFile, 2, projectFile.getFullPath().toString(), null);
          if (projectContent!=null) {
             try {
                projectContent.close();
             } catch (IOException e) {
                // do nothing
             }
          }
          return false;
      }
      if (projectXMLDoc == null) return false;
      
      Element root = projectXMLDoc.getRootElement();
      projectName = projectFile.getFullPath().toString();
      // The project root is the file location with its project-relative part cut off. For example,
      // "C:/ws/prj/LorriDor.pe" minus "LorriDor.pe" gives "C:/ws/prj/".
      super.projectPath = projectFile.getLocation().toString().replace(projectFile.getProjectRelativePath().toString(), EMPTY_STRING);
      // A local list is used only for the duplicate scan; it is separate from the compIDs field.
      // setDirty makes the repaired IDs reach disk on the next save.
      ArrayList<String> compIDs = new ArrayList<String>();
      if (!checkCompIDs(root, compIDs)) {
         setDirty();
      }
      return loadProject(root);
   }
   
	/**
	 * Components already in the project are found by ID and reloaded in place, and missing ones
	 * are created. A call on a populated project therefore merges the file into it instead of
	 * duplicating components.
	 */
	public boolean loadProject(Element element)
	{
		boolean result;
		if (element == null) return false;
		
		Element header = element.getChild("Header");
		if (header != null)
		{
			String name = header.getChildText(CommonStrings.KWD_NAME);
		    if (name!=null) {
		       setProjectName(name);
			}
			// A missing header child leaves the matching field null.
			author = header.getChildText(CommonStrings.KWD_AUTHOR);
			version = header.getChildText(CommonStrings.KWD_PEVERSION);
			modifiedStamp = header.getChildText(CommonStrings.KWD_MOD5);
			date = header.getChildText(CommonStrings.KWD_DATE);
			IDE = header.getChildText(CommonStrings.KWD_IDE);
		}

		Element options = element.getChild("Options");
		if (options != null)
		{
			List<Element> elementChildren = options.getChildren();
			for (Element elementItem: elementChildren)
			{
				String attributeName = elementItem.getName();
				
				String attributeValue = elementItem.getTextTrim();
				
				// The saved counter only ever raises newAvailableCompID, so a lower stored value
				// cannot cause IDs to be handed out again.
				if (attributeName.equals(CommonStrings.KWD_COMP_ID_PROJ)) {
		            int newID = Integer.valueOf(attributeValue);
		            if (newID>newAvailableCompID) {
		               newAvailableCompID = newID;
		            }
		            continue;
	            }
				if (attributeName.equals(CommonStrings.KWD_OPTION_DONT_WRITE_GENERATED_MODULES))
                {
				    // The array is read from the Options element as a whole, and the loop moves on
				    // to the next child.
				    DontWriteGeneratedModules = UtilsXML.loadArray(options, CommonStrings.KWD_OPTION_DONT_WRITE_GENERATED_MODULES);
					continue;
                }
				if (attributeName.equals(CommonStrings.KWD_OPTION_DIR_PRJ_SETTINGS))
				{
					setProjectSettingsDirectory(attributeValue);
					continue;
				}
				if (attributeName.equals(CommonStrings.KWD_OPTION_DIR_DOCUMENTATION))
				{
					setDocumentationDir(attributeValue);
					continue;
				}
				if (attributeName.equals(CommonStrings.KWD_OPTION_DIR_EVENTS))
				{
					setEventsDirectory(attributeValue);
					continue;
				}
				if (attributeName.equals(CommonStrings.KWD_OPTION_DIR_GENERATED_CODE))
				{
					setGeneratedCodeDirectory(attributeValue);
					continue;
				}
		
				if (attributeName.equals(CommonStrings.KWD_OPTION_UPDATE_OTHER_USER_MODULES) ) 
				{
					// The stored number indexes values() directly; stored "1" gives oweCONFIRM,
					// which is then turned into oweSMART. A value outside 0..4 throws and is not
					// caught here.
					int mode = Integer.valueOf(attributeValue);
	            	otherModulesUpdate = TOverWriteUserModules.values()[mode]; 
	            	if ( otherModulesUpdate == TOverWriteUserModules.oweCONFIRM ) {
	            	   otherModulesUpdate = TOverWriteUserModules.oweSMART;
	            	}
	            	if ( otherModulesUpdate == TOverWriteUserModules.oweALWAYS ) {
	            	   otherModulesUpdate = TOverWriteUserModules.oweSMART;
	            	}
                    if ( otherModulesUpdate == TOverWriteUserModules.oweDONT_GENERATE ) {
                        otherModulesUpdate = TOverWriteUserModules.oweSMART;
                    }
				}
			    else
				if (attributeName.equals(CommonStrings.KWD_OPTION_UPDATE_MAIN_MODULE) ) 
				{
					// The main module gets the same remapping, except that oweDONT_GENERATE is
					// kept.
					int mode = Integer.valueOf(attributeValue);
	            	mainModuleUpdate = TOverWriteUserModules.values()[mode]; 
	            	if ( mainModuleUpdate == TOverWriteUserModules.oweCONFIRM ) {
	            	   mainModuleUpdate = TOverWriteUserModules.oweSMART;
	            	}
	            	if ( mainModuleUpdate == TOverWriteUserModules.oweALWAYS ) {
                       mainModuleUpdate = TOverWriteUserModules.oweSMART;
                    }
				}
			    else
				if (attributeName.equals(CommonStrings.KWD_OPTION_UPDATE_EVENT_MODULES) ) 
				{
					int mode = Integer.valueOf(attributeValue);
	            	eventModulesUpdate = TOverWriteUserModules.values()[mode]; 
	            	if ( eventModulesUpdate == TOverWriteUserModules.oweCONFIRM ) {
	            	   eventModulesUpdate = TOverWriteUserModules.oweSMART;
	            	}
	            	if ( eventModulesUpdate == TOverWriteUserModules.oweALWAYS ) {
                       eventModulesUpdate = TOverWriteUserModules.oweSMART;
                    }
				}
                else
                if (attributeName.equals(CommonStrings.KWD_OPTION_OVERWRITE_BEAN_DRIVER) ) 
                {
                    int mode = Integer.valueOf(attributeValue);
                    overwriteComponentDrivers = TOverWriteComponentDrivers.values()[mode]; 
                }
				else
				{
					// use java reflexion to fill project string attributes automatically
					try
					{
						// Options without special handling are matched to a public field with
						// exactly the element's name (getField sees only public fields, inherited
						// ones included) and given its trimmed text. A field that is not a String
						// fails and the stack trace is printed; unknown names are logged only in
						// debug mode.
						Field field = this.getClass().getField(attributeName);
						field.set(this, attributeValue);
					} catch (NoSuchFieldException e) {
					  if (PEDebug.isFSLdebug()) {
					     Logging.log(Messages.ProjectPE_debug_options_no_such_field + ": " + attributeName, "com.elnerix.lorridor.core");
					  }    
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (SecurityException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}
				}
			}
		}

		// An empty or missing folder option is passed on as null, leaving the setter to choose the
		// value.
		if (EventsDirectory == null || EMPTY_STRING.equals(EventsDirectory)) {
			setEventsDirectory(null);
		}
		if (GeneratedCodeDirectory == null || EMPTY_STRING.equals(GeneratedCodeDirectory)) {
			setGeneratedCodeDirectory(null);
		}
		if (ProjectSettingsDirectory == null || EMPTY_STRING.equals(ProjectSettingsDirectory)) {
			setProjectSettingsDirectory(null);
		}
		if (DocumentationDir == null || EMPTY_STRING.equals(DocumentationDir)) {
			setDocumentationDir(null);
		}
		// The UI mode changes only when the option is present and not empty.
		if (UserInterface!=null && !EMPTY_STRING.equals(UserInterface)) {
	         setPEmode(UserInterface);
		}
		
		List<Element> elementChildren = element.getChildren();
		for ( Element elementItem: elementChildren)
		{
			String name = elementItem.getName();
            if (name == null || "Options".equals(name) || "Header".equals(name) ) continue;
            
            // A missing ID becomes "1", and an ID already in compIDs is raised until it is free.
            // With 3 and 4 taken, "3" becomes 5.
            String compIDStr = elementItem.getChildText(CommonStrings.KWD_COMP_ID);
            if (compIDStr==null) compIDStr = "1";
            if (compIDs.contains(compIDStr)) {
               while (compIDs.contains(compIDStr)) {
                  compIDStr = String.valueOf(Long.valueOf(compIDStr)+1);
               }
            }
            long compID = -1;
            if ( compIDStr!=null ) {
               compID = Long.valueOf(compIDStr.trim());
            }
            
            // Bean and CPU elements carry their type in a child element, while configurations
            // always use the fixed type "Configuration".
            if ( "Bean".equals(name) || "CPU".equals(name) || "Configuration".equals(name) ) {
               String beanType=null;
               if ( "Configuration".equals(name) ) {
                  beanType = "Configuration";
               } else {
                  beanType = elementItem.getChildText(CommonStrings.KWD_BEAN_TYPE);
               }
               
            	Comp comp = getComp(compID);
            	
            	// An existing bean whose type changed is reloaded as the new type and invalidated.
            	// An existing non-bean with a different type is skipped, so its element is not
            	// loaded at all.
            	if (comp!=null && !beanType.equals(comp.getType())) {
                    if (comp instanceof Bean) {
                        changeBeanType(comp, beanType);
                        comp.invalidate();
                    } else {
                        continue;
                    }
                }

                // New CPUs and beans fall back to plain CPU and Bean objects when the manager
                // cannot create the type, while a configuration is added only when the manager
                // supplies one.
                if (comp==null) {
                    if ("CPU".equalsIgnoreCase(name)) {
                        comp = BeanManager.getDefault().getNewCPUInstance(beanType, this);
                        if (comp == null) {
                            comp = new CPU();
                        }
                        this.addBeanToList((Bean) comp);
                    } else if ("Bean".equals(name)) {
                        comp = BeanManager.getDefault().getNewBeanInstance(beanType, this);
                        if (comp == null) {
                            comp = new Bean();
                        }
                        this.addBeanToList((Bean) comp);
                    } else if ("Configuration".equals(name)) {
                        comp = BeanManager.getDefault().getNewConfiguration();
                        if (comp != null) {
                            addConfigurationToList((Configuration) comp);
                        }
                    }
                }
            	
                if (comp!=null) {
                	// Newly loaded CPUs also get their properties checked, as after adding a CPU
                	// interactively.
                	comp.loadState(elementItem);
                	if (comp instanceof CPU) {
                	   ((CPU)comp).checkCpuPropertiesAfterAdding();
                	}
                }
            } else if ( "UserFolder".equals(name) ) {
	            // Folders are matched by ID and created through the manager when missing.
	            UserFolder folder = getFolder(compID);
	            if (folder==null) {
	               folder = BeanManager.getDefault().getNewFolderInstance(this);
	               addFolder(folder);
	            }
	            if (folder!=null) {
	               folder.loadState(elementItem);
	            }
            } else {
               // These three sections are passed over without loading, and any other unknown
               // section is logged only in debug mode.
               if ( "Program".equals(name)) {
               }	
               else if ( "Documentation".equals(name)) {
	           }
               else if ( "HWautotestScripts".equals(name)) {
	           }
	           else {
                  if (PEDebug.isFSLdebug()) {
                     Logging.log(Messages.ProjectPE_debug_unknown_section + name, "com.elnerix.lorridor.core");
                  }
	           }
            }
	    }
		
		// The CPU and its package vector are recorded only if none is recorded yet; clearProject
		// resets them, so after a reload the newly loaded CPU is recorded.
		if (lastActiveCPU == null) {
			lastActiveCPU = getActiveCpu();
			if (lastActiveCPU != null) {
				lastSpecificVector = lastActiveCPU.getPackageSpecificVector();
			}
		}
		// Gives every bean and inherited bean that still has ID 0 a fresh number.
		checkCompIDs();	     
		result = true;
		// Clearing the closing flag lets idle run updates again, and MCU-init auto-save is
		// switched back on.
		projectClosing = false;
		autoSaveMcuInitProject = true;
		return result;
	}
	
   /**
    * Order matters: update once, wait up to 5 s, close without saving (which raises the busy
    * counter), reload from the same file, lower the counter in finally, then wait with
    * invalidation so every bean updates before the reloaded event is fired. The project is marked
    * as needing generation afterwards.
    */
   public boolean reloadProject(IProgressMonitor monitor) {
      monitor.beginTask(Messages.ProjectPE_reloading_project, 4);
      monitor.subTask(Messages.ProjectPE_closing_project);
      idle();
      try {
          monitor.worked(1);
          waitForUpdated(false, 5000);
          close(false);
          monitor.worked(1);
          monitor.subTask(Messages.ProjectPE_loading_project);
          loadProject(getProjectFile());
          monitor.worked(1);
          monitor.subTask(Messages.ProjectPE_synchronizing_project);
      } finally {
         synchronized (idleBusy) {
             idleBusy.decrement();
         }
      }
      waitForUpdated(true, 5000);
      idle();
      monitor.worked(1);
      fireProjectReloaded();
      monitor.done();
      needsGenerate = true;
      return true;
  }
   
	/**
	 * oldProjectContent must not be null, because the buffer is built from it;
	 * createComponentFromWizard sets it to empty first. On any failure the content stays
	 * unchanged.
	 */
	protected void appendComponentWizardScriptContributions() {
		ComponentWizardContributorCollector contributorCollector = new ComponentWizardContributorCollector(getEclipseProject());
		try {
	        StringBuffer buffer = new StringBuffer(oldProjectContent);
	        if ( contributorCollector.addWizardScripts(buffer) ) {
	        	oldProjectContent = buffer.toString();
	        }
		} catch (CoreException e1) {
			e1.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * A CoreException is printed and treated as no post-processing needed.
	 */
	protected boolean isComponentWizardContributionsPostProcessNeeded() {
		ComponentWizardContributorCollector contributorCollector = new ComponentWizardContributorCollector(getEclipseProject());
		
		try {
			return contributorCollector.isPostProcessNeeded();
		} catch (CoreException e) {
			e.printStackTrace();
		}
		
		return false;
	}
	
	/**
	 * The 100 progress units are split 80 to running the contributors and 20 to deleting their
	 * wizard files.
	 */
	protected void executeComponentWizardContributions(
			IProgressMonitor monitor, Collection<Bean> addedComponentsList) {
        
        SubMonitor subMon = SubMonitor.convert(monitor, 100);
		ComponentWizardContributorCollector contributorCollector = 
			new ComponentWizardContributorCollector(getEclipseProject());
		
		try {
			contributorCollector.executePostProcessContributors(this, subMon.newChild(80), addedComponentsList);
			contributorCollector.deleteAllWizardFiles(subMon.newChild(20));
		} catch (CoreException e) {
			e.printStackTrace();
		}
	}
	
    /**
     * Creates new item for this project.
     * @param header header of the new component
     * @param monitor
     */
    public void createComponentFromWizard(IBaseBeanHeader header, IProgressMonitor monitor) {
        // Takes a snapshot of the beans before the script runs, so the later difference contains
        // only components the script added; detection uses equals through contains.
        Collection<Bean> oldComponentList = new ArrayList<Bean>(getBeans());
        this.oldProjectContent = "";
        appendComponentWizardScriptContributions();
        StringBuffer script = new StringBuffer(oldProjectContent);
        // executeScript does nothing in this class, so here the difference is empty and the
        // contributors get an empty collection.
        executeScript(script, getActiveCpu());
        waitForUpdated(false, 30000);
        Collection<Bean> currentComponentList = new ArrayList<Bean>(getBeans());
        Collection<Bean> addedComponents = new ArrayList<Bean>(); 
        for(Bean b : currentComponentList) {
        	if(!oldComponentList.contains(b)) {
        		addedComponents.add(b);
        	}
        }
        executeComponentWizardContributions(monitor, addedComponents);
    }

    public void executeScript(StringBuffer script, IComponent contextComponent) { 
        // does nothing in this class
    }	
	
   public long getUpdateTime() {
      return lastUpdatedTime;
   }
   
   /**
    * Records both the flag and the time in milliseconds; getUpdateTime and getLastUpdatedTime
    * return this value.
    */
   private void setUpdated() {
      updated = true;
      Calendar c = Calendar.getInstance();
      lastUpdatedTime = c.getTimeInMillis();
   }

   
   /**
    * Beans and configurations get deleted() before their lists are emptied, while folders are
    * cleared without notice. compIDs and the remembered CPU state are reset so the next load
    * starts fresh.
    */
   protected void clearProject() {
      synchronized (beans) {
         for (Bean bean : beans) {
            bean.deleted(bean);
         }
         beans.clear();
      }
      synchronized (configurations) {
         for (Configuration conf : configurations) {
            conf.deleted(conf);
         }
         configurations.clear();
      }
      synchronized (userFolders) {
         userFolders.clear();
      }
      synchronized (compIDs) {
         compIDs.clear();
      }
      lastSpecificVector = null;
      lastActiveCPU = null;
   }

	private void changeBeanType(Comp comp, String beanType) {
		BeanManager.getBeanLoader().reLoadBean((Bean) comp, beanType);
	}

	/**
	 * Writes into the existing element and keeps children it does not manage. The order becomes
	 * Header, Options, folders, CPUs, configurations and other beans, with each element moved to a
	 * running index. With two folders, one CPU, one configuration and three beans, indices 0 to 8
	 * are taken in that order and unknown elements follow.
	 */
	public boolean saveProject(Element element) {
		if (element == null) return false;
		int indexOrder = 0;
		Element header = UtilsXML.writeElement(element, "Header", (String)null); 
		if (header != null)
		{
			UtilsXML.writeElement(header, CommonStrings.KWD_NAME, getProjectName());
			// The author is always the current OS user name, and the date is today's date in
			// yyyy-MM-dd.
			UtilsXML.writeElement(header, CommonStrings.KWD_AUTHOR, System.getProperty("user.name"));
			UtilsXML.writeElement(header, CommonStrings.KWD_MOD5, modifiedStamp);
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
			UtilsXML.writeElement(header, CommonStrings.KWD_DATE, dateFormat.format(new Date(System.currentTimeMillis())));
			UtilsXML.writeElement(header, CommonStrings.KWD_IDE, CommonStrings.KWD_IDE_ECLIPSE);
			UtilsXML.writeElement(header, CommonStrings.KWD_PEVERSION, version);
			// Detaching and reinserting at the running index moves the header to the front
			// wherever it was before.
			header.detach();
			element.addContent(indexOrder++, header);
		}
		
		Element options = saveProjectOptions(element);		
		if ( options != null ) {
			options.detach();
			element.addContent(indexOrder++,options);
		}
		
		// remove component and folder elements that don't exist in the project object
		List<Element>  elementChildren = element.getChildren();
		String compIDStr;
        long compID;
		ArrayList<Element> elementsToRemove = new ArrayList<Element>(); 
		for (Iterator<Element> iterator = elementChildren.iterator(); iterator.hasNext();) {
			Element elementItem = iterator.next();
			String name = elementItem.getName();
			// An element without an ID gets -1, which matches no component, so such managed
			// elements are removed below.
			compIDStr = elementItem.getChildText(CommonStrings.KWD_COMP_ID);
            compID = -1;
            if ( compIDStr!=null ) {
               compID = Long.valueOf(compIDStr.trim());
            }
			if ( "Bean".equals(name) ||
					"CPU".equalsIgnoreCase(name)||
	                "Configuration".equals(name)){
				Comp comp = getComp(compID);
				if (comp==null) {
					elementsToRemove.add(elementItem);
				}
			}
            else
			if ( "UserFolder".equals(name)){
               UserFolder folder = getFolder(compID);
               if (folder==null) {
                  elementsToRemove.add(elementItem);
               }
            }
		}
		
		// Removal happens after the scan because the children list is live and cannot be changed
		// while it is being iterated.
		while (elementsToRemove.size()>0) {
			element.removeContent(elementsToRemove.get(0));
			elementsToRemove.remove(0);
		}
		
        synchronized (userFolders) {
            for (UserFolder folder : userFolders) {
				boolean found = false;
				Element elementItem = null;
				for ( Element e : (List<Element>)element.getChildren() ) {
	               elementItem = e;
                   if (elementItem.getName().equals("UserFolder")) {
                      compIDStr = elementItem.getChildText(CommonStrings.KWD_COMP_ID);
                      compID = -1;
                      if ( compIDStr!=null ) {
                         compID = Long.valueOf(compIDStr.trim());
                      }
                      if (compID==folder.getCompID()) {
                         found = true;
                         break;
                      }
                   }
                }
				
				// A folder without an element gets a new one; an existing element is moved to the
				// running position before its state is written.
				if ( !found ) {
					elementItem = new Element ("UserFolder");
				}
				else{
					elementItem.detach();
				}
				
				element.addContent(indexOrder++, elementItem);
				folder.saveState(elementItem);
			} 
        }
       
		ArrayList<CPU> cpus = getCpus(); 
		for ( int i = 0;i < cpus .size(); i++ ) {
			CPU cpu = cpus.get(i);
			
			if (cpu!=null) {
				boolean found = false;
				Element elementItem = null;
				elementChildren = element.getChildren();
                for (Iterator<Element> iterator = elementChildren.iterator(); iterator.hasNext();) {
                   elementItem = iterator.next();
                   // CPUs match both Bean and CPU elements, so a CPU stored under either tag keeps
                   // its element and tag.
                   if (elementItem.getName().equals("Bean")
                          || elementItem.getName().equalsIgnoreCase("CPU")) {
                      compIDStr = elementItem.getChildText(CommonStrings.KWD_COMP_ID);
                      compID = -1;
                      if ( compIDStr!=null ) {
                         compID = Long.valueOf(compIDStr.trim());
                      }
                      if (compID==cpu.getCompID()) {
                         found = true;
                         break;
                      }
                   }
                }
                if ( !found ) {
                   elementItem = new Element ("CPU");
                }
                else{
                   elementItem.detach();
                }
				
				element.addContent(indexOrder++, elementItem);
				cpu.saveState(elementItem);
			}
		}
		ArrayList<Configuration> confs = getConfigurations();
		for ( int i = 0;i < confs .size(); i++ ) {
			Configuration conf = confs.get(i);
			if (conf!=null) {
				boolean found = false;
				Element elementItem = null;
				elementChildren = element.getChildren();
				for (Iterator<Element> iterator = elementChildren.iterator(); iterator.hasNext();) {
					elementItem = iterator.next();
                    if ("Configuration".equals(elementItem.getName())) {
						compIDStr = elementItem.getChildText(CommonStrings.KWD_COMP_ID);
						compID = -1;
						if ( compIDStr!=null ) {
							compID = Long.valueOf(compIDStr.trim());
						}
						if (compID==conf.getCompID()) {
							found = true;
							break;
						}
					}
				}
				
				if ( !found ) {
					elementItem = new Element ("Configuration");
				}
				else{
					elementItem.detach();
				}
				
				element.addContent(indexOrder++, elementItem);
				conf.saveState(elementItem);
			}
		}
		
		// The local list hides the field. CPUs are skipped because they were already written in
		// the CPU pass.
		ArrayList<Bean> beans = getBeans();
		for ( int i = 0;i < beans.size(); i++ ) {
			Bean bean = beans.get(i);
			if (bean != null && !( bean instanceof CPU )) {
				boolean found = false;
				Element elementItem = null;
				elementChildren = element.getChildren();
				for (Iterator<Element> iterator = elementChildren.iterator(); iterator.hasNext();) {
					elementItem = iterator.next();
                    if (elementItem.getName().equals("Bean")
								|| elementItem.getName().equalsIgnoreCase("CPU")) {
						compIDStr = elementItem.getChildText(CommonStrings.KWD_COMP_ID);
						compID = -1;
						if ( compIDStr!=null ) {
							compID = Long.valueOf(compIDStr.trim());
						}
						if (compID==bean.getCompID()) {
							found = true;
							break;
						}
					}
				}
				
				if ( !found ) {
					elementItem = new Element ("Bean");
				}
				else{
					elementItem.detach();
				}
				
				element.addContent(indexOrder++, elementItem);
				bean.saveState(elementItem);
			}
		}
        return true;
    }
	
   /**
    * Returns false and removes any old snapshot when the log is disabled. Otherwise it saves the
    * full project into a fresh element, adds extras, transforms it with the bundled stylesheet and
    * replaces the snapshot's content, marked with SimpleState. It returns true only when the
    * snapshot was stored.
    */
   public boolean saveProjectSimple(Element element) {
	   if (!isCodeGenerationLogEnabled()) {
		   Element genProjectElement = element.getChild(CommonStrings.KWD_PE_PROJECT);
		   if (genProjectElement!=null) genProjectElement.detach();
		   return false;
	   }
       // create simple project XML representation, before transformation (see below)
       Element genProjectElement = new Element(CommonStrings.KWD_PE_PROJECT);
       saveProject(genProjectElement);
       UtilsProject.addExtrasToProject(genProjectElement, this);       

      Element transProjectElement = null;
      try {
         InputStream xslInpStream = FileLocator.openStream(PECoreActivator.getDefault().getBundle(), 
               new Path("/data/xsl/simple_PE_state.xsl"), false);
         transProjectElement = XsltTransformFactory.transform(genProjectElement, xslInpStream);
         // The stylesheet stream is closed only when the transform returns normally.
         xslInpStream.close();
      } catch (IOException e) {
         e.printStackTrace();
      }

      // transform the project with XSLT and store it for the code-generation log purposes only.
      if (transProjectElement!=null) {
          Element prjElement = UtilsXML.writeElement (element, CommonStrings.KWD_PE_PROJECT, (String)null);
          if (transProjectElement!=null && prjElement!=null) {
              prjElement.removeContent();
              prjElement.setAttribute( "SimpleState", "true");
              prjElement.setContent((List)transProjectElement.cloneContent());
              return true;
          }
          return false;
      }
      return false;                               
  }
	
		/**
		 * Writes only string options that are set, but always writes the three module modes and
		 * the driver mode as ordinals. Names must equal the field names, because loadProject fills
		 * most of them back by reflection.
		 */
		public Element saveProjectOptions(Element element)
		{
			// Project options
			Element options = UtilsXML.writeElement(element, "Options", (String)null);
			if (options != null) 
			{
				if (EventsDirectory != null) {
					UtilsXML.writeElement(options, CommonStrings.KWD_OPTION_DIR_EVENTS, EventsDirectory);
				}
				if (DestinationSubDir != null) {
					UtilsXML.writeElement(options, CommonStrings.KWD_OPTION_DIR_DESTINATION_SUB_DIR, DestinationSubDir);
				}
				if (GeneratedCodeDirectory != null) {
					UtilsXML.writeElement(options, CommonStrings.KWD_OPTION_DIR_GENERATED_CODE, GeneratedCodeDirectory);
				}
				if (DocumentationDir != null) {
					UtilsXML.writeElement(options, CommonStrings.KWD_OPTION_DIR_DOCUMENTATION, DocumentationDir);
				}
				if (CompiledFilesSubDir != null) {
					UtilsXML.writeElement(options,CommonStrings.KWD_OPTION_DIR_COMPILED_FILES_SUB_DIR,CompiledFilesSubDir);
				}
				if (ProjectSettingsDirectory != null) {
					UtilsXML.writeElement(options, CommonStrings.KWD_OPTION_DIR_PRJ_SETTINGS, ProjectSettingsDirectory);
				}
				if (TemporaryDir != null) {
					UtilsXML.writeElement(options, CommonStrings.KWD_OPTION_DIR_TEMPORARY_DIR, TemporaryDir);
				}
				
				UtilsXML.writeElement(options, CommonStrings.KWD_OPTION_UPDATE_OTHER_USER_MODULES, Integer.valueOf(otherModulesUpdate.ordinal())); 				
				UtilsXML.writeElement(options, CommonStrings.KWD_OPTION_UPDATE_MAIN_MODULE, Integer.valueOf(mainModuleUpdate.ordinal())); 				
	         	UtilsXML.writeElement(options, CommonStrings.KWD_OPTION_UPDATE_EVENT_MODULES, Integer.valueOf(eventModulesUpdate.ordinal())); 				
	     
	            if (UpdateUserModuleIncludes!=null) {
					UtilsXML.writeElement(options,CommonStrings.KWD_OPTION_UPDATE_USER_MODULE_INCLUDES, UpdateUserModuleIncludes);
				}
				if (GenerateISRs!=null) {
					UtilsXML.writeElement(options,CommonStrings.KWD_OPTION_GENERATE_ISRS, GenerateISRs);
				}
				if (DeleteUnusedEvents!=null) {
					UtilsXML.writeElement(options, CommonStrings.KWD_OPTION_DELETE_UNUSED_EVENTS, DeleteUnusedEvents);
				}
				UtilsXML.writeElement(options, CommonStrings.KWD_OPTION_OVERWRITE_BEAN_DRIVER, Integer.valueOf(overwriteComponentDrivers.ordinal()));
				if (ReviewCodeGenChanges!=null) {
					UtilsXML.writeElement(options, CommonStrings.KWD_OPTION_REVIEW_CODE_GEN_CHANGES, ReviewCodeGenChanges);
				}
				if (ReviewCommentChanges!=null) {
					UtilsXML.writeElement(options, CommonStrings.KWD_OPTION_REVIEW_COMMENT_CHANGES, ReviewCommentChanges);
				}
				// Written as true whatever the field holds.
				UtilsXML.writeElement(options, CommonStrings.KWD_OPTION_USE_EXISTING_MODULES, Boolean.valueOf(true));
				if (RenamePeripheries!=null) {
					UtilsXML.writeElement(options, CommonStrings.KWD_OPTION_RENAME_PERIPHERALS, RenamePeripheries);
				}
				if (Autodependency!=null) {
					UtilsXML.writeElement(options, CommonStrings.KWD_OPTION_AUTO_DEPENDENCY, Autodependency);
				}
                // Saved so loadProject can restore the counter and keep handing out IDs above it.
                UtilsXML.writeElement(options, CommonStrings.KWD_COMP_ID_PROJ, newAvailableCompID);
				if (DelUnusedPreviouslyGenFiles!=null) {
					UtilsXML.writeElement(options, CommonStrings.KWD_OPTION_DEL_UNUSED_PREV_GEN_FILES, DelUnusedPreviouslyGenFiles);
				}
				if (GeneratedCodeFrozen!=null) {
					UtilsXML.writeElement(options, CommonStrings.KWD_OPTION_GENERATED_CODE_FROZEN, GeneratedCodeFrozen);
				}
				if (AssignInitComponentNameToPrph!=null) {
					UtilsXML.writeElement(options, CommonStrings.KWD_OPTION_ASSIGN_INIT_COMPONENT_NAME_TO_PERIPHERAL, AssignInitComponentNameToPrph);
				}
                if (UserInterface!=null) {
                    // The stored value comes from getPEmodeIdentifier, not from the field, so the
                    // current mode is saved.
                    UtilsXML.writeElement(options, CommonStrings.KWD_OPTION_USER_INTERFACE, getPEmodeIdentifier());
                }
               // These two are written as interpreted booleans, which normalises missing values. A
               // null GenerateCodeGenLog is written as "true", because only the exact text "false"
               // disables it.
               UtilsXML.writeElement(options, CommonStrings.KWD_OPTION_GENERATE_CODE_BEFORE_BUILD, Boolean.valueOf(isCodeGenerationBeforeBuild()) );
               UtilsXML.writeElement( options, CommonStrings.KWD_OPTION_GENERATE_CODE_GEN_LOG, Boolean.valueOf(isCodeGenerationLogEnabled()));
                // options specific to MCUInit projects
                    if (McuInit_GenFileType!=null) {
                        UtilsXML.writeElement(options, CommonStrings.KWD_OPTION_MCU_INIT_GEN_FILE_TYPE, McuInit_GenFileType);
                    }
                    if (McuInit_ActAfterGen!=null) {
                        UtilsXML.writeElement(options, CommonStrings.KWD_OPTION_MCU_INIT_ACT_AFTER_GEN, McuInit_ActAfterGen);
                    }
                    if (McuInit_GenModuleName!=null) {
                        UtilsXML.writeElement(options, CommonStrings.KWD_OPTION_MCU_INIT_GEN_MODULE_NAME, McuInit_GenModuleName);
                    }
                    if (McuInit_OPT_RESET_VALUES!=null) {
                        UtilsXML.writeElement(options, CommonStrings.KWD_OPTION_MCU_INIT_OPT_RESET_VALUES, McuInit_OPT_RESET_VALUES);
                    }
                    if (McuInit_GENER_COMMENTS!=null) {
                        UtilsXML.writeElement(options, CommonStrings.KWD_OPTION_MCU_INIT_GENER_COMMENTS, McuInit_GENER_COMMENTS);
                    }
                    if (McuInit_GENER_IVT!=null) {
                        UtilsXML.writeElement(options, CommonStrings.KWD_OPTION_MCU_INIT_GENER_IVT, McuInit_GENER_IVT);
                    }
                    if (McuInit_GENER_ISR!=null) {
                        UtilsXML.writeElement(options, CommonStrings.KWD_OPTION_MCU_INIT_GENER_ISR, McuInit_GENER_ISR);
                    }
                    if (McuInit_GENER_WRITE_ONCE!=null) {
                        UtilsXML.writeElement(options, CommonStrings.KWD_OPTION_MCU_INIT_GENER_WRITE_ONCE, McuInit_GENER_WRITE_ONCE);
                    }
                    if (McuInit_GENER_FLASH!=null) {
                        UtilsXML.writeElement(options, CommonStrings.KWD_OPTION_MCU_INIT_GENER_FLASH, McuInit_GENER_FLASH);
                    }
                    if (McuInit_GENER_SHOW_INSTRUCTIONS!=null) {
                       UtilsXML.writeElement(options, CommonStrings.KWD_OPTION_MCU_INIT_GENER_SHOW_INSTRUCTIONS, McuInit_GENER_SHOW_INSTRUCTIONS);
                    }
                    if (McuInit_DoNotShowOptionsBeforeCodeGen!=null) {
                       UtilsXML.writeElement(options, CommonStrings.KWD_OPTION_MCU_INIT_DONT_SHOW_OPTIONS_BEFORE_CODE_GEN, McuInit_DoNotShowOptionsBeforeCodeGen);
                    }
                    if (McuInit_ShowRegisterMap_0!=null) {
                        UtilsXML.writeElement(options, CommonStrings.KWD_OPTION_MCU_INIT_SHOW_REGISTER_MAP_0, McuInit_ShowRegisterMap_0);
                    }
                    if (McuInit_ShowRegisterMap_1!=null) {
                        UtilsXML.writeElement(options, CommonStrings.KWD_OPTION_MCU_INIT_SHOW_REGISTER_MAP_1, McuInit_ShowRegisterMap_1);
                    }
                    if (McuInit_DestLanguagePossibilities!=null) {
                        UtilsXML.writeElement(options, CommonStrings.KWD_OPTION_MCU_INIT_DEST_LANGUAGE_POSSIBILITIES, McuInit_DestLanguagePossibilities);
                    }
                    if (DontWriteGeneratedModules!=null) {
                        UtilsXML.writeArray(options, CommonStrings.KWD_OPTION_DONT_WRITE_GENERATED_MODULES, DontWriteGeneratedModules);
                    }
		       }
			    
			return options;
		}

    @Override
    public Bean addBean(String beanType, Attribute[] attributes) {
        // The add-in-progress event fires before the bean enters the list, so listeners see it
        // while getBeans does not yet contain it.
        Bean bean = BeanManager.getDefault().getNewBeanInstance(beanType, this);
        if (bean==null) return null;
        fireProjectObjectAddInProgress(bean);
        this.addBeanToList(bean);
        return bean;
    }

    @Override
    public CPU addCpu(String cpuType, Attribute[] attributes) {
        CPU cpu = BeanManager.getDefault().getNewCPUInstance(cpuType, this);
        if (cpu==null) return null;
        // A new CPU is enabled only when it is the first CPU in the project.
        cpu.componentEnabled = getCpus().size()==0;
        fireProjectObjectAddInProgress(cpu);
        this.addBeanToList(cpu);
        return cpu;
    }

    @Override
    public Bean addBeanAction(String beanType, boolean cpuBean, String allocatePripheral) {
       return addBeanOrTemplateAction(beanType, cpuBean, allocatePripheral, false);
    }

    /**
     * Tries a real instance unless templateOnly is set and falls back to a template of the same
     * type. Non-CPU beans then get their empty shared-component links filled in.
     */
    protected Bean addBeanOrTemplateAction(String beanType, boolean cpuBean, String allocatePripheral, boolean templateOnly) {
      Bean bean = null;
      if (cpuBean) {
         if (!templateOnly) bean = addCpu(beanType, null);
         if (bean==null)  {
            bean = addTemplate(beanType, null);
            if (bean!=null) {
               // A CPU template is enabled only when it is the only CPU after being added.
               bean.componentEnabled = getCpus().size()==1;
            }
         }
      } else {
         Attribute[] attributes = (Attribute[])null;
         // Autoconnect attributes are sent when a peripheral is named or the application enables
         // autoconnect. Without a named peripheral, the peripheral attribute is an empty string.
         if ((allocatePripheral!=null && !"".equals(allocatePripheral)) || PEApplication.autoConnectNewComp()) {
            attributes = new Attribute[2];
            attributes[0] = new Attribute("autoconnect", "true");
            attributes[1] = new Attribute("allocatePeripheral", allocatePripheral==null?"":allocatePripheral);
         }
         if (!templateOnly) bean = this.addBean(beanType, attributes);
         if (bean==null) {
             bean = this.addTemplate(beanType, null);
         }
      }
      
      if (bean!=null && !cpuBean) {
          preFillSharedComponents(bean);
      }
      return bean;
    }

    @Override
    public Bean addTemplateAction(String beanType, boolean cpuBean, String allocatePripheral) {
        return addBeanOrTemplateAction(beanType, cpuBean, allocatePripheral, true);
     }
    
    /**
     * Finds every empty inherited-link property and waits up to 10 s for the bean to update. For
     * each enabled, visible link: one candidate is set directly; none opens the dialog in mode 1
     * if new components can be created; several open it in mode 2. syncExec blocks this thread
     * until the dialog closes.
     */
    private void preFillSharedComponents(Bean bean) {
       Collection<InspItem> inheritedPropList = bean.getProperties().getChildrenFlat(new IPropertyFilter() {

          @Override
          public boolean accept(InspItem item) {
             if (item instanceof InheritedLinkItem && (item.getText()==null || item.getText().length()==0)) {
               return true;
             }
             return false;
          }
       }, true);
       if (inheritedPropList.size()==0) return;
       
       bean.waitForUpdated(false, 10000);
    
       for (InspItem item: inheritedPropList) {
          final InheritedLinkItem linkItem = (InheritedLinkItem)item;
          if (!linkItem.isItemEnabled() || !linkItem.isVisible()) continue;
             
          Collection<Bean> components = linkItem.getPossibleComponents();
          if (components.size()==0) {
             if (linkItem.getNewComponentLabels(null).size()>0) {
                Display.getDefault().syncExec(new Runnable() {
                   @Override
                   public void run() {
                      SharedComponentDialog dlg = new SharedComponentDialog(ShellProvider.getAnyShellParent(Display.getDefault()), linkItem, getActiveCpu(), 1);
                      if (!dlg.isEmptyList()) dlg.open();
                   }
                });
             }
          }
          else
          if (components.size()==1) {
             linkItem.setText(components.iterator().next().getName());
          }
          else {
             Display.getDefault().syncExec(new Runnable() {
                @Override
                public void run() {
                   SharedComponentDialog dlg = new SharedComponentDialog(ShellProvider.getAnyShellParent(Display.getDefault()), linkItem, getActiveCpu(), 2);
                   if (!dlg.isEmptyList()) dlg.open();
                }
             });
          }
       }
    }
    
    @Override
    public Configuration addConfigurationAction() {
       Configuration configuration = BeanManager.getDefault().getNewConfiguration();
       if (configuration==null) return null;

       // find the unique name for configuration
       String newConfName = "Configuration1";
       int i = 1;
       boolean nameOK = false;
       while (!nameOK) {
          nameOK = true;
          Iterator iterator = getConfigurations().iterator();
          while (iterator.hasNext()) {
             Configuration conf = (Configuration) iterator.next();
             if (conf.getName().equals(newConfName)) {
                newConfName = "Configuration" + String.valueOf(++i);
                nameOK = false;
                break;
             }
          }
       }
       
		configuration.setProject(this);
		configuration.header.name = newConfName;
		addConfigurationToList(configuration);
		return configuration;
    }
	
	/**
	 * Unlike addCpu, this neither changes the enabled state nor fires the add-in-progress event.
	 */
	public Bean addCpuBean(String cpuType) {
		Bean bean = BeanManager.getDefault().getNewCPUInstance(cpuType, this);
		if ( bean != null ) {
			addBeanToList(bean);
			bean.setProject(this);
		}
		return bean;
	}
	
	/**
	 * Always returns true; the add-in-progress event fires after the folder is in the list and
	 * linked.
	 */
	public boolean addFolder(UserFolder folder) {
	    synchronized (userFolders) {
	       userFolders.add(folder);
        }
	    folder.setProject(this);
	    fireProjectObjectAddInProgress(folder);
	    return true;
	}

	@Override
	public Bean addTemplate(String templateName, String baseDirName)
	{
		// Returns null when no template instance can be made; otherwise the bean is announced and
		// then added.
		Bean bean = BeanManager.getDefault().getNewTemplateInstance(templateName, baseDirName, this);
		if (bean==null) return null;
		
		fireProjectObjectAddInProgress(bean);
        this.addBeanToList(bean);
        return bean;
	}
	
	/**
	 * Forces a full project update and always returns true.
	 */
	public boolean applyTemplate(Comp comp) {
		update(true);
		return true;
	}

   /**
    * Adds the project listener
    * @param listener a listener
    */
   @Override
   public void addListener(IPEProjectEventsListener listener)
   {
      synchronized (listeners) {
         if (!listeners.contains(listener)) {
            listeners.add(listener);
         } 
         else {
             Logging.logDebug(Messages.ProjectPE_debug_duplicated_listeners, "com.elnerix.lorridor.core");
         }
      }
   }

   /**
    * Removes the project listener.
    * @param listener a listener
    */
    @Override
    public void removeListener(IPEProjectEventsListener listener)
    {
        synchronized (listeners) {
           listeners.remove(listener);
        }
   }
   
   /**
    * Starts one new thread per listener for every event, so listeners run concurrently and in no
    * fixed order. A listener's exception is printed and logged and does not reach the other
    * listeners. Callers wait for all threads only when waitForListeners is set, which only the
    * before-save event uses here.
    */
   @Override
   public void fireProjectEvent(final int eventType, final Object parameter1, 
                                final Object parameter2, final boolean waitForListeners)
   {
      // The hardware proxy is dropped before listeners run, so they see fresh data on a changed
      // event.
      if (hwProxy != null && eventType==PRJ_EVENT_CHANGED) hwProxy.invalidate();
      ArrayList<Thread> allThreads = new ArrayList<Thread>(listeners.size());
      synchronized (listeners) {
         Iterator<IPEProjectEventsListener> it = listeners.iterator();
         while (it.hasNext()) {
            final IPEProjectEventsListener l = (IPEProjectEventsListener) it.next();
            final ProjectPE proj = this;
            Thread thrd = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        switch (eventType) {
                        case PRJ_EVENT_CHANGED:
                            l.projectChanged(proj);
                            break;
                        case PRJ_EVENT_ACTIVATED:
                            l.projectActivated(proj);
                            break;
                        case PRJ_EVENT_SAVED:
                            l.projectSaved(proj);
                            break;
                        case PRJ_EVENT_QUERY_CLOSING:
                            l.projectQueryClosing(proj);
                            break;
                        case PRJ_EVENT_QUERY_GENERATE:
                            l.projectQueryGenerate(proj);
                            break;
                        case PRJ_EVENT_CLOSING:
                            l.projectClosing(proj);
                            break;
                        case PRJ_EVENT_GENERATED:
                            // The generated and check-completed events expect a Boolean in
                            // parameter1, while object added and deleted expect an Integer and a
                            // String.
                            l.projectGenerated(proj, (Boolean) parameter1);
                            break;
                        case PRJ_EVENT_OBJECT_ADDED:
                            l.projectObjectAdded(proj, (Integer) parameter1, (String) parameter2);
                            break;
                        case PRJ_EVENT_OBJECT_DELETED:
                            l.projectObjectDeleted(proj, (Integer) parameter1, (String) parameter2);
                            break;
                        case PRJ_EVENT_QUERY_RELOAD:
                            l.projectQueryReload(proj);
                            break;
                        case PRJ_EVENT_RELOADED:
                            l.projectReloaded(proj);
                            break;
                        case PRJ_EVENT_BEFORE_SAVE:
                            l.projectBeforeSave(proj);
                            break;
                        case PRJ_EVENT_CHECK_COMPLETED:
                           l.projectCheckCompleted(proj, (Boolean)parameter1);
                           break;
                        case PRJ_EVENT_OBJECT_ADD_IN_PROGRESS:
                           l.projectObjectAddInProgress(proj, parameter1, parameter2);
                           break;
                        case PRJ_EVENT_IDLE_UPDATED:
                           l.projectIdleUpdated(proj);
                           break;
                        }
                    } catch (Exception ex) {
                       ex.printStackTrace();
                       PECoreActivator.logAppend(IStatus.ERROR, Messages.ProjectPE_error_firing_event + String.valueOf(eventType) + ex.getMessage());
                    }
                }
            }, Messages.ProjectPE_thread_fire_project_event);
            thrd.start();
            allThreads.add(thrd);
         }
      }
      if (waitForListeners) {
         for (Thread thrd: allThreads.toArray(new Thread[0])) {
            try {
               // An interrupt while joining is ignored, and the loop goes on to the next thread.
               thrd.join();
            } catch (InterruptedException e) {
            }
         }
      }
   }

   @Override
   public void fireProjectChanged() {
      // Clearing the flag makes the next idle pass run update.
      updated = false;
      fireProjectEvent(PRJ_EVENT_CHANGED, null, null, false);

      // in PE mode 2 a dirty project is saved automatically
      if (PEmode == 2) {
          // In mode 2 a dirty project is saved in a background job whenever auto-save is on.
          if (autoSaveMcuInitProject && isDirty()) doSaveInJob();
      }
   }
   protected void fireActivated() {fireProjectEvent(PRJ_EVENT_ACTIVATED, null, null, false);}
   protected void fireProjectSaved() {fireProjectEvent(PRJ_EVENT_SAVED, null, null, false);}
   /**
    * This is the one event that waits, so listeners finish before save() serialises the project.
    */
   protected void fireProjectBeforeSave() {fireProjectEvent(PRJ_EVENT_BEFORE_SAVE, null, null, true);}
   protected void fireProjectQueryClosing() {fireProjectEvent(PRJ_EVENT_QUERY_CLOSING, null, null, false);}
   protected void fireProjectQueryGenerate() {fireProjectEvent(PRJ_EVENT_QUERY_GENERATE, null, null, false);}
   protected void fireProjectClosing() {fireProjectEvent(PRJ_EVENT_CLOSING, null, null, false);}
   /**
    * On success, either waiters on synchronizeFilesLock are woken right away (external
    * synchronisation) or a job runs synchronizeGeneratedFiles and wakes them on every exit path.
    * On failure, waiters are woken, a dialog is shown outside test mode and generationFlag is
    * cleared. Each call resets the external flag before firing the generated event.
    */
   protected void fireProjectGenerated(boolean success) {
      lastGenerationStatus = success;
      if (success) {
         if (synchronizeFilesExternal) {
            synchronized(synchronizeFilesLock) {synchronizeFilesLock.notifyAll();}
         }
         else {
            Job job = new Job(Messages.ProjectPE_job_synchronizing_code_gen) { 
    			protected IStatus run(IProgressMonitor monitor) {
    			   try {
    				   synchronizeGeneratedFiles(monitor);
    				}
    				catch (Exception e) {
    				   e.printStackTrace();
    				   synchronized(synchronizeFilesLock) {synchronizeFilesLock.notifyAll();}
    					return new Status(IStatus.ERROR, "com.elnerix.lorridor.core", e.getMessage(), e);
    				}
    				synchronized(synchronizeFilesLock) {synchronizeFilesLock.notifyAll();}
    				return Status.OK_STATUS;
    			};
            };
            // The workspace modify rule on the project keeps other workspace jobs from changing
            // the project while its folders are refreshed.
            job.setRule(ResourcesPlugin.getWorkspace().getRuleFactory().modifyRule(getEclipseProject()));
            job.setUser(true);
            job.schedule();
        }
      }
      else {
    	  synchronized(synchronizeFilesLock) {synchronizeFilesLock.notifyAll();}
    	  
    	  if (testMode == TEST_MODE_NONE) {
    		  MessageBoxDialog dlg = new MessageBoxDialog();
    		  dlg.setButtons(1);
    		  dlg.setMessage(MessageFormat.format(Messages.ProjectPE_msg_not_generated, getEclipseProject().getName()));
    		  dlg.setDialogType(4);
    		  dlg.openSync(true);
    	  }
    	  
       generationFlag = false;
      }
      synchronizeFilesExternal = false;

      fireProjectEvent(PRJ_EVENT_GENERATED, success, null, false);
   }
   protected void fireProjectObjectAdded(int objectType, String ID) {
      // Added and deleted events mark the project dirty, while the add-in-progress event does not.
      setDirty();
      fireProjectEvent(PRJ_EVENT_OBJECT_ADDED, new Integer(objectType), ID, false);
   }
   protected void fireProjectObjectAddInProgress(Comp comp) {
      fireProjectEvent(PRJ_EVENT_OBJECT_ADD_IN_PROGRESS, comp, null, false);
   }
   protected void fireProjectObjectDeleted(int objectType, String ID) {
      setDirty();
      fireProjectEvent(PRJ_EVENT_OBJECT_DELETED, new Integer(objectType), ID, false);
   }
   protected void fireProjectQueryReload() {fireProjectEvent(PRJ_EVENT_QUERY_RELOAD, null, null, false);}
   protected void fireProjectReloaded() {fireProjectEvent(PRJ_EVENT_RELOADED, null, null, false);}
   protected void fireProjectCheckCompleted(boolean success) {
      fireProjectEvent(PRJ_EVENT_CHECK_COMPLETED, success, null, false);
   }
	
	/**
	 * Handles an XML request and answers with an XML result. For ShowMessage, MessageType and
	 * MessageButtons must be present and numeric; the reply holds the button ID and the check box
	 * state. A ShowCheckList request needs all its children (including ExtraCmdCaption,
	 * AllowOnlyOne and CannotCancel) present. Any other request is answered with "false".
	 */
	public Element showMessage(Element content) {
		Element result = new Element("Result");
		if (content == null) {
			result.setText("false");
			return result;
		}
		Element message = content.getChild("ShowMessage");
		if (message != null) {
			Element element = message.getChild("MessageType");
			int messageType = Integer.valueOf(element.getText().trim());
			element = message.getChild("MessageButtons");
			int messageButtons = Integer.valueOf(element.getText().trim());
			element = message.getChild("Text");
			String text = element==null ? EMPTY_STRING : element.getText();
			element = message.getChild("CheckBoxText");
			String checkBoxText = element==null ? EMPTY_STRING : element.getText();
			element = message.getChild("CheckBoxValue");
			boolean checkBoxValue = false;
			if (element!=null) checkBoxValue = "true".equals(element.getText()); 
			
			// show message dialog
			int commandID = 1;
      
      MessageBoxDialog dlg = new MessageBoxDialog();
      dlg.setButtons(messageButtons);
      dlg.setMessage(text);
      dlg.setDialogType(messageType);
      if (checkBoxText!=null && !EMPTY_STRING.equals(checkBoxText)) {
          dlg.setCheckBoxValue(checkBoxValue);      
          dlg.setCheckBoxMessage(checkBoxText);
      }
                        
      // The flag passed to openSync is true for every message type other than 1 and 2.
      commandID = dlg.openSync(messageType!=1 && messageType!=2);
      checkBoxValue = dlg.isCheckBoxValue();
			
			// write a result
			UtilsXML.writeElement(result, "Value", String.valueOf(commandID));
			UtilsXML.writeElement(result, "CheckBoxValue", (checkBoxValue ? "true" : "false"));
			return result;
		}
		
		message = content.getChild("ShowCheckList");
		if (message != null) {
			Element element = message.getChild("Title");
			String title = element.getText();
			element = message.getChild("Header");
			String header = element.getText();
			ArrayList<String> items = UtilsXML.loadList(message, "Items");
			ArrayList<String> checked = UtilsXML.loadList(message, "Checked");
			ArrayList<String> hints = UtilsXML.loadList(message, "Hints");
			element = message.getChild("ExtraCmdCaption");
			String extraCmdCaption = element.getText();
			element = message.getChild("AllowOnlyOne");
			boolean allowOnlyOne = "true".equals(element.getText());  
			element = message.getChild("CannotCancel");
			boolean cannotCancel = "true".equals(element.getText());
			
			// show the check list
			CheckListBox dlg = new CheckListBox();
	        dlg.setTitle(title);
	        dlg.setHeader(header);
	        // A check list that cannot be cancelled gets button set 1, and any other gets button
	        // set 3.
	        if ( cannotCancel ) {
	            dlg.setButtons( 1 );
	        } else {
	            dlg.setButtons( 3 );
	        }
	        dlg.setValues( items );
	        dlg.setHints( hints );
	        dlg.setSelectValues( checked );
	        int buttonId = dlg.openSync();
	        ArrayList<String> selectedValues = (ArrayList<String>) dlg.getUserSelected();

	      	// write result  
			UtilsXML.writeElement(result, "Value", String.valueOf(buttonId));
	        UtilsXML.writeList(result, "Checked", selectedValues);
	        return result;
		}
		
		result.setText("false");
		return result;
	}
	
	public long getLastModificationStamp() {
	   return lastModificationStamp;
	}
	public void setLastModificationStamp(long lastModificationStamp) {
		this.lastModificationStamp = lastModificationStamp;
	}
	@Override
	public String ID() {
		return null;
	}

    @Override
    public int checkProject() {
        return 0;
    }

    /**
     * Returns at once if closing is already under way. It waits up to 60 s for an update, raises
     * the busy counter, optionally saves, stops auto-save and then clears the model.
     */
    @Override
    public void close(boolean saveProject) {
        if (projectClosing) return;
        
        waitForUpdated(false, 60000);
        // mark the project busy while closing
        synchronized (idleBusy) {
            idleBusy.increment();
        }
        projectClosing = true;
        if ( saveProject ) {
            doSave(null);
        }
        dirty = false;
        autoSaveMcuInitProject = false;
        // Waits only for the updated flag, because the busy counter raised just above would make
        // waitForUpdated run out its full timeout.
        waitForUpdatedOnly(false, 60000);
        clearProject();
        // The dirty flag is cleared again once the model has been emptied.
        dirty = false;
    }

	@Override
	public Element contentChanges() {
		return null;
	}

   public Element getProjectInfo(String infoType, String param) {
      return null;
   }
   
	@Override
	public void generate(boolean forceGen, boolean waitForEnd) {
        generationFlag = true;	
	}

    @Override
    public void generate(boolean forceGen, IProgressMonitor monitor) {
        generationFlag = true; 
    }
	
	@Override
	public void removeProjectObject(int objectType, String ID) {}
	/**
	 * Synchronized, so two saves cannot interleave. The first save of a new project builds a
	 * document with a project root, and the pretty-printed XML creates the file (FORCE) or
	 * replaces it while keeping local history.
	 */
	@Override
	public synchronized boolean save() {
		if (projectXMLDoc == null) {
		    projectXMLDoc = new Document();
		    
		    Element rootEl = new Element(CommonStrings.KWD_PE_PROJECT);
		    projectXMLDoc.setRootElement(rootEl);
		}
		
		Element rootElement = this.projectXMLDoc.getRootElement();
		this.saveProject(rootElement);
		
		XMLOutputter outputter = new XMLOutputter();
		try
		{
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			Format frmt = Format.getPrettyFormat();
			outputter.setFormat(frmt);
			outputter.output(projectXMLDoc, output);
			
			IFile file = this.getProjectFile();
			ByteArrayInputStream input = new ByteArrayInputStream(output.toByteArray());
			if (!file.exists()) 
			{
				file.create(input, IResource.FORCE, null);
			}
			else
			{
				file.setContents(input,  IResource.KEEP_HISTORY, null);
			}
			output.close();
			// Records the stamp produced by this write, so the file is not seen as changed by
			// someone else.
			lastModificationStamp = projectFile.getModificationStamp();
			return true;
		}
		catch (Exception e)
		{
			Logging.log(Messages.ProjectPE_error_saving_project + this.getProjectFileName() + 
				platformEOL + e.getMessage(), null);
            ExpertErrorManager.reportProblemAdvanced (e.getMessage(), projectFile, 2, projectFile.getFullPath().toString(), null);
		}
		
		return false;		
	}
	/**
	 * Refreshes the live root from the model and returns it; returns null when no document has
	 * been loaded or created.
	 */
	public Element content() {
      if (projectXMLDoc==null) return null;
      Element element = projectXMLDoc.getRootElement();
      if (element==null) return null;
      
      this.saveProject(element);
      return element;
	}
	@Override
	public IPEProjectObject getProjectObject(int objectType, String objectId) {
		return null;
	}

	/**
	 * Returns early when already updated and not forced. If a package conflict schedules a reload,
	 * the bean updates are skipped and the project is marked updated. Otherwise every bean and
	 * configuration updates, and a changed event fires when any bean's error state flipped or the
	 * peripheral flag was consumed.
	 */
	public void update(boolean forceUpdate) {
	   if (updated && !forceUpdate) return;
		
	   if (checkSpecificPackagesConflict()) {
	       setUpdated();
	       return;
	   }
	   
		boolean firePrjChanged = false;
		synchronized (beans) {
			for (Bean bean: beans) {
			   boolean err = bean.hasError(false);
			   bean.update(forceUpdate || peripheralAllocIvalidateFlag);
			   firePrjChanged = firePrjChanged || (err != bean.hasError(true));
			}
		}
		for (Configuration conf: configurations) {
			conf.update(forceUpdate);
		}
		setUpdated();

		if (peripheralAllocIvalidateFlag) {
		   peripheralAllocIvalidateFlag = false;
		   getHWProxy().invalidate();
		   firePrjChanged = true;
		}
		if (firePrjChanged) {
		   fireProjectEvent(PRJ_EVENT_CHANGED, null, null, false);
		}
	   fireProjectEvent(PRJ_EVENT_IDLE_UPDATED, null, null, false);
	}

	public long getLastUpdatedTime() {
		return lastUpdatedTime;
	}

   @Override
   public CpuHWProxy getHWProxy() {
      // Created on first use and kept until the object is discarded; it is only invalidated, never
      // replaced.
      if (hwProxy==null) hwProxy = new CpuHWProxy(this);
      return hwProxy;
   }

   @Override
   public InputStream getProjectFileContent(String fileName) {
      return UtilsFile.readFile(fileName);
   }

   /**
    * Returns null for missing or empty content and for parse errors, which are logged to the
    * console. An IOException from available() is only logged, and parsing is still tried.
    */
   public Element getProjectFileContentXML(String fileName) {
      InputStream content = getProjectFileContent(fileName);
      try {
         if (content==null || content.available()==0) {
            return null; 
         }
      } catch (IOException e1) {
         Logging.logConsole(MessageFormat.format(Messages.ProjectPE_error_reading_project, fileName, e1.getMessage()), "com.elnerix.lorridor.core");
      }

      Document genInfoDoc = null;
      try {
         genInfoDoc = builder.build(content);
      } catch (Exception e) {
         Logging.logConsole(MessageFormat.format(Messages.ProjectPE_error_parsing_project, e.getMessage(), fileName), "com.elnerix.lorridor.core");
         return null;
      }
      if (genInfoDoc!=null) return genInfoDoc.getRootElement();
      return null;
   }

   @Override
   public Element getProjectFilesList(int fileType) {
      return null;
   }

   @Override
   public boolean setProjetFileContent(String fileName, int fileType, String fileContent) {
      return false;
   }

   /**
    * In mode 1 the main module is the project name with .c in the events folder; otherwise it is
    * the MCU-init module name with .c when the file type is ANSI C and .asm in every other case.
    */
   public String getMainModule() {
      String result;
        if (getPEmode() == 1) {
            result = projectPath + getEventsDirectory() + File.separator + getProjectName() + C_FILE_EXT;
        } else {
            if ( gftANSIC.equals(McuInit_GenFileType)) {
                result = projectPath + getEventsDirectory() + File.separator + McuInit_GenModuleName + C_FILE_EXT;
            } else {
                result = projectPath + getEventsDirectory() + File.separator + McuInit_GenModuleName + ".asm";
            }            
        }

        return UtilsFile.convertToOSPathFormat(result);		
	}

    /**
     * Hidden file named after the project, ".g_c" for C output or mode 1 and ".g_a" otherwise; a
     * project named Blink gives ".Blink.g_c".
     */
    public IFile getGenerationInfoModule() {
        if (getPEmode() == 1 || gftANSIC.equals(McuInit_GenFileType)) {
            return getProjectFile().getProject().getFile("." + getProjectName() + ".g_c");
        } else {
            return getProjectFile().getProject().getFile("." + getProjectName() + ".g_a");
        }
    }
    
    /**
     * Hidden ".g_x" file that holds the generated file lists, the reference, the toolchain
     * settings and the optional project snapshot.
     */
    public IFile getGenerationInfoModule2() {
       return getProjectFile().getProject().getFile("." + getProjectName() + ".g_x");
    }

	/**
	 * Collects the event module name of every bean and drops duplicates ignoring case, keeping the
	 * first spelling. Each name yields a .c and .h path in the events folder: "Events" and
	 * "events" give one pair, Events.c and Events.h. The bean list is walked without the lock.
	 */
	public ArrayList<String> getEventModules()
	{
        ArrayList<String> result = new ArrayList<String>();
        ArrayList<String> eventNames = new ArrayList<String>();
        for (Iterator<Bean> iterator = beans.iterator(); iterator.hasNext();) {
			Bean bean = iterator.next();
			if (bean !=null && bean.events != null) {
				InspItem item = bean.events.findBySymbol(CommonStrings.SYM_EVENT_MODULE);
				if (item != null) {
					String eventName = item.getText();
				    // searching for duplicates between event names
					boolean found = false;
					for (Iterator<String> iteratorStr = eventNames.iterator(); iteratorStr.hasNext();) {
						String eventNameItem = iteratorStr.next();
						if (eventNameItem.equalsIgnoreCase(eventName)) {
							found = true;
							break;
						}
					}
					
				    if (!found) eventNames.add(eventName);
				}
			}
		}
		for (Iterator<String> iteratorNames = eventNames.iterator(); iteratorNames.hasNext();) {
			String eventName = iteratorNames.next();
			result.add(UtilsFile.convertToOSPathFormat(projectPath + getEventsDirectory() + File.separator + eventName + C_FILE_EXT));
			result.add(UtilsFile.convertToOSPathFormat(projectPath + getEventsDirectory() + File.separator +  eventName + H_FILE_EXT));
		}
		return result;
	}
	
	/**
	 * Refreshes the project folders with generated files, updates the generated files info,
	 * writes the code generation log (if enabled) and saves the code generation info.
	 * 
	 * @param monitor	a progress monitor
	 */
   @Override
   public boolean synchronizeGeneratedFiles(IProgressMonitor monitor) {
      SubMonitor subMonitor = SubMonitor.convert(monitor, 100);
      subMonitor.setTaskName(Messages.ProjectPE_task_synchronizing_generated_files);
      int remainingWork = 100;
	   // Folders are refreshed only in mode 1 or when the MCU-init action is to add files to the
	   // project. A folder that fails to refresh is printed and skipped.
	   if (aagADD_TO_PRJ.equals(McuInit_ActAfterGen) || getPEmode() == 1) { 
		   IFile projectFile = getProjectFile();
		   
		   ArrayList<IFolder> projectFolders = new ArrayList<IFolder>();
		   
	      try {
            projectFolders.add(projectFile.getProject().getFolder(UtilsFile.convertToOSPathFormat(getEventsDirectory())));
            projectFolders.add(projectFile.getProject().getFolder(UtilsFile.convertToOSPathFormat(getGeneratedCodeDirectory())));
            projectFolders.add(projectFile.getProject().getFolder(UtilsFile.convertToOSPathFormat(getProjectSettingsDirectory())));
            projectFolders.add(projectFile.getProject().getFolder(UtilsFile.convertToOSPathFormat(getDocumentationDir())));
         } catch (Exception e1) {
            e1.printStackTrace();
         }
		   
	      for (IFolder folder: projectFolders) {
			   try {
				   folder.refreshLocal(IResource.DEPTH_INFINITE, null);
			   } catch (CoreException e3) {
               e3.printStackTrace();
			   } catch (Exception e) {
               e.printStackTrace();
            }
         }
	   }
	   
	   // Order matters: ownership is assigned first, because the log reads it, and the log is
	   // built before saveCodeGenerationInfo overwrites the previous state it compares against.
	   updateGenFilesInfo();
        if (isCodeGenerationLogEnabled()) {
            saveCodeGenerationLog (subMonitor.newChild(90));
            remainingWork = 10;
        } else {
            subMonitor.worked(50);
            remainingWork = 50;
        }
        // Runs before the info save, so the toolchain settings it stores in the info document are
        // written in the same save.
        updateCompilerSettingsFromSymbols();
        saveCodeGenerationInfo();
        subMonitor.worked(remainingWork);
        needsGenerate = false;
        generationFlag = false;
		return true;    
	} 

	@Override
	public ExpertError[] getErrorMessages() {
		return null;
	}

	@Override
	public int getErrorsCount(int ErrorType) {
		return 0;
	}

	/**
	 * Does nothing while the project is closing; otherwise runs a non-forced update.
	 */
	public void idle() {
	   if (projectClosing)
			return;
	    	update(false);
	}

   @Override
   public CPU getActiveCpu() {
        // The first enabled CPU in list order wins; null when none is enabled.
        Iterator<CPU> it = getCpus().iterator();
        CPU c;
        while (it.hasNext()) {
            c = (CPU) it.next();
            if (c.isComponentEnabled()) {
                return c;
            }
        }
	    return null;
	}
   
   @Override
   public Configuration getActiveConfiguration()
   {
      // The first enabled configuration in list order; null when none is enabled.
      Iterator<Configuration> it = getConfigurations().iterator();
      Configuration c;
      while (it.hasNext())
      {
         c = (Configuration) it.next();
         if (c.isComponentEnabled()) return c;
      }
      return null;
   }

   /**
    * Reads symbols from the project's linker files and passes them on only when there are any;
    * setMacroSymbols returns false in this class.
    */
   protected void updateSymbolsFromCompilerSettings() {
      LkrReader reader = new LkrReader(getProjectFile().getProject()); 
      reader.readLkrFiles();
      Hashtable<String,String> symbolsTable = new Hashtable<String,String>();
      reader.getSymbols(symbolsTable);
      if (symbolsTable.size()>0)
      {
    	  setMacroSymbols(symbolsTable);
      }
   }
   
	@Override
	public boolean setMacroSymbols(Hashtable<String,String> symbolsTable) {
		// not supported in this class
		return false;
	}
   
   /**
    * Maps symbols to toolchain options, fetches their current values (an empty table in this
    * class), lets the reader update the toolchain using the values stored last time, then stores
    * the current values for the next run. Any exception is logged and not thrown.
    */
   protected void updateCompilerSettingsFromSymbols() {
       try {
           LkrReader reader = new LkrReader(getProjectFile().getProject());
           reader.readLkrFiles();
           Hashtable<String, String> mapping = reader.getSymbolToolchainMapping();
           Collection<String> symbolNames = mapping.keySet();
           Hashtable<String, Object> macroValues = getMacroSymbols(symbolNames);
           Hashtable<String, Object> previousSettings = loadPreviousCompilerSettings();
           reader.updateToolchainSettings(macroValues, previousSettings);
           savePreviousCompilerSettings(macroValues);
       } catch (Exception e) {
           PECoreActivator.logError(e);
       }
   }

    /**
     * Creates the ToolchainSettings element in the info document when missing, so even a read
     * changes that document.
     */
    private Element getPreviousCompilerSettingsNode() {
        Document doc = getGenInfoXMLDoc();
        Element root = doc.getRootElement();
        Element compilerElement = root.getChild("ToolchainSettings");
        if (compilerElement == null) {
            compilerElement = new Element("ToolchainSettings");
            root.addContent(compilerElement);
        }
        return compilerElement;
    }

    /**
     * Rewrites the whole section. Empty arrays are skipped, arrays become a values list, strings a
     * single value, and any other type is saved with its name only. A key "X" holding {"a","b"}
     * becomes an option element with name X and two values.
     */
    private void savePreviousCompilerSettings(Hashtable<String, Object> macroValues) {
        Element compilerElement = getPreviousCompilerSettingsNode();
        compilerElement.removeContent();
        for(String key : macroValues.keySet()) {
            Object value = macroValues.get(key);
            if(value instanceof String[] && ((String[])value).length == 0) continue;
            Element elKey = new Element("option");
            compilerElement.addContent(elKey);
            Element el = new Element("name");
            el.setText(key);
            elKey.addContent(el);
            if(value instanceof String[]) {
                UtilsXML.writeArray(elKey, "values", (String[])value);
            } else if(value instanceof String) {
                XmlUtils.storeXmlTextValue(elKey, "value", value.toString());
            }
        }
    }

    /**
     * A values child is read as an array and otherwise the single value text; options with no
     * value at all are left out.
     */
    private Hashtable<String, Object> loadPreviousCompilerSettings() {
        Element compilerElement = getPreviousCompilerSettingsNode();
        Hashtable<String, Object> result = new Hashtable<String, Object>();
        @SuppressWarnings("unchecked")
        List<Element> optionsList = compilerElement.getChildren("option");
        for(Element optionEl : optionsList) {
            String optionName = optionEl.getChildText("name");
            Element arrayValues = optionEl.getChild("values");
            Object optionValue = null;
            if(arrayValues != null) {
                optionValue = UtilsXML.loadArray(optionEl, "values");
            } else {
                optionValue = optionEl.getChildText("value");
            }
            if (optionValue != null) {
                result.put(optionName, optionValue);
            }
        }
        return result;
    }

    @Override
    public Hashtable<String, Object> getMacroSymbols(Collection<String> symbolNames) {
        // not supported in this class
        return new Hashtable<String, Object>();
    }
	
	/**
	 * Every configuration not named here is disabled; the named one is enabled. The
	 * name must not be null.
	 */
	@Override
	public boolean setActiveConfiguration(String configurationName) {
      // The name match is exact and case-sensitive, and if no configuration matches, all of them
      // end up disabled. Afterwards the linker symbols are read again and every bean is
      // invalidated.
      setDirty();
		for (Configuration config: configurations) {
			if (!configurationName.equals(config.getName())) {
				config.setComponentEnabled(false);
			}
			else {
				// The chosen configuration gets the field set directly, while the others go
				// through setComponentEnabled(false).
				config.componentEnabled = true;
			}
		}
	    
	    updateSymbolsFromCompilerSettings();
	 	invalidateAll();
	 	
	  	return true;
	}

	/**
	 * The busy counter stays raised while beans are invalidated, so waitForUpdated does not return
	 * in the middle of the pass.
	 */
	public void invalidateAll() {
      synchronized (idleBusy) {
         idleBusy.increment();
      }
	    synchronized (beans) {
		    for (Bean bean: beans) {
				bean.invalidate();
			}
		}
      synchronized (idleBusy) {
         idleBusy.decrement();
      }
	}
	
	public void invalidate()
	{
        updated = false;
	}
	public boolean isUpdated() {return updated;}
    
	/**
	 * Busy means the counter is above zero.
	 */
	public boolean isBusy() {
	    if (idleBusy.getValue().intValue()>0) return true;
	    return false;
	}
	
    @Override
    public boolean isProjectCreating() {
        return false;
    }
    
    @Override
    public boolean isProjectClosing() {
        return projectClosing;
    }
    
    @Override
    public boolean command(String command, String param) {
        return false;
    }

    @Override
    public synchronized void invalidatePeripheralAllocation() {
       peripheralAllocIvalidateFlag = true;
    }
    
    /**
     * Updates first so the saved state is current, and waits for before-save listeners. The dirty
     * flag is cleared and the saved event fired only when save() succeeds; exceptions are printed.
     */
    @Override
    public void doSave(IProgressMonitor monitor){
        try {
            update(false);
            fireProjectBeforeSave();        
            if (save()) {
                dirty = false;
                fireProjectSaved();  
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }
    
	public void doSaveAs() {
	}

	public boolean isSaveAsAllowed() {
		return false;
	}

    /**
     * Indicates whether the project should be saved if the resource will be closed. 
     * return <b>true</b> if the project is dirty 
     */
    public boolean isSaveOnCloseNeeded(){
        return (isDirty());
    }

    @Override
    public int promptToSaveOnClose() {
       return promptToSaveOnClose(true);
    }

    /**
     * Returns 0 for Yes, 1 for No, 2 for Cancel or a dialog closed some other way, and 3 when the
     * project is not dirty. The dialog is opened directly, so this must run on the UI thread.
     */
    public int promptToSaveOnClose(boolean allowCancel) {
        if (isDirty()) {
            final Display display = Display.getDefault();
            Shell shell = display.getActiveShell();
            if (shell==null) shell = ShellProvider.getAnyShellParent(display);
            String[] buttons;
            if (allowCancel) {
               buttons = new String[] {
                      IDialogConstants.YES_LABEL,
                      IDialogConstants.NO_LABEL,
                      IDialogConstants.CANCEL_LABEL};
            } else {
               buttons = new String[] {
                     IDialogConstants.YES_LABEL,
                     IDialogConstants.NO_LABEL};
            }
            final MessageDialog dialog = new MessageDialog(
                shell,
                Messages.ProjectPE_label_save_project,
                null,
                MessageFormat.format(Messages.ProjectPE_modified_save_changed, getPEmodeString(), getProjectFile().getProject().getName() + File.separator + getProjectFileName()),
                MessageDialog.QUESTION,
                buttons,
                0);
            int result = dialog.open();
            if (result == 0) {
               return 0; 
            }
            else if (result == 1) {
               return 1;
            }
            return 2;
        }
        return 3;
    }
    
    /**
     * Finds an open editor on the matching workspace file. A clean editor or no editor gives true.
     * A dirty one asks: Yes saves and gives true, No gives true, Cancel gives false. Editors whose
     * input cannot be restored are skipped.
     */
    public boolean checkUserModuleSaved(String fileName) {
      if (fileName==null ) return false;
      String fileNameNormalized = UtilsFile.convertToOSPathFormat(fileName);
      final String fileNameOnly = fileNameNormalized.replace(UtilsFile.convertToOSPathFormat(projectPath), EMPTY_STRING);
      final IFile projectFile = getProjectFile().getProject().getFile(fileNameOnly);
      
      IWorkbenchWindow[] workbenchWindows = PlatformUI.getWorkbench().getWorkbenchWindows();
      for (int i=0;i<workbenchWindows.length;i++) {
         IWorkbenchWindow workbenchWindow = workbenchWindows[i]; 
         IWorkbenchPage[] pages = workbenchWindow.getPages();
         for (final IWorkbenchPage page: pages) {
            IEditorReference[] editorReferences = page.getEditorReferences();
            for (final IEditorReference editorReference: editorReferences) {
               try {
                  Object adapter = editorReference.getEditorInput().getAdapter(IFile.class);
                  if (adapter instanceof IFile) {
                     if (adapter.equals(projectFile)) {
                        if ( !editorReference.isDirty() ) {
                           return true;
                        }
                        
                        final Display display = Display.getDefault();
                        // One-element array so the UI-thread runnable can hand its answer back to
                        // this thread.
                        final Boolean[] resultBool = new Boolean[1];
                        display.syncExec(new Runnable() {
                           @Override
                           public void run() {
                              // we'll ask for saving just this file 
                              Shell shell = display.getActiveShell();
                              if (shell==null) shell = ShellProvider.getAnyShellParent(display);
                              final MessageDialog dialog = new MessageDialog(
                                 shell,
                                 Messages.ProjectPE_SaveFileBeforeGenerateTitle,
                                 null,
                                 MessageFormat.format(Messages.ProjectPE_msg_file_modified, getProjectFile().getProject().getName()+File.separator+fileNameOnly),
                                 MessageDialog.QUESTION,
                                 new String[] {
                                    IDialogConstants.YES_LABEL,
                                    IDialogConstants.NO_LABEL,
                                    IDialogConstants.CANCEL_LABEL},
                                 0);
                              int resultDlg = dialog.open();
                              if (resultDlg ==0) {
                                 editorReference.getEditor(false).doSave(null);
                                 resultBool[0] = true;
                              }
                              else
                              if (resultDlg ==1) {
                                 resultBool[0] = true;
                              }
                              else {
                                 resultBool[0] = false;
                              }
                           }
                        });
                        
                        return resultBool[0];
                     }
                  }
               } catch (PartInitException e) {
               }
            }
         }
      }
      return true;
    }

    /**
     * When the option is empty it is computed from the compilers for the active CPU's family and
     * mode, and the result is stored in the field. C only gives "c " and the list [c]; asm only
     * gives [asm]; both give [c, asm]. With neither, or with no active CPU, the list holds one
     * empty string.
     */
    public Collection<String> getMcuInit_DestLanguagePossibilities() {
        ArrayList<String> list = new ArrayList<String>();
        if (McuInit_DestLanguagePossibilities == null) {
            McuInit_DestLanguagePossibilities = EMPTY_STRING;
        }

        if (EMPTY_STRING.equals(McuInit_DestLanguagePossibilities)) {
            CPU actCpu = getActiveCpu();
            if (actCpu != null) {
                boolean ansic = false;
                boolean asm = false;
                CompilerSettingsTable compilerSettingsTable = CompilerSettingsTable.getDefault();
                Collection<String> compilers = compilerSettingsTable.getCompilerIdsByFamily(actCpu.getCpuFamily(), 1 == getPEmode() ? "CLASSIC_PE" : "MCU_INIT");
                for (String compilerId : compilers) {
                    CompilerSettingsRecord cmplr = compilerSettingsTable.getCompiler(compilerId);
                    if ("ANSIC".equalsIgnoreCase(cmplr.getLanguage())) {
                        ansic = true;
                    }
                    else if ("ASM".equalsIgnoreCase(cmplr.getLanguage())) {
                        asm = true;
                    }
                }
                McuInit_DestLanguagePossibilities = (ansic ? "c" : EMPTY_STRING) + " " +  (asm ? "asm" : EMPTY_STRING);
            }
        }
        
        String[] posArr = McuInit_DestLanguagePossibilities.trim().split(" ");
        for (String s : posArr) {
            list.add(s);
        }
        return list;
    }
    
    /**
     * When the active CPU is of another type, its lists are saved into a temporary element and the
     * CPU is removed and replaced by the new type, with the lists restored and the busy counter
     * raised. Then the CPU property is set to the variant. Auto-save is held off throughout and
     * restored in finally. Returns false when there is no active CPU or no CPU property.
     */
    @Override
    public boolean changeCpuVariant (String component, String variantName, IProgressMonitor monitor) {
    	monitor.beginTask(MessageFormat.format(Messages.ProjectPE_change_variang, variantName),5);
    	CPU activeCpu = getActiveCpu();
    	if ( activeCpu != null ) { 
            boolean prevAutoSave = autoSaveMcuInitProject;
            autoSaveMcuInitProject = false;
            try {
            	if ( activeCpu.header.type.equals(component) ) {
                    monitor.worked(4);
            	} else {
                        Element element = new Element("PEObject");
                        activeCpu.saveListsState(element);
                        monitor.worked(1);
            			removeBean( activeCpu );
                        synchronizePEProject(monitor);
                        monitor.worked(1);
                        idleBusy.increment();
                        try {
                            activeCpu = (CPU) addBeanAction(component, true, null);
                            monitor.worked(1);
                            setComponentContent(activeCpu, element);
                        } finally {
                            idleBusy.decrement();
                        }
                        synchronizePEProject(monitor);
                        monitor.worked(1);
                }
            InspItem variantItem = activeCpu.properties.findBySymbol("CPU");
            if ( variantItem == null ) {
            	return false;
            }
            variantItem.setText( variantName );
            // just a wait
            try {
				// A fixed 500 ms pause after setting the variant; an interrupt only shortens it.
				Thread.sleep(500);
			} catch (InterruptedException e) {
			}
            monitor.worked(1);
            } finally {
                autoSaveMcuInitProject = prevAutoSave;
            }
            return true;
         } else {
        	return false;
         }
    }
    
    /**
     * Any bean, CPUs included, for which the hardware proxy reports no allocated peripheral is
     * removed. They are gathered first so the list is not changed while it is iterated.
     */
    protected void removeBeansNotConnected () {
    	ArrayList<Bean> beansToRemove = new ArrayList<Bean>();
    	synchronized (beans) {
	    	for ( Bean bean: getBeans() ) {
	    		if ( getHWProxy().getPeripheryAllocatedByBean(bean) == null) {
	    			beansToRemove.add(bean);
	    		}
	    	}
	    	for ( Bean bean: beansToRemove ) {
	    		removeBean(bean);
	    	}
    	}
    }

   @Override
   public boolean isCodeGenerationFrozen() {
      // Frozen only for the exact text "true".
      return "true".equals(GeneratedCodeFrozen);
   }
   
   @Override
   public boolean isCodeGenerationBeforeBuild() {
       // In mode 2 generating before a build is opt-in (only "true"); in other modes it is opt-out
       // (anything but "false"). A null field therefore gives false in mode 2 and true otherwise.
       if ( getPEmode() == 2) {
           return "true".equals(GenerateCodeBeforeBuild);
       } else {
           return !"false".equals(GenerateCodeBeforeBuild);
       }
   }
   
   public boolean isCodeGenerationLogEnabled() {
       // Enabled unless the option is exactly "false", so a missing value enables logging.
       return !"false".equals(GenerateCodeGenLog);
   }
   
   public boolean isUpdateMainModule() {
       return ProjectPE.TOverWriteUserModules.oweSMART.equals(mainModuleUpdate);
   }
   
   public boolean isUpdateEventModules() {
       return ProjectPE.TOverWriteUserModules.oweSMART.equals(eventModulesUpdate);
   }

   public boolean isUpdateOtherUserModules() {
       return ProjectPE.TOverWriteUserModules.oweSMART.equals(otherModulesUpdate);
   }
   
   public boolean isDelUnusedPreviouslyGenFilesEnabled() {
       return "true".equals(DelUnusedPreviouslyGenFiles);
   }
   
    /**
     * A file under the generated code folder is mapped to the bean named like its base name, so
     * "Generated_Code/AS1.c" looks up bean AS1. Anything else, or no such bean, gives 0.
     */
    public int getCodeGenerationMode(String fileName) {
        int result = 0;
        if (fileName.startsWith(getGeneratedCodeDirectory())) {
            String beanName = UtilsFile.getFileNameWithoutExtension(fileName);
            Bean bean = getBean(beanName);
            if (bean != null) {
                return bean.getGenCodeMode();
            }
        }
        return result;
    }
    
	/**
	 * Beans and inherited beans with ID 0 get the next counter value, which is then incremented:
	 * with the counter at 8, the first gets 8 and the counter moves to 9. Each assignment marks
	 * the project dirty.
	 */
	protected void checkCompIDs() {
	   synchronized (beans) {
	      for (Bean bean : getBeans()) {
	         bean.setProject(this);
	         if (bean.getCompID() == 0)
	         {
	            bean.setCompID(newAvailableCompID++);
	            setDirty();
	         }
	         for (Bean inhBean : bean.getInheritedBeans()) {
	            inhBean.setProject(this);
	            if (inhBean.getCompID() == 0) {
	               inhBean.setCompID(newAvailableCompID++);
	               setDirty();
	            }
	         }
	      }
	   }
	} 

    /**
     * Tries four matches in turn against the build configuration name: equal ignoring case; ends
     * with the active configuration's name (kept as is); ends with any configuration's name; ends
     * with a configuration's name after its "<variant>_" prefix is removed. With variant MK20,
     * configuration MK20_FLASH and build name "Debug FLASH", only the last step matches.
     */
    @Override
    public boolean setConfigurationByBuildTools() {
        BuildSettingsReader reader = new BuildSettingsReader(getEclipseProject());
        String configurationName = reader.getConfigurationName();
        if (configurationName == null) {
            return false;
        }
        configurationName = configurationName.toUpperCase();
        for (Configuration conf : getConfigurations()) {
            if (configurationName.equalsIgnoreCase(conf.getName())) {
                setActiveConfiguration(conf.getName());
                return true;
            }
        }
        Configuration actConf = getActiveConfiguration();
        if (actConf != null && configurationName.endsWith(actConf.getName().toUpperCase())) {
            return true;
        }
        for (Configuration conf : getConfigurations()) {
            if (configurationName.endsWith(conf.getName().toUpperCase())) {
                setActiveConfiguration(conf.getName());
                return true;
            }
        }
        CPU cpu = getActiveCpu();
        if (cpu == null) {
            return false;
        }
        String variant_ = cpu.getCpuVariant().toUpperCase().concat("_");
        for (Configuration conf : getConfigurations()) {
            String pexConfNoVariant = conf.getName().toUpperCase();
            if (pexConfNoVariant.startsWith(variant_)) {
                pexConfNoVariant = pexConfNoVariant.substring(variant_.length());
                if (configurationName.endsWith(pexConfNoVariant)) {
                    setActiveConfiguration(conf.getName());
                    return true;
                }
            }
        }

        return false;
    }
    
    
    /**
     * The reverse of setConfigurationByBuildTools, using the same match order. Build info is saved
     * only when the chosen build configuration is not already the selected one, and false is
     * returned when nothing matches.
     */
    @Override
    public boolean setBuildToolsByConfiguration() {
        Configuration conf = getActiveConfiguration();
        if (conf == null) {
            return false;
        }
        String expertConfName = conf.getName().toUpperCase();
        
        BuildSettingsReader reader = new BuildSettingsReader(getEclipseProject());
        String configurationName = reader.getConfigurationName();
        if (configurationName != null) {
            configurationName = configurationName.toUpperCase();
        }
        String[] configurationNames = reader.getConfigurationNames();
        if (configurationNames == null) {
            return false;
        }
        
        for (String buildConfName : configurationNames) {
            if (buildConfName.equalsIgnoreCase(expertConfName)) {
                if (buildConfName.equalsIgnoreCase(configurationName)) {
                    return true;
                }
                reader.setConfigurationName(buildConfName);
                reader.saveBuildInfo(true);
                return true;
            }
        }

        for (String buildConfName : configurationNames) {
            if (buildConfName.toUpperCase().endsWith(expertConfName)) {
                if (buildConfName.equalsIgnoreCase(configurationName)) {
                    return true;
                }
                reader.setConfigurationName(buildConfName);
                reader.saveBuildInfo(true);
                return true;
            }
        }
        
        CPU cpu = getActiveCpu();
        if (cpu == null) {
            return false;
        }
        String variant_ = cpu.getCpuVariant().toUpperCase().concat("_");
        if (!expertConfName.startsWith(variant_)) {
            return false;
        }
        
        expertConfName = expertConfName.substring(variant_.length());
        for (String buildConfName : configurationNames) {
            if (buildConfName.toUpperCase().endsWith(expertConfName)) {
                    if (buildConfName.equalsIgnoreCase(configurationName)) {
                        return true;
                    }
                    reader.setConfigurationName(buildConfName);
                    reader.saveBuildInfo(true);
                return true;
            }
        }
        
       return false;
    }

    
	public int getCodeGenReference() {
		return codeGenReference;
	}
	
	public void setCodeGenReference(int codeGenReference) {
		this.codeGenReference = codeGenReference;
	}

   /**
    * Never returns null: a missing file or any parse error (printed) leaves a new document with an
    * empty CodeGenerationInfo root.
    */
   public Document getGenInfoXMLDoc() {
      if (genInfoXMLDoc==null) {
         boolean fileExists = false;
         SAXBuilder builder = createSAXBuilder();
         
         IFile file = getGenerationInfoModule2();
         if (file.exists()) {
            try {
               // Reads even when the workspace is out of sync with the file system.
               genInfoXMLDoc=builder.build(file.getContents(true));
               fileExists = true;
            }
            catch (JDOMException e) {
               e.printStackTrace();
            }
            catch (IOException e) {
               e.printStackTrace();
            }
            catch (CoreException e) {
               e.printStackTrace();
            }
         }
         
         
         if (!fileExists || genInfoXMLDoc==null) {
            genInfoXMLDoc = new Document();
         
            // prepares the code generation information file 
            Element rootEl = new Element("CodeGenerationInfo");
            genInfoXMLDoc.setRootElement(rootEl);
         }
      }
      return genInfoXMLDoc;
   }

    /**
     * Loads the state, then invalidates the project and forces an update so the change is applied
     * at once.
     */
    public void setComponentContent(Comp component, Element componentState) {
        component.loadState (componentState); 
        invalidate();
        update(true);
    }

    @Override
    public void setDestCompiler(String destCompilerName) { 
    }
    
    /**
     * Polls every 100 ms until the project is updated and not busy or the timeout runs out. With
     * 5000 ms that is at most 50 sleeps. A timeout is not reported, and interrupts are ignored.
     */
    @Override
    public void waitForUpdated(boolean invalidate, int timeout) {
        if (invalidate) {
            invalidate();        
        }
        while ((!isUpdated() || isBusy()) && timeout > 0) {
            timeout -= 100;
            try {
                Thread.sleep( 100 );
            } catch (InterruptedException e) {
            }
        }
    }

    /**
     * Same polling as waitForUpdated but ignores the busy counter; close needs this while it holds
     * the counter itself.
     */
    public void waitForUpdatedOnly(boolean invalidate, int timeout) {
       if (invalidate) {
           invalidate();        
       }
       while (!isUpdated() && timeout > 0) {
           timeout -= 100;
           try {
               Thread.sleep( 100 );
           } catch (InterruptedException e) {
           }
       }
   }

    /**
     * Polls the busy counter only, in 100 ms steps, and returns silently on timeout.
     */
    public void waitNotBusy(int timeout) {
       while (isBusy() && timeout > 0) {
           timeout -= 100;
           try {
               Thread.sleep( 100 );
           } catch (InterruptedException e) {
           }
       }
   }
    
    /**
     * Returns false when packages need no filtering, when there is no active CPU or it is the one
     * recorded, or when the new CPU's vector matches the old one element by element. If the vector
     * differs but selects the same packages, only the records are updated. Otherwise a job is
     * scheduled that saves and reloads the project, and true is returned so update skips the bean
     * updates.
     */
    private boolean checkSpecificPackagesConflict() {
        Packages packages = PEApi.getPEApplication().getPackages();
        if (!packages.isNeededFiltering()) return false;

        CPU activeCpu = getActiveCpu();
        if (activeCpu==null || activeCpu==lastActiveCPU) return false;

        String vectorActive[] = activeCpu.getPackageSpecificVector();
        if (lastSpecificVector!=null && lastSpecificVector.length==vectorActive.length) {
           boolean same = true;
            for (int i=0; same && i<lastSpecificVector.length; i++) {
                same &= lastSpecificVector[i].equals(vectorActive[i]);
            }
            if (same) {
                lastActiveCPU = activeCpu;
                return false;
            }
        }

       // a different set of specific packages requires the project to be reloaded
       Collection<IPackageAPI> specificOld = packages.getPackagesForSpecific(lastSpecificVector);
       // The new vector and CPU are recorded before the package sets are compared, so a failed
       // reload is not scheduled again for the same CPU.
       lastSpecificVector = vectorActive;
       lastActiveCPU = activeCpu;
       if (specificOld.equals(packages.getPackagesForSpecific(vectorActive))) return false;

       Job job = new Job(Messages.ProjectPE_job_switching_cpu) { 
           protected IStatus run(IProgressMonitor monitor) {
              monitor.beginTask(Messages.ProjectPE_job_switching_cpu, 4);
              SubMonitor progress = SubMonitor.convert(monitor, 6);

               waitForUpdated(false, 5000);
               progress.worked(1);
               
               // The generate flag and the dirty flag are cleared around the save, so the project
               // does not ask to generate or save again when it is reloaded.
               ProjectPE.this.needsGenerate = false;
               ProjectPE.this.save();
               ProjectPE.this.dirty = false;

                if (reloadProject(progress.newChild(5))) {
                    return Status.OK_STATUS;
                }
                else {
                    return Status.CANCEL_STATUS;
                }
           }
       };
       // The shared mutex rule keeps this reload from running at the same time as other jobs that
       // use it.
       job.setRule(getJobScheduleRule());
       job.setUser(true);
       job.schedule();

       return true;
    }
    
    @Override
    public boolean isProjectGenerating() {
        return generationFlag;
    }

    @Override
    public ISchedulingRule getJobScheduleRule() {
       if (jobSchedulingRule == null) {
          jobSchedulingRule = new MutexRule();
       }
       return jobSchedulingRule;
    }

    public boolean updatePEOptions() {
        return true;
    } 
    
    
       
    /**
     * Saves in a system job at short priority, under the workspace modify rule for the project
     * file, so the save waits for other changes to that file.
     */
    public void doSaveInJob() {
    	Job job = new Job(Messages.ProjectPEremote_Task_SavingProject) { 
    		protected IStatus run(IProgressMonitor monitor) {
    			doSave(monitor);
    			return Status.OK_STATUS;
    		};
        };
        job.setRule(ResourcesPlugin.getWorkspace().getRuleFactory().modifyRule(this.projectFile));
        job.setPriority(Job.SHORT);
        job.setUser(false);
        job.schedule();
    }

    /**
     * These query hooks always agree in this class.
     */
    public boolean queryClosing(IPEProject project) { return true; }
    public boolean queryGenerate(IPEProject project) { return true; }
    public boolean queryReload(IPEProject project)  { return true; };

    
    /**
     * Writes the content of the given InputStream to the file given by fileName if it differs
     * from the current file content, replacing the first time-stamp directive with the current
     * date, time and code generation reference.
     * 
     * @param fileName name of the file to save to
     * @param fileContent content of the file to save
     * @param project the project that contains the file
     */
   protected boolean writeProjectFileIfDifferent(String fileName, InputStream fileContent, IProject project)
   {
       // Returns false only when there is no content.
       if (fileContent == null) return false;
       
       SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd, HH:mm");
       Calendar cal = Calendar.getInstance();
       
       String fileNameOnly = fileName.replace(UtilsFile.convertToOSPathFormat(projectPath), "");
       IFile projectFile = project.getFile(fileNameOnly);
       boolean samefile = false;
       
       byte[] buffer = new byte[10000];
       BufferedInputStream sourceStream = new BufferedInputStream(fileContent);
       // The stream is copied into two buffers: one for the comparison and one for writing.
       ByteArrayOutputStream copyStream1 = new ByteArrayOutputStream();
       ByteArrayOutputStream copyStream2 = new ByteArrayOutputStream();
       int read;
       do
       {
           try {
            read = sourceStream.read(buffer, 0, buffer.length);
           }
           catch (IOException e) {
               e.printStackTrace();
               break;
           }
           if (read > 0) {
               copyStream1.write(buffer, 0, read);
               copyStream2.write(buffer, 0, read);
           }
       } while (read >= 0);
       
       if(projectFile.exists()) {
           // The comparison ignores the time-stamp directive, so unchanged content returns true
           // without a write and the file's time stamp is not changed.
           samefile = UtilsFile.sameProjectFileContent(fileNameOnly, new ByteArrayInputStream(copyStream1.toByteArray()), project, "{#(@GENdate,@GENtime]#}");
           try {
               copyStream1.close();
           } catch (IOException e) {
               e.printStackTrace();
           }  
       }
       
       if (!samefile) {
           boolean found = false;
           BufferedReader in = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(copyStream2.toByteArray())));
           String line = null;
           StringBuilder newOutput = new StringBuilder();
           do {
               try {
                   line = in.readLine();
               } catch (IOException e) {
                    line = null;
               }
               if (line != null) {
                   // Only the first directive is replaced, with the current date and time plus the
                   // reference, for example "<yyyy-MM-dd, HH:mm>, # CodeGen: 42".
                   if (line.contains("{#(@GENdate,@GENtime]#}") && !found) {
                       line = line.replace("{#(@GENdate,@GENtime]#}", format.format(cal.getTime()) + ", # CodeGen: " + String.valueOf(ProjectPE.this.getCodeGenReference()));
                       found = true;
                   }
                   newOutput.append(line + platformEOL);
               }
            } while (line != null);
           
           boolean result; 
           // With a replacement, the rebuilt text is written with platformEOL after each line.
           // Without one, the original bytes are written unchanged.
           if (found) {
               result = UtilsFile.writeProjectFile(fileNameOnly, new ByteArrayInputStream(newOutput.toString().getBytes()), project);
           } else {
               result = UtilsFile.writeProjectFile(fileNameOnly, new ByteArrayInputStream(copyStream2.toByteArray()), project);
           }
           try {
               copyStream2.close();
           } catch (IOException e) {
               e.printStackTrace();
           }
           return result;
       }
       return true;
   }
   
   /**
    * Compared with == in this class (for example against TEST_MODE_GENERATE_FOR_COMPARE), so only
    * one mode applies at a time even though the values are bit flags.
    */
   protected int testMode = TEST_MODE_NONE;
   protected int testModeOptions = 0;
   
   /**
    * Mode values set through setTestMode; the options below are independent bits stored in
    * testModeOptions.
    */
   final public static int TEST_MODE_NONE = 0x0000;
   final public static int TEST_MODE_OPEN_AND_CLOSE = 0x0001;
   final public static int TEST_MODE_GENERATE_AND_MAKE = 0x0002;
   final public static int TEST_MODE_GENERATE_FOR_COMPARE = 0x0004;
   final public static int TEST_MODE_COMPARE_GENERATED = 0x0008;
   final public static int TEST_MODE_RESERVED = 0x0010;

   final public static int TEST_SAVE_ON_CLOSE = 0x0020;
   final public static int TEST_STOP_ON_ERRORS = 0x0040;
   final public static int TEST_SHOW_MESSAGES = 0x0100;
   /* Run all CPU configurations. If this option is not set, only the currently-activated CPU and its configuration is/will-be generated
    */
   final public static int TEST_ALL_CONFIGURATIONS = 0x0200;
   /* instead of setting the project to auto-connect on new-componnet, do fill bean peripheral slave links with wizard on the query situation
    */
   final public static int TEST_AUTO_CONNECT_COMPONENTS = 0x0400;
   /* if files are different, call the extenal comparison utility for details 
    */
   final public static int TEST_DISPLAY_DIFFERENCES = 0x0800;

   /* Overwrite all users modules.
    */
   final public static int TEST_OVERWRITE_ALL_USER_MODULES = 0x1000;
   /* The option shouldn't be used normally as it is a legacy of a test
    * when G_A and GX_A files contained a preprocessed project source
    * at the end.
    */
   final public static int TEST_SAVE_G_X = 0X2000;
   /* test the command-line parameters to test the code generation 
    */
   final public static int TEST_WITH_PARAMS = 0x4000;              
       
   /* Only the comment sections are modified in the user modules. 
    */
   final public static int TEST_UPDATE_COMMENTS_IN_USER_MODULES = 0x8000;
   /* Do not keep the projects open when running tests on project set.
    */
   final public static int TEST_CLOSE_PROJECTS_AUTOMATICALLY = 0x10000;
   
   /* apply the options for the testing purposes
    * @param mode test mode, see ProjectPE.TEST_MODE_NONE and ProjectPE.TEST_MODE_XXXX constants description
    * @param modeOptions see ProjectPE.TEST_XXXX constants description
    */
   public void setTestMode(int mode, int modeOptions) {
       // Stored without checks. Code that reads testMode directly sees it even when getTestMode
       // would report TEST_MODE_NONE.
       testMode = mode;
       testModeOptions = modeOptions;      
   }
   
   /**
    * 
    * @return current test mode, or TEST_MODE_NONE when debugging is off
    */
   public int getTestMode() {
      // Outside debug mode this reports no test mode, whatever was set.
      if (PEDebug.isFSLdebug()) {
         return testMode;
      }
      return TEST_MODE_NONE;         
   }

}
