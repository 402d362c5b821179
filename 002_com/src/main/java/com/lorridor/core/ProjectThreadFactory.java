package com.lorridor.core;

import java.util.concurrent.ThreadFactory;

/**
 * Creates the worker threads of ProjectManager, which deliver the project events to the
 * listeners. They are daemon threads, so they never keep the workbench from exiting.
 */
class ProjectThreadFactory implements ThreadFactory {
	private int count = 0;

	public synchronized Thread newThread(Runnable runnable) {
		Thread thread = new Thread(runnable, "PE project worker " + (++count)); //$NON-NLS-1$
		thread.setDaemon(true);
		return thread;
	}
}
