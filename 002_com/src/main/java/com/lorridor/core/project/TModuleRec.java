package com.lorridor.core.project;

import com.lorridor.runtime.system.TObject;

/**
 * A module included by a user module: the directory written in its include line and the line of
 * that include in the user file.
 */
public class TModuleRec extends TObject {
	public StringBuffer ModuleDir = new StringBuffer();
	public int IncludeAtLine;
}
