/*
 * Builds a CPU memory map from special registers of the loaded CPU database and from inspector
 * properties (PropList). The map covers I/O, on-chip RAM, on-chip flash, SDRAM chip selects,
 * external bus chip selects and external blocks. getMemoryMap_FromSpecRegs runs these sections in
 * a fixed order and grows one TMemoryDef. Masked chip-select decoding goes through
 * addMemBlk_Masked and then the recursive addMemMasked_addMemBlk, which expands every combination
 * of mask bits and clips each block to the address windows read from special registers. A
 * special-register lookup that returns "#" is treated as an undefined register throughout.
 */
package com.lorridor.core.cpumodel;

import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.defs.Types;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.items.TBoolGrupItem;
import com.lorridor.core.inspector.items.TBoolItem;
import com.lorridor.core.inspector.items.TIntgItem;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.runtime.SysUtilsReplacement;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.utils.UtilsText;

import java.math.BigInteger;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PBOOLEAN;
import mhc.runtime.pas.SYSTEM_PPOINTER;

/**
 * CPU model variant that adds its own memory-map construction on top of TCpuUniversal; it declares
 * no fields of its own.
 */
public class TCpuUniversal_GDN extends TCpuUniversal  {
	
    /**
     * Guarded by the inherited _init_called flag, so calling it from each constructor after
     * super() runs the parent initialisation at most once.
     */
    public void _init(){
        if(_init_called)
            return;
        
        super._init();
        
    }
    
    /**
     * Default constructor, also used by _clone to make the blank copy target.
     */
    public TCpuUniversal_GDN(){
        super();
        _init();
    }

    /**
     * Only delegates to the parent copy, since this class adds no state of its own.
     */
    public void _copy(TCpuUniversal_GDN _origin){
        super._copy(_origin);
    }
    
    /**
     * Returns a new instance whose state is copied from this one through _copy.
     */
    public Object _clone(){
        TCpuUniversal_GDN _dest = new TCpuUniversal_GDN();
        _dest._copy(this);
        return _dest;
    }
    
    /**
     * Named component bound to a PE status object; _init runs after the parent constructor has
     * finished.
     */
    public TCpuUniversal_GDN(String CompName, TPE_Sts PE_Sts){
        super(CompName, PE_Sts);
        
        _init();
    }
    
    /**
     * Same as the two-argument constructor, with the extra NoBean value passed through to the
     * parent unchanged.
     */
    public  TCpuUniversal_GDN(String CompName, TPE_Sts PE_Sts, int NoBean){
        super(CompName, PE_Sts, NoBean);

        _init();
    }

	@Override
	public void initCPUmodel() {
		// The CPU database must be loaded before the parent initialisation runs, because the
		// special-register lookups used for the memory map read from it.
		loadCpuDB(getCpuDatabaseName(), false);
		super.initCPUmodel();
	}
	
    /**
     * Recursive expansion of a masked address. BitMask walks one bit at a time from high to low,
     * at most 16 steps when started at 0x8000. A bit set in AddrMask splits the call into two
     * branches, one with the bit clear and one with it set. When BitMask reaches zero, each leaf
     * adds a block of Size bytes at Addr<<16, clipped to every defined window. Results accumulate
     * in Result.val, which may start as null.
     */
    private void addMemMasked_addMemBlk(SYSTEM_PPOINTER Result, BigInteger Addr, BigInteger Size, BigInteger AddrMask, BigInteger BitMask, int MemTypes, String WindowSpcRegId) {
	
	    int WinInd = 0;
	    String SpecRegName = "";
	    TMemoryDef TmpMD = null;
	
	    // A masked bit means the address is "don't care" there, so both values of the bit must be
	    // produced. Addr is expected to have the bit clear; addMemBlk_Masked ensures this by
	    // clearing all mask bits first.
	    BigInteger tmpBitMask = BitMask.and(AddrMask);
	    if (tmpBitMask.compareTo(BigInteger.ZERO) != 0) {
	    	tmpBitMask = Addr.and(BitMask);
	    	DelphiSystem.Assert(tmpBitMask.compareTo(BigInteger.ZERO) == 0, "TCpuUniversal_GDN.addMemBlk_Masked - addMemBlk, Addr and BitMask = 0");
	        addMemMasked_addMemBlk(Result, Addr, Size, AddrMask, BitMask.shiftRight(1), MemTypes, WindowSpcRegId);
	        // Example: AddrMask 0x3 with Addr 0x10 produces leaves at 0x10, 0x11, 0x12 and 0x13,
	        // each later shifted to 0x100000, 0x110000, 0x120000 and 0x130000.
	        addMemMasked_addMemBlk(Result, Addr.or(BitMask), Size, AddrMask, BitMask.shiftRight(1), MemTypes, WindowSpcRegId);
	        return;
	    }
	
	    if (BitMask.compareTo(BigInteger.ZERO) == 0) {
	        // Addr is counted in 64 KB units up to this point. The shift only changes this call's
	        // local copy, so sibling branches still receive the unshifted value.
	        Addr = Addr.shiftLeft(16);
	        WinInd = 0;
	        do {
	            // Windows are numbered from 0, and each index contributes a clipped copy of the
	            // block.
	            SpecRegName = getSpecialRegisterByFunction("CPU", "PE_SPEC_MEMORY_" + WindowSpcRegId + "_WINDOW_ADDR_"+String.valueOf(WinInd), false);
	            BigInteger WinAddr = BigInteger.ZERO;
	            // These defaults describe an unbounded window starting at 0, used when window 0 is
	            // undefined. The block is then added unclipped, and the next undefined index ends
	            // the loop.
	            BigInteger WinSize = BigInteger.ONE.negate();
	            if ("#".contentEquals(SpecRegName)) {
	                if (WinInd > 0) 
	                	break;
	            } else {
	                DelphiSystem.Assert(SpecRegName.charAt(0) == '0', "TCpuUniversal_GDN.addMemBlk_Masked - addMemBlk, (SpecRegName.charAt(1) = `0`)");
	                DelphiSystem.Assert(SpecRegName.charAt(1) == 'x', "TCpuUniversal_GDN.addMemBlk_Masked - addMemBlk, (SpecRegName.charAt(2) = `x`)");
	                // The register text is asserted to start with "0x", and the hex digits after
	                // it are parsed.
	                WinAddr = UtilsText.strToBigInt_Radix(SYSTEM.Copy(SpecRegName, 3, SpecRegName.length()), Types.TIntgBase.radix16);
	                SpecRegName = getSpecialRegisterByFunction("CPU", "PE_SPEC_MEMORY_" + WindowSpcRegId + "_WINDOW_SIZE_"+String.valueOf(WinInd), false);
	                DelphiSystem.Assert(SpecRegName.charAt(0) == '0', "TCpuUniversal_GDN.addMemBlk_Masked - addMemBlk, (SpecRegName.charAt(1) = `0`)");
	                DelphiSystem.Assert(SpecRegName.charAt(1) == 'x', "TCpuUniversal_GDN.addMemBlk_Masked - addMemBlk, (SpecRegName.charAt(2) = `x`)");
	                WinSize = UtilsText.strToBigInt_Radix(SYSTEM.Copy(SpecRegName, 3, SpecRegName.length()), Types.TIntgBase.radix16);
	            }
	
	            // Overlap test between the block [Addr, Addr+Size) and the window [WinAddr,
	            // WinAddr+WinSize). A negative WinSize skips the upper-bound check.
	            if ((WinSize.compareTo(BigInteger.ZERO) < 0) || (Addr.compareTo(WinAddr.add(WinSize)) <= 0)) {
	                if (Addr.add(Size).compareTo(WinAddr) >= 0) {
	                	BigInteger IntersectAddr;
	                	BigInteger IntersectSize;
	                    IntersectSize = Size;
	                    // The block starts below the window, so its start moves up to WinAddr and
	                    // the size shrinks by the same amount. Example: Addr 0x10000, Size
	                    // 0x30000, WinAddr 0x20000 gives start 0x20000 and size 0x20000.
	                    if (Addr.compareTo(WinAddr) < 0) {
	                        IntersectAddr = WinAddr;
	                        IntersectSize = IntersectSize.subtract(WinAddr.subtract(Addr));
	                    } else {
	                    	IntersectAddr = Addr;
	                    }
	                    // Cuts the tail that extends past the window end. This is skipped for the
	                    // unbounded window, where WinSize is negative.
	                    if ((WinSize.compareTo(BigInteger.ZERO) > 0) && (IntersectAddr.add(IntersectSize).compareTo(WinAddr.add(WinSize)) > 0))
	                        IntersectSize = WinAddr.add(WinSize).subtract(IntersectAddr);
	                    // Touching ranges can give a zero size here; those produce no entry.
	                    if (IntersectSize.compareTo(BigInteger.ZERO) > 0) {
	                        TmpMD = new TMemoryDef(IntersectAddr, IntersectSize, (byte)8, MemTypes, null);
	                        // The first block becomes the map. Later blocks are reduced against
	                        // the existing map with reduceAddrRangeBy before being added.
	                        if (Result.val == null) {
	                            Result.val = TmpMD;
	                        } else {
	                            ((TMemoryDef)Result.val).add(TmpMD.reduceAddrRangeBy((TMemoryDef)Result.val));
	                        }
	                    }
	                }
	            }
	            WinInd++;
	        } while (true);
	    } else {
	        // This bit is not masked, so the address keeps its value and only the bit position
	        // moves down.
	        addMemMasked_addMemBlk(Result, Addr, Size, AddrMask, BitMask.shiftRight(1), MemTypes, WindowSpcRegId);
	    }
	}
    
    /**
     * Entry point for a base address plus mask. BitMask gives the size of one block, and its bits
     * above 16 give the lowest mask bit to examine. Low mask bits that run contiguously from that
     * position are folded into a larger block size. The remaining mask bits are expanded by
     * addMemMasked_addMemBlk, with Result.val receiving the blocks.
     */
    public void addMemBlk_Masked(SYSTEM_PPOINTER Result, BigInteger Addr, BigInteger Mask, BigInteger BitMask, int MemTypes, String WindowSpcRegId) {
        // Clearing all masked bits first satisfies the recursion's assertion that Addr has each
        // masked bit clear.
        Addr = Addr.and(Mask.not());
        /* attempt to extend Mask to its possible full value */
        BigInteger ExtBlockSize = BitMask;
        // Example: a BitMask of 0x10000 starts the check at bit 0. A Mask of 0x7 then clears bits
        // 0 to 2, leaves Mask at 0 and grows ExtBlockSize to 0x80000. The stop at 0x8000 keeps the
        // check within the 16 bits that the recursion scans.
        BitMask = BitMask.shiftRight(16);
        while ((BitMask.compareTo(BigInteger.valueOf(0x8000)) <= 0) && 
        	   (Mask.and(BitMask).compareTo(BigInteger.ZERO) != 0)) {
            Mask = Mask.and(BitMask.not());
            BitMask = BitMask.shiftLeft(1);
            ExtBlockSize = ExtBlockSize.shiftLeft(1);
        }
        /* check 4GB limit */
        if (ExtBlockSize.compareTo(BigInteger.valueOf(0xFFFFFFFFL)) > 0)
            ExtBlockSize = BigInteger.valueOf(0x100000000L);
        // Mask now holds only the bits that were not folded into the block size, and each of them
        // doubles the number of blocks.
        addMemMasked_addMemBlk(Result, Addr, ExtBlockSize, Mask, BigInteger.valueOf(0x8000), MemTypes, WindowSpcRegId);
    }
    
    /**
     * Adds one masked block for each enabled external-bus chip select 0..9 whose group flag is
     * true. AnyExtBlckAdded.val is reset first and set once any block is added. The BaseAddr and
     * BaseAddrMask properties are cast to TIntgItem without a null check.
     */
    public void addMemory_ExtBus_Masked(SYSTEM_PPOINTER Mem, boolean Div65536, SYSTEM_PBOOLEAN AnyExtBlckAdded) {
        int CS = 0;
        BigInteger Addr;
        BigInteger Mask;
        TInspItem Itm = null;

        AnyExtBlckAdded.val = false;
        for (CS=0; CS<=9; CS++) {
            Itm = PropList.findBySymbol("ExternalBusCS"+String.valueOf(CS));
            if ((Itm != null) &&
                Itm.isEnabled() &&
                ((TBoolGrupItem)Itm).getValue()) {
                Itm = PropList.findBySymbol("ExternalBusCS"+String.valueOf(CS)+"BaseAddr");
                // With Div65536, byte values are turned into the 64 KB units that the recursion
                // shifts back by 16. Example: 0x60000000 becomes 0x6000.
                if (Div65536) 
    				Addr = ((TIntgItem)Itm).getValue().shiftRight(16);
    			else
    				Addr = ((TIntgItem)Itm).getValue();
                Itm = PropList.findBySymbol("ExternalBusCS"+String.valueOf(CS)+"BaseAddrMask");
                if (Div65536) 
    				Mask = ((TIntgItem)Itm).getValue().shiftRight(16);
    			else
    				Mask = ((TIntgItem)Itm).getValue();
                // A 64 KB base block with memory type 0x8000, clipped to the EXTBUS windows.
                addMemBlk_Masked(Mem, Addr, Mask, BigInteger.valueOf(0x10000), 0x8000, "EXTBUS");
                AnyExtBlckAdded.val = true;
            }
        }
    }
   
    
    /**
     * Sections are added in this order: I/O, on-chip RAM, flash, SDRAM, external bus chip selects,
     * then external blocks. RAM, flash, SDRAM and external blocks are reduced against the map
     * built so far, while I/O blocks are added directly. The result is linearized for the
     * component type.
     */
    public TMemoryDef getMemoryMap_FromSpecRegs(boolean Div65536) {
        TMemoryDef Result = null;
        BigInteger Addr;
        BigInteger Size;
        TInspItem Itm = null;
        int CS = 0;
        int IO_Ind = 0;
        int RAM_Ind = 0;
        int Ext_Ind = 0;
        int SDRAM_DevInd = 0;
        boolean AnyExtBlckAdded = false;
        StringBuffer SpecRegName = new StringBuffer();
        StringBuffer SizeStr = new StringBuffer();
        StringBuffer Mem_Sufix = new StringBuffer();
        String SDRAMDevName = "";
        TMemoryDef TmpMD = null;
        BigInteger CheckOnChipRAM;

        /* IO blocks */
        Result = null;
        IO_Ind = 0;
        // Reads I/O blocks 0..9 and stops at the first undefined size register; a missing index 0
        // is only logged in debug mode.
        do {
            Mem_Sufix.setLength(0);
            Mem_Sufix.append(IO_Ind+""); 

            SpecRegName.setLength(0);
            SpecRegName.append(getSpecialRegisterByFunction("CPU", "PE_SPEC_MEMORY_IO_SIZE_" + Mem_Sufix, false));
            if (!"#".contentEquals(SpecRegName)) {
                Size = BigInteger.valueOf(0x40000000);
                if (!"#".contentEquals(SpecRegName)) {
                    DelphiSystem.Assert(SpecRegName.length() != 0, "Invalid special register name format: PE_SPEC_MEMORY_IO_SIZE_" + Mem_Sufix);
                    DelphiSystem.Assert(SpecRegName.charAt(0) == '0', "Invalid special register name format: PE_SPEC_MEMORY_IO_SIZE_" + Mem_Sufix);
                    DelphiSystem.Assert(SpecRegName.charAt(1) == 'x', "Invalid special register name format: PE_SPEC_MEMORY_IO_SIZE_" + Mem_Sufix);
                    // The size is parsed from the hex digits after "0x"; 0x40000000 is only the
                    // initial value.
                    Size = UtilsText.strToBigInt_Radix(SYSTEM.Copy(SpecRegName, 3, SpecRegName.length()).toString(), Types.TIntgBase.radix16);                        
                }

                SpecRegName.setLength(0);
                // If a control property is named and is an enabled integer item, it supplies the
                // address; otherwise a fixed address register is read.
                SpecRegName.append(getSpecialRegisterByFunction("CPU", "PE_SPEC_MEMORY_IO_ADDR_CNTRL_PROPERTY_" + Mem_Sufix, false));
                if (!"#".contentEquals(SpecRegName)) {
                    Itm = PropList.findBySymbol(SpecRegName.toString());
                    if (PEDebug.isFSLdebug())
                        if ((Itm == null) || !(Itm instanceof TIntgItem))
                            addError( PEtypes.TErrorType.errINTERNAL_LOG, "{{INTERNAL}} Property from special register PE_SPEC_MEMORY_IO_ADDR_CNTRL_PROPERTY_" + Mem_Sufix + " not found, symbol=" + SpecRegName );
                } else {
                    Itm = null;
                }

                if ((Itm != null) && (Itm instanceof TIntgItem) && Itm.isEnabled()) { 
                    Addr = ((TIntgItem)Itm).getValue();
                } else { 
                    // Fallback address used when PE_SPEC_MEMORY_IO_ADDR_n is also undefined.
                    Addr = BigInteger.valueOf(0x40000000);
                    SpecRegName.setLength(0);
                    SpecRegName.append(getSpecialRegisterByFunction("CPU", "PE_SPEC_MEMORY_IO_ADDR_" + Mem_Sufix, false));
                    if (!"#".contentEquals(SpecRegName)) {
                        DelphiSystem.Assert(SpecRegName.charAt(0) == '0', "TCpuUniversal_GDN.getMemoryMap_FromSpecRegs, (SpecRegName.charAt(1) = `0`)");
                        DelphiSystem.Assert(SpecRegName.charAt(1) == 'x', "TCpuUniversal_GDN.getMemoryMap_FromSpecRegs, (SpecRegName.charAt(2) = `x`)");
                        Addr = UtilsText.strToBigInt_Radix(SYSTEM.Copy(SpecRegName, 3, SpecRegName.length()).toString(), Types.TIntgBase.radix16);
                    } else {
                        if (PEDebug.isFSLdebug())
                            addError( PEtypes.TErrorType.errINTERNAL, "{{INTERNAL}} Special register PE_SPEC_MEMORY_IO_ADDR_" + Mem_Sufix + " not found" );
                    }
                }

                if (Result == null) {
                    // I/O blocks use memory type 0x40 and go in without reduceAddrRangeBy.
                    Result = new TMemoryDef(Addr, Size, (byte)8, 0x40, null);
                } else {
                    Result.add(new TMemoryDef(Addr, Size, (byte)8, 0x40, null));
                }
            } else {
                if (PEDebug.isFSLdebug() && (IO_Ind == 0))
                    Utils_Console.logConsoleError_Internal("Special register PE_SPEC_MEMORY_IO_SIZE_0 not found in " + CpuDatabaseName);
                break;
            }
            IO_Ind++;
        } while (IO_Ind <= 9);

        /* on-chip RAM blocks */
        CheckOnChipRAM = getRAMsize();
        // Loops over RAM blocks 0..9, and CheckOnChipRAM tracks how much of getRAMsize() the
        // listed blocks leave unused.
        for (RAM_Ind=0; RAM_Ind<=9; RAM_Ind++) {
            Mem_Sufix.setLength(0);
            Mem_Sufix.append(RAM_Ind+"");
            SpecRegName.setLength(0);
            SpecRegName.append(getSpecialRegisterByFunction("CPU", "PE_SPEC_MEMORY_RAM_SIZE_CNTRL_PROPERTY_" + Mem_Sufix, false));
            if ("#".contentEquals(SpecRegName)) {
                SpecRegName.setLength(0);
                SpecRegName.append(getSpecialRegisterByFunction("CPU", "PE_SPEC_MEMORY_RAM_SIZE_" + Mem_Sufix, false));
                if ("#".contentEquals(SpecRegName)) {
                    // With no size register at index 0, the whole getRAMsize() forms a single
                    // block. A missing register at a later index ends the list.
                    if (RAM_Ind > 0) 
                    	break;
                    Size = getRAMsize();
                } else {
                    DelphiSystem.Assert(SpecRegName.length() != 0, "Invalid special register name format: PE_SPEC_MEMORY_RAM_SIZE_" + Mem_Sufix);
                    DelphiSystem.Assert(SpecRegName.charAt(0) == '0', "Invalid special register name format: PE_SPEC_MEMORY_RAM_SIZE_" + Mem_Sufix);
                    DelphiSystem.Assert(SpecRegName.charAt(1) == 'x', "Invalid special register name format: PE_SPEC_MEMORY_RAM_SIZE_" + Mem_Sufix);
                    Size = UtilsText.strToBigInt_Radix(SYSTEM.Copy(SpecRegName, 3, SpecRegName.length()).toString(), Types.TIntgBase.radix16);
                }
            } else {
                Itm = PropList.findBySymbol(SpecRegName.toString());
                if (PEDebug.isFSLdebug()) {
                    if ((Itm == null) || !(Itm instanceof TIntgItem))
                        addError( PEtypes.TErrorType.errINTERNAL, "{{INTERNAL}} Property from special register PE_SPEC_MEMORY_RAM_SIZE_CNTRL_PROPERTY_" + Mem_Sufix + " not found or not integer, symbol=" + SpecRegName );
                }

                if ((Itm != null) && (Itm instanceof TIntgItem) && Itm.isEnabled()) {
                    SpecRegName.setLength(0);
                    SpecRegName.append(getSpecialRegisterByFunction("CPU", "PE_SPEC_MEMORY_RAM_SIZE_CNTRL_PROPERTY_"+Mem_Sufix, true));
                    // The property value is scaled by ten to the power read from the same special
                    // register with the flag set to true. Example: a value of 64 with exponent 3
                    // gives 64000.
                    Size = ((TIntgItem)Itm).getValue().multiply(BigInteger.valueOf(10).pow(SysUtils.StrToInt(SpecRegName.toString())));
                } else {
                    // A disabled or missing control property yields size 0, so this index adds no
                    // block but the loop continues.
                    Size = BigInteger.ZERO;
                }
            }              				
						
            // Every index that is not skipped subtracts its size, including zero sizes.
            CheckOnChipRAM = CheckOnChipRAM.subtract(Size);
            if (Size.compareTo(BigInteger.ZERO) > 0) {
                SpecRegName.setLength(0);
                // The address is resolved the same way as for I/O: an enabled control property
                // first, then a hex register, then 0x20000000.
                SpecRegName.append(getSpecialRegisterByFunction("CPU", "PE_SPEC_MEMORY_RAM_ADDR_CNTRL_PROPERTY_" + Mem_Sufix, false));
                if (!"#".contentEquals(SpecRegName)) {
                    Itm = PropList.findBySymbol(SpecRegName.toString());
                    if (PEDebug.isFSLdebug()) 
                        if ((Itm == null) || !(Itm instanceof TIntgItem))
                            addError( PEtypes.TErrorType.errINTERNAL, "{{INTERNAL}} Property from special register PE_SPEC_MEMORY_RAM_ADDR_CNTRL_PROPERTY_"+Mem_Sufix+" not found or not integer, symbol="+SpecRegName );
                } else {
                    Itm = null;
                }

                if ((Itm != null) && (Itm instanceof TIntgItem) && Itm.isEnabled()) {
                    Addr = ((TIntgItem)Itm).getValue();
                } else {                				
                    Addr = BigInteger.valueOf(0x20000000);
                    SpecRegName.setLength(0);
                    SpecRegName.append(getSpecialRegisterByFunction("CPU", "PE_SPEC_MEMORY_RAM_ADDR_" + Mem_Sufix, false));
                    if (!"#".contentEquals(SpecRegName)) {
                        DelphiSystem.Assert(SpecRegName.charAt(0) == '0', "TCpuUniversal_GDN.getMemoryMap_FromSpecRegs, (SpecRegName.charAt(1) = `0`) and (SpecRegName.charAt(2) = `x`)");
                        DelphiSystem.Assert(SpecRegName.charAt(1) == 'x', "TCpuUniversal_GDN.getMemoryMap_FromSpecRegs, (SpecRegName.charAt(1) = `0`) and (SpecRegName.charAt(21) = `x`)");
                        Addr = UtilsText.strToBigInt_Radix(SYSTEM.Copy(SpecRegName, 3, SpecRegName.length()).toString(), Types.TIntgBase.radix16);
                    } else {
                        if (PEDebug.isFSLdebug()) 
                            addError( PEtypes.TErrorType.errINTERNAL, "{{INTERNAL}} Special register PE_SPEC_MEMORY_RAM_ADDR_" + Mem_Sufix + " not found" );
                    }
                }

                // A negative address from the property skips the block.
                if (Addr.compareTo(BigInteger.ZERO) >= 0) {
                    TmpMD = new TMemoryDef(Addr, Size, (byte)8, 1, null);
                    if (Result == null) {
                        Result = TmpMD;
                    } else {
                        Result.add(TmpMD.reduceAddrRangeBy(Result));
                    }
                }                				
            }
        }
        // Only a positive remainder is reported, meaning the listed blocks add up to less than
        // getRAMsize().
        if (PEDebug.isFSLdebug() && (CheckOnChipRAM.compareTo(BigInteger.ZERO) > 0)) 
            addError( PEtypes.TErrorType.errINTERNAL, "{{INTERNAL}} Invalid CPUDB: OnChipRAM does not match with sum PE_SPEC_MEMORY_RAM_SIZE_* special registers" );

        Size = getFLASHsize();
        if (Size.compareTo(BigInteger.ZERO) > 0) {
            // The flash address is 0 when the property is missing or not an integer item; a
            // disabled property gives -1, which skips flash.
            Itm = PropList.findBySymbol("OnChipFLASHaddress");
            if ((Itm != null) && (Itm instanceof TIntgItem)) {
                if (Itm.isEnabled()) {
                    Addr = ((TIntgItem)Itm).getValue();
                } else {
                    Addr = BigInteger.ONE.negate();
                }
            } else {                				
                Addr = BigInteger.ZERO;
            }
            if (Addr.compareTo(BigInteger.ZERO) >= 0) {
                // Flash uses memory type 0x8.
                TmpMD = new TMemoryDef(Addr, Size, (byte)8, 0x8, null);
                if (Result == null) {
                    Result = TmpMD;
                } else {
                    Result.add(TmpMD.reduceAddrRangeBy(Result));
                }
            }
        }
			
        /* SDRAM blocks */
        for (SDRAM_DevInd=0; SDRAM_DevInd<=1; SDRAM_DevInd++) {
            // The device name falls back to the default when getActiveFromDefault returns empty.
            // Property symbols below still use the default name.
            SDRAMDevName = getActiveFromDefault(Model_GDN.CPU_UNIVERSAL_SDRAM_DEVICE_NAME[SDRAM_DevInd].toString());
            if (SDRAMDevName.length() == 0)
                SDRAMDevName = ""+Model_GDN.CPU_UNIVERSAL_SDRAM_DEVICE_NAME[SDRAM_DevInd];
            if (existRes(SDRAMDevName)) {
                for (Model_GDN.TCPU_UNIVERSAL_SDRAM_Type SDRAM_Type: Model_GDN.TCPU_UNIVERSAL_SDRAM_Type.values()) {
                    for (CS=0; CS<=7; CS++) {
                        // Each SDRAM type and chip select 0..7 has its own valid flag, which may
                        // be either a boolean group item or a plain boolean item.
                        Itm = PropList.findBySymbol(Model_GDN.CPU_UNIVERSAL_SDRAM_DEVICE_NAME[SDRAM_DevInd]+Model_GDN.CPU_UNIVERSAL_SDRAM_TYPE_2_STRID[SDRAM_Type.ordinal()]+"ValidMemBlkCS"+String.valueOf(CS) );
                        if ((Itm != null) && 
                        	Itm.isEnabled() && 
                        	(((Itm instanceof TBoolGrupItem) && ((TBoolGrupItem)Itm).getValue()) || 
                        	 ((Itm instanceof TBoolItem) && ((TBoolItem)Itm).getValue()) 									
                        	)
                           ) {
                            //Get base address
                            Itm = PropList.findBySymbol(Model_GDN.CPU_UNIVERSAL_SDRAM_DEVICE_NAME[SDRAM_DevInd]+Model_GDN.CPU_UNIVERSAL_SDRAM_TYPE_2_STRID[SDRAM_Type.ordinal()]+"BaseAddrUserCS"+String.valueOf(CS) );
                            // The base address property is cast to TIntgItem without a null check.
                            Addr = ((TIntgItem)Itm).getValue();

                            switch (SDRAM_Type) {
                            case CS_WITH_SIZE: 
                                //Get CS size
                            	Itm = PropList.findBySymbol(Model_GDN.CPU_UNIVERSAL_SDRAM_DEVICE_NAME[SDRAM_DevInd]+"sd1SizeCS"+String.valueOf(CS) );
                                SizeStr.setLength(0);
                                // The size property text is read and parsed by its unit suffix;
                                // "Disabled" adds nothing.
                                SizeStr.append(Itm.getText());
                                if (!SysUtils.SameText(SizeStr.toString(), "Disabled")) {
                                    // The last six characters are compared against the unit.
                                    // Example: "64 MByte" gives digits "64" and 64*0x100000 =
                                    // 0x4000000 bytes. " Byte" is checked last with five
                                    // characters.
                                    if (SysUtils.SameText(SYSTEM.Copy(SizeStr, SizeStr.length()-5, 6).toString(), " MByte")) {
                                        Size = SysUtilsReplacement.strToBigInt(SYSTEM.Copy(SizeStr, 1, SizeStr.length()-6).toString()).multiply(BigInteger.valueOf(0x100000));
                                    } else if (SysUtils.SameText(SYSTEM.Copy(SizeStr, SizeStr.length()-5, 6).toString(), " GByte")) {
                                        Size = SysUtilsReplacement.strToBigInt(SYSTEM.Copy(SizeStr, 1, SizeStr.length()-6).toString()).multiply(BigInteger.valueOf(0x40000000));
                                    } else if (SysUtils.SameText(SYSTEM.Copy(SizeStr, SizeStr.length()-5, 6).toString(), " KByte")) {
                                        Size = SysUtilsReplacement.strToBigInt(SYSTEM.Copy(SizeStr, 1, SizeStr.length()-6).toString()).multiply(BigInteger.valueOf(0x400)); 
                                    } else if (SysUtils.SameText(SYSTEM.Copy(SizeStr, SizeStr.length()-4, 5).toString(), " Byte")) {
                                        Size = SysUtilsReplacement.strToBigInt(SYSTEM.Copy(SizeStr, 1, SizeStr.length()-5).toString());
                                    } else {
                                        DelphiSystem.Assert(false, "Unsupported SDRAM size: " + SizeStr);
                                    }
                                    //Limit to 4GB
                                    if (Addr.add(Size).compareTo(BigInteger.valueOf(0x100000000L)) > 0)
                                        Size = BigInteger.valueOf(0x100000000L).subtract(Addr);

                                    // The 4 GB clamp can leave zero or a negative size when Addr
                                    // is already at or above 4 GB, and such blocks are skipped.
                                    if (Size.compareTo(BigInteger.ZERO) > 0) {
                                        // SDRAM blocks use memory type 0x2001, in both the size
                                        // and mask cases.
                                        TmpMD = new TMemoryDef(Addr, Size, (byte)8, 0x2001, null);
                                        if (Result == null) {
                                            Result = TmpMD;
                                        } else {
                                            Result.add(TmpMD.reduceAddrRangeBy(Result));
                                        }
                                    }
                                }
                                break;

                            case CS_WITH_MASK:
                                /* Get CS block size */
                                Addr = Addr.clearBit(0).clearBit(1);
                                Itm = PropList.findBySymbol(Model_GDN.CPU_UNIVERSAL_SDRAM_DEVICE_NAME[SDRAM_DevInd]+"BaseAddrMaskUserCS"+String.valueOf(CS) );
                                // Bits 0 and 1 are cleared in both address and mask, and the
                                // 0x40000 block size below starts the mask extension at bit 2.
                                // Example: a mask of 0xC gives one block of 0x100000 bytes.
                                BigInteger Mask = ((TIntgItem)Itm).getValue().clearBit(0).clearBit(1);
                                // The pointer wrapper lets the recursion create the map when
                                // Result is still null, so the value is read back after the call.
                                SYSTEM_PPOINTER ResultPtr = new SYSTEM_PPOINTER(Result);
                                // "$" selects the windows named with that id in the window special
                                // registers.
                                addMemBlk_Masked(ResultPtr, Addr, Mask, BigInteger.valueOf(0x40000), 0x2001, "$");
                                Result = (TMemoryDef) ResultPtr.val;
                                break;

                            default:
                                // Reached only for an SDRAM type that neither case handles.
                                DelphiSystem.Assert(false, "TCpuUniversal_GDN.getMemoryMap_FromSpecRegs, case SDRAM_Type");
                                break;
                            }
                        }
                    }
                }
            }
        }

        /* external memory blocks */
        SYSTEM_PPOINTER ResultPtr = new SYSTEM_PPOINTER(Result);
        SYSTEM_PBOOLEAN AnyExtBlckAddedPtr = new SYSTEM_PBOOLEAN(AnyExtBlckAdded);
        // Chip-select blocks are added before the listed external blocks, and the flag records
        // whether any were added.
        addMemory_ExtBus_Masked(ResultPtr, Div65536, AnyExtBlckAddedPtr);
        Result = (TMemoryDef) ResultPtr.val;
        AnyExtBlckAdded = AnyExtBlckAddedPtr.val;
        
        // Reads external blocks 0..9 and stops at the first index with neither an address property
        // nor an address register.
        for (Ext_Ind=0; Ext_Ind<=9; Ext_Ind++) {
            Mem_Sufix.setLength(0);
            Mem_Sufix.append(Ext_Ind+"");
            SpecRegName.setLength(0);
            SpecRegName.append(getSpecialRegisterByFunction("CPU", "PE_SPEC_MEMORY_EXTERNAL_ADDR_CNTRL_PROPERTY_" + Mem_Sufix, false));
            if ("#".contentEquals(SpecRegName)) {
                SpecRegName.setLength(0);
                SpecRegName.append(getSpecialRegisterByFunction("CPU", "PE_SPEC_MEMORY_EXTERNAL_ADDR_" + Mem_Sufix, false));
                if ("#".contentEquals(SpecRegName))
                	break;
                // Unlike the other sections, the whole register text is parsed as hex here,
                // without the "0x" check.
                Addr = UtilsText.strToBigInt_Radix(SpecRegName.toString(), Types.TIntgBase.radix16);
            } else {
                Itm = PropList.findBySymbol(SpecRegName.toString());
                if (PEDebug.isFSLdebug()) 
                    if ((Itm == null) || !(Itm instanceof TIntgItem))
                        addError( PEtypes.TErrorType.errINTERNAL, "{{INTERNAL}} Property from special register PE_SPEC_MEMORY_EXTERNAL_ADDR_CNTRL_PROPERTY_" + Mem_Sufix + " not found or not integer, symbol=" + SpecRegName );

                if ((Itm != null) && (Itm instanceof TIntgItem) && Itm.isEnabled()) { 
                    Addr = ((TIntgItem)Itm).getValue();
                } else {                				
                    // A disabled control property gives -1, which skips this index without ending
                    // the loop.
                    Addr = BigInteger.ONE.negate();
                }						
            }

            if (Addr.compareTo(BigInteger.ZERO) >= 0) {
                SpecRegName.setLength(0);
                SpecRegName.append(getSpecialRegisterByFunction("CPU", "PE_SPEC_MEMORY_EXTERNAL_SIZE_CNTRL_PROPERTY_" + Mem_Sufix, false));
                if ("#".contentEquals(SpecRegName)) {
                    SpecRegName.setLength(0);
                    SpecRegName.append(getSpecialRegisterByFunction("CPU", "PE_SPEC_MEMORY_EXTERNAL_SIZE_" + Mem_Sufix, false));
                    if ("#".contentEquals(SpecRegName)) {
                        DelphiSystem.Assert(false, "External memory block " + Mem_Sufix + " - size specification not found");
                        // After the assertion, a size of 1 lets the block still be added.
                        Size = BigInteger.ONE;
                    } else {
                        Size = UtilsText.strToBigInt_Radix(SpecRegName.toString(), Types.TIntgBase.radix16);
                    }
                } else {
                    Itm = PropList.findBySymbol(SpecRegName.toString());
                    if (PEDebug.isFSLdebug()) 
                        if ((Itm == null) || !(Itm instanceof TIntgItem))
                            addError( PEtypes.TErrorType.errINTERNAL, "{{INTERNAL}} Property from special register PE_SPEC_MEMORY_EXTERNAL_SIZE_CNTRL_PROPERTY_"+Mem_Sufix+" not found or not integer, symbol="+SpecRegName );

                    if ((Itm != null) && (Itm instanceof TIntgItem) && Itm.isEnabled()) { 
                        SpecRegName.setLength(0);
                        SpecRegName.append(getSpecialRegisterByFunction("CPU", "PE_SPEC_MEMORY_EXTERNAL_SIZE_CNTRL_PROPERTY_"+Mem_Sufix, true));
                        Size = ((TIntgItem)Itm).getValue().multiply(BigInteger.valueOf(10).pow(SysUtils.StrToInt(SpecRegName.toString())));
                    } else {
                        Size = BigInteger.ZERO;
                    }              				
                }              				

                if (Size.compareTo(BigInteger.ZERO) > 0) {
                    // External blocks use memory type 0x8000, the same type used for external bus
                    // chip selects.
                    TmpMD = new TMemoryDef(Addr, Size, (byte)8, 0x8000, null);
                    if (Result == null) {
                        Result = TmpMD;
                    } else {
                        Result.add(TmpMD.reduceAddrRangeBy(Result));
                    }
                }
            }
        }
        // Runs only when at least one external-bus chip select produced a block.
        if (AnyExtBlckAdded) 
        	addAllExternalBlocks(Result);

        // The map is linearized for the component type before it is returned.
        return Result.linearize(getCompType(), true);
    }
}
