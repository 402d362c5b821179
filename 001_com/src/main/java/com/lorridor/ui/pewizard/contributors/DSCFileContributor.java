/*
 * Substitutes "${SubFamily}" in a destination path with a subfamily taken from a file name in the
 * project's Project_Headers folder. getDscProjectInfo lists that folder's direct members, looks
 * for a file named like MC56F8..._init.inc and records the text after "MC". getFileName returns
 * the path unchanged when the folder is absent, nothing matches or listing fails.
 */
package com.lorridor.ui.pewizard.contributors;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;

public class DSCFileContributor
	implements IContributorEnumerateFile
{

	public DSCFileContributor()
	{}

	/**
	 * Holds the detected subfamily; it is returned only when subFamily is set, so callers never
	 * see a null field.
	 */
	class DSCInfo
	{
		public String subFamily;
	}

	
	/* (non-Javadoc)
	 * @see com.lorridor.ui.pewizard.contributors.IContributorEnumerateFile#getFileName(org.eclipse.core.resources.IProject, java.lang.String)
	 */
	public String getFileName(IProject project, String destinationPath)
	{

		if (project == null) {
			return destinationPath;
		}
		
		DSCInfo info = getDscProjectInfo(project);
		if (info == null)
			return destinationPath;

		destinationPath = destinationPath.replaceFirst("\\$\\{SubFamily\\}", info.subFamily);

		return destinationPath;

	}

	private DSCInfo getDscProjectInfo(IProject project)
	{
		IFolder projHeaders = project.getFolder("Project_Headers");
		if (projHeaders.exists())
		{
			DSCInfo info = new DSCInfo();
			// For example, "MC56F8013_init.inc" gives group 1 "56F8013". Because find is used, the
			// pattern can also match inside a longer file name.
			Pattern patt = Pattern.compile("MC(56F8.+)_init\\.inc");
			try
			{
				for (IResource res : projHeaders.members())
				{
					if (res instanceof IFile)
					{
						Matcher matcher = patt.matcher(res.getName());
						if (matcher.find())
						{
							String subFam = matcher.group(1);
							info.subFamily = subFam;
							// Only the first matching file in member order is used.
							break;
						}
					}
				}
			} catch (CoreException e)
			{
				e.printStackTrace();
				return null;
			}
			// If no file matched, subFamily is still null and the method reports no info.
			if (info.subFamily != null)
			{
				return info;
			}
		}
		return null;
	}

}
