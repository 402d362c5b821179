/*
 * Describes a CPU variant with a hard-coded memory map in which flash is split into two equal
 * halves that share the same block layout. It also records a timer that takes its clock from
 * MTIM1's shared prescaler. buildTiming checks MTIM2, MTIM3 and TPM in that order and stores the
 * name of the first match in a field that persists between calls. startTimingAttempt with attempt
 * -1 then reports an owner error for each MTIM1 device held by a component, and clears the field.
 * buildTiming must run before the -1 attempt for any error to appear.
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

public class TMCF51EM extends TMCF_V1{

	/**
	 * Holds the name of the timer found using MTIM1's shared prescaler, or is empty if there is
	 * none.
	 */
	StringBuffer FMTIM1_UsedAsClockSourceForTmr;
public void _init(){
	if (_init_called) return;
	super._init();
	FMTIM1_UsedAsClockSourceForTmr = new StringBuffer();
}

public TMCF51EM (){
	_init();
}

public void _copy (TMCF51EM _origin){
	super._copy (_origin);
	// The text is copied into this object's own buffer, so the origin's buffer is not shared.
	FMTIM1_UsedAsClockSourceForTmr.setLength(0);
	FMTIM1_UsedAsClockSourceForTmr.append(_origin.FMTIM1_UsedAsClockSourceForTmr);
}

public Object _clone (){
	TMCF51EM dest = new TMCF51EM ();
	dest._copy (this);
	return dest;
}

    public TMCF51EM(final StringBuffer CompName, final TPE_Sts PE_Sts){ 
        super(new StringBuffer().append(CompName), PE_Sts); 
	_init(); 
    }
    public TMCF51EM(final StringBuffer CompName, final TPE_Sts PE_Sts, final int NoBean){ 
        super(new StringBuffer().append(CompName), PE_Sts, NoBean); 
	_init(); 
    }



  public TMemoryDef getMemoryMap() {//: TMemoryDef; override;
      TMemoryDef Result = null;// : TMemoryDef = NIL;
      boolean AnyExtBlckAdded = false;// : boolean = false;
      // Each flash half starts at a multiple of BlckSize; with 128 KB of flash, BlckSize is 65536
      // and the second half starts at 0x10000.
      long BlckSize = getFLASHsize() / 2;// : longint;
      TMemoryDef SBRAM = null;// : TMemoryDef;
      // Each half holds 1020 bytes at offset 0, 20 bytes at 0x3fc and the rest from 0x410 (1040),
      // so its blocks are contiguous and fill the half exactly.
      Result = new TMemoryDef((long)0x0000 ,1020,(byte)8 ,8,null );
      Result.add(new TMemoryDef((long)0x3fc ,20,(byte)8 ,16,null));
      Result.add(new TMemoryDef((long)0x410 ,BlckSize - 1040,(byte)8 ,8,null));
      Result.add(new TMemoryDef(BlckSize ,1020,(byte)8 ,8,null));
      Result.add(new TMemoryDef(BlckSize + 0x3fc ,20,(byte)8 ,16,null));
      Result.add(new TMemoryDef(BlckSize + 0x410 ,BlckSize - 1040,(byte)8 ,8,null));
      Result.add(new TMemoryDef((long)0x800000 ,getRAMsize(),(byte)8 ,1,null));
      Result.add(new TMemoryDef((long)0xc00000 ,16,(byte)8 ,64,null));
      // The 1664-byte block at 0xff8000, the 32-byte block at 0xff8680 and the 31072-byte block at
      // 0xff86a0 are contiguous and together cover 32768 bytes, up to 0xffffff.
      Result.add(new TMemoryDef((long)0xff8000 ,1664,(byte)8 ,64,null));
      SBRAM = new TMemoryDef((long)0xff8680 ,32,(byte)8 ,(int)0x4001 ,null);
      SBRAM.Hint.setLength(0);SBRAM.Hint.append("IRTC RAM");
      Result.add(SBRAM);
      Result.add(new TMemoryDef((long)(0xff86a0) ,31072,(byte)8 ,64,null));
      // The call may replace the map object and also sets the flag, so both go through reference
      // wrappers and are read back before use.
      SYSTEM_PPOINTER resultRef = new SYSTEM_PPOINTER(Result);
      SYSTEM_PBOOLEAN anyExtRef = new SYSTEM_PBOOLEAN(AnyExtBlckAdded);
      addMemory_ExtBus_Masked(resultRef/*4 address of Result*/,(boolean)true ,anyExtRef/*4 address of AnyExtBlckAdded*/);
      Result=(TMemoryDef)resultRef.val;
      AnyExtBlckAdded=anyExtRef.val;
      // Only when an external block was added are the other external blocks attached and the map
      // linearized; linearize may return a new object.
      if ( AnyExtBlckAdded ) {
        addAllExternalBlocks(Result);
        Result = (TMemoryDef)Result.linearize(getCompType() ,true);
      };
    return Result;
  }

  public boolean buildTiming() {//: boolean; override;
      boolean Result = false;// : boolean;
      boolean MTIM2_Used = false;// : boolean;
      boolean MTIM3_Used = false;// : boolean;
      boolean TPM_Used = false;// : boolean;
      String MTIM2_Presc = null;// : string255;
      String MTIM3_Presc = null;// : string255;
      String TPM_Presc = null;// : string255;
    // The superclass result is returned unchanged; the checks below only update the field.
    Result = super. buildTiming();//overrided
    // Skipped while a name is still recorded, so a recorded timer is not overwritten before
    // startTimingAttempt(-1) reports it.
    if ( FMTIM1_UsedAsClockSourceForTmr.length() == 0 ) {
      SYSTEM_PBOOLEAN mtim2Ref = new SYSTEM_PBOOLEAN(MTIM2_Used);
      MTIM2_Presc = getPrescalerTimingAndTimerAllocated("MTIM2ClkSel",mtim2Ref);
      MTIM2_Used = mtim2Ref.val;
      // A timer matches only if its prescaler text is MTIM1_SharedPresc and the timer is
      // allocated; the first match ends the search.
      if ( "MTIM1_SharedPresc".contentEquals(MTIM2_Presc)  && MTIM2_Used) {
          FMTIM1_UsedAsClockSourceForTmr.setLength(0);FMTIM1_UsedAsClockSourceForTmr.append("MTIM2");
      } else {
        SYSTEM_PBOOLEAN mtim3Ref = new SYSTEM_PBOOLEAN(MTIM3_Used);
        MTIM3_Presc = getPrescalerTimingAndTimerAllocated("MTIM3ClkSel",mtim3Ref);
        MTIM3_Used = mtim3Ref.val;
        if ( "MTIM1_SharedPresc".contentEquals(MTIM3_Presc)  && MTIM3_Used) {
            FMTIM1_UsedAsClockSourceForTmr.setLength(0);FMTIM1_UsedAsClockSourceForTmr.append("MTIM3");
        } else {
          SYSTEM_PBOOLEAN tpmRef = new SYSTEM_PBOOLEAN(TPM_Used);
          TPM_Presc = getPrescalerTimingAndTimerAllocated("TPMClkSel",tpmRef);
          TPM_Used = tpmRef.val;
          if ( "MTIM1_SharedPresc".contentEquals(TPM_Presc)  && TPM_Used) {
              FMTIM1_UsedAsClockSourceForTmr.setLength(0);FMTIM1_UsedAsClockSourceForTmr.append("TPM");
          };
        };
      };
    };
    return Result;
  }

  public boolean startTimingAttempt(final int PokusNo ) {//: boolean; override;
      boolean Result = false;// : boolean;
      TStringList Family2 = null;// : TStringList =NIL;
      TStringList Family1 = null;// : TStringList = NIL;
      TCompPred Bean = null;// : TCompPred = NIL;
      int FInd = 0;// : integer;
      TInspItem OwItm = null;// : TInspItem = NIL;
    Result = super. startTimingAttempt(PokusNo);//override;
    // Only attempt -1 reports the recorded conflict and resets the field; other attempts leave the
    // field unchanged.
    if ( PokusNo == -1 ) {
      if ( FMTIM1_UsedAsClockSourceForTmr.length() != 0 ) {
        // Family2 ends up holding MTIM1's child devices plus MTIM1 itself.
        Family2 = getChilds(getActiveFromDefault("MTIM1"),Devices.EMPTY_DEVICE,Devices.EMPTY_DEVICE,null );
        Family2.add(getActiveFromDefault("MTIM1"));
        Family1 = new TStringList();
        try{
        for ( FInd = Family2.count() - 1; FInd >= 0 ; FInd--) {
          // report every MTIM1 device owned by a component
          Family1.clear();
          // Family1 is refilled with one device on each pass, so the owner lookup covers that
          // device only.
          Family1.add(Family2.get((int)FInd));
          SYSTEM_PPOINTER ownerRef = new SYSTEM_PPOINTER(OwItm);
          Bean = ((TProject)FPE_Sts_PrjNode.Project).findFamilyOwnerAndItem(Family1,ownerRef);
          OwItm=(TInspItem)ownerRef.getValUnchecked();
          // A device with no owning component or no inspector item is skipped; if there is no
          // error adapter, nothing is logged or flagged.
          if ( Bean == null || OwItm == null ) ;
          else
            if ( FPE_Sts_PrjNode.ErrAdapter != null ) {
              ((TErrorAdapter)FPE_Sts_PrjNode.ErrAdapter).addOwnerError((byte)1,"Timing settings",new StringBuffer().append("Timer \"")
                      .append(Family1.get((int)0)).append("\" is already used as a clock source for \"")
                      .append(FMTIM1_UsedAsClockSourceForTmr).append("\", cannot be used by ")
                      .append(Bean.getNodeNameWithType()).toString());
              // Sets bit 0x100 of CompErrors together with the logged message.
              CompErrors |= 0x100;
            };
        };
        }
        finally{
        // Both lists are released even if the lookup throws.
        Family2.Destroy();
        Family1.Destroy();
        }
      };
      // Cleared whether or not an error was reported, so the next buildTiming starts a new search.
      FMTIM1_UsedAsClockSourceForTmr.setLength(0);
    };
    return Result;
  }



}
