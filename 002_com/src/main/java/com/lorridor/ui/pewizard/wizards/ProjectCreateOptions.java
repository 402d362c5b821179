package com.lorridor.ui.pewizard.wizards;

/**
 * Plain holder of the options chosen when creating a project.
 */
class ProjectCreateOptions {
	String configurations[];
	String chipName;
	
	boolean pinSettings;
	boolean initAllPeripherals;
	boolean deviceInit;
	
	/**
	 * Id of compiler.
	 */
	String compilerId;
	
	/** Kind of project Linked|StandAlone */
	String projectMode;
	
	/**
	 * Variants selected
	 */	
	String variants[];
}
