package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.cpumodel.TCpuUniversal_ADC;
import com.lorridor.core.cpumodel.TPLimit;
import com.lorridor.core.pe.TPE_Sts;

/**
 * Parent of the HC08/S08 models: a 64 KB total memory and an extra warning for events that enable
 * interrupts.
 */
public class T_HC08_S08_Pred extends TCpuUniversal_ADC {

    public void _init() { if (_init_called) return; super._init(); }

    public T_HC08_S08_Pred()  {
		super(); _init();
    }

	public void _copy(T_HC08_S08_Pred _origin) { super._copy(_origin); }
	public Object _clone() {
		T_HC08_S08_Pred dest = new T_HC08_S08_Pred(); 
		dest._copy(this);
		return dest;
	}
    
    public T_HC08_S08_Pred(final StringBuffer CompName, TPE_Sts PE_Sts) {
		super(new StringBuffer().append(CompName), PE_Sts); _init();
	}

	public T_HC08_S08_Pred(final StringBuffer CompName, TPE_Sts PE_Sts, int noBean) {
		super(new StringBuffer().append(CompName), PE_Sts, noBean); _init();
	}

    /**
     * 0x10000 = 65536 bytes of 8-bit words; every other field keeps the TMemoryDef default.
     */
    public TMemoryDef getTotalMemory() { 
        TMemoryDef Result = null;

        Result = new TMemoryDef();
        Result.Size = 0x10000L;
        Result.WordSize = 8;
        return Result;
    }
	    
	public int getSelEventPriorityValue(final String Priority, int Pocet, final TPLimit Limits, int IntrPriority, StringBuffer WarnMsg) {
	    int Result = 0;
	    // The parent fills WarnMsg, and the checks below read it, so this call has to come first.
	    Result = super.getSelEventPriorityValue(Priority.toString(), Pocet, Limits, IntrPriority, WarnMsg);
	    // If the parent finds no error, I continue to look for the level interrupt enabled error.
	    if (IntrPriority != -2/*To avoid this message from appearing if there is a message inserted by the parent as a message that the alternative priority is not set*/ && 
	    		WarnMsg.length() == 0/*Parent didnt send any message*/ && 
	    		Pocet == 1 && Limits.getCurFrom()==0 && Limits.getCurTill()==1 && "interrupts enabled".contentEquals(Priority)) {
		    // Only reached when WarnMsg is empty, so this only writes the warning and never
		    // replaces a parent message.
		    WarnMsg.setLength(0);
			WarnMsg.append("Enabling interrupt in the event may cause problems, see documentation for details (Chapter Priority)");
	    }
	    
	    // The warning does not change the value returned by the parent.
	    return Result;
	}
	
}
