/*
 * Contract shared by enumerated and numeral properties, which IEnumProperty and INumeralProperty
 * extend: an id on top of caption and description, plus IConfigurable. Configurations are
 * PropertyModelConfig entries tied to owner objects. The contract also covers conflict queries
 * (RegisterConflict, IConflict) and automatic strategies, which are likewise kept per owner.
 * getRegisterSettings and applyConfig connect a property to register settings. EnumPropertyImpl
 * answers getDefaultValue with its string default.
 */
package com.lorridor.core.cpumodel.emf.propertymodel;

import com.lorridor.core.cpumodel.peripheralsmodel.IConfig;
import com.lorridor.core.cpumodel.peripheralsmodel.IConfigValue;
import com.lorridor.core.cpumodel.peripheralsmodel.IConfigurable;
import com.lorridor.core.cpumodel.peripheralsmodel.IConflict;
import com.lorridor.core.cpumodel.peripheralsmodel.RegisterConflict;
import com.lorridor.core.cpumodel.peripheralsmodel.RegistersSettings;
import com.lorridor.core.cpumodel.propertymodel.PropertyModelConfig;
import java.util.Collection;
import java.util.Set;

public interface IModeledProperty extends ICaptionAndDescriptionType, IConfigurable {
	String getId();
	void setId(String value);

	Collection<PropertyModelConfig> getConfigurations();

	/**
	 * Unlike the no-argument overload, this one takes a config value and returns IConfig elements.
	 */
	Collection<? extends IConfig> getConfigurations(IConfigValue configValue);

	void addConfiguration(PropertyModelConfig config);

	boolean removeConfigurationsForOwner(Object owner);

	Collection<PropertyModelConfig> getOwnerConfigurations(Object owner);

	boolean isConfiguredOk();

	Collection<? extends Object> getOwners();

	boolean isConfigInConflict(PropertyModelConfig config, boolean includingDynamic);

	boolean isAutomatic();

	Collection<RegisterConflict> getConflicts();

	void addAutomaticStrategy(Object owner, String configurationStrategy);

	boolean removeAutomaticStrategy(Object owner);

	String getAutomaticStrategy(Object owner);

	String chooseAutomaticStrategy();

	Collection<Object> getAutomaticOwners();

	boolean isDefaultValueApplied();

	Collection<IConflict> getAutoConfigConflicts();

	Set<IConflict> getAllConflicts();

	RegistersSettings getRegisterSettings();

	boolean applyConfig(IConfigValue configValue, Object owner, boolean initDynamic);

	void setDefaultConfiguration();

	/**
	 * The default value of the property (a state id or a number), or null.
	 */
	Object getDefaultValue();
}
