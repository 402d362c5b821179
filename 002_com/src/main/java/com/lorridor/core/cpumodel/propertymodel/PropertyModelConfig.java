/*
 * Carries one requested state of a property model feature for one owner, with the config value it
 * came from, the register settings it produces and its configuration strategy, and adapts these to
 * the Config base class. Identity is the owner and feature id pair only, so state and settings can
 * change without changing equality. Automatic owners and register configurations are not stored;
 * each call looks them up from the config value through its enclosing modeled property.
 */
package com.lorridor.core.cpumodel.propertymodel;

import com.lorridor.core.cpumodel.emf.propertymodel.IModeledProperty;
import com.lorridor.core.cpumodel.emf.registersequence.ISetClearMask;
import com.lorridor.core.cpumodel.peripheralsmodel.Config;
import com.lorridor.core.cpumodel.peripheralsmodel.IConfigValue;
import com.lorridor.core.cpumodel.peripheralsmodel.IGlobalContextProvider;
import com.lorridor.core.cpumodel.peripheralsmodel.ModelException;
import com.lorridor.core.cpumodel.peripheralsmodel.RegisterConfigurations;
import com.lorridor.core.cpumodel.peripheralsmodel.RegistersSettings;
import com.lorridor.core.cpumodel.peripheralsmodel.Utils;
import com.lorridor.core.service.ServiceActivator;
import com.lorridor.core.shared.Utils_Console;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.ecore.EObject;

public class PropertyModelConfig extends Config {
    private Object owner;
    private String featureId;
    private boolean initDynamic = false;

    private Object state;
    private RegistersSettings assignMents;
    private IConfigValue configValue;
    /**
     * Keeps "default" only for the no-argument constructor; the full constructor overwrites it
     * with whatever it is given, null included.
     */
    private String configurationStrategy = "default";

    public PropertyModelConfig() {

    }

    /**
     * Stores state as given, without the type check that setState applies.
     */
    public PropertyModelConfig(Object owner, String featureId, Object state, IConfigValue configValue, boolean initDynamic,
            String configurationStrategy) {
        this.owner = owner;
        this.featureId = featureId;
        this.initDynamic = initDynamic;
        this.state = state;
        this.configValue = configValue;
        this.configurationStrategy = configurationStrategy;
    }

    @Override
    public Object getOwner() {
        return owner;
    }

    public void setOwner(Object owner) {
        this.owner = owner;
    }

    public String getFeatureId() {
        return featureId;
    }

    public void setFeatureId(String featureId) {
        this.featureId = featureId;
    }

    public boolean isInitDynamic() {
        return initDynamic;
    }

    @Override
    public int getInitType() {
        // 1 = dynamic initialization, 0 = static
        return initDynamic ? 1 : 0;
    }

    public void setInitDynamic(boolean initDynamic) {
        this.initDynamic = initDynamic;
    }

    public Object getState() {
        return state;
    }

    public void setState(Object state) {
        // Only BigInteger, Double or String pass; any other type, and also null because instanceof
        // is false for null, throws IllegalArgumentException before the field changes.
        if (!(state instanceof BigInteger || state instanceof Double || state instanceof String)) {
            throw new IllegalArgumentException("The state must be either BigInteger, Double or String instance");
        }
        this.state = state;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Only owner and featureId feed the hash, matching equals, so configs that differ only in
        // state or settings compare equal; a null component contributes 0.
        result = prime * result + ((owner == null) ? 0 : owner.hashCode());
        result = prime * result + ((featureId == null) ? 0 : featureId.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Comparing exact classes rather than using instanceof keeps a subclass instance from ever
        // equaling a PropertyModelConfig.
        if (getClass() != obj.getClass()) {
            return false;
        }
        PropertyModelConfig other = (PropertyModelConfig) obj;

        if (owner == null) {
            if (other.owner != null) {
                return false;
            }
        } else if (!owner.equals(other.owner)) {
            return false;
        }

        if (featureId == null) {
            if (other.featureId != null) {
                return false;
            }
        } else if (!featureId.equals(other.featureId)) {
            return false;
        }
        return true;
    }

    @Override
    public List<ISetClearMask> getAssignments() {
        // Without register settings the config contributes no set/clear masks and returns an empty
        // immutable list.
        if (assignMents == null) {
            return Collections.emptyList();
        }
        return assignMents.getAllRegisterRestrictions();
    }

    public void setAssignMents(RegistersSettings configAssignments) {
        assignMents = configAssignments;
    }

    @Override
    public IConfigValue getConfigValue() {
        return configValue;
    }

    public void setConfigValue(IConfigValue configValue) {
        this.configValue = configValue;
    }

    @Override
    public RegistersSettings getRegistersSettings() {
        // A new empty RegistersSettings is returned on each call while none is set, and it is not
        // kept, so a caller's changes to it are lost.
        if (assignMents == null) {
            return new RegistersSettings();
        }
        return assignMents;
    }

    @Override
    public String getConfigurationStrategy() {
        return configurationStrategy;
    }

    public void setConfigurationStrategy(String configurationStrategy) {
        this.configurationStrategy = configurationStrategy;
    }

    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();
        builder.append("PropertyModelConfig [owner=").append(owner).append(", featureId=").append(featureId)
                .append(", initDynamic=").append(initDynamic)
                .append(", state=").append(state).append(", configValue=").append(configValue)
                .append(", configurationStrategy=").append(configurationStrategy)
                .append(", getAutomaticOwners()=").append(getAutomaticOwners()).append("]");
        return builder.toString();
    }

    @Override
    public Collection<Object> getAutomaticOwners() {
        // A new list on every call; it stays empty when no enclosing modeled property is found or
        // the lookup throws.
        ArrayList<Object> automaticOwners = new ArrayList<>();
        try {
            // The config value must be an EObject or null for this cast to succeed.
            final IModeledProperty modelProperty = (IModeledProperty) Utils.getParent((EObject) getConfigValue(),
                    IModeledProperty.class);
            if (modelProperty != null) {
                automaticOwners.addAll(modelProperty.getAutomaticOwners());
            }
        } catch (ModelException ex) {
            ServiceActivator.logError(ex);
            Utils_Console.logConsole_Internal(ex.getLocalizedMessage());
        }
        return automaticOwners;
    }

    @Override
    protected RegisterConfigurations getRegistersConfigurations() {
        try {
            final IModeledProperty modelProperty = (IModeledProperty) Utils.getParent((EObject) getConfigValue(),
                    IModeledProperty.class);
            if (modelProperty != null) {
                final IGlobalContextProvider contextProvider = (IGlobalContextProvider) Utils.getParent(modelProperty,
                        IGlobalContextProvider.class);
                if (contextProvider != null) {
                    return contextProvider.getRegisterConfigurations();
                }
            }
        } catch (ModelException e) {
            e.printStackTrace();
        }
        // Reached when no modeled property or context provider is found or the lookup threw; with
        // assertions enabled this throws AssertionError, otherwise callers get null.
        assert false;
        return null;
    }

}
