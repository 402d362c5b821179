/*
 * Describes one processor model on top of TMPC5554, and its only behaviour of its own is the
 * memory map it reports. Each constructor runs the parent constructor and then _init, which checks
 * a flag before doing the parent's setup again. _copy and _clone hand the copying to the parent,
 * since the class declares no fields. getMemoryMap builds a new TMemoryDef chain on every call: a
 * head entry at address 0, then fixed entries, then a final call to addAllExternalBlocks.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.pe.TPE_Sts;

public class TMPC5534_416 extends TMPC5554
{
   @Override
   public void _init()
  {
    // If _init_called is already true, the method returns without calling super._init() again, so
    // calling it from every constructor does not repeat the setup.
    if (_init_called) return;
    super._init();
    
    
  }
  
  public TMPC5534_416()
  {
    _init();
  }
  
  public  void  _copy(final TMPC5534_416 _origin)
  {
    super._copy(_origin);

  };

   @Override
   public Object  _clone()
  {
    // The clone starts from the no-argument constructor and is initialised there, then _copy
    // overwrites it with whatever state the parent's copy transfers.
    final  TMPC5534_416 dest = new TMPC5534_416();
    dest._copy(this);
    return dest;
  };


  public TMPC5534_416(final String CompName, final TPE_Sts PE_Sts )
  {
    super( CompName, PE_Sts );
    _init();
  }

  public TMPC5534_416(final String CompName, final TPE_Sts PE_Sts, final int NoBean )
  {
    super( CompName, PE_Sts, NoBean );
    _init();
  };


  @Override
  public TMemoryDef getMemoryMap()
  {
    TMemoryDef Result = null;
    // The head entry starts at 0 and takes its size from getFLASHsize(). The next entry, at
    // 0x1000000, reuses that same size, so both change together.
    Result = new TMemoryDef(0, getFLASHsize(), (byte)8, 8, null);
    Result.add(new TMemoryDef(0x1000000, getFLASHsize(), (byte)8, 8, null));
    // This entry spans 0x20000000 bytes from 0x20000000, ending at 0x3FFFFFFF. It is the only
    // entry here with a literal size other than 0x4000.
    Result.add(new TMemoryDef(0x20000000, 0x20000000, (byte)8, 32768, null));
    Result.add(new TMemoryDef(0x40000000, getRAMsize(), (byte)8, 1, null));
    // Every entry from here on has size 0x4000 (16384 bytes) and 64 as its fourth argument. The
    // list matches TMPC5553_324 entry for entry and lacks TMPC5553_416's FFF4C000 block.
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
    // This call comes last, after all fixed entries are in the chain, and it receives the same
    // object that is returned.
    addAllExternalBlocks(Result);
    return Result;
  }
}
