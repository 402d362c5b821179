package com.lorridor.core;

/**
 * Additional events of project manager, not important for legacy project manager listeners.
 *
 */
public interface IProjectManagerListener2	{
	 /**
		 * <p>Called by the project manager to inform the listeners that a new project
		 * will be added.
		 */
	public void projectToBeAdded(ProjectPE project);
		 /**
			 * <p>Called by the project manager to inform the listeners that current project open is cancelled.
			 * Current project is specified in the parameter.</p>
			 */
	public void projectOpenCancelled(ProjectPE project);
}
