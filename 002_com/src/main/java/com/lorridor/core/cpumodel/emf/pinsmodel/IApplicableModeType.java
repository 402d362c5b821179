/*
 * Carries two list attributes, directions and modes, each with unset and isSet methods, so an
 * explicitly given list is told apart from the default.
 */
package com.lorridor.core.cpumodel.emf.pinsmodel;

import java.util.List;
import org.eclipse.emf.ecore.EObject;

public interface IApplicableModeType extends EObject {
	List<Direction> getDirections();
	void setDirections(List<Direction> value);
	void unsetDirections();
	boolean isSetDirections();

	List<Mode> getModes();
	void setModes(List<Mode> value);
	void unsetModes();
	boolean isSetModes();
}
