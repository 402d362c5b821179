package com.lorridor.core.application;

/**
 * Event handler of a PE API project, registered by {@link IPEProject#setEventHandler(IPEProjectEvents)}.
 * Success values are 0 for success and a failing status (E_FAIL) otherwise; the query events answer
 * with such a status, and a failing one vetoes the operation.
 */
public abstract class IPEProjectEvents {
	public void activated(IPEProject Project) {
	}

	public void changed(IPEProject Project) {
	}

	public void closing(IPEProject Project) {
	}

	public void saved(IPEProject Project) {
	}

	public void reloaded(IPEProject Project) {
	}

	public void generated(IPEProject Project, int Success) {
	}

	public void checkCompleted(IPEProject Project, int Success) {
	}

	public void objectAdded(IPEProject Project, int ObjectType, StringBuffer ID) {
	}

	public void objectDeleted(IPEProject Project, int ObjectType, StringBuffer ID) {
	}

	public int queryClosing(IPEProject Project) {
		return 0;
	}

	public int queryGenerate(IPEProject Project) {
		return 0;
	}

	public int queryReload(IPEProject Project) {
		return 0;
	}

	public StringBuffer showMessage(IPEProject Project, StringBuffer Content) {
		return new StringBuffer();
	}
}
