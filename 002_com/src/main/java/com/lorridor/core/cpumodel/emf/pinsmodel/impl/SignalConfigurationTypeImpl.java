/*
 * Holds the top-level containment tree of a pin and signal configuration model as an EMF object
 * with twelve single-valued child slots, plus one plain reference to a RegisterConfigurations
 * object kept outside the EMF feature machinery. Each slot has a getter, a basicSet method that
 * only assigns the field and queues a SET notification, and a public setter that detaches the old
 * child and attaches the new one through inverse calls, then calls basicSet and dispatches the
 * collected notifications in one batch. The reflective methods eGet, eSet, eUnset, eIsSet and
 * eInverseRemove map feature ids 0 to 11 onto those same slot methods and hand any other id to
 * EObjectImpl. Every path that changes a slot ends in basicSet, so the field and the notification
 * sent for it stay in step whichever entry point a caller uses.
 */
package com.lorridor.core.cpumodel.emf.pinsmodel.impl;

import com.lorridor.core.cpumodel.emf.pinsmodel.IFunctionalPropertiesDeclarationsType;
import com.lorridor.core.cpumodel.emf.pinsmodel.INonPeripheralPinFunctionsType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPackageFunctionsType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPartInformationType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPeripheralTypesType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPeripheralsType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPinsModelPackage;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPinsType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IRoutingAliasesType;
import com.lorridor.core.cpumodel.emf.pinsmodel.ISignalConfigurationType;
import com.lorridor.core.cpumodel.emf.pinsmodel.ISignalRelatedFunctionalPropertiesType;
import com.lorridor.core.cpumodel.emf.pinsmodel.ISignalRoutesType;
import com.lorridor.core.cpumodel.emf.registersequence.IConfigurationSequenceType;
import com.lorridor.core.cpumodel.emf.registersequence.IConstraintsType;
import com.lorridor.core.cpumodel.peripheralsmodel.RegisterConfigurations;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * EMF object whose twelve containment slots are addressed by integer feature ids; the numbers in
 * the notifications and in the reflective switches must agree, so adding or reordering a slot
 * means changing every switch and every setter's ids together.
 */
public class SignalConfigurationTypeImpl extends EObjectImpl implements ISignalConfigurationType{

    /**
     * Plain field with no notification, no container link and no feature id, so eGet, eSet, eUnset
     * and eIsSet never reach it and listeners are not told when it changes.
     */
    private RegisterConfigurations globalRegConfigurations;

    /**
     * Each of the twelve fields below holds one contained child or null when unset; feature ids
     * follow declaration order, partInformation 0, peripheralTypes 1, and so on up to constraints
     * 11, and that order is used in every notification and switch.
     */
    protected IPartInformationType partInformation;

    protected IPeripheralTypesType peripheralTypes;

    protected IPeripheralsType peripherals;

    protected IRoutingAliasesType routingAliases;

    protected IPackageFunctionsType packageFunctions;

    protected INonPeripheralPinFunctionsType nonPeripheralPinFunctions;

    protected IFunctionalPropertiesDeclarationsType functionalPropertiesDeclarations;

    protected IConfigurationSequenceType configurationSequence;

    protected IPinsType pins;

    protected ISignalRoutesType signalRoutes;

    protected ISignalRelatedFunctionalPropertiesType signalRelatedFunctionalProperties;

    protected IConstraintsType constraints;

    /**
     * Protected, so only subclasses and code in this package can construct the object; all slots
     * start null, which eIsSet reports as unset.
     */
    protected SignalConfigurationTypeImpl() {
        super();
    }

    /**
     * Returns the EClass that EObjectImpl uses for reflective lookups; the feature ids 0 to 11
     * used throughout this class are positions in that class's features.
     */
    @Override
    protected EClass eStaticClass() {
        // The feature ids handled by the switches below are relative to this EClass, so ids
        // outside 0 to 11 fall through to EObjectImpl.
        return IPinsModelPackage.Literals.SIGNAL_CONFIGURATION_TYPE;
    }

    public IPartInformationType getPartInformation() {
        return partInformation;
    }

    /**
     * Assigns the field without touching either child's container link and, when someone is
     * listening, appends a SET notification for feature 0 carrying the old and new values; the
     * caller owns the returned chain and must dispatch it.
     */
    public NotificationChain basicSetPartInformation(IPartInformationType newPartInformation,	NotificationChain msgs) {
        IPartInformationType oldPartInformation = partInformation;
        partInformation = newPartInformation;
        // eNotificationRequired is false when no adapters are attached or delivery is turned off,
        // and then no notification object is built and the incoming chain is returned unchanged,
        // possibly still null.
        if (eNotificationRequired())
        {
            ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 0, oldPartInformation, newPartInformation);
            // When no chain was passed in, the notification itself becomes the chain, so a plain
            // call with null msgs returns a single notification ready to dispatch.
            if (msgs == null) msgs = notification; else msgs.add(notification);
        }
        return msgs;
    }

    /**
     * Replaces the contained part information, keeping container links on both children in step;
     * setting the value already held skips all inverse calls but still sends a SET notification
     * whose old and new values are both the current child.
     */
    public void setPartInformation(IPartInformationType newPartInformation) {
        // Identity comparison, not equals, so a different but equal object is still treated as a
        // change and goes through the full detach and attach path.
        if (newPartInformation != partInformation)
        {
            NotificationChain msgs = null;
            // containment: the inverse feature id is EOPPOSITE_FEATURE_BASE minus this feature's id
            if (partInformation != null)
                msgs = ((InternalEObject)partInformation).eInverseRemove(this, -1, null, msgs);
            // eInverseAdd with the negative container id makes this object the new child's
            // container; the old child is detached first so both removals and additions land in
            // one chain.
            if (newPartInformation != null)
                msgs = ((InternalEObject)newPartInformation).eInverseAdd(this, -1, null, msgs);
            // The field is written only after both inverse calls, so the notifications in the
            // chain appear in the order detach, attach, then this object's own SET.
            msgs = basicSetPartInformation(newPartInformation, msgs);
            // Dispatching once at the end delivers all queued notifications after every link and
            // field is already updated; nothing is sent if no one was listening on any side.
            if (msgs != null) msgs.dispatch();
        }
        else if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 0, newPartInformation, newPartInformation));
    }

    public IPeripheralTypesType getPeripheralTypes() {
        return peripheralTypes;
    }

    /**
     * Same pattern as basicSetPartInformation, with feature id 1 in the queued notification.
     */
    public NotificationChain basicSetPeripheralTypes(IPeripheralTypesType newPeripheralTypes,	NotificationChain msgs) {
        IPeripheralTypesType oldPeripheralTypes = peripheralTypes;
        peripheralTypes = newPeripheralTypes;
        if (eNotificationRequired())
        {
            ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 1, oldPeripheralTypes, newPeripheralTypes);
            if (msgs == null) msgs = notification; else msgs.add(notification);
        }
        return msgs;
    }

    /**
     * Container id passed to the inverse calls is -2, that is -1 minus feature id 1; a mismatch
     * here would make the child report the wrong containing feature.
     */
    public void setPeripheralTypes(IPeripheralTypesType newPeripheralTypes) {
        if (newPeripheralTypes != peripheralTypes)
        {
            NotificationChain msgs = null;
            // Order matters as in setPartInformation: detach the old child, attach the new one,
            // assign the field, then dispatch.
            if (peripheralTypes != null)
                msgs = ((InternalEObject)peripheralTypes).eInverseRemove(this, -2, null, msgs);
            if (newPeripheralTypes != null)
                msgs = ((InternalEObject)newPeripheralTypes).eInverseAdd(this, -2, null, msgs);
            msgs = basicSetPeripheralTypes(newPeripheralTypes, msgs);
            if (msgs != null) msgs.dispatch();
        }
        else if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 1, newPeripheralTypes, newPeripheralTypes));
    }

    public IPeripheralsType getPeripherals() {
        return peripherals;
    }

    /**
     * Assigns peripherals and queues a SET notification for feature id 2 when listeners exist.
     */
    public NotificationChain basicSetPeripherals(IPeripheralsType newPeripherals,	NotificationChain msgs) {
        IPeripheralsType oldPeripherals = peripherals;
        peripherals = newPeripherals;
        if (eNotificationRequired())
        {
            ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 2, oldPeripherals, newPeripherals);
            if (msgs == null) msgs = notification; else msgs.add(notification);
        }
        return msgs;
    }

    /**
     * Uses container id -3, from -1 minus feature id 2; passing null detaches the current child
     * and leaves the slot unset.
     */
    public void setPeripherals(IPeripheralsType newPeripherals) {
        if (newPeripherals != peripherals)
        {
            NotificationChain msgs = null;
            if (peripherals != null)
                msgs = ((InternalEObject)peripherals).eInverseRemove(this, -3, null, msgs);
            if (newPeripherals != null)
                msgs = ((InternalEObject)newPeripherals).eInverseAdd(this, -3, null, msgs);
            msgs = basicSetPeripherals(newPeripherals, msgs);
            if (msgs != null) msgs.dispatch();
        }
        else if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 2, newPeripherals, newPeripherals));
    }

    public IRoutingAliasesType getRoutingAliases() {
        return routingAliases;
    }

    /**
     * Assigns routingAliases and queues a SET notification for feature id 3.
     */
    public NotificationChain basicSetRoutingAliases(IRoutingAliasesType newRoutingAliases,	NotificationChain msgs) {
        IRoutingAliasesType oldRoutingAliases = routingAliases;
        routingAliases = newRoutingAliases;
        if (eNotificationRequired())
        {
            ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 3, oldRoutingAliases, newRoutingAliases);
            if (msgs == null) msgs = notification; else msgs.add(notification);
        }
        return msgs;
    }

    /**
     * Uses container id -4, from -1 minus feature id 3; for example swapping child A for child B
     * queues A's removal, B's addition and this object's SET from A to B, then dispatches all
     * three.
     */
    public void setRoutingAliases(IRoutingAliasesType newRoutingAliases) {
        if (newRoutingAliases != routingAliases)
        {
            NotificationChain msgs = null;
            if (routingAliases != null)
                msgs = ((InternalEObject)routingAliases).eInverseRemove(this, -4, null, msgs);
            if (newRoutingAliases != null)
                msgs = ((InternalEObject)newRoutingAliases).eInverseAdd(this, -4, null, msgs);
            msgs = basicSetRoutingAliases(newRoutingAliases, msgs);
            if (msgs != null) msgs.dispatch();
        }
        else if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 3, newRoutingAliases, newRoutingAliases));
    }

    public IPackageFunctionsType getPackageFunctions() {
        return packageFunctions;
    }

    /**
     * Assigns packageFunctions and queues a SET notification for feature id 4.
     */
    public NotificationChain basicSetPackageFunctions(IPackageFunctionsType newPackageFunctions,	NotificationChain msgs) {
        IPackageFunctionsType oldPackageFunctions = packageFunctions;
        packageFunctions = newPackageFunctions;
        if (eNotificationRequired())
        {
            ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 4, oldPackageFunctions, newPackageFunctions);
            if (msgs == null) msgs = notification; else msgs.add(notification);
        }
        return msgs;
    }

    /**
     * Uses container id -5, from -1 minus feature id 4.
     */
    public void setPackageFunctions(IPackageFunctionsType newPackageFunctions) {
        if (newPackageFunctions != packageFunctions)
        {
            NotificationChain msgs = null;
            if (packageFunctions != null)
                msgs = ((InternalEObject)packageFunctions).eInverseRemove(this, -5, null, msgs);
            if (newPackageFunctions != null)
                msgs = ((InternalEObject)newPackageFunctions).eInverseAdd(this, -5, null, msgs);
            msgs = basicSetPackageFunctions(newPackageFunctions, msgs);
            if (msgs != null) msgs.dispatch();
        }
        else if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 4, newPackageFunctions, newPackageFunctions));
    }

    public INonPeripheralPinFunctionsType getNonPeripheralPinFunctions() {
        return nonPeripheralPinFunctions;
    }

    /**
     * Assigns nonPeripheralPinFunctions and queues a SET notification for feature id 5.
     */
    public NotificationChain basicSetNonPeripheralPinFunctions(INonPeripheralPinFunctionsType newNonPeripheralPinFunctions,	NotificationChain msgs) {
        INonPeripheralPinFunctionsType oldNonPeripheralPinFunctions = nonPeripheralPinFunctions;
        nonPeripheralPinFunctions = newNonPeripheralPinFunctions;
        if (eNotificationRequired())
        {
            ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 5, oldNonPeripheralPinFunctions, newNonPeripheralPinFunctions);
            if (msgs == null) msgs = notification; else msgs.add(notification);
        }
        return msgs;
    }

    /**
     * Uses container id -6, from -1 minus feature id 5.
     */
    public void setNonPeripheralPinFunctions(INonPeripheralPinFunctionsType newNonPeripheralPinFunctions) {
        if (newNonPeripheralPinFunctions != nonPeripheralPinFunctions)
        {
            NotificationChain msgs = null;
            if (nonPeripheralPinFunctions != null)
                msgs = ((InternalEObject)nonPeripheralPinFunctions).eInverseRemove(this, -6, null, msgs);
            if (newNonPeripheralPinFunctions != null)
                msgs = ((InternalEObject)newNonPeripheralPinFunctions).eInverseAdd(this, -6, null, msgs);
            msgs = basicSetNonPeripheralPinFunctions(newNonPeripheralPinFunctions, msgs);
            if (msgs != null) msgs.dispatch();
        }
        else if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 5, newNonPeripheralPinFunctions, newNonPeripheralPinFunctions));
    }

    public IFunctionalPropertiesDeclarationsType getFunctionalPropertiesDeclarations() {
        return functionalPropertiesDeclarations;
    }

    /**
     * Assigns functionalPropertiesDeclarations and queues a SET notification for feature id 6.
     */
    public NotificationChain basicSetFunctionalPropertiesDeclarations(IFunctionalPropertiesDeclarationsType newFunctionalPropertiesDeclarations,	NotificationChain msgs) {
        IFunctionalPropertiesDeclarationsType oldFunctionalPropertiesDeclarations = functionalPropertiesDeclarations;
        functionalPropertiesDeclarations = newFunctionalPropertiesDeclarations;
        if (eNotificationRequired())
        {
            ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 6, oldFunctionalPropertiesDeclarations, newFunctionalPropertiesDeclarations);
            if (msgs == null) msgs = notification; else msgs.add(notification);
        }
        return msgs;
    }

    /**
     * Uses container id -7, from -1 minus feature id 6.
     */
    public void setFunctionalPropertiesDeclarations(IFunctionalPropertiesDeclarationsType newFunctionalPropertiesDeclarations) {
        if (newFunctionalPropertiesDeclarations != functionalPropertiesDeclarations)
        {
            NotificationChain msgs = null;
            if (functionalPropertiesDeclarations != null)
                msgs = ((InternalEObject)functionalPropertiesDeclarations).eInverseRemove(this, -7, null, msgs);
            if (newFunctionalPropertiesDeclarations != null)
                msgs = ((InternalEObject)newFunctionalPropertiesDeclarations).eInverseAdd(this, -7, null, msgs);
            msgs = basicSetFunctionalPropertiesDeclarations(newFunctionalPropertiesDeclarations, msgs);
            if (msgs != null) msgs.dispatch();
        }
        else if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 6, newFunctionalPropertiesDeclarations, newFunctionalPropertiesDeclarations));
    }

    public IConfigurationSequenceType getConfigurationSequence() {
        return configurationSequence;
    }

    /**
     * Assigns configurationSequence and queues a SET notification for feature id 7.
     */
    public NotificationChain basicSetConfigurationSequence(IConfigurationSequenceType newConfigurationSequence,	NotificationChain msgs) {
        IConfigurationSequenceType oldConfigurationSequence = configurationSequence;
        configurationSequence = newConfigurationSequence;
        if (eNotificationRequired())
        {
            ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 7, oldConfigurationSequence, newConfigurationSequence);
            if (msgs == null) msgs = notification; else msgs.add(notification);
        }
        return msgs;
    }

    /**
     * Uses container id -8, from -1 minus feature id 7; the child type comes from the register
     * sequence model but is contained here like the others.
     */
    public void setConfigurationSequence(IConfigurationSequenceType newConfigurationSequence) {
        if (newConfigurationSequence != configurationSequence)
        {
            NotificationChain msgs = null;
            if (configurationSequence != null)
                msgs = ((InternalEObject)configurationSequence).eInverseRemove(this, -8, null, msgs);
            if (newConfigurationSequence != null)
                msgs = ((InternalEObject)newConfigurationSequence).eInverseAdd(this, -8, null, msgs);
            msgs = basicSetConfigurationSequence(newConfigurationSequence, msgs);
            if (msgs != null) msgs.dispatch();
        }
        else if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 7, newConfigurationSequence, newConfigurationSequence));
    }

    public IPinsType getPins() {
        return pins;
    }

    /**
     * Assigns pins and queues a SET notification for feature id 8.
     */
    public NotificationChain basicSetPins(IPinsType newPins,	NotificationChain msgs) {
        IPinsType oldPins = pins;
        pins = newPins;
        if (eNotificationRequired())
        {
            ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 8, oldPins, newPins);
            if (msgs == null) msgs = notification; else msgs.add(notification);
        }
        return msgs;
    }

    /**
     * Uses container id -9, from -1 minus feature id 8.
     */
    public void setPins(IPinsType newPins) {
        if (newPins != pins)
        {
            NotificationChain msgs = null;
            if (pins != null)
                msgs = ((InternalEObject)pins).eInverseRemove(this, -9, null, msgs);
            if (newPins != null)
                msgs = ((InternalEObject)newPins).eInverseAdd(this, -9, null, msgs);
            msgs = basicSetPins(newPins, msgs);
            if (msgs != null) msgs.dispatch();
        }
        else if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 8, newPins, newPins));
    }

    public ISignalRoutesType getSignalRoutes() {
        return signalRoutes;
    }

    /**
     * Assigns signalRoutes and queues a SET notification for feature id 9.
     */
    public NotificationChain basicSetSignalRoutes(ISignalRoutesType newSignalRoutes,	NotificationChain msgs) {
        ISignalRoutesType oldSignalRoutes = signalRoutes;
        signalRoutes = newSignalRoutes;
        if (eNotificationRequired())
        {
            ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 9, oldSignalRoutes, newSignalRoutes);
            if (msgs == null) msgs = notification; else msgs.add(notification);
        }
        return msgs;
    }

    /**
     * Uses container id -10, from -1 minus feature id 9.
     */
    public void setSignalRoutes(ISignalRoutesType newSignalRoutes) {
        if (newSignalRoutes != signalRoutes)
        {
            NotificationChain msgs = null;
            if (signalRoutes != null)
                msgs = ((InternalEObject)signalRoutes).eInverseRemove(this, -10, null, msgs);
            if (newSignalRoutes != null)
                msgs = ((InternalEObject)newSignalRoutes).eInverseAdd(this, -10, null, msgs);
            msgs = basicSetSignalRoutes(newSignalRoutes, msgs);
            if (msgs != null) msgs.dispatch();
        }
        else if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 9, newSignalRoutes, newSignalRoutes));
    }

    public ISignalRelatedFunctionalPropertiesType getSignalRelatedFunctionalProperties() {
        return signalRelatedFunctionalProperties;
    }

    /**
     * Assigns signalRelatedFunctionalProperties and queues a SET notification for feature id 10.
     */
    public NotificationChain basicSetSignalRelatedFunctionalProperties(ISignalRelatedFunctionalPropertiesType newSignalRelatedFunctionalProperties,	NotificationChain msgs) {
        ISignalRelatedFunctionalPropertiesType oldSignalRelatedFunctionalProperties = signalRelatedFunctionalProperties;
        signalRelatedFunctionalProperties = newSignalRelatedFunctionalProperties;
        if (eNotificationRequired())
        {
            ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 10, oldSignalRelatedFunctionalProperties, newSignalRelatedFunctionalProperties);
            if (msgs == null) msgs = notification; else msgs.add(notification);
        }
        return msgs;
    }

    /**
     * Uses container id -11, from -1 minus feature id 10.
     */
    public void setSignalRelatedFunctionalProperties(ISignalRelatedFunctionalPropertiesType newSignalRelatedFunctionalProperties) {
        if (newSignalRelatedFunctionalProperties != signalRelatedFunctionalProperties)
        {
            NotificationChain msgs = null;
            if (signalRelatedFunctionalProperties != null)
                msgs = ((InternalEObject)signalRelatedFunctionalProperties).eInverseRemove(this, -11, null, msgs);
            if (newSignalRelatedFunctionalProperties != null)
                msgs = ((InternalEObject)newSignalRelatedFunctionalProperties).eInverseAdd(this, -11, null, msgs);
            msgs = basicSetSignalRelatedFunctionalProperties(newSignalRelatedFunctionalProperties, msgs);
            if (msgs != null) msgs.dispatch();
        }
        else if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 10, newSignalRelatedFunctionalProperties, newSignalRelatedFunctionalProperties));
    }

    public IConstraintsType getConstraints() {
        return constraints;
    }

    /**
     * Assigns constraints and queues a SET notification for feature id 11, the last slot.
     */
    public NotificationChain basicSetConstraints(IConstraintsType newConstraints,	NotificationChain msgs) {
        IConstraintsType oldConstraints = constraints;
        constraints = newConstraints;
        if (eNotificationRequired())
        {
            ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 11, oldConstraints, newConstraints);
            if (msgs == null) msgs = notification; else msgs.add(notification);
        }
        return msgs;
    }

    /**
     * Uses container id -12, from -1 minus feature id 11; a new slot added after this one would
     * take feature id 12 and container id -13.
     */
    public void setConstraints(IConstraintsType newConstraints) {
        if (newConstraints != constraints)
        {
            NotificationChain msgs = null;
            if (constraints != null)
                msgs = ((InternalEObject)constraints).eInverseRemove(this, -12, null, msgs);
            if (newConstraints != null)
                msgs = ((InternalEObject)newConstraints).eInverseAdd(this, -12, null, msgs);
            msgs = basicSetConstraints(newConstraints, msgs);
            if (msgs != null) msgs.dispatch();
        }
        else if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 11, newConstraints, newConstraints));
    }

    /**
     * Clears the slot for the given feature id through its basicSet method only, so no further
     * inverse call goes back to the child that is already being detached; the null written there
     * is reported as a SET from the old child to null.
     */
    public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
        switch (featureID)
        {
            case 0:
                return basicSetPartInformation(null, msgs);
            case 1:
                return basicSetPeripheralTypes(null, msgs);
            case 2:
                return basicSetPeripherals(null, msgs);
            case 3:
                return basicSetRoutingAliases(null, msgs);
            case 4:
                return basicSetPackageFunctions(null, msgs);
            case 5:
                return basicSetNonPeripheralPinFunctions(null, msgs);
            case 6:
                return basicSetFunctionalPropertiesDeclarations(null, msgs);
            case 7:
                return basicSetConfigurationSequence(null, msgs);
            case 8:
                return basicSetPins(null, msgs);
            case 9:
                return basicSetSignalRoutes(null, msgs);
            case 10:
                return basicSetSignalRelatedFunctionalProperties(null, msgs);
            case 11:
                return basicSetConstraints(null, msgs);
        }
        // Ids this class does not own are left to EObjectImpl, which handles its own features and
        // container bookkeeping.
        return super.eInverseRemove(otherEnd, featureID, msgs);
    }

    /**
     * Returns the contained child for a feature id; resolve and coreType do not change the result
     * for these slots because the children are held directly, and an unset slot yields null.
     */
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID)
        {
            case 0:
                return getPartInformation();
            case 1:
                return getPeripheralTypes();
            case 2:
                return getPeripherals();
            case 3:
                return getRoutingAliases();
            case 4:
                return getPackageFunctions();
            case 5:
                return getNonPeripheralPinFunctions();
            case 6:
                return getFunctionalPropertiesDeclarations();
            case 7:
                return getConfigurationSequence();
            case 8:
                return getPins();
            case 9:
                return getSignalRoutes();
            case 10:
                return getSignalRelatedFunctionalProperties();
            case 11:
                return getConstraints();
        }
        // Any id outside 0 to 11 is delegated, so an unknown id fails or succeeds according to
        // EObjectImpl.
        return super.eGet(featureID, resolve, coreType);
    }

    /**
     * Routes through the public setters, so reflective writes get the same detach, attach and
     * notification behaviour as direct calls; a value of the wrong type throws ClassCastException
     * at the cast, while null passes the cast and acts like eUnset.
     */
    public void eSet(int featureID, Object newValue) {
        switch (featureID)
        {
            case 0:
                setPartInformation((IPartInformationType)newValue);
                return;
            case 1:
                setPeripheralTypes((IPeripheralTypesType)newValue);
                return;
            case 2:
                setPeripherals((IPeripheralsType)newValue);
                return;
            case 3:
                setRoutingAliases((IRoutingAliasesType)newValue);
                return;
            case 4:
                setPackageFunctions((IPackageFunctionsType)newValue);
                return;
            case 5:
                setNonPeripheralPinFunctions((INonPeripheralPinFunctionsType)newValue);
                return;
            case 6:
                setFunctionalPropertiesDeclarations((IFunctionalPropertiesDeclarationsType)newValue);
                return;
            case 7:
                setConfigurationSequence((IConfigurationSequenceType)newValue);
                return;
            case 8:
                setPins((IPinsType)newValue);
                return;
            case 9:
                setSignalRoutes((ISignalRoutesType)newValue);
                return;
            case 10:
                setSignalRelatedFunctionalProperties((ISignalRelatedFunctionalPropertiesType)newValue);
                return;
            case 11:
                setConstraints((IConstraintsType)newValue);
                return;
        }
        // Delegated ids include any feature the superclass knows; the twelve slots here never
        // reach this line.
        super.eSet(featureID, newValue);
    }

    /**
     * Unsetting is the same as setting null through the public setter, so the current child is
     * detached, a SET to null is sent if anyone listens, and eIsSet then reports false.
     */
    public void eUnset(int featureID) {
        switch (featureID)
        {
            case 0:
                setPartInformation((IPartInformationType)null);
                return;
            case 1:
                setPeripheralTypes((IPeripheralTypesType)null);
                return;
            case 2:
                setPeripherals((IPeripheralsType)null);
                return;
            case 3:
                setRoutingAliases((IRoutingAliasesType)null);
                return;
            case 4:
                setPackageFunctions((IPackageFunctionsType)null);
                return;
            case 5:
                setNonPeripheralPinFunctions((INonPeripheralPinFunctionsType)null);
                return;
            case 6:
                setFunctionalPropertiesDeclarations((IFunctionalPropertiesDeclarationsType)null);
                return;
            case 7:
                setConfigurationSequence((IConfigurationSequenceType)null);
                return;
            case 8:
                setPins((IPinsType)null);
                return;
            case 9:
                setSignalRoutes((ISignalRoutesType)null);
                return;
            case 10:
                setSignalRelatedFunctionalProperties((ISignalRelatedFunctionalPropertiesType)null);
                return;
            case 11:
                setConstraints((IConstraintsType)null);
                return;
        }
        super.eUnset(featureID);
    }

    /**
     * A slot counts as set only when its field is non-null, matching eUnset, which writes null;
     * setting a slot to null by any route also makes it report unset.
     */
    public boolean eIsSet(int featureID) {
        switch (featureID)
        {
            case 0:
                return partInformation != null;
            case 1:
                return peripheralTypes != null;
            case 2:
                return peripherals != null;
            case 3:
                return routingAliases != null;
            case 4:
                return packageFunctions != null;
            case 5:
                return nonPeripheralPinFunctions != null;
            case 6:
                return functionalPropertiesDeclarations != null;
            case 7:
                return configurationSequence != null;
            case 8:
                return pins != null;
            case 9:
                return signalRoutes != null;
            case 10:
                return signalRelatedFunctionalProperties != null;
            case 11:
                return constraints != null;
        }
        return super.eIsSet(featureID);
    }

    /**
     * Replaces the stored reference directly, with no notification, no container change and no
     * check for null.
     */
    @Override
    public void setRegisterConfigurations(RegisterConfigurations regConf) {
        this.globalRegConfigurations = regConf;
    }

    /**
     * Returns whatever was last passed to setRegisterConfigurations, or null if it was never
     * called.
     */
    @Override
    public RegisterConfigurations getRegisterConfigurations() {
        return this.globalRegConfigurations;
    }

} //SignalConfigurationTypeImpl
