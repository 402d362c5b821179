/*
 * Describes a processor variant whose getMemoryMap fills the data space below 0x1000000 according
 * to DMemMode and the program space from 0x1000000 according to PMemMode raised by ExtPMemMode.
 * Each part is further split on whether getFLASHsize reaches 0x20000. The modes are read only with
 * ExtBus; otherwise the on-chip layout is used with no external block. The map then goes through
 * addAllExternalBlocks. setConnectedPins reserves chip select pins when ExtBus is set, but not on
 * a T56F8347.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.pe.TPE_Sts;

public class T56F8346 extends T5683x {

    public void _init() {
        if (_init_called) return;
	    super._init();
    }

    public T56F8346() {
        super();
        _init();
      }

    public void _copy (T56F8346 _origin) {
        super._copy(_origin);
    }

    public Object _clone() {
        T56F8346 dest = new T56F8346();
        dest._copy(this);
        return dest;
    }

    public T56F8346(String CompName, TPE_Sts PE_Sts) {
    super(CompName, PE_Sts);
    _init();
  }
    public T56F8346(String CompName, TPE_Sts PE_Sts, int NoBean) {
    super(CompName, PE_Sts, NoBean);
    _init();
  }

  public TMemoryDef getTotalMemory() {
    return TMemoryDef.getTotalMemoryDescr(0x1200000L, (byte) 16);
  }

  public TMemoryDef getMemoryMap() {
        TMemoryDef Result = null;
        int       X_MemMode = 0;
        int       P_MemMode = 0;
        boolean   ExtBus = getBoolPropValue("ExtBus");

        // Without ExtBus both modes stay 0, so every ExtBus-only block and both external branches
        // below are skipped.
        if (!ExtBus) { X_MemMode = 0; P_MemMode = 0; }
        else { X_MemMode = getEnumPropValue("DMemMode"); P_MemMode = getEnumPropValue("PMemMode");
                 // A non-zero PMemMode is raised by ExtPMemMode, e.g. PMemMode 1 with ExtPMemMode
                 // 1 gives mode 2. Any sum above 1 maps the program space as external.
                 if (P_MemMode!=0) P_MemMode+=getEnumPropValue("ExtPMemMode");
        };
        if (X_MemMode==0) { // DMemMode == On chip D_RAM
         // With ExtBus, external memory fills up to 0xF000 in either case: 0x3000 + 0xC000 and
         // 0x2000 + 0xD000 both give 0xF000.
         if (getFLASHsize().longValue()>=0x20000) {
           Result = new TMemoryDef(0x0000L, 0x2000L, (byte) 16, 1, null);
           Result.add(new TMemoryDef(0x2000L, 0x1000L, (byte) 16, 8, null));
           if (ExtBus)
                    Result.add(new TMemoryDef(0x3000L, 0xC000L, (byte) 16, 32768, null));
         }
         else {
           Result = new TMemoryDef(0x0000L, 0x1000L, (byte) 16, 1, null);
           Result.add(new TMemoryDef(0x1000L, 0x1000L, (byte) 16, 8, null));
           if (ExtBus)
                    Result.add(new TMemoryDef(0x2000L, 0xD000L, (byte) 16, 32768, null));
         }
         Result.add(new TMemoryDef(0xF000L, 0x1000L, (byte) 16, 64, null));
            // 0x10000 + 0xFEFF00 = 0xFFFF00, so this block reaches the 0x100 block at the top of
            // the data space.
            if (ExtBus)
              Result.add(new TMemoryDef(0x10000L, 0xFEFF00L, (byte) 16, 32768, null));
        Result.add(new TMemoryDef(0xFFFF00L, 0x000100L, (byte) 16, 64, null));
    }
    else { // DMemMode == External
      // This branch is reached only with ExtBus, and its four blocks cover 0 to 0x1000000 with no
      // gap.
      Result = new TMemoryDef(0x0000L, 0xF000L, (byte) 16, 32768, null);
            Result.add(new TMemoryDef(0xF000L, 0x1000L, (byte) 16, 64, null));
            Result.add(new TMemoryDef(0x10000L, 0xFEFF00L, (byte) 16, 32768, null));
            Result.add(new TMemoryDef(0xFFFF00L, 0x000100L, (byte) 16, 64, null));
    }
    if (P_MemMode==0) { // PMemMode == On chip P_RAM and F_FLASH
        // Below 0x20000 the block at 0x1000000 is only 0x10000 long, and with ExtBus an external
        // block fills 0x1010000 to 0x1020000, so both cases reach 0x1020000.
        if (getFLASHsize().longValue()>=0x20000) {
         Result.add(new TMemoryDef(0x1000000L, 0x20000L, (byte) 16, 8, null));
        }
        else {
         Result.add(new TMemoryDef(0x1000000L, 0x10000L, (byte) 16, 8, null));
              if (ExtBus)
                Result.add(new TMemoryDef(0x1010000L, 0x10000L, (byte) 16, 32768, null));
        }

        if (getFLASHsize().longValue()>=0x20000) {
            Result.add(new TMemoryDef(0x1020000L, 0x2000L, (byte) 16, 8, null))
            ;
        }
        else {
          Result.add(new TMemoryDef(0x1020000L, 0x1000L, (byte) 16, 8, null));
        }
        // This block ends at 0x1030000, and the ExtBus block after it adds 0x1D0000, reaching
        // 0x1200000, the size given by getTotalMemory.
        Result.add(new TMemoryDef(0x102F800L, 0x800L, (byte) 16, 1, null));
        // 2KW
        if (ExtBus)
          Result.add(new TMemoryDef(0x1030000L, 0x1D0000L, (byte) 16, 32768, null));
    }
    else if (P_MemMode==1) { // PMemMode == On chip P_RAM and External
        // The lower 0x10000 is external and the upper 0x10000 takes fourth argument 8. The
        // trailing external block needs no ExtBus check, since this mode occurs only with ExtBus.
        Result.add(new TMemoryDef(0x1000000L, 0x10000L, (byte) 16, 32768, null));
        Result.add(new TMemoryDef(0x1010000L, 0x10000L, (byte) 16, 8, null));

        if (getFLASHsize().longValue()>=0x20000) {
            Result.add(new TMemoryDef(0x1020000L, 0x2000L, (byte) 16, 8, null))
            ;
        }
        else {
          Result.add(new TMemoryDef(0x1020000L, 0x1000L, (byte) 16, 8, null))
          ;
        }
            Result.add(new TMemoryDef(0x102F800L, 0x800L, (byte) 16, 1, null));
            // 2KW
            Result.add(new TMemoryDef(0x1030000L, 0x1D0000L, (byte) 16, 32768, null));
    }
    else if (P_MemMode>1) { // PMemMode == External
      // Two 0x100000 external blocks cover 0x1000000 to 0x1200000, and no on-chip program block is
      // added.
      Result.add(new TMemoryDef(0x1000000L, 0x100000L, (byte) 16, 32768, null));

      Result.add(new TMemoryDef(0x1100000L, 0x100000L, (byte) 16, 32768, null));
    };

    addAllExternalBlocks(Result);
    return Result;
  }

  public void setConnectedPins() {
    // The superclass pins are added before the T56F8347 check, so that subclass still receives
    // them.
    super.setConnectedPins();
    // T56F8347 assigns its own chip select pins
    if (this instanceof T56F8347) return;
    // Each true property from CS0 to CS3 reserves one CHIP_select pin, 46 to 49 in order.
    if (getBoolPropValue("ExtBus")) {
      if (getBoolPropValue("CS0")) peSts.
            CHIP_select.addPin((short)46);
      if (getBoolPropValue("CS1")) peSts.
            CHIP_select.addPin((short)47);
      if (getBoolPropValue("CS2")) peSts.
            CHIP_select.addPin((short)48);
      if (getBoolPropValue("CS3")) peSts.
            CHIP_select.addPin((short)49);
    }
  }

}
