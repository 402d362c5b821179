/*
 * Computes and applies the control register values that a peripheral inspector shows for the
 * target CPU model. Initialization values come from running the components' RGI scripts through
 * the shared macro processor. They are collected as "name=clear&set" lines with decimal masks and
 * reconciled byte by byte between main registers and their subregisters through per-byte set and
 * clear arrays. A value the user edits goes the other way: applyRegValueIntoBeanSettings lifts it
 * to the topmost displayed main register, and runUsrSetRegCHG defines it and the other registers'
 * reset-based values as macro symbols before running the component's CHG script.
 * computeCtrlRegInitValues saves and restores the number formats, driver extension and application
 * defines of TPE_Sts, while runUsrSetRegCHG resets CompTesting and the changed-item symbol when it
 * ends.
 */
package com.lorridor.core.registersview;

import static com.lorridor.runtime.system.DelphiSystem.Assert;
import static mhc.runtime.pas.SYSTEM.Copy;
import static mhc.runtime.pas.SYSTEM.Delete;

import com.lorridor.core.components.Beans;
import com.lorridor.core.components.Cmpnts;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.cpu.CpuComponents;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.cpumodel.Devices;
import com.lorridor.core.cpumodel.TAnyDevice;
import com.lorridor.core.cpumodel.Modeldev;
import com.lorridor.core.cpumodel.TBitsGroup;
import com.lorridor.core.cpumodel.TControlRegDevice;
import com.lorridor.core.inspector.Insp;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.macrolanguage.Macros;
import com.lorridor.core.macrolanguage.TMacroProcessor;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.ErrorAdapter;
import com.lorridor.core.pe.PEstatus;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TMacroProcParam;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.project.Project;
import com.lorridor.core.project.TProject;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.PLongNumber;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.core.shared.Utils_Convert;
import com.lorridor.core.shared.Utils_Mem;
import com.lorridor.core.shared.Utils_StrList;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.runtime.SysUtilsReplacement;
import com.lorridor.runtime.classes.Classes;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.contnrs.TObjectList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.Utils_System;
import com.lorridor.runtime.sysutils.ExceptionDelphi;
import com.lorridor.core.defs.Types;

import java.util.Collections;
import java.util.Map;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PPOINTER;

public class PrphInspUtils {
/**
 * Guards main so that this unit and the units it depends on are initialized only once.
 */
static boolean PrphInspUtils_loaded = false;
/**
 * Error owner name that the CHG scripts get outside debug builds; applyRegValueIntoBeanSettings
 * clears that owner's earlier errors before a new run.
 */
public static final String USR_SET_REG_ERROR_OWNER = "Conversion of user ctrl. reg. value";
/**
 * Upper bound on the next-address steps taken when looking for a register's subregisters in
 * addSubRegsForDeviceInit and runUsrSetRegCHG_defineRegisterValue; every device passed counts,
 * whether it matches or not.
 */
static final int NUM_REGS_TO_SEARCH_SUBREGS = 12;

/**
 * Splits "clear&set" at the first '&' into two trimmed 64-bit masks, the left part being the clear
 * mask, while the out parameters take the set mask first. For "3 & 12", RegClrBits gets 3 and
 * RegSetBits gets 12. The assertion demands a '&' with at least one character before it.
 */
public static void getRegValueRgiModifications(String RegVal, PLongNumber RegSetBits, PLongNumber RegClrBits) {
int PP;

PP = 1+RegVal.indexOf("&");
Assert((PP>1), "getRegValueRgiModifications: PP > 1");
// Parsed as big integers and cut to 64 bits, so masks of 64-bit registers above Long.MAX_VALUE
// keep their bit pattern.
RegClrBits.val = SysUtilsReplacement.strToBigInt(SysUtils.Trim(RegVal.substring(0, PP-1))).longValue();
RegSetBits.val = SysUtilsReplacement.strToBigInt(SysUtils.Trim(RegVal.substring(PP))).longValue();
}
/**
 * Splits "clear&set" into its two masks, of any register width.
 */
public static TRegBitsMasks getRegValueRgiModifications(String RegVal) {
// Same parsing as the overload above, but the masks stay big integers.
TRegBitsMasks Result = new TRegBitsMasks();
int PP;

PP = 1+RegVal.indexOf("&");
Assert((PP>1), "getRegValueRgiModifications: PP > 1");
Result.clrMask = SysUtilsReplacement.strToBigInt(SysUtils.Trim(RegVal.substring(0, PP-1)));
Result.setMask = SysUtilsReplacement.strToBigInt(SysUtils.Trim(RegVal.substring(PP)));
return Result;
}
/**
 * Maps a bit number to one character for macro names: 0 to 9 give '0' to '9' and letters follow
 * from 10 on, so 10 gives 'A' and 15 gives 'F'.
 */
public static char prphinsp_bitNumToChar(int BitNum) {
char Result  = '\0';
if( BitNum <= 9 )  {
  Result = (char)(48+BitNum);
 }
else  {
  Result = (char)(65+BitNum-10);
 }
return Result;
}


/**
 * Chooses the peripheral to show from the candidate names in Prphs, checked against the selection
 * list that PrphSelList holds, which is only read here. Returns an empty string when nothing
 * matches.
 */
public static String selectPrphFromList(TStringList Prphs, SYSTEM_PPOINTER PrphSelList, String SelectedPeripheral) {
StringBuffer Result = new StringBuffer();
int Ind;
int PP = 0;
StringBuffer PrphStr = new StringBuffer();


Result.setLength(0);
// A SelectedPeripheral that is among the candidates is kept without consulting the selection list.
if( Prphs.indexOf(SelectedPeripheral.toString())>=0 )  {
  Result.setLength(0);
  Result.append(SelectedPeripheral);
  return Result.toString();
 }
// Otherwise the first candidate in list order that matches wins, and a full-name match is tried
// before the parts around a dash.
for( Ind=0; Ind<Prphs.count(); Ind++) {
  PrphStr.setLength(0);
  PrphStr.append(Prphs.get(Ind));
  if( ((TStringList)PrphSelList.val).indexOf(PrphStr.toString())>=0 )  {
    Result.setLength(0);
    Result.append(PrphStr);
    break;
   }
  // PP is the 1-based position of the first '-', or 0 without one. For "TPM-PWM" PP is 4: the part
  // after the dash, "PWM", is tried first and is returned once Delete strips "TPM-". The part
  // before it, "TPM", is tried next and is what remains after Delete cuts from the dash to the
  // end.
  PP=1+PrphStr.indexOf("-");
  if( PP>0 )  {
    if( ((TStringList)PrphSelList.val).indexOf(Copy(new StringBuffer().append(PrphStr),PP+1,PrphStr.length()).toString())>=0 )  {
      Delete(PrphStr,1,PP);
      Result.setLength(0);
      Result.append(PrphStr);
      break;
     }
    if( ((TStringList)PrphSelList.val).indexOf(Copy(new StringBuffer().append(PrphStr),1,PP-1).toString())>=0 )  {
      Delete(PrphStr,PP,PrphStr.length());
      Result.setLength(0);
      Result.append(PrphStr);
      break;
     }
   }
 }
return Result.toString();
}


/**
 * Returns the peripheral the inspector shows for Component and item SelItm, or an empty string
 * when either argument is null or nothing fits. PrphModes is owned here, and the finally block
 * destroys whichever list it holds at the end.
 */
public static String getPeripheralForComponent(TPE_Sts PE_Sts, TCompnt Component, TInspItem SelItm, TStringList PrphSelList, String SelectedPeripheral) {
StringBuffer Result = new StringBuffer();
TStringList PrphModes = null;
StringBuffer Baseprph = new StringBuffer();

Result.setLength(0);
if( (Component==null) || (PrphSelList==null) )  {
  return Result.toString();
 }
PrphModes = Component.getPrphModes(SelItm);
try {
  if( PrphModes!=null )  {
    // For a CPU component the resources "Core" and then "CPU" go to the front when present, so
    // "CPU" is tried before "Core" and both before the component's own modes.
    if( (Component instanceof TCpu) && ((TCpu)Component).existRes("Core") )   PrphModes.insert(0, "Core");
    if( (Component instanceof TCpu) && ((TCpu)Component).existRes("CPU") )   PrphModes.insert(0, "CPU");
    SYSTEM_PPOINTER prphSelRef = new SYSTEM_PPOINTER(PrphSelList);
    String selectedResult = PrphInspUtils.selectPrphFromList(PrphModes, prphSelRef, SelectedPeripheral.toString());
    PrphSelList = (TStringList)prphSelRef.getValUnchecked();
    Result.setLength(0);
    Result.append(selectedResult);
    // When no mode matched and exactly one mode exists, the search moves to the visible devices
    // that mode belongs to. If the CPU reports none, it moves to the mode's visible cooperatives,
    // and the selection runs again on the new list.
    if( Result.length()==0 && PrphModes.count()==1 && PE_Sts.TgtCpu!= null)  {
      Baseprph.setLength(0);
      Baseprph.append(PrphModes.get(0));
      // The old list is destroyed before its replacement is taken, so only one list is left to
      // free at the end.
      SysUtils.DestroyNotNil(PrphModes);
      PrphModes = null;
      PrphModes = PE_Sts.TgtCpu.getFathers(Baseprph.toString(), TAnyDevice.CPU_DEVICES_Visible);
      if( PrphModes.count()==0 )  {
        SysUtils.DestroyNotNil(PrphModes);
        PrphModes = null;
        PrphModes = PE_Sts.TgtCpu.getCooperatives(Baseprph.toString(), TAnyDevice.CPU_DEVICES_Visible, TAnyDevice.EMPTY_DEVICE);
       }
      SYSTEM_PPOINTER prphSelRef2 = new SYSTEM_PPOINTER(PrphSelList);
      String selectedResult2 = PrphInspUtils.selectPrphFromList(PrphModes, prphSelRef2, SelectedPeripheral.toString());
      PrphSelList = (TStringList)prphSelRef2.getValUnchecked();
      Result.setLength(0);
      Result.append(selectedResult2);
     }
   }
 }
finally {
  if (PrphModes != null) PrphModes.Destroy();
 }
return Result.toString();
}


/**
 * The volatile registers of the CPU by name (an empty map while the CPU model is not initialised).
 * Registers are linked in address order (getNextAddrRegDevice) and to the register they are part
 * of (getMainRegDevice).
 */
static Map<String, TControlRegDevice> getVolatileRegisters(TCpu Cpu) {
Map<String, TControlRegDevice> Result = Cpu.getVolatileRegistersMap();
// A lookup then yields null instead of failing on a null map.
if( Result==null )   Result = Collections.emptyMap();
return Result;
}

/**
 * Byte offset of a subregister from the register it is part of.
 */
static int addressOffset(TControlRegDevice SubRegDev, TControlRegDevice MainRegDev) {
// Works on addresses without their base, so a main register at 0x40 and a subregister at 0x41 give
// an offset of 1. The difference is cut to int.
return SubRegDev.getAddressWithoutBase().subtract(MainRegDev.getAddressWithoutBase()).intValue();
}

/**
 * Returns nil without a target CPU. Otherwise returns a new, possibly empty list that the caller
 * must destroy, in name order. Its objects are register devices of the volatile register map and
 * are not owned by it. The family of the peripheral (timer submodes and their children, children
 * or cooperatives of a module, one extra level below timer counters) is collected by the CPU.
 */
public static TStringList getPeripheralRegisters(TPE_Sts PE_Sts, String PrphName) {
TCpu MainCpu = PE_Sts.TgtCpu;
if( MainCpu==null )  {
  return null;
 }
return MainCpu.getPeripheralRegisters(PrphName, MainCpu.getTimerModes());
}


/**
 * Only for device-initialization mode. Every listed register wider than 8 bits that has
 * subregisters gets its 8-bit subregisters inserted at its position (so right in front of it), in
 * address order. When no 8-bit one is found, its 16-bit ones are used instead.
 */
public static void addSubRegsForDeviceInit(TPE_Sts PE_Sts, TStringList RegList) {
int RegInd;
int DInd;
int TmpInd;
int Cnt;
short OverReg8Cnt;
TControlRegDevice RegDev = null;
TControlRegDevice NextRegDev = null;
TCpu MainCpu = null;
Map<String, TControlRegDevice> AllRegs = null;


// Precondition: device-initialization mode. The only call in this file checks McuInit before
// calling.
Assert(PE_Sts.McuInit, "addSubRegsForDeviceInit: PE_Sts^.McuInit");
if( (RegList==null) || (RegList.count()==0) )  {
  return;
 }
// Sorting is turned off so the subregisters inserted below stay at the positions chosen for them.
RegList.setSorted(false);
MainCpu=PE_Sts.TgtCpu;
AllRegs=getVolatileRegisters(MainCpu);
// Walks from the end. An insertion at or after RegInd never moves the entries still to visit,
// since they all lie before it.
RegInd=RegList.count();
while( RegInd>0) {
  RegInd--;
  RegDev=(TControlRegDevice)RegList.getObject(RegInd);
  // Entries without an object are resolved by name in the volatile register map.
  if( RegDev==null )  {
    RegDev=AllRegs.get(RegList.get(RegInd));
    Assert((RegDev!=null), "addSubRegsForDeviceInit: unknown register " + RegList.get(RegInd));
   }
  if( RegDev.Width<=8 )   continue;
  // Number of bytes not yet covered by a found subregister, 4 for a 32-bit register. Each matching
  // 8-bit subregister lowers it by one.
  OverReg8Cnt=(short)(RegDev.Width/8);
  if( RegDev.NumSubRegs>0 )  {
    DInd=RegInd;
    Cnt=NUM_REGS_TO_SEARCH_SUBREGS;
    NextRegDev=RegDev;
    do {
      NextRegDev=NextRegDev.getNextAddrRegDevice();
      if( NextRegDev==null )   break;
      if( (NextRegDev.getMainRegDevice()==RegDev) && (NextRegDev.Width==8) )  {
        // A subregister already in the list is not added again, and the next insertion goes right
        // after it, so the address order is kept.
        TmpInd=RegList.indexOf(NextRegDev.getRegisterName());
        if( TmpInd<0 )  {
          // Inserted at the register's position, so the subregisters come in address order
          // right in front of it.
          RegList.insertObject(DInd, NextRegDev.getRegisterName(), NextRegDev);
          DInd++;
         }
        else   DInd=TmpInd+1;
        OverReg8Cnt--;
       }
      Cnt--;
    } while( Cnt!=0 );
    // The 16-bit search runs only when no 8-bit subregister was found and the byte count is even
    // and above 2, as for 32- or 64-bit registers. For a 32-bit register with two 16-bit halves
    // the count goes from 4 to 2 to 0, and the doubling turns it back into bytes.
    if( (OverReg8Cnt>2) && (OverReg8Cnt==(short)(RegDev.Width/8)) && ((OverReg8Cnt & 1)==0) )  {
//      If count of 8-bit parts is an even number, then also check
//      possible 16-bit parts
      OverReg8Cnt=(short)(OverReg8Cnt/2);
      Cnt=NUM_REGS_TO_SEARCH_SUBREGS;
      NextRegDev=RegDev;
      do {
        NextRegDev=NextRegDev.getNextAddrRegDevice();
        if( NextRegDev==null )   break;
        if( (NextRegDev.getMainRegDevice()==RegDev) && (NextRegDev.Width==16) )  {
          TmpInd=RegList.indexOf(NextRegDev.getRegisterName());
          if( TmpInd<0 )  {
            RegList.insertObject(DInd, NextRegDev.getRegisterName(), NextRegDev);
            DInd++;
           }
          else   DInd=TmpInd+1;
          OverReg8Cnt--;
         }
        Cnt--;
       } while( Cnt!=0 );
      OverReg8Cnt=(short)(OverReg8Cnt*2);
     }
   }
  // In debug builds this fails only on partial coverage. A count of zero or less skips the check,
  // and a count still equal to the full byte count passes, as for a 32-bit register where no
  // subregister was found.
  if( PEDebug.isFSLdebug() && OverReg8Cnt>0 )  {
    Assert((OverReg8Cnt==(short)(RegDev.Width/8)), new StringBuffer("Peripheral Inspector contains register ").append(RegDev.getRegisterName()).append(", which is not 8-bit and is not covered by overlapping 8-bit registers").toString());
   }
 }
}


/**
 * Adds one register's "clear&set" value to the byte arrays, one entry per register byte starting
 * at ArrOffset. The index follows the byte's address: little endian puts the low byte at
 * ArrOffset, big endian at ArrOffset+RegWdt-1. Setting 0x1234 on a 16-bit little-endian register
 * ORs 0x34 into SetBits[0] and 0x12 into SetBits[1].
 */
static void computeCtrlRegInitValues_updateBits(String RegVal, int RegWdt, int ArrOffset, TBitsRGIarrays ABits, TCpu Cpu) {
long RegSetBits = 0;
long RegClrBits = 0;
int Delta = 0;

{
PLongNumber setBitsBox = new PLongNumber(RegSetBits);
PLongNumber clrBitsBox = new PLongNumber(RegClrBits);
getRegValueRgiModifications(RegVal.toString(), setBitsBox, clrBitsBox);
RegSetBits = setBitsBox.val;
RegClrBits = clrBitsBox.val;
}
// A value that neither sets nor clears any bit leaves the arrays unchanged.
if( RegSetBits==0 && RegClrBits==0 )   return;
if( Cpu.BigEndian )  {
  Delta=-1;
  ArrOffset+=RegWdt-1;
 }
else   Delta=1;
while( RegWdt>0) {
  // A bit set here is removed from the clear array and vice versa, so where two calls touch the
  // same bit the later one wins.
  ABits.SetBits[ArrOffset] = (short)((ABits.SetBits[ArrOffset] | (RegSetBits & 0xFF)) & (~(RegClrBits)));
  ABits.ClrBits[ArrOffset] = (short)((ABits.ClrBits[ArrOffset] | (RegClrBits & 0xFF)) & (~(RegSetBits)));
  RegSetBits = ((RegSetBits>>>(8)));
  RegClrBits = ((RegClrBits>>>(8)));
  ArrOffset+=Delta;
  RegWdt--;
 }
}


/**
 * Does the reverse of computeCtrlRegInitValues_updateBits: it rebuilds the masks from RegWdt array
 * bytes at ArrOffset, most significant byte first, and writes "name=clear&set" in decimal over
 * entry OutRegInd. With SetBits[0]=0x34 and SetBits[1]=0x12 on a little-endian CPU, a 16-bit read
 * gives 0x1234, which is 4660.
 */
static void computeCtrlRegInitValues_updateRegs(int OutRegInd, int RegWdt, int ArrOffset, TStringList Output, TBitsRGIarrays ABits, TCpu Cpu) {
StringBuffer Value = new StringBuffer();
StringBuffer RegName = new StringBuffer();
long Delta = 0;
long ClrVal = 0;
long SetVal = 0;
boolean WasSorted;

// Little endian reads from the highest index down and big endian from the lowest up, matching
// where updateBits put each byte.
if( !Cpu.BigEndian )  {
  Delta=-1;
  ArrOffset+=RegWdt-1;
 }
else   Delta=1;
while( RegWdt>0) {
  SetVal=SetVal*256+(long)ABits.SetBits[ArrOffset];
  ClrVal=ClrVal*256+(long)ABits.ClrBits[ArrOffset];
  ArrOffset+=Delta;
  RegWdt--;
 }
Value.setLength(0);
Value.append(String.valueOf(ClrVal));
Value.append('&');
Value.append(String.valueOf(SetVal));
// Sorting is switched off around put, which replaces the entry at a fixed index, and is restored
// afterwards.
WasSorted=Output.getSorted();
Output.setSorted(false);
RegName.setLength(0);
RegName.append(Output.getName(OutRegInd));
Output.put(OutRegInd, new StringBuffer().append(RegName).append('=').append(Value).toString());
Output.setSorted(WasSorted);
}


/**
 * An entry whose name starts with Macros.RGI_ENABLED_REG_PREFIX_CHAR carries the enabling part of
 * a register's value. It is folded into the plain entry of the same register, with its own bits
 * taking precedence, and then deleted. The walk goes backward so deletions never shift the entries
 * still to visit.
 */
static void computeCtrlRegInitValues_completeEnabledRegisters(TStringList Output) {
int InitRegInd;
int Ind;
StringBuffer RegName = new StringBuffer();
long RegSetBits_Init = 0;
long RegClrBits_Init = 0;
long RegSetBits_Enbl = 0;
long RegClrBits_Enbl = 0;
Ind=Output.count();
while( Ind>0) {
  Ind--;
  if( Output.get(Ind).charAt(0)==Macros.RGI_ENABLED_REG_PREFIX_CHAR )  {
    RegName.setLength(0);
    RegName.append(Copy(new StringBuffer().append(Output.getName(Ind)),2,1024));
    InitRegInd=Output.indexOfName(RegName.toString());
    // With no plain entry for the register, the prefix character is stripped and the entry stays
    // on as the register's value.
    if( InitRegInd<0 )  {
      Output.put(Ind, Copy(new StringBuffer().append(Output.get(Ind)),2,1024).toString());
     }
    else  {
{
PLongNumber initSetBox = new PLongNumber(RegSetBits_Init);
PLongNumber initClrBox = new PLongNumber(RegClrBits_Init);
{
getRegValueRgiModifications(Output.getValue(InitRegInd), initSetBox, initClrBox);
RegSetBits_Init = initSetBox.val;
RegClrBits_Init = initClrBox.val;
};
PLongNumber enblSetBox = new PLongNumber(RegSetBits_Enbl);
PLongNumber enblClrBox = new PLongNumber(RegClrBits_Enbl);
getRegValueRgiModifications(Output.getValue(Ind), enblSetBox, enblClrBox);
RegSetBits_Enbl = enblSetBox.val;
RegClrBits_Enbl = enblClrBox.val;
}
      // With an init value "R=0&5" and an enabling value 1&2, set becomes (5|2)&~1 = 6 and clear
      // becomes (0|1)&~2 = 1, giving "R=1&6".
      RegSetBits_Init=((RegSetBits_Init | RegSetBits_Enbl) & ~RegClrBits_Enbl);
      RegClrBits_Init=((RegClrBits_Init | RegClrBits_Enbl) & ~RegSetBits_Enbl);
      Output.put(InitRegInd, new StringBuffer().append(RegName).append('=').append(String.valueOf(RegClrBits_Init)).append('&').append(String.valueOf(RegSetBits_Init)).toString());
      Output.delete(Ind);
     }
   }
 }
}


/**
 * Runs one component's RGI script and adds its register values to Output. A component with errors
 * or with the dirty timing flag adds nothing. Afterwards the program and local defines are reset,
 * so the next script starts without this one's symbols.
 */
static void computeCtrlRegInitValues_runBeanRgi(TCompnt Bean, TMacroProcessor MP, TStringList Output, TBitsRGIarrays ABits, TCpu Cpu, Map<String, TControlRegDevice> AllRegs, TCompnt AffectedRegsForBean, TStringList BeanAffectedRegs) {
int Ind;
int OInd;
TControlRegDevice ARegDev;
int BInd;
short Wdt;
StringBuffer RegName = new StringBuffer();

Assert((Bean!=null), "runBeanRgi: ((Bean) <> nil)");
if( (Bean.getCompErrorsOnly()!=0) || Bean.getDirtyTimingFlag() )   return;
// For the component whose affected registers are requested, the script writes into
// BeanAffectedRegs instead. Each entry is then merged into Output by hand, which leaves that list
// holding bare register names.
if( (BeanAffectedRegs!=null) && (Bean==AffectedRegsForBean) )  {
  Bean.runRGI(BeanAffectedRegs);
  Ind=BeanAffectedRegs.count();
  while( Ind>0) {
    Ind--;
    RegName.setLength(0);
    RegName.append(BeanAffectedRegs.getName(Ind));
    Assert((RegName.length()!=0), "runBeanRgi: RegName <> ''");
    // The Output lookup uses the name with any enabled prefix, so a prefixed entry merges only
    // with an earlier prefixed entry of the same register. The device itself is looked up by the
    // bare name.
    OInd=Output.findName(RegName.toString());
    if( RegName.charAt(0)==Macros.RGI_ENABLED_REG_PREFIX_CHAR )  {
      Delete(RegName,1,1);
     }
    if( OInd>=0 )  {
      ARegDev=AllRegs.get(RegName.toString());
      Assert((ARegDev!=null), new StringBuffer("Unknown register name: ").append(RegName).toString());
      Wdt=(short)((ARegDev.Width)/8);
      // Eight bytes are cleared, which covers registers up to 64 bits. Output's value goes in
      // first and the component's second, so the component wins on any bit both touch.
      for( BInd=0; BInd<=7; BInd++ ) {
        ABits.SetBits[BInd]=(short)(0);
        ABits.ClrBits[BInd]=(short)(0);
       }
      computeCtrlRegInitValues_updateBits(Output.getValue(OInd), Wdt, 0, ABits, Cpu);
      computeCtrlRegInitValues_updateBits(BeanAffectedRegs.getValue(Ind), Wdt, 0, ABits, Cpu);
      computeCtrlRegInitValues_updateRegs(OInd, Wdt, 0, Output, ABits, Cpu);
     }
    else  {
      // A register new to Output is appended with its value unchanged, prefix included.
      Output.add(BeanAffectedRegs.get(Ind));
     }
    // From here on the entry holds only the bare register name and no value.
    BeanAffectedRegs.put(Ind, RegName.toString());
   }
 }
else   Bean.runRGI(Output);
MP.resetPrgDefines();
MP.clearLocalDefines();
}


/**
 * Reconciles a main register with one of its subregisters. The main value is laid into the byte
 * arrays at offset 0 and the subregister's over it at its byte offset, then both entries are
 * written back from the same bytes. For a little-endian 16-bit main at 0&0 and an 8-bit
 * subregister at offset 1 set to 255, the main's set mask becomes 65280 and the subregister keeps
 * 255.
 */
static void computeCtrlRegInitValues_processRegValues(int OutMainRegInd, int OutSubRegInd, TControlRegDevice MainRegDev, TControlRegDevice SubRegDev, TStringList Output, TBitsRGIarrays ABits, TCpu Cpu) {
int BInd;
short MainRegWdt;
short SubRegWdt;

MainRegWdt=(short)((MainRegDev.Width)/8);
SubRegWdt=(short)((SubRegDev.Width)/8);
for( BInd=0; BInd<=7; BInd++ ) {
  ABits.SetBits[BInd]=(short)(0);
  ABits.ClrBits[BInd]=(short)(0);
 }
computeCtrlRegInitValues_updateBits(Output.getValue(OutMainRegInd), MainRegWdt, 0, ABits, Cpu);
// Loaded second, so the subregister's bits override the main register's in the bytes they share.
computeCtrlRegInitValues_updateBits(Output.getValue(OutSubRegInd), SubRegWdt, addressOffset(SubRegDev, MainRegDev), ABits, Cpu);
//Update main register value
computeCtrlRegInitValues_updateRegs(OutMainRegInd, MainRegWdt, 0, Output, ABits, Cpu);
computeCtrlRegInitValues_updateRegs(OutSubRegInd, SubRegWdt, addressOffset(SubRegDev, MainRegDev), Output, ABits, Cpu);
}


//Returns RGI changes...
public static void computeCtrlRegInitValues(TPE_Sts PE_Sts, TCompnt AffectedRegsForBean, TStringList DisplayedPrphRegs, TStringList BeanAffectedRegs, TStringList GetOutput, boolean SelBeanOnly) {
StringBuffer WasDrvExt = new StringBuffer();
StringBuffer RegName = new StringBuffer();
StringBuffer TmpStr = new StringBuffer();
int OInd;
int OInd2;
int SubCnt;
int PP;
int RInd;
TControlRegDevice SubRegDev = null;
TProject Prj = null;
TCompnt Bean = null;
TControlRegDevice RegDev = null;
PEtypes.TNumberFormat WasAsmAddrFormat;
PEtypes.TNumberFormat WasAsmDataFormat;
PEtypes.TNumberFormat WasAsmBitsFormat;
PEtypes.TNumberFormat WasHighNumFormat;
TStringList Output = null;
TStringList ProcessRegsValues = null;

TObjectList Beans = null;
TMacroProcessor MP = null;
TCpu Cpu = null;
Map<String, TControlRegDevice> AllRegs = null;

// GetOutput is cleared first, so it stays empty when the run stops early.
if( GetOutput!=null )   GetOutput.clear();
Cpu=PE_Sts.TgtCpu;
Assert((Cpu!=null), "computeCtrlRegInitValues: (Cpu <> nil)");
AllRegs=getVolatileRegisters(Cpu);
// With the CPU timing error nothing runs and the macro processor is left untouched.
if( (Cpu.CompErrors&Cmpnts.comperrCPUTIMING)!=0 )
 {
//  Nothing to compute while the CPU component reports this error
  return ;
 }
if( true )  {
  // The four number formats, the driver extension and the application defines are saved here and
  // put back in the finally block, whatever happens in between.
  WasAsmAddrFormat=PE_Sts.CurAsmAddrFormat;
  WasAsmDataFormat=PE_Sts.CurAsmDataFormat;
  WasAsmBitsFormat=PE_Sts.CurAsmBitsFormat;
  WasHighNumFormat=PE_Sts.CurHighNumFormat;
  Output=new TStringList(2);
  Beans=TObjectList.create();
  MP=PE_Sts.MP;
  WasDrvExt.setLength(0);
  WasDrvExt.append(MP.DriverExtension);
  MP.backupAppDefines();
  TBitsRGIarrays ABits = new TBitsRGIarrays();
  try {
    // For the whole run, __REG_INIT_ONLY__ is defined, all number formats are decimal and the
    // driver extension is "rgi".
    MP.addAppDefine("__REG_INIT_ONLY__", "1");
    PE_Sts.CurAsmAddrFormat=PEtypes.TNumberFormat.nfDEC;
    PE_Sts.CurAsmDataFormat=PEtypes.TNumberFormat.nfDEC;
    PE_Sts.CurAsmBitsFormat=PEtypes.TNumberFormat.nfDEC;
    PE_Sts.CurHighNumFormat=PEtypes.TNumberFormat.nfDEC;
    MP.DriverExtension.setLength(0);
    MP.DriverExtension.append("rgi");
//    First only Main: RGI. Other (component) are ignored here
    Cpu.mainRGI(Output);
    // Main's RGI runs first and must not write any register; any entry in Output fails the
    // assertion.
    Assert((Output.count()==0), new StringBuffer("Main").append('.').append("rgi").append(" cannot affect any register!").toString());
    Prj=PE_Sts.Project;
    // Without SelBeanOnly, every enabled project component runs in project order and the CPU
    // component runs last. With it, only AffectedRegsForBean runs.
    if( !SelBeanOnly )  {
      Bean=null;
      while( true) {
        Bean=Prj.getNextEnabledCompnt(Bean);
        if( Bean==null )   break;
        PrphInspUtils.computeCtrlRegInitValues_runBeanRgi(Bean, MP, Output, ABits, Cpu, AllRegs, AffectedRegsForBean, BeanAffectedRegs);
       }
 //     Also run the RGI of the CPU component
      PrphInspUtils.computeCtrlRegInitValues_runBeanRgi(Cpu, MP, Output, ABits, Cpu, AllRegs, AffectedRegsForBean, BeanAffectedRegs);
     }
    else   PrphInspUtils.computeCtrlRegInitValues_runBeanRgi(AffectedRegsForBean, MP, Output, ABits, Cpu, AllRegs, AffectedRegsForBean, BeanAffectedRegs);
    // Enabling values are merged before any register is reconciled, so the steps below see only
    // plain register entries in Output.
    PrphInspUtils.computeCtrlRegInitValues_completeEnabledRegisters(Output);
    // In device-initialization mode, the 8- or 16-bit subregisters of wide registers join both
    // lists, so they get reconciled as well.
    if( PE_Sts.McuInit )  {
      PrphInspUtils.addSubRegsForDeviceInit(PE_Sts, DisplayedPrphRegs);
      PrphInspUtils.addSubRegsForDeviceInit(PE_Sts, BeanAffectedRegs);
     }
    // Collects the registers to reconcile: displayed and affected registers together, sorted and
    // without duplicates. If only displayed registers are given, they alone count; if neither list
    // is given, every register in Output counts.
    ProcessRegsValues=new TStringList();
    if( DisplayedPrphRegs!=null )   ProcessRegsValues.assign(DisplayedPrphRegs);
    ProcessRegsValues.setSorted(true);
    ProcessRegsValues.duplicates = Classes.TDuplicates.dupIgnore;
    if( BeanAffectedRegs!=null )  {
      ProcessRegsValues.addStrings(BeanAffectedRegs);
     }
    else if( DisplayedPrphRegs==null )  {
      for( RInd=Output.count()-1; RInd>=0; RInd-- ) {
        ProcessRegsValues.add(Output.getName(RInd));
       }
     }
    // Each listed register missing from Output gets "0&0", which sets and clears nothing, so the
    // lookups below always find it.
    RInd=ProcessRegsValues.count();
    while( RInd>0) {
      RInd--;
      TmpStr.setLength(0);
      TmpStr.append(ProcessRegsValues.get(RInd));
      PP=Output.findName(TmpStr.toString());
      if( PP<0 )  {
        Output.add(new StringBuffer().append(TmpStr).append("=0&0").toString());
       }
     }
//  Registers in ProcessRegsValues
    RInd=ProcessRegsValues.count();
    // Walks backward: an unknown register is logged and removed from this list, from Output and
    // from BeanAffectedRegs. Deleting at RInd leaves the entries still to visit where they are.
    while( RInd>0) {
      RInd--;
      RegName.setLength(0);
      RegName.append(ProcessRegsValues.get(RInd));
      OInd=Output.findName(RegName.toString());
      Assert((OInd>=0), "computeCtrlRegInitValues: OInd >= 0");
      RegDev=AllRegs.get(RegName.toString());
      if( RegDev==null )  {
        Utils_Console.logConsole_Internal(new StringBuffer("Unsupported register name in RGI: ").append(RegName).toString());
        ProcessRegsValues.delete(RInd);
        Output.delete(OInd);
        if( BeanAffectedRegs!=null )  {
          OInd=BeanAffectedRegs.indexOf(RegName.toString());
          if( OInd>=0 )   BeanAffectedRegs.delete(OInd);
         }
        continue;
       }
      // A register whose main register has an entry is first merged into that main register, with
      // the register's own bits winning where they overlap.
      if( RegDev.getMainRegDevice()!=null )  {
        PP=Output.findName(RegDev.getMainRegDevice().getRegisterName());
        if( PP>=0 )  {
          PrphInspUtils.computeCtrlRegInitValues_processRegValues(PP, OInd, RegDev.getMainRegDevice(), RegDev, Output, ABits, Cpu);
         }
       }
      // A register with subregisters is reconciled with each of them that has an entry. The
      // subregisters are found along the address chain until NumSubRegs of them have been met, and
      // this walk, unlike the others, has no step limit.
      if( RegDev.NumSubRegs>0 )  {
        SubCnt=RegDev.NumSubRegs;
        SubRegDev=RegDev;
        do {
          SubRegDev=SubRegDev.getNextAddrRegDevice();
          // The end of the chain before all subregisters were met: an assertion in debug builds,
          // otherwise the walk stops there.
          if( SubRegDev==null )  {
            if( PEDebug.isFSLdebug() )  {
              Assert(false, new StringBuffer("SubRegs of ").append(RegDev.getRegisterName()).append(" not found!").toString());
             }
            break;
           }
          if( SubRegDev.getMainRegDevice()==RegDev )  {
            OInd2=Output.findName(SubRegDev.getRegisterName());
            if( OInd2>=0 )  {
              PrphInspUtils.computeCtrlRegInitValues_processRegValues(OInd, OInd2, RegDev, SubRegDev, Output, ABits, Cpu);
             }
            SubCnt--;
           }
        } while( SubCnt!=0 );
       }
     }
    // GetOutput receives "name=clear&set" lines with decimal masks; Output itself is destroyed
    // below.
    if( GetOutput!=null )   GetOutput.assign(Output);
   }
  finally {
    ABits.Destroy();
    MP.restore_backupedAppDefines();
    MP.DriverExtension.setLength(0);
    MP.DriverExtension.append(WasDrvExt);
    if (Beans != null) Beans.Destroy();
    if (Output != null) Output.Destroy();
    if (ProcessRegsValues != null) ProcessRegsValues.Destroy();
    PE_Sts.CurAsmAddrFormat=WasAsmAddrFormat;
    PE_Sts.CurAsmDataFormat=WasAsmDataFormat;
    PE_Sts.CurAsmBitsFormat=WasAsmBitsFormat;
    PE_Sts.CurHighNumFormat=WasHighNumFormat;
   }
 }
}


/**
 * Turns an after-reset mask, one character per bit with bit 0 last, into a binary string with the
 * init expression applied. 'P' becomes '0', 'Q' becomes '1', 'C' becomes '?', and '0', '1' and '?'
 * stay. Then a bit in the clear mask becomes '0', or else a bit in the set mask becomes '1', so
 * clear wins. For "P?Q1" with "1&4" the result is "0110".
 */
public static String getRegBinInitValue(String AfterResetMask, String RegInitExpr) {
StringBuffer Result = new StringBuffer();
int PP=0;
long BitsClrMask=0;
long BitsSetMask=0;
long Mask;

Result.setLength(0);
Result.append(AfterResetMask);
{
PLongNumber setMaskBox = new PLongNumber(BitsSetMask);
PLongNumber clrMaskBox = new PLongNumber(BitsClrMask);
getRegValueRgiModifications(RegInitExpr.toString(), setMaskBox, clrMaskBox);
BitsSetMask = setMaskBox.val;
BitsClrMask = clrMaskBox.val;
}
Mask=1;
Result.setLength(0);
Result.append(AfterResetMask);
// Walks from the last character (bit 0) to the first while Mask doubles, so Mask always selects
// the matching bit of the masks.
for( PP=Result.length(); PP>=1; PP-- ) {
  switch( Result.charAt(PP-1) ) {
    case '0' : 
    case '1' : 
    case '?' : 
      //OK
      break;
    case 'P' : 
      Result.setCharAt(PP-1, '0');
      break;
    case 'Q' : 
      Result.setCharAt(PP-1, '1');
      break;
    case 'C' : 
      Result.setCharAt(PP-1, '?');
      break;
    default : 
      Assert( false, "getRegBinInitValue: false");
      break;
   }
  if( (Mask&BitsClrMask)!=0 )  {
    Result.setCharAt(PP-1, '0');
   }
  else if( (Mask&BitsSetMask)!=0 )  {
    Result.setCharAt(PP-1, '1');
   }
  Mask*=2;
 }
return Result.toString();
}


// Defines the register value and its bits as macro defines for "runUsrSetRegCHG"
static void runUsrSetRegCHG_defineRegisterValue(String RegName, String RegBinValue, int ChangedBitNum, TCpu MainCpu, TMacroProcessor MP, TStringList RegsDefined) {
// Defines RegName as a macro symbol, then one symbol per used bit, then recurses into its
// subregisters. RegsDefined lists the registers already done, so the first value given for a
// register stands and any later call for it returns at once.
TControlRegDevice RegDev = null;
int BitValueInd;
int BitNum;
int BitGrpInd;
int BitGrpBitInd;
TControlRegDevice NextRegDev = null;
int Cnt;
int Wdt;
int BGCnt;
StringBuffer bitNAME = new StringBuffer();
TBitsGroup BitsGrp = null;

if( RegsDefined.indexOf(RegName.toString())>=0 )   return;
RegsDefined.add(RegName.toString());
// Without any '?', the value is defined as a decimal number, so "1010" becomes 10; with a '?', the
// binary string itself is the value.
if( (1+RegBinValue.indexOf("?"))<=0 )  {
  MP.addPrgDefine(RegName.toString(), String.valueOf(Utils_Convert.strToInt_Radix(RegBinValue.toString(), Types.TIntgBase.radix2)));
 }
else   MP.addPrgDefine(RegName.toString(), RegBinValue.toString());
RegDev=getVolatileRegisters(MainCpu).get(RegName.toString());
Assert((RegDev!=null), "defineRegisterValue: unknown register " + RegName);
BitValueInd=RegBinValue.length();
BitNum=0;
// Bits are numbered from bit 0, the last character, upward through the bits groups in their stored
// order.
BGCnt=RegDev.BitsGroups.count()-1;
for( BitGrpInd=0; BitGrpInd<=BGCnt; BitGrpInd++ ) {
  Assert((BitValueInd>0), "defineRegisterValue: BitValueInd > 0");
  BitsGrp=(TBitsGroup)RegDev.BitsGroups.get(BitGrpInd);
  for( BitGrpBitInd=0; BitGrpBitInd<=(short)((BitsGrp.Width-1)); BitGrpBitInd++ ) {
    // Groups named "Unused" get no symbol, but their bits still count, so the groups after them
    // keep their real bit numbers.
    if( !"Unused".contentEquals(BitsGrp.BGName) )  {
      if( BitsGrp.Width>1 )  {
        bitNAME.setLength(0);
        bitNAME.append(BitsGrp.BGName);
        bitNAME.append(String.valueOf(BitGrpBitInd));
       }
      else  {
        bitNAME.setLength(0);
        bitNAME.append(BitsGrp.BGName);
       }
      // For a register CTRL with a 2-bit group MODE at bits 0 and 1, this defines CTRL_MODE0_0 and
      // CTRL_MODE1_1, each holding '0', '1' or '?'. A bit at position 10 would end in 'A'.
      MP.addPrgDefine(new StringBuffer().append(RegName).append('_').append(bitNAME).append('_').append(PrphInspUtils.prphinsp_bitNumToChar(BitNum)).toString(), String.valueOf(RegBinValue.charAt(BitValueInd-1)));
      // Only the edited register can match here, since subregisters are defined with -1.
      if( BitNum==ChangedBitNum )  {
        MP.addPrgDefine(new StringBuffer("ChangedBit_").append(RegName).append('_').append(bitNAME).toString(), "");
       }
     }
    BitNum++;
    BitValueInd--;
   }
 }
// Each subregister is defined from a slice of the value. On big-endian CPUs the slice starts
// (address offset × 8) characters from the left, on little-endian ones it ends that many characters
// from the right: for an 8-bit subregister one address above a 16-bit register, characters 9 to 16
// and 1 to 8. The walk ends when the subregister widths add up to the register width, at the
// end of the chain, or after NUM_REGS_TO_SEARCH_SUBREGS steps.
if( RegDev.NumSubRegs>0 )  {
  Cnt=NUM_REGS_TO_SEARCH_SUBREGS;
  Wdt=RegDev.Width;
  NextRegDev=RegDev;
  do {
    NextRegDev=NextRegDev.getNextAddrRegDevice();
    if( NextRegDev==null )   return ;
    if( NextRegDev.getMainRegDevice()==RegDev )  {
      PrphInspUtils.runUsrSetRegCHG_defineRegisterValue(NextRegDev.getRegisterName(), Copy(RegBinValue,MainCpu.BigEndian ? 1+addressOffset(NextRegDev, RegDev)*8 : RegBinValue.length()-addressOffset(NextRegDev, RegDev)*8-NextRegDev.Width+1, NextRegDev.Width), -1, MainCpu, MP, RegsDefined);
      Wdt-=NextRegDev.Width;
      if( Wdt<=0 )   break;
     }
    Cnt--;
  } while( Cnt!=0 );
 }
}


//Runs the component's user register setting CHG script for the given register value.
public static void runUsrSetRegCHG(TPE_Sts PE_Sts, TCompnt Bean, String RegName, String RegBinValue, int ChangedBitNum, boolean CpuBeanAfterBean, TStringList ReadOnlyRegBits) {
TStringList RegsDefined = null;
StringBuffer RelFileName = new StringBuffer();
StringBuffer RegBinVal = new StringBuffer();
StringBuffer TmpRegName = new StringBuffer();
int WasErrCnt;
TObjectList ItmsList = null;
Map<String, TControlRegDevice> AllRegs = null;
TControlRegDevice CompRegDev;
int RegInd;
TCpu MainCpu = null;
String ScriptFileName;

MainCpu=PE_Sts.TgtCpu;
Assert((MainCpu!=null), "runUsrSetRegCHG: ((MainCpu) <> nil)");
Assert((Bean!=null), "runUsrSetRegCHG: ((Bean) <> nil)");
Assert((Bean.getCompErrorsOnly()==0), "runUsrSetRegCHG: Bean.getCompErrorsOnly = []");
// The script is <CompType>\<CompType>_UsrSetReg.chg in the component's subdirectory; for a CPU
// component <Family>_UsrSetReg.chg is tried next (TCompnt/TCpu.getUsrSetRegChgScriptFileName).
// Without a script, debug builds raise and others beep and return.
ScriptFileName = Bean.getUsrSetRegChgScriptFileName();
if( ScriptFileName==null )  {
  if( PEDebug.isFSLdebug() )
      throw ExceptionDelphi.Create(new StringBuffer("Internal error: file not found: ").append(Bean.getComponentSubDirectory()).append(Bean.getCompType()).append("_UsrSetReg.chg").toString());
  Insp.error_Beep();
  return ;
 }
RelFileName.setLength(0);
RelFileName.append(ScriptFileName);
TMacroProcessor MP = PE_Sts.MP;
TMacroProcParam MPP = new TMacroProcParam(PEtypes.TExecutingScriptType.estCHG);
TStringList CompRegs = new TStringList();
try {
  //Extract basic initial values for usual registers
  if( RegName.length()!=0 )
   {
    // With a register name, the component's own RGI is run alone into CompRegs. Because no
    // register lists are passed, CompRegs ends up holding every register that script sets, each as
    // "name=clear&set".
    PrphInspUtils.computeCtrlRegInitValues(PE_Sts, Bean, null, null, CompRegs, true);
   }
  Bean.updatePrgDefines(false);
  MPP.RelSysFileName.setLength(0);
  MPP.RelSysFileName.append(RelFileName);
  MPP.SetSection=false;
  MPP.Implment=new TStringList();
  MPP.UsrSetReg_ReadOnlyRegBits=new TStringList();
  if( PEDebug.isFSLdebug() )  {
    MPP.ErrorOwnerName.setLength(0);
    MPP.ErrorOwnerName.append(SysUtils.ExtractFileName(RelFileName.toString()));
   }
  else  {
    MPP.ErrorOwnerName.setLength(0);
    MPP.ErrorOwnerName.append(PrphInspUtils.USR_SET_REG_ERROR_OWNER);
   }
  MPP.comp=Bean;
  MP.DriverExtension.setLength(0);
  MP.DriverExtension.append("chg");
  // CompTesting must be ctNONE on entry and is set back to ctNONE in the finally block, so these
  // runs cannot nest.
  Assert((PE_Sts.CompTesting==PEtypes.TCompTesting.ctNONE), "runUsrSetRegCHG: PE_Sts.CompTesting = ctNONE");
  PE_Sts.CompTesting=PEtypes.TCompTesting.ctUSR_SET_REG;
  if( RegName.length()!=0 )  {
    WasErrCnt=PE_Sts.ErrAdapter.getNumErrors();
    // ForceRedefPrgDefines stays true only while the register values below are defined; the inner
    // finally clears it.
    MP.ChangedItemSymbol = RegName;
    PE_Sts.ForceRedefPrgDefines=true;
    ItmsList=TObjectList.create();
    RegsDefined=new TStringList();
    try {
      RegsDefined.setSorted(true);
      RegsDefined.duplicates = Classes.TDuplicates.dupError;
//      for basic value and all resetvalues of all other registers
      MP.addPrgDefine(new StringBuffer("ChangedReg_").append(RegName).toString(), "");
      // The edited register is defined first, with ChangedBitNum, so RegsDefined lets its value
      // and its subregisters' values win over the reset-based ones defined next.
      PrphInspUtils.runUsrSetRegCHG_defineRegisterValue(RegName.toString(), RegBinValue.toString(), ChangedBitNum, MainCpu, MP, RegsDefined);
      AllRegs=getVolatileRegisters(MainCpu);
      // Every other register the component's RGI sets is defined from its after-reset mask, with
      // that register's init value applied.
      RegInd=CompRegs.count();
      while( RegInd>0) {
        RegInd--;
        TmpRegName.setLength(0);
        TmpRegName.append(CompRegs.getName(RegInd));
        if( !(RegName.toString()).contentEquals(TmpRegName) )  {
          CompRegDev=AllRegs.get(TmpRegName.toString());
          Assert((CompRegDev!=null), "runUsrSetRegCHG: unknown register " + TmpRegName);
          RegBinVal.setLength(0);
          RegBinVal.append(PrphInspUtils.getRegBinInitValue(CompRegDev.getAfterResetMask(), CompRegs.getValue(RegInd)));
          PrphInspUtils.runUsrSetRegCHG_defineRegisterValue(TmpRegName.toString(), RegBinVal.toString(), -1, MainCpu, MP, RegsDefined);
         }
       }
     }
    finally {
      PE_Sts.ForceRedefPrgDefines=false;
      ItmsList.Destroy();
      RegsDefined.Destroy();
     }
    if( (PEDebug.isFSLdebug()) && (PE_Sts.ErrAdapter.getNumErrors()>WasErrCnt) )
    {
      Assert(false, "There are new errors after value definition, see error window");
    }
   }
  else  {
    // Without a register name, this define asks the script to report read-only bits instead of
    // converting a value.
    MP.addPrgDefine("UsrSetReg_DefReadOnlyBits", "");
   }
  // Marks the run for the target CPU component that follows the component's own run.
  if( CpuBeanAfterBean )   MP.addPrgDefine("UsrSetChg_Cpu", "");
  MP.convertSrc(MPP);
  MP.clearLocalDefines();
  // Read-only bits are handed out only on the component's own run and only into an empty list. The
  // script's list is then emptied before the finally block passes it to
  // Utils_Mem.freeStringsWithObjects.
  if( ReadOnlyRegBits!=null )  {
    Assert((!CpuBeanAfterBean), "runUsrSetRegCHG: not CpuBeanAfterBean");
    Assert((ReadOnlyRegBits.count()==0), "runUsrSetRegCHG: ReadOnlyRegBits.Count = 0");
    ReadOnlyRegBits.assign(MPP.UsrSetReg_ReadOnlyRegBits);
    MPP.UsrSetReg_ReadOnlyRegBits.clear();
   }
 }
finally {
  // These resets run whether or not the script failed, and the component's macro defines are
  // invalidated as well.
  PE_Sts.CompTesting=PEtypes.TCompTesting.ctNONE;
  MP.ChangedItemSymbol = "";
  Bean.invalidateMacroDefines(false);
  SYSTEM_PPOINTER readOnlyRegsRef = new SYSTEM_PPOINTER(MPP.UsrSetReg_ReadOnlyRegBits);
  Utils_Mem.freeStringsWithObjects(readOnlyRegsRef);
  MPP.UsrSetReg_ReadOnlyRegBits = (TStringList)readOnlyRegsRef.val;
  if (MPP.Implment != null) MPP.Implment.Destroy();
  MPP.Destroy();
  CompRegs.Destroy();
 }
}


//Call   runUsrSetRegCHG in the procedure
public static void applyRegValueIntoBeanSettings(TPE_Sts PE_Sts, TCompnt Bean, String Prph, String RegName, String RegBinValue, int ChangedBitNum, TStringList ReadOnlyRegBits) {
StringBuffer UseRegName = new StringBuffer();
StringBuffer UseRegBinValue = new StringBuffer();
StringBuffer NewUseRegName = new StringBuffer();
TStringList DispRegs = null;
TStringList RegValues = null;
int RgInd;
int BitCnt;
int SrcBitPos;
int DstBitPos;
int DeltaBitPos;
int Ofs_I64toI32;
TControlRegDevice RegDev = null;
TControlRegDevice MainRegDev = null;

Assert((Bean!=null), "applyRegValueIntoBeanSettings: (Bean <> nil)");
// ReadOnlyRegBits is emptied first, because runUsrSetRegCHG asserts that it is empty before
// filling it.
if( ReadOnlyRegBits!=null )   ReadOnlyRegBits.clear();
UseRegBinValue.setLength(0);
UseRegBinValue.append(RegBinValue);
UseRegName.setLength(0);
UseRegName.append(RegName);
//Getting parent
if( Prph.length()!=0 )  {
  // With a peripheral, the values of its displayed registers are computed with every enabled
  // component and the CPU, to serve as the base values of the main registers below.
  DispRegs=PrphInspUtils.getPeripheralRegisters(PE_Sts, Prph.toString());
  RegValues=new TStringList();
  PrphInspUtils.computeCtrlRegInitValues(PE_Sts, Bean, DispRegs, null, RegValues, false);
  // A register that is not among the displayed ones is passed on as given.
  RgInd=DispRegs.indexOf(RegName.toString());
  if( RgInd>=0 )  {
    RegDev=(TControlRegDevice)DispRegs.getObject(RgInd);
    // Climbs the main-register chain for as long as each main register is displayed. The CHG
    // script then runs for the topmost one, with the edited bits copied into its value.
    while( RegDev.getMainRegDevice()!=null) {
      //Register to be displayed may not exist in DispRegs
      NewUseRegName.setLength(0);
      NewUseRegName.append(RegDev.getMainRegDevice().getRegisterName());
      RgInd=DispRegs.indexOf(NewUseRegName.toString());
      if( RgInd<0 )   break;
      UseRegName.setLength(0);
      UseRegName.append(NewUseRegName);
      MainRegDev=(TControlRegDevice)DispRegs.getObject(RgInd);
      //We want to obtain the current value of the MainRegDev register
      RgInd=RegValues.indexOfName(UseRegName.toString());
      // The base value is the main register's reset mask with its computed init value applied, or
      // the plain reset mask when there is no computed value, as after an early return of
      // computeCtrlRegInitValues.
      if( RgInd>=0 )  {
        UseRegBinValue.setLength(0);
        UseRegBinValue.append(PrphInspUtils.getRegBinInitValue(MainRegDev.getAfterResetMask(), RegValues.getValue(RgInd)));
       }
      else  {
        UseRegBinValue.setLength(0);
        UseRegBinValue.append(MainRegDev.getAfterResetMask());
       }
      // Moves the edited subregister's bits into the main register's binary string and renumbers
      // ChangedBitNum to the main register. Take a 16-bit main register and an 8-bit subregister
      // one address above it. Little endian: the copy starts at character 8 and runs down to 1,
      // covering bits 8 to 15, and ChangedBitNum grows by 8. Big endian: the copy covers
      // characters 9 to 16, which are bits 7 to 0, and ChangedBitNum grows by 16-8-8 = 0.
      if( PE_Sts.TgtCpu.BigEndian )  {
        SrcBitPos=1;
        DstBitPos=1+8*addressOffset(RegDev, MainRegDev);
        DeltaBitPos=1;
        if( ChangedBitNum>=0 )   ChangedBitNum=ChangedBitNum+(MainRegDev.Width-8*addressOffset(RegDev, MainRegDev)-RegDev.Width);
       }
      else  {
        SrcBitPos=RegBinValue.length();
        Ofs_I64toI32=addressOffset(RegDev, MainRegDev);
        DstBitPos=UseRegBinValue.length()-8*Ofs_I64toI32;
        DeltaBitPos=-1;
         //Little endian
        if( ChangedBitNum>=0 )   ChangedBitNum+=8*Ofs_I64toI32;
       }
      //Now update the value in UseRegBinValue
      for( BitCnt=RegBinValue.length()-1; BitCnt>=0; BitCnt-- ) {
        // A '?' in the edited value leaves the main register's bit as it was.
        if( RegBinValue.charAt(SrcBitPos-1)!='?' )  {
          UseRegBinValue.setCharAt(DstBitPos-1, RegBinValue.charAt(SrcBitPos-1));
         }
        SrcBitPos+=DeltaBitPos;
        DstBitPos+=DeltaBitPos;
       }
      //Continue with the parent register
      RegDev=MainRegDev;
      // The merged main value becomes the edited value for the next level up.
      RegBinValue=UseRegBinValue.toString();
     }
   }
  DispRegs.Destroy();
  RegValues.Destroy();
 }
// Earlier tool errors are cleared first. Debug builds pass an empty owner name, and other builds
// pass the owner name that runUsrSetRegCHG gives its errors outside debug builds.
if( PEDebug.isFSLdebug() )  {
  PE_Sts.ErrAdapter.clearErrorsForOwner(PEtypes.errTOOL_MASK, "", null);
 }
else  {
  PE_Sts.ErrAdapter.clearErrorsForOwner(PEtypes.errTOOL_MASK, PrphInspUtils.USR_SET_REG_ERROR_OWNER, null);
 }
//Here calling to convert the value for UseRegName and BinValue.
runUsrSetRegCHG(PE_Sts, Bean, UseRegName.toString(), UseRegBinValue.toString(), ChangedBitNum, false, ReadOnlyRegBits);
// The target CPU component then runs its CHG script with the same value, flagged by UsrSetChg_Cpu,
// unless it is Bean itself or has component errors; that run collects no read-only bits. A
// non-empty register name then triggers a project check.
Assert(PE_Sts.TgtCpu!=null,"Tatger CPU is not selected");
//Also run the CHG script of the target CPU component
if( ((TCompnt)PE_Sts.TgtCpu)!=Bean && PE_Sts.TgtCpu.getCompErrorsOnly()==0 )   runUsrSetRegCHG(PE_Sts, (TCompnt)PE_Sts.TgtCpu, UseRegName.toString(), UseRegBinValue.toString(), ChangedBitNum, true, null);
//Recheck the project
if( RegName.length()!=0 )   PE_Sts.Project.check();
}
/**
 * Initializes the unit (and the units it uses) once.
 */
public static void initializeModule() {
  main(new String[0]);
}

/**
 * Calls main of each unit used here, in the order listed.
 */
public static void main(String[] args) {
  if(PrphInspUtils_loaded)
   return ;
  // Set before the dependencies run, so a call that comes back here through them returns right
  // away.
  PrphInspUtils_loaded = true;
  SYSTEM.main(args);
  Classes.main(args);
  SysUtils.main(args);
  Utils_StrList.main(args);
  Utils_Mem.main(args);
  Utils_Convert.main(args);
  Utils_Text.main(args);
  Utils_Console.main(args);
  PEstatus.main(args);
  PEtypes.main(args);
  Config.main(args);
  Insp.main(args);
  ErrorAdapter.main(args);
  Idea2Text.main(args);
  Cmpnts.main(args);
  Beans.main(args);
  Devices.main(args);
  Modeldev.main(args);
  CpuComponents.main(args);
  Macros.main(args);
  Utils_System.main(args);
  DelphiSystem.main(args);
  Project.main(args);
}
}
