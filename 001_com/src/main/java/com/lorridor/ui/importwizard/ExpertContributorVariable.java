/*
 * Records which of two imported project files exists and then opens the PE views while a project
 * is being imported. getValue reads the expert name, init name and Eclipse path from the table,
 * writes the chosen file's bare name into a marker file inside the Eclipse project, and returns
 * the target project's file path, or an error string when the target has no project.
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

public class ExpertContributorVariable implements IVariableExtension
{
    public String getValue(ITable CurrentTable, ICWTarget IconWorksTarget)
    {
        ICWProject CWPrj = IconWorksTarget.getProject();

        if (null != CWPrj)
        {
            String  peName = CurrentTable.getValue("ExpertProjectName");
            String  diName = CurrentTable.getValue("InitProjectName");
            String ecliPath = CurrentTable.getValue("ECLIPSE_PROJECT_PATH");

            //if expert project was created
            File fPE = new File(peName);
            File fDI = new File(diName);
            // Either file existing is enough to write the marker; when both exist, the expert
            // file's name is the one written.
            if (fPE.exists() || fDI.exists())
            {
                // write expert project name to file in eclipse project
                File f = new File(ecliPath + File.separator + ".import_pe_project");
                try
                {
                    // FileWriter replaces any marker file already there.
                    BufferedWriter wr = new BufferedWriter(new FileWriter(f));
                    if (fPE.exists())
                        wr.write(fPE.getName()); 
                    else
                        wr.write(fDI.getName()); 
                	
                    wr.flush();
                    wr.close();
                }
                catch(IOException e)
                {
                	// A failed write is only printed, so the views still open and the path is
                	// still returned.
                	e.printStackTrace();
                }
                
                // The flag is true whenever the init file exists, even if the expert file exists
                // too.
                openPEViews(fDI.exists());    
            }
            return IconWorksTarget.getProject().getFilePath();
        }
        else
            return "PE import error";
    }

    

    private void  openPEViews(boolean deviceInit) {
        PEApi.showPEViews(deviceInit);
	}
}
