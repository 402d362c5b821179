package com.lorridor.core.cpu;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.cpumodel.Devices;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.macrolanguage.TMacroProcessor;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;

import mhc.runtime.pas.SYSTEM;

public class TCpu extends TCompnt
{
  public boolean IsCPUmodelInited;
  public StringBuffer CpuDatabaseName;
  public StringBuffer /*CPU_String*/ Family;

  /** Defines the WatchDog prescaler register, service register and reset method macros
      from the single (non-additional) watchdog device of the CPU model.
  */
  public void defineCopServiceReg(boolean Presc)
  {
  TStringList CopDevs = null;
  TStringList CopSpecRegs = null;
  int /*INT*/ Ind = 0;
  int /*WORD*/ PP = 0;
  StringBuffer /*CPU_String*/ Cntr = new StringBuffer();
  boolean IsServiceSpcReg, IsResetSpcReg;
  
    IsServiceSpcReg = IsResetSpcReg = false;
  
    //on exit set macros: '%WatchDogServiceRegister', '%WatchDogResetMethod' and '%WatchDogPrescalerRegister'
  
    if (!IsCPUmodelInited)
    { return; };
  
    // Nothing is defined unless the CPU model is initialised.
    CopDevs = getRes(Devices.CPU_DEVICES_WatchdogControl, Devices.EMPTY_DEVICE, null); //get all Watchdog devices
    if (CopDevs.count() > 1)  //multiple Watchdogs (for example: Watchdog and COP)
    {
      // Walks backwards so deleting an entry does not shift the entries not yet checked.
      for (Ind = CopDevs.count() - 1; Ind >= 0; Ind--)
      {
        // Deletes every device whose PE_SPEC_FEATURE_ADDITIONAL_WDOG lookup does not return "#";
        // if none or several remain, no macro is defined and only the debug message below can
        // appear.
        if (!"#".contentEquals(getSpecialRegisterByFunction(CopDevs.get(Ind),     //get found watchdog by name
                 "PE_SPEC_FEATURE_ADDITIONAL_WDOG", false)))                      //additional Watchdog?
        {
          CopDevs.delete(Ind);                                       
        }
      }
    }
    if (CopDevs.count() == 1)
    {
      if (Presc)                                         //asked about WatchDogPrescalerRegister
      {
        Cntr.setLength(0);
        Cntr.append(getFather(CopDevs.get(0), Devices.CPU_DEVICES_TimerCounter)); //get timer ID
        // The prescaler lookup needs the watchdog to have a timer-counter parent.
        DelphiSystem.Assert((/*LENGTH*/(Cntr.length()) != 0), "TCpu.defineCopServiceReg"); //check size for countername
        ((TMacroProcessor) FPE_Sts_PrjNode.MP).addPrgDefine("WatchDogPrescalerRegister",
                getRegisterName(Cntr.toString(),
                                 Devices.CPU_DEVICES_Prescaler));                  //search for Prescaler regName and set macro
      }
  
      IsServiceSpcReg = IsResetSpcReg = false;      
      CopSpecRegs = getSpecialRegisters(CopDevs.get(0)); //for all names
      Ind = CopSpecRegs.count();
  
      // Scans from the last special register down, so with several matches the lowest index is
      // defined last.
      while (Ind > 0)
      {
        //searching for special regs because they contain needed names
        //of corresponding watchdog-service-registers.
  
        Ind--;
        // indexOf gives -1 when absent, so PP is 0 then and otherwise the 1-based marker position;
        // Copy keeps the PP-1 characters before it, e.g. "COPCTL(COPService)" gives PP 7 and
        // "COPCTL".
        if ((PP = 1 + CopSpecRegs.get(Ind).indexOf("(COPService)")) > 0) //if found
        {
          ((TMacroProcessor) FPE_Sts_PrjNode.MP).addPrgDefine("WatchDogServiceRegister",
              SYSTEM.Copy(new StringBuffer().append(CopSpecRegs.get(Ind)), 1, PP - 1).toString());
          IsServiceSpcReg = true;
        }
        if ((PP = 1 + CopSpecRegs.get(Ind).indexOf("(WatchDogResetMethod)")) > 0) //if found
        {
          ((TMacroProcessor) FPE_Sts_PrjNode.MP).addPrgDefine("WatchDogResetMethod",
                                         SYSTEM.Copy(new StringBuffer().append(CopSpecRegs.get(Ind)), 1, PP - 1).toString());
          IsResetSpcReg = true;
        }
      }
  
      if (PEDebug.isFSLdebug())                                                  //!!! FSLdebug !!!
      {
        // These families are exempt from the missing-register messages.
        if (!"56800".contentEquals(Family) &&  
            !"MB90540".contentEquals(Family) && 
            !"MB90495".contentEquals(Family) && 
            !"MB90545".contentEquals(Family)) 
        {
          if (!IsServiceSpcReg)
          {
            Utils_Console.logConsole_Internal(CpuDatabaseName+": WatchDog "+
              CopDevs.get(0)+" does not contain special register: COPService");
          };
          if (!IsResetSpcReg)
          {
            Utils_Console.logConsole_Internal(
              CpuDatabaseName + ": WatchDog " +
              CopDevs.get(0) + " does not contain special register: WatchDogResetMethod");
          };
        };
      };
  
      SysUtils.DestroyNotNil(CopSpecRegs);  
      /*FREE*/ CopSpecRegs = null; 
    }
    else if (PEDebug.isFSLdebug() && //!!! FSLdebug !!!
            ("HC08".contentEquals(Family) || 
             "HCS08".contentEquals(Family) || 
             "RS08".contentEquals(Family) || 
             "HCS12".contentEquals(Family) || 
             "HCS12X".contentEquals(Family)))
    {
      // Reached with zero or several remaining watchdogs; only these families report it.
      Utils_Console.logConsole_Internal(CpuDatabaseName+": Expected just one watchdog in CPU-DB" +
                                      " (for selected CPU family), but found: "+String.valueOf(CopDevs.count()));
    };
    SysUtils.DestroyNotNil(CopDevs); //free watchdog device list
    /*FREE*/ CopDevs = null;
  }
};
