/*
 * Resolves a destination path whose last segment contains a `*` wildcard to the name of an
 * existing resource in the parent folder of that segment. The segment is turned into a regular
 * expression, and the first folder member that matches it takes its place. Paths without a
 * wildcard, and paths with no match, come back unchanged.
 */
package com.lorridor.ui.pewizard.contributors;

import java.util.regex.Pattern;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

public class BaseContributorEnumerateFile implements IContributorEnumerateFile {
	
	@Override
	public String getFileName(IProject project, String destinationPath) {
		IPath path = new Path(destinationPath);
		String lastName = path.lastSegment();
		
		if(lastName.contains("*")) {
			// Only `*` is rewritten. Other regex characters stay active, so `*.h` becomes `.*.h`,
			// where the dot matches any character.
			lastName = lastName.replaceAll("\\*", ".*");
			IResource res = findFile(project.getFolder(path.removeLastSegments(1)), lastName);
			if(res != null)
				destinationPath = path.removeLastSegments(1).append(res.getName()).toString();
		}
		
		return destinationPath;
	}
	
	protected IResource findFile(IFolder folder, String mask) {
		try {
			IResource[] files = folder.members();
			Pattern patt = Pattern.compile(mask);
			for (IResource res : files) {
				// find() lets the mask match anywhere in a name, and the first member in members()
				// order wins. A CoreException or a failed match returns null, which leaves the
				// caller's path as it was.
				if(patt.matcher(res.getName()).find())
					return res;
			}
		} catch (CoreException e) {
			e.printStackTrace();
		}
		return null;
	}

}
