/*
 * Extends T_HC08_S08_Pred with memory-management-unit support and event-priority rules.
 * initCPUmodel decides from the CPU database whether the MMU exists and, for large flash, names
 * the address ranges Main and Pages with a 0x10000 delta. getTotalMemory and
 * getAddrRangeFromAddrItem then work in a 0x110000-byte paged space. addMMUFlashPages builds the
 * flash map by placing each 16K page p at (p+1)*0x10000+0x8000, using createPageMem for plain or
 * mirrored pages, and linearizes the list at the end. The priority overrides let an event share
 * the interrupt's own priority level and warn when it does.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.MemMapView;
import com.lorridor.core.cpu.TInternAndShownAddrRange;
import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.cpumodel.Devices;
import com.lorridor.core.cpumodel.TPLimit;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.shared.Utils_Convert;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;

import mhc.runtime.pas.SYSTEM_PPOINTER;

public class THC9S08_Pred extends T_HC08_S08_Pred {
  /**
   * Page whose flash createPageMem emits as a mirror of the 0x8000 window instead of plain memory.
   * initCPUmodel sets it to 0, and a negative value makes getAddrRangeFromAddrItem shift window
   * addresses by 0x10000.
   */
  public int FMMU_Win8000PageNum;
  /**
   * True when the CPU database names a function for the MMU special feature; it is only set in
   * initCPUmodel, so it reads false before then.
   */
  public boolean FContainsMMU;

  public void _init() {
	  // Returns early on repeat calls, so the chain runs once even though every constructor here
	  // ends with _init.
	  if (_init_called) return;
	  super._init();
  }

  public THC9S08_Pred() {
	  super();
	  _init();
  }

  public void _copy(THC9S08_Pred _origin) {
	  super._copy(_origin);
    FMMU_Win8000PageNum = _origin.FMMU_Win8000PageNum;
    FContainsMMU = _origin.FContainsMMU;
  }

  @Override
  public Object _clone() {
    // Built with the no-argument constructor and then filled by _copy, so the clone carries both
    // MMU fields.
    THC9S08_Pred _dest = new THC9S08_Pred();
    _dest._copy(this);
    return _dest;
  }

  public THC9S08_Pred(StringBuffer CompName, TPE_Sts PE_Sts) {
	  // Appends CompName into a fresh buffer, so the model keeps its own copy rather than the
	  // caller's StringBuffer.
	  super(new StringBuffer().append(CompName), PE_Sts);
	  _init();
  }
  public THC9S08_Pred(StringBuffer CompName, TPE_Sts PE_Sts, int NoBean) {
	  super(new StringBuffer().append(CompName), PE_Sts, NoBean);
	  _init();
  }

  public void initCPUmodel() { 
    super.initCPUmodel();
    FMMU_Win8000PageNum = 0; /*!!!mozno CPUdb*/
    FContainsMMU = getSpecialRegisterFunction("CPU", "PE_SPEC_FEATURE_MMU").length() != 0;
    // && binds tighter than ||, so this runs when the MMU exists and flash exceeds 0x8FFF, or when
    // flash exceeds 0xFFFF at all; in that second case the assert then demands the MMU.
    if (FContainsMMU && getFLASHsize() > 0x8FFF || getFLASHsize() > 0xFFFF) {
      DelphiSystem.Assert(FContainsMMU, "CPUDB contains FLASH > 64K and does not contain spec.reg PE_SPEC_FEATURE_MMU");
      AddrRangeChange.Range1Name.setLength(0);
      AddrRangeChange.Range1Name.append("Main");
      AddrRangeChange.Range2Name.setLength(0);
      AddrRangeChange.Range2Name.append("Pages");
      // Second-range addresses sit 0x10000 above the first, the same shift
      // getAddrRangeFromAddrItem applies to window addresses.
      AddrRangeChange.DeltaAddress = 0x10000;
      AddrRangeChange.AddrTypesRequired = 3;
      AddrRangeChange.AddrTypesForbidden = 0x3;
    }

  }

  public TMemoryDef getTotalMemory() { 
    TMemoryDef Result = null;
    // The base model's size is kept only for flash up to 0xFFFF whose MMU special register reads
    // exactly "#". Any other case gets a flat 0x110000-byte map of 8-bit words, in which page 7
    // occupies 0x88000-0x8C000.
    if (getFLASHsize() <= 0xFFFF && "#".contentEquals(getSpecialRegisterByFunction("CPU", new StringBuffer(Devices.PE_SPEC_FEATURE_PREFIX).append("MMU").toString(), true))) {
      Result = super.getTotalMemory();
    }
    else {
      Result = new TMemoryDef();
      Result.Size = 0x110000;
      Result.WordSize = 8;
    } 
    return Result;
  }

  public void getAddrRangeFromAddrItem(TInspItem Itm, TInternAndShownAddrRange ISAddr) { 
    super.getAddrRangeFromAddrItem(Itm, ISAddr);
    // Only ranges inside 0x8000-0xC000 are moved, and only while FMMU_Win8000PageNum is negative;
    // e.g. 0x8100-0x8200 becomes 0x18100-0x18200, the page-0 area of the paged map.
    if (FContainsMMU && ISAddr.InternAddrBeg >= 0x8000 && ISAddr.InternAddrEnd <= 0xC000 && FMMU_Win8000PageNum < 0) {
      ISAddr.InternAddrBeg += 0x10000;
      ISAddr.InternAddrEnd += 0x10000;
    }
  }

  public TMemoryDef createPageMem(int PageNo, int PageSize, boolean FromBeg, TMemoryDef Win8000, TMemoryDef Win8000_2) {
    TMemoryDef Result = null;
    // Page 0 and pages larger than one 16K window are rejected by assertion.
    if (PageNo == 0 || PageSize > 0x4000) {
      DelphiSystem.Assert(false, "createPageMem: (PageNo <> 0) and (PageSize <= $4000)");
    }
    // The mirrored page's 32768 terms cancel, so for page 2 with Win8000 at 0x8000 the mirror
    // starts at 3*0x10000+0x8000 = 0x38000.
    if (PageNo == FMMU_Win8000PageNum) {
      Result = new TMemoryDef((PageNo + 1) * 65536 + 32768 +(Win8000.StartAddr - 32768), Win8000, MemMapView.TMemMirrorType.mmtMAPPED);
      // For page 2 a second window, when given, replaces that mirror and is placed at 0x30000 plus
      // its own start address.
      if (PageNo == 2 && Win8000_2 != null) {
        Result = new TMemoryDef((PageNo + 1) * 65536 + Win8000_2.StartAddr, Win8000_2, MemMapView.TMemMirrorType.mmtMAPPED);
      }
    } 
    else {
      // Plain pages fill the window from its start or are pushed to its end; e.g. page 2 of size
      // 0x1000 with FromBeg false starts at 0x38000+0x3000 = 0x3B000 and ends at 0x3C000.
      if (FromBeg) {
        Result = new TMemoryDef((PageNo + 1) * 65536 + 32768, PageSize, (byte)8, 8, null);
      }
      else {
        Result = new TMemoryDef((PageNo + 1) * 65536 + 32768 + (16384 - PageSize), PageSize, (byte)8, 8, null);
      }
    }
    return Result;
  }    

  /**
   * Appends to the list in Result.val the flash of pages 0 to 7, with page 0 at 0x18000, page 1 at
   * 0x28000 and page 3 at 0x48000. Blocks seen by the CPU become mirrors, gaps become plain 8-bit
   * memory, and Result.val is then replaced by its linearized form. Result.val must be non-null,
   * and Page3beg, Page3FlshCfg and Page3end are always dereferenced.
   */
  public void addMMUFlashPages(SYSTEM_PPOINTER Result, int Page0ReservedBug, int ForcePage4Size, TMemoryDef Page0Part, TMemoryDef Page0rest, TMemoryDef Page1Start, TMemoryDef Page1, TMemoryDef Win8000, TMemoryDef Win8000_2, TMemoryDef Page3beg, TMemoryDef Page3FlshCfg, TMemoryDef Page3end) { 
    long Page01Size = 0;
    long Page0PartEndAddr = 0;
    // Fails only when the model is initialised and has no MMU; before initialisation the check is
    // skipped.
    if (IsCPUmodelInited && !FContainsMMU) { /*ostatni ignoruji*/
      DelphiSystem.Assert(false, "THC9S08_Pred.addMMUFlashPages: not IsCPUmodelInited or FContainsMMU");
    }
    DelphiSystem.Assert((TMemoryDef)Result.val != null, "THC9S08_Pred.addMMUFlashPages: (Result <> nil)");
    // Page01Size starts as page 0's flash capped at 16K and grows with page 1, so page 2 gets only
    // what is left. E.g. 0x10000 bytes of flash with a 16K Page1 at 0x4000 gives Page01Size 0x8000
    // and a full 16K page 2 at the end of its window.
    if (getFLASHsize() < 0x4000) {
      Page01Size = getFLASHsize();
    }
    else {
      Page01Size = 16384;
    }
    //Page 0
    if (FMMU_Win8000PageNum == 0) {
      // When page 0 is the windowed page, Win8000 must start at 0x8000 with nothing reserved, and
      // page 0 becomes a mirror of that window at 0x18000.
      if (!(Win8000 != null && Win8000.StartAddr == 32768)) {
        DelphiSystem.Assert(false, "THC9S08_Pred.addMMUFlashPages: (Win8000 <> nil) and (Win8000.StartAddr = $8000)");
      }
      DelphiSystem.Assert(Page0ReservedBug == 0, "THC9S08_Pred.addMMUFlashPages: Page0ReservedBug = 0");
      ((TMemoryDef)Result.val).add(new TMemoryDef(32768 * 3, Win8000, MemMapView.TMemMirrorType.mmtMAPPED));
      if (Page0Part != null) {
        ((TMemoryDef)Result.val).add(new TMemoryDef(32768 * 3 + Page0Part.StartAddr, Page0Part, MemMapView.TMemMirrorType.mmtMAPPED));
      }
    }
    else {
      // Otherwise page 0 is built from parts: plain memory from Page0ReservedBug up to Page0Part,
      // the mirrored Page0Part, then plain memory up to Page0rest or, without it, up to 0x4000.
      if (Page0Part != null) {
        ((TMemoryDef)Result.val).add(new TMemoryDef(32768 * 3 + (long)Page0ReservedBug, Page0Part.StartAddr - Page0ReservedBug, (byte)8, 8, null));
        if (Page0Part.Size > 0) {
          ((TMemoryDef)Result.val).add(new TMemoryDef(32768 * 3 + Page0Part.StartAddr, Page0Part, MemMapView.TMemMirrorType.mmtMAPPED));
          Page0PartEndAddr = Page0Part.getEndAddr();
        }
        else {
          // An empty Page0Part ends where it starts, so the following gap begins at its start
          // address.
          Page0PartEndAddr = Page0Part.StartAddr;
        }
        if (Page0rest != null) {
          ((TMemoryDef)Result.val).add(new TMemoryDef(32768 * 3 + Page0PartEndAddr, Page0rest.StartAddr - Page0PartEndAddr, (byte)8, 8, null));
        }
        else {
          ((TMemoryDef)Result.val).add(new TMemoryDef(32768 * 3 + Page0PartEndAddr, 0x4000 - Page0PartEndAddr, (byte)8, 8, null));
        }
      }
      else
        if (getFLASHsize() > 40000) {
          // Without Page0Part and with flash above 40000 bytes, plain memory runs from the
          // reserved area up to Page0rest, or for Page01Size bytes.
          if (Page0rest != null) {
            ((TMemoryDef)Result.val).add(new TMemoryDef(32768 * 3 + (long)Page0ReservedBug, Page0rest.StartAddr - Page0ReservedBug, (byte)8, 8, null));
          }
          else {
            ((TMemoryDef)Result.val).add(new TMemoryDef(32768 * 3 + (long)Page0ReservedBug, Page01Size - Page0ReservedBug, (byte)8, 8, null));
          }
        }
        else {
          // With smaller flash and no Page0Part, page 0 gets no flash, so Page01Size drops to 0
          // and page 2 can take more.
          Page01Size = 0;
        }
    }
    // Page0rest is mirrored whenever present, whichever branch ran above.
    if (Page0rest != null) {
      ((TMemoryDef)Result.val).add(new TMemoryDef(32768 * 3 + Page0rest.StartAddr, Page0rest, MemMapView.TMemMirrorType.mmtMAPPED));
    }
    // A second window is mapped at 0x10000 plus its start; without it, plain memory closes the gap
    // from the end of Page0rest to 0x4000.
    if (Win8000_2 != null) {
      ((TMemoryDef)Result.val).add(new TMemoryDef(65536/*page*/ + Win8000_2.StartAddr, Win8000_2, MemMapView.TMemMirrorType.mmtMAPPED));
    }
    else
      if (Page0rest != null && Page0rest.getEndAddr() < 0x4000) {
        ((TMemoryDef)Result.val).add(new TMemoryDef(32768 * 3 + Page0rest.getEndAddr(), 0x4000 - Page0rest.getEndAddr(), (byte)8, 8, null));
      }
    //Page 1
    if (Page1 != null) {
      if (Page1Start != null) {
        // Page 1 begins either with a mirror of Page1Start, which must start at 0x4000, or with
        // plain memory up to Page1.StartAddr; that gap is counted in Page01Size.
        DelphiSystem.Assert(Page1Start.StartAddr == 0x4000, "THC9S08_Pred.addMMUFlashPages: Page1Start.StartAddr = $4000");
        ((TMemoryDef)Result.val).add(new TMemoryDef(32768 * 5, Page1Start, MemMapView.TMemMirrorType.mmtMAPPED));
      }
      else
        if (Page1.StartAddr > 0x4000) {
          ((TMemoryDef)Result.val).add(new TMemoryDef(32768 * 5, Page1.StartAddr - 0x4000, (byte)8, 8, null));
          Page01Size += Page1.StartAddr - 0x4000;
        }
      ((TMemoryDef)Result.val).add(new TMemoryDef(32768 * 5 + Page1.StartAddr - 0x4000, Page1, MemMapView.TMemMirrorType.mmtMAPPED));
      Page01Size += Page1.Size;
    }
    else {
      // Page1Start is only allowed together with Page1.
      DelphiSystem.Assert(Page1Start == null, "THC9S08_Pred.addMMUFlashPages: Page1Start = nil");
    }
    //Page2
    if (getFLASHsize() > 0x4000 + Page01Size) {
      ((TMemoryDef)Result.val).add(createPageMem(2, Utils_Convert.minI(0x4000, (int)(getFLASHsize() - 0x4000 - Page01Size)), false, Win8000, Win8000_2));
    }
    //Page 3
    ((TMemoryDef)Result.val).add(new TMemoryDef(32768 * 9, Page3beg, MemMapView.TMemMirrorType.mmtMAPPED));
    ((TMemoryDef)Result.val).add(new TMemoryDef(32768 * 9 + Page3FlshCfg.StartAddr - Page3beg.StartAddr, Page3FlshCfg, MemMapView.TMemMirrorType.mmtMAPPED));
    ((TMemoryDef)Result.val).add(new TMemoryDef(32768 * 9 + Page3end.StartAddr - Page3beg.StartAddr, Page3end, MemMapView.TMemMirrorType.mmtMAPPED));
    //Page 4+
    if (ForcePage4Size > 0) {
      ((TMemoryDef)Result.val).add(createPageMem(4, ForcePage4Size, true, Win8000, Win8000_2));
    }
    else
      if (getFLASHsize() - Page0ReservedBug > 65536) {
        ((TMemoryDef)Result.val).add(createPageMem(4, Utils_Convert.minI(0x4000, (int)(getFLASHsize() - 65536 - Page0ReservedBug)), true, Win8000, Win8000_2));
        // Page 4 is ForcePage4Size long when that is positive. Otherwise it holds the flash beyond
        // 64K, less the reserved area and capped at 16K, and pages 5 to 7 follow as full pages as
        // flash grows; e.g. 0x20000 bytes with nothing reserved gives a full page 4 plus pages 5,
        // 6 and 7.
        if (getFLASHsize() - Page0ReservedBug > 81920) {
          ((TMemoryDef)Result.val).add(createPageMem(5, 0x4000, false, Win8000, Win8000_2));
          // Pages 6 and 7 depend on the total flash size, without subtracting the reserved area.
          if (getFLASHsize() > 98304) {
            ((TMemoryDef)Result.val).add(createPageMem(6, 0x4000, false, Win8000, Win8000_2));
            ((TMemoryDef)Result.val).add(createPageMem(7, 0x4000, false, Win8000, Win8000_2));
          }
        }
      }
    // The linearized list replaces the one the caller passed in Result.val.
    Result.val = ((TMemoryDef)Result.val).linearize(getCompType(), true);
  }

  public String getPinSpecificSettingsHint() { 
    return "Other specific pin options, such as Slew rate and Drive strength, can be set in CPU Inspector - Internal peripherals - I/O module.";
  }

  /**
   * "interrupts enabled" with a positive interrupt priority returns that priority itself and sets
   * a warning. "same as interrupt" is computed as "interrupts disabled", and any other text goes
   * to the base model.
   */
  public int getSelEventPriorityValue(String Priority, int Pocet, TPLimit Limits, int IntrPriority, StringBuffer WarnMsg) { 
    int Result = 0;
    if ("interrupts enabled".contentEquals(Priority) && IntrPriority > 0) {
      Result = IntrPriority;
      StringBuffer warningText = new StringBuffer("Event priority should be greater than selected interrupt priority: ");
      warningText.append(String.valueOf(IntrPriority));
      // setLength(0) drops any earlier text, so only this warning remains in WarnMsg.
      WarnMsg.setLength(0);
      WarnMsg.append(warningText);
    } 
    else
      if ("same as interrupt".contentEquals(Priority)) {
        //zakazani vuci hw prerusenim v core
        Result = super.getSelEventPriorityValue("interrupts disabled", Pocet, Limits, IntrPriority, WarnMsg);
      }
    else { 
      Result = super.getSelEventPriorityValue(Priority.toString(), Pocet, Limits, IntrPriority, WarnMsg);
      // When the chosen text is the interrupt priority in decimal, e.g. "3" with IntrPriority 3,
      // the same warning is added unless the base model already set one.
      if (new String(Priority).contentEquals(String.valueOf(IntrPriority)) && WarnMsg.length() == 0) {
        StringBuffer warningText = new StringBuffer("Event priority should be greater than selected interrupt priority: ");
        warningText.append(String.valueOf(IntrPriority));
        WarnMsg.setLength(0);
        WarnMsg.append(warningText);
      }
    } 
    return Result;
  }

  /**
   * The warning written into the local buffer is discarded; only the value is returned.
   */
  public int getSameAsIntEventPriority(int Pocet, TPLimit Limits, int IntrPriority) { 
    StringBuffer warnMsg = new StringBuffer();
    //zakazani vuci hw prerusenim v core
    return getSelEventPriorityValue("interrupts disabled", Pocet, Limits, IntrPriority, warnMsg);
  }    

  public TStringList getEventPriorStrList(int Pocet, TPLimit Limits, boolean CanSameAsIntr) { 
    TStringList Result = null;
    int Ind = 0;
    Result = super.getEventPriorStrList(Pocet, Limits, CanSameAsIntr);
    // Adds "interrupts enabled" just before "interrupts disabled" when the base list lacks it, so
    // the choice handled by getSelEventPriorityValue can be picked.
    if (Result.indexOf("interrupts enabled".toString()) < 0) {
      Ind = Result.indexOf("interrupts disabled".toString());
      Result.insert(Ind, "interrupts enabled".toString());
    }
    return Result;
  }

  public boolean isEventPriorGtrThanIntrPrior(int EventPriority, int IntrPriority) { 
    //lze specifikovat rust alespon navic oproti intr. prioritam nejnizsi trid
    if (EventPriority == IntrPriority) {
      return true;
    }
    return super.isEventPriorGtrThanIntrPrior(EventPriority, IntrPriority);
  }


}
