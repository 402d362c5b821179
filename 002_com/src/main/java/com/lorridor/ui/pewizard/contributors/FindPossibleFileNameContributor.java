/*
 * Picks a project-relative path that does not exist yet. If the given path is free it is returned
 * as is; otherwise a counter, starting at 0, is placed between the path without extension and the
 * extension until a free name is found.
 */
package com.lorridor.ui.pewizard.contributors;

import com.lorridor.utils.files.UtilsFile;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;

public class FindPossibleFileNameContributor implements IContributorEnumerateFile {

	@Override
	public String getFileName(IProject project, String destinationPath) {
		IFile file = project.getFile(destinationPath);
		if(!file.exists())
			return destinationPath;
		String newFileName = destinationPath;
		String fileExtension = UtilsFile.getFileExtension(destinationPath);
		// An empty extension gets no dot, so paths without an extension receive only the counter.
		if(!fileExtension.isEmpty())
			fileExtension = "." + fileExtension; //$NON-NLS-1$
		int counter = 0;
		while(file.exists()) {
			// Each candidate is rebuilt from the original destinationPath rather than the previous
			// candidate, so only one counter number ever appears in the name.
			newFileName = UtilsFile.changeFileExtension(destinationPath, "") + counter + fileExtension; //$NON-NLS-1$
			file = project.getFile(newFileName);
			counter++;
		}
		
		return newFileName;
	}

}
