/*
 * Publishes the symbols that describe a CPU to the project's macro processor, which each method
 * obtains from FPE_Sts_PrjNode.MP. clearPrgDefines builds the baseline symbols from the CPU
 * database (special registers and interrupt vectors) and, once the CPU model is initialised
 * successfully, caches them so later calls just restore the cache. makeDefines must follow it, as
 * its assert shows. makeDefines adds identity, memory size, write-once register, interrupt
 * priority, unused-pin, speed-clock and extra symbols, using the makeDefines_set*Mode helpers for
 * pins. The remaining public methods emit register name and address symbols for other code.
 */
package com.lorridor.core.cpu;
import com.lorridor.core.components.Cmpnts;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.cpumodel.Devices;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.items.TCompntList;
import com.lorridor.core.inspector.items.TPortItem;
import com.lorridor.core.inspector.items.TVrntItem;
import com.lorridor.core.macrolanguage.TMacroProcessor;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TImgIndxsArrWithWrtPos;
import com.lorridor.core.pe.TMP_Defines;
import com.lorridor.core.pe.Utils;
import com.lorridor.core.shared.TStringClass;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;
import java.util.EnumSet;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PPOINTER;

public class TCpu extends TCompnt 
{
  public TClonedSource clonedSource;
  public TStringList FCPU_variant_SpecRegList;
  public boolean IsCPUmodelInited;
  public boolean CPUmodelInitedSuccessfuly;
  boolean FMainTest;
  public TCompntList CompilerProperties;
  public StringBuffer ManualVersion;
  public StringBuffer GlobalPriority;
  /**
   * Snapshot of PrgDefines after the first full clearPrgDefines. It stays null until the CPU model
   * is inited successfully, so until then every call rebuilds the symbols from the database.
   */
  public TMP_Defines FClearedPrgDefines;
  public TInspItem FInitUnusedPinItem;
  public TVrntItem[] MainPrescalerItem;
  public StringBuffer Producer;
  public StringBuffer Family;
  public TStringList InterruptUsers;
  public TStringList PluginExtraSymbols;
 
  @Override
  public void clearPrgDefines()
  {
    TStringList IntList = null;
    TStringList RegList = null;
    int Ind = 0;
    int RegInd = 0;
    int P_Pos = 0; // '(' position
    boolean HasInterruptVectorAddrs = false;
    byte Access[] = new byte[32];
    StringBuffer IntVect = new StringBuffer();
    StringBuffer RegName = new StringBuffer();  
    TMacroProcessor MP = null;
    FMainTest = false;
    
    
    super.clearPrgDefines();
    if(FClearedPrgDefines == null)
    {
      
      MP = (TMacroProcessor)((FPE_Sts_PrjNode.MP));
      IntList = getRes(Devices.CPU_DEVICES_Interrupt, Devices.CPU_DEVICES_Pin_PinSignal, null);
      try
      {
        // Each special register of the GlobalPriority entry becomes a define, named after the
        // register with any parenthesised part removed.
        RegList = getSpecialRegisters(GlobalPriority.toString());
        if(RegList != null)
        {
          try
          {
            RegInd = RegList.count();
            // Walks the list from its end to index 0, so the defines are added in reverse list
            // order.
            while(RegInd > 0)
            {
              RegInd--;
              
              RegName.setLength(0);
              RegName.append(RegList.getName(RegInd));
              // indexOf is 0-based and returns -1 when there is no '(', so P_Pos is 0 in that case
              // and nothing is cut. For "ABC(x)", indexOf gives 3 and P_Pos is 4, the 1-based
              // position handed to SYSTEM.Delete.
              P_Pos = 1 + RegName.indexOf("(");
              if(P_Pos > 0)
              {
                SYSTEM.Delete(RegName, P_Pos, RegName.length());
              }
              MP.addPrgDefine(RegName.toString(), RegList.getValue(RegInd));
            }
          }
          finally
          {
            RegList.Destroy();
          }
        }
        Ind = 0;
        HasInterruptVectorAddrs = false;
        if(IntList != null)
        while(Ind < IntList.count())
        {
          IntVect.setLength(0);
          IntVect.append(IntList.get(Ind));
          // Each vector X yields ivX = "defaultInt", an entry in the InterruptVectors list, and
          // ivX_No taken from its IntNum special register.
          MP.addPrgDefine((new StringBuffer("iv")).append(IntVect).toString(), "defaultInt");
          MP.addToPrgList("InterruptVectors", (new StringBuffer("iv")).append(IntVect).toString());
          MP.addPrgDefine((new StringBuffer("iv")).append(IntVect).append("_No").toString(), getSpecialRegisterValue(IntVect.toString(), "IntNum"));
          // Access receives the resource's 32-byte bit set; only the first 32 bytes are copied.
          System.arraycopy(getResAttr(IntVect.toString()), 0, Access, 0, 32);
          // Bit 40 adds the flag define ivX_SWint and bit 43 adds ivX_RESET, both with empty
          // values.
          if(SYSTEM.TestBit(Access, 40, 256))
          {
            MP.addPrgDefine((new StringBuffer("iv")).append(IntVect).append("_SWint").toString(), "");
          }
          if(SYSTEM.TestBit(Access, 43, 256))
          {
            MP.addPrgDefine((new StringBuffer("iv")).append(IntVect).append("_RESET").toString(), "");
          }
          // Addresses are looked up for vector 0 and then only while every earlier vector produced
          // one. Once a vector has no address, HasInterruptVectorAddrs stays false and the
          // InterruptVectorAddrs list is not extended further.
          if(Ind == 0 || HasInterruptVectorAddrs)
          {
            HasInterruptVectorAddrs = false;
            RegList = getSpecialRegisters(IntVect.toString());
            if(RegList != null)
            {
              try
              {
                RegInd = RegList.count();
                while(RegInd > 0)
                {
                  RegInd--;
                  // Takes the first entry, scanning from the end, whose text contains
                  // "(InterruptVectorAddress)". The break stops at that entry, so each vector adds
                  // at most one address.
                  if(SYSTEM.Pos((new StringBuffer("(")).append("InterruptVectorAddress").append(')').toString(), new StringBuffer().append(RegList.get(RegInd))) > 0)
                  {
                    MP.addToPrgList("InterruptVectorAddrs", RegList.getValue(RegInd));
                    HasInterruptVectorAddrs = true;
                    break;
                  }
                  // Reached only when index 0 also failed to match. The first vector (Ind 0) is
                  // never logged.
                  if(RegInd == 0 && Ind > 0)
                  {
                    // console for debug
                    Utils_Console.logConsole_Internal((new StringBuffer()).append(getNodeNameWithType()).append(": Unknown interrupt vector address of interrupt vector: ").append(IntVect).toString());
                  }
                }
              }
              finally
              {
                RegList.Destroy();
              }
            }
          }
          Ind++;
        }
      }
      finally
      {
        if(IntList != null)
        {
          IntList.Destroy();
        }
      }
      
      
     
      // The snapshot is taken only after a complete, successful model init. Otherwise the next
      // call rebuilds everything again.
      if(IsCPUmodelInited && CPUmodelInitedSuccessfuly)
      {
        FClearedPrgDefines = new TMP_Defines(true);
        FClearedPrgDefines.Assign(PrgDefines);
      }
      
    }
    else
    {
      // Restoring the snapshot replaces the current defines and skips the database queries.
      PrgDefines.Assign(FClearedPrgDefines);
    }
    
  }
  
    
  public void makeDefines_setInputMode(
      StringBuffer SelPinName, TInitUnusedIOPinInfo InitInfo, byte[] Access, StringBuffer ErrStr)
  {
    TMacroProcessor MP = (TMacroProcessor)((FPE_Sts_PrjNode.MP));
    

    // The pin is always defined as INPUT. A pull define is added only when the configured pull is
    // not pullAUTO and the resolved mode is concrete.
    MP.addPrgDefine((new StringBuffer("InitUnusedPin")).append("Dir_").append(SelPinName).toString(), "INPUT");
    
    if(InitInfo.Pull != Cmpnts.TPullMode.pullAUTO)
    {
       Cmpnts.TPullMode PullMode;
       // Passes pullAUTOUP and pullAUTODOWN through unchanged. Every other configured value is
       // reduced to pullAUTO before selectPullMode resolves it against the pin's Access bits.
       switch(InitInfo.Pull)
       {
         case pullAUTO :
                         PullMode = Cmpnts.TPullMode.pullAUTO;
                         break;
         case pullAUTOUP:    
                         PullMode = Cmpnts.TPullMode.pullAUTOUP;
                         break;
         case pullAUTODOWN:  
                         PullMode = Cmpnts.TPullMode.pullAUTODOWN;
                         break;
         default :
                         PullMode = Cmpnts.TPullMode.pullAUTO;
                         break;
       }
       PullMode = selectPullMode(SelPinName.toString(), PullMode, Access, null, ErrStr);
       // Automatic results get no define. For example, a configured pullAUTOUP that resolves to
       // pullUP emits InitUnusedPinPull_<pin> with pullUP's symbol.
       if(PullMode == Cmpnts.TPullMode.pullOFF || PullMode == Cmpnts.TPullMode.pullUP || PullMode == Cmpnts.TPullMode.pullDOWN)
       {
        MP.addPrgDefine((new StringBuffer("InitUnusedPin")).append("Pull_").append(SelPinName).toString(), DevsProc.pullToSymbol(PullMode));
       }
    }
  }
  
  public void makeDefines_setOutputMode(
    StringBuffer SelPinName, TInitUnusedIOPinInfo InitInfo, byte[] Access)
  {
     TMacroProcessor MP = (TMacroProcessor)((FPE_Sts_PrjNode.MP));
     
     MP.addPrgDefine((new StringBuffer("InitUnusedPin")).append("Dir_").
                  append(SelPinName).toString(), "OUTPUT");

      // ode_ERROR, whether configured or returned by selectODE_Mode for the pin's Access bits,
      // suppresses the ODE define.
      if(InitInfo.ODE != Cmpnts.TODE_Mode.ode_ERROR)
      {
         Cmpnts.TODE_Mode OdeMode;
         OdeMode = InitInfo.ODE;
         OdeMode = DevsProc.selectODE_Mode(OdeMode,Access);
         if (OdeMode != Cmpnts.TODE_Mode.ode_ERROR)
         {
           MP.addPrgDefine((new StringBuffer("InitUnusedPin")).append("ODE_").
                       append(SelPinName).toString(), DevsProc.odeToSymbol(OdeMode));
         }
      }
   
      // Only 0 and 1 are emitted as InitUnusedPinOutputValue_<pin>. Any other value leaves the
      // output level undefined.
      if(InitInfo.OutputValue == 0 || InitInfo.OutputValue == 1)
      {
        MP.addPrgDefine((new StringBuffer("InitUnusedPin")).append("OutputValue_").
          append(SelPinName).toString(), String.valueOf(InitInfo.OutputValue));
      }
    
  }
  
  
  
  

  
  @Override
  public void makeDefines()
  {
    TStringList Pins = null;
    int Ind = 0;
    StringBuffer ErrStr = new StringBuffer();
    TInitUnusedIOPinInfo InitInfo = new TInitUnusedIOPinInfo();
    byte Access[] = new byte[32];
    TInterruptUser IntUser = null;
    TControlRegisterLists Regs = new TControlRegisterLists();
    boolean WasRenamePeripheries = false;
    StringBuffer Value = new StringBuffer();
    TImgIndxsArrWithWrtPos ImgIndPos = null;
    StringBuffer SelIntName = new StringBuffer();
    StringBuffer SelPinName = new StringBuffer();
    int RegWdt = 0;
    
    FMainTest = false;
    // clearPrgDefines must have run first for an inited CPU, because it is the call that fills
    // FClearedPrgDefines.
    if(IsCPUmodelInited && CPUmodelInitedSuccessfuly && FClearedPrgDefines == null)
    {
      DelphiSystem.Assert(false, "TCpu.makeDefines: ClearedPrgDefines not assigned yet");
    }
    
    
    super.makeDefines();
    TMacroProcessor MP =(TMacroProcessor)((FPE_Sts_PrjNode.MP));
    MP.addPrgDefine("CPUvariant", getCpuVariantInternalName().toString());
    MP.addPrgDefine("CPUtype", getCompTypeInternalName());
    MP.addPrgDefine("CPUfamily", Family.toString());
    MP.addPrgDefine("CPUsubFamily", getSubFamilyInternalName());
    MP.addPrgDefine("CPUproducer", Producer.toString());
    MP.addPrgDefine("CPUmanualVersion", ManualVersion.toString());
    if(clonedSource != null)
    {
      MP.addPrgDefine("UI_CPUvariant", getCpuVariant());
      MP.addPrgDefine("UI_CPUtype", getCompType());
      MP.addPrgDefine("UI_CPUsubFamily", getSubFamily4Display());
    }

    // mcu init
    if(FPE_Sts_PrjNode.McuInit)
    {
        MP.addPrgDefine("PE_MCU_INIT", PEtypes.MCU_INIT_GEN_FILE_TYPE_2_IDSTR[FPE_Sts_PrjNode.McuInitOptions.GenFileType.ordinal()].toString());
        
    }
   
    // macros for rom, ram sizes
    MP.addPrgDefine("OnChipRAM", Utils.extendedToStr(getRAMsize()));
    MP.addPrgDefine("OnChipROM", Utils.extendedToStr(getROMsize()));
    MP.addPrgDefine("OnChipOTP", Utils.extendedToStr(getOTPsize()));
    MP.addPrgDefine("OnChipFLASH", Utils.extendedToStr(getFLASHsize()));
    MP.addPrgDefine("OnChipEEPROM", Utils.extendedToStr(getEPROMsize()));
    // OnChipCODE is the sum of the ROM, OTP, FLASH and EEPROM sizes. For example, 1024 ROM plus 0
    // OTP plus 4096 FLASH plus 0 EEPROM gives 5120.
    MP.addPrgDefine("OnChipCODE", Utils.extendedToStr(getROMsize()+getOTPsize()+getFLASHsize()+getEPROMsize()));
    // write-once register lists, one per register width

    CpuComponents.initControlRegisterLists(Regs);
    
    makeRegisterLists(Regs, false, true);
    // RegWdt 110..122 selects list index 0..12. Only non-empty lists are published, named
    // WriteOnce_RegisterList plus the widthToStr text.
    for(RegWdt=110; RegWdt<=122; RegWdt++)
    {
         if(Regs.Lists[(byte)RegWdt - 110].count() > 0)
         {
           // The holder lets addPrgStrList keep or replace the list. Reading val back leaves in
           // Regs whatever freeControlRegisterLists must then release.
           SYSTEM_PPOINTER writeOnceHolder = new SYSTEM_PPOINTER(Regs.Lists[(byte)RegWdt - 110]);
           MP.addPrgStrList("WriteOnce_RegisterList" + DevsProc.widthToStr((byte)RegWdt), writeOnceHolder);
           Regs.Lists[(byte)RegWdt - 110] = (TStringList)writeOnceHolder.val;
         }
    }
    CpuComponents.freeControlRegisterLists(Regs);
      
    // selected interrupt priority
    if(InterruptUsers != null)
    {
      Ind = InterruptUsers.count();
      while(Ind > 0)
      {
        Ind--;
        IntUser = (TInterruptUser)InterruptUsers.getObject(Ind);
        if(IntUser != null)
        {
          SelIntName.setLength(0);
          SelIntName.append(InterruptUsers.get(Ind));
          // Skips chained users with negative priority. For a chain with priorities -1 then 3,
          // ivX_Priority is "3". If all are negative, or the chain ends, it is "-1".
          while(IntUser != null && IntUser.Priority < 0)
          {
            IntUser = IntUser.Next;
          }
          if(IntUser != null)
          MP.addPrgDefine((new StringBuffer("iv")).append(SelIntName).append("_Priority").toString(),
                          String.valueOf(IntUser.Priority));
          else
          MP.addPrgDefine((new StringBuffer("iv")).append(SelIntName).append("_Priority").toString(),
                          String.valueOf(-1));
        }
      }
    }  
    // init unused pins settings records and lists
    boolean Inited = getSettingsForUnusedIoPins(InitInfo);
    // Unused-pin symbols are produced only for the project's target CPU and only when unused-pin
    // settings exist.
    if(Inited && FPE_Sts_PrjNode.TgtCpu == this)
    {
      
     ImgIndPos = new TImgIndxsArrWithWrtPos(FPE_Sts_PrjNode.ImageIndexes);
     Pins = getRes(Devices.CPU_DEVICES_Pin_IOport, Devices.EMPTY_DEVICE, ImgIndPos);
     try
     {
      Ind = Pins.count();
      // Iterates backwards so Pins.delete(Ind) never shifts entries that are still to be visited.
      while(Ind > 0)
      {
        Ind--;
        // may be master for group of signals
        if(FPE_Sts_PrjNode.ImageIndexes.a[Ind] == 0)
        {
         SelPinName.setLength(0);
         SelPinName.append(Pins.get(Ind));
         System.arraycopy(getResAttr(SelPinName.toString()), 0, Access, 0, 32);
         switch(InitInfo.Dir)
         {
          // Uses the configured direction when the pin's Access bit allows it, otherwise the other
          // direction. A pin with neither bit gets no direction defines but still gets its symbol
          // below.
          case dirINPUT :
        	  	  if(SYSTEM.TestBit(Access, 89, 256))
                  makeDefines_setInputMode(new StringBuffer().append(SelPinName), InitInfo, Access, ErrStr);
        	  	  else if(SYSTEM.TestBit(Access, 90, 256))
        	  		  makeDefines_setOutputMode(new StringBuffer().append(SelPinName), InitInfo, Access);
                  break;
          case dirOUTPUT :
        	  	  if(SYSTEM.TestBit(Access, 90, 256))
                    makeDefines_setOutputMode(new StringBuffer().append(SelPinName), InitInfo, Access);
        	  	  else if(SYSTEM.TestBit(Access, 89, 256))
        	  		  makeDefines_setInputMode(new StringBuffer().append(SelPinName), InitInfo, Access, ErrStr);
                  break;
          default:
                  // Any other direction drops the pin from the list and skips the symbol
                  // generation for it.
                  Pins.delete(Ind);
                  continue;
         }
      
        
         WasRenamePeripheries = Config.CnfRenamePeripheries;
         try
         {
           // Renaming is switched off while the shared pin item emits its defines. The finally
           // restores the global setting even if makeDefines throws.
           Config.CnfRenamePeripheries = false;
           StringBuffer symbolName = new StringBuffer();
           symbolName.append("InitUnusedPin");
           symbolName.append('_');
           symbolName.append(SelPinName);
           ((TPortItem)FInitUnusedPinItem).FSymbol.setLength(0);
           ((TPortItem)FInitUnusedPinItem).FSymbol.append(symbolName);
           ((TPortItem)FInitUnusedPinItem).setText(SelPinName.toString());
           
           ((TPortItem)FInitUnusedPinItem).makeDefines();
         }
         finally
         {
           Config.CnfRenamePeripheries = WasRenamePeripheries;
         }
        }
        else // appended pin (because port pin consists of more device pins)
        {
          Pins.delete(Ind);
        }
      }
      // Ownership of the pin list passes to the macro processor. Nulling Pins keeps the finally
      // block from destroying it.
      SYSTEM_PPOINTER pinListHolder = new SYSTEM_PPOINTER(Pins);
      MP.addPrgStrList("InitUnusedPin" + "List", pinListHolder);
      Pins = (TStringList)pinListHolder.val;
      Pins = null;
     }
     finally
     {
       if(Pins != null)
         Pins.Destroy();
       if(ImgIndPos != null)
         ImgIndPos.Destroy();
     }
    }
    
    mainDefines();
    
    if(!MP.hiddenAppDefines())
    {
       // define custom main code parameters if defined and if CPU enabled 
       if(getCompEnabled() && MainPrescalerItem[(PEtypes.TSpeedModeEx.speedHIGH).ordinal()] != null)
       {
         for(PEtypes.TSpeedModeEx Speed : EnumSet.range(PEtypes.TSpeedModeEx.speedHIGH, PEtypes.TSpeedModeEx.speedSLOW))
         {
            if(getSpeedModeEnabled(Speed))
            {
               MP.redefineApp(
                  (new StringBuffer()).append(Cmpnts.CAP_SPEED_MODE_NAME[Speed.ordinal()]).append("SpeedClock").toString(), 
                  getMainPrescalerValue(Speed));
            }
         }   
       }   
    }
    if(FCPU_variant_SpecRegList != null)
    {
      Ind = FCPU_variant_SpecRegList.count();
      while(Ind > 0)
      {
         Ind--;            
         String specRegName = FCPU_variant_SpecRegList.getName(Ind); 
         // Each name=value pair of the variant's special-register list becomes CPUDB_<name>.
         MP.addPrgDefine((new StringBuffer("CPUDB_")).append(specRegName).toString(), FCPU_variant_SpecRegList.getValue(Ind));
      }
    }
    if(PluginExtraSymbols != null)
    {
      Ind = PluginExtraSymbols.count();
      while(Ind > 0)
      {
        Ind--;
        Value.setLength(0);
        // A symbol without an attached TStringClass object is defined with an empty value.
        if(PluginExtraSymbols.getObject(Ind) != null)
        {
          Value.setLength(0);
          Value.append(((TStringClass)PluginExtraSymbols.getObject(Ind)).S);
        }
        MP.addPrgDefine(PluginExtraSymbols.get(Ind), Value.toString());
      }
    }
     
  }
  
  
  /** Used from makeDefines */
  public void mainDefines()
  {
    // Called at the end of makeDefines, after the pin symbols and before the speed-clock
    // redefinitions.
    defineCopServiceReg(false);
    
    if(CompilerProperties != null)
    { 
      CompilerProperties.makeDefines();
    }
  }  

  public String get_RegisterName(String ResName, byte[] Wanted)
  {
    StringBuffer Result = new StringBuffer();
    byte[] Access = new byte[32];
    long controlValue = 0L;
    
    // The clone keeps getRegisterName from altering the caller's array.
    Wanted = Wanted.clone();
    Result.setLength(0);
    Result.append(getRegisterName(ResName.toString(), Wanted));
    if(Result.length() == 0)
    {
      // console for debug
      Utils_Console.logConsole_Internal(new StringBuffer("Unknown register name, error in CPU database for peripheral \"").append(ResName).append('"').toString());  
      // Falls back to "Reg" followed by the control value. For example, a control value of 5
      // yields "Reg5".
      controlValue = getControl(ResName.toString(), Wanted, Access);
      Result.setLength(0);
      Result.append("Reg");
      Result.append(String.valueOf(controlValue));
    }
    return Result.toString();
  }
  
  public void defControlReg(String Symbol, String ResName, byte RegAccess)
  { 
   
   byte[] Access = new byte[32];
   byte RegAccessSet[] = new byte[32];
   
   // Starts from an all-zero set and sets only the bit numbered RegAccess. The &255 reads the byte
   // as 0..255, so -1 selects bit 255.
   System.arraycopy(new byte[32], 0, RegAccessSet, 0, 32);
   SYSTEM.SetBitRange(RegAccessSet, (RegAccess & 255), (RegAccess & 255), 255);
      
   long Addr = getControl(ResName.toString(), RegAccessSet, Access);
   
   // A negative control address means no register was found, so no symbols are emitted.
   if(Addr >= 0)
   {
     makeRegDefines((byte)0, Symbol.toString(), get_RegisterName(ResName.toString(), RegAccessSet), Addr);   
   }
  }
 
  public void makeRegDefines(byte RegNum, String Symbol, String RegName, long Addr)
  { 
    StringBuffer Suffix = new StringBuffer();
    TMacroProcessor MP = (TMacroProcessor)((FPE_Sts_PrjNode.MP));
    
    // A negative RegNum appends to the <Symbol>Regs and <Symbol>Addrs lists. Zero defines
    // <Symbol>Reg and <Symbol>Addr. A positive n adds a suffix, so Symbol "Tmr" with RegNum 2
    // gives TmrReg_2 and TmrAddr_2.
    if(RegNum < 0)
    {
       MP.addToPrgList(new StringBuffer().append(Symbol).append("Regs").toString(), RegName.toString());
       MP.addToPrgList(new StringBuffer().append(Symbol).append("Addrs").toString(), String.valueOf(Addr));
    }
    else
    {
       if(RegNum == 0)
       {
         Suffix.setLength(0);
       }
       else
       {
        Suffix.setLength(0);
        Suffix.append('_');
        Suffix.append(String.valueOf(RegNum));
       }
   
       MP.addPrgDefine(new StringBuffer().append(Symbol).append("Reg").append(Suffix).toString(), RegName.toString());
       MP.addPrgDefine(new StringBuffer().append(Symbol).append("Addr").append(Suffix).toString(), String.valueOf(Addr));
    }
    
  }
  
  /**
   * Appends "undef" to the same two lists filled by a negative RegNum, so register and address
   * entries stay aligned by position.
   */
  public void makeNoRegDefines(String Symbol)
  {
    
    ((TMacroProcessor)FPE_Sts_PrjNode.MP).addToPrgList(new StringBuffer().append(Symbol).append("Regs").toString(), "undef");
    ((TMacroProcessor)FPE_Sts_PrjNode.MP).addToPrgList(new StringBuffer().append(Symbol).append("Addrs").toString(), "undef");
  }
  
  public void defineTmgPrgSymb(CpuComponents.TDefineSymbType DefSymbType, String SymbName, String SymbValue)
  {
     // Either sets a single define or appends to a list of the same name. Any other symbol type
     // only triggers the assert.
     switch(DefSymbType)
     {
       case defineTmgPrgSymbPrgDefine :
                                     ((TMacroProcessor)FPE_Sts_PrjNode.MP).addPrgDefine(SymbName.toString(), SymbValue.toString());
                                     break;
       case defineTmgPrgSymbPrgList   :
                                     ((TMacroProcessor)FPE_Sts_PrjNode.MP).addToPrgList(SymbName.toString(), SymbValue.toString());
                                     break;
       default :
               DelphiSystem.Assert(false, "TCpu.defineTmgPrgSymb - unsupported DefSymbType");
               break;
     }
  }
  
  
};
