/*
 * Describes a CPU variant whose hard-coded memory map splits flash into two halves. It then adds
 * an 8 KB block named BootROM at 0x300000, followed by RAM and fixed regions at 0xc00000 and
 * 0xff8000. Any external-bus blocks are merged in last.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.pe.TPE_Sts;

import mhc.runtime.pas.SYSTEM_PBOOLEAN;
import mhc.runtime.pas.SYSTEM_PPOINTER;

public class TMCF51MM_JE extends TMCF_V1{
	
public void _init(){
	if (_init_called) return;
	super._init();
}

public TMCF51MM_JE (){
	_init();
}

public void _copy (TMCF51MM_JE _origin){
	super._copy (_origin);
}

public Object _clone (){
	TMCF51MM_JE dest = new TMCF51MM_JE ();
	dest._copy (this);
	return dest;
}

    public TMCF51MM_JE(final StringBuffer CompName, final TPE_Sts PE_Sts){ 
        super(new StringBuffer().append(CompName), PE_Sts); 
	_init(); 
    }
    public TMCF51MM_JE(final StringBuffer CompName, final TPE_Sts PE_Sts, final int NoBean){ 
        super(new StringBuffer().append(CompName), PE_Sts, NoBean); 
	_init(); 
    }

  public TMemoryDef getMemoryMap() {//: TMemoryDef; override;
      TMemoryDef Result = null;// : TMemoryDef = NIL;
      boolean AnyExtBlckAdded = false;// : boolean = false;
      long BlckSize = getFLASHsize() / 2;// : longint;
      TMemoryDef BootROM = null;// : TMemoryDef;
    Result = new TMemoryDef((long)0x0000 ,1020,(byte)8 ,8,null);
    // The first half differs from the second: its middle block is 24 bytes, so the next block
    // starts at 0x414 (1044) and spans BlckSize - 1044 bytes. The second half uses 20 bytes and
    // starts its last block at 0x410 (1040).
    Result.add(new TMemoryDef((long)0x3fc ,24,(byte)8 ,16,null));
    Result.add(new TMemoryDef((long)0x414 ,BlckSize - 1044,(byte)8 ,8,null));
    Result.add(new TMemoryDef(BlckSize ,1020,(byte)8 ,8,null));
    Result.add(new TMemoryDef(BlckSize + 0x3fc ,20,(byte)8 ,16,null));
    Result.add(new TMemoryDef(BlckSize + 0x410 ,BlckSize - 1040,(byte)8 ,8,null));
    BootROM = new TMemoryDef((long)0x300000 ,8192,(byte)8 ,256,null);
    BootROM.MemName.setLength(0);BootROM.MemName.append("BootROM");
    Result.add(BootROM);
    Result.add(new TMemoryDef((long)0x800000 ,getRAMsize(),(byte)8 ,1,null));
    Result.add(new TMemoryDef((long)0xc00000 ,16,(byte)8 ,64,null));
    // 0xff8000 plus 32768 (0x8000) reaches 0xffffff, the top of the 24-bit address range.
    Result.add(new TMemoryDef((long)0xff8000 ,32768,(byte)8 ,64,null));
    SYSTEM_PPOINTER resultRef = new SYSTEM_PPOINTER(Result);
    SYSTEM_PBOOLEAN anyExtRef = new SYSTEM_PBOOLEAN(AnyExtBlckAdded);
    // The map and the flag come back through reference wrappers because the call may replace the
    // map; external blocks are attached and the map linearized only when the flag comes back true.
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
