/*
 * When the target has a project and the file named by ExpertProjectName or by InitProjectName
 * exists, this contributor writes a ".import_pe_project" marker into ECLIPSE_PROJECT_PATH and then
 * opens the PE perspective. The marker holds the bare name of the file that was found. With no
 * project it returns an error string instead of a path.
 */
package com.lorridor.ui.importwizard;

import com.elnerix.core.ide.cwprojectImporter.ITable;
import com.elnerix.core.ide.cwprojectImporter.IVariableExtension;
import com.elnerix.core.ide.cwprojectImporter.mcpReader.ICWProject;
import com.elnerix.core.ide.cwprojectImporter.mcpReader.ICWTarget;
import com.lorridor.core.PEApi;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Processor Expert import contributor.
 */
public class ExpertContributorVariable implements IVariableExtension {

	@Override
	public String getValue(ITable table, ICWTarget target) {

		ICWProject CWPrj = target.getProject();

		if (CWPrj != null) {			
			
            String peName = table.getValue("ExpertProjectName");
            String diName = table.getValue("InitProjectName");
            String ecliPath = table.getValue("ECLIPSE_PROJECT_PATH");
            
            File peFile = new File(peName);
            File deviceInitFile = new File(diName);

            // Only one name goes into the marker: when both files exist, the ExpertProjectName
            // file is written.
            if (peFile.exists() || deviceInitFile.exists()) {
            	
                File markerFile = new File(ecliPath+File.separator+".import_pe_project");
                
                try {
                    BufferedWriter writer = new BufferedWriter(new FileWriter(markerFile));
                    if (peFile.exists())
                    	writer.write(peFile.getName());
                    else
                    	writer.write(deviceInitFile.getName());
                    writer.flush();
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // if any PE file is in project, open required views
                openPEViews(deviceInitFile.exists());
    
            }

			// Returned whether or not a marker was written.
			return target.getProject().getFilePath();

		} else {
			return "PE import error";
		}
	}

	/**
	 * Open PE views.
	 */
	private void openPEViews(boolean deviceInit) {
		// The flag is true whenever the InitProjectName file exists, even when the
		// ExpertProjectName file exists too.
		PEApi.perspectiveOpen(deviceInit);
	}	

}
