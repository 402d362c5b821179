package com.lorridor.core.cpumodel.peripheralsmodel;

import java.util.Collection;

/**
 * A value that a configurable element of the model can be set to (a state, a connection). The
 * value is realised by one of its register configurations.
 */
public interface IConfigValue {

	/**
	 * The register configuration in use for this value.
	 */
	public IAssignConfiguration getRegistersConfiguration();

	/**
	 * All register configurations that can realise this value.
	 */
	public Collection<? extends IAssignConfiguration> getAllRegistersConfigurations();

	/**
	 * Selects one of {@link #getAllRegistersConfigurations()} to be used.
	 */
	public void setRegistersConfiguration(IAssignConfiguration configuration);
}
