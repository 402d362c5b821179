package com.lorridor.wizards;

import com.lorridor.core.IComponent;
import com.lorridor.core.PEinterface.IPEProject;

import java.io.InputStream;
import java.util.Map;

/**
 * The component passed in may be null when no bean matched. The stream holds the contributing XML
 * file and is closed by the caller afterwards.
 */
public interface IComponentWizardPostProcess {

	/**
	 * This function is called after component is added to the project 
	 * from the Add New Component Wizard.
	 */
    public void initializeComponent(IPEProject peProject, IComponent component,  
    							Map<String, String> params, InputStream stream);
}
