package com.lorridor.ui.projectview;

/**
 * Workbench edit commands on projects that the project view passes to its listeners.
 */
public enum CommandEnumeration {
	PASTECMD, RENAMECMD, DELETECMD
}
