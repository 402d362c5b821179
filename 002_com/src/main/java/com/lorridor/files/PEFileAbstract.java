/*
 * Shared base for IPEFile implementations. Name and parent path are derived from getAbsolutePath,
 * and both list variants and the no-argument listFiles route into listFiles(filter), leaving path,
 * content, listing and state to subclasses. doFiltering applies a FilenameFilter to an array that
 * is already built.
 */
package com.lorridor.files;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Vector;

public abstract class PEFileAbstract implements IPEFile
{
	public void discardCachedInfo()
	{
	}

	public String getName()
	{
		return new File(getAbsolutePath()).getName();
	}

	public String getPath()
	{
		return UtilsFile.getFilePath(getAbsolutePath());
	}

	public String[] list()
	{
		return list(null);
	}

	public String[] list(FilenameFilter filter)
	{
		IPEFile[] fls = listFiles(filter);
		if(fls == null) return null;
		
		String[] flsStr = new String[fls.length];
		
		for(int i=0; i<fls.length; i++)
		{
			flsStr[i] = fls[i].getName();
		}
		return flsStr;
	}

	public IPEFile[] listFiles()
	{
		return listFiles(null);
	}
	
	public static IPEFile[] doFiltering(IPEFile[] files, FilenameFilter filter)
	{
		// A null filter returns the same array, not a copy.
		if(filter == null) return files;
		
		Vector<IPEFile> filtered = new Vector<IPEFile>();
		for(IPEFile file : files)
		{
			if(filter.accept(new File(UtilsFile.getFilePath(file.getAbsolutePath())), file.getName()))
			{
				filtered.add(file);
			}
		}
		return filtered.toArray(new IPEFile[filtered.size()]);
	}
}
