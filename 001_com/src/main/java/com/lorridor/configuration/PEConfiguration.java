package com.lorridor.configuration;

import com.lorridor.utils.WindowsSpecialFolder;
import com.lorridor.utils.files.UtilsFile;
import com.lorridor.utils.os.OSDetect;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.osgi.service.datalocation.Location;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.PreferencesUtil;
import org.osgi.service.prefs.BackingStoreException;

/**
 * This class should be threated as the main point of all PE configuration issues.
 * All central values should be stored in this class and managed from here.
 */
public class PEConfiguration {

	private static final String COM_ELNERIX_LORRIDOR_CORE_PLUGIN_ID = "com.elnerix.lorridor.core"; //$NON-NLS-1$
	
	public static final String TAG_SYSTEM_PE_PATH = "localPEpath"; //$NON-NLS-1$
	public static final String TAG_SYSTEM_PE_PATH_DEFAULT = "localPEpath_Default"; //$NON-NLS-1$
	public static final String TAG_USER_PE_PATH = "UserPEpath"; //$NON-NLS-1$
	public static final String TAG_USER_PE_PATH_DEFAULT = "UserPEpath_Default"; //$NON-NLS-1$
	
	/**
	 * Name of the directory where PE is stored
	 */
	private static final String DIR_PROCESSOR_EXPERT = "LorriDor";
	
	/**
	 * Name of environment variable that contains PE working directory
	 */
	private static final String ENV_PE_WORK_DIR = "PE_WORK_DIR"; //$NON-NLS-1$
	
	/**
	 * Name of the MCU directory searched next to the installation
	 */
	private static final String MCU_FOLDER_NAME = "MCU";
	
	private static final String ALLUSERSPROFILE = "ALLUSERSPROFILE"; //$NON-NLS-1$
	private static final String APPLICATION_DATA = "Application Data"; //$NON-NLS-1$

	// Default at relative path "Config/"
	protected static final String DIR_REL_DEFAULT_CONFIGS = "Default"; //$NON-NLS-1$
	
	private static final String DIR_PROCESSOR_EXPERT_SPACE = "Processor Expert"; //$NON-NLS-1$
	
	// Relative paths
	public static final String ConfigRelDirectory = "Config";                                               // Dir is a path like :  ...LorriDor/Config
	public static final String ConfigPERelDirectory = ConfigRelDirectory + File.separator + "PE";
	public static final String CompilerRelDirectory = ConfigRelDirectory + File.separator + "Compiler";


	public static final String BeansRelDirectory      = "Beans";
	public static final String CPUsRelDirectory       = "CPUs";
	public static final String TemplatesRelDirectory  = "Templts";                 // Dir contains code templates
	public static final String DriversRelDirectory    = "Drivers";
           
	// Directory (folder name) in the installation tree
	public static String SystemDirectory;
	
	// Subdirectories of SystemDirectory
	public static String ConfigDirectory;
	public static String BeansDirectory;
	public static String CPUsDirectory;
	public static String TemplatesDirectory;
	
	// For user files
	public static String HomeDirectory         	   = Platform.getUserLocation().getURL().getFile();
	public static String ALL_PROFILE_SUBDIR        = "CWMCU_PE5_00"; // Subdir used for user files
	public static String UserRelWorkingDirectory   = DIR_PROCESSOR_EXPERT_SPACE + File.separator + ALL_PROFILE_SUBDIR;   // Subdir for user files
	
	private static final String PE_CDB_SUBDIR      		  = "PECache"; // PE Connection Data Base Sub Dir
	
	
	public static String UserWorkingDirectory = UserRelWorkingDirectory; 
	private static String CommonApplicationDataDir = ""; // Common application data folder name //$NON-NLS-1$
	protected static String UserApplicationDataDir = ""; 	// Application data folder for actual user directory  //$NON-NLS-1$
	public static String AllUsersConfigDirectory;

	
	public static boolean customUserWorkDir = false;
	
	// Default directories detected during static initialization
	private static String defaultSystemDirectory;
	private static String defaultUserWorkingDirectory;
	private static String applicationDataFolder = APPLICATION_DATA;
	
	
	/**
	 * Static initialization of locals - This code is called once
	 */
	static {
		
		SystemDirectory = Platform.getInstallLocation().getURL().getPath() + DIR_PROCESSOR_EXPERT;
		ConfigDirectory = SystemDirectory + File.separator + ConfigRelDirectory;
		BeansDirectory  = SystemDirectory + File.separator + BeansRelDirectory;   
		CPUsDirectory   = SystemDirectory + File.separator + CPUsRelDirectory;   
		TemplatesDirectory = SystemDirectory + File.separator + TemplatesRelDirectory;   
		
	    Location location = Platform.getInstallLocation();
		String loc = location.getURL().getPath();    
		
		// Normalizes the separators so the equality check in setSystemDirectory compares like
		// forms. When the detected path equals this value, the derived directories set above are
		// kept.
		SystemDirectory = new Path(SystemDirectory).toString();
		
		String MCU_TOOLS_HOME = System.getenv("MCU_TOOLS_HOME"); //$NON-NLS-1$
        
		// Try standard way first
		if (MCU_TOOLS_HOME == null || "".equals(MCU_TOOLS_HOME)) {
			IPath path = new Path(loc);
			List<String> searchExpertDir = new ArrayList<String>();
			Location configLoc = Platform.getConfigurationLocation();
			if (configLoc != null) {
				String configLocStr = configLoc.getURL().getPath();
				// Candidates are tried in this order, and the first one that exists wins. The
				// parent of the configuration location comes before the install location itself.
				searchExpertDir.add(new Path(configLocStr).removeLastSegments(1).append(DIR_PROCESSOR_EXPERT).toString());
			}
			searchExpertDir.add(path.append(DIR_PROCESSOR_EXPERT).toString());
			searchExpertDir.add(path.removeLastSegments(1).append(MCU_FOLDER_NAME).append(DIR_PROCESSOR_EXPERT).toString());
			searchExpertDir.add(path.removeLastSegments(1).append(DIR_PROCESSOR_EXPERT).toString());

			boolean found = false;
			for (String testedPath : searchExpertDir) {
				File f = new File(testedPath);
				if (f.exists()) {
					found = true;
					setSystemDirectory(new Path(testedPath).toOSString());
					break;
				}
			}
			// When nothing exists, falls back to a sibling of the install location even though it
			// is missing.
			if (!found) {
				path = new Path(loc);
				path = path.removeLastSegments(1);
				path = path.append(DIR_PROCESSOR_EXPERT);
				
				setSystemDirectory(path.toOSString());
			}
		}
		else {
			
			File f = new File(MCU_TOOLS_HOME + File.separator + DIR_PROCESSOR_EXPERT);
			
			try {
				// The canonical path resolves relative or linked MCU_TOOLS_HOME values. If that
				// fails, the path falls back to the install location's parent plus
				// MCU/LorriDor.
				setSystemDirectory(f.getCanonicalPath());
			} catch (IOException e) {
				e.printStackTrace();
				IPath path = new Path(loc);
				path = path.removeLastSegments(1);
				path = path.append(MCU_FOLDER_NAME).append(DIR_PROCESSOR_EXPERT);
				
				setSystemDirectory(path.toString());
			}
		}
		
		// Captures the detected path before loadSettings can override it, and it is used later as
		// the comparison baseline.
		defaultSystemDirectory = SystemDirectory.toString();

	    String allUsersProfile = System.getenv(ALLUSERSPROFILE); 
		
	    // Name of directory, where user will store common data
	    customUserWorkDir = false;
	    
	    // Precedence is the Windows common application data folder, then ALLUSERSPROFILE, then the
	    // Unix home. If none apply, UserWorkingDirectory keeps its relative initial value.
	    if( detectApplicationDataForAllUsers() ) {
	    	UserWorkingDirectory = CommonApplicationDataDir + File.separator + UserRelWorkingDirectory;
	    } else {
		    if(allUsersProfile != null) {
		    	
		    	CommonApplicationDataDir = allUsersProfile;
		    	
		    	UserWorkingDirectory = allUsersProfile + File.separator + UserRelWorkingDirectory;
		    	// Check whether directory exists (probably not) and modify ProfileStorage
		    	File dir = new File(UserWorkingDirectory);
		    	// Switches to the "Application Data" subfolder without checking that it exists.
		    	if(!dir.exists()) {
		    		UserWorkingDirectory = allUsersProfile + File.separator + applicationDataFolder + File.separator + UserRelWorkingDirectory;
		    		CommonApplicationDataDir = allUsersProfile + File.separator + applicationDataFolder;
		    	}
		    	
		    }
		    else {
		    	if(OSDetect.isUnix()) {
					CommonApplicationDataDir = new File(System.getProperty("user.home")).getAbsolutePath(); //$NON-NLS-1$
					File usrWorkDir = new File(System.getProperty("user.home") + File.separator + DIR_PROCESSOR_EXPERT_SPACE + File.separator + ALL_PROFILE_SUBDIR); //$NON-NLS-1$
					try {
						usrWorkDir.mkdirs();
					} catch (SecurityException ex) {
						ex.printStackTrace();
					}
					UserWorkingDirectory = usrWorkDir.getAbsolutePath();
				} else
		    		System.out.println("Cannot get env. variable ALLUSERSPROFILE"); //$NON-NLS-1$
		    }
	    }
		// Saved before the PE_WORK_DIR override, so the environment value never becomes the
		// default.
		defaultUserWorkingDirectory = UserWorkingDirectory;
		
		String customUserWorkingDir = System.getenv(ENV_PE_WORK_DIR);  // Custom set working directory
		// Any non-null value counts as custom, including an empty one.
		if(customUserWorkingDir != null) {
			UserWorkingDirectory = customUserWorkingDir;
			customUserWorkDir = true;
		}
		// Must run after defaultSystemDirectory and defaultUserWorkingDirectory are set, because
		// loadSettings compares against them. A stored user path that differs from the default
		// replaces a PE_WORK_DIR value, while customUserWorkDir stays true.
		loadSettings();
		// Runs after loadSettings, so the per-installation hash is taken from the system directory
		// in effect after stored preferences are applied.
		AllUsersConfigDirectory = detectAllUsersConfig(CommonApplicationDataDir + File.separator + DIR_PROCESSOR_EXPERT_SPACE + File.separator + PE_CDB_SUBDIR);
	}  
	
	
	/**
	 * Detects user's application data directory
	 * 
	 * @return Returns true on success
	 */
	public static boolean detectApplicationDataForAllUsers() {
		// Returns true only when the common folder is found; the per-user folder is optional.
		boolean flag = false;

		// do this only on windows
		if(OSDetect.isWindows() == false)
			return false;
	    	
		// Ask Windows for its special folders
		WindowsSpecialFolder fldrs = WindowsSpecialFolder.getDefault(SystemDirectory);
	    if( fldrs != null) {
	    	String path = fldrs.getSpecialFolderPath(0, WindowsSpecialFolder.CSIDL_COMMON_APPDATA | WindowsSpecialFolder.CSIDL_FLAG_DONT_VERIFY, false);
	    	
	    	if(path != null && ! "".equals(path)) { //$NON-NLS-1$
	    		CommonApplicationDataDir = path;
	    		flag = true;
	    	}

	    	path = fldrs.getSpecialFolderPath(0, WindowsSpecialFolder.CSIDL_APPDATA | WindowsSpecialFolder.CSIDL_FLAG_DONT_VERIFY, false);
	    	if(path != null && ! "".equals(path)) { //$NON-NLS-1$
	    		UserApplicationDataDir = path;
	    	}
	    }
	    
		return flag;
	}
	
	
	/**
	 * Sets system PE location
	 * @param SystemDirectory - directory where the PE files are stored
	 */
	public static void setSystemDirectory(String SystemDirectory) {
		if(SystemDirectory == null)
			return;			
		// Setting the same path again is a no-op, and the derived directories are not recomputed.
		if(SystemDirectory.equals(PEConfiguration.SystemDirectory))
			return;
		
		PEConfiguration.SystemDirectory = SystemDirectory;
		
		ConfigDirectory = SystemDirectory + File.separator + ConfigRelDirectory;
		BeansDirectory  = SystemDirectory + File.separator + BeansRelDirectory;   
		CPUsDirectory   = SystemDirectory + File.separator + CPUsRelDirectory;   
		TemplatesDirectory = SystemDirectory + File.separator + TemplatesRelDirectory;
	}


    // Detect directory, where we will store connection DB
	private static String detectAllUsersConfig(String baseDir) {
	
		File dir = new File (baseDir);
		
		if(!dir.exists()) { 
			dir.mkdirs();
		}
		
		// If the base directory cannot be created, every installation shares baseDir itself.
		if(!dir.exists())
			return baseDir; // We cannot create user specific directory
		  
		// Directory with unique name for this PE installation
		String systemDirHash = Integer.toHexString(SystemDirectory.hashCode());
		// Each installation path gets its own subdirectory named by the hex hashCode of
		// SystemDirectory. A negative hash gives eight digits, for example -1 gives "ffffffff". A
		// different spelling of the same path gives a different directory.
		String newBaseDir = baseDir + File.separator + systemDirHash;
		
		File newDir = new File(newBaseDir);
		// The .inf file beside the directory records which installation path the hash came from.
		// It is written only when the directory is first created, and write errors are ignored.
		if(!newDir.exists()) {
			newDir.mkdirs();
			
			try {
				FileOutputStream ous = new FileOutputStream(newBaseDir + ".inf"); //$NON-NLS-1$
			
				ous.write(SystemDirectory.getBytes());
				ous.flush();
				ous.close();			
			} catch (IOException e) {
			}
				
			return newBaseDir;
		}

		return newBaseDir;
	}

	
	/**
	 * This function sets new UserWorkingDirectory
	 * @param userWorkingDirectory - new working directory
	 */
	public static void setUserWorkingDirectory(String userWorkingDirectory) {
		if(userWorkingDirectory == null)
			return;			
		if(UserWorkingDirectory.equals(userWorkingDirectory))
			return;
		UserWorkingDirectory = userWorkingDirectory;
	}
	
	/**
	 * This function sets new UserWorkingDirectory to custom subdirectory
	 * @param userDataPathSubDir - subdirectory name
	 */
	public static void setUserWorkingDirectoryRel(String userDataPathSubDir) {
		if(userDataPathSubDir == null)
			return;
		setUserWorkingDirectory(CommonApplicationDataDir + File.separator + DIR_PROCESSOR_EXPERT_SPACE + File.separator + userDataPathSubDir);
	}
	
	/**
	 * Gets the pointer to system directory location
	 */
	public static String getSystemDirectory()  {
		return SystemDirectory;
	}
	
	/**
	 * Gets the pointer to user working directory location
	 */
	public static String getUserWorkingDirectory()  {
		return UserWorkingDirectory;
	}

	public static String getDefaultSystemDirectory() {
		return defaultSystemDirectory;
	}
	
	public static String getDefaultUserWorkingDirectory() {
		return defaultUserWorkingDirectory;
	}

	public static String getAllUsersConfigDirectory() {
		return AllUsersConfigDirectory;
	}
	
	/**
	 * Loads settings of system and working directory
	 */
	public static void loadSettings() {
		IEclipsePreferences prefs = getPreferenceStorage();
		
		// The system path is stored workspace-relative by saveSettings and expanded here. The user
		// path is stored as is.
		String storedSysDir = UtilsFile.getFullWorkspacePath(prefs.get(TAG_SYSTEM_PE_PATH, defaultSystemDirectory));
		String storedUserDir = prefs.get(TAG_USER_PE_PATH, defaultUserWorkingDirectory);
		
		// Stored values that equal the detected defaults are ignored. The setters also ignore
		// null.
		if (!defaultSystemDirectory.equals(storedSysDir)) {
			setSystemDirectory(storedSysDir);
		}
		if (!defaultUserWorkingDirectory.equals(storedUserDir)) {
			setUserWorkingDirectory(storedUserDir);
		}
		
		checkForConflictDefaultSystemDirectory(prefs);
	}
	
	public static void saveSettings() {
		IEclipsePreferences prefs = getPreferenceStorage();
		
		prefs.put(TAG_SYSTEM_PE_PATH, UtilsFile.getWorkspaceRelativePath(SystemDirectory));
		prefs.put(TAG_USER_PE_PATH, UserWorkingDirectory);
		
		// Store default values in order to compare them in case of upgrade or reinstall
		prefs.put(TAG_SYSTEM_PE_PATH_DEFAULT, defaultSystemDirectory);
		prefs.put(TAG_USER_PE_PATH_DEFAULT, defaultUserWorkingDirectory);

		try {
			// Persists to the instance scope. A failure is only printed, and the in-memory values
			// stay as they are.
			prefs.flush();
		} catch (BackingStoreException e1) {
			e1.printStackTrace();
		}
	}
	
	private static void checkForConflictDefaultSystemDirectory(IEclipsePreferences prefs) {
		
		String storedDefaultSystemDir = UtilsFile.getFullWorkspacePath(prefs.get(TAG_SYSTEM_PE_PATH_DEFAULT, defaultSystemDirectory));
		String storedSysDir = UtilsFile.getFullWorkspacePath(prefs.get(TAG_SYSTEM_PE_PATH, defaultSystemDirectory));

		// Check if default system directory is different from that stored in the preferences of this workspace
		// If so, the workspace has been configured to use another PE installation and we need to show a warning
		if (storedDefaultSystemDir.equalsIgnoreCase(storedSysDir)) {
			if (!storedDefaultSystemDir.equalsIgnoreCase(defaultSystemDirectory)) {
				System.out.println(MessageFormat.format("Workspace is configured to use another installation of Processor Expert. " +
						"Probably sharing one workspace between more installations. \n- {0} \n- {1}", storedDefaultSystemDir, getDefaultSystemDirectory()));
				
				File f = new File(getSystemDirectory());
				// No dialog is shown when the system directory in use does not exist on disk.
				if (!f.exists()) {
					return;
				}
			
				// The dialog runs later on the UI thread, because this code can run from the
				// static initializer on any thread.
				Display.getDefault().asyncExec(new Runnable() {
					
					@Override
					public void run() {
						
						Shell shell = new Shell(Display.getCurrent());
						
						MessageDialog dlg = new MessageDialog(shell, "Warning", null, "Current workspace is configured to use data from another installation of Processor Expert. You should open the Processor Expert preference page and validate and fix it.", MessageDialog.WARNING, new String[]{"Open Preferences", "No"}, 0); //$NON-NLS-1$ //$NON-NLS-2$
						int result = dlg.open();
						// 0 is the "Open Preferences" button
						if (result == 0) {
							PreferenceDialog pref = PreferencesUtil.createPreferenceDialogOn(shell, "com.lorridor.core.client.page", null, null); //$NON-NLS-1$
							if (pref != null) {
								pref.open();
							}	
						}
						// Runs whatever button is chosen. It stores this installation's defaults,
						// so the next start finds the stored default equal to
						// defaultSystemDirectory and shows no warning.
						saveSettings();
					}
				});
			}
		}
	}
	
	public static IEclipsePreferences getPreferenceStorage() {
		return new InstanceScope().getNode(COM_ELNERIX_LORRIDOR_CORE_PLUGIN_ID);
	}
	

}
