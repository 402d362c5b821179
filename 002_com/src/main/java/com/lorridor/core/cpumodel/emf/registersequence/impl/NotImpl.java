/*
 * Holds up to eleven constraint sub-expressions as EMF containment references with feature IDs 2
 * to 12: one-of, any-of, all-of, count, another not, imply, and five check nodes for register,
 * connection, functional, enum and numeral properties. Because the not slot takes an INot,
 * negations can be nested to any depth. Each setter detaches the old child, attaches the new one,
 * stores it through a basicSet method and dispatches one notification chain. eInverseRemove clears
 * a slot when EMF reports that its child has moved. IDs below 2 or above 12 are passed to the
 * superclass.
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
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * Each setter touches only its own slot, so several sub-expressions can be present at the same
 * time.
 */
public class NotImpl extends ConstraintExpressionImpl implements INot {
	/**
	 * Feature 2. It starts null and is changed through basicSetOneOf, which both setOneOf and
	 * eInverseRemove call.
	 */
	protected IOneOf oneOf;

	protected IAnyOf anyOf;

	protected IAllOf allOf;

	protected ICount count;

	/**
	 * Feature 6. It holds another negation node as a contained child, so a chain of nested
	 * negations is a chain of containers.
	 */
	protected INot not;

	protected IImply imply;

	protected IIsRegisterSet isRegisterSet;

	protected IIsConnected isConnected;

	/**
	 * Feature 10. The field and accessors end in PropertySet, but the type is
	 * IIsFunctionalPropertyConfigured.
	 */
	protected IIsFunctionalPropertyConfigured isFunctionalPropertySet;

	protected IIsEnumPropertySet isEnumPropertySet;

	/**
	 * Feature 12, the highest ID this class handles.
	 */
	protected IIsNumeralPropertySet isNumeralPropertySet;

	protected NotImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IRegisterSequencePackage.Literals.NOT;
	}

	public IOneOf getOneOf() {
		return oneOf;
	}

	/**
	 * Stores the child without changing its container link. If a listener exists, it adds a SET
	 * event for feature 2 to msgs, or starts the chain with it when msgs is null. The caller must
	 * dispatch the result.
	 */
	public NotificationChain basicSetOneOf(IOneOf newOneOf, NotificationChain msgs) {
		IOneOf oldOneOf = oneOf;
		oneOf = newOneOf;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 2, oldOneOf, newOneOf);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	public void setOneOf(IOneOf newOneOf) {
		// The comparison is by identity. Setting the node already held sends only a touch
		// notification and leaves its container link unchanged.
		if (newOneOf != oneOf) {
			NotificationChain msgs = null;
			// EMF's EOPPOSITE_FEATURE_BASE is -1, so the old child is released from slot -1 - 2 =
			// -3, the negative form of feature 2 used for a containment without an opposite
			// reference.
			if (oneOf != null)
				msgs = ((InternalEObject) oneOf).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 2, null, msgs);
			// Attaching moves the new child out of any previous container. That container's
			// eInverseRemove then adds its event to this chain.
			if (newOneOf != null)
				msgs = ((InternalEObject) newOneOf).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 2, null, msgs);
			// The field is updated only after both inverse calls, and one dispatch then delivers
			// every collected event.
			msgs = basicSetOneOf(newOneOf, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, newOneOf, newOneOf));
	}

	public IAnyOf getAnyOf() {
		return anyOf;
	}

	/**
	 * Feature 3. The same chaining rules apply as in basicSetOneOf.
	 */
	public NotificationChain basicSetAnyOf(IAnyOf newAnyOf, NotificationChain msgs) {
		IAnyOf oldAnyOf = anyOf;
		anyOf = newAnyOf;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 3, oldAnyOf, newAnyOf);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * Replacing the any-of node detaches the old node, which then has no container, and attaches
	 * the new one under feature 3 in one batch.
	 */
	public void setAnyOf(IAnyOf newAnyOf) {
		if (newAnyOf != anyOf) {
			NotificationChain msgs = null;
			if (anyOf != null)
				msgs = ((InternalEObject) anyOf).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 3, null, msgs);
			if (newAnyOf != null)
				msgs = ((InternalEObject) newAnyOf).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 3, null, msgs);
			msgs = basicSetAnyOf(newAnyOf, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, newAnyOf, newAnyOf));
	}

	public IAllOf getAllOf() {
		return allOf;
	}

	/**
	 * Feature 4, the all-of slot.
	 */
	public NotificationChain basicSetAllOf(IAllOf newAllOf, NotificationChain msgs) {
		IAllOf oldAllOf = allOf;
		allOf = newAllOf;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 4, oldAllOf, newAllOf);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * setAllOf(null) runs only the detach branch and then clears the field.
	 */
	public void setAllOf(IAllOf newAllOf) {
		if (newAllOf != allOf) {
			NotificationChain msgs = null;
			if (allOf != null)
				msgs = ((InternalEObject) allOf).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 4, null, msgs);
			if (newAllOf != null)
				msgs = ((InternalEObject) newAllOf).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 4, null, msgs);
			msgs = basicSetAllOf(newAllOf, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 4, newAllOf, newAllOf));
	}

	public ICount getCount() {
		return count;
	}

	/**
	 * Feature 5, the count slot.
	 */
	public NotificationChain basicSetCount(ICount newCount, NotificationChain msgs) {
		ICount oldCount = count;
		count = newCount;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 5, oldCount, newCount);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * If nothing changes and no listener exists, msgs stays null and nothing is dispatched.
	 */
	public void setCount(ICount newCount) {
		if (newCount != count) {
			NotificationChain msgs = null;
			if (count != null)
				msgs = ((InternalEObject) count).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 5, null, msgs);
			if (newCount != null)
				msgs = ((InternalEObject) newCount).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 5, null, msgs);
			msgs = basicSetCount(newCount, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 5, newCount, newCount));
	}

	public INot getNot() {
		return not;
	}

	/**
	 * Feature 6. eInverseRemove also uses this when a nested negation is moved to another parent.
	 */
	public NotificationChain basicSetNot(INot newNot, NotificationChain msgs) {
		INot oldNot = not;
		not = newNot;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 6, oldNot, newNot);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * The nested negation records EOPPOSITE_FEATURE_BASE - 6 = -7. When it is later moved, EMF
	 * turns that back into -1 - (-7) = 6 and calls eInverseRemove here, which clears not.
	 */
	public void setNot(INot newNot) {
		if (newNot != not) {
			NotificationChain msgs = null;
			if (not != null)
				msgs = ((InternalEObject) not).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 6, null, msgs);
			if (newNot != null)
				msgs = ((InternalEObject) newNot).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 6, null, msgs);
			msgs = basicSetNot(newNot, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 6, newNot, newNot));
	}

	public IImply getImply() {
		return imply;
	}

	/**
	 * Feature 7, the imply slot.
	 */
	public NotificationChain basicSetImply(IImply newImply, NotificationChain msgs) {
		IImply oldImply = imply;
		imply = newImply;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 7, oldImply, newImply);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * Old and new imply nodes share one chain, so observers see the swap as one change.
	 */
	public void setImply(IImply newImply) {
		if (newImply != imply) {
			NotificationChain msgs = null;
			if (imply != null)
				msgs = ((InternalEObject) imply).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 7, null, msgs);
			if (newImply != null)
				msgs = ((InternalEObject) newImply).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 7, null, msgs);
			msgs = basicSetImply(newImply, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 7, newImply, newImply));
	}

	public IIsRegisterSet getIsRegisterSet() {
		return isRegisterSet;
	}

	/**
	 * Feature 8, the register-set check.
	 */
	public NotificationChain basicSetIsRegisterSet(IIsRegisterSet newIsRegisterSet, NotificationChain msgs) {
		IIsRegisterSet oldIsRegisterSet = isRegisterSet;
		isRegisterSet = newIsRegisterSet;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 8, oldIsRegisterSet, newIsRegisterSet);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * Passing the held instance again still notifies listeners with equal old and new values for
	 * feature 8.
	 */
	public void setIsRegisterSet(IIsRegisterSet newIsRegisterSet) {
		if (newIsRegisterSet != isRegisterSet) {
			NotificationChain msgs = null;
			if (isRegisterSet != null)
				msgs = ((InternalEObject) isRegisterSet).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 8, null, msgs);
			if (newIsRegisterSet != null)
				msgs = ((InternalEObject) newIsRegisterSet).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 8, null, msgs);
			msgs = basicSetIsRegisterSet(newIsRegisterSet, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 8, newIsRegisterSet, newIsRegisterSet));
	}

	public IIsConnected getIsConnected() {
		return isConnected;
	}

	/**
	 * Feature 9, the connection check.
	 */
	public NotificationChain basicSetIsConnected(IIsConnected newIsConnected, NotificationChain msgs) {
		IIsConnected oldIsConnected = isConnected;
		isConnected = newIsConnected;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 9, oldIsConnected, newIsConnected);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * The new child can come from a sibling slot of this same node; attaching it clears that slot
	 * through eInverseRemove.
	 */
	public void setIsConnected(IIsConnected newIsConnected) {
		if (newIsConnected != isConnected) {
			NotificationChain msgs = null;
			if (isConnected != null)
				msgs = ((InternalEObject) isConnected).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 9, null, msgs);
			if (newIsConnected != null)
				msgs = ((InternalEObject) newIsConnected).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 9, null, msgs);
			msgs = basicSetIsConnected(newIsConnected, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 9, newIsConnected, newIsConnected));
	}

	public IIsFunctionalPropertyConfigured getIsFunctionalPropertySet() {
		return isFunctionalPropertySet;
	}

	/**
	 * Feature 10. It accepts an IIsFunctionalPropertyConfigured child.
	 */
	public NotificationChain basicSetIsFunctionalPropertySet(IIsFunctionalPropertyConfigured newIsFunctionalPropertySet, NotificationChain msgs) {
		IIsFunctionalPropertyConfigured oldIsFunctionalPropertySet = isFunctionalPropertySet;
		isFunctionalPropertySet = newIsFunctionalPropertySet;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 10, oldIsFunctionalPropertySet, newIsFunctionalPropertySet);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * The inverse calls use EOPPOSITE_FEATURE_BASE - 10 = -11, which routes a later removal of
	 * this child back to case 10.
	 */
	public void setIsFunctionalPropertySet(IIsFunctionalPropertyConfigured newIsFunctionalPropertySet) {
		if (newIsFunctionalPropertySet != isFunctionalPropertySet) {
			NotificationChain msgs = null;
			if (isFunctionalPropertySet != null)
				msgs = ((InternalEObject) isFunctionalPropertySet).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 10, null, msgs);
			if (newIsFunctionalPropertySet != null)
				msgs = ((InternalEObject) newIsFunctionalPropertySet).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 10, null, msgs);
			msgs = basicSetIsFunctionalPropertySet(newIsFunctionalPropertySet, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 10, newIsFunctionalPropertySet, newIsFunctionalPropertySet));
	}

	public IIsEnumPropertySet getIsEnumPropertySet() {
		return isEnumPropertySet;
	}

	/**
	 * Feature 11, the enum property check.
	 */
	public NotificationChain basicSetIsEnumPropertySet(IIsEnumPropertySet newIsEnumPropertySet, NotificationChain msgs) {
		IIsEnumPropertySet oldIsEnumPropertySet = isEnumPropertySet;
		isEnumPropertySet = newIsEnumPropertySet;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 11, oldIsEnumPropertySet, newIsEnumPropertySet);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * A null argument skips the attach branch and only releases the current child.
	 */
	public void setIsEnumPropertySet(IIsEnumPropertySet newIsEnumPropertySet) {
		if (newIsEnumPropertySet != isEnumPropertySet) {
			NotificationChain msgs = null;
			if (isEnumPropertySet != null)
				msgs = ((InternalEObject) isEnumPropertySet).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 11, null, msgs);
			if (newIsEnumPropertySet != null)
				msgs = ((InternalEObject) newIsEnumPropertySet).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 11, null, msgs);
			msgs = basicSetIsEnumPropertySet(newIsEnumPropertySet, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 11, newIsEnumPropertySet, newIsEnumPropertySet));
	}

	public IIsNumeralPropertySet getIsNumeralPropertySet() {
		return isNumeralPropertySet;
	}

	/**
	 * Feature 12, the numeral property check. Its child type is the IsNumeralPropertySetImpl class
	 * shown above.
	 */
	public NotificationChain basicSetIsNumeralPropertySet(IIsNumeralPropertySet newIsNumeralPropertySet, NotificationChain msgs) {
		IIsNumeralPropertySet oldIsNumeralPropertySet = isNumeralPropertySet;
		isNumeralPropertySet = newIsNumeralPropertySet;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 12, oldIsNumeralPropertySet, newIsNumeralPropertySet);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * The last slot. Any new child type needs an ID past 12 and matching cases in each switch
	 * below.
	 */
	public void setIsNumeralPropertySet(IIsNumeralPropertySet newIsNumeralPropertySet) {
		if (newIsNumeralPropertySet != isNumeralPropertySet) {
			NotificationChain msgs = null;
			if (isNumeralPropertySet != null)
				msgs = ((InternalEObject) isNumeralPropertySet).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 12, null, msgs);
			if (newIsNumeralPropertySet != null)
				msgs = ((InternalEObject) newIsNumeralPropertySet).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 12, null, msgs);
			msgs = basicSetIsNumeralPropertySet(newIsNumeralPropertySet, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 12, newIsNumeralPropertySet, newIsNumeralPropertySet));
	}

	/**
	 * EMF calls this with the positive ID of a slot whose child is being moved or removed. Only
	 * the field is cleared, through basicSet, and the event joins the caller's chain. IDs 0 and 1
	 * and any unknown ID go to the superclass.
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
		case 2:
			return basicSetOneOf(null, msgs);
		case 3:
			return basicSetAnyOf(null, msgs);
		case 4:
			return basicSetAllOf(null, msgs);
		case 5:
			return basicSetCount(null, msgs);
		case 6:
			return basicSetNot(null, msgs);
		case 7:
			return basicSetImply(null, msgs);
		case 8:
			return basicSetIsRegisterSet(null, msgs);
		case 9:
			return basicSetIsConnected(null, msgs);
		case 10:
			return basicSetIsFunctionalPropertySet(null, msgs);
		case 11:
			return basicSetIsEnumPropertySet(null, msgs);
		case 12:
			return basicSetIsNumeralPropertySet(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		// For IDs 2 to 12 the stored field is returned as is, without using resolve or coreType.
		// An empty slot gives null.
		switch (featureID) {
		case 2:
			return getOneOf();
		case 3:
			return getAnyOf();
		case 4:
			return getAllOf();
		case 5:
			return getCount();
		case 6:
			return getNot();
		case 7:
			return getImply();
		case 8:
			return getIsRegisterSet();
		case 9:
			return getIsConnected();
		case 10:
			return getIsFunctionalPropertySet();
		case 11:
			return getIsEnumPropertySet();
		case 12:
			return getIsNumeralPropertySet();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		// A value of the wrong type for the ID throws ClassCastException at the cast. null is
		// accepted and detaches the current child.
		switch (featureID) {
		case 2:
			setOneOf((IOneOf) newValue);
			return;
		case 3:
			setAnyOf((IAnyOf) newValue);
			return;
		case 4:
			setAllOf((IAllOf) newValue);
			return;
		case 5:
			setCount((ICount) newValue);
			return;
		case 6:
			setNot((INot) newValue);
			return;
		case 7:
			setImply((IImply) newValue);
			return;
		case 8:
			setIsRegisterSet((IIsRegisterSet) newValue);
			return;
		case 9:
			setIsConnected((IIsConnected) newValue);
			return;
		case 10:
			setIsFunctionalPropertySet((IIsFunctionalPropertyConfigured) newValue);
			return;
		case 11:
			setIsEnumPropertySet((IIsEnumPropertySet) newValue);
			return;
		case 12:
			setIsNumeralPropertySet((IIsNumeralPropertySet) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		// Each case calls the public setter with null, so the child is detached and listeners are
		// notified.
		switch (featureID) {
		case 2:
			setOneOf((IOneOf) null);
			return;
		case 3:
			setAnyOf((IAnyOf) null);
			return;
		case 4:
			setAllOf((IAllOf) null);
			return;
		case 5:
			setCount((ICount) null);
			return;
		case 6:
			setNot((INot) null);
			return;
		case 7:
			setImply((IImply) null);
			return;
		case 8:
			setIsRegisterSet((IIsRegisterSet) null);
			return;
		case 9:
			setIsConnected((IIsConnected) null);
			return;
		case 10:
			setIsFunctionalPropertySet((IIsFunctionalPropertyConfigured) null);
			return;
		case 11:
			setIsEnumPropertySet((IIsEnumPropertySet) null);
			return;
		case 12:
			setIsNumeralPropertySet((IIsNumeralPropertySet) null);
			return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		// A slot is set exactly when it holds a child. For example, after setNot(n) eIsSet(6) is
		// true, and after eUnset(6) it is false.
		switch (featureID) {
		case 2:
			return oneOf != null;
		case 3:
			return anyOf != null;
		case 4:
			return allOf != null;
		case 5:
			return count != null;
		case 6:
			return not != null;
		case 7:
			return imply != null;
		case 8:
			return isRegisterSet != null;
		case 9:
			return isConnected != null;
		case 10:
			return isFunctionalPropertySet != null;
		case 11:
			return isEnumPropertySet != null;
		case 12:
			return isNumeralPropertySet != null;
		}
		return super.eIsSet(featureID);
	}
}
