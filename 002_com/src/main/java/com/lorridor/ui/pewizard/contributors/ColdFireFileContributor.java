/*
 * Fills the `${ChipName}` placeholder of a destination path with a chip name read from the
 * project's Project_Headers/support_common.h, then hands the path to the base class for wildcard
 * resolution. The name comes from the first line that includes a quoted header ending in
 * `_sysinit.h`. When no such line exists, the placeholder stays as it is but wildcard resolution
 * still runs.
 */
package com.lorridor.ui.pewizard.contributors;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;

public class ColdFireFileContributor extends BaseContributorEnumerateFile {

	@Override
	public String getFileName(IProject project, String destinationPath) {
		if(project == null)
			return destinationPath;
		String chipName = detectsysInit(project);
		if(chipName != null)
			destinationPath = destinationPath.replaceFirst("\\$\\{ChipName\\}", chipName);	
		return super.getFileName(project, destinationPath);
	}

	public String detectsysInit(IProject project){
		IFile file = project.getFile("Project_Headers/support_common.h");
		if(file.exists()){
			try {
		      InputStream is = file.getContents();
		      BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		      String line;
		      while ((line = reader.readLine()) != null) {
		        // Lines are scanned in order, and the first matching include decides the result;
		        // later includes are ignored.
		        Pattern pattern = Pattern.compile("#include .*\".*_sysinit.h\"");
		        Matcher m = pattern.matcher(line);
		        if (m.find()) {
		            String substr = m.group();
		            // The group takes everything between the opening quote and `_sysinit.h`, so
		            // `#include "abc_sysinit.h"` yields `abc`.
		            Pattern pattern2 = Pattern.compile("\"(.*)_sysinit.h\"");
		            Matcher m2 = pattern2.matcher(substr);
		            if (m2.find()) {
		                return m2.group(1);
		              }
		        }
		      }
		    } catch (CoreException ex) {
		      ex.printStackTrace();
		    } catch (IOException e) {
		      e.printStackTrace();
		    }
		}
		return null;
	}
}
