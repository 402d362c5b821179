/*
 * Keeps the enum and numeric modeled properties defined by a property configuration and records
 * which owner objects require each property, either manually with a given state or automatically.
 * Each requirement becomes register settings in the shared RegisterConfigurations global
 * requirement set. Setters add or remove configurations, validate the affected registers, drop
 * conflicts that no longer hold, and then call checkIt_Ex on affected TInspItem owners. Automatic
 * properties get an AUTO_OWNER configuration taken from the active registers or the default value,
 * and a refresher registered in the constructor re-derives these whenever the register model fires
 * a refresh. Public methods lock registerConfigurations, and begin/endTransaction hold back
 * refreshes until the outermost end.
 */
package com.lorridor.core.cpumodel.propertymodel;

import com.lorridor.core.components.Beans;
import com.lorridor.core.components.TCompPred;
import com.lorridor.core.cpumodel.emf.pinsmodel.util.OwnerReference;
import com.lorridor.core.cpumodel.emf.propertymodel.IEnumConfiguration;
import com.lorridor.core.cpumodel.emf.propertymodel.IEnumProperty;
import com.lorridor.core.cpumodel.emf.propertymodel.IModeledProperty;
import com.lorridor.core.cpumodel.emf.propertymodel.INumeralProperty;
import com.lorridor.core.cpumodel.emf.propertymodel.IPeripheralType;
import com.lorridor.core.cpumodel.emf.propertymodel.IPropertyConfigurationType;
import com.lorridor.core.cpumodel.emf.propertymodel.IStateType;
import com.lorridor.core.cpumodel.emf.registersequence.ExpressionValue;
import com.lorridor.core.cpumodel.emf.registersequence.IAssign;
import com.lorridor.core.cpumodel.emf.registersequence.IDisallow;
import com.lorridor.core.cpumodel.emf.registersequence.IExprAssign;
import com.lorridor.core.cpumodel.emf.registersequence.ISetClearMask;
import com.lorridor.core.cpumodel.peripheralsmodel.IConfig;
import com.lorridor.core.cpumodel.peripheralsmodel.IConfigurable;
import com.lorridor.core.cpumodel.peripheralsmodel.IConflict;
import com.lorridor.core.cpumodel.peripheralsmodel.IPeripheralsModel;
import com.lorridor.core.cpumodel.peripheralsmodel.IRefresher;
import com.lorridor.core.cpumodel.peripheralsmodel.IRegisterConfigSequence;
import com.lorridor.core.cpumodel.peripheralsmodel.ModelException;
import com.lorridor.core.cpumodel.peripheralsmodel.RegisterConfigSequence;
import com.lorridor.core.cpumodel.peripheralsmodel.RegisterConfigurations;
import com.lorridor.core.cpumodel.peripheralsmodel.RegisterConflict;
import com.lorridor.core.cpumodel.peripheralsmodel.RegistersSettings;
import com.lorridor.core.cpumodel.pinsmodel.DecoratorConflict;
import com.lorridor.core.cpumodel.pinsmodel.DecoratorDefaultValueConflict;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.service.ServiceActivator;
import com.lorridor.utils.UtilsText;
import com.lorridor.utils.lang.CollectionsUtils;

import java.math.BigInteger;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.util.FeatureMap;

public class PropertyModel implements IPropertyModel {
    /**
     * Source of the property definitions that are loaded lazily into propertyModelMap, and of the
     * peripheral list read by getPeripheralToComponentMapping.
     */
    private IPropertyConfigurationType propertyModelConfiguration;
    /**
     * Nesting depth of beginTransaction calls. While it is above zero, setters skip
     * fireAutomaticPropRefresh and owner refreshes. Example: begin, begin, end leaves 1, so
     * refreshes are still held back; the next end reaches 0 and runs one full update.
     */
    private volatile int transactionLevel = 0;
    /**
     * Built on the first call to getPropertyModelMap and keyed by property id. It stays null until
     * then, so every access goes through that getter.
     */
    private HashMap<String, IModeledProperty> propertyModelMap;

    /**
     * Objects in this map need to be refreshed for each automatic properties update.
     */
    private Map<Object, Set<IModeledProperty>> registeredAutomaticOwners = Collections.synchronizedMap(new HashMap<Object, Set<IModeledProperty>>());

    /**
     * Objects in this map need to be refreshed only if its properties settings conflict with other settings.
     */
    private Map<Object, Set<IModeledProperty>> registeredManualOwners = Collections.synchronizedMap(new HashMap<Object, Set<IModeledProperty>>());

    /**
     * Holds the global register requirements shared with other models. Every public method also
     * uses this object as its lock, so property changes and register validation never interleave
     * between threads.
     */
    private RegisterConfigurations registerConfigurations;

    /**
     * Extra properties added to the property map alongside the configured ones.
     */
    private Collection<IModeledProperty> signalFunctionalProperties;

    /**
     * Hooks updateAutomaticProperties(true) into registerConfigurations, so each
     * fireAutomaticPropRefresh re-derives every automatic configuration. The property map is not
     * built here; it is built on the first lookup.
     */
    public PropertyModel(IPeripheralsModel prphsModel, IPropertyConfigurationType propertyModel, RegisterConfigurations registerConfigurations) {
        this.propertyModelConfiguration = propertyModel;

        this.registerConfigurations = registerConfigurations;
        registerConfigurations.registerRefresherAutoProperties(new IRefresher() {
            @Override
            public void refresh() {
                updateAutomaticProperties(true);
            }
        });
    }

    /**
     * Records a manual state for ownerItem. It returns false for an unknown feature, an enum state
     * id that is not defined, or a property that is neither enum nor numeric. It throws
     * IllegalArgumentException when the state type does not match the property kind. The early
     * returns sit inside try, so endOperation still runs.
     */
    @Override
    public boolean setStateForPropertyModel(Object ownerItem, String featureId, Object state, boolean dynamicInit, String cfgStrategy) {
        synchronized (registerConfigurations) {
            IModeledProperty property = getPropertyFeature(featureId);
            if (property == null) {
                return false;
            }
            // Moves the owner from the automatic registry to the manual one before the new
            // configuration is added, so automatic configurations of an automatic property do not
            // stay next to the manual state.
            removeAutomaticConfiguration(ownerItem, property);
            registerOwnerForProperty(ownerItem, property, registeredManualOwners);

            try {
                Collection<IConflict> conflictsUpdated = new ArrayList<IConflict>();

                // Captured before the new configuration is added, so that
                // refreshOwnersWithUpdatedConflicts can tell whether this call switched the
                // property between consistent and inconsistent.
                boolean previousConfiguredOk = property.isConfiguredOk();

                // Paired with endOperation in the finally block, which also runs on every early
                // return and on a thrown IllegalArgumentException.
                registerConfigurations.startOperation();

                if (property instanceof IEnumProperty) {
                    // Enum states are looked up by their string id, so a caption or a number is
                    // rejected here rather than matched.
                    if (!(state instanceof String)) {
                        throw new IllegalArgumentException(MessageFormat.format("For enum property {0} only String state is allowed", property.getId()));
                    }
                    IEnumProperty enumProperty = (IEnumProperty) property;
                    IStateType enumState = enumProperty.getStateId((String) state);
                    if (enumState == null) {
                        return false;
                    }

                    // Withdraws the property's current settings from the global set before adding
                    // the configuration. The recomputed settings are then validated without the
                    // property's old contribution in the global set, and are added back
                    // afterwards.
                    registerConfigurations.getGlobalRegisterRequirements().remove(property.getRegisterSettings());

                    PropertyModelConfig newConfig = new PropertyModelConfig(ownerItem, featureId, state, enumState, dynamicInit, cfgStrategy);
                    property.addConfiguration(newConfig);
                    RegistersSettings regSettings = property.getRegisterSettings();
                    // Conflicts reported by validation are collected so that their other owners
                    // are re-checked at the end of the call.
                    conflictsUpdated.addAll(registerConfigurations.validateRegisters(regSettings));
                    registerConfigurations.getGlobalRegisterRequirements().add(regSettings);
                    // Conflicts of this property that no longer hold are removed, and their owners
                    // are re-checked too.
                    conflictsUpdated.addAll(this.checkConflicts(property.getConflicts()));
                    // Inside a transaction the refresh is deferred; endTransaction runs it once
                    // when the level drops back to zero.
                    if (transactionLevel == 0)
                        registerConfigurations.fireAutomaticPropRefresh();
                } else if (property instanceof INumeralProperty) {
                    if (!(state instanceof Number)) {
                        throw new IllegalArgumentException(MessageFormat.format("For numerical property {0} only Number value is allowed", property.getId()));
                    }
                    INumeralProperty numeralProperty = (INumeralProperty) property;

                    // Same withdraw, add, validate and re-add order as the enum branch, with the
                    // numeric property itself passed as the configuration value.
                    registerConfigurations.getGlobalRegisterRequirements().remove(property.getRegisterSettings());
                    PropertyModelConfig newConfig = new PropertyModelConfig(ownerItem, featureId, state, numeralProperty, dynamicInit, cfgStrategy);
                    numeralProperty.addConfiguration(newConfig);

                    // The expression is evaluated only while the property stays consistent after
                    // the addition. Otherwise the expression assigns keep their earlier results.
                    if (property.isConfiguredOk()) {
                        computeNumericalExpression(numeralProperty, (Number) state);
                    }

                    RegistersSettings regSettings = property.getRegisterSettings();
                    conflictsUpdated.addAll(registerConfigurations.validateRegisters(regSettings));
                    registerConfigurations.getGlobalRegisterRequirements().add(regSettings);
                    conflictsUpdated.addAll(this.checkConflicts(property.getConflicts()));
                    if (transactionLevel == 0)
                        registerConfigurations.fireAutomaticPropRefresh();
                } else {
                    // unsupported property class
                    return false;
                }

                // Runs only after the configuration and the global settings are updated, so the
                // checks on other owners see the new state. ownerItem itself is never re-checked
                // here.
                refreshOwnersWithUpdatedConflicts(ownerItem, property, conflictsUpdated, previousConfiguredOk);
                refreshOwnerWithDynamicConfig(ownerItem, property);
            } catch (ModelException e) {
                ServiceActivator.logError(e);
                return true;
            } finally {
                registerConfigurations.endOperation();
            }
            return true;
        }
    }

    /**
     * For every configuration marked isInitDynamic whose owner is a TInspItem other than
     * ownerItem, calls checkIt_Ex. Passing null as ownerItem excludes no owner.
     */
    private static void refreshOwnerWithDynamicConfig(Object ownerItem, IModeledProperty property) {
        for (IConfig iconfig : property.getConfigurations()) {
            // Assumes every configuration of a modeled property is a PropertyModelConfig; any
            // other type would fail this cast.
            PropertyModelConfig config = (PropertyModelConfig) iconfig;
            Object configOwner = config.getOwner();
            if (config.isInitDynamic() && configOwner instanceof TInspItem && !configOwner.equals(ownerItem)) {
                ((TInspItem) configOwner).checkIt_Ex();
            }
        }
    }

    /**
     * First re-checks the TInspItem owners of every updated conflict, then, if the property's
     * consistency changed, all of its owners. ownerItem is skipped in both passes. An owner listed
     * in several places is checked once per occurrence, because no deduplication takes place.
     */
    private static void refreshOwnersWithUpdatedConflicts(Object ownerItem, IModeledProperty property, Collection<IConflict> conflictsUpdated, boolean previousConfiguredOk) throws ModelException {
        for (IConflict conflict : conflictsUpdated) {
            Collection<Object> owners = conflict.getOwners();
            for (Object object : owners) {
                if (object instanceof TInspItem && !object.equals(ownerItem)) {
                    ((TInspItem) object).checkIt_Ex();
                }
            }
        }

        // Example: two owners asked for different states (inconsistent), and this call made them
        // agree. The flag goes from false to true, so every owner of the property is re-checked.
        if (previousConfiguredOk != property.isConfiguredOk()) {
            Collection<? extends Object> owners = property.getOwners();
            for (Object object : owners) {
                if (object instanceof TInspItem && !object.equals(ownerItem)) {
                    ((TInspItem) object).checkIt_Ex();
                }
            }
        }
    }

    /**
     * Removes invalid conflicts.
     *
     * @param registerConflicts conflicts to check
     * @return removed conflicts
     * @throws ModelException
     */
    protected Set<IConflict> checkConflicts(Collection<RegisterConflict> registerConflicts) throws ModelException {
        // Relies on the equals and hashCode of RegisterConflict to keep one entry per conflict in
        // the returned set.
        Set<IConflict> removedConflicts = new HashSet<IConflict>();

        // Iterates over a copy, so the loop is not disturbed if the REMOVE operation changes the
        // collection it was handed.
        for (RegisterConflict registerConflict : new ArrayList<RegisterConflict>(registerConflicts)) {
            if (registerConflict.isStillValid() == false) {
                registerConflict.updateParentModelElements(RegisterConflict.Operation.REMOVE);
                removedConflicts.add(registerConflict);
            }
        }
        return removedConflicts;
    }

    /**
     * Runs in two phases over all properties registered by automatic owners. When invalidating, it
     * first discards automatic configurations that do not come from an applied default value. It
     * then recomputes properties that are automatic or unconfigured when invalidating, when they
     * conflict with the pins settings, or when they have no configuration. Owners are refreshed
     * unless a transaction is open, and a ModelException is only printed.
     */
    protected void updateAutomaticProperties(boolean invalidateAutoConfig) {
        try {
            Collection<IModeledProperty> modifiedProperties = new ArrayList<IModeledProperty>();
            // A snapshot, so the loops below are not affected by registry changes made while
            // properties are reconfigured.
            Collection<IModeledProperty> automaticproperties = computeAutomaticProperties();

            if (invalidateAutoConfig) {
                for (IModeledProperty property : automaticproperties) {
                    if (property.isAutomatic() && !property.isDefaultValueApplied()) {
                        Collection<? extends IConfig> configurations = property.getConfigurations();
                        // Only the owner of the first configuration is tested. If it is null, the
                        // configurations are kept even during invalidation.
                        Object requirementOwner = CollectionsUtils.first(configurations).getOwner();
                        if (requirementOwner != null) {
                            registerConfigurations.getGlobalRegisterRequirements().remove(property.getRegisterSettings());
                            configurations.clear();
                        }
                    }
                }
            }

            for (IModeledProperty property : automaticproperties) {
                if (property.isAutomatic() || property.getConfigurations().isEmpty()) {
                    RegistersSettings registerSettings = property.getRegisterSettings();
                    RegisterConflict[] conflicts = registerConfigurations.validateAgainstAllPinsSettings(registerSettings, false);
                    // When invalidateAutoConfig is false, only conflicting or unconfigured
                    // properties are redone. Example: an automatic property with one AUTO_OWNER
                    // configuration and zero conflicts is left untouched.
                    if (invalidateAutoConfig || conflicts.length > 0 || property.getConfigurations().isEmpty()) {
                        configurePropertyToAutomatic(property, true);
                        modifiedProperties.add(property);
                    }
                }
            }

            // Only owners touched by modifiedProperties, or owning non-automatic properties, are
            // re-checked; see the filtering in refreshAutomaticOwners.
            if (transactionLevel == 0)
                refreshAutomaticOwners(modifiedProperties);
        } catch (ModelException e) {
            e.printStackTrace();
        }
    }

    /**
     * Computes properties that are effective represent automatic configuration.
     */
    private Set<IModeledProperty> computeAutomaticProperties() {
        Set<IModeledProperty> res = new HashSet<IModeledProperty>();
        // The values view of a synchronizedMap must be iterated while holding the map's own lock,
        // which is the map itself.
        synchronized (registeredAutomaticOwners) {
            for (Set<IModeledProperty> props : registeredAutomaticOwners.values()) {
                res.addAll(props);
            }
            return res;
        }
    }

    /**
     * Evaluates the property expression for the user value. A failed evaluation, or a result that
     * is not a BigInteger (for example a Double), leaves the expression assigns unchanged.
     * Otherwise each assign receives the same BigInteger.
     */
    private static void computeNumericalExpression(INumeralProperty numeralProperty, Number inputValue) {
        ExpressionValue exprResult = numeralProperty.getExpression().evaluate(inputValue);
        if (exprResult.isFailed()) {
            return;
        }

        if (!(exprResult.getValue() instanceof BigInteger)) {
            return;
        }

        BigInteger computedBigIntValue = (BigInteger) exprResult.getValue();

        for (IExprAssign assign : numeralProperty.getConfiguration().getExprAssign()) {
            assign.setExpressionResult(computedBigIntValue);
        }
    }

    /**
     * Switches ownerItem to automatic mode for the feature and records its strategy. It returns
     * false for an unknown feature, or when configurePropertyToAutomatic throws, in which case all
     * configurations of the property are cleared. startOperation precedes the null check, so the
     * finally block always balances it.
     */
    @Override
    public boolean registersAutomaticForPropertyModel(Object ownerItem, String featureId, String cfgStrategy) {
        synchronized (registerConfigurations) {
            IModeledProperty property = getPropertyFeature(featureId);
            try {
                registerConfigurations.startOperation();
                if (property == null)
                    return false;
                unregisterOwnerForProperty(ownerItem, property, registeredManualOwners);
                registerOwnerForProperty(ownerItem, property, registeredAutomaticOwners);
                property.addAutomaticStrategy(ownerItem, cfgStrategy);

                RegistersSettings registerSettings = property.getRegisterSettings();

                // True when the property currently carries a consistent manual state. Removing
                // this owner's configuration then leaves the remaining manual state, or none.
                boolean reconfigureAutomatic = property.isAutomatic() == false && property.isConfiguredOk() == true;

                if (reconfigureAutomatic) {
                    if (property.removeConfigurationsForOwner(ownerItem)) {
                        // If no configuration remains, the property no longer contributes any
                        // register settings.
                        if (property.getConfigurations().size() == 0)
                            registerConfigurations.getGlobalRegisterRequirements().remove(registerSettings);
                        if (transactionLevel == 0)
                            registerConfigurations.fireAutomaticPropRefresh();
                    }
                } else {
                    // This branch covers a property that is already automatic or is inconsistent.
                    // Example: this owner and another asked for different states; removing this
                    // owner's configuration makes the property consistent, so its settings are
                    // validated and added back.
                    boolean previousConfiguredOk = property.isConfiguredOk();
                    property.removeConfigurationsForOwner(ownerItem);
                    if (!previousConfiguredOk && property.isConfiguredOk()) {

                        Collection<IConflict> conflictsUpdated = new ArrayList<IConflict>();
                        try {
                            RegistersSettings regSettings = property.getRegisterSettings();
                            conflictsUpdated.addAll(registerConfigurations.validateRegisters(regSettings));
                            registerConfigurations.getGlobalRegisterRequirements().add(regSettings);
                            conflictsUpdated.addAll(this.checkConflicts(property.getConflicts()));
                            if (transactionLevel == 0)
                                registerConfigurations.fireAutomaticPropRefresh();
                            refreshOwnersWithUpdatedConflicts(ownerItem, property, conflictsUpdated, previousConfiguredOk);
                        } catch (ModelException e) {
                            ServiceActivator.logError(e);
                        }
                    }
                }

                try {
                    // With false, an existing configuration is kept, and an AUTO_OWNER
                    // configuration is built only when the property has none.
                    configurePropertyToAutomatic(property, false);
                    // Passing null means no owner is excluded, so every dynamic owner, including
                    // ownerItem, is re-checked.
                    refreshOwnerWithDynamicConfig(null, property);
                } catch (ModelException e) {
                    property.getConfigurations().clear();
                    return false;
                }
            } finally {
                registerConfigurations.endOperation();
            }
            return true;
        }
    }

    /**
     * Creates the owner's set with a check, lock and re-check on the map's lock, so two threads
     * cannot create two sets for one owner. The plain HashSet itself is filled outside that lock.
     */
    private static void registerOwnerForProperty(Object ownerItem, IModeledProperty property, Map<Object, Set<IModeledProperty>> ownersMap) {
        Set<IModeledProperty> set = ownersMap.get(ownerItem);
        if (set == null) {
            synchronized (ownersMap) {
                set = ownersMap.get(ownerItem);
                if (set == null) {
                    set = new HashSet<IModeledProperty>();
                    ownersMap.put(ownerItem, set);
                }
            }
        }
        set.add(property);
    }

    /**
     * Drops the owner's key once its set is empty, so the owner no longer shows up in
     * computeAutomaticProperties or refreshAutomaticOwners.
     */
    private static void unregisterOwnerForProperty(Object ownerItem, IModeledProperty property, Map<Object, Set<IModeledProperty>> ownersMap) {
        Set<IModeledProperty> set = ownersMap.get(ownerItem);
        if (set == null)
            return;

        synchronized (ownersMap) {
            set.remove(property);
            if (set.isEmpty()) {
                ownersMap.remove(ownerItem);
            }
        }
    }

    /**
     * Returns true when an existing configuration is kept, or when an AUTO_OWNER configuration is
     * applied without conflict and its settings are added. It returns false when conflicts remain;
     * the AUTO_OWNER configuration is then removed, and one DecoratorDefaultValueConflict per
     * distinct conflict found with the default attempt is recorded in the auto-config conflicts.
     */
    private boolean configurePropertyToAutomatic(IModeledProperty property, boolean invalidateAutoConfig) throws ModelException {
        // When invalidating, any non-automatic owner keeps the current configuration untouched.
        if (invalidateAutoConfig) {
            // Keep the configuration when any owner other than the automatic one is present
            for (Object owner : property.getOwners()) {
                if (owner != IConfig.AUTO_OWNER) {
                    return true;
                }
            }
        }
        // Example: with invalidateAutoConfig false and one existing configuration, this returns
        // true at once. With invalidation, it returns true only if the existing configuration is
        // an applied default value.
        if (property.getConfigurations().size() != 0 && (!invalidateAutoConfig || property.isDefaultValueApplied() == true)) {
            return true;
        } else if (invalidateAutoConfig && property.getConfigurations().size() > 0) {
            // Otherwise the property's settings are withdrawn and its configurations cleared
            // before a fresh automatic configuration is built.
            registerConfigurations.getGlobalRegisterRequirements().remove(property.getRegisterSettings());
            property.getConfigurations().clear();
        }

        // Cleared so that the recorded decorators describe only this attempt.
        property.getAutoConfigConflicts().clear();

        PropertyModelConfig config = new PropertyModelConfig();
        config.setFeatureId(property.getId());
        config.setOwner(IConfig.AUTO_OWNER);
        config.setConfigurationStrategy(property.chooseAutomaticStrategy());
        boolean defaultValueExists = true;

        if (property instanceof IEnumProperty) {
            IEnumProperty enumProperty = (IEnumProperty) property;
            // For enums, a state that fits the registers already active is preferred over the
            // default value.
            IStateType activeState = enumProperty.getStateValidForActiveRegisters();
            if (activeState != null) {
                config.setState(activeState.getId());
            } else {
                Object defaultValue = property.getDefaultValue();
                if (defaultValue == null) {
                    defaultValueExists = false;
                } else {
                    config.setState(defaultValue);
                }
            }
            if (config.getState() != null) {
                // toString lets a non-String default value be resolved to its state object by id.
                config.setConfigValue(enumProperty.getStateId(config.getState().toString()));
            }
        } else if (property instanceof INumeralProperty) {
            Object defaultValue = property.getDefaultValue();
            if (defaultValue == null) {
                defaultValueExists = false;
            } else {
                config.setState(defaultValue);
                config.setConfigValue((INumeralProperty) property);
            }
        }

        // Without a default value nothing is added, so the validation below checks the property
        // without an automatic configuration and goes on to the retry branch.
        if (defaultValueExists)
            property.addConfiguration(config);

        RegistersSettings registerSettings = property.getRegisterSettings();
        RegisterConflict[] conflicts = registerConfigurations.validateAgainstAllPinsSettings(registerSettings, false);

        // Keeps the conflicts from the first attempt; these are the ones reported as decorators
        // even if the retry fails with different conflicts.
        final RegisterConflict[] defaultConflicts = conflicts;
        if (conflicts.length > 0 || !defaultValueExists) {
            if (property instanceof IEnumProperty) {
                IEnumProperty enumProperty = (IEnumProperty) property;
                IStateType activeState = enumProperty.getStateValidForActiveRegisters();

                if (ServiceActivator.DEBUG_PROPERTY_MODEL) {
                    StringBuilder builder = new StringBuilder();
                    for (RegisterConflict c : conflicts) {
                        builder.append(c).append("\n"); //$NON-NLS-1$
                    }

                    System.out.println(MessageFormat.format("Property {0} default value conflicts for state {1}. \nConflicts:\n{2}", //$NON-NLS-1$
                            property.getId(), config, builder));
                }

                // The enum retry reuses the same config object with the state that fits the active
                // registers, then revalidates.
                if (activeState != null) {
                    config.setState(activeState.getId());
                    property.addConfiguration(config);
                    config.setConfigValue(enumProperty.getStateId(config.getState().toString()));
                    registerSettings = property.getRegisterSettings();
                    conflicts = registerConfigurations.validateAgainstAllPinsSettings(registerSettings, false);
                }
            } else {
                INumeralProperty numeralProperty = (INumeralProperty) property;

                // The numeric retry first removes the AUTO_OWNER configuration, then asks the
                // property for a value. Example: default 4 conflicts and 8 is computed, so state 8
                // is added and revalidated. If null or 4 comes back, the configuration stays
                // removed and conflicts keep the first result.
                property.removeConfigurationsForOwner(IConfig.AUTO_OWNER);
                BigInteger computedVal = numeralProperty.computeUserValueForAutomatic();

                if (computedVal != null && !computedVal.equals(config.getState())) {
                    config.setState(computedVal);
                    property.addConfiguration(config);
                    registerSettings = property.getRegisterSettings();
                    conflicts = registerConfigurations.validateAgainstAllPinsSettings(registerSettings, false);
                }
            }
        }

        // Success also needs the property to still be automatic after the retries.
        if (conflicts.length == 0 && property.isAutomatic()) {
            registerConfigurations.getGlobalRegisterRequirements().add(registerSettings);
            return true;
        }

        property.removeConfigurationsForOwner(IConfig.AUTO_OWNER);
        // Guards against the same conflict appearing more than once in defaultConflicts.
        Set<RegisterConflict> checked = new HashSet<RegisterConflict>(defaultConflicts.length);

        Object defaultValue = property.getDefaultValue();

        if (property instanceof IEnumProperty) {
            IEnumProperty enumProperty = (IEnumProperty) property;
            // For enums the default value is shown by its caption when the state defines one, and
            // by its id otherwise.
            IStateType defaultState = defaultValue == null ? null : enumProperty.getStateId(defaultValue.toString());
            if (defaultState != null && defaultState.getCaption() != null) {
                defaultValue = defaultState.getCaption();
            }
        }

        for (RegisterConflict registerConflict : defaultConflicts) {
            if (checked.contains(registerConflict))
                continue;
            checked.add(registerConflict);

            Collection<Object> owners = registerConflict.getOwners();

            StringBuffer sb = new StringBuffer();

            int cntr = 0;
            // Joins the conflicting owners with ", ", each named relative to the property's first
            // automatic owner.
            for (Object obj : owners) {
                if (cntr++ > 0)
                    sb.append(", "); //$NON-NLS-1$
                sb.append(OwnerReference.getOwnerTextReference(CollectionsUtils.first(property.getAutomaticOwners()), obj));
            }

            DecoratorDefaultValueConflict decorator = new DecoratorDefaultValueConflict(registerConflict, property.getAutomaticOwners(), defaultValue, sb.toString());

            property.getAutoConfigConflicts().add(decorator);
        }

        return false;
    }

    @SuppressWarnings("unused") //$NON-NLS-1$
    private static String getErorMessageForConflict(RegisterConflict conflict) {
        StringBuffer errorMessage = new StringBuffer();
        Set<ISetClearMask> registerRestrictions = new HashSet<ISetClearMask>(2);
        registerRestrictions.add(conflict.getFirstAssignment());
        IDisallow disallow = conflict.getDisallow();
        if (disallow != null) {
            registerRestrictions.add(disallow);
        }
        for (ISetClearMask assignment : registerRestrictions) {
            String bitField = ""; //$NON-NLS-1$
            String bitFieldMask = assignment.getBitFieldMask().toString();
            if (assignment instanceof IAssign) {
                bitField = ((IAssign) assignment).getBitField();
            } else if (assignment instanceof IDisallow) {
                bitField = ((IDisallow) assignment).getBitField();
            }
            errorMessage.append(", conflict in configuration of "); //$NON-NLS-1$
            // When an assignment has no bit-field name, the mask's string form is used instead.
            if (bitField != null) {
                errorMessage.append(bitField).append(" bit-field of "); //$NON-NLS-1$
            } else {
                errorMessage.append(bitFieldMask).append(" bit-field of "); //$NON-NLS-1$
            }
            errorMessage.append(conflict.getRegister()).append(" register"); //$NON-NLS-1$
            if (assignment instanceof IDisallow) {
                IDisallow disallowAssignment = (IDisallow) assignment;
                if (!UtilsText.isEmpty(disallowAssignment.getConflictMessage()))
                {
                    errorMessage.append(", ").append(disallowAssignment.getConflictMessage()); //$NON-NLS-1$
                }
            }
        }
        return errorMessage.toString();
    }

    /**
     * if property isAutomatic then property configuration is cleared.
     */
    private void removeAutomaticConfiguration(Object ownerItem, IModeledProperty property) {
        unregisterOwnerForProperty(ownerItem, property, registeredAutomaticOwners);

        // Only for automatic properties are the settings withdrawn and the configurations with a
        // null owner or AUTO_OWNER removed; manual configurations of other owners remain.
        if (property.isAutomatic()) {
            registerConfigurations.getGlobalRegisterRequirements().remove(property.getRegisterSettings());
            property.removeConfigurationsForOwner(null);
            property.removeConfigurationsForOwner(IConfig.AUTO_OWNER);

        }

        // Decorators and this owner's strategy are dropped whether or not the property was
        // automatic.
        property.getAutoConfigConflicts().clear();
        property.removeAutomaticStrategy(ownerItem);
    }

    @Override
    public void removeRequirementForPropertyModel(Object ownerItem) {
        synchronized (registerConfigurations) {
            boolean changed = false;

            try {
                registerConfigurations.startOperation();
                Set<IModeledProperty> propSet = registeredAutomaticOwners.get(ownerItem);

                if (propSet != null) {
                    // Iterates over an array copy, because removeAutomaticConfiguration
                    // unregisters the owner and so edits propSet during the loop.
                    for (IModeledProperty property : propSet.toArray(new IModeledProperty[0])) {
                        property.removeAutomaticStrategy(ownerItem);
                        // Properties without configurations only lose this owner's strategy;
                        // nothing else changes and changed stays as it was.
                        if (property.getConfigurations().isEmpty())
                            continue;
                        removeAutomaticConfiguration(ownerItem, property);
                        changed = true;
                    }
                }
                registeredAutomaticOwners.remove(ownerItem);

                Set<IModeledProperty> registeredProps = registeredManualOwners.get(ownerItem);
                if (registeredProps != null) {
                    for (IModeledProperty prop : registeredProps) {
                        // Captured before removal, so the settings withdrawn are those from before
                        // this owner's configuration was removed.
                        RegistersSettings registerSettings = prop.getRegisterSettings();

                        boolean b = prop.removeConfigurationsForOwner(ownerItem);

                        if (b) {
                            registerConfigurations.getGlobalRegisterRequirements().remove(registerSettings);
                            // Settings are added back only if the remaining configurations agree
                            // and the property is not automatic; automatic properties are redone
                            // by the refresh instead.
                            if (prop.isConfiguredOk() && !prop.isAutomatic())
                                registerConfigurations.getGlobalRegisterRequirements().add(prop.getRegisterSettings());
                        }
                        changed |= b;

                    }
                }

                registeredManualOwners.remove(ownerItem);

            } finally {
                registerConfigurations.endOperation();
            }
            if (changed) {
                if (transactionLevel == 0)
                    registerConfigurations.fireAutomaticPropRefresh();
            }
        }
    }

    @Override
    public void removeAllPropertyModelRequirements() {
        synchronized (registerConfigurations) {
            registeredAutomaticOwners.clear();
            registeredManualOwners.clear();

            for (IModeledProperty prop : getPropertyModelMap().values()) {
                RegistersSettings regSettings = prop.getRegisterSettings();
                registerConfigurations.getGlobalRegisterRequirements().remove(regSettings);

                prop.getConfigurations().clear();
            }
        }
    }



    /**
     * Returns the state shared by all configurations, or null for a null property, no
     * configurations, or disagreeing states. Example: "A","A" gives "A"; "A","B" gives null; a
     * leading null is skipped, so null,"A" gives "A", but "A",null gives null.
     */
    public Object getRawStateForPropertyModel(IModeledProperty property) {
        synchronized (registerConfigurations) {
            if (property == null)
                return null;

            Object state = null;
            for (IConfig iconfig : property.getConfigurations()) {
                PropertyModelConfig config = (PropertyModelConfig) iconfig;

                if (state == null)
                    state = config.getState();
                else if (!state.equals(config.getState()))
                    return null;

            }
            return state;
        }
    }

    @Override
    public String getStateForPropertyModel(String featureId) {
        synchronized (registerConfigurations) {
            IModeledProperty property = getPropertyFeature(featureId);

            Object state = getRawStateForPropertyModel(property);
            return state == null ? null : String.valueOf(state);
        }
    }

    @Override
    public String getValueForPropertyModel(String featureId) {
        synchronized (registerConfigurations) {
            String stateId = getStateForPropertyModel(featureId);
            if (stateId == null)
                return null;

            IModeledProperty property = getPropertyFeature(featureId);

            if (property instanceof IEnumProperty) {
                IEnumProperty enumProp = (IEnumProperty) property;
                IStateType state = enumProp.getStateId(stateId);
                String result = state == null ? null : state.getCaption();
                if (result == null)
                    result = stateId;
                return result;
            }
            return stateId;
        }
    }

    @Override
    public BigInteger getIntValueForPropertyModel(String featureId) {
        synchronized (registerConfigurations) {
            IModeledProperty property = getPropertyFeature(featureId);

            if (property instanceof IEnumProperty)
                return null;

            Object state = getRawStateForPropertyModel(property);
            if (state == null)
                return null;
            if (state instanceof BigInteger)
                return (BigInteger) state;
            return null;
        }
    }

    @Override
    public boolean isDefaultValueAutoSelected(Object ownerItem, String featureId) {
        synchronized (registerConfigurations) {
            IModeledProperty property = getPropertyFeature(featureId);
            if (property == null)
                return false;

            if (property.isAutomatic() && property.isDefaultValueApplied()) {
                for (IConfig iconfig : property.getConfigurations()) {
                    PropertyModelConfig config = (PropertyModelConfig) iconfig;
                    if (config.isSetByRegisters())
                        return false;
                }
            } else
                return false;
            assert property.getAutomaticOwners().contains(ownerItem);
            return true;
        }
    }

    @Override
    public void beginTransaction() {
        synchronized (registerConfigurations) {
            ++transactionLevel;
        }
    }

    @Override
    public void endTransaction() {
        synchronized (registerConfigurations) {
            if (transactionLevel == 0)
                return;

            if (--transactionLevel == 0) {
                updateAutomaticProperties(true);

                refreshAutomaticOwners();
            }
        }
    }


    @Override
    public boolean isPropertyModelSupported(String featureId) {
        synchronized (registerConfigurations) {
            return getPropertyFeature(featureId) != null;
        }
    }

    @Override
    public int getPropertyModelConflictType(Object ownerItem) {
        synchronized (registerConfigurations) {
            int errorMask = 0;
            // Error mask will have following values:
            //  0   = OK
            //  2   = Warnings
            //  128 = Errors
            //  8   = Conflict, only during run-time
            Collection<IModeledProperty> properties = getOwnerProperties(ownerItem, true);

            IPropertyValidateConflict validatePropertyConfig = validatePropertyConfig(ownerItem, properties);
            errorMask = validatePropertyConfig.getErrorCode();
            if ((errorMask & IPeripheralsModel.CONFLICT_ERROR) > 0)
                return IPeripheralsModel.CONFLICT_ERROR;

            try {
                // Only conflicts that list ownerItem among their owners count; the set removes
                // conflicts shared by several properties.
                HashSet<IConflict> ownerConflicts = new HashSet<IConflict>();
                for (IModeledProperty modeledProperty : properties) {
                    Collection<IConflict> propertyConflicts = modeledProperty.getAllConflicts();
                    for (IConflict propConflict : propertyConflicts) {
                        if (propConflict.getOwners().contains(ownerItem)) {
                            ownerConflicts.add(propConflict);
                        }
                    }
                }

                int errorCode = getErrorCode(ownerConflicts.toArray(new IConflict[ownerConflicts.size()]), ownerItem);

                if ((errorCode & IPeripheralsModel.CONFLICT_ERROR) > 0)
                    errorMask = errorCode;
                else if (errorMask == 0 && errorCode > 0)
                    errorMask = errorCode;
            } catch (ModelException e) {
                if (PEDebug.isFSLdebug())
                    e.printStackTrace();
            }
            return errorMask;
        }
    }

    /**
     * For each property the owner configured, checks its first configuration. An inconsistent
     * property adds CONFLICT_DYNAMIC with warning text when that configuration is dynamic, and
     * CONFLICT_ERROR with error text otherwise. A consistent property whose dynamic configuration
     * is still in conflict adds a dynamic warning. Empty messages become null.
     */
    private static IPropertyValidateConflict validatePropertyConfig(Object ownerItem, Collection<IModeledProperty> properties) {
        StringBuilder errorMessage;
        StringBuilder warningMessage;
        int errorMask = 0;

        errorMessage = new StringBuilder();
        warningMessage = new StringBuilder();
        for (IModeledProperty prop : properties) {
            Collection<PropertyModelConfig> configs = prop.getOwnerConfigurations(ownerItem);
            if (configs.isEmpty())
                continue;
            final PropertyModelConfig config = CollectionsUtils.first(configs);
            if (!prop.isConfiguredOk()) {
                // The first other configuration with a non-null, different state names the second
                // owner, unless that owner is AUTO_OWNER, in which case the property's requirement
                // is described instead.
                Object secondOwner = null;
                for (IConfig otherConfig : prop.getConfigurations()) {
                    PropertyModelConfig otherPropConfig = (PropertyModelConfig) otherConfig;
                    if (otherPropConfig.getState() != null && !otherPropConfig.getState().equals(config.getState())) {
                        secondOwner = otherPropConfig.getOwner();
                        break;
                    }
                }
                if (config.isInitDynamic()) {
                    errorMask |= IPeripheralsModel.CONFLICT_DYNAMIC;
                    warningMessage.append(MessageFormat.format("Run-time conflict with ", prop.getCaption())); //$NON-NLS-1$
                    if (secondOwner != null && secondOwner != IConfig.AUTO_OWNER)
                        warningMessage.append(OwnerReference.getOwnerTextReference(ownerItem, secondOwner));
                    else
                        warningMessage.append(MessageFormat.format(" requirement for \"{0}\"", prop.getCaption())); //$NON-NLS-1$
                } else {
                    errorMask |= IPeripheralsModel.CONFLICT_ERROR;
                    errorMessage.append(MessageFormat.format("Run-time conflict with ", prop.getCaption())); //$NON-NLS-1$
                    if (secondOwner != null && secondOwner != IConfig.AUTO_OWNER)
                        errorMessage.append(OwnerReference.getOwnerTextReference(ownerItem, secondOwner));
                    else
                        errorMessage.append(MessageFormat.format(" requirement for \"{0}\"", prop.getCaption())); //$NON-NLS-1$
                }
            } else if (config.isInitDynamic()) {
                if (prop.isConfigInConflict(config, true)) {
                    Object secondOwner = null;
                    for (IConfig otherConfig : prop.getConfigurations()) {
                        PropertyModelConfig otherPropConfig = (PropertyModelConfig) otherConfig;
                        if (otherPropConfig.getState() != null && !otherPropConfig.getState().equals(config.getState())) {
                            secondOwner = otherPropConfig.getOwner();
                            break;
                        }
                    }

                    errorMask |= IPeripheralsModel.CONFLICT_DYNAMIC;
                    warningMessage.append(MessageFormat.format("Run-time conflict with other requirement of \"{0}\"", prop.getCaption())); //$NON-NLS-1$
                    if (secondOwner != null && secondOwner != IConfig.AUTO_OWNER)
                        warningMessage.append(new StringBuilder(" with ").append(OwnerReference.getOwnerTextReference(ownerItem, secondOwner)).toString()); //$NON-NLS-1$
                }
            }
        }

        return new PropertyValidateConflictImpl(errorMask, errorMessage.length() == 0 ? null : errorMessage.toString(),
                warningMessage.length() == 0 ? null : warningMessage.toString());
    }

    /**
     * Returns a new set holding the owner's manual properties and, if asked, its automatic ones,
     * so callers can iterate it without the registry locks.
     */
    private Collection<IModeledProperty> getOwnerProperties(Object owner, boolean includeAutomatic) {
        HashSet<IModeledProperty> props = new HashSet<IModeledProperty>();
        Set<IModeledProperty> registeredProps = registeredManualOwners.get(owner);

        if (registeredProps != null) {
            props.addAll(registeredProps);
        }

        if (includeAutomatic) {
            Set<IModeledProperty> automaticProperties = registeredAutomaticOwners.get(owner);
            if (automaticProperties != null) {
                props.addAll(automaticProperties);
            }
        }
        return props;
    }

    /**
     * Example: errors e1, e2 and warning w1 give "Conflict details: {e1 ,e2 ,w1}"; with none, the
     * result is "Conflict details: {}".
     */
    private static String getConflictDescription(IConflict conflict) {
        StringBuffer description = new StringBuffer();
        description.append("Conflict details: {"); //$NON-NLS-1$
        boolean appendComma = false;

        for (String error : conflict.getErrors()) {
            assert error != null;
            if (appendComma)
                description.append(" ,"); //$NON-NLS-1$
            else
                appendComma = true;

            description.append(error);
        }

        for (String warning : conflict.getWarnings()) {
            assert warning != null;
            if (appendComma)
                description.append(" ,"); //$NON-NLS-1$
            else
                appendComma = true;

            description.append(warning);
        }

        description.append("}"); //$NON-NLS-1$
        return description.toString();
    }

    @Override
    public String getPropertyModelConflictMessage(Object ownerItem) {
        synchronized (registerConfigurations) {
            StringBuilder message = new StringBuilder();
            Collection<IModeledProperty> properties = getOwnerProperties(ownerItem, true);

            IPropertyValidateConflict validatePropertyConfig = validatePropertyConfig(ownerItem, properties);

            if (validatePropertyConfig.getErrorMessage() != null) {
                message.append(validatePropertyConfig.getErrorMessage());
            }

            if (validatePropertyConfig.getWarningMessage() != null) {
                message.append(validatePropertyConfig.getWarningMessage());
            }

            try {
                HashSet<IConflict> conflicts = new HashSet<IConflict>();
                for (IModeledProperty modeledProperty : properties) {
                    conflicts.addAll(modeledProperty.getAllConflicts());
                }

                // Groups default-value decorators by default value into one sentence. Example: two
                // decorators for "X" give "Default value X can't be selected because of: -
                // conflict with A caused by m1 , - conflict with B caused by m2; ". Order follows
                // HashMap and HashSet iteration.
                HashMap<Object, HashSet<DecoratorDefaultValueConflict>> ddvConflictsByDefaultValue = new HashMap<Object, HashSet<DecoratorDefaultValueConflict>>();

                for (IConflict propConflict : conflicts) {
                    if (propConflict instanceof DecoratorConflict) {
                        if (propConflict instanceof DecoratorDefaultValueConflict) {
                            DecoratorDefaultValueConflict ddvConflict = (DecoratorDefaultValueConflict) propConflict;
                            if (!ddvConflictsByDefaultValue.containsKey(ddvConflict.getDefaultValue())) {
                                ddvConflictsByDefaultValue.put(ddvConflict.getDefaultValue(), new HashSet<DecoratorDefaultValueConflict>());
                            }
                            ddvConflictsByDefaultValue.get(ddvConflict.getDefaultValue()).add(ddvConflict);
                        } else {
                            message.append(getConflictDescription(propConflict)).append("; "); //$NON-NLS-1$
                        }
                    } else if (propConflict instanceof RegisterConflict) {
                        message.append(((RegisterConflict) propConflict).getErrorMessage(ownerItem)).append("; "); //$NON-NLS-1$
                    } else {
                        message.append(getConflictDescription(propConflict)).append("; "); //$NON-NLS-1$
                    }
                }

                for (Map.Entry<Object, HashSet<DecoratorDefaultValueConflict>> ddvConflictsEntry : ddvConflictsByDefaultValue.entrySet()) {
                    message.append("Default value ").append(ddvConflictsEntry.getKey()).append(" can't be selected because of:"); //$NON-NLS-1$       //$NON-NLS-2$
                    boolean appendComma = false;
                    for (DecoratorDefaultValueConflict ddvConflict : ddvConflictsEntry.getValue()) {
                        if (appendComma)
                            message.append(" ,"); //$NON-NLS-1$
                        else
                            appendComma = true;

                        message.append(" - conflict with ").append(ddvConflict.getConflictWith()).append(" caused by "); //$NON-NLS-1$       //$NON-NLS-2$
                        boolean appendInnerComma = false;
                        for (String conflictingAssignment : ddvConflict.getRegisterRestrictionsStrings()) {
                            if (appendInnerComma)
                                message.append(" ,"); //$NON-NLS-1$
                            else
                                appendInnerComma = true;

                            message.append(conflictingAssignment);
                        }
                    }
                    message.append("; "); //$NON-NLS-1$
                }
            } catch (ModelException e) {
                if (PEDebug.isFSLdebug())
                    e.printStackTrace();
            }

            return message.length() == 0 ? null : message.toString();
        }
    }

    @Override
    public IRegisterConfigSequence getPropertyModelInitSequence(Object ownerItem) {
        synchronized (registerConfigurations) {
            Collection<IModeledProperty> properties = getOwnerProperties(ownerItem, true);
            RegistersSettings regSettings = new RegistersSettings();
            for (IModeledProperty prop : properties) {
                regSettings.add(prop.getRegisterSettings());
            }

            regSettings.getAssignments();

            return new RegisterConfigSequence(regSettings.getAssignments(), registerConfigurations.getConfigurationSequence());
        }
    }


    @Override
    public IRegisterConfigSequence getPropertyModelInitSequence(String featureId, String value) {
        synchronized (registerConfigurations) {
            RegistersSettings regSettings = new RegistersSettings();

            IModeledProperty property = getPropertyFeature(featureId);
            if (property != null) {
                if (property instanceof IEnumProperty) {
                    IEnumProperty enumProperty = (IEnumProperty) property;
                    IStateType enumState = enumProperty.getStateId(value);
                    if (enumState != null) {
                        IEnumConfiguration stateConf = enumState.getConfiguration();
                        regSettings.add(stateConf.getConstAssign());
                    }
                } else if (property instanceof INumeralProperty) {

                    INumeralProperty numeralProperty = (INumeralProperty) property;
                    Number inputValue = null;
                    try {
                        // Example: "10" parses to BigInteger 10, while "2.5" fails here and
                        // becomes Double 2.5. Text that neither parser accepts throws
                        // NumberFormatException from Double.parseDouble.
                        inputValue = new BigInteger(value);
                    } catch (NumberFormatException e) {
                        inputValue = new Double(Double.parseDouble(value));
                    }

                    ExpressionValue exprResult = numeralProperty.getExpression().evaluate(inputValue);
                    if (exprResult.isFailed())
                        throw new IllegalArgumentException(MessageFormat.format("Expression for input value {0} for model property {1} cannot be evaluated.", value, featureId)); //$NON-NLS-1$

                    if (!(exprResult.getValue() instanceof BigInteger))
                        throw new IllegalArgumentException(MessageFormat.format("Expression for input value {0} for model property {1} does not lead to native number (result is {2}).", value, featureId, exprResult.getValue())); //$NON-NLS-1$

                    BigInteger computedBigIntValue = (BigInteger) exprResult.getValue();

                    ArrayList<IExprAssign> newExprList = new ArrayList<IExprAssign>();
                    for (IExprAssign assign : numeralProperty.getConfiguration().getExprAssign()) {
                        IExprAssign newAssign = EcoreUtil.copy(assign);
                        newAssign.setExpressionResultWhatIf(computedBigIntValue);
                        newExprList.add(newAssign);
                    }
                    regSettings.add(newExprList);
                }
            }

            return new RegisterConfigSequence(regSettings.getAssignments(), registerConfigurations.getConfigurationSequence());
        }
    }

    @Override
    public Map<String, String> getPeripheralToComponentMapping() {
        synchronized (registerConfigurations) {
            HashMap<String, String> result = new HashMap<String, String>();
            for (IPeripheralType periph : propertyModelConfiguration.getPeripherals().getPeripheral()) {
                result.put(periph.getId(), periph.getPexInitComponent().getName());
            }
            return result;
        }
    }

    @Override
    public String mapEnumPropertyCaptionToState(String featureId, String caption) {
        synchronized (registerConfigurations) {
            IModeledProperty property = getPropertyFeature(featureId);
            if (property == null)
                return null;
            if (property instanceof IEnumProperty) {
                IEnumProperty enumProperty = (IEnumProperty) property;
                for (IStateType stateType : enumProperty.getState()) {
                    if (caption.equals(stateType.getCaption()))
                        return stateType.getId();
                }
            }
        }
        return null;
    }

    /**
     * ORs one code per conflict that lists owner. For register conflicts, the owner's
     * configuration gives CONFLICT_DYNAMIC when its init type is non-zero, and otherwise error,
     * warning, or error when neither is reported. Another owner's non-zero init type resets that
     * conflict's bits so far and is remembered. Example: owner init type 0 with errors gives
     * CONFLICT_ERROR; a later other config with init type 1 resets it to 0.
     */
    private static int getErrorCode(IConflict[] conflicts, Object owner) throws ModelException {

        int result = 0;
        IConfig theOtherConfigInConflict = null;
        IConfig thisConfigInConflict = null;
        for (IConflict conflict : conflicts) {
            int sub_result = 0;
            if (conflict.getOwners().contains(owner)) {
                if (conflict instanceof RegisterConflict) {
                    Collection<IConfigurable> configurables = ((RegisterConflict) conflict).getConfigurables();
                    for (IConfigurable configurable : configurables) {
                        Collection<? extends IConfig> configs = configurable.getConfigurations();
                        for (IConfig config : configs) {
                            if (owner.equals(config.getOwner())) {
                                thisConfigInConflict = config;
                                if (config.getInitType() != 0)
                                    sub_result |= IPeripheralsModel.CONFLICT_DYNAMIC;
                                else {
                                    if (conflict.getErrors().length > 0)
                                        sub_result |= IPeripheralsModel.CONFLICT_ERROR;
                                    else if (conflict.getWarnings().length > 0)
                                        sub_result |= IPeripheralsModel.CONFLICT_WARNING;
                                    else
                                        sub_result |= IPeripheralsModel.CONFLICT_ERROR;
                                }
                            } else {
                                if (config.getInitType() != 0) {
                                    sub_result = 0;
                                    theOtherConfigInConflict = config;
                                }
                            }
                        }
                    }
                    // Warnings add the warning bit even after a reset by another owner's
                    // configuration.
                    if (conflict.getWarnings().length > 0) {
                        sub_result |= IPeripheralsModel.CONFLICT_WARNING;
                    }
                } else {
                    if (conflict.getErrors().length > 0)
                        sub_result |= IPeripheralsModel.CONFLICT_ERROR;
                    else if (conflict.getWarnings().length > 0)
                        sub_result |= IPeripheralsModel.CONFLICT_WARNING;
                    else
                        sub_result |= IPeripheralsModel.CONFLICT_ERROR;
                }
            }
            result |= sub_result;
        }

        boolean isTheSameParentComponent = false;

        // Only the last configuration of each side seen in the loops is compared. Both owners must
        // be TInspItem with a known component, and the same component with this side's init type 1
        // forces CONFLICT_ERROR.
        if (thisConfigInConflict != null && theOtherConfigInConflict != null) {
            Object thisConfigOwner = thisConfigInConflict.getOwner();
            Object theOtherConfigOwner = theOtherConfigInConflict.getOwner();
            if (thisConfigOwner instanceof TInspItem && theOtherConfigOwner instanceof TInspItem) {

                TCompPred thisConfigComp = Beans.getCompFromItem((TInspItem) thisConfigOwner);
                TCompPred theOtherConfigComp = Beans.getCompFromItem((TInspItem) theOtherConfigOwner);

                if (thisConfigComp != null && theOtherConfigComp != null) {
                    isTheSameParentComponent = thisConfigComp.equals(theOtherConfigComp);
                    if (isTheSameParentComponent) {
                        if (thisConfigInConflict.getInitType() == 1) {
                            result |= IPeripheralsModel.CONFLICT_ERROR;
                        }
                    }
                }
            }
        }

        // An error is cleared to 0 when the other side's init type is 3, or when it is 1 in a
        // different component.
        if ((result & IPeripheralsModel.CONFLICT_ERROR) != 0) {
            if (theOtherConfigInConflict != null) {
                if (theOtherConfigInConflict.getInitType() == 3
                        || (!isTheSameParentComponent && (theOtherConfigInConflict.getInitType() == 1)))
                    result = 0;
            }
        }
        return result;
    }

    //
    // Helper methods
    //

    public IPropertyConfigurationType getPropertyModelConfiguration() {
        // Returns the configuration given to the constructor; the lock only matches the other
        // public methods.
        synchronized (registerConfigurations) {
            return this.propertyModelConfiguration;
        }
    }

    public IModeledProperty getPropertyFeature(String featureId) {
        // Returns null for an unknown feature id; the map is built on first use.
        synchronized (registerConfigurations) {
            return getPropertyModelMap().get(featureId);
        }
    }

    private HashMap<String, IModeledProperty> getPropertyModelMap() {
        // Built once, with a check, lock and re-check on this object, not on
        // registerConfigurations. Signal functional properties are included only if set before the
        // first build, and on a repeated id they replace the configured property.
        if (propertyModelMap == null) {
            synchronized (this) {
                if (propertyModelMap == null) {
                    propertyModelMap = new HashMap<String, IModeledProperty>();

                    FeatureMap list = propertyModelConfiguration.getProperties().getGroup();
                    Iterator<FeatureMap.Entry> it = list.iterator();
                    while (it.hasNext()) {
                        FeatureMap.Entry entry = it.next();
                        propertyModelMap.put(((IModeledProperty) entry.getValue()).getId(), (IModeledProperty) entry.getValue());
                    }

                    // Add signal functional properties
                    if (signalFunctionalProperties != null) {
                        for (IModeledProperty modeledProperty : signalFunctionalProperties) {
                            propertyModelMap.put(modeledProperty.getId(), modeledProperty);
                        }
                    }
                }
            }
        }
        return propertyModelMap;
    }

    private void refreshAutomaticOwners() {
        // Calls checkIt_Ex on every TInspItem automatic owner while holding the registry lock;
        // used after a transaction ends.
        synchronized (registeredAutomaticOwners) {
            for (final Object owner : registeredAutomaticOwners.keySet()) {
                if (owner instanceof TInspItem) {
                    TInspItem ownerItm = (TInspItem) owner;
                    ownerItm.checkIt_Ex();
                }
            }
        }
    }

    /**
     * Example: an owner whose properties {P, Q} are all automatic is skipped when only R changed,
     * and re-checked when Q changed. An owner with any non-automatic property is always
     * re-checked. The checks run after the lock is released.
     */
    private void refreshAutomaticOwners(Collection<IModeledProperty> propertyList) {
        Collection<Object> ownersToBeChecked = new HashSet<Object>();

        // Events filtering: Filter refresh events from automatic owners, which have only
        // automatic properties and there is no property which is updated to/from auto value.
        synchronized (registeredAutomaticOwners) {
            for (final Object owner : registeredAutomaticOwners.keySet()) {
                Set<IModeledProperty> ownerProps = registeredAutomaticOwners.get(owner);

                boolean onlyAutomaticProperties = true;
                // Stops at the first non-automatic property, leaving the flag false.
                for (IModeledProperty prop : ownerProps) {
                    onlyAutomaticProperties = prop.isAutomatic();
                    if (!onlyAutomaticProperties)
                        break;
                }
                if (!onlyAutomaticProperties || !Collections.disjoint(propertyList, ownerProps))
                    ownersToBeChecked.add(owner);
            }
        }

        for (final Object owner : ownersToBeChecked) {
            if (owner instanceof TInspItem) {
                TInspItem ownerItm = (TInspItem) owner;
                ownerItm.checkIt_Ex();
            }
        }
    }

    @Override
    public void setSignalFunctionalProperties(Collection<IModeledProperty> signalFunctionalProperties) {
        this.signalFunctionalProperties = signalFunctionalProperties;
    }
}
