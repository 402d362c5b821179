/*
 * Brings existing projects from disk into the workspace. importAllProjects lists the visible
 * subdirectories of a folder whose names do not start with a dot, passes each to importProject,
 * and advances the monitor by one per folder. importProject loads the folder's .project
 * description, then creates and opens the project under the name given there. It returns early
 * when a project with the folder's name already exists, and prints any CoreException.
 */
package com.lorridor.utils.resources;

import java.io.File;
import java.io.FileFilter;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;

public class ImportExistingProjects {

	/**
	 * Import into workspace all existing projects in the specified directory
	 */

	public void importAllProjects(File importedDir, IProgressMonitor monitor) {
		File[] dirContent = importedDir.listFiles(new FileFilter() {
			public boolean accept(File arg0) {

				if (!(arg0.isDirectory() && !arg0.isHidden() && !arg0.getName()
						.startsWith("."))) {
					return false;
				}

				return true;
			}
		});

		// listFiles returns null when the path is not a readable directory; nothing is imported
		// then and the monitor is never started.
		if (dirContent != null) {
			monitor.beginTask("Importing projects", dirContent.length);
			for (File f : dirContent) {
				monitor.subTask(f.getName());
				importProject(f);
				monitor.worked(1);

			}
		}
	}

	/**
	 * Open and import into workspace the project in the specified directory
	 */

	public void importProject(File projectDir) {
		try {
			IWorkspace workspace = ResourcesPlugin.getWorkspace();

			IProject project = workspace.getRoot()
					.getProject(projectDir.getName());

			// This check uses the folder name, while creation below uses the name inside .project,
			// and the two can differ.
			if (project.exists())
				return;

			IProjectDescription description = workspace
					.loadProjectDescription(new Path(projectDir.getPath()
							+ File.separator + ".project"));
			project = ResourcesPlugin.getWorkspace().getRoot()
					.getProject(description.getName());
			// The project must be created before it can be opened. The null monitors mean neither
			// step reports progress.
			project.create(description, null);
			project.open(null);
		} catch (CoreException e) {

			e.printStackTrace();
		}
	}

}
