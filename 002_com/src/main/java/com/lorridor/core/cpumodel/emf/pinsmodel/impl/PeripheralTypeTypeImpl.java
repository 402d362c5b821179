/*
 * Holds one peripheral-type record in an EMF model: two child objects (a gui object and a
 * peripheral-signals object) and three string attributes, description, id and name. Each feature
 * has a fixed index, 0 to 4 in that order, used both in change notifications and in the reflective
 * eGet, eSet, eUnset and eIsSet switches, so the setters and those switches must keep the same
 * numbering. The reference setters detach the old child, attach the new one, and then send all the
 * resulting notifications together at the end.
 */
package com.lorridor.core.cpumodel.emf.pinsmodel.impl;

import com.lorridor.core.cpumodel.emf.pinsmodel.IGuiType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPeripheralSignalsType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPeripheralTypeType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPinsModelPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

public class PeripheralTypeTypeImpl extends EObjectImpl implements IPeripheralTypeType {

	protected IGuiType gui;

	protected IPeripheralSignalsType peripheralSignals;
	/**
	 * Every attribute default is null, so in eIsSet an attribute counts as set exactly when it
	 * holds a non-null value.
	 */
	protected static final String DESCRIPTION_EDEFAULT = null;
	protected String description = DESCRIPTION_EDEFAULT;
	protected static final String ID_EDEFAULT = null;
	protected String id = ID_EDEFAULT;
	protected static final String NAME_EDEFAULT = null;
	protected String name = NAME_EDEFAULT;
	
	protected PeripheralTypeTypeImpl() {
		super();
	}
	
	@Override
	protected EClass eStaticClass() {
		return IPinsModelPackage.Literals.PERIPHERAL_TYPE_TYPE;
	}
	
	public IGuiType getGui() {
		return gui;
	}
	
	/**
	 * Swaps the field and, when listeners exist, appends a SET notification for feature 0 to msgs,
	 * or starts the chain when msgs is null. It does not dispatch, so the caller must call
	 * dispatch on the returned chain, as setGui does.
	 */
	public NotificationChain basicSetGui(IGuiType newGui, NotificationChain msgs) {
		IGuiType oldGui = gui;
		gui = newGui;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 0, oldGui, newGui);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}
	
	public void setGui(IGuiType newGui) {
		if (newGui != gui) {
			NotificationChain msgs = null;
			if (gui != null)
				msgs = ((InternalEObject)gui).eInverseRemove(this, -1, null, msgs);
			if (newGui != null)
				msgs = ((InternalEObject)newGui).eInverseAdd(this, -1, null, msgs);
			// Notifications from detaching, attaching and the field change are gathered in msgs
			// and sent in one batch, only after the field already holds the new value.
			msgs = basicSetGui(newGui, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, newGui, newGui));
	}
	
	public IPeripheralSignalsType getPeripheralSignals() {
		return peripheralSignals;
	}
	
	public NotificationChain basicSetPeripheralSignals(IPeripheralSignalsType newPeripheralSignals, NotificationChain msgs) {
		IPeripheralSignalsType oldPeripheralSignals = peripheralSignals;
		peripheralSignals = newPeripheralSignals;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 1, oldPeripheralSignals, newPeripheralSignals);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}
	
	public void setPeripheralSignals(IPeripheralSignalsType newPeripheralSignals) {
		if (newPeripheralSignals != peripheralSignals) {
			NotificationChain msgs = null;
			if (peripheralSignals != null)
				msgs = ((InternalEObject)peripheralSignals).eInverseRemove(this, -2, null, msgs);
			if (newPeripheralSignals != null)
				msgs = ((InternalEObject)newPeripheralSignals).eInverseAdd(this, -2, null, msgs);
			msgs = basicSetPeripheralSignals(newPeripheralSignals, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, newPeripheralSignals, newPeripheralSignals));
	}
	
	public String getDescription() {
		return description;
	}
	
	public void setDescription(String newDescription) {
		String oldDescription = description;
		description = newDescription;
		// Unlike the reference setters, there is no equality check: each call replaces the field
		// and notifies with the old and new values.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, oldDescription, description));
	}

	public String getId() {
		return id;
	}

	public void setId(String newId) {
		String oldId = id;
		id = newId;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, oldId, id));
	}

	public String getName() {
		return name;
	}

	public void setName(String newName) {
		String oldName = name;
		name = newName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 4, oldName, name));
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		// Called when a child leaves this object by another route. Cases 0 and 1 only clear the
		// field through basicSet, without calling back into the child, so the two-sided removal
		// does not repeat.
		switch (featureID) {
			case 0:
				return basicSetGui(null, msgs);
			case 1:
				return basicSetPeripheralSignals(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}
	
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 0:
				return getGui();
			case 1:
				return getPeripheralSignals();
			case 2:
				return getDescription();
			case 3:
				return getId();
			case 4:
				return getName();
		}
		return super.eGet(featureID, resolve, coreType);
	}
	
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 0:
				setGui((IGuiType)newValue);
				return;
			case 1:
				setPeripheralSignals((IPeripheralSignalsType)newValue);
				return;
			case 2:
				setDescription((String)newValue);
				return;
			case 3:
				setId((String)newValue);
				return;
			case 4:
				setName((String)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}
	
	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 0:
				// Unsetting a reference goes through the full setter, so the current child is
				// detached and notified just as with an explicit setGui(null).
				setGui((IGuiType)null);
				return;
			case 1:
				setPeripheralSignals((IPeripheralSignalsType)null);
				return;
			case 2:
				setDescription(DESCRIPTION_EDEFAULT);
				return;
			case 3:
				setId(ID_EDEFAULT);
				return;
			case 4:
				setName(NAME_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}
	
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 0:
				return gui != null;
			case 1:
				return peripheralSignals != null;
			case 2:
				// Example: after setDescription("UART") this returns true; after eUnset(2) the
				// field is null again and it returns false.
				return DESCRIPTION_EDEFAULT == null ? description != null : !DESCRIPTION_EDEFAULT.equals(description);
			case 3:
				return ID_EDEFAULT == null ? id != null : !ID_EDEFAULT.equals(id);
			case 4:
				return NAME_EDEFAULT == null ? name != null : !NAME_EDEFAULT.equals(name);
		}
		return super.eIsSet(featureID);
	}
	
	@Override
	public String toString() {
		// A proxy's attributes are not loaded, so only the base text is returned. Otherwise the
		// base text is followed by " (description: d, id: i, name: n)", with null printed for
		// empty fields.
		if (eIsProxy()) return super.toString();
		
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
