/*
 * Read-only view of a file or folder entry, covering name and path queries, a content stream,
 * child listings with optional filename filtering, and a way to drop cached listings.
 */
package com.lorridor.files;

import java.io.FilenameFilter;
import java.io.InputStream;

public interface IPEFile
{
	public boolean isDirectory();

	public String getName();

	public abstract String getPath();

	public String getAbsolutePath();

	public InputStream getInputStream();

	public IPEFile[] listFiles();

	public IPEFile[] listFiles(FilenameFilter filter);

	public abstract void discardCachedInfo();

	public String[] list();

	public abstract String[] list(FilenameFilter filter);

	public boolean exists();

	public long lastModified();
}
