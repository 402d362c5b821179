/*
 * Holds the list of part numbers, typed by the pins model, for a property configuration.
 */
package com.lorridor.core.cpumodel.emf.propertymodel;

import com.lorridor.core.cpumodel.emf.pinsmodel.IPartNumberType;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface IPartInformationType extends EObject {
	EList<IPartNumberType> getPartNumber();
}
