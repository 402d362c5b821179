/*
 * Builds the application's layered file lookup, reads product settings from Config/PE.cfg, decodes
 * system files on request, keeps global user options in static fields backed by Eclipse instance
 * preferences, and vetoes workbench shutdown when saving projects is declined or fails.
 * loadPackages is the entry point: it fills packages first, and loadPEConfig then reads its files
 * through getSystemFile, which needs packages to be set. The static options are shared by every
 * caller; loadSettings fills them, and several getters trigger it lazily through
 * loadSettingsIfNotLoaded. The item level has two parts: a current byte that is not stored and a
 * default string that is stored.
 */
package com.lorridor.core;

import com.lorridor.configuration.PEConfiguration;
import com.lorridor.core.PEinterface.IPEApplication;
import com.lorridor.core.PEinterface.IPEApplicationEventsListener;
import com.lorridor.core.PEinterface.IPEProject;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.encryption.HaRF;
import com.lorridor.packages.FolderPackage;
import com.lorridor.packages.IPackageAPI;
import com.lorridor.packages.PackageZip;
import com.lorridor.packages.Packages;
import com.lorridor.utils.UtilsText;
import com.lorridor.utils.files.UtilsFile;
import com.lorridor.utils.io.IniLoader;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.observable.value.WritableValue;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;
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
 * Acts as both the application object and its own workbench listener, so shutdown requests from
 * the workbench reach queryClosing.
 */
public class PEApplication extends IPEApplication implements IPEApplicationEventsListener, IWorkbenchListener  {

	/**
	 * Key read from the second section of Config/PE.cfg; it chooses customViewsPreferenceProduct.
	 */
	private static final String PECFG_PREFERRED_INSPECTOR_VIEWS = "InspectorPreferCustomViews";
	/**
	 * Key read from the first section of Config/PE.cfg; it names the relative user data folder
	 * used when UserDataPath.ini does not set one.
	 */
	private static final String PECFG_USER_DATA_PATH_SUB_DIR = "UserDataPathSubDir";

	protected static final int PE_APP_EVENT_PRJ_OPENED = 0;
	protected static final int PE_APP_EVENT_CLOSING = 1;
	protected static final int PE_APP_EVENT_QUERY_CLOSING = 2;
	protected static final int PE_APP_EVENT_SHOW_MESSAGE = 3;

	/**
	 * saveSettings writes every option into this child node, and loadSettings treats its existence
	 * as the sign that the old XML file has already been migrated.
	 */
	private static final String PREF_NODE_ENVIRONMENT = "environment";

	/**
	 * The preference node and the old XML file share these keys, but migration reads only the
	 * first four option keys.
	 */
	public static final String TAG_SETTINGS = "PEapplicationSettings";
	public static final String TAG_AUTO_OPEN_INSPECTOR = "autoOpenInspector";
	public static final String TAG_AUTO_CONNECT_COMP = "autoConnectComp";
	public static final String TAG_ENABLED_NEW_COMP = "enableNewComp";
	public static final String TAG_ITEMS_VIEW_LEVEL = "itemsViewLevel";
	public static final String TAG_SHOW_POPUP_HELP = "showPopupHelp";
	public static final String TAG_ALLOW_SHOW_THIRD_PARTY_SUMARY_PAGE = "allowShowThirdPartyToolsSummaryAtStartup";
	public static final String TAG_PRJ_AUTO_OPEN = "prjAutoOpen";
	public static final String TAG_PRJ_AUTO_CLOSE = "prjAutoClose";
	public static final String TAG_CUSTOM_VIEW_PREF = "customViewPreference";
	public static final String TAG_GRAPHICAL_INSP_COLUMNS = "graphicalInspectorColumns";

	/**
	 * Values held in customViewsPreference; isCustomViewPreferred tests for 1 and
	 * isTabsViewPreferred tests for 2, so any other stored value counts as neither.
	 */
	public static final int CUSTOM_VIEW_PREFERENCE_CLASSIC = 0;
	public static final int CUSTOM_VIEW_PREFERENCE_CUSTOM = 1;
	public static final int CUSTOM_VIEW_PREFERENCE_TABS = 2;

	public static boolean autoOpenInspector = true;
	public static boolean autoConnectComp = true;
	/**
	 * Loaded through a byte cast of a stored int, so out-of-range values wrap; for example, 300
	 * becomes 44.
	 */
	public static byte enableNewComp = 0;
	

	/**
	 * Persisted default item level; it is separate from viewItemLevel, which is the current level
	 * and is never written to preferences.
	 */
	protected static String viewItemLevelDefaultStr = ItemVisibility.levelToString((byte) 0);
	/**
	 * Null until getItemsLevelObservable first runs, which is why every setter checks it before
	 * pushing a value.
	 */
	protected static WritableValue viewItemLevelObservable = null;
	protected static byte viewItemLevel = 0;
	/**
	 * Set only when a load actually reads settings, either by migration or from the preference
	 * node.
	 */
	private static boolean settingsLoaded = false;
	public static boolean showPopupHelp = true;
	public static boolean allowShowThirdPartyToolsSummary = true;

	public static boolean autoOpenPrj = true;
	public static boolean autoClosePrj = true;
	/**
	 * Product default taken from PE.cfg; customViewsPreference is the user's choice and falls back
	 * to this value when nothing is stored.
	 */
	public static int customViewsPreferenceProduct = CUSTOM_VIEW_PREFERENCE_CLASSIC;
	public static int customViewsPreference = CUSTOM_VIEW_PREFERENCE_CLASSIC; 	
	public static final int graphicalInspectorColumnsDefault = 1;
	public static int graphicalInspectorColumns = graphicalInspectorColumnsDefault;

	/**
	 * Null until loadPackages runs; getSystemFile dereferences it without a check.
	 */
	private Packages packages;
	/**
	 * The setters ignore null or empty input, so these keep their last non-empty value.
	 */
	protected static String productVersion = "";
	protected static String productInfo = "";


	protected static String coreVersion = "";	

	/**
	 * Field initializers run before the constructor body, so the two stamps bracket the workbench
	 * listener registration.
	 */
	public long timeStampStart = System.currentTimeMillis();
	public long timeStampStartComplete;
	
    /**
     * Registers the listener only when a workbench is running; otherwise preShutdown and
     * postShutdown are never called for this instance.
     */
    public PEApplication() {
    	
		//handle the exit of the app
       	if(PlatformUI.isWorkbenchRunning())
       		PlatformUI.getWorkbench().addWorkbenchListener(this);

       	timeStampStartComplete = System.currentTimeMillis();
		
    }

	@Override
	public void loadPackages() {
		
		// The null guard makes repeated calls do nothing once packages exist.
		if (packages == null) {
			
			packages = new Packages(PEConfiguration.SystemDirectory, new String[] {"Config", "Beans", "CPUs", "Templts", "Drivers"});
			
			// The system folder is added first and the bundled zip second; user and all-users
			// folders follow only after the configuration has settled the user working directory.
			IPackageAPI systemPackage = new FolderPackage(PEConfiguration.SystemDirectory);
			packages.addPackage(systemPackage);
			
			File peZipRoot = new File(PEConfiguration.SystemDirectory + File.separator + "PEx_Data.zip");
			if(peZipRoot.exists()) { //ZIP package exists
				PackageZip zipPackage = new PackageZip(peZipRoot.getAbsolutePath(), "");
				packages.addPackage(zipPackage);
			}
			// Must come after the system packages are added, because it reads Config/PE.cfg and
			// Config/UserDataPath.ini through them, and it may change UserWorkingDirectory before
			// that folder is added.
			loadPEConfig();
			
			
			// Skips an empty user directory and one equal to the system directory, so the same
			// folder is not added twice.
			if (("").equals(PEConfiguration.UserWorkingDirectory) == false && !PEConfiguration.SystemDirectory.equals(PEConfiguration.UserWorkingDirectory)) {
				IPackageAPI userPackage= new FolderPackage(PEConfiguration.UserWorkingDirectory);
				packages.addPackage(userPackage);
			}
			// The all-users folder is added unless it equals the user working directory, again to
			// avoid a duplicate.
			if(!PEConfiguration.UserWorkingDirectory.equals(PEConfiguration.AllUsersConfigDirectory))  { 
				IPackageAPI cdbPackage = new FolderPackage(PEConfiguration.AllUsersConfigDirectory);
				packages.addPackage(cdbPackage);
			}
			
			// If settings were not loaded yet, a stored custom view choice now overrides the
			// product value that loadPEConfig just copied into customViewsPreference.
			PEApplication.loadSettingsIfNotLoaded();

			printApplicationConfiguration();
			// Case-sensitivity problems are reported only when FSL debugging is on.
			packages.setReportCaseSensitiveProblems(PEDebug.isFSLdebug());
		}
		
	}

	/**
	 * Does nothing when Config/PE.cfg cannot be found or decoded, so the working directory and
	 * view preference keep their current values.
	 */
	private void loadPEConfig() {
		
		InputStream configFile = this.getSystemFile(null, "Config" + File.separator + "PE.cfg");
		
			// if found, look for user data subfolder settings
			if (configFile != null) {
				IniLoader loader = new IniLoader(configFile);
				// Moves the reader into the first section before reading its values; the second
				// readSection then moves on to the next section.
				loader.readSection();
				
				try {
					
					Map<String, String> mainOptions = loader.readValuesToMap();
					loader.readSection();
					Map<String, String> secondOptions = loader.readValuesToMap();
					

					String userDataPathSubDir = mainOptions.get(PECFG_USER_DATA_PATH_SUB_DIR);
					String viewPreference = secondOptions.get(PECFG_PREFERRED_INSPECTOR_VIEWS);
					// "yes" or "custom" selects 1 and "graphical" selects 2, case-insensitively; a
					// missing key or any other text selects 0.
					if("yes".equalsIgnoreCase(viewPreference)
							|| "custom".equalsIgnoreCase(viewPreference)) {
						customViewsPreferenceProduct = CUSTOM_VIEW_PREFERENCE_CUSTOM;
					} else {
						if("graphical".equalsIgnoreCase(viewPreference)) {
							customViewsPreferenceProduct = CUSTOM_VIEW_PREFERENCE_TABS;
						} else {
							customViewsPreferenceProduct = CUSTOM_VIEW_PREFERENCE_CLASSIC;
						}
					}
					// The user preference is reset to the product value here, and it keeps that
					// value unless loadSettings later reads a stored one.
					customViewsPreference = customViewsPreferenceProduct;
					
					InputStream userDataInf = null;					
					if (PEApi.getPEApplication().getPackages().fileExists(null, "Config" + File.separator + "UserDataPath.ini")) {
						userDataInf = this.getSystemFile(null, "Config" + File.separator + "UserDataPath.ini");
					}
					boolean userDataInfApplied = false;
					
					if(userDataInf != null) {
						IniLoader userDataPath = new IniLoader(userDataInf);
						
						Map<String, String> optionspath = userDataPath.readValuesToMap();
		
						String UserBeanAndConfigPath = optionspath.get("UserBeanAndConfigPath");
		
						// Only values starting with ".\" count and are resolved against the system
						// directory: ".\" alone gives the system directory itself, and ".\Data"
						// gives SystemDirectory plus separator plus "Data".
						if (UserBeanAndConfigPath != null && UserBeanAndConfigPath.startsWith(".\\")) {
							userDataInfApplied = true;
							// A working directory that was already set explicitly is kept, but the
							// file still counts as applied, so the PE.cfg subfolder fallback below
							// is skipped.
							if(!PEConfiguration.customUserWorkDir) {
								PEConfiguration.setUserWorkingDirectory( PEConfiguration.SystemDirectory + (UserBeanAndConfigPath.length() == 2 ? "" : File.separator + UserBeanAndConfigPath.substring(2))); 
							}
						}
						userDataInf.close();
					}
					// Used when UserDataPath.ini is absent or holds no ".\" value; the subfolder
					// may be null if PE.cfg lacks the key.
					if(!userDataInfApplied && !PEConfiguration.customUserWorkDir) {
						PEConfiguration.setUserWorkingDirectoryRel(userDataPathSubDir);
					}
					
					// This saveSettings is PEConfiguration's, not the preference writer in this
					// class.
					if (!PEConfiguration.UserWorkingDirectory.equals(PEConfiguration.getDefaultUserWorkingDirectory())) {
						// save non-default user working directory
						PEConfiguration.saveSettings();
					}

				} catch (IOException e) {
					// An IO failure is only printed; any settings applied before it stay in
					// effect.
					e.printStackTrace();
				}
			}
	}

    public static void loadSettingsIfNotLoaded() {
        if (!isSettingsLoaded()) {
        	loadSettings();
        }
    }

    
	@Override
	public  void close() {
	}

	@Override
	public String ID() {
		return null;
	}

	@Override
	public IPEProject getActiveProject(StringBuffer FileName) {
		return null;
	}

	@Override
	public String getBeans() {
		return null;
	}

	@Override
	public Object getSystemDirList(String RelativePath, String Mask) {
		return null;
	}



	@Override
	public InputStream getSystemFile(Object iProject, String RelativeFileName) {

    	// The existence check and the read use the OS path form, while the HaRF object receives
    	// the backslash form of the name.
    	if (packages.fileExists(iProject, UtilsFile.convertToOSPathFormat(RelativeFileName))) {
    		
			try {
				
				HaRF harf = new HaRF(PEConfiguration.SystemDirectory, RelativeFileName.replace('/', '\\'));
				
				//Decode the stream
				byte[] myfile = null;
				InputStream bio = packages.getFileAsStream(iProject, UtilsFile.convertToOSPathFormat(RelativeFileName));
				// Wraps the stream in a 256-byte buffer so mark is supported before it is handed
				// to the decoder.
				if(!bio.markSupported()) {
	    			bio = new BufferedInputStream(bio, 256);
				}
				
				try {
					myfile = harf.HaRFDecode(bio, 0L);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					return null;
				} catch (IOException e) {
					e.printStackTrace();
					return null;
				}
				bio.close();
				// A decoder result of null is passed on as null, the same as a missing file or a
				// read error.
				if(myfile == null) {
					return null;
				}
				
				return new ByteArrayInputStream(myfile);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
    	}
    	
		return null;

	}

    /**
     * Encodes file using the common method.
     * File decoding is done using {@link #getSystemFile(Object, String)} method.
     * 
     * @throws IOException 
     */
    @Override
    public void encodeFileCommon(InputStream InputData, OutputStream encodedStream, String RelativeFileName) throws IOException {
    	// Uses the same backslash form of the name that getSystemFile passes to HaRF.
    	RelativeFileName = RelativeFileName.replace('/', '\\');
    	HaRF harf = new HaRF("",RelativeFileName);
    	harf.HaRFEncode(InputData,encodedStream); 
    }

	@Override
	public InputStream getSystemFileXml(String RelativeFileName, String XSLTransformFN) {


		return null;
	}

    /**
     * @param file File to open
     * @param monitor Progress monitor
     * @return Opened project or null when project not opened
     * @deprecated Use #openProject(IFile, IPEProject, IProgressMonitor);
     */
	@Override
	@Deprecated
	public IPEProject openProject(IFile file, IProgressMonitor monitor) {
		return null;
	}

	@Override
	public boolean openProject(IFile file, IPEProject prjOpenCurrent,
			IProgressMonitor monitor) {
		return false;
	}

	@Override
	public IPEProject getNewProject() {
		return null;
	}

	@Override
	public void closing() {
	}

	@Override
	public void projectOpened(IPEProject project) {
	}



	/**
	 * Prompts each open project in turn: answer 0 saves and continues, answer 2 stops with 1, and
	 * any other answer continues without saving. With answers 1, 0, 2, the first project is left
	 * unsaved, the second is saved, and the third returns 1, so shutdown is vetoed after one save
	 * has already happened.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public int queryClosing() {
        // Any exception while prompting or saving is reported and 1 is returned, so shutdown is vetoed.
        try {
            Iterator iterator = ProjectManager.getDefault().getProjectList().getProjects().iterator();
            while (iterator.hasNext()) 
            {
                IPEProject project = (IPEProject)iterator.next();
                int promptRes = project.promptToSaveOnClose();
                if(promptRes == 0){
                	try {
                		project.doSave(new NullProgressMonitor());
                	} catch (Exception e) {
                		e.printStackTrace();
                		return 1;
                	}
                }
                else if (promptRes == 2) {
                	return 1;
                }
            }
        }
        catch (Exception e) 
        {
        	e.printStackTrace();
        	return 1;
        }
        return 0;
		
	}
	
	

	@Override
	public String showMessage(String strMessage)
	{
		return null;
	}

	@Override
	public Element getAppInfo(String infoType, String props) {
		return null;
	}	
	
	
	@Override
	public Packages getPackages() {
		return packages;
	}

	@Override
	public void postShutdown(IWorkbench workbench) {
		// closing has an empty body in this class.
		closing();		
	}

	@Override
	public boolean preShutdown(IWorkbench workbench, boolean forced) {
		// Shutdown is vetoed whenever queryClosing returns nonzero, which happens when a save
		// prompt answers 2 or when prompting or saving fails.
		if (queryClosing() == 0) {
			return true;
		} else {
			return false;
		}
	}

    public static IEclipsePreferences getPreferenceStorage() {
    	// Each call creates a new InstanceScope and returns the node with this fixed name; values
    	// written to it are kept only after a flush.
    	return new InstanceScope().getNode("com.elnerix.lorridor.core");
    }
	 
	public static Preferences getPreferenceEnvironmentNode() {
		return getPreferenceStorage().node(PREF_NODE_ENVIRONMENT);
	}
    
	/**
	 * loads application specific settings
	 */
	public static void loadSettings() {
		// Reads options from the environment node when it exists; otherwise it migrates the old
		// XML file from the plugin state location and writes the values into the node.
		IEclipsePreferences prefs = getPreferenceStorage();
		try {
			// backward compatibility (preferences used to be stored in xml file)
			String oldPropsName = "environmentOptions.xml";
			if(!prefs.nodeExists(PREF_NODE_ENVIRONMENT)) {
				// If the old file does not exist, settingsLoaded stays false and no node is
				// written, so every later loadSettingsIfNotLoaded repeats this check and keeps the
				// field defaults.
				File file = null;
				FileReader reader = null;
				try {
					file = PECoreActivator.getDefault().getStateLocation().append(oldPropsName).toFile();
					reader = new FileReader(file);
					XMLMemento memento;
					try {
						memento = XMLMemento.createReadRoot(reader);
						if (memento != null) {
							Boolean boolValue = memento.getBoolean(TAG_AUTO_OPEN_INSPECTOR);
							if (boolValue != null) autoOpenInspector = boolValue.booleanValue();
							boolValue = memento.getBoolean(TAG_AUTO_CONNECT_COMP);
							if (boolValue != null) autoConnectComp = boolValue.booleanValue();
							Integer intValue = memento.getInteger(TAG_ENABLED_NEW_COMP);
							if (intValue != null) enableNewComp = (byte) intValue.intValue();
							String value = memento.getString(TAG_ITEMS_VIEW_LEVEL);
							if (value != null) {
								viewItemLevelDefaultStr = value;
								_setViewItemLevel(ItemVisibility.stringToLevel(value));
							}
						}
						
						// Marking settings loaded and saving at once creates the environment node,
						// so the next start takes the preference branch instead.
						settingsLoaded = true;
						saveSettings();
						
					} catch (WorkbenchException e) {
						e.printStackTrace();
					}
				} 
				catch (FileNotFoundException e) {
					// no old settings file to migrate
				} finally {
					try {
						if(reader != null) {
							reader.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}	
			} else {
			
				Preferences envPrefs = prefs.node(PREF_NODE_ENVIRONMENT);
				// Each read falls back to the field's current value, so a missing key leaves the
				// default. The custom view falls back to the product value instead, and the column
				// count falls back to the constant 1.
				autoOpenInspector = envPrefs.getBoolean(TAG_AUTO_OPEN_INSPECTOR, autoOpenInspector);
				autoConnectComp = envPrefs.getBoolean(TAG_AUTO_CONNECT_COMP, autoConnectComp);
				enableNewComp = (byte) envPrefs.getInt(TAG_ENABLED_NEW_COMP, enableNewComp);
				viewItemLevelDefaultStr = envPrefs.get(TAG_ITEMS_VIEW_LEVEL, viewItemLevelDefaultStr);
				_setViewItemLevel(ItemVisibility.stringToLevel(viewItemLevelDefaultStr));
				showPopupHelp = envPrefs.getBoolean(TAG_SHOW_POPUP_HELP, showPopupHelp);
				allowShowThirdPartyToolsSummary = envPrefs.getBoolean(TAG_ALLOW_SHOW_THIRD_PARTY_SUMARY_PAGE, allowShowThirdPartyToolsSummary);
				autoOpenPrj = envPrefs.getBoolean(TAG_PRJ_AUTO_OPEN, autoOpenPrj);
				autoClosePrj = envPrefs.getBoolean(TAG_PRJ_AUTO_CLOSE, autoClosePrj);
				customViewsPreference = envPrefs.getInt(TAG_CUSTOM_VIEW_PREF, customViewsPreferenceProduct);
				graphicalInspectorColumns = envPrefs.getInt(TAG_GRAPHICAL_INSP_COLUMNS, graphicalInspectorColumnsDefault);
				settingsLoaded = true;
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (BackingStoreException e) {
			e.printStackTrace();
		}

		// Runs on every path, including failed loads: a level of 2 or more is stored as 1, and the
		// default string is rewritten to match.
		if(viewItemLevel >= 2) { // fall back to a supported level
			_setViewItemLevel((byte) 1);
            viewItemLevelDefaultStr = ItemVisibility.levelToString((byte) 1);
		}
	}
	
	/**
	 * Updates the level and the observable but does not notify projects, unlike setItemsLevel.
	 */
	private static void _setViewItemLevel(byte level) {
		viewItemLevel = level;
		if (viewItemLevelObservable != null)
			viewItemLevelObservable.doSetValue(viewItemLevel);
	}

	/**
	 * saves all application specific settings
	 */
	public static void saveSettings() {
		
		try {
			IEclipsePreferences prefs = getPreferenceStorage();
			Preferences envPrefs = prefs.node(PREF_NODE_ENVIRONMENT);
			envPrefs.putBoolean(TAG_AUTO_OPEN_INSPECTOR, autoOpenInspector);
			envPrefs.putBoolean(TAG_AUTO_CONNECT_COMP, autoConnectComp);
			envPrefs.putInt(TAG_ENABLED_NEW_COMP, enableNewComp);
			// Only the default level string is stored; the current viewItemLevel is never
			// persisted.
			envPrefs.put(TAG_ITEMS_VIEW_LEVEL, viewItemLevelDefaultStr);
			envPrefs.putBoolean(TAG_SHOW_POPUP_HELP, showPopupHelp);
			envPrefs.putBoolean(TAG_ALLOW_SHOW_THIRD_PARTY_SUMARY_PAGE, allowShowThirdPartyToolsSummary);
			envPrefs.putBoolean(TAG_PRJ_AUTO_OPEN, autoOpenPrj);
			envPrefs.putBoolean(TAG_PRJ_AUTO_CLOSE, autoClosePrj);
			envPrefs.putInt(TAG_CUSTOM_VIEW_PREF, customViewsPreference);
			envPrefs.putInt(TAG_GRAPHICAL_INSP_COLUMNS, graphicalInspectorColumns);
			envPrefs.flush();
		} catch (BackingStoreException e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * default itemGroup Level to show. Can be changed later, not stored.
	 */
	public static byte getItemsLevel() {
		loadSettingsIfNotLoaded();
		return viewItemLevel;
	}	
	
	public static IObservableValue getItemsLevelObservable() {
		if (viewItemLevelObservable == null) {
			// Created with the current level; later changes are pushed into it by
			// _setViewItemLevel and setItemsLevel.
			viewItemLevelObservable = new WritableValue(viewItemLevel, Byte.class);
		}
		return viewItemLevelObservable;
	}	

	/**
	 * default itemGroup Level to show. Can be changed later, not stored. Changing init value will reload current project view
	 * @param level
	 */
	public static void setItemsLevel(byte level) {
		// Setting the same level does nothing, so projects are notified only on a real change.
		if(level != viewItemLevel) {
			viewItemLevel = level;
			if (viewItemLevelObservable != null) {
				viewItemLevelObservable.doSetValue(viewItemLevel);
			}
			notifyAllProjectsGlobalSettingsChanged();
		}
	}	

	/**
	 * @return itemLevel configured in Options
	 */
	public static byte getItemsLevelDefault() {
		loadSettingsIfNotLoaded();
		return ItemVisibility.stringToLevel(viewItemLevelDefaultStr);
	}
	
	/**
	 * default value for new project. Does not affect opened projects.
	 * @param level
	 */
	public static void setItemsLevelDefault(byte level) {
		// Levels above 2 become 0, so 3 is stored as the string for level 0; other values,
		// negatives included, pass through unchanged.
		if(level > 2) { // unsupported level falls back to 0
			level = 0;
		}
		viewItemLevelDefaultStr = ItemVisibility.levelToString(level);
	}
	
    /**
     * Triggers global settings have changed for every openedProject
     */
	private static void notifyAllProjectsGlobalSettingsChanged() {

        // since its static not depending on clicked bean/prj
        // we will go over all possible prj
        if(PEApi.getDefault() == null)
            return;
        ProjectList prjList = PEApi.getDefault().getProjectManager().getProjectList();
        if(prjList == null)
            return;

        Collection<ProjectPE> allOpenedProjects = prjList.getProjects();
        if(allOpenedProjects == null || allOpenedProjects.size() <= 0)
            return;

        // Iterates over a copy so that event handlers which open or close projects cannot change
        // the collection while it is being walked.
        ArrayList<ProjectPE> copyList = new ArrayList<>(allOpenedProjects);
        for(ProjectPE prj : copyList) {
            // Each open project gets an idle-updated event with null arguments and false as the
            // last flag.
            prj.fireProjectEvent(ProjectPE.PRJ_EVENT_IDLE_UPDATED, null, null, false);
        }
	    
    }
	
	/**
	 * Global Option
	 * @return true if newly added Component should be automatically connected
	 */
	public static boolean autoConnectNewComp() {
		return autoConnectComp;
	}
	
	/**
	 * Global Option 
	 * @return true if Inspector should automatically shows when clicked on Component or Method
	 */
	public static boolean autoOpenInspector() {
		return autoOpenInspector;
	}
	
	/**
	 * Global Option 
	 */
	public static byte getEnableInConfigurationOption() {
		return enableNewComp;
	}

	/**
	 * Global Option 
	 */
	public static void setEnableInConfigurationOption(byte enable) {
		enableNewComp = enable;
	}
	
	
	public static boolean isSettingsLoaded() {
		return settingsLoaded;
	}

	public String getProductVersion() {
		return productVersion;
	}

	public static void setProductVersion(String productVersion) {
		// A null or empty version is ignored and the previous value is kept; the two setters below
		// follow the same rule.
		if (productVersion == null || "".equals(productVersion)) {
			return;
		}
		PEApplication.productVersion = productVersion;
	}

	public String getProductInfo() {
		return productInfo;
	}

	public static void setProductInfo(String productInfo) {
		if (productInfo == null || "".equals(productInfo)) {
			return;
		}
		PEApplication.productInfo = productInfo;
	}

	public static String getCoreVersion() {
		return coreVersion;
	}	

	public static void setCoreVersion(String coreVersion) {
		if (coreVersion == null || "".equals(coreVersion)) {
			return;
		}
		PEApplication.coreVersion = coreVersion;
	}

	@Override
	public String[] getListOfCPUs() {
		return null;
	}

	@Override
	public String[] getCPUFeatures(String MCU) {
		return null;
	}
	
	public static boolean isCustomViewPreferred() {
		if (customViewsPreference == CUSTOM_VIEW_PREFERENCE_CUSTOM) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isTabsViewPreferred() {
		if (customViewsPreference == CUSTOM_VIEW_PREFERENCE_TABS) {
			return true;
		} else {
			return false;
		}
	}

	
	@Override
	public boolean refreshComponent(String componentName, int slot) {
        // An empty or null component name returns false before anything is touched.
        if (UtilsText.isEmpty(componentName))
        {
        	return false;
        }

        // Only slot 1 goes on; every other slot returns true at once, without touching projects or
        // notifying BeanManager.
        if (slot != 1 || slot == 2)
        	return true;
        
        ProjectList projectList = ProjectManager.getDefault().getProjectList();
        ProjectPE activeProject = ProjectManager.getDefault().getActiveProject();
        
        ArrayList<ProjectPE> projectListCopy = new ArrayList<ProjectPE>();
        
        // Takes a snapshot under the list's lock, because the loop below closes projects and would
        // otherwise change the list it iterates.
        synchronized(projectList) {
        	for (ProjectPE project : projectList.getProjects()) {
    			projectListCopy.add(project);
        	}
        }

        for (ProjectPE project : projectListCopy) {
        	// Clean projects other than the active one are closed rather than reloaded; dirty
        	// projects and the active project are checked for the component.
        	if (!project.isDirty() && project != activeProject) {
        		ProjectManager.getDefault().closeProject(project, 1);
        		continue;
        	}
        	
        	boolean reload = false;
			// Works on a copy of the beans, because the reload below rebuilds the project's
			// contents.
			ArrayList<Bean> beansCopy = project.getBeansCopy();
			for (Bean bean : beansCopy) {
				if (componentName.equals(bean.getType())) {
					reload = true;
					break;
				}
			}
			
			if (reload) {				
				// Saves the project into a fresh element and reloads it from that element, so the
				// component is rebuilt while the project's state is kept.
				Element projectState = new Element("PEproject");
				project.saveProject(projectState);
				project.reloadProject(projectState, new NullProgressMonitor());
				project.setDirty(); // this has been reloaded as if it were freshly created by openning project file, thus it has changes already 
			}
        }
        
        // BeanManager is told about the change only after every affected project has been closed
        // or reloaded.
        BeanManager.getDefault().objectModified(componentName, slot);

		return true;
	}

}
