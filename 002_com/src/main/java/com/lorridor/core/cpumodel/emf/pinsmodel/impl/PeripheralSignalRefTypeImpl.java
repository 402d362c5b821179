package com.lorridor.core.cpumodel.emf.pinsmodel.impl;

import com.lorridor.core.cpumodel.emf.pinsmodel.IConnectableSignal;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPeripheralSignalRefType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPeripheralSignalType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPeripheralSignalsType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPeripheralType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPeripheralTypeType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPinsModelPackage;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPinsModelRoot;
import com.lorridor.core.cpumodel.pinsmodel.PinsModelException;
import com.lorridor.core.defs.RoutingVector;

import java.util.List;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Peripheral Signal Ref Type</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.lorridor.core.cpumodel.emf.pinsmodel.impl.PeripheralSignalRefTypeImpl#getChannel <em>Channel</em>}</li>
 *   <li>{@link com.lorridor.core.cpumodel.emf.pinsmodel.impl.PeripheralSignalRefTypeImpl#getFeatures <em>Features</em>}</li>
 *   <li>{@link com.lorridor.core.cpumodel.emf.pinsmodel.impl.PeripheralSignalRefTypeImpl#getPeripheral <em>Peripheral</em>}</li>
 *   <li>{@link com.lorridor.core.cpumodel.emf.pinsmodel.impl.PeripheralSignalRefTypeImpl#getSignal <em>Signal</em>}</li>
 * </ul>
 *
 * @generated
 */
public class PeripheralSignalRefTypeImpl extends EObjectImpl implements IPeripheralSignalRefType {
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
     * The default value of the '{@link #getFeatures() <em>Features</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getFeatures()
     * @generated
     * @ordered
     */
    protected static final List<String> FEATURES_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getFeatures() <em>Features</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getFeatures()
	 * @generated
	 * @ordered
	 */
	protected List<String> features = FEATURES_EDEFAULT;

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
	protected PeripheralSignalRefTypeImpl() {
    super();
  }

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
    return IPinsModelPackage.Literals.PERIPHERAL_SIGNAL_REF_TYPE;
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
      eNotify(new ENotificationImpl(this, Notification.SET, IPinsModelPackage.PERIPHERAL_SIGNAL_REF_TYPE__CHANNEL, oldChannel, channel));
  }

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public List<String> getFeatures() {
		return features;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setFeatures(List<String> newFeatures) {
		List<String> oldFeatures = features;
		features = newFeatures;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, IPinsModelPackage.PERIPHERAL_SIGNAL_REF_TYPE__FEATURES, oldFeatures, features));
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
      eNotify(new ENotificationImpl(this, Notification.SET, IPinsModelPackage.PERIPHERAL_SIGNAL_REF_TYPE__PERIPHERAL, oldPeripheral, peripheral));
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
      eNotify(new ENotificationImpl(this, Notification.SET, IPinsModelPackage.PERIPHERAL_SIGNAL_REF_TYPE__SIGNAL, oldSignal, signal));
  }

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case IPinsModelPackage.PERIPHERAL_SIGNAL_REF_TYPE__CHANNEL:
        return getChannel();
			case IPinsModelPackage.PERIPHERAL_SIGNAL_REF_TYPE__FEATURES:
				return getFeatures();
			case IPinsModelPackage.PERIPHERAL_SIGNAL_REF_TYPE__PERIPHERAL:
        return getPeripheral();
			case IPinsModelPackage.PERIPHERAL_SIGNAL_REF_TYPE__SIGNAL:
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
			case IPinsModelPackage.PERIPHERAL_SIGNAL_REF_TYPE__CHANNEL:
        setChannel((String)newValue);
        return;
			case IPinsModelPackage.PERIPHERAL_SIGNAL_REF_TYPE__FEATURES:
				setFeatures((List<String>)newValue);
				return;
			case IPinsModelPackage.PERIPHERAL_SIGNAL_REF_TYPE__PERIPHERAL:
        setPeripheral((String)newValue);
        return;
			case IPinsModelPackage.PERIPHERAL_SIGNAL_REF_TYPE__SIGNAL:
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
			case IPinsModelPackage.PERIPHERAL_SIGNAL_REF_TYPE__CHANNEL:
        setChannel(CHANNEL_EDEFAULT);
        return;
			case IPinsModelPackage.PERIPHERAL_SIGNAL_REF_TYPE__FEATURES:
				setFeatures(FEATURES_EDEFAULT);
				return;
			case IPinsModelPackage.PERIPHERAL_SIGNAL_REF_TYPE__PERIPHERAL:
        setPeripheral(PERIPHERAL_EDEFAULT);
        return;
			case IPinsModelPackage.PERIPHERAL_SIGNAL_REF_TYPE__SIGNAL:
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
			case IPinsModelPackage.PERIPHERAL_SIGNAL_REF_TYPE__CHANNEL:
        return CHANNEL_EDEFAULT == null ? channel != null : !CHANNEL_EDEFAULT.equals(channel);
			case IPinsModelPackage.PERIPHERAL_SIGNAL_REF_TYPE__FEATURES:
				return FEATURES_EDEFAULT == null ? features != null : !FEATURES_EDEFAULT.equals(features);
			case IPinsModelPackage.PERIPHERAL_SIGNAL_REF_TYPE__PERIPHERAL:
        return PERIPHERAL_EDEFAULT == null ? peripheral != null : !PERIPHERAL_EDEFAULT.equals(peripheral);
			case IPinsModelPackage.PERIPHERAL_SIGNAL_REF_TYPE__SIGNAL:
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

    StringBuffer result = new StringBuffer(super.getClass().getSimpleName());
    result.append(" (channel: ");
    result.append(channel);
		result.append(", features: ");
		result.append(features);
    result.append(", peripheral: ");
    result.append(peripheral);
    result.append(", signal: ");
    result.append(signal);
    result.append(')');
    return result.toString();
  }

	/**
	 * @generated NOT
	 */
	private IPeripheralSignalType peripheralSignal;
	
	/**
	 * @generated NOT
	 */
	@Override
	public IPeripheralSignalType getPeripheralSignal() throws PinsModelException {
		if (peripheralSignal == null) {
			// lookup the signal
			IPinsModelRoot root;
			
			try {
		    root = (IPinsModelRoot) EcoreUtil.getRootContainer(this);
			} catch (ClassCastException e) {
				throw new PinsModelException("Invalid pins model root!", e);
			}
	
			// find the peripheral
			boolean founded = false;
			List<IPeripheralType> allPeripheralInstances = root.getSignalConfiguration().getPeripherals().getPeripheral();
			Periphs: for (IPeripheralType peripheral : allPeripheralInstances) {
				if (founded) {
					break Periphs;
				}
				if (getPeripheral().equals(peripheral.getId())) {
					String type = peripheral.getPeripheralType();
					// find the peripheral type
					List<IPeripheralTypeType> allPeripheralTypes = root.getSignalConfiguration().getPeripheralTypes().getPeripheralType();
					PeriphTypes: for (IPeripheralTypeType peripheralType : allPeripheralTypes) {
						if (founded) {
							break PeriphTypes;
						}
						if (peripheralType.getId().equals(type)) {
							IPeripheralSignalsType periphSignals = peripheralType.getPeripheralSignals();
							if (periphSignals != null) {
								List<IPeripheralSignalType> peripheralSignals = periphSignals.getPeripheralSignal();
								if (peripheralSignals != null) {
									for (IPeripheralSignalType currentPeripheralSignal : peripheralSignals) {
										if (currentPeripheralSignal.getId().equals(getSignal())) {
											this.peripheralSignal = currentPeripheralSignal;
											founded = true;
											break PeriphTypes;
										}
									}
									
								}
							}
						}
					}					
				} /* if - peripheral */ 
			} /* for - peripheral instances */
			
			if (!founded) {
				throw new PinsModelException("PeripheralSignal cannot be resolved! (" + this + ")");
			}
		
		} /* if - peripheralSignal == null (first time invocation )*/ 
		
		return peripheralSignal;
	}
	
	/**
	 * @generated NOT
	 */
	private IConnectableSignal channelSignal;
	
	/**
	 * @generated NOT
	 */
	@Override
	public IConnectableSignal getChannelInstance() throws PinsModelException {
		if (channel != null && channelSignal == null) {
			IPeripheralSignalType signal = getPeripheralSignal();
			// find the channel
			List<IConnectableSignal> channels = signal.getSignalChannels().getSignalChannel();
			boolean founded = false;
			for (IConnectableSignal currentChannel : channels) {
				if (channel.equals(currentChannel.getId())) {
					this.channelSignal = currentChannel;
					founded = true;
					break;
				}
			}
			if (founded) {
				return channelSignal;				
			} else {
				StringBuilder sb = new StringBuilder("Channel " + channel + " can't be resolved for signal " + signal.getId() + "! ");
				sb.append("Signal has only channels: ");
				boolean first = true;
				for (IConnectableSignal currentChannel : channels) {
					if (!first) {
						sb.append(", ");
					} else {
						first = false;
					}
					sb.append(currentChannel.getId());
				}
				throw new PinsModelException(sb.toString());
			}
		} else {
			return channelSignal;
		}
	}

	/* (non-Javadoc)
	 * @see com.lorridor.core.cpumodel.emf.pinsmodel.IPeripheralSignalRefType#isSamePeripheralSignal(com.lorridor.core.cpumodel.emf.pinsmodel.IPeripheralSignalRefType)
	 * @generated NOT
	 */
	public boolean isSamePeripheralSignal(IPeripheralSignalRefType periphRefToCompare) {
		if (this == periphRefToCompare)
			return true;
		if (periphRefToCompare == null)
			return false;
		
		PeripheralSignalRefTypeImpl other = (PeripheralSignalRefTypeImpl) periphRefToCompare;
		if (channel == null) {
			if (other.channel != null)
				return false;
		} else if (!channel.equals(other.channel))
			return false;
		if (peripheral == null) {
			if (other.peripheral != null)
				return false;
		} else if (!peripheral.equals(other.peripheral))
			return false;
		if (signal == null) {
			if (other.signal != null)
				return false;
		} else if (!signal.equals(other.signal))
			return false;
		return true;		
	}
	
	/**
	 * @generated NOT
	 */
	public boolean isSamePeripheralSignal(RoutingVector routingVector) {
		if (routingVector == null)
			return false;

		if (channel == null) {
			if (routingVector.getChannelId() != null)
				return false;
		} else if (!channel.equals(routingVector.getChannelId()))
			return false;
		if (peripheral == null) {
			if (routingVector.getPeripheralInstanceName() != null)
				return false;
		} else if (!peripheral.equals(routingVector.getPeripheralInstanceName()))
			return false;
		if (signal == null) {
			if (routingVector.getPeripheralSignalId() != null)
				return false;
		} else if (!signal.equals(routingVector.getPeripheralSignalId()))
			return false;
		return true;
	}

} // PeripheralSignalRefTypeImpl
