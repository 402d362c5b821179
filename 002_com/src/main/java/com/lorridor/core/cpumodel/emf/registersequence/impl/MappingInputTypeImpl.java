/*
 * Holds up to eleven child nodes of an expression tree as EMF containment references with feature
 * IDs 0 to 10: a property input, a constant, add, subtract, multiply, divide, bitwise and, bitwise
 * or, right shift, left shift and a mapping. Each public setter detaches the old child, attaches
 * the new one so that it records this object as its container, and stores it through the matching
 * basicSet method. It then dispatches the collected notifications in one batch. When a child is
 * moved elsewhere, EMF calls eInverseRemove here, which clears only the matching slot. The
 * reflective methods at the end map the same IDs onto these accessors.
 */
package com.lorridor.core.cpumodel.emf.registersequence.impl;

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
import com.lorridor.core.cpumodel.emf.registersequence.IMappingInputType;
import com.lorridor.core.cpumodel.emf.registersequence.IRegisterSequencePackage;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * The setters touch only their own slot, so filling one slot never clears another, and any number
 * of the eleven children can be non-null at once.
 */
public class MappingInputTypeImpl extends ExpressionNodeTypeImpl implements IMappingInputType {
	/**
	 * Feature 0. Like the other child fields it starts null. Both setPropertyValue and
	 * eInverseRemove change it through basicSetPropertyValue, so the notification logic sits in
	 * one place.
	 */
	protected IExpressionInputType propertyValue;

	protected IExpressionConstType const_;

	protected IExpressionAddType add;

	protected IExpressionSubType sub;

	protected IExpressionMulType mul;

	protected IExpressionDivType div;

	protected IExpressionBitwiseAndType bitwiseAnd;

	protected IExpressionBitwiseOrType bitwiseOr;

	protected IExpressionRightShiftType rightShift;

	protected IExpressionLeftShiftType leftShift;

	/**
	 * Feature 10. The mapping is held as a contained child in the same way as the expression
	 * slots. Attaching a mapping here therefore also takes it away from any container it had
	 * before.
	 */
	protected IMapping mapping;

	protected MappingInputTypeImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IRegisterSequencePackage.Literals.MAPPING_INPUT_TYPE;
	}

	public IExpressionInputType getPropertyValue() {
		return propertyValue;
	}

	/**
	 * Stores the child without touching its container link. If a listener exists, it adds a SET
	 * event for feature 0 to msgs, or makes that event the chain when msgs is null. The caller
	 * must dispatch the returned chain, otherwise listeners never hear of the change.
	 */
	public NotificationChain basicSetPropertyValue(IExpressionInputType newPropertyValue, NotificationChain msgs) {
		IExpressionInputType oldPropertyValue = propertyValue;
		propertyValue = newPropertyValue;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 0, oldPropertyValue, newPropertyValue);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	public void setPropertyValue(IExpressionInputType newPropertyValue) {
		// The comparison is by identity. Passing the instance already held skips all container
		// bookkeeping and only sends a touch notification whose old and new values are equal.
		if (newPropertyValue != propertyValue) {
			NotificationChain msgs = null;
			// Detach comes first. EMF's EOPPOSITE_FEATURE_BASE is -1, so the child is told it was
			// held through -1 - 0 = -1, a negative ID that marks a containment with no opposite
			// reference.
			if (propertyValue != null)
				msgs = ((InternalEObject) propertyValue).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 0, null, msgs);
			// Attaching the new child also removes it from any earlier container. That container's
			// eInverseRemove can then run and add its own event to this same chain.
			if (newPropertyValue != null)
				msgs = ((InternalEObject) newPropertyValue).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 0, null, msgs);
			// The field changes only after both inverse steps. A single dispatch then delivers the
			// removal, attach and SET events together, after the new state is already visible.
			msgs = basicSetPropertyValue(newPropertyValue, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, newPropertyValue, newPropertyValue));
	}

	public IExpressionConstType getConst() {
		return const_;
	}

	/**
	 * Feature 1. Used by setConst and by eInverseRemove when the constant node is taken out of
	 * this object.
	 */
	public NotificationChain basicSetConst(IExpressionConstType newConst, NotificationChain msgs) {
		IExpressionConstType oldConst = const_;
		const_ = newConst;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 1, oldConst, newConst);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	public void setConst(IExpressionConstType newConst) {
		if (newConst != const_) {
			NotificationChain msgs = null;
			if (const_ != null)
				msgs = ((InternalEObject) const_).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 1, null, msgs);
			if (newConst != null)
				msgs = ((InternalEObject) newConst).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 1, null, msgs);
			msgs = basicSetConst(newConst, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, newConst, newConst));
	}

	public IExpressionAddType getAdd() {
		return add;
	}

	/**
	 * Feature 2. When msgs is null and a listener exists, the new event itself becomes the chain
	 * handed back to setAdd.
	 */
	public NotificationChain basicSetAdd(IExpressionAddType newAdd, NotificationChain msgs) {
		IExpressionAddType oldAdd = add;
		add = newAdd;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 2, oldAdd, newAdd);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * Replacing one add node with another first unhooks the old node, which is left with no
	 * container. It then hooks the new node under feature 2 and fires one combined chain.
	 */
	public void setAdd(IExpressionAddType newAdd) {
		if (newAdd != add) {
			NotificationChain msgs = null;
			if (add != null)
				msgs = ((InternalEObject) add).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 2, null, msgs);
			if (newAdd != null)
				msgs = ((InternalEObject) newAdd).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 2, null, msgs);
			msgs = basicSetAdd(newAdd, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, newAdd, newAdd));
	}

	public IExpressionSubType getSub() {
		return sub;
	}

	/**
	 * Feature 3. The feature number in this event must match the case in eInverseRemove, eGet,
	 * eSet, eUnset and eIsSet.
	 */
	public NotificationChain basicSetSub(IExpressionSubType newSub, NotificationChain msgs) {
		IExpressionSubType oldSub = sub;
		sub = newSub;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 3, oldSub, newSub);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * setSub(null) runs only the removal branch. sub becomes null and the former child keeps no
	 * container link.
	 */
	public void setSub(IExpressionSubType newSub) {
		if (newSub != sub) {
			NotificationChain msgs = null;
			if (sub != null)
				msgs = ((InternalEObject) sub).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 3, null, msgs);
			if (newSub != null)
				msgs = ((InternalEObject) newSub).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 3, null, msgs);
			msgs = basicSetSub(newSub, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, newSub, newSub));
	}

	public IExpressionMulType getMul() {
		return mul;
	}

	/**
	 * Feature 4. The subtract slot is 3 and the divide slot is 5, and each number is also used in
	 * the setter's inverse calls.
	 */
	public NotificationChain basicSetMul(IExpressionMulType newMul, NotificationChain msgs) {
		IExpressionMulType oldMul = mul;
		mul = newMul;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 4, oldMul, newMul);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * If no listener exists and nothing is attached or detached, msgs stays null and nothing is
	 * dispatched.
	 */
	public void setMul(IExpressionMulType newMul) {
		if (newMul != mul) {
			NotificationChain msgs = null;
			if (mul != null)
				msgs = ((InternalEObject) mul).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 4, null, msgs);
			if (newMul != null)
				msgs = ((InternalEObject) newMul).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 4, null, msgs);
			msgs = basicSetMul(newMul, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 4, newMul, newMul));
	}

	public IExpressionDivType getDiv() {
		return div;
	}

	/**
	 * Feature 5. Callers other than setDiv must dispatch or pass on the returned chain themselves.
	 */
	public NotificationChain basicSetDiv(IExpressionDivType newDiv, NotificationChain msgs) {
		IExpressionDivType oldDiv = div;
		div = newDiv;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 5, oldDiv, newDiv);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * The old and new division nodes share one notification chain, so observers see the detach and
	 * attach as one change.
	 */
	public void setDiv(IExpressionDivType newDiv) {
		if (newDiv != div) {
			NotificationChain msgs = null;
			if (div != null)
				msgs = ((InternalEObject) div).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 5, null, msgs);
			if (newDiv != null)
				msgs = ((InternalEObject) newDiv).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 5, null, msgs);
			msgs = basicSetDiv(newDiv, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 5, newDiv, newDiv));
	}

	public IExpressionBitwiseAndType getBitwiseAnd() {
		return bitwiseAnd;
	}

	/**
	 * Feature 6, the bitwise-and slot.
	 */
	public NotificationChain basicSetBitwiseAnd(IExpressionBitwiseAndType newBitwiseAnd, NotificationChain msgs) {
		IExpressionBitwiseAndType oldBitwiseAnd = bitwiseAnd;
		bitwiseAnd = newBitwiseAnd;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 6, oldBitwiseAnd, newBitwiseAnd);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * Setting the node that is already held does not re-parent it. Listeners still get a SET event
	 * for feature 6 with equal old and new values.
	 */
	public void setBitwiseAnd(IExpressionBitwiseAndType newBitwiseAnd) {
		if (newBitwiseAnd != bitwiseAnd) {
			NotificationChain msgs = null;
			if (bitwiseAnd != null)
				msgs = ((InternalEObject) bitwiseAnd).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 6, null, msgs);
			if (newBitwiseAnd != null)
				msgs = ((InternalEObject) newBitwiseAnd).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 6, null, msgs);
			msgs = basicSetBitwiseAnd(newBitwiseAnd, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 6, newBitwiseAnd, newBitwiseAnd));
	}

	public IExpressionBitwiseOrType getBitwiseOr() {
		return bitwiseOr;
	}

	/**
	 * Feature 7, the bitwise-or slot.
	 */
	public NotificationChain basicSetBitwiseOr(IExpressionBitwiseOrType newBitwiseOr, NotificationChain msgs) {
		IExpressionBitwiseOrType oldBitwiseOr = bitwiseOr;
		bitwiseOr = newBitwiseOr;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 7, oldBitwiseOr, newBitwiseOr);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * The new child is given EOPPOSITE_FEATURE_BASE - 7 = -8. That value is what later routes its
	 * removal back to case 7 of eInverseRemove.
	 */
	public void setBitwiseOr(IExpressionBitwiseOrType newBitwiseOr) {
		if (newBitwiseOr != bitwiseOr) {
			NotificationChain msgs = null;
			if (bitwiseOr != null)
				msgs = ((InternalEObject) bitwiseOr).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 7, null, msgs);
			if (newBitwiseOr != null)
				msgs = ((InternalEObject) newBitwiseOr).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 7, null, msgs);
			msgs = basicSetBitwiseOr(newBitwiseOr, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 7, newBitwiseOr, newBitwiseOr));
	}

	public IExpressionRightShiftType getRightShift() {
		return rightShift;
	}

	/**
	 * Feature 8, the right-shift slot.
	 */
	public NotificationChain basicSetRightShift(IExpressionRightShiftType newRightShift, NotificationChain msgs) {
		IExpressionRightShiftType oldRightShift = rightShift;
		rightShift = newRightShift;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 8, oldRightShift, newRightShift);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * A null argument skips the attach branch, so only the old child is detached before the field
	 * is cleared.
	 */
	public void setRightShift(IExpressionRightShiftType newRightShift) {
		if (newRightShift != rightShift) {
			NotificationChain msgs = null;
			if (rightShift != null)
				msgs = ((InternalEObject) rightShift).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 8, null, msgs);
			if (newRightShift != null)
				msgs = ((InternalEObject) newRightShift).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 8, null, msgs);
			msgs = basicSetRightShift(newRightShift, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 8, newRightShift, newRightShift));
	}

	public IExpressionLeftShiftType getLeftShift() {
		return leftShift;
	}

	/**
	 * Feature 9, the left-shift slot.
	 */
	public NotificationChain basicSetLeftShift(IExpressionLeftShiftType newLeftShift, NotificationChain msgs) {
		IExpressionLeftShiftType oldLeftShift = leftShift;
		leftShift = newLeftShift;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 9, oldLeftShift, newLeftShift);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * The attach step can take the new child from another container, possibly a sibling slot of
	 * this same object, and that slot is then cleared through eInverseRemove.
	 */
	public void setLeftShift(IExpressionLeftShiftType newLeftShift) {
		if (newLeftShift != leftShift) {
			NotificationChain msgs = null;
			if (leftShift != null)
				msgs = ((InternalEObject) leftShift).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 9, null, msgs);
			if (newLeftShift != null)
				msgs = ((InternalEObject) newLeftShift).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 9, null, msgs);
			msgs = basicSetLeftShift(newLeftShift, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 9, newLeftShift, newLeftShift));
	}

	public IMapping getMapping() {
		return mapping;
	}

	/**
	 * Feature 10. The mapping gets the same chained notification handling as the expression slots.
	 */
	public NotificationChain basicSetMapping(IMapping newMapping, NotificationChain msgs) {
		IMapping oldMapping = mapping;
		mapping = newMapping;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 10, oldMapping, newMapping);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * The last slot. Any child type added later needs a new ID past 10 and a matching case in all
	 * five switch methods below.
	 */
	public void setMapping(IMapping newMapping) {
		if (newMapping != mapping) {
			NotificationChain msgs = null;
			if (mapping != null)
				msgs = ((InternalEObject) mapping).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 10, null, msgs);
			if (newMapping != null)
				msgs = ((InternalEObject) newMapping).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 10, null, msgs);
			msgs = basicSetMapping(newMapping, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 10, newMapping, newMapping));
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		// EMF calls this with the positive feature ID when a child held here is moved or removed.
		// Only the field is cleared, through basicSet, because the child manages its own link. The
		// event is appended to the caller's chain, and unknown IDs go to the superclass.
		switch (featureID) {
		case 0:
			return basicSetPropertyValue(null, msgs);
		case 1:
			return basicSetConst(null, msgs);
		case 2:
			return basicSetAdd(null, msgs);
		case 3:
			return basicSetSub(null, msgs);
		case 4:
			return basicSetMul(null, msgs);
		case 5:
			return basicSetDiv(null, msgs);
		case 6:
			return basicSetBitwiseAnd(null, msgs);
		case 7:
			return basicSetBitwiseOr(null, msgs);
		case 8:
			return basicSetRightShift(null, msgs);
		case 9:
			return basicSetLeftShift(null, msgs);
		case 10:
			return basicSetMapping(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		// resolve and coreType are not used for IDs 0 to 10; the stored field is returned as is,
		// null when the slot is empty.
		switch (featureID) {
		case 0:
			return getPropertyValue();
		case 1:
			return getConst();
		case 2:
			return getAdd();
		case 3:
			return getSub();
		case 4:
			return getMul();
		case 5:
			return getDiv();
		case 6:
			return getBitwiseAnd();
		case 7:
			return getBitwiseOr();
		case 8:
			return getRightShift();
		case 9:
			return getLeftShift();
		case 10:
			return getMapping();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		// A value of the wrong type for the ID throws ClassCastException at the cast. null is
		// accepted and detaches the current child.
		switch (featureID) {
		case 0:
			setPropertyValue((IExpressionInputType) newValue);
			return;
		case 1:
			setConst((IExpressionConstType) newValue);
			return;
		case 2:
			setAdd((IExpressionAddType) newValue);
			return;
		case 3:
			setSub((IExpressionSubType) newValue);
			return;
		case 4:
			setMul((IExpressionMulType) newValue);
			return;
		case 5:
			setDiv((IExpressionDivType) newValue);
			return;
		case 6:
			setBitwiseAnd((IExpressionBitwiseAndType) newValue);
			return;
		case 7:
			setBitwiseOr((IExpressionBitwiseOrType) newValue);
			return;
		case 8:
			setRightShift((IExpressionRightShiftType) newValue);
			return;
		case 9:
			setLeftShift((IExpressionLeftShiftType) newValue);
			return;
		case 10:
			setMapping((IMapping) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		// Unsetting goes through the public setter with null, so the child is detached and
		// listeners are told, rather than the field just being cleared.
		switch (featureID) {
		case 0:
			setPropertyValue((IExpressionInputType) null);
			return;
		case 1:
			setConst((IExpressionConstType) null);
			return;
		case 2:
			setAdd((IExpressionAddType) null);
			return;
		case 3:
			setSub((IExpressionSubType) null);
			return;
		case 4:
			setMul((IExpressionMulType) null);
			return;
		case 5:
			setDiv((IExpressionDivType) null);
			return;
		case 6:
			setBitwiseAnd((IExpressionBitwiseAndType) null);
			return;
		case 7:
			setBitwiseOr((IExpressionBitwiseOrType) null);
			return;
		case 8:
			setRightShift((IExpressionRightShiftType) null);
			return;
		case 9:
			setLeftShift((IExpressionLeftShiftType) null);
			return;
		case 10:
			setMapping((IMapping) null);
			return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		// A slot counts as set exactly when it holds a child. For example, after setMul(x)
		// eIsSet(4) is true, and after eUnset(4) it is false.
		switch (featureID) {
		case 0:
			return propertyValue != null;
		case 1:
			return const_ != null;
		case 2:
			return add != null;
		case 3:
			return sub != null;
		case 4:
			return mul != null;
		case 5:
			return div != null;
		case 6:
			return bitwiseAnd != null;
		case 7:
			return bitwiseOr != null;
		case 8:
			return rightShift != null;
		case 9:
			return leftShift != null;
		case 10:
			return mapping != null;
		}
		return super.eIsSet(featureID);
	}
}
