/*
 * Models a pin with five features, each assigned an ID. ID 0 is an owned list of connections; IDs
 * 1 and 2 are single owned children (functional properties and constraints); IDs 3 and 4 are the
 * description and name strings. The single children follow a two-step protocol: set detaches the
 * old child and attaches the new one, basicSet records the field change, and a single
 * NotificationChain collects every resulting notification and dispatches them at the end.
 * PinTypeImpl extends this class and continues the feature numbering at 5, so IDs 0 to 4 must stay
 * in this order.
 */
package com.lorridor.core.cpumodel.emf.pinsmodel.impl;

import com.lorridor.core.cpumodel.emf.pinsmodel.IFunctionalPropertiesType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPin;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPinConnection;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPinsModelPackage;
import com.lorridor.core.cpumodel.emf.registersequence.IConstraintsType;
import java.util.Collection;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

public class PinImpl extends EObjectImpl implements IPin {
	protected EList<IPinConnection> connections;

	protected IFunctionalPropertiesType functionalProperties;

	protected IConstraintsType constraints;

	protected static final String DESCRIPTION_EDEFAULT = null;

	protected String description = DESCRIPTION_EDEFAULT;

	protected static final String NAME_EDEFAULT = null;

	protected String name = NAME_EDEFAULT;

	protected PinImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IPinsModelPackage.Literals.PIN;
	}

	/**
	 * Lazy containment list; connections added here get this pin as their container.
	 */
	public EList<IPinConnection> getConnections() {
		if (connections == null) {
			connections = new EObjectContainmentEList<IPinConnection>(IPinConnection.class, this, 0);
		}
		return connections;
	}

	public IFunctionalPropertiesType getFunctionalProperties() {
		return functionalProperties;
	}

	/**
	 * Assigns the field and queues the notification without touching the child's container link,
	 * so callers must handle that link themselves. When msgs is null the new notification becomes
	 * the chain; otherwise it is appended to the existing chain.
	 */
	public NotificationChain basicSetFunctionalProperties(IFunctionalPropertiesType newFunctionalProperties, NotificationChain msgs) {
		IFunctionalPropertiesType oldFunctionalProperties = functionalProperties;
		functionalProperties = newFunctionalProperties;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 1, oldFunctionalProperties, newFunctionalProperties);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * EOPPOSITE_FEATURE_BASE minus the feature ID is the EMF marker for a containment link with no
	 * explicit opposite; here 1 identifies functionalProperties. The old child is detached first,
	 * the new child is attached, and then the field is set. All notifications go into one chain
	 * that is dispatched only after the state is consistent. If the same object is passed again,
	 * only a touch notification, with old and new values equal, is sent.
	 */
	public void setFunctionalProperties(IFunctionalPropertiesType newFunctionalProperties) {
		if (newFunctionalProperties != functionalProperties) {
			NotificationChain msgs = null;
			if (functionalProperties != null)
				msgs = ((InternalEObject) functionalProperties).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 1, null, msgs);
			if (newFunctionalProperties != null)
				msgs = ((InternalEObject) newFunctionalProperties).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 1, null, msgs);
			msgs = basicSetFunctionalProperties(newFunctionalProperties, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, newFunctionalProperties, newFunctionalProperties));
	}

	public IConstraintsType getConstraints() {
		return constraints;
	}

	/**
	 * Same chain-building rule as basicSetFunctionalProperties, reported under feature ID 2.
	 */
	public NotificationChain basicSetConstraints(IConstraintsType newConstraints, NotificationChain msgs) {
		IConstraintsType oldConstraints = constraints;
		constraints = newConstraints;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 2, oldConstraints, newConstraints);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * Mirrors setFunctionalProperties, using EOPPOSITE_FEATURE_BASE minus 2 as the containment
	 * marker for constraints.
	 */
	public void setConstraints(IConstraintsType newConstraints) {
		if (newConstraints != constraints) {
			NotificationChain msgs = null;
			if (constraints != null)
				msgs = ((InternalEObject) constraints).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 2, null, msgs);
			if (newConstraints != null)
				msgs = ((InternalEObject) newConstraints).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 2, null, msgs);
			msgs = basicSetConstraints(newConstraints, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, newConstraints, newConstraints));
	}

	public String getDescription() {
		return description;
	}

	/**
	 * Notifies under ID 3, even when the value is unchanged, as long as an adapter is listening.
	 */
	public void setDescription(String newDescription) {
		String oldDescription = description;
		description = newDescription;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, oldDescription, description));
	}

	public String getName() {
		return name;
	}

	/**
	 * Notifies under ID 4.
	 */
	public void setName(String newName) {
		String oldName = name;
		name = newName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 4, oldName, name));
	}

	/**
	 * Reached when a contained child is moved to another container. Cases 1 and 2 call basicSet
	 * with null instead of the public setters, so the child is not sent a second inverse call.
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
		case 0:
			return ((InternalEList<?>) getConnections()).basicRemove(otherEnd, msgs);
		case 1:
			return basicSetFunctionalProperties(null, msgs);
		case 2:
			return basicSetConstraints(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case 0:
			return getConnections();
		case 1:
			return getFunctionalProperties();
		case 2:
			return getConstraints();
		case 3:
			return getDescription();
		case 4:
			return getName();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case 0:
			// Replaces the connection list's contents in place, keeping the list instance.
			getConnections().clear();
			getConnections().addAll((Collection<? extends IPinConnection>) newValue);
			return;
		case 1:
			setFunctionalProperties((IFunctionalPropertiesType) newValue);
			return;
		case 2:
			setConstraints((IConstraintsType) newValue);
			return;
		case 3:
			setDescription((String) newValue);
			return;
		case 4:
			setName((String) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
		case 0:
			getConnections().clear();
			return;
		case 1:
			// Unsetting a contained child goes through the full setter, so the old child is also
			// detached from this pin.
			setFunctionalProperties((IFunctionalPropertiesType) null);
			return;
		case 2:
			setConstraints((IConstraintsType) null);
			return;
		case 3:
			setDescription(DESCRIPTION_EDEFAULT);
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
			// The field is checked directly so that an untouched connection list is never
			// allocated.
			return connections != null && !connections.isEmpty();
		case 1:
			// The single children have no default value, so any non-null child counts as set.
			return functionalProperties != null;
		case 2:
			return constraints != null;
		case 3:
			return DESCRIPTION_EDEFAULT == null ? description != null : !DESCRIPTION_EDEFAULT.equals(description);
		case 4:
			return NAME_EDEFAULT == null ? name != null : !NAME_EDEFAULT.equals(name);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		// Only the two string attributes are printed; the contained children and connections are
		// left out.
		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (description: ");
		result.append(description);
		result.append(", name: ");
		result.append(name);
		result.append(')');
		return result.toString();
	}
}
