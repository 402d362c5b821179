package com.lorridor.core.cpumodel.peripheralsmodel;

import com.lorridor.core.cpumodel.emf.registersequence.ISetClearMask;

import java.util.Collection;
import java.util.List;

/**
 * A configuration of a configurable element: who set it, which register restrictions it needs, and
 * under which strategy.
 */
public interface IConfig {
	/**
	 * Marker owner for automatic configurations. RegisterConfigSequence compares it with ==, and
	 * Config compares it with equals. Both give the same result because this anonymous object does
	 * not override equals. toString gives a readable name in logs.
	 */
	public static final Object AUTO_OWNER = new Object() {

		@Override
		public String toString() {
			return "<Automatic>";
		}

	};

	/**
	 * @return Object which owns IConfig - main function is to check if
	 *         initialization was performed by code generator. And if not this
	 *         object is returned. It might be particular PE Bean, CPU or simply
	 *         codeGenerator user.
	 */
	public Object getOwner();

	public IConfigValue getConfigValue();

	/**
	 * Returns a list of assignments for this particular configuration.
	 * 
	 * @return List of register assignments involved in confirguration of
	 *         peripheral.
	 */
	@Deprecated
	public List<ISetClearMask> getAssignments();

	/**
	 * Return a set of register assignments required for this particular
	 * configuration.
	 * 
	 * @return Set of register assignments for this configuration.
	 */
	public RegistersSettings getRegistersSettings();

	/**
	 * Returns the type of the initialization.
	 */
	public int getInitType();

	/**
	 * Returns description of configuration strategy used for this
	 * configuration.
	 * 
	 * @return String object with configuration strategy ID or {@code null} if
	 *         configuration strategy is undefined.
	 */
	public String getConfigurationStrategy();

	/**
	 * If this configuration is provided by peripheral exclusively for a set of
	 * its own properties or by its parent for a set of peripheral properties
	 * common (arbitration rules must be used) with it (e.g. only few group of
	 * properties of particular peripheral change their values so that
	 * {@link IConfig#getOwner()} returned for those peripheral's properties
	 * peripheral itself, whereas for others notification is provided from its
	 * container) then objects providing notifications should be added in a
	 * returned collection. For the cases where configuration is a result of
	 * custom automatic(<b>not being a property of any other component/bean</b>)
	 * action {@link #AUTO_OWNER} is sufficient.
	 * 
	 * @return {@code Collection<Object>} if configuration is preformed
	 *         automatically by bean container even "light-wide" collection is
	 *         allowed.
	 */
	public Collection<Object> getAutomaticOwners();
}
