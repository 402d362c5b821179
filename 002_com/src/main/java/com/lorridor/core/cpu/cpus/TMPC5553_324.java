/*
 * Describes a processor variant derived from TMPC5553_416 whose own code is the memory map it
 * reports. Construction chains to the parent, then calls _init, which skips work once _init_called
 * is true. Copying and cloning pass to the parent through _copy. getMemoryMap rebuilds the full
 * list on each call instead of editing the parent's result, and that list is identical to
 * TMPC5534_416's.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.pe.TPE_Sts;

public class TMPC5553_324 extends TMPC5553_416
{
   @Override
   public void _init()
  {
    // Guard against a second run: with _init_called already true, super._init() is not called
    // again.
    if (_init_called) return;
    super._init();
    
    
  }
  
  public TMPC5553_324()
  {
    _init();
  }
  
  public  void  _copy(final TMPC5553_324 _origin)
  {
    // The parent's copy does all the work, since this class keeps no state of its own.
    super._copy(_origin);

  };

   @Override
   public Object  _clone()
  {
    // The clone comes from the no-argument constructor and then takes on this object's state
    // through _copy.
    final  TMPC5553_324 dest = new TMPC5553_324();
    dest._copy(this);
    return dest;
  };


  public TMPC5553_324(final String CompName, final TPE_Sts PE_Sts )
  {
    super( CompName, PE_Sts );
    _init();
  }

  public TMPC5553_324(final String CompName, final TPE_Sts PE_Sts, final int NoBean )
  {
    // NoBean is forwarded as given, with no checks here.
    super( CompName, PE_Sts, NoBean );
    _init();
  };


  @Override
  public TMemoryDef getMemoryMap()
  {
    TMemoryDef Result = null;
    // Each call returns a fresh chain headed by this entry at address 0, sized by getFLASHsize().
    // The entry at 0x1000000 repeats that size.
    Result = new TMemoryDef(0, getFLASHsize(), (byte)8, 8, null);
    Result.add(new TMemoryDef(0x1000000, getFLASHsize(), (byte)8, 8, null));
    // Base 0x20000000 plus size 0x20000000 ends at 0x3FFFFFFF, directly below the 0x40000000 entry
    // whose size comes from getRAMsize().
    Result.add(new TMemoryDef(0x20000000, 0x20000000, (byte)8, 32768, null));
    Result.add(new TMemoryDef(0x40000000, getRAMsize(), (byte)8, 1, null));
    // There are 24 blocks of 0x4000 bytes, each with fourth argument 64. Compared with the parent
    // TMPC5553_416, only the FFF4C000 block is missing.
    Result.add(new TMemoryDef(MeSys.C3F00000,0x00004000,(byte)8,64,null));
    Result.add(new TMemoryDef(MeSys.C3F80000,0x00004000,(byte)8,64,null));
    Result.add(new TMemoryDef(MeSys.C3F84000,0x00004000,(byte)8,64,null));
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
    // The last step adds whatever addAllExternalBlocks contributes to the chain before it is
    // returned.
    addAllExternalBlocks(Result);
    return Result;
  }
}
