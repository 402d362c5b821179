/*
 * Describes an RS08 derivative whose memory map gains an extra region for larger flash, and whose
 * timing step guards one shared timer. buildTiming records in FMTIM2_UsedAsClockSourceForTmr that
 * MTIM1 takes its clock through the MTIM2 shared prescaler. A later startTimingAttempt(-1) reads
 * that marker, reports an error for each component that owns MTIM2 or one of its children, and
 * then empties the marker. The check fires only if buildTiming set the marker before that attempt.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.components.TCompPred;
import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.cpumodel.TAnyDevice;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.runtime.classes.TStringList;

import java.math.BigInteger;

import mhc.runtime.pas.SYSTEM_PBOOLEAN;
import mhc.runtime.pas.SYSTEM_PPOINTER;

public class TMC9RS08KB_Pred extends TRS08_Pred
{
   /**
    * Holds the name of the timer that takes MTIM2 as its clock source, or is empty when none does.
    * Only "MTIM1" is ever written here, and the text is quoted in the error message.
    */
   StringBuffer FMTIM2_UsedAsClockSourceForTmr;
/*
======================================================================
 Class type constructors
*/

@Override
public void  _init()
{
    if (_init_called)
    {
      return;
    }

    super._init();
    
    FMTIM2_UsedAsClockSourceForTmr = new StringBuffer();

    // This method constructs new instances of all internal 
    // complex objects created by this class 
}

// constructor
public TMC9RS08KB_Pred()
{
    _init();
}

public void _copy(TMC9RS08KB_Pred _origin)
{
    super._copy(_origin);

    // This method copies values of all member variables defined in this class
    FMTIM2_UsedAsClockSourceForTmr.setLength(0);
    // The buffer is refilled rather than shared, so the clone and the original can each set or
    // clear the marker on their own.
    FMTIM2_UsedAsClockSourceForTmr.append(_origin.FMTIM2_UsedAsClockSourceForTmr);


    return;
 }

@Override
public Object _clone()
{
    TMC9RS08KB_Pred dest;

    dest = new TMC9RS08KB_Pred();
    dest._copy(this);
    return dest;

}

public TMC9RS08KB_Pred(String CompName,TPE_Sts PE_Sts)
{

    super(CompName, PE_Sts);
    _init();

}

public TMC9RS08KB_Pred(String CompName,TPE_Sts PE_Sts,int NoBean)
{
    super(CompName, PE_Sts, NoBean );
    _init();
}

@Override
public TMemoryDef getMemoryMap()
{
TMemoryDef Result;
long flashSize;
   TMemoryDef FLLindicator;

   Result = null;
   
   
   flashSize =  getFLASHsize().longValue();
   Result = new TMemoryDef(0, 0x00e, (byte) 8, 1, null);
   Result.add(new TMemoryDef(0x00e, 0x042, (byte) 8, 0x40, null));
   Result.add(new TMemoryDef(0x050, 0x070, (byte) 8, 1, null));
   Result.add(new TMemoryDef(BigInteger.valueOf(0xc0), BigInteger.valueOf(0x40), (byte) 8, 0x40, "Page", "Paging window"));
   // Parts with more than 8000 bytes of flash get an extra 0x80-byte region at 0x100, right where
   // the paging window (0xc0 plus 0x40) ends.
   if (flashSize>8000)
     Result.add(new TMemoryDef(0x100, 0x80, (byte) 8, 1, null));
   Result.add(new TMemoryDef(0x200, 0x40, (byte) 8, 0x40, null));
   // The flash block ends where the 6-byte entry at 0x3ff7 begins. With a flashSize of 8192 it
   // starts at 0x2000 and spans 8183 bytes, and the 6-byte and 3-byte entries then reach 0x4000.
   FLLindicator = new TMemoryDef(0x4000 - flashSize, flashSize - 9, (byte) 8, 8, null);

   Result.add(FLLindicator);
   Result.add( new TMemoryDef(0x3ff7, 6, (byte) 8, 16, null));
   Result.add( new TMemoryDef(0x3ffd, 3, (byte) 8, 8, null ));

   return Result;
}

/* MTIM2 can be used as clock source */
@Override
protected boolean buildTiming()
{
        boolean Result;
        boolean MTIM2_Used;
        String PrescalerName;

        Result = false;
        PrescalerName = "";
        MTIM2_Used = false;
        Result = super.buildTiming();
        // This runs only while the marker is empty, so a value recorded here stays until
        // startTimingAttempt(-1) clears it.
        if (FMTIM2_UsedAsClockSourceForTmr.length() == 0) {
          SYSTEM_PBOOLEAN mtim2UsedRef = new SYSTEM_PBOOLEAN(MTIM2_Used);
          // The helper can update the wrapped flag, so it is copied back on the next line. The
          // marker is set only when the name matches exactly and the flag is true.
          PrescalerName = getPrescalerTimingAndTimerAllocated("MTIM1ClkSel", mtim2UsedRef);
          MTIM2_Used = mtim2UsedRef.val;
          if ("MTIM2_SharedPresc".contentEquals(PrescalerName) && MTIM2_Used) {
            FMTIM2_UsedAsClockSourceForTmr.setLength(0);
            FMTIM2_UsedAsClockSourceForTmr.append("MTIM1");
          }
        }
        return Result;
 }

@Override
public boolean startTimingAttempt(int PokusNo)
 {
        boolean Result;
        TStringList Family2;
        TStringList Family1;
        TCompPred Bean;
        int FInd;
        TInspItem OwItm;

        Family2 = null;
        Family1 = null;
        Bean = null;
        FInd = 0;
        OwItm = null;
        Result = super.startTimingAttempt(PokusNo);

        if (PokusNo == -1) {
          if (FMTIM2_UsedAsClockSourceForTmr.length() != 0) {
            /* Check all components using MTIM2 */
            Family2 = getChilds(getActiveFromDefault("MTIM2"), TAnyDevice.EMPTY_DEVICE,
                                      TAnyDevice.EMPTY_DEVICE, null);
            // MTIM2 is added to its own children, so the owner of the timer itself is checked as
            // well as the owners of anything under it.
            Family2.add(getActiveFromDefault("MTIM2"));
            Family1 = new TStringList();
          try {
              for (FInd =  Family2.count()-1; FInd >= 0; FInd--) {
                  Family1.clear();
                  Family1.add(Family2.get(FInd));
                  SYSTEM_PPOINTER owItmRef = new SYSTEM_PPOINTER(OwItm);
                  // Each name is looked up alone in a one-element list. An error is raised only
                  // when both an owner and its inspector item are found and an error adapter
                  // exists.
                  Bean = peSts.Project.findFamilyOwnerAndItem(Family1, owItmRef);
                  OwItm = (TInspItem)owItmRef.getValUnchecked();
                  if ((Bean != null) && (OwItm != null) && 
                      (peSts.ErrAdapter != null)) {
                      peSts.ErrAdapter.addOwnerError(1,
                            "Timing settings","Timer \""+Family1.get(0)+
                             "\" is already used as a clock source for \""+FMTIM2_UsedAsClockSourceForTmr+"\", "+
                             "cannot be used by "+Bean.getNodeNameWithType());

                      CompErrors |= 0x100;
                    }
                }
          }finally{
                 // Both lists are destroyed even if a lookup throws.
                 Family2.Destroy();
                 Family1.Destroy();
                }
           }
            // The marker is cleared on every attempt numbered -1, whether or not an error was
            // reported, so the next buildTiming can record the link again.
            FMTIM2_UsedAsClockSourceForTmr.setLength(0);

          }


         return Result;
 }


}
