package com.lorridor.core;

import com.lorridor.configuration.PEConfiguration;
import com.lorridor.core.PEinterface.IPEApplication;
import com.lorridor.core.PEinterface.IPEApplicationEventsListener;
import com.lorridor.core.PEinterface.IPEProject;
import com.lorridor.encryption.HaRF;
import com.lorridor.packages.FolderPackage;
import com.lorridor.packages.IPackageAPI;
import com.lorridor.packages.Packages;
import com.lorridor.utils.IniLoader;
import com.lorridor.utils.files.UtilsFile;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchListener;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.WorkbenchException;
import org.eclipse.ui.XMLMemento;
import org.jdom.Element;
import org.osgi.service.prefs.BackingStoreException;
import org.osgi.service.prefs.Preferences;

/**
 * Default application class.
 * Used only for tests or application with no main part.
 *
 */
public class PEApplication extends IPEApplication implements IPEApplicationEventsListener, IWorkbenchListener {

	/**
	 * Event codes for application notifications, kept as protected constants for subclasses.
	 */
	protected static final int PE_APP_EVENT_PRJ_OPENED = 0;
	protected static final int PE_APP_EVENT_CLOSING = 1;
	protected static final int PE_APP_EVENT_QUERY_CLOSING = 2;
	protected static final int PE_APP_EVENT_SHOW_MESSAGE = 3;

	
	private static final String PREF_NODE_ENVIRONMENT = "environment"; //$NON-NLS-1$
	public static final String TAG_SETTINGS = "PEapplicationSettings";
	public static final String TAG_AUTO_OPEN_INSPECTOR = "autoOpenInspector";
	public static final String TAG_AUTO_CONNECT_COMP = "autoConnectComp"; 
	public static final String TAG_ENABLED_NEW_COMP = "enableNewComp";
	public static final String TAG_ITEMS_VIEW_LEVEL = "itemsViewLevel";	
	public static final String TAG_SHOW_POPUP_HELP = "showPopupHelp"; // if set to false, popup help windows will be inactive
	
	/**
	 * These static values are the defaults until loadSettings reads stored preferences. They are
	 * shared by every instance, and saveSettings writes them back under the "environment" node.
	 */
	public static boolean autoOpenInspector = true;
	public static boolean autoConnectComp = true;
	public static byte enableNewComp = 0;
	

	
	/**
	 * Text form of the default view level. saveSettings stores this string, not viewItemLevel, so
	 * setItemsLevel alone is not persisted.
	 */
	protected static String viewItemLevelDefaultStr = ItemVisibility.levelToString((byte) 0); 
	protected static byte viewItemLevel = 0;

	/**
	 * Set only after settings were read from the preference node or the XML options file. If
	 * neither exists it stays false, and loadSettingsIfNotLoaded tries again on every call.
	 */
	private static boolean settingsLoaded = false;
	
	public static boolean showPopupHelp = true; // if set to false, popup help windows will be inactive
	
	private Packages packages;
	
	/**
	 * The setters below ignore null and empty values, so these keep their last non-empty value.
	 */
	protected static String productVersion = IPEProject.EMPTY_STRING; // application build version
	protected static String productInfo = IPEProject.EMPTY_STRING;
	protected static String coreVersion = IPEProject.EMPTY_STRING; // build version of kernel
	
	/** Time stamp for time controll purposes. */
	public long timeStampStart = System.currentTimeMillis();
	
	/** Time stamp for the end of the start of the application */
	public long timeStampStartComplete;
	
	/**
	 * Constructor for a interface instance.
	 */
	public PEApplication() {
		super();
		// Without a running workbench, as in tests, this instance is not registered as a listener,
		// so the workbench never calls preShutdown or postShutdown on it.
		if (PlatformUI.isWorkbenchRunning()) {
			PlatformUI.getWorkbench().addWorkbenchListener(this);
		}
		timeStampStartComplete = System.currentTimeMillis();
	}
	
	@Override
	public String ID() {
		return null;
	}

	@Override
	public void loadPackages() {
		// Runs once per instance; later calls keep the existing Packages.
		if (packages == null) {
			// The system package must be added before loadPEConfig, because that method reads
			// Config/PE.cfg through getSystemFile. loadPEConfig may also change
			// UserWorkingDirectory, which the checks below compare.
			packages = new Packages(PEConfiguration.SystemDirectory, new String[] { "Config", "Beans", "CPUs", "Templts", "Drivers" });
			
			IPackageAPI systemPackage = new FolderPackage(PEConfiguration.SystemDirectory);
			packages.addPackage(systemPackage);

			loadPEConfig();
			
			// The user folder is added only when it is set and differs from the system folder, so
			// the same folder is not registered twice.
			if (!("".equals(PEConfiguration.UserWorkingDirectory)) && !(PEConfiguration.SystemDirectory.equals(PEConfiguration.UserWorkingDirectory)))  {
				IPackageAPI userPackage = new FolderPackage(PEConfiguration.UserWorkingDirectory);
				packages.addPackage(userPackage);
			}
			
			// The all-users folder is added with an explicit priority of Long.MAX_VALUE - 1,
			// unless it is the same folder as the user directory.
			if (!(PEConfiguration.UserWorkingDirectory.equals(PEConfiguration.AllUsersConfigDirectory))) {
				IPackageAPI cdbPackage = new FolderPackage(PEConfiguration.AllUsersConfigDirectory);
				((FolderPackage)cdbPackage).setPackagePriority(Long.MAX_VALUE - 1);
				packages.addPackage(cdbPackage);
			}

			if (!isSettingsLoaded()) { //try to load settings only if settings aren't already loaded
				loadSettings();
			}
			
			printApplicationConfiguration();
		}
	}
	
	/**
	 * Decides the user working directory from Config/PE.cfg and, when present,
	 * Config/UserDataPath.ini. A directory set explicitly (customUserWorkDir) is not overridden
	 * here.
	 */
	private void loadPEConfig() {
		InputStream configFile = getSystemFile(null, "Config" + File.separator + "PE.cfg");
		if (configFile!= null) {
			IniLoader loader = new IniLoader(configFile);
			loader.readSection();
			try {
				Map<String, String> options = loader.readValuesToMap();
				
				String userDataPathSubDir = options.get("UserDataPathSubDir");
				
				InputStream userDataInf = null;
				if (PEApi.getPEApplication().getPackages().fileExists(null,  "Config" + File.separator + "UserDataPath.ini")) {
					userDataInf = getSystemFile(null, "Config" + File.separator + "UserDataPath.ini");
				}
				
				//possible update/overwrite of user work dir
				if (userDataInf != null) { //we found "UserDataPath.ini"
					IniLoader userDataPath = new IniLoader(userDataInf);
					Map<String, String> optionspath = userDataPath.readValuesToMap();
					String userBeanAndConfigPath = optionspath.get("UserBeanAndConfigPath");
					// Only paths starting with ".\" are honoured, and they are taken relative to
					// the system directory. For example ".\User" gives SystemDirectory + separator
					// + "User", and ".\" alone gives SystemDirectory itself.
					if (userBeanAndConfigPath != null && userBeanAndConfigPath.startsWith(".\\") && !PEConfiguration.customUserWorkDir) {
						PEConfiguration.setUserWorkingDirectory(PEConfiguration.SystemDirectory + (userBeanAndConfigPath.length() == 2 ? "" : File.separator + userBeanAndConfigPath.substring(2)));
					} 
				}
				else { //userDataInf is null => file has not been found
					if (!(PEConfiguration.customUserWorkDir)) {
						// Passes the UserDataPathSubDir value as read, including null when PE.cfg
						// lacks the key.
						PEConfiguration.setUserWorkingDirectoryRel(userDataPathSubDir);
					}
				}
				// Only a directory that differs from the default is persisted.
				if (!PEConfiguration.UserWorkingDirectory.equals(PEConfiguration.getDefaultUserWorkingDirectory())) {
					PEConfiguration.saveSettings();
				}
			} catch (IOException e) {
				e.printStackTrace();
			} 
		}
		
		
	}
	
	/**
	 * Load settings if not loaded.
	 * Call after creation (loading) of the packages.
	 */
	public static void loadSettingsIfNotLoaded() {
		if (!isSettingsLoaded()) {
			loadSettings();
		}
	}
	
	@Override
	public IPEProject getActiveProject(StringBuffer FileName) {
		return null;
	}

	@Override
	public void close() {
	}

	@Override
	public String getBeans() {
		return null;
	}

	@Override
	public Object getSystemDirList(String RelativePath, String Mask) {
		return null;
	}

	/**
	 * Returns the HaRFDecode output as an in-memory stream. Returns null when the file is missing,
	 * when decoding yields null, or when any exception occurs. loadPackages must have run first,
	 * because packages is used without a check.
	 */
	@Override
	public InputStream getSystemFile(Object package_, String fileName) {
	
		if (packages.fileExists(package_, UtilsFile.convertToOSPathFormat(fileName))) {
			try {
				// HaRF gets the name with backslash separators, while the package lookups use the
				// OS path format.
				HaRF harf = new HaRF(PEConfiguration.SystemDirectory, fileName.replace('/', '\\'));
				
				byte [] fileData = (byte[])null;
				InputStream bio = packages.getFileAsStream(package_, UtilsFile.convertToOSPathFormat(fileName));
				try {
					fileData = harf.HaRFDecode(bio, 0L);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					return null;
				} catch (IOException e) {
					e.printStackTrace();
					return null;
				}
				if (bio != null) bio.close();
				if (fileData == null) {
					return null;
				}
				return new ByteArrayInputStream(fileData);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
		return null;
	}

	@Override
	public InputStream getSystemFileXml(String fileName, String xslFile) {
		return null;
	}

	@Override
	public IPEProject openProject(IFile projectFile) {
		return null;
	}

	@Override
	public void closing() {
	}

	@Override
	public void projectOpened(IPEProject project) {
	}

	/**
	 * Returns 0 to allow closing and 1 to veto it. Projects are asked one by one. A cancel stops
	 * at that project: later projects are not asked, and saves already done stay done. A failed
	 * save or any other exception results in 1.
	 */
	@Override
	public int queryClosing() {
		//check unsaved properties of open projects
		try {
			Iterator<?> prjList = ProjectManager.getDefault().getProjectList().getProjects().iterator();
			while (prjList.hasNext()) {
				IPEProject project = (IPEProject) prjList.next();
				int promptRes = project.promptToSaveOnClose(); // 0 = yes; 1 = no; 2 - cancel;
				if (promptRes == 0) {
					try {
						project.doSave(new NullProgressMonitor());
					} catch (Exception e) {
						e.printStackTrace();
						return 1;
					}
				} else if (promptRes == 2) {
					return 1;
				}
			}
			// all open projects were handled
			return 0;
		}
		catch (Exception e) {
			e.printStackTrace();
			return 1;
		}
	}		

	@Override
	public String showMessage(String message) {
		return null; 
	}

	@Override
	public Element getAppInfo(String applicationSection, String ApplicationParameters) {
		return null;
	}

	@Override
	public String[] getListOfCPUs() {
		return null;
	}

	@Override
	public Packages getPackages() {
		return this.packages;
	}
	
	public void postShutdown(IWorkbench workbech) {
		closing();
	}

	/**
	 * The workbench may shut down only when queryClosing returns 0; the forced flag is not
	 * consulted.
	 */
	public boolean preShutdown(IWorkbench workbench, boolean forced) {
		if (queryClosing() == 0) {
			return true;
		}
		return false;
	}
	
	public static IEclipsePreferences getPreferenceStorage() {
		IEclipsePreferences prefs = new InstanceScope().getNode(PECoreActivator.PLUGIN_ID);
		return prefs;
	}
	
	/**
	 * Load all settings for the application (must be called in begin of the application).
	 */
	public static void loadSettings() {
		// The "environment" preference node takes precedence. The XML file in the state location
		// is read only when that node is missing, and saveSettings then copies its values into the
		// node, so later loads use the node.
		IEclipsePreferences prefs = getPreferenceStorage();
		try {
			if (!prefs.nodeExists(PREF_NODE_ENVIRONMENT)) {
				FileReader reader = null;
				try {
					File file = PECoreActivator.getDefault().getStateLocation()
							.append("environmentOptions.xml").toFile(); //$NON-NLS-1$
					reader = new FileReader(file);
					try {
						XMLMemento memento = XMLMemento.createReadRoot(reader);
						if (memento != null) {
							// showPopupHelp is not read from the XML file; it keeps its current
							// value, which saveSettings then stores.
							Boolean boolValue = memento.getBoolean(TAG_AUTO_OPEN_INSPECTOR);
							if (boolValue != null) autoOpenInspector = boolValue.booleanValue();
							boolValue = memento.getBoolean(TAG_AUTO_CONNECT_COMP);
							if (boolValue != null) autoConnectComp = boolValue.booleanValue();
							Integer intValue = memento.getInteger(TAG_ENABLED_NEW_COMP);
							// The stored integer is narrowed to a byte, so values outside
							// -128..127 wrap; for example, 300 becomes 44.
							if (intValue != null) enableNewComp = (byte) intValue.intValue();
							
							String value = memento.getString(TAG_ITEMS_VIEW_LEVEL);
							if (value != null) { 
								viewItemLevelDefaultStr = value;
								viewItemLevel = ItemVisibility.stringToLevel(value);
							}
						}
						settingsLoaded = true;
						saveSettings();
					} catch (WorkbenchException e) {
						e.printStackTrace();
					}
				} catch (FileNotFoundException e) {
					// no stored options file, keep the defaults
				} finally {
					try {
						if (reader != null) {
							reader.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			} else {
				Preferences envPrefs = prefs.node(PREF_NODE_ENVIRONMENT);
				// Current values act as defaults for any key absent from the node.
				autoOpenInspector = envPrefs.getBoolean(TAG_AUTO_OPEN_INSPECTOR, autoOpenInspector);
				autoConnectComp = envPrefs.getBoolean(TAG_AUTO_CONNECT_COMP, autoConnectComp);
				enableNewComp = (byte) envPrefs.getInt(TAG_ENABLED_NEW_COMP, enableNewComp);
				viewItemLevelDefaultStr = envPrefs.get(TAG_ITEMS_VIEW_LEVEL, viewItemLevelDefaultStr);
				// viewItemLevel is recomputed from the stored string, so after each load it equals
				// the default level.
				viewItemLevel = ItemVisibility.stringToLevel(viewItemLevelDefaultStr);
				showPopupHelp = envPrefs.getBoolean(TAG_SHOW_POPUP_HELP, showPopupHelp);

				settingsLoaded = true;				
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (BackingStoreException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Save the settings to the preference storage.
	 */
	public static void saveSettings() {
		try {
			IEclipsePreferences prefs = getPreferenceStorage();
			
			Preferences envPrefs = prefs.node(PREF_NODE_ENVIRONMENT);
			envPrefs.putBoolean(TAG_AUTO_OPEN_INSPECTOR, autoOpenInspector);
			envPrefs.putBoolean(TAG_AUTO_CONNECT_COMP, autoConnectComp);
			envPrefs.putInt(TAG_ENABLED_NEW_COMP, enableNewComp);
			
			envPrefs.put(TAG_ITEMS_VIEW_LEVEL, viewItemLevelDefaultStr);
			
			envPrefs.putBoolean(TAG_SHOW_POPUP_HELP, showPopupHelp);

			// flush writes the node to the backing store; a failure is only printed.
			envPrefs.flush();
			
		} catch (BackingStoreException e) { //envPrefs.flush()
			e.printStackTrace();
		}
	}
	
	/**
	 * Get actual default items visibility view * level
	 * @return levelView - byte value
	 */
	public static byte getItemsLevel() {
		// Loads settings lazily, so callers get stored values even if loadPackages has not run.
		loadSettingsIfNotLoaded();
		return viewItemLevel;
	}
	
	/**
	 * Set actual items view level
	 * This method also notify all open project via fire event to apply GUI modification to CPU and add-ons
	 * 
	 * @param level
	 */
	public static void setItemsLevel(byte level){
		// Changes only the current level. The saved default string stays as it was, so
		// saveSettings does not persist this change.
		viewItemLevel = level;
		notifyAllProjectsGlobalSettingsChanged();		
	}
	
	
	/** 
	 * Get  actual default items visibility view *stringlevel
	 * @return levelView - byte value
	 */
	public static byte getItemsLevelDefault() {
		loadSettingsIfNotLoaded();
		return ItemVisibility.stringToLevel(viewItemLevelDefaultStr);
	}	
	
	public static void setItemsLevelDefault(byte level) {
		// Levels above 2 fall back to 0; negative bytes pass through unchanged.
		if (level > 2) {
			level = 0;
		}
		viewItemLevelDefaultStr = ItemVisibility.levelToString(level);
	}
	

	
	
	/**
	 * Notify all main open project about global settings modifications. This is used for update GUI accoriding to new value of "itemsLevel" settings
	 */
	private static void notifyAllProjectsGlobalSettingsChanged() { 
		
		//check if Application is still running
		if (PEApi.getDefault() == null) return;			
		
		// Returns quietly when there is no project list.
		ProjectList prjList = PEApi.getDefault().getProjectManager().getProjectList();
		if (prjList == null) return;
		
		Collection<ProjectPE> allOpenedProjects = prjList.getProjects();
		if (allOpenedProjects != null && allOpenedProjects.size() > 0) {
			// enumerate all open projects and notify them
			ArrayList <ProjectPE> copyList = new ArrayList<ProjectPE>(allOpenedProjects);
			// Iterates over a copy, so a handler that changes the project list does not disturb
			// this loop.
			for (ProjectPE prj : copyList) {
				prj.fireProjectEvent(10002, null, null, false);					
			}					
		} 		
	}
	
	/**
	 * Auto connect option.
	 * @return true if enabled
	 */
	public static boolean autoConnectNewComp() {
		return autoConnectComp;
	}
	/**
	 * Auto open inspector.
	 * @return true if enabled
	 */
	public static boolean autoOpenInspector() {
		return autoOpenInspector;
	}

	public static byte getEnableInConfigurationOption() {
		return enableNewComp;
	}
	
	public static void setEnableInConfigurationOption(byte enable) {
		enableNewComp = enable;
	}

	public static boolean isSettingsLoaded() {
		return settingsLoaded;
	}

 	public static String getProductVersion() {
		return productVersion;
	}

	public static void setProductVersion(String productVersion) {
		if (productVersion == null || IPEProject.EMPTY_STRING.equals(productVersion)) {
			return;
		}
		PEApplication.productVersion = productVersion;
	}

	public static String getProductInfo() {
		return productInfo;
	}

	public static void setProductInfo(String productInfo) {
		if (productInfo == null || IPEProject.EMPTY_STRING.equals(productInfo)) {
			return;
		}
		PEApplication.productInfo = productInfo;
	}
	
	public static String getCoreVersion() {
		return coreVersion;
	}
	
	public static void setCoreVersion(String coreVersion) {
		if (coreVersion == null || IPEProject.EMPTY_STRING.equals(coreVersion)) {
			return;
		}
		PEApplication.coreVersion = coreVersion;
	}
	
	public boolean waitUntilInited(String mess) {
		// Always returns true without waiting.
		return true;
	}
}
