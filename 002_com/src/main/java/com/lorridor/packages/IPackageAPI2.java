/*
 * Declares file access across packages, where each file query takes a packageFilter object with
 * the file name and the interface also keeps an untyped owner and a flag for reporting
 * case-sensitivity problems.
 */
package com.lorridor.packages;

import com.lorridor.files.IPEFile;

import java.io.FilenameFilter;
import java.io.InputStream;
import java.util.Set;

interface IPackageAPI2 {
	
	public byte[] getFile(Object packageFilter, String fileName);
	
	public InputStream getFileAsStream(Object packageFilter, String fileName);
	
	public boolean fileExists(Object packageFilter, String fileName);
	
	public long lastModified(Object packageFilter, String fileName);
	
	public Set<String> getAllFiles(Object packageFilter);
	
	//potencialne filtracia mien suborov

	public IPEFile[] listFiles(Object packageFilter, String relativePath, FilenameFilter filter);
	
	/**
	 * The owner is a plain Object, so callers must check its type before casting it.
	 */
	public Object getOwner();
	
	public void setOwner(Object owner);
	
	public boolean isDirectory(Object packageFilter, String fileName);
	
	public String getBaseDirLocationPath(Object packageFilter, String name);
	
	public void setReportCaseSensitiveProblems(boolean val);
	
	public boolean isReportCaseSensitiveProblems();
}
