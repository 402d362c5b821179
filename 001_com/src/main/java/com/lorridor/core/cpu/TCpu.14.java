/*
 * Holds a CPU component's model data and turns it into derived results: register lists grouped by
 * width, settings for unused I/O pins taken from inspector enum items, the clock frequency behind
 * a named prescaler, and the global defines handed to the project's macro processor.
 * makeRegisterLists reads the volatile register buffer, but only once IsCPUmodelInited is set. The
 * prescaler methods share the Found flag through a SYSTEM_PBOOLEAN holder while they recurse over
 * the prescaler tree. makeGlobalDefines reads the fields Family, Producer, BigEndian,
 * SpeedModeList, MainPrescalerItem and FCPU_variant_SpecRegList, then calls
 * updateGlobalDefines_ExternalModules with false.
 */
package com.lorridor.core.cpu;
import com.lorridor.core.components.Cmpnts;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.components.TProgram;
import com.lorridor.core.components.TUserProgram;
import com.lorridor.core.cpu.cpus.TGenericDataDrivenCpuModel;
import com.lorridor.core.cpumodel.Devices;
import com.lorridor.core.cpumodel.TControlRegDevice;
import com.lorridor.core.inspector.items.TEnumGrupItem;
import com.lorridor.core.inspector.items.TEnumItem;
import com.lorridor.core.inspector.items.TVrntItem;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.macrolanguage.TMacroProcessor;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.Utils;
import com.lorridor.core.project.TProject;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.core.shared.Utils_Convert;
import com.lorridor.core.shared.Utils_Files;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.sysutils.ExceptionDelphi;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.EnumSet;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PBOOLEAN;


public class TCpu extends TCompnt {

  public TClonedSource clonedSource;
  public TStringList FCPU_variant_SpecRegList;
  public boolean IsCPUmodelInited;
  boolean FMainTest;
  public int VolatileRegistersFrstAddrIndex;
  public boolean BigEndian;
  public boolean SpeedModeList;
  public TEnumGrupItem FInitUnusedIOPinsItem;
  public TEnumItem FInitUnusedIOPinsItem_Pull;
  public TEnumItem FInitUnusedIOPinsItem_ODE;
  public TEnumItem FInitUnusedIOPinsItem_OutputValue;
  public TVrntItem[] MainPrescalerItem;
  public StringBuffer Producer;
  public StringBuffer Family;

  public void makeRegisterLists(TControlRegisterLists Regs, final boolean SortByAddr, final boolean WriteOnceOnly) {
    TStringList RegList = null;
    int Ind=0;
    StringBuffer NAME = new StringBuffer();
    byte RegInd=(byte)0;
    byte[] RegWdtSet = new byte[32];
    TControlRegDevice RegDev = null;
    boolean AddRegToLists = false;

    // The parameter is reassigned to a clone, so the lists filled below belong to this copy.
    Regs = (TControlRegisterLists)Regs._clone();

    // The two flags must not both be set: the assertion fails whenever both are true.
    if (SortByAddr && WriteOnceOnly)
      DelphiSystem.Assert(false, "TCpu.makeRegisterLists");

    if (IsCPUmodelInited) {
      RegList=getVolatileRegistersBuffered();
      if (SortByAddr)
      Ind=VolatileRegistersFrstAddrIndex;
      else Ind=0;

      // With SortByAddr the loop follows the NextAddrIndex chain from
      // VolatileRegistersFrstAddrIndex until it reaches a negative index; otherwise it visits
      // every entry in list order.
      while (SortByAddr?Ind>=0:Ind<RegList.count())
      {
        NAME.setLength(0); NAME.append(RegList.get(Ind));
        RegDev=(TControlRegDevice)RegList.getObject(Ind);
        // Registers whose address without base is -1 are skipped but still advance the walk.
        if (RegDev.getAddressWithoutBase()!=((long)-1)) {
          AddRegToLists=true;
          // In write-once mode only registers whose mask starts with '1' or 'V' are kept; an empty
          // mask drops the register.
          if (WriteOnceOnly && (RegDev.RegisterMask.length()==0 || (RegDev.RegisterMask.charAt(0)!='1' && RegDev.RegisterMask.charAt(0)!='V')))
            AddRegToLists=false;
          if (AddRegToLists) {
            // Bit indices 110 to 122 are tried from the top down, one bit set at a time, until
            // widthToVal of that single-bit set equals the register width.
            RegInd=(byte)(122);
            // search downwards for the width bit matching the register width; 110 is the lowest one
            while (true) {
              // The 32-byte set is cleared before each try so exactly one bit is set when
              // widthToVal reads it.
              System.arraycopy(new byte[32], 0, RegWdtSet, 0, 32);
              SYSTEM.SetBitRange(RegWdtSet, RegInd&0xFF, RegInd&0xFF, 255);
              // Bit 110 also ends the search when nothing matched, so an unmatched width is
              // checked against the supported set at bit 110.
              if ((RegInd&0xFF)==(110) || RegDev.Width==DevsProc.widthToVal(RegWdtSet)) {
                if (!SYSTEM.TestBit(Devices.CPU_DEVICES_8_16_32_64, RegInd&0xFF, 256))
                {
                  Utils_Console.logConsole_Internal(new StringBuffer("ERROR: Register width is not supported (<>8,16,32,64): ").append(NAME).toString());
                }
                else
                Regs.Lists[(RegInd-110)].addObject(NAME.toString() , RegDev);
                break;
              }
              if ((RegInd&0xFF)==(110)) break;
              RegInd--;
            }
          }
        }
        if (SortByAddr)
        Ind=RegDev.NextAddrIndex;
        else Ind=Ind+1;
      }
    }
  }



  public boolean getSettingsForUnusedIoPins(TInitUnusedIOPinInfo InitInfo) {
    boolean Result = false;
    int TmpIndex=0;

    // Defaults are written first, so InitInfo is fully set even when no item exists or index 0 is
    // chosen.
    Result=false;
    InitInfo.Dir=Cmpnts.TDirection.dirIO;
    InitInfo.Pull=Cmpnts.TPullMode.pullAUTO;
    InitInfo.ODE=Cmpnts.TODE_Mode.ode_ERROR;
    InitInfo.OutputValue=(byte)0x7F;
    if (FInitUnusedIOPinsItem!=null) {
      // Result becomes true only for index 1 (input) or index 2 (output); index 0 keeps the
      // defaults and returns false.
      switch (FInitUnusedIOPinsItem.getIndex()) {
        case 0 :
          break;
        case 1 :
          Result=true;
          InitInfo.Dir=Cmpnts.TDirection.dirINPUT;
          break;
        case 2 :
          Result=true;
          InitInfo.Dir=Cmpnts.TDirection.dirOUTPUT;
          break;
        default : 
          // An unknown index throws only in debug mode; otherwise it falls through with the
          // defaults and false.
          if (PEDebug.isFSLdebug()) {
            throw ExceptionDelphi.Create("Unsupported init usnused I/O pins settings");
          } 
          break;
      }
      TmpIndex=FInitUnusedIOPinsItem.getIndex();
      // Pull, ODE and output value are read only when a direction was chosen; for each of them
      // index 0 keeps the default and an unknown index always throws.
      if (TmpIndex==1 || TmpIndex==2) {
        if (FInitUnusedIOPinsItem_Pull!=null) {
          switch (FInitUnusedIOPinsItem_Pull.getIndex()) {
            case 0 : 
              break;
            case 1 : 
          InitInfo.Pull=Cmpnts.TPullMode.pullOFF;
              break;
            case 2 : 
          InitInfo.Pull=Cmpnts.TPullMode.pullUP;
              break;
            case 3 : 
          InitInfo.Pull=Cmpnts.TPullMode.pullDOWN;
              break;
            default : 
              throw ExceptionDelphi.Create("Unsupported Pull-Index");
           
          }
        } 
        if (FInitUnusedIOPinsItem_ODE!=null) {
          switch (FInitUnusedIOPinsItem_ODE.getIndex()) {
            case 0 : 
              break;
            case 1 : 
          InitInfo.ODE=Cmpnts.TODE_Mode.odeOFF;
              break;
            case 2 : 
          InitInfo.ODE=Cmpnts.TODE_Mode.odeON;
              break;
            case 3 : 
          InitInfo.ODE=Cmpnts.TODE_Mode.odePULLUP;
              break;
            default : 
              throw ExceptionDelphi.Create("Unsupported ODE-Index");
          }
        } 
        if (FInitUnusedIOPinsItem_OutputValue!=null) {
          switch (FInitUnusedIOPinsItem_OutputValue.getIndex()) {
            case 0 : 
              break;
            case 1 : 
          InitInfo.OutputValue=0;
              break;
            case 2 : 
          InitInfo.OutputValue=1;
              break;
            default : 
              throw ExceptionDelphi.Create("Unsupported Output-Value-Index");
          }
        }
      }
    }
    return Result;
  }

  
  public double getClockFrequencyBehindPrescaler_internal(final String PrscName, final String OwnerPrscNam, final String CurPrscNam, final SYSTEM_PBOOLEAN Found) {
    double Result = 0.0;

    final StringBuffer CurTmg = new StringBuffer();
    long CurPrscVal=0;
    TStringList SubPrscs = null;
    int Ind=0;
    double Clk=0;

    // Found is set as soon as the current node is the target; the target's own divider is still
    // multiplied in below.
    Found.val = CurPrscNam.contentEquals(PrscName);
    CurTmg.setLength(0);
    CurTmg.append(getPrescalerTiming(CurPrscNam.toString()));
    Result=1.0;
    // A timing of "undef" leaves the factor at 1.0; a positive integer timing becomes the factor.
    if (!("undef".contentEquals(CurTmg))) {
      CurPrscVal=SysUtils.StrToIntDef(CurTmg.toString(), -1);
      if (CurPrscVal>0)
      Result=(double)CurPrscVal;
      else {
        // A timing that is not a positive number but names an existing resource other than the
        // calling parent ends this branch with factor 1.0 and Found false.
        if (!Found.val && (existRes(CurTmg.toString()) && !(CurTmg.toString().contentEquals(OwnerPrscNam))))
          {
          Found.val=false;
          return Result;
        }
      }
    }
    if (!Found.val) {
      // Children are tried from last to first until one reports Found; if none does, 0.0 is
      // returned.
      SubPrscs=getChilds(CurPrscNam.toString(), Devices.EMPTY_DEVICE, Devices.EMPTY_DEVICE, null);
      Ind=SubPrscs.count();
      do {
        if (Ind<=0) {
          Result=0.0;
          return Result;
        }
        Ind=Ind-1;
        Clk=getClockFrequencyBehindPrescaler_internal(PrscName.toString(), CurPrscNam.toString(), SubPrscs.get(Ind), Found);
      } while (!(Found.val));
      // The result is this node's factor times the child's product. Example: a timing of 2 whose
      // child is the target with timing 4 gives 8.
      Result=Result*Clk;
    }
    return Result;
  }

  public double getClockFrequencyBehindPrescaler(final String PrscName) {
    double Result = 0.0;

    int Ind=0;
    boolean Found=false;

    // -1 is returned when there are no system prescalers.
    Result=(-1);
    final TStringList SysPrscs = getRes(Devices.CPU_DEVICES_PrescalerSystem, Devices.EMPTY_DEVICE, null);
    try {
      Found=false;
      Ind=SysPrscs.count();
      // Each system prescaler is walked from the last; if none finds the name, the last walk's
      // value is returned undivided, and finally still destroys the list.
      do {
        if (Ind<=0) {
          return Result;
        }
        Ind=Ind-1;
        SYSTEM_PBOOLEAN foundHolder = new SYSTEM_PBOOLEAN(Found);
        Result=getClockFrequencyBehindPrescaler_internal(PrscName.toString(), "", SysPrscs.get(Ind), foundHolder);
        Found = foundHolder.val;
      } while (!(Found));
      // A found product divides the internal clock, e.g. 48 / 8 gives 6.
      if (Result>0)
      Result=getInternalClock()/Result;
    } finally {
      SysPrscs.Destroy();
    }
    return Result;
  }

  

  public void makeGlobalDefines() {
    int Ind=0;
    double ClkValue=0;

    FMainTest=false;
    final TMacroProcessor MP = (TMacroProcessor)FPE_Sts_PrjNode.MP;

    // Configuration defines are made before the CPU defines that follow.
    Config.cfg_makeGlobalDefines(FPE_Sts_PrjNode);

    if (FPE_Sts_PrjNode.TestAllProjectsMode!=PEtypes.TTestAllProjectsMode.tapNONE)
      MP.addAppDefine("PE_TEST_ALL_PROJECTS", CpuComponents.CPU_MAKE_GLBDEF_TEST_ALLPRJ_MODE_2_STR[(int)FPE_Sts_PrjNode.TestAllProjectsMode.ordinal()].toString());

    MP.addAppDefine_Deprecated("CPU", getCpuVariantInternalName().toString());
    MP.addAppDefine("CPUvariant", getCpuVariantInternalName().toString());
    MP.addAppDefine("CPUtype", getCompTypeInternalName());
    MP.addAppDefine("CPUfamily", (Family).toString());
    MP.addAppDefine("CPUsubFamily", getSubFamilyInternalName());

    
    if (clonedSource!=null) {
      MP.addAppDefine("UI_CPUvariant", getCpuVariant());
      MP.addAppDefine("UI_CPUtype", getCompType());
      MP.addAppDefine("UI_CPUsubFamily", getSubFamily4Display());
    }

    MP.addAppDefine("CPUproducer", (Producer).toString());
    MP.addAppDefine("CPUendian", CpuComponents.CPU_MAKE_GLBDEF_ENDIAN_NAME[(BigEndian?1:0)].toString());

    MP.addAppDefine("CPU_DB_version", getDBVersion());
    final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd, HH:mm");
    // The time stamp uses the current time when the defines are made, followed by the project's
    // code generation reference.
    MP.addAppDefine("TimeStamp", format.format(Calendar.getInstance().getTime())+", # CodeGen: "+String.valueOf(((TProject)FPE_Sts_PrjNode.Project).getCodeGenReference()));
    MP.addAppDefine("ProcessorName", getCompName());
    MP.addAppDefine("ProcessorModule", getCompName());

    
    // The clock is scaled by 1000 and rounded, so getClock() of 8.0 gives "8000".
    MP.addAppDefine("Xtal_kHz", String.valueOf(SYSTEM.Round((double)1000.0*getClock())));
    MP.addAppDefine("Xtal_kHz_real", Utils_Convert.realToStr0_6((double)1000.0*getClock()));

    MP.addAppDefine("OnChipRAM", Utils.extendedToStr(getRAMsize()));
    MP.addAppDefine("OnChipEEPROM", Utils.extendedToStr(getEPROMsize()));
    MP.addAppDefine("OnChipFLASH", Utils.extendedToStr(getFLASHsize()));

    if (((TProject)FPE_Sts_PrjNode.Project).ActiveConfiguration!=null) {
      MP.addAppDefine("ActiveConfiguration", (((TProject)FPE_Sts_PrjNode.Project).ActiveConfiguration).getNodeName());
      MP.addAppDefine("ActiveConfigIdentifier", new StringBuffer("PEcfg_").append(((TProject)FPE_Sts_PrjNode.Project).ActiveConfiguration.getConfigIdent()).toString());
    }

    int NumActiveSpeedModes=0;
    // Modes are visited in enum order from speedHIGH to speedSLOW, and setSpeedMode is called
    // before the clock getters are read for that mode.
    for (PEtypes.TSpeedModeEx SpeedF : EnumSet.range(PEtypes.TSpeedModeEx.speedHIGH, PEtypes.TSpeedModeEx.speedSLOW)) {
        if (getSpeedModeEnabled(SpeedF)) {
            setSpeedMode(SpeedF);
            if (!SpeedModeList) {
                MP.addAppDefine(Cmpnts.CAP_SPEED_MODE_NAME[(int)SpeedF.ordinal()]+"Clock_kHz", String.valueOf(SYSTEM.Round((double)1000.0*getInternalClock())));
                MP.addAppDefine(Cmpnts.CAP_SPEED_MODE_NAME[(int)SpeedF.ordinal()]+"Clock_kHz_real", Utils_Convert.realToStr0_6((double)1000.0*getInternalClock()));
                ClkValue=getSystemClock();
                // A zero system clock yields "toobig" instead of dividing. Otherwise the ticks are
                // PLL clock × 1,000,000 / system clock, rounded, e.g. 8 and 1000 give 8000.
                if (ClkValue == 0.0)
                        MP.addToAppList("CPUsystem_ticks", "toobig");
                else
                        MP.addToAppList("CPUsystem_ticks", String.valueOf(SYSTEM.Round((getPLLclock() * ((double)1000000)) / ClkValue)));
            } else {
                MP.addToAppList("SpeedModeList", Cmpnts.INDEXED_SPEED_MODE_NAME[(int)SpeedF.ordinal()].toString());
            }
            if (MainPrescalerItem[(int)PEtypes.TSpeedModeEx.speedHIGH.ordinal()]!=null) {
                MP.addAppDefine(Cmpnts.CAP_SPEED_MODE_NAME[(int)SpeedF.ordinal()]+"SpeedClock", getMainPrescalerValue(SpeedF));
            }
            NumActiveSpeedModes++;
        } else {
        // Disabled modes add "undef" so CPUsystem_ticks keeps one entry per mode in the range.
        if (!SpeedModeList) {
          MP.addToAppList("CPUsystem_ticks", "undef");
        }
      }
    }
    MP.addAppDefine("CPUrunSpeedModeNum", String.valueOf(NumActiveSpeedModes));
    MP.addAppDefine("InterruptTableType", CpuComponents.CPU_MAKE_GLBDEF_IVT_TYPES[(int)getIVTtype().ordinal()].toString());
    if (FPE_Sts_PrjNode.DestLanguageDesc==null)
      MP.addAppDefine("Language", "unknown") ;
    else
      MP.addAppDefine("Language", FPE_Sts_PrjNode.DestLanguageDesc.DefineSym.toString());

    updateGlobalDefines_ExternalModules(false);


    updateGlobalPrescalerDefines(true);

    // This second pass runs from speedSLOW back to speedHIGH via prev() and defines a Set…Mode
    // value for each enabled mode.
    PEtypes.TSpeedModeEx Speed=PEtypes.TSpeedModeEx.speedSLOW;
    Label9:
    while (true) {
      if (getSpeedModeEnabled(Speed)) {
        MP.addAppDefine("Set"+Cmpnts.SPEED_MODE_2_IDSTR[(int)Speed.ordinal()]+"Mode",getMainPrescalerValue(Speed));
        if (Speed==PEtypes.TSpeedModeEx.speedSLOW) {
          // SetSleepMode comes from the slow mode's prescaler value and is added as deprecated for
          // speed-mode lists or data-driven models.
          if(SpeedModeList || (this instanceof TGenericDataDrivenCpuModel))
              MP.addAppDefine_Deprecated("SetSleepMode", getMainPrescalerValue(Speed));
          else
              MP.addAppDefine("SetSleepMode", getMainPrescalerValue(Speed));
        }
      }
      if (Speed==PEtypes.TSpeedModeEx.speedHIGH) break Label9;
      Speed=Speed.prev();
    }

    if (((TProject)FPE_Sts_PrjNode.Project).ActiveConfiguration!=null) {
      // ForceGlobalDefines is reset in finally so an exception from makeDefines cannot leave it
      // set.
      MP.ForceGlobalDefines=true;
      try {
        ((TProject)FPE_Sts_PrjNode.Project).ActiveConfiguration.PropList.makeDefines();
      } finally {
        MP.ForceGlobalDefines=false;
      }
    }

    if (FCPU_variant_SpecRegList!=null) {
      // Each name/value pair of the variant's special register list becomes a define prefixed with
      // "CPUDB_", read from the last entry down.
      for (Ind=FCPU_variant_SpecRegList.count(); Ind>0; Ind--) {
        MP.addAppDefine("CPUDB_"+FCPU_variant_SpecRegList.getName(Ind-1), FCPU_variant_SpecRegList.getValue(Ind-1));
      }
    }
  }


  public void updateGlobalDefines_ExternalModules(final boolean DefineAlsoNeedGeneration) {
    TProgram Prog = null;
    TUserProgram UserProg = null;

    final StringBuffer FilePath = new StringBuffer();
    final StringBuffer FileName = new StringBuffer();
    final StringBuffer FileExt = new StringBuffer();

    final TMacroProcessor MP = (TMacroProcessor)FPE_Sts_PrjNode.MP;

    // The five lists are cleared first so repeated calls do not accumulate entries; below they are
    // appended together, so equal positions describe one module.
    MP.delAppList("ExternalModules");
    MP.delAppList("ExternalModuleDir");
    MP.delAppList("ExternalModuleRelDir");
    MP.delAppList("ExternalModuleExts");
    MP.delAppList("ExternalModuleHeader");
    // Programs are read from last to first; only enabled TUserProgram entries count.
    for (int Ind=((TProject)FPE_Sts_PrjNode.Project).getUsrProgCount(); Ind>0; Ind--) {
      Prog=((TProject)FPE_Sts_PrjNode.Project).getUsrProg(Ind-1);
      if (Prog instanceof TUserProgram)
      {
        UserProg = (TUserProgram)Prog;
        if ((UserProg).getProgEnabled()) {
          // With the flag false, only programs needing generation are listed.
          if (DefineAlsoNeedGeneration || (UserProg).FNeedGeneration) {
            Utils_Files.fsplit(UserProg.getFileNameWithPath(), FilePath, FileName, FileExt);
            MP.addToAppList("ExternalModules", FileName.toString());
            MP.addToAppList("ExternalModuleDir", FilePath.toString());
            // The relative directory is always added as an empty string.
            MP.addToAppList("ExternalModuleRelDir", "");
            MP.addToAppList("ExternalModuleExts", FileExt.toString());
            // A module whose extension is already the header extension gets "Y"; otherwise "Y" or
            // "N" depends on whether a file with the same path and name and the header extension
            // exists in the project.
            if (!SysUtils.SameText(FileExt.toString(), Config.getDestExt(FPE_Sts_PrjNode, PEtypes.TExtType.extHEADER))) {
              if (Idea2Text.prjFileExists(FPE_Sts_PrjNode, FilePath.toString() + FileName + '.' + Config.getDestExt(FPE_Sts_PrjNode, PEtypes.TExtType.extHEADER)))
                MP.addToAppList("ExternalModuleHeader", "Y");
              else
                MP.addToAppList("ExternalModuleHeader", "N");
            } else
              MP.addToAppList("ExternalModuleHeader", "Y");
          }
        }
      }
    }
  }
}
