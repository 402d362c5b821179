package com.lorridor.core.cpumodel.emf.propertymodel.impl;

import com.lorridor.core.cpumodel.emf.propertymodel.IEnumProperty;
import com.lorridor.core.cpumodel.emf.propertymodel.IModeledProperty;
import com.lorridor.core.cpumodel.emf.propertymodel.INumeralProperty;
import com.lorridor.core.cpumodel.emf.propertymodel.IPropertyModelPackage;
import com.lorridor.core.cpumodel.emf.propertymodel.IStateType;
import com.lorridor.core.cpumodel.emf.registersequence.ISetClearMask;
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
import com.lorridor.core.cpumodel.propertymodel.PropertyModelConfig;
import com.lorridor.core.inspector.TInspItem;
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

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * An implementation of the model object '<em><b>Modeled Property</b></em>'.
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link com.lorridor.core.cpumodel.emf.propertymodel.impl.ModeledPropertyImpl#getId
 * <em>Id</em>}</li>
 * </ul>
 * </p>
 */
public abstract class ModeledPropertyImpl extends
		CaptionAndDescriptionTypeImpl implements IModeledProperty {
	/**
	 * The default value of the '{@link #getId() <em>Id</em>}' attribute.
	 * @see #getId()
	 */
	protected static final String ID_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getId() <em>Id</em>}' attribute.
	 * @see #getId()
	 */
	protected String id = ID_EDEFAULT;

	protected ModeledPropertyImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IPropertyModelPackage.Literals.MODELED_PROPERTY;
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public void setId(String newId) {
		String oldId = id;
		id = newId;
		// Feature id 2 is the same id that eGet, eSet, eUnset and eIsSet switch on.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					2, oldId, id));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case 2: // id
			return getId();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case 2: // id
			setId((String) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
		case 2: // id
			setId(ID_EDEFAULT);
			return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case 2: // id
			// With a null default, the id counts as set whenever it is non-null.
			return ID_EDEFAULT == null ? id != null : !ID_EDEFAULT.equals(id);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy())
			return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (id: ");
		result.append(id);
		result.append(')');
		return result.toString();
	}

	/**
	 * Chosen once per instance: with the debug flag on, the set is a RequirementsSet bound to this
	 * property; otherwise it is a plain HashSet.
	 */
	private Set<PropertyModelConfig> configurations = ServiceActivator.DEBUG_MODEL_REQUIREMENTS
					? new RequirementsSet<PropertyModelConfig>(this)
					: new HashSet<PropertyModelConfig>();

	private Set<RegisterConflict> registerConflicts = new HashSet<RegisterConflict>();

	private Map<Object, String> automaticOwnerStrategies = new HashMap<Object, String>();

	@Override
	public Collection<PropertyModelConfig> getConfigurations() {
		// Returns the live set without locking, so callers see and change the same set the
		// synchronized methods guard.
		return configurations;
	}

	/**
	 * @param configValue
	 *            value to get configurations for
	 * @return a collection of configurations. The configurations are not held in any
	 *         particular order
	 */
	@Override
	public Collection<? extends IConfig> getConfigurations(
			IConfigValue configValue) {
		Collection<IConfig> result = new ArrayList<IConfig>();
		// Matches by identity of the config value, not by equals, and iterates without the lock.
		for (PropertyModelConfig config : this.getConfigurations())
			if (config.getConfigValue() == configValue)
				result.add(config);
		return result;
	}

	/**
	 * Add specified configuration to the property.
	 * @param config
	 */
	@Override
	public void addConfiguration(PropertyModelConfig config) {
		synchronized (this.configurations) {
			// Removing first means an equal configuration already present is replaced by this
			// instance, because Set.add keeps the existing element when an equal one is there.
			this.configurations.remove(config);
			this.configurations.add(config);
			// Assignments are computed only for non-numeral properties or for numeral ones whose
			// configurations agree; otherwise the config keeps the assignments it had. A config
			// without an owner gets null.
			if (!(this instanceof INumeralProperty)
					|| ((INumeralProperty) this).isConfiguredOk()) {
				config.setAssignMents(config.getOwner() == null ? null
						: getAssignments(config.getState()));
			}
		}
	}

	protected abstract RegistersSettings getAssignments(Object state);

	/**
	 * Safely remove the configurations corresponding to the owner.
	 * @param owner
	 */
	@Override
	public boolean removeConfigurationsForOwner(Object owner) {
		// Matches are collected first and removed afterwards, because removing from the set inside
		// the for-each loop would throw ConcurrentModificationException.
		List<IConfig> toBeRemoved = new ArrayList<IConfig>(0);
		synchronized (this.configurations) {
			for (IConfig conf : this.configurations) {
				if (conf.getOwner() == owner) {
					toBeRemoved.add(conf);
				}
			}
			// Nothing matched, so the set is unchanged and conflicts are not rechecked.
			if (toBeRemoved.size() == 0) {
				return false;
			}

			// ora si rimuovono da qui
			this.configurations.removeAll(toBeRemoved);
			// Conflicts that no longer hold are dropped, and their other inspector owners,
			// excluding the removed owner, are rechecked.
			try {
				Collection<IConflict> removedConflicts = this.checkConflicts();

				for (IConflict conflict : removedConflicts) {
					Collection<Object> owners = conflict.getOwners();
					for (Object object : owners) {
						if (object instanceof TInspItem
								&& !object.equals(owner)) {
							((TInspItem) object).checkIt_Ex();
						}
					}
				}
				return true;
			} catch (ModelException e) {
				// The configurations are already removed at this point, so true is still returned
				// after the failure is printed.
				e.printStackTrace();
				return true;
			}
		}
	}

	/**
	 * Update the model data structure for conflicts. Should be called after a model has been modified.
	 * @return the conflicts that were removed
	 */
	@Deprecated
	protected Set<IConflict> checkConflicts() throws ModelException {
		HashSet<IConflict> removedConflicts = new HashSet<IConflict>();
		// Iterates over a copy so the loop stays valid if updateParentModelElements changes the
		// conflict set.
		ArrayList<RegisterConflict> registerConflicts = new ArrayList<RegisterConflict>(
				getConflicts());
		for (RegisterConflict registerConflict : registerConflicts) {
			if (!registerConflict.isStillValid()) {
				registerConflict
						.updateParentModelElements(RegisterConflict.Operation.REMOVE);
				removedConflicts.add(registerConflict);
			}
		}
		return removedConflicts;
	}

	/**
	 * @param owner
	 * @return the configurations belonging to the owner
	 */
	@Override
	public Collection<PropertyModelConfig> getOwnerConfigurations(Object owner) {
		List<PropertyModelConfig> configs = new ArrayList<PropertyModelConfig>(
				0);
		synchronized (this.configurations) {
			for (PropertyModelConfig conf : this.configurations) {
				// Owners are matched by identity.
				if (conf.getOwner() == owner) {
					configs.add(conf);
				}
			}

			return configs;
		}
	}

	/**
	 * @return if the configuration of the property is acceptable.
	 */
	@Override
	public boolean isConfiguredOk() {
		// The reference is the first configuration, replaced by the first non-dynamic one found;
		// the scan stops once the reference is non-dynamic. With an empty set it stays null, the
		// second loop never runs and the method returns false.
		PropertyModelConfig staticPreferredConfig = null;
		synchronized (this.configurations) {
			// individuazione di una non dinamica "attendibile" per poterla
			// usare come riferimento per le successive operazioni di calcolo
			boolean atLeastOneStatic = false;
			boolean dynamicOK = true;
			// ======================================================
			// Qui viene scelta la prima configurazione
			// a cui fare riferimento per fare le comparazioni
			// Si sceglie staticamente la prima, a
			// patto che non sia dinamica oppure nel caso in cui
			// ci sono configurazioni non dinamiche prende la prima
			// non dinamica che trova
			// ======================================================
			for (PropertyModelConfig config : configurations) {
				if (staticPreferredConfig == null) {
					staticPreferredConfig = config;
				} else {
					if (staticPreferredConfig.isInitDynamic()
							&& !config.isInitDynamic()) {
						staticPreferredConfig = config;
					}
				}
				if (!staticPreferredConfig.isInitDynamic()) {
					break;
				}
			}
			// Two non-dynamic configurations with different states fail at once; any other
			// difference only clears dynamicOK. For example, static A with dynamic B gives true,
			// static A with static B gives false, dynamic A with dynamic B gives false, and a
			// single dynamic A gives true.
			for (PropertyModelConfig config : configurations) {
				if (!staticPreferredConfig.getState().equals(config.getState())) {
					if (config.isInitDynamic()
							&& staticPreferredConfig.isInitDynamic()) {
						dynamicOK = false;
					} else {
						if (!config.isInitDynamic()
								&& !staticPreferredConfig.isInitDynamic()) {
							// siamo in una condizione di conflitto
							return false;
						}
						dynamicOK = false;
					}
				}
				atLeastOneStatic |= !config.isInitDynamic();
			}
			return !configurations.isEmpty()
					&& (atLeastOneStatic || dynamicOK);
		}
	}

	/**
	 * @return a Set of owners
	 */
	@Override
	public Collection<? extends Object> getOwners() {
		HashSet<Object> owners = new HashSet<Object>();
		synchronized (this.configurations) {
			// A configuration with no owner adds null to the result.
			for (IConfig config : this.configurations) {
				owners.add(config.getOwner());
			}
			return owners;
		}
	}

	/**
	 * @param config
	 * @return is there a real conflict? (different value configured)
	 */
	@Override
	public boolean isConfigInConflict(PropertyModelConfig config,
			boolean includingDynamic) {
		boolean conflict = false;
		synchronized (this.configurations) {
			// Qui vengono comparate le configurazioni esistenti
			// con quella nuova. Una configurazione esistente è in conflitto se
			// non è dinamica ma stà assegnando uno stato diverso; quelle
			// dinamiche si considerano sempre ok.
			for (PropertyModelConfig oneConfig : configurations) {
				if (oneConfig.isInitDynamic()) {
					continue;
				}
				// Existing dynamic configurations never conflict. States are compared with null
				// equal only to null: an existing null against a new null is no conflict, and null
				// against a value is a conflict.
				if ((oneConfig.getState() == null
						&& config.getState() != null)
						|| (oneConfig.getState() != null
								&& config.getState() == null)
						|| (oneConfig.getState() != null
								&& !oneConfig.getState().equals(config.getState()))) {
					conflict = true;
					break;
				}
			}

			return conflict;
		}
	}

	/**
	 * @return is there only one configuration, belonging to an automatic owner?
	 */
	@Override
	public boolean isAutomatic() {
		synchronized (this.configurations) {
			// True only for exactly one configuration whose owner is null or IConfig.AUTO_OWNER;
			// zero or several configurations are never automatic.
			if (this.configurations.size() == 1) {
				Object owner = CollectionsUtils
						.first(this.configurations).getOwner();
				if (owner == null || owner == IConfig.AUTO_OWNER) {
					return true;
				}
			}
			return false;
		}
	}

	@Override
	public Collection<RegisterConflict> getConflicts() {
		// there was no need to sync this
		return this.registerConflicts;
	}

	/**
	 * Add automatic strategy for the owner.
	 * @param owner
	 * @param configurationStrategy
	 */
	@Override
	public void addAutomaticStrategy(Object owner,
			String configurationStrategy) {
		this.automaticOwnerStrategies.put(owner,
				configurationStrategy);
	}

	/**
	 * Remove automatic strategy for the owner.
	 * @param owner
	 * @return success
	 */
	@Override
	public boolean removeAutomaticStrategy(Object owner) {
		// Also returns false when the owner was registered with a null strategy.
		if (this.automaticOwnerStrategies.remove(owner) != null) {
			return true;
		}
		return false;
	}

	/**
	 * @param owner
	 * @return strategy for the owner or null if the owner is not registered as automatic
	 */
	@Override
	public String getAutomaticStrategy(Object owner) {
		return this.automaticOwnerStrategies.get(owner);
	}

	/**
	 * If more concurrent strategies, choose the first non default or return
	 * "default" if there is none.
	 * @return String strategy representation.
	 */
	@Override
	public String chooseAutomaticStrategy() {
		Collection<String> currentStrategies = this.automaticOwnerStrategies
				.values();
		// HashMap order is unspecified, so with several non-default strategies the one returned is
		// arbitrary. A null strategy counts as non-default and is returned as null. With no owners
		// the result is "default".
		for (String strategy : currentStrategies) {
			if (!"default".equals(strategy)) {
				return strategy;
			}
		}
		return "default";
	}

	/**
	 * @return all automatic strategy owners
	 */
	@Override
	public Collection<Object> getAutomaticOwners() {
		// This is a live view of the map keys: removing an owner from it removes its strategy.
		return this.automaticOwnerStrategies.keySet();
	}

	/**
	 * @return true if the only configuration is automatic and holds the default value
	 */
	@Override
	public boolean isDefaultValueApplied() {
		// Requires a non-null default and exactly one automatic configuration whose state equals
		// it.
		Object defaultValue = this.getDefaultValue();
		if (defaultValue != null && this.isAutomatic()) {
			PropertyModelConfig config = CollectionsUtils
					.first(this.getConfigurations());
			return defaultValue.equals(config.getState());
		}
		return false;
	}

	// conflitti derivanti dall'auto-configurazione
	private Set<IConflict> autoConflicts = new HashSet<IConflict>();

	@Override
	public Collection<IConflict> getAutoConfigConflicts() {
		return this.autoConflicts;
	}

	@Override
	public Set<IConflict> getAllConflicts() {
		// Builds a new set on each call; a conflict present in both sources appears once.
		HashSet<IConflict> allConflicts = new HashSet<IConflict>(
				getConflicts());
		allConflicts.addAll(getAutoConfigConflicts());
		return allConflicts;
	}
	/**
	 * The register settings of the configurations of the property, each setting once.
	 */
	public RegistersSettings getRegisterSettings() {
		RegistersSettings result = new RegistersSettings();
		synchronized (this.configurations) {
			for (PropertyModelConfig config : configurations) {
				for (ISetClearMask restriction : config.getRegistersSettings().getAllRegisterRestrictions()) {
					if (!result.getAssignments().contains(restriction) && !result.getDisallows().contains(restriction))
						result.add(Collections.singletonList(restriction));
				}
			}
		}
		return result;
	}

	/**
	 * Adds a configuration with the given value for the owner. An automatic configuration is
	 * added only when its registers do not conflict with the others; they are then added to the
	 * global requirements.
	 */
	@Override
	public boolean applyConfig(IConfigValue configValue, Object owner, boolean initDynamic) {
		for (PropertyModelConfig config : getConfigurations()) {
			if (configValue.equals(config.getConfigValue()))
				return false;
		}
		Object state = configValue instanceof IStateType ? ((IStateType) configValue).getId() : getDefaultValue();
		if (state == null)
			return false;
		PropertyModelConfig newConfig = new PropertyModelConfig(owner, getId(), state, configValue, initDynamic, chooseAutomaticStrategy());
		if (owner == null) {
			addConfiguration(newConfig);
			return true;
		}
		try {
			IGlobalContextProvider contextProvider = Utils.getParent(this, IGlobalContextProvider.class);
			RegisterConfigurations globalRegs = contextProvider.getRegisterConfigurations();
			RegistersSettings rs = getAssignments(state);
			if (owner == IConfig.AUTO_OWNER && rs != null && globalRegs.validateAgainstAllPinsSettings(rs).length != 0)
				return false;
			addConfiguration(newConfig);
			if (rs != null)
				globalRegs.getGlobalRegisterRequirements().add(rs);
			getAutoConfigConflicts().clear();
			return true;
		} catch (ModelException e) {
			ServiceActivator.logError(e);
		}
		return false;
	}

	/**
	 * Configures the property to its default value for its automatic owners.
	 */
	@Override
	public void setDefaultConfiguration() {
		Object defaultValue = getDefaultValue();
		IConfigValue value = null;
		if (defaultValue != null)
			value = this instanceof IEnumProperty ? ((IEnumProperty) this).getStateId(defaultValue.toString()) : (IConfigValue) this;
		if (value != null)
			applyConfig(value, IConfig.AUTO_OWNER, false);
		for (Object owner : getAutomaticOwners()) {
			if (owner instanceof TInspItem)
				((TInspItem) owner).checkIt_Ex();
		}
	}
} // ModeledPropertyImpl
