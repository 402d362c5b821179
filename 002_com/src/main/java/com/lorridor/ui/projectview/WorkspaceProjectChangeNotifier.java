package com.lorridor.ui.projectview;

import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;

/**
 * Turns workspace resource changes into project events for its WorkspaceChangeAdapter listeners.
 */
public class WorkspaceProjectChangeNotifier implements IResourceChangeListener {

	private final CopyOnWriteArrayList<WorkspaceChangeAdapter> listeners = new CopyOnWriteArrayList<WorkspaceChangeAdapter>();

	public void addListener(WorkspaceChangeAdapter listener) {
		listeners.addIfAbsent(listener);
	}

	public void removeListener(WorkspaceChangeAdapter listener) {
		listeners.remove(listener);
	}

	public void resourceChanged(IResourceChangeEvent event) {
		IResourceDelta rootDelta = event.getDelta();
		// PRE_CLOSE and PRE_DELETE carry no delta; the POST_CHANGE that follows reports them.
		if (rootDelta == null)
			return;
		for (IResourceDelta delta : rootDelta.getAffectedChildren()) {
			if (!(delta.getResource() instanceof IProject))
				continue;
			IProject project = (IProject) delta.getResource();
			switch (delta.getKind()) {
			case IResourceDelta.ADDED:
				for (WorkspaceChangeAdapter listener : listeners)
					listener.projectAdded(project);
				break;
			case IResourceDelta.REMOVED:
				for (WorkspaceChangeAdapter listener : listeners)
					listener.projectRemoved(project);
				break;
			case IResourceDelta.CHANGED:
				if ((delta.getFlags() & IResourceDelta.OPEN) != 0) {
					for (WorkspaceChangeAdapter listener : listeners) {
						if (project.isOpen())
							listener.projectOpen(project);
						else
							listener.projectRemoved(project);
					}
				} else {
					processChangedResources(delta);
					for (WorkspaceChangeAdapter listener : listeners)
						listener.projectResourcesChanged(project);
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Called with the delta of a project whose resources changed, before the listeners are told.
	 * Does nothing here.
	 */
	protected void processChangedResources(IResourceDelta oneDelta) {
	}
}
