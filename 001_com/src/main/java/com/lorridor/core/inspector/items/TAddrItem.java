/*
 * Inspector item for a memory address whose value is kept in the base FValue. An optional
 * memory-area name in FArea is shown and parsed as a prefix, "Area.value". FAddrType is a bitmask
 * whose bit n matches the TAddrType value with ordinal n. The block is registered with the target
 * CPU through setMemory, called from check, from itemChanged and from prepare_destroy (which
 * registers it disabled). The block's size, end address, bit number and bit count come from the
 * linked FSizeOrBitNum and FNumOfBits items or from FFixedSize. The type mask is stored as a list
 * of id strings, the area as state, and the linked items as named links.
 */
package com.lorridor.core.inspector.items;

import com.lorridor.core.components.Beans;
import com.lorridor.core.components.Cmpnts;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.cpu.CpuComponents;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.inspector.GroupFlags;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.macrolanguage.TMacroProcessor;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.Utils_StrList;
import com.lorridor.runtime.classes.TPersistent;
import com.lorridor.runtime.system.SysUtils;

import mhc.runtime.pas.SYSTEM;

/**
 * Memory items base class. Adds memory attributes and access. Needed also for
 * memory layout definition and checks.
 * 
 * Address value from base class is used.
 */
public class TAddrItem extends TIntgItem {
	/**
	 * Read only by makeDefines, whose bit tests on it become the yes/no defines, and by its area
	 * define.
	 */
	public int ActualAddrType;
	public StringBuffer ActualArea;
	/**
	 * Enabled value last passed to setMemory; itemChanged compares it with the wanted state to
	 * decide whether to register again.
	 */
	public boolean FAllocated;
	/**
	 * name of memory area
	 */
	public StringBuffer FArea;
	/**
	 * address type flags
	 */
	public int FAddrType;
	/**
	 * Linked items are shared references: _copy and assign copy the reference, not the item.
	 */
	public TIntgItem FNumOfBits;
	/**
	 * Size used when no size item is linked; persisted under "Size".
	 */
	public int FFixedSize;
	public TIntgItem FSizeOrBitNum;

	public void _init() {
		if (_init_called) return;
		super._init();
		ActualArea = new StringBuffer();
		FArea = new StringBuffer();
	}

	public TAddrItem() {
		super();
		_init();
	}

	public void _copy(final TAddrItem _origin) {
		super._copy(_origin);
		ActualAddrType = _origin.ActualAddrType;
		// Buffer contents are copied, so the copy does not share the StringBuffer objects with the
		// origin.
		ActualArea.setLength(0);
		ActualArea.append(_origin.ActualArea);
		FAllocated = _origin.FAllocated;
		FArea.setLength(0);
		FArea.append(_origin.FArea);
		FAddrType = _origin.FAddrType;
		FNumOfBits = _origin.FNumOfBits;
		FFixedSize = _origin.FFixedSize;
		FSizeOrBitNum = _origin.FSizeOrBitNum;
	}

	@Override
	public Object _clone() {
		TAddrItem _dest = new TAddrItem();
		_dest._copy(this);
		return _dest;
	}

	public TAddrItem(final TInspList List) {
		super(List);
		_init();
	}

	/**
	 * prepare to destruction method
	 */
	@Override
	public void prepare_destroy() {
		// setMemory dereferences the target CPU without a null test, so the block is registered as
		// disabled only when a CPU exists.
		if (null != CpuComponents.getTgtCpuFromItem(this))
			setMemory(true, false);

		super.prepare_destroy();
	}

	@Override
	public void init() {
		super.init();
		setEnabledRadix(12);
		// Mask 1 selects the TAddrType value with ordinal 0, following the mapping used by
		// loadItem and saveItem.
		FAddrType = 1;
		if ((null != FList) && (!FList.PE_Sts.McuInit))
			FEditScndFlags = 96;
	}

	@Override
	public void assign(final TPersistent Source) {
		super.assign(Source);
		if (Source instanceof TAddrItem) {
			// Goes through setAddrType so that a differing mask triggers checkIt_Ex; the links are
			// copied as references.
			setAddrType(((TAddrItem) Source).FAddrType);
			FNumOfBits = ((TAddrItem) Source).FNumOfBits;
			FFixedSize = ((TAddrItem) Source).FFixedSize;
			FSizeOrBitNum = ((TAddrItem) Source).FSizeOrBitNum;
		}
	}

	@Override
	public String getScndEditBtnHint() {
		return "Show target CPU memory map window.";
	}

	/**
	 * set address
	 * 
	 * @param AChanged
	 *            address was changed
	 * @param AEnabled
	 */
	public void setMemory(final boolean AChanged, boolean AEnabled) {
		// Enabling is refused unless bit 0x1000 or 0x2000 is set. Example: FAddrType=4 with
		// AEnabled true registers the block disabled and leaves FAllocated false.
		if (AEnabled
				&& (0 == (0x1000 & FAddrType)) && (0 == (0x2000 & FAddrType)))
			AEnabled = false;

		// Requires a target CPU; callers test for one before calling.
		CpuComponents.getTgtCpuFromItem(this).set_Memory(this, AChanged, AEnabled);
		FAllocated = AEnabled;
	}

	@Override
	public void check() {
		TCompnt Bean = null;
		boolean IsEnbld = false;

		super.check();
		setExtraTextOK("");

		TCpu TgtCpu = CpuComponents.getTgtCpuFromItem(this);
		if (null != TgtCpu) {
			// A non-empty area must equal one of the CPU's two range names exactly (contentEquals
			// is case sensitive; setText adjusts the case). On a mismatch only the error is set,
			// and neither registration nor check_Memory happens.
			if ((FArea.length() != 0)
					&& (!(new String(TgtCpu.AddrRangeChange.Range1Name)).contentEquals(FArea)	&& (!(new String(
							TgtCpu.AddrRangeChange.Range2Name)).contentEquals(FArea)))) {
				setError("Invalid memory area: \""
						+ FArea
						+ "\". See memory map for valid names of supported memory areas.");
			} else {
				// The block counts as enabled only when the owning bean exists and is enabled and
				// the item itself is enabled.
				Bean = Beans.getBeanFromItem(this);
				IsEnbld = (null != Bean) && Bean.getCompEnabled()
						&& isEnabled();
				setMemory(false, IsEnbld);
				TgtCpu.check_Memory(this);
			}

		}
	}

	@Override
	public void itemChanged(final TInspItem Item) {
		boolean Is_Enabled = false;

		super.itemChanged(Item);

		TCompnt Bean = Beans.getBeanFromItem(this);
		Is_Enabled = (null != Bean) && Bean.getCompEnabled() && isEnabled();

		if (null == CpuComponents.getTgtCpuFromItem(this))
			return;

		// Registers again for a null Item, for a linked size or bit-count item, for the item
		// itself, or when FAllocated differs from the wanted state, computed here from bit 0x1000
		// only.
		if ((null == Item)
				|| (Item == FSizeOrBitNum)
				|| (Item == FNumOfBits)
				|| (Item == this)
				|| (FAllocated ^ (Is_Enabled && (0 != (FAddrType & 0x1000))))) {
			setMemory(true, Is_Enabled);
		}
	}

	/**
	 * get size of memory area. For bit items 1 is returned, otherwise the
	 * value of the linked size item or FFixedSize.
	 * 
	 * @return size of memory area
	 */
	public int getSizeValue() {
		int Result = 0;
		// Any bit of 0x6000 makes the size 1. Otherwise a linked value outside
		// 0..Integer.MAX_VALUE is clamped to MAX_VALUE, so -5 also gives MAX_VALUE.
		if (0 != (FAddrType & 0x6000)) {
			Result = 1;
		} else {
			if (FSizeOrBitNum != null) {
				if (FSizeOrBitNum.getValue() <= Integer.MAX_VALUE
						&& FSizeOrBitNum.getValue() >= 0) {
					Result = (int) FSizeOrBitNum.getValue();
				} else {
					Result = Integer.MAX_VALUE; // Out of valid range
				}
			} else
				Result = FFixedSize;
		}
		return Result;
	}

	/**
	 * get address of end of memory block. For fixed items address + size is
	 * returned, for bit address+1
	 * 
	 * @return address of end of memory block
	 */
	public long getEndAddr() {
		long Result = 0;
		Result = getSizeValue();
		// A zero size counts as 1, so the end is always past the address. Example: address 0x100
		// with size 0 gives 0x101, with size 16 gives 0x110. The sum is a long, so a clamped
		// MAX_VALUE size does not overflow int.
		if (Result == 0)
			Result = 1;

		Result += getAddr();
		return Result;
	}

	@Override
	public void loadItem(final TAbstractStorage Strg) {
		StringBuffer Str = new StringBuffer();
		int AddrTyp_Mask = 0;

		super.loadItem(Strg);
		// A missing "Size" key keeps the current FFixedSize.
		FFixedSize = Strg.loadInt32("Size", FFixedSize);
		Str.setLength(0);
		Str.append(Strg.loadString("AddrType", ""));
		// An empty or missing "AddrType" keeps the current mask; otherwise the mask is rebuilt
		// from zero. Example: ids of ordinals 0 and 2 in the list give FAddrType=1+4=5.
		if (Str.length() != 0) {
			final String converted = Utils_StrList.convertToList(Str.toString(), Strg
					.ListSeparator, true);
			Str.setLength(0);
			Str.append(converted);
			FAddrType = 0;
			AddrTyp_Mask = 1;
			for (PEtypes.TAddrType AddrTyp : PEtypes.TAddrType.values()) {
				if (Utils_StrList
						.findItemInList(Str.toString(),Cmpnts.ADDR_TYPE_2_IDSTR[AddrTyp.ordinal()].toString()) >= 0)
					FAddrType += AddrTyp_Mask;

				AddrTyp_Mask *= 2;
			}
		}
	}

	@Override
	public void saveItem(final TAbstractStorage Strg) {
		StringBuffer Str = new StringBuffer();
		int AddrTyp_Mask;

		super.saveItem(Strg);
		Strg.saveInteger("Size", FFixedSize);
		Str.setLength(0);
		AddrTyp_Mask = 1;
		// Inverse of loadItem: every set bit appends its id string followed by the storage list
		// separator.
		for (PEtypes.TAddrType AddrTyp : PEtypes.TAddrType.values()) {
			if ((AddrTyp_Mask & FAddrType) != 0) {
				Str.append(Cmpnts.ADDR_TYPE_2_IDSTR[AddrTyp.ordinal()]);
				Str.append(Strg.ListSeparator);
			}
			AddrTyp_Mask *= 2;
		}

		Strg.saveString("AddrType", SysUtils.Trim(Str.toString()));
	}

	@Override
	public void loadLinks(final TAbstractStorage Strg) {
		super.loadLinks(Strg);
		// Existing links serve as defaults when the named link is absent; the results are cast to
		// TIntgItem.
		FNumOfBits = (TIntgItem) loadLink(Strg, "NumBitsLink", FNumOfBits);
		FSizeOrBitNum = (TIntgItem) loadLink(Strg, "SizeLink", FSizeOrBitNum);
	}

	@Override
	public void saveLinks(final TAbstractStorage Strg) {
		super.saveLinks(Strg);
		saveLink(Strg, "NumBitsLink", FNumOfBits);
		saveLink(Strg, "SizeLink", FSizeOrBitNum);
	}

	@Override
	public String getText() {
		StringBuffer Result = new StringBuffer();
		Result.setLength(0);
		Result.append(super.getText());
		// Example: area "A" and base text "1000" give "A.1000"; an empty area leaves the base text
		// alone.
		if (FArea.length() != 0) {
			StringBuffer prefixed = new StringBuffer();
			prefixed.append(FArea);
			prefixed.append('.');
			prefixed.append(Result);
			Result.setLength(0);
			Result.append(prefixed);
		}
		return Result.toString();
	}

	@Override
	public void setText(final String NewText) {
		StringBuffer NewArea = new StringBuffer();
		TCpu Cpu = null;
		boolean ChangedArea = false;
		
		// PP is the 1-based position of the first '.', or 0 when there is none. Example: "A.200"
		// gives PP=2, area Copy(1,1)="A" and value Copy from 3 = "200".
		final int PP = 1 + NewText.indexOf(".");
		if (PP > 0) {
			NewArea.setLength(0);
			NewArea.append(SYSTEM
					.Copy(new StringBuffer().append(NewText), 1, PP - 1));
			Cpu = CpuComponents.getTgtCpuFromItem(this);
			// A case-insensitive match is replaced by the CPU's own spelling, so the exact
			// comparison in check succeeds; an unmatched name is kept as typed, and check reports
			// it.
			if (null != Cpu)
				if (SysUtils.SameText(NewArea.toString(),
						Cpu.AddrRangeChange.Range1Name.toString())) {
					NewArea.setLength(0);
					NewArea.append(Cpu.AddrRangeChange.Range1Name);
				} else if (SysUtils.SameText(NewArea.toString(),
						Cpu.AddrRangeChange.Range2Name.toString())) {
					NewArea.setLength(0);
					NewArea.append(Cpu.AddrRangeChange.Range2Name);
				}

			// changed() is deferred until after super.setText, so it fires once with both area and
			// value updated, and only when the area differs.
			if (!(new String(NewArea)).contentEquals(FArea)) {
				ChangedArea = true;
				FArea.setLength(0);
				FArea.append(NewArea);
			}
			super.setText(SYSTEM.Copy(new StringBuffer().append(NewText), PP + 1,
					NewText.length()).toString());
		} else {
			// Text without a dot clears any existing area.
			if (FArea.length() != 0) {
				ChangedArea = true;
				FArea.setLength(0);
			}
			super.setText(NewText.toString());
		}

		// Check For Change
		if (ChangedArea)
			changed();

	}

	@Override
	public void loadState(final TAbstractStorage Strg) {
		// While bean state is being copied to another CPU nothing is loaded, not even the base
		// state; otherwise a missing "Area" key keeps the current area.
		if (FList.PE_Sts.Insp_CopyingCpuBeanStateToAnotherCpu)
			;
		else {
			super.loadState(Strg);
			final String savedArea = Strg.loadString("Area", FArea.toString());
			FArea.setLength(0);
			FArea.append(savedArea);
		}
	}

	@Override
	public void saveState(final TAbstractStorage Strg) {
		super.saveState(Strg);
		Strg.saveString("Area", FArea.toString());
	}

	@Override
	public void makeDefines() {
		super.makeDefines();
		TMacroProcessor MP = (TMacroProcessor) FList.PE_Sts.MP;
		
		// Each define is the yes/no string chosen by one ActualAddrType bit: 2, 1, 4, 8, 0x10 and
		// 0x40 in order.
		MP
				.addPrgDefine(FSymbol + "_Internal", 
						PEtypes.BOOL_TO_YESNO_STR[((ActualAddrType & 2) != 0) ? 1 : 0]
								.toString());
		MP
				.addPrgDefine(FSymbol + "_External", 
						PEtypes.BOOL_TO_YESNO_STR[((ActualAddrType & 1) != 0) ? 1 : 0]
								.toString());
		MP
				.addPrgDefine(FSymbol + "_RAM",
						PEtypes.BOOL_TO_YESNO_STR[((ActualAddrType & 4) != 0) ? 1 : 0]
								.toString());

		MP
				.addPrgDefine(FSymbol + "_ROM",
						PEtypes.BOOL_TO_YESNO_STR[((ActualAddrType & 8) != 0) ? 1 : 0]
								.toString());

		MP
				.addPrgDefine(FSymbol + "_FLASH",
						PEtypes.BOOL_TO_YESNO_STR[((ActualAddrType & 0x10) != 0) ? 1 : 0]
								.toString());

		MP
				.addPrgDefine(FSymbol + "_EEPROM",
						PEtypes.BOOL_TO_YESNO_STR[((ActualAddrType & 0x40) != 0) ? 1
								: 0].toString());

		MP.addPrgDefine(FSymbol + "_Area", ActualArea.toString());
	}

	public void setAddrType(final int NewTypes) {
		// checkIt_Ex runs only on an actual change, so setting the same mask again does nothing.
		if (FAddrType != NewTypes) {
			FAddrType = NewTypes;
			checkIt_Ex();
		}
	}
	
	/**
	 * Address type
	 */
	@GroupFlags(baseClass="com.lorridor.core.pe.PEtypes",value="addr.+_MASK")
	public int getAddrType() {
		return FAddrType;
	}

	public String getAddrTextType() {
		StringBuffer Result = new StringBuffer();
		int AT_Mask;

		Result.setLength(0);
		Result.append('[');

		AT_Mask = 1;
		for (PEtypes.TAddrType AT : PEtypes.TAddrType.values()) {
			// Bits 0x1800 are left out of the text. Example: FAddrType=5 gives "[id0,id2]" with
			// the last comma replaced by ']'; no listed bits give "[]".
			if (((AT_Mask & FAddrType) != 0)
					&& (AT_Mask & 0x1800) == 0) {
				Result.append(Cmpnts.ADDR_TYPE_2_IDSTR[AT.ordinal()]);
				Result.append(',');
			}
			AT_Mask *= 2;
		}

		if (Result.length() > 1)
			Result.setCharAt(Result.length() - 1, ']');
		else
			Result.append(']');

		return Result.toString();
	}

	public void setAddrTextType(final String NewType) {
		StringBuffer List = new StringBuffer();
		int NewTypes = 0;
		int AT_Mask;

		List.setLength(0);
		List.append(
				Utils_StrList.convertToList(NewType.toString(),
						',',
						true));

		// Ids for bits 0x1800 in the text are ignored, and those bits keep their current values,
		// so the text cannot change them.
		AT_Mask = 1;
		for (PEtypes.TAddrType AT : PEtypes.TAddrType.values()) {
			if ((Utils_StrList.findItemInList(List.toString(),
					Cmpnts.ADDR_TYPE_2_IDSTR[AT.ordinal()].toString()) >= 0)
					&& (AT_Mask & 0x1800) == 0)
				NewTypes += AT_Mask;

			AT_Mask *= 2;
		}

		setAddrType(((FAddrType & 0x1800) | NewTypes));
	}

	/**
	 * Bit number
	 * 
	 * Get value of bit number. For bit types the linked FSizeOrBitNum item
	 * holds the bit number to which this pointer is pointing; for other types
	 * -1 is returned.
	 * 
	 * @return value of bit number
	 */
	public int getBitNumValue() {
		int Result = 0;

		// Unlike getSizeValue, the linked value is cast to int without a range check.
		if (0 != (FAddrType & 0x6000)) {
			if (FSizeOrBitNum != null) {
				Result = (int) FSizeOrBitNum.getValue();
			} else {
				Result = 0; // default bit number
			}
		} else {
			Result = -1; // NonBitItems are defined by negative number
		}

		return Result;
	}

	/**
	 * Number of bits
	 * 
	 * Get value of number-of-bits pointer. Only for the number-of-bits pointer
	 * type with a linked FNumOfBits item its value is returned, otherwise 1.
	 * 
	 * @return value of number of bits
	 */
	public short getNumOfBitsValue() {
		short Result = 0;

		// The linked value is narrowed to short without a range check.
		if ((0 != (FAddrType & 0x4000)) && (FNumOfBits != null))
			Result = (short) FNumOfBits.getValue();
		else
			Result = 1;

		return Result;
	}

	public long getAddr() {
		return FValue;
	}

}
