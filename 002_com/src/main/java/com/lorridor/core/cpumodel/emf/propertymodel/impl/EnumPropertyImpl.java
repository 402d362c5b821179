/*
 * Enumerated property that holds a contained list of states and a default state id, on top of the
 * modeled-property base it extends. Its own feature IDs are 3 for the state list and 4 for the
 * default; every other ID goes to the superclass. getStateId and getStateValidForActiveRegisters
 * search the states in list order. getAssignments uses the id lookup to turn a chosen state into
 * register settings.
 */
package com.lorridor.core.cpumodel.emf.propertymodel.impl;

import com.lorridor.core.cpumodel.emf.propertymodel.IEnumProperty;
import com.lorridor.core.cpumodel.emf.propertymodel.IPropertyModelPackage;
import com.lorridor.core.cpumodel.emf.propertymodel.IStateType;
import com.lorridor.core.cpumodel.peripheralsmodel.RegistersSettings;
import java.util.Collection;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

public class EnumPropertyImpl extends ModeledPropertyImpl implements IEnumProperty {
	protected EList<IStateType> state;

	protected static final String DEFAULT_EDEFAULT = null;

	protected String default_ = DEFAULT_EDEFAULT;

	protected EnumPropertyImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IPropertyModelPackage.Literals.ENUM_PROPERTY;
	}

	public EList<IStateType> getState() {
		if (state == null) {
			// Containment with feature ID 3: states added here are owned by this property.
			state = new EObjectContainmentEList<IStateType>(IStateType.class, this, 3);
		}
		return state;
	}

	public String getDefault() {
		return default_;
	}

	public void setDefault(String newDefault) {
		String oldDefault = default_;
		default_ = newDefault;
		// Notifies with feature ID 4 on every call, provided listeners exist.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 4, oldDefault, default_));
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
		case 3:
			return ((InternalEList<?>) getState()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case 3:
			return getState();
		case 4:
			return getDefault();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case 3:
			getState().clear();
			getState().addAll((Collection<? extends IStateType>) newValue);
			return;
		case 4:
			setDefault((String) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
		case 3:
			getState().clear();
			return;
		case 4:
			setDefault(DEFAULT_EDEFAULT);
			return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case 3:
			return state != null && !state.isEmpty();
		case 4:
			// With the null default, "set" means non-null.
			return DEFAULT_EDEFAULT == null ? default_ != null : !DEFAULT_EDEFAULT.equals(default_);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (default: ");
		result.append(default_);
		result.append(')');
		return result.toString();
	}

	public IStateType getStateId(String id) {
		// Linear scan in list order: the first state whose id equals the argument wins, so a
		// duplicate id hides later states, and null comes back when none match.
		for (IStateType state : getState()) {
			if (state.getId().equals(id))
				return state;
		}
		return null;
	}

	public IStateType getStateValidForActiveRegisters() {
		// The first state in list order whose configuration reports active is returned, and states
		// without a configuration are skipped. Example: [A without a configuration, B inactive, C
		// active, D active] returns C; if none is active, the result is null.
		for (IStateType state : getState()) {
			if (state.getConfiguration() != null && state.getConfiguration().isActive())
				return state;
		}
		return null;
	}

	public Object getDefaultValue() {
		// The default state id as a string, or null when unset.
		return getDefault();
	}

	@Override
	protected RegistersSettings getAssignments(Object state) {
		// The argument is matched by its toString() against the state ids, so a state id given as
		// a String works directly; null or an unknown id yields null settings.
		IStateType stateType = state == null ? null : getStateId(state.toString());
		return stateType == null ? null : stateType.getRegistersConfiguration().getRegistersSettings();
	}
}
