package com.lorridor.core.cpumodel.peripheralsmodel;

import java.util.concurrent.ThreadFactory;

/**
 * Makes the threads of the given factory run at the lowest priority, so that background work
 * such as model validation does not slow down the user interface.
 */
public class ThreadFactoryMinPriority implements ThreadFactory {

	private final ThreadFactory factory;

	public ThreadFactoryMinPriority(ThreadFactory factory) {
		this.factory = factory;
	}

	@Override
	public Thread newThread(Runnable r) {
		Thread thread = factory.newThread(r);
		thread.setPriority(Thread.MIN_PRIORITY);
		return thread;
	}
}
