/*
 * A constraint item that holds expressions in single-valued slots, one for each of eleven kinds of
 * child, each with its own getter and setter, unlike the list-based all-of and any-of nodes. It
 * also has a conflict level, which can be unset, and a conflict message.
 */
package com.lorridor.core.cpumodel.emf.registersequence;

import org.eclipse.emf.ecore.EObject;

public interface IConstraintItem extends EObject {
	IOneOf getOneOf();
	void setOneOf(IOneOf value);

	IAnyOf getAnyOf();
	void setAnyOf(IAnyOf value);

	IAllOf getAllOf();
	void setAllOf(IAllOf value);

	ICount getCount();
	void setCount(ICount value);

	INot getNot();
	void setNot(INot value);

	IImply getImply();
	void setImply(IImply value);

	IIsRegisterSet getIsRegisterSet();
	void setIsRegisterSet(IIsRegisterSet value);

	IIsConnected getIsConnected();
	void setIsConnected(IIsConnected value);

	IIsFunctionalPropertyConfigured getIsFunctionalPropertySet();
	void setIsFunctionalPropertySet(IIsFunctionalPropertyConfigured value);

	IIsEnumPropertySet getIsEnumPropertySet();
	void setIsEnumPropertySet(IIsEnumPropertySet value);

	IIsNumeralPropertySet getIsNumeralPropertySet();
	void setIsNumeralPropertySet(IIsNumeralPropertySet value);

	/**
	 * These members repeat those of IConstraintExpression, because this interface extends only
	 * EObject.
	 */
	ConflictLevel getConflictLevel();
	void setConflictLevel(ConflictLevel value);
	void unsetConflictLevel();
	boolean isSetConflictLevel();

	String getConflictMessage();
	void setConflictMessage(String value);
}
