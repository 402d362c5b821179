/*
 * Base implementation for constraint items, holding up to eleven single child expressions, one
 * slot per kind, plus a conflict level and a conflict message. Each child slot is a containment
 * reference with two setters. basicSetX only assigns the field and queues a notification on a
 * chain. setX also detaches the old child and attaches the new one, then dispatches the chain. The
 * conflict level is unsettable and keeps whether it was set in its own flag, apart from its value.
 */
package com.lorridor.core.cpumodel.emf.registersequence.impl;

import com.lorridor.core.cpumodel.emf.registersequence.ConflictLevel;
import com.lorridor.core.cpumodel.emf.registersequence.IAllOf;
import com.lorridor.core.cpumodel.emf.registersequence.IAnyOf;
import com.lorridor.core.cpumodel.emf.registersequence.IConstraintItem;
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
import org.eclipse.emf.ecore.impl.EObjectImpl;

public abstract class ConstraintItemImpl extends EObjectImpl implements IConstraintItem {
	/**
	 * The child slots take feature IDs 0 to 10 in declaration order. Each is null when empty, and
	 * this object becomes the child's container once the child is set through setX.
	 */
	protected IOneOf oneOf;

	protected IAnyOf anyOf;

	protected IAllOf allOf;

	protected ICount count;

	protected INot not;

	protected IImply imply;

	protected IIsRegisterSet isRegisterSet;

	protected IIsConnected isConnected;

	protected IIsFunctionalPropertyConfigured isFunctionalPropertySet;

	protected IIsEnumPropertySet isEnumPropertySet;

	protected IIsNumeralPropertySet isNumeralPropertySet;

	/**
	 * Default level, looked up by literal name from ConflictLevel. The field starts at it and
	 * unsetConflictLevel restores it.
	 */
	protected static final ConflictLevel CONFLICT_LEVEL_EDEFAULT = ConflictLevel.get("error");

	protected ConflictLevel conflictLevel = CONFLICT_LEVEL_EDEFAULT;

	/**
	 * True once setConflictLevel has run and false after unsetConflictLevel, so setting the level
	 * to its default value still reports it as set.
	 */
	protected boolean conflictLevelESet;

	protected static final String CONFLICT_MESSAGE_EDEFAULT = null;

	/**
	 * Null by default, and eIsSet reports it set as soon as it holds any non-null string.
	 */
	protected String conflictMessage = CONFLICT_MESSAGE_EDEFAULT;

	protected ConstraintItemImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IRegisterSequencePackage.Literals.CONSTRAINT_ITEM;
	}

	public IOneOf getOneOf() {
		return oneOf;
	}

	/**
	 * Assigns the field without touching either child's container link. It then adds a SET
	 * notification for feature 0 to msgs, starting a new chain when msgs is null. Callers handle
	 * dispatch: setOneOf dispatches the returned chain, and eInverseRemove returns it to EMF.
	 */
	public NotificationChain basicSetOneOf(IOneOf newOneOf, NotificationChain msgs) {
		IOneOf oldOneOf = oneOf;
		oneOf = newOneOf;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 0, oldOneOf, newOneOf);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * When the same object is passed again, relinking is skipped and only a touch notification
	 * with equal old and new value is sent. Otherwise the old child is detached via eInverseRemove
	 * and the new one attached via eInverseAdd, both tagged EOPPOSITE_FEATURE_BASE minus the
	 * feature ID, which EMF uses for a containment link with no opposite feature. The
	 * notifications gather in one chain and go out together.
	 */
	public void setOneOf(IOneOf newOneOf) {
		if (newOneOf != oneOf) {
			NotificationChain msgs = null;
			if (oneOf != null)
				msgs = ((InternalEObject) oneOf).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 0, null, msgs);
			if (newOneOf != null)
				msgs = ((InternalEObject) newOneOf).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 0, null, msgs);
			msgs = basicSetOneOf(newOneOf, msgs);
			// msgs stays null when no listener required any of the notifications, so there is
			// nothing to send.
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, newOneOf, newOneOf));
	}

	public IAnyOf getAnyOf() {
		return anyOf;
	}

	/**
	 * Same as basicSetOneOf but for feature ID 1.
	 */
	public NotificationChain basicSetAnyOf(IAnyOf newAnyOf, NotificationChain msgs) {
		IAnyOf oldAnyOf = anyOf;
		anyOf = newAnyOf;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 1, oldAnyOf, newAnyOf);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * Follows setOneOf for feature ID 1. Example: with anyOf holding a, setAnyOf(b) calls
	 * a.eInverseRemove with EOPPOSITE_FEATURE_BASE - 1, then b.eInverseAdd with the same tag, then
	 * basicSetAnyOf queues SET(1, a, b), and the chain is dispatched.
	 */
	public void setAnyOf(IAnyOf newAnyOf) {
		if (newAnyOf != anyOf) {
			NotificationChain msgs = null;
			if (anyOf != null)
				msgs = ((InternalEObject) anyOf).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 1, null, msgs);
			if (newAnyOf != null)
				msgs = ((InternalEObject) newAnyOf).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 1, null, msgs);
			msgs = basicSetAnyOf(newAnyOf, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, newAnyOf, newAnyOf));
	}

	public IAllOf getAllOf() {
		return allOf;
	}

	public NotificationChain basicSetAllOf(IAllOf newAllOf, NotificationChain msgs) {
		IAllOf oldAllOf = allOf;
		allOf = newAllOf;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 2, oldAllOf, newAllOf);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * Follows setOneOf for feature ID 2, with the container link tagged EOPPOSITE_FEATURE_BASE -
	 * 2.
	 */
	public void setAllOf(IAllOf newAllOf) {
		if (newAllOf != allOf) {
			NotificationChain msgs = null;
			if (allOf != null)
				msgs = ((InternalEObject) allOf).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 2, null, msgs);
			if (newAllOf != null)
				msgs = ((InternalEObject) newAllOf).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 2, null, msgs);
			msgs = basicSetAllOf(newAllOf, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, newAllOf, newAllOf));
	}

	public ICount getCount() {
		return count;
	}

	public NotificationChain basicSetCount(ICount newCount, NotificationChain msgs) {
		ICount oldCount = count;
		count = newCount;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 3, oldCount, newCount);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * Follows setOneOf for feature ID 3, with the container link tagged EOPPOSITE_FEATURE_BASE -
	 * 3.
	 */
	public void setCount(ICount newCount) {
		if (newCount != count) {
			NotificationChain msgs = null;
			if (count != null)
				msgs = ((InternalEObject) count).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 3, null, msgs);
			if (newCount != null)
				msgs = ((InternalEObject) newCount).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 3, null, msgs);
			msgs = basicSetCount(newCount, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, newCount, newCount));
	}

	public INot getNot() {
		return not;
	}

	public NotificationChain basicSetNot(INot newNot, NotificationChain msgs) {
		INot oldNot = not;
		not = newNot;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 4, oldNot, newNot);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * Follows setOneOf for feature ID 4, with the container link tagged EOPPOSITE_FEATURE_BASE -
	 * 4.
	 */
	public void setNot(INot newNot) {
		if (newNot != not) {
			NotificationChain msgs = null;
			if (not != null)
				msgs = ((InternalEObject) not).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 4, null, msgs);
			if (newNot != null)
				msgs = ((InternalEObject) newNot).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 4, null, msgs);
			msgs = basicSetNot(newNot, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 4, newNot, newNot));
	}

	public IImply getImply() {
		return imply;
	}

	public NotificationChain basicSetImply(IImply newImply, NotificationChain msgs) {
		IImply oldImply = imply;
		imply = newImply;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 5, oldImply, newImply);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * Follows setOneOf for feature ID 5, with the container link tagged EOPPOSITE_FEATURE_BASE -
	 * 5.
	 */
	public void setImply(IImply newImply) {
		if (newImply != imply) {
			NotificationChain msgs = null;
			if (imply != null)
				msgs = ((InternalEObject) imply).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 5, null, msgs);
			if (newImply != null)
				msgs = ((InternalEObject) newImply).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 5, null, msgs);
			msgs = basicSetImply(newImply, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 5, newImply, newImply));
	}

	public IIsRegisterSet getIsRegisterSet() {
		return isRegisterSet;
	}

	public NotificationChain basicSetIsRegisterSet(IIsRegisterSet newIsRegisterSet, NotificationChain msgs) {
		IIsRegisterSet oldIsRegisterSet = isRegisterSet;
		isRegisterSet = newIsRegisterSet;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 6, oldIsRegisterSet, newIsRegisterSet);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * Follows setOneOf for feature ID 6, with the container link tagged EOPPOSITE_FEATURE_BASE -
	 * 6.
	 */
	public void setIsRegisterSet(IIsRegisterSet newIsRegisterSet) {
		if (newIsRegisterSet != isRegisterSet) {
			NotificationChain msgs = null;
			if (isRegisterSet != null)
				msgs = ((InternalEObject) isRegisterSet).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 6, null, msgs);
			if (newIsRegisterSet != null)
				msgs = ((InternalEObject) newIsRegisterSet).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 6, null, msgs);
			msgs = basicSetIsRegisterSet(newIsRegisterSet, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 6, newIsRegisterSet, newIsRegisterSet));
	}

	public IIsConnected getIsConnected() {
		return isConnected;
	}

	public NotificationChain basicSetIsConnected(IIsConnected newIsConnected, NotificationChain msgs) {
		IIsConnected oldIsConnected = isConnected;
		isConnected = newIsConnected;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 7, oldIsConnected, newIsConnected);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * Follows setOneOf for feature ID 7, with the container link tagged EOPPOSITE_FEATURE_BASE -
	 * 7.
	 */
	public void setIsConnected(IIsConnected newIsConnected) {
		if (newIsConnected != isConnected) {
			NotificationChain msgs = null;
			if (isConnected != null)
				msgs = ((InternalEObject) isConnected).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 7, null, msgs);
			if (newIsConnected != null)
				msgs = ((InternalEObject) newIsConnected).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 7, null, msgs);
			msgs = basicSetIsConnected(newIsConnected, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 7, newIsConnected, newIsConnected));
	}

	public IIsFunctionalPropertyConfigured getIsFunctionalPropertySet() {
		return isFunctionalPropertySet;
	}

	public NotificationChain basicSetIsFunctionalPropertySet(IIsFunctionalPropertyConfigured newIsFunctionalPropertySet, NotificationChain msgs) {
		IIsFunctionalPropertyConfigured oldIsFunctionalPropertySet = isFunctionalPropertySet;
		isFunctionalPropertySet = newIsFunctionalPropertySet;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 8, oldIsFunctionalPropertySet, newIsFunctionalPropertySet);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * Follows setOneOf for feature ID 8, with the container link tagged EOPPOSITE_FEATURE_BASE -
	 * 8, even though the slot's type is IIsFunctionalPropertyConfigured.
	 */
	public void setIsFunctionalPropertySet(IIsFunctionalPropertyConfigured newIsFunctionalPropertySet) {
		if (newIsFunctionalPropertySet != isFunctionalPropertySet) {
			NotificationChain msgs = null;
			if (isFunctionalPropertySet != null)
				msgs = ((InternalEObject) isFunctionalPropertySet).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 8, null, msgs);
			if (newIsFunctionalPropertySet != null)
				msgs = ((InternalEObject) newIsFunctionalPropertySet).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 8, null, msgs);
			msgs = basicSetIsFunctionalPropertySet(newIsFunctionalPropertySet, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 8, newIsFunctionalPropertySet, newIsFunctionalPropertySet));
	}

	public IIsEnumPropertySet getIsEnumPropertySet() {
		return isEnumPropertySet;
	}

	public NotificationChain basicSetIsEnumPropertySet(IIsEnumPropertySet newIsEnumPropertySet, NotificationChain msgs) {
		IIsEnumPropertySet oldIsEnumPropertySet = isEnumPropertySet;
		isEnumPropertySet = newIsEnumPropertySet;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 9, oldIsEnumPropertySet, newIsEnumPropertySet);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * Follows setOneOf for feature ID 9, with the container link tagged EOPPOSITE_FEATURE_BASE -
	 * 9.
	 */
	public void setIsEnumPropertySet(IIsEnumPropertySet newIsEnumPropertySet) {
		if (newIsEnumPropertySet != isEnumPropertySet) {
			NotificationChain msgs = null;
			if (isEnumPropertySet != null)
				msgs = ((InternalEObject) isEnumPropertySet).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 9, null, msgs);
			if (newIsEnumPropertySet != null)
				msgs = ((InternalEObject) newIsEnumPropertySet).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 9, null, msgs);
			msgs = basicSetIsEnumPropertySet(newIsEnumPropertySet, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 9, newIsEnumPropertySet, newIsEnumPropertySet));
	}

	public IIsNumeralPropertySet getIsNumeralPropertySet() {
		return isNumeralPropertySet;
	}

	public NotificationChain basicSetIsNumeralPropertySet(IIsNumeralPropertySet newIsNumeralPropertySet, NotificationChain msgs) {
		IIsNumeralPropertySet oldIsNumeralPropertySet = isNumeralPropertySet;
		isNumeralPropertySet = newIsNumeralPropertySet;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 10, oldIsNumeralPropertySet, newIsNumeralPropertySet);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * Follows setOneOf for feature ID 10, the last child slot, with the container link tagged
	 * EOPPOSITE_FEATURE_BASE - 10.
	 */
	public void setIsNumeralPropertySet(IIsNumeralPropertySet newIsNumeralPropertySet) {
		if (newIsNumeralPropertySet != isNumeralPropertySet) {
			NotificationChain msgs = null;
			if (isNumeralPropertySet != null)
				msgs = ((InternalEObject) isNumeralPropertySet).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 10, null, msgs);
			if (newIsNumeralPropertySet != null)
				msgs = ((InternalEObject) newIsNumeralPropertySet).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 10, null, msgs);
			msgs = basicSetIsNumeralPropertySet(newIsNumeralPropertySet, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 10, newIsNumeralPropertySet, newIsNumeralPropertySet));
	}

	public ConflictLevel getConflictLevel() {
		return conflictLevel;
	}

	/**
	 * Marks the level as set on every call, even when the value equals the default. The
	 * notification's last flag is true only on the first set after an unset: on a fresh object,
	 * setConflictLevel(x) sends SET with the default as old value and that flag true, and a second
	 * call sends it false.
	 */
	public void setConflictLevel(ConflictLevel newConflictLevel) {
		ConflictLevel oldConflictLevel = conflictLevel;
		conflictLevel = newConflictLevel;
		boolean oldConflictLevelESet = conflictLevelESet;
		conflictLevelESet = true;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 11, oldConflictLevel, conflictLevel, !oldConflictLevelESet));
	}

	/**
	 * Restores the default, clears the flag, and sends an UNSET notification whose last flag
	 * records whether the level had been set before. Unsetting twice in a row sends false the
	 * second time.
	 */
	public void unsetConflictLevel() {
		ConflictLevel oldConflictLevel = conflictLevel;
		boolean oldConflictLevelESet = conflictLevelESet;
		conflictLevel = CONFLICT_LEVEL_EDEFAULT;
		conflictLevelESet = false;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, 11, oldConflictLevel, CONFLICT_LEVEL_EDEFAULT, oldConflictLevelESet));
	}

	/**
	 * Reads the flag, not the value, so an explicitly set default still counts as set.
	 */
	public boolean isSetConflictLevel() {
		return conflictLevelESet;
	}

	public String getConflictMessage() {
		return conflictMessage;
	}

	/**
	 * Plain attribute with no set flag, where null stands for unset.
	 */
	public void setConflictMessage(String newConflictMessage) {
		String oldConflictMessage = conflictMessage;
		conflictMessage = newConflictMessage;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 12, oldConflictMessage, conflictMessage));
	}

	/**
	 * EMF calls this on the container when a contained child is moved away or removed from its own
	 * end. Each case only nulls the slot through basicSetX, without calling back into the child,
	 * and returns the chain for EMF to dispatch. IDs 11 and 12 are attributes and fall through to
	 * the superclass.
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
		case 0:
			return basicSetOneOf(null, msgs);
		case 1:
			return basicSetAnyOf(null, msgs);
		case 2:
			return basicSetAllOf(null, msgs);
		case 3:
			return basicSetCount(null, msgs);
		case 4:
			return basicSetNot(null, msgs);
		case 5:
			return basicSetImply(null, msgs);
		case 6:
			return basicSetIsRegisterSet(null, msgs);
		case 7:
			return basicSetIsConnected(null, msgs);
		case 8:
			return basicSetIsFunctionalPropertySet(null, msgs);
		case 9:
			return basicSetIsEnumPropertySet(null, msgs);
		case 10:
			return basicSetIsNumeralPropertySet(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	/**
	 * Returns the fields directly; resolve and coreType matter only to the superclass for IDs
	 * outside 0 to 12.
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case 0:
			return getOneOf();
		case 1:
			return getAnyOf();
		case 2:
			return getAllOf();
		case 3:
			return getCount();
		case 4:
			return getNot();
		case 5:
			return getImply();
		case 6:
			return getIsRegisterSet();
		case 7:
			return getIsConnected();
		case 8:
			return getIsFunctionalPropertySet();
		case 9:
			return getIsEnumPropertySet();
		case 10:
			return getIsNumeralPropertySet();
		case 11:
			return getConflictLevel();
		case 12:
			return getConflictMessage();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case 0:
			setOneOf((IOneOf) newValue);
			return;
		case 1:
			setAnyOf((IAnyOf) newValue);
			return;
		case 2:
			setAllOf((IAllOf) newValue);
			return;
		case 3:
			setCount((ICount) newValue);
			return;
		case 4:
			setNot((INot) newValue);
			return;
		case 5:
			setImply((IImply) newValue);
			return;
		case 6:
			setIsRegisterSet((IIsRegisterSet) newValue);
			return;
		case 7:
			setIsConnected((IIsConnected) newValue);
			return;
		case 8:
			setIsFunctionalPropertySet((IIsFunctionalPropertyConfigured) newValue);
			return;
		case 9:
			setIsEnumPropertySet((IIsEnumPropertySet) newValue);
			return;
		case 10:
			setIsNumeralPropertySet((IIsNumeralPropertySet) newValue);
			return;
		case 11:
			setConflictLevel((ConflictLevel) newValue);
			return;
		case 12:
			setConflictMessage((String) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		// Reference slots are unset by setting null, which detaches the old child. The level uses
		// unsetConflictLevel so its flag is cleared too, and the message returns to its null
		// default.
		switch (featureID) {
		case 0:
			setOneOf((IOneOf) null);
			return;
		case 1:
			setAnyOf((IAnyOf) null);
			return;
		case 2:
			setAllOf((IAllOf) null);
			return;
		case 3:
			setCount((ICount) null);
			return;
		case 4:
			setNot((INot) null);
			return;
		case 5:
			setImply((IImply) null);
			return;
		case 6:
			setIsRegisterSet((IIsRegisterSet) null);
			return;
		case 7:
			setIsConnected((IIsConnected) null);
			return;
		case 8:
			setIsFunctionalPropertySet((IIsFunctionalPropertyConfigured) null);
			return;
		case 9:
			setIsEnumPropertySet((IIsEnumPropertySet) null);
			return;
		case 10:
			setIsNumeralPropertySet((IIsNumeralPropertySet) null);
			return;
		case 11:
			unsetConflictLevel();
			return;
		case 12:
			setConflictMessage(CONFLICT_MESSAGE_EDEFAULT);
			return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case 0:
			return oneOf != null;
		case 1:
			return anyOf != null;
		case 2:
			return allOf != null;
		case 3:
			return count != null;
		case 4:
			return not != null;
		case 5:
			return imply != null;
		case 6:
			return isRegisterSet != null;
		case 7:
			return isConnected != null;
		case 8:
			return isFunctionalPropertySet != null;
		case 9:
			return isEnumPropertySet != null;
		case 10:
			return isNumeralPropertySet != null;
		case 11:
			return isSetConflictLevel();
		case 12:
			return CONFLICT_MESSAGE_EDEFAULT == null ? conflictMessage != null : !CONFLICT_MESSAGE_EDEFAULT.equals(conflictMessage);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// Outside proxies, prints the level, or <unset> when the flag is false even though the
		// field then holds the default, followed by the message.
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (conflictLevel: ");
		if (conflictLevelESet) result.append(conflictLevel); else result.append("<unset>");
		result.append(", conflictMessage: ");
		result.append(conflictMessage);
		result.append(')');
		return result.toString();
	}
}
