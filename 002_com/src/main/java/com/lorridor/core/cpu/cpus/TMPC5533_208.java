/*
 * Describes this CPU variant's address space as a chain of TMemoryDef blocks, replacing the map it
 * would inherit from TMPC5534_208. getMemoryMap adds the blocks in a fixed order: flash, its
 * mirror, a fixed block at 0x20000000, RAM, then 16384-byte blocks based at MeSys constants. After
 * that, addAllExternalBlocks appends the external blocks. The other members keep the init, copy
 * and clone chain working: each constructor passes its arguments up and then calls _init.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.pe.TPE_Sts;

public class TMPC5533_208 extends TMPC5534_208 {
  public void _init() {
    // Each constructor calls _init after its super constructor has already called it, and the
    // virtual call lands here both times. The check returns at once whenever _init_called is
    // already true, so later calls do nothing more.
    if (_init_called) return;
    super._init();
  }
  public TMPC5533_208() { _init(); }
  public void _copy(TMPC5533_208 _origin) {
    super._copy(_origin);
  }
  /**
   * The clone starts as a default-constructed object, then _copy fills it through the superclass
   * chain. This class declares no fields of its own, so there is nothing extra to copy.
   */
  public Object _clone() {TMPC5533_208 dest = new TMPC5533_208();dest._copy(this);return dest;}

  public TMPC5533_208(String CompName, TPE_Sts PE_Sts) {
    super(CompName, PE_Sts); _init();
  }

  public TMPC5533_208(String CompName, TPE_Sts PE_Sts, int NoBean) {
    super(CompName, PE_Sts, NoBean); _init();
  }

  // flash, its mirror, RAM and the 16 KB peripheral blocks
  public TMemoryDef getMemoryMap() {
    TMemoryDef Result = null;
    // The first block holds flash from address 0, sized by getFLASHsize, with 8 as the fourth
    // argument. For a 1048576-byte flash it covers 0 to 0xFFFFF.
    Result = new TMemoryDef(0,
                            getFLASHsize().longValue(),
                            (byte)8,
                            8,
                            null);
    // A second flash block at 0x01000000 (16777216), with the same size and the same fourth
    // argument. A 1048576-byte flash spans 0x01000000 to 0x010FFFFF here. The two flash blocks
    // stay apart only while getFLASHsize is at most 0x01000000 bytes.
    Result.add(new TMemoryDef( 0x01000000L, 
                               getFLASHsize().longValue() , 
                               (byte)8, 
                               8 , 
                               null));
    // A 0x20000000-byte block at 0x20000000, ending at 0x3FFFFFFF just below the RAM base. It is
    // the only block in this map whose fourth argument is 32768.
    Result.add(new TMemoryDef( 0x20000000L, 
                               0x20000000L, 
                               (byte)8, 
                               32768 , 
                               null));
    // RAM at 0x40000000, sized by getRAMsize, with 1 as the fourth argument. The int literal
    // widens to the same long as 0x40000000L, because it is below 2^31 and so stays positive.
    Result.add(new TMemoryDef( 0x40000000, 
                               getRAMsize().longValue()/*size*/, 
                               (byte)8, 
                               1, 
                               null));    
    // From here on, every block is 16384 bytes with 64 as its fourth argument, and each base comes
    // from a MeSys constant.
    Result.add(new TMemoryDef( MeSys.C3F00000, 
                               16384L, 
                               (byte)8, 
                               64, 
                               null));
    
    
    Result.add(new TMemoryDef( MeSys.C3F80000, 
                               16384L , 
                               (byte)8, 
                               64 , 
                               null));
    Result.add(new TMemoryDef( MeSys.C3F88000, 
                               16384L , 
                               (byte)8, 
                               64 , 
                               null));
    Result.add(new TMemoryDef( MeSys.C3F90000, 
                               16384L , 
                               (byte)8, 
                               64 , 
                               null));
    // This list has no C3FA0000, FFF94000 or FFFB4000 block, which TMPC5534_208 does have. Because
    // this method overrides the parent's getMemoryMap, none of the parent's blocks reach the
    // result.
    Result.add(new TMemoryDef( MeSys.C3FC0000, 
                               16384L , 
                               (byte)8, 
                               64 , 
                               null));
    Result.add(new TMemoryDef( MeSys.C3FC8000, 
                               16384L , 
                               (byte)8, 
                               64 , 
                               null));
      Result.add(new TMemoryDef( MeSys.C3FCC000, 
                                 16384L , 
                                 (byte)8, 
                               64 , 
                               null));
    Result.add(new TMemoryDef( MeSys.C3FD0000, 
                               16384L , 
                               (byte)8, 
                               64 , 
                               null));
      Result.add(new TMemoryDef( MeSys.FFF00000, 
                                 16384L , 
                                 (byte)8, 
                               64 , 
                               null));
      Result.add(new TMemoryDef( MeSys.FFF04000, 
                                 16384L , 
                                 (byte)8, 
                               64 , 
                               null));
      Result.add(new TMemoryDef( MeSys.FFF40000, 
                                 16384L , 
                                 (byte)8, 
                               64 , 
                               null));
      Result.add(new TMemoryDef( MeSys.FFF44000,
                                 16384L , 
                                 (byte)8, 
                               64 , 
                               null));
    Result.add(new TMemoryDef( MeSys.FFF48000, 
                               16384L , 
                               (byte)8, 
                               64 , 
                               null));
    Result.add(new TMemoryDef( MeSys.FFF80000, 
                               16384L , 
                               (byte)8, 
                               64 , 
                               null));
    Result.add(new TMemoryDef( MeSys.FFF98000, 
                               16384L , 
                               (byte)8, 
                               64 , 
                               null));
      Result.add(new TMemoryDef( MeSys.FFF9C000, 
                                 16384L , 
                                 (byte)8, 
                               64 , 
                               null));
    Result.add(new TMemoryDef( MeSys.FFFB0000, 
                               16384L , 
                               (byte)8, 
                               64 , 
                               null));
    Result.add(new TMemoryDef( MeSys.FFFC0000, 
                               16384L , 
                               (byte)8, 
                               64 , 
                               null));
    Result.add(new TMemoryDef( MeSys.FFFC8000, 
                               16384L , 
                               (byte)8, 
                               64 , 
                               null));
    Result.add(new TMemoryDef( MeSys.FFFFC000, 
                               16384L , 
                               (byte)8, 
                               64 , 
                               null/*tag*/));
                               
    // External blocks go last, after every fixed block. The map is returned as built, with no
    // linearize step.
    addAllExternalBlocks( Result );
    return Result;
  }


}
