package com.lorridor.core.PEinterface;

import com.lorridor.configuration.PEConfiguration;
import com.lorridor.core.BeanManager;
import com.lorridor.core.PEApi;
import com.lorridor.debug.Logging;
import com.lorridor.packages.IPackageAPI;
import com.lorridor.packages.Packages;
import com.lorridor.utils.files.UtilsFile;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 * <p>The <code>IPEApplication</code> class holds all the data needed for application communication
 * with PE core. Main data element represent the application unique ID.
 * <P> Interface defines core application life cycle. 
 * 
 */
public abstract class IPEApplication {
	/** Application info names */
	public static String APP_INFO_COMPILERS_INDEX     	= "GetCompilersIndex"; 
	/**
	 * These names are passed as infoName to getAppInfo.
	 */
	public static String APP_INFO_UPDATE_COMPS_LIST 	= "UpdateComponentsList"; 
		
	/** Constants used to define when to show Encryption Settings UI */
	public static final byte ENC_ENABLE_IN_ALL          = 0;
	public static final byte ENC_ENABLE_IN_ACTIVE       = 1;
	public static final byte ENC_ENABLE_ASK             = 2;
	
	/**
	 * Static, so it counts constructions across all subclasses, not per instance.
	 */
	private static int RefCnt; // reference counting

	IPEApplication PEApplication;
	/**
	 * Constructor used by application handler
	 */
	public IPEApplication () {
		PEApplication=null;
		RefCnt++;
	}
	
	/**
	 * Prints debug info about directory structure settings
	 */
	protected void printApplicationConfiguration() {
		Logging.logHint("System directory = " + PEConfiguration.SystemDirectory, "com.elnerix.lorridor.core");
		Logging.logHint("User working directory = " + PEConfiguration.UserWorkingDirectory, "com.elnerix.lorridor.core");
		Logging.logHint("Internal cache directory = " + PEConfiguration.AllUsersConfigDirectory, "com.elnerix.lorridor.core");
	}
	
	/**
	 * Close this core and all opened projects.
	 */
	public abstract void close();
	
	public abstract IPEProject openProject(IFile newProject);
	
	public abstract String ID();
	
	public abstract IPEProject getActiveProject(StringBuffer msg);
	
    /**
 	 * <p>Gets the bean set of this project as a String
 	 * </p>
 	 * @return String representation of this root item.
 	 */
    public abstract String getBeans();
	
    /**
     * Get various application specific info items
     * @param infoName 		Information name
     * @param infoParam		Information parameter (optional)
     * @return Item state
     */
    public abstract Element getAppInfo(String infoName, String infoParam);
	
    /**
     * Gets InputStream object for PE system file with specified name. 
     * @param pkg Package to search in. Can be <code>null</code> to search in all active packages.
     * @param name Full name of the system file
     * @return <code>InputStream</code> object connected to the file. <code>null</code> if error occurs or file is not found.
     */
    public abstract InputStream getSystemFile(Object pkg, String name);
    
    /**
     * Returns true if file with specified name exists in the specified package.
     * @param pkg Package to search in. Can be <code>null</code> to search in all active packages.
     * @param name Name of the file
     * @return <code>true</code> if the file exists, otherwise <code>false</code>.
     */
    public boolean fileExists(Object pkg, String name) {
    	return getPackages().fileExists(pkg, name);
    }
    
    /**
     * Returns path of system file with specified name. Use Packages method to get full relative path name.
     * @param pkg Package to search in. Can be <code>null</code> to search in all active packages.
     * @param name Full name of the system file
     * @return <code>String</code> if file exists or default system directory location
     */
    public String getSystemFileLocation(Object pkg, String name) {
    	String path = getPackages().getBaseDirLocationPath(pkg, name);
    	// Falls back to the system directory when no package holds the file, so a path is always
    	// returned.
    	return path!=null?path:PEConfiguration.SystemDirectory;
    }
    
    /**
     * Returns CODE type of required file. This will return CODE type of newest file in all active packages.
     * If required file is not found in any package it returns fctNOTFOUND_MASK
     * @param pkg Package filter to search in.
     * @param name Name of the file to be found
     * @return int value from fct... constants.
     */
    public int getFileCodeType(Object pkg, String name) {
    	// Returns exactly one mask, never a combination: NOTFOUND, PACKAGE or COMMON.
    	IPackageAPI pak = getPackages().findPakWithNewestFile(pkg, name);
		if (pak == null) return fctNOTFOUND_MASK;
		if (pak instanceof com.lorridor.packages.Package) return fctPACKAGE_MASK;
    	return fctCOMMON_MASK;
    }
    
    /**
     * Returns age of required file, with the newest timestamp in all active packages.
     * @param pkg Package filter to search in.
     * @param name Name of the file to be found
     * @return long value.
     */
    public long fileAge(Object pkg, String name) {
    	return getPackages().lastModified(pkg, name);
    }
    
    /**
     * Returns array with all files from package according to mask parameter.
     * @param filter Package to search in. Can be <code>null</code> to search in all active packages.
     * @param filterMask	Filter mask with possible * and ? characters
     * @param attributes	1 for files, 2 for folders, 3 for both 
     * @return <code>String[]</code> list of all resource names found
     */
    public String[] findAllFiles(Object filter, String filterMask, final int attributes) {
		// Only bits 1 and 2 are allowed, e.g. 4 gives 4|3=7, which is not 3, so it is rejected.
		// Zero is rejected too.
		if (attributes == 0 || (attributes | 0x3) != 0x3) {
			throw new IllegalArgumentException("The attributes parameter contain invalid mask.");
		}
		filterMask = UtilsFile.convertToOSPathFormat(filterMask);
		String relPath = UtilsFile.getFilePath(filterMask);
		final String searchFileMask = UtilsFile.getFileNameWithExtension(filterMask);
		final Packages pkgs = getPackages();
		Set<String> dirsToSearch = new HashSet<String>();
		if (relPath.endsWith("\\*") || relPath.endsWith("/*")) {
			relPath = relPath.substring(0, relPath.length() - 2);
			final String relPathFinal = relPath.toString();
			// get all subfolders into dirsToSearch where to perform full list
			pkgs.listFiles(filter, relPath, new FilenameFilter() {
				@Override
				public boolean accept( File dir, String s ) {
					// The filter only collects subfolders; its return value does not limit which
					// of them are searched.
					if (pkgs.isDirectory(filter, new StringBuilder(String.valueOf(relPathFinal)).append(File.separator).append(s).toString())) {
						dirsToSearch.add(new StringBuilder(String.valueOf(relPathFinal)).append(File.separator).append(s).toString());
						return true;
					}
					return false;
				}
			});
		} else dirsToSearch.add(relPath);
		// A set, so a name found in several packages is reported once; array order is not defined.
		final Set<String> foundFiles = new HashSet<String>();
		for (String relDir : dirsToSearch) {
			final String path = relDir;
			pkgs.listFiles(filter, relDir, new FilenameFilter() {
				@Override
				public boolean accept(File dir, String s) {
					String flName = new StringBuilder(String.valueOf(path)).append(File.separator).append(s).toString();
					if (UtilsFile.wildcardMatch(s, searchFileMask, false)) {
						if (((attributes & 1) > 0) && !pkgs.isDirectory(filter, flName)) {
							foundFiles.add(flName);
						} else if (((attributes & 2) > 0) && pkgs.isDirectory(filter, flName)) {
							foundFiles.add(flName);						
						}
					} else if (".".equals(searchFileMask) && ((attributes & 2) > 0) && pkgs.isDirectory(filter, path)) {
						foundFiles.add(path);
					}
					// Returning true for every entry keeps the listing going; results are gathered
					// in foundFiles.
					return true;
				}
			});
		}
		return foundFiles.toArray(new String[0]);
    }

    public Document loadBeanHeaderDocumentCached(String beanSymbol, boolean CPUspecific) {
    	return BeanManager.getDefault().loadBeanHeaderDocumentCached(beanSymbol, CPUspecific);
    }
	
	/**
	 * Gets InputStream object for PE xml file using XML schema.
	 * @param xmlNamespace XML schema for the required file.
	 * @param elementName name of the required element or file
	 */
	public abstract InputStream getSystemFileXml(String xmlNamespace, String elementName);
	
	/**
	 * Returns list of files from specified directory.
	 * @param pkg Package to search in.
	 * @param name Name of directory to search
	 * @return list of directory entries
	 */
	public abstract Object getSystemDirList(String pkg, String name);
	
    /**
     * Gets Document as XML file with specified name.
     * @param pkg Package to search in. Can be <code>null</code> to search in all active packages.
     * @param name Full name of the system file
     * @return <code>Document</code> object connected to the file. <code>null</code> if error occurs or file is not found.
     */
    public Document getSystemFileAsDocument(Object pkg, String name) {
    	// Parse and read failures both yield null, so callers need only one check.
    	Document res=null;
		SAXBuilder builder=new SAXBuilder();
		try{
		  InputStream in=PEApi.getPEApplication().getSystemFile(pkg, name);
		  res=builder.build(in);
		  // The stream is closed only after a successful parse.
		  if (in!=null) in.close();
		} catch (JDOMException e) {
		  //the method caller will log error, because caller can get more precise information about context.
		  return null;
		} catch (IOException e) {
			//the method caller will log error, because caller can get more precise information about context.
			return null;
		}
		return res;
    }

    /**
     * Force PE to reload system file list.
     */
    public abstract void loadPackages();
	
	/**
	 * Returns Packages resource holder. This object gives access to all
	 * PE files and data.
	 * @return object with access to all PE base files 
	 */
	public abstract Packages getPackages(); 
	
	/**
	 * Returns all available CPUs definitions 
	 * @return List of all available CPUs in current application
	 */
	public abstract String[] getListOfCPUs();

    /**
	 * CODE type bit mask: Running instance of Processor Expert.
	 */
	public final static int fctCOMMON_MASK = 0x01;
	/**
	 * CODE type bit mask: PE is DEMO.
	 */
	public final static int fctDEMO_MASK = 0x02;
	/**
	 * CODE type bit mask: PE is Full.
	 */
	public final static int fctFULLSW_MASK = 0x08;
	/**
	 * CODE type bit mask: file comes from an installed package
	 */
	public final static int fctPACKAGE_MASK = 0x10;
	/**
	 * CODE type bit mask: PE is running in Compressed mode
	 */
	public final static int fctCMPRSD_MASK = 0x40;
	/**
	 * CODE type bit mask: PE is Licensed
	 */
	public final static int fctLICENCE_MASK = 0x100;
	/**
	 * CODE type bit mask: the required file was not found
	 */
	public final static int fctNOTFOUND_MASK = 0x200;
}
