/*
 * Describes a processor model on TMPC5554 and serves as the parent of TMPC5553_208 and
 * TMPC5553_324, both of which replace its memory map wholesale. Each constructor calls the
 * matching parent constructor and then _init, whose _init_called check prevents repeated setup.
 * _copy and _clone forward to the parent, since no fields are declared here. getMemoryMap returns
 * a newly built TMemoryDef chain of fixed entries, then passes it to addAllExternalBlocks.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.pe.TPE_Sts;

public class TMPC5553_416 extends TMPC5554
{
   @Override
   public void _init()
  {
    // Once _init_called is true, this returns before super._init(), so repeated calls through
    // constructors or subclasses are harmless.
    if (_init_called) return;
    super._init();
    
    
  }
  
  public TMPC5553_416()
  {
    _init();
  }
  
  public  void  _copy(final TMPC5553_416 _origin)
  {
    // Nothing is copied here beyond what the parent's _copy handles.
    super._copy(_origin);

  };

   @Override
   public Object  _clone()
  {
    // _clone builds a fresh object through the no-argument constructor, which runs _init, and then
    // overwrites its state with this object's state via _copy.
    final  TMPC5553_416 dest = new TMPC5553_416();
    dest._copy(this);
    return dest;
  };


  public TMPC5553_416(final String CompName, final TPE_Sts PE_Sts )
  {
    super( CompName, PE_Sts );
    _init();
  }

  public TMPC5553_416(final String CompName, final TPE_Sts PE_Sts, final int NoBean )
  {
    // NoBean is handed to the parent untouched.
    super( CompName, PE_Sts, NoBean );
    _init();
  };


  @Override
  public TMemoryDef getMemoryMap()
  {
    TMemoryDef Result = null;
    // The head entry at 0 and the entry at 0x1000000 both take their size from getFLASHsize(), so
    // a change there affects both.
    Result = new TMemoryDef(0, getFLASHsize(), (byte)8, 8, null);
    Result.add(new TMemoryDef(0x1000000, getFLASHsize(), (byte)8, 8, null));
    // This entry covers 0x20000000 through 0x3FFFFFFF, and the next starts at 0x40000000 with a
    // size from getRAMsize().
    Result.add(new TMemoryDef(0x20000000, 0x20000000, (byte)8, 32768, null));
    Result.add(new TMemoryDef(0x40000000, getRAMsize(), (byte)8, 1, null));
    // This class lists 25 blocks of 0x4000 bytes with fourth argument 64, the most of the four
    // maps. It is the only one that includes FFF4C000, and TMPC5553_208 also drops C3F84000.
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
    Result.add(new TMemoryDef(MeSys.FFF4C000,0x00004000,(byte)8,64,null));
    Result.add(new TMemoryDef(MeSys.FFF80000,0x00004000,(byte)8,64,null));
    Result.add(new TMemoryDef(MeSys.FFF94000,0x00004000,(byte)8,64,null));
    Result.add(new TMemoryDef(MeSys.FFF98000,0x00004000,(byte)8,64,null));
    Result.add(new TMemoryDef(MeSys.FFF9C000,0x00004000,(byte)8,64,null));
    Result.add(new TMemoryDef(MeSys.FFFB0000,0x00004000,(byte)8,64,null));
    Result.add(new TMemoryDef(MeSys.FFFB4000,0x00004000,(byte)8,64,null));
    Result.add(new TMemoryDef(MeSys.FFFC0000,0x00004000,(byte)8,64,null));
    Result.add(new TMemoryDef(MeSys.FFFC8000,0x00004000,(byte)8,64,null));
    Result.add(new TMemoryDef(MeSys.FFFFC000,0x00004000,(byte)8,64,null));
    // This runs after the fixed list is complete and works on the same chain object that is then
    // returned.
    addAllExternalBlocks(Result);
    return Result;
  }
}
