/*
 * Holds one timing requirement's settings: the runtime setting, a requested value per prescaler
 * type and speed mode, the initial value, precision, limits, a list of string entries, the unit
 * and the minimum counter ticks. The constructor runs _init to allocate the arrays and buffers,
 * then creates the list and fills in defaults. _copy, _clone and Assign write every field into the
 * target's own arrays, buffers and list instead of sharing the source's. loadState and saveState
 * use the same keys; a requested value equal to the marker also has its text kept under a separate
 * ReqStr key. The three get*ReqValues methods expose one prescaler row as a Long or a String per
 * speed mode.
 */
package com.lorridor.core.cpumodel;

import com.lorridor.core.PEinterface.items.IPEInspectorTiming;
import com.lorridor.core.components.Cmpnts;
import com.lorridor.core.defs.Types;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.TObject;
import com.lorridor.utils.number.NumberFormatter;

import java.math.BigInteger;
import java.util.Arrays;

import mhc.runtime.pas.SYSTEM;

public class TTotalTiming extends TObject implements IPEInspectorTiming 
{
	/**
	 * Key prefixes: each requested value is stored under prefix + prescaler type storage id +
	 * speed mode storage id, and the two prefixes keep the number and its text apart.
	 */
	private static final String REQ ="Req";
	private static final String REQ_STR ="ReqStr";

	public Types.TRuntimeSetting RTS = Types.TRuntimeSetting.rtsNONE;
	/**
	 * Rows are indexed by TDevicePrescType ordinal and columns by speed mode ordinal; the
	 * constructor sets every indexed entry to -1.
	 */
	public long [][] ReqPrscVals;//Array[TDevicePrescType, TSpeedMode] of LongInt;
	/**
	 * An entry here matters only when the matching ReqPrscVals entry holds the marker; loadState
	 * sets it to the empty string otherwise.
	 */
	public String [][] ReqPrscStrVals;//Array[TDevicePrescType, TSpeedMode] of string;
	public StringBuffer InitValue;
	public StringBuffer PrecValue;
	public StringBuffer LowLimit;
	public StringBuffer HighLimit;
	public boolean PrecInProc;
	public TStringList List;
	public Types.TTimingType TimingType = Types.TTimingType.tmgBAUD;
	public Cmpnts.TTimingInfo TimingInfo = Cmpnts.TTimingInfo.tmgiDEFAULT;
	public Timing.TUnitType UnitType = Timing.TUnitType.unitTICKS;
	public StringBuffer UnitStr;
	public int MinCounterTicks;

	@Override
	public void _init() 
	{
		// Returns early once _init_called is true, so a second call cannot replace arrays and
		// buffers that already hold values.
		if(_init_called == true)
		{
			return;
		}
		super._init();
		// The column count is numIndexedSpeedModes(), and later loops index columns by
		// speed.ordinal(), so each indexed mode's ordinal must be below that count.
		this.ReqPrscVals = new long[ Types.TDevicePrescType.values().length ][ Types.TSpeedMode.numIndexedSpeedModes() ];
		this.ReqPrscStrVals = new String[ Types.TDevicePrescType.values().length ][ Types.TSpeedMode.numIndexedSpeedModes() ];
		SYSTEM.InitArray(this.ReqPrscStrVals);

		this.InitValue = new StringBuffer();
		this.PrecValue = new StringBuffer();
		this.LowLimit = new StringBuffer();
		this.HighLimit = new StringBuffer();
		this.UnitStr = new StringBuffer();
	}

	/**
	 * @param origin
	 */
	public void _copy(TTotalTiming origin)
	{
		this.RTS = origin.RTS;
		
		// Writes into the arrays, buffers and List that already exist on this object, so the
		// object must come from the constructor; both objects have the same array shapes because
		// _init sizes them from the same enums.
		int max = origin.ReqPrscVals.length;
		for(int index =0; index < max;++index)
		{
			System.arraycopy(origin.ReqPrscVals[index], 0, this.ReqPrscVals[index], 0, Types.TSpeedMode.numIndexedSpeedModes());
		}
		
		max = origin.ReqPrscStrVals.length;
		for(int index =0; index < max;++index)
		{
			// The column count is taken from row 0; every row has that length because _init
			// allocates a rectangular array.
			int maxSpeed = origin.ReqPrscStrVals[0].length;
			for(int speedIndex =0; speedIndex < maxSpeed;++speedIndex)
			{
				this.ReqPrscStrVals[index][speedIndex] = origin.ReqPrscStrVals[index][speedIndex];
			}
		}
		
		this.InitValue.setLength(0);
		this.InitValue.append(origin.InitValue);
		
		this.PrecValue.setLength(0);
		this.PrecValue.append(origin.PrecValue);
		
		this.LowLimit.setLength(0);
		this.LowLimit.append(origin.LowLimit);
		
		this.HighLimit.setLength(0);
		this.HighLimit.append(origin.HighLimit);
		
		this.PrecInProc = origin.PrecInProc;
		// The entries are copied into this object's own list, as Assign does.
		this.List.assign(origin.List);
		this.TimingType = origin.TimingType;
		this.TimingInfo = origin.TimingInfo;
		this.UnitType = origin.UnitType;
		
		this.UnitStr.setLength(0);
		this.UnitStr.append(origin.UnitStr);
		
		this.MinCounterTicks = origin.MinCounterTicks;
	}//_copy
	
	public Object _clone()
	{
		// The constructor fills in defaults first, then _copy overwrites every field, so the clone
		// shares no buffer, array or list with this object.
		TTotalTiming dest = new TTotalTiming();
		dest._copy(this);
		return dest;
	}
	
	public TTotalTiming()
	{
		super();
		this._init();
		// List is created only after _init, and _copy, Assign and loadState all call into it, so
		// they need a fully constructed object.
		this.List = new TStringList();
		// The default precision text is 5 and PrecInProc starts true; loadState passes these
		// current values as defaults when it reads Precision and PrecInProc.
		this.PrecInProc = true;
		this.PrecValue.setLength(0);
		this.PrecValue.append('5');

		for(Types.TDevicePrescType devPrscType : Types.TDevicePrescType.values())
		{
			for(Types.TSpeedMode speed : Types.INDEXED_SPEED_MODES_ENUMSET)
			{
				// loadState passes these -1 entries as defaults for every row except the device
				// prescaler row.
				this.ReqPrscVals[devPrscType.ordinal()][speed.ordinal()] = -1L;
			}
		}
	}//TTotalTiming
	
	@Override
	public void Destroy()
	{
		// List is set to null after it is destroyed, so a later getList returns null instead of
		// reading a destroyed list.
		SysUtils.DestroyNotNil(this.List);
		this.List = null;
		super.Destroy();
	}

	/**
	 * @param source
	 */
	public void Assign(TTotalTiming source)
	{
		// Copies the same fields as _copy; the ReqPrscStrVals entries are copied one indexed speed
		// mode at a time.
		this.RTS = source.RTS;
		this.InitValue.setLength(0);
		this.InitValue.append(source.InitValue);
		
		this.PrecValue.setLength(0);
		this.PrecValue.append(source.PrecValue);
		
		this.PrecInProc = source.PrecInProc;
		
		this.LowLimit.setLength(0);
		this.LowLimit.append(source.LowLimit);
		
		this.HighLimit.setLength(0);
		this.HighLimit.append(source.HighLimit);
		
		this.TimingType = source.TimingType;
		this.TimingInfo = source.TimingInfo;
		this.List.assign(source.List);
		
		this.MinCounterTicks = source.MinCounterTicks;
		for(Types.TDevicePrescType devPrscType : Types.TDevicePrescType.values())
		{
			System.arraycopy(source.ReqPrscVals[devPrscType.ordinal()] , 0,this.ReqPrscVals [devPrscType.ordinal()] , 0,Types.TSpeedMode.numIndexedSpeedModes()  );
			for(Types.TSpeedMode speed : Types.INDEXED_SPEED_MODES_ENUMSET)
			{
				this.ReqPrscStrVals[devPrscType.ordinal()][speed.ordinal()] = source.ReqPrscStrVals[devPrscType.ordinal()][speed.ordinal()];
			}
		}
		this.UnitType = source.UnitType;
		this.UnitStr.setLength(0);
		this.UnitStr.append(source.UnitStr); 
	}//Assign
	
	/**
	 * @param tmg
	 * @return true if both timings hold the same settings
	 */
	public boolean isTheSame(TTotalTiming tmg)
	{
		// The assert runs only with assertions enabled; otherwise a null tmg throws a
		// NullPointerException at tmg.RTS.
		assert(tmg != null);
		boolean result = false;
		// Each check runs only while result is still true, so the first difference ends the
		// comparison; TimingType, TimingInfo, the requested value arrays and MinCounterTicks are
		// not compared.
		result = (this.RTS == tmg.RTS);
		if(result == true)
		{
			// contentEquals compares the text character by character, so two different buffers
			// holding the same text count as equal.
			result &= (String.valueOf(this.InitValue).contentEquals( (tmg.InitValue)) );
			if(result == true)
			{
				result &= (String.valueOf(this.PrecValue).contentEquals( (tmg.PrecValue)) );
				if(result == true)
				{
					result &= this.PrecInProc == tmg.PrecInProc;
					if(result == true)
					{
						result &= (String.valueOf(this.LowLimit).contentEquals( (tmg.LowLimit)) );
						if(result == true)
						{
							result &= (String.valueOf(this.HighLimit).contentEquals( (tmg.HighLimit)) );
							if(result == true)
							{
								result &= (this.List.count() == tmg.List.count());
								if(result == true)
								{
									result &= (this.UnitType == tmg.UnitType);
									if(result == true)
									{
										result &= (String.valueOf(this.UnitStr).contentEquals( (tmg.UnitStr)) );
										if(result == true)
										{
											// Entries are compared from last to first and the loop
											// stops at the first mismatch; with both counts at 0
											// the loop does not run and result stays true.
											for(int ind = this.List.count() - 1;result == true && ind >= 0;--ind)
											{
												result = this.List.get(ind).contentEquals(tmg.List.get(ind));
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		return result;
	}
	
	/**
	 * @param strg
	 */
	public void loadState(TAbstractStorage strg)
	{
		StringBuffer defaultUnitStr = new StringBuffer();
		StringBuffer value = new StringBuffer();
	    
		String defaultStr = "";
		int indInit =95;
		
		// The stored int is used directly as an ordinal, so a value outside the enum's range
		// throws ArrayIndexOutOfBoundsException; a missing key gives the first constant.
		this.RTS = Types.TRuntimeSetting.values()[strg.loadInt32("RuntimeSetting", 0)];

		for(Types.TDevicePrescType devPrscType : Types.TDevicePrescType.values())
		{
			String devPrescTypeIdent = devPrscType.getStorageId();

			for(Types.TSpeedMode speed : Types.INDEXED_SPEED_MODES_ENUMSET)
			{
				String speedIdent = speed.getStorageId();
				long defaultLoadReqPrsc;
				// When the key is missing, the device prescaler row gets -2, while other rows keep
				// their current value, for example -1 right after construction.
				if(devPrscType == Types.TDevicePrescType.pdtDEVICE_PRESCALER)
				{
					defaultLoadReqPrsc = -2L;
				}
				else
				{
					defaultLoadReqPrsc = this.ReqPrscVals[devPrscType.ordinal()][speed.ordinal()];
				}
				this.ReqPrscVals[devPrscType.ordinal()][speed.ordinal()] = strg.loadInteger(REQ + devPrescTypeIdent + speedIdent, defaultLoadReqPrsc);

				// this marker value means the requirement is kept as text in ReqPrscStrVals
				if(this.ReqPrscVals[devPrscType.ordinal()][speed.ordinal()] != 25483472622L)
				{
					this.ReqPrscStrVals[devPrscType.ordinal()][speed.ordinal()] = "";
				}
				else
				{
					// The text is read only for marker entries, which matches saveState writing
					// ReqStr keys only for those entries.
					this.ReqPrscStrVals[devPrscType.ordinal()][speed.ordinal()] = strg.loadString(REQ_STR + devPrescTypeIdent + speedIdent, "");
				}
			}
		}

		// Each default is the current value, so when a key is missing the field keeps its text,
		// only passed through convertUStoMicro.
		String initValueText = Timing.convertUStoMicro(strg.loadString("InitValue", this.getInitializationValue()));
		this.InitValue.setLength(0);
		this.InitValue.append( initValueText );
		
		String precValueText = strg.loadString("Precision",  String.valueOf( this.PrecValue));
		this.PrecValue.setLength(0);
		this.PrecValue.append( precValueText );
		
		this.PrecInProc = strg.loadBoolean("PrecInProc", this.isPrecisionInProcent());

		String lowLimitText = Timing.convertUStoMicro(strg.loadString("LowLimit", this.getLowLimit()));
		this.LowLimit.setLength(0);
		this.LowLimit.append( lowLimitText );
		
		String highLimitText = Timing.convertUStoMicro(strg.loadString("HighLimit", this.getHighLimit()));
		this.HighLimit.setLength(0);
		this.HighLimit.append( highLimitText );

		strg.loadText("List", this.List);
		
		// Each list entry gets the same convertUStoMicro pass as the single values; each put
		// replaces only its own index, so the backward order does not change the result.
		for(int ind = this.List.count() - 1;ind >= 0;--ind)
		{
			this.List.put(ind, Timing.convertUStoMicro(this.List.get(ind)));
		}

		// Must run after InitValue is loaded, because it reads InitValue, and before UnitText is
		// read, because that key's default is defaultUnitStr as this call leaves it.
		Timing.checkTime(String.valueOf(this.InitValue), value, defaultUnitStr, defaultStr, indInit, true);

		this.UnitStr.setLength(0);
		this.UnitStr.append( Timing.convertUStoMicro(strg.loadString("UnitText", String.valueOf(defaultUnitStr))) );
		// A non-empty defaultUnitStr that differs from the loaded unit text replaces it; when
		// defaultUnitStr is empty, the stored UnitText is kept.
		if(this.getUnit().contentEquals(defaultUnitStr) == false && defaultUnitStr.length() != 0)
		{
			this.UnitStr.setLength(0);
			this.UnitStr.append( defaultUnitStr );
		}
		// UnitType is derived from the final unit text, with unitTICKS passed as the fallback.
		this.UnitType = Timing.getUnitType(this.getUnit(), true, Timing.TUnitType.unitTICKS);

		this.MinCounterTicks = strg.loadInt32("MinCounterTicks", 0);
}

	/**
	 * @param strg
	 */
	public void saveState(TAbstractStorage strg)
	{
		// Writes the keys loadState reads; text values go through NumberFormatter.convertUStoText
		// on the way out, while loadState passes them through Timing.convertUStoMicro, and
		// Precision and PrecInProc are not converted.
		strg.saveInteger("RuntimeSetting", this.getRuntimeSettingIndex());

		for(Types.TDevicePrescType devPrscType : Types.TDevicePrescType.values())
		{
			String devPrescIdent = devPrscType.getStorageId();

			for(Types.TSpeedMode speed : Types.INDEXED_SPEED_MODES_ENUMSET)
			{
				String speedIdent = speed.getStorageId();
				strg.saveInteger(REQ + devPrescIdent + speedIdent, this.ReqPrscVals[devPrscType.ordinal()][speed.ordinal()]);
				// A ReqStr key is written only when the entry equals the marker; for any other
				// entry only the number is saved.
				if(this.ReqPrscVals[devPrscType.ordinal()][speed.ordinal()] == 25483472622L)
				{
					strg.saveString(REQ_STR + devPrescIdent + speedIdent, this.ReqPrscStrVals[devPrscType.ordinal()][speed.ordinal()]);
				}
			}
		}
		
		strg.saveString("InitValue", NumberFormatter.convertUStoText(this.getInitializationValue()));
		strg.saveString("Precision", String.valueOf(this.PrecValue) );
		strg.saveBoolean("PrecInProc", this.isPrecisionInProcent());
		strg.saveString("LowLimit", NumberFormatter.convertUStoText(this.getLowLimit()));
		strg.saveString("HighLimit", NumberFormatter.convertUStoText(this.getHighLimit()));
		
		{
		 // The conversion runs on a copy, so this.List keeps its current entries after saving.
		 TStringList usConvertedList = new TStringList(); 
		 usConvertedList.assign(this.List);
		 
		 for(int idx = usConvertedList.count() - 1;idx >= 0; --idx) 
		 {
		  usConvertedList.put(idx, NumberFormatter.convertUStoText(usConvertedList.get(idx)));
		 }
		 
		 strg.saveText("List", usConvertedList);
		}
		
		strg.saveString("UnitText", NumberFormatter.convertUStoText(this.getUnit()));
		strg.saveInteger("MinCounterTicks", this.MinCounterTicks);
	}//saveState

	/**
	 * @return the ordinal of RTS
	 */
	public int getRuntimeSettingIndex()
	{
		return this.RTS.ordinal();
	}

	/**
	 * @return the initValue
	 */
	public String getInitializationValue()
	{
		return String.valueOf(this.InitValue);
	}
	/**
	 * @return the UnitStr
	 */
	public String getUnit()
	{
		return String.valueOf(this.UnitStr);
	}
	
	/**
	 * @return the PrecValue
	 */
	public double getPrecision()
	{
		// Parses PrecValue on every call; text that Double cannot parse throws
		// NumberFormatException.
		return Double.valueOf(this.PrecValue.toString()); 
	}

	/**
	 * @return the PrecInProc
	 */
	public boolean isPrecisionInProcent()
	{
		return this.PrecInProc;
	}

	/**
	 * @return the LowLimit
	 */
	public String getLowLimit()
	{
		return String.valueOf(this.LowLimit);
	}

	/**
	 * @return the HighLimit
	 */
	public String getHighLimit()
	{
		return String.valueOf(this.HighLimit);
	}
	
	/**
	 * @return the list
	 */
	public String [] getList()
	{
		if(List == null)
		{
			return null;
		}
		// A new array is built on every call, so changes to it do not reach List; index starts at
		// the count and counts down, filling slots from the last entry to 0.
		int index = this.List.count();
		String[] result = new String[ index ];
		while(--index >= 0)
		{
			result[index] = this.List.get(index); 
		}
		return result;
	}
	
	/**
	 * @return the MinCounterTicks
	 */
	public BigInteger getMinCounterTicks()
	{
		return BigInteger.valueOf(this.MinCounterTicks);
	}

	public Object[] getClockSourceReqValues()
	{
		// Each slot, indexed by speed ordinal, holds the stored text when the entry equals the
		// marker and a boxed Long otherwise; the array length assumes the indexed modes have
		// ordinals 0 to size-1.
		int clockSourcePrescOrdinal = Types.TDevicePrescType.pdtCLOCK_SOURCE_PRESC.ordinal(); 
		Object[] result = new Object[ Types.INDEXED_SPEED_MODES_ENUMSET.size() ];
		for(Types.TSpeedMode speed : Types.INDEXED_SPEED_MODES_ENUMSET)
		{
			long reqVal = this.ReqPrscVals [clockSourcePrescOrdinal][speed.ordinal()];
			if(reqVal != 25483472622L)
			{
				result[speed.ordinal()] = new Long(reqVal);
			}
			else
			{
				result[speed.ordinal()] = this.ReqPrscStrVals[clockSourcePrescOrdinal][speed.ordinal()];
			}
		}//for(Types.TSpeedMode speed : Types.INDEXED_SPEED_MODES_ENUMSET)

		return result;
	}

	public Object[] getDevicePrescalerReqValues()
	{
		// Builds the same Long-or-text array as getClockSourceReqValues, here for the device
		// prescaler row.
		int devicePrescalerOrdinal = Types.TDevicePrescType.pdtDEVICE_PRESCALER.ordinal(); 
		Object[] result = new Object[ Types.INDEXED_SPEED_MODES_ENUMSET.size() ];
		for(Types.TSpeedMode speed : Types.INDEXED_SPEED_MODES_ENUMSET)
		{
			long reqVal = this.ReqPrscVals [devicePrescalerOrdinal][speed.ordinal()];
			if(reqVal == 25483472622L)
			{
				result[speed.ordinal()] = this.ReqPrscStrVals[devicePrescalerOrdinal][speed.ordinal()]; 
			}
			else
			{
				result[speed.ordinal()] = new Long(reqVal);
			}
		}//for(Types.TSpeedMode speed : Types.INDEXED_SPEED_MODES_ENUMSET)

		return result;
	}

	public Object[] getExtendedCompPrescalerReqValues()
	{
		// Builds the same Long-or-text array as getClockSourceReqValues, here for the extended
		// comp prescaler row.
		int extCompPrescOrdinal = Types.TDevicePrescType.pdtEXT_COMP_PRESCALER.ordinal(); 
		Object[] result = new Object[Types.INDEXED_SPEED_MODES_ENUMSET.size() ];
		for(Types.TSpeedMode speed : Types.INDEXED_SPEED_MODES_ENUMSET)
		{
			long reqVal = this.ReqPrscVals [extCompPrescOrdinal][speed.ordinal()];
			if(reqVal == 25483472622L)
			{
				result[speed.ordinal()] = this.ReqPrscStrVals[extCompPrescOrdinal][speed.ordinal()]; 
			}
			else
			{
				result[speed.ordinal()] = new Long(reqVal);
			}
		}//for(Types.TSpeedMode speed : Types.INDEXED_SPEED_MODES_ENUMSET)

		return result;
	}

	public String toString()
	{
		// Arrays.toString is applied to the outer arrays, so each row is printed as an array
		// reference rather than as its values.
		return "TTotalTiming [RTS=" + this.RTS + ", ReqPrscVals=" + Arrays.toString(this.ReqPrscVals) + ", ReqPrscStrVals="
				+ Arrays.toString(this.ReqPrscStrVals) + ", InitValue=" + this.InitValue + ", PrecValue=" + this.PrecValue + ", LowLimit="
				+ this.LowLimit + ", HighLimit=" + this.HighLimit + ", PrecInProc=" + this.PrecInProc + ", List=" + this.List
				+ ", TimingType=" + this.TimingType + ", TimingInfo=" + this.TimingInfo + ", UnitType=" + this.UnitType
				+ ", UnitStr=" + this.UnitStr + ", MinCounterTicks=" + this.MinCounterTicks + "]";
	}

}//class TTotalTiming
