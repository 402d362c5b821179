package com.lorridor.core.cpu;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.cpumodel.TAnyDevice;
import com.lorridor.core.cpumodel.peripheralsmodel.IPeripheralsModel;
import com.lorridor.core.defs.Types;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.TVrntItem;
import com.lorridor.core.inspector.items.CpuItems;
import com.lorridor.core.inspector.items.TBoolGrupItem;
import com.lorridor.core.inspector.items.TBoolItem;
import com.lorridor.core.inspector.items.TCpuFreqItem;
import com.lorridor.core.inspector.items.TCpuSpeedModeItem;
import com.lorridor.core.inspector.items.TEnumGrupItem;
import com.lorridor.core.inspector.items.TEnumItem;
import com.lorridor.core.inspector.items.TIntgItem;
import com.lorridor.core.inspector.items.TListItemFromFile;
import com.lorridor.core.inspector.items.TPrscItem;
import com.lorridor.core.inspector.items.TRealItem;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import java.math.BigInteger;
import java.util.Set;
import mhc.runtime.pas.SYSTEM_PBOOLEAN;

public abstract class TCpu extends TCompnt implements IPeripheralsModel {

	// Speed modes are kept as children of FSpeedModeList_ListProperty
	private boolean indexedSpeedModes;

	private TListItemFromFile FSpeedModeList_ListProperty;
	
	// Prescalers shared with other components (typically timers)
	private TStringList FSharedPrescList;
	
	// Cpu 'prescalers', which can be set only once
	// (always only one value allowed, fixed by the code)
	private TStringList FWriteOncePrescalers;
	
	// The list, which contains the names of prescalers used to
	// calculate system bus clock
	// 
	// Actual prescaler values depend on enabled speed modes
	// Prescaler values for disabled speed modes MUST BE SET to 0
	protected TStringList FFixedClockPrescalers;

	// Main prescaler items of the old speed modes, indexed by the speed mode ordinal
	public TVrntItem[] oldSpeedModes_MainPrescalerItems;

	public StringBuffer Family; // Currently set mcu family

	protected StringBuffer FSubFamily;
	
	
	public boolean createSharedPrescList() {
		
		boolean Result = false;

		int Ind = 0;
		StringBuffer CurPrscName = new StringBuffer();

		Result = true;

		// This must run only once per instance; setSpeedMode calls it only while FSharedPrescList
		// is null.
		DelphiSystem.Assert(FWriteOncePrescalers == null, " TCpu.createSharedPrescList, FWriteOncePrescalers = nil");
		
		FWriteOncePrescalers = getRes(TAnyDevice.CPU_DEVICES_Prescaler_OneSetup, TAnyDevice.CPU_DEVICES_Intern_PriorityGlobal, null);
		if (FWriteOncePrescalers.count() != 0) {
			// Add the "=" char at the end of each prescaler
			// This ensures that the prescaler contains assignment indicator,
			// so that it can be found by indexOfName()
			for (Ind = FWriteOncePrescalers.count() - 1; Ind >= 0; --Ind) {
				CurPrscName.setLength(0);
				CurPrscName.append(FWriteOncePrescalers.get(Ind));
				FWriteOncePrescalers.put(Ind, CurPrscName + "=");
			}
		} else {
			SysUtils.DestroyNotNil(FWriteOncePrescalers);
			FWriteOncePrescalers = null;
		}

		// FFixedClockPrescalers is kept null rather than empty when the CPU has none, and callers
		// test for null.
		FFixedClockPrescalers = getRes(TAnyDevice.CPU_DEVICES_Prescaler_X, TAnyDevice.CPU_DEVICES_Intern_PriorityGlobal_Low, null);		
		if (FFixedClockPrescalers.count() == 0) {
			SysUtils.DestroyNotNil(FFixedClockPrescalers);
			FFixedClockPrescalers = null;
		}

		FSharedPrescList = getRes(TAnyDevice.CPU_DEVICES_Prescaler, TAnyDevice.CPU_DEVICES_Intern_PriorityGlobal, null);
		
		if ((FSharedPrescList == null) || (FSharedPrescList.count() == 0)) {
			if (FSharedPrescList != null) {
				FSharedPrescList.Destroy();  // empty
			}
			// Fallback when the CPU defines no shared prescalers. A non-empty result is cleared,
			// so the method still returns true with an empty list. Only when both lookups give
			// nothing does the list stay null and the result become false.
			FSharedPrescList = getRes(TAnyDevice.EMPTY_DEVICE, TAnyDevice.EMPTY_DEVICE, null);
			if ((FSharedPrescList == null) || (FSharedPrescList.count() == 0)) {
				SysUtils.DestroyNotNil(FSharedPrescList);
				FSharedPrescList = null;
				return false;
			} else {
				FSharedPrescList.clear();
			}
		}
		
		FSharedPrescList.setSorted(true);

		if (FSharedPrescList != null) {
			// Add "InstructionClock" to the list if the CPU has such a resource
			if (existRes("InstructionClock")) {
				if (FSharedPrescList.indexOf("InstructionClock".toString()) < 0)
				{
					FSharedPrescList.add("InstructionClock".toString());
				}
			}

			// Create objects to the shared prescaler list
			Ind = FSharedPrescList.count();
			// Walks from the end so that deleting entry Ind leaves the indices still to be visited
			// unchanged. The list is sorted, so an added "InstructionClock" is visited in name
			// order like any other entry.
			while (Ind > 0) {
				--Ind;

				CurPrscName.setLength(0);
				CurPrscName.append(FSharedPrescList.get(Ind));
				
				Set <TAnyDevice.TCPUDevices> PrscAttr = getResAttr(CurPrscName.toString());
				
				// Prescalers with SELECT but without JOIN, low, extern and fixed (X) prescalers
				// are removed; the rest get their shared settings objects
				if ((TAnyDevice.intersect(TAnyDevice.CPU_DEVICES_Join_Select, PrscAttr).equals(TAnyDevice.CPU_DEVICES_Select)) || (PrscAttr.equals(TAnyDevice.CPU_DEVICES_Prescaler_Low)) || (PrscAttr.equals(TAnyDevice.CPU_DEVICES_Prescaler_Extern)) || (PrscAttr.equals(TAnyDevice.CPU_DEVICES_Prescaler_X))) {
					if (PEDebug.isFSLdebug()) {
						if ("InstructionClock".contentEquals(CurPrscName)) {
							addError(PEtypes.TErrorType.errINTERNAL_LOG,
									"{{HIDDEN}} InstructionClock contains some features, that makes it unavailable");
						}
						if (PrscAttr.contains(TAnyDevice.TCPUDevices.d_SWITCH)) {
							addError(PEtypes.TErrorType.errINTERNAL_LOG,
									"{{HIDDEN}} Switch prescaler \""+CurPrscName+"\" contains some features, that makes it unavailable");
						}
					}
					FSharedPrescList.delete(Ind);
				} else {
					// Every entry that survives this loop holds a TCpuSharedPrescalerSettings
					// object. updateSharedPrescRequirements casts getObject to that type without
					// checking.
					FSharedPrescList.putObject(Ind, new TCpuSharedPrescalerSettings(PrscAttr));
				}
			} 
			updateSharedPrescListItems();
		}
		return Result;

	}
	
	
	// Apply user requirements of shared prescalers for the current speed mode
	// and set the clocks of fixed clock prescalers
	public void updateSharedPrescRequirements() {

		TCpuSharedPrescalerSettings ShrdPrsc = null;
		StringBuffer errMsg = new StringBuffer();
		String UserReq = "";
		String SelFixClkPrsc = "";
		long PrscReqVal = 0;
		boolean NoPrscReqCpuItem = false;
		boolean SelectOrSwitchPresc = false;
		TInspItem Itm = null;
				
		// Nothing to apply before the shared list exists or while the speed mode is undefined.
		if (FSharedPrescList == null) {
			return;
		}

        if (peSts.SpeedMode == Types.TSpeedMode.speedUNDEF)
        {
                return;
        }

		for (int Ind = FSharedPrescList.count(); Ind > 0; )
		{
			--Ind;

			String selShrdPrscName = FSharedPrescList.get(Ind);
			
            Set <TAnyDevice.TCPUDevices> selShrdPrscAccess = getResAttr(selShrdPrscName);

            // Prescalers with any system or intern attribute, and JOIN prescalers without SELECT,
            // are never driven by user requirements. In debug builds the lookup only checks that
            // no requirement exists for them.
            if (!TAnyDevice.isIntersectEmpty(TAnyDevice.CPU_DEVICES_PrescalerSystem_Intern, selShrdPrscAccess))
            {
            	if (PEDebug.isFSLdebug())
            	{
            		SYSTEM_PBOOLEAN noPrscReqFlag = new SYSTEM_PBOOLEAN(NoPrscReqCpuItem);
            		((TCpuSharedPrescalerSettings)FSharedPrescList.getObject(Ind)).getUserRequestValue(peSts.SpeedMode, errMsg, null, "", noPrscReqFlag);
            		NoPrscReqCpuItem = noPrscReqFlag.val;
            		if (!NoPrscReqCpuItem)
            		{
            			addError(PEtypes.TErrorType.errINTERNAL_LOG, "{{INTERNAL}} The prescaler \""+selShrdPrscName+"\" cannot be set by the user, because it conatins INTERN flag. The corresponding property cannot be used to control its value.");
            		}
            	}

                continue;
            }
            else if (TAnyDevice.intersect(TAnyDevice.CPU_DEVICES_Select_Join, selShrdPrscAccess).equals(TAnyDevice.CPU_DEVICES_Join))
            {
            	if (PEDebug.isFSLdebug())
            	{
            		SYSTEM_PBOOLEAN noPrscReqFlag = new SYSTEM_PBOOLEAN(NoPrscReqCpuItem);
            		((TCpuSharedPrescalerSettings)FSharedPrescList.getObject(Ind)).getUserRequestValue(peSts.SpeedMode, errMsg, null, "", noPrscReqFlag);
            		NoPrscReqCpuItem = noPrscReqFlag.val;
            		if (!NoPrscReqCpuItem)
            		{
            			addError(PEtypes.TErrorType.errINTERNAL_LOG, "{{INTERNAL}} The prescaler \""+selShrdPrscName+"\" cannot be set by the user, because it does not contain flag SELECT. The corresponding property cannot be used to control its value.");
	            	}
	            }

                continue;
            }

	        ShrdPrsc = (TCpuSharedPrescalerSettings)FSharedPrescList.getObject(Ind);
	        
	        assert(ShrdPrsc != null);
	        
            // Prescalers fixed by the code are skipped, so their value is never overridden here.
            if (!ShrdPrsc.PrescalerSetAndFixedByTheCode)
            {
            	SYSTEM_PBOOLEAN noPrscReqFlag = new SYSTEM_PBOOLEAN(NoPrscReqCpuItem);
            	UserReq = ShrdPrsc.getUserRequestValue(peSts.SpeedMode, errMsg, null, "", noPrscReqFlag);
            	NoPrscReqCpuItem = noPrscReqFlag.val;

                SelectOrSwitchPresc = selShrdPrscAccess.contains(TAnyDevice.TCPUDevices.d_Select) || selShrdPrscAccess.contains(TAnyDevice.TCPUDevices.d_SWITCH);

                // A TPrscItem that is not registered as a requirement source is an internal
                // inconsistency. The check is skipped during automated project testing.
                if (NoPrscReqCpuItem && !Config.ProjectAutoTesting)
                {
                    Itm = findBySymbol(selShrdPrscName);

                    if ((Itm != null) && (Itm instanceof TPrscItem))
                    {
                        DelphiSystem.Assert(false, "Prescaler item exists, but it is not assigned as a source of a requirement! This should not happen! Prescaler "+selShrdPrscName);
                    }
                }

                if (SelectOrSwitchPresc)
                {
                	// "#fixed#" leaves the switch as it is. An empty requirement releases the
                	// switch, and any other text is passed on as the selected source.
                	if (!"#fixed#".equals(UserReq))
                	{
	                	if (UserReq.length() == 0)
	                    {
	                        releasePrescalerSwitch(selShrdPrscName);
	                    }
	                    else
	                    {
	                    	if (!setPrescalerSwitch(UserReq, selShrdPrscName))
	                            if (PEDebug.isFSLdebug())
	                            {
	                                addError(PEtypes.TErrorType.errINTERNAL_LOG, "{{INTERNAL}} Incorrect select prescaler: setPrescalerSwitch("+UserReq+", "+selShrdPrscName+")");
	                            }
	                    }
                	}
                }
                else
                {
                    if (UserReq.length() == 0)  // no requirement
                    {
                        // -1 tells setPrescaler that there is no requirement. An unparsable
                        // requirement falls back to the same value, so it acts as if nothing was
                        // requested.
                        PrscReqVal = -1;
                    }
                    else
                    {
                        try
                        {
                            PrscReqVal = SysUtils.StrToInt(UserReq);
                        } catch (Exception e) {
                        	PEDebug.printStackTraceForDebug(e);
                            
                            if (PEDebug.isFSLdebug())
                            {
                            	addError(PEtypes.TErrorType.errINTERNAL_LOG, "{{INTERNAL}} Invalid requirement integer value for shared prescaler "+selShrdPrscName+": \""+UserReq+"\"");
                            }

                            PrscReqVal = -1;
                        }
                    }

                    if(!setPrescaler(selShrdPrscName, this, PrscReqVal))
                    {
                        if (PEDebug.isFSLdebug())
                        {
                            addError(PEtypes.TErrorType.errINTERNAL_LOG, "{{INTERNAL}} Error during setting requested prescaler value for: "+selShrdPrscName);
                        }
                    }
                }

            } // !ShrdPrsc.PrescalerSetAndFixedByTheCode
		} // for


		// Set customly added items to the system prescaler for individual speed modes
		if (FFixedClockPrescalers != null)
		{
			for (int Ind = FFixedClockPrescalers.count(); Ind > 0; )
			{
				--Ind;

				SelFixClkPrsc = FFixedClockPrescalers.get(Ind);

				// The per-mode item symbol is the prescaler name plus the indexed suffix of the
				// current speed mode. Old speed modes may still use the capitalised mode name as
				// the suffix.
				Itm = findBySymbol(SelFixClkPrsc + peSts.SpeedMode.getIndexedPropertySymbol());

                if ((Itm == null) && peSts.SpeedMode.isOldSpeedMode())  // fall back to the legacy symbol of old speed modes
                {
                	Itm = findBySymbol(SelFixClkPrsc + peSts.SpeedMode.getCapName());
                }
                
				if ((Itm != null) && (Itm instanceof TCpuFreqItem) && (((TCpuFreqItem) Itm).FClockType == CpuItems.TClckType.clkFIXED_PRESC))
				{
					if (Itm.isEnabled())
					{
						setFixedPrescClock(SelFixClkPrsc, ((TCpuFreqItem) Itm).getValue());
					}
					else
					{
						// A disabled speed mode gets clock 0, which is the rule stated on
						// FFixedClockPrescalers.
						setFixedPrescClock(SelFixClkPrsc, 0.0);
					}
				}
				else
				{
					// A fixed clock prescaler with no matching enabled or disabled clkFIXED_PRESC
					// frequency item is dropped for good, not just for this speed mode. If the
					// list becomes empty, the deletion was at index 0, so the loop ends before
					// touching the nulled field.
					FFixedClockPrescalers.delete(Ind);

					if (FFixedClockPrescalers.count() == 0)
					{
						SysUtils.DestroyNotNil(FFixedClockPrescalers);
						FFixedClockPrescalers = null;
					}
				}
			}
		}
		
	}
	
	
	public boolean isWriteOncePrescaler(String PrescName) {

		// Entries in FWriteOncePrescalers carry a trailing "=" added in createSharedPrescList, so
		// indexOfName matches a bare prescaler name here. The field is null when the CPU has no
		// write-once prescalers, and then this returns false.
		if ((FWriteOncePrescalers != null) && (FWriteOncePrescalers.indexOfName(PrescName) >= 0)) {
			return true;
		}
		
	    return false;		
		
	}
	
	
	public void setSpeedMode(Types.TSpeedMode Speed) {

	    // Setting the current mode again does nothing, so shared prescaler requirements are only
	    // reapplied on a real change.
	    if (peSts.SpeedMode == Speed) return;
        
        if (FSharedPrescList == null)
	    {
	    	createSharedPrescList();
	    }
        
        // A disabled mode is ignored silently, and the previous mode stays in effect.
        if (!getSpeedModeEnabled(Speed, false))
        {
        	return;
        }

        if(Speed.isOldSpeedMode() && (oldSpeedModes_MainPrescalerItems[Types.TSpeedMode.speedHIGH.ordinal()] != null))
        {
            // The code is executed only if some of old speed modes is set, Otherwise the system clock will use the only valid value
            // set for the speedHIGH index

    		String mainPrescValueStr = getMainPrescalerValue(Speed);

            // With no main prescaler value, this returns before updateSharedPrescRequirements, so
            // requirements are not reapplied.
            if (mainPrescValueStr.length() == 0) return;

    		TStringList List = getSystemClockSpeed();

    		if (List != null) {
    			try {
	                int Ind = List.indexOf(mainPrescValueStr);
	                // If the value is not among the system clock speeds, the mode stays unchanged.
	                // The requirements below are then applied for the previous mode.
	                if (Ind >= 0) {
	                    peSts.SpeedMode = Speed;

	                    // Old speed modes use 1-based indices into the system clock speed list.
	                    // Index 0 is used for the other modes.
	                    setSystemClockSpeed(Ind + 1);

	                    // setAdjClck takes MHz: for example, 48000000 Hz gives 48.0.
	                    if (oldSpeedModes_MainPrescalerItems[Speed.ordinal()] != null)
	                    	((TCpuSpeedModeItem)oldSpeedModes_MainPrescalerItems[Speed.ordinal()]).setAdjClck(getSystemClock() / 1e6);
	                }
    			} finally {
    				// The list returned by getSystemClockSpeed is owned here and destroyed even if
    				// the lookup throws.
    				List.Destroy();
    			}
    		}
        }
        else
        {
            peSts.SpeedMode = Speed;
            setSystemClockSpeed(0);
        }

        updateSharedPrescRequirements();
	}
	

	
	@Override
	public boolean getSpeedModeEnabled(Types.TSpeedMode Speed, boolean ignoreInherited) {

		if (Speed.isLssThan(Types.TSpeedMode.first()) || Speed.isGtrThan(Types.TSpeedMode.lastIndexed())) return false;

		if (indexedSpeedModes) {
			if (FSpeedModeList_ListProperty != null) {
				// For indexed modes, the enabled state comes only from the child count. For
				// example, 3 children enable ordinals 0 to 2.
				if (FSpeedModeList_ListProperty.FChilds.getCount() > Speed.ordinal()) {
					return true;
				}

				return false;
			} else {
				assert (false);  // FSpeedModeList_ListProperty is expected to be assigned
				return false;
			}
		} else {
			return super.getSpeedModeEnabled(Speed, ignoreInherited);
		}

	}
	
	
	@Override
	public void setSpeedModeEnabled(Types.TSpeedMode Speed, boolean Ena) {

		if (indexedSpeedModes) {
			if (Ena) {
				// Enabling one mode adds children until its ordinal is covered, so all lower
				// ordinals become enabled as well. The pre-decrement allows at most
				// numIndexedSpeedModes additions.
				int maxRepeat = Types.TSpeedMode.numIndexedSpeedModes() + 1;  // bounds the number of added items

				while ((--maxRepeat > 0) && (FSpeedModeList_ListProperty.FChilds.getCount() <= Speed.ordinal())) {
					FSpeedModeList_ListProperty.newItem();
				}
			} else {
				if (FSpeedModeList_ListProperty.FChilds.getCount() > Speed.ordinal()) {
					// Deleting one child lowers the count by one. Since enabled state is derived
					// from the count alone, the check in getSpeedModeEnabled then fails for the
					// highest ordinal that was enabled.
					FSpeedModeList_ListProperty.delItem(Speed.ordinal());
				}
			}
		} else {
			super.setSpeedModeEnabled(Speed, Ena);
		}
	}


	public String getFamily4Display() {
	    return Family.toString();
	}
	
	
	public String getSubFamily4Display() {
	    return FSubFamily.toString();
	}


	public void setPropError(String Symbol, String ErrorStr) {

		// try to avoid cyclic loops
		// In practice this means to ignore repetitive set of the same error
		TInspItem Itm = findBySymbol(Symbol);

	    if (Itm != null) {
	    	// The error is set again only when the item has no error or the text differs. This
	    	// keeps the same error from being re-raised in a loop.
	    	if (!Itm.getErrorText() || !Itm.getExtraText().contentEquals(ErrorStr)) {
	    		Itm.setError_Externally(ErrorStr);
	    	}
	    }

	}
	
	
	public boolean existsProperty(String Symbol) {

		// The hash table is checked first, then the property list
		if(fItemsHashTableInited && fItemsHashTable != null)
        {
        	// A miss in the hash table still falls through to PropList, so the table is not
        	// treated as complete.
        	if (fItemsHashTable.findObject(Symbol) != null)
        	{
        		return true;
        	}
        	else
        	{
	        	if (PropList.findBySymbol(Symbol) != null)
	        	{
	        		return true;
	        	}
	        	else
	        	{
	        		return false;
	        	}
        	}
        }
        else
        {
        	if (PropList.findBySymbol(Symbol) != null)
        	{
        		return true;
        	}
        	else
        	{
        		return false;
        	}
        }

	}
	
	
	// Find TInspItem and check if it is enabled
	public boolean isPropertyEnabled(String Symbol) {

		boolean Result = false;

		Result = false;

	    TInspItem Itm = findBySymbol(Symbol);
	    if (Itm != null) {
	    	Result = Itm.isEnabled();
	    }
	    
	    return Result;
	}


	public boolean getBoolPropValue(String Symbol) {

		boolean Result = false;

		Result = false;

	    TInspItem Itm = findBySymbol(Symbol);
	    if (Itm != null) {
	    	if (Itm instanceof TBoolItem) {
	    		Result = ((TBoolItem)Itm).getValue();
	    	} else if (Itm instanceof TBoolGrupItem) {
	    		Result = ((TBoolGrupItem)Itm).getValue();
	    	} else {
	    		// Type and lookup problems are reported only in debug builds. Otherwise the
	    		// default value is returned without notice.
	    		if (PEDebug.isFSLdebug()) {
	    			addError(PEtypes.TErrorType.errINTERNAL_LOG, "{{INTERNAL}} Error in property type (not bool): \""+Symbol+"\"");
	    		}
	    	}
	    } else {
	    	if (!isUnsupported() && PEDebug.isFSLdebug()) {  // if unsupported, don't produce error here -- that may only disturb
	    		addError(PEtypes.TErrorType.errINTERNAL_LOG, "{{INTERNAL}} Property not found: \""+Symbol+"\"");
	    	}
	    }

	    return Result;
	}
	
	
	public double getRealPropValue(String Symbol) {

		double Result = 0.0;

		Result = 0.0;

	    TInspItem Itm = findBySymbol(Symbol);
	    if (Itm != null) {
	    	if (Itm instanceof TRealItem) {
	    		Result = ((TRealItem) Itm).getValue();
	    	} else if (Itm instanceof TIntgItem) {
	    		Result = ((TIntgItem) Itm).getValue().doubleValue();
	    	} else {
	    		if (PEDebug.isFSLdebug()) {
	    			addError(PEtypes.TErrorType.errINTERNAL_LOG, "{{INTERNAL}} Error in property type (not number): \""+Symbol+"\"");
	    		}
	    	}
	  	} else {
	  		if (!isUnsupported() && PEDebug.isFSLdebug()) {  // if unsupported, don't produce error here -- that may only disturb
	  			addError(PEtypes.TErrorType.errINTERNAL_LOG, "{{INTERNAL}} Property not found: \""+Symbol+"\"");
	      }
	    }

	    return Result;
	}
	
	
	/**
	 * A TPrscItem yields the user's requested value for the shared prescaler, not the item's own
	 * value. Missing or mistyped properties return 0.
	 */
	public long getIntgPropValue(String Symbol) {

		long Result = 0;

	    TInspItem Itm = findBySymbol(Symbol);

	    if ((Itm != null) && (Itm instanceof TIntgItem)) {
	    	Result = ((TIntgItem)Itm).getValue().longValue();
	    } else if ((Itm != null) && (Itm instanceof TPrscItem)) { // Use prescaler item feature, which takes the value from shared prescalers (user requirement)
	    	Result = ((TPrscItem)Itm).getRequestedValue();
	    } else {
	    	if (!isUnsupported() && PEDebug.isFSLdebug()) {  // if unsupported, don't produce error here -- that may only disturb
	    		addError(PEtypes.TErrorType.errINTERNAL_LOG, "{{INTERNAL}} Property not found or not integer: \""+Symbol+"\"");
	    	}
	    }

	    return Result;
	}


	public BigInteger getBigIntgPropValue(String Symbol) {

	    TInspItem Itm = findBySymbol(Symbol);

	    if ((Itm != null) && (Itm instanceof TIntgItem)) {
	    	return ((TIntgItem)Itm).getValue();
	    } else if ((Itm != null) && (Itm instanceof TPrscItem)) {  // Use prescaler item feature, which takes the value from shared prescalers (user requirement)
	    	return BigInteger.valueOf(((TPrscItem)Itm).getRequestedValue());
	    } else {
	    	if (!isUnsupported() && PEDebug.isFSLdebug()) {  // if unsupported, don't produce error here -- that may only disturb
	    		addError(PEtypes.TErrorType.errINTERNAL_LOG, "{{INTERNAL}} Property not found or not integer: \""+Symbol+"\"");
	    	}
	    }

	    return BigInteger.ZERO;
	}


	public int getInt32PropValue(String Symbol) {

		int Result = 0;

		Result = 0;

	    TInspItem Itm = findBySymbol(Symbol);

	    if ((Itm != null) && (Itm instanceof TIntgItem)) {
	    	Result = ((TIntgItem)Itm).getValue().intValue();
	    } else if ((Itm != null) && (Itm instanceof TPrscItem)) {  // Use prescaler item feature, which takes the value from shared prescalers (user requirement)
	    	// The cast and intValue keep only the low 32 bits of larger values.
	    	Result = (int)((TPrscItem)Itm).getRequestedValue();
	    } else {
	    	if (!isUnsupported() && PEDebug.isFSLdebug()) {  // if unsupported, don't produce error here -- that may only disturb
	    		addError(PEtypes.TErrorType.errINTERNAL_LOG, "{{INTERNAL}} Property not found or not integer: \""+Symbol+"\"");
	    	}
	    }

	    return Result;
	}

	
	public int getEnumPropValue(String Symbol) {

	    TInspItem Itm = findBySymbol(Symbol);

	    if ((Itm != null) && (Itm instanceof TEnumItem)) {
	    	return ((TEnumItem)Itm).getIndex();
	    } else if ((Itm != null) && (Itm instanceof TEnumGrupItem)) {
	    	return ((TEnumGrupItem)Itm).getIndex();
	    } else if((Itm != null) && (Itm instanceof TVrntItem)) {
	    	return ((TVrntItem)Itm).getIndex();
	    } else {
	    	if(!isUnsupported() && PEDebug.isFSLdebug())  // if unsupported, don't produce error here -- that may only disturb
	    	{
	    		addError(PEtypes.TErrorType.errINTERNAL_LOG, "{{INTERNAL}} Property not found or not enumeration: \""+Symbol+"\"");
	    	}
	    }

	    // 0 is returned for a missing or non-enumeration property as well, which cannot be told
	    // apart from the first index.
	    return 0;
	}
	
}
