/*
 * Model object with two optional string attributes, description under feature 0 and id under
 * feature 1, both defaulting to null. Each setter stores the value and, only when listeners are
 * attached, sends a SET notification carrying the old and new value. The reflective methods route
 * IDs 0 and 1 to these accessors and pass other IDs to EObjectImpl.
 */
package com.lorridor.core.cpumodel.emf.registersequence.impl;

import com.lorridor.core.cpumodel.emf.registersequence.IConfigurationStepType;
import com.lorridor.core.cpumodel.emf.registersequence.IRegisterSequencePackage;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

public class ConfigurationStepTypeImpl extends EObjectImpl implements IConfigurationStepType {
	protected static final String DESCRIPTION_EDEFAULT = null;

	protected String description = DESCRIPTION_EDEFAULT;

	protected static final String ID_EDEFAULT = null;

	protected String id = ID_EDEFAULT;

	protected ConfigurationStepTypeImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IRegisterSequencePackage.Literals.CONFIGURATION_STEP_TYPE;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * The notification is built only when eNotificationRequired reports listeners, so with no
	 * adapters a set costs just the assignment.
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
	 * Sends no uniqueness check; duplicates are possible, and ConfigurationSequenceTypeImpl's
	 * lookup then returns the first holder of the id.
	 */
	public void setId(String newId) {
		String oldId = id;
		id = newId;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldId, id));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case 0:
			return getDescription();
		case 1:
			return getId();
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
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
		// Unsetting restores the null default through the setter, so listeners still get a SET
		// notification rather than an UNSET one.
		case 0:
			setDescription(DESCRIPTION_EDEFAULT);
			return;
		case 1:
			setId(ID_EDEFAULT);
			return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case 0:
			// With a null default this reduces to description != null, so an empty string counts
			// as set.
			return DESCRIPTION_EDEFAULT == null ? description != null : !DESCRIPTION_EDEFAULT.equals(description);
		case 1:
			return ID_EDEFAULT == null ? id != null : !ID_EDEFAULT.equals(id);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// Outside proxies, appends both attributes; a null value prints as null.
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (description: ");
		result.append(description);
		result.append(", id: ");
		result.append(id);
		result.append(')');
		return result.toString();
	}
}
