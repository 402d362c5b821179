/*
 * Holds routing aliases in two lists: peripheral aliases and non-peripheral aliases.
 */
package com.lorridor.core.cpumodel.emf.pinsmodel;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface IRoutingAliasesType extends EObject {
	EList<IPeripheralAliasType> getPeripheralAlias();

	EList<INonPeripheralAliasType> getNonPeripheralAlias();
}
