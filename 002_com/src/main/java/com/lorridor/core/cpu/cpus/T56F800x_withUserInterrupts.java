/*
 * Describes a processor model with user interrupts by its ADC input limits, a memory map sized
 * from RAM and flash, and a search over timing attempts. startTimingAttempt is called with attempt
 * numbers 0 to 7; each number picks one combination of the TMR, SCI and PWM join prescalers that
 * are set to "Auto select". An attempt number outside that range releases all three switches and
 * returns false. getMemoryMap places RAM at 0 and mirrors it at 0x1008000, and places flash so
 * that it ends at 0x1002000.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.items.TPrscItem;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.runtime.sysutils.ExceptionDelphi;

public class T56F800x_withUserInterrupts extends TDSPwithPLLandUserInterrupts {
	
@Override
public void _init() {
// Returns once _init_called is set, so _init calls repeated along the constructor chain do not
// rerun the superclass.
if (_init_called) return;
super._init();
}

public T56F800x_withUserInterrupts() 
{
_init();
}

public void _copy(T56F800x_withUserInterrupts _origin)
{
super._copy(_origin);
}

@Override
public Object _clone()
{
T56F800x_withUserInterrupts dest = new T56F800x_withUserInterrupts();
dest._copy(this);
return dest;
}

   public T56F800x_withUserInterrupts(String CompName,TPE_Sts PE_Sts)
   {
     super(CompName,PE_Sts);
     _init();
     // Set after _init, so initialization cannot clear it; the NoBean constructor leaves it at
     // whatever initialization gives.
     FOldPLLalgorithm = true;
   }

   public T56F800x_withUserInterrupts(String CompName,TPE_Sts PE_Sts,int NoBean)
   {
     super(CompName,PE_Sts,NoBean);
     _init();
   }


    @Override
    public void initCPUmodel () {
        // Assigned before calling the superclass so these limits are already in place while
        // super.initCPUmodel runs.
        ADinputFreqLoLimitHz=100000;
        ADinputFreqHiLimitHz=5333334;
        super.initCPUmodel();
    }

    @Override
    public TMemoryDef getTotalMemory () {
        return  TMemoryDef.getTotalMemoryDescr(0x1200000, (byte) 16);
    }

    @Override
    public TMemoryDef getMemoryMap () {
        TMemoryDef Result = null;

        // Both RAM blocks take their length from getRAMsize, and the flash block from
        // getFLASHsize, so all three follow the selected variant.
        Result = new TMemoryDef(0x000000, getRAMsize().longValue(), (byte) 16, 1, null);

        Result.add(new TMemoryDef(0x00F000, 4096, (byte) 16, 64, null));

        Result.add(new TMemoryDef(0xFFFF00, 256, (byte) 16, 64, null));
        // Flash is placed to end at 0x1002000: for a flash size of 0x2000 it starts at 0x1000000,
        // and a larger size moves the start lower.
        Result.add(new TMemoryDef(0x1002000 - getFLASHsize().longValue(), getFLASHsize().longValue(), (byte) 16, 8, null));

        Result.add(new  TMemoryDef(0x1008000, getRAMsize().longValue(), (byte) 16, 1, null));
        return Result;
    }

    @Override
    public boolean startTimingAttempt(int PokusNo) {
        boolean Result = false;
        int PokusNoMask;
        String TMRJoinValue="", PWMJoinValue="", SCIJoinValue="";
        PokusNoMask = 0;

        // An item that is missing or is not a TPrscItem keeps its value empty, so it is
        // auto-selected below like "Auto select"; each item found is also marked
        // ExtraSelectPrescalerFixed.
        TInspItem Itm = findBySymbol("TMR_Join");
        if (Itm !=null && Itm instanceof TPrscItem)
        {
            if ( "Auto select".contentEquals(Itm.getText()) )
                TMRJoinValue="";
            else
                TMRJoinValue=Itm.getText();
            ((TPrscItem)Itm).ExtraSelectPrescalerFixed=true;
        }
        Itm = findBySymbol("SCI_Join");
        if (Itm !=null && Itm instanceof TPrscItem)
        {
            if ( "Auto select".contentEquals(Itm.getText()))
                SCIJoinValue="";
            else
                SCIJoinValue=Itm.getText();
            ((TPrscItem)Itm).ExtraSelectPrescalerFixed=true;
        }
        Itm = findBySymbol("PWM_Join");
        if (Itm !=null && Itm instanceof TPrscItem)
        {
            if ("Auto select".contentEquals(Itm.getText()))
                PWMJoinValue="";
            else
                PWMJoinValue=Itm.getText();
            ((TPrscItem)Itm).ExtraSelectPrescalerFixed=true;
        }

        // Any number outside 0..7 ends the search: the three switches are released and false is
        // returned, and a failed release throws.
        if (PokusNo<0  || PokusNo>7)
        {
            if (!releasePrescalerSwitch("TMR_Join") )
                throw ExceptionDelphi.Create("internal error, presc");
            if (!releasePrescalerSwitch("SCI_Join") )
                throw ExceptionDelphi.Create("internal error, presc");
            if (!releasePrescalerSwitch("PWM_Join") )
                throw ExceptionDelphi.Create("internal error, presc");
            Result=false;
        }
        else
        {
            // each bit of PokusNo picks the value of one auto-selected join prescaler
            if ((  TMRJoinValue.length()==0))
            {
                // The whole attempt number is used as the mask, and the bit tested decides the
                // index into TMR_JOIN_VALUES; for PokusNo 5 (binary 101), TMR and PWM take index 1
                // and SCI takes index 0.
                PokusNoMask = PokusNo;

                TMRJoinValue = String.valueOf(Mdsp_pred.TMR_JOIN_VALUES[0 != (PokusNoMask & 1)?1:0]);

            }
            if (( SCIJoinValue.length()==0))
            {
                PokusNoMask = PokusNo;

                SCIJoinValue = String.valueOf(Mdsp_pred.SCI_JOIN_VALUES[0 != (PokusNoMask & 2)?1:0]);

            }
            if (( PWMJoinValue.length()==0))
            {
                PokusNoMask = PokusNo;

                PWMJoinValue = String.valueOf(Mdsp_pred.PWM_JOIN_VALUES[0 != (PokusNoMask & 4)?1:0]);

            }

            // Values chosen by the user and auto-selected ones are applied the same way, and a
            // switch that cannot be set throws instead of returning false.
            if (!setPrescalerSwitch(TMRJoinValue,"TMR_Join") )
                throw ExceptionDelphi.Create("internal error, presc TMR_Select/Join");
            if (!setPrescalerSwitch(SCIJoinValue,"SCI_Join") )
                throw ExceptionDelphi.Create("internal error, presc SCI_Select/Join");
            if (!setPrescalerSwitch(PWMJoinValue,"PWM_Join") )
                throw ExceptionDelphi.Create("internal error, presc PWM_Select/Join");
            Result=true;
        }

        return Result;
     }

}
