package com.lorridor.core.cpumodel.peripheralsmodel;

import java.util.Collection;

import org.eclipse.emf.ecore.EObject;

/**
 * An EMF object whose configurations can be queried and switched. RegisterConfigSequence looks it
 * up as the parent of an assignment. It then checks all of its configurations to decide whether
 * that assignment belongs in a sequence.
 */
public interface IConfigurable extends EObject {

	/**
	 * Sequence filtering relies on this returning every configuration, defaults included.
	 */
	public Collection<? extends IConfig> getConfigurations();

	/**
	 * Report all configurations applicable for given configValue. Usable for
	 * checking of conflicts on the values of configurations which are not
	 * active (not applied)
	 */
	public Collection<? extends IConfig> getConfigurations(
			IConfigValue configValue);

	/**
	 * Gets a collection of all configuration generated conflicts. For
	 * particular property specifc conflicts should be checked.
	 * 
	 * @return Collection of registered RegisterConflict objects, or an empty
	 *         collection if no conflicts has been registered.
	 */
	public Collection<RegisterConflict> getConflicts();

	/**
	 * Sets configurable object configuration settings for a specific
	 * configuration value. Possible reasons for changing configuration are
	 * change of object's property value, change of object's container
	 * configuration, etc. In order to check if object configuration change
	 * entails any conflicts, single <code>conflict</code> should be passed with
	 * conflict's owner as a "parent" object and conflict's marker as
	 * modification to be considered for conflict detection.
	 * 
	 * @param newConfigValue
	 *            - a configValue which defines the new configuration to be
	 *            applied in effect of some modification applied to object.
	 * @param propOwner
	 *            - a context (object holding the property) in which
	 *            configuration is applied.
	 * @param onlyAdditionalConfigs
	 *            - "true" means only "additional" configurations - i.e. neither
	 *            "default" or "required" must be set for this particular
	 *            configValue
	 * @return <code>true</code> if new configuration has been successfully
	 *         applied.
	 */
	public boolean applyConfig(IConfigValue newConfigValue, Object propOwner,
			boolean onlyAdditionalConfigs);

	/**
	 * Sets the default configuration of this configurable object.
	 */
	public void setDefaultConfiguration();
}
