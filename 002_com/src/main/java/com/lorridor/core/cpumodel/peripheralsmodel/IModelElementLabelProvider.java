package com.lorridor.core.cpumodel.peripheralsmodel;

/**
 * A model element that can name itself in messages.
 */
public interface IModelElementLabelProvider {

	public String getLabel();
}
