/*
 * Serves files from a directory on disk, addressing each file by a path relative to baseDir. Every
 * lookup passes through getFullPath, which on Unix first corrects the letter case of the requested
 * name against a table of real names built once in the constructor. listFiles wraps directory
 * entries as package files that carry this package, and getAllFiles walks the tree through
 * listFiles to gather every path. Names created after construction are absent from the table and
 * are used as given.
 */
package com.lorridor.packages;

import com.lorridor.files.IPEFile;
import com.lorridor.utils.os.OSDetect;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class FolderPackage extends PackageBase {

	private String baseDir;
	/**
	 * Maps each lower-cased path to its real spelling; it stays null on non-Unix systems, where no
	 * correction is made.
	 */
	private HashMap<String,String> fileNameTable;
	/**
	 * Stays Long.MAX_VALUE until setPackagePriority changes it.
	 */
	private long packagePriority = Long.MAX_VALUE;


	public FolderPackage(String _baseDir) {
		baseDir = _baseDir;
		if (OSDetect.isUnix()) {
			updateAllFileNames();
		}
	}

	private void updateAllFileNames() {
		// The empty table is installed before the walk, so lookups made by getAllFiles during
		// construction find no entry and use names unchanged.
		fileNameTable = new HashMap<>();
		Set<String> fileSystemNames = getAllFiles();
		for (String s: fileSystemNames) {
			fileNameTable.put(s.toLowerCase(),s);
		}
	}

	private String checkCaseSensitiveFiles(String fileName) {
		// Check case sensitive file system for case sensitivity on Linux
		if ((fileNameTable != null) && (fileName != null) && (!"".equals(fileName))) {
			// Backslashes become the platform separator before the lookup: on Unix, "Drv\A.c"
			// becomes "Drv/A.c", and if the table holds "drv/a.c" under that lower-cased key, the
			// real name is returned.
			fileName = fileName.replace("\\", File.separator); // Fix for wrong file separators
			String correctedFileName = fileNameTable.get(fileName.toLowerCase());
			if (correctedFileName != null) {
				if (debug) {
					if (!correctedFileName.equals(fileName)) {
						logCaseSensitiveProblem(fileName,correctedFileName);
					}
				}
				return correctedFileName;
			} else {
				return fileName;
			}
		} else {
			// Without a table, debug mode compares the tail of the canonical path with the
			// requested name. For baseDir /pkg and "Drv/a.c" canonicalised to /pkg/drv/a.c, the
			// last seven characters "drv/a.c" differ, so the mismatch is logged.
			if (debug) {
				File f = new File(getFullPathNoCheck(fileName)); //-V678
				try {
					File cf = f.getCanonicalFile();
					if (cf != null) {
						String canonicalName = cf.getCanonicalPath();
						if (canonicalName.length() > fileName.length()) {
							if (!canonicalName.substring(canonicalName.length()-fileName.length()).equals(fileName)) {
								logCaseSensitiveProblem(fileName, canonicalName.substring(canonicalName.length()-fileName.length()));
							}
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return fileName;
		}
	}

	protected String getFullPath(String fileName) {
		fileName = checkCaseSensitiveFiles(fileName);
		// A lone separator names the base directory itself and avoids a doubled separator; an
		// empty name yields the same baseDir plus separator.
		if (File.separator.equals(fileName)) {
			return baseDir+File.separator;
		} else {
			return baseDir+File.separator+fileName;
		}
	}

	protected String getFullPathNoCheck(String fileName) {
		if (File.separator.equals(fileName)) {
			return baseDir+File.separator;
		} else {
			return baseDir+File.separator+fileName;
		}
	}

	/**
	 * Joins a directory path and an entry name, where an empty relPath means the base directory:
	 * ("", "a.c") gives "a.c" and ("drv", "a.c") gives "drv/a.c" on Unix.
	 */
	protected String getPackageRelPath(String relPath, String fileName) {
		if (!"".equals(relPath)) {
			relPath = relPath + File.separator;
		}
		return relPath + fileName;
	}

	@Override
	public boolean fileExists(String fileName) {
		if ("".equals(fileName)) {
			// Exists base dir
			return false;
		} else {
			File f = new File(getFullPath(fileName));
			// Only regular files count, so a directory gives false, as does the empty name above.
			if (f.exists() && f.isFile()) {
				return true;
			} else {
				return false;
			}
		}
	}

	@Override
	public Set<String> getAllFiles() {
		Set<String> names = new HashSet<>();
		class Helper {
			public void traverse(String dir,Set<String> names) {
				IPEFile[] files = listFiles(dir,null);
				for (IPEFile file: files) {
					// Recurses into each subdirectory and records both directories and files in
					// the set.
					if (file.isDirectory()) {
						traverse(file.getAbsolutePath(),names);
					}
					names.add(file.getAbsolutePath());
				}
			}
		}
		(new Helper()).traverse("",names);
		return names;
	}

	@Override
	public byte[] getFile(String fileName) {
	  File file = new File(getFullPath(fileName));
	  if (file.exists())
	  {
	   try {
		byte[] fileData = null;
		// The buffer is sized from the file length and filled by a single read call; a missing
		// file or any exception yields null.
		fileData = new byte[(int) file.length()];

		FileInputStream fileIn = null;
		try {
			fileIn = new FileInputStream(file);
			BufferedInputStream bufferedIn = new BufferedInputStream(fileIn);
			bufferedIn.read(fileData);
			bufferedIn.close();
			return fileData;
		} catch (FileNotFoundException e) {
			return null;
		} catch (IOException e) {
			if (fileIn != null) {
				fileIn.close();
			}
			return null;
		}
	   } catch (Exception e) {
		   e.printStackTrace();
		   return null;
	   }
	  } else {
	   return null;
	  }
	}

	@Override
	public InputStream getFileAsStream(String fileName) {
	  File file = new File(getFullPath(fileName));
	  if (file.exists())
	  {
	   try {
		FileInputStream fileIn = null;
		try {
			fileIn = new FileInputStream(file);
			BufferedInputStream bufferedIn = new BufferedInputStream(fileIn);
			// The open stream is handed to the caller, who must close it.
			return bufferedIn;
		} catch (FileNotFoundException e) {
			return null;
		}
	   } catch (Exception e) {
		   e.printStackTrace();
		   return null;
	   }
	  } else {
	   return null;
	  }
	}

	@Override
	public long lastModified(String fileName) {
		File f = new File(getFullPath(fileName));
		// java.io.File reports 0 for a missing file, both here and for length() in fileSize.
		return f.lastModified();
	}


	@Override
	public long fileSize(String fileName) {
		File f = new File(getFullPath(fileName));
		return f.length();
	}

	@Override
	public IPEFile[] listFiles(String relativePath, FilenameFilter filter) {
		File file = new File(getFullPath(relativePath));
		File[] fileList = file.listFiles(filter);

		// File.listFiles gives null when the path is not a directory or cannot be read, so callers
		// get an empty array instead.
		if (fileList == null) {
			return new IPEFile[0]; // Return empty array
		}
		// Convert File[] array to IPEFile[] array we need to return parent package !
		IPEFile[] resultList = new IPEFile[fileList.length]; //-V573
		int resultIndex = 0;

		for (File f: fileList) {
			// Each entry gets a package-relative path from getPackageRelPath, not an absolute disk
			// path, and this package is passed along with it.
			IPEFile peFile = new PEPackageFile(getPackageRelPath(relativePath,f.getName()),this);
			resultList[resultIndex++]=peFile;
		}

		return resultList;
	}

	@Override
	public boolean isDirectory(String fileName) {
		File f = new File(getFullPath(fileName));
		return f.isDirectory();
	}

	@Override
	public boolean isSpecificPackage() {
		return false;
	}

	@Override
	public boolean isSpecificPackageValid(String[] ids) {
		// Accepts any id list, including an empty one.
		return true;
	}

	@Override
	public long getPackagePriority() {
		return packagePriority;
	}

	@Override
	public String getPackageBaseDirLocation() {
		return baseDir;
	}

	public void setPackagePriority(long packagePriority) {
		this.packagePriority = packagePriority;
	}

	@Override
	public String toString() {
		return "Folder Package [directory=" + baseDir + "]";
	}

}
