/*
 * Declares one no-argument method, registerDDRPlugin, for implementers to provide.
 */
package com.lorridor.ui.inspector.custom.ddr;

public interface IRegisterDDRComponent {
	
	public void registerDDRPlugin();
	
}
