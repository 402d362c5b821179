/*
 * Fills the `${SubFamily}` placeholder of a destination path from the name of an
 * `MC56F8…_init.inc` file in the project's Project_Headers folder, then passes the path to the
 * base class for wildcard resolution. A missing folder, no matching file or a CoreException
 * returns the path with the placeholder untouched and skips wildcard resolution too.
 */
package com.lorridor.ui.pewizard.contributors;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;

public class DSCFileContributor extends BaseContributorEnumerateFile {

	
	/**
	 * Holds the subfamily string extracted from the init file name; it stays null until a file
	 * matches.
	 */
	class DSCInfo {
		public String subFamily;
	}
	
	@Override
	public String getFileName(IProject project, String destinationPath) {
		if(project == null)
			return destinationPath;
		DSCInfo info = getDscProjectInfo(project);
		if(info == null)
			return destinationPath;
		destinationPath = destinationPath.replaceFirst("\\$\\{SubFamily\\}", info.subFamily);
		return super.getFileName(project, destinationPath);
	}
	
	private DSCInfo getDscProjectInfo(IProject project) {
		IFolder projHeaders = project.getFolder("Project_Headers");
		if(projHeaders.exists()) {
			DSCInfo info = new DSCInfo();
			// Group 1 drops the MC prefix, so MC56F8abc_init.inc gives 56F8abc. find() also
			// accepts names with extra text around the match, and the first matching file in
			// members() order is used.
			Pattern patt = Pattern.compile("MC(56F8.+)_init\\.inc");
			try {
				for (IResource res : projHeaders.members()) {
					if(res instanceof IFile) {
						Matcher matcher = patt.matcher(res.getName());
						if(matcher.find()) {
							String subFam = matcher.group(1);
							info.subFamily = subFam;
							break;
						}
					}
				}
			} catch (CoreException e) {
				e.printStackTrace();
				return null;
			}
			
			// No matching file leaves subFamily null, reported as null so getFileName returns the
			// path unchanged.
			if(info.subFamily == null)
				return null;
			return info;
		}
		return null;
	}

}
