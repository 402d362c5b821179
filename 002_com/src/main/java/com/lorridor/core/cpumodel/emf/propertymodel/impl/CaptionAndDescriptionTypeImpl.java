/*
 * Abstract base that implements ICaptionAndDescriptionType, the interface that IModeledProperty
 * and IStateType extend. It stores the two strings and gives EMF reflective access by feature ID,
 * with 0 for caption and 1 for description. A subclass numbers its own features after these and
 * hands every other ID to these methods. These methods in turn pass unknown IDs on to EObjectImpl.
 */
package com.lorridor.core.cpumodel.emf.propertymodel.impl;

import com.lorridor.core.cpumodel.emf.propertymodel.ICaptionAndDescriptionType;
import com.lorridor.core.cpumodel.emf.propertymodel.IPropertyModelPackage;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

public abstract class CaptionAndDescriptionTypeImpl extends EObjectImpl implements ICaptionAndDescriptionType {
	protected static final String CAPTION_EDEFAULT = null;

	protected String caption = CAPTION_EDEFAULT;

	protected static final String DESCRIPTION_EDEFAULT = null;

	protected String description = DESCRIPTION_EDEFAULT;

	protected CaptionAndDescriptionTypeImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IPropertyModelPackage.Literals.CAPTION_AND_DESCRIPTION_TYPE;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String newCaption) {
		// The old value is kept so the notification carries both values; listeners are notified
		// only when eNotificationRequired() says some exist, and then on every call.
		String oldCaption = caption;
		caption = newCaption;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, oldCaption, caption));
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String newDescription) {
		String oldDescription = description;
		description = newDescription;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldDescription, description));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case 0:
			return getCaption();
		case 1:
			return getDescription();
		}
		// IDs other than 0 and 1 fall through to EObjectImpl.
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case 0:
			setCaption((String) newValue);
			return;
		case 1:
			setDescription((String) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
		case 0:
			// Unsetting restores the null default through the setter, so it notifies like any
			// other set.
			setCaption(CAPTION_EDEFAULT);
			return;
		case 1:
			setDescription(DESCRIPTION_EDEFAULT);
			return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case 0:
			// With the null default, "set" simply means non-null.
			return CAPTION_EDEFAULT == null ? caption != null : !CAPTION_EDEFAULT.equals(caption);
		case 1:
			return DESCRIPTION_EDEFAULT == null ? description != null : !DESCRIPTION_EDEFAULT.equals(description);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		// Missing values print as null; for example, caption Foo and no description give "
		// (caption: Foo, description: null)".
		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (caption: ");
		result.append(caption);
		result.append(", description: ");
		result.append(description);
		result.append(')');
		return result.toString();
	}
}
