package com.lorridor.ui.inspector.custom.ddr.model;

import com.lorridor.ui.inspector.custom.ddr.model.SimpleRegInfo.CPUValidMode;
import com.lorridor.ui.inspector.custom.ddr.model.SimpleRegInfo.DdrValidMode;

/**
 * This class describes a field field in a register contained by the DDR controller
 *
 */
public class RegField {
	/** Bitwise mask, descrieb the field location in the register */
	protected long mask;
	/** Offset, describes the field location in the register */
	protected long offset;
	protected String name;
	/** This maps register values to index in properties arrays */
	protected int[] idxMap;
	protected RegFieldMapMode mapMode;
	protected SimpleRegInfo owner = null;
	/** confirm for what  ddr (ddr2 or ddr3 )valid data is */
	protected DdrValidMode ddrValidMode; 
	protected CPUValidMode cpuValidMode;
	/**
	 * Cached field value. Getters compute it on first use, then reuse it until resetValue or the
	 * owner's setValue.
	 */
	protected long value;
	protected boolean valueComputed;
	
	public final static int INVALID_INDEX = -1;
	
	/**
	 * Constructor.
	 * 
	 * @param _name - Name of the field
	 * @param _mask - Bitmask describing the filed position inside the register
	 * @param _offset - Offset describing the field position inside the register
	 */
	public RegField(String _name, long _mask, long _offset)
	{
		mask = _mask;
		offset = _offset;
		name = _name;
		idxMap = null;
		mapMode = RegFieldMapMode.COMPLEX_MAPPING;
		ddrValidMode = DdrValidMode.ALL_TYPES;
		cpuValidMode = CPUValidMode.ALL_TYPES;
		
		// Only some constructors reset value explicitly. The rest rely on the Java defaults of 0
		// and false.
		value = 0;
		valueComputed = false;
	}
	
	/**
	 * Constructor.
	 * 
	 * @param _name - Name of the field
	 * @param _mask - Bitmask describing the filed position inside the register
	 * @param _offset - Offset describing the field position inside the register
	 * @param _idxMap - This maps register values to indexes in properties arrays
	 */
	public RegField(String _name, long _mask, long _offset, int[] _idxMap)
	{
		mask = _mask;
		offset = _offset;
		name = _name;
		// Cloned so later changes to the caller's array do not alter the mapping. A null array
		// throws NullPointerException.
		idxMap = _idxMap.clone();
		mapMode = RegFieldMapMode.COMPLEX_MAPPING;
		ddrValidMode = DdrValidMode.ALL_TYPES;
		cpuValidMode = CPUValidMode.ALL_TYPES;
	}
	
	/**
	 * Constructor.
	 * 
	 * @param _name - Name of the field
	 * @param _mask - Bitmask describing the filed position inside the register
	 * @param _offset - Offset describing the field position inside the register
	 * @param _mapMode - Map mode of the field in the register
	 */
	public RegField(String _name, long _mask, long _offset, RegFieldMapMode _mapMode)
	{
		mask = _mask;
		offset = _offset;
		name = _name;
		mapMode = _mapMode;
		idxMap = null;
		ddrValidMode = DdrValidMode.ALL_TYPES;
		cpuValidMode = CPUValidMode.ALL_TYPES;
	}
	
	/**
	 * Constructor.
	 * 
	 * @param _name - Name of the field
	 * @param _mask - Bitmask describing the filed position inside the register
	 * @param _offset - Offset describing the field position inside the register
	 * @param _validModeDDR valid value  for what ddr type(ddr2 or ddr3)
	 */
	public RegField(String _name, long _mask, long _offset,DdrValidMode _validModeDDR)
	{
		mask = _mask;
		offset = _offset;
		name = _name;
		idxMap = null;
		mapMode = RegFieldMapMode.COMPLEX_MAPPING;
		ddrValidMode = _validModeDDR;
		cpuValidMode = CPUValidMode.ALL_TYPES;
		
		value = 0;
		valueComputed = false;
	}
	
	/**
	 * Constructor.
	 * 
	 * @param _name - Name of the field
	 * @param _mask - Bitmask describing the filed position inside the register
	 * @param _offset - Offset describing the field position inside the register
	 * @param _cpuValidMode valid value for what cpu type
	 */
	public RegField(String _name, long _mask, long _offset,CPUValidMode _cpuValidMode)
	{
		mask = _mask;
		offset = _offset;
		name = _name;
		idxMap = null;
		mapMode = RegFieldMapMode.COMPLEX_MAPPING;
		ddrValidMode = DdrValidMode.ALL_TYPES;
		cpuValidMode = _cpuValidMode;
		
		value = 0;
		valueComputed = false;
	}
	
	/**
	 * Constructor.
	 * 
	 * @param _name - Name of the field
	 * @param _mask - Bitmask describing the filed position inside the register
	 * @param _offset - Offset describing the field position inside the register
	 * @param _idxMap - This maps register values to indexes in properties arrays
	 * @param _ddrValidMode valid value  for what ddr type(ddr2 or ddr3)
	 */
	public RegField(String _name, long _mask, long _offset, int[] _idxMap,DdrValidMode _ddrValidMode)
	{
		mask = _mask;
		offset = _offset;
		name = _name;
		idxMap = _idxMap.clone();
		mapMode = RegFieldMapMode.COMPLEX_MAPPING;
		ddrValidMode = _ddrValidMode;
		cpuValidMode = CPUValidMode.ALL_TYPES;
	}

	/**
	 * Constructor.
	 * 
	 * @param _name - Name of the field
	 * @param _mask - Bitmask describing the filed position inside the register
	 * @param _offset - Offset describing the field position inside the register
	 * @param _idxMap - This maps register values to indexes in properties arrays
	 * @param _cpuValidMode valid value for what cpu type
	 */
	public RegField(String _name, long _mask, long _offset, int[] _idxMap,CPUValidMode _cpuValidMode)
	{
		mask = _mask;
		offset = _offset;
		name = _name;
		idxMap = _idxMap.clone();
		mapMode = RegFieldMapMode.COMPLEX_MAPPING;
		ddrValidMode = DdrValidMode.ALL_TYPES;
		cpuValidMode = _cpuValidMode;
	}
	/**
	 * Constructor.
	 * 
	 * @param _name - Name of the field
	 * @param _mask - Bitmask describing the filed position inside the register
	 * @param _offset - Offset describing the field position inside the register
	 * @param _mapMode - Map mode of the field in the register
	 * @param _validModeDDR valid value  for what ddr type(ddr2 or ddr3)
	 */
	public RegField(String _name, long _mask, long _offset, RegFieldMapMode _mapMode,DdrValidMode _validModeDDR)
	{
		mask = _mask;
		offset = _offset;
		name = _name;
		mapMode = _mapMode;
		idxMap = null;
		ddrValidMode = _validModeDDR;
		cpuValidMode = CPUValidMode.ALL_TYPES;
	}
	/**
	 * Constructor.
	 * 
	 * @param _name - Name of the field
	 * @param _mask - Bitmask describing the filed position inside the register
	 * @param _offset - Offset describing the field position inside the register
	 * @param _mapMode - Map mode of the field in the register
	 * @param _cpuValidMode valid value for what cpu type
	 */
	public RegField(String _name, long _mask, long _offset, RegFieldMapMode _mapMode,CPUValidMode _cpuValidMode)
	{
		mask = _mask;
		offset = _offset;
		name = _name;
		mapMode = _mapMode;
		idxMap = null;
		ddrValidMode = DdrValidMode.ALL_TYPES;
		cpuValidMode = _cpuValidMode;
	}
	
	/**
	 * Reset field value
	 */
	public void resetValue()
	{
		value = 0;
		valueComputed = false;
	}
	
	/**
	 * Compute value of field based on the field location in register and register value
	 */
	public void computeValue()
	{
		// Requires setOwner first, otherwise owner is null. Example: register 0x340, mask 0x300,
		// offset 8 gives (0x300) >> 8 = 3.
		value = (owner.getValue() & mask) >> ((int)offset);
		valueComputed = true;
	}
	
	/**
	 * Return value of field
	 * 
	 * @return Value of field
	 */
	public int getRawValue()
	{
		if(!valueComputed)
		{
			computeValue();
		}
		// The cast keeps only the low 32 bits of the value.
		return (int)value;
	}
	
	public String getValueAsHexString()
	{
		if(!valueComputed)
		{
			computeValue();
		}
		
		return Long.toHexString(value);
	}
	
	public String getValueAsDecString()
	{
		if(!valueComputed)
		{
			computeValue();
		}
		
		return Long.toString(value);
	}
	
	public boolean getValueAsBoolean()
	{
		if(!valueComputed)
		{
			computeValue();
		}
		// Only a raw value of exactly 1 counts as set, inverted for REVERSE_BOOLEAN_MAPPING. Every
		// other mode returns false.
		if(mapMode == RegFieldMapMode.BOOLEAN_MAPPING)
		{
			if(value == 1){
				return true;
			}else{
				return false;
			}
		}else if(mapMode == RegFieldMapMode.REVERSE_BOOLEAN_MAPPING){
			if(value == 1){
				return false;
			}else{
				return true;
			}
		}else
		return false;
	}
	
	public int getValueAsPropertyIndex()
	{
		if(!valueComputed)
		{
			computeValue();
		}
		
		// For REVERSE_BOOLEAN_MAPPING the raw value itself is the index, with no inversion.
		if(mapMode == RegFieldMapMode.DIRECT_MAPPING || mapMode == RegFieldMapMode.REVERSE_BOOLEAN_MAPPING)
		{
			return (int)value;
		}
		
		if(mapMode == RegFieldMapMode.DECREMENT_BY_1_MAPPING)
		{
			// Raw 1 maps to index 0. Raw 0 has no index.
			if(value == 0) {
				return INVALID_INDEX;
			}else{
				return (int)(value-1);
			}
		}
		
		if(mapMode == RegFieldMapMode.COMPLEX_MAPPING)
		{
			if(idxMap == null)
			{
				return INVALID_INDEX;
			}
			// With duplicate entries the first position wins. No match ends at INVALID_INDEX.
			for(int i = 0; i < idxMap.length; i++)
			{
				if(value == idxMap[i])
				{
					return i;
				}
			}
		}
		
		if(mapMode == RegFieldMapMode.BOOLEAN_MAPPING)
		{
			// Raw 1 maps to index 0. Any other value maps to 1.
			if(value == 1){
				return 0;
			}else{
				return 1;
			}
		}
		
		return INVALID_INDEX;
	}
	
	public String generateError(boolean isWarning)
	{
		// Requires an owner. Reports the cached value, which is 0 if never computed.
		String messBody = "The "+name+" field of "+owner.getName()+" register has an invalid value: "+value;
		if(isWarning == true)
		{
			return "Warning: " + messBody;
		}else
		{
			return "Error: " + messBody;
		}
	}
	
	/**
	 * Also adds this field to the owner's field set, so the owner's setValue recomputes it.
	 */
	public void setOwner(SimpleRegInfo _owner) {
		owner = _owner;
		owner.addField(this);
	}

	public SimpleRegInfo getOwner() {
		return owner;
	}

	public DdrValidMode getMode() {
		return ddrValidMode;
	}
	
	public CPUValidMode getCPUMode()
	{
		return cpuValidMode;
	}
}
