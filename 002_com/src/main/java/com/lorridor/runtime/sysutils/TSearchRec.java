package com.lorridor.runtime.sysutils;

import java.io.File;

/**
 * Search record of FindFirst/FindNext/FindClose (SysUtilsReplacement): the name and attributes of
 * the entry found last, and the state of the search.
 */
public class TSearchRec {

	public String SRName;

	public int Attr;

	/** Entries left by findFirst; null before findFirst and after findClose. */
	public File[] _filesList;

	/** Index of the next entry in _filesList. */
	public int _pos;
}
