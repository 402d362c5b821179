/*
 * Fills the `${headerfile}` placeholder of a destination path from the first header that the
 * project's Project_Headers/derivative.h includes in angle brackets, then lets the base class
 * resolve wildcards. A null project returns the path untouched. When no header is found, the
 * placeholder stays but wildcard resolution still runs.
 */
package com.lorridor.ui.pewizard.contributors;

import com.lorridor.utils.files.UtilsFile;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;

public class HCS08FileContributor extends BaseContributorEnumerateFile {

	@Override
	public String getFileName(IProject project, String destinationPath)
	{
		String headerName;
		if(project == null)
			return destinationPath;
		
		headerName = detectSysHeaderFile(project);
		if(headerName != null)
		{
			// The detected name has its extension changed to an empty one before it is
			// substituted, so the placeholder receives the header name rather than `name.h`.
			headerName = UtilsFile.changeFileExtension(headerName, "");
			destinationPath = destinationPath.replaceFirst("\\$\\{headerfile\\}", headerName); //$NON-NLS-1$
		}
		return super.getFileName(project, destinationPath);
	}
	
	/**
	 * Static, so the header name can be queried without a contributor instance. Returns null when
	 * derivative.h is missing, cannot be read, or has no `#include <….h>` line.
	 */
	public static String detectSysHeaderFile(IProject project)
	{
		IFile file = project.getFile("Project_Headers/derivative.h");
		if(file.exists()){
			try {
		      InputStream is = file.getContents();
		      BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		      String line;
		      while ((line = reader.readLine()) != null) {
		        // Only angle-bracket includes count; quoted includes are skipped. The first
		        // matching line in file order decides the result.
		        Pattern pattern = Pattern.compile("#include \\<.*\\.h\\>");
		        Matcher m = pattern.matcher(line);
		        if (m.find()) {
		            String substr = m.group();
		            // The group keeps the extension: `#include <abc.h>` yields `abc.h`.
		            Pattern pattern2 = Pattern.compile("\\<(.*\\.h)\\>");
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
