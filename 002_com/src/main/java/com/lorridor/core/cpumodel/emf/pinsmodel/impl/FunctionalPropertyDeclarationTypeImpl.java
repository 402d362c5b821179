/*
 * Describes one functional property declaration: an optional contained applicable-modes object
 * (feature 0), a contained list of state declarations (feature 1) and description, id and name
 * strings (features 2 to 4). Setting the applicable modes takes three steps: detach the old child,
 * attach the new one, then store the field. All notifications from these steps are collected in
 * one chain that is dispatched at the end. The reflective eGet, eSet, eUnset and eIsSet switch on
 * these five IDs and defer to the superclass for any other.
 */
package com.lorridor.core.cpumodel.emf.pinsmodel.impl;

import com.lorridor.core.cpumodel.emf.pinsmodel.IApplicableModesType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IFunctionalPropertyDeclarationType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPinsModelPackage;
import com.lorridor.core.cpumodel.emf.pinsmodel.IStateDeclarationType;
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

public class FunctionalPropertyDeclarationTypeImpl extends EObjectImpl implements IFunctionalPropertyDeclarationType {
	/**
	 * A single contained child or null; it is changed through setApplicableModes so that the
	 * child's container link stays in step with this field.
	 */
	protected IApplicableModesType applicableModes;

	protected EList<IStateDeclarationType> stateDeclaration;

	protected static final String DESCRIPTION_EDEFAULT = null;

	protected String description = DESCRIPTION_EDEFAULT;

	protected static final String ID_EDEFAULT = null;

	protected String id = ID_EDEFAULT;

	protected static final String NAME_EDEFAULT = null;

	protected String name = NAME_EDEFAULT;

	protected FunctionalPropertyDeclarationTypeImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IPinsModelPackage.Literals.FUNCTIONAL_PROPERTY_DECLARATION_TYPE;
	}

	public IApplicableModesType getApplicableModes() {
		return applicableModes;
	}

	/**
	 * Stores the field and, when listeners exist, adds a SET notification to msgs, or makes it the
	 * chain if msgs is null; it neither dispatches nor touches the child's container, so callers
	 * must handle both.
	 */
	public NotificationChain basicSetApplicableModes(IApplicableModesType newApplicableModes, NotificationChain msgs) {
		IApplicableModesType oldApplicableModes = applicableModes;
		applicableModes = newApplicableModes;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 0, oldApplicableModes, newApplicableModes);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	public void setApplicableModes(IApplicableModesType newApplicableModes) {
		// Passing the value already held changes nothing and only emits a SET notification whose
		// old and new values are the same object.
		if (newApplicableModes != applicableModes) {
			NotificationChain msgs = null;
			if (applicableModes != null)
				msgs = ((InternalEObject) applicableModes).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 0, null, msgs);
			if (newApplicableModes != null)
				msgs = ((InternalEObject) newApplicableModes).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 0, null, msgs);
			msgs = basicSetApplicableModes(newApplicableModes, msgs);
			// One dispatch delivers the remove, add and SET notifications together, after all
			// state has changed.
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, newApplicableModes, newApplicableModes));
	}

	public EList<IStateDeclarationType> getStateDeclaration() {
		if (stateDeclaration == null) {
			// Lazy containment list with feature ID 1, the ID that eInverseRemove uses to route
			// removals here.
			stateDeclaration = new EObjectContainmentEList<IStateDeclarationType>(IStateDeclarationType.class, this, 1);
		}
		return stateDeclaration;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String newDescription) {
		String oldDescription = description;
		description = newDescription;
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
		switch (featureID) {
		case 0:
			// The child is already leaving, so only the field is cleared, with no inverse call
			// back to the child.
			return basicSetApplicableModes(null, msgs);
		case 1:
			return ((InternalEList<?>) getStateDeclaration()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case 0:
			return getApplicableModes();
		case 1:
			return getStateDeclaration();
		case 2:
			return getDescription();
		case 3:
			return getId();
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
			// Goes through setApplicableModes, so container links are updated; a reflective set is
			// not a bare field write.
			setApplicableModes((IApplicableModesType) newValue);
			return;
		case 1:
			getStateDeclaration().clear();
			getStateDeclaration().addAll((Collection<? extends IStateDeclarationType>) newValue);
			return;
		case 2:
			setDescription((String) newValue);
			return;
		case 3:
			setId((String) newValue);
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
			// Unsetting detaches the current child by the same path as setting null.
			setApplicableModes((IApplicableModesType) null);
			return;
		case 1:
			getStateDeclaration().clear();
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
			// Only null counts as unset; this reference has no separate set flag.
			return applicableModes != null;
		case 1:
			return stateDeclaration != null && !stateDeclaration.isEmpty();
		case 2:
			// With null defaults these checks reduce to non-null tests, so an empty string counts
			// as set.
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
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		// Only the string attributes are printed; the contained children are left out.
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
