package com.lorridor.ui.inspector.custom.ddr.model;

import java.util.HashSet;

/**
 * This class describes a register contained by the DDR controller
 *
 */
public class SimpleRegInfo {
	
public enum DdrValidMode {
 DDR2,
 DDR3,
 ALL_TYPES
 }

 public enum CPUValidMode {
 ALL_TYPES,
 only_B4,
 not_B4
 }

	/**
	 * DDR types this register applies to.
	 */
	protected DdrValidMode validMode; 
	/** Name of the register */
	protected String name;
	/** Register offest */
	protected int offset;
	/** Fields contained by register */
	protected HashSet<RegField> fields;
	/** Register value */
	protected long value;
	
	/**
	 * Constructor.
	 * @param _validModeDDR 
	 * 
	 * @param _name - Name of the register
	 * @param _offset - Offest of the register
	 */
	public SimpleRegInfo(String _name, int _offset,DdrValidMode _validModeDDR)
	{
		name = _name;
		offset = _offset;
		value = 0;
		fields = new HashSet<RegField>();
		validMode = _validModeDDR;
	}
	
	public DdrValidMode getMode(){
		return validMode;
	}
	/**
	 * Get name of the register
	 * 
	 * @return Returns the name of the register
	 */
	public String getName() {
		return name;
	}

	/**
	 * Return register offset
	 * 
	 * @return Register's offset
	 */
	public int getOffset() {
		return offset;
	}
	

	/**
	 * Get current value of the register
	 * 
	 * @return Actual value of the register
	 */
	public long getValue() {
		return value;
	}

	/**
	 * Add new field to the register
	 * 
	 * @param regField Field to be added to register
	 */
	public void addField(RegField regField)
	{
		fields.add(regField);
	}
	
	/**
	 * Set value of the register 
	 * 
	 * @param _value Value to be set into register
	 */
	public void setValue(long _value)
	{
		// Recomputes every attached field at once, so cached field values always follow the
		// register.
		value = _value;
		for(RegField field : fields)
		{
			field.computeValue();
		}
	}
	
	public void invalidateValue()
	{
		// Clears the register to 0 and marks fields uncomputed, so the next getter reads 0.
		value = 0;
		for(RegField field : fields)
		{
			field.resetValue();
		}
	}
}
