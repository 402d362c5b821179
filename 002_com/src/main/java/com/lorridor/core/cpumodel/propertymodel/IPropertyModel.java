/*
 * Declares the contract for a property model: callers request states for a feature on behalf of an
 * owner object and later remove those requests per owner or all at once. They can read back a
 * feature's state, text value or integer value, query conflicts per owner, and obtain register
 * initialization sequences.
 */
package com.lorridor.core.cpumodel.propertymodel;

import com.lorridor.core.cpumodel.emf.propertymodel.IModeledProperty;
import com.lorridor.core.cpumodel.peripheralsmodel.IRegisterConfigSequence;

import java.math.BigInteger;
import java.util.Collection;
import java.util.Map;

public interface IPropertyModel {

    public boolean setStateForPropertyModel(Object owner, String featureId, Object requestedSate, boolean initDynamic,
	    String configurationStrategy);

    public boolean registersAutomaticForPropertyModel(Object owner, String featureId, String configurationStrategy);

    public void removeRequirementForPropertyModel(Object owner);

    public void removeAllPropertyModelRequirements();

    public String getStateForPropertyModel(String FeatureID);

    public String getValueForPropertyModel(String FeatureID);

    public BigInteger getIntValueForPropertyModel(String FeatureID);

    public boolean isDefaultValueAutoSelected(Object owner, String FeatureID);

    public String mapEnumPropertyCaptionToState(String caption, String featurId);

    public boolean isPropertyModelSupported(String featureId);

    public int getPropertyModelConflictType(Object owner);

    public String getPropertyModelConflictMessage(Object owner);

    public void beginTransaction();

    public void endTransaction();

    /**
     * The init sequence can be looked up either by the owner that made a request or by feature id
     * together with a configuration strategy.
     */
    public IRegisterConfigSequence getPropertyModelInitSequence(Object owner);
    public IRegisterConfigSequence getPropertyModelInitSequence(String featureId, String configurationStrategy);
    public Map<String, String> getPeripheralToComponentMapping();

    public void setSignalFunctionalProperties(Collection<IModeledProperty> propertiesMarkedInPEBeanInspector);
}
