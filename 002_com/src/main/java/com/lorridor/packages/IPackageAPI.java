package com.lorridor.packages;

import com.lorridor.files.IPEFile;

import java.io.FilenameFilter;
import java.io.InputStream;
import java.util.Set;

/**
 * Access to a package's files by names relative to its base. FolderPackage and DummyPackage return
 * null or false for absent files instead of throwing.
 */
public interface IPackageAPI {

	/**
	 * Whole file content. FolderPackage returns null when the file is missing or unreadable.
	 */
	public byte[] getFile(String fileName);

	/**
	 * The returned stream is open, and the caller is responsible for closing it.
	 */
	public InputStream getFileAsStream(String fileName);

	/**
	 * Test if file exists in package.
	 *
	 * @param fileName file to be tested
	 * @return true file exists
	 */
	public boolean fileExists(String fileName);

	/**
	 * Return last modified time of the file.
	 *
	 * @param fileName file to be tested
	 * @return modification time of the file
	 */
	public long lastModified(String fileName);

	/**
	 * Return size of the file. Returns 0 if file does not exists.
	 *
	 * @param fileName file to be tested
	 * @return file size
	 */
	public long fileSize(String fileName);


	/**
	 * Return list of all files in package.
	 *
	 * @return set of files as String of file path relative to package
	 */
	public Set<String> getAllFiles();

	/**
	 * Return tree list in specified path.
	 *
	 * @param relativePath relative path to be listed
	 * @param filter filter to decide which files are selected
	 * @return file objects
	 */
	public IPEFile[] listFiles(String relativePath, FilenameFilter filter);

	/**
	 * Owner object is attached through setOwner.
	 */
	public Object getOwner();

	public void setOwner(Object owner);

	public boolean isDirectory(String fileName);

	public boolean isSpecificPackage();

	public boolean isSpecificPackageValid(String []ids);


	public long getPackagePriority();


	/** Return location of the package base dir. If package contains another package return location of parent package
	 * that last parent with private base dir. Each subpackage will be independed on root base dir.
	 * 
	 * @return Base dir of the package.
	 */
	public String getPackageBaseDirLocation();


	public void setReportCaseSensitiveProblems(boolean enable);

	public boolean isReportCaseSensitiveProblems();


	public boolean isCacheable();

}
