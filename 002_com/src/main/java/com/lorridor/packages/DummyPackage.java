/*
 * Package with no content: every lookup reports missing, false, zero or null, so callers get a
 * package object that answers every query as if it were empty. Only isCacheable answers true.
 */
package com.lorridor.packages;

import com.lorridor.files.IPEFile;

import java.io.FilenameFilter;
import java.io.InputStream;
import java.util.Set;

public class DummyPackage extends PackageBase {

	@Override
	public byte[] getFile(String fileName) {
		return null;
	}

	@Override
	public InputStream getFileAsStream(String fileName) {
		return null;
	}

	@Override
	public boolean fileExists(String fileName) {
		return false;
	}

	@Override
	public long lastModified(String fileName) {
		return 0;
	}

	@Override
	public long fileSize(String fileName) {
		return 0;
	}

	@Override
	public Set<String> getAllFiles() {
		// Returns null, not an empty set, so callers that iterate the result must check for null
		// first.
		return null;
	}

	@Override
	public IPEFile[] listFiles(String relativePath, FilenameFilter filter) {
		return null;
	}

	@Override
	public boolean isDirectory(String fileName) {
		return false;
	}


	@Override
	public boolean isSpecificPackage() {
		return false;
	}

	@Override
	public boolean isSpecificPackageValid(String[] ids) {
		return false;
	}

	@Override
	public long getPackagePriority() {
		return 0;
	}


	@Override
	public String getPackageBaseDirLocation() {
		return null;
	}

	@Override
	public boolean isCacheable() {
		return true;
	}


}
