/*
 * Concrete constraint item that only reports the CONFLICT metaclass as its static type; all
 * features and behaviour come from ConstraintItemImpl.
 */
package com.lorridor.core.cpumodel.emf.registersequence.impl;

import com.lorridor.core.cpumodel.emf.registersequence.IConflict;
import com.lorridor.core.cpumodel.emf.registersequence.IRegisterSequencePackage;
import org.eclipse.emf.ecore.EClass;

public class ConflictImpl extends ConstraintItemImpl implements IConflict {
	protected ConflictImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IRegisterSequencePackage.Literals.CONFLICT;
	}
}
