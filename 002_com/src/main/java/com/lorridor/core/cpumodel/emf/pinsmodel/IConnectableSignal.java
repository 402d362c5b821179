/*
 * Common base of connectable signals: id, name and description strings, plus direction and mode
 * lists whose set state is tracked apart from their value. INonPeripheralPinFunctionType and
 * IPeripheralSignalType extend it.
 */
package com.lorridor.core.cpumodel.emf.pinsmodel;

import java.util.List;
import org.eclipse.emf.ecore.EObject;

public interface IConnectableSignal extends EObject {
	String getDescription();
	void setDescription(String value);

	List<Direction> getDirections();
	void setDirections(List<Direction> value);
	void unsetDirections();
	boolean isSetDirections();

	String getId();
	void setId(String value);

	List<Mode> getModes();
	void setModes(List<Mode> value);
	void unsetModes();
	boolean isSetModes();

	String getName();
	void setName(String value);
}
