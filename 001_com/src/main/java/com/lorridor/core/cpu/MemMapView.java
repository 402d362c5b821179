/*
 * Static helpers for memory maps held as singly linked TMemoryDef chains joined through Next,
 * where each block covers StartAddr up to an exclusive getEndAddr. copyMemMap clones a map and
 * rebuilds its MirrorFrom/MirrorTo links by list position, and fixMirrorLinks re-targets those
 * links by start address after a map is split. setUsedMemory spreads used regions into the blocks'
 * usage lists, clipping regions that straddle blocks, and filterMemDef unlinks blocks by type or
 * against a boundary address. Memory types exist both as an enum and as one-bit masks whose bit
 * index is the enum ordinal. initializeModule must run before the label tables are read, since it
 * fills them after initializing the modules this class depends on.
 */
package com.lorridor.core.cpu;

import com.lorridor.core.inspector.Insp;
import com.lorridor.core.pe.ErrorAdapter;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TAddrChangeDef;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.core.shared.Utils_Convert;
import com.lorridor.core.shared.Utils_StorageTxt;
import com.lorridor.core.shared.Utils_StorageXMLDOC;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.Utils_System;
import com.lorridor.runtime.sysutils.ExceptionDelphi;

import java.math.BigInteger;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PPOINTER;

public class MemMapView {
	/**
	 * Set on the first initializeModule call so later or re-entrant calls return at once without
	 * refilling the tables.
	 */
	static boolean MemMapView_loaded=false;

	// one bit per TMemoryType, bit index = ordinal
	public static final int memRAM_MASK = 1;
	public static final int memROM_MASK = 2;
	public static final int memOTP_MASK = 4;
	public static final int memFLASH_MASK = 8;
	public static final int memFLASH_CONFIG_MASK = 16;
	public static final int memEEPROM_MASK = 32;
	public static final int memIO_MASK = 64;
	public static final int memRESERVED_MASK = 128;
	public static final int memFIRMWARE_MASK = 256;
	public static final int memCODE_MASK = 512;
	public static final int memDATA_MASK = 1024;
	public static final int memCONST_MASK = 2048;
	public static final int memINTVECT_MASK = 4096;
	public static final int memSDRAM_MASK = 8192;
	public static final int memStandByRAM_MASK = 16384;
	public static final int memEXTERNAL_MASK = 32768;
	/**
	 * Masks of the first nine types, memRAM through memFIRMWARE (ordinals 0 to 8), so the value is
	 * 511; the later kinds such as CODE, DATA or EXTERNAL are left out.
	 */
	public static final int memMAIN_MEMORY_TYPES = (memRAM_MASK | memROM_MASK  | memOTP_MASK | memFLASH_MASK | memFLASH_CONFIG_MASK | memEEPROM_MASK | memIO_MASK | memRESERVED_MASK | memFIRMWARE_MASK );	
	/**
	 * Labels indexed by TMemMirrorType ordinal, one slot per value; initializeModule fills them
	 * and leaves the mmtUNDEF slot empty.
	 */
	public static StringBuffer[] MIRROR_TYPE_STR = new StringBuffer[3];

    public static boolean DisplayMemoryOnly;

	/**
	 * Sixteen kinds in the same order as the mask constants above, so 1 << ordinal() gives a
	 * type's mask, from 1 for memRAM to 32768 for memEXTERNAL. next() on memEXTERNAL and prev() on
	 * memRAM step outside values() and throw; the comparison helpers compare ordinals only.
	 */
	public enum TMemoryType {memRAM, memROM, memOTP, memFLASH, memFLASH_CONFIG, memEEPROM, memIO, memRESERVED, 
	                         memFIRMWARE, memCODE, memDATA, memCONST, memINTVECT, memSDRAM, memStandByRAM, 
	                         memEXTERNAL; public TMemoryType next() { return TMemoryType.values()[ordinal()+1]; } public TMemoryType prev() { return TMemoryType.values()[ordinal()-1]; } public boolean isLssThan(Enum<?> X) {if(ordinal()<X.ordinal()) return true; else return false;} public boolean isLeqThan(Enum<?> X) {if(ordinal()<=X.ordinal()) return true; else return false;} public boolean isGtrThan(Enum<?> X) {if(ordinal()>X.ordinal()) return true; else return false;} public boolean isGeqThan(Enum<?> X) {if(ordinal()>=X.ordinal()) return true; else return false;} };

	public enum TDisplayMemMode {dmmFULL, dmmSEGMENTS; public TDisplayMemMode next() { return TDisplayMemMode.values()[ordinal()+1]; } public TDisplayMemMode prev() { return TDisplayMemMode.values()[ordinal()-1]; } public boolean isLssThan(Enum<?> X) {if(ordinal()<X.ordinal()) return true; else return false;} public boolean isLeqThan(Enum<?> X) {if(ordinal()<=X.ordinal()) return true; else return false;} public boolean isGtrThan(Enum<?> X) {if(ordinal()>X.ordinal()) return true; else return false;} public boolean isGeqThan(Enum<?> X) {if(ordinal()>=X.ordinal()) return true; else return false;} };

	/**
	 * The ordinals index MIRROR_TYPE_STR, whose size of three matches the three values here.
	 */
	public enum TMemMirrorType {mmtMIRROR, mmtMAPPED, mmtUNDEF; public TMemMirrorType next() { return TMemMirrorType.values()[ordinal()+1]; } public TMemMirrorType prev() { return TMemMirrorType.values()[ordinal()-1]; } public boolean isLssThan(Enum<?> X) {if(ordinal()<X.ordinal()) return true; else return false;} public boolean isLeqThan(Enum<?> X) {if(ordinal()<=X.ordinal()) return true; else return false;} public boolean isGtrThan(Enum<?> X) {if(ordinal()>X.ordinal()) return true; else return false;} public boolean isGeqThan(Enum<?> X) {if(ordinal()>=X.ordinal()) return true; else return false;} };

	/**
	 * Short and long display labels, one slot per TMemoryType indexed by ordinal; both stay empty
	 * until initializeModule fills them.
	 */
	static StringBuffer[] MEMDEF_MEMORY_TYPE_STR_MEMTYP_2_STRING = new StringBuffer[TMemoryType.values().length];
	static StringBuffer[] MEMDEF_LONG_TYPE_STRING_MEMTYP_2_STRING = new StringBuffer[TMemoryType.values().length];

	/**
	 * EndAddr is exclusive, so one is taken off before printing, and the size part, in decimal,
	 * appears only when the range is more than one address wide. For StartAddr 0x1000 and EndAddr
	 * 0x1011 the text is " from 0x1000 to 0x1010 [size: 17]."; for EndAddr 0x1001 it is " from
	 * 0x1000 to 0x1000.".
	 */
	static String getMemRangeInfo(BigInteger StartAddr, BigInteger EndAddr) {
		StringBuffer Result = new StringBuffer();
		Result.setLength(0);
		Result.append(" from 0x");
		Result.append(SysUtils.intToHex(StartAddr.longValue(), 4));
		Result.append(" to 0x");
		Result.append(SysUtils.intToHex(EndAddr.longValue()-1, 4));
		if(EndAddr.subtract(StartAddr).compareTo(BigInteger.ONE)>0) {
			Result.append(" [size: ");
			Result.append(String.valueOf(EndAddr.subtract(StartAddr)));
			Result.append(']');
		}
		Result.append('.');
		return Result.toString();
	}

	/**
	 * Copies Src into Dst via assignMem, then repairs the mirror links that point from one block
	 * to another. Either argument null makes the call a no-op.
	 */
	public static void copyMemMap(TMemoryDef Src, TMemoryDef Dst) {
		TMemoryDef ADst=null, MDst=null, ASrc=null;
		int Ind=0;
		if((Src==null) || (Dst==null)) return;
		Dst.assignMem(Src);
		Dst.fixInternalMirrorLinks();
		ADst=Dst; ASrc=Src;
		// Both chains are walked in step, which relies on them having the same block order; the
		// walk stops at the end of the shorter one.
		while((ADst!=null) && (ASrc!=null)){
			if(ASrc.MirrorFrom!=null) {
				Ind = Src.findMemDef(ASrc.MirrorFrom);
				// A negative index means the mirror source is not in Src, and the link is left
				// alone. Otherwise the same index picks the destination block: if source block 3
				// mirrors block 0, destination block 3 gets MirrorFrom set to destination block 0,
				// and that block's MirrorTo is set back to it.
				if(Ind>=0) {
					MDst = Dst.getMemDefByIndex(Ind);
					if(MDst!=null) {
						// A block may not mirror itself; the assertion catches an index that maps
						// back to the block being fixed.
						DelphiSystem.Assert(ADst!=MDst, "MemMapView.copyMemMap: ADst <> MDst");
						ADst.MirrorFrom=MDst;
						MDst.MirrorTo=ADst;
					}
				}
			}
			ADst=ADst.Next; ASrc=ASrc.Next;
		}
	}

	/**
	 * Attaches each used region of the UsedMem chain to the map blocks it falls in. The regions
	 * are consumed: each one is either handed to a block or destroyed. Usage on every block is
	 * cleared first, so each call replaces the usage rather than adding to it.
	 */
	public static void setUsedMemory(TMemoryDef Mem, TMemoryDef UsedMem, boolean IgnoreIfNotExists) {
		TMemoryDef AMap = null, NextUsed=null, UsdTmp=null;
		boolean MemPartiallyUsed=false;

		// With no map, the used regions are still owned here and are destroyed.
		if(Mem==null) {
			if(UsedMem!=null) UsedMem.Destroy();
			return;
		}
		Mem.clearAllUsage();
		while(UsedMem!=null) {
			MemPartiallyUsed=false;
			NextUsed=UsedMem.Next;
			// The region is cut from its chain before addUsage may store it, so a block receives
			// one region and not the rest of the list.
			UsedMem.Next=null;
			AMap=Mem;
			do {
				// Overlap test on exclusive ends: blocks [0x000,0x100) and [0x100,0x200) only
				// share an edge, so a region [0x100,0x110) matches the second block only.
				if((AMap.StartAddr.compareTo(UsedMem.getEndAddr())<0) && (AMap.getEndAddr().compareTo(UsedMem.StartAddr)>0)) {
					// A region wholly inside one block is handed over as it is, and the scan
					// stops.
					if((UsedMem.StartAddr.compareTo(AMap.StartAddr)>=0) && (UsedMem.getEndAddr().compareTo(AMap.getEndAddr())<=0)) {
						AMap.addUsage(UsedMem);
						UsedMem=null;
						break;
					}
					else {
						// Otherwise a clipped copy goes to this block and the scan goes on, so a
						// region over several blocks is split. Region [0xF0,0x110) over blocks
						// [0x00,0x100) and [0x100,0x200) gives [0xF0,0x100), size 0x10, to the
						// first and [0x100,0x110), size 0x10, to the second.
						UsdTmp=new TMemoryDef();
						UsdTmp.Assign(UsedMem);
						UsdTmp.StartAddr=UsedMem.StartAddr.max(AMap.StartAddr);
						UsdTmp.Size=UsedMem.getEndAddr().min(AMap.getEndAddr()).subtract(UsdTmp.StartAddr);
						AMap.addUsage(UsdTmp);
						MemPartiallyUsed=true;
					}
				}
				AMap=AMap.Next;
			}while(AMap!=null);
			// A region still held here was not contained in any single block. It is an error only
			// when no block overlapped it at all and IgnoreIfNotExists is false; otherwise it is
			// destroyed, because clipped copies were added in its place.
			if(UsedMem!=null) {
				if(!IgnoreIfNotExists && (!MemPartiallyUsed)) {
					throw ExceptionDelphi.Create("Used memory out of address space");
				}
				UsedMem.Destroy();
			}
			UsedMem=NextUsed;
		}
	}

	/**
	 * Unlinks and destroys blocks from the chain whose head is held in MemDef.val, so removing the
	 * first block updates the caller's head. StripOverAdrSpace and StripBelowAdrSpace are
	 * exclusive: when both are set, only the over-space test runs. AddrRangeChange is read only by
	 * those two tests.
	 */
	public static void filterMemDef(SYSTEM_PPOINTER MemDef, boolean StripNonMemory, boolean StripOverAdrSpace, boolean StripBelowAdrSpace, TAddrChangeDef AddrRangeChange) {
		boolean DelAMemDef=false;
		TMemoryDef AMemDef = (TMemoryDef) MemDef.val;
		TMemoryDef PrevMem = null;

		while(AMemDef!=null) {
			if(StripNonMemory) {
				DelAMemDef=false;
				// I/O and reserved areas are always removed, and external areas only when nothing
				// has been recorded as used in them.
				switch(AMemDef.getMemoryType()) {
				case memIO:
				case memRESERVED:
					DelAMemDef=true;
					break;
				case memEXTERNAL:
					if(AMemDef.Usage==null) DelAMemDef=true;
					break;
				default:
					break;
				}
				if(DelAMemDef){
					// After a removal PrevMem stays put and the loop restarts on the new successor
					// without advancing, so consecutive doomed blocks are all checked.
					if(PrevMem!=null) PrevMem.Next=AMemDef.Next;
					else MemDef.val=AMemDef.Next;
					AMemDef.Destroy();
					if(PrevMem!=null) AMemDef=PrevMem.Next;
					else AMemDef=(TMemoryDef) MemDef.val;
					continue;
				}
			}
			if(StripOverAdrSpace) {
				// Only StartAddr is compared with DeltaAddress, so a block that starts below the
				// boundary and runs past it is kept here but removed by the below-space test.
				if(AMemDef.StartAddr.compareTo(AddrRangeChange.DeltaAddress)>=0) {
					if(PrevMem!=null) PrevMem.Next=AMemDef.Next;
					else MemDef.val=AMemDef.Next;
					AMemDef.Destroy();
					if(PrevMem!=null) AMemDef=PrevMem.Next;
					else AMemDef=(TMemoryDef) MemDef.val;
					continue;
				}
			}
			else if(StripBelowAdrSpace) {
				if(AMemDef.StartAddr.compareTo(AddrRangeChange.DeltaAddress)<0) {
					if(PrevMem!=null) PrevMem.Next=AMemDef.Next;
					else MemDef.val=AMemDef.Next;
					AMemDef.Destroy();
					if(PrevMem!=null) AMemDef=PrevMem.Next;
					else AMemDef=(TMemoryDef) MemDef.val;
					continue;
				}
			}
			// PrevMem advances only past blocks that are kept.
			PrevMem=AMemDef;
			AMemDef=AMemDef.Next;
		}
	}

	/**
	 * After a memory map is copied and split into two address ranges, the mirror links of the
	 * blocks of MemDef still point into the original map. Each link is moved to the block of the
	 * other range that starts at the original address less AddrDelta or, failing that, to the
	 * block of MemDef that starts at the original address; that block's MirrorTo is set to match.
	 * A link whose target is in neither range is left as it is.
	 */
	public static void fixMirrorLinks(TMemoryDef MemDef, TMemoryDef OtherMemDef, BigInteger AddrDelta) {
		TMemoryDef MMemDef=null;
		for(TMemoryDef AMemDef=MemDef; AMemDef!=null; AMemDef=AMemDef.Next) {
			if(AMemDef.MirrorFrom==null) continue;
			// Reset for each block so a match found for the previous block is not reused.
			MMemDef=null;
			// With AddrDelta 0x10000 and a link to a block at 0x10400, OtherMemDef is searched for
			// a block starting at 0x400.
			if(OtherMemDef!=null) MMemDef=OtherMemDef.findMemDef64(AMemDef.MirrorFrom.StartAddr.subtract(AddrDelta));
			if(MMemDef==null) MMemDef=MemDef.findMemDef64(AMemDef.MirrorFrom.StartAddr);
			// A lookup that finds the block itself leaves its link unchanged, so no block ends up
			// mirroring itself.
			if((MMemDef!=null) && (MMemDef!=AMemDef)) {
				AMemDef.MirrorFrom=MMemDef;
				MMemDef.MirrorTo=AMemDef;
			}
		}
	}

	static public void MemMapView_initialization() {}

	/**
	 * Initializes the dependencies, then fills the label tables. The flag is set before the
	 * dependencies run, so a cycle that calls back here returns instead of recursing.
	 */
	public static void initializeModule() {
		if(MemMapView_loaded)	return;
		MemMapView_loaded=true;

			// These run before the table fills below, which call setLength on every slot.
			SYSTEM.InitArray(MIRROR_TYPE_STR);
			SYSTEM.InitArray(MEMDEF_MEMORY_TYPE_STR_MEMTYP_2_STRING);
			SYSTEM.InitArray(MEMDEF_LONG_TYPE_STRING_MEMTYP_2_STRING);
			SYSTEM.initializeModule();
			Utils_StorageXMLDOC.initializeModule();
			Utils_Console.initializeModule();
			PEtypes.initializeModule();
			Utils_System.initializeModule();
			DelphiSystem.initializeModule();
			SysUtils.initializeModule();
			Utils_Convert.initializeModule();
			ErrorAdapter.initializeModule();
			Insp.initializeModule();
			Utils_StorageTxt.initializeModule();

		// The mmtUNDEF label is only cleared and stays empty.
		MIRROR_TYPE_STR[TMemMirrorType.mmtMIRROR.ordinal()].setLength(0);
		MIRROR_TYPE_STR[TMemMirrorType.mmtMIRROR.ordinal()].append("mirrored from");
		MIRROR_TYPE_STR[TMemMirrorType.mmtMAPPED.ordinal()].setLength(0);
		MIRROR_TYPE_STR[TMemMirrorType.mmtMAPPED.ordinal()].append("mapped to");
		MIRROR_TYPE_STR[TMemMirrorType.mmtUNDEF.ordinal()].setLength(0);

		// memOTP gets the short label ROM, the same as memROM, while its long label is Memory OTP;
		// memSDRAM and memStandByRAM get no text in either table.
		MEMDEF_MEMORY_TYPE_STR_MEMTYP_2_STRING[TMemoryType.memRAM.ordinal()].setLength(0);
		MEMDEF_MEMORY_TYPE_STR_MEMTYP_2_STRING[TMemoryType.memRAM.ordinal()].append("RAM");
		MEMDEF_MEMORY_TYPE_STR_MEMTYP_2_STRING[TMemoryType.memROM.ordinal()].setLength(0);
		MEMDEF_MEMORY_TYPE_STR_MEMTYP_2_STRING[TMemoryType.memROM.ordinal()].append("ROM");
		MEMDEF_MEMORY_TYPE_STR_MEMTYP_2_STRING[TMemoryType.memOTP.ordinal()].setLength(0);
		MEMDEF_MEMORY_TYPE_STR_MEMTYP_2_STRING[TMemoryType.memOTP.ordinal()].append("ROM");
		MEMDEF_MEMORY_TYPE_STR_MEMTYP_2_STRING[TMemoryType.memFLASH.ordinal()].setLength(0);
		MEMDEF_MEMORY_TYPE_STR_MEMTYP_2_STRING[TMemoryType.memFLASH.ordinal()].append("FLASH");
		MEMDEF_MEMORY_TYPE_STR_MEMTYP_2_STRING[TMemoryType.memFLASH_CONFIG.ordinal()].setLength(0);
		MEMDEF_MEMORY_TYPE_STR_MEMTYP_2_STRING[TMemoryType.memFLASH_CONFIG.ordinal()].append("FLASH_CONFIG");
		MEMDEF_MEMORY_TYPE_STR_MEMTYP_2_STRING[TMemoryType.memEEPROM.ordinal()].setLength(0);
		MEMDEF_MEMORY_TYPE_STR_MEMTYP_2_STRING[TMemoryType.memEEPROM.ordinal()].append("EEPROM");
		MEMDEF_MEMORY_TYPE_STR_MEMTYP_2_STRING[TMemoryType.memIO.ordinal()].setLength(0);
		MEMDEF_MEMORY_TYPE_STR_MEMTYP_2_STRING[TMemoryType.memIO.ordinal()].append("I/O");
		MEMDEF_MEMORY_TYPE_STR_MEMTYP_2_STRING[TMemoryType.memRESERVED.ordinal()].setLength(0);
		MEMDEF_MEMORY_TYPE_STR_MEMTYP_2_STRING[TMemoryType.memRESERVED.ordinal()].append("RESERVED");
		MEMDEF_MEMORY_TYPE_STR_MEMTYP_2_STRING[TMemoryType.memFIRMWARE.ordinal()].setLength(0);
		MEMDEF_MEMORY_TYPE_STR_MEMTYP_2_STRING[TMemoryType.memFIRMWARE.ordinal()].append("FIRMWARE");
		MEMDEF_MEMORY_TYPE_STR_MEMTYP_2_STRING[TMemoryType.memCODE.ordinal()].setLength(0);
		MEMDEF_MEMORY_TYPE_STR_MEMTYP_2_STRING[TMemoryType.memCODE.ordinal()].append("CODE");
		MEMDEF_MEMORY_TYPE_STR_MEMTYP_2_STRING[TMemoryType.memDATA.ordinal()].setLength(0);
		MEMDEF_MEMORY_TYPE_STR_MEMTYP_2_STRING[TMemoryType.memDATA.ordinal()].append("DATA");
		MEMDEF_MEMORY_TYPE_STR_MEMTYP_2_STRING[TMemoryType.memCONST.ordinal()].setLength(0);
		MEMDEF_MEMORY_TYPE_STR_MEMTYP_2_STRING[TMemoryType.memCONST.ordinal()].append("CONST");
		MEMDEF_MEMORY_TYPE_STR_MEMTYP_2_STRING[TMemoryType.memINTVECT.ordinal()].setLength(0);
		MEMDEF_MEMORY_TYPE_STR_MEMTYP_2_STRING[TMemoryType.memINTVECT.ordinal()].append("INT.VECTORS");
		MEMDEF_MEMORY_TYPE_STR_MEMTYP_2_STRING[TMemoryType.memSDRAM.ordinal()].setLength(0);
		MEMDEF_MEMORY_TYPE_STR_MEMTYP_2_STRING[TMemoryType.memStandByRAM.ordinal()].setLength(0);
		MEMDEF_MEMORY_TYPE_STR_MEMTYP_2_STRING[TMemoryType.memEXTERNAL.ordinal()].setLength(0);
		MEMDEF_MEMORY_TYPE_STR_MEMTYP_2_STRING[TMemoryType.memEXTERNAL.ordinal()].append("EXTERNAL");

		MEMDEF_LONG_TYPE_STRING_MEMTYP_2_STRING[TMemoryType.memRAM.ordinal()].setLength(0);
		MEMDEF_LONG_TYPE_STRING_MEMTYP_2_STRING[TMemoryType.memRAM.ordinal()].append("Memory RAM");
		MEMDEF_LONG_TYPE_STRING_MEMTYP_2_STRING[TMemoryType.memROM.ordinal()].setLength(0);
		MEMDEF_LONG_TYPE_STRING_MEMTYP_2_STRING[TMemoryType.memROM.ordinal()].append("Memory ROM");
		MEMDEF_LONG_TYPE_STRING_MEMTYP_2_STRING[TMemoryType.memOTP.ordinal()].setLength(0);
		MEMDEF_LONG_TYPE_STRING_MEMTYP_2_STRING[TMemoryType.memOTP.ordinal()].append("Memory OTP");
		MEMDEF_LONG_TYPE_STRING_MEMTYP_2_STRING[TMemoryType.memFLASH.ordinal()].setLength(0);
		MEMDEF_LONG_TYPE_STRING_MEMTYP_2_STRING[TMemoryType.memFLASH.ordinal()].append("Memory FLASH");
		MEMDEF_LONG_TYPE_STRING_MEMTYP_2_STRING[TMemoryType.memFLASH_CONFIG.ordinal()].setLength(0);
		MEMDEF_LONG_TYPE_STRING_MEMTYP_2_STRING[TMemoryType.memFLASH_CONFIG.ordinal()].append("FLASH configuration area");
		MEMDEF_LONG_TYPE_STRING_MEMTYP_2_STRING[TMemoryType.memEEPROM.ordinal()].setLength(0);		
		MEMDEF_LONG_TYPE_STRING_MEMTYP_2_STRING[TMemoryType.memEEPROM.ordinal()].append("Memory EEPROM");
		MEMDEF_LONG_TYPE_STRING_MEMTYP_2_STRING[TMemoryType.memIO.ordinal()].setLength(0);
		MEMDEF_LONG_TYPE_STRING_MEMTYP_2_STRING[TMemoryType.memIO.ordinal()].append("I/O area");
		MEMDEF_LONG_TYPE_STRING_MEMTYP_2_STRING[TMemoryType.memRESERVED.ordinal()].setLength(0);
		MEMDEF_LONG_TYPE_STRING_MEMTYP_2_STRING[TMemoryType.memRESERVED.ordinal()].append("Reserved area");
		MEMDEF_LONG_TYPE_STRING_MEMTYP_2_STRING[TMemoryType.memFIRMWARE.ordinal()].setLength(0);
		MEMDEF_LONG_TYPE_STRING_MEMTYP_2_STRING[TMemoryType.memFIRMWARE.ordinal()].append("Firmware (fixed content from the producer)");
		MEMDEF_LONG_TYPE_STRING_MEMTYP_2_STRING[TMemoryType.memCODE.ordinal()].setLength(0);
		MEMDEF_LONG_TYPE_STRING_MEMTYP_2_STRING[TMemoryType.memCODE.ordinal()].append("CODE");
		MEMDEF_LONG_TYPE_STRING_MEMTYP_2_STRING[TMemoryType.memDATA.ordinal()].setLength(0);
		MEMDEF_LONG_TYPE_STRING_MEMTYP_2_STRING[TMemoryType.memDATA.ordinal()].append("DATA");
		MEMDEF_LONG_TYPE_STRING_MEMTYP_2_STRING[TMemoryType.memCONST.ordinal()].setLength(0);
		MEMDEF_LONG_TYPE_STRING_MEMTYP_2_STRING[TMemoryType.memCONST.ordinal()].append("CONST");
		MEMDEF_LONG_TYPE_STRING_MEMTYP_2_STRING[TMemoryType.memINTVECT.ordinal()].setLength(0);
		MEMDEF_LONG_TYPE_STRING_MEMTYP_2_STRING[TMemoryType.memINTVECT.ordinal()].append("INTTERRUPT VECTORS");
		MEMDEF_LONG_TYPE_STRING_MEMTYP_2_STRING[TMemoryType.memSDRAM.ordinal()].setLength(0);
		MEMDEF_LONG_TYPE_STRING_MEMTYP_2_STRING[TMemoryType.memStandByRAM.ordinal()].setLength(0);		
		MEMDEF_LONG_TYPE_STRING_MEMTYP_2_STRING[TMemoryType.memEXTERNAL.ordinal()].setLength(0);
		MEMDEF_LONG_TYPE_STRING_MEMTYP_2_STRING[TMemoryType.memEXTERNAL.ordinal()].append("EXTERNAL area");
	}

	/**
	 * Running the class only initializes the module and prints nothing.
	 */
	@Deprecated
	public static void main(String[] args) {
		initializeModule();
	}
}
