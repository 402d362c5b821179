/*
 * Describes a CPU variant whose flash is one unsplit region from address 0, followed by RAM and
 * fixed blocks at 0x800000, 0xc00000 and 0xff8000. Any external-bus memory is merged in last.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.pe.TPE_Sts;

import mhc.runtime.pas.SYSTEM_PBOOLEAN;
import mhc.runtime.pas.SYSTEM_PPOINTER;

public class TMCF51QE_JM_AC_CN extends TMCF_V1{
	
public void _init(){
	if (_init_called) return;
	super._init();
}

public TMCF51QE_JM_AC_CN (){
	_init();
}

public void _copy (TMCF51QE_JM_AC_CN _origin){
	super._copy (_origin);
}

public Object _clone (){
	TMCF51QE_JM_AC_CN dest = new TMCF51QE_JM_AC_CN ();
	dest._copy (this);
	return dest;
}

    public TMCF51QE_JM_AC_CN(final StringBuffer CompName, final TPE_Sts PE_Sts){ 
        super(new StringBuffer().append(CompName), PE_Sts); 
	_init(); 
    }
    public TMCF51QE_JM_AC_CN(final StringBuffer CompName, final TPE_Sts PE_Sts, final int NoBean){ 
        super(new StringBuffer().append(CompName), PE_Sts, NoBean); 
	_init(); 
    }




  public TMemoryDef getMemoryMap() {//: TMemoryDef; override;
      TMemoryDef Result = null;// : TMemoryDef = NIL;
      boolean AnyExtBlckAdded = false;// : boolean = false;
    Result = new TMemoryDef((long)0x0000 ,1020,(byte)8 ,8,null);
    Result.add(new TMemoryDef((long)0x3fc ,20,(byte)8 ,16,null));
    // The flash blocks run back to back: 1020 + 20 = 1040 (0x410), and the last block takes the
    // rest; with 64 KB of flash it is 65536 - 1040 = 64496 bytes and ends at 0x10000.
    Result.add(new TMemoryDef((long)0x410 ,getFLASHsize() - 1040,(byte)8 ,8,null));
    Result.add(new TMemoryDef((long)0x800000 ,getRAMsize(),(byte)8 ,1,null));
    Result.add(new TMemoryDef((long)0xc00000 ,16,(byte)8 ,64,null));
    Result.add(new TMemoryDef((long)0xff8000 ,32768,(byte)8 ,64,null));
    SYSTEM_PPOINTER resultRef = new SYSTEM_PPOINTER(Result);
    SYSTEM_PBOOLEAN anyExtRef = new SYSTEM_PBOOLEAN(AnyExtBlckAdded);
    // Reference wrappers let the call replace the map and set the flag; external blocks are
    // attached and the map linearized only when the flag comes back true.
    addMemory_ExtBus_Masked(resultRef/*4 address of Result*/,(boolean)true ,anyExtRef/*4 address of AnyExtBlckAdded*/);
    Result=(TMemoryDef)resultRef.val;
    AnyExtBlckAdded=anyExtRef.val;
    if ( AnyExtBlckAdded ) {
      addAllExternalBlocks(Result);
      Result = (TMemoryDef)Result.linearize(getCompType() ,true);
    };
    return Result;
  }


}
