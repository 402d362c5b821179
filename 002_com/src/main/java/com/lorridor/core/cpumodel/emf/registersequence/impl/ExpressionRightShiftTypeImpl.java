/*
 * Right-shift node of a register-sequence expression tree. It keeps every operand in one feature
 * map and folds them left to right with a right shift, and it can undo a shift by a constant when
 * a register value is written back. The eleven typed getters are all views of the single map
 * expressionNode, each restricted to one feature literal, so operands of different kinds share one
 * ordered store. The reflective eGet, eSet, eUnset, eIsSet and eInverseRemove methods dispatch on
 * feature IDs: 0 is the map itself and 1 to 11 are the views. Evaluation and reversal are driven
 * by ExpressionNodeTypeImpl, which calls apply and reverse here for each pair of operands.
 */
package com.lorridor.core.cpumodel.emf.registersequence.impl;

import com.lorridor.core.cpumodel.emf.registersequence.ExpressionValue;
import com.lorridor.core.cpumodel.emf.registersequence.IExpressionAddType;
import com.lorridor.core.cpumodel.emf.registersequence.IExpressionBitwiseAndType;
import com.lorridor.core.cpumodel.emf.registersequence.IExpressionBitwiseOrType;
import com.lorridor.core.cpumodel.emf.registersequence.IExpressionConstType;
import com.lorridor.core.cpumodel.emf.registersequence.IExpressionDivType;
import com.lorridor.core.cpumodel.emf.registersequence.IExpressionInputType;
import com.lorridor.core.cpumodel.emf.registersequence.IExpressionLeftShiftType;
import com.lorridor.core.cpumodel.emf.registersequence.IExpressionMulType;
import com.lorridor.core.cpumodel.emf.registersequence.IExpressionRightShiftType;
import com.lorridor.core.cpumodel.emf.registersequence.IExpressionSubType;
import com.lorridor.core.cpumodel.emf.registersequence.IMapping;
import com.lorridor.core.cpumodel.emf.registersequence.IRegisterSequencePackage;
import java.util.Collection;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.util.BasicFeatureMap;
import org.eclipse.emf.ecore.util.FeatureMap;
import org.eclipse.emf.ecore.util.InternalEList;

public class ExpressionRightShiftTypeImpl extends ExpressionNodeTypeImpl implements IExpressionRightShiftType {
	/**
	 * Backing store for every child of this node. It stays null until getExpressionNode first
	 * runs, and eIsSet and toString rely on that.
	 */
	protected FeatureMap expressionNode;

	protected ExpressionRightShiftTypeImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IRegisterSequencePackage.Literals.EXPRESSION_RIGHT_SHIFT_TYPE;
	}

	/**
	 * Creates the map lazily with feature ID 0, the same ID the reflective methods use for the map
	 * itself.
	 */
	public FeatureMap getExpressionNode() {
		if (expressionNode == null) {
			expressionNode = new BasicFeatureMap(this, 0);
		}
		return expressionNode;
	}

	/**
	 * Returns a live view of expressionNode limited to one feature, so adding to it inserts an
	 * entry into the shared map rather than into a separate list. The remaining getters follow the
	 * same pattern with their own literal.
	 */
	public EList<IExpressionInputType> getPropertyValue() {
		return getExpressionNode().list(IRegisterSequencePackage.Literals.EXPRESSION_RIGHT_SHIFT_TYPE__PROPERTY_VALUE);
	}

	public EList<IExpressionConstType> getConst() {
		return getExpressionNode().list(IRegisterSequencePackage.Literals.EXPRESSION_RIGHT_SHIFT_TYPE__CONST);
	}

	public EList<IExpressionAddType> getAdd() {
		return getExpressionNode().list(IRegisterSequencePackage.Literals.EXPRESSION_RIGHT_SHIFT_TYPE__ADD);
	}

	public EList<IExpressionSubType> getSub() {
		return getExpressionNode().list(IRegisterSequencePackage.Literals.EXPRESSION_RIGHT_SHIFT_TYPE__SUB);
	}

	public EList<IExpressionMulType> getMul() {
		return getExpressionNode().list(IRegisterSequencePackage.Literals.EXPRESSION_RIGHT_SHIFT_TYPE__MUL);
	}

	public EList<IExpressionDivType> getDiv() {
		return getExpressionNode().list(IRegisterSequencePackage.Literals.EXPRESSION_RIGHT_SHIFT_TYPE__DIV);
	}

	public EList<IExpressionBitwiseAndType> getBitwiseAnd() {
		return getExpressionNode().list(IRegisterSequencePackage.Literals.EXPRESSION_RIGHT_SHIFT_TYPE__BITWISE_AND);
	}

	public EList<IExpressionBitwiseOrType> getBitwiseOr() {
		return getExpressionNode().list(IRegisterSequencePackage.Literals.EXPRESSION_RIGHT_SHIFT_TYPE__BITWISE_OR);
	}

	public EList<IExpressionRightShiftType> getRightShift() {
		return getExpressionNode().list(IRegisterSequencePackage.Literals.EXPRESSION_RIGHT_SHIFT_TYPE__RIGHT_SHIFT);
	}

	public EList<IExpressionLeftShiftType> getLeftShift() {
		return getExpressionNode().list(IRegisterSequencePackage.Literals.EXPRESSION_RIGHT_SHIFT_TYPE__LEFT_SHIFT);
	}

	public EList<IMapping> getMapping() {
		return getExpressionNode().list(IRegisterSequencePackage.Literals.EXPRESSION_RIGHT_SHIFT_TYPE__MAPPING);
	}

	/**
	 * EMF calls this when a contained child leaves this node. The feature ID picks the list whose
	 * basicRemove takes the child out without sending the inverse notification again, and IDs
	 * outside 0 to 11 go to the superclass.
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
		case 0:
			return ((InternalEList<?>) getExpressionNode()).basicRemove(otherEnd, msgs);
		case 1:
			return ((InternalEList<?>) getPropertyValue()).basicRemove(otherEnd, msgs);
		case 2:
			return ((InternalEList<?>) getConst()).basicRemove(otherEnd, msgs);
		case 3:
			return ((InternalEList<?>) getAdd()).basicRemove(otherEnd, msgs);
		case 4:
			return ((InternalEList<?>) getSub()).basicRemove(otherEnd, msgs);
		case 5:
			return ((InternalEList<?>) getMul()).basicRemove(otherEnd, msgs);
		case 6:
			return ((InternalEList<?>) getDiv()).basicRemove(otherEnd, msgs);
		case 7:
			return ((InternalEList<?>) getBitwiseAnd()).basicRemove(otherEnd, msgs);
		case 8:
			return ((InternalEList<?>) getBitwiseOr()).basicRemove(otherEnd, msgs);
		case 9:
			return ((InternalEList<?>) getRightShift()).basicRemove(otherEnd, msgs);
		case 10:
			return ((InternalEList<?>) getLeftShift()).basicRemove(otherEnd, msgs);
		case 11:
			return ((InternalEList<?>) getMapping()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case 0:
			// With coreType the raw feature map is returned; otherwise its wrapper is returned,
			// the form reflective callers get for a feature-map attribute.
			if (coreType) return getExpressionNode();
			return ((FeatureMap.Internal) getExpressionNode()).getWrapper();
		case 1:
			return getPropertyValue();
		case 2:
			return getConst();
		case 3:
			return getAdd();
		case 4:
			return getSub();
		case 5:
			return getMul();
		case 6:
			return getDiv();
		case 7:
			return getBitwiseAnd();
		case 8:
			return getBitwiseOr();
		case 9:
			return getRightShift();
		case 10:
			return getLeftShift();
		case 11:
			return getMapping();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * Reflective write that replaces a list feature as a whole. newValue must be a Collection, or
	 * the cast throws ClassCastException at runtime.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case 0:
			((FeatureMap.Internal) getExpressionNode()).set(newValue);
			return;
		case 1:
			// Clearing first leaves only the new elements. Because the list is a view, this
			// removes only the entries of this feature and keeps children of other kinds in place.
			getPropertyValue().clear();
			getPropertyValue().addAll((Collection<? extends IExpressionInputType>) newValue);
			return;
		case 2:
			getConst().clear();
			getConst().addAll((Collection<? extends IExpressionConstType>) newValue);
			return;
		case 3:
			getAdd().clear();
			getAdd().addAll((Collection<? extends IExpressionAddType>) newValue);
			return;
		case 4:
			getSub().clear();
			getSub().addAll((Collection<? extends IExpressionSubType>) newValue);
			return;
		case 5:
			getMul().clear();
			getMul().addAll((Collection<? extends IExpressionMulType>) newValue);
			return;
		case 6:
			getDiv().clear();
			getDiv().addAll((Collection<? extends IExpressionDivType>) newValue);
			return;
		case 7:
			getBitwiseAnd().clear();
			getBitwiseAnd().addAll((Collection<? extends IExpressionBitwiseAndType>) newValue);
			return;
		case 8:
			getBitwiseOr().clear();
			getBitwiseOr().addAll((Collection<? extends IExpressionBitwiseOrType>) newValue);
			return;
		case 9:
			getRightShift().clear();
			getRightShift().addAll((Collection<? extends IExpressionRightShiftType>) newValue);
			return;
		case 10:
			getLeftShift().clear();
			getLeftShift().addAll((Collection<? extends IExpressionLeftShiftType>) newValue);
			return;
		case 11:
			getMapping().clear();
			getMapping().addAll((Collection<? extends IMapping>) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		// Unsetting empties the feature's list. For ID 0 it empties the whole map, which drops
		// every child of every kind.
		switch (featureID) {
		case 0:
			getExpressionNode().clear();
			return;
		case 1:
			getPropertyValue().clear();
			return;
		case 2:
			getConst().clear();
			return;
		case 3:
			getAdd().clear();
			return;
		case 4:
			getSub().clear();
			return;
		case 5:
			getMul().clear();
			return;
		case 6:
			getDiv().clear();
			return;
		case 7:
			getBitwiseAnd().clear();
			return;
		case 8:
			getBitwiseOr().clear();
			return;
		case 9:
			getRightShift().clear();
			return;
		case 10:
			getLeftShift().clear();
			return;
		case 11:
			getMapping().clear();
			return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case 0:
			// Reads the field directly so that asking whether the map is set does not create it.
			// The other cases go through the getters, which do create it.
			return expressionNode != null && !expressionNode.isEmpty();
		case 1:
			return !getPropertyValue().isEmpty();
		case 2:
			return !getConst().isEmpty();
		case 3:
			return !getAdd().isEmpty();
		case 4:
			return !getSub().isEmpty();
		case 5:
			return !getMul().isEmpty();
		case 6:
			return !getDiv().isEmpty();
		case 7:
			return !getBitwiseAnd().isEmpty();
		case 8:
			return !getBitwiseOr().isEmpty();
		case 9:
			return !getRightShift().isEmpty();
		case 10:
			return !getLeftShift().isEmpty();
		case 11:
			return !getMapping().isEmpty();
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// An unresolved proxy prints only the superclass form.
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (expressionNode: ");
		// Prints null if no getter has touched the map yet.
		result.append(expressionNode);
		result.append(')');
		return result.toString();
	}

	/**
	 * Folds operands left to right, so children a, b, c evaluate to (a >> b) >> c.
	 */
	@Override
	protected void apply(ExpressionValue result, ExpressionValue operand) {
		result.rightShift(operand);
	}

	/**
	 * evaluateReverse calls this only when the node has exactly two children and the constant
	 * child evaluated without failure. For x >> 4 the register value is shifted left by 4 before
	 * the dependent child x is reversed with it.
	 */
	@Override
	protected boolean reverse(ExpressionValue registerValue, ExpressionValue operand, boolean dependentFirst) {
		// When the user value is the shift count, as in 8 >> x, returning false makes
		// evaluateReverse report that the expression cannot be reversed.
		if (!dependentFirst)
			return false;
		// The register value is changed in place because evaluateReverse hands this same object on
		// to the dependent child.
		registerValue.leftShift(operand);
		return true;
	}
}
