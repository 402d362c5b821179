package com.lorridor.core.builder;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectNature;
import org.eclipse.core.runtime.CoreException;

/**
 * This class is used for PE Project Nature management.
 */
public class PENature implements IProjectNature {
	public static final String NATURE_ID = "com.elnerix.lorridor.core.expertprojectnature"; //$NON-NLS-1$
	private IProject project;
	
	/* (non-Javadoc)
	 * @see org.eclipse.core.resources.IProjectNature#configure()
	 */
	public void configure() throws CoreException {
		//add builder to project
		PEBuilder.addBuilderToProject(project, PEBuilder.ADD_BUILDER_AS_FIRST, null);
	}

	/* (non-Javadoc)
	 * @see org.eclipse.core.resources.IProjectNature#deconfigure()
	 */
	public void deconfigure() throws CoreException {
		// Eclipse calls this when the nature is removed.
		PEBuilder.removeBuilderFromProject(project);
	}

	/* (non-Javadoc)
	 * @see org.eclipse.core.resources.IProjectNature#getProject()
	 */
	public IProject getProject() {
		return project;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.core.resources.IProjectNature#setProject(org.eclipse.core.resources.IProject)
	 */
	public void setProject(IProject project) {
		this.project = project;
	}

	/**
	 * Determines if the given project has project nature.
	 * 
	 * @param project the project to test.
	 * @return <code>true</code> if the project has the nature, otherwise <code>false</code>.
	 */
	public static boolean hasNature(IProject project) {
		try {
			// Returns false as well when the query throws, for example on a closed project.
			return project.hasNature(NATURE_ID);
		} catch (CoreException e) {
			e.printStackTrace();
		}
		return false;
	}
}
