/*
 * Contract for providers that RegisterSimpleRegInfoList finds by plugin name and asks for
 * registers and a start address.
 */
package com.lorridor.ui.inspector.custom.ddr.model;

public interface ISimpleRegInfoList {

	public String getPluginName();
	public SimpleRegInfo[] getConfigRegs();
	public String getRegisterStartAdress();
}
