package com.lorridor.core.cpumodel.emf.pinsmodel.impl;

import com.lorridor.core.cpumodel.emf.pinsmodel.Direction;
import com.lorridor.core.cpumodel.emf.pinsmodel.IApplicableModeType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IConfigurationType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IConnectableSignal;
import com.lorridor.core.cpumodel.emf.pinsmodel.IModeSpecificType;
import com.lorridor.core.cpumodel.emf.pinsmodel.INonPeripheralPinFunctionRefType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPeripheralConnection;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPeripheralSignalRefType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPeripheralSignalType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPinType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPinsModelPackage;
import com.lorridor.core.cpumodel.emf.registersequence.IAssign;
import com.lorridor.core.cpumodel.peripheralsmodel.IAssignConfiguration;
import com.lorridor.core.cpumodel.peripheralsmodel.IConfig;
import com.lorridor.core.cpumodel.peripheralsmodel.IConfigurable;
import com.lorridor.core.cpumodel.peripheralsmodel.IConflict;
import com.lorridor.core.cpumodel.peripheralsmodel.IGlobalContextProvider;
import com.lorridor.core.cpumodel.peripheralsmodel.ModelException;
import com.lorridor.core.cpumodel.peripheralsmodel.RegistersSettings;
import com.lorridor.core.cpumodel.peripheralsmodel.Utils;
import com.lorridor.core.cpumodel.pinsmodel.ConfiguredRoute;
import com.lorridor.core.cpumodel.pinsmodel.PinsModelException;
import com.lorridor.core.cpumodel.pinsmodel.RouteConfig;
import com.lorridor.core.service.ServiceActivator;
import com.lorridor.utils.lang.CollectionsUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.Status;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

public class PeripheralConnectionImpl extends EObjectImpl implements IPeripheralConnection {

	/**
	 * map used to register direction requirements for this peripheral connection.
	 * It's used to report conflict between multiple direction requirements.
	 */
	private HashMap<Object, Direction> directionRequirements=new HashMap<Object, Direction>();

	private Set<Object> automaticConfigs = new HashSet<Object>();
	
	private IConfigurationType configurationUsed;

	/**
	 * The cached value of the '{@link #getPeripheralSignalRef() <em>Peripheral Signal Ref</em>}' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getPeripheralSignalRef()
	 * @generated
	 * @ordered
	 */
	protected IPeripheralSignalRefType peripheralSignalRef;

	/**
	 * The cached value of the '{@link #getNonPeripheralPinFunctionRef() <em>Non Peripheral Pin Function Ref</em>}' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getNonPeripheralPinFunctionRef()
	 * @generated
	 * @ordered
	 */
	protected INonPeripheralPinFunctionRefType nonPeripheralPinFunctionRef;

	/**
	 * The cached value of the '{@link #getConfiguration() <em>Configuration</em>}' containment reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getConfiguration()
	 * @generated
	 * @ordered
	 */
	protected EList<IConfigurationType> configuration;

	/**
	 * The default value of the '{@link #isDefault() <em>Default</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #isDefault()
	 * @generated
	 * @ordered
	 */
	protected static final boolean DEFAULT_EDEFAULT = false;

	/**
	 * The cached value of the '{@link #isDefault() <em>Default</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #isDefault()
	 * @generated
	 * @ordered
	 */
	protected boolean default_ = DEFAULT_EDEFAULT;

	/**
	 * This is true if the Default attribute has been set.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	protected boolean defaultESet;

	/**
	 * The default value of the '{@link #isDependentOnDirection() <em>Dependent On Direction</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #isDependentOnDirection()
	 * @generated
	 * @ordered
	 */
	protected static final boolean DEPENDENT_ON_DIRECTION_EDEFAULT = false;

	/**
	 * The cached value of the '{@link #isDependentOnDirection() <em>Dependent On Direction</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #isDependentOnDirection()
	 * @generated
	 * @ordered
	 */
	protected boolean dependentOnDirection = DEPENDENT_ON_DIRECTION_EDEFAULT;

	/**
	 * This is true if the Dependent On Direction attribute has been set.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	protected boolean dependentOnDirectionESet;

	/**
	 * The default value of the '{@link #getDirections() <em>Directions</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getDirections()
	 * @generated
	 * @ordered
	 */
	protected static final List<Direction> DIRECTIONS_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getDirections() <em>Directions</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getDirections()
	 * @generated
	 * @ordered
	 */
	protected List<Direction> directions = DIRECTIONS_EDEFAULT;

	/**
	 * The default value of the '{@link #isExclusive() <em>Exclusive</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #isExclusive()
	 * @generated
	 * @ordered
	 */
	protected static final boolean EXCLUSIVE_EDEFAULT = true;

	/**
	 * The cached value of the '{@link #isExclusive() <em>Exclusive</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #isExclusive()
	 * @generated
	 * @ordered
	 */
	protected boolean exclusive = EXCLUSIVE_EDEFAULT;

	/**
	 * This is true if the Exclusive attribute has been set.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	protected boolean exclusiveESet;

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected PeripheralConnectionImpl() {
		super();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
  protected EClass eStaticClass() {
		return IPinsModelPackage.Literals.PERIPHERAL_CONNECTION;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public IPeripheralSignalRefType getPeripheralSignalRef() {
		return peripheralSignalRef;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain basicSetPeripheralSignalRef(IPeripheralSignalRefType newPeripheralSignalRef, NotificationChain msgs) {
		IPeripheralSignalRefType oldPeripheralSignalRef = peripheralSignalRef;
		peripheralSignalRef = newPeripheralSignalRef;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 0, oldPeripheralSignalRef, newPeripheralSignalRef);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setPeripheralSignalRef(IPeripheralSignalRefType newPeripheralSignalRef) {
		if (newPeripheralSignalRef != peripheralSignalRef) {
			NotificationChain msgs = null;
			if (peripheralSignalRef != null)
				msgs = ((InternalEObject)peripheralSignalRef).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 0, null, msgs);
			if (newPeripheralSignalRef != null)
				msgs = ((InternalEObject)newPeripheralSignalRef).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 0, null, msgs);
			msgs = basicSetPeripheralSignalRef(newPeripheralSignalRef, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, newPeripheralSignalRef, newPeripheralSignalRef));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public INonPeripheralPinFunctionRefType getNonPeripheralPinFunctionRef() {
		return nonPeripheralPinFunctionRef;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain basicSetNonPeripheralPinFunctionRef(INonPeripheralPinFunctionRefType newNonPeripheralPinFunctionRef, NotificationChain msgs) {
		INonPeripheralPinFunctionRefType oldNonPeripheralPinFunctionRef = nonPeripheralPinFunctionRef;
		nonPeripheralPinFunctionRef = newNonPeripheralPinFunctionRef;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 1, oldNonPeripheralPinFunctionRef, newNonPeripheralPinFunctionRef);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setNonPeripheralPinFunctionRef(INonPeripheralPinFunctionRefType newNonPeripheralPinFunctionRef) {
		if (newNonPeripheralPinFunctionRef != nonPeripheralPinFunctionRef) {
			NotificationChain msgs = null;
			if (nonPeripheralPinFunctionRef != null)
				msgs = ((InternalEObject)nonPeripheralPinFunctionRef).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 1, null, msgs);
			if (newNonPeripheralPinFunctionRef != null)
				msgs = ((InternalEObject)newNonPeripheralPinFunctionRef).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 1, null, msgs);
			msgs = basicSetNonPeripheralPinFunctionRef(newNonPeripheralPinFunctionRef, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, newNonPeripheralPinFunctionRef, newNonPeripheralPinFunctionRef));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EList<IConfigurationType> getConfiguration() {
		if (configuration == null) {
			configuration = new EObjectContainmentEList<IConfigurationType>(IConfigurationType.class, this, 2);
		}
		return configuration;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean isDefault() {
		return default_;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setDefault(boolean newDefault) {
		boolean oldDefault = default_;
		default_ = newDefault;
		boolean oldDefaultESet = defaultESet;
		defaultESet = true;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, oldDefault, default_, !oldDefaultESet));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void unsetDefault() {
		boolean oldDefault = default_;
		boolean oldDefaultESet = defaultESet;
		default_ = DEFAULT_EDEFAULT;
		defaultESet = false;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, 3, oldDefault, DEFAULT_EDEFAULT, oldDefaultESet));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean isSetDefault() {
		return defaultESet;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean isDependentOnDirection() {
		return dependentOnDirection;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setDependentOnDirection(boolean newDependentOnDirection) {
		boolean oldDependentOnDirection = dependentOnDirection;
		dependentOnDirection = newDependentOnDirection;
		boolean oldDependentOnDirectionESet = dependentOnDirectionESet;
		dependentOnDirectionESet = true;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 4, oldDependentOnDirection, dependentOnDirection, !oldDependentOnDirectionESet));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void unsetDependentOnDirection() {
		boolean oldDependentOnDirection = dependentOnDirection;
		boolean oldDependentOnDirectionESet = dependentOnDirectionESet;
		dependentOnDirection = DEPENDENT_ON_DIRECTION_EDEFAULT;
		dependentOnDirectionESet = false;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, 4, oldDependentOnDirection, DEPENDENT_ON_DIRECTION_EDEFAULT, oldDependentOnDirectionESet));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean isSetDependentOnDirection() {
		return dependentOnDirectionESet;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public List<Direction> getDirections() {
		return directions;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setDirections(List<Direction> newDirections) {
		List<Direction> oldDirections = directions;
		directions = newDirections;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 5, oldDirections, directions));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean isExclusive() {
		return exclusive;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setExclusive(boolean newExclusive) {
		boolean oldExclusive = exclusive;
		exclusive = newExclusive;
		boolean oldExclusiveESet = exclusiveESet;
		exclusiveESet = true;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 6, oldExclusive, exclusive, !oldExclusiveESet));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void unsetExclusive() {
		boolean oldExclusive = exclusive;
		boolean oldExclusiveESet = exclusiveESet;
		exclusive = EXCLUSIVE_EDEFAULT;
		exclusiveESet = false;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, 6, oldExclusive, EXCLUSIVE_EDEFAULT, oldExclusiveESet));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean isSetExclusive() {
		return exclusiveESet;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
  public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 0:
				return basicSetPeripheralSignalRef(null, msgs);
			case 1:
				return basicSetNonPeripheralPinFunctionRef(null, msgs);
			case 2:
				return ((InternalEList<?>)getConfiguration()).basicRemove(otherEnd, msgs);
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
			case 0:
				return getPeripheralSignalRef();
			case 1:
				return getNonPeripheralPinFunctionRef();
			case 2:
				return getConfiguration();
			case 3:
				return isDefault();
			case 4:
				return isDependentOnDirection();
			case 5:
				return getDirections();
			case 6:
				return isExclusive();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
  @SuppressWarnings("unchecked")
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 0:
				setPeripheralSignalRef((IPeripheralSignalRefType)newValue);
				return;
			case 1:
				setNonPeripheralPinFunctionRef((INonPeripheralPinFunctionRefType)newValue);
				return;
			case 2:
				getConfiguration().clear();
				getConfiguration().addAll((Collection<? extends IConfigurationType>)newValue);
				return;
			case 3:
				setDefault((Boolean)newValue);
				return;
			case 4:
				setDependentOnDirection((Boolean)newValue);
				return;
			case 5:
				setDirections((List<Direction>)newValue);
				return;
			case 6:
				setExclusive((Boolean)newValue);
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
			case 0:
				setPeripheralSignalRef((IPeripheralSignalRefType)null);
				return;
			case 1:
				setNonPeripheralPinFunctionRef((INonPeripheralPinFunctionRefType)null);
				return;
			case 2:
				getConfiguration().clear();
				return;
			case 3:
				unsetDefault();
				return;
			case 4:
				unsetDependentOnDirection();
				return;
			case 5:
				setDirections(DIRECTIONS_EDEFAULT);
				return;
			case 6:
				unsetExclusive();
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
			case 0:
				return peripheralSignalRef != null;
			case 1:
				return nonPeripheralPinFunctionRef != null;
			case 2:
				return configuration != null && !configuration.isEmpty();
			case 3:
				return isSetDefault();
			case 4:
				return isSetDependentOnDirection();
			case 5:
				return DIRECTIONS_EDEFAULT == null ? directions != null : !DIRECTIONS_EDEFAULT.equals(directions);
			case 6:
				return isSetExclusive();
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

		StringBuffer result = new StringBuffer(this.getClass().getSimpleName());
		result.append(String.format(" (hash: %d)", this.hashCode()));
		IPeripheralSignalRefType ref = getPeripheralSignalRef();
		if (ref!=null) {
			result.append(String.format("(ref = %s) ", ref));			
		}
		INonPeripheralPinFunctionRefType nonPriphRef = getNonPeripheralPinFunctionRef();
		if (nonPriphRef!=null) {
			result.append(String.format("(ref = %s) ", nonPriphRef));			
		}
		result.append(" (default: ");
		if (defaultESet) result.append(default_);
		else result.append("<unset>");
		result.append(", dependentOnDirection: ");
		if (dependentOnDirectionESet) result.append(dependentOnDirection);
		else result.append("<unset>");
		result.append(", directions: ");
		result.append(directions);
		result.append(", exclusive: ");
		if (exclusiveESet) result.append(exclusive);
		else result.append("<unset>");
		result.append(')');
		return result.toString();
	}

	@Override
  public Collection<IConflict> setDirection(Direction routingDir, Object owner) throws ModelException {
		Direction currentDirectionReq = null;
		if (routingDir!=null && routingDir!=Direction.UNSPECIFIED) {

			// first validates routing vector direction
			String validationMsg = ConfiguredRoute.validateDirectionForPeripheral(this, routingDir);
			if (validationMsg!=null) {
				throw new ModelException(validationMsg);
			}

			currentDirectionReq = this.directionRequirements.put(owner, routingDir);
			if (getRoutes().size()>0) {
				// register the registers for the new direction only when this connection is routed
				updateRegistersForDirection(routingDir, true);					
			}
		} else {
			// if the owner sets the direction required to unspecified, just
			// remove direction requirement for this owner from map
			currentDirectionReq = this.directionRequirements.remove(owner);
		}
		// if need to recompute register
		if (currentDirectionReq!=null) {
			// clean registers for the direction setted before
			updateRegistersForDirection(currentDirectionReq, false);
		} 

		IPinType parentPin = Utils.getParent(this, IPinType.class);
		if (parentPin!=null) {
			return parentPin.getConfigurator().checkPinDirDivergenceConflict(this);
		} else {
			return Collections.emptySet();
		}
	}


	@Override
  public boolean removeDirectionRequirement(Object owner) {
		Direction removedDirection = this.directionRequirements.remove(owner);
		if (removedDirection!=null) {
			updateRegistersForDirection(removedDirection, false);
		}
		return (removedDirection!=null);
	}


	@Override
  public Direction getDirectionRequired() {
		if (this.directionRequirements.size() == 1) {
			return CollectionsUtils.first(directionRequirements.values());
		} else if (this.directionRequirements.size() > 1) {
			Collection<Direction> directions = directionRequirements.values();
			Direction dir = null;
			for (Direction direction : directions) {
				if (dir == null) {
					dir = direction;
				} else if (!direction.equals(dir)) {
					return Direction.UNSPECIFIED;
				}
			}
			return dir;
		} else {
			return null;
		}
	}
	
	/**
	 * @return the only supported direction, or UNSPECIFIED if there is not exactly one
	 * @throws PinsModelException 
	 */
	private Direction getOnlyOneSupportedDirection() throws PinsModelException {
		List<Direction> supportedDirections = getSupportedDirections();
		if (supportedDirections.size()==1) {
			return supportedDirections.get(0);
		} else {
			return Direction.UNSPECIFIED;
		}
	}

	@Override
  public List<Direction> getSupportedDirections() throws PinsModelException {
		List<Direction> supportedDirections = getDirections();
		if (supportedDirections==null) {
			// if direction list is not specified in this object, force to get directions 
			// from peripheral signal, or if it is a channel from its direction
			IPeripheralSignalRefType periphSignalRef = getPeripheralSignalRef();
			if (periphSignalRef!=null) {
				IPeripheralSignalType periphSignal = periphSignalRef.getPeripheralSignal();
				supportedDirections = periphSignal.getDirections();
				IConnectableSignal channel = periphSignalRef.getChannelInstance();
				if (channel!=null) {
					List<Direction> channelSupportedDirections = channel.getDirections();
					if (channelSupportedDirections!=null) {
						supportedDirections = channelSupportedDirections;
					}
				}
			}
		}
		if (supportedDirections != null) {
			return Collections.unmodifiableList(supportedDirections);
		}
		return Collections.emptyList();
	}

	@Override
  public boolean isSamePeripheralSignal(IPeripheralConnection peripheralConnection) {
		IPeripheralSignalRefType periphRef = getPeripheralSignalRef();
		IPeripheralSignalRefType periphRefToCompare = peripheralConnection.getPeripheralSignalRef();
		if (periphRef!=null && periphRefToCompare!=null) {
			return periphRef.isSamePeripheralSignal(periphRefToCompare);
		} else {
			return this.equals(peripheralConnection);
		}
	}

	@Override
  public Map<Object, Direction> getDirectionRequirements() {
		return Collections.unmodifiableMap(directionRequirements);
	}

	@Override
  public Direction getDirection() throws PinsModelException {
		if (directionRequirements.isEmpty()) {
			return getOnlyOneSupportedDirection();
		} else {
			return getDirectionRequired();
		}
	}
	
	public Collection<Object> getAutomaticRequirements() {
		return automaticConfigs;
	}

	public IAssignConfiguration getRegistersConfiguration() {
		IAssignConfiguration configuration = getConfigurationUsed();
		if (configuration != null) {
			return configuration;
		}
		return new IAssignConfiguration() {
			@Override
			public boolean isActive() {
				return false;
			}
			@Override
			public RegistersSettings getRegistersSettings() {
				return new RegistersSettings();
			}
		};
	}

	public IConfigurationType getConfigurationUsed() {
		if (configurationUsed == null) {
			List<IConfigurationType> availableConfigs = getConfiguration();
			for (IConfigurationType configurationType : availableConfigs) {
				if (configurationType.isDefault()) {
					this.configurationUsed = configurationType;
					break;
				}
			}
			// if we are still not set
			if (configurationUsed == null && !availableConfigs.isEmpty()) {
				// use the first
				configurationUsed = availableConfigs.get(0);
			}
		}
		return configurationUsed;
	}

	@Override
	public Collection<? extends IAssignConfiguration> getAllRegistersConfigurations() {
		return getConfiguration();
	}

	@Override
	public void setRegistersConfiguration(IAssignConfiguration configuration) {
		if (getConfiguration().contains(configuration)) {
			this.configurationUsed = (IConfigurationType) configuration;
		} else {
			ServiceActivator.logAppend(Status.ERROR, "Wrong configuration " + configuration + " for " + this);
		}
	}
	
	public String getLabel() {
		IPeripheralSignalRefType routingVector = getPeripheralSignalRef();
		if (routingVector!=null) {
			return routingVector.toString();
		}
		INonPeripheralPinFunctionRefType nonPeripheralRef = getNonPeripheralPinFunctionRef();
		if (nonPeripheralRef!=null) {
			return nonPeripheralRef.toString();
		}
		return null;
	}
	
	@SuppressWarnings("unchecked")
	@Override
  public Direction fetchDirectionFromRegisters() {
		Set<Direction> directionsRequired = new HashSet<Direction>();
		IConfigurationType currentConfiguration = getConfigurationUsed();
		if (currentConfiguration != null) {
			// registers are divided into the following blocks:
			// registers Settings and their modes
			//											| 
			//   Direction (mode)								|
			//											|
			//   ------   ---------  ---------  |  -------------
			//	const	   const	 normal		| allow 	--------
			//  modespecs	modespecs   assigns	   modespecs  disallows
			List<IAssign> regs = currentConfiguration.getRegistersSettingsForAllModes().getAssignments();
			Set<IAssign> checkedRegs = new HashSet<IAssign>();
			// directionDisallows are the mode specific disallows, they have no reference to the
			// direction mode they belong to
			RegistersSettings directionDisallows = new RegistersSettings();
			for (IAssign reg : regs) {
				if (reg.isActive()) {
					// check the container of the register
					if (reg.eContainer() instanceof IModeSpecificType && !checkedRegs.contains(reg)) {
						checkedRegs.add(reg);
						// get only the mode specific directions
						IModeSpecificType modeSpecific = (IModeSpecificType) reg.eContainer();
						ArrayList<IAssign> modeRegisters = new ArrayList<IAssign>(modeSpecific.getAssign());
						modeRegisters.addAll(modeSpecific.getConstAssign());
						boolean allModeRegistersActive = true;
						for (IAssign assignReg : modeRegisters) {
							checkedRegs.add(assignReg);
							if (!assignReg.isActive()) {
								allModeRegistersActive = false;
								break;
							}
						}
						// now checking to see if all mode specific assigns are active
						if (allModeRegistersActive) {
							List<IApplicableModeType> applicableModes = modeSpecific.getApplicableMode();
							for (IApplicableModeType mode : applicableModes) {
								directionsRequired.addAll(mode.getDirections());
							}
							// gather all the disallows
							directionDisallows.getDisallows().addAll(modeSpecific.getDisallow());
						}
					}
				}
			}
			
			// if only one direction is on then use it !
			if (directionsRequired.size() == 1) {
				return CollectionsUtils.first(directionsRequired);
			} 
		}
		return Direction.UNSPECIFIED;
	}

	private RegistersSettings updateRegistersForDirection(Direction dir, boolean addFlag) {
		RegistersSettings rs = new RegistersSettings();
		IConfigurationType currentConfiguration = getConfigurationUsed();
		if (currentConfiguration != null) {
			if (isDependentOnDirection()) {
				rs.getAssignments().addAll(currentConfiguration.getConstAssign());
				rs.getAssignments().addAll(currentConfiguration.getAssign());
				rs.getDisallows().addAll(currentConfiguration.getDisallow());
			}
			
			rs.add(currentConfiguration.getRegistersForDirection(dir));
		}
		
		try {
			IGlobalContextProvider globalContext = Utils.getParent(this, IGlobalContextProvider.class);
			if (globalContext != null) {
				if (addFlag) {
					globalContext.getRegisterConfigurations().getGlobalRegisterRequirements().add(rs);
				} else {
					globalContext.getRegisterConfigurations().getGlobalRegisterRequirements().remove(rs);
				}
			} else {
				ServiceActivator.logAppend(Status.ERROR, "No global context provider was found in model root for element " + this);
			}
		} catch (ModelException ex) {
			ServiceActivator.logAppend(Status.ERROR, toString() + " element doesn't have a parent configuration!", ex);
		}
		return rs;
	}
	
	private Set<RouteConfig> getRoutes() {
		HashSet<RouteConfig> routes = new HashSet<RouteConfig>();
		try {
			IConfigurable configurable = Utils.getParent(this, IConfigurable.class);
			if (configurable != null) {
				Collection<? extends IConfig> configs = configurable.getConfigurations();
				for (IConfig config : configs) {
					RouteConfig route = (RouteConfig)config;
					if (this.equals(route.getPeripheralConnection())) {
						routes.add(route);
					}
				}
			}
		} catch (ModelException ex) {
			ServiceActivator.logAppend(Status.ERROR, toString() + " element doesn't have a IConfigurable!", ex);
		}
		return routes;
	}
	

} //PeripheralConnectionImpl
