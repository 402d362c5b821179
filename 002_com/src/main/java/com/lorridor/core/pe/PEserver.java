/*
 * Writes a target CPU's peripheral model into a keyed configuration storage, and writes the
 * processor derivatives known to Config as an XML list. generateMcuBlockConfigurations walks the
 * CPU's resources group by group: CPU, IO ports, A/D converters, comparators, serial channels,
 * watchdog, counters, timers, wake-up, CAN, flash, EEPROM, timed/universal modules and the
 * remaining visible modules. Each block becomes one section holding Name, Hint, a Structure slot
 * count, SubName/SubHint pairs per slot and the applicable beans. The static helpers build the
 * slot lists it writes, and an optional DataList receives the same slot names per block.
 * initializeModule initializes the dependent modules once, guarded by a static flag.
 */
package com.lorridor.core.pe;

import com.lorridor.core.compiler.PE_Compiler;
import com.lorridor.core.components.Beans;
import com.lorridor.core.components.Cmpnts;
import com.lorridor.core.cpu.CDB;
import com.lorridor.core.cpu.CpuComponents;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.cpumodel.Devices;
import com.lorridor.core.cpumodel.TAnyDevice;
import com.lorridor.core.cpumodel.TAnyDevice.TCPUDevices;
import com.lorridor.core.db.SupportedDerivatives;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.project.Project;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.SimpleSyntax;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.TStringClass;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.core.shared.Utils_Convert;
import com.lorridor.core.shared.Utils_Files;
import com.lorridor.core.shared.Utils_Mem;
import com.lorridor.core.shared.Utils_StorageTxt;
import com.lorridor.core.shared.Utils_StrList;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.runtime.SysUtilsReplacement;
import com.lorridor.runtime.classes.Classes;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.Utils_System;
import com.lorridor.runtime.sysutils.ExceptionDelphi;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import mhc.runtime.pas.SYSTEM;

import org.eclipse.core.runtime.IProgressMonitor;

public class PEserver {

  /**
   * Set by initializeModule before it initializes anything, so a second or nested call returns
   * without repeating the work.
   */
  static boolean PEserver_loaded = false;

  /**
   * Lays Childs out into Cnt slots, writing SubName<i>/SubHint<i> for each slot and returning the
   * slot names in order. It takes ownership of Childs and destroys it in the finally block, so
   * callers must not touch that list afterwards.
   */
  static TStringList reportIOpins(TStringList Childs, int Cnt, TCpu targetCpu, TAbstractStorage Strg) {
    TStringList Result = null;
    int ChInd = 0, BasePinNum = 0;
    boolean CheckAddr = false;
    try {
      Result = new TStringList();

      // Address matching is needed only when the pin list does not fill the port exactly; for
      // example, 6 pins on an 8-wide port switch to matching by pin number.
      CheckAddr = Cnt != Childs.count();
      // Start high so the minimum taken below is the smallest pin number among the children.
      BasePinNum = 0xFFFF;

      for (ChInd = Childs.count() - 1; ChInd >= 0; ChInd--) {
        BasePinNum = Utils_Convert.minI(BasePinNum, targetCpu.getPinNumOnPort(Childs.get(ChInd), ""));
      }
      // Round down to a multiple of 8 so slot 0 maps to the first pin of a byte-aligned group. For
      // example, lowest pin 10 gives base 8: slot 2 looks for pin 10, and slots 0 and 1 find
      // nothing.
      BasePinNum = (BasePinNum / 8) * 8;

      for (int Ind = 0; Ind <= Cnt - 1; Ind++) {
        // With address checking, the search restarts from the last child for every slot. Without
        // it, slot Ind is child Ind, which is valid because Cnt then equals the child count.
        ChInd = CheckAddr?(Childs.count() - 1):Ind;
        while (true) {
          // Children are scanned downward until one sits at BasePinNum + Ind; if child 0 is
          // reached without a match, the slot is written as "-".
          if (CheckAddr && (targetCpu.getPinNumOnPort(Childs.get(ChInd), "") != BasePinNum + Ind)) {
            if (ChInd != 0) {
              ChInd--;
              continue;
            }
            Strg.saveString("SubName"+Integer.toString(Ind), "-");
            Strg.saveString("SubHint"+Integer.toString(Ind), "-");
            Result.add(String.valueOf('-'));
          } else {
            Strg.saveString("SubName"+Integer.toString(Ind), Childs.get(ChInd));
            Strg.saveString("SubHint"+Integer.toString(Ind), targetCpu.getResHint(Childs.get(ChInd)));
            Result.add(Childs.get(ChInd));
          }
          break;
        }
      }

      return Result;
    } finally {
      if (Childs != null) { Childs.Destroy(); }
    }
  }

  /**
   * Returns a new, caller-owned list of the counter's compare channels, then its capture channels
   * not already listed, then its free-running channels. Pins, pin signals and interrupts are
   * excluded from all three queries.
   */
  static TStringList getTimerChilds(String CounterName, TCpu targetCpu) {
    TStringList Result = null;
    int Ind = 0;
    Result = targetCpu.getChilds(CounterName, TAnyDevice.CPU_DEVICES_TimerCompare, TAnyDevice.CPU_DEVICES_Interrupt_Pin_PinSignal, null);
    TStringList Othr = targetCpu.getChilds(CounterName, TAnyDevice.CPU_DEVICES_TimerCapture, TAnyDevice.CPU_DEVICES_Interrupt_Pin_PinSignal, null);

    try {
      Ind = Othr.count();

      // Walking backwards keeps deletions from shifting indexes still to be visited; this drops
      // capture channels already present as compare channels.
      while (Ind > 0) {
        Ind--;
        if (Result.indexOf(Othr.get(Ind)) >= 0) { Othr.delete(Ind); }
      }
      Result.addStrings(Othr);
    } finally {
      Othr.Destroy();
    }

    // Free-running channels are appended without the duplicate check used for capture channels.
    Othr = targetCpu.getChilds(CounterName, TAnyDevice.CPU_DEVICES_TimerFree,  TAnyDevice.CPU_DEVICES_Interrupt_Pin_PinSignal, null);

    Result.addStrings(Othr);
    if (Othr != null) { Othr.Destroy(); }

    return Result;
  }

  /**
   * Merges timer channels from several modes into shared slots. Childs has one entry per mode,
   * whose object is that mode's channel list. The result has one entry per slot, carrying a
   * TStringClass hint object, and a slot name listing its merged channels separated by commas.
   */
  static TStringList groupChilds(TStringList Childs, TCpu targetCpu) {
    TStringList Result = new TStringList();
    TStringList SubChilds = null;
    int SInd = 0, TInd = 0, SLen = 0;
    StringBuffer SName = new StringBuffer();
    TStringClass SC = null;

    for (int ChInd = 0; ChInd < Childs.count(); ChInd++) {
      SubChilds = (TStringList) Childs.getObject(ChInd);

      for (SInd = 0; SInd < SubChilds.count(); SInd++) {
        SName.setLength(0);
        SName.append(SubChilds.get(SInd));
        SLen = SName.length();
        TInd = -1;
        // Prefixes are tried from the full name down to four characters. If a sibling in the same
        // mode starts with the prefix, SLen becomes 0 and the channel gets a new slot. Otherwise
        // the first Result entry found from the end that starts with the prefix is chosen.
        // Example: mode 1 has TC0_CMP and TC0_CAP, and mode 2 has TC0_CMPA. The first two get
        // separate slots because "TC0_C" matches their sibling. TC0_CMPA matches slot "TC0_CMP" at
        // length 7, and that slot becomes "TC0_CMP,TC0_CMPA".
        for (; SLen > 3 ; SLen--) {
          TInd = SubChilds.count();
          while (TInd > 0) {
            // The pre-decrement runs TInd from count-1 down to 0, and the channel is never
            // compared with itself.
            if (--TInd == SInd) { continue; }
            if (SubChilds.get(TInd).startsWith(SYSTEM.Copy(SName.toString(), 1, SLen))) {
              SLen = 0;
              break;
            }
          }
          if (SLen == 0) { break; }
          TInd = Result.count() - 1;
          while ((TInd >= 0) && (! Result.get(TInd).startsWith(SYSTEM.Copy(SName.toString(), 1, SLen)))) {
            TInd--;
          }
          if (TInd >= 0) { break; }
        }

        // SLen is 3 or less when no earlier slot matched or a sibling shared the prefix, so the
        // channel starts a new slot with its own hint.
        if (SLen <= 3) {
          SC = new TStringClass();
          SC.S.setLength(0);
          SC.S.append(targetCpu.getResHint(SName.toString()));
          Result.addObject(SName.toString(), SC);
        } else {
          SC = (TStringClass) Result.getObject(TInd);
          // A hint starting with '\r' was already turned into the multi-line list form by an
          // earlier merge, so only another " - name: hint" line is appended.
          if ((SC.S.length() != 0) && (SC.S.charAt(0) == ('\r'))) {
            SC.S.append("\r\n - ");
            SC.S.append(SName);
            SC.S.append(": ");
            SC.S.append(targetCpu.getResHint(SName.toString()));
          } else {
          // On the first merge, the slot's plain hint is rewritten as a two-line list naming the
          // original channel and the new one, so later merges can append in the same form.
          StringBuilder hintBuilder = new StringBuilder("\r\n - ");
          hintBuilder.append(Result.get(TInd)).append(": ")
                      .append(SC.S).append("\r\n - ").append(SName)
                      .append(": ").append(targetCpu.getResHint(SName.toString()));
          SC.S.setLength(0);
          SC.S.append(hintBuilder);
        }
          // The slot name keeps the first channel's name at its start, so later prefix matches
          // against the combined name still succeed.
          Result.put(TInd, String.valueOf(Result.get(TInd)) + "," + SName);
        }
      }
    }

    return Result;
  }

  /**
   * Collects the comparator's pins for every TAnalogCompPin role and returns them sorted with
   * repeats removed, in a new caller-owned list.
   */
  static TStringList getAnalogPins(String Analog, TCpu MainCpu) {
    TStringList Result = new TStringList();
    TStringList Pins = null;
    int F = 0;
    CpuComponents.TAnalogCompPin ACPin;

    for (CpuComponents.TAnalogCompPin ACPin_it : CpuComponents.TAnalogCompPin.values()) {
      ACPin = ACPin_it;
      Pins = MainCpu.getAnalogComparePins(Analog, ACPin);
      Result.addStrings(Pins);

      if (Pins != null) { Pins.Destroy(); }
    }

    // After sorting, equal names sit next to each other, and the backwards loop deletes the
    // earlier of each adjacent pair; for example, [A0, A0, A1] becomes [A0, A1].
    Result.duplicates = Classes.TDuplicates.dupIgnore;
    Result.setSorted(true);
    F = Result.count() - 1;

    while (F > 0) {
      F--;
      if ( Result.get(F).contentEquals(Result.get(F+1)) ) {
        Result.delete(F);
      }
    }

    return Result;
  }

  /**
   * Writes SupportedBeans as a count, plus Bean0..BeanN-1 holding the name parts of the CDB
   * entries applicable to this peripheral for the CPU's component type. The query result is
   * destroyed here.
   */
  static void saveSupportedBeans(String Prph, TCpu MainCpu, TAbstractStorage Strg) {
    int Ind = 0;
    TStringList SBeans = CDB.cdb_getApplicableBeansAndAllocForCpu(MainCpu.getCompType(), Prph); 
    Strg.saveInteger("SupportedBeans", SBeans.count());
    for (Ind = 0; Ind <= SBeans.count() - 1; Ind++) {
      Strg.saveString("Bean" + Integer.toString(Ind), SBeans.getName(Ind));
    }
    SBeans.Destroy();
  }

  /**
   * Writes the whole MCU_Block_Configuration section into Strg and, when DataList is non-null,
   * adds one entry per block whose object is a new list of its slot names. Returns false without
   * writing when the target CPU or Strg is null, and false after writing when an IO port has no
   * known width; otherwise returns true. Serial channels lacking receive or transmit pins, and
   * counters with no children, raise exceptions.
   */
  static public boolean generateMcuBlockConfigurations(TPE_Sts PE_Sts, TStringList DataList, TAbstractStorage Strg) {

  boolean Result = false;
  TStringList Res = null, Childs = null, Chlds2 = null, SubChilds = null, GrpChilds = null, Fthrs = null, TmpList = null;
  int Ind = 0, ChInd = 0, SubInd = 0, SubIndAll = 0;

  String NAME = "", Hint = "";
  StringBuilder SName = new StringBuilder(), SHint = new StringBuilder();
  String Fthr = "";

  Set<TCPUDevices> ResAttr = TAnyDevice.EMPTY_DEVICE; 
  boolean KBI = false;
  TStringList Pins = null, PinSigs = null;
  StringBuffer ResName = new StringBuffer();
  

  Result = false;

  TCpu MainCpu = PE_Sts.TgtCpu;

  if (MainCpu == null) {
    return Result;
  }
  if (Strg == null) {
    return Result;
  }
  
  Result = true;

  int portWidth = 0;

  try {
    // The main section is opened first and closed with "_end_" in the outer finally, so every
    // block section below is nested inside it even when an exception escapes.
    Strg.saveSection("MCU_Block_Configuration", false);
    
//   section CPU
    Strg.saveSection("CPU", true);
    // The CPU block has a single slot (the variant itself) and one supported bean (the CPU
    // component type), with no CDB lookup.
    Strg.saveString("Name", MainCpu.getCpuVariant());
    Strg.saveString("Hint", MainCpu.getCpuVariant());
    Strg.saveInteger("Structure", 1);
    Strg.saveString("SubName0", MainCpu.getCpuVariant());
    Strg.saveString("SubHint0", MainCpu.get_Hint());

    Strg.saveInteger("SupportedBeans", 1);
    Strg.saveString("Bean0", MainCpu.getCompType());

    Strg.saveSectionEnd("", "CPU", false);
//   endsection

//   section IO ports
    Res = MainCpu.getRes(TAnyDevice.CPU_DEVICES_IOport, TAnyDevice.CPU_DEVICES_Pin_PinSignal, null);

    try {
      Ind = 0;
      while (Ind < Res.count()) {
        // Width comes from the first size attribute found in this order. d_X gives 8 for fewer
        // than 8 pins and 32 otherwise; for example, 12 pins give 32.
        ResAttr = MainCpu.getResAttr(Res.get(Ind));

        if (ResAttr.contains(TCPUDevices.d_8)) {
          portWidth = 8;
        } else if (ResAttr.contains(TCPUDevices.d_16)) {
          portWidth = 16;
        } else if (ResAttr.contains(TCPUDevices.d_24)) {
          portWidth = 24;
        } else if (ResAttr.contains(TCPUDevices.d_32)) {
          portWidth = 32;
        } else if (ResAttr.contains(TCPUDevices.d_48)) {
          portWidth = 48;
        } else if (ResAttr.contains(TCPUDevices.d_64)) {
          portWidth = 64;
        } else if (ResAttr.contains(TCPUDevices.d_X)) {
          Childs = MainCpu.getChilds(Res.get(Ind), TAnyDevice.CPU_DEVICES_Pin, TAnyDevice.EMPTY_DEVICE, null);
          portWidth = (Childs.count() < 8)?8:32;
          Childs.Destroy();
        } else if (ResAttr.contains(TCPUDevices.d_X16)) {
          portWidth = 16;
        } else if (ResAttr.contains(TCPUDevices.d_X32)) {
          portWidth = 32;
        } else if (ResAttr.contains(TCPUDevices.d_X64)) {
          portWidth = 64;
        } else {
          // A port with none of these attributes is logged and sets the result to false. It is
          // then skipped without a section or DataList entry, and the loop moves on to the next
          // port.
          String portName = Res.get(Ind);
          Utils_Console.logConsoleError_Internal("MCU block config: Unsupported port size: " + portName);
          Result = false;
          Ind++;
          continue;
        }

        Strg.saveSection(Res.get(Ind), true);
        Strg.saveString("Name", Res.get(Ind));
        Strg.saveString("Hint", MainCpu.getResHint(Res.get(Ind)));

        Strg.saveInteger("Structure", portWidth);

        // Pins and pin signals together form the child list, which reportIOpins lays out and
        // destroys. When DataList is null, only Structure and the beans are written for the port,
        // with no SubName/SubHint entries.
        if ((DataList != null)) {
          Pins = MainCpu.getChilds(Res.get(Ind), TAnyDevice.CPU_DEVICES_Pin, TAnyDevice.EMPTY_DEVICE, null);
          PinSigs = MainCpu.getChilds(Res.get(Ind), TAnyDevice.CPU_DEVICES_PinSignal, TAnyDevice.EMPTY_DEVICE, null);
          Pins.addStrings(PinSigs);
          if (PinSigs != null) { PinSigs.Destroy(); };

          DataList.addObject(Res.get(Ind), reportIOpins(Pins, portWidth, MainCpu, Strg));
        }
        saveSupportedBeans(Res.get(Ind), MainCpu, Strg);

        Strg.saveSectionEnd("", Res.get(Ind), false);
        Ind++;
      }
    } finally {
      Res.Destroy();
    }
//   endsection

//   section A/D converters

    Res = MainCpu.getRes(TAnyDevice.CPU_DEVICES_ADconverterDevice, TAnyDevice.CPU_DEVICES_Pin_PinSignal, null);

    try {
      for (Ind = 0; Ind < Res.count(); Ind++) {
        Strg.saveSection(Res.get(Ind), true);
        Strg.saveString("Name", Res.get(Ind));
        Strg.saveString("Hint", MainCpu.getResHint(Res.get(Ind)));
        Fthrs = new TStringList();
        Chlds2 = new TStringList();

        Childs = MainCpu.getChilds(Res.get(Ind), TAnyDevice.CPU_DEVICES_ADconverter, TAnyDevice.CPU_DEVICES_Pin_PinSignal, null);

        TmpList = new TStringList();

        try {

          // collect the distinct pins of all converter channels
          for (ChInd = 0; ChInd <= Childs.count() - 1; ChInd++) {
            // Once Chlds2 has entries, each channel's cooperating pins are added to it without
            // repeats; while Chlds2 is still empty, the channel's list is copied in as is.
            SubChilds = MainCpu.getCooperatives(Childs.get(ChInd), TAnyDevice.CPU_DEVICES_Pin_ADconverter, TAnyDevice.EMPTY_DEVICE);
            if (Chlds2.count() != 0) {
            for (SubInd = 0; SubInd <= SubChilds.count() - 1; SubInd++){
             if (Chlds2.indexOf(SubChilds.get(SubInd))<0) {Chlds2.add(SubChilds.get(SubInd));}
            }
            } else { Chlds2.assign(SubChilds); }
            SubChilds.Destroy();
          }

          // From here on, Childs holds the collected pins instead of the converter channels.
          Childs.assign(Chlds2);

          // Collects the distinct IO ports owning those pins; a pin with no owning port adds
          // nothing here.
          for (ChInd = 0; ChInd <= Childs.count() - 1; ChInd++) {
            Fthr = MainCpu.getFather(Childs.get(ChInd), TAnyDevice.CPU_DEVICES_IOport);
            if ((Fthr.length() != 0) && (Fthrs.indexOf(Fthr) < 0)) { Fthrs.add(Fthr);  }
          }

          // With no owning port or more than two, the slots are the pins in list order. With one
          // or two ports, the block is laid out as 8 slots per port.
          if ((Fthrs.count() < 1) || (Fthrs.count() > 2)) {
            Strg.saveInteger("Structure", Childs.count());
            for (ChInd = 0; ChInd <= Childs.count() - 1; ChInd++) {
              Strg.saveString("SubName" + Integer.toString(ChInd), Childs.get(ChInd));
              Strg.saveString("SubHint" + Integer.toString(ChInd), MainCpu.getResHint(Childs.get(ChInd)));
              TmpList.add(Childs.get(ChInd));
            }
          } else {
            Strg.saveInteger("Structure", Fthrs.count() * 8);
            // Slot SubInd maps to port SubInd / 8 and pin number SubInd % 8 on that port. For
            // example, with ports [PTA, PTB], slot 10 wants pin 2 of PTB. A slot with no such pin
            // becomes "-".
            for (SubInd = 0; SubInd <= Fthrs.count() * 8 - 1; SubInd++) {
              ChInd = Childs.count() - 1;
              while (true) {
                String fatherName = Fthrs.get(SubInd / 8);
                if ((MainCpu.getFather(Childs.get(ChInd), TAnyDevice.CPU_DEVICES_IOport).contentEquals(fatherName)) && (MainCpu.getPinNumOnPort(Childs.get(ChInd), "") == (SubInd % 8))) {
                  Strg.saveString("SubName" + Integer.toString(SubInd), Childs.get(ChInd));
                  Strg.saveString("SubHint" + Integer.toString(SubInd), MainCpu.getResHint(Childs.get(ChInd)));
                  TmpList.add(Childs.get(ChInd));
                  break;
                }
                if (ChInd != 0) {
                  ChInd--;
                } else {
                  Strg.saveString("SubName" + Integer.toString(SubInd), "-");
                  Strg.saveString("SubHint" + Integer.toString(SubInd), "-");
                  TmpList.add(String.valueOf('-'));
                  break;
                }
              }
            }
          }
        } finally {
          if (Childs != null) { Childs.Destroy(); }
          if (Chlds2 != null) { Chlds2.Destroy(); }
          if (Fthrs != null) { Fthrs.Destroy(); }
        }
        saveSupportedBeans(Res.get(Ind), MainCpu, Strg);
        Strg.saveSectionEnd("", Res.get(Ind), false);

        if ((DataList != null)) { DataList.addObject(Res.get(Ind), TmpList); }
      }
    } finally {
      if (Res != null) { Res.Destroy(); };
    }
//   endsection

//   section analog comparators

    Res = MainCpu.getRes(TAnyDevice.CPU_DEVICES_AnalogCompare, TAnyDevice.CPU_DEVICES_Pin_PinSignal, null);
    try {
      for (Ind = 0; Ind < Res.count(); Ind++) {
        // Comparator slots are the sorted distinct pins from getAnalogPins.
        Childs = getAnalogPins(Res.get(Ind), MainCpu);
        TmpList = new TStringList();
        try {
          Strg.saveSection(Res.get(Ind), true);
          Strg.saveString("Name", Res.get(Ind));
          Strg.saveString("Hint", MainCpu.getResHint(Res.get(Ind)));
          Strg.saveInteger("Structure", Childs.count());
          for (ChInd = 0; ChInd <= Childs.count() - 1; ChInd++) {
            Strg.saveString("SubName" + Integer.toString(ChInd), Childs.get(ChInd));
            SHint.setLength(0);
            SHint.append(MainCpu.getResHint(Childs.get(ChInd)));
            // Falls back to the pin name when the CPU database gives no hint.
            if (SHint.length() == 0) {
              SHint.setLength(0);
              SHint.append(Childs.get(ChInd));

            }
              Strg.saveString("SubHint" + Integer.toString(ChInd), SHint.toString());
              TmpList.add(Childs.get(ChInd));
            }
        } finally {
          Childs.Destroy();
        }
        saveSupportedBeans(Res.get(Ind), MainCpu, Strg);
        Strg.saveSectionEnd("", Res.get(Ind), false);

        if ((DataList!=null)){
          DataList.addObject(Res.get(Ind), TmpList);
        }
      }
    } finally {
      Res.Destroy();
    }
//   endsection

//   section serial channels

    Res = MainCpu.getRes(TAnyDevice.CPU_DEVICES_Serial_Visible, TAnyDevice.EMPTY_DEVICE, null);
    try {
      for (Ind = 0; Ind < Res.count(); Ind++) {
        Strg.saveSection(Res.get(Ind), true);
        Strg.saveString("Name", Res.get(Ind));
        Strg.saveString("Hint", MainCpu.getResHint(Res.get(Ind)));
        // SubChilds gathers SubName/SubHint key-value pairs alternately until the slot count is
        // known, so Structure can be written before the slot entries as in the other blocks; slot
        // 0 is the channel itself.
        SubChilds = new TStringList();
        TmpList = new TStringList();

        SubChilds.add("SubName0");
        SubChilds.add(Res.get(Ind));
        SubChilds.add("SubHint0");
        SubChilds.add(MainCpu.getResHint(Res.get(Ind)));
        SubIndAll = 1;

        TmpList.add(Res.get(Ind));
        Childs = null;

        // Clocked channels look for MISO pins first; an empty result is dropped so the RxD lookup
        // below runs instead.
        if (MainCpu.getResAttr(Res.get(Ind)).contains(TAnyDevice.TCPUDevices.d_SCLK)) {
          Childs = MainCpu.getConnected(Res.get(Ind), TAnyDevice.CPU_DEVICES_Pin_MISO, TAnyDevice.EMPTY_DEVICE, true);
          if ((Childs != null) && (Childs.count() == 0)) {
            SysUtils.DestroyNotNil(Childs);
            Childs = null;
          }
        }
        if (Childs == null) { Childs = MainCpu.getConnected(Res.get(Ind), TAnyDevice.CPU_DEVICES_Pin_RxD, TAnyDevice.EMPTY_DEVICE, true); }

        // At least one receive pin is required; without one, the else branch throws for this
        // channel.
        if ((Childs != null) && (Childs.count() >= 1)) {
          for (ChInd = 0; ChInd <= Childs.count() - 1; ChInd++) {
            SubChilds.add("SubName" + Integer.toString(SubIndAll));
            SubChilds.add(Childs.get(ChInd));

            SubChilds.add("SubHint" + Integer.toString(SubIndAll));
            SubChilds.add(MainCpu.getResHint(Childs.get(ChInd)));

            TmpList.add(Childs.get(ChInd));
            SubIndAll++;
          }

          if (Childs != null) { Childs.Destroy(); }
          // Clock pins follow the receive pins; an empty result adds no slots.
          Childs = MainCpu.getConnected(Res.get(Ind), TAnyDevice.CPU_DEVICES_Pin_SCLK, TAnyDevice.EMPTY_DEVICE, false);

          if (Childs.count() != 0) {
            for (ChInd = 0; ChInd <= Childs.count() - 1; ChInd++) {
              SubChilds.add("SubName" + Integer.toString(SubIndAll));
              SubChilds.add(Childs.get(ChInd));

              SubChilds.add("SubHint" + Integer.toString(SubIndAll));
              SubChilds.add(MainCpu.getResHint(Childs.get(ChInd)));

              TmpList.add(Childs.get(ChInd));
              SubIndAll++;
            }
          }

          SysUtils.DestroyNotNil(Childs);
          Childs = null;
          // The transmit side mirrors the receive side: MOSI for clocked channels, falling back to
          // TxD.
          if (MainCpu.getResAttr(Res.get(Ind)).contains(TAnyDevice.TCPUDevices.d_SCLK)) {
            Childs = MainCpu.getConnected(Res.get(Ind), TAnyDevice.CPU_DEVICES_Pin_MOSI, TAnyDevice.EMPTY_DEVICE, true);
            if ((Childs != null) && (Childs.count() == 0)) {
              SysUtils.DestroyNotNil(Childs);
              Childs = null;
            }
          }

          if (Childs == null) {
            Childs = MainCpu.getConnected(Res.get(Ind), TAnyDevice.CPU_DEVICES_Pin_TxD, TAnyDevice.EMPTY_DEVICE, true);
          }
          String txdName = Res.get(Ind);

          if ((Childs != null) && (Childs.count() >= 1)) {
            for (ChInd = 0; ChInd <= Childs.count() - 1; ChInd++) {
              SubChilds.add("SubName" + Integer.toString(SubIndAll));
              SubChilds.add(Childs.get(ChInd));

              SubChilds.add("SubHint" + Integer.toString(SubIndAll));
              SubChilds.add(MainCpu.getResHint(Childs.get(ChInd)));

              TmpList.add(Childs.get(ChInd));
              SubIndAll++;
            }
            Childs.Destroy();

            // Slave-select pins are added only for clocked channels, after the transmit pins.
            if (MainCpu.getResAttr(Res.get(Ind)).contains(TAnyDevice.TCPUDevices.d_SCLK)) {
              Childs = MainCpu.getConnected(Res.get(Ind), TAnyDevice.CPU_DEVICES_Pin_SS, TAnyDevice.EMPTY_DEVICE, true);
              for (ChInd = 0; ChInd <= Childs.count() - 1; ChInd++) {
                SubChilds.add("SubName" + Integer.toString(SubIndAll));
                SubChilds.add(Childs.get(ChInd));

                SubChilds.add("SubHint" + Integer.toString(SubIndAll));
                SubChilds.add(MainCpu.getResHint(Childs.get(ChInd)));

                TmpList.add(Childs.get(ChInd));
                SubIndAll++;
              }
              Childs.Destroy();
            }

            // Example: a UART with one RxD pin, one TxD pin and no clock gets slots channel, RxD,
            // TxD, giving Structure 3.
            Strg.saveInteger("Structure", SubIndAll);

            // SubChilds holds key/value pairs
            while (SubChilds.count() > 0) {
              // Each pass writes the first pair and removes both of its entries from the front, so
              // the list must hold an even number of entries.
              Strg.saveString(SubChilds.get(0), SubChilds.get(1));
              SubChilds.delete(0);
              SubChilds.delete(0);
            }
            SubChilds.Destroy();

            saveSupportedBeans(Res.get(Ind), MainCpu, Strg);
            Strg.saveSectionEnd("", Res.get(Ind), false);

            if ((DataList!=null)){
              DataList.addObject(Res.get(Ind), TmpList);
            }
          } else {
            throw ExceptionDelphi.Create("There are no TxD pin for serial channel: " + txdName);
          }
        } else {
          String rxdName = Res.get(Ind);
          throw ExceptionDelphi.Create("There are no RxD pins for serial channel: " + rxdName);
        }

      }
    } finally {
      if (Res != null) { Res.Destroy(); };
    }
//   endsection

//   section watchdog

    Res = MainCpu.getRes(TAnyDevice.CPU_DEVICES_WatchdogControl, TAnyDevice.EMPTY_DEVICE, null);
    try {
      // A watchdog block is written only when exactly one watchdog control resource exists; zero
      // or several produce no section.
      if (Res.count() == 1) {
        Strg.saveSection(Res.get(0), true);
        Strg.saveString("Name", Res.get(0));
        TmpList = new TStringList();
        Strg.saveString("Hint", MainCpu.getResHint(Res.get(0)));
        Strg.saveInteger("Structure", 1);
        Strg.saveString("SubName0", Res.get(0));
        Strg.saveString("SubHint0", MainCpu.getResHint(Res.get(0)));

        TmpList.add(Res.get(0));
        saveSupportedBeans(Res.get(0), MainCpu, Strg);
        Strg.saveSectionEnd("", Res.get(0), false);

        if ((DataList != null)) { DataList.addObject(Res.get(0), TmpList); }
      }
    } finally {
      Res.Destroy();
    }
//   endsection

//   section counters

    Res = MainCpu.getRes(TAnyDevice.CPU_DEVICES_TimerCounter_1, TAnyDevice.CPU_DEVICES_16_8_WatchDog_Pin_PinSignal_Interrupt, null);

    try {
      for (Ind = 0; Ind < Res.count(); Ind++) {
        Strg.saveSection(Res.get(Ind), true);
        Strg.saveString("Name", Res.get(Ind));
        Strg.saveString("Hint", MainCpu.getResHint(Res.get(Ind)));

        TmpList = new TStringList();

          // A counter with exactly one free-running child uses that child as its only slot.
          // Otherwise every child becomes a slot and a warning is logged, and a counter with no
          // children at all throws.
          Childs = MainCpu.getChilds(Res.get(Ind), TAnyDevice.CPU_DEVICES_TimerFree, TAnyDevice.CPU_DEVICES_Interrupt, null);
          try {

            if (Childs.count() != 1) {
              Childs.Destroy();

              Childs = MainCpu.getChilds(Res.get(Ind), TAnyDevice.EMPTY_DEVICE, TAnyDevice.EMPTY_DEVICE, null);
              ResName.setLength(0);
              ResName.append(Res.get(Ind));
                if (Childs.count() == 0) { throw ExceptionDelphi.Create("Timer \"" + ResName + "\" has no children in CPU-DB"); }
                Utils_Console.logConsole_Internal("Warning: MCU block config: Timer 1 \"" + ResName + "\" supports several childs");
            }

            Strg.saveInteger("Structure", Childs.count());
            for (SubInd = 0; SubInd <= Childs.count() - 1; SubInd++) {
              Strg.saveString("SubName" + Integer.toString(SubInd), Childs.get(SubInd));
              Strg.saveString("SubHint" + Integer.toString(SubInd), MainCpu.getResHint(Childs.get(SubInd)));

              TmpList.add(Childs.get(SubInd));
            }
          } finally {
            Childs.Destroy();
          }

        saveSupportedBeans(Res.get(Ind), MainCpu, Strg);

        Strg.saveSectionEnd("", Res.get(Ind), false);

        if ((DataList != null)) { DataList.addObject(Res.get(Ind), TmpList); }
      }
    } finally {
      Res.Destroy();
    }
//   endsection

//   section timers
    Fthrs = MainCpu.getTimerModes();

    Res = null;

    try {
      for (Ind = 0; Ind < Fthrs.count(); Ind++) {
        Strg.saveSection(Fthrs.get(Ind), true);

        // A non-null object is treated as the timer's list of modes; a null object means the timer
        // is written from its own resource name and hint.
        Childs = (TStringList) Fthrs.getObject(Ind);

        if (Childs != null) {
          NAME = Fthrs.get(Ind);
          Hint = "The timer " + NAME + " operates in several modes";
          SName.setLength(0);
          SHint.setLength(0);

          // Builds "m1,m2," and " - m1: hint\r\n..." lines, and replaces each mode's object with
          // its channels from getTimerChilds, which groupChilds uses below.
          for (ChInd = 0; ChInd < Childs.count(); ChInd++) {
            ResName.setLength(0);
            ResName.append(Childs.get(ChInd));
            SName.append(ResName);
            SName.append(',');
            SHint.append(" - ");
            SHint.append(ResName);
            SHint.append(": ");
            SHint.append(MainCpu.getResHint(Childs.get(ChInd)));
            SHint.append("\r\n");
            Childs.putObject(ChInd, getTimerChilds(Childs.get(ChInd), MainCpu));
          }

          String newSName;
          // Drops the trailing comma, so "A,B," becomes "A,B".
          newSName = SYSTEM.Copy(SName.toString(), 1, SName.length() - 1);
          SName.setLength(0);
          SName.append(newSName);

          // The mode list is appended without its final "\r\n", under a heading naming the timer.
          StringBuilder allModesHint = new StringBuilder("Timer ");
          allModesHint.append(NAME).append(" in all operating modes:\r\n")
          	.append(SYSTEM.Copy(SHint.toString(), 1, SHint.length() - 2) );
          SHint.setLength(0);
          SHint.append(allModesHint);

        } else {
          NAME = Fthrs.get(Ind);
          Hint = MainCpu.getResHint(Fthrs.get(Ind));
          SName.setLength(0);
          SName.append(NAME);
          SHint.setLength(0);
          SHint.append(Hint);
        }

        Strg.saveString("Name", NAME);

        // MCUnames records the comma-joined mode names only when they differ from the timer name.
        if (! SName.toString().contentEquals(NAME)) {
          Strg.saveString("MCUnames", SName.toString());
        }

        Strg.saveString("Hint", Hint);
        TmpList = new TStringList();

        if (Childs != null) {
          GrpChilds = groupChilds(Childs, MainCpu);
          // A single group that is a free-running channel becomes the whole block. Otherwise slot
          // 0 is the timer with all its mode names, followed by one slot per group, so Structure
          // is the group count + 1.
          if ((GrpChilds.count() != 1) || (! MainCpu.getResAttr(GrpChilds.get(0)).contains(TCPUDevices.d_TimerFree))) {
            Strg.saveInteger("Structure", GrpChilds.count() + 1);
            Strg.saveString("SubName0", SName.toString());
            Strg.saveMultiString("SubHint0", SHint.toString());

            TmpList.add(SName.toString());
            for (ChInd = 1; ChInd <= GrpChilds.count(); ChInd++) {
              Strg.saveString("SubName" + Integer.toString(ChInd), GrpChilds.get(ChInd - 1));
              Strg.saveMultiString("SubHint" + Integer.toString(ChInd), ((TStringClass) (GrpChilds.getObject(ChInd - 1))).S.toString());

              TmpList.add(GrpChilds.get(ChInd - 1));
            }
          } else {
            Strg.saveInteger("Structure", 1);
            Strg.saveString("SubName0", GrpChilds.get(0));
            Strg.saveMultiString("SubHint0", ((TStringClass) (GrpChilds.getObject(0))).S.toString());

            TmpList.add(GrpChilds.get(0));
          }

            // Both lists are freed with their objects. This also frees the per-mode channel lists
            // attached above and the mode list that was the object of the Fthrs entry.
            Utils_Mem.freeStringsWithObjects(GrpChilds);
            GrpChilds = null;
          Utils_Mem.freeStringsWithObjects(Childs);
          Childs = null;
        } else {
          // Single-mode timers use the same layout rule on the timer's own channels, without
          // grouping.
          Childs = getTimerChilds(NAME, MainCpu);
          try {
            if ((Childs.count() != 1) || (! MainCpu.getResAttr(Childs.get(0)).contains(TCPUDevices.d_TimerFree))) {
              Strg.saveInteger("Structure", Childs.count() + 1);
              Strg.saveString("SubName0", SName.toString());
              Strg.saveMultiString("SubHint0", SHint.toString());

              TmpList.add(SName.toString());

              for (SubInd = 0; SubInd <= Childs.count() - 1; SubInd++) {
                Strg.saveString("SubName" + Integer.toString(SubInd + 1), Childs.get(SubInd));
                Strg.saveString("SubHint" + Integer.toString(SubInd + 1), MainCpu.getResHint(Childs.get(SubInd)));
                TmpList.add(Childs.get(SubInd));
              }
            } else {
              Strg.saveInteger("Structure", 1);
              Strg.saveString("SubName0", Childs.get(0));
              Strg.saveString("SubHint0", MainCpu.getResHint(Childs.get(0)));
              TmpList.add(Childs.get(0));
            }

          } finally {
            Childs.Destroy();
          }
        }

        saveSupportedBeans(Fthrs.get(Ind), MainCpu, Strg);
        Strg.saveSectionEnd("", Fthrs.get(Ind), false);

        // Timers are keyed in DataList by the timer name, which is also the section name.
        if ((DataList != null)) { DataList.addObject(NAME, TmpList); }
      }

    } finally {
      if (Res != null) { Res.Destroy(); }
      if (Fthrs != null) { Fthrs.Destroy(); }
    }
//   endsection

//   section wake-up

    if (MainCpu.existRes("WakeUp")) {
      // The wake-up block lists the pins of the "WakeUp" resource, and is written only when the
      // CPU has that resource.
      Childs = MainCpu.getChilds("WakeUp", TAnyDevice.CPU_DEVICES_Pin, TAnyDevice.EMPTY_DEVICE, null);
      try {
        Strg.saveSection("WakeUp", true);
        Strg.saveString("Name", "WakeUp");
        Strg.saveString("Hint", MainCpu.getResHint("WakeUp"));
        Strg.saveInteger("Structure", Childs.count());
        TmpList = new TStringList();
        for (Ind = 0; Ind < Childs.count(); Ind++) {
          Strg.saveString("SubName" + Integer.toString(Ind), Childs.get(Ind));
          Strg.saveString("SubHint" + Integer.toString(Ind), MainCpu.getResHint(Childs.get(Ind)));
          TmpList.add(Childs.get(Ind));
        }

        saveSupportedBeans("WakeUp", MainCpu, Strg);
        Strg.saveSectionEnd("", "WakeUp", false);
        if ((DataList != null)) { DataList.addObject("WakeUp", TmpList); }
      } finally {
        Childs.Destroy();
      }
    }
//   endsection

//   section CAN modules
    Res = MainCpu.getRes(TAnyDevice.CPU_DEVICES_CAN_Visible, TAnyDevice.CPU_DEVICES_Pin_PinSignal_Interrupt, null);
    try {
      for (Ind = 0; Ind < Res.count(); Ind++) {
        // A lone CAN module gets a section named "CAN" while its Name entry keeps the module's own
        // name; with several modules, each section uses the module name.
        if (Res.count() == 1) {
          Strg.saveSection("CAN", true);
        } else {
          Strg.saveSection(Res.get(Ind), true);
        }
        Strg.saveString("Name", Res.get(Ind));
        Strg.saveString("Hint", MainCpu.getResHint(Res.get(Ind)));
        Childs = MainCpu.getChilds(Res.get(Ind), TAnyDevice.CPU_DEVICES_Pin, TAnyDevice.EMPTY_DEVICE, null); 
        TmpList = new TStringList();
        try {
          // Falls back to cooperating pins when the module has no child pins; slot 0 is always the
          // module itself.
          if (Childs.count() == 0) {
            Childs.Destroy();
            Childs = MainCpu.getCooperatives(Res.get(Ind), TAnyDevice.CPU_DEVICES_Pin, TAnyDevice.EMPTY_DEVICE);
          }

          Strg.saveInteger("Structure", Childs.count() + 1);

          Strg.saveString("SubName0", Res.get(Ind));
          Strg.saveString("SubHint0", MainCpu.getResHint(Res.get(Ind)));
          TmpList.add(Res.get(Ind));

          for (SubInd = 0; SubInd < Childs.count(); SubInd++) {
            Strg.saveString("SubName" + Integer.toString(SubInd + 1), Childs.get(SubInd));
            Strg.saveString("SubHint" + Integer.toString(SubInd + 1), MainCpu.getResHint(Childs.get(SubInd)));
            TmpList.add(Childs.get(SubInd));
          }
        } finally {
          Childs.Destroy();
        }

        saveSupportedBeans(Res.get(Ind), MainCpu, Strg);

        if ((DataList != null)) { DataList.addObject(Res.get(Ind), TmpList); }

        if (Res.count() == 1) {
          Strg.saveSectionEnd("", "CAN", false);
        } else {
          Strg.saveSectionEnd("", Res.get(Ind), false);
        }
      }
    } finally {
      Res.Destroy();
    }
//   endsection

//   section iFlash
    if (MainCpu.existRes("IntFLASH")) {
      Strg.saveSection("IntFLASH", true);
      Strg.saveString("Name", "IntFLASH");
      Strg.saveString("Hint", MainCpu.getResHint("IntFLASH"));

      TmpList = new TStringList();
      Strg.saveInteger("Structure", 1);
      Strg.saveString("SubName0", "IntFLASH");
      Strg.saveString("SubHint0", MainCpu.getResHint("IntFLASH"));
      TmpList.add("IntFLASH");

      saveSupportedBeans("IntFLASH", MainCpu, Strg);

      Strg.saveSectionEnd("", "IntFLASH", false);

      if ((DataList != null)) { DataList.addObject("IntFLASH", TmpList); }
    }
//   endsection

//   section iEEPROM
    if (MainCpu.existRes("IntEEPROM")) {
      Strg.saveSection("IntEEPROM", true);
      Strg.saveString("Name", "IntEEPROM");
      Strg.saveString("Hint", MainCpu.getResHint("IntEEPROM"));

      TmpList = new TStringList();
      Strg.saveInteger("Structure", 1);
      Strg.saveString("SubName0", "IntEEPROM");
      Strg.saveString("SubHint0", MainCpu.getResHint("IntEEPROM"));
      TmpList.add("IntEEPROM");
      saveSupportedBeans("IntEEPROM", MainCpu, Strg);

      Strg.saveSectionEnd("", "IntEEPROM", false);

      if ((DataList != null)) { DataList.addObject("IntEEPROM", TmpList); }
    }
//   endsection


  //   section timed/universal/special modules
    Res = MainCpu.getRes(TAnyDevice.CPU_DEVICES_Visible_TimedUniversal, TAnyDevice.CPU_DEVICES_Pin_PinSignal_Interrupt_CAN_RegisterDevice, null);

    try {
      // Modules are processed from the end of the resource list to the start.
      Ind = Res.count();
      while (Ind > 0) {
        Ind--;
        Strg.saveSection(Res.get(Ind), true);
        Strg.saveString("Name", Res.get(Ind));
        Strg.saveString("Hint", MainCpu.getResHint(Res.get(Ind)));
        TmpList = new TStringList();
        Childs = MainCpu.getChilds(Res.get(Ind), TAnyDevice.EMPTY_DEVICE, TAnyDevice.CPU_DEVICES_Intern_RegisterDevice_Visible, null);
        // Children exclude internal, register and visible devices, and the cooperating pins are
        // used when there are none. If neither query finds anything, the block holds only the
        // module slot.
        if (Childs.count() == 0) {
          Childs.Destroy();
          Childs = MainCpu.getCooperatives(Res.get(Ind), TAnyDevice.CPU_DEVICES_Pin, TAnyDevice.CPU_DEVICES_Intern_RegisterDevice_Visible);
        }
        try {
          if (Childs.count() > 0) {
            Strg.saveInteger("Structure", Childs.count() + 1);

            Strg.saveString("SubName0", Res.get(Ind));
            Strg.saveString("SubHint0", MainCpu.getResHint(Res.get(Ind)));
            TmpList.add(Res.get(Ind));
            for (SubInd = 0; SubInd <= Childs.count() - 1; SubInd++) {
              Strg.saveString("SubName" + Integer.toString(SubInd + 1), Childs.get(SubInd));
              Strg.saveString("SubHint" + Integer.toString(SubInd + 1), MainCpu.getResHint(Childs.get(SubInd)));
              TmpList.add(Childs.get(SubInd));
            }
          } else {
            Strg.saveInteger("Structure", 1);
            Strg.saveString("SubName0", Res.get(Ind));
            Strg.saveString("SubHint0", MainCpu.getResHint(Res.get(Ind)));
            TmpList.add(Res.get(Ind));
          }
        } finally {
          Childs.Destroy();
        }

        saveSupportedBeans(Res.get(Ind), MainCpu, Strg);
        Strg.saveSectionEnd("", Res.get(Ind), false);
        if ((DataList != null)) { DataList.addObject(Res.get(Ind), TmpList); }
      }
    } finally {
      Res.Destroy();
    }

  //   endsection

//   section simple modules

    Res = MainCpu.getRes(TAnyDevice.CPU_DEVICES_Visible,
      TAnyDevice.CPU_DEVICES_Pin_PinSignal_Interrupt_CAN_RegisterDevice_TimedUniversal_TimerCounter_IOPort_ADconverterDevice_Serial_AnalogCompare_Prescaler, null);

    try {
      Ind = Res.count();
      while (Ind > 0) {
        Ind--;
        String resName = Res.get(Ind);
        // "CPU" was already written as the first block, so it is skipped to avoid a second section
        // of that name.
        if ("CPU".contentEquals(resName)) { continue; }
        Strg.saveSection(Res.get(Ind), true);

        Strg.saveString("Name", Res.get(Ind));
        Strg.saveString("Hint", MainCpu.getResHint(Res.get(Ind)));
        // A module is treated as a keyboard interrupt when its special registers include a name
        // "Keyboard(Keyboard)". Its slots are then its cooperating pins, with no slot for the
        // module itself.
        TmpList = MainCpu.getSpecialRegisters(Res.get(Ind)); //KBI
        KBI = TmpList.indexOfName("Keyboard(Keyboard)") >= 0;
        TmpList.Destroy();

        TmpList = new TStringList();
        if (KBI) {
        Childs = MainCpu.getCooperatives(Res.get(Ind), TAnyDevice.CPU_DEVICES_Pin, TAnyDevice.CPU_DEVICES_Intern_RegisterDevice_Visible);

        Strg.saveInteger("Structure", Childs.count());
        for (SubInd = 0; SubInd <= Childs.count() - 1; SubInd++) {
          Strg.saveString("SubName" + Integer.toString(SubInd), Childs.get(SubInd));
          Strg.saveString("SubHint" + Integer.toString(SubInd), MainCpu.getResHint(Childs.get(SubInd)));
          TmpList.add(Childs.get(SubInd));
        }
        Childs.Destroy();

        } else {
        Strg.saveInteger("Structure", 1);
        Strg.saveString("SubName0", Res.get(Ind));
        Strg.saveString("SubHint0", MainCpu.getResHint(Res.get(Ind)));
        TmpList.add(Res.get(Ind));
        }
        saveSupportedBeans(Res.get(Ind), MainCpu, Strg);
        Strg.saveSectionEnd("", Res.get(Ind), false);
        if ((DataList != null)) { DataList.addObject(Res.get(Ind), TmpList); }
      }
    } finally {
      Res.Destroy();
    }


//   endsection

  } finally {
    // Closes the main section even when a block threw.
    Strg.saveSectionEnd("_end_", "MCU_Block_Configuration", false);
  }
  return Result;
  }

  /**
   * For every processor component and CPU variant known to Config, builds a text block and an XML
   * CPU element, and saves the XML list under saveSysDir unless compareStringLists finds the
   * existing all-users copy equal. SupportedDerivatives.isBeingUpdated is true during the run and
   * reset in finally. The monitor gets one unit per component and is closed in finally.
   */
  static public void generateSupportedDerivativesConfiguration (TPE_Sts peSts, String saveSysDir, IProgressMonitor monitor) {
    int Ind = 0, VInd = 0;
    TStringList Vrnts = null;
    TStringList StrList = new TStringList();
    TStringList UserText = new TStringList();
    TStringList DeriList = new TStringList();
    TStringList DeriDescr = null;
    TStringList DeriList_XML = new TStringList();
    TStringList XmlStrList = new TStringList();
    TStringList CmpStrList = null;
    TSavedCpuDescr CpuDescr = null;
    String FileName = "";
    StringBuffer RelFileNameWithoutExt = new StringBuffer();

    RelFileNameWithoutExt.append("Config\\");
    RelFileNameWithoutExt.append("SupportedDerivatives.");

    try {
      SupportedDerivatives.isBeingUpdated = true;

      XmlStrList.add("<SupportedDerivatives filever=\"1.003\">");
      XmlStrList.add("<!--List of PE supported derivatives, this file is generated from PE-->");

      // This is the default user section, used when no existing cfg has lines after the user-data
      // marker.
      UserText.add("[_end_]");

      FileName = Config.SystemDirectory + RelFileNameWithoutExt.toString() + "cfg";
      if (SysUtilsReplacement.fileExists(FileName)) {
        StrList.loadFromFile(FileName);
        // Lines up to the marker are dropped; they are kept in DeriList only in debug mode and
        // cleared right after. Lines after the marker replace the default user text, so
        // customizations carry into the new text.
        while (StrList.count() > 0) {
          if (! "-- ### user data ### lines below can be customized ###".equals(StrList.get(0))) {
            if (PEDebug.isFSLdebug()) {
              DeriList.add(StrList.get(0));
            }
            StrList.delete(0);
          } else {
            StrList.delete(0);
            if (StrList.count() > 0) {
              UserText.assign(StrList);
            }
            break;
          }
        }

        StrList.clear();
        DeriList.clear();
      }

      // The input cfg came from Config.SystemDirectory, while output paths are built on
      // saveSysDir.
      FileName = saveSysDir + RelFileNameWithoutExt.toString() + "cfg";
      StrList.add("-----------------------------------------");
      StrList.add("-- List of supported derivatives");
      StrList.add("-- This file is generated from PE");
      StrList.add("-- FILE FORMAT V1.002:");
      StrList.add("--   CPU derivative");
      StrList.add("--   CPU component");
      StrList.add("--   CPU family");
      StrList.add("--   CPU producer");
      StrList.add("--   CPU database filename");
      StrList.add("-----------------------------------------");
      StrList.add("");

      StrList.add("[DERIVATIVES]");


      // process CPU's
      List<String> processorComponents = Config.getProcessorComponents();
      monitor.beginTask("Updating supported processors list", processorComponents.size());
      monitor.subTask("Updating supported processors list");

      // Components are visited in sorted name order.
      Collections.sort(processorComponents);
      for (String processorComponent : processorComponents) {
        CpuDescr = Config.getProcessorComponentDescription(processorComponent);
        if ((CpuDescr != null) && (CpuDescr.CpuVariants != null)) {
          Vrnts = CpuDescr.CpuVariants;
          VInd = Vrnts.count();

          // Variants are visited last to first. VInd also indexes MasterToolMcuNames, which is
          // used only when its count equals the variant count so the indexes line up.
          while (VInd > 0) {
            VInd--;
            DeriDescr = new TStringList();
            DeriDescr.add("-- ### " + Vrnts.get(VInd) + " ### ");
            DeriDescr.add(Vrnts.get(VInd));
            DeriDescr.add(processorComponent);
            DeriDescr.add(CpuDescr.getFamily());
            DeriDescr.add(CpuDescr.getProducer());
            DeriDescr.add(CpuDescr.CPUDB_FileName.toString());
            DeriDescr.add("");
            // Both lists are keyed by variant name, so after sorting, index Ind in one refers to
            // the same variant as in the other.
            DeriList.addObject( Vrnts.get(VInd), DeriDescr);

            DeriDescr = new TStringList();
            DeriDescr.add("<CPU vrnt=\"" + Vrnts.get(VInd) + "\">");
            DeriDescr.add("  <BEAN name=\"" + processorComponent + "\"/>");
            DeriDescr.add("  <CPUDB file=\"" + CpuDescr.CPUDB_FileName + "\" fam=\"" + CpuDescr.getFamily() + "\" subFam=\"" + CpuDescr.SubFamily4Display + "\" prod=\"" + CpuDescr.getProducer() + "\"/>");
            if ((CpuDescr.MasterToolMcuNames != null) && (CpuDescr.MasterToolMcuNames.count() == Vrnts.count())) {
              DeriDescr.add("  <MASTER_TOOL CPUname=\"" + CpuDescr.MasterToolMcuNames.get(VInd) + "\"/>");
            }
            DeriDescr.add("</CPU>");
            DeriList_XML.addObject( Vrnts.get(VInd), DeriDescr);
          }
        }
        monitor.worked(1);
      }


      // Sorts both lists by variant name; they hold the same keys, added in the same order.
      DeriList.sort();
      DeriList_XML.sort();

      for (Ind = 0; Ind < DeriList.count(); Ind++) {
        StrList.addStrings( (TStringList)DeriList.getObject(Ind) );
        XmlStrList.addStrings( (TStringList)DeriList_XML.getObject(Ind) );
      }

      XmlStrList.add("</SupportedDerivatives>");


      StrList.add("-- ### user data ### lines below can be customized ###");
      StrList.addStrings(UserText);

      // skip saving when the existing file has the same content
      CmpStrList = Config.loadAllUsersConfigFile(RelFileNameWithoutExt + "xml");
      if (CmpStrList != null) {
        try {
          // Returning early leaves the file untouched, and the finally block still clears the
          // flag, frees the lists and closes the monitor.
          if (Utils_StrList.compareStringLists(XmlStrList, CmpStrList)) return;
        } finally {
          CmpStrList.Destroy();
        }
      }

      // save to file
      Idea2Text.saveToFileEnh( peSts, XmlStrList, saveSysDir + RelFileNameWithoutExt + "xml", false, true);

    } finally {
      SupportedDerivatives.isBeingUpdated = false;
      Utils_Mem.freeStringsWithObjects(DeriList);
      DeriList = null;
      Utils_Mem.freeStringsWithObjects(DeriList_XML);
      DeriList_XML=null;
      if (StrList != null) { StrList.Destroy(); }
      if (UserText != null) { UserText.Destroy(); }
      if (XmlStrList != null) { XmlStrList.Destroy(); }
      monitor.done();
    }
  }

  /**
   * Only initializes the modules.
   */
  @Deprecated
  public static void main(String[] args){
    initializeModule();
  }


  /**
   * Because the flag is set before the dependencies are initialized, a nested call from one of
   * them returns at once; modules start in the order of the calls below.
   */
  public static void initializeModule() {
    if (PEserver_loaded) return;
    PEserver_loaded = true;
    
    SYSTEM.initializeModule();
    PEtypes.initializeModule();
    
    TPE_Sts.initializeModule();
    
    Classes.initializeModule();
    
    Utils_Convert.initializeModule();
    Utils_StorageTxt.initializeModule();
    Utils_Text.initializeModule();
    SysUtils.initializeModule();
    Utils.initializeModule();
    Utils_StrList.initializeModule();
    Utils_Mem.initializeModule();
    Utils_Files.initializeModule();
    
    Devices.initializeModule();
    Config.initializeModule();
    Beans.initializeModule();
    CpuComponents.initializeModule();
    Idea2Text.initializeModule();
    PE_Compiler.initializeModule();
    
    CDB.initializeModule();
    Utils_System.initializeModule();
    
    Cmpnts.initializeModule();
    ErrorAdapter.initializeModule();
    Project.initializeModule();
    
    SimpleSyntax.initializeModule();
  }
}
