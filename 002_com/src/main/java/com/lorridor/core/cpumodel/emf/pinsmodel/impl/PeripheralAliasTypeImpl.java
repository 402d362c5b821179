package com.lorridor.core.cpumodel.emf.pinsmodel.impl;

import com.lorridor.core.cpumodel.emf.pinsmodel.IMappedPeripheral;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPeripheralAliasType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPinsModelPackage;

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

/**
 * <!-- begin-user-doc --> An implementation of the model object '<em><b>Peripheral Alias Type</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.lorridor.core.cpumodel.emf.pinsmodel.impl.PeripheralAliasTypeImpl#getMappedTo <em>Mapped To</em>}</li>
 *   <li>{@link com.lorridor.core.cpumodel.emf.pinsmodel.impl.PeripheralAliasTypeImpl#getChannel <em>Channel</em>}</li>
 *   <li>{@link com.lorridor.core.cpumodel.emf.pinsmodel.impl.PeripheralAliasTypeImpl#getPeripheral <em>Peripheral</em>}</li>
 *   <li>{@link com.lorridor.core.cpumodel.emf.pinsmodel.impl.PeripheralAliasTypeImpl#getSignal <em>Signal</em>}</li>
 * </ul>
 *
 * @generated
 */
public class PeripheralAliasTypeImpl extends EObjectImpl implements IPeripheralAliasType {
	/**
	 * The cached value of the '{@link #getMappedTo() <em>Mapped To</em>}' containment reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getMappedTo()
	 * @generated
	 * @ordered
	 */
	protected EList<IMappedPeripheral> mappedTo;

	/**
	 * The default value of the '{@link #getChannel() <em>Channel</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getChannel()
	 * @generated
	 * @ordered
	 */
	protected static final String CHANNEL_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getChannel() <em>Channel</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getChannel()
	 * @generated
	 * @ordered
	 */
	protected String channel = CHANNEL_EDEFAULT;

	/**
	 * The default value of the '{@link #getPeripheral() <em>Peripheral</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getPeripheral()
	 * @generated
	 * @ordered
	 */
	protected static final String PERIPHERAL_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getPeripheral() <em>Peripheral</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getPeripheral()
	 * @generated
	 * @ordered
	 */
	protected String peripheral = PERIPHERAL_EDEFAULT;

	/**
	 * The default value of the '{@link #getSignal() <em>Signal</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getSignal()
	 * @generated
	 * @ordered
	 */
	protected static final String SIGNAL_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getSignal() <em>Signal</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getSignal()
	 * @generated
	 * @ordered
	 */
	protected String signal = SIGNAL_EDEFAULT;

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected PeripheralAliasTypeImpl() {
		super();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return IPinsModelPackage.Literals.PERIPHERAL_ALIAS_TYPE;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EList<IMappedPeripheral> getMappedTo() {
		if (mappedTo == null) {
			mappedTo = new EObjectContainmentEList<IMappedPeripheral>(IMappedPeripheral.class, this, IPinsModelPackage.PERIPHERAL_ALIAS_TYPE__MAPPED_TO);
		}
		return mappedTo;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public String getChannel() {
		return channel;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setChannel(String newChannel) {
		String oldChannel = channel;
		channel = newChannel;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, IPinsModelPackage.PERIPHERAL_ALIAS_TYPE__CHANNEL, oldChannel, channel));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public String getPeripheral() {
		return peripheral;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setPeripheral(String newPeripheral) {
		String oldPeripheral = peripheral;
		peripheral = newPeripheral;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, IPinsModelPackage.PERIPHERAL_ALIAS_TYPE__PERIPHERAL, oldPeripheral, peripheral));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public String getSignal() {
		return signal;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setSignal(String newSignal) {
		String oldSignal = signal;
		signal = newSignal;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, IPinsModelPackage.PERIPHERAL_ALIAS_TYPE__SIGNAL, oldSignal, signal));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case IPinsModelPackage.PERIPHERAL_ALIAS_TYPE__MAPPED_TO:
				return ((InternalEList<?>)getMappedTo()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case IPinsModelPackage.PERIPHERAL_ALIAS_TYPE__MAPPED_TO:
				return getMappedTo();
			case IPinsModelPackage.PERIPHERAL_ALIAS_TYPE__CHANNEL:
				return getChannel();
			case IPinsModelPackage.PERIPHERAL_ALIAS_TYPE__PERIPHERAL:
				return getPeripheral();
			case IPinsModelPackage.PERIPHERAL_ALIAS_TYPE__SIGNAL:
				return getSignal();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case IPinsModelPackage.PERIPHERAL_ALIAS_TYPE__MAPPED_TO:
				getMappedTo().clear();
				getMappedTo().addAll((Collection<? extends IMappedPeripheral>)newValue);
				return;
			case IPinsModelPackage.PERIPHERAL_ALIAS_TYPE__CHANNEL:
				setChannel((String)newValue);
				return;
			case IPinsModelPackage.PERIPHERAL_ALIAS_TYPE__PERIPHERAL:
				setPeripheral((String)newValue);
				return;
			case IPinsModelPackage.PERIPHERAL_ALIAS_TYPE__SIGNAL:
				setSignal((String)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case IPinsModelPackage.PERIPHERAL_ALIAS_TYPE__MAPPED_TO:
				getMappedTo().clear();
				return;
			case IPinsModelPackage.PERIPHERAL_ALIAS_TYPE__CHANNEL:
				setChannel(CHANNEL_EDEFAULT);
				return;
			case IPinsModelPackage.PERIPHERAL_ALIAS_TYPE__PERIPHERAL:
				setPeripheral(PERIPHERAL_EDEFAULT);
				return;
			case IPinsModelPackage.PERIPHERAL_ALIAS_TYPE__SIGNAL:
				setSignal(SIGNAL_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case IPinsModelPackage.PERIPHERAL_ALIAS_TYPE__MAPPED_TO:
				return mappedTo != null && !mappedTo.isEmpty();
			case IPinsModelPackage.PERIPHERAL_ALIAS_TYPE__CHANNEL:
				return CHANNEL_EDEFAULT == null ? channel != null : !CHANNEL_EDEFAULT.equals(channel);
			case IPinsModelPackage.PERIPHERAL_ALIAS_TYPE__PERIPHERAL:
				return PERIPHERAL_EDEFAULT == null ? peripheral != null : !PERIPHERAL_EDEFAULT.equals(peripheral);
			case IPinsModelPackage.PERIPHERAL_ALIAS_TYPE__SIGNAL:
				return SIGNAL_EDEFAULT == null ? signal != null : !SIGNAL_EDEFAULT.equals(signal);
		}
		return super.eIsSet(featureID);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (channel: ");
		result.append(channel);
		result.append(", peripheral: ");
		result.append(peripheral);
		result.append(", signal: ");
		result.append(signal);
		result.append(')');
		return result.toString();
	}

	public boolean matchesRoutingVector(String peripheralInstance, String peripheralSignal, String channel) {
		assert peripheralSignal != null;
		
		if (peripheralSignal.equals(getSignal()) &&
		   (peripheralInstance == null || peripheralInstance.equals(getPeripheral())) &&
		   (channel == null || getChannel() == null || channel.equals(getChannel())) ) {
			return true;
		} else {
			return false;
		}
	}
} //PeripheralAliasTypeImpl
