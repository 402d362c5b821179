package com.lorridor.core.compiler;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;

/**
 * 
 * This object reads the New Project Wizard settings from the project preferences file.
 *
 */

public class ProjectPrefsNpw {
	
	/** Project relative path of the preferences file */	
	public final static String PREFS_FILENAME =".settings/com.elnerix.lorridor.core.prefs"; //$NON-NLS-1$

	/** The preferences Properties */
	private Properties props=new Properties();
	
	
	/**
	 * Constructor.
	 * @param project - Eclipse project to read the settings from.
	 */
	public ProjectPrefsNpw(IProject project){
		// Read the Properties file ".settings/com.elnerix.lorridor.core.prefs"
		IFile file=project.getFile(PREFS_FILENAME);
		// Without the file, the properties stay empty and getCwMcuName returns null.
		if (file.exists()){
			InputStream is;
			try {
				is = file.getContents();
				// A read failure only prints the stack trace. The object stays usable with
				// whatever was loaded before the failure.
				props.load(is);
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (CoreException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * @return Properties of contained preferences.
	 */
	public Properties getProperties(){
		return props;	
	}
	
	/**
	 * @return "DERIVATIVE_NAME" value of contained preferences or null.
	 */
	public String getCwMcuName(){
		// Returns null when the key is absent, which lets LkrFile fall back to the configuration
		// name.
		return props.getProperty("DERIVATIVE_NAME"); //$NON-NLS-1$
	}

	
}
