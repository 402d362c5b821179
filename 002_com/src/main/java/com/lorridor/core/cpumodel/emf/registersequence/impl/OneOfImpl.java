/*
 * Holds one OneOf node of the constraint tree. Its child expressions, of eleven kinds, are kept in
 * a single feature map in the order they were added. Each typed list getter is a view that filters
 * that map down to one kind. The reflective methods eGet, eSet, eUnset, eIsSet and eInverseRemove
 * map feature ids 2 to 13 to the map or to one of those views, and pass any other id to
 * ConstraintExpressionImpl. Those ids are the ones the package assigns to OneOf's group attribute
 * and its eleven references, so a change there must be repeated in every switch here.
 */
package com.lorridor.core.cpumodel.emf.registersequence.impl;

import com.lorridor.core.cpumodel.emf.registersequence.IAllOf;
import com.lorridor.core.cpumodel.emf.registersequence.IAnyOf;
import com.lorridor.core.cpumodel.emf.registersequence.ICount;
import com.lorridor.core.cpumodel.emf.registersequence.IImply;
import com.lorridor.core.cpumodel.emf.registersequence.IIsConnected;
import com.lorridor.core.cpumodel.emf.registersequence.IIsEnumPropertySet;
import com.lorridor.core.cpumodel.emf.registersequence.IIsFunctionalPropertyConfigured;
import com.lorridor.core.cpumodel.emf.registersequence.IIsNumeralPropertySet;
import com.lorridor.core.cpumodel.emf.registersequence.IIsRegisterSet;
import com.lorridor.core.cpumodel.emf.registersequence.INot;
import com.lorridor.core.cpumodel.emf.registersequence.IOneOf;
import com.lorridor.core.cpumodel.emf.registersequence.IRegisterSequencePackage;
import java.util.Collection;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.util.BasicFeatureMap;
import org.eclipse.emf.ecore.util.FeatureMap;
import org.eclipse.emf.ecore.util.InternalEList;

public class OneOfImpl extends ConstraintExpressionImpl implements IOneOf {
	/**
	 * Stays null until the first call of getConstraintExpressionElement. eIsSet reads the field
	 * directly, so asking whether the group is set does not create the map.
	 */
	protected FeatureMap constraintExpressionElement;

	protected OneOfImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IRegisterSequencePackage.Literals.ONE_OF;
	}

	public FeatureMap getConstraintExpressionElement() {
		if (constraintExpressionElement == null) {
			// The 2 is the feature id of the group attribute itself, because ids 0 and 1 belong to
			// the inherited conflict attributes. Changes made to the map are therefore reported as
			// changes of that feature on this object.
			constraintExpressionElement = new BasicFeatureMap(this, 2);
		}
		return constraintExpressionElement;
	}

	public EList<IOneOf> getOneOf() {
		// Entries added through this view go into the shared map, so
		// getConstraintExpressionElement sees them alongside the other kinds. Removing an element
		// here removes its map entry.
		return getConstraintExpressionElement().list(IRegisterSequencePackage.Literals.ONE_OF__ONE_OF);
	}

	public EList<IAnyOf> getAnyOf() {
		return getConstraintExpressionElement().list(IRegisterSequencePackage.Literals.ONE_OF__ANY_OF);
	}

	public EList<IAllOf> getAllOf() {
		return getConstraintExpressionElement().list(IRegisterSequencePackage.Literals.ONE_OF__ALL_OF);
	}

	public EList<ICount> getCount() {
		return getConstraintExpressionElement().list(IRegisterSequencePackage.Literals.ONE_OF__COUNT);
	}

	public EList<INot> getNot() {
		return getConstraintExpressionElement().list(IRegisterSequencePackage.Literals.ONE_OF__NOT);
	}

	public EList<IImply> getImply() {
		return getConstraintExpressionElement().list(IRegisterSequencePackage.Literals.ONE_OF__IMPLY);
	}

	public EList<IIsRegisterSet> getIsRegisterSet() {
		return getConstraintExpressionElement().list(IRegisterSequencePackage.Literals.ONE_OF__IS_REGISTER_SET);
	}

	public EList<IIsConnected> getIsConnected() {
		return getConstraintExpressionElement().list(IRegisterSequencePackage.Literals.ONE_OF__IS_CONNECTED);
	}

	public EList<IIsFunctionalPropertyConfigured> getIsFunctionalPropertySet() {
		return getConstraintExpressionElement().list(IRegisterSequencePackage.Literals.ONE_OF__IS_FUNCTIONAL_PROPERTY_SET);
	}

	public EList<IIsEnumPropertySet> getIsEnumPropertySet() {
		return getConstraintExpressionElement().list(IRegisterSequencePackage.Literals.ONE_OF__IS_ENUM_PROPERTY_SET);
	}

	public EList<IIsNumeralPropertySet> getIsNumeralPropertySet() {
		return getConstraintExpressionElement().list(IRegisterSequencePackage.Literals.ONE_OF__IS_NUMERAL_PROPERTY_SET);
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
		case 2:
			// Removing through the whole map works for a child of any of the eleven kinds.
			return ((InternalEList<?>) getConstraintExpressionElement()).basicRemove(otherEnd, msgs);
		case 3:
			return ((InternalEList<?>) getOneOf()).basicRemove(otherEnd, msgs);
		case 4:
			return ((InternalEList<?>) getAnyOf()).basicRemove(otherEnd, msgs);
		case 5:
			return ((InternalEList<?>) getAllOf()).basicRemove(otherEnd, msgs);
		case 6:
			return ((InternalEList<?>) getCount()).basicRemove(otherEnd, msgs);
		case 7:
			return ((InternalEList<?>) getNot()).basicRemove(otherEnd, msgs);
		case 8:
			return ((InternalEList<?>) getImply()).basicRemove(otherEnd, msgs);
		case 9:
			return ((InternalEList<?>) getIsRegisterSet()).basicRemove(otherEnd, msgs);
		case 10:
			return ((InternalEList<?>) getIsConnected()).basicRemove(otherEnd, msgs);
		case 11:
			return ((InternalEList<?>) getIsFunctionalPropertySet()).basicRemove(otherEnd, msgs);
		case 12:
			return ((InternalEList<?>) getIsEnumPropertySet()).basicRemove(otherEnd, msgs);
		case 13:
			return ((InternalEList<?>) getIsNumeralPropertySet()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case 2:
			// Callers that ask for the core type get the raw FeatureMap; other reflective callers
			// get its wrapper list.
			if (coreType) return getConstraintExpressionElement();
			return ((FeatureMap.Internal) getConstraintExpressionElement()).getWrapper();
		case 3:
			return getOneOf();
		case 4:
			return getAnyOf();
		case 5:
			return getAllOf();
		case 6:
			return getCount();
		case 7:
			return getNot();
		case 8:
			return getImply();
		case 9:
			return getIsRegisterSet();
		case 10:
			return getIsConnected();
		case 11:
			return getIsFunctionalPropertySet();
		case 12:
			return getIsEnumPropertySet();
		case 13:
			return getIsNumeralPropertySet();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case 2:
			((FeatureMap.Internal) getConstraintExpressionElement()).set(newValue);
			return;
		case 3:
			// Clearing the view removes only the oneOf entries; entries of the other ten kinds
			// stay in the shared map.
			getOneOf().clear();
			getOneOf().addAll((Collection<? extends IOneOf>) newValue);
			return;
		case 4:
			getAnyOf().clear();
			getAnyOf().addAll((Collection<? extends IAnyOf>) newValue);
			return;
		case 5:
			getAllOf().clear();
			getAllOf().addAll((Collection<? extends IAllOf>) newValue);
			return;
		case 6:
			getCount().clear();
			getCount().addAll((Collection<? extends ICount>) newValue);
			return;
		case 7:
			getNot().clear();
			getNot().addAll((Collection<? extends INot>) newValue);
			return;
		case 8:
			getImply().clear();
			getImply().addAll((Collection<? extends IImply>) newValue);
			return;
		case 9:
			getIsRegisterSet().clear();
			getIsRegisterSet().addAll((Collection<? extends IIsRegisterSet>) newValue);
			return;
		case 10:
			getIsConnected().clear();
			getIsConnected().addAll((Collection<? extends IIsConnected>) newValue);
			return;
		case 11:
			getIsFunctionalPropertySet().clear();
			getIsFunctionalPropertySet().addAll((Collection<? extends IIsFunctionalPropertyConfigured>) newValue);
			return;
		case 12:
			getIsEnumPropertySet().clear();
			getIsEnumPropertySet().addAll((Collection<? extends IIsEnumPropertySet>) newValue);
			return;
		case 13:
			getIsNumeralPropertySet().clear();
			getIsNumeralPropertySet().addAll((Collection<? extends IIsNumeralPropertySet>) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
		case 2:
			// Empties every kind at once, since all eleven lists are views of this one map.
			getConstraintExpressionElement().clear();
			return;
		case 3:
			getOneOf().clear();
			return;
		case 4:
			getAnyOf().clear();
			return;
		case 5:
			getAllOf().clear();
			return;
		case 6:
			getCount().clear();
			return;
		case 7:
			getNot().clear();
			return;
		case 8:
			getImply().clear();
			return;
		case 9:
			getIsRegisterSet().clear();
			return;
		case 10:
			getIsConnected().clear();
			return;
		case 11:
			getIsFunctionalPropertySet().clear();
			return;
		case 12:
			getIsEnumPropertySet().clear();
			return;
		case 13:
			getIsNumeralPropertySet().clear();
			return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case 2:
			// A map that was never created counts as unset, so a fresh object answers false
			// without allocating the map.
			return constraintExpressionElement != null && !constraintExpressionElement.isEmpty();
		case 3:
			// Goes through the getter, which creates the map if it is still null; on a fresh
			// object the answer is still false.
			return !getOneOf().isEmpty();
		case 4:
			return !getAnyOf().isEmpty();
		case 5:
			return !getAllOf().isEmpty();
		case 6:
			return !getCount().isEmpty();
		case 7:
			return !getNot().isEmpty();
		case 8:
			return !getImply().isEmpty();
		case 9:
			return !getIsRegisterSet().isEmpty();
		case 10:
			return !getIsConnected().isEmpty();
		case 11:
			return !getIsFunctionalPropertySet().isEmpty();
		case 12:
			return !getIsEnumPropertySet().isEmpty();
		case 13:
			return !getIsNumeralPropertySet().isEmpty();
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// A proxy prints only the base form, since its content has not been resolved.
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (constraintExpressionElement: ");
		// Prints the map with children of all kinds, or the text null when the map was never
		// created.
		result.append(constraintExpressionElement);
		result.append(')');
		return result.toString();
	}
}
