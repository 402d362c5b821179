/*
 * Works out, once when the class loads, the tool's system directory and the user working
 * directory. It uses the Eclipse install location, environment variables and OS-specific folders,
 * and publishes the results in static fields together with the derived Config, Beans, CPUs and
 * Templates paths. The static initializer first sets the relative names, then chooses the system
 * directory through setSystemDirectory so the four derived paths stay in step. It then chooses the
 * working directory in this order: PE_WORK_DIR, the Windows special-folder lookup,
 * ALLUSERSPROFILE, and on Linux the plug-in state location. Later code can replace either
 * directory through the setters, and setUserWorkingDirectoryRel builds on the private base chosen
 * during initialization.
 */
package com.lorridor.core;

import com.lorridor.debug.Logging;
import com.lorridor.utils.os.OSDetect;
import com.lorridor.utils.WindowsSpecialFolder;

import java.io.File;
import java.io.IOException;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.osgi.service.datalocation.Location;

public class PEConfiguration
{
	private static final String DIR_PROCESSOR_EXPERT = "LorriDor";
	private static final String ENV_PE_WORK_DIR     = "PE_WORK_DIR";
	private static final String MCU_FOLDER_NAME = "MCU";
	private static final String ALLUSERSPROFILE  = "ALLUSERSPROFILE"; //$NON-NLS-1$
	private static final String APPLICATION_DATA = "Application Data"; //$NON-NLS-1$
	
	public static String SystemDirectory;
	public static String ConfigRelDirectory;
	public static String ConfigPERelDirectory;
	public static String CompilerRelDirectory;
	public static String BeansRelDirectory;
	public static String CPUsRelDirectory;
	public static String TemplatesRelDirectory;

	public static String ConfigDirectory;
	public static String BeansDirectory;
	public static String CPUsDirectory;
	public static String TemplatesDirectory;
	public static String HomeDirectory;

	public static String ALL_PROFILE_SUBDIR;
	public static String UserRelWorkingDirectory;
	/**
	 * Parent folder of the working directory; it stays empty unless a branch of the static
	 * initializer or detectApplicationDataForAllUsers fills it, and setUserWorkingDirectoryRel
	 * builds its result from it.
	 */
	private static String UserWorkingDirectoryBase;
	public static String UserWorkingDirectory;

	/**
	 * Becomes true whenever PE_WORK_DIR is set, even to an empty string, because the check below
	 * only tests for null.
	 */
	public static boolean customUserWorkDir;

	private static String defaultSystemDirectory;
	private static String applicationDataFolder;

	static
	{
		// Provisional value; the branches below replace it through setSystemDirectory, which
		// recomputes the derived paths set here whenever the final choice differs.
		SystemDirectory =  Platform.getInstallLocation().getURL().getPath() 
				 + DIR_PROCESSOR_EXPERT;
		ConfigRelDirectory = "Config"; //$NON-NLS-1$
		ConfigPERelDirectory = "Config" + File.separator + "PE"; //$NON-NLS-1$
		CompilerRelDirectory = "Config" + File.separator + "Compiler"; //$NON-NLS-1$
		BeansRelDirectory = "Beans"; //$NON-NLS-1$
		CPUsRelDirectory = "CPUs"; //$NON-NLS-1$
		TemplatesRelDirectory = "Templts"; //$NON-NLS-1$

		ConfigDirectory = SystemDirectory + File.separator + ConfigRelDirectory; //$NON-NLS-1$
		BeansDirectory = SystemDirectory + File.separator + BeansRelDirectory; //$NON-NLS-1$
		CPUsDirectory = SystemDirectory + File.separator + CPUsRelDirectory; //$NON-NLS-1$
		TemplatesDirectory = SystemDirectory + File.separator + TemplatesRelDirectory; //$NON-NLS-1$
		HomeDirectory = Platform.getUserLocation().getURL().getFile();

		ALL_PROFILE_SUBDIR = "CWMCU_PE5_00"; //$NON-NLS-1$
		UserRelWorkingDirectory = "Processor Expert" + File.separator //$NON-NLS-1$
		+ ALL_PROFILE_SUBDIR;
		UserWorkingDirectoryBase = ""; //$NON-NLS-1$
		// Stays this relative path if no branch below resolves one, for example on a system that
		// is neither Windows nor Linux and has neither environment variable set.
		UserWorkingDirectory = UserRelWorkingDirectory;
		applicationDataFolder = APPLICATION_DATA;

			final Location location = Platform.getInstallLocation();
			final String loc = location.getURL().getPath();

			// Passing the value through Path gives it the same form that the fallback branches
			// produce, before setSystemDirectory compares against it.
			SystemDirectory = new Path(SystemDirectory).toString();

			// System directory: MCU_TOOLS_HOME, else <install parent>/MCU/LorriDor, else <install parent>/LorriDor
			String MCU_TOOLS_HOME=System.getenv("MCU_TOOLS_HOME");
			// System directory priority: MCU_TOOLS_HOME, then the MCU folder next to the install
			// location, then LorriDor next to it.
			if(MCU_TOOLS_HOME!=null && !"".equals(MCU_TOOLS_HOME)) {
				File f=new File(MCU_TOOLS_HOME+File.separator+DIR_PROCESSOR_EXPERT);
				try {
					String path = f.getCanonicalPath();
					setSystemDirectory(path);
				} catch (IOException e) {
					e.printStackTrace();
				    // Unlike the else branch, this fallback does not check that the folder exists,
				    // so the MCU folder beside the install directory is used either way.
				    IPath path = new Path(loc);
		
				    // For example, an install location /opt/tools/eclipse gives
				    // /opt/tools/MCU/LorriDor.
				    path = path.removeLastSegments(1);
				    path = path.append(MCU_FOLDER_NAME);
				    path = path.append(DIR_PROCESSOR_EXPERT);
					setSystemDirectory(path.toString());
				}
			}
			else {
			    IPath path = new Path(loc);

			    path = path.removeLastSegments(1);
			    path = path.append(MCU_FOLDER_NAME);
			    path = path.append(DIR_PROCESSOR_EXPERT);
			    // The MCU folder is taken only if it exists; otherwise the DIR_PROCESSOR_EXPERT
			    // folder directly beside the install directory is used, e.g. /opt/tools/eclipse
			    // gives /opt/tools/LorriDor.
			    File f = new File(path.toString());
			    if(f.exists()) {
			    	setSystemDirectory(path.toString());
			    }
				else{
					
				    path = new Path(loc);

				    path = path.removeLastSegments(1);
				    path = path.append(DIR_PROCESSOR_EXPERT);
					setSystemDirectory(path.toString());
				}
			}

			// Keeps the startup choice, so getDefaultSystemDirectory still returns it after later
			// calls to setSystemDirectory replace the current value.
			defaultSystemDirectory = SystemDirectory.toString();
			String allUsersProfile = System.getenv(ALLUSERSPROFILE); //$NON-NLS-1$

			customUserWorkDir = false;
			// Environment variable overrides the value defined by default

			String customUserWorkingDir = System.getenv(ENV_PE_WORK_DIR);
			if(customUserWorkingDir != null)
			{
				UserWorkingDirectory = customUserWorkingDir;
				customUserWorkDir = true;
				Logging.logHint("User working directory (overrided) = " + UserWorkingDirectory, "com.elnerix.lorridor.core");
			}
			else if(detectApplicationDataForAllUsers())
			{
				// The call in the condition above has already set UserWorkingDirectoryBase to the
				// special folder path, and this line depends on that.
				UserWorkingDirectory = UserWorkingDirectoryBase + File.separator + UserRelWorkingDirectory;
				Logging.logHint("User working directory = " + UserWorkingDirectory, "com.elnerix.lorridor.core");
			}
			else if(allUsersProfile!=null)
			{
					UserWorkingDirectoryBase = allUsersProfile;
					UserWorkingDirectory = allUsersProfile + File.separator + UserRelWorkingDirectory;
					File dir = new File(UserWorkingDirectory);
					// If ALLUSERSPROFILE joined with the relative directory is missing, the
					// Application Data subfolder is used instead without checking that it exists;
					// e.g. C:\Users\All Users gives C:\Users\All Users\Application Data followed
					// by the relative directory.
					if(!dir.exists())
					{
						UserWorkingDirectory = allUsersProfile + File.separator + applicationDataFolder
							+ File.separator + UserRelWorkingDirectory;
						UserWorkingDirectoryBase = allUsersProfile + File.separator + applicationDataFolder;
					}
					Logging.logHint("Env. variable " + ALLUSERSPROFILE
							+ " = " + allUsersProfile, "com.elnerix.lorridor.core");
					Logging.logHint("User working directory = " + UserWorkingDirectory, "com.elnerix.lorridor.core");
			}
			else
			{
					Logging.log("Cannot get env. variable " + ALLUSERSPROFILE, null);

					// The match on os.name is exact, so on any other system both working directory
					// fields keep their initial values.
					if("Linux".equals(System.getProperty("os.name")))
					{
						File usrWorkDir = PECoreActivator.getDefault().getStateLocation().append(ALL_PROFILE_SUBDIR).toFile();
						try
						{
							// Creates the folder under the plug-in state location; the path below
							// is assigned whether or not creation succeeds.
							usrWorkDir.mkdirs();
						}
						catch (SecurityException ex)
						{
							ex.printStackTrace();
						}
					
						UserWorkingDirectory = usrWorkDir.getAbsolutePath();
						UserWorkingDirectoryBase = PECoreActivator.getDefault().getStateLocation().toFile().getAbsolutePath();
						Logging.logHint("User working directory = " + UserWorkingDirectory, "com.elnerix.lorridor.core");
					}
			}		
	}

	public static String getDefaultSystemDirectory()
	{
		return defaultSystemDirectory;
	}

	public static boolean detectApplicationDataForAllUsers()
	{
		if(OSDetect.isWindows())
		{
			// Relies on SystemDirectory having been resolved already, so this call must come after
			// the system directory is chosen; the method returns false on non-Windows systems,
			// when no helper is returned, or when the path is null or empty.
			WindowsSpecialFolder fldrs = WindowsSpecialFolder.getDefault(SystemDirectory);
			if(fldrs != null)
			{
				// all-users application data folder
				String path = fldrs.getSpecialFolderPath(0L, 16419, false);
				if((path != null) && !"".equals(path))
				{
					UserWorkingDirectoryBase = path;
					return true;
				}
			}
		}
		
		return false;
	}
	
	
	/**
	 * Null and unchanged values are ignored, so the log entry and the rebuild of the four derived
	 * directories happen only on a real change.
	 */
	public static void setSystemDirectory(String SystemDirectory)
	{
		if(SystemDirectory == null)
			return;
		if(SystemDirectory.equals(PEConfiguration.SystemDirectory))
			return;
		PEConfiguration.SystemDirectory = SystemDirectory;

		Logging.logHint("System directory = " + SystemDirectory, "com.elnerix.lorridor.core");
		ConfigDirectory = SystemDirectory + File.separator + ConfigRelDirectory; //$NON-NLS-1$
		BeansDirectory = SystemDirectory + File.separator + BeansRelDirectory; //$NON-NLS-1$
		CPUsDirectory = SystemDirectory + File.separator + CPUsRelDirectory; //$NON-NLS-1$
		TemplatesDirectory = SystemDirectory + File.separator + TemplatesRelDirectory; //$NON-NLS-1$
	}

	public static void setUserWorkingDirectory(String userWorkingDirectory)
	{
		if(userWorkingDirectory == null)
			return;
		// UserWorkingDirectory cannot be null here because the static initializer assigns it
		// before any call; the log entry is written only when the value changes.
		if(!UserWorkingDirectory.equals(userWorkingDirectory))
		{
			UserWorkingDirectory = userWorkingDirectory;
			Logging.logHint("User working directory = " + UserWorkingDirectory, "com.elnerix.lorridor.core");
		}
	}

	public static void setUserWorkingDirectoryRel(String userDataPathSubDir)
	{
		if(userDataPathSubDir == null)
			return;
		
		// Puts the subfolder under a fixed folder beneath the base, so when the base is still
		// empty the result starts with a bare separator.
		setUserWorkingDirectory(UserWorkingDirectoryBase + File.separator + "Processor Expert" + File.separator + userDataPathSubDir);
	}
}
