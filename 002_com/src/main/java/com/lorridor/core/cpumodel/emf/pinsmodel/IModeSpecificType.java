/*
 * Declares an EMF object listing its applicable modes and, through one feature map group, assign,
 * constant-assign and disallow entries from the register-sequence package.
 */
package com.lorridor.core.cpumodel.emf.pinsmodel;

import com.lorridor.core.cpumodel.emf.registersequence.IConstAssign;
import com.lorridor.core.cpumodel.emf.registersequence.IDisallow;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.FeatureMap;

public interface IModeSpecificType extends EObject {
	EList<IApplicableModeType> getApplicableMode();

	/**
	 * The list getters below read views over this feature map, which keeps the entries in document
	 * order.
	 */
	FeatureMap getGroup();

	EList<IConstAssign> getAssign();

	EList<IConstAssign> getConstAssign();

	EList<IDisallow> getDisallow();
}
