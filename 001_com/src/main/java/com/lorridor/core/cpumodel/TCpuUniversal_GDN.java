/*
 * Builds a linear memory map for a CPU model from CPU-database special registers and inspector
 * properties. getMemoryMap_FromSpecRegs walks the sections in a fixed order: IO, on-chip RAM,
 * flash, SDRAM, masked external-bus chip selects, then plain external blocks. Each section adds
 * TMemoryDef blocks to one growing result, and most are first trimmed by reduceAddrRangeBy against
 * the blocks already there. Masked regions go through addMemBlk_Masked, which folds the low run of
 * mask bits into the block size. It hands the remaining bits to addMemMasked_addMemBlk, whose
 * recursion emits one block per bit combination and clips each block to that bus's address
 * windows, with the map passed through a SYSTEM_PPOINTER so a helper can create it when it is
 * still null.
 */
package com.lorridor.core.cpumodel;

import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.items.TBoolGrupItem;
import com.lorridor.core.inspector.items.TBoolItem;
import com.lorridor.core.inspector.items.TIntgItem;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.core.shared.Utils_Convert;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.Utils_System;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PBOOLEAN;
import mhc.runtime.pas.SYSTEM_PPOINTER;

public class TCpuUniversal_GDN extends TCpuUniversal {
  public void _init() {
    if (_init_called) return;
    super._init();
  }

  public TCpuUniversal_GDN() {
    _init();
  }

  public void _copy(TCpuUniversal_GDN origin) {
    super._copy(origin);
  }

  public Object _clone() {
    TCpuUniversal_GDN dest = new TCpuUniversal_GDN();
    dest._copy(this);
    return dest;
  }



  /**
   * The component name is copied into a new StringBuffer before it is passed to the parent
   * constructor.
   */
  public TCpuUniversal_GDN(StringBuffer CompName, TPE_Sts PE_Sts) {
    super(new StringBuffer().append(CompName), PE_Sts);
    _init();
  }
  public TCpuUniversal_GDN(StringBuffer CompName, TPE_Sts PE_Sts, int NoBean) {
    super(new StringBuffer().append(CompName), PE_Sts, NoBean);
    _init();
  }

  /**
   * Loads the CPU database first and only then runs the parent model setup; the special-register
   * lookups in this class report a missing register against that database's name.
   */
  public void initCPUmodel() {
    loadCpuDB(getCpuDatabaseName(), false);
    super.initCPUmodel();
  }

  /**
   * Splits the address pattern recursively on each bit set in both BitMask and AddrMask, halving
   * BitMask until it reaches zero, and treats each leaf as one block address in 64 KiB units. For
   * example, with AddrMask 0x0003 the leaves are Addr, Addr|1, Addr|2 and Addr|3. Each leaf is
   * shifted to a byte address, clipped against the PE_SPEC_MEMORY_<WindowSpcRegId>_WINDOW_ADDR_n
   * and _SIZE_n windows, and merged into Result.
   */
  public void addMemMasked_addMemBlk(SYSTEM_PPOINTER Result, long Addr, long Size, long AddrMask, long BitMask, int MemTypes, String WindowSpcRegId) {
    long WinAddr = 0L;
    long WinSize = 0L;
    long IntersectAddr = 0L;
    long IntersectSize = 0L;
    int WinInd = 0;
    StringBuffer SpecRegName = new StringBuffer();
    TMemoryDef TmpMD = null;
    // Only a bit present in both masks causes a split; a BitMask bit outside AddrMask is passed
    // over by the branch at the bottom.
    long tmpBitMask = BitMask & AddrMask;
    if (tmpBitMask != 0L) {
      tmpBitMask = Addr & BitMask;
      // A split bit must be clear in Addr, otherwise both halves would be the same address;
      // addMemBlk_Masked clears every masked bit before the recursion starts.
      DelphiSystem.Assert(tmpBitMask == 0L, "TCpuUniversal_GDN.addMemBlk_Masked - addMemBlk, Addr and BitMask = 0");
      // The first call covers the combination with this bit clear and the second the combination
      // with it set; each continues with the next lower bit.
      addMemMasked_addMemBlk(Result, Addr, Size, AddrMask, BitMask / 2L, MemTypes, WindowSpcRegId.toString());
      addMemMasked_addMemBlk(Result, Addr | BitMask, Size, AddrMask, BitMask / 2L, MemTypes, WindowSpcRegId.toString());
    } 
    else {
      if (BitMask == 0L) {
        // At a leaf, the address moves from 64 KiB units to bytes, so unit 0x20 becomes 0x200000.
        Addr <<= 16;
        WinInd = 0;
        while (true) {
          SpecRegName.setLength(0);
          // Windows are numbered upwards from 0, and the address and size registers of one window
          // are read as a pair.
          SpecRegName.append(getSpecialRegisterByFunction("CPU", new StringBuffer("PE_SPEC_MEMORY_").append(WindowSpcRegId).append("_WINDOW_ADDR_").append(String.valueOf(WinInd)).toString(), false));
          WinAddr = 0L;
          WinSize = Utils_System.MAX64;
          // With no window 0, the defaults of address 0 and size MAX64 stand, so the block passes
          // as one window and a later missing index ends the loop; after window 0, the first gap
          // ends it at once.
          if ("#".contentEquals(SpecRegName)) {
            if (WinInd > 0) break;
          } 
          else {
            DelphiSystem.Assert(SpecRegName.charAt(0) == '0', "TCpuUniversal_GDN.addMemBlk_Masked - addMemBlk, (SpecRegName[1] = `0`)");
            DelphiSystem.Assert(SpecRegName.charAt(1) == 'x', "TCpuUniversal_GDN.addMemBlk_Masked - addMemBlk, (SpecRegName[2] = `x`)");
            // SYSTEM.Copy counts from 1, so starting at position 3 drops the 0x prefix checked
            // above, and the rest is read as hex.
            WinAddr = Utils_Convert.strToInt_Radix(SYSTEM.Copy(new StringBuffer().append(SpecRegName), 3, SpecRegName.length()).toString(), Utils_Convert.TIntgBase.radix16);
            SpecRegName.setLength(0);
            SpecRegName.append(getSpecialRegisterByFunction("CPU", new StringBuffer("PE_SPEC_MEMORY_").append(WindowSpcRegId).append("_WINDOW_SIZE_").append(String.valueOf(WinInd)).toString(), false));
            DelphiSystem.Assert(SpecRegName.charAt(0) == '0', "TCpuUniversal_GDN.addMemBlk_Masked - addMemBlk, (SpecRegName[1] = `0`)");
            DelphiSystem.Assert(SpecRegName.charAt(1) == 'x', "TCpuUniversal_GDN.addMemBlk_Masked - addMemBlk, (SpecRegName[2] = `x`)");
            WinSize = Utils_Convert.strToInt_Radix(SYSTEM.Copy(new StringBuffer().append(SpecRegName), 3, SpecRegName.length()).toString(), Utils_Convert.TIntgBase.radix16);
          } 
          // Tests whether the block [Addr, Addr+Size] overlaps the window. Ranges that only touch
          // also pass this test, and the size check below then drops them.
          if (Addr <= WinAddr + WinSize && Addr + Size >= WinAddr) {
            IntersectSize = Size;
            // The intersection starts at the later of the two starts and is cut back to the window
            // end. For example, a block at 0x10000 of size 0x10000 against a window at 0x18000 of
            // size 0x100000 gives 0x18000 with size 0x8000.
            if (Addr < WinAddr) {
              IntersectAddr = WinAddr;
              IntersectSize -= WinAddr - Addr;
            } 
            else IntersectAddr = Addr;
            if (IntersectAddr + IntersectSize > WinAddr + WinSize) IntersectSize = WinAddr + WinSize - IntersectAddr;
            if (IntersectSize > 0L) {
              TmpMD = new TMemoryDef(IntersectAddr, IntersectSize, (byte) 8, MemTypes, null);
              // The first block found becomes Result; each later block is trimmed by
              // reduceAddrRangeBy against what Result already holds before it is added.
              if ((TMemoryDef) Result.val == null) Result.val = TmpMD;
              else ((TMemoryDef) Result.val).add(TmpMD.reduceAddrRangeBy((TMemoryDef) Result.val));
            } 
          } 
          WinInd++;
        }
      } 
      else {
        // This bit is not part of the mask, so the recursion moves to the next lower bit without
        // splitting.
        addMemMasked_addMemBlk(Result, Addr, Size, AddrMask, BitMask / 2L, MemTypes, WindowSpcRegId.toString());
      } 
    } 
  }

  /**
   * Clears the masked bits from Addr, then absorbs the run of mask bits starting at the lowest
   * unit bit into the block size, doubling the size for each bit absorbed; only the bits left in
   * Mask become separate blocks. With BitMask 65536 and Mask 0x0005, bit 0 is absorbed for a size
   * of 0x20000 and the run stops at bit 1. Bit 2 remains, so blocks are placed at Addr and Addr|4
   * in 64 KiB units.
   */
  public void addMemBlk_Masked(SYSTEM_PPOINTER Result, long Addr, long Mask, long BitMask, int MemTypes, String WindowSpcRegId) {
    Addr = Addr & ~Mask;
    long ExtBlockSize = BitMask;
    // Turns the starting block size into the unit bit it matches: 65536 gives 1 and 262144 gives
    // 4.
    BitMask = BitMask >>>= 16;
    // Absorption stops at the first clear mask bit or after bit 15, the highest bit the recursion
    // handles.
    while(BitMask <= 32768L && (Mask & BitMask) != 0L) {
      Mask = Mask & ~BitMask;
      BitMask *= 2L;
      ExtBlockSize *= 2L;
    } 
    // Block sizes above 4 GiB are cut to 4 GiB.
    if ((ExtBlockSize > 4294967295L)) ExtBlockSize = 4294967296L;
    // Enumeration starts from bit 15 and works down, so mask bits above bit 15 are never split
    // into separate blocks.
    addMemMasked_addMemBlk(Result, Addr, ExtBlockSize, Mask, 32768L, MemTypes, WindowSpcRegId.toString());
  }

  /**
   * Scans external-bus chip selects 0 to 9 and adds a masked block for each one whose
   * ExternalBusCS<n> group is enabled and switched on, using its BaseAddr and BaseAddrMask
   * properties. AnyExtBlckAdded tells the caller whether any chip select added a block.
   */
  public void addMemory_ExtBus_Masked(SYSTEM_PPOINTER Mem, boolean Div65536, SYSTEM_PBOOLEAN AnyExtBlckAdded) {
    int CS = 0;
    TInspItem Itm = null;
    long Addr = 0L;
    long Mask = 0L;
    AnyExtBlckAdded.val = false;
    for(CS = 0; CS <= 9; CS++) {
      Itm = PropList.findBySymbol(new StringBuffer("ExternalBusCS").append(String.valueOf(CS)).toString());
      // The cast requires ExternalBusCS<n> to be a TBoolGrupItem. The BaseAddr and BaseAddrMask
      // items looked up next are cast to TIntgItem without a null check, so they must exist
      // whenever the group does.
      if (Itm != null && Itm.isEnabled() && ((TBoolGrupItem) Itm).getValue()) {
        Itm = PropList.findBySymbol(new StringBuffer("ExternalBusCS").append(String.valueOf(CS)).append("BaseAddr").toString());
        // With Div65536 set, property values are divided by 65536, so 0x60000000 becomes 0x6000;
        // otherwise they are passed on unchanged.
        if (Div65536) Addr = ((TIntgItem) Itm).getValue() / 65536L;
        else Addr = ((TIntgItem) Itm).getValue();
        Itm = PropList.findBySymbol(new StringBuffer("ExternalBusCS").append(String.valueOf(CS)).append("BaseAddrMask").toString());
        if (Div65536) Mask = ((TIntgItem) Itm).getValue() / 65536L;
        else Mask = ((TIntgItem) Itm).getValue();
        // Each chip-select block starts at a 64 KiB size, uses memory type 32768 and is clipped to
        // the EXTBUS windows.
        addMemBlk_Masked(Mem, Addr, Mask, 65536L, 32768, "EXTBUS");
        AnyExtBlckAdded.val = true;
      } 
    } 
  }

  /**
   * Assembles the memory map section by section and returns it linearized for the component type.
   * Each indexed section reads special registers with suffixes 0 to 9. A value of the form 0x<hex>
   * is a fixed number, while a *_CNTRL_PROPERTY_n register names an inspector property whose
   * current value is used instead. When PEDebug.isFSLdebug() is on, missing or mistyped properties
   * are reported through addError.
   */
  public TMemoryDef getMemoryMap_FromSpecRegs(boolean Div65536) {
    TMemoryDef Result = null;
    TInspItem Itm = null;
    long Addr = 0L;
    long Size = 0L;
    int CS = 0;
    int Mask = 0;
    int IO_Ind = 0;
    int RAM_Ind = 0;
    int Ext_Ind = 0;
    int SDRAM_DevInd = 0;
    boolean AnyExtBlckAdded = false;
    StringBuffer SpecRegName = new StringBuffer();
    StringBuffer SizeStr = new StringBuffer();
    StringBuffer Mem_Sufix = new StringBuffer();
    StringBuffer SDRAMDevName = new StringBuffer();
    TMemoryDef TmpMD = null;
    Result = null;
    IO_Ind = 0;
    // IO blocks: the scan stops at the first index without PE_SPEC_MEMORY_IO_SIZE_n, and a missing
    // index 0 is only logged.
    while (IO_Ind <= 9) {
      Mem_Sufix.setLength(0);
      Mem_Sufix.append(String.valueOf(IO_Ind));
      SpecRegName.setLength(0);
      SpecRegName.append(getSpecialRegisterByFunction("CPU", new StringBuffer("PE_SPEC_MEMORY_IO_SIZE_").append(Mem_Sufix).toString(), false));
      if ("#".contentEquals(SpecRegName)) {
        if (PEDebug.isFSLdebug() && IO_Ind == 0) Utils_Console.logConsole_Internal(new StringBuffer("Special register PE_SPEC_MEMORY_IO_SIZE_0 not found in ").append(CpuDatabaseName).toString());
        break;
      } 
      Size = 1073741824L;
      if (!"#".contentEquals(SpecRegName)) {
        DelphiSystem.Assert(SpecRegName.length() != 0, new StringBuffer("Invalid special register name format: PE_SPEC_MEMORY_IO_SIZE_").append(Mem_Sufix).toString());
        DelphiSystem.Assert(SpecRegName.charAt(0) == '0', new StringBuffer("Invalid special register name format: PE_SPEC_MEMORY_IO_SIZE_").append(Mem_Sufix).toString());
        DelphiSystem.Assert(SpecRegName.charAt(1) == 'x', new StringBuffer("Invalid special register name format: PE_SPEC_MEMORY_IO_SIZE_").append(Mem_Sufix).toString());
        Size = Utils_Convert.strToInt_Radix(SYSTEM.Copy(new StringBuffer().append(SpecRegName), 3, SpecRegName.length()).toString(), Utils_Convert.TIntgBase.radix16);
      } 
      SpecRegName.setLength(0);
      // The IO address comes from the named property when that property exists, is an integer and
      // is enabled. Otherwise it comes from PE_SPEC_MEMORY_IO_ADDR_n, or is 0x40000000 when that
      // register is absent too.
      SpecRegName.append(getSpecialRegisterByFunction("CPU", new StringBuffer("PE_SPEC_MEMORY_IO_ADDR_CNTRL_PROPERTY_").append(Mem_Sufix).toString(), false));
      if (!"#".contentEquals(SpecRegName)) {
        Itm = PropList.findBySymbol(SpecRegName.toString());
        if (PEDebug.isFSLdebug() && (Itm == null || !(Itm instanceof TIntgItem))) addError(PEtypes.TErrorType.errINTERNAL, new StringBuffer("{{INTERNAL}} ").append("Property from special register PE_SPEC_MEMORY_IO_ADDR_CNTRL_PROPERTY_").append(Mem_Sufix).append(" not found, symbol=").append(SpecRegName).toString());
      } 
      else Itm = null;
      if (Itm != null && Itm instanceof TIntgItem && Itm.isEnabled()) Addr = ((TIntgItem) Itm).getValue();
      else {
        Addr = 1073741824L;
        SpecRegName.setLength(0);
        SpecRegName.append(getSpecialRegisterByFunction("CPU", new StringBuffer("PE_SPEC_MEMORY_IO_ADDR_").append(Mem_Sufix).toString(), false));
        if (!"#".contentEquals(SpecRegName)) {
          DelphiSystem.Assert(SpecRegName.charAt(0) == '0', "TCpuUniversal_GDN.getMemoryMap_FromSpecRegs, (SpecRegName[1] = `0`)");
          DelphiSystem.Assert(SpecRegName.charAt(1) == 'x', "TCpuUniversal_GDN.getMemoryMap_FromSpecRegs, (SpecRegName[2] = `x`)");
          Addr = Utils_Convert.strToInt_Radix(SYSTEM.Copy(new StringBuffer().append(SpecRegName), 3, SpecRegName.length()).toString(), Utils_Convert.TIntgBase.radix16);
        } 
        else if (PEDebug.isFSLdebug()) addError(PEtypes.TErrorType.errINTERNAL, new StringBuffer("{{INTERNAL}} ").append("Special register PE_SPEC_MEMORY_IO_ADDR_").append(Mem_Sufix).append(" not found").toString());
      } 
      // IO blocks use type 64 and are added without reduceAddrRangeBy.
      if (Result == null) Result = new TMemoryDef(Addr, Size, (byte) 8, 64, null);
      else Result.add(new TMemoryDef(Addr, Size, (byte) 8, 64, null));
      IO_Ind++;
    } 
    // Starts from the on-chip RAM size and subtracts each RAM block size, so a positive remainder
    // after the loop means the blocks do not add up to it.
    long CheckOnChipRAM = getRAMsize();
    for(RAM_Ind = 0; RAM_Ind <= 9; RAM_Ind++) {
      Mem_Sufix.setLength(0);
      Mem_Sufix.append(String.valueOf(RAM_Ind));
      SpecRegName.setLength(0);
      SpecRegName.append(getSpecialRegisterByFunction("CPU", new StringBuffer("PE_SPEC_MEMORY_RAM_SIZE_CNTRL_PROPERTY_").append(Mem_Sufix).toString(), false));
      // With no size property, the size comes from PE_SPEC_MEMORY_RAM_SIZE_n. If that register is
      // absent too, index 0 takes the whole getRAMsize() as one block and any later index ends the
      // scan.
      if ("#".contentEquals(SpecRegName)) {
        SpecRegName.setLength(0);
        SpecRegName.append(getSpecialRegisterByFunction("CPU", new StringBuffer("PE_SPEC_MEMORY_RAM_SIZE_").append(Mem_Sufix).toString(), false));
        if ("#".contentEquals(SpecRegName)) {
          if (RAM_Ind > 0) break;
          Size = getRAMsize();
        } 
        else {
          DelphiSystem.Assert(SpecRegName.length() != 0, new StringBuffer("Invalid special register name format: PE_SPEC_MEMORY_RAM_SIZE_").append(Mem_Sufix).toString());
          DelphiSystem.Assert(SpecRegName.charAt(0) == '0', new StringBuffer("Invalid special register name format: PE_SPEC_MEMORY_RAM_SIZE_").append(Mem_Sufix).toString());
          DelphiSystem.Assert(SpecRegName.charAt(1) == 'x', new StringBuffer("Invalid special register name format: PE_SPEC_MEMORY_RAM_SIZE_").append(Mem_Sufix).toString());
          Size = Utils_Convert.strToInt_Radix(SYSTEM.Copy(new StringBuffer().append(SpecRegName), 3, SpecRegName.length()).toString(), Utils_Convert.TIntgBase.radix16);
        } 
      } 
      else {
        Itm = PropList.findBySymbol(SpecRegName.toString());
        if (PEDebug.isFSLdebug() && (Itm == null || !(Itm instanceof TIntgItem))) addError(PEtypes.TErrorType.errINTERNAL, new StringBuffer("{{INTERNAL}} ").append("Property from special register PE_SPEC_MEMORY_RAM_SIZE_CNTRL_PROPERTY_").append(Mem_Sufix).append(" not found or not integer, symbol=").append(SpecRegName).toString());
        if (Itm != null && Itm instanceof TIntgItem && Itm.isEnabled()) {
          SpecRegName.setLength(0);
          SpecRegName.append(getSpecialRegisterByFunction("CPU", new StringBuffer("PE_SPEC_MEMORY_RAM_SIZE_CNTRL_PROPERTY_").append(Mem_Sufix).toString(), true));
          // The property value is scaled by ten to the power read from the same register with its
          // last argument true; for example, a value of 64 with an exponent of 3 gives 64000.
          Size = ((TIntgItem) Itm).getValue() * (long) Math.round(Math.pow(10.0D, SysUtils.StrToInt(SpecRegName.toString())));
        } 
        else Size = 0L;
      } 
      CheckOnChipRAM -= Size;
      if (Size > 0L) {
        SpecRegName.setLength(0);
        // The RAM address follows the same order as for IO: an enabled integer property first,
        // then PE_SPEC_MEMORY_RAM_ADDR_n, then the default 0x20000000.
        SpecRegName.append(getSpecialRegisterByFunction("CPU", new StringBuffer("PE_SPEC_MEMORY_RAM_ADDR_CNTRL_PROPERTY_").append(Mem_Sufix).toString(), false));
        if (!"#".contentEquals(SpecRegName)) {
          Itm = PropList.findBySymbol(SpecRegName.toString());
          if (PEDebug.isFSLdebug() && (Itm == null || !(Itm instanceof TIntgItem))) addError(PEtypes.TErrorType.errINTERNAL, new StringBuffer("{{INTERNAL}} ").append("Property from special register PE_SPEC_MEMORY_RAM_ADDR_CNTRL_PROPERTY_").append(Mem_Sufix).append(" not found or not integer, symbol=").append(SpecRegName).toString());
        } 
        else Itm = null;
        if (Itm != null && Itm instanceof TIntgItem && Itm.isEnabled()) Addr = ((TIntgItem) Itm).getValue();
        else {
          Addr = 536870912L;
          SpecRegName.setLength(0);
          SpecRegName.append(getSpecialRegisterByFunction("CPU", new StringBuffer("PE_SPEC_MEMORY_RAM_ADDR_").append(Mem_Sufix).toString(), false));
          if (!"#".contentEquals(SpecRegName)) {
            DelphiSystem.Assert(SpecRegName.charAt(0) == '0', "TCpuUniversal_GDN.getMemoryMap_FromSpecRegs, (SpecRegName[1] = `0`) and (SpecRegName[2] = `x`)");
            DelphiSystem.Assert(SpecRegName.charAt(1) == 'x', "TCpuUniversal_GDN.getMemoryMap_FromSpecRegs, (SpecRegName[1] = `0`) and (SpecRegName[2] = `x`)");
            Addr = Utils_Convert.strToInt_Radix(SYSTEM.Copy(new StringBuffer().append(SpecRegName), 3, SpecRegName.length()).toString(), Utils_Convert.TIntgBase.radix16);
          } 
          else if (PEDebug.isFSLdebug()) addError(PEtypes.TErrorType.errINTERNAL, new StringBuffer("{{INTERNAL}} ").append("Special register PE_SPEC_MEMORY_RAM_ADDR_").append(Mem_Sufix).append(" not found").toString());
        } 
        // A negative address leaves the block out. RAM blocks use type 1 and are trimmed against
        // the blocks already present.
        if (Addr >= 0L) {
          TmpMD = new TMemoryDef(Addr, Size, (byte) 8, 1, null);
          if (Result == null) Result = TmpMD;
          else Result.add(TmpMD.reduceAddrRangeBy(Result));
        } 
      } 
    } 
    // Only a shortfall is reported; RAM blocks summing to more than getRAMsize() make the
    // remainder negative and raise nothing.
    if (PEDebug.isFSLdebug() && CheckOnChipRAM > 0L) addError(PEtypes.TErrorType.errINTERNAL, new StringBuffer("{{INTERNAL}} ").append("Invalid CPUDB: OnChipRAM does not match with sum PE_SPEC_MEMORY_RAM_SIZE_* special registers").toString());
    Size = getFLASHsize();
    if (Size > 0L) {
      // The flash address comes from OnChipFLASHaddress when it is an enabled integer item. A
      // disabled item gives -1, which leaves flash out, and a missing or non-integer item places
      // flash at 0.
      Itm = PropList.findBySymbol("OnChipFLASHaddress");
      if (Itm != null && Itm instanceof TIntgItem) {
        if (Itm.isEnabled()) Addr = ((TIntgItem) Itm).getValue();
        else Addr = -1L;
      } 
      else Addr = 0L;
      if (Addr >= 0L) {
        TmpMD = new TMemoryDef(Addr, Size, (byte) 8, 8, null);
        if (Result == null) Result = TmpMD;
        else Result.add(TmpMD.reduceAddrRangeBy(Result));
      } 
    } 
    // SDRAM: each of the two devices is looked up by its active name, with the default name as
    // fallback, and is skipped unless existRes finds that name.
    for(SDRAM_DevInd = 0; SDRAM_DevInd <= 1; SDRAM_DevInd++) {
      SDRAMDevName.setLength(0);
      SDRAMDevName.append(getActiveFromDefault(Model_GDN.CPU_UNIVERSAL_SDRAM_DEVICE_NAME[SDRAM_DevInd].toString()));
      if (SDRAMDevName.length() == 0) {
        SDRAMDevName.setLength(0);
        SDRAMDevName.append(Model_GDN.CPU_UNIVERSAL_SDRAM_DEVICE_NAME[SDRAM_DevInd]);
      } 
      if (existRes(SDRAMDevName.toString()))
      for(Model_GDN.TCPU_UNIVERSAL_SDRAM_Type SDRAM_Type: Model_GDN.TCPU_UNIVERSAL_SDRAM_Type.values()) {
        for(CS = 0; CS <= 7; CS++) {
          // Property symbols are built from the default device name even when an active name was
          // found, joined with the type's string id and a chip-select number from 0 to 7.
          Itm = PropList.findBySymbol(new StringBuffer().append(Model_GDN.CPU_UNIVERSAL_SDRAM_DEVICE_NAME[SDRAM_DevInd]).append(Model_GDN.CPU_UNIVERSAL_SDRAM_TYPE_2_STRID[SDRAM_Type.ordinal()]).append("ValidMemBlkCS").append(String.valueOf(CS)).toString());
          // A chip select counts when its ValidMemBlkCS item is enabled and set, whether it is a
          // group item or a plain boolean item.
          if (Itm != null && Itm.isEnabled() && ((Itm instanceof TBoolGrupItem && ((TBoolGrupItem) Itm).getValue()) || (Itm instanceof TBoolItem && ((TBoolItem) Itm).getValue()))) {
            Itm = PropList.findBySymbol(new StringBuffer().append(Model_GDN.CPU_UNIVERSAL_SDRAM_DEVICE_NAME[SDRAM_DevInd]).append(Model_GDN.CPU_UNIVERSAL_SDRAM_TYPE_2_STRID[SDRAM_Type.ordinal()]).append("BaseAddrUserCS").append(String.valueOf(CS)).toString());
            // BaseAddrUserCS is cast without a null check, so it must exist for every chip select
            // that counts.
            Addr = ((TIntgItem) Itm).getValue();
            switch (SDRAM_Type) {
              case CS_WITH_SIZE:
                Itm = PropList.findBySymbol(new StringBuffer().append(Model_GDN.CPU_UNIVERSAL_SDRAM_DEVICE_NAME[SDRAM_DevInd]).append("sd1SizeCS").append(String.valueOf(CS)).toString());
                SizeStr.setLength(0);
                SizeStr.append(Itm.getText());
                if (!SysUtils.SameText(SizeStr.toString(), "Disabled")) {
                  // The size text ends in a unit. SYSTEM.Copy is 1-based, so copying 6 characters
                  // from length-5 takes the last six. For "512 MByte" the suffix is " MByte" and
                  // the number is "512", giving 512 * 1024 * 1024 = 536870912 bytes.
                  if (SysUtils.SameText(SYSTEM.Copy(new StringBuffer().append(SizeStr), SizeStr.length() - 5, 6).toString(), " MByte")) Size = SysUtils.StrToInt64(SYSTEM.Copy(new StringBuffer().append(SizeStr), 1, SizeStr.length() - 6).toString()) * 1024L * 1024L;
                  else if (SysUtils.SameText(SYSTEM.Copy(new StringBuffer().append(SizeStr), SizeStr.length() - 5, 6).toString(), " GByte")) Size = SysUtils.StrToInt64(SYSTEM.Copy(new StringBuffer().append(SizeStr), 1, SizeStr.length() - 6).toString()) * 1024L * 1024L * 1024L;
                  else if (SysUtils.SameText(SYSTEM.Copy(new StringBuffer().append(SizeStr), SizeStr.length() - 5, 6).toString(), " KByte")) Size = SysUtils.StrToInt64(SYSTEM.Copy(new StringBuffer().append(SizeStr), 1, SizeStr.length() - 6).toString()) * 1024L;
                  else if (SysUtils.SameText(SYSTEM.Copy(new StringBuffer().append(SizeStr), SizeStr.length() - 4, 5).toString(), " Byte")) Size = SysUtils.StrToInt64(SYSTEM.Copy(new StringBuffer().append(SizeStr), 1, SizeStr.length() - 5).toString());
                  else DelphiSystem.Assert(false, new StringBuffer("Unsupported SDRAM size: ").append(SizeStr).toString());
                  // The block is clipped to end at 4 GiB; for example, base 0xF0000000 with 512
                  // MiB becomes 0x10000000 bytes, and a base at or above 4 GiB leaves no size and
                  // is dropped.
                  if (Addr + Size > 0x100000000L) Size = 0x100000000L - Addr;
                  if (Size > 0L) {
                    TmpMD = new TMemoryDef(Addr, Size, (byte) 8, 8193, null);
                    // This adds to Result directly, so an earlier section must already have
                    // created the map.
                    Result.add(TmpMD.reduceAddrRangeBy(Result));
                  } 
                } 
                break;
              case CS_WITH_MASK:
                // The two low bits of the base and the mask are cleared; this matches the 262144
                // start size, which addMemBlk_Masked turns into starting bit 2.
                Addr = Addr & ~3L;
                Itm = PropList.findBySymbol(new StringBuffer().append(Model_GDN.CPU_UNIVERSAL_SDRAM_DEVICE_NAME[SDRAM_DevInd]).append("BaseAddrMaskUserCS").append(String.valueOf(CS)).toString());
                Mask = (int) (((TIntgItem) Itm).getValue() & ~3L);
                // Result is wrapped so that addMemBlk_Masked can replace it, then read back
                // afterwards; "$" selects the window registers for this bus.
                SYSTEM_PPOINTER resultRef = new SYSTEM_PPOINTER(Result);
                addMemBlk_Masked(resultRef, Addr, Mask, 262144L, 8193, "$");
                Result = (TMemoryDef) resultRef.val;
                break;
              default: DelphiSystem.Assert(false, "TCpuUniversal_GDN.getMemoryMap_FromSpecRegs, case SDRAM_Type");
                break;
            } 
          } 
        } 
      } 
    } 
    {SYSTEM_PPOINTER resultRef = new SYSTEM_PPOINTER(Result); SYSTEM_PBOOLEAN anyExtBlckAddedRef = new SYSTEM_PBOOLEAN(AnyExtBlckAdded); addMemory_ExtBus_Masked(resultRef, Div65536, anyExtBlckAddedRef); Result = (TMemoryDef) resultRef.val; AnyExtBlckAdded = anyExtBlckAddedRef.val;}
    // Plain external blocks: the address comes from an enabled integer property named by the CNTRL
    // register, or else from PE_SPEC_MEMORY_EXTERNAL_ADDR_n. When neither register exists, the
    // scan ends.
    for(Ext_Ind = 0; Ext_Ind <= 9; Ext_Ind++) {
      Mem_Sufix.setLength(0);
      Mem_Sufix.append(String.valueOf(Ext_Ind));
      SpecRegName.setLength(0);
      SpecRegName.append(getSpecialRegisterByFunction("CPU", new StringBuffer("PE_SPEC_MEMORY_EXTERNAL_ADDR_CNTRL_PROPERTY_").append(Mem_Sufix).toString(), false));
      if ("#".contentEquals(SpecRegName)) {
        SpecRegName.setLength(0);
        SpecRegName.append(getSpecialRegisterByFunction("CPU", new StringBuffer("PE_SPEC_MEMORY_EXTERNAL_ADDR_").append(Mem_Sufix).toString(), false));
        if ("#".contentEquals(SpecRegName)) break;
        // The complete register text is parsed as hex here.
        Addr = Utils_Convert.strToInt_Radix(SpecRegName.toString(), Utils_Convert.TIntgBase.radix16);
      } 
      else {
        Itm = PropList.findBySymbol(SpecRegName.toString());
        if (PEDebug.isFSLdebug() && (Itm == null || !(Itm instanceof TIntgItem))) addError(PEtypes.TErrorType.errINTERNAL, new StringBuffer("{{INTERNAL}} ").append("Property from special register PE_SPEC_MEMORY_EXTERNAL_ADDR_CNTRL_PROPERTY_").append(Mem_Sufix).append(" not found or not integer, symbol=").append(SpecRegName).toString());
        // A disabled or missing property gives -1, which skips this index without ending the scan.
        if (Itm != null && Itm instanceof TIntgItem && Itm.isEnabled()) Addr = ((TIntgItem) Itm).getValue();
        else Addr = -1L;
      } 
      if (Addr >= 0L) {
        SpecRegName.setLength(0);
        SpecRegName.append(getSpecialRegisterByFunction("CPU", new StringBuffer("PE_SPEC_MEMORY_EXTERNAL_SIZE_CNTRL_PROPERTY_").append(Mem_Sufix).toString(), false));
        // The size follows the same pattern as the address, and a size scaled from a property uses
        // the exponent read with the last argument true, as for RAM.
        if ("#".contentEquals(SpecRegName)) {
          SpecRegName.setLength(0);
          SpecRegName.append(getSpecialRegisterByFunction("CPU", new StringBuffer("PE_SPEC_MEMORY_EXTERNAL_SIZE_").append(Mem_Sufix).toString(), false));
          if ("#".contentEquals(SpecRegName)) {
            // An address with no size register fails this assertion and falls back to size 1.
            DelphiSystem.Assert(false, new StringBuffer("External memory block ").append(Mem_Sufix).append(" - size specification not found").toString());
            Size = 1L;
          } 
          else Size = Utils_Convert.strToInt_Radix(SpecRegName.toString(), Utils_Convert.TIntgBase.radix16);
        } 
        else {
          Itm = PropList.findBySymbol(SpecRegName.toString());
          if (PEDebug.isFSLdebug() && (Itm == null || !(Itm instanceof TIntgItem))) addError(PEtypes.TErrorType.errINTERNAL, new StringBuffer("{{INTERNAL}} ").append("Property from special register PE_SPEC_MEMORY_EXTERNAL_SIZE_CNTRL_PROPERTY_").append(Mem_Sufix).append(" not found or not integer, symbol=").append(SpecRegName).toString());
          if (Itm != null && Itm instanceof TIntgItem && Itm.isEnabled()) {
            SpecRegName.setLength(0);
            SpecRegName.append(getSpecialRegisterByFunction("CPU", new StringBuffer("PE_SPEC_MEMORY_EXTERNAL_SIZE_CNTRL_PROPERTY_").append(Mem_Sufix).toString(), true));
            Size = ((TIntgItem) Itm).getValue() * (long) Math.round(Math.pow(10.0D, SysUtils.StrToInt(SpecRegName.toString())));
          } 
          else Size = 0L;
        } 
        if (Size > 0L) {
          // External blocks use type 32768, the same type as the external-bus chip selects.
          TmpMD = new TMemoryDef(Addr, Size, (byte) 8, 32768, null);
          if (Result == null) Result = TmpMD;
          else Result.add(TmpMD.reduceAddrRangeBy(Result));
        } 
      } 
    } 
    // addAllExternalBlocks runs only when addMemory_ExtBus_Masked added at least one chip select.
    if (AnyExtBlckAdded) addAllExternalBlocks(Result);
    // linearize is called on Result directly, so the sections above must have produced at least
    // one block.
    return Result.linearize(getCompType(), true);
  }
}
