package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.pe.TPE_Sts;

import mhc.runtime.pas.SYSTEM_PBOOLEAN;
import mhc.runtime.pas.SYSTEM_PPOINTER;

/**
 * Every constructor in this chain calls _init after its super constructor, so _init returns at
 * once after the first run.
 */
public class TMMA95 extends TMCF_V1 {
  public void _init() {
    if (_init_called) return;
    super._init();
  }
  public TMMA95() { _init(); }
  public void _copy(TMMA95 _origin) {
    super._copy(_origin);
  }
  public Object _clone() {TMMA95 dest = new TMMA95();dest._copy(this);return dest;}

  public TMMA95(String CompName, TPE_Sts PE_Sts) {
    super(CompName, PE_Sts); _init();
  }

  public TMMA95(String CompName, TPE_Sts PE_Sts, int NoBean) {
    super(CompName, PE_Sts, NoBean); _init();
  }

/**
  Returns the memory map of the basic blocks; when any external bus block is added,
  all external blocks are appended and the map is linearized.

  {@link com.lorridor.core.cpu.TMemoryDef}
*/
  public TMemoryDef getMemoryMap() {
    TMemoryDef Result = null;
    boolean AnyExtBlckAdded = false;
    
    // Flash stops 4 bytes short, and those last 4 bytes get their own block.
    Result = new TMemoryDef(0/*base*/, 
                            getFLASHsize().longValue() - 4L, /*size*/
                            (byte)8, 
                            8, 
                            null/*tag*/);
    // With 16384 bytes of flash the blocks cover 0..16379 and 16380..16383.
    Result.add(new TMemoryDef( getFLASHsize().longValue() - 4L, 
                               4L, 
                               (byte)8, 
                               16, 
                               null) );
                               
    // No ROM block is added when the ROM size is 0.
    if (getROMsize().longValue()>0) {
      Result.add(new TMemoryDef( 3145728L,
                                 getROMsize().longValue()/*size*/, 
                                 (byte)8, 
                                 2,
                                 null/*tag*/));
    }
    
    Result.add(new TMemoryDef( 8388608L, 
                               getRAMsize().longValue() /*size*/, 
                               (byte)8, 
                               1,
                               null/*tag*/) );
    Result.add(new TMemoryDef(12582912L, 
                              16L/*size*/, 
                              (byte)8, 
                              64, 
                              null/*tag*/));
    // 16744448 + 32768 = 16777216, so this block ends at the 16 MB boundary.
    Result.add(new TMemoryDef( 16744448L, 
                               32768L, 
                               (byte)8, 
                               64, 
                               null));

    // the flag is returned through a reference holder
    SYSTEM_PPOINTER ref0_Result = new SYSTEM_PPOINTER(Result);
    SYSTEM_PBOOLEAN ref1_AnyExtBlckAdded = new SYSTEM_PBOOLEAN(AnyExtBlckAdded);
    addMemory_ExtBus_Masked(ref0_Result, true, ref1_AnyExtBlckAdded);
    // Both values are read back from their holders, so changes the callee made to them are kept.
    Result = (TMemoryDef) ref0_Result.val;
    AnyExtBlckAdded = ref1_AnyExtBlckAdded.val;

    // Without external blocks the map keeps the order built above and is not linearized.
    if (AnyExtBlckAdded) {
      addAllExternalBlocks(Result);
      Result = Result.linearize(getCompType(), true);
    } 
    return Result;
  }

}
