/*
 * Extends the RS08 model with a memory map for KB devices and a timing check for a timer that
 * serves as another timer's clock source. buildTiming notes in FMTIM2_UsedAsClockSourceForTmr that
 * MTIM1 runs from the prescaler it shares with MTIM2. The next startTimingAttempt(-1) reports the
 * components it finds using MTIM2 or its children and then clears the note, so the two calls must
 * come in that order.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.components.TCompPred;
import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.cpumodel.Devices;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.pe.TErrorAdapter;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.project.TProject;
import com.lorridor.runtime.classes.TStringList;

import mhc.runtime.pas.SYSTEM_PBOOLEAN;
import mhc.runtime.pas.SYSTEM_PPOINTER;

public class TMC9RS08KB_Pred extends TRS08_Pred {
  public void _init() {
    if (_init_called) return;
    super._init();
    FMTIM2_UsedAsClockSourceForTmr = new StringBuffer();
  }
  /**
   * Empty when nothing is recorded, and "MTIM1" once MTIM2 is noted as its clock source; the text
   * is quoted in the error message.
   */
  StringBuffer        FMTIM2_UsedAsClockSourceForTmr;
  
  public TMC9RS08KB_Pred() {
    _init();
  }

  public void _copy(TMC9RS08KB_Pred _origin) {
    super._copy(_origin);
    // Cleared first so the copy holds exactly the origin's text.
    FMTIM2_UsedAsClockSourceForTmr.setLength(0);
    FMTIM2_UsedAsClockSourceForTmr.append(_origin.FMTIM2_UsedAsClockSourceForTmr);
  }

  public Object _clone() {
    TMC9RS08KB_Pred dest = new TMC9RS08KB_Pred();
    dest._copy(this);
    return dest;
  }

  public TMC9RS08KB_Pred(StringBuffer CompName, TPE_Sts PE_Sts) {
    super(new StringBuffer().append(CompName), PE_Sts);
    _init();
  }

  public TMC9RS08KB_Pred(StringBuffer CompName, TPE_Sts PE_Sts, int NoBean) {
    super(new StringBuffer().append(CompName), PE_Sts, NoBean);
    _init();
  }

  public TMemoryDef getMemoryMap() {
          TMemoryDef Result = null;
    int Siz = (int)getFLASHsize();
    Result = new TMemoryDef( 0, 14, (byte) 8, 1, null);
    Result.add(new TMemoryDef( 14, 66, (byte) 8, 64, null));
    Result.add(new TMemoryDef( 80, 112, (byte) 8, 1, null));
    Result.add(new TMemoryDef( 192, 64, (byte) 8, 64, new StringBuffer("Page"), new StringBuffer("Paging window")));
    if (Siz > 8000) Result.add(new TMemoryDef( 256, 128, (byte) 8, 1, null));
    Result.add(new TMemoryDef( 512, 64, (byte) 8, 64, null));
    // Length Siz - 9 ends this block at 0x3FF7, where the 6-long block starts; for example, Siz
    // 8192 gives a start of 0x2000 with length 8183.
    Result.add(new TMemoryDef( 0x4000 - Siz, Siz - 9, (byte) 8, 8, null));
    Result.add(new TMemoryDef( 0x3FF7, 6, (byte) 8, 16, null));
    Result.add(new TMemoryDef( 0x3FFD, 3, (byte) 8, 8, null));
    return Result;
    }
  public boolean buildTiming(){
   boolean Result = false, MTIM2_Used = false;
    Result = super.buildTiming();
    // Probes only when nothing is recorded, so an earlier record stays until
    // startTimingAttempt(-1) clears it.
    if (FMTIM2_UsedAsClockSourceForTmr.length() == 0) {
      StringBuffer prescalerName = new StringBuffer();
      // The wrapper carries MTIM2_Used out of the call, and the value is read back just below.
      SYSTEM_PBOOLEAN mtim2UsedRef = new SYSTEM_PBOOLEAN(MTIM2_Used);
      prescalerName.append(getPrescalerTimingAndTimerAllocated("MTIM1ClkSel", mtim2UsedRef));
        MTIM2_Used = mtim2UsedRef.val ;
      // MTIM1 clocked from the prescaler shared with MTIM2: remember MTIM2 is taken
      if (("MTIM2_SharedPresc").contentEquals(prescalerName) && MTIM2_Used) {
        FMTIM2_UsedAsClockSourceForTmr.setLength(0);
        FMTIM2_UsedAsClockSourceForTmr.append("MTIM1");
      }
    }
    return Result;
  }

  public boolean startTimingAttempt(int PokusNo){
    boolean Result = false;
    
    TStringList Family2 = null, Family1 = null;
    TCompPred Bean = null;
    int FInd = 0;
    TInspItem OwItm = null;
    
    Result = super.startTimingAttempt(PokusNo);
    if (PokusNo == -1) {
    
      if (FMTIM2_UsedAsClockSourceForTmr.length() != 0) {
        Family2 = getChilds(getActiveFromDefault("MTIM2"), Devices.EMPTY_DEVICE, Devices.EMPTY_DEVICE, null);
        // MTIM2 itself is appended last, so the loop below checks it first and then its children.
        Family2.add(getActiveFromDefault("MTIM2"));
        Family1 = new TStringList();
        try
        {
          for (FInd = (Family2.count() - 1); FInd >= 0; FInd--) {
            // findFamilyOwnerAndItem is given a one-element list for each name.
            Family1.clear();
            Family1.add(Family2.get(FInd));
            // ownerRef receives the owner item found for the name.
            SYSTEM_PPOINTER ownerRef = new SYSTEM_PPOINTER(OwItm);	    
            Bean = ((TProject)FPE_Sts_PrjNode.Project).findFamilyOwnerAndItem(Family1, ownerRef);
	    OwItm = (TInspItem) ownerRef.getValUnchecked(); 
            // An error is added only when both the component and its owner item are found and an
            // error adapter exists; each such error also sets bit 0x100 of CompErrors.
            if ((Bean != null) && (OwItm != null)) {
              if (FPE_Sts_PrjNode.ErrAdapter != null) {
                ((TErrorAdapter)FPE_Sts_PrjNode.ErrAdapter).addOwnerError(1, "Timing settings", new StringBuffer().append("Timer \"").append( ( Family1.get(0) )  ).append("\" is already used as a clock source for \"").append(FMTIM2_UsedAsClockSourceForTmr).append("\", cannot be used by ").append(Bean.getNodeNameWithType()).toString()  );
                CompErrors |= 0x100;
              }
            }
          }
        }
        finally
        {
          // Both lists are released even if a lookup throws.
          Family2.Destroy();
          Family1.Destroy();
        }
      }
      // Cleared on every -1 attempt, whether or not any errors were reported.
      FMTIM2_UsedAsClockSourceForTmr.setLength(0);
    }
    return Result;
  }
}
