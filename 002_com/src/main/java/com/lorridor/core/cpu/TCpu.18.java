package com.lorridor.core.cpu;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.cpumodel.TAnyDevice;
import com.lorridor.core.cpumodel.TAnyDevice.TCPUDevices;
import com.lorridor.core.cpumodel.TCPUDev;
import com.lorridor.core.cpumodel.TControlRegDevice;
import com.lorridor.core.cpumodel.TRegisterBunch;
import com.lorridor.core.cpumodel.TSpecial;
import com.lorridor.core.cpumodel.peripheralsmodel.IPeripheralsModel;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.macrolanguage.TMP_Bindings;
import com.lorridor.core.pe.Utils;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.runtime.classes.Classes;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import java.math.BigInteger;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public abstract class TCpu extends TCompnt implements IPeripheralsModel {
  public boolean IsCPUmodelInited;

  private TControlRegDevice volatileRegisterAtFirstAddress = null;
  Map<String, TControlRegDevice>
      volatileRegistersMap;
  private TControlRegDevice volatileRegisterAlphabeticallyFirst = null;
  public BigInteger FMaxVolatileRegisterAddress =
    BigInteger.ZERO;
  public TStringList SharedDevs;

  /**
   * Set once parent peripherals have been assigned to all registers. While it
   * is false, {@code getParentPeripheral()} of a register may return null.
   */
  boolean parentPeripheralsAssignedToAllRegisters =
                                                     false;

  public TStringList getConnected(final String Res,
      final Set<TCPUDevices> Wanted,
      final Set<TCPUDevices> NotWanted,
      final boolean PinSignals) {
    TStringList Result;
    // An empty child list is treated like no children, and the lookup falls back to cooperatives.
    // The result may be null; the caller owns any list returned.
    Result = getPinChilds(Res, Wanted, NotWanted, PinSignals);
    if (Result != null) {
      if (Result.count() == 0) {
        SysUtils.DestroyNotNil(Result);
        Result = null;
      }
    }
    if (Result == null) {
      Result =
          getPinCooperatives(Res, Wanted, NotWanted, PinSignals);
    }
    return Result;
  }

  public String getConnectedOne(final String Res,
      final EnumSet<TCPUDevices> Wanted,
      final EnumSet<TCPUDevices> NotWanted,
      final boolean PinSignals) {
    String Result = "";
    TStringList Ress;
    Ress = getConnected(Res, Wanted, NotWanted, PinSignals);
    // Returns "" unless exactly one resource is connected. The temporary list is always destroyed.
    if ((Ress != null) && (Ress.count() == 1)) {
      Result = Ress.get(0);
    } else {
      Result = "";
    }
    if (Ress != null) {
      Ress.Destroy();
    }
    return Result;
  }

  /**
   * Recursive quicksort of the volatile registers list between MinInd and
   * MaxInd by address (ascending), then by width (wider first), then by
   * register name length (longer first).
   */
  void qsortVolatileRegistersByAddr(final TStringList TmpStrList,
      int MinInd,
      int MaxInd) {
    int Ind = 0, CmpInd = MinInd;
    TControlRegDevice CmpRegDev, A_RegDev = null;
    if (MinInd < MaxInd) {
      CmpRegDev = (TControlRegDevice) TmpStrList.getObject(CmpInd);
      Ind = CmpInd + 1;

      while (Ind <= MaxInd) {
        A_RegDev = (TControlRegDevice) TmpStrList.getObject(Ind);
        // An element goes before the pivot when its address is lower, or the address is equal and
        // it is wider, or address and width are equal and its name is longer. Ties in all three
        // keys stay after the pivot.
        if ((CmpRegDev.getAddressWithoutBase().compareTo(
            A_RegDev.getAddressWithoutBase()) > 0)
            || ((CmpRegDev.getAddressWithoutBase().compareTo(
                A_RegDev.getAddressWithoutBase()) == 0) && ((CmpRegDev.Width < A_RegDev.Width) || ((CmpRegDev.Width == A_RegDev.Width) && (A_RegDev
                .getRegisterName().length() > CmpRegDev
                .getRegisterName().length()))))) {
          // Moving an element to the pivot's index pushes the pivot one place right, so CmpInd
          // keeps pointing at the pivot.
          TmpStrList.move(Ind, CmpInd);
          CmpInd++;
        }
        Ind++;
      }

      // After the partition the pivot sits at CmpInd in its final place, so both recursive ranges
      // leave it out.
      qsortVolatileRegistersByAddr(TmpStrList, MinInd, CmpInd - 1);
      qsortVolatileRegistersByAddr(TmpStrList, CmpInd + 1, MaxInd);
    }
  }
  
  /**
   * Finds sub-registers in the list of registers sorted by address. For each
   * register, the following registers (up to 12) that are narrower, lie within
   * its address range and are recognised by {@code Utils.isSubReg} get it as
   * their main register, and its NumSubRegs count is increased.
   */
  void findVolatileSubRegisters(final TStringList TmpStrList) {
    int Ind = 0;
    int NextInd;
    TControlRegDevice MainRegDev =
      null;
    TControlRegDevice SubRegDev =
      null;
    BigInteger MaxSubRegAddr;
    Ind = 0;
    while (Ind < TmpStrList.count()) {
      MainRegDev =
          (TControlRegDevice) TmpStrList.getObject(Ind);
      // Last byte address covered by the main register, with the width rounded up to whole bytes.
      // For example, a 16-bit register at 0x40 gives 0x40 + (23 / 8 - 1) = 0x41, and an 8-bit one
      // gives 0x40 itself.
      MaxSubRegAddr =
        MainRegDev.getAddressWithoutBase().add(
            BigInteger.valueOf((MainRegDev.Width + 7) / 8 - 1));

      // Look at up to 12 following registers
      NextInd = 1;
      while (!((Ind + NextInd) >= TmpStrList.count())
          && (NextInd <= 12)) {
        SubRegDev =
            (TControlRegDevice) TmpStrList
                .getObject(Ind + NextInd);
        // This relies on the address sort. At one address wider registers come first, so a main
        // register always precedes its narrower sub-registers within the window.
        if ((MainRegDev.Width > SubRegDev.Width) && (SubRegDev
            .getAddressWithoutBase().compareTo(MaxSubRegAddr) <= 0)) {
          // Every index is visited as a possible main register, so a sub-register can itself be
          // the main register of still narrower ones.
          if (Utils.isSubReg(TmpStrList.get(Ind),
              TmpStrList.get(Ind + NextInd), MainRegDev.Width,
              SubRegDev.Width) != Utils.TSubRegType.srtNO_SUBREG) {
            MainRegDev.NumSubRegs++;
            // A register may get only one main register. A second matching candidate within the
            // window trips this assertion.
            DelphiSystem.Assert(
                SubRegDev.getMainRegDevice() == null,
                "TCpu.getVolatileRegistersBuffered, "
                    + "SubRegDev.mainRegDevice = null");
            SubRegDev.setMainRegDevice(MainRegDev);
          }
        }
        NextInd++;
      }
      Ind++;
    }
  }

  public void initVolatileRegistersMap() {
    // Nothing is built until the CPU model is initialised. Until then the map stays null and the
    // method can be called again later.
    if ((volatileRegistersMap == null) && IsCPUmodelInited) {
      int Ind = 0;
      TControlRegDevice RegDev;
      TStringList registersByAddress = getVolatileRegisters();
      int regCount = registersByAddress.count();

      // Determine the alphabetically sorted list of register names
      TStringList alphabeticallySortedRegisters =
          new TStringList(2);
      alphabeticallySortedRegisters.assign(registersByAddress);
      // The alphabetical copy is set to reject duplicate register names, since the map and the
      // name chain both assume names are unique.
      alphabeticallySortedRegisters.duplicates = Classes.TDuplicates.dupError;
      alphabeticallySortedRegisters.setSorted(true);
      volatileRegisterAlphabeticallyFirst =
          (TControlRegDevice) alphabeticallySortedRegisters
              .getObject(0);
      // Links each register to its alphabetical successor. It starts at regCount - 2, so no
      // successor is set here on the last one.
      for (int i = regCount - 2; i >= 0; i--) {
        RegDev =
            (TControlRegDevice) alphabeticallySortedRegisters
                .getObject(i);
        RegDev.setNextAlphabetRegDevice(
            (TControlRegDevice) alphabeticallySortedRegisters.getObject(i + 1));
      }

      /*
       * Create the hash map which maps register names to the register devices
       */
      volatileRegistersMap =
              new HashMap<String, TControlRegDevice>();
      for (int i = regCount - 1; i >= 0; i--) {
        RegDev =
            (TControlRegDevice) alphabeticallySortedRegisters
                .getObject(i);
        volatileRegistersMap.put(RegDev.getRegisterName(), RegDev);
      }

      // Now find Sub-Registers of volatile Registers
      registersByAddress.setSorted(false);
      qsortVolatileRegistersByAddr(registersByAddress, 0,
          regCount - 1);
      findVolatileSubRegisters(registersByAddress);

      Ind = registersByAddress.count();
      if (Ind > 0) {
        RegDev =
            (TControlRegDevice) registersByAddress.getObject(Ind - 1);
        // One past the end of the highest register. After the sort the last entry has the highest
        // address; at equal address it is the narrowest. For example, a 32-bit register at 0x100
        // gives 0x104. Width / 8 truncates, so a 12-bit register adds 1.
        FMaxVolatileRegisterAddress =
            RegDev.getAddressWithoutBase().add(
                BigInteger.valueOf(RegDev.Width / 8));
        // Builds the chain of registers in address order. This chain and the name chain are used
        // next to the map.
        for (int i = regCount - 2; i >= 0; i--) {
          RegDev =
              (TControlRegDevice) registersByAddress.getObject(i);
          RegDev.setNextAddrDevice(
              (TControlRegDevice) registersByAddress.getObject(i + 1));
        }
        volatileRegisterAtFirstAddress =
            (TControlRegDevice) registersByAddress.getObject(0);
      } else {
        volatileRegisterAtFirstAddress = null;
      }
      // Only the temporary address list is released. The register devices stay referenced by the
      // map and by both chains.
      registersByAddress.Destroy();
    }
  }

  public Map<String, TControlRegDevice> getVolatileRegistersMap() {
    // The result can still be null when the CPU model is not yet initialised.
    if (volatileRegistersMap == null) {
      initVolatileRegistersMap();
    }
    return volatileRegistersMap;
  }

  public TStringList getPeripheralRegisters(final String prphName, TStringList timerModules) {
    TStringList Result = null;
    TStringList PrphFamily = null;
    TStringList PrphSubFamily = null;
    TStringList TimSubModes = null;
    TStringList ChPrphs = null;
    TStringList deviceRegs = null;
    int TIM = 0;
    int TIMM = 0;
    TRegisterBunch RB = new TRegisterBunch();

    Map<String, TControlRegDevice> allRegsMap = getVolatileRegistersMap();

    if (timerModules != null) {
      TIM = timerModules.indexOf(prphName);
      if ((TIM >= 0) && (timerModules.getObject(TIM) != null)) {
        TimSubModes = (TStringList) timerModules.getObject(TIM);
        TIMM = TimSubModes.count();
        if (TIMM > 0) {
          // The family is a copy of the submode list, so destroying it at the end leaves the list
          // held by timerModules intact.
          PrphFamily = new TStringList();
          PrphFamily.assign(TimSubModes);
          while (TIMM > 0) {
            TIMM--;
            ChPrphs =
                getChilds(TimSubModes.get(TIMM), TAnyDevice.EMPTY_DEVICE, TAnyDevice.CPU_DEVICES_Pin_PinSignal_Interrupt, null);
            PrphFamily.addStrings(ChPrphs);
            if (ChPrphs != null) {
              ChPrphs.Destroy();
            }
          }
        }
      }
    }

    if ((PrphFamily == null)) {
      if (existRes(prphName)) {
        // A module with no children takes its cooperatives as its family instead.
        if (getResAttr(prphName).contains(TCPUDevices.d_Module)) {
          PrphFamily =
              getChilds(prphName, TAnyDevice.EMPTY_DEVICE, TAnyDevice.CPU_DEVICES_Pin_PinSignal_Interrupt, null);
          if ((PrphFamily == null) || (PrphFamily.count() == 0)) {
            SysUtils.DestroyNotNil(PrphFamily);
            PrphFamily = null;
            PrphFamily =
                getCooperatives(prphName, TAnyDevice.EMPTY_DEVICE, TAnyDevice.CPU_DEVICES_Pin_PinSignal_Interrupt);
          }
        } else {
          PrphFamily =
              getChilds(prphName, TAnyDevice.EMPTY_DEVICE, TAnyDevice.CPU_DEVICES_Pin_PinSignal_Interrupt, null);
          // Only the CPU resource in MCU init mode also takes its cooperatives.
          if (peSts.McuInit && "CPU".contentEquals(prphName)) {
            ChPrphs =
                getCooperatives(prphName, TAnyDevice.EMPTY_DEVICE, TAnyDevice.CPU_DEVICES_Pin_PinSignal_Interrupt);
            PrphFamily.addStrings(ChPrphs);
            if (ChPrphs != null) {
              ChPrphs.Destroy();
            }
          }

        }

        // Counting down from the original count means entries appended inside this loop are not
        // visited, so children of timer counters are not expanded a further level.
        TIM = PrphFamily.count();
        while (--TIM >= 0) {
          if (getResAttr(PrphFamily.get(TIM)).contains(TCPUDevices.d_TimerCounter)) {
            PrphSubFamily =
                getChilds(PrphFamily.get(TIM), TAnyDevice.EMPTY_DEVICE, TAnyDevice.CPU_DEVICES_Pin_PinSignal_Interrupt, null);
            TIMM = PrphSubFamily.count();
            while (TIMM > 0) {
              TIMM--;
              if ((PrphFamily.indexOf(PrphSubFamily.get(TIMM))) < 0) {
                PrphFamily.add(PrphSubFamily.get(TIMM));
              }
            }
          }
        }
        // The peripheral itself always belongs to its family, so its own registers are read too.
        PrphFamily.add(prphName);
      } else {
        // An unknown resource gives an empty family and so an empty result.
        PrphFamily = new TStringList();
      }
    }

    try {
      // Read Peripheral's Register List
      Result = new TStringList(0);

      // The list is sorted and ignores duplicates while filling, so a register reached through
      // several family members or through both the register list and the bunch appears only once.
      // Sorting is switched off before returning, and the alphabetical order stays.
      Result.setSorted(true);
      Result.duplicates = Classes.TDuplicates.dupIgnore;

      for (String periphery : PrphFamily) {
        boolean hasBunch;
        deviceRegs = getDeviceRegisters(periphery, false);
        if (deviceRegs != null) {
          for (String regName : deviceRegs) {
            // Names with no entry in the volatile register map are skipped.
            TControlRegDevice regDevice = allRegsMap.get(regName);
            if (regDevice != null) {
              Result.addObject(regName, regDevice);
            }
          }
          deviceRegs.Destroy();
        }

        // RB is reused for every family member and is refilled by each call.
        hasBunch = getRegisterBunch(periphery, RB);
        if (hasBunch && (RB.Names != null)) {
          for (String regName : RB.Names) {
            TControlRegDevice regDevice = allRegsMap.get(regName);
            if (regDevice != null) {
              Result.addObject(regName, regDevice);
            }
          }
        }
      }
      Result.setSorted(false);
    } finally {
      PrphFamily.Destroy();
    }
    return Result;
  }
  
  @Deprecated
  public TStringList getPeripheralRegisters(final String prphName) {
    return getPeripheralRegisters(prphName, getTimerModes());
  }

  /**
   * Tells whether parent peripherals have been assigned to all registers.
   */
  public boolean areParentPeripheralsAssignedToAllRegisters() {
    return parentPeripheralsAssignedToAllRegisters;
  }

  /**
   * Assigns the parent peripheral to the registers of all visible peripherals
   * and modules. Submodes of timer modules are replaced by their timer module.
   */
  void assignParentPeripheralsForAllRegisters() {
    // The assignment is done only once
    if (parentPeripheralsAssignedToAllRegisters) {
      return;
    }

    boolean reportInvalidAssignment =
        isPinsModelSupported() || isPropertyModelSupported();

    TStringList visibleDevices, timerSubModes, modules, peripheralRegisters;
    TControlRegDevice regDevice;

    visibleDevices =
        getRes(TAnyDevice.CPU_DEVICES_Visible, TAnyDevice.EMPTY_DEVICE, null);
    visibleDevices.remove("PinSettings"); // remove the "pseudo" visible resource
    // Modules with the Visible attribute are excluded here because the visible list already holds
    // them.
    modules = getRes(TAnyDevice.CPU_DEVICES_Module, TAnyDevice.CPU_DEVICES_Visible, null);
    visibleDevices.addStrings(modules);
    
    TStringList timersModules = getTimerModes();

    // Replace visible timer submodes by their timer module
     if (timersModules != null) {
      String timerModule = null;
      for (int timerModuleIndex = timersModules.count(); --timerModuleIndex >= 0;) {
        timerSubModes = (TStringList) timersModules.getObject(timerModuleIndex);
        if (timerSubModes != null) {
          timerModule = timersModules.get(timerModuleIndex);
          boolean anyRemoved = false; 
          for (String timerSubMode : timerSubModes) {
            int index = visibleDevices.indexOf(timerSubMode);
            if (index >= 0) {
              visibleDevices.delete(index);
              anyRemoved = true;
            }
          }
          // The timer module is added only when one of its submodes was visible, and at most once.
          if (anyRemoved && visibleDevices.indexOf(timerModule) < 0) {
            visibleDevices.add(timerModule); // add the timer module in place of its removed submodes
          }
        }
      }
    }

    for (String device : visibleDevices) {
      peripheralRegisters = getPeripheralRegisters(device, timersModules);
      for (int regIndex = peripheralRegisters.count(); --regIndex >= 0;) {
        regDevice =
            (TControlRegDevice) peripheralRegisters.getObject(regIndex);
        // A register reached from several devices gets setParentPeripheral called once for each of
        // them, in list order.
        regDevice.setParentPeripheral(device,
            reportInvalidAssignment);
      }
    }

    parentPeripheralsAssignedToAllRegisters = true;

    // Report registers with a defined address that have no parent peripheral
    if (reportInvalidAssignment && PEDebug.isFSLdebug()) {
      for (TControlRegDevice reg : getVolatileRegistersMap().values()) {
        if ((reg.getParentPeripheral() == null)
            && !reg.getAddressWithoutBase().equals(
                TCPUDev.UNDEFINED_REGISTER_ADDRESS)) {
          Utils_Console.logConsoleError_Internal(getCompType()
              + ": Register '" + reg.getRegisterName() + "'"
              + " is not assigned to any peripheral");
        }
      }
    }
  }

  /**
   * returns the value (initialization value) for the special register
   * <CODE>specRegName</CODE> of the given component <CODE>prphName</CODE>.
   *
   * @return the value (initialization value) for the special register
   *         <CODE>specRegName</CODE> of the given component
   *         <CODE>prphName</CODE>. Empty string "" will be returned
   *         when it is not found.
   */
  public String getSpecialRegisterValue(String prphName,
      String specRegName) {
    assert prphName != null && specRegName != null;

    final Collection<TSpecial> specRegs =
        getTSpecialRegisters(prphName);
    
    // The first special register with a matching name wins.
    for (final TSpecial special : specRegs) {
      if (specRegName.equals(special.getName())) {
        return special.getValue().toString();
      }
    }
    return "";
  }
  


  /**
   * @return the role of the special register 'specRegName' of the given peripheral 'prphName'; empty string (i.e. "") will be returned when it is not found.
   */
  public String getSpecialRegisterFunction(String prphName, String specRegName) {
    assert prphName != null && specRegName != null;

    final Collection<TSpecial> specRegs =
        getTSpecialRegisters(prphName);
    for (final TSpecial special : specRegs) {
      if (specRegName.equals(special.getName())) {
        return special.getRole();
      }
    }
    return "";
  }
  
  /**
   * Returns the special registers of the requested peripheral as a TStringList of strings <i>role</i>=<i>value</i>, <i>role</i>=<i>name</i> or <i>role</i> depending on valueType.
   * 
   * @param valueType (0 = role=value, 1 = role=name, 2 = role)
   */
  public TStringList getSpecialRegistersByFunction(String prphName, int valueType) {
    TStringList result = new TStringList(0);
    
    Collection<TSpecial> specRegs = getTSpecialRegisters(prphName);
    for(TSpecial sr : specRegs) {
      switch(valueType) {
        case 0: result.add(sr.getRole() + "=" + sr.getValue().toString()); break;
        case 1: result.add(sr.getRole() + "=" + sr.getName()); break;
        case 2: result.add(sr.getRole());break;
        // An unknown valueType adds nothing unless assertions are enabled.
        default: assert false;
      }
    }
    return result;
  }
  
  /**
   * See {@link #getSpecialRegistersByFunction(String,int)}.
   */
  public TStringList getSpecialRegistersByFunction(String prphName, boolean retValueInsteadName) {
    return getSpecialRegistersByFunction(prphName, retValueInsteadName?0:1);
  }
  
  /**
   * Returns the value or name of the special register with role <i>specFunction</i> of the peripheral <i>prphName</i>.
   * 
   * @return The found value or name, or "#" if the special register is not found.
   */
  public String getSpecialRegisterByFunction(String prphName, String specFunction, boolean retValueInsteadName) {
    assert specFunction != null && prphName != null;

    Collection<TSpecial> spcRegs = getTSpecialRegisters(prphName);
    for (TSpecial spcReg : spcRegs) {
      if (specFunction.equals(spcReg.getRole())) {
        return retValueInsteadName ? spcReg.getValue().toString() : spcReg.getName();
      }
    }
    
    // Unlike the other lookups, "#" rather than "" marks a missing register here.
    return "#";
  }

  public void defineSpecialRegisters(TMP_Bindings mpBinding, String prphName, String symbolPrefix) {
    int regIndex = 0;
    String name;
    String specFunc;
    BigInteger specValue;
    final Collection<TSpecial> specRegisters = getTSpecialRegisters(prphName);
    for (TSpecial specialReg : specRegisters) {
      name = specialReg.SpecName;

      // An unnamed special register defines only the value of its role
      if (name.length() == 0) {
        mpBinding.addDefine(symbolPrefix + "Spec" + Utils_Text.makeIdentifier_Chars(specialReg.getRole()),
          specialReg.getValue().toString());
        // regIndex also counts unnamed and skipped registers, so the numbered deprecated symbols
        // keep each register's position in the collection.
        regIndex++;
        continue;
      } else if (name.startsWith("PE_PRPHREQ_") || 
                 name.startsWith("PE_PRPHFORBID_") ||
                 name.startsWith("PE_SPEC_") && !name.startsWith("PE_SPEC_FEATURE_")) { // Skip
        regIndex++;
        continue;
      }
      
      specFunc = Utils_Text.makeIdentifier_Chars(specialReg.getRole());
      specValue = specialReg.getValue();

      /******* DEPRECATED symbols ********/
      mpBinding.addDeprecatedDefine(symbolPrefix + "Spec" + String.valueOf(regIndex) + "Reg", name);

      if (!specValue.equals(TCPUDev.UNDEFINED_REGISTER_ADDRESS)) {
        mpBinding.addDeprecatedDefine(symbolPrefix + "Spec" + String.valueOf(regIndex) + "Addr", specValue.toString());
      }
      /********************************/

      // Add the specialized symbols if applicable
      if (specFunc.length() != 0 || regIndex == 0) {
        mpBinding.addDefine(symbolPrefix + "Spec" + specFunc + "Reg", name);
        if (!specValue.equals(TCPUDev.UNDEFINED_REGISTER_ADDRESS)) {
          mpBinding.addDefine(symbolPrefix + "Spec" + specFunc + "Addr", specValue.toString());
        }
      }

      regIndex++;
    }
    
    
  }

  public boolean notExistRes(final String ResName) {
    boolean Result = false;
    // An empty name counts as not existing and is not looked up.
    if ((ResName.length() != 0) && existRes(ResName)) {
      Result = false;
    } else {
      Result = true;
    }
    return Result;
  }

  public String getChild(final String ResName,
      final Set<TCPUDevices> Wanted, final Set<TCPUDevices> NotWanted) {
    final TStringList children = getChilds(ResName, Wanted, NotWanted, null);
    // Returns "" unless there is exactly one child.
    if (children.count() != 1) {
      return "";
    }
    return children.get(0);
  }

  public TStringList getFamily(String ResName) {
    TStringList Result = null;
    TStringList TmpList = null;
    int Ind = 0, FInd;
    boolean Module;
    Module =
        getResAttr(ResName).contains(TCPUDevices.d_Module);
    // The family starts with the resources blocking ResName. Next come its children and ResName
    // itself, and then the fathers of all of these, with no repeats.
    Result = getBlockedBy(ResName);
    TStringList Childs =
        getChilds(ResName, TAnyDevice.EMPTY_DEVICE, TAnyDevice.EMPTY_DEVICE, null);
    try {
      Childs.add(ResName);
      Result.addStrings(Childs);
      Ind = Childs.count();
      while (Ind > 0) {
        Ind--;
        // Only within a module are timer-counter children expanded into their own families,
        // recursively.
        if (Module
            && getResAttr(Childs.get(Ind)).
                contains(TCPUDevices.d_TimerCounter)) {
          TmpList = getFamily(Childs.get(Ind));
          try {
            FInd = TmpList.count();
            while (FInd > 0) {
              FInd--;
              if ((Result.indexOf(TmpList.get(FInd))) < 0) {
                Result.add(TmpList.get(FInd));
              }
            }
          } finally {
            TmpList.Destroy();
          }
        }
        TmpList =
            getFathers(Childs.get(Ind), TAnyDevice.EMPTY_DEVICE);
        try {
          FInd = TmpList.count();
          while (FInd > 0) {
            FInd--;
            if ((Result.indexOf(TmpList.get(FInd))) < 0) {
              Result.add(TmpList.get(FInd));
            }
          }
        } finally {
          TmpList.Destroy();
        }
      }
    } finally {
      Childs.Destroy();
    }
    return Result;
  }
  
  /**
   * Returns the compiler type flags: 8 in MCU init mode, 1 otherwise.
   */
  public int getCompilerTypes() {
    int Result = 0;
    
    if (peSts.McuInit) {
      Result = 8;
    } else{
      Result = 1;
    }
    return Result;
  }

  public TCompnt getSharedDevByName(final String Res) {
    int Ind = 0;
    Ind = SharedDevs.indexOf(Res);
    if (Ind >= 0) {
      // Returns null for a name that is not a shared device.
      return (TCompnt) SharedDevs.getObject(Ind);
    } else {
      return null;
    }
  }
}
