/*
 * Carries the description, id and name strings of a state declaration as features 0, 1 and 2, all
 * with null defaults. Setters assign directly and fire a SET notification carrying the old and new
 * values when listeners are attached. eGet, eSet and eUnset dispatch on the feature number to
 * those getters and setters, eIsSet tests for non-null, and toString lists all three values.
 */
package com.lorridor.core.cpumodel.emf.pinsmodel.impl;

import com.lorridor.core.cpumodel.emf.pinsmodel.IPinsModelPackage;
import com.lorridor.core.cpumodel.emf.pinsmodel.IStateDeclarationType;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

public class StateDeclarationTypeImpl extends EObjectImpl implements IStateDeclarationType {
	/**
	 * eUnset restores this default and eIsSet compares against it; since it is null, unsetting
	 * makes the field null again.
	 */
	protected static final String DESCRIPTION_EDEFAULT = null;

	protected String description = DESCRIPTION_EDEFAULT;

	protected static final String ID_EDEFAULT = null;

	protected String id = ID_EDEFAULT;

	protected static final String NAME_EDEFAULT = null;

	protected String name = NAME_EDEFAULT;

	protected StateDeclarationTypeImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IPinsModelPackage.Literals.STATE_DECLARATION_TYPE;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * Replaces the value unconditionally; a notification still goes out when the old and new
	 * values are equal.
	 */
	public void setDescription(String newDescription) {
		String oldDescription = description;
		description = newDescription;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, oldDescription, description));
	}

	public String getId() {
		return id;
	}

	/**
	 * Feature number 1 in the notification must match case 1 in the reflective switches.
	 */
	public void setId(String newId) {
		String oldId = id;
		id = newId;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldId, id));
	}

	public String getName() {
		return name;
	}

	public void setName(String newName) {
		String oldName = name;
		name = newName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, oldName, name));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case 0:
			return getDescription();
		case 1:
			return getId();
		case 2:
			return getName();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case 0:
			setDescription((String) newValue);
			return;
		case 1:
			setId((String) newValue);
			return;
		case 2:
			setName((String) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
		case 0:
			setDescription(DESCRIPTION_EDEFAULT);
			return;
		case 1:
			setId(ID_EDEFAULT);
			return;
		case 2:
			setName(NAME_EDEFAULT);
			return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case 0:
			// The null default makes this a plain non-null test: "X1" counts as set, null does
			// not.
			return DESCRIPTION_EDEFAULT == null ? description != null : !DESCRIPTION_EDEFAULT.equals(description);
		case 1:
			return ID_EDEFAULT == null ? id != null : !ID_EDEFAULT.equals(id);
		case 2:
			return NAME_EDEFAULT == null ? name != null : !NAME_EDEFAULT.equals(name);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// An unresolved proxy prints only its base text.
		if (eIsProxy()) return super.toString();

		// Produces the base text plus, for example, " (description: null, id: X1, name: null)".
		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (description: ");
		result.append(description);
		result.append(", id: ");
		result.append(id);
		result.append(", name: ");
		result.append(name);
		result.append(')');
		return result.toString();
	}
}
