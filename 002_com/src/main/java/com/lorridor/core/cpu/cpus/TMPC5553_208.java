/*
 * Describes a processor variant derived from TMPC5553_416 that keeps the parent's construction,
 * initialisation and copying but replaces the whole memory map. The constructors chain to the
 * parent and then call _init, which is guarded by _init_called. _clone builds a fresh instance and
 * fills it through _copy. getMemoryMap lists its own fixed blocks, so changes to the parent's list
 * do not reach this class.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.pe.TPE_Sts;

public class TMPC5553_208 extends TMPC5553_416
{
   @Override
   public void _init()
  {
    // When _init_called is already set, this returns at once, so the parent's setup is not
    // repeated when several constructors in the chain reach _init.
    if (_init_called) return;
    super._init();
    
    
  }
  
  public TMPC5553_208()
  {
    _init();
  }
  
  public  void  _copy(final TMPC5553_208 _origin)
  {
    // The class adds no fields, so copying is left entirely to the parent's _copy.
    super._copy(_origin);

  };

   @Override
   public Object  _clone()
  {
    // The new object goes through _init in its constructor before _copy runs, so the copied values
    // override the initial ones.
    final  TMPC5553_208 dest = new TMPC5553_208();
    dest._copy(this);
    return dest;
  };


  public TMPC5553_208(final String CompName, final TPE_Sts PE_Sts )
  {
    super( CompName, PE_Sts );
    _init();
  }

  public TMPC5553_208(final String CompName, final TPE_Sts PE_Sts, final int NoBean )
  {
    // NoBean passes through unchanged, and this class gives it no meaning of its own.
    super( CompName, PE_Sts, NoBean );
    _init();
  };


  @Override
  public TMemoryDef getMemoryMap()
  {
    TMemoryDef Result = null;
    // The first two entries use getFLASHsize() and the fourth uses getRAMsize(), so those sizes
    // follow whatever the inherited getters return. The remaining sizes are literals.
    Result = new TMemoryDef(0, getFLASHsize(), (byte)8, 8, null);
    Result.add(new TMemoryDef(0x1000000, getFLASHsize(), (byte)8, 8, null));
    Result.add(new TMemoryDef(0x20000000, 0x20000000, (byte)8, 32768, null));
    Result.add(new TMemoryDef(0x40000000, getRAMsize(), (byte)8, 1, null));
    // The 16384-byte blocks from here on have no C3F84000 entry and no FFF4C000 entry. This makes
    // 23 of them, against 25 in the parent TMPC5553_416.
    Result.add(new TMemoryDef(MeSys.C3F00000,0x00004000,(byte)8,64,null));
    Result.add(new TMemoryDef(MeSys.C3F80000,0x00004000,(byte)8,64,null));
    Result.add(new TMemoryDef(MeSys.C3F88000,0x00004000,(byte)8,64,null));
    Result.add(new TMemoryDef(MeSys.C3F90000,0x00004000,(byte)8,64,null));
    Result.add(new TMemoryDef(MeSys.C3FA0000,0x00004000,(byte)8,64,null));
    Result.add(new TMemoryDef(MeSys.C3FC0000,0x00004000,(byte)8,64,null));
    Result.add(new TMemoryDef(MeSys.C3FC8000,0x00004000,(byte)8,64,null));
    Result.add(new TMemoryDef(MeSys.C3FCC000,0x00004000,(byte)8,64,null));
    Result.add(new TMemoryDef(MeSys.C3FD0000,0x00004000,(byte)8,64,null));
    Result.add(new TMemoryDef(MeSys.FFF00000,0x00004000,(byte)8,64,null));
    Result.add(new TMemoryDef(MeSys.FFF04000,0x00004000,(byte)8,64,null));
    Result.add(new TMemoryDef(MeSys.FFF40000,0x00004000,(byte)8,64,null));
    Result.add(new TMemoryDef(MeSys.FFF44000,0x00004000,(byte)8,64,null));
    Result.add(new TMemoryDef(MeSys.FFF48000,0x00004000,(byte)8,64,null));
    Result.add(new TMemoryDef(MeSys.FFF80000,0x00004000,(byte)8,64,null));
    Result.add(new TMemoryDef(MeSys.FFF94000,0x00004000,(byte)8,64,null));
    Result.add(new TMemoryDef(MeSys.FFF98000,0x00004000,(byte)8,64,null));
    Result.add(new TMemoryDef(MeSys.FFF9C000,0x00004000,(byte)8,64,null));
    Result.add(new TMemoryDef(MeSys.FFFB0000,0x00004000,(byte)8,64,null));
    Result.add(new TMemoryDef(MeSys.FFFB4000,0x00004000,(byte)8,64,null));
    Result.add(new TMemoryDef(MeSys.FFFC0000,0x00004000,(byte)8,64,null));
    Result.add(new TMemoryDef(MeSys.FFFC8000,0x00004000,(byte)8,64,null));
    Result.add(new TMemoryDef(MeSys.FFFFC000,0x00004000,(byte)8,64,null));
    // Runs only after every fixed block has been added, on the chain that is then returned.
    addAllExternalBlocks(Result);
    return Result;
  }
}
