package com.lorridor.core.cpu;
import com.lorridor.core.components.Beans;
import com.lorridor.core.components.Cmpnts;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.cpumodel.TAnyDevice;
import com.lorridor.core.cpumodel.TCPUDev;
import com.lorridor.core.cpumodel.TControlRegDevice;
import com.lorridor.core.cpumodel.TPLimit;
import com.lorridor.core.cpumodel.peripheralsmodel.IPeripheralsModel;
import com.lorridor.core.defs.Types;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.inspector.items.TAddrItem;
import com.lorridor.core.inspector.items.TCompntList;
import com.lorridor.core.inspector.items.TEnumGrupItem;
import com.lorridor.core.inspector.items.TEnumItem;
import com.lorridor.core.inspector.items.TPrscItem;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.macrolanguage.TMacroProcessor;
import com.lorridor.core.pe.Utils;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.runtime.SysUtilsReplacement;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.sysutils.ExceptionDelphi;
import java.math.BigInteger;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PLONGINT;

/**
 * Base class of the CPU components.
 * 
 */
public abstract class TCpu extends TCompnt implements IPeripheralsModel {

	/**
     * True when the CPU model is initialized.
     */
	public  boolean IsCPUmodelInited;
    /**
     * Points to the first register of the list ordered by
     * address (from the lowest one).
     */
	private  TControlRegDevice volatileRegisterAtFirstAddress =  null; 
    /**
     * Points to a register with the lowest lexical name (order).
     */ 
	private  TControlRegDevice volatileRegisterAlphabeticallyFirst = null;
	
	
	/**
	 * True for CPUs having indexed speed modes.
	 */
	private boolean indexedSpeedModes;
    
	private TEnumGrupItem FInitUnusedIOPinsItem;
	private TEnumItem FInitUnusedIOPinsItem_Pull;
	private TEnumItem FInitUnusedIOPinsItem_ODE;
	private TEnumItem FInitUnusedIOPinsItem_OutputValue;
	
	
	private TStringList FSharedPrescList;
	
	 /**
     * Cached memory map; when null, the map is obtained by getMemoryMap().
     */
	private TMemoryDef FMemoryMapCache;
	
	/**
	 * Checks whether the address range of the item is accessible in the memory map of the CPU
	 * and whether it is not allocated more than once.
	 */
	public void check_Memory(TAddrItem addrItm){
	    TMemoryDef AMemDef = null;
	    TMemoryDef MemDef = null;
	    boolean AddrRangeChanged = false;
	    String ExternalMemoryHint = "";
	    TInspList AddItmMainList = null;
	    TCompnt ItmBean = null;
	    BigInteger Itm_InternAddrBeg;
	    BigInteger Itm_InternAddrEnd;
	    
	    // No memory checks are done while peSts.McuInit is set.
	    if (peSts.McuInit) return;
	    if (addrItm == null) return;
	    
	    // the bean owning the item
	    AddItmMainList = addrItm.getMainList();
	    if (AddItmMainList != null && AddItmMainList instanceof TCompntList
	            && ((TCompntList) AddItmMainList).getBean() != null) {
	        ItmBean = Beans.getBeanFromItem(addrItm);
	    } else {
	        ItmBean = null;
	    }
	    // An item owned by a different CPU component is rejected before any range is computed.
	    if (ItmBean instanceof TCpu && (TCpu) ItmBean != this) {
	        addrItm.setError_Externally("The CPU is not selected as a target");
	        return;
	    }
	    
	    TInternAndShownAddrRange ChckAdrRng = new TInternAndShownAddrRange();
	    try {
	        getAddrRangeFromAddrItem(addrItm, ChckAdrRng);
	        // The original bounds are copied here because check_Mem shrinks ChckAdrRng; the mirror
	        // and final duplicate checks need the whole item range.
	        Itm_InternAddrBeg = ChckAdrRng.InternAddrBeg;
	        Itm_InternAddrEnd = ChckAdrRng.InternAddrEnd;
	        check_MemSpace(addrItm, Itm_InternAddrBeg, Itm_InternAddrEnd);
	        if (addrItm.get_Error()) return;
	        
	        // A map from getMemoryMap is owned by this call and destroyed in the finally block.
	        if (FMemoryMapCache != null) MemDef = FMemoryMapCache;
	        	else MemDef = getMemoryMap();
	        if (MemDef == null) {
	            addrItm.setError_Externally("Model of target processor does not support any addressing in this version");
	            return;
	        }
	        
	        // look for an external memory area to choose the hint
	        AMemDef = MemDef;
	        // The hint depends only on whether any area has bit 0x8000 set in MemType.
	        while (AMemDef != null && (0x8000 & AMemDef.MemType) == 0) {
	            AMemDef = AMemDef.Next;
	        }
	        if (AMemDef != null) {
	            // The "check settings" hint is used only when bit 1 is set and bit 2 is clear in
	            // the address type.
	            if ((1 & addrItm.getAddrType()) != 0 && (2 & addrItm.getAddrType()) == 0) {
	                ExternalMemoryHint = ". Check the CPU properties - external memory settings";
	            } else {
	                ExternalMemoryHint = ". You can define external memory in CPU properties";
	            }
	        } else {
	            ExternalMemoryHint = ".";
	        }
	        
	        addrItm.ActualAddrType = 0;
	        // check_Mem shrinks the checked range until it is fully covered
	        while (ChckAdrRng.InternAddrBeg.compareTo(ChckAdrRng.InternAddrEnd) < 0) {
	            AMemDef = MemDef;
	            AddrRangeChanged = false;
	            while (true) {
	                if (AMemDef == null) {
	                    if (!AddrRangeChanged) {
	                        addrItm.setError_Externally("There is no access into memory from 0x"
	                                + SysUtilsReplacement.intToHex(addrItm.getValue(), 4) + " to 0x"
	                                + SysUtilsReplacement.intToHex(addrItm.getEndAddr(), 4));
	                        return;
	                    }
	                    // At least one area shrank the range in this pass, so the scan restarts
	                    // from the first area with the remaining part.
	                    break;
	                }
	                // The parenthesised part holds whenever the first two comparisons hold, so
	                // this is an overlap test of half-open ranges: Beg < area end and End > area
	                // start.
	                if (ChckAdrRng.InternAddrBeg.compareTo(AMemDef.getEndAddr()) < 0
	                        && ChckAdrRng.InternAddrEnd.compareTo(AMemDef.StartAddr) > 0
	                        && (ChckAdrRng.InternAddrBeg.compareTo(AMemDef.StartAddr) <= 0
	                        || ChckAdrRng.InternAddrEnd.compareTo(AMemDef.getEndAddr()) >= 0
	                        || ChckAdrRng.InternAddrBeg.compareTo(AMemDef.StartAddr) > 0
	                        && ChckAdrRng.InternAddrEnd.compareTo(AMemDef.getEndAddr()) < 0)) {
	                    // the range overlaps this memory area
	                    if (check_Mem(addrItm, ChckAdrRng, AMemDef, ExternalMemoryHint)) AddrRangeChanged = true;
	                    if (addrItm.get_Error()) return;
	                    if (AMemDef.MirrorTo != null) {
	                        // Shifts the item range by the offset between this area and its mirror
	                        // target, e.g. area at 0x1000, target at 0x8000, item 0x1010..0x1020
	                        // gives 0x8010..0x8020.
	                        checkMemory_checkDuplicatedAllocation(addrItm,
	                                Itm_InternAddrBeg.subtract(AMemDef.StartAddr).add(AMemDef.MirrorTo.StartAddr),
	                                Itm_InternAddrEnd.subtract(AMemDef.StartAddr).add(AMemDef.MirrorTo.StartAddr));
	                        if (addrItm.get_Error()) return;
	                    }
	                    if (AMemDef.MirrorFrom != null) {
	                        checkMemory_checkDuplicatedAllocation(addrItm,
	                                BigInteger.ZERO.max(Itm_InternAddrBeg.subtract(AMemDef.StartAddr)
	                                        .add(AMemDef.MirrorFrom.StartAddr)),
	                                BigInteger.ZERO.min(Itm_InternAddrEnd.subtract(AMemDef.getEndAddr())
	                                        .add(AMemDef.MirrorFrom.getEndAddr())));
	                        if (addrItm.get_Error()) return;
	                    }
	                } else if (AMemDef.MirrorFrom != null
	                        && ChckAdrRng.InternAddrBeg.compareTo(AMemDef.MirrorFrom.getEndAddr()) < 0
	                        && ChckAdrRng.InternAddrEnd.compareTo(AMemDef.MirrorFrom.StartAddr) > 0
	                        && (ChckAdrRng.InternAddrBeg.compareTo(AMemDef.MirrorFrom.StartAddr) <= 0
	                        || ChckAdrRng.InternAddrEnd.compareTo(AMemDef.MirrorFrom.getEndAddr()) >= 0
	                        || ChckAdrRng.InternAddrBeg.compareTo(AMemDef.MirrorFrom.StartAddr) > 0
	                        && ChckAdrRng.InternAddrEnd.compareTo(AMemDef.MirrorFrom.getEndAddr()) < 0)) {
	                    // the range overlaps the source of this mirror
	                    checkMemory_checkDuplicatedAllocation(addrItm,
	                            AMemDef.StartAddr.max(ChckAdrRng.InternAddrBeg.add(AMemDef.StartAddr)
	                                    .subtract(AMemDef.MirrorFrom.StartAddr)),
	                            AMemDef.getEndAddr().min(ChckAdrRng.InternAddrEnd.add(AMemDef.StartAddr)
	                                    .subtract(AMemDef.MirrorFrom.StartAddr)));
	                    if (addrItm.get_Error()) return;
	                } else if (AMemDef.MirrorTo != null
	                        && ChckAdrRng.InternAddrBeg.compareTo(AMemDef.MirrorTo.getEndAddr()) < 0
	                        && ChckAdrRng.InternAddrEnd.compareTo(AMemDef.MirrorTo.StartAddr) > 0
	                        && (ChckAdrRng.InternAddrBeg.compareTo(AMemDef.MirrorTo.StartAddr) <= 0
	                        || ChckAdrRng.InternAddrEnd.compareTo(AMemDef.MirrorTo.getEndAddr()) >= 0
	                        || ChckAdrRng.InternAddrBeg.compareTo(AMemDef.MirrorTo.StartAddr) > 0
	                        && ChckAdrRng.InternAddrEnd.compareTo(AMemDef.MirrorTo.getEndAddr()) < 0)) {
	                    // the range overlaps the target of this mirror
	                    checkMemory_checkDuplicatedAllocation(addrItm,
	                            AMemDef.StartAddr.max(ChckAdrRng.InternAddrBeg.add(AMemDef.StartAddr)
	                                    .subtract(AMemDef.MirrorTo.StartAddr)),
	                            AMemDef.getEndAddr().min(ChckAdrRng.InternAddrEnd.add(AMemDef.StartAddr)
	                                    .subtract(AMemDef.MirrorTo.StartAddr)));
	                    if (addrItm.get_Error()) return;
	                }
	                AMemDef = AMemDef.Next;
	            }// while memory areas
	        }// while range
	    } finally {
	        // the cached map is kept
	        if (MemDef != null && MemDef != FMemoryMapCache) {
	            MemDef.destroyAll();
	        }
	        ChckAdrRng.Destroy();
	    }
	    // Reached only when no check above set an error; uses the original, unshrunk item range.
	    checkMemory_checkDuplicatedAllocation(addrItm, Itm_InternAddrBeg, Itm_InternAddrEnd);
	}
	
	/**
	 * Updates the defines of the global prescalers
	 * 
	 * @param registers - True means to insert definitions of register and register address
	 */
	public void updateGlobalPrescalerDefines(boolean registers){
	    int Ind = 0;
	    String PrescName = "";
	    String PrescRegName = "";
	    BigInteger addr = null;
	    StringBuffer CPUDB_Alias = new StringBuffer();
	    TCpuSharedPrescalerSettings ShrdPrsc = null;
	    Types.TSpeedMode Speed;
	    TMacroProcessor MP = peSts.MP;
	    
	    boolean DefInstrClock = false;
	    boolean WasInstrClock = false;
	    
	    TPLimit PrescLimits = null;
	    SYSTEM_PLONGINT prescNumRef;
	    int PrescNum = 0;
	    
	    // go through the shared prescalers
	    if (FSharedPrescList != null) {
	        Ind = FSharedPrescList.count();
	        // Walks backwards; the same index reads both the name and its settings object.
	        while (Ind > 0) {
	            Ind --;
	            PrescName = FSharedPrescList.get(Ind);

	            /* Register and address */
	            DefInstrClock = "InstructionClock".equals(PrescName);
	            addr = getControlRegAddr(PrescName, TAnyDevice.CPU_DEVICES_Prescaler);
	            // A prescaler with a register gets Reg/Addr defines only when registers is true,
	            // and still gets its values below.
	            if (addr.compareTo(TCPUDev.UNDEFINED_REGISTER_ADDRESS) != 0) {
	                if (registers) {
	                    PrescRegName = get_RegisterName(PrescName, TAnyDevice.CPU_DEVICES_Prescaler);
	                    MP.addAppDefine(PrescName+"Reg",PrescRegName);
	                    MP.addAppDefine(PrescName+"Addr",String.valueOf(addr));
	                }
	            } else if (TAnyDevice.isIntersectEmpty(TAnyDevice.CPU_DEVICES_PrescalerSystem_join,getResAttr(PrescName)) && !DefInstrClock) {
	                // The count comes back through the by-reference wrapper; PrescNum is read from
	                // val after the call.
	                prescNumRef = new SYSTEM_PLONGINT(PrescNum);
	                PrescLimits = getPrescaler(PrescName, prescNumRef, "", null);
	                PrescNum = prescNumRef.val;
	                // check whether there is any choice
	                // (when there is no choice then there is no need to define prescaler values for components)
	                if (PrescNum == 1 && PrescLimits.getCurFrom() == PrescLimits.getCurTill()) {
	                    SysUtils.DestroyNotNil(PrescLimits);
	                    PrescLimits = null;
	                    continue;
	                } 
                    // The limits object is freed on both paths; only the values read above are
                    // used afterwards.
                    SysUtils.DestroyNotNil(PrescLimits);
                    PrescLimits = null;
	            }
	            
	            /* Values and reg/addr */
	            ShrdPrsc = (TCpuSharedPrescalerSettings)FSharedPrescList.getObject(Ind); 
	            assert ShrdPrsc != null;
	            CPUDB_Alias.setLength(0);
	            
	            if (DefInstrClock) WasInstrClock = true;
	            
                // The lists are cleared before refilling so repeated calls do not append duplicate
                // entries.
                MP.delAppList(PrescName); 
                if (!DefInstrClock) { 
                    MP.delAppList(PrescName+"_Setting");
                    // how the prescaler is aliased as CPUDB item
                    if (ShrdPrsc.FCpuPrscItems[Types.TSpeedMode.speedHIGH.ordinal()] != null && ((TPrscItem)ShrdPrsc.FCpuPrscItems[Types.TSpeedMode.speedHIGH.ordinal()]).aliasCPUDB_PrescName()) {
                        CPUDB_Alias.setLength(0);
                        CPUDB_Alias.append(ShrdPrsc.FCpuPrscItems[Types.TSpeedMode.speedHIGH.ordinal()].FSymbol);
                        // delete the speed mode by prefix 
                        if (Utils_Text.beginsWith_CaseInsens(CPUDB_Alias.toString(),Types.TSpeedMode.speedHIGH.getCapName())) {
							// SYSTEM.Delete is 1-based. With a cap name X, a symbol "X_Bus"
							// becomes "Bus" after this and the underscore removal.
							SYSTEM.Delete(CPUDB_Alias,1,Types.TSpeedMode.speedHIGH.getCapName().length());
							if (CPUDB_Alias.charAt(0) == '_') SYSTEM.Delete(CPUDB_Alias,1,1);
			
                        //delete the indexed speed mode by suffix
                        } else {
                            if (CPUDB_Alias.length() > Types.TSpeedMode.speedHIGH.getIndexedPropertySymbol().length()&& (SYSTEM.Copy(CPUDB_Alias,1+CPUDB_Alias.length()-Types.TSpeedMode.speedHIGH.getIndexedName().length(),CPUDB_Alias.length()).contentEquals(Types.TSpeedMode.speedHIGH.getIndexedName()))) {
								SYSTEM.Delete(CPUDB_Alias,1+CPUDB_Alias.length()-Types.TSpeedMode.speedHIGH.getIndexedPropertySymbol().length(),CPUDB_Alias.length());
								if (CPUDB_Alias.charAt(CPUDB_Alias.length() - 1) == '_') SYSTEM.Delete(CPUDB_Alias,CPUDB_Alias.length(),1);
			
                            }
                        }
                        // an alias equal to the prescaler name is not used
                        if (CPUDB_Alias.toString().contentEquals(PrescName)) CPUDB_Alias.setLength(0);
                        /* also the macro under the alias name */
                        if (CPUDB_Alias.length() != 0) {
                            MP.delAppList(CPUDB_Alias+"_Setting");
                        }
                    }
                }// !DefInstrClock
                /* Values and ExtraInf  */
		          for (Types.TSpeedMode tSpeedMode: Types.INDEXED_SPEED_MODES_ENUMSET) {
		        	  Speed = tSpeedMode;
		        	  // Speed modes are walked in order and the walk stops at the first disabled
		        	  // mode (indexed) or first non-old mode. Each list therefore gets one entry
		        	  // per mode up to that point, and "undef" entries keep positions aligned.
		        	  if (indexedSpeedModes && !getSpeedModeEnabled(Speed, false)) break;
		        	  if (!indexedSpeedModes && Speed.isOldSpeedMode() == false) break;
		              if (getSpeedModeEnabled(Speed, false) && ShrdPrsc.FAdjPrscValues[Speed.ordinal()] > 0) {
		                  if (!DefInstrClock) {
		                      MP.addToAppList(PrescName, Utils.extendedToStr(((ShrdPrsc.FAdjPrscValues[Speed.ordinal()]))));
		                      MP.addToAppList(PrescName+"_Setting", 
		                                              ShrdPrsc.FAdjExtraInfo[Speed.ordinal()]);
		                      if (CPUDB_Alias.length() != 0) { 
			                        /* also the macro under the alias name */
		                          MP.addToAppList(CPUDB_Alias+"_Setting", 
		                                                  ShrdPrsc.FAdjExtraInfo[Speed.ordinal()]);
		                      }	                      
		                  } else {
		                      // InstructionClock lists carry the extra info, not a numeric value,
		                      // and have no _Setting list.
		                      MP.addToAppList(PrescName, ShrdPrsc.FAdjExtraInfo[Speed.ordinal()]);
		                  }
		              } else {
		            	  MP.addToAppList(PrescName, "undef");
		                  if (!DefInstrClock) {
		                      MP.addToAppList(PrescName+"_Setting", "undef");
		                      if (CPUDB_Alias.length() != 0) {
		                          MP.addToAppList(CPUDB_Alias+"_Setting", "undef");
		                      }
		                  }// !DefInstrClock                  
		              }
		          }//speed modes 
	        }// for all shared prescalers
	    }// if(FSharedPrescList != null)
	    // add InstructionClock
	    if (!WasInstrClock) {
	        MP.delAppList("InstructionClock"); 
	        for (Types.TSpeedMode tSpeedMode: Types.INDEXED_SPEED_MODES_ENUMSET) {
	        	  Speed = tSpeedMode;
	        	  if (indexedSpeedModes && !getSpeedModeEnabled(Speed, false)) break;
	        	  if (!indexedSpeedModes && Speed.isOldSpeedMode() == false) break;
	        	  MP.addToAppList("InstructionClock", "undef");
	        }//speed modes 
	    }// if(!WasInstrClock)
	}

	public void makeRegisterLists(TControlRegisterLists Regs, boolean SortByAddr, boolean WriteOnceOnly){
	    TControlRegDevice regDev = null;
	    int regWdtIndex = 0;
	    String regName = "";
	    boolean AddRegToLists = false;
	    
	    // sorting by address together with write-once filtering is not supported
	    if (SortByAddr && WriteOnceOnly) {
	            DelphiSystem.Assert(false, "TCpu.makeRegisterLists");
	    }
	    
	    if (IsCPUmodelInited) {
	        // in case the lists are not built yet
	        initVolatileRegistersMap();
	        
	        if (SortByAddr)	regDev = volatileRegisterAtFirstAddress; 
	        	else regDev = volatileRegisterAlphabeticallyFirst;
	        
	        while (regDev != null) {
	            // register name
	            regName = regDev.getRegisterName();
	            // Registers without a defined address are never listed.
	            if (regDev.getAddressWithoutBase().compareTo(TCPUDev.UNDEFINED_REGISTER_ADDRESS) != 0) {
	                AddRegToLists = true;
	                // only the write-once register to the write-once lists
	                if (WriteOnceOnly && (regDev.getRegisterMask().length() == 0
	                        || regDev.getRegisterMask().charAt(0) != '1' && regDev.getRegisterMask().charAt(0) != 'V')) {
	                    AddRegToLists = false;
	                }
	                if (AddRegToLists) {
	                    // go through all lists depending on the register size
	                    // and add into apropriate one
	                    for (regWdtIndex=0; regWdtIndex<TControlRegisterLists.CONTROL_REG_LISTS_NUM; regWdtIndex++) {
	                        // A register goes into the first list whose bit width matches; a width
	                        // with no match in the table adds it to no list.
	                        if (regDev.Width ==
	                          TControlRegisterLists.LIST_INDEX_TO_BIT_WIDTH[regWdtIndex]) {
	                            Regs.regLists[regWdtIndex].addObject(regName, regDev);
	                            break;
	                        }// if
	                        if(regWdtIndex == TControlRegisterLists.CONTROL_REG_LISTS_NUM) {
	                            DelphiSystem.Assert(regDev.Width > 64, "Register width not supported");
	                            Regs.regLists[regWdtIndex].addObject(regName, regDev);
	                            break;
	                        }
	                    }// for
	                }// if
	            }// if valid address   
	            // The traversal follows the same chain the start register came from.
	            if (SortByAddr) regDev = regDev.getNextAddrRegDevice(); 
	            	else regDev = regDev.getNextAlphabetRegDevice();
	        }// while
	    }// if
	}
	
	public boolean getSettingsForUnusedIoPins(TInitUnusedIOPinInfo InitInfo){
		boolean Result = false;
		int TmpIndex = 0;
		// These defaults are what the caller gets when the item is absent or index 0 is selected.
		InitInfo.Dir = Cmpnts.TDirection.dirIO;
		InitInfo.Pull = Cmpnts.TPullMode.pullAUTO;
		InitInfo.ODE = Cmpnts.TODE_Mode.ode_ERROR;
		InitInfo.OutputValue = 127;
		if (FInitUnusedIOPinsItem != null) {
		    switch(FInitUnusedIOPinsItem.getIndex()) {
		    case 0 :
		        break;
		    case 1 :
		        // True is returned only for index 1 or 2.
		        Result = true;
		        InitInfo.Dir = Cmpnts.TDirection.dirINPUT;
		        break;
		    case 2 :
		        Result = true;
		        InitInfo.Dir = Cmpnts.TDirection.dirOUTPUT;
		        break;
		    default:
	            // An unknown direction index throws only in debug mode; otherwise the defaults
	            // stay and false is returned.
	            if (PEDebug.isFSLdebug()) {
	                throw ExceptionDelphi.Create("Unsupported init usnused I/O pins settings");
	            }
		    }
		    TmpIndex = FInitUnusedIOPinsItem.getIndex();
		    // Pull, ODE and output value are read only when a direction is forced; index 0 of each
		    // keeps its default.
		    if (TmpIndex == 1 || TmpIndex == 2) {
		        if (FInitUnusedIOPinsItem_Pull != null) {
		            switch(FInitUnusedIOPinsItem_Pull.getIndex()) {
		            case 0 :
		                break;
		            case 1 :
		                InitInfo.Pull = Cmpnts.TPullMode.pullOFF;
		                break;
		            case 2 :
		                InitInfo.Pull = Cmpnts.TPullMode.pullUP;
		                break;
		            case 3 :
		                InitInfo.Pull = Cmpnts.TPullMode.pullDOWN;
		                break;
		            default: throw ExceptionDelphi.Create("Unsupported Pull-Index");
		            }
		        }
		        if (FInitUnusedIOPinsItem_ODE != null) {
		            switch(FInitUnusedIOPinsItem_ODE.getIndex()) {
		            case 0 :
		                break;
		            case 1:
		                InitInfo.ODE = Cmpnts.TODE_Mode.odeOFF;
		                break;
		            case 2:
		                InitInfo.ODE = Cmpnts.TODE_Mode.odeON;
		                break;
		            case 3:
		                InitInfo.ODE = Cmpnts.TODE_Mode.odePULLUP;
		                break;
                    default:
                        throw ExceptionDelphi.Create("Unsupported ODE-Index");
		            }
		        }
		        if (FInitUnusedIOPinsItem_OutputValue != null) {
		            switch(FInitUnusedIOPinsItem_OutputValue.getIndex()) {
		            case 0 :
		                break;
		            case 1:
		                InitInfo.OutputValue = 0;
		                break;
		            case 2:
		                InitInfo.OutputValue = 1;
		                break;
                    default:
                        throw ExceptionDelphi.Create("Unsupported Output-Value-Index");
		            }
		        }
		    }
		}
		return Result;
	}
	
}
