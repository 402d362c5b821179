package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.pe.TPE_Sts;

/**
 * Shares all clock and PLL handling and the total address space with TMPC5554. Only the memory map
 * is overridden.
 */
public class TMPC5565_208 extends TMPC5554
{
   /**
    * Returns early once initialisation has run, since each constructor level calls _init.
    */
   @Override
   public void _init()
   {
      if(_init_called)
         return;
      super._init();
   }
   
   public TMPC5565_208()
   {
      super();
      _init();
   }
   
   public void _copy(TMPC5565_208 _origin)
   {
      super._copy(_origin);
   }
   
   @Override
   public Object _clone()
   {
      TMPC5565_208 dest = new TMPC5565_208();
      dest._copy(this);
      return dest;
   }
   
   /**
    * CompName is copied into a new buffer before being handed to the parent.
    */
   public TMPC5565_208(StringBuffer CompName, TPE_Sts PE_Sts)
   {
      super(new StringBuffer().append(CompName), PE_Sts);
      _init();
   }
   
   public TMPC5565_208(StringBuffer CompName, TPE_Sts PE_Sts, int NoBean)
   {
      super(new StringBuffer().append(CompName), PE_Sts, NoBean);
      _init();
   }   

   /**
    * Same map as TMPC5554 except two 16 kB peripheral blocks are left out, MeSys.FFF90000 and
    * MeSys.FFFC4000. Any change to the shared regions has to be made in both classes.
    */
   public TMemoryDef getMemoryMap()
   {
      TMemoryDef Result = null;
      
      //Physical Addressing refer 'SoC RM, 3.5 Physical and real addressing modes'
      //Physical Address is 00_0000_0000 to 1F_FFFF_FFFF, it has 8 GB total.
      
      //Address Map below refer 'MPC5500 Family Reference Manual', Address Map.
                  
      //Flash memory (Couple Lo + Up maybe separated memories, must be selected in Tree view)
      Result = new TMemoryDef(0x00000000l, this.getFLASHsize(), (byte)8, 8, null);
      // flash memeory address space
      Result.add(new TMemoryDef(0x01000000l, this.getFLASHsize(), (byte)8, 8, null));
      Result.add(new TMemoryDef(0x20000000L, 536870912L, (byte)8, 32768, null));
      //Internal SRAM memory (Couple System + Program SRAMs)
      Result.add(new TMemoryDef(0x40000000L, this.getRAMsize(), (byte)8, 1, null));
      //Peripheral bridge blocks, 16 kB each
      Result.add(new TMemoryDef(MeSys.C3F00000, 16384L, (byte)8, 64, null));
      Result.add(new TMemoryDef(MeSys.C3F80000, 16384L, (byte)8, 64, null));
      Result.add(new TMemoryDef(MeSys.C3F84000, 16384L, (byte)8, 64, null));
      Result.add(new TMemoryDef(MeSys.C3F88000, 16384L, (byte)8, 64, null));
      Result.add(new TMemoryDef(MeSys.C3F90000, 16384L, (byte)8, 64, null));
      Result.add(new TMemoryDef(MeSys.C3FA0000, 16384L, (byte)8, 64, null));
      Result.add(new TMemoryDef(MeSys.C3FC0000, 16384L, (byte)8, 64, null));
      Result.add(new TMemoryDef(MeSys.C3FC8000, 16384L, (byte)8, 64, null));
      Result.add(new TMemoryDef(MeSys.C3FCC000, 16384L, (byte)8, 64, null));
      Result.add(new TMemoryDef(MeSys.C3FD0000, 16384L, (byte)8, 64, null));
      //Peripheral bridge blocks, 16 kB each
      Result.add(new TMemoryDef(MeSys.FFF00000, 16384L, (byte)8, 64, null));
      Result.add(new TMemoryDef(MeSys.FFF04000, 16384L, (byte)8, 64, null));
      Result.add(new TMemoryDef(MeSys.FFF40000, 16384L, (byte)8, 64, null));      
      Result.add(new TMemoryDef(MeSys.FFF44000, 16384L, (byte)8, 64, null));
      Result.add(new TMemoryDef(MeSys.FFF48000, 16384L, (byte)8, 64, null));     
      Result.add(new TMemoryDef(MeSys.FFF80000, 16384L, (byte)8, 64, null));
      // MeSys.FFF90000 is not listed for this device.
      Result.add(new TMemoryDef(MeSys.FFF94000, 16384L, (byte)8, 64, null));
      Result.add(new TMemoryDef(MeSys.FFF98000, 16384L, (byte)8, 64, null));
      Result.add(new TMemoryDef(MeSys.FFF9C000, 16384L, (byte)8, 64, null));
      Result.add(new TMemoryDef(MeSys.FFFB0000, 16384L, (byte)8, 64, null));
      Result.add(new TMemoryDef(MeSys.FFFB4000, 16384L, (byte)8, 64, null));
      Result.add(new TMemoryDef(MeSys.FFFC0000, 16384L, (byte)8, 64, null));
      // MeSys.FFFC4000 is not listed for this device.
      Result.add(new TMemoryDef(MeSys.FFFC8000, 16384L, (byte)8, 64, null));
      Result.add(new TMemoryDef(MeSys.FFFFC000, 16384L, (byte)8, 64, null));
      //and add Cmprt memory blocks (if defined) as well
      addAllExternalBlocks(Result);
      
      return Result;
   }   
}
