/*
 * Base of the constraint expression nodes: each has a conflict level and a conflict message, and
 * the level can be unset and tested for being set.
 */
package com.lorridor.core.cpumodel.emf.registersequence;

import org.eclipse.emf.ecore.EObject;

public interface IConstraintExpression extends EObject {
	ConflictLevel getConflictLevel();
	void setConflictLevel(ConflictLevel value);
	void unsetConflictLevel();
	boolean isSetConflictLevel();

	String getConflictMessage();
	void setConflictMessage(String value);
}
