/*
 * Models a CPU with two split flash blocks, RAM and a peripheral area. It also finds which timer
 * takes MTIM1's shared prescaler as its clock source. buildTiming records the first such timer in
 * FMTIM1_UsedAsClockSourceForTmr. A later startTimingAttempt(-1) reports every component that
 * still uses MTIM1 or its children, then empties the record. The report therefore depends on
 * buildTiming having run before the -1 attempt.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.components.TCompPred;
import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.cpumodel.TAnyDevice;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.runtime.classes.TStringList;

import mhc.runtime.pas.SYSTEM_PBOOLEAN;
import mhc.runtime.pas.SYSTEM_PPOINTER;

public class TMCF51EM extends TMCF_V1
{
  /**
   * Empty when no timer is clocked from MTIM1; otherwise holds "MTIM2", "MTIM3" or "TPM".
   */
  StringBuffer FMTIM1_UsedAsClockSourceForTmr;

  public void _init()
  {
    if (_init_called) return;
    super._init();
    FMTIM1_UsedAsClockSourceForTmr = new StringBuffer();
  }

  public TMCF51EM() {
    _init();
  }

  public void _copy(TMCF51EM _origin)
  {
    super._copy(_origin);
    FMTIM1_UsedAsClockSourceForTmr.setLength(0);
    FMTIM1_UsedAsClockSourceForTmr.append(_origin.FMTIM1_UsedAsClockSourceForTmr);
  }

  public Object _clone()
  {
    TMCF51EM result = new TMCF51EM();
    result._copy(this);
    return result;
  }

  public TMCF51EM(String CompName, TPE_Sts PE_Sts)
  {
    super(CompName, PE_Sts);
    _init();
  }

  public TMCF51EM(String CompName, TPE_Sts PE_Sts, int NoBean)
  {
    super(CompName, PE_Sts, NoBean);
    _init();
  }

  /**
   * Each flash block has three regions: 1020 bytes, a 20-byte region at offset 1020, and the rest
   * from offset 1040. Each block is half of getFLASHsize. Example: 131072 bytes of flash gives
   * BlckSize 65536, so the first block's last region spans 1040..65535 (64496 bytes).
   */
  public TMemoryDef getMemoryMap()
  {
    TMemoryDef result = null; TMemoryDef SBRAM;
    boolean AnyExtBlckAdded = false;
    long BlckSize = getFLASHsize().longValue() / 2;

    // first flash block
    result = new TMemoryDef(0, 1020, (byte) 8, 8, null);
    result.add(new TMemoryDef(1020, 20, (byte) 8, 16, null));
    result.add(new TMemoryDef(1040, BlckSize - 1040, (byte) 8, 8, null));

    // second flash block
    result.add(new TMemoryDef(131072, 1020, (byte) 8, 8, null));
    result.add(new TMemoryDef(131072 + 1020, 20, (byte) 8, 16, null));
    result.add(new TMemoryDef(131072 + 1040, BlckSize - 1040, (byte) 8, 8, null));

    result.add(new TMemoryDef(0x800000, getRAMsize().longValue(), (byte) 8, 1, null));
    result.add(new TMemoryDef(0xC00000, 16, (byte) 8, 64, null));
    result.add(new TMemoryDef(0xFF8000, 0x0680, (byte) 8, 64, null));
    // 0xFF8000+0x680 is 0xFF8680, +32 is 0xFF86A0, and +0x7960 is 0x1000000. The three regions
    // therefore cover 0xFF8000..0xFFFFFF without gaps, with the 32-byte IRTC RAM between them.
    SBRAM = new TMemoryDef(0xFF8680, 31 + 1, (byte) 8, 16385, null); SBRAM.Hint = "IRTC RAM"; result.add(SBRAM);
    result.add(new TMemoryDef(0xFF86A0, 0x7960, (byte) 8, 64, null));

    // The holder objects let addMemory_ExtBus_Masked replace the map and set the flag; both are
    // read back afterwards.
    SYSTEM_PPOINTER resultRef = new SYSTEM_PPOINTER(result);
    SYSTEM_PBOOLEAN anyExtBlckAddedRef = new SYSTEM_PBOOLEAN(AnyExtBlckAdded);
    addMemory_ExtBus_Masked(resultRef, true, anyExtBlckAddedRef);
    result = (TMemoryDef) resultRef.val;
    AnyExtBlckAdded = anyExtBlckAddedRef.val;
    // Only when external blocks were added are they merged in and the map linearized.
    if (AnyExtBlckAdded) {
      addAllExternalBlocks(result);
      result = result.linearize(getCompType(), true);
      }

    return result;
  }

  protected boolean buildTiming()
  {
    boolean result = false;
    String ClkSelSource;
    boolean MTIM2_Used = false, MTIM3_Used = false, TPM_Used = false;
    result = super.buildTiming();
    // Runs only when nothing is recorded yet, and checks MTIM2, then MTIM3, then TPM. The first
    // timer whose clock select is "MTIM1_SharedPresc" and that is allocated gets recorded, and the
    // later ones are not checked. The superclass result is returned unchanged.
    if (FMTIM1_UsedAsClockSourceForTmr.length() == 0) {
      SYSTEM_PBOOLEAN mtim2UsedRef = new SYSTEM_PBOOLEAN(MTIM2_Used);
      ClkSelSource = getPrescalerTimingAndTimerAllocated("MTIM2ClkSel", mtim2UsedRef);
      MTIM2_Used = mtim2UsedRef.val;
      if ("MTIM1_SharedPresc".contentEquals(ClkSelSource)
         && MTIM2_Used) {
        FMTIM1_UsedAsClockSourceForTmr.setLength(0);
        FMTIM1_UsedAsClockSourceForTmr.append("MTIM2");
      } else {
          SYSTEM_PBOOLEAN mtim3UsedRef = new SYSTEM_PBOOLEAN(MTIM3_Used);
          ClkSelSource = getPrescalerTimingAndTimerAllocated("MTIM3ClkSel", mtim3UsedRef);
          MTIM3_Used = mtim3UsedRef.val;
          if ("MTIM1_SharedPresc".contentEquals(ClkSelSource)
             && MTIM3_Used) {
            FMTIM1_UsedAsClockSourceForTmr.setLength(0);
            FMTIM1_UsedAsClockSourceForTmr.append("MTIM3");
          } else {
              SYSTEM_PBOOLEAN tpmUsedRef = new SYSTEM_PBOOLEAN(TPM_Used);
              ClkSelSource = getPrescalerTimingAndTimerAllocated("TPMClkSel", tpmUsedRef);
              TPM_Used = tpmUsedRef.val;
              if ("MTIM1_SharedPresc".contentEquals(ClkSelSource)
                 && TPM_Used) {
                FMTIM1_UsedAsClockSourceForTmr.setLength(0);
                FMTIM1_UsedAsClockSourceForTmr.append("TPM");
              }
          }
      }
    }
    return result;
  }

  public boolean startTimingAttempt(int PokusNo)
  {
    boolean result = false;
    TStringList Family2 = null;
    TStringList Family1 = null;
    TCompPred Bean = null; int FInd = 0;
    TInspItem OwItm = null;
    result = super.startTimingAttempt(PokusNo);
    if (PokusNo == -1) {
      // MTIM1 is taken as a clock source, report every component that uses it
      if (FMTIM1_UsedAsClockSourceForTmr.length() != 0) {
        Family2 = getChilds(getActiveFromDefault("MTIM1"), TAnyDevice.EMPTY_DEVICE, TAnyDevice.EMPTY_DEVICE, null);
        Family2.add(getActiveFromDefault("MTIM1"));
        Family1 = new TStringList();
        try {
          for (FInd = Family2.count() - 1; FInd >= 0; FInd--) {
            // Looking up one name at a time lets each MTIM1 family member that has an owner get
            // its own error.
            Family1.clear(); Family1.add(Family2.get(FInd)); //test all family members separately
            SYSTEM_PPOINTER owItmRef = new SYSTEM_PPOINTER(OwItm);
            Bean = peSts.Project.findFamilyOwnerAndItem(Family1, owItmRef);
            OwItm = (TInspItem) owItmRef.getValUnchecked();
            if (Bean != null && OwItm != null) {
              if (peSts.ErrAdapter != null) {
                peSts.ErrAdapter.addOwnerError(1, "Timing settings", new StringBuilder("Timer \"").append(Family1.get(0)).append("\" is already used as a clock source for \"").append(FMTIM1_UsedAsClockSourceForTmr).append("\", cannot be used by ").append(Bean.getNodeNameWithType()).toString());
                // Sets error bit 0x100 in addition to the reported message.
                CompErrors = CompErrors | 0x100;
                }
              }
            }
           } finally {
            // Both lists are destroyed even if a lookup throws.
            Family2.Destroy();
            Family1.Destroy();
            }
        }
      // Cleared on every -1 attempt, so the next buildTiming starts its search again.
      FMTIM1_UsedAsClockSourceForTmr.setLength(0);
      }
    return result;
  }


}
