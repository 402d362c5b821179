package com.lorridor.packages;

import com.lorridor.utils.files.UtilsFile;
import com.lorridor.utils.lang.StringPool;

/**
 * This class represents a file in the Processor Expert package format .pak
 * Beside the file name, size and content this class has mapping to the package
 *
 */
public class PackageFile
{
	private String fileName; 
	private long fileOffset;
	private int fileSize;
	private long fileDate;
	private Package pack;
	private String directory;
	
	public PackageFile(Package pack, String fileName, long fileOffset, int fileSize, long fileDate)
	{
		this.pack = pack;
		this.fileName = fileName;
		this.fileOffset = fileOffset;
		this.fileSize = fileSize;
		this.fileDate = fileDate;
		// Derived once here, so listFiles compares parent paths without recomputing them per call.
		this.directory = StringPool.intern(UtilsFile.getFilePath(fileName));
	}
	
	public Package getPack()
	{
		return pack;
	}
	
	public String getFileName()
	{
		return fileName;
	}

	public long getFileOffset()
	{
		return fileOffset;
	}

	public int getFileSize()
	{
		return fileSize;
	}
	
	public long getFileDate()
	{
		return fileDate;
	}
	
	/**
	 * @return the directory of the file
	 */
	public String getPath()
	{
		return directory;
	}
}
