package com.lorridor.ui.registers.components;

import com.lorridor.core.db.ICPURegister;

import org.eclipse.swt.events.PaintEvent;

/**
 * Interface marks class that it is register drawing element
 */
public interface IRegisterEdit {
	/**
	 * Implemented by RegisterBox and RegisterBoxPainter. The register set here is what the next
	 * paint draws.
	 */
	public void setRegister(ICPURegister peripheralReg);
	public ICPURegister getRegister();
	/**
	 * Paint event from native control.
	 * @param e native event
	 */
	void paintControl(final PaintEvent e);
	
}
