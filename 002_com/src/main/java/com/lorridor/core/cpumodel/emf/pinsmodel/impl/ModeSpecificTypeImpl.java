/*
 * Holds one mode-specific entry of the pins model: a containment list of applicable modes plus a
 * feature map, group, that keeps assign, const-assign and disallow entries together in one ordered
 * sequence. The assign, constAssign and disallow lists are not stored on their own. Each of those
 * getters returns a view of group filtered to its feature, so adding through one of them inserts
 * into group and keeps the interleaved order. The reflective methods use feature IDs in getter
 * order: 0 applicableMode, 1 group, 2 assign, 3 constAssign, 4 disallow.
 */
package com.lorridor.core.cpumodel.emf.pinsmodel.impl;

import com.lorridor.core.cpumodel.emf.pinsmodel.IApplicableModeType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IModeSpecificType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPinsModelPackage;
import com.lorridor.core.cpumodel.emf.registersequence.IConstAssign;
import com.lorridor.core.cpumodel.emf.registersequence.IDisallow;
import java.util.Collection;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.BasicFeatureMap;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.FeatureMap;
import org.eclipse.emf.ecore.util.InternalEList;

public class ModeSpecificTypeImpl extends EObjectImpl implements IModeSpecificType {
	/**
	 * Created on the first call to getApplicableMode; a null field means the list was never
	 * touched, which eIsSet treats as unset.
	 */
	protected EList<IApplicableModeType> applicableMode;

	/**
	 * Backing store for the assign, constAssign and disallow entries; getGroup creates it lazily
	 * under feature ID 1.
	 */
	protected FeatureMap group;

	protected ModeSpecificTypeImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IPinsModelPackage.Literals.MODE_SPECIFIC_TYPE;
	}

	public EList<IApplicableModeType> getApplicableMode() {
		if (applicableMode == null) {
			// Containment list with feature ID 0: adding a mode makes this object its container
			// and detaches the mode from any previous container.
			applicableMode = new EObjectContainmentEList<IApplicableModeType>(IApplicableModeType.class, this, 0);
		}
		return applicableMode;
	}

	public FeatureMap getGroup() {
		if (group == null) {
			// The map is owned by this object under feature ID 1, so entries added through it
			// report changes against the group feature.
			group = new BasicFeatureMap(this, 1);
		}
		return group;
	}

	/**
	 * Returns a live view over group, not a separate list. Both getAssign and getConstAssign hold
	 * IConstAssign values but filter group by different features, so an entry added here does not
	 * show up in getConstAssign.
	 */
	public EList<IConstAssign> getAssign() {
		return getGroup().list(IPinsModelPackage.Literals.MODE_SPECIFIC_TYPE__ASSIGN);
	}

	public EList<IConstAssign> getConstAssign() {
		return getGroup().list(IPinsModelPackage.Literals.MODE_SPECIFIC_TYPE__CONST_ASSIGN);
	}

	public EList<IDisallow> getDisallow() {
		return getGroup().list(IPinsModelPackage.Literals.MODE_SPECIFIC_TYPE__DISALLOW);
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
		case 0:
			// Called when a contained mode is moved or removed elsewhere; basicRemove drops it
			// from the list without calling back into the child.
			return ((InternalEList<?>) getApplicableMode()).basicRemove(otherEnd, msgs);
		case 1:
			// Removal through group, and through the typed views in cases 2 to 4, all ends up in
			// the same feature map.
			return ((InternalEList<?>) getGroup()).basicRemove(otherEnd, msgs);
		case 2:
			return ((InternalEList<?>) getAssign()).basicRemove(otherEnd, msgs);
		case 3:
			return ((InternalEList<?>) getConstAssign()).basicRemove(otherEnd, msgs);
		case 4:
			return ((InternalEList<?>) getDisallow()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case 0:
			return getApplicableMode();
		case 1:
			// With coreType the raw FeatureMap is returned; otherwise its wrapper, the list-shaped
			// view that reflective clients work with.
			if (coreType) return getGroup();
			return ((FeatureMap.Internal) getGroup()).getWrapper();
		case 2:
			return getAssign();
		case 3:
			return getConstAssign();
		case 4:
			return getDisallow();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case 0:
			// Clearing first gives replace semantics; a newValue that is not a Collection fails
			// the cast with ClassCastException.
			getApplicableMode().clear();
			getApplicableMode().addAll((Collection<? extends IApplicableModeType>) newValue);
			return;
		case 1:
			((FeatureMap.Internal) getGroup()).set(newValue);
			return;
		case 2:
			// Clearing the assign view removes only assign entries from group; constAssign and
			// disallow entries keep their places.
			getAssign().clear();
			getAssign().addAll((Collection<? extends IConstAssign>) newValue);
			return;
		case 3:
			getConstAssign().clear();
			getConstAssign().addAll((Collection<? extends IConstAssign>) newValue);
			return;
		case 4:
			getDisallow().clear();
			getDisallow().addAll((Collection<? extends IDisallow>) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
		case 0:
			getApplicableMode().clear();
			return;
		case 1:
			getGroup().clear();
			return;
		case 2:
			getAssign().clear();
			return;
		case 3:
			getConstAssign().clear();
			return;
		case 4:
			getDisallow().clear();
			return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case 0:
			// Reads the field directly so that asking does not create the list.
			return applicableMode != null && !applicableMode.isEmpty();
		case 1:
			return group != null && !group.isEmpty();
		case 2:
			// Unlike cases 0 and 1, these go through getGroup, so querying them creates the group
			// map if it was still null.
			return !getAssign().isEmpty();
		case 3:
			return !getConstAssign().isEmpty();
		case 4:
			return !getDisallow().isEmpty();
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// An unresolved proxy prints only the base form.
		if (eIsProxy()) return super.toString();

		// Only group is appended; the applicable mode list is not part of the text.
		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (group: ");
		result.append(group);
		result.append(')');
		return result.toString();
	}
}
