package com.lorridor.core;

import com.lorridor.core.HWitems.CpuVariantItem;
import com.lorridor.core.PEinterface.IPEProject;
import com.lorridor.core.PEinterface.IPEProjectEventsListener;
import com.lorridor.core.PEinterface.IPEProjectEventsListener2;
import com.lorridor.core.PEinterface.IPEProjectObject;
import com.lorridor.core.builder.NatureSwitcher;
import com.lorridor.core.builder.PENature;
import com.lorridor.core.compiler.BuildSettingsReader;
import com.lorridor.core.compiler.CompilerSettingsRecord;
import com.lorridor.core.compiler.CompilerSettingsTable;
import com.lorridor.core.compiler.ConfigurationMappingAdvisor;
import com.lorridor.core.compiler.LkrReader;
import com.lorridor.core.db.CpuHWProxy;
import com.lorridor.core.db.ICpuHWProxy;
import com.lorridor.core.defs.AutoTestCommonSettings;
import com.lorridor.core.defs.Types;
import com.lorridor.core.errors.ExpertError;
import com.lorridor.core.errors.ExpertErrorManager;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.items.IPropertyFilter;
import com.lorridor.core.items.InheritedItem;
import com.lorridor.core.items.InheritedLinkItem;
import com.lorridor.core.items.InspItem;
import com.lorridor.core.ui.dialogs.CheckListBox;
import com.lorridor.core.ui.dialogs.SharedComponentDialog;
import com.lorridor.utils.MutexRule;
import com.lorridor.utils.UtilsProject;
import com.lorridor.debug.Logging;
import com.lorridor.packages.IPackageAPI;
import com.lorridor.packages.Packages;
import com.lorridor.ui.Messages;
import com.lorridor.ui.dialogs.ShellProvider;
import com.lorridor.ui.swt.dialogs.MessageBoxDialog;
import com.lorridor.utils.SynchronizedNumber;
import com.lorridor.utils.UtilsText;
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
import org.eclipse.core.resources.IMarker;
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
import org.eclipse.core.runtime.jobs.MultiRule;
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
 * Common base implementation of IPEProject. Supports project storage management, PE project XML loading/saving,
 * and provides base common functions for PE project implementations
 * 
 */
public class ProjectPE extends IPEProject implements IProjectPECommands {
	private static final String SPACE_STRING = " ";
	private static final String UNDERSCORE_CHARACTER = "_";
	private static final String DOT_CHARACTER = ".";
	
	private static final String CONST_ASM = "ASM";
	private static final String CONST_ANSIC = "ANSIC";
	
	private static final String FILE_EXTENSION_DOT_H = ".h";
	private static final String FILE_EXTENSION_ASM = "asm";
	private static final String FILE_EXTENSION_DOT_ASM = ".asm";
	private static final String FILE_EXTENSION_C = "c";
	private static final String FILE_EXTENSION_DOT_C = ".c";
	private static final String FILE_EXTENSION_DOT_G_X = ".g_x";
	private static final String FILE_EXTENSION_DOT_G_A = ".g_a";
	private static final String FILE_EXTENSION_DOT_G_C = ".g_c";
	
	
	protected static final String SIMPLE_DATE_FORMAT_FOR_PROJECT_SAVE = "yyyy-MM-dd";
	private static final String SIMPLE_DATE_FORMAT_FOR_LOG = "yyyy-MM-dd, HH:mm:ss";
	private static final String SIMPLE_DATE_FORMAT_DRIVER = "yyyy-MM-dd, HH:mm";
	private static final String SYSTEM_PROPERTY_USER_NAME = "user.name";
	private static final String SIMPLE_DATE_FORMAT = "yyyy/MM/dd, HH:mm";
	
	private static final String SEPARATOR_STRING = "###############################################################";
	/**
	 * Processor Expert code generation log file name
	 */
	private static final String PROCESSOR_EXPERT_CODE_GENERATION_LOG_FILE = "LorriDor_CodeGeneration.txt";
	
	protected static final String TXT_CREATE_PE_PROJECT_HEADER = "[create_PE_project]";
	
	/**
	 * Key in properties data, indicating if the component is "shared".
	 */
	public static final String KEY_SHARED_COMPONENT = "shared.component";

	/**
	 * Key in properties data, if it is set, the specified component type won't be focused in inspector after
	 * refreshing its properties 
	 */
	public static final String KEY_PANEL_DONOTFOCUS_COMPONENTTYPE = "inspector.donotfocus.componenttype";
	
	/**
	 * Project event, fired after the project has been changed.
	 */
	protected static final int PRJ_EVENT_CHANGED = 0;
	/**
	 * Project event, fired after the project has been marked active.
	 */
	protected static final int PRJ_EVENT_ACTIVATED = 1;
	/**
	 * Project event, fired after the project has been saved to storage. The current dirty mark is reset.
	 */
	protected static final int PRJ_EVENT_SAVED = 2;
	/**
	 * Project event, fired when the project is about to be closed.
	 */
	protected static final int PRJ_EVENT_QUERY_CLOSING = 3;
	/**
	 * Project event, fired when the project is about to be generated.
	 */
	protected static final int PRJ_EVENT_QUERY_GENERATE = 4;
	/**
	 * Project event, fired when the project closing is in progress.
	 */
	protected static final int PRJ_EVENT_CLOSING = 5;
	/**
	 * Project event, fired after the project has been generated(or cancelled).
	 */
	protected static final int PRJ_EVENT_GENERATED = 6;
	/**
	 * Project event, fired after an object has been added to the project.
	 */
	protected static final int PRJ_EVENT_OBJECT_ADDED = 7;
	/**
	 * Project event, fired after an object has been deleted from the project.
	 */
	protected static final int PRJ_EVENT_OBJECT_DELETED = 8;
	/**
	 * Project event, fired when the project is about to be reloaded.
	 */
	protected static final int PRJ_EVENT_QUERY_RELOAD = 9;
	/**
	 * Project event, fired after the project has been reloaded.
	 */
	protected static final int PRJ_EVENT_RELOADED = 10;
	/**
	 * Project event, fired before the project is saved. The caller waits until the listeners have processed it.
	 */
	protected static final int PRJ_EVENT_BEFORE_SAVE = 11;
	/**
	 * These numbers are dispatched in fireProjectEvent; a constant without a case there is only
	 * logged as unknown.
	 */
	protected static final int PRJ_EVENT_CHECK_COMPLETED = 12;
	protected static final int PRJ_EVENT_PARTIALLY_LOADED = 13;
	protected static final int PRJ_EVENT_SWITCHED_INITIAL_CONFIGURATION = 14;
	protected static final int PRJ_EVENT_VARIANT_CHANGE_START = 15;
	protected static final int PRJ_EVENT_VARIANT_CHANGE_END = 16;
	protected static final int PRJ_EVENT_OBJECT_ADD_IN_PROGRESS = 10001;
	/**
	 * Indicates, that update cycle is closed and no pending changes are performed.
	 */
	public static final int PRJ_EVENT_IDLE_UPDATED = 10002;
	
	/**
	 * Becomes false after fireProjectChanged or invalidate. update() does its work only while this
	 * is false, unless forced.
	 */
	protected boolean updated = true;
	
	public String author;
	public String date;
	public String IDE;
	public String version;
	/**
	 * Modification stamp stored in the project file header.
	 */
	protected long modifiedStamp;
	
	//Common project options
	public Types.TOverWriteUserModules mainModuleUpdate = Types.TOverWriteUserModules.oweSMART;
	public Types.TOverWriteUserModules eventModulesUpdate = Types.TOverWriteUserModules.oweSMART;
	public Types.TOverWriteUserModules otherModulesUpdate = Types.TOverWriteUserModules.oweSMART;
	public Types.TOverWriteComponentDrivers overwriteComponentDrivers = Types.TOverWriteComponentDrivers.owdALWAYS_NO_CONSTS;
	public Types.ProjectStaticFilesGenerationMode projectStaticFilesGenerationMode = Types.ProjectStaticFilesGenerationMode.sgcmLINKED;
	public String sdkSourceFilesDirectory = ""; //$NON-NLS-1$
	public String ProjectMainModule = "LorriDor"; //$NON-NLS-1$
	public String DestinationSubDir;
	public String CompiledFilesSubDir;
	public String TemporaryDir;
	public String UpdateUserModuleIncludes;
	public String GenerateISRs = "false"; //$NON-NLS-1$
	public String DeleteUnusedEvents;
	public String ReviewCodeGenChanges;
	public String ReviewCommentChanges;
	public String UseExistingModules;
	public String RenamePeripheries;
	public String Autodependency;

	
	/**
	 * Flag specifying, if previously generated files must be deleted(if they are not generated again).
	 */
	public String DelUnusedPreviouslyGenFiles;
	
	/**
	 * If this flag is set, generated code is frozen and not modified again until unfrozen.
	 */
	public String GeneratedCodeFrozen;
	
	/**
	 * Flag specifying, if new components should automatically receive a ComponentInit name
	 */
	public String AssignInitComponentNameToPrph = "true"; //$NON-NLS-1$

	/**
	 * Flag specifying, if code must be generated by builders
	 */
	public String GenerateCodeBeforeBuild = "true"; //$NON-NLS-1$
	
	/**
	 * Flag specifying, if project file should be silently saved before code generation
	 */
	public String SaveProjectBeforeGeneration = "true"; //$NON-NLS-1$

	/**
	 * Flag specifying, if code generation log has to be writen
	 */
	public String GenerateCodeGenLog = "false"; //$NON-NLS-1$

	//MCU_INIT-specific settings
	public String UserInterface;
	public String McuInit_GenFileType;
	public String McuInit_ActAfterGen;
	public String McuInit_GenModuleName;
	public String McuInit_OPT_RESET_VALUES;
	public String McuInit_GENER_COMMENTS;
	public String McuInit_GENER_IVT;
	public String McuInit_GENER_ISR;
	public String McuInit_GENER_WRITE_ONCE;
	public String McuInit_GENER_FLASH;
	public String McuInit_GENER_SHOW_INSTRUCTIONS;
	public String McuInit_DoNotShowOptionsBeforeCodeGen;
	public String McuInit_DestLanguagePossibilities;
	public String McuInit_ShowRegisterMap_0;
	public String McuInit_ShowRegisterMap_1;
	
	public String[] DontWriteGeneratedModules;
	
	private ArrayList<IPEProjectEventsListener> listeners = new ArrayList<IPEProjectEventsListener>();

	/**
	 * Stays -1 until a project file has been loaded or saved, and is -1 while it is saved.
	 */
	private volatile long lastModificationStamp = -1;
	/**
	 * Sequence number of code generation.
	 */
	protected int codeGenReference = 0;
	/**
	 * Created on demand by getHWProxy and invalidated on every change event.
	 */
	protected ICpuHWProxy hwProxy;
	
	//counter for idle-busy state
	protected SynchronizedNumber<Integer> idleBusy = new SynchronizedNumber<Integer>(0);
	
	//counter for components that are being added because of autoconnect
	protected SynchronizedNumber<Integer> addingComponent = new SynchronizedNumber<Integer>(0);
	
	//project job scheduling rule
	private MutexRule jobSchedulingRule = null;

	/**
	 * Set by invalidatePeripheralAllocation; the next update then forces all beans and invalidates
	 * the hardware proxy.
	 */
	boolean peripheralAllocIvalidateFlag;

	/**
	 * Package vector and CPU from the last check; a change of active CPU is compared against
	 * these.
	 */
	private String[] lastSpecificVector;

	private CPU lastActiveCPU;

	public static final String CHANGE_PRJ_WIZ_CONTENT_FILE_NAME = ".change_pe_project";	
	public static final String CONFIG_PE_CPE_ECLIPSE_CHANGEPROJECT_WIZARD_PE = "config/PE/CPE/eclipse_changeproject.wizard.pe";
	/**
	 * Recreated by clearProject.
	 */
	protected SAXBuilder builder = createBuilder();
	//project uses old, non-XML project file format
	protected volatile boolean oldProjectFormat = false;
	protected boolean importedProject = false;
	protected String oldProjectContent;
	
	public static final int TEST_MODE_NONE = 0;
	public static final int TEST_MODE_OPEN_AND_CLOSE = 1;
	public static final int TEST_MODE_GENERATE_AND_MAKE = 2;
	public static final int TEST_MODE_GENERATE_FOR_COMPARE = 4;
	public static final int TEST_MODE_COMPARE_GENERATED = 8;
	public static final int TEST_MODE_RESERVED = 16;
	public static final int TEST_SAVE_ON_CLOSE = 32;
	public static final int TEST_STOP_ON_ERRORS = 64;
	public static final int TEST_SHOW_MESSAGES = 256;
	public static final int TEST_ALL_CONFIGURATIONS = 512;
	public static final int TEST_AUTO_CONNECT_COMPONENTS = 1024;
	public static final int TEST_DISPLAY_DIFFERENCES = 2048;
	public static final int TEST_OVERWRITE_ALL_USER_MODULES = 4096;
	public static final int TEST_SAVE_G_X = 8192;
	public static final int TEST_WITH_PARAMS = 16384;
	public static final int TEST_UPDATE_COMMENTS_IN_USER_MODULES = 32768;
	public static final int TEST_CLOSE_PROJECTS_AUTOMATICALLY = 65536;
	public static final int TEST_CLEAR_LOG_FILE = 131072;
	public static final int TEST_DELETE_PROJECTS_AUTOMATICALLY = 262144;
	public static final int TEST_USE_REF_GEN_FOLDER = 524288;
	protected int testMode = 0;
	protected int testModeOptions = 0;
	
/**
 * Creates a new ProjectPE instance
 */	
	public ProjectPE(){
		// Field initializers that set these lists to null run before this constructor body, so the
		// lists assigned here are the ones kept.
		beans = new ArrayList<Bean>();
		configurations = new ArrayList<Configuration>();
		userFolders = new ArrayList<UserFolder>();
	}
	
	protected Document projectXMLDoc = null;
	protected Document genInfoXMLDoc = null;
	
	private ProjectList projectList = null;
	
	/**
	 * Creates an XML builder which does not resolve external entities.
	 */
	private static SAXBuilder createBuilder(){
		SAXBuilder saxBuilder = new SAXBuilder();
		// External general and parameter entities are turned off, so parsing never pulls in
		// content from files or URLs named inside the XML. clearProject and getGenInfoXMLDoc also
		// build their parsers through this method.
		saxBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		saxBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		return saxBuilder;
	}
	
	public ProjectList getProjectList() {
		return projectList;
	}

	public void setProjectList(ProjectList projectList) {
		this.projectList = projectList;
	}

	private ArrayList<Bean> beans = null;
	protected ArrayList<Configuration> configurations = null;
	protected ArrayList<UserFolder> userFolders = null;
	
	@Override
	public ArrayList<Bean> getBeans() {
		return beans;
	}
	
	@Override
	public ArrayList<CPU> getCpus() {
		// A new list copied under the beans lock; changing it does not affect the project.
		ArrayList<CPU> result = new ArrayList<CPU>();
		synchronized (beans) {
			for (Bean bean : beans) {
				if(bean instanceof CPU) result.add((CPU)bean);	
			}
			return result;
		}
	}
	
	public Iterator<Configuration> configurationIterator() {
		return configurations.iterator();
	}
	
	/**
	 * Returns Bean specified by beanName.
	 * 
	 * @param beanName The string identifier of the bean to get.
	 * 
	 * @return Bean object if found, otherwise null.
	 */
	@Override
	public Bean getBean(String beanName){
		if(beanName == null) return null;
		synchronized (beans) {
			for (Bean bean : beans) {
				if(beanName.equals(bean.getName())) return bean;
			}
			return null;
		}
	}
	
	/**
	 * Returns component object(any type) specified by CompID.
	 * 
	 * @param compID Identifier of the component to get.
	 * 
	 * @return Component object.
	 */
	@Override
	public Comp getComp(final long compID){
		// Beans, including inherited ones, are searched before configurations and folders, and the
		// first match wins.
		Comp result = getBean(compID);
		if(result == null) result = getConfiguration(compID);
		if(result == null) result = getFolder(compID);
		return result;
	}
	
	/**
	 * Returns Bean specified by compID.
	 * 
	 * @param compID Identifier of the bean to get.
	 * 
	 * @return Bean object if found, otherwise null.
	 */
	public Bean getBean(final long compID){
		return getBeanFromCustomList(compID,getBeansCopy());
	}	
	
	/**
	 * Returns Bean specified by CompID.
	 * 
	 * @param compID Identifier of the bean to get.
	 * @param beanList customized bean list to search through
	 * 
	 * @return Bean object if found, otherwise null.
	 */
	public Bean getBeanFromCustomList(final long compID, List<Bean> beanList){
		// All top-level beans are checked before any inherited bean, so a top-level ID wins over
		// an inherited one with the same ID.
		synchronized(beanList){
			for(Bean bean:beanList){
				if(bean.getCompID() == compID) return bean;
			}
			for(Bean bean:beanList){
				Bean b = bean.getInheritedBean(compID);
				if(b != null) return b;
			}
		}
		return null;
	}

	/**
	 * Returns Configuration object specified by CompID, if found. Otherwise returns null.
	 * 
	 * @param compID Identifier of configuration to get.
	 * 
	 * @return Returns Configuration object specified by CompID, if found, otherwise null.
	 */
	public Configuration getConfiguration(final long compID) {
		for(Iterator<Configuration> it = configurationIterator();it.hasNext();){
			Configuration conf = it.next();
			if(conf.getCompID() == compID) return conf;
		}
		return null;
	}
	
	/**
	 * Returns folder specified by CompID, if found. Otherwise returns null.
	 * 
	 * @param compID Identifier of the folder to get.
	 * 
	 * @return Returns UserFolder object specified by CompID, if found, otherwise null.
	 */
	public UserFolder getFolder(long compID) {
		synchronized (userFolders) {
			for (UserFolder folder : userFolders) {
				if(folder.getCompID() == compID) return folder;
			}
			return null;
		}
	}

	/**
	 * Returns collection of folder specified by type name.
	 * 
	 * @param folderType The string identifier of the folder type to get. If null, all folders are returned.
	 * 
	 * @return Collection of folders with specified type.
	 */
	@Override
	public Collection<UserFolder> getFolders(String folderType) {
		ArrayList<UserFolder> list = new ArrayList<UserFolder>();
		synchronized (userFolders) {
			for (UserFolder folder : userFolders) {
				// A null folderType returns all folders; matching ignores case.
				if((folderType == null) || (folderType.equalsIgnoreCase(folder.getFolderType()))){ 
					list.add(folder);
				}
			}
			return list;
		}
	}
	
	/**
	 * Creates a new component folder, adds it to the project and returns it.
	 * 
	 * @param folderType The string identifier of the folder type to create.
	 * @param parentDir Name of the parent folder, or null.
	 * 
	 * @return UserFolder object if successful, otherwise null.
	 */
	@Override
	public UserFolder addFolderAction(String folderType, String parentDir) {
		UserFolder folder = BeanManager.getBeanLoader().loadUserFolder(); 
		if(folder == null) return null;
	
		String newFolderName = "Folder1"; //$NON-NLS-1$
		int i = 1;
		boolean nameOK = false;
		// Rescans from the start after each rename until no folder has the candidate name.
		// Example: with Folder1 and Folder2 present, the result is Folder3. Only exact,
		// case-sensitive matches count.
		while(nameOK == false){
			nameOK = true;
			for(UserFolder fld : getFolders(null)){
				if(fld.getName().equals(newFolderName)){
					newFolderName = new StringBuilder("Folder").append(String.valueOf(++i)).toString(); //$NON-NLS-1$
					nameOK = false;
					break;
				}
			}
		}
		folder.setProject(this);
		folder.header.name = newFolderName;
		folder.header.type = "Folder"; //$NON-NLS-1$
		folder.setFolderType(folderType);
		if(parentDir!= null) folder.setUserFolderName(parentDir);
		addFolder(folder);
		return folder;
	}
	
	public boolean isBeanEmpty(){
		return beans.isEmpty();
	}
		
	public boolean containsBean(Bean bean){
		return beans.contains(bean);
	}
	
	public boolean containsAllBean(ArrayList<Bean> beans){
		return this.beans.containsAll(beans);
	}

	public int beansSize(){
		return beans.size();
	}

	public Bean[] beanToArray(){
		return beans.toArray(new Bean[beans.size()]);
	}

	/**
	 * Adds the specified bean to list of beans.
	 * 
	 * @param bean Bean to add.
	 * 
	 * @return true if successful.
	 */
	protected boolean addBeanToList(Bean bean){
		boolean result;
		synchronized (beans) {
			//place CPU objects at the beginning of beans list
			if(bean instanceof CPU){
				//find first non- CPU bean
				int indexToInsert = 0;
				// CPUs go after the existing CPUs and before the first non-CPU bean, so all CPUs
				// stay at the front in add order. Example: [CPU_A, Bean1] plus CPU_B gives [CPU_A,
				// CPU_B, Bean1]. getActiveCpu relies on this order.
				while(indexToInsert < beans.size() && (beans.get(indexToInsert) instanceof CPU)){
					indexToInsert++;
				}
				beans.add(indexToInsert, bean);
				// List.add(index, e) returns nothing, so an insertion always counts as success.
				result = true;
			} else {
				result = beans.add(bean);
			}
		}
		// The owner is set after the lock has been released.
		bean.setProject(this);
		return result;
	}

	/**
	 * Adds the specified configuration to list of configurations.
	 * 
	 * @param conf Configuration to add.
	 * 
	 * @return true if successful.
	 */
	public boolean addConfigurationToList(Configuration conf){
		boolean result = configurations.add(conf);
		conf.setProject(this);
		return result;
	}

	public void setBeans(ArrayList<Bean> beans) {
		this.beans = beans;
	}
	
	/**
	 * Removes the bean from the project
	 * 
	 * @param bean Bean to remove.
	 */	
	@Override
	public boolean removeBean(Bean bean){
		bean.deleted(bean);
		
		synchronized(compIDs){
			if(compIDs.contains(bean.getCompID())) 
				compIDs.remove(compIDs.indexOf(Integer.valueOf(bean.getCompID())));
		}
		synchronized (beans) {
			return beans.remove(bean);
		}
	}
	
	/**
	 * Removes the folder from the project.
	 * 
	 * @param folder UserFolder to remove from project.
	 * 
	 * @return True if successful.
	 */
	@Override
	public boolean removeFolder(UserFolder folder){
		// Children move up to the removed folder's own parent folder, or to no folder if it had
		// none.
		Collection<IComponent> folderChildren = folder.getChildren();
		if(folderChildren != null){
			String parentFolder = folder.getUserFolderName();
			for(IComponent comp:folderChildren){
				comp.setUserFolderName(parentFolder);
			}
		}
		
		folder.deleted(folder);
		
		synchronized(compIDs){
			if(compIDs.contains(folder.getCompID())) 
				compIDs.remove(compIDs.indexOf(Integer.valueOf(folder.getCompID())));
		}
		synchronized (userFolders) {
			return userFolders.remove(folder);
		}
	}
	
	/**
	 * Removes the configuration from the project
	 * 
	 * @param config Configuration to remove.
	 * 
	 * @return True if successful.
	 */	
	@Override
	public boolean removeConfiguration(Configuration config){
		config.deleted(config);

		synchronized(compIDs){
			if(compIDs.contains(config.getCompID())) 
				compIDs.remove(compIDs.indexOf(Integer.valueOf(config.getCompID())));
		}

		return configurations.remove(config);
	}	
	
	@Override
	public int getIndexOfComponent(Comp comp){
		if(comp instanceof Configuration){
			return configurations.indexOf(comp);
		} else if(comp instanceof Bean){
			return beans.indexOf(comp);
		}
		// Folders and other kinds have no index here.
		return -1;
	}
	
	@Override
	public void changeComponentIndex(Comp comp,int index){
		if(comp instanceof Configuration){
			synchronized (configurations) {
				configurations.remove(comp);
				// The index is clamped after removal, when the list is one item shorter. Example:
				// with three configurations, index 5 puts the item at 2, the end.
				configurations.add(Math.min(index,configurations.size()),(Configuration)comp);
			}
		} else if(comp instanceof Bean){
			synchronized (beans) {
				beans.remove(comp);
				beans.add(Math.min(index,beans.size()),(Bean)comp);
			}
		}
		else return;
		// Only reordering a Configuration or Bean marks the project dirty.
		setDirty();
	}
	
	public void clearBean(){
		beans.clear();
	}

	@Override
	public ArrayList<Configuration> getConfigurations() {
		return configurations;
	}
	
	@Override
	public Configuration[] configurationToArray(){
		return configurations.toArray(new Configuration[configurations.size()]);
	}
	

	
	/**
	 * Updates the project state.
	 */
	public boolean synchronizePEProject(IProgressMonitor monitor){
		update(false);
		return true;
	}

	/**
	 * Keyed by lowercased absolute OS path; null until first loaded or added.
	 */
	private Hashtable<String,GeneratedFileInfo> generatedFilesList = null;
	
	/**
	 * Last time all beans in project were recursively updated.
	 */
	private long lastUpdatedTime;
	protected boolean projectClosing = false;
	protected boolean projectClosed = false;
	protected boolean projectLoading = false;
	//set to true, if event has been posted that the structure(all beans and folders) has been loaded. 
	private boolean structureLoaded = false;
	
	public Hashtable<String,GeneratedFileInfo> getGeneratedFilesList() {
		// An empty list is reloaded from the generation info on each call, and the result is never
		// null.
		if(generatedFilesList == null || generatedFilesList.size() == 0) loadCodeGenerationInfo();
		if(generatedFilesList == null) generatedFilesList = new Hashtable<String,GeneratedFileInfo>();
		return generatedFilesList;
	}
	
	public boolean generatedFilesListContains(String fileName){
		// Keys are lowercased OS-format paths built by addGeneratedFile. The name is only
		// lowercased here, so it must already be in that format to match.
		if((generatedFilesList == null) || (fileName == null)) return false;
		return generatedFilesList.containsKey(fileName.toLowerCase());
	}
	
	public GeneratedFileInfo addGeneratedFile(String fileName){
		if(generatedFilesList == null) generatedFilesList = new Hashtable<String,GeneratedFileInfo>();
		return addGeneratedFile(generatedFilesList,fileName);
	}

	public GeneratedFileInfo addGeneratedFile(Hashtable<String,GeneratedFileInfo> genList,String fileName){
		String normFileName = UtilsFile.convertToOSPathFormat(fileName);
		// Lookup ignores case. An existing entry is returned unchanged and the new name is not
		// stored; a new entry keeps the original case of the name.
		GeneratedFileInfo genInfo = genList.get(normFileName.toLowerCase());
		if(genInfo != null) return genInfo;
		GeneratedFileInfo result = new GeneratedFileInfo();
		result.fileName = normFileName;
		genList.put(normFileName.toLowerCase(), result);
		return result;
	}
	
	public GeneratedFileInfo addGeneratedFile(GeneratedFileInfo genInfo){
		if(generatedFilesList == null) generatedFilesList = new Hashtable<String,GeneratedFileInfo>();
		// The first entry for a name wins, so the returned object can differ from genInfo.
		if(!generatedFilesList.containsKey(genInfo.fileName.toLowerCase())){
			generatedFilesList.put(genInfo.fileName.toLowerCase(),genInfo);
		}
		return generatedFilesList.get(genInfo.fileName.toLowerCase());
	}
	
	public void removeGeneratedFile(String fileName){
		if((fileName == null) || (generatedFilesList == null)) return;
		generatedFilesList.remove(fileName.toLowerCase());
	}
	
	/**
	 * Loads the generated files list and the code generation reference from the code generation info document.
	 */
	public boolean loadCodeGenerationInfo(){
		// getGenInfoXMLDoc never returns null. A missing or unreadable file gives an empty
		// CodeGenerationInfo document, which fails below because it has no GeneratedFilesList.
		if(genInfoXMLDoc == null) genInfoXMLDoc = getGenInfoXMLDoc();
		Element root = null;
		try {
			root = genInfoXMLDoc.getRootElement();
		} catch (Exception e) {
			// Every failure drops the cached document, so the next call reads the file again.
			genInfoXMLDoc = null;
			return false;
		}
		if(root == null) {
			genInfoXMLDoc = null;
			return false;
		}
		
		Element genFileListElement;
		if("CodeGenerationInfo".equals(root.getName())){
			genFileListElement = root.getChild("GeneratedFilesList");
			if(genFileListElement == null) {
				genInfoXMLDoc = null;
				return false;
			}
		} else if("GeneratedFilesList".equals(root.getName())) {
				// Older files use GeneratedFilesList as the root. That element is kept, detached,
				// to load from, and the document gets a fresh empty CodeGenerationInfo root that
				// saving fills in.
				genFileListElement = root;
				genInfoXMLDoc.removeContent();
				Element newRoot = new Element("CodeGenerationInfo");
				genInfoXMLDoc.setRootElement(newRoot);
		} else {
				genInfoXMLDoc = null;
				return false;
		}
	
		generatedFilesList = loadGeneratedFilesList(genFileListElement); 

		// The value is read from the element found as root, which in the older layout is the list
		// itself. A non-numeric value throws NumberFormatException out of this method.
		String codeGenString = root.getChildTextTrim("CodeGenReference");
		if((codeGenString != null) && (!("".equals(codeGenString)))){
			setCodeGenReference(Integer.valueOf(root.getChildTextTrim("CodeGenReference")));
		}
		
		if(generatedFilesList != null) return true;
		return false;
	}

	/**
	 * Loads the contents from specified XML node in generated files list structure
	 */
	public Hashtable<String,GeneratedFileInfo> loadGeneratedFilesList(Element genFileListElement){
		if(genFileListElement == null) return null;
		
		Hashtable<String,GeneratedFileInfo> result = new Hashtable<String,GeneratedFileInfo>(); 
		
		Element content;
		// PE mode 1 keeps its list under GeneratedByPE; other modes use GeneratedByDI. A missing
		// section yields null.
		if(getPEmode() == pmCLASSIC){
			content = genFileListElement.getChild("GeneratedByPE");
		} else {
			content = genFileListElement.getChild("GeneratedByDI");
		}
		if(content == null) return null;
		
		Attribute attr;
		String name;
		for(Element elementFile: (List<Element>) content.getChildren()){
			GeneratedFileInfo genInfo = null;
			attr = elementFile.getAttribute("Name");
			if(attr != null){
				name = attr.getValue();
				// Runs of one or two slashes or backslashes become a single OS separator. The
				// separator in the replacement is escaped because a backslash is special there.
				// Example on Windows: Generated_Code//Cpu.c becomes Generated_Code\Cpu.c.
				name = name.replaceAll("[/\\"+File.separatorChar+"\\\\]{1,2}","\\"+File.separator); //$NON-NLS-1$ //$NON-NLS-2$
				if(name != null){
					genInfo = addGeneratedFile(result,UtilsFile.makeFullPath(projectPath,name));
					// fileName holds the absolute OS path that is used as the key.
					// relativeFileName keeps the stored name in Eclipse form.
					genInfo.relativeFileName = UtilsFile.convertToEclipsePathFormat(name);  
				}
			} 
			// Entries without a Name attribute are skipped.
			if(genInfo == null) continue;
			attr = elementFile.getAttribute("FileDate");
			if(attr != null){
				genInfo.timeAndDate = attr.getValue(); 
			}
			attr = elementFile.getAttribute("FileType");
			if(attr != null){
				try {
					genInfo.type = attr.getIntValue();
				} catch (DataConversionException e) {
					// Unparsable numbers fall back to 0, for the type here and for the age below.
					genInfo.type = 0;
				}
			}
			attr = elementFile.getAttribute("FileAge");
			if(attr != null){
				try {
					genInfo.fileAge = attr.getLongValue();
				} catch (DataConversionException e) {
					genInfo.fileAge = 0;
				}
			}
			attr = elementFile.getAttribute("CompNumb");
			if(attr != null){
				try {
					genInfo.compID = attr.getIntValue();
					// A stored 0 and an unparsable value both read back as -1.
					if(genInfo.compID == 0){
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
	 * Saves information about generated files to the generated files list and stores the code generation info file.
	 */
	public void saveCodeGenerationInfo(){
		// Nothing is written in compare-generation test mode, so the stored info file is left
		// untouched.
		if(testMode == TEST_MODE_GENERATE_FOR_COMPARE){
			return;
		}
		if(genInfoXMLDoc == null) genInfoXMLDoc = getGenInfoXMLDoc();
		Element rootElement = null;
		try {
			rootElement = genInfoXMLDoc.getRootElement();
		} catch (Exception e) {
			// A document without a root gets a new CodeGenerationInfo root.
			Element rootEl = new Element("CodeGenerationInfo"); //$NON-NLS-1$
			genInfoXMLDoc.setRootElement(rootEl);
			rootElement = genInfoXMLDoc.getRootElement();
		}
		//move older format info into its own file
		Element G_CA_element = rootElement.getChild("GenerationInfo_G_C");
		if(G_CA_element == null) G_CA_element = rootElement.getChild("GenerationInfo_G_A");
		// An older G_C or G_A block is written to the file given by getGenerationInfoModule and
		// removed from this document.
		if(G_CA_element != null){
			UtilsXML.saveElementToDisk(G_CA_element,getGenerationInfoModule());
			rootElement.removeChild(G_CA_element.getName());
		}
		
		Element content;
		Element genFilesElement = UtilsXML.writeElement(rootElement, "GeneratedFilesList", null);
		if(getPEmode() == pmCLASSIC){
			content = UtilsXML.writeElement(genFilesElement, "GeneratedByPE", null);
		} else {
			content = UtilsXML.writeElement(genFilesElement, "GeneratedByDI", null);
		}
		// The section is rebuilt from the in-memory list every time, so entries removed from the
		// list disappear from the file.
		content.removeContent();
		SimpleDateFormat format = new SimpleDateFormat(SIMPLE_DATE_FORMAT_FOR_LOG);
		for(GeneratedFileInfo fileInfo : getGeneratedFilesList().values()){
			IProject project = getProjectFile().getProject();
			// Looked up by absolute path first, then by the stored relative path.
			IFile prjFile = UtilsFile.getProjectFileFromAbsPath(fileInfo.fileName, project);
			if(prjFile == null){
				prjFile = project.getFile(fileInfo.relativeFileName);
				if(prjFile == null){
					if(PEDebug.isFSLdebug()) Logging.log(Messages.ProjectPE_debug_could_not_get_prj_file+fileInfo.fileName,"com.elnerix.lorridor.core"); //$NON-NLS-1$
					continue;
				}
			}
			// The workspace time stamp is both written and copied into the in-memory entry, so the
			// list and the file agree.
			long localTimeStamp = prjFile.getLocalTimeStamp();
			String fileDate = format.format(Long.valueOf(localTimeStamp));
			Element elementFile = new Element("File");
			elementFile.setAttribute("Name", fileInfo.relativeFileName);
			elementFile.setAttribute("FileDate", fileDate); //$NON-NLS-1$
			 fileInfo.timeAndDate = fileDate;
			elementFile.setAttribute("FileAge", Long.toString(localTimeStamp));
			fileInfo.fileAge = localTimeStamp;
			// The type is written only when positive, and CompNumb only when not negative. A
			// compID of 0 is written but reads back as -1.
			if(fileInfo.type > 0){
				elementFile.setAttribute("FileType", Integer.toString(fileInfo.type));
			}
			if(fileInfo.compID >= 0){
				elementFile.setAttribute("CompNumb", Integer.toString(fileInfo.compID));
			}
			
			content.addContent(elementFile);
		}
	
		//store the code generation reference(sequence number of generation) and the simple project state
		UtilsXML.writeElement(rootElement, "CodeGenReference", getCodeGenReference());
		// The simplified project snapshot stored here is what the next saveCodeGenerationLog
		// compares against. With the log disabled, the snapshot is removed instead.
		saveProjectSimple(rootElement);
		UtilsXML.saveElementToDisk(rootElement,getGenerationInfoModule2());
	}
	
	/**
	 * Updates information in generated files list with file age and the IDs of the components
	 * which generated the files.
	 */
	private void updateGenFilesInfo(){
		if(testMode == TEST_MODE_GENERATE_FOR_COMPARE){
			return;
		}
		if(generatedFilesList == null) return;
		File file;
		long fileAge;
		for(GeneratedFileInfo fileInfo : generatedFilesList.values()){
			// File.lastModified gives 0 for a file that does not exist.
			file = new File(UtilsFile.convertToOSPathFormat(fileInfo.fileName));
			fileAge = file.lastModified();
			fileInfo.fileAge = fileAge;
			// All owners are reset to -1 here, and the loop below reassigns them from the older
			// per-component info.
			fileInfo.compID = -1;
		}
		
		if(genInfoXMLDoc == null) return;
		Element rootInfoElement = genInfoXMLDoc.getRootElement(); 
		if(rootInfoElement == null) return;
		Element genInfoElement = rootInfoElement.getChild("GenerationInfo_G_C");
		if(genInfoElement == null) genInfoElement = rootInfoElement.getChild("GenerationInfo_G_A");
		if(genInfoElement == null) return;

		String cFileExtension = FILE_EXTENSION_DOT_C;
		String hFileExtension = FILE_EXTENSION_DOT_H;
		if(getActiveCpu() != null){
			DestCompiler compiler = getActiveCpu().getDestCompiler();
			if(compiler != null){
				// Compiler extensions get a leading dot; for example, cpp becomes .cpp. A null
				// extension keeps the default.
				if(compiler.getCCodeExtention() != null) cFileExtension = new StringBuilder(DOT_CHARACTER).append(compiler.getCCodeExtention()).toString();
				if(compiler.getCHeaderExtension() != null) hFileExtension = new StringBuilder(DOT_CHARACTER).append(compiler.getCHeaderExtension()).toString();
			}
		}
		for(Comp comp : getBeansCopy()){
			// Element names are CpuID_<id> for CPUs and ComponentID_<id> for all other beans.
			String elementName = new StringBuilder(comp instanceof CPU ? "CpuID_" : "ComponentID_" ).append(String.valueOf(comp.getCompID())).toString(); //$NON-NLS-1$ //$NON-NLS-2$
			updateGenInfoForCompFiles(genInfoElement, elementName, cFileExtension, hFileExtension, comp);
		}
	}
	
	/**
	 * Assigns owning component IDs to the generated files described under elementName. An ID of -1
	 * becomes the component's ID, a file owned by a different component becomes 0 (several
	 * owners), and a file owned by this component is left unchanged. Disabled components claim
	 * nothing. Example: comp 5 claims Cpu.c (-1 to 5), then comp 7 matches it too (5 to 0).
	 */
	private void updateGenInfoForCompFiles(Element genInfoElement,String elementName, String cFileExtension,	String hFileExtension, Comp comp) {
		Element elementComp = genInfoElement.getChild(elementName);
		
		if(elementComp == null) return;

		// moduleName is projectPath + generated code directory + separator + GenCompName. Files
		// are matched by this name as a suffix, followed by the C or header extension.
		String moduleName = UtilsFile.convertToOSPathFormat(new StringBuilder(String.valueOf(projectPath))
				.append(getGeneratedCodeDirectory())
				.append(File.separator)
				.append(elementComp.getChildTextTrim("GenCompName"))
				.toString());
		
		for(GeneratedFileInfo fileInfo : generatedFilesList.values()){
			if(	(fileInfo.fileName.endsWith(new StringBuilder(moduleName).append(cFileExtension).toString()))
					||
				(fileInfo.fileName.endsWith(new StringBuilder(moduleName).append(hFileExtension).toString()))
			){
				if((fileInfo.compID != comp.getCompID()) && comp.isComponentEnabled()) {
					fileInfo.compID = (fileInfo.compID == -1 ? comp.getCompID() : 0);
				}
			}
		}
		
		String genExtraFilesCountStr = elementComp.getChildTextTrim("GenExtraFilesCount");
		if((genExtraFilesCountStr != null) && (! "".equals(genExtraFilesCountStr))){
			// A non-numeric count throws NumberFormatException. Extra files are listed as
			// ExtraFile0 up to ExtraFile<count-1>.
			int genExtraFilesCount = Integer.valueOf(genExtraFilesCountStr).intValue();
			if(genExtraFilesCount > 0){
				for(int i = 0; i<genExtraFilesCount; i++){
					String extraFile = UtilsFile.convertToOSPathFormat(new StringBuilder(String.valueOf(projectPath)).append(elementComp.getChildTextTrim("ExtraFile"+String.valueOf(i))).toString()); //$NON-NLS-1$
					// Each extra file also matches its copy with the events directory or settings
					// directory replaced by the generated code directory.
					String extraFileGenCode = UtilsFile.convertToOSPathFormat(new StringBuilder(extraFile.replace(getEventsDirectory(),getGeneratedCodeDirectory())).toString()); //$NON-NLS-1$
					String extraFileSettings = UtilsFile.convertToOSPathFormat(new StringBuilder(extraFile.replace(getProjectSettingsDirectory(),getGeneratedCodeDirectory())).toString()); //$NON-NLS-1$
					
					for(GeneratedFileInfo fileInfo : generatedFilesList.values()){
						if(fileInfo.fileName.equals(extraFile)){
							if((fileInfo.compID != comp.getCompID()) && comp.isComponentEnabled()) {
								fileInfo.compID = (fileInfo.compID == -1 ? comp.getCompID() : 0);
							}
						} else	if(fileInfo.fileName.equals(extraFileGenCode)){
							if((fileInfo.compID != comp.getCompID()) && comp.isComponentEnabled()) {
								fileInfo.compID = (fileInfo.compID == -1 ? comp.getCompID() : 0);
							}
						} else	if(fileInfo.fileName.equals(extraFileSettings)){
							if((fileInfo.compID != comp.getCompID()) && comp.isComponentEnabled()) {
								fileInfo.compID = (fileInfo.compID == -1 ? comp.getCompID() : 0);
							}
						}
					}
				}
			}
		}
		
		String genDriverVersion = elementComp.getChildTextTrim("GenDriverVersion");
		if(genDriverVersion != null){
			comp.genDriverVersion = genDriverVersion;
		}
		
		if(comp instanceof Bean){
			Collection<Bean> inheritedBeans = ((Bean)comp).getInheritedBeans();
			for(Bean bean:inheritedBeans){
				String inhrElementName = new StringBuilder("InhrCompID_").append(String.valueOf(bean.getCompID())).toString(); //$NON-NLS-1$
				// Inherited beans are described by InhrCompID_<id> children nested inside the
				// parent's element.
				updateGenInfoForCompFiles(elementComp, inhrElementName, cFileExtension, hFileExtension, bean);
			}	
		}
	}

	/**
	 * Appends a code generation report to the log file "LorriDor_CodeGeneration.txt"
	 * in the documentation folder of the project.
	 * 
	 * @param monitor			A progress monitor, if any progress are to be reported.
	 */
	void saveCodeGenerationLog(IProgressMonitor monitor){
	
		//start analysing time
		long timeStampStart = System.currentTimeMillis();
		
		SubMonitor subMonitor = SubMonitor.convert(monitor, 100);
		subMonitor.setTaskName(Messages.ProjectPE_task_creating_code_gen_log);

		Element genProjectElement = null;
		Element rootElement = null;
		try {
			if(genInfoXMLDoc == null) loadCodeGenerationInfo();
			if(genInfoXMLDoc != null){
				rootElement = genInfoXMLDoc.getRootElement();
				genProjectElement = rootElement.getChild("PEproject");
			}
		} catch (Exception e) {}
		subMonitor.worked(10);
		
		StringBuilder log = new StringBuilder();
		
		//prepare date format in desired format
		SimpleDateFormat format = new SimpleDateFormat(SIMPLE_DATE_FORMAT);
		
		boolean projectChanged = false;
		
		String changes = null;
		
		//Track project options changes
		changes = UtilsProject.getProjectOptionsDifferences(genProjectElement,this);
		if((changes != null) && !("".equals(changes))){
			log.append(Messages.ProjectPE_log_option_changed+UtilsText.platformEOL);
			log.append(changes);
			projectChanged = true;
		}
		// genProjectElement is null when no previous snapshot exists or reading the info failed.
		// The run then logs that there is no information and counts as a change.
		if(genProjectElement == null){
			log.append(Messages.ProjectPE_log_no_info+UtilsText.platformEOL);
			projectChanged = true;
		}

		subMonitor.worked(20);
		
		// One counter is shared by all the difference calls below, so the summary counts changed
		// files across every section.
		SynchronizedNumber<Integer> totalChangedFilesNums = new SynchronizedNumber<Integer>(0); 
		
		if(rootElement != null){
	
			//generate original generated files list
			Hashtable<String, GeneratedFileInfo> originalList = loadGeneratedFilesList(rootElement.getChild("GeneratedFilesList")); //$NON-NLS-1$
			
			//Track PEProject components differences
			changes = UtilsProject.getProjectComponentsDifferences(genProjectElement,this, originalList, totalChangedFilesNums);
			if((changes != null) && !("".equals(changes))){
				log.append(changes);
				projectChanged = true;
			}

			
			//Shared files changes
			changes = "";
			changes += UtilsProject.getGeneratedFilesDifferences(originalList, generatedFilesList,this,0L,0,totalChangedFilesNums);
			if(!"".equals(changes)){
				log.append(Messages.ProjectPE_log_shared_modified+UtilsText.platformEOL);
				log.append(changes); 
				projectChanged = true;
			}
			
			subMonitor.worked(10);
			
			//Documentation files changes
			changes = "";
			changes += UtilsProject.getGeneratedFilesDifferences(originalList, generatedFilesList,this,-1L,3072,totalChangedFilesNums);
			if(!"".equals(changes)){
				log.append(Messages.ProjectPE_log_documentation+UtilsText.platformEOL);
				log.append(changes);
				projectChanged = true;
			}
			
			subMonitor.worked(10);
	
			//All other files changes
			changes = "";
			changes += UtilsProject.getGeneratedFilesDifferences(originalList, generatedFilesList,this,-1L,62021,totalChangedFilesNums);
			if(!"".equals(changes)){
				log.append(Messages.ProjectPE_log_other_modified+UtilsText.platformEOL);
				log.append(changes);
				projectChanged = true;
			}
			subMonitor.worked(10);
	
	
			//collect descriptions of SMART updates of user modules
			Element genUserModulesChanges = getProjectInfo("GetGenUserModulesSmartChangesDescr",null);
			if(genUserModulesChanges != null){
				String fileName;
				String line;
				for(Element generatedFileElement : (List<Element>) genUserModulesChanges.getChildren()){
					fileName = generatedFileElement.getChildTextTrim("Name");
					if(fileName == null) continue;
					fileName = UtilsFile.convertToOSPathFormat(new StringBuilder(String.valueOf(projectPath))
					.append(getEventsDirectory())	
					.append(File.separator)
					.append(fileName)
					.toString());
					GeneratedFileInfo generatedFileInfo = generatedFilesList.get(fileName.toLowerCase());
					Element elementDescription = generatedFileElement.getChild("Description");
					if(elementDescription != null && generatedFileInfo != null){
						String description = "";						
						for(Element lineElement : (List<Element>) elementDescription.getChildren()){
							line = lineElement.getTextTrim();
							// Each description line is indented by two spaces.
							description += ("  "+ line + UtilsText.platformEOL);
						}
						generatedFileInfo.description = description;
						if(generatedFileInfo.type == 0) generatedFileInfo.type = 256;
					}
				}
				changes = "";
				int currentGenFileType;
				if(getPEmode() == pmCLASSIC){
					currentGenFileType = 131456;
				} else {
					currentGenFileType = 132;
				}
				changes += UtilsProject.getGeneratedFilesDifferences(originalList, generatedFilesList,this,-1L,currentGenFileType,totalChangedFilesNums);
				if(!"".equals(changes)){
					log.append(Messages.ProjectPE_log_user_modules+UtilsText.platformEOL);
					log.append(changes);
					projectChanged = true;
				}
			}
			subMonitor.worked(20);
		} else{
			subMonitor.worked(50);
		}
		
		if(totalChangedFilesNums.getValue().intValue() > 0){
			log.append(MessageFormat.format(Messages.ProjectPE_log_total_summary+UtilsText.platformEOL, String.valueOf(totalChangedFilesNums.getValue())));
		}
		
		//Add Log header
		StringBuilder header = new StringBuilder();
		// The header is built after the body because its form depends on projectChanged; it is
		// then inserted in front of the body.
		header.append(new StringBuilder(SEPARATOR_STRING).append(UtilsText.platformEOL).toString());
		if(projectChanged){
			PEApplication peApplication = (PEApplication) PEApi.getPEApplication();
			header.append(MessageFormat.format(Messages.ProjectPE_log_header+UtilsText.platformEOL,
						format.format(Calendar.getInstance().getTime()),
						String.valueOf(getCodeGenReference()),
						System.getProperty(SYSTEM_PROPERTY_USER_NAME)));
			header.append(MessageFormat.format(Messages.ProjectPE_log_PEx_header+UtilsText.platformEOL,
					peApplication.getProductVersion(),peApplication.getProductInfo(),PEApplication.getCoreVersion()));
			if(getActiveConfiguration() != null)
				header.append(Messages.ProjectPE_log_configuration+getActiveConfiguration().getName()+UtilsText.platformEOL);
			if(getActiveCpu() != null){
				String dbVersion = getActiveCpu().dbVersion;
				// The database version is fetched once and cached on the CPU.
				if(dbVersion == null){
					Element dbVersionElement = getProjectInfo("GetDBVersion", null);
					if(dbVersionElement != null){
						getActiveCpu().dbVersion = dbVersionElement.getChildTextTrim("DBVersion");
						dbVersion = getActiveCpu().dbVersion;
					}
				}
				if(dbVersion != null){
					dbVersion = new StringBuilder(Messages.ProjectPE_log_CDB_version).append(dbVersion).toString();
				}
				header.append(Messages.ProjectPE_log_target_CPU+getActiveCpu().getType()+dbVersion+UtilsText.platformEOL);
			}
			
		} else {
			header.append(MessageFormat.format(Messages.ProjectPE_log_no_change+UtilsText.platformEOL,
					format.format(Calendar.getInstance().getTime()),
					String.valueOf(getCodeGenReference())));
		}

		//Add one header line to main log StringBuilder
		log.insert(0, header);
			
		//Append text to existing file or create new file.
		UtilsFile.appendProjectFile(getDocumentationDir()
				+ File.separator
				+ PROCESSOR_EXPERT_CODE_GENERATION_LOG_FILE,
				new ByteArrayInputStream(log.toString().getBytes()), getProjectFile().getProject());

		// The console gets the same text that was appended to the log file above; the file keeps
		// earlier runs.
		Logging.logConsole(log.toString(),"com.elnerix.lorridor.core");
		subMonitor.done();
		
		//get debug info
		if(PEDebug.isFSLdebug() && ((PEDebug.getDebugLevel() & PEDebug.DEBUG_SHOW_PERFORMANCE_MESSAGES) > 0L)){
			long timeStampStarted = System.currentTimeMillis();
			System.out.println(MessageFormat.format(Messages.ProjectPE_log_codeGen, Long.valueOf(timeStampStarted-timeStampStart)));
		}

	}
	
	/**
	 * Returns the project file resource.
	 */
	@Override
	public IFile getProjectFile() {
		return projectFile;
	}

	public void setProjectFile(IFile projectFile) {
		this.projectFile = projectFile;
	}


	private void enablePENature() {
		if (getEclipseProject() != null) {
			//toggle the PE project nature only if the project does not have the PE nature already
			if (!PENature.hasNature(getEclipseProject())) {
				if(!NatureSwitcher.togglePEnature(getEclipseProject())){
					NatureSwitcher.togglePEnatureJob(getEclipseProject());
				}
			}
		}
	}
	
	/**
	 * Walks the whole project XML tree and makes every CompNumb unique before any component is
	 * created from it. The first occurrence of an ID keeps it and later duplicates get fresh IDs.
	 * Returns false when a duplicate was found, so the caller marks the project dirty and the
	 * repaired IDs get saved.
	 */
	private boolean checkCompIDs(Element rootElement, ArrayList<String> compIDs){
		boolean result = true;
		boolean updateNewAvailCompID = false;
		ArrayList<Element> invalidCompIDsElements = new ArrayList<Element>();
		Element projectCompNumbElement = null;
		for(Element elementItem : (List<Element>) rootElement.getChildren()){
			String name = elementItem.getName();
			if("ProjectCompNumb".equals(name)){
				projectCompNumbElement = elementItem;
				int readyID = 0;
				try {
					 readyID = Integer.valueOf(projectCompNumbElement.getTextTrim());
				} catch (Exception e) {
					readyID = 0;
				}
				// ProjectCompNumb only raises the next free ID; a lower stored value is ignored at
				// this point.
				newAvailableCompID = Math.max(readyID, newAvailableCompID.intValue());
			} else if("CompNumb".equals(name)){
				updateNewAvailCompID = true;
				String compIDStr = elementItem.getTextTrim();
				if(compIDStr == null){
					compIDStr = "1";
					elementItem.setText(compIDStr);
					result = false;
					PECoreActivator.logAppend(IStatus.ERROR,MessageFormat.format(Messages.ProjectPE_error_loading_project,projectName,name));
				}
				if(compIDs.contains(compIDStr)){
					invalidCompIDsElements.add(elementItem);
					result = false;
				} else {
					compIDs.add(compIDStr);
				}
			}
			
			// The recursion shares compIDs, so a duplicate is detected anywhere in the tree, not
			// only among siblings.
			result &= checkCompIDs(elementItem, compIDs);
		}
		if(updateNewAvailCompID){
			int maxID = 0;
			for(String compIDStr : compIDs){
				int compIDint;
				try {
					compIDint = Integer.valueOf(compIDStr);
				} catch (Exception e) {
					// Non-numeric IDs still count for duplicate checks but are ignored for the
					// maximum.
					continue;
				}
				maxID = Math.max(maxID, compIDint);
			}
			// Recomputed from the highest numeric ID seen so far, which replaces any higher value
			// taken from ProjectCompNumb. Example: IDs 1, 2, 2 give maxID 2; the duplicate becomes
			// 3 and the next free ID is 4.
			newAvailableCompID = maxID+1;
			for(Element elementItem : invalidCompIDsElements){
				String oldCompID = elementItem.getTextTrim();
				String newCompID = String.valueOf(newAvailableCompID);
				elementItem.setText(newCompID);
				compIDs.add(newCompID);
				newAvailableCompID++;
				PECoreActivator.logAppend(IStatus.ERROR,MessageFormat.format(Messages.ProjectPE_error_loading_project_duplicated,projectName,elementItem.getName(),oldCompID, newCompID));
			}
		} 
		return result;
	}
	
	@Override
	public boolean loadProject(IFile file, IProgressMonitor monitor){
		setProjectFile(file);
		enablePENature();
		lastModificationStamp = file.getModificationStamp();
		InputStream projectContent = null;
		boolean failed;
		String failMessage;
		failed = false;
		failMessage = Messages.ProjectPE_UnknownError;
		try {
			InputStream stream = null;
			StringBuilder projectContentStr = new StringBuilder();
			byte[] bytes = new byte[1024];
			String header = ""; //$NON-NLS-1$
			try {
				stream = file.getContents();
				// Only the first read, up to 1024 bytes, is checked for the old text format. An
				// empty file leaves the header empty and goes on to XML parsing.
				if (stream.available() != 0) {
					int readNum = stream.read(bytes);
					header = new String(bytes, 0, readNum, "UTF-8"); //$NON-NLS-1$
				}
			} catch (CoreException e) {
				failMessage = e.getMessage();
				failed = true;
			} catch (IOException e) {
				failMessage = e.getMessage();
				failed = true;
			}
			if(!failed){
				// An old non-XML project is kept as text in oldProjectContent with
				// oldProjectFormat set, and the method returns false without parsing it. The
				// remainder is decoded with the platform charset, the first chunk as UTF-8.
				if (header.startsWith(TXT_CREATE_PE_PROJECT_HEADER) || header.startsWith("Processor Expert")){ //$NON-NLS-1$ //$NON-NLS-2$
					projectContentStr.append(header);
					if (stream != null) {
						try {
							while (stream.available() != 0) {
								int readNum = stream.read(bytes);
								projectContentStr.append(new String(bytes, 0, readNum));
							}
							oldProjectFormat = true;
							oldProjectContent = projectContentStr.toString();
						} catch (IOException e) {
						}
						try {
							stream.close();
						} catch (IOException e) {
						}
					}
					return false;
				}
				if(stream!=null){
					try {
						stream.close();
					} catch (IOException e) {
					}
				}
				// The checking stream has already consumed the first bytes, so the file is opened
				// again for the XML parse.
				projectContent = file.getContents();
				projectXMLDoc = builder.build(projectContent);
			} else {
				if(stream!=null){
					try {
						stream.close();
					} catch (IOException e) {
					}
				}
			}
		} catch (JDOMException e) {
			failMessage = e.getMessage();
			failed = true;
		} catch (IOException e) {
			failMessage = e.getMessage();
			failed = true;
		} catch (CoreException e) {
			failMessage = e.getMessage();
			failed = true;
		}
		
		if(failed){
			Logging.log(Messages.ProjectPE_failed_loading_file+file.getName() + UtilsText.platformEOL +failMessage, null);

			ExpertErrorManager.reportProblemAdvanced(failMessage,file,IMarker.SEVERITY_ERROR,file.getFullPath().toString(),null);
			if (projectContent != null) {
				try{
					projectContent.close();
				}catch(IOException i){}
			}
			return false;
		}
		if(projectXMLDoc  == null) 	return false;
		Element root = projectXMLDoc.getRootElement();
		String projectNameStr = "LorriDor"; //$NON-NLS-1$
		if(root != null){
			Element headerElement = root.getChild("Header");
			String name = headerElement.getChildTextTrim("Name");
			if(!UtilsText.isEmpty(name)) projectNameStr = name;
		} 
		// projectPath is the file location minus its project-relative path. Example:
		// /ws/Proj/LorriDor.pe minus LorriDor.pe gives /ws/Proj/, with the trailing
		// separator kept.
		super.projectPath = file.getLocation().toString().replace(file.getProjectRelativePath().toString(), "");
		
		ArrayList<String> compIDsList = new ArrayList<String>();
		// IDs are repaired in the raw XML before any component object is built from it.
		if(!checkCompIDs(root, compIDsList)) setDirty();
		boolean res = loadProject(root, monitor);

		// Set after loadProject(root), overriding any name it set from the header.
		projectName = projectNameStr;
		
		// Only the two built-in names are kept; any other header name is replaced by the Eclipse
		// project name.
		if(!("LorriDor".equals(projectName)) && !("DeviceInitialization".equals(projectName))){
			setProjectName(getEclipseProject().getName().toString());
		}
		return res;
	}
	
	/**
	 * Loads the project header, options and components from the given project XML element.
	 */
	public boolean loadProject(Element element, IProgressMonitor monitor) {
		SubMonitor progress = SubMonitor.convert(monitor, 100);
		if (element == null)
			return false;

		Element header = element.getChild("Header");
		if (header != null) {
			String name = header.getChildText("Name");
			if (name != null) {
				setProjectName(name);
			}
			author = header.getChildText("SavedBy");
			version = header.getChildText("PEversion");
			String modificationStampStr = header.getChildText("ModificationStamp");
			if (modificationStampStr != null) {
				try {
					// A malformed stamp leaves the previous modifiedStamp value in place.
					modifiedStamp = Long.valueOf(modificationStampStr).longValue();
				} catch (NumberFormatException nfe) {
					//ignore
				}
			}
			date = header.getChildText("Date");
			IDE = header.getChildText("IDE");
		}
		progress.worked(5);

		//load options node
		Element options = element.getChild("Options");
		if(options != null) {
	
			List<Element> elementChildren = options.getChildren();
			for (Element elementItem : elementChildren) {

				String attributeName = elementItem.getName();
				String attributeValue = elementItem.getTextTrim();
				try {
					// A stored ProjectCompNumb only raises newAvailableCompID.
					if(attributeName.equals("ProjectCompNumb")){
						int newID = Integer.valueOf(attributeValue);
						if(newID > newAvailableCompID) newAvailableCompID = newID;
					} else if(attributeName.equals("DontWriteGeneratedModules")){
						DontWriteGeneratedModules = UtilsXML.loadArray(options, "DontWriteGeneratedModules");
					} else if(attributeName.equals("ProjectSettingsDirectory")){
						setProjectSettingsDirectory(attributeValue);
					} else if(attributeName.equals("DocumentationDir")){
						setDocumentationDir(attributeValue);
					}else if(attributeName.equals("EventsDirectory")){
						setEventsDirectory(attributeValue);
					} else if(attributeName.equals("GeneratedCodeDirectory")){
						setGeneratedCodeDirectory(attributeValue);
					} else if(attributeName.equals("StaticCodeDirectory")){
						setStaticCodeDirectory(attributeValue);
					} else if(attributeName.equals("OverwriteEvents")){
						int mode = Integer.valueOf(attributeValue);
						// Modes are stored as enum ordinals, so reordering TOverWriteUserModules
						// changes the meaning of existing project files. An unparsable or
						// out-of-range value throws, is caught below, and leaves the field
						// unchanged.
						otherModulesUpdate = Types.TOverWriteUserModules.values()[mode];
						// For other modules, CONFIRM, ALWAYS and DONT_GENERATE are never kept;
						// they load as SMART.
						if(otherModulesUpdate == Types.TOverWriteUserModules.oweCONFIRM) otherModulesUpdate = Types.TOverWriteUserModules.oweSMART; 
						if(otherModulesUpdate == Types.TOverWriteUserModules.oweALWAYS) otherModulesUpdate = Types.TOverWriteUserModules.oweSMART; 
						if(otherModulesUpdate == Types.TOverWriteUserModules.oweDONT_GENERATE) otherModulesUpdate = Types.TOverWriteUserModules.oweSMART; 
					} else if(attributeName.equals("MainModuleUpdate")){
						int mode = Integer.valueOf(attributeValue);
						mainModuleUpdate = Types.TOverWriteUserModules.values()[mode];
						// For the main and event modules, CONFIRM and ALWAYS load as SMART, while
						// DONT_GENERATE is kept.
						if(mainModuleUpdate == Types.TOverWriteUserModules.oweCONFIRM) mainModuleUpdate = Types.TOverWriteUserModules.oweSMART; 
						if(mainModuleUpdate == Types.TOverWriteUserModules.oweALWAYS) mainModuleUpdate = Types.TOverWriteUserModules.oweSMART; 
					} else if(attributeName.equals("EventModulesUpdate")){
						int mode = Integer.valueOf(attributeValue);
						eventModulesUpdate = Types.TOverWriteUserModules.values()[mode];
						if(eventModulesUpdate == Types.TOverWriteUserModules.oweCONFIRM) eventModulesUpdate = Types.TOverWriteUserModules.oweSMART; 
						if(eventModulesUpdate == Types.TOverWriteUserModules.oweALWAYS) eventModulesUpdate = Types.TOverWriteUserModules.oweSMART; 
					} else if(attributeName.equals("OverwriteBeanDrv")){
						int mode = Integer.valueOf(attributeValue);
						overwriteComponentDrivers = Types.TOverWriteComponentDrivers.values()[mode];
					} else if(attributeName.equals("ProjectStaticFilesGenerationMode")){
						projectStaticFilesGenerationMode = Types.ProjectStaticFilesGenerationMode.string2enum(attributeValue, projectStaticFilesGenerationMode);
					} else if(attributeName.equals("SdkSourceFilesDirectory")){
						sdkSourceFilesDirectory = attributeValue;
					} else {
						//other options are stored into the public field of the same name
						try {
							// Any public field of the runtime class whose name matches the element
							// is set; ProjectMainModule and the McuInit_ fields load this way.
							// Renaming such a field stops that option from being read from
							// existing files. A non-String field throws IllegalArgumentException,
							// which is only printed.
							this.getClass().getField(attributeName).set(this, attributeValue);
						} catch (NoSuchFieldException e) {
							if(PEDebug.isFSLdebug()) Logging.log(MessageFormat.format(Messages.ProjectPE_debug_options_no_such_field,attributeName),"com.elnerix.lorridor.core");
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						} catch (SecurityException e) {
							e.printStackTrace();
						} catch (IllegalAccessException e) {
							e.printStackTrace();
						}
					}
				} catch (Exception e) {
					// A bad value skips only this option; loading continues with the next one.
					e.printStackTrace();
				}
			}
		}// end of options


		//Fill default directory values if options value is null or empty string
		if(EventsDirectory == null || "".equals(EventsDirectory)){ //$NON-NLS-1$
			setEventsDirectory(null);
		}

		if(GeneratedCodeDirectory == null || "".equals(GeneratedCodeDirectory)){ //$NON-NLS-1$
			setGeneratedCodeDirectory(null);
		}
		if(ProjectSettingsDirectory == null || "".equals(ProjectSettingsDirectory)){ //$NON-NLS-1$
			setProjectSettingsDirectory(null);
		}
		if(DocumentationDir == null || "".equals(DocumentationDir)){ //$NON-NLS-1$
			setDocumentationDir(null);
		}
		if(StaticCodeDirectory == null || "".equals(StaticCodeDirectory)){ //$NON-NLS-1$
			setStaticCodeDirectory(null);
		}
		if(UserInterface == null || "".equals(UserInterface)){ //$NON-NLS-1$
			//nothing
		} else {
			//set it also in inherited PEProject level
			setPEmode(UserInterface);
		}
		// PE mode 2 always uses DeviceInitialization as the main module name, whatever was loaded.
		if(getPEmode() == pmDEV_INIT){
			setMainModuleName("DeviceInitialization"); //$NON-NLS-1$
		}
		progress.worked(5);
		
		SubMonitor componentProgress;

		//load all components and user folders
		List<Element> elementChildren = element.getChildren();
		componentProgress = progress.newChild(90);
		componentProgress.beginTask("Loading project components", elementChildren.size());
		for(Element elementItem : elementChildren) {
			// Cancelling returns with the components loaded so far still in the project.
			if(monitor.isCanceled()) return false;
			String name = elementItem.getName();
			if((name == null) || ("Options".equals(name)) || ("Header".equals(name))) continue;

			String compIDStr = elementItem.getChildText("CompNumb"); 
			int compID = -1;
			if(compIDStr != null ){
				// A non-numeric CompNumb throws NumberFormatException out of the load.
				compID = Integer.valueOf(compIDStr.trim());
			}

			if("CPU".equals(name) || "Bean".equals(name) || "Configuration".equals(name)) {
				String beanType = "Configuration".equals(name) ? "Configuration" : elementItem.getChildText("BeanType");
				beanType = autoRenameComponent(Types.TAutoRenameCompType.arbCPU_OR_BEAN,beanType);
				// An existing component with the same ID is reused, so loading over a live project
				// updates objects in place. If its type changed, a Bean is reloaded with the new
				// type; any other kind with a mismatching type is skipped.
				Comp comp = getComp(compID);
				if((comp != null) && (! beanType.equals(comp.getType()))){
					if(!(comp instanceof Bean)) continue;
					changeBeanType(comp,beanType);
					comp.invalidate();
				}

				if(comp == null) {
					if("CPU".equalsIgnoreCase(name)){
						comp = BeanManager.getDefault().getNewCPUInstance(beanType,this);
						// An unknown CPU or bean type still gets a plain CPU or Bean object, so
						// its stored state is not dropped.
						if(comp == null) comp = new CPU();
						addBeanToList((CPU)comp); 
					} else 	if("Bean".equals(name)) {
						comp = BeanManager.getDefault().getNewBeanInstance(beanType,this);
						if(comp == null) comp = new Bean();
						addBeanToList((Bean)comp); 
					} else if("Configuration".equals(name)){
						comp = BeanManager.getDefault().getNewConfiguration();
						if(comp != null){
							addConfigurationToList((Configuration)comp);
						}
					}
				}
				if(comp != null){
					// In transaction mode the stored state is not applied; the component is only
					// invalidated.
					if(!comp.isTransactionMode()){
						comp.loadState(elementItem);
					} else {
						comp.invalidate();
					}
					//if CPU is loaded, check CPU properties with CPU database
					if(comp instanceof CPU){
						((CPU)comp).checkCpuPropertiesAfterAdding();
					}
					
				}
			} else if("UserFolder".equals(name)) {
				UserFolder folder = getFolder(compID);
				if(folder == null){
					folder = BeanManager.getDefault().getNewFolderInstance(this);
					addFolder(folder);
				}
				if(folder != null) folder.loadState(elementItem);
			} else if("Program".equals(name)) {
					//ignored
			} else if("Documentation".equals(name)) {
					//ignored
			} else 	if("HWautotestScripts".equals(name)){
					//nothing
			} else 	if("ComponentInitializationSequence".equals(name)){
					//nothing
			} else if(PEDebug.isFSLdebug()){
				Logging.log(Messages.ProjectPE_debug_unknown_section+name,"com.elnerix.lorridor.core");
			}
			componentProgress.worked(1);
		}
		
		//remember the active CPU and its package specific vector
		if(lastActiveCPU == null ){
			lastActiveCPU = getActiveCpu();
			if(lastActiveCPU != null) lastSpecificVector = lastActiveCPU.getPackageSpecificVector();
		} 

		// Components that still have ID 0 get fresh IDs here.
		checkCompIDs();

		projectClosing = false;
		projectClosed = false;
		
		// This re-enables the autosave that close() turned off.
		autoSaveMcuInitProject = true;

		
		// structureLoaded is never reset in this class, so PARTIALLY_LOADED fires once per
		// ProjectPE instance, not on reloads.
		if(!structureLoaded){
			structureLoaded  = true;
			fireProjectEvent(PRJ_EVENT_PARTIALLY_LOADED,null, null, false);
		}
		return true;
	}


	/**
	 * Closes the project and reopens it again.
	 * 
	 * @param monitor: Progress monitor.
	 */
	public boolean reloadProject(IProgressMonitor monitor){
		SubMonitor subMonitor = SubMonitor.convert(monitor, 4);
		subMonitor.setTaskName(Messages.ProjectPE_reloading_project);
		idle();
		try{
			subMonitor.setTaskName(Messages.ProjectPE_closing_project);
			subMonitor.worked(1);

			waitForUpdated(false,5000);
			
			//close project, dont save it, all is saved
			close(false);
			subMonitor.worked(1);
			subMonitor.subTask(Messages.ProjectPE_loading_project);

			//open the project
			loadProject(getProjectFile(),subMonitor.newChild(1));
			subMonitor.subTask(Messages.ProjectPE_synchronizing_project);
		} finally {
			synchronized (idleBusy) {
				// This balances the increment that close() leaves behind. loadProject resets
				// projectClosing and projectClosed, so idle() and the wait methods work again.
				idleBusy.decrement();
			}
		}
		// Marks the reloaded project as not updated and waits up to 5 s; idle() right after runs
		// update(false).
		waitForUpdated(true,5000);
		idle();
		subMonitor.worked(1);
		fireProjectReloaded();
		subMonitor.done();
		
		// Reloaded content has not been generated yet.
		needsGenerate = true;

		return true;
	}
	
	/**
	 * Reloads the components from newly given project content.
	 * 
	 * @param projectContent Project content from which to load components
	 * @param monitor: Progress monitor.
	 */
	public boolean reloadProject(Element projectContent, IProgressMonitor monitor){
		SubMonitor subMonitor = SubMonitor.convert(monitor, 4);
		subMonitor.setTaskName(Messages.ProjectPE_reloading_project);
		idle();
		try{
			synchronized (idleBusy) {
				// This variant does not go through close(), so the busy counter is raised here and
				// lowered in the finally block.
				idleBusy.increment();
			}
			subMonitor.setTaskName(Messages.ProjectPE_closing_project);
			subMonitor.worked(1);

			waitForUpdated(false,5000);
			
			//clear project content, dont save it
			clearProject();
			subMonitor.worked(1);
			subMonitor.subTask(Messages.ProjectPE_loading_project);

			//load the new content
			loadProject(projectContent,subMonitor.newChild(1));
			subMonitor.subTask(Messages.ProjectPE_synchronizing_project);
		} finally {
			synchronized (idleBusy) {
				idleBusy.decrement();
			}
		}
		idle();
		subMonitor.worked(1);
		fireProjectReloaded();
		subMonitor.done();
		
		needsGenerate = true;

		return true;
	}	
	

	
	/**
	 * Appends all component wizard scripts to the stored old project content.
	 */
	protected void appendComponentWizardScriptContributions(){
		ComponentWizardContributorCollector contributorCollector = 
				new ComponentWizardContributorCollector(getEclipseProject());
		
		try {
			StringBuffer buffer = new StringBuffer(oldProjectContent);
			boolean isProjectXml = contributorCollector.addWizardScripts(buffer);
			// The buffer is kept only if the collector reports it as project XML.
			if(isProjectXml){
				oldProjectContent = buffer.toString();
			}
		} catch (CoreException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	protected boolean isComponentWizardContributionsPostProcessNeeded(){
		ComponentWizardContributorCollector contributorCollector = 
				new ComponentWizardContributorCollector(getEclipseProject());
	
		try {
			return contributorCollector.isPostProcessNeeded();
		} catch (CoreException e) {
			e.printStackTrace();
		}
		return false;
	}
	/**
	 * Executes all post-process wizard scripts and deletes the wizard files.
	 * 
	 * @param monitor callback for cancel and task-progress reporting
	 * @param addedComponentsList component list of newly added components by the wizard
	 */
	protected void executeComponentWizardContributions(
			IProgressMonitor monitor,
			Collection<Bean> addedComponentsList){
		
		SubMonitor subMon = SubMonitor.convert(monitor, 100);
		ComponentWizardContributorCollector contributorCollector = 
				new ComponentWizardContributorCollector(getEclipseProject());
		try {
			// 80 of the 100 work units go to the contributors and 20 to deleting the wizard files
			// afterwards.
			contributorCollector.executePostProcessContributors(this, subMon.newChild(80), addedComponentsList);
			contributorCollector.deleteAllWizardFiles(subMon.newChild(20));
		} catch (CoreException e) {
			e.printStackTrace();
		}
	}
	
	public void createComponentFromWizard(IBaseBeanHeader header, IProgressMonitor monitor) {
		// Beans present before the script runs are recorded, so only components the script added
		// are passed to the post-process contributors.
		Collection<Bean> oldComponentList = getBeansCopy();
		// Cleared so the script holds only the wizard contributions.
		oldProjectContent="";
		appendComponentWizardScriptContributions();
		StringBuffer script = new StringBuffer(oldProjectContent);
		executeScript(script, getActiveCpu());
		// Waits up to 30 s for the script's changes to settle before comparing the bean lists.
		waitForUpdated(false, 30000);
		Collection<Bean> currentComponentList = new ArrayList<Bean>(getBeans());
		Collection<Bean> addedComponents = new ArrayList<Bean>();
		for(Bean b : currentComponentList){
			if(!oldComponentList.contains(b)){
				addedComponents.add(b);
			}
		}
		executeComponentWizardContributions(monitor, addedComponents);
	}

	public void executeScript(StringBuffer script, IComponent contextComponent){
	}
	
	public long getUpdateTime() {
		return lastUpdatedTime;
	}

	protected void setUpdated() {
		updated = true;
		for(Bean bean:getBeansCopy()){
			bean.setUpdated();
		}
		lastUpdatedTime = Calendar.getInstance().getTimeInMillis();
	}

	protected void clearProject() {
		synchronized (beans) {
			for(Bean bean : beans)
				bean.deleted(bean);
			// Each bean and configuration gets deleted() before its list is cleared; folders are
			// dropped without it.
			beans.clear();
		}
		synchronized (configurations) { 
			for(Configuration conf : configurations)
				conf.deleted(conf);		
			configurations.clear();
		}
		synchronized (userFolders) {
			userFolders.clear();
		}
		synchronized (compIDs) {
			compIDs.clear();
		}
		// Resetting these lets the next load record the active CPU afresh.
		lastSpecificVector = null;
		lastActiveCPU = null;

		projectXMLDoc=null;
		genInfoXMLDoc=null;
		builder = createBuilder();
		hwProxy = null;
	}
	
	protected void changeBeanType(Comp comp, String beanType) {
		BeanManager.getBeanLoader().reLoadBean((Bean)comp, beanType);
	}
	
	/**
	 * Saves project contents in an XML format into and XML element.
	 * Used for storing project into file as file resource, and for saving
	 * the state in simple format.
	 * 
	 * @param element Element where to save the full project contents.
	 * 
	 * @return	True if successful, other false.
	 */
	public boolean saveProject(Element element) {
		if(element == null) return false;
		//Save project header
		int indexOrder = 0;
		// Merges into element instead of rebuilding it. Existing children matched by CompNumb are
		// reused, and the final order is Header, Options, folders, CPUs, configurations, beans,
		// then any other elements.
		Element header = UtilsXML.writeElement(element, "Header", null);
		if(header != null){
			UtilsXML.writeElement(header, "Name", getProjectName());
			UtilsXML.writeElement(header,"SavedBy",System.getProperty(SYSTEM_PROPERTY_USER_NAME));
			UtilsXML.writeElement(header, "ModificationStamp", Long.valueOf(modifiedStamp));
			SimpleDateFormat dateFormat = new SimpleDateFormat(SIMPLE_DATE_FORMAT_FOR_PROJECT_SAVE);
			UtilsXML.writeElement(header, "Date",dateFormat.format(new Date(System
					.currentTimeMillis())));
			UtilsXML.writeElement(header,"IDE", "Eclipse IDE");
			UtilsXML.writeElement(header,"PEversion", version);
			// Detached and reinserted at the next index, because writeElement may return an
			// existing Header from anywhere in the element. Options is handled the same way right
			// after it.
			header.detach();
			element.addContent(indexOrder++,header);
		}

		//Save project options
		Element options = saveProjectOptions(element);
		if(options != null){
			options.detach();//maybe options is already in project 
			element.addContent(indexOrder++,options);
		}
		
		//Remove all deleted components
		List<Element> elementChildren = element.getChildren();
		Iterator<Element> iterator = elementChildren.iterator();
		ArrayList<Element> elementsToRemove = new ArrayList<Element>();
		// Elements for components and folders no longer in the project are collected for removal.
		// An element without CompNumb looks up ID -1.
		while(iterator.hasNext()) {
			Element elementItem = iterator.next();
			String name = elementItem.getName();
			
			String compIDStr = elementItem.getChildText("CompNumb");
			long compID = -1;
			if(compIDStr != null){
				compID = Long.valueOf(compIDStr.trim());
			}
			
			if("Bean".equals(name) || "CPU".equalsIgnoreCase(name) || "Configuration".equals(name)){
				Comp comp = getComp(compID);
				if(comp == null){
					elementsToRemove.add(elementItem);
				}
			} else if("UserFolder".equals(name)){
				UserFolder folder = getFolder(compID);
				if(folder == null){
					elementsToRemove.add(elementItem);
				}
			}
		}
		// Removal happens after the scan, because the children list is live and iterating it while
		// removing would break.
		while(elementsToRemove.size()>0){
			Element elementToRemove = elementsToRemove.get(0);
			element.removeContent(elementToRemove);
			elementsToRemove.remove(0);
		}

		
		boolean found;  
		//Save user folders
		synchronized (userFolders) {
			for (UserFolder folder : userFolders) {
				found = false;
				Element elementItem = null;
				Iterator<Element> it;
				for(it = element.getChildren().iterator();it.hasNext();){
					elementItem = it.next();
					if(!elementItem.getName().equals("UserFolder")) continue;
					String compIDStr = elementItem.getChildText("CompNumb"); 
					long compID = -1;
					if(compIDStr != null ){
						compID = Long.valueOf(compIDStr.trim());
					}
					if(compID == folder.getCompID()){
						found = true;
						break;
					}
				}
				if(!found){
					elementItem = new Element("UserFolder");
				} else {
					if(elementItem != null) elementItem.detach();
				}
				// Reused elements are moved, not copied, so they keep the fixed order.
				element.addContent(indexOrder++,elementItem);
				folder.saveState(elementItem);
			}
		}

		
		//Save CPUs
		ArrayList<CPU> cpus = getCpus();
		for(int i=0;i<cpus.size();i++){
			CPU cpu = cpus.get(i);
			if(cpu == null) continue;
			elementChildren = element.getChildren();
			iterator = elementChildren.iterator();
			found = false;
			Element elementItem = null;
			while(iterator.hasNext()) {
				elementItem = iterator.next();
				// A CPU is matched from an element named either Bean or CPU and updated in place.
				// A new CPU is written as CPU.
				if(!(elementItem.getName().equals("Bean") || elementItem.getName().equalsIgnoreCase("CPU"))) continue;
				String compIDStr = elementItem.getChildText("CompNumb");
				long compID = -1;
				if(compIDStr != null ){
					compID = Long.valueOf(compIDStr.trim());
				}
				if(compID == cpu.getCompID()){
					found = true;
					break;
				}
			}
			if(!found){
				elementItem = new Element("CPU");
			} else {
				if(elementItem != null) elementItem.detach();
			}
			element.addContent(indexOrder++,elementItem);
			cpu.saveState(elementItem);

			
		}
	
		//Save Configurations
		ArrayList<Configuration> confs = getConfigurations();
		for(int i=0;i<confs.size();i++){
			Configuration conf = confs.get(i);
			if(conf == null) continue;
			elementChildren = element.getChildren();
			iterator = elementChildren.iterator();
			found = false;
			Element elementItem = null;
			while(iterator.hasNext()) {
				elementItem = iterator.next();
				if(!"Configuration".equals(elementItem.getName())) continue;
				String compIDStr = elementItem.getChildText("CompNumb");
				long compID = -1;
				if(compIDStr != null ){
					compID = Long.valueOf(compIDStr.trim());
				}
				
				if(compID == conf.getCompID()){
					found = true;
					break;
				}
			}
			if(!found){
				elementItem = new Element("Configuration");
			} else {
				if(elementItem != null) elementItem.detach();
			}
			element.addContent(indexOrder++,elementItem);
			conf.saveState(elementItem);			
		}

		//Save components
		ArrayList<Bean> beans = getBeans();
		for(int i=0; i < beans.size(); i++) {
			Bean bean = beans.get(i);
			// CPUs are skipped here because the CPU pass above already wrote them.
			if(bean == null || bean instanceof CPU) continue;//CPUs are already saved
			elementChildren = element.getChildren();
			iterator = elementChildren.iterator();
			found = false;
			Element elementItem = null;

			while(iterator.hasNext()) {
				elementItem = iterator.next();
				if(!(elementItem.getName().equals("Bean") || elementItem.getName().equalsIgnoreCase("CPU"))) continue;
				String compIDStr = elementItem.getChildText("CompNumb");
				long compID = -1;
				if(compIDStr != null ){
					compID = Long.valueOf(compIDStr.trim());
				}
				
				if(compID == bean.getCompID()){
					found = true;
					break;
				}
			}
			if(!found){
				elementItem = new Element("Bean");
			} else {
				if(elementItem != null) elementItem.detach();
			}
			element.addContent(indexOrder++,elementItem);
			bean.saveState(elementItem);
		}
		
		
		//Save CompInit sequence
		ArrayList<Bean> initSequence = getComponentsInitSequence();
		// With no init sequence, an existing ComponentInitializationSequence element is left
		// unchanged.
		if(initSequence != null && initSequence.size() > 0){
			Element compInitSequence = UtilsXML.writeElement(element, "ComponentInitializationSequence", null);
			compInitSequence.removeContent();
			for(Bean bean : initSequence){
				Element compIDelement = new Element("compId");
				compIDelement.setText(bean.getID());
				compInitSequence.addContent(compIDelement);
			}
		} else {
			return true;
		}

		return true;
	}
	
	public boolean saveProjectSimple(Element element){
		// With the code generation log off, any stored snapshot is removed and nothing new is
		// written.
		if(!isCodeGenerationLogEnabled()){
			Element genProjectElement = element.getChild("PEproject");
			if(genProjectElement != null){
				genProjectElement.detach();
			}
			return false;
		}
		
		Element genProjectElement = new Element("PEproject");
		saveProject(genProjectElement);
		UtilsProject.addExtrasToProject(genProjectElement,this);
		Element transProjectElement = null;
		try {
			InputStream xslInpStream= FileLocator.openStream(
					PECoreActivator.getDefault().getBundle(),
					new Path("/data/xsl/simple_PE_state.xsl"),
					false);
			// The full project is reduced with the bundled simple_PE_state.xsl. The result
			// replaces the children of PEproject, which is marked SimpleState=true.
			transProjectElement = XsltTransformFactory.transform(genProjectElement, xslInpStream);
			xslInpStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if(transProjectElement != null){
			Element prjElement = UtilsXML.writeElement(element, "PEproject",null);
			if(prjElement != null){
				prjElement.removeContent();
				prjElement.setAttribute("SimpleState", "true");
				prjElement.setContent(transProjectElement.cloneContent());
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}
	
	public boolean saveAs(String fileName){
		Element genProjectElement = new Element("PEproject");
		saveProject(genProjectElement);
		InputStream stream = UtilsXML.saveElementToStream(genProjectElement,true);
		return UtilsFile.writeFile(fileName, stream); 
	}
	
	
	/**
	 * Saves PE Options into XML tree.
	 * 
	 * @param element Parent XML tree node, to which Options are to be assigned.
	 * 
	 * @return	The Options element.
	 */
	public Element saveProjectOptions(Element element){
		Element options = UtilsXML.writeElement(element, "Options", null);
		if(options != null){
			if(ProjectMainModule != null) UtilsXML.writeElement(options, "ProjectMainModule", ProjectMainModule);
			if(EventsDirectory != null) UtilsXML.writeElement(options, "EventsDirectory", EventsDirectory);
			if(DestinationSubDir != null) UtilsXML.writeElement(options, "DestinationSubDir", DestinationSubDir);
			if(GeneratedCodeDirectory != null) UtilsXML.writeElement(options, "GeneratedCodeDirectory", GeneratedCodeDirectory);
			if(DocumentationDir != null) UtilsXML.writeElement(options, "DocumentationDir", DocumentationDir);
			if(CompiledFilesSubDir != null) UtilsXML.writeElement(options, "CompiledFilesSubDir", CompiledFilesSubDir);
			if(ProjectSettingsDirectory != null) UtilsXML.writeElement(options, "ProjectSettingsDirectory", ProjectSettingsDirectory);
			int orderIndex = UtilsXML.getElementIndex(options,"ProjectSettingsDirectory");
			if(orderIndex >= 0) orderIndex++;
			// StaticCodeDirectory goes right after ProjectSettingsDirectory when that element
			// exists.
			if(StaticCodeDirectory != null) UtilsXML.writeElement(options, "StaticCodeDirectory", StaticCodeDirectory,orderIndex);
			if(TemporaryDir != null) UtilsXML.writeElement(options, "TemporaryDir", TemporaryDir);
			// These are stored as ordinals; loadProject reads them back by position in values().
			UtilsXML.writeElement(options, "OverwriteEvents", otherModulesUpdate.ordinal());
			UtilsXML.writeElement(options, "MainModuleUpdate",mainModuleUpdate.ordinal());
			UtilsXML.writeElement(options, "EventModulesUpdate",eventModulesUpdate.ordinal());
			if(UpdateUserModuleIncludes != null) UtilsXML.writeElement(options, "UpdateUserModuleIncludes", UpdateUserModuleIncludes);
			if(GenerateISRs != null) UtilsXML.writeElement(options, "GenerateISRs", GenerateISRs);
			if(DeleteUnusedEvents != null) UtilsXML.writeElement(options, "DeleteUnusedEvents", DeleteUnusedEvents);
			UtilsXML.writeElement(options, "OverwriteBeanDrv", overwriteComponentDrivers.ordinal());
			if(ReviewCodeGenChanges != null) UtilsXML.writeElement(options, "ReviewCodeGenChanges", ReviewCodeGenChanges);
			if(ReviewCommentChanges != null) UtilsXML.writeElement(options, "ReviewCommentChanges", ReviewCommentChanges);
			// Always written as true, whatever UseExistingModules holds.
			UtilsXML.writeElement(options, "UseExistingModules", true);
			if(RenamePeripheries != null) UtilsXML.writeElement(options, "RenamePeripheries", RenamePeripheries);
			if(Autodependency != null) UtilsXML.writeElement(options, "Autodependency", Autodependency);
			// This is the next free component ID, so IDs keep rising across sessions.
			UtilsXML.writeElement(options, "ProjectCompNumb", newAvailableCompID);
			
			if(DelUnusedPreviouslyGenFiles != null){
				UtilsXML.writeElement(options, "DelUnusedPreviouslyGenFiles", DelUnusedPreviouslyGenFiles);
			}
			
			if(GeneratedCodeFrozen != null){
				UtilsXML.writeElement(options, "GeneratedCodeFrozen", GeneratedCodeFrozen);
			}
			
			if(AssignInitComponentNameToPrph != null){
				UtilsXML.writeElement(options, "AssignInitComponentNameToPrph", AssignInitComponentNameToPrph);
			}
			if(UserInterface != null){
				// Written from getPEmodeIdentifier rather than the field text, and only when the
				// field is set.
				UtilsXML.writeElement(options, "UserInterface", getPEmodeIdentifier());
			}
			// The stored value is the getter's result, not the raw field text.
			UtilsXML.writeElement(options, "GenerateCodeBeforeBuild", isCodeGenerationBeforeBuild());
			UtilsXML.writeElement(options, "SaveProjectBeforeGeneration", isSaveProjectBeforeCodeGeneration());
			UtilsXML.writeElement(options, "GenerateCodeGenLog", isCodeGenerationLogEnabled());
			if(McuInit_GenFileType != null) UtilsXML.writeElement(options, "McuInit_GenFileType", McuInit_GenFileType);
			if(McuInit_ActAfterGen != null) UtilsXML.writeElement(options, "McuInit_ActAfterGen", McuInit_ActAfterGen);
			if(McuInit_GenModuleName != null) UtilsXML.writeElement(options, "McuInit_GenModuleName", McuInit_GenModuleName);
			if(McuInit_OPT_RESET_VALUES != null) UtilsXML.writeElement(options, "McuInit_OPT_RESET_VALUES", McuInit_OPT_RESET_VALUES);
			if(McuInit_GENER_COMMENTS != null) UtilsXML.writeElement(options, "McuInit_GENER_COMMENTS", McuInit_GENER_COMMENTS);
			if(McuInit_GENER_IVT != null) UtilsXML.writeElement(options, "McuInit_GENER_IVT", McuInit_GENER_IVT);
			if(McuInit_GENER_ISR != null) UtilsXML.writeElement(options, "McuInit_GENER_ISR", McuInit_GENER_ISR);
			if(McuInit_GENER_WRITE_ONCE != null) UtilsXML.writeElement(options, "McuInit_GENER_WRITE_ONCE", McuInit_GENER_WRITE_ONCE);
			if(McuInit_GENER_FLASH != null) UtilsXML.writeElement(options, "McuInit_GENER_FLASH", McuInit_GENER_FLASH);
			if(McuInit_GENER_SHOW_INSTRUCTIONS != null) UtilsXML.writeElement(options, "McuInit_GENER_SHOW_INSTRUCTIONS", McuInit_GENER_SHOW_INSTRUCTIONS);
			if(McuInit_DoNotShowOptionsBeforeCodeGen != null) UtilsXML.writeElement(options, "McuInit_DoNotShowOptionsBeforeCodeGen", McuInit_DoNotShowOptionsBeforeCodeGen);
			if(McuInit_ShowRegisterMap_0 != null) UtilsXML.writeElement(options, "McuInit_ShowRegisterMap_0", McuInit_ShowRegisterMap_0);
			if(McuInit_ShowRegisterMap_1 != null) UtilsXML.writeElement(options, "McuInit_ShowRegisterMap_1", McuInit_ShowRegisterMap_1);
			if(McuInit_DestLanguagePossibilities != null) UtilsXML.writeElement(options, "McuInit_DestLanguagePossibilities", McuInit_DestLanguagePossibilities);
			if(DontWriteGeneratedModules != null) UtilsXML.writeArray(options, "DontWriteGeneratedModules", DontWriteGeneratedModules);

			UtilsXML.writeElement(options, "ProjectStaticFilesGenerationMode",projectStaticFilesGenerationMode.getStorageId());
			if(sdkSourceFilesDirectory != null) UtilsXML.writeElement(options, "SdkSourceFilesDirectory",sdkSourceFilesDirectory);
		}
		return options;
	}
	
	/**
	 * Adds the bean directly to project structure(not directly to design).
	 * 
	 * @param beanType Bean type identifier of the bean to add.
	 * @param attributes Attributes of the new bean.
	 * 
	 * @return Bean object if successful, otherwise null.
	 */
	@Override
	public Bean addBean(String beanType, Attribute[] attributes){
		Bean bean = BeanManager.getDefault().getNewBeanInstance(beanType,this);
		if(bean == null) return null;
		
		addBeanToList(bean);
		
		fireProjectObjectAddInProgress(bean);

		return bean;
	}
	
	/**
	 * Adds the cpu bean directly to project structure(not directly to design).
	 * 
	 * @param cpuType Bean type identifier of the cpu bean to add.
	 * @param attributes Attributes of the new cpu bean.
	 * 
	 * @return Bean object if successful, otherwise null.
	 */
	@Override
	public CPU addCpu(String cpuType, Attribute[] attributes){
		CPU cpu = BeanManager.getDefault().getNewCPUInstance(cpuType,this);
		if(cpu == null) return null;
		
		//if we already have some CPU beans, we will disable this one (not enabled by default), otherwise enable it.
		cpu.componentEnabled = getCpus().size() == 0;
		
		addBeanToList(cpu);
		
		fireProjectObjectAddInProgress(cpu);
		
		return cpu;
	}

	/**
	 * Adds the bean to project design panel.
	 * 
	 * @param beanType Bean type identifier of the bean to add.
	 * @param cpuBean True if a cpu bean is added.
	 * @param allocatePripheral Peripheral name to allocate. If NULL, peripheral is not allocated.
	 * 
	 * @return Returns Bean object if successful, otherwise null.
	 */	
	@Override
	public Bean addBeanAction(String beanType, boolean cpuBean, String allocatePripheral) {
		return addBeanOrTemplateAction(beanType,cpuBean,allocatePripheral,false);
	}
	
	/**
	 * Adds the bean or template to project design panel.
	 * 
	 * @param beanType Bean type identifier of the bean to add.
	 * @param cpuBean True if a cpu bean is added.
	 * @param allocatePripheralOrProcessorVariant Peripheral name to allocate. If NULL, peripheral is not allocated.
	 * @param templateOnly True if only a template is to be added.
	 * 
	 * @return Returns Bean object if successful, otherwise null.
	 */
	protected Bean addBeanOrTemplateAction(String beanType, boolean cpuBean, String allocatePripheralOrProcessorVariant, boolean templateOnly) {
		long timeStampStart = System.currentTimeMillis();
		
		Bean bean = null;
		
		if(cpuBean){
			if(!templateOnly){
				Attribute[] attributes = null;
				if((allocatePripheralOrProcessorVariant != null) && (! "".equals(allocatePripheralOrProcessorVariant))){
					attributes = new Attribute[1];
					attributes[0] = new Attribute("allocatePeripheral",allocatePripheralOrProcessorVariant); //$NON-NLS-1$
				}
				bean = addCpu(beanType,attributes);
			}
			// A failed or skipped bean creation falls back to a template of the same type.
			if(bean == null){
				bean = addTemplate(beanType,null);
			}
		} else {
			Attribute[] attributes = null;
			// Autoconnect is requested when a peripheral is given or when auto connect of new
			// components is on. allocatePeripheral is then empty when no peripheral was given.
			if(((allocatePripheralOrProcessorVariant != null) && (! "".equals(allocatePripheralOrProcessorVariant))) || PEApplication.autoConnectNewComp()){
				attributes = new Attribute[2];
				attributes[0] = new Attribute("autoconnect", "true"); //$NON-NLS-1$
				attributes[1] = new Attribute("allocatePeripheral",allocatePripheralOrProcessorVariant == null ? "" : allocatePripheralOrProcessorVariant); //$NON-NLS-1$
			}
			if(!templateOnly) bean = addBean(beanType,attributes);
			if(bean == null){
				bean = addTemplate(beanType,null);
			}
		}

	
		if((PEDebug.getDebugLevel() & PEDebug.DEBUG_SHOW_PERFORMANCE_MESSAGES) > 0L){
			long timeStampStarted = System.currentTimeMillis();
			System.out.println(MessageFormat.format(Messages.ProjectPE_log_addBeanOrTemplate, String.valueOf(timeStampStarted-timeStampStart)));
		}

		return bean;
	}


	/**
	 * Adds the template bean to project object.
	 * 
	 * @param beanType Bean type identifier of the bean to add.
	 * @param cpuBean True if a cpu bean is added.
	 * @param allocatePripheral Peripheral name to allocate. If NULL, peripheral is not allocated.
	 * 
	 * @return Returns Bean object if successful, otherwise null.
	 */	
	@Override
	public Bean addTemplateAction(String beanType, boolean cpuBean, String allocatePripheral) {
		
		return addBeanOrTemplateAction(beanType,cpuBean,allocatePripheral,true);
		
	}

	/**
	 * Analyzes the components and checks if the component properties that are linking to shared components has valid values.
	 * If this value does not exist, it prompts user to select existing or create a new one.
	 * 
	 * @param bean component that was just added into the project
	 */
	public void preFillSharedComponents(final Bean bean, boolean waitForUpdated){
		
		if(isProjectLoading()) return;
		
		Collection<InspItem> linkedPropList = bean.getProperties().getChildrenFlat(
				//accept all enabled link properties without a value
				new IPropertyFilter(){
					public boolean accept(InspItem item){
						if(!(item instanceof InheritedLinkItem)) return false;
						if(item.isItemEnabled()) {
							if((item.getText()==null) || (item.getText().length() == 0)) return true;
						} 
						
						return false;
					}
				},true);
		
		//test, if any component property is inherited from parent(which can have links deeper in the tree)
		Collection<InspItem> inheritedItems = bean.getProperties().getChildrenFlat(
				//accept all visible properties that are inherited from parent item
				new IPropertyFilter(){
					public boolean accept(InspItem item){
						if(!(item instanceof InheritedItem)) return false;
						if(!item.isVisible()) return false;
						return true;
					}
				},true);

		if(linkedPropList.isEmpty() && inheritedItems.isEmpty()) return;
		
		if(waitForUpdated){
			bean.waitForUpdated(false,10000);
		}
		for(InspItem item : linkedPropList){
			if(!UtilsText.isEmpty(item.getText())) continue;
			
			final InheritedLinkItem linkItem = (InheritedLinkItem)item;
			if(!linkItem.isItemEnabled() || !linkItem.isVisible()) continue;
			Collection<Bean> components = linkItem.getPossibleComponents();
			// With no existing candidate, a single possible new component is set without asking,
			// and several options open the dialog. Existing candidates always open the dialog. The
			// link's PreFilledSharedComponents flag is set first, and links whose dialog was
			// already shown are left alone.
			if(components.size() == 0){
				Collection<String> componentOptions = linkItem.getNewComponentLabels(null);
				if(componentOptions.size()==1){
					//One possible combination, set it automatically
					if(!linkItem.getPreFilledSharedComponentsDialogShown()){
						waitAddingComponent();
						linkItem.setPreFilledSharedComponents(true);
						linkItem.setText(componentOptions.iterator().next());
					}
				} else if(componentOptions.size()>0 && !linkItem.getPreFilledSharedComponentsDialogShown()){
					linkItem.setPreFilledSharedComponents(true);
					//wait for components being added, so that existing components with same name wont conflict with new ones
					waitAddingComponent();
					// syncExec blocks this thread until the dialog on the UI thread has closed.
					Display.getDefault().syncExec(new Runnable() {
						public void run() {
							SharedComponentDialog dlg = new SharedComponentDialog(
									ShellProvider.getAnyShellParent(Display.getDefault()),
									linkItem,getActiveCpu(),1);
							if(dlg.isEmptyList()) return;
							dlg.open();
						}
					});
				}
			} else if(!linkItem.getPreFilledSharedComponentsDialogShown()){
				linkItem.setPreFilledSharedComponents(true);
				waitAddingComponent();
				Display.getDefault().syncExec(new Runnable() {
					public void run() {
						SharedComponentDialog dlg = new SharedComponentDialog(
						ShellProvider.getAnyShellParent(Display.getDefault()),linkItem,getActiveCpu(),3);
						if(dlg.isEmptyList()) return;
						dlg.open();
					}
				});
			}
		}
		
		//Now prepare all inherited components
		Collection<Bean> inhrComponents = bean.getInheritedBeans();
		// Inherited beans are processed recursively under the same rules.
		for(Bean b : inhrComponents){
			preFillSharedComponents(b, waitForUpdated);
		}
	}

	/**
	 * Adds the configuration object to project tree.
	 * 
	 * @return	Configuration object if successful, otherwise null.
	 */	
	@Override
	public Configuration addConfigurationAction() {
		Configuration configuration = BeanManager.getDefault().getNewConfiguration();
		if(configuration == null) return null;
		String newConfName = "Configuration1"; //$NON-NLS-1$
		int i = 1;
		boolean nameOK = false;
		// Same naming scheme as folders: with Configuration1 present, the new one is
		// Configuration2.
		while(nameOK == false){
			nameOK = true;
			for(Configuration conf : getConfigurations()){
				if(conf.getName().equals(newConfName)){
					newConfName = new StringBuilder("Configuration").append(String.valueOf(++i)).toString(); //$NON-NLS-1$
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
	 * Adds the cpu bean directly to project structure(not directly to design).
	 * 
	 * @param cpuType Bean type identifier of the cpu bean to add.
	 * 
	 * @return Bean object if successful, otherwise null.
	 */
	public Bean addCpuBean(String cpuType){
		Bean bean = BeanManager.getDefault().getNewCPUInstance(cpuType,this);
		if (bean != null) {
			addBeanToList(bean);
			bean.setProject(this);
		}
		return bean;	
	}
	
	/**
	 * Adds a component folder into project without updating project design.
	 * 
	 * @param folder UserFolder to add to project.
	 * 
	 * @return True if successful.
	 */
	public boolean addFolder(UserFolder folder){
		synchronized (userFolders) {
			userFolders.add(folder);
		}
		folder.setProject(this);
		fireProjectObjectAddInProgress(folder);
		return true;
	}
	
	/**
	 * Adds the template bean to solution(not to design panel).
	 * 
	 * @param templateName Template name of the bean template to add.
	 * @param baseDirName Base directory of the template.
	 * 
	 * @return Returns Bean object if successful, otherwise null.
	 */		
	@Override
	public Bean addTemplate(String templateName, String baseDirName) {
		Bean bean = BeanManager.getDefault().getNewTemplateInstance(templateName, baseDirName, this);
		if(bean == null) return null;
		
		addBeanToList(bean); 
		
		fireProjectObjectAddInProgress(bean);
		
		return bean;
	}
	
	
	

	/**
	 * Applies a template on an existing component. The project is updated.
	 */
	public boolean applyTemplate(Comp comp) {
		update(true);
		return true;
	}
	
	/**
	 * Adds a project event listener. A listener must implement IPEProjectEventsListener interface.
	 * 
	 * @param listener - An object, which wants to receive event notifications.
	 */
	@Override
	public void addListener(IPEProjectEventsListener listener){
		synchronized (listeners) {
			// A listener is registered at most once.
			if(!listeners.contains(listener)) listeners.add(listener);
		}
	}
	
	@Override
	public void removeListener(IPEProjectEventsListener listener){
		synchronized (listeners) {
			listeners.remove(listener);
		}
	}
	
	/**
	 * Sends out a project event to all listeners, each in its own thread.
	 * 
	 * @param eventType: Event type identifier. Can be one of the PRJ_EVENT_x constants.
	 * @param parameter1: First parameter. Format depends on event type. 
	 * @param parameter2: Second parameter. Format depends on event type. 
	 * 
	 * @param waitForListeners Set, if the calling thread should wait for this event to be processed by listeners 
	 */
	@Override
	public void fireProjectEvent(final int eventType, final Object parameter1, final Object parameter2, boolean waitForListeners){
		// A change event invalidates the cached hardware proxy before any listener thread starts.
		if(hwProxy != null && eventType == PRJ_EVENT_CHANGED){
			hwProxy.invalidate();
		}
		
		ArrayList<Thread> allThreads = new ArrayList<Thread>(listeners.size());
		
		synchronized (listeners) {
			for(Iterator<IPEProjectEventsListener> it = listeners.iterator();it.hasNext();){
				final IPEProjectEventsListener listener = it.next();
				final ProjectPE proj = this;
				Runnable runnable = new Runnable(){
					public void run(){
						try{
							// Parameter types are fixed per event. GENERATED and CHECK_COMPLETED
							// take a Boolean; OBJECT_ADDED and OBJECT_DELETED take an Integer type
							// and a String ID. A wrong type fails the cast in the listener thread
							// and is only logged.
							switch(eventType){
								case PRJ_EVENT_CHANGED:
									listener.projectChanged(proj);
									break;
								case PRJ_EVENT_ACTIVATED:
									listener.projectActivated(proj);
									break;
								case PRJ_EVENT_BEFORE_SAVE:
									listener.projectBeforeSave(proj);
									break;
								case PRJ_EVENT_SAVED:
									listener.projectSaved(proj);
									break;
								case PRJ_EVENT_QUERY_CLOSING:
									listener.projectQueryClosing(proj);
									break;
								case PRJ_EVENT_QUERY_GENERATE:
									listener.projectQueryGenerate(proj);
									break;
								case PRJ_EVENT_CLOSING:
									listener.projectClosing(proj);
									break;
								case PRJ_EVENT_GENERATED:
									listener.projectGenerated(proj,(Boolean)parameter1);
									break;
								case PRJ_EVENT_OBJECT_ADDED:
									listener.projectObjectAdded(proj,(Integer)parameter1,(String)parameter2);
									break;
								case PRJ_EVENT_OBJECT_ADD_IN_PROGRESS:
									listener.projectObjectAddInProgress(proj,parameter1,parameter2);
									break;
								case PRJ_EVENT_OBJECT_DELETED:
									listener.projectObjectDeleted(proj,(Integer)parameter1,(String)parameter2);
									break;
								case PRJ_EVENT_QUERY_RELOAD:
									listener.projectQueryReload(proj);
									break;
								case PRJ_EVENT_RELOADED:
									listener.projectReloaded(proj);
									break;
								case PRJ_EVENT_CHECK_COMPLETED:
									listener.projectCheckCompleted(proj,(Boolean)parameter1);
									break;
								case PRJ_EVENT_PARTIALLY_LOADED:
									// The partial-load, initial-configuration and variant events
									// reach only listeners that implement
									// IPEProjectEventsListener2. Other listeners ignore them
									// without notice.
									if(listener instanceof IPEProjectEventsListener2){
										IPEProjectEventsListener2 listener2 = (IPEProjectEventsListener2)listener;
										listener2.projectPartiallyLoaded(proj);
									}
									break;
								case PRJ_EVENT_SWITCHED_INITIAL_CONFIGURATION:
									if(listener instanceof IPEProjectEventsListener2){
										IPEProjectEventsListener2 listener2 = (IPEProjectEventsListener2)listener;
										listener2.initialConfigurationChanged(proj);
									}									
									break;									
								case PRJ_EVENT_VARIANT_CHANGE_START:
									if(listener instanceof IPEProjectEventsListener2){
										IPEProjectEventsListener2 listener2 = (IPEProjectEventsListener2)listener;
										listener2.cpuPackageChangeStart(proj);
									}									
									break;									
								case PRJ_EVENT_VARIANT_CHANGE_END:
									if(listener instanceof IPEProjectEventsListener2){
										IPEProjectEventsListener2 listener2 = (IPEProjectEventsListener2)listener;
										listener2.cpuPackageChangeEnd(proj);
									}									
									break;									
								case PRJ_EVENT_IDLE_UPDATED:
									listener.projectIdleUpdated(proj);
									break;									
								default:
									Logging.logDebug(new StringBuilder("Unknown project event number: ").append(String.valueOf(eventType)).toString(),"com.elnerix.lorridor.core"); //$NON-NLS-1$
									break;
							}
						} catch(Exception ex){
							//report the listener error and continue
							ex.printStackTrace();
							PECoreActivator.logAppend(IStatus.ERROR,new StringBuilder(Messages.ProjectPE_error_firing_event).append(String.valueOf(eventType)).append(": ").append(ex.getMessage()).toString());
						}
					}
				};
				// Each listener gets its own new thread, so listeners run concurrently and in no
				// defined order. A slow listener does not hold up the others.
				Thread thrd = new Thread(runnable,Messages.ProjectPE_thread_fire_project_event);
				thrd.start();
				allThreads.add(thrd);
			}
		}
		// Threads are joined only after the listeners lock is released. A listener that calls
		// addListener or removeListener therefore cannot deadlock a caller that waits for it.
		if(waitForListeners){
			for(Thread thrd : allThreads.toArray(new Thread[0])){
				try {
					thrd.join();
				} catch (InterruptedException e) {}
			}
		}
	}

	/**
	 * Called by objects residing in the project, when they register a change of data and the project should be marked as changed.
	 * 
	 */
	@Override
	public void fireProjectChanged(){
		// Clearing updated makes the next idle() or update(false) run a full update.
		updated = false;
		fireProjectEvent(PRJ_EVENT_CHANGED, null,null,false);
	}
	
	protected void fireActivated(){
		fireProjectEvent(PRJ_EVENT_ACTIVATED, null,null,false);
	}
	
	protected void fireProjectSaved(){
		fireProjectEvent(PRJ_EVENT_SAVED, null,null,false);
	}

	protected void fireProjectBeforeSave(){
		fireProjectEvent(PRJ_EVENT_BEFORE_SAVE, null,null,true);
	}

	protected void fireProjectQueryClosing() {
		fireProjectEvent(PRJ_EVENT_QUERY_CLOSING, null,null,false);
	}
	
	protected void fireProjectQueryGenerate() {
		fireProjectEvent(PRJ_EVENT_QUERY_GENERATE, null,null,false);
	}

	protected void fireProjectClosing() {
		fireProjectEvent(PRJ_EVENT_CLOSING, null,null,false);
	}
	
	protected void fireProjectGenerated(boolean success) {
		lastGenerationStatus = success;
		
		if(success){
			// When files are synchronized elsewhere, only the threads waiting on
			// synchronizeFilesLock are woken. Otherwise a job synchronizes first and wakes them
			// when done, even after an exception.
			if(synchronizeFilesExternal){
				synchronized(synchronizeFilesLock){
					synchronizeFilesLock.notifyAll();
				}
			} else {
				Job job = new Job(Messages.ProjectPE_job_synchronizing_code_gen){

					@Override
					protected IStatus run(IProgressMonitor monitor) {
						try{
							synchronizeGeneratedFiles(monitor);
						}catch(Exception e){
							e.printStackTrace();
						}
						synchronized(synchronizeFilesLock){
							synchronizeFilesLock.notifyAll();
						}
						return Status.OK_STATUS;
					}
					
				};
				// The job holds the workspace modify rule for the project, so it waits for other
				// resource changes to the project.
				job.setRule(ResourcesPlugin.getWorkspace().getRuleFactory().modifyRule(getEclipseProject()));
				job.setUser(true);
				job.schedule();
			}
		} else {
			// On failure, waiters are woken at once, and the message box appears only outside test
			// mode.
			synchronized(synchronizeFilesLock){
				synchronizeFilesLock.notifyAll();
			}
			if(testMode == TEST_MODE_NONE){
				MessageBoxDialog dlg = new MessageBoxDialog();
				dlg.setButtons(MessageBoxDialog.BTN_OK);
				dlg.setMessage(MessageFormat.format(Messages.ProjectPE_msg_not_generated,getEclipseProject().getName()));
				dlg.setDialogType(MessageBoxDialog.DLG_ERROR);
				dlg.openSync(true);
			}
			generationFlag = false;
		}
		// Reset after every generation, so external synchronization applies to one generation
		// only.
		synchronizeFilesExternal = false;
		fireProjectEvent(PRJ_EVENT_GENERATED, success, null, false);
	}

	protected void fireProjectObjectAdded(int objectType,String ID) {
		// Adding or deleting marks the project dirty before listeners are told.
		setDirty();
		fireProjectEvent(PRJ_EVENT_OBJECT_ADDED, new Integer(objectType),ID, false);
	}

	protected void fireProjectObjectAddInProgress(Comp comp) {
		fireProjectEvent(PRJ_EVENT_OBJECT_ADD_IN_PROGRESS, comp,null, false);
	}

	protected void fireProjectObjectDeleted(int objectType,String ID) {
		setDirty();
		fireProjectEvent(PRJ_EVENT_OBJECT_DELETED, new Integer(objectType),ID, false);
	}

	protected void fireProjectQueryReload() {
		fireProjectEvent(PRJ_EVENT_QUERY_RELOAD, null,null, false);
	}

	protected void fireProjectReloaded() {
		fireProjectEvent(PRJ_EVENT_RELOADED, null,null, false);
	}
	
	public void fireProjectCheckCompleted(boolean success) {
		fireProjectEvent(PRJ_EVENT_CHECK_COMPLETED, success,null, false);
	}

	public Element showMessage(Element content){
		Element result = new Element("Result");
		
		if(content == null) {
			result.setText("false");
			return result;
		}
		// Expects MessageType and MessageButtons children with integer text; a missing one throws
		// NullPointerException. The result holds Value with the pressed command ID, plus
		// CheckBoxValue.
		Element message = content.getChild("ShowMessage");
		Element element;
		int messageType;
		int messageButtons;
		int commandID;
		String text;
		String checkBoxText;
		boolean checkBoxValue;
		if(message != null){
			element = message.getChild("MessageType");
			messageType = Integer.valueOf(element.getText().trim()).intValue();
			element = message.getChild("MessageButtons");
			messageButtons = Integer.valueOf(element.getText().trim()).intValue();
			element = message.getChild("Text");
			text = element == null ? "" : element.getText() ; 
			element = message.getChild("CheckBoxText");
			checkBoxText = element == null ? "" : element.getText(); 
			element = message.getChild("CheckBoxValue");
			checkBoxValue = false;
			if(element != null) checkBoxValue = "true".equals(element.getText());
			
			commandID = 1;
			MessageBoxDialog dlg = new MessageBoxDialog();
			dlg.setButtons(messageButtons);
			dlg.setMessage(text);
			dlg.setDialogType(messageType);
			
			if(checkBoxText != null && ! "".equals(checkBoxText)){
				dlg.setCheckBoxValue(checkBoxValue);
				dlg.setCheckBoxMessage(checkBoxText);
			}
			commandID = dlg.openSync(!((messageType == MessageBoxDialog.DLG_CONFIRMATION) || (messageType == MessageBoxDialog.DLG_QUESTION)));
			checkBoxValue = dlg.isCheckBoxValue();
			
			UtilsXML.writeElement(result, "Value", String.valueOf(commandID));
			UtilsXML.writeElement(result, "CheckBoxValue", checkBoxValue ? "true" : "false");
			return result;
		}
		message = content.getChild("ShowCheckList");
		String title;
		String header;
		ArrayList<String> items;
		ArrayList<String> checked;
		ArrayList<String> hints;
		boolean cannotCancel;
		String extraCmdCaption;
		boolean allowOnlyOne;
		
		// The check list needs Title, Header, ExtraCmdCaption and AllowOnlyOne children;
		// CannotCancel is there only when set. Value holds the button ID and Checked the selected items.
		if(message != null){
			element = message.getChild("Title");
			title = element.getText();
			element = message.getChild("Header");
			header = element.getText();
			items = UtilsXML.loadList(message,"Items");
			checked = UtilsXML.loadList(message,"Checked");
			hints = UtilsXML.loadList(message,"Hints");
			
			element = message.getChild("ExtraCmdCaption");
			extraCmdCaption = element.getText();
			
			element = message.getChild("AllowOnlyOne");
			allowOnlyOne = "true".equals(element.getText());
			
			element = message.getChild("CannotCancel");
			cannotCancel = element != null && "true".equals(element.getText());
			
			 int buttonId;
			 CheckListBox dlg = new CheckListBox();
			 dlg.setTitle(title);
			 dlg.setHeader(header);
			 if(cannotCancel){
				 dlg.setButtons(1);
			 } else {
				 dlg.setButtons(3);
			 }
			 dlg.setValues(items);
			 dlg.setHints(hints);
			 dlg.setSelectValues(checked);
			 buttonId = dlg.openSync();
			 ArrayList<String> selectedValues = (ArrayList<String>)dlg.getUserSelected();
			 
			 UtilsXML.writeElement(result, "Value", String.valueOf(buttonId));
			 UtilsXML.writeList(result, "Checked", selectedValues);
			 return result;
		}
		
		// Content with neither request returns a Result whose text is false.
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
		//not implemented
		return null;
	}

	@Override
	public int checkProject() {
		//not implemented
		return 0;
	}

	@Override
	public void close(boolean saveProject) {
		if(projectClosing) return;
		// The wait of up to 60 s can overlap another close, so projectClosing is checked again
		// after it. The wait is skipped when loading failed.
		if(!isLoadingFailed()) {
			waitForUpdated(false,60000);
		}
		
		//if project close is already in progress from another command
		if(projectClosing) return;
		
		// This increment is left in place, so the project stays busy after closing. reloadProject
		// lowers it again in its finally block once loading is done.
		synchronized (idleBusy) {
			idleBusy.increment();
		}
		projectClosing = true;
		if(saveProject) doSave(null);
		//reset the dirty mark
		dirty = false;
		
		//prevent another saving
		autoSaveMcuInitProject = false;
		
		//wait for pending updates only if the project was loaded successfully
		if(!isLoadingFailed()){
			// The busy counter was raised above and is not lowered in this method. waitForUpdated
			// would therefore spin for the full 60 s, so only the updated flag is waited for here.
			waitForUpdatedOnly(false,60000);
		}
		
		clearProject();

		dirty = false;
		// Setting projectClosed ends any waitForUpdated or waitForUpdatedOnly loop that is still
		// polling.
		projectClosed = true;
	}

	@Override
	public Element contentChanges() {
		//not implemented
		return null;
	}

	public Element getProjectInfo(String infoType, String param) {
		//not implemented
		return null;
	}


	@Override
	public void generate(boolean forceGen, boolean waitForEnd) {
		generationFlag = true;
	}
	/**
	 * Marks the project as generating and saves it first, if required.
	 */
	@Override
	public void generate(boolean forceGen, boolean initProject, IProgressMonitor monitor) {
		generationFlag = true;
		//first save project, if needed
		if (isSaveProjectBeforeCodeGeneration()) {
			monitor.setTaskName(Messages.ProjectPE_saveTaskName);
			// Saving first depends on SaveProjectBeforeGeneration. generationFlag stays set until
			// synchronizeGeneratedFiles or a failed generation clears it.
			doSave(monitor);
		} 
	}
	
	@Override
	public void removeProjectObject(int objectType, String ID) {
		//not implemented
	}
	
	@Override
	public synchronized boolean save() {
		// Without a loaded document, a new PEproject document is created, so a project can be
		// saved for the first time.
		if(projectXMLDoc == null) {
			projectXMLDoc = new Document();
			Element rootEl = new Element("PEproject"); //$NON-NLS-1$
			projectXMLDoc.setRootElement(rootEl);
		}
		Element rootElement = projectXMLDoc.getRootElement();
		saveProject(rootElement);
		XMLOutputter outputter = new XMLOutputter();
		long stamp = lastModificationStamp;
		try {
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			Format frmt = Format.getPrettyFormat();
			outputter.setFormat(frmt);
			outputter.output(projectXMLDoc, output);
			IFile file = getProjectFile() ;
			ByteArrayInputStream input = new ByteArrayInputStream(output.toByteArray());
			// -1 while the file is written, so getProject (which skips -1), set going by the write,
			// does not reload this save.
			lastModificationStamp = -1;
			if(!file.exists()){
				// A new file is created with FORCE, overwriting an out-of-sync file on disk; an
				// existing file is updated and keeps local history.
				file.create(input,IResource.FORCE,null);
			} else {
				file.setContents(input,IResource.KEEP_HISTORY,null);
			}
			output.close();
			// Recorded after writing (in finally), so the stamp matches the file just saved; the
			// old stamp stays when the write fails.
			stamp = file.getModificationStamp();
			saveProjectAutoTest();
			return true;
		} catch (Exception e) {
			Logging.log(Messages.ProjectPE_error_saving_project+getProjectFileName()
					+UtilsText.platformEOL
					+e.getMessage(),null);
			// Failures are logged and reported as an error marker on the project file, and the
			// method returns false.
			ExpertErrorManager.reportProblemAdvanced(e.getMessage(),projectFile,IMarker.SEVERITY_ERROR,projectFile.getFullPath().toString(),null);
		} finally {
			lastModificationStamp = stamp;
		}
		return false;
	}

	public Element content() {
		Element element = null;
		// Returns the document root as last loaded or saved. A fresh element is built only when no
		// document exists.
		if(projectXMLDoc != null) element = projectXMLDoc.getRootElement();
		if(element == null) {
			element = new Element("PEproject"); //$NON-NLS-1$
			saveProject(element);
		}
		return element;
	}

	@Override
	public IPEProjectObject getProjectObject(int ObjectType, String ID) {
		//not implemented
		return null;
	}

	public synchronized void update(boolean forceUpdate) {
		// Runs only after a change or when forced, and never in transaction mode.
		// transactionCompleted calls it once the transaction ends.
		if(!updated || forceUpdate){
			if(isTransactionMode()) return;
			boolean firePrjChanged = false;
			boolean err;
			for(Bean bean : getBeansCopy()){
				err = bean.hasError(false);
				if(!bean.isTransactionMode()) {
					bean.update(forceUpdate || peripheralAllocIvalidateFlag);
					// A change event is due only when some bean's error state differs after its
					// update.
					firePrjChanged = firePrjChanged || (err != bean.hasError(true));
				}
			}
			for(Configuration conf : configurations){
				conf.update(forceUpdate);
			}
			setUpdated(); //Update after(not during) components(shared components) updating

			
			// if switch is done to different package/cpu, don't perform update
			if(checkSpecificPackagesConflict()) return;


			// The allocation flag forces every bean update above. When no package reload was
			// scheduled, the flag is cleared, the hardware proxy invalidated and a change event
			// fired.
			if(peripheralAllocIvalidateFlag){
				peripheralAllocIvalidateFlag=false;
				getHWProxy().invalidate();
				firePrjChanged = true;
			} 
			if(firePrjChanged) fireProjectEvent(PRJ_EVENT_CHANGED, null,null, false);
			//notify listeners that all changes are finished, e.g. check Errors
			fireProjectEvent(PRJ_EVENT_IDLE_UPDATED, null,null, false);
		}
	}
	
	public long getLastUpdatedTime(){
		return lastUpdatedTime;
	}

	@Override
	public ICpuHWProxy getHWProxy() {
		// Created on demand and dropped by clearProject, so a reloaded project gets a fresh proxy.
		if(hwProxy == null){
			hwProxy = new CpuHWProxy(this);
		}
		return hwProxy;
	}

	@Override
	public InputStream getProjectFileContent(String fileName) {
		// Files inside the Eclipse project are read through the workspace; other files are read
		// directly from disk.
		IFile relProjectFile = UtilsFile.getProjectFileFromAbsPath(fileName,getEclipseProject());
		if(relProjectFile != null){
			try {
				return relProjectFile.getContents();
			} catch (CoreException e) {
				e.printStackTrace();
			}
			return null;
		} else {
			return UtilsFile.readFile(fileName);
		}
	}
	
	public Element getProjectFileContentXML(String fileName) {
		InputStream content = getProjectFileContent(fileName);
		try {
			// A null or empty stream gives null, and parse errors are logged and also give null.
			if(content == null || content.available() == 0) return null;
		} catch (IOException e1) {
			Logging.logConsole(MessageFormat.format(Messages.ProjectPE_error_reading_project,fileName,e1.getMessage()),"com.elnerix.lorridor.core");
		}

		Document genInfoDoc = null;
		try {
			 genInfoDoc = builder.build(content);
		} catch (Exception e) {
			Logging.logConsole(MessageFormat.format(Messages.ProjectPE_error_parsing_project,e.getMessage(),fileName),"com.elnerix.lorridor.core");
			return null;
		} 
		if(genInfoDoc != null){
			return genInfoDoc.getRootElement();
		} else {
			return null;
		}
	}	

	@Override
	public Element getProjectFilesList(int fileType){
		return null;
	}

	@Override
	@Deprecated
	public boolean setProjetFileContent(String fileName, int fileType,
			String fileContent) {
		return false;
	}

	public String getMainModule() {
		String result;
		// PE mode 1 uses the main module name with .c. Other modes use McuInit_GenModuleName, with
		// .c for ANSIC and .asm otherwise. Paths are projectPath + events directory + separator +
		// name.
		if(getPEmode() == pmCLASSIC){
			result = new StringBuilder(String.valueOf(projectPath))
					.append(getEventsDirectory())	
					.append(File.separator)
					.append(getMainModuleName())
					.append(FILE_EXTENSION_DOT_C).toString();
		} else {
			if(CONST_ANSIC.equals(McuInit_GenFileType)){
				result = new StringBuilder(String.valueOf(projectPath))
						.append(getEventsDirectory())	
						.append(File.separator)
						.append(McuInit_GenModuleName)
						.append(FILE_EXTENSION_DOT_C).toString();
			} else {
				result = new StringBuilder(String.valueOf(projectPath))
						.append(getEventsDirectory())	
						.append(File.separator)
						.append(McuInit_GenModuleName)
						.append(FILE_EXTENSION_DOT_ASM).toString();
			}
		}
		return UtilsFile.convertToOSPathFormat(result);
	}

	public String getMainModuleName(){
		return this.ProjectMainModule;
	}

	public void setMainModuleName(String mainModuleName) {
		if(UtilsText.isEmpty(mainModuleName)) return;
		// Everything from the last .c onwards is cut off; for example, main.c becomes main. A name
		// without .c is kept whole.
		int i = mainModuleName.lastIndexOf(FILE_EXTENSION_DOT_C);
		if(i == -1) i = mainModuleName.length();
		
		if(mainModuleName.equals(getMainModuleName())) return;
		
		this.ProjectMainModule = mainModuleName.substring(0, i);
	}
	
	public IFile getGenerationInfoModule() {
		// Named .<project name>.g_c in PE mode 1 or for ANSIC output, and .g_a otherwise, at the
		// project root. Example: project LorriDor gives .LorriDor.g_c.
		if((getPEmode() == pmCLASSIC) || (CONST_ANSIC.equals(McuInit_GenFileType))){
			return getProjectFile()
			.getProject()
			.getFile(new StringBuilder(DOT_CHARACTER)
					.append(getProjectName())
					.append(FILE_EXTENSION_DOT_G_C).toString());		
		} else {
			return getProjectFile()
			.getProject()
			.getFile(new StringBuilder(DOT_CHARACTER)
					.append(getProjectName())
					.append(FILE_EXTENSION_DOT_G_A).toString());
		}
	}

	public IFile getGenerationInfoModule2(){
		// The combined info file is named .<project name>.g_x.
		return getProjectFile()
		.getProject()
		.getFile(new StringBuilder(DOT_CHARACTER)
				.append(getProjectName())
				.append(FILE_EXTENSION_DOT_G_X).toString());
	}
	
	public ArrayList<String> getEventModules() {
		ArrayList<String> result = new ArrayList<String>();
		ArrayList<String> eventNames = new ArrayList<String>();
		// collect the distinct event module names of all components
		for(Iterator<Bean> iterator = beans.iterator();iterator.hasNext();){
			Bean bean = iterator.next();
			if(bean == null) continue;
			if(bean.events == null) continue;
			InspItem item = bean.events.findBySymbol("EventModule");
			if(item == null) continue;
			String eventName = item.getText();
			boolean found = false;
			// Duplicates are detected ignoring case, and the first spelling found is kept. Each
			// module yields a .c path and a .h path.
			for(Iterator<String> iteratorStr = eventNames.iterator();iteratorStr.hasNext();){
				String eventNameItem = iteratorStr.next();
				if(eventNameItem.equalsIgnoreCase(eventName)) {
					found = true;
					break;
				}
			}
			if(!found) eventNames.add(eventName);
		}
		
		//now create full paths of user modules
		for(Iterator<String> iteratorNames = eventNames.iterator();iteratorNames.hasNext();){
			String eventName = iteratorNames.next();
			result.add(UtilsFile.convertToOSPathFormat(new StringBuilder(String.valueOf(projectPath))
					.append(getEventsDirectory())	
					.append(File.separator)
					.append(eventName)
					.append(FILE_EXTENSION_DOT_C).toString()));
			
			result.add(UtilsFile.convertToOSPathFormat(new StringBuilder(String.valueOf(projectPath))
					.append(getEventsDirectory())	
					.append(File.separator)
					.append(eventName)
					.append(FILE_EXTENSION_DOT_H).toString()));
		}
		
		return result;
	}
	
	@Override
	public boolean synchronizeGeneratedFiles(IProgressMonitor monitor){
		SubMonitor subMonitor = SubMonitor.convert(monitor, 100);
		subMonitor.setTaskName(Messages.ProjectPE_task_synchronizing_generated_files);

		int remainingWork = 100;
		// The workspace is refreshed only in PE mode 1, or when McuInit_ActAfterGen is ADD_TO_PRJ.
		if("ADD_TO_PRJ".equals(McuInit_ActAfterGen) || (getPEmode() == pmCLASSIC)){
			IFile projectFile = getProjectFile();
			IFolder folder;
			ArrayList<IFolder> projectFolders = new ArrayList<IFolder>();
			try {
				projectFolders.add(projectFile.getProject().getFolder(UtilsFile.convertToOSPathFormat(getEventsDirectory())));
				projectFolders.add(projectFile.getProject().getFolder(UtilsFile.convertToOSPathFormat(getGeneratedCodeDirectory())));
				projectFolders.add(projectFile.getProject().getFolder(UtilsFile.convertToOSPathFormat(getProjectSettingsDirectory())));
				projectFolders.add(projectFile.getProject().getFolder(UtilsFile.convertToOSPathFormat(getDocumentationDir())));
				projectFolders.add(projectFile.getProject().getFolder(UtilsFile.convertToOSPathFormat(getStaticCodeDirectory())));
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			//refresh the project subfolders with generated content
			for(Iterator<IFolder> it = projectFolders.iterator();it.hasNext();){
				folder = it.next();
				try {
					// The refresh lets the workspace see files written outside it.
					// saveCodeGenerationInfo later reads their workspace time stamps.
					folder.refreshLocal(IResource.DEPTH_INFINITE,null);
				} catch (CoreException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			try {
				// and the generation info module beside them, which saveCodeGenerationInfo writes again
				getGenerationInfoModule().refreshLocal(IResource.DEPTH_ZERO, null);
			} catch (CoreException e) {
				e.printStackTrace();
			}
		}
		
		//update file age and component IDs of generated files
		updateGenFilesInfo();
		
		// The log must be written before saveCodeGenerationInfo runs. It compares against the
		// PEproject snapshot and file list stored by the previous generation, and that save
		// overwrites both.
		if(isCodeGenerationLogEnabled()){
			saveCodeGenerationLog(subMonitor.newChild(90));
			// Work split: 90 units for the log plus the final 10, or 50 plus 50 without the log,
			// always totalling 100.
			remainingWork = 10;
		} else {
			subMonitor.worked(50);
			remainingWork = 50;
		}
		// This runs before the info is saved, because it writes the toolchain settings into the
		// same generation info document.
		updateCompilerSettingsFromSymbols();
		//save the code generation info
		saveCodeGenerationInfo();
		subMonitor.worked(remainingWork);
		// Clearing both flags marks the generation cycle finished. A failed generation clears
		// generationFlag in fireProjectGenerated instead.
		needsGenerate = false;
		generationFlag = false;
		return true;
	}
	
	
	@Override
	public ExpertError[] getErrorMessages() {
		// Not implemented
		return null;
	}

	@Override
	public int getErrorsCount(int errorType) {
		// Not implemented
		return 0;
	}

	public void idle() {
		if(projectClosing) return;
		update(false);
	}

	@Override	
	public CPU getActiveCpu(){
		// The first enabled CPU wins. CPUs are kept at the front of the bean list in add order.
		for(Iterator<CPU> it = getCpus().iterator();it.hasNext();){
			CPU c = it.next();
			if(c.isComponentEnabled()) return c;
		}
		return null;
	}

	@Override
	public Configuration getActiveConfiguration(){
		// The first enabled configuration in list order wins.
		for(Iterator<Configuration> it = getConfigurations().iterator();it.hasNext();){
			Configuration c = it.next();
			if(c.isComponentEnabled()) return c;
		}
		return null;
	}
	
	protected void updateSymbolsFromCompilerSettings(){
		LkrReader reader = new LkrReader(getProjectFile().getProject(), this);
		reader.readLkrFiles();
		Hashtable<String, String> symbolsTable = new Hashtable<String, String>();
		reader.getSymbols(symbolsTable);
		// Macros are replaced only when the linker files gave at least one symbol.
		if(symbolsTable.size()>0){
			setMacroSymbols(symbolsTable);
		}
	}
	
	/**
	 * Sets the global project macros - virtual memory addreses, defines etc
	 */
	@Override
	public boolean setMacroSymbols(
			Hashtable<String, String> symbolsTable) {
		//not implemented
		return false;
	}
	
	protected void updateCompilerSettingsFromSymbols(){
		try{
			LkrReader reader = new LkrReader(getProjectFile().getProject(), this);
			reader.readLkrFiles();
			Hashtable<String, String> mapping = reader.getSymbolToolchainMapping();
			Collection<String> symbolNames = mapping.keySet();
			Hashtable<String, Object> macroValues = getMacroSymbols(symbolNames);
			//get previous compiler settings
			Hashtable<String, Object> previousSettings = loadPreviousCompilerSettings();
			//update and save current compiler settings
			reader.updateToolchainSettings(macroValues, previousSettings);
			// Saved only after updateToolchainSettings has used the previous values loaded above.
			savePreviousCompilerSettings(macroValues);
		} catch (Exception e){
			// Any failure is logged and the caller carries on.
			PECoreActivator.logError(e);
		}
	}
	
	private Element getPreviousCompilerSettingsNode(){
		// The generation info document always has a root; ToolchainSettings is created under it on
		// first use.
		Document doc = getGenInfoXMLDoc();
		Element root = doc.getRootElement();
		Element compilerElement = root.getChild("ToolchainSettings");
		if(compilerElement == null){
			compilerElement = new Element("ToolchainSettings");
			root.addContent(compilerElement);
		}
		return compilerElement;
	}
	
	private void savePreviousCompilerSettings(Hashtable<String, Object> macroValues){
		Element compilerElement = getPreviousCompilerSettingsNode();
		// Replaces all stored options. Empty arrays are skipped, arrays go under values, strings
		// under value, and other value types store only the name.
		compilerElement.removeContent();

		for(String key : macroValues.keySet()){
			Object value = macroValues.get(key);
			if(value instanceof String[]){
				if(((String[])value).length == 0) continue;
			}
			Element elKey = new Element("option");
			compilerElement.addContent(elKey);
			
			Element el = new Element("name");
			el.setText(key);
			elKey.addContent(el);
			if(value instanceof String[]){
				UtilsXML.writeArray(elKey, "values", (String[])value);
			} else if(value instanceof String){
				XmlUtils.storeXmlTextValue(elKey, "value", value.toString());
			}
					
		}
	}
	
	private Hashtable<String, Object> loadPreviousCompilerSettings(){
		Element compilerElement = getPreviousCompilerSettingsNode();
		Hashtable<String, Object> result = new Hashtable<String, Object>();

		List<Element> optionsList = compilerElement.getChildren("option");
		for(Element optionEl : optionsList){
			String optionName = optionEl.getChildText("name");
			Element arrayValues = optionEl.getChild("values");
			Object optionValue = null;
			// An option with a values child loads as a String array; otherwise it loads as its
			// value text.
			if(arrayValues != null){
				optionValue = UtilsXML.loadArray(optionEl, "values");
			} else {
				optionValue = optionEl.getChildText("value");
			}
			result.put(optionName, optionValue);
		}
		return result;
	}
	
	/**
	 * Retrieves the project global settings macros - virtual memory addresses etc
	 */
	@Override
	public Hashtable<String, Object> getMacroSymbols(Collection<String> symbolNames){
		return new Hashtable<String, Object>();
	}

	
	/**
	 * Clears selection of all configurations other than the given one.
	 * @param compID is the configuration identifier retrieved by Configuration.getCompID() method.
	 */
	@Override
	public boolean setActiveConfiguration(int compID){
		setDirty();
		// The other configurations are disabled and the given one is enabled.
		for(Configuration config : configurations){
			if(compID != config.getCompID())
				config.setComponentEnabled(false);
			else
				config.componentEnabled = true;
		}
		updateSymbolsFromCompilerSettings();
		return true;
	}
	
	/**
	 * Sets the selected configuration and clears selection to all other configurations.
	 * @param configurationName Name of configuration to set active.
	 */
	@Override
	@Deprecated
	public boolean setActiveConfiguration(String configurationName){
		Configuration configuration = getConfiguration(configurationName); 
		return setActiveConfiguration(configuration.getCompID());
	}	
	
	/**
	 * Set all beans to invalidated state
	 */
	public void invalidateAll() {
		// The busy counter is raised while beans are invalidated, so waitForUpdated callers keep
		// waiting in the meantime.
		synchronized(idleBusy){
			idleBusy.increment();
		}
		synchronized (beans) {
			for(Iterator<Bean> it = beans.iterator();it.hasNext();){
				Bean bean = it.next();
				bean.invalidate();
			}
		}
		synchronized(idleBusy){
			idleBusy.decrement();
		}
	}
	
	/**
	 * Marks the project as not updated
	 */
	public void invalidate() {
		updated = false;
	}

	/**
	 * Returns updated state of the LorriDor
	 * @return true if the state is updated
	 */
	public boolean isUpdated() {
		return updated;
	}

	
	/**
	 * Returns busy state of the LorriDor
	 * @return true if the system is busy
	 */
	public boolean isBusy() {
		if(idleBusy.getValue().intValue() > 0) return true;
		return false;
	}

	/**
	 * Returns true, if any job is adding new components to this project
	 */
	public boolean isAddingComponent(){
		if(addingComponent.getValue().intValue() > 0) return true;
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
	public boolean isProjectLoading() {
		return projectLoading;
	}

	@Override
	public boolean command(String command, String param, IProgressMonitor monitor) {
		return false;
	}

	@Override
	public void invalidatePeripheralAllocation() {
		peripheralAllocIvalidateFlag = true;
	}

	
	//=========================================================================
	//	All save and close methods
	//=========================================================================
	
    /**
     * Updates and saves the project.
     */
    @Override
    public void doSave(IProgressMonitor monitor) {
		try {
			// The project is updated first, then BEFORE_SAVE waits for all listeners. dirty is
			// cleared and SAVED fired only if the write succeeded.
			update(false);
			//last chance to modify project before saving it
			fireProjectBeforeSave();
			
			if(save()){
				dirty = false;
				fireProjectSaved();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		} 

    }


    public void doSaveAs() {
        // not allowed
    }


    public boolean isSaveAsAllowed() {
        return false;
    }

	public boolean isSaveOnCloseNeeded() {
		return isDirty();
	}
	
	@Override
	public int promptToSaveOnClose(){
		return promptToSaveOnClose(true);
	}
	
	/**
	 * Opens a user dialog prompting the user to save the project before closing, if the project is modified since last save.
	 * Returns 0 if user wants to save the project, 1 if not, 2 on cancel and 3 if the project is not modified.
	 * 
	 */
	public int promptToSaveOnClose(boolean allowCancel){
		if(isDirty()){
			// Uses the active shell, or any shell when none is active. The dialog runs directly,
			// so the caller must be on the UI thread.
			Display display = Display.getDefault();
			Shell shell = display.getActiveShell();
			
			if(shell == null) shell = ShellProvider.getAnyShellParent(display);
			String[] buttons;
			if(allowCancel){
				buttons = new String[] { IDialogConstants.YES_LABEL, IDialogConstants.NO_LABEL, IDialogConstants.CANCEL_LABEL};
			} else {
				buttons = new String[] { IDialogConstants.YES_LABEL, IDialogConstants.NO_LABEL};
			}
			MessageDialog dialog = new MessageDialog(
					shell,
					Messages.ProjectPE_label_save_project,
					null,
					MessageFormat.format(Messages.ProjectPE_modified_save_changed,
							getPEmodeString(),
							new StringBuilder(getProjectFile().getProject().getName()).append(File.separator).append(getProjectFileName()).toString()),
					MessageDialog.QUESTION,
					buttons,
					0 // 'Yes' is the default
				);
				int result = dialog.open();
				if (result == 0) { // Yes
					return 0;
				} else 
				if (result == 1) { // No
					return 1;
				} else {
					return 2;
				}
		}
		return 3;
	}


	public boolean checkUserModuleSaved(String fileName) {
		if(fileName == null) return false;
		
		//this method is not supposed to be run in non-eclipse process
		if(!PlatformUI.isWorkbenchRunning()) return true;
		
		String fileNameNormalized = UtilsFile.convertToOSPathFormat(fileName);
		
		//filename here is relative to the project dir
		String fileNameOnly = fileNameNormalized.replace(UtilsFile.convertToOSPathFormat(projectPath), "");
		// The path is made project-relative by removing projectPath.
		IFile projectFile = getProjectFile().getProject().getFile(fileNameOnly);
		
		IWorkbenchWindow workbenchWindows[] = PlatformUI.getWorkbench().getWorkbenchWindows();
		for (int i = 0; i < workbenchWindows.length; i++) {
			IWorkbenchWindow workbenchWindow = workbenchWindows[i];
			
				IWorkbenchPage pages[] = workbenchWindow.getPages();
				for(IWorkbenchPage page:pages){
						IEditorReference[] editorReferences = page.getEditorReferences();
						for(IEditorReference editorReference : editorReferences){
							try{
								Object adapter = editorReference.getEditorInput().getAdapter(IFile.class);
								// Only the first editor showing the file decides the result; an
								// unmodified editor counts as saved.
								if(adapter instanceof IFile && adapter.equals(projectFile)){
									//File is opened in Editor
									if(!editorReference.isDirty()) return true;
									
									//If we get here, the file is not saved. Ask the user to save it immediately.
									final Boolean[] resultBool = new Boolean[1];
									// The question is asked on the UI thread. Yes saves the
									// editor, No proceeds unsaved, and Cancel returns false.
									Display.getDefault().syncExec(new Runnable() {
										public void run() {
											Shell shellProviderShell = Display
													.getDefault().getActiveShell();
											if (shellProviderShell == null) 
												shellProviderShell = ShellProvider
														.getAnyShellParent(Display.getDefault());
											MessageDialog dialog = new MessageDialog(
													shellProviderShell,
													Messages.ProjectPE_SaveFileBeforeGenerateTitle,
													null,
													MessageFormat.format(Messages.ProjectPE_msg_file_modified,
															new StringBuilder(getProjectFile().getProject().getName()).append(File.separator).append(fileNameOnly).toString()),
													MessageDialog.QUESTION,
													new String[] {IDialogConstants.YES_LABEL, IDialogConstants.NO_LABEL, IDialogConstants.CANCEL_LABEL},
													0 // 'Yes' is the default
												);
											int resultDlg = dialog.open();
											if (resultDlg == 0) { // Yes
												editorReference.getEditor(false).doSave(null);
												resultBool[0] = true;
											} else 
											if (resultDlg == 1) { // No
												resultBool[0] = true;
											} else {
												resultBool[0] = false;
											}
										}
									});
									return resultBool[0];
								}
							} catch (PartInitException e) {
							}
						}
				}
		}
		return true;
	}

	public Collection<String> getMcuInit_DestLanguagePossibilities(){
		ArrayList<String> list = new ArrayList<String>();
		
		if(McuInit_DestLanguagePossibilities == null){
			McuInit_DestLanguagePossibilities = "";
		}
		
		// Computed once from the compilers of the active CPU family and cached in the field, which
		// is also saved with the options.
		if("".equals(McuInit_DestLanguagePossibilities)){
			CPU actCpu = getActiveCpu();
			if(actCpu != null){
				boolean ansic = false;
				boolean asm = false;
				CompilerSettingsTable compilerSettingsTable = CompilerSettingsTable.getDefault();
				
				Collection<String> compilers;
				if(pmCLASSIC==getPEmode()){
					compilers = compilerSettingsTable.getCompilerIdsByFamily(actCpu.getCpuFamily(),"CLASSIC_PE");				
				}else{
					compilers = compilerSettingsTable.getCompilerIdsByFamily(actCpu.getCpuFamily(),"MCU_INIT");				
				}
				
				
				for(String compilerId : compilers){
					CompilerSettingsRecord cmplr = compilerSettingsTable.getCompiler(compilerId);
					if(CONST_ANSIC.equalsIgnoreCase(cmplr.getLanguage())){
						ansic = true;
					} else if(CONST_ASM.equalsIgnoreCase(cmplr.getLanguage())){
						asm = true;
					}
				}
				// The result is a space-separated list such as "c asm"; with only assembler, "
				// asm" trims to "asm". With neither language, or no active CPU, the list holds one
				// empty string.
				McuInit_DestLanguagePossibilities = new StringBuilder(ansic ? FILE_EXTENSION_C : "").append(SPACE_STRING).append(asm ? FILE_EXTENSION_ASM : "").toString();  //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		for(String s : McuInit_DestLanguagePossibilities.trim().split(" ")){ //$NON-NLS-1$
			list.add(s);
		}
		return list;
	}

	@Override
	public boolean changeCpuVariant(final int cpuCompID, String newComponentType, 
			String variantName,	IProgressMonitor monitor) {
		
		// Five work units: four for a type change, or a single block of four when the type is
		// unchanged, plus one at the end.
		monitor.beginTask(MessageFormat.format(Messages.ProjectPE_change_variang, variantName), 5);
		
		Bean bean = getBean(cpuCompID);
		CPU activeCpu;
		if(bean != null && (bean instanceof CPU)) activeCpu = (CPU)bean;
		else activeCpu = getActiveCpu();
		
		if(activeCpu != null){
			//prevent automatic save of the project
			boolean prevAutoSave = autoSaveMcuInitProject;
			// Autosave is off during the change and restored in the finally block. That block also
			// always sends VARIANT_CHANGE_END after the START event.
			autoSaveMcuInitProject = false;
			try {
				fireProjectEvent(PRJ_EVENT_VARIANT_CHANGE_START, null, null, false);
				if(activeCpu.header.type.equals(newComponentType)){
					//same component type, only change variant
					monitor.worked(4);
				} else {
					Element element = new Element("PEObject");
					//save used peripheries of the original CPU component
					activeCpu.saveListsState(element);
					// The old CPU's peripheral lists are kept in element and applied to the new
					// CPU once it has been added.
					monitor.worked(1);
					removeBean(activeCpu);
					synchronizePEProject(monitor);
					monitor.worked(1);
					// The busy counter is raised while the new CPU is added and restored, so
					// waiters see the project as busy.
					idleBusy.increment();
					try{
						activeCpu = (CPU)addBeanAction(newComponentType,true,variantName);
						monitor.worked(1);
						setComponentContent(activeCpu, element);
					} finally {
						idleBusy.decrement();
					}
					synchronizePEProject(monitor);
					monitor.worked(1);
				}

				InspItem variantItem = activeCpu.properties.findBySymbol("CPU");
				// Returning here still fires VARIANT_CHANGE_END and restores autosave.
				if(variantItem == null) return false;
				
				//unlock the setText with null text
				if(variantItem instanceof CpuVariantItem){
					CpuVariantItem cpu = (CpuVariantItem)variantItem;
					// The lock is lifted so the variant can first be set to null; the finally
					// block restores it.
					cpu.setSetTextLockNeeded(false);
				}
				
				try{
					variantItem.setText(null,false);

					variantItem.setText(variantName);
				}finally {
					if(variantItem instanceof CpuVariantItem){
						CpuVariantItem cpu = (CpuVariantItem)variantItem;
						cpu.setSetTextLockNeeded(true);
					}
				}
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
				}
				monitor.worked(1);
			} finally {
				autoSaveMcuInitProject = prevAutoSave;
				fireProjectEvent(PRJ_EVENT_VARIANT_CHANGE_END, null, null, false);
			}
			return true;
		}
		return false;
	}
	
	/**
	 * Removes all components, that are not connected to any peripheral
	 */
	protected void removeBeansNotConnected(){
		ArrayList<Bean> beansToRemove = new ArrayList<Bean>();
		synchronized (beans) {
			// Beans are collected first and removed afterwards, because removing while iterating
			// the list fails. removeBean takes the same lock again, which Java allows.
			for(Bean bean : beans){
				if(getHWProxy().getPeripheryAllocatedByBean(bean) == null){
					beansToRemove.add(bean);
				}
			}
			for(Bean bean : beansToRemove){
				removeBean(bean);
			}
		}
	}
	
	@Override
	public boolean isCodeGenerationFrozen() {
		return "true".equals(GeneratedCodeFrozen);
	}
	
	@Override
	public boolean isCodeGenerationBeforeBuild() {
		
		// In PE mode 2 only "true" enables this, so null means off. In other modes anything but
		// "false", including null, means on.
		if(getPEmode() == pmDEV_INIT){
			return "true".equals(GenerateCodeBeforeBuild); //$NON-NLS-1$
		} 
		return !("false".equals(GenerateCodeBeforeBuild)); //$NON-NLS-1$
	}

	@Override
	public boolean isSaveProjectBeforeCodeGeneration() {
		// Anything but "false", including null, counts as enabled.
		return !("false".equals(SaveProjectBeforeGeneration)); //$NON-NLS-1$
	}
	
	public boolean isCodeGenerationLogEnabled() {
		// Anything but "false", including null, counts as enabled.
		return !("false".equals(GenerateCodeGenLog)); //$NON-NLS-1$
	}

	public boolean isUpdateMainModule(){
		return Types.TOverWriteUserModules.oweSMART.equals(mainModuleUpdate);
	}
	
	public boolean isUpdateEventModules(){
		return Types.TOverWriteUserModules.oweSMART.equals(eventModulesUpdate);
	}

	public boolean isUpdateOtherUserModules(){
		return Types.TOverWriteUserModules.oweSMART.equals(otherModulesUpdate);
	}
	
	public boolean isDelUnusedPreviouslyGenFilesEnabled() {
		return "true".equals(DelUnusedPreviouslyGenFiles); //$NON-NLS-1$
	}
	
	public Types.TGenCodeMode getCodeGenerationMode(String fileName) {
		Types.TGenCodeMode result = Types.TGenCodeMode.gcmALWAYS_WRITE;
		// Only files under the generated code directory take the mode of the bean named like the
		// file; for example, Generated_Code/AS1.c looks up bean AS1. Every other file is always
		// written.
		if(fileName.startsWith(getGeneratedCodeDirectory())){
			String beanName = UtilsFile.getFileNameWithoutExtension(fileName);
			Bean bean = getBean(beanName);
			if(bean != null){
				return bean.getGenCodeMode();
			}
		}
		return result;
	}

	protected void checkCompIDs() {
		//assign compIDs to all components without one
		synchronized (beans) {
			for(Bean bean:beans){
				bean.setProject(this);
				// ID 0 means not yet assigned. The next free ID is taken and the project marked
				// dirty so it gets saved. Only one level of inherited beans is covered.
				if(bean.getCompID() == 0){
					bean.setCompID(newAvailableCompID++);
					setDirty();
				}
				for(Bean inhBean:bean.getInheritedBeans()){
					inhBean.setProject(this);
					if(inhBean.getCompID() == 0){
						inhBean.setCompID(newAvailableCompID++);
						setDirty();
					}
				}
			}
		}
	}

	@Override
	public boolean setConfigurationByBuildTools() {
		if(getConfigurations().isEmpty()) return false;
		
		BuildSettingsReader reader = new BuildSettingsReader(getEclipseProject()); 
		String configurationName = reader.getConfigurationName();
		if(configurationName == null) return false;
		CPU cpu = getActiveCpu();
		String expertConfNameMapped;
		if(cpu != null){
			expertConfNameMapped = ConfigurationMappingAdvisor.advisePExConfiguration(cpu.getCpuFamily(), configurationName);
		} else {
			expertConfNameMapped = configurationName;
		}
		// Matching order: exact name, then the name mapped for the CPU family, then a build name
		// ending with a configuration name, then the same with the CPU variant prefix stripped.
		// The first match becomes active.
		configurationName = configurationName.toUpperCase();
		for(Configuration conf : getConfigurations()){
			if(configurationName.equalsIgnoreCase(conf.getName())){
				setActiveConfiguration(conf.getCompID());
				return true;
			}
		}

		for(Configuration conf : getConfigurations()){
			if(expertConfNameMapped.equalsIgnoreCase(conf.getName())){
				setActiveConfiguration(conf.getCompID());
				return true;
			}
		}
		
		Configuration actConf = getActiveConfiguration();
		if(actConf != null){
			// No change is made when the build name already ends with the active configuration's
			// name.
			if(configurationName.endsWith(actConf.getName().toUpperCase())) return false;
		}
		for(Configuration conf : getConfigurations()){
			if(configurationName.endsWith(conf.getName().toUpperCase())){
				setActiveConfiguration(conf.getCompID());
				return true;
			}
		}

		if(cpu != null){
			//test for variant prefix in configuration name
			String variant_ = cpu.getCpuVariant().toUpperCase().concat(UNDERSCORE_CHARACTER);
			for(Configuration conf : getConfigurations()){
				String pexConfNoVariant = conf.getName().toUpperCase();
				if(pexConfNoVariant.startsWith(variant_)){
					pexConfNoVariant = pexConfNoVariant.substring(variant_.length());
					if(configurationName.endsWith(pexConfNoVariant) || expertConfNameMapped.equalsIgnoreCase(pexConfNoVariant)){
						setActiveConfiguration(conf.getCompID());
						return true;
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * Compares list of configurations from build settings with expert active configuration.
	 * If they do not match, the matching build configuration is set active.
	 * 
	 * @return
	 * 		true if any configuration are changed
	 */
	@Override
	public boolean setBuildToolsByConfiguration() {
		Configuration conf = getActiveConfiguration();
		if(conf == null) return false;
		String expertConfName = conf.getName().toUpperCase();
		String buildConfName;
		BuildSettingsReader reader = new BuildSettingsReader(getEclipseProject()); 
		String configurationName = reader.getConfigurationName();
		if(configurationName != null) configurationName = configurationName.toUpperCase();
		String[] configurationNames = reader.getConfigurationNames();
		if(configurationNames == null) return false;
		CPU cpu = getActiveCpu();
		//if some configurations match exactly, just set it (e.g: EMPTY, DEBUG, FLASH, DEBUG_SRAM)
		for(String confname : configurationNames){
			// Returns false when the build tools already use the matching configuration, and true
			// only after saving a new one. The match order is the same as in
			// setConfigurationByBuildTools.
			buildConfName = confname;
			if(buildConfName.equalsIgnoreCase(expertConfName)){
				if(buildConfName.equalsIgnoreCase(configurationName)) return false;
				reader.setConfigurationName(buildConfName);
				reader.saveBuildInfo(true);
				return true;
			}
		}

		//try to match the mapped configuration name
		if(cpu != null){
			for(String confname : configurationNames){
				buildConfName = confname;
				String expertConfNameMapped = ConfigurationMappingAdvisor.advisePExConfiguration(cpu.getCpuFamily(), buildConfName);
				if(expertConfNameMapped.equalsIgnoreCase(expertConfName)){
					if(buildConfName.equalsIgnoreCase(configurationName)) return false;
					reader.setConfigurationName(buildConfName);
					reader.saveBuildInfo(true);
					return true;
				}
			}
		}

		//try build configuration names ending with the expert configuration name
		for(String confname : configurationNames){
			buildConfName = confname;
			if(buildConfName.toUpperCase().endsWith(expertConfName)){
				if(buildConfName.equalsIgnoreCase(configurationName)) return false;
				reader.setConfigurationName(buildConfName);
				reader.saveBuildInfo(true);
				return true;
			}
		}

		//test for variant prefix in configuration name
		if(cpu != null){
			String variant_ = cpu.getCpuVariant().toUpperCase().concat(UNDERSCORE_CHARACTER);
			if(expertConfName.startsWith(variant_)){
				expertConfName = expertConfName.substring(variant_.length());
				for(String confname : configurationNames){
					buildConfName = confname;
					String expertConfNameMapped = ConfigurationMappingAdvisor.advisePExConfiguration(cpu.getCpuFamily(), buildConfName);
					if(buildConfName.toUpperCase().endsWith(expertConfName)
							||
					   expertConfNameMapped.equalsIgnoreCase(expertConfName)
					  ){
						if(buildConfName.equalsIgnoreCase(configurationName)) return false;
						reader.setConfigurationName(buildConfName);
						reader.saveBuildInfo(true);
						return true;
					}
				}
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

	public Document getGenInfoXMLDoc() {
		if(genInfoXMLDoc == null) {
			boolean fileExists = false;
			// Cached after the first call. A missing or unparsable file yields a new document with
			// an empty CodeGenerationInfo root, never null.
			SAXBuilder builder = createBuilder();
			IFile file = getGenerationInfoModule2();
			if(file.exists()){
				try {
					genInfoXMLDoc = builder.build(file.getContents(true));
					fileExists = true;
				} catch (JDOMException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (CoreException e) {
					e.printStackTrace();
				}
			} 
			
			if(!fileExists || genInfoXMLDoc == null){
				genInfoXMLDoc = new Document();
				Element rootEl = new Element("CodeGenerationInfo"); //$NON-NLS-1$
				genInfoXMLDoc.setRootElement(rootEl);
			}
		}

		return genInfoXMLDoc;
	}
	
	@Override
	public void setComponentContent(Comp component,	Element componentState) {
		component.loadState(componentState);

		// Invalidated first, so the forced update applies the new state.
		invalidate();
		update(true);
	}
	
	@Override
	public void setDestCompiler(String destCompilerName){
		setDirty();
	}
	
	@Override
	public void waitForUpdated(boolean invalidate, int timeout){
		if(invalidate) invalidate();
		// Polls every 100 ms until the project is updated and idle, the timeout in ms runs out, or
		// the project is closed. Example: 5000 allows at most 50 polls. Timing out returns without
		// any signal.
		while((!isUpdated() || isBusy()) && timeout>0 && !projectClosed){
			timeout -=100;
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {}
		}
	}
	
	public void waitForUpdatedOnly(boolean invalidate, int timeout){
		if(invalidate) invalidate();
		// Ignores the busy counter; close() uses this after raising that counter.
		while((!isUpdated()) && timeout>0 && !projectClosed){
			timeout -=100;
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {}
		}
	}

	
	public void waitNotBusy(int timeout){
		// Does not stop when the project closes; only the timeout ends a wait while busy.
		while(isBusy() && timeout>0){
			timeout -=100;
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {}
		}
	}

	
	/**
	 * Waits until the components being added have been created
	 */
	public void waitAddingComponent() {
		synchronized (addingComponent) {
			// Waits for one notification from a finishing shared-component job. The counter may
			// still be above zero when this returns.
			if(addingComponent.getValue().intValue()>0) {
				try {
					addingComponent.wait();
				} catch (InterruptedException e) {
				}
			}
		}
	}
	
	private boolean checkSpecificPackagesConflict(){
		Packages packages = PEApi.getPEApplication().getPackages();
		// Conflicts matter only when packages are filtered; otherwise this never reports one.
		if(!packages.isNeededFiltering()) return false; 
		
		final CPU activeCpu = getActiveCpu();
		// A comparison happens only when the active CPU object changed since the last check.
		if(activeCpu != null && activeCpu != lastActiveCPU){
			String[] vectorActive = activeCpu.getPackageSpecificVector();
			// An identical package vector means the same package, so the new CPU is remembered and
			// nothing reloads.
			if(lastSpecificVector != null && lastSpecificVector.length == vectorActive.length){
				boolean same = true;
				for(int i=0; same && i<lastSpecificVector.length; i++ ){
					same &= lastSpecificVector[i].equals(vectorActive[i]);
				}
				if(same){
					//the same package, set lastActiveCPU and return
					lastActiveCPU = activeCpu;
					return false;
				}
			}
			Collection<IPackageAPI> specificOld = packages.getPackagesForSpecific(lastSpecificVector);
			// Both values are remembered before scheduling, so the next update does not schedule
			// another reload.
			lastSpecificVector = vectorActive;
			lastActiveCPU = activeCpu;
			//now check compatible packages
			if(specificOld.equals(packages.getPackagesForSpecific(vectorActive))) return false;
			
			//packages differ, save and reload the project
			Job job = new Job(Messages.ProjectPE_job_switching_cpu){
				@Override
				protected IStatus run(IProgressMonitor monitor) {
					monitor.beginTask(Messages.ProjectPE_job_switching_cpu, 4);
					SubMonitor progress = SubMonitor.convert(monitor, 6);
					//wait for the switching of processor
					waitForUpdated(false, 5000);
					progress.worked(1);
					needsGenerate = false;
					save();
					dirty = false;
					if(!reloadProject(progress.newChild(5))) return Status.CANCEL_STATUS;
					return Status.OK_STATUS;
				}
				
			};
			
			ISchedulingRule createRule = getJobScheduleRule();
			
			ISchedulingRule combinedRule = null;
			// The combined rule locks the Eclipse project and this project's own job rule
			// together.
			combinedRule = MultiRule.combine(getEclipseProject(), createRule);
			job.setRule(combinedRule);
			job.setUser(true);
			job.schedule();
			// true tells update() to stop without events; the reload job carries on the work.
			return true;
		}
		return false;
	}

	@Override
	public boolean isProjectGenerating() {
		return generationFlag;
	}
	
	@Override
	public ISchedulingRule getJobScheduleRule(){
		// Created lazily; the same rule object is returned on every call.
		if(jobSchedulingRule == null) jobSchedulingRule = new MutexRule();
		return jobSchedulingRule;
	}

	public boolean updatePEOptions() {
		return true;
	}

	public void doSaveInJob() {
		Job job = new Job(Messages.ProjectPEremote_Task_SavingProject){
			@Override
			protected IStatus run(IProgressMonitor monitor) {
				doSave(monitor);
				return Status.OK_STATUS;
			}
		};
		// Runs under the modify rule of the project file, as a short system job.
		job.setRule(ResourcesPlugin.getWorkspace().getRuleFactory().modifyRule(projectFile));
		job.setPriority(Job.SHORT);
		job.setUser(false);
		job.schedule();
	}

	/**
	 * Called when the project is about to be closed. By default the implementation allows closing.
	 */
	public boolean queryClosing(IPEProject project) {
		return true;
	}
	
	/**
	 * Called when the project is about to be generated. By default the implementation allows generating.
	 */
	public boolean queryGenerate(IPEProject project) {
		return true;
	}
	
	/**
	 * Called when the project is about to be reloaded. By default the implementation allows reloading.
	 */
	public boolean queryReload(IPEProject project) {
		return true;
	}

	/**
	 * Write content of a file into project file. But if the actual project file differs only with the time stamp, 
	 * the file is not written.
	 * 
	 * @param fileName			path of the file to write
	 * @param fileContent		content to write
	 * @param project			project to store the file into
	 * @return					true if the file was the same or it was successfully written
	 */
	protected boolean writeProjectFileIfDifferent(String fileName,	InputStream fileContent, IProject project) {
		if(fileContent == null) return false;
		
		SimpleDateFormat format = new SimpleDateFormat(SIMPLE_DATE_FORMAT_DRIVER);
		Calendar cal = Calendar.getInstance();
		
		//filename here is relative to the project dir
		String fileNameOnly = fileName.replace(UtilsFile.convertToOSPathFormat(projectPath), "");
		IFile projectFile = project.getFile(fileNameOnly);
		boolean samefile=false;
		byte[] buffer = new byte[10000];
		// The whole input is copied twice: one copy for the comparison and one for writing.
		BufferedInputStream sourceStream = new BufferedInputStream(fileContent);
		ByteArrayOutputStream copyStream1 = new ByteArrayOutputStream();
		ByteArrayOutputStream copyStream2 = new ByteArrayOutputStream();
		int read;
		do {
			try {
				read = sourceStream.read(buffer, 0, buffer.length);
			} catch (IOException e) {
				e.printStackTrace();
				break;
			}
			if(read > 0 ){
				copyStream1.write(buffer, 0, read);
				copyStream2.write(buffer, 0 , read);
			}
		} while(read >= 0);
		if(projectFile.exists()){
			samefile = UtilsFile.sameProjectFileContent(fileNameOnly,new ByteArrayInputStream(copyStream1.toByteArray()),project, "{#(@GENdate,@GENtime]#}");
			try {
				copyStream1.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if(!samefile){
			boolean result;
			
			//Now substitute "{#(@GENdate,@GENtime]#}" for current date-time and code generation reference
			
			boolean found = false;
			String line = null;
			StringBuilder newOutput = new StringBuilder();
			
			// Text is decoded and re-encoded with the platform default charset.
			BufferedReader in = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(copyStream2.toByteArray())));
			
			do {
		        try {
					line = in.readLine();
				} catch (IOException e) {
					line = null;
				}
		        if(line != null){
			        // Only the first marker is replaced: by the date in yyyy-MM-dd, HH:mm form,
			        // then ", # CodeGen: " and the generation reference. Example: reference 12
			        // gives "<date>, <time>, # CodeGen: 12".
			        if((line.contains("{#(@GENdate,@GENtime]#}")) && !found){
		        		line = line.replace("{#(@GENdate,@GENtime]#}",new StringBuilder(format.format(cal.getTime())).append(", # CodeGen: ").append(String.valueOf(getCodeGenReference())).toString()); //$NON-NLS-1$
		        		found = true;
		        	}
		        	// Lines are rejoined with the platform line end. Line endings change only when
		        	// a marker was found, since otherwise the original bytes are written.
		        	newOutput.append(new StringBuilder(line).append(UtilsText.platformEOL).toString());
		        }
		    } while (line != null);
			if(found){
				result = UtilsFile.writeProjectFile(fileNameOnly,new ByteArrayInputStream(newOutput.toString().getBytes()), project);
			} else {
				//no mark found
				result = UtilsFile.writeProjectFile(fileNameOnly,new ByteArrayInputStream(copyStream2.toByteArray()), project);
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

	public int getTestMode() {
		// Reports TEST_MODE_NONE outside debug mode. Methods in this class read the testMode field
		// directly and see the set mode regardless.
		if(!PEDebug.isFSLdebug()) return TEST_MODE_NONE;
		return testMode;
	}
	
	public void setTestMode(int testMode, int testModeOptions) {
		this.testMode = testMode;
		this.testModeOptions = testModeOptions;
	}

	/**
	 * Exports the selected CPUs, configurations and components of this project into the selected file.
	 */
	@Override
	public boolean exportSelectedComponents(Object[] checkedElements, String selectedFile, String description) {
		if(checkedElements == null){
			return false;
		}
		if(selectedFile == null) return false;
		
		Element exportedContent = new Element("PEComponents");
		UtilsXML.writeElement(exportedContent, "Description", description);
 		// Three passes write CPUs, then configurations, then other beans, whatever the selection
 		// order. Objects of other projects are skipped.
 		for(Object checkedElement : checkedElements){
			if(checkedElement instanceof CPU){
				CPU cpu = (CPU)checkedElement;
				if(cpu.getProject() != this) continue;
				Element CPUElement = new Element("CPU");
				exportedContent.addContent(CPUElement);
				cpu.saveState(CPUElement);
			}
 		}
 		for(Object checkedElement : checkedElements){
			if(checkedElement instanceof Configuration){
				Configuration conf = (Configuration)checkedElement;
				if(conf.getProject() != this) continue;
				Element confElement = new Element("Configuration");
				exportedContent.addContent(confElement);
				conf.saveState(confElement);
			}
 		}
 		for(Object checkedElement : checkedElements){
			if(checkedElement instanceof Bean){
				if( checkedElement instanceof CPU ) continue;
				Bean bean = (Bean)checkedElement;
				if(bean.getProject() != this) continue;
				Element beanElement = new Element("Bean");
				exportedContent.addContent(beanElement);
				bean.saveState(beanElement);
			}
 		}
 		
		InputStream stream = UtilsXML.saveElementToStream(exportedContent,true);
		return UtilsFile.writeFile(selectedFile, stream);
	}

	@Override
	public void transactionBegin(String description) {
		// Waits up to 5 s for pending updates before entering transaction mode. The busy counter
		// is raised for the transaction, also when the wait timed out; transactionCompleted lowers it.
		waitForUpdated(false, 5000);
		idleBusy.increment();
		super.transactionBegin(description);
	}
	
	@Override
	public boolean isTransactionMode() {
		return super.isTransactionMode();
	}

	@Override
	public boolean transactionCompleted() {
		idleBusy.decrement();
		boolean res = super.transactionCompleted();
		// update() does nothing while in transaction mode, so the deferred update runs here after
		// the transaction has ended.
		update(false);
		return res;
	}
	
	public ArrayList<Bean> getComponentsInitSequence(){
		return null;
		
	}

	@Override
	public int getInitializationSequenceOrder(Comp comp) {
		if(comp instanceof CPU) return 0;
		return -1;
	}
	
	@Override
	public boolean changeInitializationSequenceOrder(Comp comp, int index) {
		return true;
	}

	@Override
	public String toString() {
		return new StringBuilder("ProjectPE [EclipseProject=").append(getEclipseProject() != null ? getEclipseProject().getName() : "").append("]").toString();
	}

	public boolean isStructureLoaded() {
		return structureLoaded;
	}
	
	/**
	 * @return
	 * 		true, if automotive User interface(processor expert) should be used
	 */
	public boolean isAutomotiveUserInterfacePreffered() {
		return false;
	}
	
	@Override
	public ArrayList<GeneratedFileInfo> getGeneratedFilesList(int compID){
		ArrayList<GeneratedFileInfo> result = new ArrayList<GeneratedFileInfo>();
		if(generatedFilesList == null || generatedFilesList.size() == 0){
			if(!loadCodeGenerationInfo()) return result;
		}
		for(GeneratedFileInfo fileInfo : generatedFilesList.values()){
			// compID -1 returns every file, not only unowned ones.
			if((fileInfo.compID == compID) || compID == -1){
				result.add(fileInfo);
			}
		}
		return result;
	}

	@Override
	public void synchronizeStaticCode() {
	}

	public void clearErrors(int type) {
		//not implemented
	}

	public AutoTestCommonSettings getAutoTestCommonSettings() {
		return null;
	}

	public void setAutoTestCommonSettings(
			AutoTestCommonSettings autoTestCommonSettings) {
	}

	public void saveProjectAutoTest() {
	}

	/**
	 * Creates a shared Bean and fills the selectedTemplate into the corresponding linkItem.
	 * Bean creation is done in separated job to not confuse the linkItem while update method. 
	 * 
	 * @param owner				owner of the Link item to create
	 * @param linkItem			linkItem for new Bean
	 * @param selectedTemplate	template to create
	 * @param beanInterface	 	bean interface providing information about properties
	 */
	public void createSharedBean(final Comp owner, final InheritedLinkItem linkItem, final String selectedTemplate, final BeanInterface beanInterface) {
		// Waits for other shared-component jobs, then raises the counter before scheduling, so
		// waitAddingComponent callers block until this job finishes.
		waitAddingComponent();
		synchronized(addingComponent){
			addingComponent.increment();
		}
		Job job = new Job("Creating shared component"){
			@Override
			protected IStatus run(IProgressMonitor monitor) {
				try{
					monitor.beginTask(MessageFormat.format("Creating shared component {0}",selectedTemplate),4); //$NON-NLS-1$
					IPEProject project = owner.getProject();
					project.setData(KEY_PANEL_DONOTFOCUS_COMPONENTTYPE,selectedTemplate);
					Bean bean = project.addTemplate(selectedTemplate, beanInterface.beanDir);
					// An early return still runs the finally block, which releases the counter.
					if(bean == null) return new Status(IStatus.ERROR,"com.elnerix.lorridor.core",0,MessageFormat.format("Error during adding shared component/template \"{0}\".\nComponent is either missing or corrupted.",selectedTemplate),null);
					bean.setData(KEY_SHARED_COMPONENT, Boolean.TRUE);
					monitor.worked(1);
					bean.update(true);
					linkItem.setText(bean.getName());
					
					monitor.worked(1);
					
					bean.waitForUpdated(true, 3000);
					linkItem.update();
					monitor.worked(1);
					
					IPEProject prj = bean.getProject();
					String folderName = linkItem.getDefaultComponentSubFolder();
					if(!UtilsText.isEmpty(folderName)){
						UserFolder fld = prj.getFolder(folderName);
						// A missing default subfolder is created as a Beans folder and then
						// renamed.
						if(fld == null){
							fld = prj.addFolderAction("Beans", null);
							fld.setName(folderName);
						}
						bean.setUserFolderName(fld.getName());
					}
					monitor.worked(1);
				} finally {
					synchronized(addingComponent){
						addingComponent.decrement();
						// The last job to finish wakes all waiters; otherwise a single waiter is
						// woken.
						if(addingComponent.getValue().intValue() == 0) addingComponent.notifyAll();
						else addingComponent.notify();
					}
				}
				return Status.OK_STATUS;
			}
		}; 
		job.setUser(true);
		job.schedule();
	}
}
