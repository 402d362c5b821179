/*
 * Lets a contributor rewrite a destination path for a project, here by filling a ${...}
 * placeholder.
 */
package com.lorridor.ui.pewizard.contributors;

import org.eclipse.core.resources.IProject;

public interface IContributorEnumerateFile
{
	public String getFileName(IProject project, String destinationPath);
}
