package com.lorridor.packages;

import com.lorridor.files.IPEFile;
import com.lorridor.files.PEFileAbstract;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FilenameFilter;
import java.io.InputStream;

/**
 * Implementation of IPEFile for a package (can be represented by physical file as well as by package file)
 */
public class PEPackageFile extends PEFileAbstract {
	private IPackageAPI pack;
	String fileName;
	
	public PEPackageFile(String fileName, IPackageAPI pack) {
		this.fileName = fileName;
		this.pack = pack;
	}

	public boolean exists() {
		return pack.fileExists(fileName);
	}

	/**
	 * Returns the name the package knows the file by, which need not be a file system path.
	 */
	public String getAbsolutePath() {
		return fileName;
	}

	public InputStream getInputStream() {
		return new ByteArrayInputStream(pack.getFile(fileName));
	}

	public String getName() {
		return (new File(fileName)).getName();
	}

	public boolean isDirectory() {
		if(pack == null) return false;
		return pack.isDirectory(fileName);
	}

	public long lastModified() {
		return pack.lastModified(fileName);
	}

	/**
	 * Returns null, not an empty array, when there is no package.
	 */
	public IPEFile[] listFiles(FilenameFilter filter) {
		if (pack == null) return null;
		
		// Under a Packages owner, lists the directory across every package with no package filter,
		// then applies this filter.
		if (pack.getOwner()!=null && pack.getOwner() instanceof Packages) {
			System.out.println("List file in package calling to owner ?! - loosing the context"); //$NON-NLS-1$
			return doFiltering(((Packages)pack.getOwner()).listFiles(null, getAbsolutePath(), null), filter); //list everything in the current context and then filter it
		}
		
		return pack.listFiles(fileName, filter);
	}
}
