/*
 * Describes a conflict that stops a default value from being selected, wrapping a base
 * RegisterConflict and copying that conflict's register restrictions. It groups those restrictions
 * by bit field into readable descriptions and joins them into one error message that names the
 * default value and what it clashes with.
 */
package com.lorridor.core.cpumodel.pinsmodel;

import com.lorridor.core.cpumodel.emf.registersequence.IAssign;
import com.lorridor.core.cpumodel.emf.registersequence.IDisallow;
import com.lorridor.core.cpumodel.emf.registersequence.ISetClearMask;
import com.lorridor.core.cpumodel.peripheralsmodel.ModelException;
import com.lorridor.core.cpumodel.peripheralsmodel.RegisterConflict;
import com.lorridor.utils.UtilsText;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public class DecoratorDefaultValueConflict extends DecoratorConflict {

	/**
	 * default value for which this conflict has been created
	 */
	private Object defaultValue;
	
	/**
	 * what the default value is in conflict with
	 */
	private String conflictWith;
	
	/**
	 * register restrictions taken from the base conflict
	 */
	private HashSet<ISetClearMask> registerRestrictions;
	
	/**
	 * Passes null for the decorator's last two arguments and copies the base conflict's register
	 * restrictions into a set, so duplicate restrictions collapse.
	 */
	public DecoratorDefaultValueConflict(RegisterConflict baseConflict, Collection<Object> owners, Object defaultValue, String conflictWith) throws ModelException {
		super(baseConflict, owners, null, null);
		
		this.defaultValue = defaultValue;
		this.conflictWith = conflictWith;

		registerRestrictions = new HashSet<ISetClearMask>();

		for(ISetClearMask restriction: baseConflict.getRegistersSettings().getAllRegisterRestrictions()) {
			registerRestrictions.add(restriction);
		}
	}

	public Object getDefaultValue() {
		return defaultValue;
	}

	public String getConflictWith() {
		return conflictWith;
	}

	/**
	 * Returns the live internal set.
	 */
	public Set<ISetClearMask> getRegisterRestrictions() {
		return registerRestrictions;
	}
	
	/**
	 * 
	 * @return set of strings describing detected incompatible register bits/mode assignments. 
	 * Each string contains precise information to help fix the issue
	 */
	public Set<String> getRegisterRestrictionsStrings() {		
		/*
		 * collect assignments (or modes as IDisallow restrictions) per register - bit-field
		 */
		
		RegisterConflict conflict = (RegisterConflict) getBaseConflict();
		
		// Every restriction is keyed under the base conflict's single register, so the outer map
		// holds at most one entry. The inner key is the bit-field name for IAssign and IDisallow,
		// and the bit-field mask's string form for anything else.
		HashMap<String, HashMap<String, List<ISetClearMask>>> assignmentsByRegisterAndBitField = new HashMap<String, HashMap<String, List<ISetClearMask>>>();
		for(ISetClearMask assignment : registerRestrictions) {
			String register = conflict.getRegister();
			if(!assignmentsByRegisterAndBitField.containsKey(register)) {
				assignmentsByRegisterAndBitField.put(register, new HashMap<String, List<ISetClearMask>>());
			}
			
			String bitField = "";
			if(assignment instanceof IAssign) {
				bitField = ((IAssign)assignment).getBitField();
			} else if(assignment instanceof IDisallow) {
				bitField = ((IDisallow)assignment).getBitField();
			} else {
				bitField = assignment.getBitFieldMask().toString();
			}
			
			if(!assignmentsByRegisterAndBitField.get(register).containsKey(bitField)) {
				assignmentsByRegisterAndBitField.get(register).put(bitField, new Vector<ISetClearMask>());
			}

			assignmentsByRegisterAndBitField.get(register).get(bitField).add(assignment);
		}
		
		HashSet<String> result = new HashSet<>();
		
		for(Map.Entry<String, HashMap<String, List<ISetClearMask>>> registerEntry: assignmentsByRegisterAndBitField.entrySet()) {
			for(Map.Entry<String, List<ISetClearMask>> bitFieldEntry: registerEntry.getValue().entrySet()) {		
				StringBuffer restrictionDescription = new StringBuffer();
				
				restrictionDescription
					.append("conflict in configuration of ")
					.append(bitFieldEntry.getKey())
					.append(" bit-field of ")
					.append(registerEntry.getKey())
					.append(" register")
				;
				
				// Only IDisallow entries with a non-empty conflict message add text. Example: an
				// IAssign and an IDisallow with message m on bit field F of register R give one
				// line ending in "F bit-field of R register (m)".
				for(ISetClearMask assignment: bitFieldEntry.getValue()) {
					if(assignment instanceof IDisallow) {
						IDisallow disallowAssignment = (IDisallow) assignment;
						
						if(!UtilsText.isEmpty(disallowAssignment.getConflictMessage())) { 
						
							//append mode description if it is defined
							
							restrictionDescription.append(" (");
							restrictionDescription.append(disallowAssignment.getConflictMessage());
							restrictionDescription.append(")");
							
						}
					}
				}
				
				// The result is a set, so identical descriptions merge and their order is not
				// fixed.
				result.add(restrictionDescription.toString());
			}
		}
		
		return result;
	}
	
	/**
	 * create error message for this conflict
	 */
	public String getErrorMessage() {
		// Builds "Default value", the value, the conflicting item, and then the restriction
		// descriptions separated by " ,"; with no restrictions the message ends right after
		// "caused by".
		StringBuffer errorMessage = new StringBuffer();

		errorMessage.append("Default value");
		errorMessage.append(" ");
		errorMessage.append(defaultValue);
		errorMessage.append(" ");
		errorMessage.append("can't be selected because of conflict with");
		errorMessage.append(" ");
		errorMessage.append(conflictWith);
		errorMessage.append(" ");
		errorMessage.append("caused by");
		errorMessage.append(" ");
		
		boolean appendComma = false;
		for(String conflictingAssignment: getRegisterRestrictionsStrings()) {
			if(appendComma) {
				errorMessage.append(" ,");
			} else {
				appendComma = true;
			}
			errorMessage.append(conflictingAssignment);
		}
		
		return errorMessage.toString();
	}
}
