/*
 * Adds one contained gui object, feature ID 5, to the behaviour inherited from
 * ConnectableSignalImpl; every other feature ID is passed to the superclass. Changing gui works in
 * two layers. setGui detaches the old child and attaches the new one, then basicSetGui swaps the
 * field and appends its notification. The whole chain is dispatched once at the end.
 */
package com.lorridor.core.cpumodel.emf.pinsmodel.impl;

import com.lorridor.core.cpumodel.emf.pinsmodel.IGuiType;
import com.lorridor.core.cpumodel.emf.pinsmodel.INonPeripheralPinFunctionType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPinsModelPackage;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

public class NonPeripheralPinFunctionTypeImpl extends ConnectableSignalImpl implements INonPeripheralPinFunctionType {
	protected IGuiType gui;

	protected NonPeripheralPinFunctionTypeImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IPinsModelPackage.Literals.NON_PERIPHERAL_PIN_FUNCTION_TYPE;
	}

	public IGuiType getGui() {
		return gui;
	}

	/**
	 * Swaps the field without touching either child's container link, which setGui handles. The
	 * SET notification joins msgs, or becomes the chain if msgs was null.
	 */
	public NotificationChain basicSetGui(IGuiType newGui, NotificationChain msgs) {
		IGuiType oldGui = gui;
		gui = newGui;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 5, oldGui, newGui);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	public void setGui(IGuiType newGui) {
		// Identity comparison: assigning the same instance skips the container bookkeeping but
		// still sends a SET whose old and new values are equal.
		if (newGui != gui) {
			NotificationChain msgs = null;
			// EOPPOSITE_FEATURE_BASE - 5 marks containment with no opposite reference, so the old
			// gui's container is cleared.
			if (gui != null)
				msgs = ((InternalEObject) gui).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 5, null, msgs);
			// The new gui is taken out of any former container and given this object as its
			// container.
			if (newGui != null)
				msgs = ((InternalEObject) newGui).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 5, null, msgs);
			msgs = basicSetGui(newGui, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 5, newGui, newGui));
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
		case 5:
			// Reached when the gui child is moved under another container; the field is cleared
			// without calling back into the child.
			return basicSetGui(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case 5:
			return getGui();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case 5:
			setGui((IGuiType) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
		case 5:
			// Unset detaches the current gui through setGui, the same as setting null.
			setGui((IGuiType) null);
			return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case 5:
			return gui != null;
		}
		return super.eIsSet(featureID);
	}
}
