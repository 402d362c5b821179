package com.lorridor.ui.registers.components;

import com.lorridor.core.db.ICPURegister;

import java.util.Collection;

/**
 * Named group of registers shown as one tree node. The owner is the component instance the group
 * belongs to.
 */
public class BunchOfRegisters {
	/**
	 * group name
	 */
	private String name;
	/**
	 * group description
	 */
	private String description;
	/**
	 * list of registers
	 */
	private Collection<ICPURegister> registers;
	
	/**
	 * Component Instance to whom bunch belongs
	 */
	private Object owner;
	
	public BunchOfRegisters(){
		
	}

	public BunchOfRegisters(String name, Collection<ICPURegister> registers){
		this.name = name;
		// The collection is stored as passed. Removals and additions made through getRegisters
		// change this group directly.
		this.registers = registers;
	}
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	

	public Collection<ICPURegister> getRegisters() {
		return registers;
	}

	public void setRegisters(Collection<ICPURegister> registers) {
		this.registers = registers;
	}
	
	/**
	 * returns array of the registers of the group
	 * @return created array of objects or null if there are no registers
	 */
	public Object[] getRegistersArray(){
		// Returns null rather than an empty array when no collection is set.
		Object[] array = null;
		if (registers != null){
			array = registers.toArray();
		}
		return array;
	}

	/**
	 * @return the owner
	 */
	public Object getOwner() {
		return owner;
	}
	
	/**
	 * @param owner the owner to set
	 */
	public void setOwner(Object owner) {
		this.owner = owner;
	}
	
	/**
	 * Search for a register in the group
	 * @param registerNname name of the register to find
	 * @return found register or null if none was found
	 */
	public ICPURegister findRegister(String registerNname) {
		// Requires a collection to be set. Names must match exactly, and the first match wins.
		for (ICPURegister reg : getRegisters()) {
			if (reg.getName().equals(registerNname)) {
				return reg;
			}
		}
	
		return null;	
	}	
}
