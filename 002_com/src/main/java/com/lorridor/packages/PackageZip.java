/*
 * Serves files from a ZIP archive through the package API, matching names without regard to case
 * or separator style. The constructor opens the archive once and readArchive indexes every entry:
 * files by lower-case OS-format path, and directories by lower-case path mapped to their original
 * spelling. Each lookup goes through getZipEntry, which normalises the requested name the same way
 * before querying the file map. All reads share the one open ZipFile.
 */
package com.lorridor.packages;

import com.lorridor.files.IPEFile;
import com.lorridor.files.PEFileAbstract;
import com.lorridor.utils.files.UtilsFile;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Set;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class PackageZip extends PackageBase
{
	protected String zipFileName;
    private String baseDir;
	private ZipFile zipFile;
	private HashMap<String, ZipEntry> packageFiles = new HashMap<String, ZipEntry>();
	private HashMap<String, String> packageDirectories = new HashMap<String, String>();;
	
	public PackageZip(String zipFileName, String baseDir)
	{
		this.zipFileName = zipFileName;
		// A separator is appended, so "lib" becomes "lib/" on Unix; getPackageBaseDirLocation
		// returns it in that form.
		this.baseDir = baseDir + File.separator;
		try
		{
			zipFile = new ZipFile(zipFileName);
			readArchive();
		}
		catch (IOException e)
		{
			// If opening fails, zipFile stays null and both maps stay empty, so every lookup finds
			// nothing.
			e.printStackTrace();
		}
	}

	private void readArchive()
	{
		Enumeration<? extends ZipEntry> entries = zipFile.entries();
		while (entries.hasMoreElements())
		{
			ZipEntry entry = entries.nextElement();
			
			if (entry.isDirectory())
			{
				// remove trailing slash
				// convert the ZIP path (unix-style path separators) to the current encoding
				String filePath = entry.getName().substring(0, entry.getName().length() - 1);
				packageDirectories.put(UtilsFile.convertToOSPathFormat(filePath.toLowerCase()), filePath);
			}
			else
			{
				String osFileName = UtilsFile.convertToOSPathFormat(entry.getName());
				packageFiles.put(osFileName.toLowerCase(), entry);
				// Only the immediate parent is registered here; higher levels appear only if the
				// archive has their own directory entries.
				String path = UtilsFile.getFilePath(osFileName);
				packageDirectories.put(path.toLowerCase(), path);
			}
		}
	}
	
	@Override
	public byte[] getFile(String fileName)
	{
		ZipEntry entry = getZipEntry(fileName);
		
		if (entry == null)
		{
			return null;
		}
		
		InputStream stream = null;
		try
		{
			stream = zipFile.getInputStream(entry);
			byte[] buff = new byte[(int) entry.getSize()];
			// a compressed entry may be delivered in several chunks
			int offset = 0;
			int count;
			// The loop ends when the buffer is full or read returns no more bytes; a shorter
			// stream leaves the rest of the buffer zero.
			while (offset < buff.length && (count = stream.read(buff, offset, buff.length - offset)) > 0)
			{
				offset += count;
			}
			return buff;
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return null;
		}
		finally
		{
			if (stream != null)
			{
				try
				{
					stream.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public InputStream getFileAsStream(String fileName)
	{
		ZipEntry entry = getZipEntry(fileName);
		
		if (entry == null)
		{
			return null;
		}
		
		try
		{
			// The caller must close this stream; it reads from the shared ZipFile.
			return zipFile.getInputStream(entry);
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public boolean fileExists(String fileName)
	{
		ZipEntry entry = getZipEntry(fileName);
		if (entry != null)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	private ZipEntry getZipEntry(String fileName)
	{
		return packageFiles.get(UtilsFile.convertToOSPathFormat(fileName).toLowerCase());
	}
	
	@Override
	public long lastModified(String fileName)
	{
		ZipEntry entry = getZipEntry(fileName);
		// A missing file reports 0, and fileSize reports -1.
		return entry != null ? entry.getTime() : 0;
	}

	@Override
	public long fileSize(String fileName)
	{
		ZipEntry entry = getZipEntry(fileName);
		return entry != null ? entry.getSize() : -1;
	}

	@Override
	public Set<String> getAllFiles()
	{
		// The names are the lower-case OS-format keys, not the archive's original spelling.
		return packageFiles.keySet();
	}

	@Override
	public IPEFile[] listFiles(String relativePath, FilenameFilter filter)
	{
		String lowerFileName = relativePath.toLowerCase();
		Vector<IPEFile> results = new Vector<IPEFile>();
		
		for(String f : packageDirectories.values())
		{
			if (UtilsFile.getFilePath(f).toLowerCase().equals(lowerFileName))
			{
				PEPackageFile pakFile = new PEPackageFile(f, this);
				results.add(pakFile);
			}
		}
		
		for(String f : packageFiles.keySet())
		{
			// File keys are already lower case, so only the directory loop has to lower-case its
			// paths.
			if (UtilsFile.getFilePath(f).equals(lowerFileName))
			{
				ZipEntry ze = packageFiles.get(f);
				// The result keeps the entry's original case, converted to OS separators.
				PEPackageFile pakFile = new PEPackageFile(UtilsFile.convertToOSPathFormat(ze.getName()), this);
				results.add(pakFile);
			}
		}

		return PEFileAbstract.doFiltering(results.toArray(new IPEFile[results.size()]), filter);
	}

	@Override
	public boolean isDirectory(String fileName)
	{
		return packageDirectories.containsKey(UtilsFile.convertToOSPathFormat(fileName).toLowerCase());
	}

	@Override
	public boolean isSpecificPackage()
	{
		return false;
	}

	@Override
	public boolean isSpecificPackageValid(String[] ids)
	{
		// Returns false for any ids, since this package never declares a validity list.
		return false;
	}

	@Override
	public long getPackagePriority()
	{
		return Long.MAX_VALUE - 2;
	}

	@Override
	public String getPackageBaseDirLocation()
	{
		return baseDir;
	}

	@Override
	public boolean isCacheable()
	{
		return true;
	}
}
