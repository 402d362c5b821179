/*
 * Replaces "${headerfile}" in a destination path with the name of the first header included in
 * angle brackets in the project's Project_Headers/derivative.h. getFileName asks the static
 * detectSysHeaderFile for that header name, drops its extension through UtilsFile, then
 * substitutes the first placeholder. A missing file, no matching include or a read error leaves
 * the path unchanged. Being static, the detection can also be called without an instance.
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

public class HCS08FileContributor
	implements IContributorEnumerateFile
{

	public HCS08FileContributor()
	{}

	
	/* (non-Javadoc)
	 * @see com.lorridor.ui.pewizard.contributors.IContributorEnumerateFile#getFileName(org.eclipse.core.resources.IProject, java.lang.String)
	 */
	public String getFileName(IProject project, String destinationPath)
	{
		if (project == null) {
			return destinationPath;
		}
		
		String headerName = HCS08FileContributor.detectSysHeaderFile(project);
		if (headerName != null)
		{
			//Remove the .h extension from the header name.
			headerName = UtilsFile.changeFileExtension(headerName, "");
			
			// For example, "#include <foo.h>" gives "foo.h", which is stripped to "foo" before the
			// substitution.
			destinationPath = destinationPath.replaceFirst("\\$\\{headerfile\\}", headerName);
		}

		return destinationPath;
	}

	public static String detectSysHeaderFile(IProject project)
	{
		IFile file = project.getFile("Project_Headers/derivative.h");
		if (file.exists())
		{
			try
			{
				InputStream is = file.getContents();
				BufferedReader reader = new BufferedReader(new InputStreamReader(is));
				String line;
				while ((line = reader.readLine()) != null)
				{
					// Only lines with exactly one space between "#include" and the opening angle
					// bracket match; quoted includes are ignored.
					Pattern pattern = Pattern.compile("#include \\<.*\\.h\\>");
					Matcher m = pattern.matcher(line);
					if (m.find())
					{
						String substr = m.group();
						Pattern pattern2 = Pattern.compile("\\<(.*\\.h)\\>");
						Matcher m2 = pattern2.matcher(substr);
						if (m2.find())
						{
							String fileName = m2.group(1);
							// The first matching include wins, and later lines are not read.
							return fileName;
						}
					}
				}

			} catch (CoreException ex)
			{
				// Errors are printed only, and the method then returns null so the caller keeps
				// its path.
				ex.printStackTrace();
			} catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		return null;
	}

}
