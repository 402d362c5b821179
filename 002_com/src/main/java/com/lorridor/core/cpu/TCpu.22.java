package com.lorridor.core.cpu;

import com.lorridor.core.application.PE_API_constants;
import com.lorridor.core.components.Beans;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.cpumodel.IControlRegister;
import com.lorridor.core.cpumodel.TAnyDevice;
import com.lorridor.core.cpumodel.TCPUDev;
import com.lorridor.core.cpumodel.TControlRegDevice;
import com.lorridor.core.cpumodel.TPLimit;
import com.lorridor.core.cpumodel.TRegisterBunch;
import com.lorridor.core.cpumodel.TSpecial;
import com.lorridor.core.cpumodel.peripheralsmodel.IPeripheralsModel;
import com.lorridor.core.cpumodel.pinsmodel.IPinSignal;
import com.lorridor.core.defs.Types;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.items.TPrphItem;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.macrolanguage.TMP_Bindings;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TMacroProcParam;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.TStringClass;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.core.shared.Utils_StrList;
import com.lorridor.runtime.classes.Classes;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.contnrs.TObjectList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.sysutils.ExceptionDelphi;
import java.math.BigInteger;
import java.util.Collection;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.graphics.RGB;

public abstract class TCpu extends TCompnt implements IPeripheralsModel {

  public boolean IsCPUmodelInited = false;

  /**
   * May be null, which both shared-item methods treat as no shared items.
   */
  TObjectList FSharedPeripheralItems;

  public StringBuffer CpuDatabaseName; // CPU name in CPU DB
  public StringBuffer Family; // CPU family name in CPU DB
                              // (e.g. "HC08"/"HCS08" or just e.g. "56800")

  private static final Collection<String> COLLECTION_WITH_PRPHREQ_IOMAP_SPEC_REG_UPPERCASE;

  public TStringList getEventPriorStrList(int Pocet, TPLimit Limits,
                                          boolean CanSameAsIntr) {
    return DevsProc.devsproc_getEventPriorList(Pocet, Limits, CanSameAsIntr);
  }

  /**
   * Keeps each item at most once: enabling adds it when absent, and disabling removes it when
   * present. A null item or list is ignored.
   */
  public void sharedPeripheralItem(TInspItem Item, boolean Enabled) {
    int Ind;

    Ind = 0;
    if ((Item != null) && (FSharedPeripheralItems != null)) {
      Ind = FSharedPeripheralItems.indexOf(Item);
      if (Ind < 0) {
        // must add new item
        if (Enabled)
          FSharedPeripheralItems.add(Item);
      } else {
        // item already added
        if (!Enabled) {
          FSharedPeripheralItems.delete(Ind);
        }
      }
    }
  }

  /**
   * A new list is always returned, empty when nothing matches or no shared items are tracked.
   */
  public TObjectList getSharedPeripheralBeans(String ResName,
      TInspItem ExceptItm) {
    TObjectList Result;
    int Ind;
    TPrphItem PrphItm;
    TCompnt Bean;

    Result = null;
    Ind = 0;
    PrphItm = null;
    Bean = null;
    Result = TObjectList.create();
    if (FSharedPeripheralItems != null) {
      Ind = FSharedPeripheralItems.count();
      while (Ind > 0) {
        Ind--;
        // Every tracked item is assumed to be a TPrphItem.
        PrphItm = (TPrphItem) FSharedPeripheralItems.get(Ind);
        // The name match is exact and case-sensitive. The excepted item, disabled items and
        // disabled beans are skipped, and each bean is returned once.
        if ((PrphItm != ExceptItm) && PrphItm.getText().contentEquals(ResName)
            && PrphItm.isEnabled()) {
          Bean = Beans.getBeanFromItem(PrphItm);
          if ((Bean != null) && Bean.getCompEnabled()) {
            if (Result.indexOf(Bean) < 0) {
              Result.add(Bean);
            }
          }
        }
      }
      return Result;
    } else
      return Result;
  }

  /**
   * Builds the IOmap list. Each entry is "address=name", and its object is a TPeripheralModuleInfo
   * with hint, register names, addresses and register functions.
   */
  public TStringList getPeripheralModulesForIOmap() {
    TStringList Result, PrphRegs, PrphAddrs, Peripherals, Childs, PrphRegsFunc;
    byte Twice;
    int Ind, FInd, AInd, TmpInd;
    TRegisterBunch RB;
    String CombPort, PrphHint, RegName;
    StringBuffer AddrStr;
    StringBuffer ChildPrph; // buffer for 'Childs[FInd]'
    StringBuffer CurModule; // buffer for 'Modules[Ind]'
    StringBuffer CurResPrph; // buffer for 'Result[Ind]'
    String CurPrph;
    String PeripheralsStr;
    boolean AddFamChildren, AllowDisabledRegs;
    int Wanted;
    EnumSet<TAnyDevice.TCPUDevices> WantedAccess;
    String Rg;
    TPeripheralModuleInfo PMI;
    TStringClass RegSC;
    boolean HasBunch;
    TMemoryDef TotMem;
    TStringList Modules, SpecPrphDisabledRegs, SpecIOMapPrphs;

    Result = null;
    PrphRegs = null;
    PrphAddrs = null;
    Peripherals = null;
    Childs = null;
    PrphRegsFunc = null;
    Twice = 0;
    Ind = 0;
    FInd = 0;
    AInd = 0;
    TmpInd = 0;
    RB = new TRegisterBunch();
    CombPort = "";
    PrphHint = "";
    RegName = "";
    AddrStr = new StringBuffer();
    ChildPrph = new StringBuffer();
    CurModule = new StringBuffer();
    CurResPrph = new StringBuffer();
    CurPrph = "";
    PeripheralsStr = "";
    AddFamChildren = false;
    AllowDisabledRegs = false;
    Wanted = 0;
    WantedAccess = EnumSet.noneOf(TAnyDevice.TCPUDevices.class);
    Rg = "";
    PMI = null;
    RegSC = null;
    HasBunch = false;
    // TotMem is destroyed in the outer finally.
    TotMem = getTotalMemory();
    Result = getRes(TAnyDevice.CPU_DEVICES_Visible,
        CpuComponents.D_INTERN_D_PIN_D_PINSIGNAL_D_INTERRUPT_D_MODULE, null);
    Result.setSorted(true);

    // modules for IOmap
    Modules = getRes(TAnyDevice.CPU_DEVICES_Visible_Module,
        TAnyDevice.EMPTY_DEVICE, null);
    SpecPrphDisabledRegs = new TStringList();
    SpecIOMapPrphs = getResSpec(TAnyDevice.CPU_DEVICES_Module,
        TAnyDevice.CPU_DEVICES_Visible, null,
        COLLECTION_WITH_PRPHREQ_IOMAP_SPEC_REG_UPPERCASE, null);
    try {
      Modules.addStrings(SpecIOMapPrphs);
      try {
        Ind = Modules.count();
        while (Ind > 0) // Modules for IOmap
        {
          Ind--;
          // remove the module's cooperatives and children from the list
          for (Twice = 0; Twice <= 1; Twice++) {
            if (Twice == 0) {
              Peripherals = getCooperatives(Modules.get(Ind),
                  TAnyDevice.CPU_DEVICES_Visible,
                  CpuComponents.D_INTERN_D_PIN_D_PINSIGNAL_D_INTERRUPT);
            } else {
              Peripherals = getChilds(Modules.get(Ind),
                  TAnyDevice.CPU_DEVICES_Visible,
                  CpuComponents.D_INTERN_D_PIN_D_PINSIGNAL_D_INTERRUPT, null);
            }
            FInd = Peripherals.count();
            while (FInd > 0) {
              FInd--;
              TmpInd = Result.indexOf(Peripherals.get(FInd));
              if (TmpInd >= 0) {
                Result.delete(TmpInd);
              }
            }
            Peripherals.Destroy();
            Peripherals = null;
          }
        }
        // Each module replaces its cooperatives and children, which were removed from Result
        // above, so a peripheral is not listed twice.
        Result.addStrings(Modules);
      } finally {
        Modules.Destroy();
      }
      Ind = SpecIOMapPrphs.count();
      while (Ind > 0) {
        Ind--;
        // Registers of the special IOmap peripherals are gathered here for the exclusion applied
        // below.
        HasBunch = getRegisterBunch(SpecIOMapPrphs.get(Ind), RB);
        if (HasBunch && (RB.Names != null)) {
          SpecPrphDisabledRegs.addStrings(RB.Names);
        }
      }
      Modules = getCombinedTimers();
      Ind = Modules.count();
      while (Ind > 0) {
        Ind--;
        TmpInd = Result.indexOf(Modules.get(Ind));
        if (TmpInd >= 0) {
          Result.delete(TmpInd);
        }
      }
      Modules.Destroy();
      // remove duplicates and keep peripherals associated with timer modes
      Modules = getTimerModes();
      Ind = Modules.count();
      while (Ind > 0) {
        Ind--;
        Childs = (TStringList) Modules.getObject(Ind);
        if (Childs != null) {
          CurModule.setLength(0);
          CurModule.append(Modules.get(Ind));
          FInd = Childs.count();
          while (FInd > 0) {
            FInd--;
            if (Result.indexOf(Childs.get(FInd)) >= 0) {
              // -1 marks that at least one child is in Result. The search otherwise ends with FInd
              // at 0, so 0 cannot serve as the marker.
              FInd = -1;
              break;
            }
          }
          if (FInd == -1) {
            FInd = Childs.count();
            while (FInd > 0) {
              FInd--;
              ChildPrph.setLength(0);
              ChildPrph.append(Childs.get(FInd));
              TmpInd = Result.indexOf(ChildPrph.toString());
              if (TmpInd < 0) {
                // A mode is all or nothing: once one of its timers is a listed peripheral, every
                // other timer of that mode must be listed too, or the whole call fails.
                throw ExceptionDelphi
                    .Create(new StringBuilder("Timer ").append(ChildPrph)
                        .append(" was not found in list of peripherals of ")
                        .append("timer mode: ").append(CurModule)
                        .append(". It may be part of another module while ")
                        .append("another mode of the timer is not")
                        .toString());
              }
              Result.delete(TmpInd);
            }
            Result.addObject(CurModule.toString(), Childs);
          } else {
            Childs.Destroy();
          }
          Childs = null;
          // Result now holds Childs as the object of the mode entry, and a dropped list was
          // already destroyed, so the slot is cleared before Modules is destroyed.
          Modules.putObject(Ind, null);
        }
      }
      Modules.Destroy();
      Modules = null;
      // Entries are rewritten in place below with put and putObject, so sorting is switched off
      // here; the final sort() restores the order by the new "address=name" text.
      Result.setSorted(false);
      Ind = Result.count();
      while (Ind > 0) {
        // Walking from the end lets Result.delete(Ind) drop the current entry without shifting any
        // entry still to be visited.
        Ind--;

        CurResPrph.setLength(0);
        CurResPrph.append(Result.get(Ind));
        if (getResAttr(CurResPrph.toString())
            .contains(TAnyDevice.TCPUDevices.d_IOport)) {
          if (!TAnyDevice.isIntersectEmpty(TAnyDevice.CPU_DEVICES_X_8,
              getResAttr(CurResPrph.toString()))) {
            // Only on CPUs whose word size exceeds 8 bits: an 8 bit port is dropped when a visible
            // 16 bit (or X16) father port covers it.
            if (TotMem.WordSize > 8) {
              // discard this port if it is 8 bit addressable
              // and there is a visible corresponding 16 bit port
              CombPort = getFather(CurResPrph.toString(),
                  TAnyDevice.CPU_DEVICES_IOport_16);
              if (CombPort.length() == 0) {
                CombPort = getFather(CurResPrph.toString(),
                    TAnyDevice.CPU_DEVICES_IOport_X16);
              }
              if ((CombPort.length() != 0)
                  && getResAttr(CombPort)
                      .contains(TAnyDevice.TCPUDevices.d_Visible)) {
                Result.delete(Ind);
                continue;
              }
            }
          }
        }

        PrphAddrs = new TStringList(3);
        PrphAddrs.setSorted(true);
        // Keys are address strings. Duplicates are accepted so two registers at the same address
        // both stay listed.
        PrphAddrs.duplicates = Classes.TDuplicates.dupAccept;
        PrphRegs = new TStringList();
        PrphRegsFunc = new TStringList();
        PrphHint = getResHint(CurResPrph.toString());
        // A non-null object is the children list of a timer mode. The slot is cleared because this
        // list is destroyed below and PMI takes the slot.
        Peripherals = (TStringList) Result.getObject(Ind);
        if (Peripherals != null) // it is the case of Timer Modes
        {
          Result.putObject(Ind, null);
          AddFamChildren = true; // children are added below
          PeripheralsStr = Peripherals.getCommaText();
          PrphHint = new StringBuilder("Timer ").append(CurResPrph)
              .append(" operates in the following modes: ")
              .append(PeripheralsStr).append(".").toString();
        } else if (getResAttr(CurResPrph.toString())
            .contains(TAnyDevice.TCPUDevices.d_Module)) {
          // peripherals are only those which belong to this module
          Peripherals = getCooperatives(CurResPrph.toString(),
              TAnyDevice.EMPTY_DEVICE,
              TAnyDevice.CPU_DEVICES_Pin_PinSignal_Interrupt);
          AddFamChildren = true;
        } else {
          Peripherals = getChilds(CurResPrph.toString(),
              TAnyDevice.EMPTY_DEVICE, TAnyDevice.EMPTY_DEVICE, null);
          AddFamChildren = false;
        }
        assert (Peripherals != null);
        // The resource itself goes into its own peripheral list.
        Peripherals.add(CurResPrph.toString()); // the resource itself last
        if (AddFamChildren) {
          FInd = Peripherals.count();
          // Only the entries present before this loop are visited; appended children are not
          // searched again, so only one level of children is added.
          while (FInd > 0) {
            FInd--;
            Childs = getChilds(Peripherals.get(FInd), TAnyDevice.EMPTY_DEVICE,
                TAnyDevice.EMPTY_DEVICE, null);
            Peripherals.addStrings(Childs);
            if (Childs != null)
              Childs.Destroy();
          }
        }

        // Registers of the special IOmap peripherals are collected in SpecPrphDisabledRegs and
        // shown only under those peripherals. Any other entry skips them.
        AllowDisabledRegs = SpecIOMapPrphs.indexOf(CurResPrph.toString()) >= 0;
        FInd = Peripherals.count();
        while (FInd > 0) // processing of all peripherals of the resource
        {
          FInd--;
          CurPrph = Peripherals.get(FInd);
          HasBunch = getRegisterBunch(CurPrph, RB);
          if (HasBunch) {
            // addresses are 1-based, names 0-based
            TmpInd = RB.Cnt;
            while (TmpInd > 0) {
              // Addresses run from 1 to Cnt while Names run from 0, so address slot n pairs with
              // name n-1. An address of -1 means the register has none and is skipped.
              if (RB.Addresses.a[TmpInd] != -1) {
                RegName = RB.Names.get(TmpInd - 1);
                // Peripherals are handled from the end of the list, so the first peripheral to
                // claim a register name keeps it and later duplicates are ignored.
                if ((RegName.length() != 0)
                    && (PrphRegs.indexOf(RegName) < 0)
                    && (AllowDisabledRegs
                        || (SpecPrphDisabledRegs.indexOf(RegName) < 0))) {
                  PrphRegs.add(RegName);
                  RegSC = new TStringClass();
                  RegSC.S.append(RegName);
                  RegSC.S.append("=bunch");
                  PrphAddrs.addObject(String.valueOf(RB.Addresses.a[TmpInd]),
                      RegSC);
                }
              }
              TmpInd--;
            }
          } else {
            // look up the register for every single access kind
            Wanted = 0;
            // Every single access kind is probed separately. IOMAP_REG_FUNC_NAME is indexed by the
            // same Wanted value, so it needs d_LAST_INDEX + 1 entries.
            while (Wanted <= (byte) TAnyDevice.d_LAST_INDEX.ordinal()) {
              WantedAccess = EnumSet.noneOf(TAnyDevice.TCPUDevices.class);
              WantedAccess.add(TAnyDevice.int2cpudev[(byte) Wanted]);
              RegName = getRegisterName(CurPrph, WantedAccess);
              if ((RegName.length() != 0)
                  && (PrphRegs.indexOf(RegName) < 0)) {
                BigInteger regAddr = getControlRegAddr(CurPrph, WantedAccess);
                if (AllowDisabledRegs
                    || (SpecPrphDisabledRegs.indexOf(RegName) < 0)) {
                  PrphRegs.add(RegName);
                  RegSC = new TStringClass();
                  RegSC.S.append(RegName);
                  RegSC.S.append('=');
                  RegSC.S.append(CpuComponents.IOMAP_REG_FUNC_NAME[Wanted]);
                  PrphAddrs.addObject(String.valueOf(regAddr), RegSC);
                }
              }
              Wanted++;
            }
          }
          // special registers that are volatile registers with an address
          Collection<TSpecial> specRegs;
          specRegs = getTSpecialRegisters(CurPrph);
          for (TSpecial special : specRegs) {
            RegName = special.getName();
            // Only volatile special registers with a defined address are listed. Peripheral
            // requirement and forbid markers are never registers.
            if (RegName.startsWith("PE_PRPHREQ_")
                || RegName.startsWith("PE_PRPHFORBID_")
                || (special.getValue().equals((Object)TCPUDev.UNDEFINED_REGISTER_ADDRESS))
                || !getVolatileRegistersMap().containsKey(RegName)) {
              continue;
            }
            try {
              if ((RegName.length() != 0)
                  && (PrphRegs.indexOf(RegName) < 0)
                  && (AllowDisabledRegs
                      || (SpecPrphDisabledRegs.indexOf(RegName) < 0))) {
                PrphRegs.add(RegName);
                RegSC = new TStringClass();
                RegSC.S.append(RegName);
                RegSC.S.append('=');
                RegSC.S.append(special.getRole());
                PrphAddrs.addObject(special.getValue().toString(), RegSC);
              }
            } catch (Exception _e) {
              // A special register that fails here is left out, and the rest of the peripheral is
              // still processed.
              PEDebug.printStackTraceForDebug(_e);
            }
          }
        }

        Peripherals.Destroy();
        PrphRegs.clear();
        // PrphRegs is rebuilt in PrphAddrs order from the "name=function" texts, so Regs, Addrs
        // and RegsFuncs line up index by index. Each TStringClass is freed and its slot is
        // cleared, so Addrs keeps only the address strings.
        for (AInd = 0; AInd < PrphAddrs.count(); AInd++) {
          Rg = String.valueOf(((TStringClass) PrphAddrs.getObject(AInd)).S);
          PrphRegs.add(Utils_StrList.extractName(Rg));
          PrphRegsFunc.add(Utils_StrList.extractValue(Rg));
          ((TStringClass) PrphAddrs.getObject(AInd)).Destroy();
          PrphAddrs.putObject(AInd, null);
        }
        PMI = new TPeripheralModuleInfo();
        PMI.Hint.setLength(0);
        PMI.Hint.append(PrphHint);
        PMI.Regs = PrphRegs;
        PMI.Addrs = PrphAddrs;
        PMI.RegsFuncs = PrphRegsFunc;
        Result.putObject(Ind, PMI);
        // The entry text becomes "<first address>=<name>". For example, a first register address
        // of 4096 and name PTA give "4096=PTA". A module with no registers gets "0".
        if (PrphAddrs.count() == 0) {
          AddrStr.setLength(0);
          AddrStr.append('0');
        } else {
          AddrStr.setLength(0);
          AddrStr.append(PrphAddrs.get(0));
        }
        // use the default name when it differs from the resource name
        if (!getDefaultName(CurResPrph.toString()).contentEquals(CurResPrph)
            && (getDefaultName(CurResPrph.toString()).length() > 0)) {
          Result.put(Ind, AddrStr + "="
              + getDefaultName(CurResPrph.toString()));
        } else {
          Result.put(Ind, AddrStr + "=" + CurResPrph);
        }
      }
    } finally {
      SpecPrphDisabledRegs.Destroy();
      SpecIOMapPrphs.Destroy();
      TotMem.Destroy();
    }
    // The list is sorted by the "address=name" text.
    Result.sort();
    return Result;
  }

  public void defineCopServiceReg(TMP_Bindings mpBinding, boolean Presc) {
    TStringList CopDevs;
    int Ind;
    String Cntr;
    boolean IsServiceSpcReg;
    boolean IsResetSpcReg;
    Ind = 0;
    CopDevs = null;

    // This method does nothing until the CPU model is initialised.
    if (!IsCPUmodelInited) {
      return;
    }

    Collection<TSpecial> copSpecRegs;
    CopDevs = getRes(TAnyDevice.CPU_DEVICES_WatchdogControl,
        TAnyDevice.EMPTY_DEVICE, null);

    // with several watchdogs, keep only those whose
    // PE_SPEC_FEATURE_ADDITIONAL_WDOG lookup gives "#"
    if (CopDevs.count() > 1) {
      for (Ind = CopDevs.count() - 1; Ind >= 0; Ind--) {
        if (!"#".contentEquals(getSpecialRegisterByFunction(CopDevs.get(Ind),
            "PE_SPEC_FEATURE_ADDITIONAL_WDOG", false))) {
          CopDevs.delete(Ind);
        }
      }
    }

    // Defines are emitted only when exactly one watchdog remains. With zero or several, nothing is
    // defined, and the count is logged only in debug mode for the listed families.
    if (CopDevs.count() == 1) {
      if (Presc) {
        // A prescaler define requires the watchdog to have a timer counter father. The assert
        // fails otherwise.
        Cntr = getFather(CopDevs.get(0), TAnyDevice.CPU_DEVICES_TimerCounter);
        DelphiSystem.Assert(Cntr.length() != 0, "TCpu.defineCopServiceReg");
        mpBinding.addDefine("WatchDogPrescalerRegister",
            getRegisterName(Cntr, TAnyDevice.CPU_DEVICES_Prescaler));
      }
      IsServiceSpcReg = false;
      IsResetSpcReg = false;
      copSpecRegs = getTSpecialRegisters(CopDevs.get(0));
      for (TSpecial special : copSpecRegs) {
        if (special.getRole().equals("COPService")) {
          mpBinding.addDefine("WatchDogServiceRegister", special.getName());
          IsServiceSpcReg = true;
        } else if (special.getRole().equals("WatchDogResetMethod")) {
          mpBinding.addDefine("WatchDogResetMethod", special.getName());
          IsResetSpcReg = true;
        }
      }
      // Missing roles are reported only in debug mode, and never for the listed families.
      if (PEDebug.isFSLdebug() && !"56800".contentEquals(Family)
          && !"MB90540".contentEquals(Family)
          && !"MB90495".contentEquals(Family)
          && !"MB90545".contentEquals(Family)) {
        if (!IsServiceSpcReg) {
          Utils_Console
              .logConsoleError_Internal(CpuDatabaseName + ": WatchDog "
                  + CopDevs.get(0)
                  + " does not contain special register: COPService");
        }

        if (!IsResetSpcReg) {
          Utils_Console
              .logConsoleError_Internal(CpuDatabaseName + ": WatchDog "
                  + CopDevs.get(0)
                  + " does not contain special register: WatchDogResetMethod");
        }
      }
    } else if (PEDebug.isFSLdebug()
        && ("HC08".contentEquals(Family) || "HCS08".contentEquals(Family)
            || "RS08".contentEquals(Family) || "HCS12".contentEquals(Family)
            || "HCS12X".contentEquals(Family))) {
      Utils_Console.logConsoleError_Internal(CpuDatabaseName
          + ": Expected just one watchdog in CPU-DB (for selected CPU "
              + "family), but found: " + String.valueOf(CopDevs.count()));
    }

    SysUtils.DestroyNotNil(CopDevs);
    CopDevs = null;
  }

  public RGB[] getResColors(String resName) {
    // Null means no colours: pins model unsupported, pin unknown to the pins model, or peripheral
    // missing.
    if (!isPinsModelSupported())
      return null;
    if (getResAttr(resName).contains(TAnyDevice.TCPUDevices.d_Pin)) {
      IPinSignal pinSig = getPinsModel()
          .getPinSigInfo(getDefaultName(resName));
      if (pinSig == null)
        return null;
      List<TInspItem> owners = pinSig.getAllPinSigOwners();
      int conflictType;
      for (TInspItem ownerItem : owners) {
        conflictType = pinSig.getPinSigConflictType(ownerItem);
        // any owner with one of the two conflict flags marks the pin red
        if (((conflictType & 0x80) != 0)
            || ((conflictType & 0x40) != 0)) {
          return new RGB[] { PE_API_constants.RGB_COLOR_RED };
        }
      }
      // With no conflicting owner, the pin shows its routing colours.
      return pinSig.getPinSigRoutingColors();
    } else {
      // peripheral
      if (!existRes(resName))
        return null;
      RGB prphColor = getPinsModel()
          .getPeripheralColor(getDefaultName(resName));
      return new RGB[] { prphColor };
    }
  }

  @Override
  public String getUsrSetRegChgScriptFileName() {
    // A name from the superclass takes precedence over the family file.
    String relFileName = super.getUsrSetRegChgScriptFileName();
    if (relFileName == null) {
      // No separator is inserted. For example, Family "HCS08" gives getSubDirectory() followed by
      // "HCS08_UsrSetReg.chg". Null is returned if that file does not exist.
      relFileName = getSubDirectory() + Family + "_UsrSetReg.chg";
      if (!Idea2Text.sysfile_Exists(peSts, relFileName))
        return null;
    }
    return relFileName;
  }

  @Override
  public IControlRegister getControlRegisterDevice(String regName) {
    Map<String, TControlRegDevice> regsMap = getVolatileRegistersMap();
    // Null when regName is not a volatile register.
    return regsMap.get(regName);
  }

  @Override
  public void genCode(TMacroProcParam MPP, TStringList TempFileList,
      TStringList ExtraFileList, TStringList ExtraUserModules,
      TStringList EventModules, TStringList ISRs) {
    super.genCode(MPP, TempFileList, ExtraFileList, ExtraUserModules,
        EventModules, ISRs);
    // The base generation runs first, and then the disabled mode is reported as a warning.
    if (getCodeGenerationMode() == Types.TGenCodeMode.gcmDONT_WRITE) {
      addGenerError(PEtypes.TErrorType.errWARN,
          "Code generation for processor component is disabled, "
              + "so the shared peripheral initialization in Cpu.c/h "
              + "was not updated.");
    }
  }

}
