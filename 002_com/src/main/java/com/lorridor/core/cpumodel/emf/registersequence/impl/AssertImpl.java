/*
 * Concrete constraint item that only reports the ASSERT metaclass as its static type; all features
 * and behaviour come from ConstraintItemImpl.
 */
package com.lorridor.core.cpumodel.emf.registersequence.impl;

import com.lorridor.core.cpumodel.emf.registersequence.IAssert;
import com.lorridor.core.cpumodel.emf.registersequence.IRegisterSequencePackage;
import org.eclipse.emf.ecore.EClass;

public class AssertImpl extends ConstraintItemImpl implements IAssert {
	protected AssertImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IRegisterSequencePackage.Literals.ASSERT;
	}
}
