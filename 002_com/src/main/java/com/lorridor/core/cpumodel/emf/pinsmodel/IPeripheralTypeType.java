/*
 * Declares an EMF object for a peripheral type with GUI and signals sub-objects and id, name and
 * description strings, each readable and writable.
 */
package com.lorridor.core.cpumodel.emf.pinsmodel;

import org.eclipse.emf.ecore.EObject;

public interface IPeripheralTypeType extends EObject {
	IGuiType getGui();

	void setGui(IGuiType value);

	IPeripheralSignalsType getPeripheralSignals();

	void setPeripheralSignals(IPeripheralSignalsType value);

	String getDescription();

	void setDescription(String value);

	String getId();

	void setId(String value);

	String getName();

	void setName(String value);

}
