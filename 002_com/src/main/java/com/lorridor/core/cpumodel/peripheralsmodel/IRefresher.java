package com.lorridor.core.cpumodel.peripheralsmodel;

/**
 * Called after a model write operation to refresh the items configured automatically.
 */
public interface IRefresher {

	public void refresh();
}
