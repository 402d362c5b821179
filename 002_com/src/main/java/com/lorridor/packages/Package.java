package com.lorridor.packages;

import com.lorridor.debug.Logging;
import com.lorridor.files.IPEFile;
import com.lorridor.files.PEFileAbstract;
import com.lorridor.utils.UtilsText;
import com.lorridor.utils.files.UtilsFile;
import com.lorridor.utils.io.IniLoader;
import com.lorridor.utils.io.SubInputStream;
import com.lorridor.utils.number.NumberFormatter;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

/**
 * This class represents the Processor Expert .pak package row
 *
 */
public class Package extends PackageBase
{
	/**
	 * Index file name is the pak file name plus this suffix, e.g. "x.pak" uses "x.pak.Index".
	 */
	public final static String PAK_INDEX_EXT = ".Index";
	public final static String PAK_EXT = ".pak";
	
	// name of the keys inside the pak index
	private final static String FILE_COUNT = "FileCount";
	private final static String PACKAGE_VERSION = "PackageVersion";
	private final static String PACKAGE_DESCRIPTION = "PackageShortDescription";
	private final static String PACKAGE_VALIDITY = "CpuComponentsValidity";
	private final static String PACKAGE_FAMILIES_VALIDITY = "CpuFamiliesValidity";
	private final static String PACKAGE_INDEX_HEADER = "PACKAGE INDEX";
	
	// the file name of the package
	private String pakFileName;
	// the file name of the index file
	private String indexFileName;
	// the basedir inside of the package
	private String baseDir;
	// package priority version number
	private long packageVersion = 0;
	// package description
	private String packageDescription = "";
	// the validity of the package - array of CPU components
	private String[] packageValidity = null;
	private String packageLocation;

	/**
	 * All files in the package indexed by their lower case file name 
	 */
	private HashMap<String, PackageFile> packageFiles;
	/**
	 * All files in the package indexed by their real name 
	 */
	private HashMap<String, PackageFile> packageFilesRealNames;
	/**
	 * All directories in the package indexed by their lower case names 
	 */
	private HashMap<String, String> packageDirectories;
	
	/**
	 * Create Package with given pak.
	 * Reads the index of the package as well.
	 */
	public Package(String pakFileName, String baseDir)
	{
		this.pakFileName = pakFileName;
		this.indexFileName = pakFileName + PAK_INDEX_EXT;
		// Index file names are prefixed with this, so map keys and lookups include baseDir and its
		// trailing separator.
		this.baseDir = baseDir + File.separator;
		
		this.packageLocation = UtilsFile.getFilePath(pakFileName);
		if (!baseDir.contentEquals(""))
		{
			if (packageLocation.endsWith(baseDir))
			{
				// The extra -1 also drops the separator before baseDir, e.g. "C:\pe\Beta" (10
				// chars) with baseDir "Beta" (4) keeps 10-4-1=5 chars, "C:\pe".
				packageLocation = packageLocation.substring(0, (packageLocation.length() - baseDir.length() - 1));
			}
			else 
			{
				// With a non-empty baseDir the pak must sit in a directory whose path ends with
				// baseDir.
				throw new IllegalArgumentException("Invalid path of package " + pakFileName);
			}
		}
		
		// Read errors are only logged, so a package with a missing or broken index is left with
		// empty maps and reports every file as absent.
		readPackageStructure();
	}
	
	/**
	 *  Create an empty package. It also creates PAK and INDEX files on disk.
	 * @param createNew should alway be true
	 */
	public Package(boolean createNew, String pakFileName, String baseDir) throws IOException
	{
		// Only checked when assertions are enabled; a false value still creates the package.
		assert createNew;
		this.pakFileName = pakFileName;
		this.indexFileName = pakFileName + PAK_INDEX_EXT;
		this.baseDir = baseDir + File.separator;
		
		this.packageLocation = UtilsFile.getFilePath(pakFileName);
		if (!baseDir.contentEquals(""))
		{
			if (packageLocation.endsWith(baseDir))
			{
				packageLocation = packageLocation.substring(0, (packageLocation.length() - baseDir.length() - 1));
			}
			else 
			{
				throw new IllegalArgumentException("Invalid path of package " + pakFileName);
			}
		}
		
		// The maps must exist before saveIndexToDisk iterates them.
		createPackageStructure();
		
		// Creates or truncates the pak to zero bytes, so offsets of added files start at 0.
		FileOutputStream fos = new FileOutputStream(pakFileName);
		fos.close();
		
		saveIndexToDisk();
	}
	
	private void createPackageStructure()
	{
		packageFiles = new HashMap<String, PackageFile>();
		packageFilesRealNames = new HashMap<String, PackageFile>();
		packageDirectories = new HashMap<String, String>();		
	}
	
	private void readPackageStructure()
	{
		createPackageStructure();
		
	    try
		{
			BufferedReader bufferedReader = new BufferedReader(
					new FileReader(indexFileName) );
			IniLoader loader = new IniLoader(bufferedReader);
			
			// Only the first section is read; any other header leaves the package empty.
			String sectionHeader = loader.readSection();
			if (PACKAGE_INDEX_HEADER.equals(sectionHeader))
			{
				String packageVersionStr = loader.readString(PACKAGE_VERSION, ""); 
				if (!"".equals(packageVersionStr))
				{
					// The version is stored as hexadecimal, e.g. "1A" gives priority 26; without
					// the key the priority stays 0.
					packageVersion = NumberFormatter.hexadecimalToDec(packageVersionStr);
				}

				packageDescription = loader.readString(PACKAGE_DESCRIPTION, "");
				
                String tmpFamValidity = loader.readString(PACKAGE_FAMILIES_VALIDITY, ""); 
				String tmpValidity = loader.readString(PACKAGE_VALIDITY, "");

				// Component ids come first, then family ids, e.g. "A,B" and "F" give
				// ["A","B","F"]. Entries are not trimmed.
				if (!"".equals(tmpFamValidity))
				{
					tmpValidity = "".equals(tmpValidity) ? tmpFamValidity :
						(tmpValidity + "," + tmpFamValidity);
				}
				
				if (!"".equals(tmpValidity))
				{
					packageValidity = tmpValidity.split(",");
				}
								
				// Runs FileCount times; zero or a negative count yields an empty package. Each
				// file's four keys are read in this order.
				for(long fileCount = loader.readLong(FILE_COUNT); fileCount-- > 0;)
				{
					String fileName = baseDir + loader.readString("FileName");
					
					// load file name - convert PEF path separators to SO path separators
					if (File.separatorChar != '\\')
					{
						// The index always uses backslashes; other platforms need their own
						// separator for keys and lookups.
						fileName = fileName.replace('\\', File.separatorChar);
					}
					
					int fileOffset = loader.readInt("FileOffset");
					int fileSize = loader.readInt("FileSize");
					long fileDate = loader.readLong("FileDate");
					// The index holds Win32 times; the stored date is in Java milliseconds.
					fileDate = UtilsFile.convertWin32TimeToJava(fileDate);
					PackageFile pkgFile = new PackageFile(this, fileName, fileOffset, fileSize, fileDate); 
					// A later entry with the same name replaces the earlier one. Names that differ
					// only in case share one lowercase key, but both stay in
					// packageFilesRealNames.
					packageFiles.put(fileName.toLowerCase(), pkgFile);
					packageFilesRealNames.put(fileName, pkgFile);
					
					// construct directories list
					for (String tmpDir = UtilsFile.getFilePath(fileName); tmpDir.length() > 0; tmpDir = UtilsFile.getFilePath(tmpDir))
					{
						packageDirectories.put(tmpDir.toLowerCase(), tmpDir);	
					}
				}
			}
			else
			{
				Logging.log("com.elnerix.lorridor.core", "Invalid index file header format: " + indexFileName);
			}
			
			bufferedReader.close();
		}
		catch (FileNotFoundException e)
		{
			Logging.log("com.elnerix.lorridor.core", "Index file not found: " + indexFileName);
		}
		catch (Exception e)
		{
			Logging.log("com.elnerix.lorridor.core", "Error reading the package: " + indexFileName + ": " + e.getLocalizedMessage());
			e.printStackTrace();
		}
	}
	
	@Override
	public boolean fileExists(String fileName)
	{
		// convert PEF path separators to SO path separators
		if (File.separatorChar != '\\')
		{
			fileName = fileName.replace('\\', File.separatorChar);
		}
		
		// Lookups ignore case.
		return packageFiles.containsKey(fileName.toLowerCase());
	}
	
	@Override
	public byte[] getFile(String fileName)
	{
		// convert PEF path separators to SO path separators
		if (File.separatorChar != '\\')
		{
			fileName = fileName.replace('\\', File.separatorChar);
		}
		PackageFile file = packageFiles.get(fileName.toLowerCase());
		
		if (file == null)
		{
			// Null covers both an unknown name and a failed read.
			return null;
		}
		
		byte[] fileBuff = new byte[file.getFileSize()];
		
		try
		{
			FileInputStream stream = new FileInputStream(pakFileName);
			stream.skip(file.getFileOffset());
			stream.read(fileBuff);
			stream.close();
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
			return null;
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return null;
		}
		
		return fileBuff;
	}
	
	
	@Override
	public InputStream getFileAsStream(String fileName)
	{
		fileName = fileName.replace('\\', File.separatorChar); // PEF path separators to OS ones, as in fileExists
		PackageFile file = packageFiles.get(fileName.toLowerCase());
		if (file == null)
		{
			return null;
		}
		
		// Reports, once per name, a request that matched only by ignoring case.
		if (debug && !fileName.equals(file.getFileName()))
		{
			logCaseSensitiveProblem(fileName, file.getFileName());
		}
		
		try
		{
			FileInputStream stream = new FileInputStream(pakFileName);
			// Each call opens its own stream on the pak, limited to this file's range; the caller
			// must close it.
			SubInputStream subInputStream = new SubInputStream(new BufferedInputStream(stream), 
					file.getFileOffset(), file.getFileSize());
			return subInputStream;
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
			return null;
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return null;
		}
	}
	
	@Override
	public long lastModified(String fileName)
	{
		fileName = fileName.replace('\\', File.separatorChar); // PEF path separators to OS ones, as in fileExists
		PackageFile file = packageFiles.get(fileName.toLowerCase());
		
		if (file == null)
		{
			// 0 for an unknown file; fileSize uses -1 instead.
			return 0;
		}
		
		return file.getFileDate();
	}

	@Override
	public long fileSize(String fileName)
	{
		fileName = fileName.replace('\\', File.separatorChar); // PEF path separators to OS ones, as in fileExists
		PackageFile file = packageFiles.get(fileName.toLowerCase());
		
		if (file == null)
		{
			return -1;
		}
		
		return file.getFileSize();
	}

	@Override
	public IPEFile[] listFiles(String relativePath, FilenameFilter filter)
	{
		String lowerFileName = relativePath.toLowerCase();
		Vector<IPEFile> results = new Vector<IPEFile>();
		
		// Subdirectories are listed before files; both are matched by comparing their parent path
		// without case.
		for(String f : packageDirectories.values())
		{
			if (UtilsFile.getFilePath(f).toLowerCase().equals(lowerFileName))
			{
				PEPackageFile pakFile = new PEPackageFile(f, this);
				results.add(pakFile);
			}
		}
		
		for(PackageFile f : packageFiles.values())
		{
			if (f.getPath().toLowerCase().equals(lowerFileName))
			{
				PEPackageFile pakFile = new PEPackageFile(f.getFileName(), this);
				results.add(pakFile);
			}
		}
		
		return PEFileAbstract.doFiltering(results.toArray(new IPEFile[results.size()]), filter);
	}

	@Override
	public boolean isDirectory(String fileName)
	{
		return packageDirectories.containsKey(fileName.toLowerCase());
	}

	@Override
	public Set<String> getAllFiles()
	{
		// A copy with the original letter case, so callers can't change the package.
		return new HashSet<String>(packageFilesRealNames.keySet());
	}

	/**
	 * This is true if the package is valid only for the selected CPU components
	 * @return true means the package has a list of applicable components (family)
	 */
	@Override
	public boolean isSpecificPackage()
	{
		if (packageValidity != null && packageValidity.length > 0)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * Check if the current package can be used when current cpu components are specified.
	 * 
	 * @return true if the package can be used
	 */
	@Override
	public boolean isSpecificPackageValid(String[] ids)
	{
		if (packageValidity == null || packageValidity.length == 0)
		{
			return true;
		}
		else
		{
			// An empty ids array matches nothing and gives false.
			for (String id : ids)
			{
				int index = UtilsText.indexOfString(packageValidity, id);
				if (index != -1)
				{
					return true;
				}
			}
			return false;
		}
	}
	
	/**
	 * Return a priority number of this package.
	 * 
	 * @return the package priority number
	 */
	@Override
	public long getPackagePriority()
	{
		return packageVersion;
	}
	
	/**
	 * Get the package description of given package
	 * Only one description for the whole package. Does not depend on selected components.
	 * 
	 */
	public String getPackageDescription()
	{
		return packageDescription;
	}
	
	/**
	 * Location of patch's package on disk
	 */
	@Override
	public String getPackageBaseDirLocation()
	{
		return this.packageLocation;
	}
	
	/**
	 * Saves the index of the package on disk
	 */
	private void saveIndexToDisk() throws IOException
	{
		// Rewrites the whole index each time; false means the file is replaced, not appended.
		BufferedWriter indexWriter = new BufferedWriter(new FileWriter(indexFileName, false));
		
		indexWriter.write("[" + PACKAGE_INDEX_HEADER + "]");
		indexWriter.newLine();
		
		// Counted over real names, so names differing only in case are all written.
		indexWriter.write(FILE_COUNT + "=" + packageFilesRealNames.size());
		indexWriter.newLine();
		
		for(PackageFile pf : packageFilesRealNames.values())
		{
			indexWriter.write("FileName=" + (pf.getFileName().startsWith(baseDir) ? pf.getFileName().substring(baseDir.length()) : pf.getFileName()));
			indexWriter.newLine();
			indexWriter.write("FileOffset=" + pf.getFileOffset());
			indexWriter.newLine();
			indexWriter.write("FileSize=" + pf.getFileSize());
			indexWriter.newLine();
			indexWriter.write("FileDate=" + UtilsFile.convertJavaTimeToWin32(pf.getFileDate()));
			indexWriter.newLine();
		}
		
		indexWriter.newLine();
		indexWriter.write("[_end_]"); indexWriter.newLine();		
		indexWriter.close();
	}
	
	/**
	 * Add a new file into the package.
	 */
	public void addFile(String fileName, byte[] content) throws IOException
	{
		File pakFile = new File(pakFileName);
		OutputStream ostrm = new BufferedOutputStream(new FileOutputStream(pakFile, true));
		// The offset is the pak length before the append, so it must be taken before writing.
		PackageFile pkgFile = new PackageFile(this, fileName, pakFile.length(), content.length, Calendar.getInstance().getTime().getTime());
		
		ostrm.write(content);
		ostrm.close();	

		packageFilesRealNames.put(fileName, pkgFile);
		packageFiles.put(fileName.toLowerCase(), pkgFile);	
		
		// The index is rewritten after every added file.
		saveIndexToDisk();
	}

	@Override
	public boolean isCacheable()
	{
		return true;
	}

	@Override
	public String toString()
	{
		return "Package [pakFileName=" + pakFileName + ", baseDir=" + baseDir + ", packageVersion=" + packageVersion + ", packageValidity="
				+ Arrays.toString(packageValidity) + "]";
	}
}
