package com.lorridor.core.cpumodel.emf.registersequence.impl;

import com.lorridor.core.cpumodel.emf.registersequence.ExpressionValue;
import com.lorridor.core.cpumodel.emf.registersequence.IMappingNodeType;
import com.lorridor.core.cpumodel.emf.registersequence.IRegisterSequencePackage;
import org.eclipse.emf.ecore.EClass;

public class MappingNodeTypeImpl extends ExpressionNodeTypeImpl implements IMappingNodeType {
	protected MappingNodeTypeImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IRegisterSequencePackage.Literals.MAPPING_NODE_TYPE;
	}

	/**
	 * A mapping node maps the value it is given; null means the value is not mapped by this node.
	 */
	@Override
	public ExpressionValue evaluate(Number inputValue) {
		return null;
	}

	@Override
	public ExpressionValue evaluateReverse(ExpressionValue registerValue) {
		return null;
	}
}
