/*
 * Holds a shared RegisterConfigurations instance through a paired setter and getter.
 */
package com.lorridor.core.cpumodel.peripheralsmodel;

public interface IGlobalContextProvider {
	public void setRegisterConfigurations(
			RegisterConfigurations registerConfigurations);

	public RegisterConfigurations getRegisterConfigurations();
}
