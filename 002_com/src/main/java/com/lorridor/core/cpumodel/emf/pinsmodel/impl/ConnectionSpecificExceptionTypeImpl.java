package com.lorridor.core.cpumodel.emf.pinsmodel.impl;

import com.lorridor.core.cpumodel.emf.pinsmodel.IConnectionSpecificExceptionType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IFunctionalPropertyType;
import com.lorridor.core.cpumodel.emf.pinsmodel.INonPeripheralPinFunctionRefType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPeripheralSignalRefType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPinType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPinsModelPackage;
import com.lorridor.core.cpumodel.emf.pinsmodel.IRelatedConnectionsType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IStateType;
import com.lorridor.core.cpumodel.peripheralsmodel.IConfig;
import com.lorridor.core.cpumodel.peripheralsmodel.IConfigValue;
import com.lorridor.core.cpumodel.peripheralsmodel.IConflict;
import com.lorridor.core.cpumodel.peripheralsmodel.IGlobalContextProvider;
import com.lorridor.core.cpumodel.peripheralsmodel.ModelException;
import com.lorridor.core.cpumodel.peripheralsmodel.RegisterConfigurations;
import com.lorridor.core.cpumodel.peripheralsmodel.RegisterConflict;
import com.lorridor.core.cpumodel.peripheralsmodel.RegistersSettings;
import com.lorridor.core.cpumodel.peripheralsmodel.RequirementsSet;
import com.lorridor.core.cpumodel.peripheralsmodel.Utils;
import com.lorridor.core.cpumodel.pinsmodel.ConfiguredPin;
import com.lorridor.core.cpumodel.pinsmodel.FunctionalPropertyConfig;
import com.lorridor.core.cpumodel.pinsmodel.PinsModelException;
import com.lorridor.core.defs.RoutingVector;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.service.ServiceActivator;
import com.lorridor.utils.lang.CollectionsUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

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
 * <!-- begin-user-doc --> An implementation of the model object '
 * <em><b>Connection Specific Exception Type</b></em>'. <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * <ul>
 * <li>{@link com.lorridor.core.cpumodel.emf.pinsmodel.impl.ConnectionSpecificExceptionTypeImpl#getRelatedConnections
 * <em>Related Connections</em>}</li>
 * <li>{@link com.lorridor.core.cpumodel.emf.pinsmodel.impl.ConnectionSpecificExceptionTypeImpl#getState
 * <em>State</em>}</li>
 * <li>{@link com.lorridor.core.cpumodel.emf.pinsmodel.impl.ConnectionSpecificExceptionTypeImpl#getDefault
 * <em>Default</em>}</li>
 * </ul>
 * </p>
 * 
 * @generated
 */
public class ConnectionSpecificExceptionTypeImpl extends EObjectImpl implements
        IConnectionSpecificExceptionType {
    /**
     * The cached value of the '{@link #getRelatedConnections() <em>Related Connections</em>}'
     * containment reference. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @see #getRelatedConnections()
     * @generated
     * @ordered
     */
    protected IRelatedConnectionsType relatedConnections;

    /**
     * The cached value of the '{@link #getState() <em>State</em>}' containment reference list. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     * 
     * @see #getState()
     * @generated
     * @ordered
     */
    protected EList<IStateType> state;

    /**
     * The default value of the '{@link #getDefault() <em>Default</em>}' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     * 
     * @see #getDefault()
     * @generated
     * @ordered
     */
    protected static final String DEFAULT_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getDefault() <em>Default</em>}' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     * 
     * @see #getDefault()
     * @generated
     * @ordered
     */
    protected String default_ = DEFAULT_EDEFAULT;

    protected ConnectionSpecificExceptionTypeImpl() {
        super();
    }

    @Override
    protected EClass eStaticClass() {
        return IPinsModelPackage.Literals.CONNECTION_SPECIFIC_EXCEPTION_TYPE;
    }

    public IRelatedConnectionsType getRelatedConnections() {
        return relatedConnections;
    }

    public NotificationChain basicSetRelatedConnections(IRelatedConnectionsType newRelatedConnections, NotificationChain msgs) {
        IRelatedConnectionsType oldRelatedConnections = relatedConnections;
        relatedConnections = newRelatedConnections;
        if (eNotificationRequired()) {
            ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 0,
                    oldRelatedConnections, newRelatedConnections);
            if (msgs == null)
                msgs = notification;
            else
                msgs.add(notification);
        }
        return msgs;
    }

    public void setRelatedConnections(IRelatedConnectionsType newRelatedConnections) {
        if (newRelatedConnections != relatedConnections) {
            NotificationChain msgs = null;
            if (relatedConnections != null)
                msgs = ((InternalEObject)relatedConnections).eInverseRemove(this, EOPPOSITE_FEATURE_BASE, null, msgs);
            if (newRelatedConnections != null)
                msgs = ((InternalEObject)newRelatedConnections).eInverseAdd(this, EOPPOSITE_FEATURE_BASE, null, msgs);
            msgs = basicSetRelatedConnections(newRelatedConnections, msgs);
            if (msgs != null)
                msgs.dispatch();
        } else if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 0,
                    newRelatedConnections, newRelatedConnections));
    }

    public EList<IStateType> getState() {
        if (state == null) {
            state = new EObjectContainmentEList<IStateType>(IStateType.class, this, 1);
        }
        return state;
    }

    public String getDefault() {
        return default_;
    }

    public void setDefault(String newDefault) {
        String oldDefault = default_;
        default_ = newDefault;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 2, oldDefault, default_));
    }

    @Override
    public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
        switch (featureID) {
        case 0:
            return basicSetRelatedConnections(null, msgs);
        case 1:
            return ((InternalEList<?>)getState()).basicRemove(otherEnd, msgs);
        }
        return super.eInverseRemove(otherEnd, featureID, msgs);
    }

    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
        case 0:
            return getRelatedConnections();
        case 1:
            return getState();
        case 2:
            return getDefault();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
        case 0:
            setRelatedConnections((IRelatedConnectionsType)newValue);
            return;
        case 1:
            getState().clear();
            getState().addAll((Collection<? extends IStateType>)newValue);
            return;
        case 2:
            setDefault((String)newValue);
            return;
        }
        super.eSet(featureID, newValue);
    }

    @Override
    public void eUnset(int featureID) {
        switch (featureID) {
        case 0:
            setRelatedConnections((IRelatedConnectionsType)null);
            return;
        case 1:
            getState().clear();
            return;
        case 2:
            setDefault(DEFAULT_EDEFAULT);
            return;
        }
        super.eUnset(featureID);
    }

    @Override
    public boolean eIsSet(int featureID) {
        switch (featureID) {
        case 0:
            return relatedConnections != null;
        case 1:
            return state != null && !state.isEmpty();
        case 2:
            return DEFAULT_EDEFAULT == null ? default_ != null : !DEFAULT_EDEFAULT.equals(default_);
        }
        return super.eIsSet(featureID);
    }

    @Override
    public String toString() {
        if (eIsProxy())
            return super.toString();

        StringBuffer result = new StringBuffer(super.toString());
        result.append(" (default: ");
        result.append(default_);
        result.append(')');
        return result.toString();
    }

    private Set<Object> automaticConfigs = new HashSet<Object>();

    private Set<FunctionalPropertyConfig> configurations = (ServiceActivator.DEBUG_MODEL_REQUIREMENTS) ? new RequirementsSet<FunctionalPropertyConfig>(
            this) : new HashSet<FunctionalPropertyConfig>();

    private Set<RegisterConflict> registerConflicts = new HashSet<RegisterConflict>();

    private Set<IConflict> autoConflicts = (ServiceActivator.DEBUG_MODEL_AUTO_CONFLICTS) ? new RequirementsSet<IConflict>(
            this) : new HashSet<IConflict>();

    public Collection<? extends IConfig> getConfigurations() {
        return getConfigSet();
    }

    public Collection<? extends IConfig> getConfigurations(IConfigValue configValue) {
        final Collection<IConfig> result = new ArrayList<IConfig>();
        for (final FunctionalPropertyConfig config : configurations) {
            if (config.getConfigValue() == configValue) {
                result.add(config);
            }
        }
        return result;
    }

    public Collection<RegisterConflict> getConflicts() {
        return registerConflicts;
    }

    public boolean applyConfig(IConfigValue configValue, Object owner, boolean initDynamic) {
        // configValue is a state
        try {
            assert owner == null || owner == IConfig.AUTO_OWNER;
            final IStateType functionalPropertyState = (IStateType)configValue;
            final IPinType pin = (IPinType)Utils.getParent(this, IPinType.class);
            final RoutingVector routingSpecific = getRoutingSpecific();
            if ((owner == null || owner == IConfig.AUTO_OWNER) && getAutomaticRequirements().isEmpty()) {
                return false;
            }
            if (routingSpecific == null) {
                throw new PinsModelException("No related connection found!");
            }
            final FunctionalPropertyConfig newConfig = new FunctionalPropertyConfig(functionalPropertyState, pin.getConfigurator(), routingSpecific);
            if (owner == null) {
                configurations.add(newConfig);
                getAutoConfigConflicts().clear();
                return true; // Force config
            }
            // Check for register conflicts
            newConfig.setOwner(owner);
            final RegistersSettings rs = newConfig.getRegistersSettings();
            final IGlobalContextProvider contextProvider = (IGlobalContextProvider)com.lorridor.core.cpumodel.peripheralsmodel.Utils
                    .getParent(this, IGlobalContextProvider.class);
            final RegisterConfigurations globalRegs = contextProvider.getRegisterConfigurations();
            final RegisterConflict[] allConflicts = globalRegs.validateAgainstAllPinsSettings(rs);
            if (allConflicts.length == 0) {
                configurations.add(newConfig);
                globalRegs.getGlobalRegisterRequirements().add(rs);
                getAutoConfigConflicts().clear();
                return true;
            } else {
                return false;
            }
        } catch (final ModelException e) {
            ServiceActivator.logError(e);
            return false;
        }

    }

    /**
     * It may be <code>null</code>!
     */
    private RoutingVector getRoutingSpecific() {
        if (relatedConnections != null) {
            final EList<INonPeripheralPinFunctionRefType> nonPeriphRefs = relatedConnections.getNonPeripheralPinFunctionRef();
            if (nonPeriphRefs != null && !nonPeriphRefs.isEmpty()) {
                final INonPeripheralPinFunctionRefType ref = CollectionsUtils.first(nonPeriphRefs);
                return new RoutingVector("special", ref.getId(), null);
            } else {
                final EList<IPeripheralSignalRefType> periphRefs = relatedConnections.getPeripheralSignalRef();
                if (periphRefs != null && !periphRefs.isEmpty()) {
                    final IPeripheralSignalRefType ref = CollectionsUtils.first(periphRefs);
                    return new RoutingVector(ref.getPeripheral(), ref.getSignal(), ref.getChannel());
                }
            }
        }
        return null;
    }

    public void setDefaultConfiguration() {
        try {
            final IPinType pin = (IPinType)Utils.getParent(this, IPinType.class);
            final ConfiguredPin confPin = pin.getConfigurator();
            final IFunctionalPropertyType functionalProperty = (IFunctionalPropertyType)Utils.getParent(this, IFunctionalPropertyType.class);
            if (functionalProperty == null) {
                throw new PinsModelException("No parent functional property found!");
            }
            confPin.setAutomaticFunctionalPropertyValue(functionalProperty, getRoutingSpecific());
            final Collection<Object> automaticPExProperties = getAutomaticRequirements();
            for (final Object object : automaticPExProperties) {
                if (object instanceof TInspItem) {
                    ((TInspItem)object).checkIt_Ex();
                }
            }
        } catch (final ModelException e) {
            ServiceActivator.logError(e);
        }
    }

    /**
     * The PExProperty having some conflicts ... Just for info!
     */
    public Collection<Object> getAutomaticRequirements() {
        return Collections.unmodifiableCollection(automaticConfigs);
    }

    public Collection<IConflict> getAutoConfigConflicts() {
        return autoConflicts;
    }

    /**
     * {@link Set}&lt;{@link FunctionalPropertyConfig}&gt;
     */
    public Set<FunctionalPropertyConfig> getConfigSet() {
        return configurations;
    }

    public void addConfiguration(final FunctionalPropertyConfig newConfig) {
        configurations.add(newConfig);
    }

    public void removeConfiguration(final IConfig config) {
        configurations.remove(config);
    }

    public void clearConfigurations() {
        configurations.clear();
    }

    public void removeAutomaticRequirement(Object ownerItem) {
        automaticConfigs.remove(ownerItem);
    }

    public void clearAutomaticRequirements() {
        automaticConfigs.clear();
    }

    public void addAutomaticRequirement(TInspItem ownerItem) {
        automaticConfigs.add(ownerItem);
    }

} //ConnectionSpecificExceptionTypeImpl
