/*
 * Detects register clashes among the automatically owned configurations of one configurable and
 * reports them per automatic owner. The constructor finds the enclosing global context, validates
 * each distinct automatic configuration's register settings against the shared register
 * configurations, and fills two maps: restrictions per automatic owner and conflicting owners per
 * restriction. getErrors reads both maps for the current property owner and groups the clashes by
 * register and bit field into messages. getOwners and isStillValid answer from the first map, so
 * all the checking happens once, during construction.
 */
package com.lorridor.core.cpumodel.pinsmodel;

import com.lorridor.core.cpumodel.emf.registersequence.IAssign;
import com.lorridor.core.cpumodel.emf.registersequence.IDisallow;
import com.lorridor.core.cpumodel.emf.registersequence.ISetClearMask;
import com.lorridor.core.cpumodel.peripheralsmodel.AbstractConflict;
import com.lorridor.core.cpumodel.peripheralsmodel.IConfig;
import com.lorridor.core.cpumodel.peripheralsmodel.IConfigValue;
import com.lorridor.core.cpumodel.peripheralsmodel.IConfigurable;
import com.lorridor.core.cpumodel.peripheralsmodel.IGlobalContextProvider;
import com.lorridor.core.cpumodel.peripheralsmodel.ModelException;
import com.lorridor.core.cpumodel.peripheralsmodel.RegisterConfigurations;
import com.lorridor.core.cpumodel.peripheralsmodel.RegisterConflict;
import com.lorridor.core.cpumodel.peripheralsmodel.Utils;
import com.lorridor.core.service.ServiceActivator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AutoRegisterConflict extends AbstractConflict {

	/**
	 * Maps each automatic owner to the register restrictions of its configurations that clashed;
	 * its keys are the owners that getOwners returns.
	 */
	private HashMap<Object, HashSet<ISetClearMask>> conflictingRestrictions = new HashMap<>();
	/**
	 * Maps each restriction to the owners of every register conflict that contains it, so messages
	 * can name the other side.
	 */
	private HashMap<ISetClearMask, Set<Object>> restrictionToOwners = new HashMap<>(); 

	public AutoRegisterConflict(IConfigurable configurable) {
		
		HashMap<IConfigValue, IConfig> differentConfigs = new HashMap<IConfigValue, IConfig>();
		// Ends up holding the automatic owners of the last automatic configuration seen, not a
		// union over all of them; it stays empty if there is none.
		Collection<Object> allAutoOwners = Collections.emptySet();
		IGlobalContextProvider globalContextProvider = null;
		try {
			// A lookup failure is logged and leaves the provider null, so both maps stay empty and
			// isStillValid returns false.
			globalContextProvider = Utils.getParent(configurable, IGlobalContextProvider.class);
		} catch (ModelException e) {
			ServiceActivator.logError(e);
		}
		if (globalContextProvider != null) {
			RegisterConfigurations registerConfigurations = globalContextProvider.getRegisterConfigurations();
			Collection<? extends IConfig> existingConfig = configurable.getConfigurations();
			for (IConfig config : existingConfig) {
				Object owner = config.getOwner();
				if (owner != null && owner != IConfig.AUTO_OWNER) { // explicit requirements, not to be managed here 
					continue;
				}
				// Keyed by config value, so configurations with equal values collapse to the last
				// one and only distinct values are compared.
				differentConfigs.put(config.getConfigValue(), config);
				allAutoOwners = config.getAutomaticOwners();
			}
			// we need at least two different configs and at least one automatic owner 
			if (differentConfigs.size() > 1 && !allAutoOwners.isEmpty()) { 
				for (IConfig iConfig : differentConfigs.values()) {
					Set<RegisterConflict> regConflicts = null;
					try {						
						// A failed validation is logged and skips only this configuration; the
						// others are still checked.
						regConflicts = registerConfigurations.validateRegisters(
								iConfig.getRegistersSettings()
						);
					} catch (ModelException e) {
						ServiceActivator.logError(e);
						continue;
					}
					for (ISetClearMask restriction : iConfig.getRegistersSettings().getAllRegisterRestrictions()) {
						for (RegisterConflict conflict : regConflicts) {
							List<ISetClearMask> conflictsRestrictions =  
									conflict.getRegistersSettings().getAllRegisterRestrictions();
							// Matching uses the list's contains, so it relies on equals. Example:
							// values A and B with auto owners {p}, where restriction r of A is
							// found in a conflict owned by {q}, gives r mapped to {q} and p mapped
							// to {r}.
							if (conflictsRestrictions.contains(restriction)) {								
			    				Set<Object> conflicts = restrictionToOwners.get(restriction);
			    				if (conflicts == null) {
			    					conflicts = new HashSet<Object>();
			    					restrictionToOwners.put(restriction, conflicts);
			    				}
			    				try {
									conflicts.addAll(conflict.getOwners());
								} catch (ModelException e) {
									ServiceActivator.logError(e);
								}
			    				// Every automatic owner gets the restriction, because one set of
			    				// automatic owners is used for all compared configurations.
			    				for (Object autoOwner : allAutoOwners) {
			    					HashSet<ISetClearMask> currentRestrictions = conflictingRestrictions.get(autoOwner);
			    					if (currentRestrictions == null) {
			    						currentRestrictions = new HashSet<>();
			    						conflictingRestrictions.put(autoOwner, currentRestrictions); 
			    					}
			    					currentRestrictions.add(restriction);
			    				}
							}
						}
					}
				}
			}
		}
	}

	@Override
	public String[] getErrors() {
		if (getPropertyOwner() != null) {
			ArrayList<String> result = new ArrayList<>();
			HashMap<String, HashMap<String,HashSet<Object>>> conflicts = new HashMap<>();			
			// Only restrictions recorded for the current property owner are reported.
			for (ISetClearMask restriction : conflictingRestrictions.get(getPropertyOwner())) {
				String registerName = "";
				String bitFieldName = "";
				if (restriction instanceof IAssign) {
					IAssign assign = (IAssign)restriction;
					registerName = assign.getRegister();
					bitFieldName = assign.getBitField();
				} else if (restriction instanceof IDisallow) {
					IDisallow disallow = (IDisallow) restriction;
					registerName = disallow.getRegister();
					bitFieldName = disallow.getBitField();
				}
				// Restrictions that are neither IAssign nor IDisallow keep empty names and are
				// skipped, as are those with an empty register or bit-field name.
				if (!registerName.isEmpty() && !bitFieldName.isEmpty()) {
					HashMap<String, HashSet<Object>> registerConflicts = conflicts.get(registerName);
					if (registerConflicts == null) {
						registerConflicts = new HashMap<>();
						conflicts.put(registerName, registerConflicts);
					}
					HashSet<Object> bitFieldConflicts = registerConflicts.get(bitFieldName);
					if (bitFieldConflicts == null) {
						bitFieldConflicts = new HashSet<>();
						registerConflicts.put(bitFieldName, bitFieldConflicts);
					}
					// Adds the restriction's whole owner set as one element, so a bit field holds
					// one owner set per restriction, with equal sets kept once.
					bitFieldConflicts.add(restrictionToOwners.get(restriction));
				}
			}
			for (Map.Entry<String, HashMap<String,HashSet<Object>>> conflictEntry : conflicts.entrySet()) {
				String registerName = conflictEntry.getKey();
				for (Map.Entry<String,HashSet<Object>> registerConflictsEntry : conflictEntry.getValue().entrySet()) {
						String bitFieldName = registerConflictsEntry.getKey();
						result.add(String.format(
								"Conflict in bit-field %s in register %s with properties %s",
								bitFieldName,
								registerName, 
								registerConflictsEntry.getValue())
						);
				}
			}
			return result.toArray(new String[result.size()]);
		}
		// Without a property owner there is no owner to report errors for.
		return new String[0];
	}

	@Override
	public String[] getWarnings() {
		return new String[0];
	}

	@Override
	public Collection<Object> getOwners() throws ModelException {
		// Returns a copy, so callers cannot change the keys of the map.
		return new HashSet<>(conflictingRestrictions.keySet());
	}

	/**
	 * True while at least one automatic owner still has a clashing restriction.
	 */
	public boolean isStillValid() {
		return !conflictingRestrictions.isEmpty();
	}
}
