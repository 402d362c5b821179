/*
 * Fills a "${ChipName}" placeholder in a destination path with a name read from the project's
 * Project_Headers/support_common.h. getFileName passes the project to detectsysInit, which scans
 * that header line by line for an include of a file ending in "_sysinit.h" and returns the part of
 * the name before that suffix. When no such line exists, the file is missing or reading fails, the
 * path comes back unchanged.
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

public class ColdFireFileContributor
	implements IContributorEnumerateFile
{

	public ColdFireFileContributor()
	{
		// Empty
	}

	/* (non-Javadoc)
	 * @see com.lorridor.ui.pewizard.contributors.IContributorEnumerateFile#getFileName(org.eclipse.core.resources.IProject, java.lang.String)
	 */
	public String getFileName(IProject project, String destinationPath)
	{
		// With no project there is no header to read, so the path passes through as given.
		if (project == null) {
			return destinationPath;
		}
		
		String chipName = detectsysInit(project);
		if (chipName != null)
		{
			// Only the first placeholder is replaced; any later ones stay in the path.
			destinationPath = destinationPath.replaceFirst("\\$\\{ChipName\\}", chipName);
		}
		return destinationPath;
	}

	public String detectsysInit(IProject project)
	{
		IFile file = project.getFile("Project_Headers/support_common.h");
		if (file.exists())
		{
			try
			{
				InputStream is = file.getContents();
				BufferedReader reader = new BufferedReader(new InputStreamReader(is));
				String line;
				while ((line = reader.readLine()) != null)
				{
					// The first pattern picks out the include line and the second pulls out the
					// quoted name; for example, #include "foo_sysinit.h" yields "foo".
					Pattern pattern = Pattern.compile("#include .*\".*_sysinit.h\"");
					Matcher m = pattern.matcher(line);
					if (m.find())
					{
						String substr = m.group();
						Pattern pattern2 = Pattern.compile("\"(.*)_sysinit.h\"");
						Matcher m2 = pattern2.matcher(substr);
						if (m2.find())
						{
							String sysInit = m2.group(1);

							// The first matching line wins, and the rest of the file is not read.
							return sysInit;
						}
					}
				}

			} catch (CoreException ex)
			{
				// Read errors are only printed and fall through to null, which leaves the caller's
				// path as it was.
				ex.printStackTrace();
			} catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		return null;
	}

}
