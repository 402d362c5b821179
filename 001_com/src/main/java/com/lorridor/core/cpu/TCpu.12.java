/*
 * Splits a linked list of TMemoryDef segments so that each external memory block configured
 * through the indexed MemAddr, MemSize and MemType properties of the "_ExtMemGrp" list becomes its
 * own segment, and checks address ranges against those segments. addAllExternalBlocks converts
 * every configured block to an internal range with getAddrRangeFromAddrItem and hands it to
 * addAllExternalBlocks_redefineExtMem, which carves it out of the enclosing unassigned external
 * segment (type 32768) and its mirror, returning error text that is attached to the block's
 * inspector group. addExternalBlocks does a similar split of one segment recursively.
 * check_MemSpace tests a range against the whole CPU address space, while check_Mem tests one
 * segment against the address-type bits an item requires and then advances the range past that
 * segment.
 */
package com.lorridor.core.cpu;
import com.lorridor.core.components.Cmpnts;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.items.TAddrItem;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import java.util.EnumSet;

import mhc.runtime.pas.SYSTEM;

public class TCpu extends TCompnt {

	/**
	 * Returns Mem unchanged when no configured block fits inside it; otherwise splits it into a
	 * left part, the block and a right remainder, and returns the block's node. Example: Mem
	 * 0x0000 size 0x10000 and a block 0x2000..0x3000 give Mem size 0x2000, a block node at 0x2000
	 * size 0x1000, and a remainder at 0x3000 size 0xD000 that is searched again.
	 */
	public TMemoryDef addExternalBlocks(TMemoryDef Mem) {
		TMemoryDef Result = null;
		int Ind = 0;
		TAddrItem AddrItm = null;
		TInternAndShownAddrRange ISAddr = null;
		long Mem_Start = 0;
		long Mem_Size = 0;
		long InternMemSize = 0;
		boolean RAM = false;
		Result = null;
		// Precondition: only an unassigned external segment (type 32768) may be split here.
		DelphiSystem.Assert(Mem.MemType == 32768,
				"TCpu.addExternalBlocks, Mem.MemType = memEXTERNAL_MASK");
		Mem_Start = Mem.StartAddr;
		Mem_Size = Mem.Size;
		// Ind starts at the block count and is decremented before use, so the loop reads indices
		// count-1 down to 0 and stops at the first block that fits.
		Ind = getListPropNumCh("_ExtMemGrp");
		if (Ind > 0) {
			// Scratch item and range objects, reused for every index and released in the finally
			// block even when a property read fails.
			AddrItm = new TAddrItem(null);
			AddrItm.init();
			ISAddr = new TInternAndShownAddrRange();
			try {
				do {
					// no external block fits into Mem
					if (Ind <= 0)
						return Mem;
					Ind--;
					AddrItm.setValue(getIntgPropValue("MemAddr"
							+ String.valueOf(Ind)));
					AddrItm.FFixedSize = getInt32PropValue("MemSize"
							+ String.valueOf(Ind));
					RAM = getBoolPropValue("MemType"
							+ String.valueOf(Ind));
					// The MemType property is a boolean: true picks element 1 of
					// RAM_ROM_ADDR_TYPE, false picks element 0, and the same index later selects
					// the segment type.
					AddrItm
							.setAddrType(CpuComponents.RAM_ROM_ADDR_TYPE[RAM ? 1
									: 0]);
					// Fills ISAddr with the internal begin and end of the block; InternMemSize is
					// their difference.
					getAddrRangeFromAddrItem(AddrItm, ISAddr);
					InternMemSize = ISAddr.InternAddrEnd
							- ISAddr.InternAddrBeg;
					// skip blocks that are empty or do not lie inside Mem
				} while (!((InternMemSize > 0)
						&& (ISAddr.InternAddrBeg >= Mem_Start) && (ISAddr.InternAddrEnd <= Mem_Start
						+ Mem_Size)));
				// The block starts after Mem's start, so Mem shrinks to the gap before the block
				// and that gap is searched recursively for further blocks.
				if (ISAddr.InternAddrBeg > Mem_Start) {
					Mem.Size = ISAddr.InternAddrBeg - Mem_Start;
					// The left part may itself hold entries; the recursion returns the node of
					// its entry, so the walk goes on to the last node of the left part and the
					// new block is linked after it.
					Mem = addExternalBlocks(Mem);
					while (Mem.Next != null && Mem.getEndAddr() < ISAddr.InternAddrBeg)
						Mem = Mem.Next;
					Mem.Next = new TMemoryDef(ISAddr.InternAddrBeg,
							InternMemSize, (byte) 8, CpuComponents.RAM_ROM_MEM_TYPE[RAM ? 1
									: 0], null);
					Mem = Mem.Next;
				} else {
					// The block starts exactly at Mem_Start, so Mem itself becomes the block
					// instead of getting a new node.
					Mem.MemType = CpuComponents.RAM_ROM_MEM_TYPE[RAM ? 1
							: 0];
					Mem.Size = InternMemSize;
				}
				// A remainder to the right keeps type 32768 so the recursive call can place
				// further blocks in it; that call's return value is not needed because the
				// remainder is already linked after the block node.
				if (ISAddr.InternAddrEnd < Mem_Start + Mem_Size) {
					Mem.Next = new TMemoryDef(ISAddr.InternAddrEnd,
							Mem_Start + Mem_Size - ISAddr.InternAddrEnd,
							(byte) 8, 32768, null);
					addExternalBlocks(Mem.Next);
				}
			}

			finally {
				AddrItm.do_destroy();
				ISAddr.Destroy();
			}

		}
		// After a split, Mem points at the block's node, not at the node originally passed in.
		Result = Mem;
		return Result;
	}

	/**
	 * Returns an empty string on success, otherwise one error text. The loop stops at the first
	 * unassigned external segment that fully contains the range. If that segment is a mirror
	 * (MirrorFrom set), the range is shifted into the source segment and the whole list is
	 * searched again, so the block is defined in the source and copied into its MirrorTo. Example:
	 * a mirror at 0x8000 of a source at 0x0000 maps 0x9000..0x9100 to 0x1000..0x1100.
	 */
	public String addAllExternalBlocks_redefineExtMem(TMemoryDef WholeMem,
			TInspItem AddrItm, long InternMemAddr, long InternMemEnd,
			long InternMemSize) {
		String Result = null;
		StringBuffer ErrMsg = new StringBuffer();
		TMemoryDef Mem = null;
		TMemoryDef MemNext = null;
		TMemoryDef MemMirror = null;
		long Mem_Start = 0;
		long Mem_Size = 0;
		boolean NotFound = false;
		Result = "";
		ErrMsg.setLength(0);
		Mem = WholeMem;
		NotFound = true;
		while (Mem != null) {
			Mem_Start = Mem.StartAddr;
			Mem_Size = Mem.Size;
			// The range lies completely inside an unassigned external segment.
			if ((Mem.MemType == 32768)
					&& (InternMemAddr >= Mem_Start)
					&& (InternMemEnd <= Mem_Start + Mem_Size)) {
				NotFound = false;
				if (Mem.MirrorFrom != null) {
					ErrMsg
							.setLength(0);
					ErrMsg.append(addAllExternalBlocks_redefineExtMem(WholeMem, AddrItm,
							InternMemAddr
									+ (Mem.MirrorFrom.StartAddr - Mem.StartAddr), InternMemEnd
									+ (Mem.MirrorFrom.StartAddr - Mem.StartAddr), InternMemSize));
					Result = ErrMsg.toString();
					return Result;
				}
				if (Mem.MirrorTo != null)
					MemMirror = Mem.MirrorTo;
				else
					MemMirror = null;
				// Mem keeps the part before the range and a new node for the block is spliced in
				// before the old successor.
				if (InternMemAddr > Mem_Start) {
					// Mem keeps the part left of the new block
					Mem.Size = InternMemAddr - Mem_Start;
					MemNext = Mem.Next;
					Mem.Next = new TMemoryDef(InternMemAddr, InternMemSize,
							(byte) 8, CpuComponents.addrType2MemType(
									((TAddrItem) AddrItm).getAddrType())
									+ 32768, null);
					Mem.Next.Next = MemNext;
					// duplicating in mirror external memory
					if (MemMirror != null) {
						// The mirror is cut at the same offset as the source, so the mirror node
						// for the block starts at MemMirror.StartAddr plus the left part's size.
						MemMirror.Size = InternMemAddr - Mem_Start;
						MemNext = MemMirror.Next;
						MemMirror.Next = new TMemoryDef(
								MemMirror.StartAddr + MemMirror.Size, Mem.Next,
								MemMirror.MirrorType);
						MemMirror.Next.Next = MemNext;
						MemMirror = MemMirror.Next;
					}

					// Mem now points at the block node, so the right remainder below is linked
					// after the block.
					Mem = Mem.Next;
				} else {
					// the new block starts where Mem starts
					Mem.MemType = CpuComponents.addrType2MemType(((TAddrItem) AddrItm)
							.getAddrType())
							| 0x8000;
					Mem.Size = InternMemSize;
					// duplicating in mirror external memory
					if (MemMirror != null) {
						MemMirror.MemType = Mem.MemType;
						MemMirror.Size = InternMemSize;
					}
				}
				// Anything left after the range becomes a new unassigned external segment, type
				// 32768.
				if (InternMemEnd < Mem_Start + Mem_Size) {
					// rest of the external block right of the new block
					MemNext = Mem.Next;
					Mem.Next = new TMemoryDef(InternMemEnd, Mem_Start
							+ Mem_Size - InternMemEnd, (byte) 8,
							32768, null);
					Mem.Next.Next = MemNext;
					// duplicating in mirror external memory
					if (MemMirror != null) {
						MemNext = MemMirror.Next;
						// Mem is the block node here, so MemMirror.StartAddr + Mem.Size puts the
						// mirrored remainder at the same offset from the mirror's start as in the
						// source.
						MemMirror.Next = new TMemoryDef(MemMirror.StartAddr
								+ Mem.Size, Mem.Next, MemMirror.MirrorType);
						MemMirror.Next.Next = MemNext;
					}

				}
				// Only one containing segment is processed per range.
				break;
			} else if (InternMemEnd < Mem_Start
					|| InternMemAddr >= Mem_Start + Mem_Size) {
				// range does not touch this block
				Mem = Mem.Next;
			} else if ((Mem.MemType == 32768)) {
				// The range only partly covers an unassigned external segment.
				ErrMsg
						.setLength(0);
				ErrMsg.append("Memory address range exceeds external memory");
				Result = ErrMsg.toString();
				return Result;
			} else {
				// The range touches a segment that already has another memory type.
				ErrMsg
						.setLength(0);
				ErrMsg.append("Memory address range overlaps with another memory");
				Result = ErrMsg.toString();
				return Result;
			}

		}
		// NotFound stays true when no segment contained the range, including when the list is
		// empty.
		if (NotFound) {
			ErrMsg.setLength(0);
			ErrMsg
					.append("Address range is out of external address space");
		}
		Result = ErrMsg.toString();
		return Result;
	}

	/**
	 * Attaches the error to the inspector group "_ExtMemBlckGrp" followed by the block index;
	 * nothing happens when no such group exists.
	 */
	public void addAllExternalBlocks_set_Error(int Ind, String ErrStr) {
		TInspItem Itm = null;
		Itm = findBySymbol("_ExtMemBlckGrp" + String.valueOf(Ind));
		if (Itm != null)
			Itm.setError_Externally(ErrStr.toString());

	}

	/**
	 * Processes the configured blocks in index order 0..Cnt-1. An error from one block is reported
	 * on that block's group and does not stop the loop.
	 */
	public void addAllExternalBlocks(TMemoryDef WholeMem) {
		int Ind = 0;
		int Cnt = 0;
		boolean RAM = false;
		TAddrItem AddrItm = null;
		StringBuffer ErrMsg;
		TInternAndShownAddrRange ISAddr = null;
		long InternMemSize = 0;
		ErrMsg = new StringBuffer();
		Cnt = getListPropNumCh("_ExtMemGrp");
		if (Cnt > 0) {
			AddrItm = new TAddrItem(null);
			AddrItm.init();
			ISAddr = new TInternAndShownAddrRange();
			try {
				// checking address space range for every external block
				for (Ind=0; Ind<Cnt; Ind++) {
					AddrItm.setValue(getIntgPropValue("MemAddr"
							+ String.valueOf(Ind)));
					AddrItm.FFixedSize = getInt32PropValue("MemSize"
							+ String.valueOf(Ind));
					// The address type is set only when the MemType property exists for this
					// index.
					if (existsProperty("MemType"
							+ String.valueOf(Ind))) {
						RAM = getBoolPropValue("MemType"
								+ String.valueOf(Ind));
						AddrItm
								.setAddrType(CpuComponents.RAM_ROM_ADDR_TYPE[RAM ? 1
										: 0]);
					}
					getAddrRangeFromAddrItem(AddrItm, ISAddr);
					InternMemSize = ISAddr.InternAddrEnd
							- ISAddr.InternAddrBeg;
					// Blocks whose internal range is empty are skipped without any error.
					if (InternMemSize > 0) {
						ErrMsg.setLength(0);
						ErrMsg.append(addAllExternalBlocks_redefineExtMem(WholeMem,
								AddrItm, ISAddr.InternAddrBeg,
								ISAddr.InternAddrEnd, InternMemSize));
						if (ErrMsg.length() != 0)
							addAllExternalBlocks_set_Error(Ind, ErrMsg
									.toString());
					}

				}
			}

			finally {
				AddrItm.do_destroy();
				ISAddr.Destroy();
			}

		}
	}

	/**
	 * Sets at most one error on Itm and leaves it untouched when the range fits. Example: space
	 * 0x0000..0x10000 and range 0xFF00..0x10100 start inside but end beyond, giving the "space is
	 * over" message; a range starting at 0x10000 gives "over the CPU address space".
	 */
	public void check_MemSpace(TInspItem Itm, long AddrBeg, long AddrEnd) {
		TMemoryDef MemDef = null;
		MemDef = getTotalMemory();
		if (MemDef == null)
			Itm.setError_Externally("Target CPU does not support any addressing in this version");
		else
			try {
				if (AddrBeg < MemDef.StartAddr)
					Itm.setError_Externally("The address is below the CPU address space");
				else if (AddrEnd > MemDef.getEndAddr())
					if (AddrBeg >= MemDef.getEndAddr())
						Itm.setError_Externally("The address is over the CPU address space");
					else
						Itm.setError_Externally("The space is over then CPU address space");
			}

			finally {
				// The memory list from getTotalMemory is freed here on every path.
				MemDef.destroyAll();
			}

	}

	/**
	 * Returns false after setting an error when the segment does not suit the item's required type
	 * bits. On success it records the segment kind in ActualAddrType and moves ISAddrs past the
	 * segment, so callers can walk a range segment by segment. Example: intern begin 0x1000, shown
	 * 0x0000, segment end 0x1800 and range end 0x2000 give intern begin 0x1800 and shown begin
	 * 0x0800.
	 */
	public boolean check_Mem(TInspItem Itm, TInternAndShownAddrRange ISAddrs,
			TMemoryDef AMemDef, String ExternalMemoryHint) {
		boolean Result = false;
		TAddrItem AddrItm = null;
		long NewIntAddrBeg = 0;
		StringBuffer ReqMemType = new StringBuffer();
		long InternToShowDelta = 0;
		int AdrTyp_Mask = 0;
		// in MCU init mode every address is accepted
		if (FPE_Sts_PrjNode.McuInit) {
			Result = true;
			return Result;
		}
		Result = false;
		// Converts internal addresses back to shown ones for the error messages.
		InternToShowDelta = ISAddrs.InternAddrBeg - ISAddrs.ShowAddrBeg;
		AddrItm = (TAddrItem) Itm;
		// The gap reported runs from the shown begin up to the byte just before the segment.
		if (ISAddrs.InternAddrBeg < AMemDef.StartAddr) {
			Itm.setError_Externally("There is no access to memory from 0x"
					+ SysUtils.intToHex(ISAddrs.ShowAddrBeg, 4)
					+ " to 0x"
					+ SysUtils.intToHex(AMemDef.StartAddr - 1 - InternToShowDelta, 4));
			return Result;
		}
		// text describing the required memory type, appended to error messages
		ReqMemType.setLength(0);
		ReqMemType.append(", but required memory is ");
		// Bit 1 stands for external and bit 2 for internal, as the checks below use them; an
		// address type that apart from 0x1000 is exactly external replaces the whole prefix.
		if ((AddrItm.getAddrType() & 0x103) == 1) {
			if ((AddrItm.getAddrType() & ~0x1000) == 1) {
				ReqMemType.setLength(0);
				ReqMemType.append(", but required is external address space ");
			} else
				ReqMemType.append("external ");
		} else if ((AddrItm.getAddrType() & 0x103) == 2) {
			ReqMemType.append("internal ");
		}
		// one bit of the address type per TAddrType value
		AdrTyp_Mask = 1;
		for (PEtypes.TAddrType AdrTyp : EnumSet.range(PEtypes.TAddrType.addrEXTERNAL, PEtypes.TAddrType.addrIO)) {
			if (AdrTyp.isGeqThan(PEtypes.TAddrType.addrRAM)) {
				if ((AdrTyp_Mask & AddrItm.getAddrType()) != 0) {
					ReqMemType.append(Cmpnts.ADDR_TYPE_2_IDSTR[AdrTyp.ordinal()]);
					ReqMemType.append(", ");
				}
			}
			AdrTyp_Mask *= 2;
		}
		// When no kind was appended, the hint is dropped; otherwise the trailing ", " left by the
		// loop is cut off.
		if (", but required memory is ".contentEquals(ReqMemType)) {
			ReqMemType.setLength(0);
		} else if (", ".contentEquals(SYSTEM.Copy(new StringBuffer().append(ReqMemType), ReqMemType.length() - 1, 2))) {
			SYSTEM.Delete(ReqMemType, ReqMemType.length() - 1, 2);
		}
		if ((AMemDef.MemType & 0x8000) != 0) {
			// Segment is external
			if ((AddrItm.getAddrType() & 1) == 0) {
				Itm.setError_Externally("Memory from 0x"
						+ SysUtils.intToHex(AMemDef.StartAddr - InternToShowDelta, 4)
						+ " to 0x"
						+ SysUtils.intToHex(AMemDef.getEndAddr() - 1 - InternToShowDelta, 4)
						+ " is external" + ReqMemType.toString());
				return Result;
			}
			// ActualAddrType accumulates the kinds met across calls on the same item.
			AddrItm.ActualAddrType |= 1;
		} else {
			// Segment is internal
			if ((AddrItm.getAddrType() & 0x102) == 0) {
				Itm.setError_Externally("Memory from 0x"
						+ SysUtils.intToHex(AMemDef.StartAddr - InternToShowDelta, 4)
						+ " to 0x"
						+ SysUtils.intToHex(AMemDef.getEndAddr() - 1 - InternToShowDelta, 4)
						+ " is internal" + ReqMemType.toString());
				return Result;
			}
			AddrItm.ActualAddrType |= 2;
		}
		if ((AMemDef.MemType & 1) != 0) {
			// RAM
			if ((AddrItm.getAddrType() & 4) == 0) {
				Itm.setError_Externally("Memory from 0x"
						+ SysUtils.intToHex(AMemDef.StartAddr - InternToShowDelta, 4)
						+ " to 0x"
						+ SysUtils.intToHex(AMemDef.getEndAddr() - 1 - InternToShowDelta, 4)
						+ " is RAM" + ReqMemType.toString()
						+ ExternalMemoryHint);
				return Result;
			}
			// With bit 0x800 set, a RAM segment is rejected when ROM, FLASH or EEPROM bits (0x58)
			// were already recorded; the other kinds below use the matching masks 0x54, 0x4c and
			// 0x1c.
			if ((AddrItm.getAddrType() & 0x800) != 0
					&& (AddrItm.ActualAddrType & 0x58) != 0) {
				Itm.setError_Externally("Error in memory types");
				return Result;
			}
			AddrItm.ActualAddrType |= 4;
		} else if ((AMemDef.MemType & 2) != 0
				|| (AMemDef.MemType & 4) != 0) {
			// ROM
			if ((AddrItm.getAddrType() & 8) == 0) {
				Itm.setError_Externally("Memory from 0x"
						+ SysUtils.intToHex(AMemDef.StartAddr - InternToShowDelta, 4)
						+ " to 0x"
						+ SysUtils.intToHex(AMemDef.getEndAddr() - 1 - InternToShowDelta, 4)
						+ " is ROM" + ReqMemType.toString()
						+ ExternalMemoryHint);
				return Result;
			}
			if ((AddrItm.getAddrType() & 0x800) != 0
					&& (AddrItm.ActualAddrType & 0x54) != 0) {
				Itm.setError_Externally("Error in memory types");
				return Result;
			}
			AddrItm.ActualAddrType |= 8;
		} else if ((AMemDef.MemType & 8) != 0) {
			// FLASH
			if ((AddrItm.getAddrType() & 0x10) == 0) {
				Itm.setError_Externally("Memory from 0x"
						+ SysUtils.intToHex(AMemDef.StartAddr - InternToShowDelta, 4)
						+ " to 0x"
						+ SysUtils.intToHex(AMemDef.getEndAddr() - 1 - InternToShowDelta, 4)
						+ " is FLASH" + ReqMemType.toString()
						+ ExternalMemoryHint);
				return Result;
			}
			if ((AddrItm.getAddrType() & 0x800) != 0
					&& (AddrItm.ActualAddrType & 0x4c) != 0) {
				Itm.setError_Externally("Error in memory types");
				return Result;
			}
			AddrItm.ActualAddrType |= 0x10;
		} else if ((AMemDef.MemType & 0x20) != 0) {
			// EEPROM
			if ((AddrItm.getAddrType() & 0x40) == 0) {
				Itm.setError_Externally("Memory from 0x"
						+ SysUtils.intToHex(AMemDef.StartAddr - InternToShowDelta, 4)
						+ " to 0x"
						+ SysUtils.intToHex(AMemDef.getEndAddr() - 1 - InternToShowDelta, 4)
						+ " is EEPROM" + ReqMemType.toString()
						+ ExternalMemoryHint);
				return Result;
			}
			if ((AddrItm.getAddrType() & 0x800) != 0
					&& (AddrItm.ActualAddrType & 0x1c) != 0) {
				Itm.setError_Externally("Error in memory types");
				return Result;
			}
			AddrItm.ActualAddrType |= 0x40;
		} else if ((AMemDef.MemType & 0x100) != 0) {
			// Firmware
			if ((AddrItm.getAddrType() & 0x80) == 0) {
				Itm.setError_Externally("There is firmware from 0x"
						+ SysUtils.intToHex(AMemDef.StartAddr - InternToShowDelta, 4)
						+ " to 0x"
						+ SysUtils.intToHex(AMemDef.getEndAddr() - 1 - InternToShowDelta, 4)
						+ ReqMemType.toString());
				return Result;
			}
		} else if ((AMemDef.MemType & 0x40) != 0) {
			// I/O space
			if ((AddrItm.getAddrType() & 0x100) == 0) {
				Itm.setError_Externally("There is I/O space from 0x"
						+ SysUtils.intToHex(AMemDef.StartAddr - InternToShowDelta, 4)
						+ " to 0x"
						+ SysUtils.intToHex(AMemDef.getEndAddr() - 1 - InternToShowDelta, 4)
						+ ReqMemType.toString());
				return Result;
			}
		} else if ((AMemDef.MemType & 0x40) == 0 && AMemDef.MemType != 32768) {
			if ((AMemDef.MemType & 0x80) != 0) {
				// reserved area
				Itm.setError_Externally("There is reserved memory area from 0x"
						+ SysUtils.intToHex(AMemDef.StartAddr - InternToShowDelta, 4)
						+ " to 0x"
						+ SysUtils.intToHex(AMemDef.getEndAddr() - 1 - InternToShowDelta, 4)
						+ ReqMemType.toString());
				return Result;
			}
			if ((AMemDef.MemType & 0x10) == 0) {
				Itm.setError_Externally("Invalid memory access from 0x"
						+ SysUtils.intToHex(AMemDef.StartAddr - InternToShowDelta, 4)
						+ " to 0x"
						+ SysUtils.intToHex(AMemDef.getEndAddr() - 1 - InternToShowDelta, 4)
						+ ReqMemType.toString());
				DelphiSystem.Assert(false, "Unexpected memory type");
				return Result;
			}
			// flash-configuration area
			if ((AddrItm.getAddrType() & 0x20) == 0) {
				Itm.setError_Externally("There is flash-configuration area from 0x"
						+ SysUtils.intToHex(AMemDef.StartAddr - InternToShowDelta, 4)
						+ " to 0x"
						+ SysUtils.intToHex(AMemDef.getEndAddr() - 1 - InternToShowDelta, 4)
						+ ReqMemType.toString());
				return Result;
			}
		} else if ((AddrItm.getAddrType() & 0x5c) != 0) {
			// external space without defined memory
			Itm.setError_Externally("There is no memory from 0x"
					+ SysUtils.intToHex(AMemDef.StartAddr - InternToShowDelta, 4)
					+ " to 0x"
					+ SysUtils.intToHex(AMemDef.getEndAddr() - 1 - InternToShowDelta, 4)
					+ ExternalMemoryHint);
			return Result;
		}
		// The next segment check starts at whichever comes first, the segment's end or the range's
		// end.
		if (ISAddrs.InternAddrEnd >= AMemDef.getEndAddr())
			NewIntAddrBeg = AMemDef.getEndAddr();
		else
			NewIntAddrBeg = ISAddrs.InternAddrEnd;
		ISAddrs.ShowAddrBeg += NewIntAddrBeg - ISAddrs.InternAddrBeg;
		ISAddrs.InternAddrBeg = NewIntAddrBeg;
		Result = true;
		return Result;
	}
}
