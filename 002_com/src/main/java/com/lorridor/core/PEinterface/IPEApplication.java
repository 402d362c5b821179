package com.lorridor.core.PEinterface;

import com.lorridor.configuration.PEConfiguration;
import com.lorridor.core.BeanManager;
import com.lorridor.debug.Logging;
import com.lorridor.encryption.HaRF;
import com.lorridor.packages.IPackageAPI;
import com.lorridor.packages.Packages;
import com.lorridor.utils.files.UtilsFile;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

public abstract class IPEApplication {
	
	static public  String APP_INFO_COMPILERS_INDEX = "GetCompilersIndex";
	static public  String APP_INFO_UPDATE_COMPS_LIST = "UpdateComponentsList";
	
	public static final byte ENC_ENABLE_IN_ALL = 0;
	public static final byte ENC_ENABLE_IN_ACTIVE = 1;
	public static final byte ENC_ENABLE_ASK = 2;
	
	
	IPEApplication PEApplication = null;
	
	// File code type flags
	public static final int fctCOMMON_MASK = 1;
	/**
	 * Each flag is a separate bit so that getFileCodeType can OR them into one result.
	 */
	public static final int fctDEMO_MASK = 2;
	public static final int fctFULLSW_MASK = 8;
	public static final int fctPACKAGE_MASK = 16;
	public static final int fctCMPRSD_MASK = 64;
	public static final int fctLICENCE_MASK = 256;
	public static final int fctNOTFOUND_MASK = 512;
	
	/**
	  * Logs the configured system, user working and internal cache directories.
	  */
	protected void printApplicationConfiguration() {
		Logging.logHint("System directory = " + PEConfiguration.SystemDirectory, "com.elnerix.lorridor.core");
		Logging.logHint("User working directory = " + PEConfiguration.UserWorkingDirectory, "com.elnerix.lorridor.core");
		Logging.logHint("Internal cache directory = " + PEConfiguration.AllUsersConfigDirectory, "com.elnerix.lorridor.core");
	}
	
	/** 
	  * Un-initialization of the application
	  */
    public abstract void close();
    
	
	
	/** 
	  * Retrieves the File that contains the project to be opened. 
	  * @param  File represent the file which contains the Project
	  * @monitor associated progress monitor
	  */
	  @Deprecated
	  public abstract IPEProject openProject( IFile pefile, IProgressMonitor monitor);
	  public abstract boolean openProject( IFile pefile, IPEProject project, IProgressMonitor monitor);
	   
	  
	  public abstract IPEProject getNewProject();
	   

	/** 
	  * Retrieves application ID. 
	  * @return ID of the current application implemented by this fragment 
	  */ 
	public abstract String ID();

	   
	   
	   /** 
	    * Retrieves the project on which will be performed the operations.
	    * The currently ActiveProject has the same significance as the 
	    * active window which has the focus on MS Window. 
	    * @param  txtError FreeText containing details in case of error.
	    * @return LorriDorProject 
	    */ 
	public abstract IPEProject getActiveProject( StringBuffer txtError );

	 
	 
	 /** 
	   * Retrieves the Processor Expert Beans files 
	   * @return String containing the path to the files  
	  */ 
	 public abstract String getBeans();  
	
	 
	 /**
	  * Every interface which is implemented by Processor Expert application
	  * should have an object containing the applications identification.
	  * @param elementName 
	  * @param componentName
	  * @return Element from the project
	  */
	 abstract public Element getAppInfo(String elementName, String componentName);
	 
	
	
	 /**
	  * This method rather than returning just inputStream finds which
	  * installed package, the most newest the file is.
	  * 
	  * @param fileName Filename should be in Unix OS format and represent
	  *        relative path about installation dir (e.g.: Drivers/Kernel.drv)
	  * @return InputStream from the file. Do not forget to close the stream.
	  */
	 public abstract java.io.InputStream getSystemFile(Object packageMask, String fileName);
	 
	 
	 /**
	  * Encode stream with secret algorithm.
	  * @param is Input stream
	  * @param os Output stream
	  * @param fileName Filename should be in Unix OS format (e.g.: Drivers/Kernel.drv)
	  * @throws IOException
	  */
	 public abstract void encodeFileCommon( InputStream is, OutputStream os, String fileName )throws IOException;
	 
	 
	 /**
	  * Check if file exists
	  * 
	  * @param fileName
	  * @return true if file exists, false otherwise
	  */
	 public boolean fileExists(Object packageMask, String fileName) {
		 
		 return getPackages().fileExists(packageMask, UtilsFile.convertToOSPathFormat(fileName));
	 }

	 
	 /**
	  * Returns the stream of the specified file from the given file set.
	  * 
	  * @param file Parameter should be in Unix OS format and represent
	  *        relative path about installation dir (e.g.: Drivers/Kernel.drv)
	  * @return InputStream 
	  */ 
	 public abstract java.io.InputStream getSystemFileXml(String fileSet, String file);
	 
	 
	 /**
	  * Returns the absolute system location name of the specified file of resource
	  * @param fileName
	  * @return location path, or the system directory if no package location is found
	  */
	 public String getSystemFileLocation(Object packageMask, String fileName) {
		 String basePath = getPackages().getBaseDirLocationPath(packageMask, fileName);
		 // Without a package location, the system directory is returned in its place.
		 return (basePath != null) ? basePath : PEConfiguration.SystemDirectory;
	 }
	 
	 
	 /**
	  * Find code (coded/decode) type in file.
	  * 
	  * @param fileName
	  * @return return code type. This file type is package decorated
	  * 		(|fctPACKAGE, |fctCMPRSD, fctLICENCE etc.)
	  */
	 public int getFileCodeType(Object packageMask, String fileName) {
		 // Find same file in package
		 IPackageAPI pak = getPackages().findPakWithNewestFile(packageMask, fileName);
			
		 if (pak == null){
			// A missing file returns this flag alone, with no package or encode bits set.
			return fctNOTFOUND_MASK;
		 }
		 
		 long tmpResult = 0;
		 
		 if (pak instanceof com.lorridor.packages.Package) {
			 tmpResult |= fctPACKAGE_MASK;
		 } 
		 
		 // The file name is passed on with '/' turned into '\\', while the stream below is opened
		 // with the name as given, so the two calls see different separators.
		 HaRF idea = new HaRF(PEConfiguration.SystemDirectory, fileName.replace('/', '\\'));
	 	 InputStream bio = null;
			 
	 	 bio = pak.getFileAsStream(fileName);
	 	 // The encode type is ORed onto the package bit. For example, a file from a Package whose
	 	 // encode type is fctCMPRSD_MASK gives 16 | 64 = 80.
	 	 tmpResult |= idea.getEncodeType(bio);	
  
	 	 // Close stream
	 	try {
	 		// A failure to close is ignored because the code type has already been worked out.
	 		bio.close();
	 	} catch (IOException e) {}
	 		
		// The flags are gathered in a long and cast back to int, so only the low 32 bits of the
		// encode type survive.
		return (int) tmpResult;
		
	
	}
	 
	 
	 /**
	 * 
	 * @param fileName
	 * @return Last modified time of the file
 	 */
	 public long fileAge(Object packageMask, String fileName) {
		 
		 return getPackages().lastModified(packageMask, fileName);
	 }
	 
	 
	 /**
	 * @param fileName
	 * @param fileAttributes
	 * @return Array containing the paths of all of the files and directories found
     * @throws IllegalArgumentException If the parameter fileAttributes contain invalid mask
	 */
	 public String[] findAllFiles(Object packageMask, String fileName, int fileAttributes) {
		 
		 // Check attributes mask (1 = files, 2 = directories)
		 if ((fileAttributes == 0) || ((fileAttributes | 3) != 3)) {
			 // Only 1 (files), 2 (directories) or 3 (both) pass. Zero fails, and so does any
			 // higher bit: 4 gives 4 | 3 = 7, not 3.
			 throw new IllegalArgumentException("The attributes parameter contain invalid mask.");
		 }

		// Transform path to OS path format
		fileName = UtilsFile.convertToOSPathFormat(fileName);	
		
		// Get directory for search
		String searchDir = UtilsFile.getFilePath(fileName);
		
		// Get mask for file search
		final String searchFileMask = UtilsFile.getFileNameWithExtension(fileName);
		
		// Set packages for searching
		final Packages pkgs = getPackages();
		
		// Create sets of directories to list
		Set<String> dirsToSearch = new HashSet<String>();
		
		// Check windows type wildcard(*) at the end of string
		if (searchDir.endsWith("\\*") || searchDir.endsWith("/*")) {
			// Cut wildcard string from searchDir
			final String replacementDir = searchDir.substring(0, searchDir.length()-2).toString();
			
		    // Fill set by subdirectories 
			pkgs.listFiles(packageMask, replacementDir, new FilenameFilter() {
				// The filter is used for its side effect. It gathers the direct subdirectories of
				// replacementDir, one level only, into dirsToSearch.
				public boolean accept(File dir, String name) {
					if(pkgs.isDirectory(packageMask, replacementDir + File.separator + name)) {
						dirsToSearch.add(replacementDir + File.separator + name);
						return true;
					}
					else {
						return false;
					}
					
				}
				
			});
		}
		else {
			// Service without wildcard(*)
			dirsToSearch.add(searchDir);
		}
		
		// A set, so each path is reported once and the order of the result is not defined.
		final Set<String> foundFiles = new HashSet<String>();
		// Iterate through all directories in set and search for files in each of one
		for(String relDir : dirsToSearch) {
			final String path = relDir;
			
			pkgs.listFiles(packageMask, path, new FilenameFilter() {
				
				public boolean accept(File dir, String name) {
					// Check file for wildcard match
					if (UtilsFile.wildcardMatch(name, searchFileMask, false)) {
						
						// Results are built with File.separator and relative to the searched
						// directory, not absolute.
						String flName = path + File.separator + name;
						// Check file attributes
						if ((fileAttributes & 1) > 0) {
							// Search only file
							if(!pkgs.isDirectory(packageMask, flName)) {
								// The file and directory checks exclude each other, so with mask 3
								// a name is still added only once.
								foundFiles.add(flName);
							}
						}
						// Check directories
						if ((fileAttributes & 2) > 0) {
							// Search only dir
							if(pkgs.isDirectory(packageMask, flName)) {
								foundFiles.add(flName);
							}
						}
					}
					else {
						// Services code for searching exact directory
						if (".".equals(searchFileMask) && ((fileAttributes & 2) > 0)) {
							// A "." mask asks for the directory itself. It is added from inside
							// the per-entry filter, and the set keeps a single copy however many
							// entries reach this branch.
							if(pkgs.isDirectory(packageMask, path)) {
								foundFiles.add(path);
							}
						}
					}
					
					// The listing result is not used here; only the sets filled by the filters
					// matter.
					return true;
				}
			});
		}
		// Returns an empty array, not null, when nothing matches.
		return foundFiles.toArray(new String[] {});
	 }
	
	 /**
	  * @param componentName Component filename without extension
	  * @return Document head from the filesystem
	  */
	 public Document loadBeanHeaderDocumentCached(String componentName, boolean mustExist) {
		 // Loading and caching are left to the BeanManager default instance.
		 return BeanManager.getDefault().loadBeanHeaderDocumentCached(componentName, mustExist);
		
	 }
	 
	 
     /**
      * Retrieves the installed filesystem. 
      * Get List of resources from filesystem
      * 
      * @param dirName (not null) - name of the require directory
      * @return Object dirInfo, object that represent the structure of filesystem(or its subdirectory)
      */
	 abstract public Object getSystemDirList(String dirName, String mask);
	
	 /**
	  * Returns the XML Document with the system files
	  * 
	  * @param filename File name (e.g.: ^@BeanDocStorage\packages.xml)
	  * @return Document
	  */
	 public Document getSystemFileAsDocument(Object packageMask, String filename) {
		 
		 Document doc = null;
		 SAXBuilder builder = new SAXBuilder();
		 try {
			 // The stream comes through the application from PEApi, not through this instance.
			 InputStream stream = com.lorridor.core.PEApi.getPEApplication().getSystemFile(packageMask, filename);
			 if(stream != null) {
				 doc = builder.build(stream);
				 stream.close();
			 } else
				 return null;
		 } catch (JDOMException e) {
			 // A parse error, an I/O error and a missing file all give the same null result.
			 return null;
		 } catch (IOException e) {
			 return null;
		 }
		 return doc;
	 }
	 
	 /**
	  * Retrieve the installed package descriptions. In order to get Packages object one has to call 
	  * the method loadPackages firstly.
	  * 
	  * @return Object Packages
	  */
	 abstract public Packages getPackages();
	 
	 
	 /**
	  * Load the installed packages descriptions.
	  */
	 abstract public void loadPackages();
	 
	 
	 /**
	  * Returns the list of CPU (CPUs) supported by this IDE. 
	  * @return String array containing the name of each CPU.
	  */      
	 public abstract String[] getListOfCPUs();
	 

	 /**
	  * Get array of features for specified CPU
	  * 
	  * @param CPU CPU name
	  * @return String array of CPU feature
	  */
	 public abstract String[] getCPUFeatures(String CPU);
	 
	 /**
	  * By default the application reports itself ready at once. Subclasses that start up in the
	  * background can override this.
	  */
	 public boolean waitUntilInited(String infoMsg) {
		 return true;
	 }
	 
	 public boolean isInited() {
		 return true;
	 }
	 
	 /**
	  * Refreshes IP and/or Cpu
	  * @param filter - comma separated string to filter the items to refresh (e.g., "MC56F8322")
	  * @param action - one of (IPECoordinator.IP_ACTION,IPECoordinator.CPU_ACTION, or both)
	  * @return true when all required items successfully refreshed
	  */
	 
	 public boolean refreshComponent(String filter, int action) {return true;};
	 
}
