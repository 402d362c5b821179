/*
 * A connectable signal that also carries a GUI description.
 */
package com.lorridor.core.cpumodel.emf.pinsmodel;


public interface INonPeripheralPinFunctionType extends IConnectableSignal {
	IGuiType getGui();
	void setGui(IGuiType value);
}
