/*
 * Adds CPU-specific behaviour to the generic component. Enabling it loads the CPU model. Change
 * scripts, error-state tracking and item collection cover a separate compiler property list as
 * well as the inherited one. Query methods answer pin, A/D channel, register and counter questions
 * from the CPU model. Full A/D pin lists are cached per converter name in FADpinsBuffer. Register
 * lookups first try the index found by the previous call and check it against the requested name.
 */
package com.lorridor.core.cpu;
import com.lorridor.core.compiler.TCompilerDesc;
import com.lorridor.core.components.Cmpnts;
import com.lorridor.core.components.TCompPred;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.cpumodel.Devices;
import com.lorridor.core.cpumodel.TBitsGroup;
import com.lorridor.core.cpumodel.TControlRegDevice;
import com.lorridor.core.inspector.Insp;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.inspector.items.TCompntList;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.core.shared.Utils_Convert;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.contnrs.TObjectList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PLONGINT;

public class TCpu extends TCompnt
{
    /**
     * Emptied whenever the component ends up disabled; it may be null, so the clear is guarded.
     */
    TObjectList FSharedPeripheralItems;
    /**
     * Cache of getADpins results keyed by A/D converter name; each entry's object is a private
     * copy of a full (not pins-only) list, so callers may destroy what they receive.
     */
    TStringList FADpinsBuffer;

    /**
     * When non-null, these compiler properties take part in change scripts, in error-state
     * tracking through slot 3 of the error arrays, and in item collection.
     */
    public TCompntList CompilerProperties;
    public TCompilerDesc DestCompilerDesc;
    /**
     * When true, speed modes are named by their number instead of by the name table.
     */
    public boolean SpeedModeList;

    /**
     * Used only in the debug console messages about analog comparator pins that cannot be
     * resolved.
     */
    public StringBuffer CpuDatabaseName;
    // index of the register looked up by the previous getRegisterBitsInfo call
    int FPreviousRegisterInfoRegIndex;

    /**
     * Enabling succeeds only if the CPU model initialises; a failed initialisation turns the
     * request into a disable, so the base class never records an enabled component without a
     * model.
     */
    public void setCompEnabled(boolean Ena)
    {
        StringBuffer errorStr = new StringBuffer();
        boolean ModelInited = false;
        if (Ena)
            ModelInited = do_initCPUmodel(errorStr);
        if (!ModelInited)
          Ena = false;
    
        super.setCompEnabled(Ena);
        // Memory users and shared peripheral items are released on every disable, including an
        // enable request that failed.
        if (!Ena)
        {
          deleteAllMemoryUsers();

          if (FSharedPeripheralItems != null)
            FSharedPeripheralItems.clear();
        }

    }


    public String getSharingModeHint()
    {
        return "";
    }

    /**
     * A null item means a global run, in which both the inherited script and the compiler script
     * run. Items of the base list run both scripts, and items of the compiler list run only the
     * compiler script. Items of any other list fall back to the inherited script with an empty
     * symbol value. When several scripts run, the higher change level wins.
     */
    public PEtypes.TCHG_ChangeLevel runChgScript(TInspItem ChngdItem, String SpecialSymbol, String SpecialSymbolValue)
    {
        TInspList ChIMainList = null;
        PEtypes.TCHG_ChangeLevel Result = PEtypes.TCHG_ChangeLevel.sclNONE;
        StringBuffer ChgFileName = new StringBuffer();
        // Flag passed to do_runChgScript; it stays true only when the inherited script has not
        // already run in this call.
        boolean ClrChgMsgs = true;
        boolean FoundMainList = false;
    
        if (ChngdItem == null)
        {
          Result = super.runChgScript(ChngdItem,SpecialSymbol.toString(),SpecialSymbolValue.toString());
          ClrChgMsgs = false;
          FoundMainList = true;
          ChIMainList = null;
        }
        else
           ChIMainList = ChngdItem.getMainList();
        
        if (ChIMainList == PropList)
        {
          Result = super.runChgScript(ChngdItem,SpecialSymbol.toString(),SpecialSymbolValue.toString());
          ClrChgMsgs = false;
          FoundMainList = true;
        }
    
        if (CompilerProperties != null)
        {
          if ((ChngdItem == null) || (ChIMainList == CompilerProperties) || (ChIMainList == PropList))
          {
            // The script file name is the compiler directory, then the destination compiler's
            // DefineSym, then ".chg"; DestCompilerDesc must be non-null whenever
            // CompilerProperties is.
            PEtypes.TCHG_ChangeLevel ChLevel = do_runChgScript(ChngdItem,ClrChgMsgs,SpecialSymbol.toString(),SpecialSymbolValue.toString(),ChgFileName.append(Config.reldirCMPLRS).append(DestCompilerDesc.DefineSym).append('.').append("chg").toString(),getDestCompiler());
            // Keeps the higher of the two levels, so a large change reported by either script is
            // not lost.
            if (ChLevel.isGtrThan(Result))
              Result = ChLevel;
            if (ChIMainList == CompilerProperties)
              FoundMainList = true;
          }
        }
    
        if (!FoundMainList) // default behaviour for unknown "main properties"
          Result = super.runChgScript(ChngdItem,SpecialSymbol.toString(),"");
    
        return Result;

    }

    /**
     * Slot 3 holds the compiler-property error flag; when CompilerProperties is set, the array
     * needs at least four elements.
     */
    public void saveListErrorState(boolean[] ErrorArr)
    {
        if (CompilerProperties != null)
        {
            ErrorArr[3] = CompilerProperties.containsAnyError(false);
        }
        super.saveListErrorState(ErrorArr);
    }

    public void showListErrorState(boolean[] ErrorArr)
    {
        // Working on a copy keeps the caller's array untouched by whatever the base class does
        // with it.
        ErrorArr = ErrorArr.clone();
        // The compiler list's error text is refreshed only when its error state differs from the
        // flag saved by saveListErrorState.
        if ((CompilerProperties != null) && !(ErrorArr[3] == (CompilerProperties.containsAnyError(false))))
        {
            CompilerProperties.changedErrorText();
        }
        super.showListErrorState(ErrorArr);
    }

    /**
     * Compiler property items are appended after the inherited ones, so they come last in
     * ItmsList.
     */
    public void getAllBeanItems(TObjectList ItmsList, boolean InAll)
    {
        super.getAllBeanItems(ItmsList,InAll);
        if (CompilerProperties != null)
        {
           CompilerProperties.getAllItems(ItmsList,InAll);
        }
    }


    /**
     * Renaming is allowed only for an existing resource whose attributes the device processor
     * accepts under the current project node status; unknown names give false.
     */
    public boolean canRenamePeripheral(String PrphName)
    {
        if (existRes(PrphName.toString()))
            if (DevsProc.devsproc_canRenamePeripheral(PrphName.toString(),getResAttr(PrphName.toString()),FPE_Sts_PrjNode))
                return true;


        return false;
    }


    /**
     * Example: with SpeedModeList true and ordinal 2 the result is "Speed mode 2"; otherwise it is
     * the SPEED_MODE_NAME entry at that ordinal followed by " speed mode".
     */
    public String getSpeedModeName(PEtypes.TSpeedModeEx Speed)
    {
        StringBuffer Result = new StringBuffer();
        if (SpeedModeList)
        {
            Result.setLength(0);Result.append("Speed mode ").append(String.valueOf(Speed.ordinal()));
        }
        else
        {
            Result.setLength(0);Result.append(Cmpnts.SPEED_MODE_NAME[Speed.ordinal()]).append(" speed mode");
        }
        
        return Result.toString();
    }

    public String getCurrentSpeedModeName()
    {
        return getSpeedModeName(FPE_Sts_PrjNode.SpeedMode);
    }

    /**
     * The text starts with " in " so it can be appended to a sentence; below expert view level it
     * is left out for high speed mode.
     */
    public String inCurSpeedModeNameInfo()
    {
        StringBuffer Result = new StringBuffer();
        if ((Insp.ViewItemLevel.isLssThan(Insp.TViewItemLevel.itvlEXPERT)) && (FPE_Sts_PrjNode.SpeedMode == PEtypes.TSpeedModeEx.speedHIGH))
            Result.setLength(0);
        else
        {
            Result.setLength(0);Result.append(" in ").append(getCurrentSpeedModeName());
        }
        return Result.toString();
    }

    /**
     * Collects pin names of one pin type for an analog comparator. Each register kit supplies a
     * base name from a table, which is tried bare and then with numeric suffixes. Each name
     * resolves through a special register of the resource or through a special function's value.
     * The result is never null and is empty for an unknown resource.
     */
    public TStringList getAnalogComparePins(String ResName, CpuComponents.TAnalogCompPin PinType)
    {
        TStringList Result = null;
        int SpcRegNamInd = 0;
        int PinNum = 0;
        int Ind = 0;
        StringBuffer RegNameBase = new StringBuffer();
        StringBuffer Value = new StringBuffer();
        StringBuffer PinName = new StringBuffer();
        StringBuffer ReqRFuncId = new StringBuffer();
        TStringList SpcRegs = null;
    
        Result = new TStringList();
        if (existRes(ResName.toString()))
        {
          // This list is owned here and destroyed in the finally block.
          SpcRegs = getSpecialRegistersByFunction(ResName.toString(),false);
          try
          {
          for (CpuComponents.TSpcRegKits SpcRegKit : CpuComponents.TSpcRegKits.values())
          {
              RegNameBase.setLength(0);RegNameBase.append(CpuComponents.ANLG_COMP_PINS_SPC_REG_NAMES[SpcRegKit.ordinal()][PinType.ordinal()]);
              // An empty base name stops the search over all remaining kits, not only the current
              // one.
              if (RegNameBase.length() == 0)
                break;
              ReqRFuncId.setLength(0);ReqRFuncId.append(RegNameBase);
              // the first pass uses the base name without an order suffix
                for (SpcRegNamInd = -1; ; SpcRegNamInd++)
                {
                  // From index 0 onward the suffix is appended, so base name "R" gives "R", "R0",
                  // "R1" and so on; this loop exits only through a break.
                  if (SpcRegNamInd >= 0)
                  {
                    ReqRFuncId.setLength(0);ReqRFuncId.append(RegNameBase);ReqRFuncId.append(String.valueOf(SpcRegNamInd));
                  }
                  Ind = SpcRegs.indexOfName((ReqRFuncId.toString()));
                  // An entry whose value equals its own name is treated the same as no entry.
                  if ((Ind < 0) || (new String(SpcRegs.getValue(Ind))).contentEquals((ReqRFuncId)))
                  {
                    // there was not such special register, try to search in special function definitions
                    // (and try to find value of register of such function)
                    Value.setLength(0);Value.append(getSpecialRegisterValue(ResName.toString(),ReqRFuncId.toString()));
                    // A name without a value is skipped; once the suffix index reaches 8, an empty
                    // value ends the current kit and moves to the next.
                    if (Value.length() == 0)
                      {
                        if (SpcRegNamInd >= 8)
                          break; // continue with the next register kit
                        else
                          continue;
                      }
                    try
                    {
                      // A non-numeric value throws, and the catch below turns that into the end of
                      // the current kit.
                      PinNum = SysUtils.StrToInt(Value.toString());
                      if ((PinNum == 65535) || (PinNum == -1)) // 65535 and -1 mean no pin number
                        {
                          PinName.setLength(0);PinName.append(getSpecialRegisterFunction(ResName.toString(),ReqRFuncId.toString()));
                          Value.setLength(0);Value.append(getActiveFromDefault(PinName.toString()));
                          if (Value.length() != 0)
                          {
                            PinName.setLength(0);PinName.append( Value);
                          }
                          if (PEDebug.isFSLdebug())
                            {
                              if (!existRes(PinName.toString()))
                                Utils_Console.logConsole_Internal((new StringBuffer("Pin \"")).append(PinName).append("\" refered from Analog Comparator \"")
                                        .append(ResName).append("\" was not found in CPUD-DB: ").append(CpuDatabaseName).toString());
                            }
                        }
                      else
                        {
                          // Any other number is a pin index and is converted to its pin name.
                          PinName.setLength(0);PinName.append(getPinName((short) PinNum));
                        }

                      // Only non-empty names are added on this path, while the special-register
                      // path below adds its name unconditionally.
                      if (PinName.length() != 0)
                        Result.add(PinName.toString());
                    }
                    catch (Exception e)
                    {
                      if (PEDebug.isFSLdebug() )
                        e.printStackTrace();
                      // A parse failure ends the search in the current kit; the stack trace is
                      // printed only in debug mode.
                      break;
                    }
                  }
                  else // there was special register
                  {
                    // The register's value is taken as the pin name and replaced by the active
                    // name when getActiveFromDefault returns one.
                    PinName.setLength(0);PinName.append(SpcRegs.getValue(Ind));
                    Value.setLength(0);Value.append(getActiveFromDefault(PinName.toString()));
                    if (Value.length() != 0)
                    {
                      PinName.setLength(0);PinName.append( Value);
                    }
                    if (PEDebug.isFSLdebug())
                    {
                      if (!existRes(PinName.toString()))
                        Utils_Console.logConsole_Internal((new StringBuffer("Pin \"")).append(PinName).append("\" refered from Analog Comparator \"")
                              .append(ResName).append("\" was not found in CPUD-DB: ").append(CpuDatabaseName).toString());
                    }
                    Result.add(PinName.toString());
                  }
                }
          }
          }
          finally
          {
            if (SpcRegs != null)
              SpcRegs.Destroy();
          }

        }
    
        return Result;
    
    }


    /**
     * Returns the pins of an A/D converter ordered by channel number, plus pin signals unless
     * PinsOnly is set. Returns null when the converter has no children and no old-format signals.
     * Full requests are cached, while PinsOnly requests are always recomputed and never stored.
     */
    public TStringList getADpins(String AD, boolean PinsOnly)
    {
        TStringList Result = null;
        TStringList ResultRegs = null;
        TStringList Pins = null;
        TStringList PinSigs = null;
        int PInd = 0;
        int DstInd = 0;
        int ChNum = 0;
        int RInd = FADpinsBuffer.indexOf(AD.toString());
        // The cache is used only for full requests, and the caller gets a copy so the cached list
        // stays intact.
        if ((RInd >= 0) && (!(PinsOnly)))
        {
            Result = new TStringList();
            Result.assign((TStringList) FADpinsBuffer.getObject(RInd));
        }
        else
            {
                ResultRegs = getChilds(AD.toString(),Devices.CPU_DEVICES_ADconverter,Devices.CPU_DEVICES_Pin_PinSignal,null);
                if (ResultRegs != null)
                {
                    Result = new TStringList();
                    try
                    {
                        for (RInd = 0; RInd <= ResultRegs.count() - 1; RInd++)
                        {
                            // A child without cooperating pins contributes its own name through
                            // add, outside the channel-ordered insertion.
                            Pins = getCooperatives(ResultRegs.get(RInd),Devices.CPU_DEVICES_ADconverter_Pin,Devices.EMPTY_DEVICE);
                            if (Pins != null)
                            {
                                if (!(PinsOnly))
                                {
                                    PinSigs = getCooperatives(ResultRegs.get(RInd),Devices.CPU_DEVICES_ADconverter_PinSignal,Devices.EMPTY_DEVICE);
                                    // Pin signals are merged into the pin list before channel
                                    // numbers are looked up, and their temporary list is
                                    // destroyed.
                                    Pins.addStrings(PinSigs);
                                    if (PinSigs != null)
                                        PinSigs.Destroy();
                                }
                                try
                                {
                                    if (Pins.count() != 0)
                                    {
                                        for (PInd = 0; PInd <= Pins.count() - 1; PInd++)
                                        {
                                            ChNum = getADchannelNum(ResultRegs.get(RInd),Pins.get(PInd));
                                            // A pin already present is not added again; a
                                            // conflicting channel number for it only produces a
                                            // console message.
                                            DstInd = Result.indexOf(Pins.get(PInd));
                                            if (DstInd < 0)
                                            {
                                                // Example: with entries A:0 and B:2 and new pin C on
                                                // channel 1, the scan stops at index 1 and gives A,
                                                // C, B. Equal numbers keep their arrival order.
                                                for (DstInd = 0; DstInd <= Result.count() - 1; DstInd++)                             // during inserting, keep order of channel numbers
                                                {
                                                    if (Result.getIntVal(DstInd) > ChNum)
                                                        break;  
                                                }
                                                Result.insertIntVal(DstInd,Pins.get(PInd),ChNum);
                                            }
                                            else
                                            if (ChNum != Result.getIntVal(DstInd))
                                                Utils_Console.logConsole_Internal((new StringBuffer()).append(getNodeNameWithType()).append(": A/D channel number is not unique for pin: ").append(Pins.get(PInd)).toString());
                                        }
                                    }
                                    else
                                        {
                                            // The empty list is destroyed and set to null so the
                                            // finally block does not destroy it a second time.
                                            SysUtils.DestroyNotNil(Pins);
                                            Pins = null;
                                        }
                                }
                                finally
                                {
                                    if (Pins != null)
                                        Pins.Destroy();
                                }
                            }
                            else
                                Result.add(ResultRegs.get(RInd));
                        }
                    }
                    finally
                    {
                        ResultRegs.Destroy();
                    }
                    // A copy is cached, so the caller may change or destroy Result freely.
                    if (!(PinsOnly))              // save to Buffer
                    {
                      ResultRegs = new TStringList();
                        ResultRegs.assign(Result);
                        FADpinsBuffer.addObject(AD.toString(),ResultRegs);
                    }
                }
                else   // channel not found, ensure that Result will be nil
                    Result = null;
            }
    
        // Old-format internal signals are appended after caching with channel -1, so the cache
        // never holds them and every full request adds them afresh. A converter with only such
        // signals yields a new list instead of null.
        if (!(PinsOnly))
        {
            ResultRegs = getCooperatives(AD.toString(),Devices.CPU_DEVICES_ADconverter,Devices.CPU_DEVICES_Pin_PinSignal_Interrupt);
            if (ResultRegs != null)
            {
                if (Result == null)
                    Result = new TStringList();
                try
                {
                    for (PInd = 0; PInd <= ResultRegs.count() - 1; PInd++)
                    {
                        Utils_Console.logConsole_Internal((new StringBuffer("Warning: A/D converter \"")).append(AD).append("\" contains internal signal in old format, no channel number supported in ").append(getNodeNameWithType()).toString());
                        Result.addIntVal(ResultRegs.get(PInd),-1);     // -1: channel number does not make sense
                    }
                }
                finally
                {
                    ResultRegs.Destroy();
                }
            }
        }
    
        return Result;
    }


    /**
     * Answers one question about a register, chosen by CpuDbGetRegInfoType: a mask or one of its
     * bits, width, address, a mask-content flag, or a bit-group lookup by name or bit number.
     * Returns an empty string when the register is unknown or nothing matches.
     */
    public String getRegisterBitsInfo(String RegName, String Bit_Name, int BitNum, int CpuDbGetRegInfoType)
    {

        StringBuffer Result = new StringBuffer();
        int BitsGrpInd = 0;
        int Ind = 0;
        int BitGrpNumLen = 0;
        int BitGrpOfs = 0;
        TBitsGroup BG = null;
    
        Result.setLength(0);
        TStringList AllRegs = getVolatileRegistersBuffered();
    
        // Reusing the previous index skips the search when consecutive calls ask about the same
        // register; the bounds check prevents a read past a list that has become shorter.
        if (FPreviousRegisterInfoRegIndex < AllRegs.count() )
        {
           if ((new String(AllRegs.get(FPreviousRegisterInfoRegIndex))).contentEquals((RegName)))
             Ind = FPreviousRegisterInfoRegIndex;
           else
             Ind = AllRegs.indexOf(RegName.toString());
        }
        else
           Ind = AllRegs.indexOf(RegName.toString());
        
        if (Ind < 0)
        {
          return Result.toString();
        }
    
        TControlRegDevice RegDev = (TControlRegDevice)AllRegs.getObject(Ind);
        DelphiSystem.Assert(RegDev != null,"TCpu.getRegisterBitsInfo, RegDev <> nil");
    
        // Stored only after a successful lookup, so a miss keeps the previous hint.
        FPreviousRegisterInfoRegIndex = Ind;
    
        if (CpuDbGetRegInfoType == 32) // register mask, or one bit of it
        {
          // BitNum 255 asks for the whole mask instead of a single bit.
          if (BitNum == 255)
            {
              Result.setLength(0);Result.append( RegDev.RegisterMask);
            }
            else
            if (BitNum >= RegDev.Width)
              Result.setLength(0);
            else
            {
              // Mask characters run from the highest bit down, so bit 0 is the last character; for
              // mask "10V1", bit 0 gives '1' and bit 2 gives '0'.
              Result.setLength(0);Result.append(RegDev.RegisterMask.charAt(RegDev.RegisterMask.length() - BitNum - 1));
            }
          return Result.toString();
        }
        else
        if (CpuDbGetRegInfoType == 64) // after-reset mask, or one bit of it
        {
          if (BitNum == 255)
            {
              Result.setLength(0);Result.append( RegDev.AfterResetMask);
            }
            else
            if (BitNum >= RegDev.Width)
              Result.setLength(0);
            else
            {
              // This index is derived from Width rather than the mask length, so bit 0 maps to the
              // last character only when the after-reset mask holds exactly Width characters.
              Result.setLength(0);Result.append(RegDev.AfterResetMask.charAt(RegDev.Width - BitNum - 1));
            }
    
          return Result.toString();
        }
        else
        if (CpuDbGetRegInfoType == 256) // register width
        {
          Result.setLength(0);Result.append(String.valueOf( RegDev.Width));
          return Result.toString();
        }
        else
        if (CpuDbGetRegInfoType == 512) // address including base
        {
          Result.setLength(0);Result.append(String.valueOf( RegDev.getAddressWithBase()));
          return Result.toString();
        }
        else
        if (CpuDbGetRegInfoType == 1024) // address without base
        {
          Result.setLength(0);Result.append(String.valueOf( RegDev.getAddressWithoutBase()));
          return Result.toString();
        }
        else
        if (CpuDbGetRegInfoType == 2048) // mask contains "1" or "V" bits
        {
          // Adding 1 to indexOf and testing for more than zero is the same as testing that the
          // character occurs; the answer is the yes or no entry of BOOL_TO_YESNO_STR.
          if ((1 + RegDev.RegisterMask.indexOf("1") > 0) || (1 + RegDev.RegisterMask.indexOf("V") > 0))
            {
              Result.setLength(0);Result.append( PEtypes.BOOL_TO_YESNO_STR[1]);
            }
            else
            {
              Result.setLength(0);Result.append( PEtypes.BOOL_TO_YESNO_STR[0]);
            }
          return Result.toString();
        }
        else
        if (CpuDbGetRegInfoType == 4096) // mask contains "F" or "E" bits
        {
          if ((1 + RegDev.RegisterMask.indexOf("F") > 0) || (1 + RegDev.RegisterMask.indexOf("E") > 0))
            {
              Result.setLength(0);Result.append( PEtypes.BOOL_TO_YESNO_STR[1]);
            }
            else
            {
              Result.setLength(0);Result.append( PEtypes.BOOL_TO_YESNO_STR[0]);
            }
          return Result.toString();
        }
        else
        {
          // do bit names search
          if (RegDev.BitsGroups != null)
            {
              // Groups are scanned in order; branches that set only a description keep scanning,
              // so a later matching group can overwrite that text before the final return.
              for (BitsGrpInd = 0; BitsGrpInd <= RegDev.BitsGroups.count() - 1; BitsGrpInd++)
              {
                BG = (TBitsGroup) RegDev.BitsGroups.get(BitsGrpInd);
                if (CpuDbGetRegInfoType == 16)
                {
                  // compare the bit name, also with trailing digits taken as an offset into the group
                  BitGrpNumLen = 0;
                  // BitGrpNumLen is the length of the trailing part taken as a number: 0 compares
                  // the whole name, and each further step requires the next character from the end
                  // to be a decimal digit.
                  while ((BitGrpNumLen < Bit_Name.length()) && ((BitGrpNumLen <= 0) || (SYSTEM.TestBit(Utils_Convert.DECIMAL_DIGIT_CHARS,Bit_Name.charAt((Bit_Name.length() - (BitGrpNumLen -1) - 1)),256))))
                  {
                    // Compares the name without its last BitGrpNumLen characters to the group
                    // name.
                    if ((new String(SYSTEM.Copy((new StringBuffer()).append( Bit_Name),1,Bit_Name.length() - BitGrpNumLen))).contentEquals(BG.BGName))
                    {
                      if (BitGrpNumLen > 0)
                      {
                        // Example: "PS2" against group PS at offset 4 with width 3 fails as a
                        // whole name, then matches "PS" with suffix 2 and returns "6"; a suffix of
                        // 3 or more gives an empty result.
                        BitGrpOfs = SysUtils.StrToInt(SYSTEM.Copy((new StringBuffer()).append( Bit_Name),Bit_Name.length() - (BitGrpNumLen -1),Bit_Name.length()).toString());
                        if (BitGrpOfs >= BG.Width)
                          Result.setLength(0);
                        else
                        {
                          Result.setLength(0);Result.append(String.valueOf( BG.Offset + BitGrpOfs));
                        }
                      }
                      else   // there was just bit name, or group name
                      {
                        Result.setLength(0);Result.append(String.valueOf( BG.Offset));
                      }
                      return Result.toString();
                    }
                    else
                      if (BG.Width == 1)
                        break;
                    // Reached only for groups wider than one bit, because a single-bit group
                    // breaks after the whole-name mismatch; the next pass takes one more trailing
                    // character as the number.
                    BitGrpNumLen = BitGrpNumLen + 1;
                  }
                }
                else
                  if ((BG.Offset == BitNum) && (BG.Width == 1))
                  {
                    if (CpuDbGetRegInfoType == 8)
                      {
                        Result.setLength(0);Result.append('1');
                        return Result.toString();
                      }
                    else
                      if ((CpuDbGetRegInfoType & 5) != 0)
                      {
                        Result.setLength(0);Result.append(BG.BGName);
                        return Result.toString();
                      }
                      else
                      {
                        Result.setLength(0);Result.append(BG.Description);
                      }
                  }
                else
                   if (((CpuDbGetRegInfoType & 0x8c) != 0) && (BG.Offset == BitNum) && (BG.Width > 1))
                   {
                     // Reached for a multi-bit group starting at BitNum when the type is 4, 8 or
                     // 128: 8 gives the width, 4 gives the name, and 128 sets the description
                     // without returning. Types 1 and 2 fall to the next branch, which also covers
                     // the starting bit.
                     if (CpuDbGetRegInfoType == 8)
                       {
                         Result.setLength(0);Result.append(String.valueOf( BG.Width));
                         return Result.toString();
                       }
                       else
                         if (CpuDbGetRegInfoType == 4)
                         {
                           Result.setLength(0);Result.append(BG.BGName);
                           return Result.toString();
                         }
                         else
                         {
                           DelphiSystem.Assert(CpuDbGetRegInfoType == 128,"TCpu.getRegisterBitsInfo, CpuDbGetRegInfoType = bitsHINT");
                           Result.setLength(0);Result.append( BG.Description);
                         }
                   }
                   else
                     if (((CpuDbGetRegInfoType & 3) != 0) && (BG.Width > 1) && (BG.Offset <= BitNum) && (BG.Offset + BG.Width > BitNum))
                     {
                       // Example: group PS at offset 4 with width 3 and BitNum 5 gives "PS1" for
                       // type 1, and the description followed by ", bit 1" for type 2.
                       if (CpuDbGetRegInfoType == 1)
                         {
                           Result.setLength(0);Result.append( BG.BGName);
                           Result.append(String.valueOf(( BitNum - BG.Offset)));
                           return Result.toString();
                         }
                         else
                         {
                           Result.setLength(0);Result.append( BG.Description);
                           Result.append(", bit ");
                           Result.append(String.valueOf(( BitNum - BG.Offset)));
                           return Result.toString();
                         }
                     }
              }
            }
    
        }
    
        return Result.toString();
    
    }


    /**
     * True when any child resource of the counter is owned by a component other than Bean;
     * children without an owner do not count, and Bean must not be null.
     */
    public boolean isCounterShared(String Counter, TCompnt Bean)
    {
        boolean Result  = false;
        TCompPred comp = null;
        int ownerInd = 0;
        int Ind = 0;
        DelphiSystem.Assert(Bean != null,"TCpu.isCounterShared, Bean <> nil");
    
        Result = false;

        TStringList Chlds = getChilds(Counter.toString(),Devices.EMPTY_DEVICE,Devices.EMPTY_DEVICE,null);
        try
        {
        // Children are scanned from last to first and the scan stops at the first foreign owner;
        // the child list is destroyed in the finally block.
        for (Ind = Chlds.count(); Ind >= 1; Ind--)
        {
        SYSTEM_PLONGINT ownerIndRef = new SYSTEM_PLONGINT(ownerInd);
           comp = getResOwnerComp(Chlds.get(Ind - 1),ownerIndRef);
           ownerInd = ownerIndRef.val;
          if ((comp != null) && (comp != Bean))
          {
            Result = true;
            break;
          }
        }
        }
        finally { Chlds.Destroy(); }
        return Result;
    }


    /**
     * Delegates to the CPU database using this CPU's component type, and returns that call's list
     * as it is.
     */
    public TStringList getApplicableBeansAndAlloc(String PrphName)
    {
        return CDB.cdb_getApplicableBeansAndAllocForCpu(getCompType(),PrphName.toString());

    }

}
