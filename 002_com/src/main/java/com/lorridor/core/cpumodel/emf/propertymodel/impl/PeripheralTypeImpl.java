/*
 * Describes one peripheral entry as an EMF object with a contained init-component element (feature
 * 0) and an id string (feature 1). The contained element is changed through setPexInitComponent,
 * which updates the containment on both sides before sending notifications, while the id is a
 * plain attribute. The reflective methods map the two feature ids onto these accessors.
 */
package com.lorridor.core.cpumodel.emf.propertymodel.impl;

import com.lorridor.core.cpumodel.emf.propertymodel.IPeripheralType;
import com.lorridor.core.cpumodel.emf.propertymodel.IPexInitComponentType;
import com.lorridor.core.cpumodel.emf.propertymodel.IPropertyModelPackage;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

public class PeripheralTypeImpl extends EObjectImpl implements IPeripheralType {
	/**
	 * The only contained child. The model requires exactly one, but this field is null until it is
	 * set.
	 */
	protected IPexInitComponentType pexInitComponent;

	/**
	 * A null default means eIsSet reports the id as set whenever it is non-null.
	 */
	protected static final String ID_EDEFAULT = null;

	protected String id = ID_EDEFAULT;

	protected PeripheralTypeImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IPropertyModelPackage.Literals.PERIPHERAL_TYPE;
	}

	public IPexInitComponentType getPexInitComponent() {
		return pexInitComponent;
	}

	/**
	 * Changes only the field and queues a SET notification for feature 0. The caller is
	 * responsible for the containment link.
	 */
	public NotificationChain basicSetPexInitComponent(IPexInitComponentType newPexInitComponent, NotificationChain msgs) {
		IPexInitComponentType oldPexInitComponent = pexInitComponent;
		pexInitComponent = newPexInitComponent;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 0, oldPexInitComponent, newPexInitComponent);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * Same-instance calls only notify. Otherwise the old child is detached, the new one attached
	 * and the field replaced, and every notification goes out in one dispatch.
	 */
	public void setPexInitComponent(IPexInitComponentType newPexInitComponent) {
		if (newPexInitComponent != pexInitComponent) {
			NotificationChain msgs = null;
			// Inverse feature ids here are EOPPOSITE_FEATURE_BASE minus the local feature id. With
			// feature 0 that is EOPPOSITE_FEATURE_BASE itself.
			if (pexInitComponent != null)
				msgs = ((InternalEObject) pexInitComponent).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 0, null, msgs);
			if (newPexInitComponent != null)
				msgs = ((InternalEObject) newPexInitComponent).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 0, null, msgs);
			msgs = basicSetPexInitComponent(newPexInitComponent, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, newPexInitComponent, newPexInitComponent));
	}

	public String getId() {
		return id;
	}

	/**
	 * The value is not validated. Setting null returns the id to its default, which counts as
	 * unset.
	 */
	public void setId(String newId) {
		String oldId = id;
		id = newId;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldId, id));
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
		case 0:
			// A contained child being removed or moved clears this reference without another
			// inverse call.
			return basicSetPexInitComponent(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case 0:
			return getPexInitComponent();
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
			setPexInitComponent((IPexInitComponentType) newValue);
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
		case 0:
			setPexInitComponent((IPexInitComponentType) null);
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
			return pexInitComponent != null;
		case 1:
			// Reduces to id != null because the default is null.
			return ID_EDEFAULT == null ? id != null : !ID_EDEFAULT.equals(id);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// Proxy objects print only the base description.
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (id: ");
		result.append(id);
		result.append(')');
		return result.toString();
	}
}
