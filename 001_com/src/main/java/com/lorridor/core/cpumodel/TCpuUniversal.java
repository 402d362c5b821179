/*
 * Builds a CPU model from a database made of an INI text list and a DAT record stream, plus an
 * optional cloned-variant XML. loadCpuDB reads variant names from the INI and per-variant data
 * from the DAT into FCpuVariantsInfo, and copies the current variant into model fields through
 * selectCpuVariantInfo. On a full load it calls init, which reads section headers in order and
 * hands each one to a reader that fills one row of FDevices. Readers link new devices only to rows
 * already read, so PIN must be row 1 and PORT row 2. Afterwards device names are attached and ADC
 * frequency bounds are derived.
 */
package com.lorridor.core.cpumodel;
import java.math.BigInteger;

import java.util.EnumSet;
import java.util.Set;
import com.lorridor.core.cpumodel.TAnyDevice.TCPUDevices;
import com.lorridor.core.pe.IOTypes;
import com.lorridor.core.pe.TPEPoint;
import com.lorridor.core.shared.Utils_Convert;
import com.lorridor.runtime.classes.HashPExMap;
import com.lorridor.runtime.classes.TStringsEnumerator;
import com.lorridor.runtime.system.DelphiSystem;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PLONGINT;
import mhc.runtime.pas.SYSTEM_PPOINTER;
import mhc.runtime.pas.SYSTEM_PSMALLINT;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.sysutils.ExceptionDelphi;
import com.lorridor.core.shared.Utils_Mem;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.contnrs.TObjectList;
import com.lorridor.core.cpu.TClonedSource;
import com.lorridor.core.pe.TCpuLookup;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.shared.TXMLDOC_Storage;
import com.lorridor.core.shared.Utils_XML_Cnv;
import mhc.runtime.pas.SYSTEM_PSINGLE;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.TSavedCpuDescr;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.TLinePos;
import com.lorridor.core.shared.Utils_StorageTxt;
import com.lorridor.core.shared.Utils_StrList;
import com.lorridor.core.shared.Utils_Text;
import mhc.runtime.pas.SYSTEM_PDOUBLE;
import com.lorridor.runtime.classes.Classes;
import com.lorridor.core.cpu.MemMapView;
import com.lorridor.core.pe.TInt4WijVar;

/**
 * Reads CPU device records from the model load list. Each reader fills Ptr.a[1..max] for device row
 * i and links the new devices to pins in earlier rows.
 * <p>
 * Reads device records from a CPU description stream, one group i at a time. Every reader fills
 * Ptr.a from 1 to max and must consume fields in exactly the order the stream holds them.
 * <p>
 * CPU model whose variants each carry a TCpuVariantInfo, kept in FCpuVariantsInfo under the variant
 * name.
 * <p>
 * CPU model whose variants come from an INI/DAT pair in the data directory, plus an optional
 * "_cloned.xml". Per-variant data is kept by variant name, and one variant at a time is copied into
 * the model fields.
 * <p>
 * CPU model that reads its sections from the INI and the device data stream, dispatching each
 * section header to its loader.
 */
public class TCpuUniversal extends TCpuModel
{
	/**
	 * Maps a variant name to its TCpuVariantInfo. loadCpuDB fills it, loadClone re-keys entries
	 * under clone names, selectCpuVariantInfo copies one entry into the model fields, and Destroy
	 * frees it.
	 */
	HashPExMap FCpuVariantsInfo;
	/**
	 * ADC input frequency bounds in Hz. testAD checks against them only when the low bound is
	 * below the high one; otherwise every value passes. Values present before
	 * initCPUmodel_ADCfreqLimits runs act as defaults that database specials may replace.
	 */
	public long ADinputFreqLoLimitHz;
	public long ADinputFreqHiLimitHz;

	/**
	 * Returns at once when _init_called is already set, so each constructor can call it after
	 * super without running the chain twice.
	 */
	public void _init(){
		if(_init_called) return;
		super._init();
	}

	/**
	 * Leaves the model without a database; no file is read, unlike the three-argument constructor.
	 */
	public TCpuUniversal(){
		super();
		_init();
	}

	/**
	 * Copies the base state first, then the variant map and the ADC bounds.
	 */
	public void _copy(TCpuUniversal _origin)
	{
		super._copy(_origin);
		// The copy gets its own variants map with its own copy of each variant info.
		FCpuVariantsInfo = null;
		// A null origin map leaves the copy's map null as well, the same state a
		// default-constructed instance has.
		if (_origin.FCpuVariantsInfo != null) {
			FCpuVariantsInfo = HashPExMap.create(true);
			TStringsEnumerator en = _origin.FCpuVariantsInfo.getEnumerator();
			while (en.moveNext()) {
				TCpuVariantInfo cvi = new TCpuVariantInfo();
				cvi.Assign((TCpuVariantInfo)(_origin.FCpuVariantsInfo.findObject(en.getCurrent())));
				FCpuVariantsInfo.addObject(en.getCurrent(), cvi);
			}
		}
		ADinputFreqLoLimitHz = _origin.ADinputFreqLoLimitHz;
		ADinputFreqHiLimitHz = _origin.ADinputFreqHiLimitHz;
	}

	/**
	 * Builds through the default constructor, which reads no database, then fills everything from
	 * this instance via _copy.
	 */
	public Object _clone(){
		TCpuUniversal dest = new TCpuUniversal();
		dest._copy(this);
		return dest;
	}

	/**
	tests if a special register definition follows.
	If so, reads the number of specials n and fills n items
	@param m the reader
	@param Spec receives the special array, or null if none follows
	@return  the number of specials recognized
	*/
	public int tryLoadSpecials(final TReadList m, SYSTEM_PPOINTER Spec)
	{
		// Result serves both as the seed of the count box and as the return value.
		int Result = 0;
		int i = 0;
		//-------------------------------------------------------------------
		if(!m.isNextSpecial()) {
			Spec.val = null;
			Result = 0;
			return Result;
		}
		SYSTEM_PLONGINT countBox = new SYSTEM_PLONGINT(Result);
		// The count is one word from the stream. The Assert below requires it to be at most 2048
		// before the array is allocated.
		m.rdWord2I(countBox);
		Result = countBox.val;
		DelphiSystem.Assert(Result<=2048, "Maximum number of special registers is "+String.valueOf(2048));
		// The loop fills slots 1 to Result of the new array.
		Spec.val = new TSpecialArray(Result);
		// Each entry is read in a fixed order: the name, the register value in hex, an optional
		// validity mask, then the role string. For example, a block of two entries returns 2 with
		// a[1] and a[2] filled, and each mask is 0 where its marker is absent.
		for(i = 1; i <= Result; i++) {
			m.rdName(((TSpecialArray )Spec.val).a[i].SpecName);
			((TSpecialArray )Spec.val).a[i].SpecRegister = m.rdHexInt64();
			if(m.isNextValidityMask()) {
				((TSpecialArray )Spec.val).a[i].ValidityMask = m.rdHexInt64();
			}
			else {
				((TSpecialArray )Spec.val).a[i].ValidityMask = 0L;
			}
			// The role is read last. The role strings that start with PE_SPEC_ are what
			// loadVariantSpecRegs and selectCpuVariantInfo later turn into name=value lines.
			m.rdName(((TSpecialArray )Spec.val).a[i].Role);
		}
		return Result;
	}

	/**
	 * Reads an optional external clock list for device tgt, which sits in row i. The result comes
	 * back through four boxes: the count, the source devices, the prescaler count per source and
	 * the prescaler ranges per source. Sources are named by section and bit and may lie in any row
	 * up to i. Each source and tgt register each other as cooperators.
	 */
	public void TCpuUniversal_tryLoadExternalClock(TReadList m, TDevHierarchy tgt,
			TTableAbstract getIn,int i, SYSTEM_PLONGINT extClockNum, SYSTEM_PPOINTER extClock, SYSTEM_PPOINTER extPrescNum, SYSTEM_PPOINTER extPresc)
	{
		int k = 0;
		int l = 0;
		int pn = 0;
		int bit = 0;
		StringBuffer dev = new StringBuffer();
		//--------------------------------------------------------
		if(!m.isNextExternalClock()) {
			extClockNum.val = 0; extClock.val = null; extPrescNum.val = null; extPresc.val = null;
			return;
		}
		m.rdWord2I(extClockNum);
		// A count of zero or less returns after only the count box is set. The other three boxes
		// keep whatever the caller passed in.
		if(extClockNum.val <= 0) return;
		// All three arrays are sized to the count and then cleared. Any slot not reached because
		// of an early return below therefore holds null or 0.
		extClock.val = new TDevArray(extClockNum.val);
		extPrescNum.val = new TInt4WArray(extClockNum.val);
		extPresc.val = new TLimitField(extClockNum.val);
		for(k = 1; k <= extClockNum.val; k++) {
			((TDevArray )extClock.val).a[k] = null; ((TInt4WArray )extPrescNum.val).a[k] = 0; ((TLimitField )extPresc.val).a[k] = null;
		}
		for(k = 1; k <= extClockNum.val; k++) {
			// For each source, the stream holds the section name, the bit number, a line break,
			// the prescaler range count and that many From/Till pairs.
			m.rdStr(dev);
			// getIn maps the section header to its row. A row above i has not been read yet, so
			// such a link ends the read.
			pn = getIn.getIndex(dev.toString());
			SYSTEM_PLONGINT bitBox = new SYSTEM_PLONGINT(bit);
			m.rdWord2I(bitBox);
			bit = bitBox.val;
			// An invalid row returns and an invalid bit breaks the loop. Both leave the remaining
			// slots cleared, and any fields still in the stream for this list stay unread.
			if((pn<1) || (pn>i)) {
				return;
			}
			if((bit<1) || (bit>FLens.a[pn])) break;
			((TDevArray )extClock.val).a[k] = FDevices.a[pn].a[bit];
			// Cooperation is registered on both sides of the link.
			tgt.registerCoop((TDevHierarchy)FDevices.a[pn].a[bit]);
			((TDevHierarchy)FDevices.a[pn].a[bit]).registerCoop(tgt);
			// The line break comes between the source reference and its prescaler data, so
			// removing it would misread the count.
			m.rdLn();
			SYSTEM_PLONGINT prescBox = new SYSTEM_PLONGINT(((TInt4WArray )extPrescNum.val).a[k]);
			m.rdWord2I(prescBox);
			((TInt4WArray )extPrescNum.val).a[k] = prescBox.val;
			// For example, a prescaler count of 2 allocates a TLimitArray of 2 and reads four
			// numbers as [From1,Till1] and [From2,Till2]. A count of 0 leaves that slot null.
			if(((TInt4WArray )extPrescNum.val).a[k]>0) {
				((TLimitField )extPresc.val).a[k] = new TLimitArray(((TInt4WArray )extPrescNum.val).a[k]);
				for(l = 1; l <= ((TInt4WArray )extPrescNum.val).a[k]; l++) {
					((TLimitField )extPresc.val).a[k].a[l].From = m.rdI64();
					((TLimitField )extPresc.val).a[k].a[l].Till = m.rdI64();
				}
			}
		}
	}

	/**
	 * Fills row i, the PIN section, with max TPinDevice entries. Each pin's PinNo equals its
	 * position. Pins link to nothing, which is why they are read first; other readers refer back
	 * to them by pin number in row 1.
	 */
	public void readPins(TReadList M, TDevArray Ptr, int i, int max)
	{
		TPinDevice TmpPinDevice = null;
		int j = 0;
		StringBuffer s = new StringBuffer();
		TPEPoint Pt = new TPEPoint();
		//----------------------------------------------------------------------------------------------------
		FPinsOnPackageCnt = 0;
		for(j = 1; j <= max; j++) {
			TmpPinDevice = new TPinDevice();
			TmpPinDevice.ii = i; TmpPinDevice.jj = j; TmpPinDevice.PinNo = (short)j;
			M.rdCharac(TmpPinDevice.Desc);
			// Package pins get the Pin set merged into their flags and signal-only entries get the
			// CPU_DEVICES_1 set. copyOfEnumSet gives each pin its own set object.
			if(!TmpPinDevice.Desc.contains(TCPUDevices.d_PinSignal)) { // specify Pin/Body flag
				TmpPinDevice.Desc = TAnyDevice.copyOfEnumSet(TAnyDevice.union(TAnyDevice.CPU_DEVICES_1_Pin, TmpPinDevice.Desc));
				FPinsOnPackageCnt = (short)j;
			}
			else {
				TmpPinDevice.Desc = TAnyDevice.copyOfEnumSet(TAnyDevice.union(TAnyDevice.CPU_DEVICES_1, TmpPinDevice.Desc));
			}
			// Port and BitOnPort are plain ints. The box passes the current value in and brings
			// the read value back out.
			SYSTEM_PLONGINT portBox = new SYSTEM_PLONGINT(TmpPinDevice.Port);
			M.rdInt(portBox);
			TmpPinDevice.Port = portBox.val;
			SYSTEM_PLONGINT bitOnPortBox = new SYSTEM_PLONGINT(TmpPinDevice.BitOnPort);
			M.rdInt(bitOnPortBox);
			TmpPinDevice.BitOnPort = bitOnPortBox.val;
			// BGA coordinates are optional. bgaToPoint turns the text into a point; its Y becomes
			// the row and its X the column, both narrowed to short.
			if(M.isNextOptionalInfo("BGACoor")) {
				M.rdStr(s);
				Pt._copy(IOTypes.bgaToPoint(s.toString()));
				TmpPinDevice.PinBGArow = (short)Pt.Y; TmpPinDevice.PinBGAcol = (short)Pt.X;
			}
			// Specials follow the pin data of each entry, so the pin's fields must be read first
			// for the stream to stay in step.
			SYSTEM_PPOINTER specBox = new SYSTEM_PPOINTER(TmpPinDevice.Spec);
			TmpPinDevice.SpecNum = tryLoadSpecials(M,specBox);
			TmpPinDevice.Spec = (TSpecialArray)specBox.getValUnchecked();
			// A slot is stored only after all of the pin's fields are read.
			Ptr.a[j] = TmpPinDevice;
		}
	}

	/**
	 * Builds TPortLikeDevice entries for row i. Each has a child count, up to 8 register variants
	 * and links to pins of row 1, which become its children. wd is the width and port flag set
	 * from the section header. The first variant's flags decide which device set row i is
	 * associated with.
	 */
	public void TCpuUniversal_readPorts(TReadList m, TDevArray Ptr, int i, int max, Set<TCPUDevices> wd, TTableAbstract getIn)
	{
		TPortLikeDevice tmpp = null;
		int j = 0;
		int k = 0;
		int pn = 0;
		int bit = 0;
		int tmpw = 0;
		int ChildNum = 0;
		Set<TCPUDevices> tmpDev = EnumSet.noneOf(TCPUDevices.class);
		long tmpI64 = 0L;
		//-----------------------------------------------------------------------------------------------
		// at most 8 variants are accepted per port
		for(j = 1; j <= max; j++) {
			tmpp = new TPortLikeDevice();
			tmpp.CPU = this;
			tmpp.ii = i; tmpp.jj = j;
			SYSTEM_PLONGINT childNumBox = new SYSTEM_PLONGINT(ChildNum);
			m.rdWord2I(childNumBox);
			ChildNum = childNumBox.val;
			SYSTEM_PLONGINT variantsBox = new SYSTEM_PLONGINT(tmpp.variants);
			// ChildNum, read just before, bounds the bits accepted in the link loop below.
			m.rdWord2I(variantsBox);
			tmpp.variants = variantsBox.val;
			// A variant count above 8 stops the whole section read here, in the middle of an
			// entry.
			if(tmpp.variants>8) {
				return;
			}
			for(k = 1; k <= tmpp.variants; k++) {
				m.rdCharac(tmpp.access[k]);
				// Only the first variant shapes the association. Unless it carries d_X, its flags
				// are widened by wd. Row i is then registered under the IO-port set when the flags
				// include all of that set, or else under wd when the flags include all of wd. An
				// empty diff(a, b) means every member of a is in b.
				if(k==1)
				{
					if(!tmpp.access[k].contains(TCPUDevices.d_X))
					{
						tmpp.access[k] = TAnyDevice.copyOfEnumSet(TAnyDevice.union(tmpp.access[k], wd));
					}
					if(TAnyDevice.diff(TAnyDevice.CPU_DEVICES_X_IOPort, tmpp.access[k]).isEmpty())
					{
						addAssoc(TAnyDevice.CPU_DEVICES_X_IOPort, i);
					}
					else {
						if(TAnyDevice.diff(wd, tmpp.access[k]).isEmpty())
						{
							addAssoc(wd, i);
						}
					}
				}
				// rdRegAddressName fills RegNames[k] with the register name and returns the
				// address.
				tmpI64 = m.rdRegAddressName(tmpp.RegNames[k]);
				tmpp.address[k] = tmpI64;
				// When no mask marker follows, validityMask[k] keeps its prior value.
				if(m.isNextValidityMask()) {
					tmpp.validityMask[k] = m.rdHexInt64();
				}
				SYSTEM_PLONGINT orderBox = new SYSTEM_PLONGINT(tmpp.order[k]);
				m.rdWord2I(orderBox);
				tmpp.order[k] = orderBox.val;
				// rdAccess reads access flags that follow the order word and are merged into the
				// variant's flags, so a variant's flags come from two places in the stream.
				m.rdAccess(tmpDev);
				tmpp.access[k] = TAnyDevice.copyOfEnumSet(TAnyDevice.union(tmpp.access[k], tmpDev));
			}
			SYSTEM_PLONGINT tmpwBox = new SYSTEM_PLONGINT(tmpw);
			m.rdWord2I(tmpwBox);
			tmpw = tmpwBox.val;
			// Each link names a pin number in row 1 and a bit of this port. Bits are 1-based in
			// the stream and become 0-based child positions.
			for(k = 1; k <= tmpw; k++) {
				SYSTEM_PLONGINT pnBox = new SYSTEM_PLONGINT(pn);
				m.rdWord2I(pnBox);
				pn = pnBox.val;
				SYSTEM_PLONGINT bitBox = new SYSTEM_PLONGINT(bit);
				m.rdWord2I(bitBox);
				bit = bitBox.val;
				// The first link fixes Bit_Offset when its bit is above 1, and later links keep
				// that offset. For example, ChildNum 8 with a first bit of 9 gives offset 8: bits
				// 9 to 16 are accepted, and bit 12 becomes child 3.
				if(k==1 && bit>1) tmpp.Bit_Offset = (short)(bit-1);
				if( (bit<(short)(tmpp.Bit_Offset+1) ) || (bit>tmpp.Bit_Offset+ChildNum) ) {
					return;
				}
				// Port children are always pins, so pn is checked only against the length of row
				// 1.
				if((pn<1) || (pn>FLens.a[1])) {
					return;
				}
				// The port adds the pin at the computed position with no flag changes, and the pin
				// records the port as its father.
				tmpp.addChild((TDevHierarchy)FDevices.a[1].a[pn], bit-tmpp.Bit_Offset-1, TAnyDevice.EMPTY_DEVICE, TAnyDevice.EMPTY_DEVICE);
				((TDevHierarchy)FDevices.a[1].a[pn]).registerFather(tmpp);
			}
			SYSTEM_PPOINTER specBox = new SYSTEM_PPOINTER(tmpp.Spec);
			tmpp.SpecNum = tryLoadSpecials(m,specBox);
			tmpp.Spec = (TSpecialArray)specBox.getValUnchecked();
			// Specials come after the links, and the slot is filled last.
			Ptr.a[j] = tmpp;
		}
	}

	/**
	 * Builds THierarchyPortDevice entries. Each one joins exactly two devices already read,
	 * referenced by section name and bit, as children 0 and 1. wd carries the width and
	 * combined-port flags from the header.
	 */
	public void TCpuUniversal_readCombinedPorts(TReadList m, TDevArray Ptr, int i, int max, Set<TCPUDevices> wd, TTableAbstract getIn)
	{
		THierarchyPortDevice tmpp16 = null;
		int j = 0;
		int k = 0;
		int pn = 0;
		int bit = 0;
		Set<TCPUDevices> wdDev = EnumSet.noneOf(TCPUDevices.class);
		Set<TCPUDevices> tmpDev = EnumSet.noneOf(TCPUDevices.class);
		StringBuffer dev = new StringBuffer();
		//----------------------------------------------------------------------
		for(j = 1; j <= max; j++) {
			tmpp16 = new THierarchyPortDevice();
			tmpp16.CPU = this;
			// bitWidth is the first field of each entry.
			tmpp16.ii = i; tmpp16.jj = j;
			SYSTEM_PLONGINT bitWidthBox = new SYSTEM_PLONGINT(tmpp16.bitWidth);
			m.rdWord2I(bitWidthBox);
			tmpp16.bitWidth = bitWidthBox.val;
			// clear flags in the copy of wd according to the flags read
			m.rdCharac(tmpDev);
			// wd is copied for each entry, so the bit clearing below affects only this device's
			// flags and not the caller's set or the next entry.
			wdDev = TAnyDevice.copyOfEnumSet(wd);
			if(tmpDev.contains(TCPUDevices.d_X16)) SYSTEM.DelBitRange(wdDev, 118, 118, 255);
			if(tmpDev.contains(TCPUDevices.d_X32)) SYSTEM.DelBitRange(wdDev, 120, 120, 255);
			if(tmpDev.contains(TCPUDevices.d_ADconverterPrescaler)) SYSTEM.DelBitRange(wdDev, 122, 122, 255);
			// Desc is the trimmed header set plus the flags read for this entry.
			tmpp16.Desc = TAnyDevice.copyOfEnumSet(TAnyDevice.union(wdDev, tmpDev));
			// Each entry has two links, k = 0 and k = 1. Each link holds a section name and then a
			// bit. The row must be 1 to i and the bit must lie within that row; otherwise the
			// section read stops.
			for(k = 0; k <= 1; k++) {
				m.rdStr(dev);
				SYSTEM_PLONGINT bitBox = new SYSTEM_PLONGINT(bit);
				m.rdWord2I(bitBox);
				bit = bitBox.val;
				pn = getIn.getIndex(dev.toString());
				if( (pn <1 ) || (pn >i) ) {
					return;
				}
				if( (bit <1 ) || (bit >FLens.a[pn]) ) {
					return;
				}
				// The referenced device becomes child k, and it records the combined port as its
				// father.
				tmpp16.addChild((TDevHierarchy)FDevices.a[pn].a[bit], k, TAnyDevice.EMPTY_DEVICE, TAnyDevice.EMPTY_DEVICE);
				((TDevHierarchy)FDevices.a[pn].a[bit]).registerFather(tmpp16);
			}
			SYSTEM_PPOINTER specBox = new SYSTEM_PPOINTER(tmpp16.Spec);
			tmpp16.SpecNum = tryLoadSpecials(m,specBox);
			tmpp16.Spec = (TSpecialArray)specBox.getValUnchecked();
			Ptr.a[j] = tmpp16;
		}
	}

	/**
	 * Builds TADModeDevice entries: register variants, links to row 1 pins as children, an
	 * optional prescaler range list, a minimum clock and specials. Unlike ports, every variant's
	 * flags are widened by wd and no row association is added.
	 */
	public void TCpuUniversal_readMode(TReadList m, TDevArray Ptr, int i, int max, Set<TCPUDevices> wd, TTableAbstract getIn)
	{
		TADModeDevice tmpADM = null;
		int j = 0;
		int k = 0;
		int tmpw = 0;
		int pn = 0;
		int bit = 0;
		int ChildsNum = 0;
		Set<TCPUDevices> tmpDev = EnumSet.noneOf(TCPUDevices.class);
		long tmpI64 = 0L;
		//-----------------------------------------------------------------------------------------------
		for(j = 1; j <= max; j++) {
			tmpADM = new TADModeDevice();
			tmpADM.CPU = this;
			tmpADM.ii = i; tmpADM.jj = j;
			SYSTEM_PLONGINT childsNumBox = new SYSTEM_PLONGINT(ChildsNum);
			m.rdWord2I(childsNumBox);
			ChildsNum = childsNumBox.val;
			SYSTEM_PLONGINT variantsBox = new SYSTEM_PLONGINT(tmpADM.variants);
			m.rdWord2I(variantsBox);
			tmpADM.variants = variantsBox.val;
			if(tmpADM.variants>8) {
				return;
			}
			for(k = 1; k <= tmpADM.variants; k++) {
				m.rdCharac(tmpADM.access[k]);
				// Every variant, not only the first, is widened by wd here.
				tmpADM.access[k] = TAnyDevice.copyOfEnumSet(TAnyDevice.union(tmpADM.access[k], wd));
				tmpI64 = m.rdRegAddressName(tmpADM.RegNames[k]);
				tmpADM.address[k] = tmpI64;
				if(m.isNextValidityMask()) {
					tmpADM.validityMask[k] = m.rdHexInt64();
				}
				SYSTEM_PLONGINT orderBox = new SYSTEM_PLONGINT(tmpADM.order[k]);
				m.rdWord2I(orderBox);
				tmpADM.order[k] = orderBox.val;
				m.rdAccess(tmpDev);
				tmpADM.access[k] = TAnyDevice.copyOfEnumSet(TAnyDevice.union(tmpADM.access[k], tmpDev));
			}
			SYSTEM_PLONGINT tmpwBox = new SYSTEM_PLONGINT(tmpw);
			m.rdWord2I(tmpwBox);
			tmpw = tmpwBox.val;
			// This loop is 0-based but the stream bit is 1-based. The bit must be 1 to ChildsNum
			// and becomes child position bit-1, with no offset. For example, ChildsNum 4 with bit
			// 4 gives position 3.
			for(k = 0; k < tmpw; k++) {
				SYSTEM_PLONGINT pnBox = new SYSTEM_PLONGINT(pn);
				m.rdWord2I(pnBox);
				pn = pnBox.val;
				SYSTEM_PLONGINT bitBox = new SYSTEM_PLONGINT(bit);
				m.rdWord2I(bitBox);
				bit = bitBox.val;
				if( (bit<1) || (bit>ChildsNum) ) {
					return;
				}
				// Mode children are always pins of row 1.
				if((pn<1) || (pn>FLens.a[1])) {
					return;
				}
				tmpADM.addChild((TDevHierarchy)FDevices.a[1].a[pn], bit-1, TAnyDevice.EMPTY_DEVICE, TAnyDevice.EMPTY_DEVICE);
				((TDevHierarchy)FDevices.a[1].a[pn]).registerFather(tmpADM);
			}
			SYSTEM_PLONGINT prescBox = new SYSTEM_PLONGINT(tmpADM.PrescNum);
			m.rdWord2I(prescBox);
			tmpADM.PrescNum = prescBox.val;
			// With ranges present, PrescAct starts at the first range's From. With none, presc
			// stays unset and PrescAct keeps its initial value.
			if(tmpADM.PrescNum!=0) {
				tmpADM.presc = new TLimitArray(tmpADM.PrescNum);
				for(k = 1; k <= tmpADM.PrescNum; k++) {
					tmpADM.presc.a[k].From = m.rdI64();
					tmpADM.presc.a[k].Till = m.rdI64();
				}
				tmpADM.PrescAct = tmpADM.presc.a[1].From;
			}
			// minClock sits between the prescaler block and the specials, so reordering these
			// reads would shift every later field.
			tmpADM.minClock = m.rdI64();
			SYSTEM_PPOINTER specBox = new SYSTEM_PPOINTER(tmpADM.Spec);
			tmpADM.SpecNum = tryLoadSpecials(m,specBox);
			tmpADM.Spec = (TSpecialArray)specBox.getValUnchecked();
			Ptr.a[j] = tmpADM;
		}
	}

	/**
	 * Builds TADResultDevice entries: register variants handled as for ports, then pin links
	 * grouped into channels by bit, then specials. Channels is an array of pin-number lists
	 * indexed by 0-based bit, and one channel may gather several pins.
	 */
	public void TCpuUniversal_readResultRegs(TReadList m, TDevArray Ptr, int i, int max, Set<TCPUDevices> wd, TTableAbstract getIn)
	{
		TADResultDevice tmpp = null;
		int j = 0;
		int k = 0;
		int tmpw = 0;
		int pn = 0;
		int bit = 0;
		Set<TCPUDevices> tmpDev = EnumSet.noneOf(TCPUDevices.class);
		int AddedPinNumber = 0;
		long tmpI64 = 0L;
		//-----------------------------------------------------------------------------------------------
		for(j = 1; j <= max; j++) {
			tmpp = new TADResultDevice();
			tmpp.CPU = this;
			tmpp.ii = i; tmpp.jj = j;
			SYSTEM_PLONGINT bitWidthBox = new SYSTEM_PLONGINT(tmpp.BitWidth);
			m.rdWord2I(bitWidthBox);
			tmpp.BitWidth = bitWidthBox.val;
			SYSTEM_PLONGINT variantsBox = new SYSTEM_PLONGINT(tmpp.variants);
			m.rdWord2I(variantsBox);
			tmpp.variants = variantsBox.val;
			if(tmpp.variants>8) {
				return;
			}
			for(k = 1; k <= tmpp.variants; k++) {
				m.rdCharac(tmpp.access[k]);
				if(k==1)
				{
					if(!tmpp.access[k].contains(TCPUDevices.d_X))
					{
						tmpp.access[k] = TAnyDevice.copyOfEnumSet(TAnyDevice.union(tmpp.access[k], wd));
					}
					if(TAnyDevice.diff(TAnyDevice.CPU_DEVICES_X_IOPort, tmpp.access[k]).isEmpty())
					{
						addAssoc(TAnyDevice.CPU_DEVICES_X_IOPort, i);
					}
					else {
						if(TAnyDevice.diff(wd, tmpp.access[k]).isEmpty())
							addAssoc(wd, i);
					}
				}
				tmpI64 = m.rdRegAddressName(tmpp.RegNames[k]);
				tmpp.address[k] = tmpI64;
				if(m.isNextValidityMask()) {
					tmpp.validityMask[k] = m.rdHexInt64();
				}
				SYSTEM_PLONGINT orderBox = new SYSTEM_PLONGINT(tmpp.order[k]);
				m.rdWord2I(orderBox);
				tmpp.order[k] = orderBox.val;
				m.rdAccess(tmpDev);
				tmpp.access[k] = TAnyDevice.copyOfEnumSet(TAnyDevice.union(tmpp.access[k], tmpDev));
			}
			SYSTEM_PLONGINT tmpwBox = new SYSTEM_PLONGINT(tmpw);
			m.rdWord2I(tmpwBox);
			tmpw = tmpwBox.val;
			// Channels is sized to the larger of BitWidth and the link count rounded up to a
			// multiple of 8. For example, BitWidth 10 with 12 links gives max(10, 16) = 16, and
			// BitWidth 12 with 3 links gives max(12, 8) = 12.
			tmpp.Channels.setLen((short)Utils_Convert.maxI(tmpp.BitWidth, 8*((tmpw+7) / 8)));
			for(k = 1; k <= tmpw; k++) {
				SYSTEM_PLONGINT pnBox = new SYSTEM_PLONGINT(pn);
				m.rdWord2I(pnBox);
				pn = pnBox.val;
				SYSTEM_PLONGINT bitBox = new SYSTEM_PLONGINT(bit);
				m.rdWord2I(bitBox);
				bit = bitBox.val;
				// Pins are always taken from row 1, and this check applies even to links whose bit
				// is 0.
				if((pn<1) || (pn>FLens.a[1])) {
					return;
				}
				// bit=0 means no connected bit
				if(bit>0) {
					// A bit at or past the current length grows Channels so that index bit-1 is in
					// range.
					if(bit >= tmpp.Channels.len()) tmpp.Channels.setLen((short)(8*(bit+7)/8));
					bit = bit-1;
					// The pin number is appended to that channel's list. For example, links (pin
					// 5, bit 2) and (pin 7, bit 2) give Channels.a[1] = [5, 7].
					AddedPinNumber = tmpp.Channels.a[bit].len();
					tmpp.Channels.a[bit].setLen((short)(AddedPinNumber+1));
					tmpp.Channels.a[bit].a[AddedPinNumber] = (short)pn;
				}
				// The Assert requires the pin slot to be filled. The result device then registers
				// the pin as a cooperator on its own side only.
				DelphiSystem.Assert(FDevices.a[1].a[pn]!=null,"readResultRegs, FDevices.a[1].a[pn] <> nil");
				tmpp.registerCoop((TDevHierarchy)FDevices.a[1].a[pn]);
			}
			SYSTEM_PPOINTER specBox = new SYSTEM_PPOINTER(tmpp.Spec);
			tmpp.SpecNum = tryLoadSpecials(m,specBox);
			tmpp.Spec = (TSpecialArray)specBox.getValUnchecked();
			// Specials come after all links; the slot is filled last.
			Ptr.a[j] = tmpp;
		}
	}
    /**
     * Reads CCF device records from the model load list, including their pins, registers and specials.
     */
    public void TCpuUniversal_readCCF(TReadList m, TDevArray Ptr, int i, int max, Set<TCPUDevices> wd, TTableAbstract getIn) {
        TCCFDevice tmpCCF = null;
        int j = 0;
        int k = 0;
        int pn = 0;
        int bit = 0;
        Set<TCPUDevices> tmpDev = EnumSet.noneOf(TCPUDevices.class);
        StringBuffer dev = new StringBuffer();
        StringBuffer tmpS = new StringBuffer();
        short convResult = 0;
        long tmpCard = 0;
        long tmpI64 = 0;
        // Each entry holds the bit width, then three sections (compare, capture and free-run),
        // each opened by a flag set that is empty when the section is absent, then specials. holds
        // gathers bit 2 for compare, 1 for capture and 4 for free-run; for example, compare and
        // free-run present give holds 6.
        for (j = 1; j <= max; j++) {
            tmpCCF = new TCCFDevice();
            tmpCCF.CPU = this;
            tmpCCF.ii = i;
            tmpCCF.jj = j;
            SYSTEM_PLONGINT bitWidthRef = new SYSTEM_PLONGINT(tmpCCF.bitWidth);
            m.rdWord2I(bitWidthRef);
            tmpCCF.bitWidth = bitWidthRef.val;
            m.rdCharac(tmpDev);
            // compare section: present when the read characteristic set is not empty
            if (!tmpDev.isEmpty()) {
                tmpCCF.holds |= 2;
                // Each present section merges its flags and wd into Desc. Unless wd has d_1, the
                // matching timer set is added as well.
                tmpCCF.Desc = TAnyDevice.copyOfEnumSet(TAnyDevice.union(TAnyDevice.union(tmpCCF.Desc, tmpDev), wd));
                if (!wd.contains(TCPUDevices.d_1)) {
                    tmpCCF.Desc = TAnyDevice.copyOfEnumSet(TAnyDevice.union(tmpCCF.Desc, TAnyDevice.CPU_DEVICES_TimerCompare));
                }
                // The compare data is the compare register and the flip-flop register, each with
                // an optional mask, then the output pins given as row 1 pin numbers, each followed
                // by a line break.
                tmpI64 = m.rdRegAddressName(tmpCCF.comName);
                tmpCCF.comReg = tmpI64;
                if (m.isNextValidityMask()) {
                    tmpCCF.comValidityMask = m.rdHexInt64();
                }
                tmpI64 = m.rdRegAddressName(tmpCCF.flipFlopName);
                tmpCCF.flipFlopReg = tmpI64;
                if (m.isNextValidityMask()) {
                    tmpCCF.flipFlopValidityMask = m.rdHexInt64();
                }
                SYSTEM_PLONGINT comNumRef = new SYSTEM_PLONGINT(tmpCCF.comNum);
                m.rdWord2I(comNumRef);
                tmpCCF.comNum = comNumRef.val;
                // Without compare pins, comPin stays unset.
                if (tmpCCF.comNum > 0) {
                    tmpCCF.comPin = new TDevArray(tmpCCF.comNum);
                    for (k = 1; k <= tmpCCF.comNum; k++) {
                        SYSTEM_PLONGINT pnRef = new SYSTEM_PLONGINT(pn);
                        m.rdWord2I(pnRef);
                        pn = pnRef.val;
                        // An invalid pin ends the read of the whole section. The capture and
                        // free-run fields of this entry stay unread and Ptr.a[j] stays empty.
                        if (pn < 1 || pn > FLens.a[1]) {
                            return;
                        }
                        tmpCCF.comPin.a[k] = FDevices.a[1].a[pn];
                        // The compare pins and the CCF device register each other as cooperators.
                        tmpCCF.registerCoop((TDevHierarchy) FDevices.a[1].a[pn]);
                        ((TDevHierarchy) FDevices.a[1].a[pn]).registerCoop(tmpCCF);
                        m.rdLn();
                    }
                }
            }
            m.rdCharac(tmpDev);
            // capture section
            if (!tmpDev.isEmpty()) {
                // Capture adds bit 1 to holds, which readInterrupt later passes on when it links
                // an interrupt to this device.
                tmpCCF.holds |= 1;
                tmpCCF.Desc = TAnyDevice.copyOfEnumSet(TAnyDevice.union(TAnyDevice.union(tmpCCF.Desc, tmpDev), wd));
                if (!wd.contains(TCPUDevices.d_1)) {
                    tmpCCF.Desc = TAnyDevice.copyOfEnumSet(TAnyDevice.union(tmpCCF.Desc, TAnyDevice.CPU_DEVICES_TimerCapture));
                }
                tmpI64 = m.rdRegAddressName(tmpCCF.capName);
                tmpCCF.capReg = tmpI64;
                if (m.isNextValidityMask()) {
                    tmpCCF.capValidityMask = m.rdHexInt64();
                }
                tmpI64 = m.rdRegAddressName(tmpCCF.capEdgeName);
                tmpCCF.capEdgeReg = tmpI64;
                if (m.isNextValidityMask()) {
                    tmpCCF.capEdgeValidityMask = m.rdHexInt64();
                }
                // capEdge keeps only the edge and level flags from the section's flag set.
                tmpCCF.capEdge = TAnyDevice.copyOfEnumSet(TAnyDevice.intersect(tmpDev, TAnyDevice.CPU_DEVICES_ALL_EDGES_AND_LEVELS));
                SYSTEM_PLONGINT capNumRef = new SYSTEM_PLONGINT(tmpCCF.capNum);
                m.rdWord2I(capNumRef);
                tmpCCF.capNum = capNumRef.val;
                if (tmpCCF.capNum > 0) {
                    tmpCCF.capPin = new TDevArray(tmpCCF.capNum);
                    // Capture inputs are named by section and bit, so they may come from any row
                    // up to i, not just from pins.
                    for (k = 1; k <= tmpCCF.capNum; k++) {
                        m.rdStr(dev);
                        pn = getIn.getIndex(dev.toString());
                        SYSTEM_PLONGINT capBitRef = new SYSTEM_PLONGINT(bit);
                        m.rdWord2I(capBitRef);
                        bit = capBitRef.val;
                        if (pn < 1 || pn > i) {
                            return;
                        }
                        if (bit < 1 || bit > FLens.a[pn]) {
                            return;
                        }
                        tmpCCF.capPin.a[k] = FDevices.a[pn].a[bit];
                        tmpCCF.registerCoop((TDevHierarchy) FDevices.a[pn].a[bit]);
                        ((TDevHierarchy) FDevices.a[pn].a[bit]).registerCoop(tmpCCF);
                    }
                }
            }
            m.rdCharac(tmpDev);
            // free-running section
            if (!tmpDev.isEmpty()) {
                // Free-run adds bit 4. The free-run timer set is added only when wd lacks d_1 and
                // Desc lacks d_PWM.
                tmpCCF.holds |= 4;
                tmpCCF.Desc = TAnyDevice.copyOfEnumSet(TAnyDevice.union(TAnyDevice.union(tmpCCF.Desc, tmpDev), wd));
                if (!wd.contains(TCPUDevices.d_1) && !tmpCCF.Desc.contains(TCPUDevices.d_PWM)) {
                    tmpCCF.Desc = TAnyDevice.copyOfEnumSet(TAnyDevice.union(tmpCCF.Desc, TAnyDevice.CPU_DEVICES_TimerFree));
                }
                tmpI64 = m.rdRegAddressName(tmpCCF.freeRunName);
                tmpCCF.freeRunReg = tmpI64;
                if (m.isNextValidityMask()) {
                    tmpCCF.freeRunValidityMask = m.rdHexInt64();
                }
                SYSTEM_PLONGINT freeRunOverNumRef = new SYSTEM_PLONGINT(tmpCCF.freeRunOverNum);
                m.rdWord2I(freeRunOverNumRef);
                tmpCCF.freeRunOverNum = freeRunOverNumRef.val;
                // Each overflow item is read as a name rather than a number, so a trailing marker
                // can be detected.
                if (tmpCCF.freeRunOverNum != 0) {
                    tmpCCF.freeRunOver = new TLimitArray(tmpCCF.freeRunOverNum);
                    for (k = 1; k <= tmpCCF.freeRunOverNum; k++) {
                        m.rdName(tmpS);
                        // a trailing '-' marks a range whose upper bound follows
                        if (tmpS.charAt(tmpS.length() - 1) == '-') {
                            SYSTEM.Delete(tmpS, tmpS.length(), 1);
                            SYSTEM_PSMALLINT convResultRef = new SYSTEM_PSMALLINT(convResult);
                            // str2Card converts the text and reports failure through convResult. A
                            // nonzero result raises a load error naming the list.
                            tmpCard = MODELRD.str2Card(tmpS.toString(), convResultRef);
                            convResult = convResultRef.val;
                            tmpCCF.freeRunOver.a[k].From = tmpCard;
                            if (convResult != 0) {
                                m.raiseLoadError(" - PWM over");
                            }
                            tmpCCF.freeRunOver.a[k].Till = m.rdI64();
                            tmpCCF.freeRunOverNum--;
                        } else {
                            SYSTEM_PSMALLINT convResultRef = new SYSTEM_PSMALLINT(convResult);
                            tmpCard = MODELRD.str2Card(tmpS.toString(), convResultRef);
                            convResult = convResultRef.val;
                            tmpCCF.freeRunOver.a[k].From = tmpCard;
                            if (convResult != 0) {
                                m.raiseLoadError(" - freeRun over");
                            }
                            // A single value is stored as a range whose From and Till are equal.
                            tmpCCF.freeRunOver.a[k].Till = tmpCCF.freeRunOver.a[k].From;
                        }
                    }
                }
            }
            // Specials come last in every entry, after all three sections.
            SYSTEM_PPOINTER specRef = new SYSTEM_PPOINTER(tmpCCF.Spec);
            tmpCCF.SpecNum = tryLoadSpecials(m, specRef);
            tmpCCF.Spec = (TSpecialArray) specRef.getValUnchecked();
            Ptr.a[j] = tmpCCF;
        }
    }

    /**
     * Reads timer device records from the model load list, including their registers, prescalers,
     * external clocks, attached devices and specials.
     */
    public void TCpuUniversal_readTimer(TReadList m, TDevArray Ptr, int i, int max, Set<TCPUDevices> wd, TTableAbstract getIn) {
        TTimerDevice tmpT = null;
        int j = 0;
        int k = 0;
        int l = 0;
        int pn = 0;
        int bit = 0;
        StringBuffer dev = new StringBuffer();
        long tmpI64 = 0;
        // Each entry holds the bit width, the flags, four registers with optional masks (counter,
        // run, mode, prescaler), prescaler ranges, external clocks, then three device lists and
        // specials.
        for (j = 1; j <= max; j++) {
            tmpT = new TTimerDevice();
            tmpT.CPU = this;
            tmpT.ii = i;
            tmpT.jj = j;
            SYSTEM_PLONGINT bitWidthRef = new SYSTEM_PLONGINT(tmpT.bitWidth);
            m.rdWord2I(bitWidthRef);
            tmpT.bitWidth = bitWidthRef.val;
            m.rdCharac(tmpT.Desc);
            // Timer flags are always widened by wd, the width set from the section header.
            tmpT.Desc = TAnyDevice.copyOfEnumSet(TAnyDevice.union(tmpT.Desc, wd));
            tmpI64 = m.rdRegAddressName(tmpT.couName);
            tmpT.couReg = tmpI64;
            if (m.isNextValidityMask()) {
                tmpT.couValidityMask = m.rdHexInt64();
            }
            tmpI64 = m.rdRegAddressName(tmpT.runName);
            tmpT.runReg = tmpI64;
            if (m.isNextValidityMask()) {
                tmpT.runValidityMask = m.rdHexInt64();
            }
            tmpI64 = m.rdRegAddressName(tmpT.modeName);
            tmpT.modeReg = tmpI64;
            if (m.isNextValidityMask()) {
                tmpT.modeValidityMask = m.rdHexInt64();
            }
            tmpI64 = m.rdRegAddressName(tmpT.PrescName);
            tmpT.PrescReg = tmpI64;
            if (m.isNextValidityMask()) {
                tmpT.PrescValidityMask = m.rdHexInt64();
            }
            SYSTEM_PLONGINT prescNumRef = new SYSTEM_PLONGINT(tmpT.PrescNum);
            m.rdWord2I(prescNumRef);
            tmpT.PrescNum = prescNumRef.val;
            // Without ranges, Presc stays unset.
            if (tmpT.PrescNum > 0) {
                tmpT.Presc = new TLimitArray(tmpT.PrescNum);
                for (k = 1; k <= tmpT.PrescNum; k++) {
                    tmpT.Presc.a[k].From = m.rdI64();
                    tmpT.Presc.a[k].Till = m.rdI64();
                }
            }
            SYSTEM_PLONGINT extClockNumRef = new SYSTEM_PLONGINT(tmpT.ExtClockNum);
            m.rdWord2I(extClockNumRef);
            tmpT.ExtClockNum = extClockNumRef.val;
            // Same layout as tryLoadExternalClock, except that each source carries an extra bit
            // word after the link and no line break is read.
            if (tmpT.ExtClockNum > 0) {
                tmpT.ExtClock = new TDevArray(tmpT.ExtClockNum);
                tmpT.extClockBit = new TInt4WArray(tmpT.ExtClockNum);
                tmpT.ExtPrescNum = new TInt4WArray(tmpT.ExtClockNum);
                tmpT.ExtPresc = new TLimitField(tmpT.ExtClockNum);
                for (k = 1; k <= tmpT.ExtClockNum; k++) {
                    // The slots are cleared first, so an early return leaves null or 0 in those
                    // not reached.
                    tmpT.ExtClock.a[k] = null;
                    tmpT.ExtPrescNum.a[k] = 0;
                    tmpT.ExtPresc.a[k] = null;
                }
                for (k = 1; k <= tmpT.ExtClockNum; k++) {
                    m.rdStr(dev);
                    pn = getIn.getIndex(dev.toString());
                    SYSTEM_PLONGINT extClockPinBitRef = new SYSTEM_PLONGINT(bit);
                    m.rdWord2I(extClockPinBitRef);
                    bit = extClockPinBitRef.val;
                    // An invalid link returns from the whole section read, so later entries of row
                    // i stay unset.
                    if (pn < 1 || pn > i) {
                        return;
                    }
                    if (bit < 1 || bit > FLens.a[pn]) {
                        return;
                    }
                    // The source and the timer register each other as cooperators before the
                    // per-source bit and prescaler data are read.
                    tmpT.ExtClock.a[k] = FDevices.a[pn].a[bit];
                    tmpT.registerCoop((TDevHierarchy) FDevices.a[pn].a[bit]);
                    ((TDevHierarchy) FDevices.a[pn].a[bit]).registerCoop(tmpT);
                    SYSTEM_PLONGINT extClockBitRef = new SYSTEM_PLONGINT(tmpT.extClockBit.a[k]);
                    m.rdWord2I(extClockBitRef);
                    tmpT.extClockBit.a[k] = extClockBitRef.val;
                    SYSTEM_PLONGINT extPrescNumRef = new SYSTEM_PLONGINT(tmpT.ExtPrescNum.a[k]);
                    m.rdWord2I(extPrescNumRef);
                    tmpT.ExtPrescNum.a[k] = extPrescNumRef.val;
                    if (tmpT.ExtPrescNum.a[k] > 0) {
                        tmpT.ExtPresc.a[k] = new TLimitArray(tmpT.ExtPrescNum.a[k]);
                        for (l = 1; l <= tmpT.ExtPrescNum.a[k]; l++) {
                            tmpT.ExtPresc.a[k].a[l].From = m.rdI64();
                            tmpT.ExtPresc.a[k].a[l].Till = m.rdI64();
                        }
                    }
                }
            }
            // The compare, capture and free-run device lists each name devices by section and bit.
            // Each listed device records the timer as its father, while the timer keeps them only
            // in its own array, without addChild.
            SYSTEM_PLONGINT comDevNumRef = new SYSTEM_PLONGINT(tmpT.ComDevNum);
            m.rdWord2I(comDevNumRef);
            tmpT.ComDevNum = comDevNumRef.val;
            if (tmpT.ComDevNum > 0) {
                tmpT.ComDev = new TDevArray(tmpT.ComDevNum);
                for (k = 1; k <= tmpT.ComDevNum; k++) {
                    m.rdStr(dev);
                    pn = getIn.getIndex(dev.toString());
                    SYSTEM_PLONGINT comDevBitRef = new SYSTEM_PLONGINT(bit);
                    m.rdWord2I(comDevBitRef);
                    bit = comDevBitRef.val;
                    if (pn < 1 || pn > i) {
                        return;
                    }
                    if (bit < 1 || bit > FLens.a[pn]) {
                        return;
                    }
                    tmpT.ComDev.a[k] = FDevices.a[pn].a[bit];
                    ((TDevHierarchy) FDevices.a[pn].a[bit]).registerFather(tmpT);
                }
            }
            SYSTEM_PLONGINT capDevNumRef = new SYSTEM_PLONGINT(tmpT.capDevNum);
            m.rdWord2I(capDevNumRef);
            tmpT.capDevNum = capDevNumRef.val;
            if (tmpT.capDevNum > 0) {
                tmpT.capDev = new TDevArray(tmpT.capDevNum);
                for (k = 1; k <= tmpT.capDevNum; k++) {
                    m.rdStr(dev);
                    pn = getIn.getIndex(dev.toString());
                    SYSTEM_PLONGINT capDevBitRef = new SYSTEM_PLONGINT(bit);
                    m.rdWord2I(capDevBitRef);
                    bit = capDevBitRef.val;
                    if (pn < 1 || pn > i) {
                        return;
                    }
                    if (bit < 1 || bit > FLens.a[pn]) {
                        return;
                    }
                    tmpT.capDev.a[k] = FDevices.a[pn].a[bit];
                    ((TDevHierarchy) FDevices.a[pn].a[bit]).registerFather(tmpT);
                }
            }
            SYSTEM_PLONGINT freeDevNumRef = new SYSTEM_PLONGINT(tmpT.freeDevNum);
            m.rdWord2I(freeDevNumRef);
            tmpT.freeDevNum = freeDevNumRef.val;
            if (tmpT.freeDevNum > 0) {
                tmpT.freeDev = new TDevArray(tmpT.freeDevNum);
                for (k = 1; k <= tmpT.freeDevNum; k++) {
                    m.rdStr(dev);
                    pn = getIn.getIndex(dev.toString());
                    SYSTEM_PLONGINT freeDevBitRef = new SYSTEM_PLONGINT(bit);
                    m.rdWord2I(freeDevBitRef);
                    bit = freeDevBitRef.val;
                    if (pn < 1 || pn > i) {
                        return;
                    }
                    if (bit < 1 || bit > FLens.a[pn]) {
                        return;
                    }
                    tmpT.freeDev.a[k] = FDevices.a[pn].a[bit];
                    ((TDevHierarchy) FDevices.a[pn].a[bit]).registerFather(tmpT);
                }
            }
            SYSTEM_PPOINTER specRef = new SYSTEM_PPOINTER(tmpT.Spec);
            tmpT.SpecNum = tryLoadSpecials(m, specRef);
            tmpT.Spec = (TSpecialArray) specRef.getValUnchecked();
            // The slot is filled only after the specials.
            Ptr.a[j] = tmpT;
        }
    }

  // Load all serial devices of this CPU
public void readSerial(TReadList m, TDevArray Ptr, int i, int max, TTableAbstract getIn) {
    TSerialDevice tmpS = null;
    int j =0, k =0, l=0, pn=0;
    
    Set<TCPUDevices> AddedDesc=EnumSet.noneOf(TCPUDevices.class);
    Set<TCPUDevices> RemovedDesc=EnumSet.noneOf(TCPUDevices.class);
    long tmpI64=0;

    
    // Each entry holds the flags, the async and sync counts, seven registers in fixed order, the
    // child pins, the cooperating pins, prescaler ranges, optional external clocks and specials.
    for (j = 1; j <= max; j++) {
      tmpS = new TSerialDevice();
            tmpS.CPU = this;
            tmpS.ii = i;
            tmpS.jj = j;
      
            m.rdCharac(tmpS.Desc);
            // Serial flags always include the serial set.
            tmpS.Desc = TAnyDevice.copyOfEnumSet(TAnyDevice.union(TAnyDevice.CPU_DEVICES_Serial, tmpS.Desc));
            
            SYSTEM_PLONGINT aRef = new SYSTEM_PLONGINT(tmpS.asyn);
            m.rdWord2I(aRef);
            tmpS.asyn = aRef.val;

            SYSTEM_PLONGINT sRef = new SYSTEM_PLONGINT(tmpS.syn);
            m.rdWord2I(sRef);
            tmpS.syn = sRef.val;

            // The order of these reads is part of the file format: input buffer, output buffer,
            // control, mode, baud, fractional baud, then the ode register. Each may be followed by
            // a validity mask.
            tmpI64 = m.rdRegAddressName(tmpS.bufInName); tmpS.bufIn = tmpI64;
            if (m.isNextValidityMask()) tmpS.bufInValidityMask = m.rdHexInt64();

            tmpI64 = m.rdRegAddressName(tmpS.bufOutName); tmpS.bufOut = tmpI64;
            if (m.isNextValidityMask()) tmpS.bufOutValidityMask = m.rdHexInt64();
            
            tmpI64 = m.rdRegAddressName(tmpS.controlName); tmpS.control = tmpI64;
            if (m.isNextValidityMask()) tmpS.controlValidityMask = m.rdHexInt64();
            
            tmpI64 = m.rdRegAddressName(tmpS.modeName); tmpS.mode = tmpI64;
            if (m.isNextValidityMask()) tmpS.modeValidityMask = m.rdHexInt64();

            tmpI64 = m.rdRegAddressName(tmpS.baudName); tmpS.baud = tmpI64;
            if (m.isNextValidityMask()) tmpS.baudValidityMask = m.rdHexInt64();
            
            tmpI64 = m.rdRegAddressName(tmpS.baudFractionalName); tmpS.baudFractional = tmpI64;
            if (m.isNextValidityMask()) tmpS.baudFractionalValidityMask = m.rdHexInt64();
            
            tmpI64 = m.rdRegAddressName(tmpS.odeName); tmpS.ode = tmpI64;
            if (m.isNextValidityMask()) tmpS.odeValidityMask = m.rdHexInt64();
            
      SYSTEM_PLONGINT lRef = new SYSTEM_PLONGINT(l);
      m.rdWord2I(lRef); l = lRef.val;

      // Child pins come from row 1 and take positions 0 to l-1.
      for (k = 0; k < l; k++) {
          SYSTEM_PLONGINT pnRef = new SYSTEM_PLONGINT(pn);
          m.rdWord2I(pnRef);  pn = pnRef.val;
        if ((pn < 1) || (pn > FLens.a[1]))
          return; // invalid link
        
        // Flag changes are reset for each link, so a link without ln_properties adds and removes
        // nothing.
        AddedDesc = EnumSet.noneOf(TCPUDevices.class);RemovedDesc = EnumSet.noneOf(TCPUDevices.class);
        if (m.isNextOptionalInfo("ln_properties")) {
          m.rdCharac(RemovedDesc); m.rdCharac(AddedDesc);
          // Removed flags are read before added ones, and a flag named in both lists is dropped
          // from the removed set, so adding wins. For example, removed {A, B} with added {B} gives
          // removed {A}.
          RemovedDesc = TAnyDevice.copyOfEnumSet(TAnyDevice.diff(RemovedDesc, AddedDesc));
        }
        
        tmpS.addChild((TDevHierarchy)FDevices.a[1].a[pn],k,AddedDesc,RemovedDesc);
        ((TDevHierarchy)(FDevices.a[1].a[pn])).registerFather(tmpS);
      }
      
      // k is reused as the countdown for cooperating pins, whose count is read after the child
      // loop.
      SYSTEM_PLONGINT kRef = new SYSTEM_PLONGINT(k);
      m.rdWord2I(kRef); k = kRef.val;
      for(; k>0; k--) {
        SYSTEM_PLONGINT pnRef = new SYSTEM_PLONGINT(pn);
        m.rdWord2I(pnRef); pn = pnRef.val;
        if ((pn < 1) || (pn > FLens.a[1]))
          return; // invalid link
        
        AddedDesc = EnumSet.noneOf(TCPUDevices.class);RemovedDesc = EnumSet.noneOf(TCPUDevices.class);
        if (m.isNextOptionalInfo("ln_properties")) {
          m.rdCharac(RemovedDesc); m.rdCharac(AddedDesc);
          RemovedDesc = TAnyDevice.copyOfEnumSet(TAnyDevice.diff(RemovedDesc, AddedDesc));
        }
        
        ( (TDevHierarchy)(FDevices.a[1].a[pn])).registerCoop(tmpS);
        // The pin registers the serial device as a plain cooperator, while the serial side stores
        // the link with index -1 and the flag changes.
        tmpS.registerCoopLong((TDevHierarchy)(FDevices.a[1].a[pn]),-1 , AddedDesc, RemovedDesc);
      }
      
      SYSTEM_PLONGINT prescNumRef = new SYSTEM_PLONGINT(tmpS.PrescNum);
      m.rdWord2I(prescNumRef); tmpS.PrescNum = prescNumRef.val;
      // Without ranges, Presc stays unset.
      if (tmpS.PrescNum > 0) {
        tmpS.Presc= new TLimitArray(tmpS.PrescNum);
        for(k=1; k<= tmpS.PrescNum; k++) {
          tmpS.Presc.a[k].From=m.rdI64();
          tmpS.Presc.a[k].Till=m.rdI64();
        }
      }
      
      // external clock sources and their prescalers
      SYSTEM_PLONGINT extClockNumRef = new SYSTEM_PLONGINT(tmpS.extClockNum);
      SYSTEM_PPOINTER extClockRef = new SYSTEM_PPOINTER(tmpS.extClock);
      SYSTEM_PPOINTER extPrescNumRef = new SYSTEM_PPOINTER(tmpS.extPrescNum);
      SYSTEM_PPOINTER extPrescRef = new SYSTEM_PPOINTER(tmpS.extPresc);
      // The boxes carry the current fields in and the loaded values back out. A zero count leaves
      // the three array fields as they were.
      TCpuUniversal_tryLoadExternalClock(m, tmpS, getIn, i, extClockNumRef, extClockRef, extPrescNumRef, extPrescRef);
      tmpS.extClockNum = extClockNumRef.val;
      tmpS.extClock = (TDevArray) extClockRef.val;
      tmpS.extPrescNum = (TInt4WArray) extPrescNumRef.val;
      tmpS.extPresc = (TLimitField) extPrescRef.val;
      
      SYSTEM_PPOINTER specRef = new SYSTEM_PPOINTER(tmpS.Spec);
      tmpS.SpecNum = tryLoadSpecials(m, specRef);
      tmpS.Spec = (TSpecialArray) specRef.getValUnchecked();
      
      // The slot is filled only after the specials.
      Ptr.a[j] = tmpS;
    }
    
  }

  
  /**************************************************************************************
  Method    :  readPrescaler_isConstantPrescaler
  Description:  if prescaler device has only one constant value and only constant prescaler
                in chain, return true.
 **************************************************************************************/
public boolean readPrescaler_isConstantPrescaler(TPrescalerDevice Prescaler) {
    boolean Result;
    int i;

    Result= false; // default value

    // A Join prescaler counts as constant without its ranges being checked.
    if (Prescaler.Desc.contains(TCPUDevices.d_Join)) {
      return true;
    }

    // Otherwise the device must have exactly one range with From equal to Till, and every
    // following device that is itself a prescaler must pass the same test; following devices of
    // other kinds are ignored. For example, [4..4] followed by a prescaler with [1..8] gives
    // false.
    if ((Prescaler.PrescNum == 1) && (Prescaler.Presc.a[1].From == Prescaler.Presc.a[1].Till)) {
      Result= true;
      if (Prescaler.NextDevNum > 0) {
        for (i=1; i<=Prescaler.NextDevNum; i++) {
          if (Prescaler.NextDev.a[i] instanceof TPrescalerDevice) {
            if (!readPrescaler_isConstantPrescaler((TPrescalerDevice)(Prescaler.NextDev.a[i]))) {
              return false;
            }
          }
        }
      }
    }

    return Result;
  }

// Load all prescalers in this CPU
public void readPrescaler(TReadList M, TDevArray Ptr, int i, int max, TTableAbstract GetIn) {
    TPrescalerDevice TmpPresc=null;
    int j=0,k=0,Ind=0,n=0,pn=0,bit=0;
    Set<TCPUDevices> TmpDev = EnumSet.noneOf(TCPUDevices.class);
    StringBuffer Dev  =new StringBuffer(); 
    TCPUDev Temporary;
    TDevHierarchyArray OwnersArray;
    long ResetPresc;
    TPrescalerDevice NextPrescDev;
    long tmpI64 =0;
    
    // Each entry holds the flags, the prescaler register with optional mask, a reset value, the
    // minimum output clock, ranges, following devices and specials.
    for (j= 1; j<= max; j++) {
      TmpPresc= new TPrescalerDevice();
      TmpPresc.CPU=this; 
      TmpPresc.ii=i;
      TmpPresc.jj=j;

      M.rdCharac(TmpDev); //typ
      // Prescaler flags always include the prescaler set.
      TmpPresc.Desc = TAnyDevice.copyOfEnumSet(TAnyDevice.union(TAnyDevice.CPU_DEVICES_Prescaler, TmpDev));
      // In FSL debug mode, SpecClkDistr without Select aborts loading.
      if (PEDebug.isFSLdebug()) {
        if (TmpPresc.Desc.contains(TCPUDevices.d_SpecClkDistr)) {
          if (!TmpPresc.Desc.contains(TCPUDevices.d_Select)) 
            throw ExceptionDelphi.Create("SpecClkDistr attribute used, but Select attribute missing!");
        }
      }
      tmpI64=M.rdRegAddressName(TmpPresc.PrescRegName); TmpPresc.PrescReg = tmpI64;
      if (M.isNextValidityMask()) TmpPresc.PrescValidityMask = M.rdHexInt64();
      
      // ResetPresc is read for every entry but used only when this entry becomes the system
      // prescaler below.
      ResetPresc =M.rdI64();
      TmpPresc.MinOutputClock=M.rdI64();

      SYSTEM_PLONGINT aRef = new SYSTEM_PLONGINT (TmpPresc.PrescNum);
      M.rdWord2I(aRef); TmpPresc.PrescNum  = aRef.val;
      
      if (TmpPresc.PrescNum > 0) {
        TmpPresc.Presc= new TLimitArray(TmpPresc.PrescNum);
        for(k=1; k<= TmpPresc.PrescNum; k++) { //from,till
          TmpPresc.Presc.a[k].From = M.rdI64();
          TmpPresc.Presc.a[k].Till = M.rdI64();
        }
      } else { //Prescalers module empty => create one item with only constant value 1
        // Count 1 with a [1..1] range lets readPrescaler_isConstantPrescaler treat such a device
        // as constant.
        TmpPresc.PrescNum= 1;
        TmpPresc.Presc= new TLimitArray(TmpPresc.PrescNum);
        TmpPresc.Presc.a[1].From= 1;
        TmpPresc.Presc.a[1].Till= 1;
        if (PEDebug.isFSLdebug()) {
          this.addError( PEtypes.TErrorType.errINTERNAL_LOG, new StringBuffer( "{{INTERNAL}} ").append( "The ").append( this.getDevName(i,j)).append( " prescaler device has not defined Prescalers. (check DB - Prescalers)").toString());
        }
      }

      SYSTEM_PLONGINT nextDevNumRef = new SYSTEM_PLONGINT (TmpPresc.NextDevNum);
      M.rdWord2I(nextDevNumRef); TmpPresc.NextDevNum  = nextDevNumRef.val;
      
      if (TmpPresc.NextDevNum  > 0) {
        // In FSL debug mode, a Select prescaler that has following devices must be constant;
        // otherwise an internal error is logged and loading continues.
        if (PEDebug.isFSLdebug()) {
          if (TmpPresc.Desc.contains(TCPUDevices.d_Select)) {
            if ((TmpPresc.PrescNum > 1) || ((TmpPresc.PrescNum == 1) && (TmpPresc.Presc.a[1].From != TmpPresc.Presc.a[1].Till)))
              this.addError( PEtypes.TErrorType.errINTERNAL_LOG, new StringBuffer( "{{INTERNAL}} ").append( "The ").append( this.getDevName(i,j)).append( " prescaler has attribute \"select\". It must contain only constant prescaler (check DB - Prescalers)").toString());
          }
        }
        // The NextDev array is created only when there are following devices.
        TmpPresc.NextDev = new TDevArray(TmpPresc.NextDevNum);

        for (k=1; k<=TmpPresc.NextDevNum; k++) {
          M.rdStr(Dev); pn=GetIn.getIndex(Dev.toString()); //index of peripherals/Unit or CPU hardware module
          
          SYSTEM_PLONGINT bitRef = new SYSTEM_PLONGINT(bit);
          M.rdWord2I(bitRef); bit = bitRef.val;  //ordinal number in the module
          
          if ((pn <1) || (pn > i)) return; //invalid link
          if ((bit <1) || (bit > FLens.a[pn])) return; //invalid device bit
          
          //link to hardware/functional device
          TmpPresc.NextDev.a[k]= FDevices.a[pn].a[bit];        
          
          //reverse link
          if (   ((TDevHierarchy)FDevices.a[pn].a[bit] instanceof TPrescalerDevice)
                 && ((TPrescalerDevice)FDevices.a[pn].a[bit]).contains(TAnyDevice.CPU_DEVICES_Join)
          ) {
            NextPrescDev=(TPrescalerDevice)FDevices.a[pn].a[bit]; //NextPrescDev is JOIN prescaler
            // Scans the join's source list from the end. Ind reaches 0 only when this prescaler is
            // not listed yet, which keeps a source from being added twice.
            for (Ind = NextPrescDev.PreDevsNum; ((Ind > 0) && (NextPrescDev.PreDevsArray.a[Ind] != TmpPresc)); Ind--);
            if (Ind == 0) { // not found
              NextPrescDev.PreDevsNum=(short)(NextPrescDev.PreDevsNum +1);
              // The list grows by one: a new array of the new size receives the old sources in
              // order and this prescaler last, and the old array is destroyed. For example,
              // sources [A, B] become [A, B, C].
              OwnersArray= new TDevHierarchyArray( NextPrescDev.PreDevsNum);
              for (n=1; n<= (short)(NextPrescDev.PreDevsNum-1); n++) {
                OwnersArray.a[n]=NextPrescDev.PreDevsArray.a[n];
              }
              //store as last
              OwnersArray.a[ NextPrescDev.PreDevsNum]=TmpPresc;
              if (NextPrescDev.PreDevsArray != null)  NextPrescDev.PreDevsArray.Destroy();
              NextPrescDev.PreDevsArray=OwnersArray;
            }
          } else {
            String _4=ClassName();
            // A non-join device may have only one clock source, so a second prescaler pointing at
            // it fails this Assert, which names the device and the class. In both branches the
            // target's PreDev is then set to this prescaler, so for a join it names the source
            // read most recently.
            DelphiSystem.Assert(((TDevHierarchy)FDevices.a[pn].a[bit]).PreDev==null,  new StringBuffer("The following device contains several clock sources (but that feature is supported only for JOIN prescaler): ")
            .append(getDevName(pn,bit)).append(" in the CPU component/class ").append(_4).toString());
          }


          ((TDevHierarchy)FDevices.a[pn].a[bit]).PreDev=TmpPresc;
        }

      }
      
      // With BothEdges and more than one following device, the first one that is a constant
      // prescaler is swapped into slot 1. The scan stops at the first match and changes nothing
      // when none qualifies.
      if (TmpPresc.Desc.contains(TCPUDevices.d_BothEdges)) {
        if (TmpPresc.NextDevNum > 1) {
          //move the first device with a constant prescaler to the first position
          for (k= 1; k<= TmpPresc.NextDevNum; k++) {
            if (TmpPresc.NextDev.a[k]  instanceof TPrescalerDevice) {
              if (readPrescaler_isConstantPrescaler((TPrescalerDevice)(TmpPresc.NextDev.a[k]))) {
                if (k!=1) {
                  Temporary=TmpPresc.NextDev.a[1];
                  TmpPresc.NextDev.a[1]=TmpPresc.NextDev.a[k];
                  TmpPresc.NextDev.a[k]=Temporary;
                }
                break;
              }
            }
          }
        }
      }

      SYSTEM_PPOINTER specRef = new SYSTEM_PPOINTER(TmpPresc.Spec);
      // Specials are read after the links, so the switch test below sees them.
      TmpPresc.SpecNum = this.tryLoadSpecials(M, specRef);
      TmpPresc.Spec = (TSpecialArray) specRef.getValUnchecked();

      // A special whose role matches PE_SPEC_PRESC_SWITCH, ignoring case, adds the switch flags.
      // Only the first such special matters.
      for (k=1; k<= TmpPresc.SpecNum; k++) {
        if (SysUtils.SameText( "PE_SPEC_PRESC_SWITCH", TmpPresc.Spec.a[k].Role.toString())) {
          TmpPresc.Desc = TAnyDevice.copyOfEnumSet(TAnyDevice.union(TAnyDevice.CPU_DEVICES_SWITCH, TmpPresc.Desc));
          break; // --> for k
        }
      }
        
      TmpPresc.CPU=this;
      Ptr.a[j] = TmpPresc;
      // The device name decides its role: the two PLL names store it in FPLLMulti or FPLLDivi;
      // otherwise d_PrescalerSystem makes it FSystemPresc with its value fixed at the reset value.
      // Names are tested before the flag, so a device with a PLL name is never taken as the system
      // prescaler.
      if ("PE_PLLMultiply".contentEquals(this.getDevName(i,j))) {
        FPLLMulti= TmpPresc;
      } else if ("PE_PLLDivide".contentEquals(this.getDevName(i,j))) {
        FPLLDivi= TmpPresc;
      } else if (TmpPresc.Desc.contains(TCPUDevices.d_PrescalerSystem)) {
        FSystemPresc = TmpPresc ;
        TmpPresc.setFixedVal( ResetPresc);
      }
    }
  }

  
  
  // Load all interrupt devices of this CPU
public void readInterrupt(TReadList m, TDevArray Ptr, int i, int max, TTableAbstract getIn) {
    TInterruptDevice tmpI = null;
    int j=0, k=0, l=0, pn=0, bit=0;
    StringBuffer dev = new StringBuffer();
    long tmpI64=0;
    
    // Each entry holds the priority register and mask, the priority ranges, the flags, the enable,
    // request and edge registers with masks, external interrupt pins, linked devices and specials.
    for (j = 1; j <= max; j++) {
      tmpI = new TInterruptDevice();
      tmpI.CPU = this;

      tmpI.ii = i;
      tmpI.jj = j;

      tmpI64=m.rdRegAddressName(tmpI.priorityName);tmpI.priorityReg = tmpI64;
      if (m.isNextValidityMask()) tmpI.priorityValidityMask = m.rdHexInt64();
      
      SYSTEM_PLONGINT kRef = new SYSTEM_PLONGINT(tmpI.priorityNum);
      m.rdWord2I(kRef);
      tmpI.priorityNum = kRef.val;

      // Without ranges, priorityLev stays unset.
      if (tmpI.priorityNum> 0) {
        tmpI.priorityLev= new TLimitArray(tmpI.priorityNum);
        for (k = 1; k <= tmpI.priorityNum; k++) {
          tmpI.priorityLev.a[k].From = m.rdI64();
          tmpI.priorityLev.a[k].Till = m.rdI64();
        }
      }

      m.rdCharac(tmpI.Desc);

      tmpI64=m.rdRegAddressName(tmpI.enableName); tmpI.enableReg = tmpI64;
      if (m.isNextValidityMask()) tmpI.enableValidityMask = m.rdHexInt64();

      tmpI64=m.rdRegAddressName(tmpI.requestName); tmpI.requestReg = tmpI64;
      if (m.isNextValidityMask()) tmpI.requestValidityMask = m.rdHexInt64();

      tmpI64=m.rdRegAddressName(tmpI.edgeName); tmpI.edgeReg = tmpI64;
      if (m.isNextValidityMask()) tmpI.edgeValidityMask = m.rdHexInt64();

      SYSTEM_PLONGINT extIntNumRef = new SYSTEM_PLONGINT(tmpI.extIntNum);
      m.rdWord2I(extIntNumRef);
      tmpI.extIntNum = extIntNumRef.val;
      
      // extInt is created only for a positive count.
      if (tmpI.extIntNum > 0) tmpI.extInt= new TDevArray(tmpI.extIntNum);
      // Each external interrupt pin number is followed by a line break, and the pin records the
      // interrupt device as its father.
      for (k = 1; k<= tmpI.extIntNum; k++) {
        SYSTEM_PLONGINT pnRef = new SYSTEM_PLONGINT(pn);
        m.rdWord2I(pnRef);
        pn = pnRef.val;
        m.rdLn();

        // An invalid link logs a console message and ends the whole section read.
        if (!((pn > 0) && (pn <= FLens.a[1]))) {
          Utils_Console.logConsole_Internal( "Invalid link to peripheral from interrupt vector device");
          return;
        }
        tmpI.extInt.a[k]= (TDevHierarchy)FDevices.a[1].a[pn];
        ((TDevHierarchy)FDevices.a[1].a[pn]).registerFather(tmpI);
      }

      SYSTEM_PLONGINT lRef = new SYSTEM_PLONGINT(l);
      m.rdWord2I(lRef);
      l = lRef.val;

      // Linked devices are named by section and bit and may sit in any row up to i.
      for (k = 1; k <= l; k++) {
        m.rdStr(dev);
        pn = getIn.getIndex(dev.toString());
        
        SYSTEM_PLONGINT bitRef = new SYSTEM_PLONGINT(bit);
        m.rdWord2I(bitRef);
        bit = bitRef.val;

        // check if index is in bound
        if (!((pn >= 1) && (pn <= i))) {
          Utils_Console.logConsole_Internal( "Invalid link to peripheral from interrupt vector device");
          return;
        }
        if (!((bit >= 1) && (bit <= FLens.a[pn]))) {
          Utils_Console.logConsole_Internal( "Invalid bit  from interrupt vector device");
          return;
        }

        // A CCF device is handed this interrupt together with its holds mask, the bit set built in
        // readCCF from the sections it has.
        if (FDevices.a[pn].a[bit] instanceof TCCFDevice) {
          ((TCCFDevice) FDevices.a[pn].a[bit]).setInterrupt(((TCCFDevice)FDevices.a[pn].a[bit]).holds, tmpI);
        }

        // register on non-IRQ side
        ((TDevHierarchy)FDevices.a[pn].a[bit]).registerCoop(tmpI);
        // register on IRQ device side
        tmpI.registerCoop((TDevHierarchy)FDevices.a[pn].a[bit]);
      }

      SYSTEM_PPOINTER specRef = new SYSTEM_PPOINTER(tmpI.Spec);
      tmpI.SpecNum = tryLoadSpecials(m,specRef);
      tmpI.Spec= (TSpecialArray)specRef.getValUnchecked();
      
      // The slot is filled only after the specials.
      Ptr.a[j] = tmpI;
    }
  }
  
  
  
  /**
   * A pattern generator section is accepted only when empty. A zero count reads nothing and leaves
   * the row's slots unset; any other count aborts loading.
   */
  public void readPG(TReadList m, TDevArray Ptr, int i, int max, TTableAbstract getIn) {
    if (max > 0 )throw ExceptionDelphi.Create("CPU MODEL> Patern generator device no more supported");
  }

    /**
     * Builds TControlRegDevice entries for the REGISTER section, whose row init records in
     * FRegisters. Each entry holds the name, the prefixed address, an optional regIOBase index,
     * optional properties, a hex bit mask, the after-reset value, the width and optional bit
     * information.
     */
    public void readControls(TReadList m, TDevArray Ptr, int i, int max, TTableAbstract getIn) {
        TControlRegDevice tmpCR = null;
        int ii = 0;
        int j = 0;
        int Wdt = 0;
        int hints = 0;
        StringBuffer s = new StringBuffer();
        int RegIdx = 0;
        long RegAddr2 = 0L;
        long tmpReg = 0L;
        Set<TCPUDevices> LdDescr = EnumSet.noneOf(TCPUDevices.class);
        TRefAfterReset RefAfterReset = null;
        for (j = 1; j <= max; j++) {
            tmpCR = new TControlRegDevice();
            Set<TCPUDevices> crDesc = TAnyDevice.copyOfEnumSet(TAnyDevice.CPU_DEVICES_RegisterDevice);
            tmpCR.CPU = this;
            tmpCR.ii = i;
            tmpCR.jj = j;
            m.rdName(s);
            tmpCR.setRegisterName(s.toString());
            s.setLength(0);
            // The address is read together with its prefix text; the prefix goes to Prefix and the
            // number becomes the address without base.
            RegAddr2 = m.rdPrefAddress64(s);
            tmpCR.Prefix = s.toString();
            tmpCR.setAddressWithoutBase(BigInteger.valueOf(RegAddr2));
            // A base index outside 0 to 255, or a missing regIOBase marker, stores 255.
            if (m.isNextOptionalInfo("regIOBase")) {
                SYSTEM_PLONGINT regIdxRef = new SYSTEM_PLONGINT(RegIdx);
                m.rdInt(regIdxRef);
                RegIdx = regIdxRef.val;
                if (RegIdx >= 0 && RegIdx <= 255) {
                    tmpCR.BaseAddressNameIdx = (short) RegIdx;
                } else {
                    tmpCR.BaseAddressNameIdx = 255;
                }
            } else {
                tmpCR.BaseAddressNameIdx = 255;
            }
            // Every register starts from the register-device set, and properties can only add
            // flags to it.
            if (m.isNextOptionalInfo("properties")) {
                m.rdCharac(LdDescr);
                crDesc = TAnyDevice.union(crDesc, LdDescr);
            }
            tmpCR.setDesc(crDesc);
            // Passing through Long.toUnsignedString keeps a mask with the top bit set positive.
            // For example, all 64 bits set becomes 18446744073709551615 instead of -1.
            tmpCR.BitMask = new BigInteger(Long.toUnsignedString(m.rdHexInt64()));
            // The after-reset reader returns the value and fills AfterResetVal through the box,
            // which is destroyed right after.
            RefAfterReset = new TRefAfterReset(tmpCR.AfterResetVal);
            tmpReg = m.rdAfterReset64(RefAfterReset);
            tmpCR.AfterResetVal = RefAfterReset.val;
            RefAfterReset.Destroy();
            tmpCR.AfterReset = BigInteger.valueOf(tmpReg);
            SYSTEM_PLONGINT widthRef = new SYSTEM_PLONGINT(Wdt);
            m.rdWord2I(widthRef);
            Wdt = widthRef.val;
            // A width above 255 fails the Assert and is clamped to 255.
            if (Wdt > 255) {
                DelphiSystem.Assert(false, "Unsuupported register width");
                tmpCR.Width = 255;
            } else {
                tmpCR.Width = (short) Wdt;
            }
            // Any earlier BitsGroups list is freed together with its objects, and the box brings
            // back the reference that is stored before the list may be rebuilt below.
            SYSTEM_PPOINTER bitsGroupsRef = new SYSTEM_PPOINTER(tmpCR.BitsGroups);
            Utils_Mem.freeListWithObjects(bitsGroupsRef);
            tmpCR.BitsGroups = (TObjectList) bitsGroupsRef.val;
            // Without bit information, both masks are empty strings and no groups are read.
            if (!m.isNextBitInformation()) {
                tmpCR.AfterResetMask = "";
                tmpCR.RegisterMask = "";
            } else {
                // Bit information holds the after-reset mask, the register mask and a third name
                // that is read only to keep the stream in step, then a count of bit-group
                // descriptions.
                m.rdName(s);
                tmpCR.AfterResetMask = s.toString();
                m.rdName(s);
                tmpCR.RegisterMask = s.toString();
                m.rdName(s);
                // Both masks need one character per register bit. For example, Width 8 requires
                // two 8-character masks; a mismatch raises a load error that shows the address as
                // 4 hex digits.
                if (tmpCR.AfterResetMask.length() != tmpCR.Width || tmpCR.RegisterMask.length() != tmpCR.Width) {
                    m.raiseLoadError(new StringBuffer(" - bit information of reg. at addr: 0x").append(SysUtils.intToHex(tmpCR.getAddressWithoutBase().longValue(), 4)).toString());
                }
                SYSTEM_PLONGINT hintsRef = new SYSTEM_PLONGINT(hints);
                m.rdWord2I(hintsRef);
                hints = hintsRef.val;
                // BitsGroups is created only for a positive count, and each description string is
                // turned into a group object.
                if (hints > 0) {
                    tmpCR.BitsGroups = TObjectList.create();
                    for (ii = 1; ii <= hints; ii++) {
                        m.rdName(s);
                        tmpCR.BitsGroups.add(Modeldev.createBitsGroupFromCpuDbDescription(s.toString()));
                    }
                }
            }
            Ptr.a[j] = tmpCR;
        }
    }

    /**
     * Builds TBunchRegDevice entries for the DMA section: the flags, then a counted list of
     * register names with addresses and optional masks. No specials are read for this kind.
     */
    public void readBunched(TReadList m, TDevArray Ptr, int i, int max, TTableAbstract getIn) {
        TBunchRegDevice tmpBR = null;
        int j = 0;
        int k = 0;
        int RdWord = 0;
        StringBuffer s = new StringBuffer();
        long a64 = 0L;
        for (j = 1; j <= max; j++) {
            tmpBR = new TBunchRegDevice();
            tmpBR.CPU = this;
            tmpBR.ii = i;
            tmpBR.jj = j;
            m.rdCharac(tmpBR.Desc);
            // The count goes through RdWord, seeded with the current Bunch.Cnt, and is stored as a
            // short.
            RdWord = tmpBR.Bunch.Cnt;
            SYSTEM_PLONGINT cntRef = new SYSTEM_PLONGINT(RdWord);
            m.rdWord2I(cntRef);
            RdWord = cntRef.val;
            tmpBR.Bunch.Cnt = (short) RdWord;
            // With count 0, the name, address and mask lists stay unset.
            if (tmpBR.Bunch.Cnt != 0) {
                tmpBR.Bunch.Names = new TStringList();
                tmpBR.Bunch.Addresses = new TPAddressArray(tmpBR.Bunch.Cnt);
                tmpBR.Bunch.ValidityMask = new TPAddressArray(tmpBR.Bunch.Cnt);
                for (k = 1; k <= tmpBR.Bunch.Cnt; k++) {
                    a64 = m.rdRegNameAddress(s);
                    tmpBR.Bunch.Names.add(s.toString());
                    tmpBR.Bunch.Addresses.a[k] = a64;
                    // A missing mask is stored as 0.
                    if (!m.isNextValidityMask()) {
                        tmpBR.Bunch.ValidityMask.a[k] = 0;
                    } else {
                        a64 = m.rdHexInt64();
                        tmpBR.Bunch.ValidityMask.a[k] = a64;
                    }
                }
            }
            Ptr.a[j] = tmpBR;
        }
    }

    /**
     * Builds TADCompleteDevice entries that gather AD result devices and AD mode devices, each
     * named by section and bit, then optional cooperators and specials.
     */
    public void TCpuUniversal_readADComplete(TReadList m, TDevArray Ptr, int i, int max, Set<TCPUDevices> wd, TTableAbstract getIn) {
        TADCompleteDevice tmpADC = null;
        int j = 0, k = 0, pn = 0, l = 0, bit = 0;
        StringBuffer dev = new StringBuffer();
        for (j = 1; j <= max; j++) {
            tmpADC = new TADCompleteDevice();
            tmpADC.CPU = this;
            tmpADC.ii = i;
            tmpADC.jj = j;
            m.rdCharac(tmpADC.Desc);
            SYSTEM_PLONGINT numResRef = new SYSTEM_PLONGINT(tmpADC.numRes);
            m.rdWord2I(numResRef);
            tmpADC.numRes = numResRef.val;
            // The arrays are created even for a count of 0.
            tmpADC.childsRes = new TDevArray(tmpADC.numRes);
            for (k = 1; k <= tmpADC.numRes; k++) {
                m.rdStr(dev);
                SYSTEM_PLONGINT bitRef = new SYSTEM_PLONGINT(bit);
                m.rdWord2I(bitRef);
                bit = bitRef.val;
                pn = getIn.getIndex(dev.toString());
                if (pn < 1 || pn > i) {
                    return;
                }
                if (bit < 1 || bit > FLens.a[pn]) {
                    return;
                }
                // Each referenced device records the complete device as its father, and the
                // complete device keeps it in childsRes or childsMode.
                tmpADC.childsRes.a[k] = FDevices.a[pn].a[bit];
                ((TDevHierarchy) FDevices.a[pn].a[bit]).registerFather(tmpADC);
            }
            SYSTEM_PLONGINT numModeRef = new SYSTEM_PLONGINT(tmpADC.numMode);
            m.rdWord2I(numModeRef);
            tmpADC.numMode = numModeRef.val;
            tmpADC.childsMode = new TDevArray(tmpADC.numMode);
            for (k = 1; k <= tmpADC.numMode; k++) {
                m.rdStr(dev);
                SYSTEM_PLONGINT bitRef = new SYSTEM_PLONGINT(bit);
                m.rdWord2I(bitRef);
                bit = bitRef.val;
                pn = getIn.getIndex(dev.toString());
                if (pn < 1 || pn > i) {
                    return;
                }
                if (bit < 1 || bit > FLens.a[pn]) {
                    return;
                }
                tmpADC.childsMode.a[k] = FDevices.a[pn].a[bit];
                ((TDevHierarchy) FDevices.a[pn].a[bit]).registerFather(tmpADC);
            }
            // Cooperators are optional and are registered on both sides.
            if (m.isNextCooperative()) {
                SYSTEM_PLONGINT coopCountRef = new SYSTEM_PLONGINT(l);
                m.rdWord2I(coopCountRef);
                l = coopCountRef.val;
                for (k = 1; k <= l; k++) {
                    m.rdStr(dev);
                    pn = getIn.getIndex(dev.toString());
                    SYSTEM_PLONGINT bitRef = new SYSTEM_PLONGINT(bit);
                    m.rdWord2I(bitRef);
                    bit = bitRef.val;
                    if (pn < 1 || pn > i) {
                        return;
                    }
                    if (bit < 1 || bit > FLens.a[pn]) {
                        return;
                    }
                    ((TDevHierarchy) FDevices.a[pn].a[bit]).registerCoop(tmpADC);
                    tmpADC.registerCoop((TDevHierarchy) FDevices.a[pn].a[bit]);
                }
            }
            SYSTEM_PPOINTER specRef = new SYSTEM_PPOINTER(tmpADC.Spec);
            tmpADC.SpecNum = tryLoadSpecials(m, specRef);
            tmpADC.Spec = (TSpecialArray) specRef.getValUnchecked();
            // The slot is filled only after the specials.
            Ptr.a[j] = tmpADC;
        }
    }

    /**
     * Builds TACompareDevice entries: the flags, a counted register list with optional masks, then
     * children taken from row 1 pins. No specials are read for this kind.
     */
    public void readAnalogCompare(TReadList m, TDevArray Ptr, int i, int max, TTableAbstract getIn) {
        TACompareDevice tmpBR = null;
        int j = 0;
        int k = 0;
        int RdWord = 0, pn = 0, ChildsNum = 0;
        StringBuffer s = new StringBuffer();
        long a64 = 0L;
        for (j = 1; j <= max; j++) {
            tmpBR = new TACompareDevice();
            tmpBR.CPU = this;
            tmpBR.ii = i;
            tmpBR.jj = j;
            m.rdCharac(tmpBR.Desc);
            RdWord = tmpBR.Bunch.Cnt;
            SYSTEM_PLONGINT cntRef = new SYSTEM_PLONGINT(RdWord);
            m.rdWord2I(cntRef);
            RdWord = cntRef.val;
            tmpBR.Bunch.Cnt = (short) RdWord;
            if (tmpBR.Bunch.Cnt != 0) {
                tmpBR.Bunch.Names = new TStringList();
                tmpBR.Bunch.Addresses = new TPAddressArray(tmpBR.Bunch.Cnt);
                tmpBR.Bunch.ValidityMask = new TPAddressArray(tmpBR.Bunch.Cnt);
                for (k = 1; k <= tmpBR.Bunch.Cnt; k++) {
                    a64 = m.rdRegNameAddress(s);
                    tmpBR.Bunch.Names.add(s.toString());
                    tmpBR.Bunch.Addresses.a[k] = a64;
                    if (!m.isNextValidityMask()) {
                        tmpBR.Bunch.ValidityMask.a[k] = 0;
                    } else {
                        a64 = m.rdHexInt64();
                        tmpBR.Bunch.ValidityMask.a[k] = a64;
                    }
                }
            }
            SYSTEM_PLONGINT childsNumRef = new SYSTEM_PLONGINT(ChildsNum);
            m.rdWord2I(childsNumRef);
            ChildsNum = childsNumRef.val;
            // The loop is 0-based, so the k-th pin number read becomes child k.
            for (k = 0; k < ChildsNum; k++) {
                SYSTEM_PLONGINT pnRef = new SYSTEM_PLONGINT(pn);
                m.rdWord2I(pnRef);
                pn = pnRef.val;
                if (pn < 1 || pn > FLens.a[1]) {
                    return;
                }
                tmpBR.addChild((TDevHierarchy) FDevices.a[1].a[pn], k, TAnyDevice.EMPTY_DEVICE, TAnyDevice.EMPTY_DEVICE);
                ((TDevHierarchy) FDevices.a[1].a[pn]).registerFather(tmpBR);
            }
            Ptr.a[j] = tmpBR;
        }
    }

    /**
     * Builds TUniversalDevice entries: the flags, a register list, children named by section and
     * bit at positions from 0, optional cooperators each with an optional index, and specials.
     */
    public void readUniversal(TReadList m, TDevArray Ptr, int i, int max, TTableAbstract getIn) {
        TUniversalDevice tmpBR = null;
        int j = 0, k = 0, pn = 0, RdWord = 0, bit = 0, l = 0, ChildsNum = 0;
        StringBuffer s = new StringBuffer();
        StringBuffer dev = new StringBuffer();
        long a64 = 0L;
        int Idx = 0;
        for (j = 1; j <= max; j++) {
            tmpBR = new TUniversalDevice();
            tmpBR.CPU = this;
            tmpBR.ii = i;
            tmpBR.jj = j;
            m.rdCharac(tmpBR.Desc);
            RdWord = tmpBR.Bunch.Cnt;
            SYSTEM_PLONGINT cntRef = new SYSTEM_PLONGINT(RdWord);
            m.rdWord2I(cntRef);
            RdWord = cntRef.val;
            tmpBR.Bunch.Cnt = (short) RdWord;
            if (tmpBR.Bunch.Cnt != 0) {
                tmpBR.Bunch.Names = new TStringList();
                tmpBR.Bunch.Addresses = new TPAddressArray(tmpBR.Bunch.Cnt);
                tmpBR.Bunch.ValidityMask = new TPAddressArray(tmpBR.Bunch.Cnt);
                for (k = 1; k <= tmpBR.Bunch.Cnt; k++) {
                    a64 = m.rdRegNameAddress(s);
                    tmpBR.Bunch.Names.add(s.toString());
                    tmpBR.Bunch.Addresses.a[k] = a64;
                    if (!m.isNextValidityMask()) {
                        tmpBR.Bunch.ValidityMask.a[k] = 0;
                    } else {
                        a64 = m.rdHexInt64();
                        tmpBR.Bunch.ValidityMask.a[k] = a64;
                    }
                }
            }
            SYSTEM_PLONGINT childsNumRef = new SYSTEM_PLONGINT(ChildsNum);
            m.rdWord2I(childsNumRef);
            ChildsNum = childsNumRef.val;
            // Children may come from any row up to i, including this section's own earlier
            // entries.
            if (ChildsNum != 0) {
                for (k = 0; k < ChildsNum; k++) {
                    m.rdStr(dev);
                    pn = getIn.getIndex(dev.toString());
                    SYSTEM_PLONGINT bitRef = new SYSTEM_PLONGINT(bit);
                    m.rdWord2I(bitRef);
                    bit = bitRef.val;
                    if (pn < 1 || pn > i) {
                        return;
                    }
                    if (bit < 1 || bit > FLens.a[pn]) {
                        return;
                    }
                    tmpBR.addChild((TDevHierarchy) FDevices.a[pn].a[bit], k, TAnyDevice.EMPTY_DEVICE, TAnyDevice.EMPTY_DEVICE);
                    ((TDevHierarchy) FDevices.a[pn].a[bit]).registerFather(tmpBR);
                }
            }
            if (m.isNextCooperative()) {
                SYSTEM_PLONGINT coopCountRef = new SYSTEM_PLONGINT(l);
                m.rdWord2I(coopCountRef);
                l = coopCountRef.val;
                for (k = 1; k <= l; k++) {
                    m.rdStr(dev);
                    pn = getIn.getIndex(dev.toString());
                    SYSTEM_PLONGINT bitRef = new SYSTEM_PLONGINT(bit);
                    m.rdWord2I(bitRef);
                    bit = bitRef.val;
                    // The optional CoopInd value is read before the range checks so the stream
                    // stays in step. Without it, the index is -1.
                    if (m.isNextOptionalInfo("CoopInd")) {
                        SYSTEM_PLONGINT idxRef = new SYSTEM_PLONGINT(Idx);
                        m.rdInt(idxRef);
                        Idx = idxRef.val;
                    } else {
                        Idx = -1;
                    }
                    if (pn < 1 || pn > i) {
                        return;
                    }
                    if (bit < 1 || bit > FLens.a[pn]) {
                        return;
                    }
                    ((TDevHierarchy) FDevices.a[pn].a[bit]).registerCoopLong(tmpBR, -1, TAnyDevice.EMPTY_DEVICE, TAnyDevice.EMPTY_DEVICE);
                    // The other device stores the link with index -1, while this device stores it
                    // with Idx.
                    tmpBR.registerCoopLong((TDevHierarchy) FDevices.a[pn].a[bit], Idx, TAnyDevice.EMPTY_DEVICE, TAnyDevice.EMPTY_DEVICE);
                }
            }
            SYSTEM_PPOINTER specRef = new SYSTEM_PPOINTER(tmpBR.Spec);
            tmpBR.SpecNum = tryLoadSpecials(m, specRef);
            tmpBR.Spec = (TSpecialArray) specRef.getValUnchecked();
            Ptr.a[j] = tmpBR;
        }
    }

    /**
     * Same layout as readUniversal, but each child and cooperator link may carry ln_properties
     * flag changes, and a prescaler range list comes before the specials. The cooperator index
     * here is always -1.
     */
    public void readTimingUniversal(TReadList m, TDevArray Ptr, int i, int max, TTableAbstract getIn) {
        TSimpleTimingDevice tmpBR = null;
        int j = 0;
        int k = 0;
        int pn = 0, RdWord = 0, l = 0, bit = 0, ChildsNum = 0;
        StringBuffer s = new StringBuffer();
        StringBuffer dev = new StringBuffer();
        long a64 = 0L;
        Set<TCPUDevices> AddedDesc = EnumSet.noneOf(TCPUDevices.class);
        Set<TCPUDevices> RemovedDesc = EnumSet.noneOf(TCPUDevices.class);
        for (j = 1; j <= max; j++) {
            tmpBR = new TSimpleTimingDevice();
            tmpBR.CPU = this;
            tmpBR.ii = i;
            tmpBR.jj = j;
            m.rdCharac(tmpBR.Desc);
            RdWord = tmpBR.Bunch.Cnt;
            SYSTEM_PLONGINT cntRef = new SYSTEM_PLONGINT(RdWord);
            m.rdWord2I(cntRef);
            RdWord = cntRef.val;
            tmpBR.Bunch.Cnt = (short) RdWord;
            if (tmpBR.Bunch.Cnt != 0) {
                tmpBR.Bunch.Names = new TStringList();
                tmpBR.Bunch.Addresses = new TPAddressArray(tmpBR.Bunch.Cnt);
                tmpBR.Bunch.ValidityMask = new TPAddressArray(tmpBR.Bunch.Cnt);
                for (k = 1; k <= tmpBR.Bunch.Cnt; k++) {
                    a64 = m.rdRegNameAddress(s);
                    tmpBR.Bunch.Names.add(s.toString());
                    tmpBR.Bunch.Addresses.a[k] = a64;
                    if (!m.isNextValidityMask()) {
                        tmpBR.Bunch.ValidityMask.a[k] = 0;
                    } else {
                        a64 = m.rdHexInt64();
                        tmpBR.Bunch.ValidityMask.a[k] = a64;
                    }
                }
            }
            SYSTEM_PLONGINT childsNumRef = new SYSTEM_PLONGINT(ChildsNum);
            m.rdWord2I(childsNumRef);
            ChildsNum = childsNumRef.val;
            if (ChildsNum != 0) {
                for (k = 0; k < ChildsNum; k++) {
                    m.rdStr(dev);
                    pn = getIn.getIndex(dev.toString());
                    SYSTEM_PLONGINT bitRef = new SYSTEM_PLONGINT(bit);
                    m.rdWord2I(bitRef);
                    bit = bitRef.val;
                    if (pn < 1 || pn > i) {
                        return;
                    }
                    if (bit < 1 || bit > FLens.a[pn]) {
                        return;
                    }
                    AddedDesc = EnumSet.noneOf(TCPUDevices.class);
                    RemovedDesc = EnumSet.noneOf(TCPUDevices.class);
                    if (m.isNextOptionalInfo("ln_properties")) {
                        m.rdCharac(RemovedDesc);
                        m.rdCharac(AddedDesc);
                        // A flag named in both lists stays added, because the added flags are
                        // taken out of the removed set.
                        RemovedDesc = TAnyDevice.copyOfEnumSet(TAnyDevice.diff(RemovedDesc, AddedDesc));
                    }
                    tmpBR.addChild((TDevHierarchy) FDevices.a[pn].a[bit], k, AddedDesc, RemovedDesc);
                    ((TDevHierarchy) FDevices.a[pn].a[bit]).registerFather(tmpBR);
                }
            }
            if (m.isNextCooperative()) {
                SYSTEM_PLONGINT coopCountRef = new SYSTEM_PLONGINT(l);
                m.rdWord2I(coopCountRef);
                l = coopCountRef.val;
                for (k = 1; k <= l; k++) {
                    m.rdStr(dev);
                    pn = getIn.getIndex(dev.toString());
                    SYSTEM_PLONGINT bitRef = new SYSTEM_PLONGINT(bit);
                    m.rdWord2I(bitRef);
                    bit = bitRef.val;
                    if (pn < 1 || pn > i) {
                        return;
                    }
                    if (bit < 1 || bit > FLens.a[pn]) {
                        return;
                    }
                    AddedDesc = EnumSet.noneOf(TCPUDevices.class);
                    RemovedDesc = EnumSet.noneOf(TCPUDevices.class);
                    if (m.isNextOptionalInfo("ln_properties")) {
                        m.rdCharac(RemovedDesc);
                        m.rdCharac(AddedDesc);
                        RemovedDesc = TAnyDevice.copyOfEnumSet(TAnyDevice.diff(RemovedDesc, AddedDesc));
                    }
                    ((TDevHierarchy) FDevices.a[pn].a[bit]).registerCoop(tmpBR);
                    // The other device registers a plain cooperator, while this side stores index
                    // -1 and the flag changes.
                    tmpBR.registerCoopLong((TDevHierarchy) FDevices.a[pn].a[bit], -1, AddedDesc, RemovedDesc);
                }
            }
            SYSTEM_PLONGINT prescNumRef = new SYSTEM_PLONGINT(tmpBR.PrescNum);
            m.rdWord2I(prescNumRef);
            tmpBR.PrescNum = prescNumRef.val;
            if (tmpBR.PrescNum > 0) {
                tmpBR.Presc = new TLimitArray(tmpBR.PrescNum);
                for (k = 1; k <= tmpBR.PrescNum; k++) {
                    tmpBR.Presc.a[k].From = m.rdI64();
                    tmpBR.Presc.a[k].Till = m.rdI64();
                }
            }
            SYSTEM_PPOINTER specRef = new SYSTEM_PPOINTER(tmpBR.Spec);
            tmpBR.SpecNum = tryLoadSpecials(m, specRef);
            tmpBR.Spec = (TSpecialArray) specRef.getValUnchecked();
            // The slot is filled only after the specials.
            Ptr.a[j] = tmpBR;
        }
    }

    // Reads NumBlocks dependency blocks; two-sided blocks are prepended to dg2, three-sided rings to dg3.
    public void TCpuUniversal_readBlocked(TReadList mm, SYSTEM_PPOINTER dg2, SYSTEM_PPOINTER dg3, int NumBlocks, int nTypes, TTableAbstract I2T) {
        int bloop=0, pos=0, side=0, fside=0, fside1=0, DevInst=0, Device=0, ColBl=0;
        int[] s=new int[3];
        StringBuffer ADevice=new StringBuffer();
        TDepStructure sFrmLow=null;
        TDepStructure[] sSide = new TDepStructure[3];
        
        
        // Each block starts with its side count ColBl and two group sizes. A third size is read
        // only for blocks that are not two-sided.
        for (bloop = 1; bloop <= NumBlocks; ++bloop) {
            SYSTEM_PLONGINT __w1;
            __w1 = new SYSTEM_PLONGINT(ColBl);
            mm.rdWord2I(__w1);
            ColBl = __w1.val;
            __w1 = new SYSTEM_PLONGINT(s[0]);
            mm.rdWord2I(__w1);
            s[0] = __w1.val;
            __w1 = new SYSTEM_PLONGINT(s[1]);
            mm.rdWord2I(__w1);
            s[1] = __w1.val;
            // ColBl 2 builds one structure in which s[0] device references become uppers and s[1]
            // become lowers. Any other ColBl value takes the three-sided path.
            if (ColBl == 2) {
                sFrmLow = new TDepStructure(s[0], s[1]);
                for (pos = 1; pos <= (s[0]); ++pos) {
                    mm.rdStr(ADevice);
                    Device = I2T.getIndex(ADevice.toString());
                    __w1 = new SYSTEM_PLONGINT(DevInst);
                    mm.rdWord2I(__w1);
                    DevInst = __w1.val;
                    // Device is a row index from the header table and must lie in 1 to nTypes;
                    // init passes the BLOCK row's own index here. DevInst must lie within that
                    // row. In FSL debug mode a violation throws; otherwise the read returns and
                    // the partly built block is not linked.
                    if ((Device < 1) || (Device > nTypes)) {
                        if (PEDebug.isFSLdebug()) {
                            throw ExceptionDelphi.Create("iDType");
                        } else {
                            return;
                        }
                    }
                    if ((DevInst < 1) || (DevInst > FLens.a[Device])) {
                        if (PEDebug.isFSLdebug())
                            throw ExceptionDelphi.Create("iDev");
                        else
                            return;
                    }
                    sFrmLow.getUppers().a[pos].I = Device;
                    sFrmLow.getUppers().a[pos].J = DevInst;
                }
                for (pos = 1; pos <= (s[1]); ++pos) {
                    mm.rdStr(ADevice);
                    Device = I2T.getIndex(ADevice.toString());
                    __w1 = new SYSTEM_PLONGINT(DevInst);
                    mm.rdWord2I(__w1);
                    DevInst = __w1.val;
                    if ((Device < 1) || (Device > nTypes)) {
                        if (PEDebug.isFSLdebug())
                            throw ExceptionDelphi.Create("iDType");
                        else
                            return;
                    }
                    if ((DevInst < 1) || (DevInst > FLens.a[Device])) {
                        if (PEDebug.isFSLdebug())
                            throw ExceptionDelphi.Create("iDev");
                        else
                            return;
                    }
                    sFrmLow.getLowers().a[pos].I = Device;
                    sFrmLow.getLowers().a[pos].J = DevInst;
                }
                // The new structure is pushed onto the front of the dg2 list.
                sFrmLow.Nxt = (TDepStructure)(dg2.val);
                dg2.val = sFrmLow;
            } else {
                __w1 = new SYSTEM_PLONGINT(s[2]);
                mm.rdWord2I(__w1);
                s[2] = __w1.val;
                // Three structures form a ring over the groups: (s0, s1), (s1, s2) and (s2, s0).
                sSide[0] = new TDepStructure(s[0], s[1]);
                sSide[1] = new TDepStructure(s[1],s[2]);
                sSide[2] = new TDepStructure(s[2],s[0]);
                for (side = 1; side <= (3); ++side) {
                    
                    // fside is the side before this one, wrapping from 1 to 3.
                    fside1 = ((side) - 1);
                    fside = fside1;
                    if (fside < 1)
                        fside = 3;
                    // Each group read is stored twice, as uppers of its own side and as lowers of
                    // the previous side. For example, side 1 fills the uppers of sSide[0] and the
                    // lowers of sSide[2], whose lower count is s[0]; side 2 fills the uppers of
                    // sSide[1] and the lowers of sSide[0].
                    for (pos = 1; pos <= (s[side - 1]); ++pos) {
                        
                        mm.rdStr(ADevice);
                        Device = I2T.getIndex(ADevice.toString());
                        __w1 = new SYSTEM_PLONGINT(DevInst);
                        mm.rdWord2I(__w1);
                        DevInst = __w1.val;
                        
                        if ((Device < 1) || (Device > nTypes)) {
                            if (PEDebug.isFSLdebug())
                                throw ExceptionDelphi.Create("iDType");
                            else
                                return;
                        }
                        
                        if ((DevInst < 1) || (DevInst > FLens.a[Device])) {
                            if (PEDebug.isFSLdebug())
                                throw ExceptionDelphi.Create("iDev");
                            else
                                return;
                        }
                        sSide[side-1].getUppers().a[pos].I = Device;
                        sSide[side-1].getUppers().a[pos].J = DevInst;
                        sSide[fside-1].getLowers().a[pos].I = Device;
                        sSide[fside-1].getLowers().a[pos].J = DevInst;
                    }
                }

                // The three structures are chained and pushed as one unit onto the front of dg3,
                // which then points at sSide[0].
                sSide[0].Nxt=sSide[1];
                sSide[1].Nxt=sSide[2];
                sSide[2].Nxt=(TDepStructure)dg3.val;
                dg3.val=sSide[0];
            } ;
        }
    }

    /**
     * Reads package geometry into Cpu in a fixed order: size, four corner values, pin counts per
     * side, pin size and spacing, a numbering flag, the pin-1 side and position, the sign side and
     * size, and an optional package type.
     */
    public void readCPULookup(TReadList mm, TCpuLookup Cpu) {
        int _w=0, i=0;
        SYSTEM_PSINGLE __w1 = new SYSTEM_PSINGLE(Cpu.PcgWidth);
        mm.rdSingle(__w1);
        Cpu.PcgWidth = __w1.val;
        __w1 = new SYSTEM_PSINGLE(Cpu.PcgHeight);
        mm.rdSingle(__w1);
        Cpu.PcgHeight = __w1.val;
        __w1 = new SYSTEM_PSINGLE(Cpu.PcgLT);
        mm.rdSingle(__w1);
        Cpu.PcgLT = __w1.val;
        __w1 = new SYSTEM_PSINGLE(Cpu.PcgLB);
        mm.rdSingle(__w1);
        Cpu.PcgLB = __w1.val;
        __w1 = new SYSTEM_PSINGLE(Cpu.PcgRT);
        mm.rdSingle(__w1);
        Cpu.PcgRT = __w1.val;
        __w1 = new SYSTEM_PSINGLE(Cpu.PcgRB);
        mm.rdSingle(__w1);
        Cpu.PcgRB = __w1.val;
        SYSTEM_PLONGINT __w2 = new SYSTEM_PLONGINT(Cpu.NPinsHoriz);
        mm.rdInt(__w2);
        Cpu.NPinsHoriz = __w2.val;
        __w2 = new SYSTEM_PLONGINT(Cpu.NPinsVert);
        mm.rdInt(__w2);
        Cpu.NPinsVert = __w2.val;            
        __w1 = new SYSTEM_PSINGLE(Cpu.PinLen);
        mm.rdSingle(__w1);
        Cpu.PinLen = __w1.val;            
        __w1 = new SYSTEM_PSINGLE(Cpu.PinWdth);
        mm.rdSingle(__w1);
        Cpu.PinWdth = __w1.val;
        __w1 = new SYSTEM_PSINGLE(Cpu.Pin2PinHoriz);
        mm.rdSingle(__w1);
        Cpu.Pin2PinHoriz = __w1.val;
        __w1 = new SYSTEM_PSINGLE(Cpu.Pin2PinVert);
        mm.rdSingle(__w1);
        Cpu.Pin2PinVert = __w1.val;
        __w1 = new SYSTEM_PSINGLE(Cpu.Pin2EdgeHoriz);
        mm.rdSingle(__w1);
        Cpu.Pin2EdgeHoriz = __w1.val;
        __w1 = new SYSTEM_PSINGLE(Cpu.Pin2EdgeVert);
        mm.rdSingle(__w1);
        Cpu.Pin2EdgeVert = __w1.val;

        
        __w2 = new SYSTEM_PLONGINT(_w);
        mm.rdWord2I(__w2);
        _w = __w2.val;
        // Any nonzero word turns clock numbering on.
        Cpu.ClockNumbering = _w != 0;

        __w2 = new SYSTEM_PLONGINT(_w);
        mm.rdWord2I(__w2);
        _w = __w2.val;
        // Side codes 0 to 3 map to up, right, down and left; any other value aborts loading.
        if ((_w == 0))
            Cpu.Pin1_Side = IOTypes.TOrientation.orUP;
        else if ((_w == 1))
            Cpu.Pin1_Side = IOTypes.TOrientation.orRIGHT;
        else if ((_w == 2))
            Cpu.Pin1_Side = IOTypes.TOrientation.orDOWN;
        else if ((_w == 3))
            Cpu.Pin1_Side = IOTypes.TOrientation.orLEFT;
        else
            throw ExceptionDelphi.Create("Cannot recognize pin-side");

        __w2 = new SYSTEM_PLONGINT(_w);
        mm.rdWord2I(__w2);
        _w = __w2.val;
        // Position code 0 means edge and 1 means center; any other value aborts loading.
        if ((_w == 0))
            Cpu.Pin1_Pos = IOTypes.TPin1Position.ppEDGE;
        else if ((_w == 1))
            Cpu.Pin1_Pos = IOTypes.TPin1Position.ppCENTER;
        else
            throw ExceptionDelphi.Create("Cannot recognize pin-position");

        __w2 = new SYSTEM_PLONGINT(_w);
        mm.rdWord2I(__w2);
        _w = __w2.val;
        // The sign side uses the same 0 to 3 codes as the pin-1 side.
        if ((_w == 0))
            Cpu.Sign_Side = IOTypes.TOrientation.orUP;
        else if ((_w == 1))
            Cpu.Sign_Side = IOTypes.TOrientation.orRIGHT;
        else if ((_w == 2))
            Cpu.Sign_Side = IOTypes.TOrientation.orDOWN;
        else if ((_w == 3))
            Cpu.Sign_Side = IOTypes.TOrientation.orLEFT;
        else
            throw ExceptionDelphi.Create("Cannot recognize sign-side");
        __w1 = new SYSTEM_PSINGLE(Cpu.Sign_Size);
        mm.rdSingle(__w1);
        Cpu.Sign_Size = __w1.val;
        
        // The optional package type is stored by enum ordinal; for example, 0 selects the first
        // TPackageType constant.
        if (mm.isNextOptionalInfo("pkType")) {
            __w2 = new SYSTEM_PLONGINT(i);
            mm.rdInt(__w2);
            i = __w2.val;
            Cpu.PcgType = IOTypes.TPackageType.values()[i];
        }
    }

    /**
     * Loads the database with loadHeaderOnly set: variants and per-variant data are read, but not
     * the device sections. An empty database name skips loading.
     */
    public TCpuUniversal(String CompName, TPE_Sts PE_Sts, int NoBean) {
        super(CompName, PE_Sts, NoBean);
        StringBuffer DBname=new StringBuffer();
        _init();
        DBname.setLength(0);
        DBname.append(getCpuDatabaseName());
        if (DBname.length() == 0) {
            return;
        }
        loadCpuDB(DBname.toString(), true);
    }

    /**
     * Leaves the model without a database.
     */
    public TCpuUniversal(String CompName, TPE_Sts PE_Sts) {
        super(CompName, PE_Sts);
        _init();
    }

    @Override
    public void Destroy() {
        
        // The variant map is freed before the base class is destroyed.
        SysUtils.DestroyNotNil(FCpuVariantsInfo);
        FCpuVariantsInfo = null;
        super.Destroy();
    }

    @Override
    public boolean setVariant(StringBuffer VariantName) {
        boolean Result = false;
        int RenInd = 0;
        // A request for the current variant succeeds without any change.
        if ((new String(VariantName).contentEquals(CPUType))) {
            return true;
        }
        // Before the model is initialised, the name is only remembered in FNotInitedCPUvariant.
        if (!(IsCPUmodelInited)) {
            FNotInitedCPUvariant.setLength(0);
            FNotInitedCPUvariant.append(VariantName);
            return true;
        }
        // Unknown names are looked up in FRenamedPeripherals as name=value pairs, and VariantName
        // is rewritten in place so the caller sees the final name. For example, an entry OLD=NEW
        // turns a request for OLD into NEW, which is then selected.
        if ((getCpuVariants().indexOf(VariantName.toString()) < 0) && (FRenamedPeripherals != null)) {
            RenInd = FRenamedPeripherals.findName(VariantName.toString());
            if (RenInd >= 0) {
                VariantName.setLength(0);
                VariantName.append(FRenamedPeripherals.getValue(RenInd));
            }
        }
        if (!(new String(VariantName).contentEquals(CPUType))) {
            if (!(IsCPUmodelInited)) {
                FNotInitedCPUvariant.setLength(0);
                FNotInitedCPUvariant.append(VariantName);
                return true;
            }
            Result = false;
            // Returns false only when the name, after any rename, is not a known variant.
            if ((getCpuVariants().indexOf(VariantName.toString()) < 0)) {
                return Result;
            }
            // Switching copies the variant's stored data into the model fields and sets CPUType.
            selectCpuVariantInfo(VariantName.toString());
        } else {
            if (!(IsCPUmodelInited)) {
                FNotInitedCPUvariant.setLength(0);
                FNotInitedCPUvariant.append(VariantName);
            }
        }
        return true;
    }

    /**
     * Replaces the variant list with clone names from a CPU_clone section. Each def renames an
     * original variant: its info is copied under the clone name and the original key is removed.
     * The clone's CW_MCU_NAME special gets the clone MCU name. The clone of the current variant is
     * then selected, or the first clone.
     */
    public void loadClone(TXMLDOC_Storage ClonedXML) {
        StringBuffer OrigVariant=new StringBuffer();
        StringBuffer CloneVariant=new StringBuffer();
        StringBuffer CloneCwMcuName=new StringBuffer();
        
        StringBuffer _TagValue=new StringBuffer();
        int Ind=0;
        
        TCpuVariantInfo OrigCVI = null, CloneCVI = null;

        DelphiSystem.Assert(!disableClones, "TCpuUniversal.loadClone: !disableClones");
        
        TStringList OrigVariants = null;
        TStringList AttrNames =new TStringList();
        TStringList AttrValues=new TStringList();
        try {
            if (ClonedXML.loadCorrectSection("CPU_clone")) {
                DelphiSystem.Assert(FCPU_variant_SpecRegList != null, "TCpuUniversal.loadClone: FCPU_variant_SpecRegList <> nil");
                // The spec list is unsorted while loading and is sorted again in the finally
                // block.
                FCPU_variant_SpecRegList.setSorted(false);
                if (clonedSource != null) {
                    clonedSource.clear();
                } else {
                    clonedSource = new TClonedSource();
                }
                // clonedSource records the current subfamily and the source component before
                // FSubFamily and ManualVersion are overwritten with the clone values, which
                // default to the current ones.
                clonedSource.SrcSubFamily.setLength(0); 
                clonedSource.SrcSubFamily.append(FSubFamily);
                clonedSource.SrcCpuComponent.setLength(0); 
                clonedSource.SrcCpuComponent.append(ClonedXML.loadCorrectString("source_CPU_component", ""));
                String subFamilyValue = ClonedXML.loadCorrectString("clone_subfamily", FSubFamily.toString());
                FSubFamily.setLength(0); 
                FSubFamily.append(subFamilyValue);
                String manualValue = ClonedXML.loadCorrectString("clone_reference_manual", ManualVersion.toString());
                ManualVersion.setLength(0); 
                ManualVersion.append(manualValue);
                // The actual content of CPU (clone)...
                OrigVariants = FVariants;
                // The original list stays in OrigVariants for lookups and is destroyed in the
                // finally block, so only clones remain as variants.
                FVariants = new TStringList();
                while (ClonedXML.isCorrectName("def") && ClonedXML.loadCorrectValueAndAttributes("def", AttrNames, AttrValues, _TagValue)) {
                    OrigVariant.setLength(0); OrigVariant.append(Utils_XML_Cnv.getTagAttrValueCorrect("original_CPU_variant", AttrNames, AttrValues));
                    CloneVariant.setLength(0); CloneVariant.append(Utils_XML_Cnv.getTagAttrValueCorrect("clone_CPU_variant", AttrNames, AttrValues));
                    CloneCwMcuName.setLength(0); CloneCwMcuName.append(Utils_XML_Cnv.getTagAttrValueCorrect("clone_CW_MCU_NAME", AttrNames, AttrValues));
                    // Unknown originals and repeated clone names are logged and skipped.
                    if ((OrigVariants.indexOf(OrigVariant.toString()) < 0)) {
                        Utils_Console.logConsole_Internal("CPU variant: " + OrigVariant + " not found in " + getCpuDatabaseName());
                    } else if ((FVariants.indexOf(CloneVariant.toString()) >= 0)) {
                        Utils_Console.logConsole_Internal("Duplicated cloned CPU variant: " + CloneVariant);
                    } else {
                        FVariants.add(CloneVariant.toString());
                        clonedSource.SourceVariants.add(OrigVariant.toString());
                        clonedSource.ClonedVariants.add(CloneVariant.toString());
                        OrigCVI = (TCpuVariantInfo)(FCpuVariantsInfo.findObject(OrigVariant.toString()));
                        CloneCVI = new TCpuVariantInfo();
                        // The clone receives a copy of the original's info, and the original key
                        // leaves the map.
                        CloneCVI.Assign(OrigCVI);
                        FCpuVariantsInfo.remove(OrigVariant.toString());
                        FCpuVariantsInfo.addObject(CloneVariant.toString(), CloneCVI);
                        if (CloneCVI.fcviSpecArr != null) {
                            // Scans specials from the last one down to index 1 and renames only
                            // the last entry whose role is CW_MCU_NAME.
                            for (Ind = CloneCVI.fcviSpecArr.len() - 1; Ind >= 1; Ind--) {
                                if ((new String(CloneCVI.fcviSpecArr.a[Ind].Role).contentEquals(new StringBuffer("PE_SPEC_").append("CW_MCU_NAME")))) {
                                    CloneCVI.fcviSpecArr.a[Ind].SpecName.setLength(0);
                                    CloneCVI.fcviSpecArr.a[Ind].SpecName.append(CloneCwMcuName);
                                    break ;
                                }
                            }
                        }
                    }
                }
                // Picks the clone whose original is the current CPUType; if there is none, index 0
                // selects the first clone listed.
                Ind = clonedSource.SourceVariants.indexOf(CPUType.toString());
                if (Ind < 0) {
                    Ind = 0;
                }
                selectCpuVariantInfo(clonedSource.ClonedVariants.get(Ind));
            }
        } finally {
            FCPU_variant_SpecRegList.setSorted(true);
            AttrNames.Destroy();
            AttrValues.Destroy();
            if (OrigVariants != null) {
                OrigVariants.Destroy();
            }
        }
    }

  /**
   * Maps the text after the first '-' of a header to a width flag set. For example,
   * "PORT-16combined" stops the scan at i = 5, moves on to 6 and copies "16combined", which gives
   * the 16 set. "special" gives CPU_DEVICES_1, and an unknown suffix fails the Assert and returns
   * an empty set.
   */
  public Set<TCPUDevices> getSize(StringBuffer head) {
    Set<TCPUDevices> getSizeRet = EnumSet.noneOf(TCPUDevices.class);
    StringBuffer siz = new StringBuffer();
    short i,
            len;
    i = 1;
    len = (short) head.length();
    while ((i <= len) && head.charAt((i - 1)) != '-') {
      i = (short) (i + 1);
    }
    i = (short) (i + 1);
    // A header without '-', or one that ends in '-', returns an empty set.
    if (i > len) {
      return getSizeRet;
    }
    siz.setLength(0);
    // Copy is 1-based and a count of 1024 takes the rest of the header.
    siz.append(SYSTEM.Copy(new StringBuffer().append(head), i, 1024));
    if ("8".contentEquals(siz)) {
      getSizeRet = TAnyDevice.copyOfEnumSet(TAnyDevice.CPU_DEVICES_8);
    } else if ("16".contentEquals(siz) || "16combined".contentEquals(siz)) {
      getSizeRet = TAnyDevice.copyOfEnumSet(TAnyDevice.CPU_DEVICES_16);
    } else if ("24".contentEquals(siz)) {
      getSizeRet = TAnyDevice.copyOfEnumSet(TAnyDevice.CPU_DEVICES_24);
    } else if ("32".contentEquals(siz)) {
      getSizeRet = TAnyDevice.copyOfEnumSet(TAnyDevice.CPU_DEVICES_32);
    } else if ("48".contentEquals(siz)) {
      getSizeRet = TAnyDevice.copyOfEnumSet(TAnyDevice.CPU_DEVICES_48);
    } else if ("64".contentEquals(siz)) {
      getSizeRet = TAnyDevice.copyOfEnumSet(TAnyDevice.CPU_DEVICES_64);
    } else if ("4".contentEquals(siz)) {
      getSizeRet = TAnyDevice.copyOfEnumSet(TAnyDevice.CPU_DEVICES_4);
    } else if ("special".contentEquals(siz)) {
      getSizeRet = TAnyDevice.copyOfEnumSet(TAnyDevice.CPU_DEVICES_1);
    } else {
      // invalid size in header
      DelphiSystem.Assert(false, new StringBuffer().append("Invalid size ").append(head).toString());
    }
    return getSizeRet;
  }

  /**
   * A case-sensitive prefix test. For example, head "PORT-8" with group "PORT" gives true.
   */
  public boolean testGroup(String head, String group) {
    boolean testGroupRet = false;
    short i;
    testGroupRet = false;
    short lg = (short) group.length();
    // A group longer than the header can never match.
    if (lg > head.length()) {
      return testGroupRet;
    }
    for (i = 1; i <= lg; i++) {
      if (head.charAt(i - 1) != group.charAt(i - 1)) {
        return testGroupRet;
      }
    }
    testGroupRet = true;
    return testGroupRet;
  }

  /**
   * Reads the INI and DAT files named after the database in FDataDirectory. The INI gives the
   * variant count and, for each variant, a name and two reals. The DAT gives an optional version
   * header, a CPU header with the same count, the per-variant info, and the device sections when
   * loadHeaderOnly is false. The optional _cloned.xml is applied afterwards, and IsCPUmodelInited
   * is set only by a full load.
   */
  public void loadCpuDB(String cpuDatabaseFileName, boolean loadHeaderOnly) {
    TReadList g = null; 
    TStringList INI = null;
    TStringList CloneXmlStrList = null;
    TXMLDOC_Storage CloneXmlStrg = null;
    int i = 0,
        tmpw = 0;
    StringBuffer curVariant = new StringBuffer();
    StringBuffer tmpStr = new StringBuffer();
    
    boolean                 firstLoaded = false;
    TCpuVariantInfo         CpuVarInfo = null;
    final String            DebugSuffix = "PEdebugOnly_"; // prefix for variants which are loaded only in FSL debug mode
    
    INI = Idea2Text.loadSysFileToStringList(null, new StringBuffer().append(FDataDirectory).append(cpuDatabaseFileName).append(".ini").toString());
    g = new TReadList(null, new StringBuffer().append(FDataDirectory).append(cpuDatabaseFileName).append(".dat"), new StringBuffer().append(cpuDatabaseFileName));
    TLinePos Line = new TLinePos();
    try {
      // A missing file or a failed check only logs when loading the header alone, so the
      // constructor survives a missing database, while a full load throws. The finally block still
      // frees whatever was opened.
      if (INI == null || g == null || !g.check()) {
        if (loadHeaderOnly) {
          Utils_Console.logConsole_CDE(new StringBuffer().append("Cannot load CPU database file: ").append(FDataDirectory).append(cpuDatabaseFileName).append(".*").toString());
          return;
        } else {
          throw ExceptionDelphi.Create(new StringBuffer().append("cannot open CPU DB: ").append(cpuDatabaseFileName).toString());
        }

      }
      // The first INI integer is the variant count, and a count below 1 aborts.
      tmpw = Utils_StrList.loadInt32(INI, Line, "", 0);
      if (tmpw < 1) {
        throw ExceptionDelphi.Create("Cannot init CPU model - no CPU variants found");
      }
      // On a reload, the existing variant list is cleared and reused.
      if (FVariants == null) {
        FVariants = new TStringList();
      } else {
        FVariants.clear();
      }
      firstLoaded = false;      
      // INI
      for (i = tmpw; i >= 1; i--) {
        curVariant.setLength(0);
        curVariant.append(Utils_StrList.loadString(INI, Line, "", ""));
        // Debug-only variants are hidden outside FSL debug mode. In debug mode their prefix is
        // stripped and they load normally.
        if (curVariant.toString().startsWith(DebugSuffix)) {
          if (!PEDebug.isFSLdebug()) {
            // Standard user - need to load (and ignore) data
            Utils_StrList.loadReal(INI, Line, "", 0);
            Utils_StrList.loadReal(INI, Line, "", 0);
            // repeat loop with next variant
            continue;
          }
          String strippedName = Utils_Text.stringReplaceFirst(curVariant.toString(), DebugSuffix, "");
          curVariant.setLength(0);
          curVariant.append(strippedName);
        }
      
        FVariants.add(curVariant.toString());
        // The first accepted variant becomes CPUType and supplies FActualClock and
        // FActualClockLow; the clocks of later variants are skipped.
        if (!firstLoaded) {
          CPUType.setLength(0);
          CPUType.append(curVariant);
          FActualClock = Utils_StrList.loadReal(INI, Line, "", 0);
          FActualClockLow = Utils_StrList.loadReal(INI, Line, "", 0);
          firstLoaded = true;
        } else {
          Utils_StrList.loadReal(INI, Line, "", 0);
          Utils_StrList.loadReal(INI, Line, "", 0);
        }
      }

      // Loading fails when every variant was skipped as debug-only.
      if (!firstLoaded) {
        throw ExceptionDelphi.Create("Cannot load CPU model - CPU variant");
      }
      // DAT
      g.rdHeader(tmpStr, true);
      // The number after "Version_" starts at character 9 (1-based), and text that does not parse
      // becomes Integer.MAX_VALUE and is rejected. For example, "Version_24" is accepted and
      // "Version_25" is rejected.
      if (tmpStr.toString().startsWith("Version_")) {
        // Version header; newest supported file version is 24
        if (SysUtils.StrToIntDef(SYSTEM.Copy(new StringBuffer().append(tmpStr), 9, tmpStr.length()).toString(), Integer.MAX_VALUE) > 24) {
          // Version not supported yet
          throw ExceptionDelphi.Create("Cannot load CPU model - file version not supported yet");
        }
        // Version supported
        g.rdHeader(tmpStr, true);
      }
      // A second version header is rejected.
      if (tmpStr.toString().startsWith("Version_")) {
        throw ExceptionDelphi.Create("Cannot load CPU model - file version not supported yet");
      }
      // After the optional version, the header must be exactly "CPU".
      if (!"CPU".contentEquals(tmpStr)) {
        throw ExceptionDelphi.Create("Cannot load CPU model - invalid first header");
      }
      SYSTEM_PLONGINT wordCountRef = new SYSTEM_PLONGINT(i);
      g.rdWord2I(wordCountRef);
      i = wordCountRef.val;
      // The DAT count must equal the INI count, debug-only variants included.
      if (tmpw != i) {
        throw ExceptionDelphi.Create("Cannot load CPU model - DAT and INI different");
      }
      // On a reload, the existing map is cleared and reused.
      if (FCpuVariantsInfo != null) {
        FCpuVariantsInfo.clear();
      } else {
        FCpuVariantsInfo = HashPExMap.create(true);
      }
      firstLoaded = false;
      for (i = 0; i <= tmpw - 1; i++) {
        g.rdStr(curVariant);
        
        // Variant info is read for every variant to stay in step with the stream, and the
        // debug-only ones are destroyed again outside debug mode.
        CpuVarInfo = loadCpuVariantInfo(g);
        if ((curVariant.toString()).startsWith(DebugSuffix)) {
          if (PEDebug.isFSLdebug()) {
            String strippedVariant = Utils_Text.stringReplaceFirst(curVariant.toString(), DebugSuffix, "");
            curVariant.setLength(0);
            curVariant.append(strippedVariant);
          } else {
            // Standard user - data was read only to skip it
            SysUtils.DestroyNotNil(CpuVarInfo);
            CpuVarInfo = null;
          }
        }
        
        if (CpuVarInfo != null) {
          // valid data to add
          FCpuVariantsInfo.addObject(curVariant.toString(), CpuVarInfo);
          // Only the first entry equal to CPUType is selected.
          if ((!firstLoaded) && (new String(curVariant).contentEquals(CPUType))) {
            // selecting the actual variant also loads its CPU specific settings
            firstLoaded = selectCpuVariantInfo(CPUType.toString());
          }          

        }

      }
      // Fails when CPUType was not found among the variants in the DAT file.
      if (!firstLoaded) {
        throw ExceptionDelphi.Create("Cannot init CPU model - basic characteristics");
      }
      // rdLn moves to the next line before init reads the section headers.
      if (!loadHeaderOnly) {
        g.rdLn();
        if (!init(INI, Line, g)) {
          throw ExceptionDelphi.Create("Cannot init CPU model - loading data");
        }
      }
    } finally {            
      if (INI != null) {
        INI.Destroy();
      }
      if (g != null) {
        g.Destroy();
      }
      Line.Destroy();
    }

    // INI & DAT  both successfully closed

    if (!disableClones) {
      // Clones are applied only after the INI and DAT files are closed.
      CloneXmlStrList = Idea2Text.loadSysFileToStringList(null, new StringBuffer().append(FDataDirectory).append(cpuDatabaseFileName).append("_cloned.xml").toString());
    }
    if (CloneXmlStrList != null) {
      CloneXmlStrg = new TXMLDOC_Storage(Utils_StorageTxt.TStorageMode.lmREAD);

      tmpStr.setLength(0);
      tmpStr.append(CloneXmlStrg.setData(CloneXmlStrList.getTextStr().toString()));
      SysUtils.DestroyNotNil(CloneXmlStrList);
      CloneXmlStrList = null;
      // setData returns error text, and empty text means success. On failure the error is logged
      // and clones are skipped, but the load still completes.
      if (tmpStr.length() != 0) {
        Utils_Console.logConsole_Internal(new StringBuffer().append("FAILED to load ").append(cpuDatabaseFileName).append("_cloned.xml: ").append(tmpStr).toString());
      } else {
        loadClone(CloneXmlStrg);
      }
      CloneXmlStrg.Destroy();
    }
    // cloned XML strgs may or may not be loaded - in any case, both file are successfully closed
    if (!loadHeaderOnly) {
      IsCPUmodelInited = true;
    }
  }

  /**
   * Reads a specials block and rebuilds FCPU_variant_SpecRegList, a sorted name=value list; the
   * method always returns true. For each special whose role starts with PE_SPEC_ and differs from
   * its name, ignoring case, it adds the role without its prefix = name. Every special then adds
   * its name without the prefix = its register in decimal.
   */
  public boolean loadVariantSpecRegs(TReadList g) {
    boolean loadVariantSpecRegsRet = false;
    int SpecNum = 0;
    int Ind = 0;
    TSpecialArray Spec = null;
    final String SpecMetaPrefix = "PE_SPEC_";
    loadVariantSpecRegsRet = true;
    SYSTEM_PPOINTER specRef = new SYSTEM_PPOINTER(Spec);
    SpecNum = tryLoadSpecials(g, specRef);
    Spec = (TSpecialArray) specRef.getValUnchecked();
    // The master tool name is reset, so a block without CW_MCU_NAME leaves it empty.
    masterToolProcessorName = "";
    if (SpecNum > 0) {
      if (FCPU_variant_SpecRegList == null) {
        FCPU_variant_SpecRegList = new TStringList(2);
        FCPU_variant_SpecRegList.setSorted(true);
      } else {
        FCPU_variant_SpecRegList.clear();
      }
      for (Ind = 1; Ind <= SpecNum; Ind++) {
        // valid item
        if (!SysUtils.SameText(Spec.a[Ind].SpecName.toString(), Spec.a[Ind].Role.toString()) && (Spec.a[Ind].Role.toString()).startsWith(SpecMetaPrefix)) {
          // For example, role PE_SPEC_PACKAGE with name QFP64 and register 0 adds PACKAGE=QFP64
          // here and QFP64=0 below, and also sets PackageName.
          FCPU_variant_SpecRegList.add(new StringBuffer().append(SYSTEM.Copy(new StringBuffer().append(Spec.a[Ind].Role), 1 + SpecMetaPrefix.length(), 1024)).append('=').append(Spec.a[Ind].SpecName).toString());
          if (new String(Spec.a[Ind].Role).contentEquals(new StringBuffer().append(SpecMetaPrefix).append("CW_MCU_NAME").toString())) {
            // master tool MCU name found
            masterToolProcessorName = "";
            masterToolProcessorName = Spec.a[Ind].SpecName.toString();
          }
          if (new String(Spec.a[Ind].Role).contentEquals(new StringBuffer().append(SpecMetaPrefix).append("PACKAGE").toString())) {
            // package name found
            PackageName.setLength(0);
            PackageName.append(Spec.a[Ind].SpecName);
          }
        }
        // Remove PE_SPEC_ prefix
        if (Spec.a[Ind].SpecName.toString().startsWith(SpecMetaPrefix)) {
          SYSTEM.Delete(Spec.a[Ind].SpecName, 1, SpecMetaPrefix.length());
        }
        // This line is added for every special, including those that produced a role line above.
        FCPU_variant_SpecRegList.add(new StringBuffer().append(Spec.a[Ind].SpecName).append('=').append(String.valueOf(Spec.a[Ind].SpecRegister)).toString());
      }
    } else {
      // Without specials, the list is freed and set to null.
      SysUtils.DestroyNotNil(FCPU_variant_SpecRegList);
      FCPU_variant_SpecRegList = null;
    }
    if (Spec != null) {
      Spec.Destroy();
      Spec = null;
    }
    return loadVariantSpecRegsRet;
  }

  /**
   * Reads one variant's DAT record and returns a new info object owned by the caller. Family,
   * producer and DB version are shared fields: a value that differs from the stored one is logged
   * and then overwrites it.
   */
  public TCpuVariantInfo loadCpuVariantInfo(TReadList g) {
    TCpuVariantInfo loadCpuVariantInfoRet = null;
    StringBuffer tmpStr = new StringBuffer();
    TSavedCpuDescr CpuDescr = null; 
    int Ind = 0;
    g.rdName(tmpStr);
    if (Family.length() != 0 && !new String(Family).contentEquals(tmpStr)) {
      Utils_Console.logConsole_Internal(new StringBuffer().append("ERROR in ").append(getCpuDatabaseName()).append(": Family must be same for all CPU variants!").toString());
    }
    Family.setLength(0);
    Family.append(tmpStr);
    if (g.isNextOptionalInfo("subFamily")) {
      g.rdName(tmpStr);
      // A sub-family mismatch is logged only when a component description exists and its internal
      // sub-family name differs from the value read.
      if (FSubFamily.length() != 0 && !new String(FSubFamily).contentEquals(tmpStr)) {
        CpuDescr = Config.getProcessorComponentDescription(getCompType());
        if (CpuDescr != null && (!new String(CpuDescr.SubFamilyInternalName).contentEquals(tmpStr))) {
          Utils_Console.logConsole_Internal(new StringBuffer().append("ERROR in ").append(getCpuDatabaseName()).append(": Sub-family must be same for all CPU variants (\"").append(FSubFamily).append("\" <> \"").append(tmpStr).append("\")!").toString());
        }
      }

      FSubFamily.setLength(0);
      FSubFamily.append(tmpStr);
    }
    g.rdName(tmpStr);
    if (Producer.length() != 0 && !new String(Producer).contentEquals(tmpStr)) {
      Utils_Console.logConsole_Internal(new StringBuffer().append("ERROR in ").append(getCpuDatabaseName()).append(": Producer must be same for all CPU variants!").toString());
    }
    Producer.setLength(0);
    Producer.append(tmpStr);
    loadCpuVariantInfoRet = new TCpuVariantInfo();
    // Memory sizes are read in the order RAM, ROM, OTP, EPROM, FLASH.
    loadCpuVariantInfoRet.fcviIntMemSizes.RAM = BigInteger.valueOf(g.rdComp64());
    loadCpuVariantInfoRet.fcviIntMemSizes.ROM = BigInteger.valueOf(g.rdComp64());
    loadCpuVariantInfoRet.fcviIntMemSizes.OTP = BigInteger.valueOf(g.rdComp64());
    loadCpuVariantInfoRet.fcviIntMemSizes.EPROM = BigInteger.valueOf(g.rdComp64());
    loadCpuVariantInfoRet.fcviIntMemSizes.FLASH = BigInteger.valueOf(g.rdComp64());
    SYSTEM_PDOUBLE minClockRef = new SYSTEM_PDOUBLE(loadCpuVariantInfoRet.fcviMinClock);
    g.rdDbl(minClockRef);
    loadCpuVariantInfoRet.fcviMinClock = minClockRef.val;
    SYSTEM_PDOUBLE maxClockRef = new SYSTEM_PDOUBLE(loadCpuVariantInfoRet.fcviMaxClock);
    g.rdDbl(maxClockRef);
    loadCpuVariantInfoRet.fcviMaxClock = maxClockRef.val;
    SYSTEM_PDOUBLE minClockLowRef = new SYSTEM_PDOUBLE(loadCpuVariantInfoRet.fcviMinClockLow);
    g.rdDbl(minClockLowRef);
    loadCpuVariantInfoRet.fcviMinClockLow = minClockLowRef.val;
    SYSTEM_PDOUBLE maxClockLowRef = new SYSTEM_PDOUBLE(loadCpuVariantInfoRet.fcviMaxClockLow);
    g.rdDbl(maxClockLowRef);
    loadCpuVariantInfoRet.fcviMaxClockLow = maxClockLowRef.val;
    SYSTEM_PDOUBLE maxOutputClockRef = new SYSTEM_PDOUBLE(loadCpuVariantInfoRet.fcviMaxOutputClock);
    g.rdDbl(maxOutputClockRef);
    loadCpuVariantInfoRet.fcviMaxOutputClock = maxOutputClockRef.val;
    // multiplier/divider data is stored only if there is an output clock
    if (loadCpuVariantInfoRet.fcviMaxOutputClock != 0) {
      SYSTEM_PLONGINT multWidthRef = new SYSTEM_PLONGINT(loadCpuVariantInfoRet.fcviMultWidth);
      g.rdWord2I(multWidthRef);
      loadCpuVariantInfoRet.fcviMultWidth = multWidthRef.val;
      loadCpuVariantInfoRet.fMultVal = g.rdCard2I64();
      SYSTEM_PLONGINT divWidthRef = new SYSTEM_PLONGINT(loadCpuVariantInfoRet.fcviDivWidth);
      g.rdWord2I(divWidthRef);
      loadCpuVariantInfoRet.fcviDivWidth = divWidthRef.val;
      loadCpuVariantInfoRet.fDivVal = g.rdCard2I64();
    }
    // The TStore and TWork limits follow as ints, min before max, then the Pow limits as floats.
    SYSTEM_PLONGINT tStoreMinRef = new SYSTEM_PLONGINT(loadCpuVariantInfoRet.fcviTStoreMin);
    g.rdInt(tStoreMinRef);
    loadCpuVariantInfoRet.fcviTStoreMin = tStoreMinRef.val;
    SYSTEM_PLONGINT tStoreMaxRef = new SYSTEM_PLONGINT(loadCpuVariantInfoRet.fcviTStoreMax);
    g.rdInt(tStoreMaxRef);
    loadCpuVariantInfoRet.fcviTStoreMax = tStoreMaxRef.val;
    SYSTEM_PLONGINT tWorkMinRef = new SYSTEM_PLONGINT(loadCpuVariantInfoRet.fcviTWorkMin);
    g.rdInt(tWorkMinRef);
    loadCpuVariantInfoRet.fcviTWorkMin = tWorkMinRef.val;
    SYSTEM_PLONGINT tWorkMaxRef = new SYSTEM_PLONGINT(loadCpuVariantInfoRet.fcviTWorkMax);
    g.rdInt(tWorkMaxRef);
    loadCpuVariantInfoRet.fcviTWorkMax = tWorkMaxRef.val;
    SYSTEM_PSINGLE powMinRef = new SYSTEM_PSINGLE(loadCpuVariantInfoRet.fcviPowMin);
    g.rdSingle(powMinRef);
    loadCpuVariantInfoRet.fcviPowMin = powMinRef.val;
    SYSTEM_PSINGLE powMaxRef = new SYSTEM_PSINGLE(loadCpuVariantInfoRet.fcviPowMax);
    g.rdSingle(powMaxRef);
    loadCpuVariantInfoRet.fcviPowMax = powMaxRef.val;
    g.rdName(tmpStr);
    if (FDBVersion.length() != 0 && !new String(FDBVersion).contentEquals(tmpStr)) {
      Utils_Console.logConsole_Internal("ERROR: DB version must be same for all CPU variants!");
    }
    FDBVersion.setLength(0);
    FDBVersion.append(tmpStr);
    SYSTEM_PPOINTER specArrRef = new SYSTEM_PPOINTER(loadCpuVariantInfoRet.fcviSpecArr);
    // The special count is discarded; selectCpuVariantInfo recovers it from the array length.
    tryLoadSpecials(g, specArrRef);
    loadCpuVariantInfoRet.fcviSpecArr = (TSpecialArray) specArrRef.val;
    // The package lookup is the last field of a variant record.
    readCPULookup(g, loadCpuVariantInfoRet.fcviCpuLookup);
    return loadCpuVariantInfoRet;
  }

  /**
   * Returns false only when no info is stored under the name. It copies all per-variant values and
   * the package lookup into model fields, rebuilds the spec list the way loadVariantSpecRegs does,
   * and sets CPUType.
   */
  public boolean selectCpuVariantInfo(String VariantName) {
    boolean selectCpuVariantInfoRet = false;
    int SpecNum = 0;
    int Ind = 0;
    StringBuffer CurSpecName = new StringBuffer();
    StringBuffer CurSpecRole = new StringBuffer();
    selectCpuVariantInfoRet = false;
    TCpuVariantInfo CVI = (TCpuVariantInfo) FCpuVariantsInfo.findObject(VariantName.toString());
    if (CVI == null) {
      return selectCpuVariantInfoRet;
    }
    FIntMemSizes._copy(CVI.fcviIntMemSizes);
    minClock = CVI.fcviMinClock;
    maxClock = CVI.fcviMaxClock;
    minClockLow = CVI.fcviMinClockLow;
    maxClockLow = CVI.fcviMaxClockLow;
    FMaxOutputClock = CVI.fcviMaxOutputClock;
    FMultWidth = CVI.fcviMultWidth;
    FMultVal = CVI.fMultVal;
    FDivWidth = CVI.fcviDivWidth;
    FDivVal = CVI.fDivVal;
    FTStoreMin = CVI.fcviTStoreMin;
    FTStoreMax = CVI.fcviTStoreMax;
    FTWorkMin = CVI.fcviTWorkMin;
    FTWorkMax = CVI.fcviTWorkMax;
    FPowMin = CVI.fcviPowMin;
    FPowMax = CVI.fcviPowMax;
    CPUPackage._copy(CVI.fcviCpuLookup);
    // The master tool name is reset, so a variant without CW_MCU_NAME leaves it empty.
    masterToolProcessorName = "";
    if (CVI.fcviSpecArr != null) {
      // valid array
      SpecNum = CVI.fcviSpecArr.len() - 1;
      if (SpecNum > 0) {
        // valid items
        if (FCPU_variant_SpecRegList == null) {
          FCPU_variant_SpecRegList = new TStringList(2);
          FCPU_variant_SpecRegList.setSorted(true);
        } else {
          FCPU_variant_SpecRegList.clear();
        }
        for (Ind = 1; Ind <= SpecNum; Ind++) {
          // valid item
          CurSpecName.setLength(0);        
          // Names are copied into buffers, so stripping PE_SPEC_ below leaves the stored variant
          // info unchanged.
          CurSpecName.append(CVI.fcviSpecArr.a[Ind].SpecName);
          CurSpecRole.setLength(0);
          CurSpecRole.append(CVI.fcviSpecArr.a[Ind].Role);
          
          if (!SysUtils.SameText(CurSpecName.toString(), CurSpecRole.toString()) && (CurSpecRole.toString()).startsWith("PE_SPEC_")) {
            FCPU_variant_SpecRegList.add(new StringBuffer().append(SYSTEM.Copy(new StringBuffer().append(CurSpecRole), 1 + "PE_SPEC_".length(), 1024)).append('=').append(CurSpecName).toString());
            if (new String(CurSpecRole).contentEquals(new StringBuffer().append("PE_SPEC_").append("CW_MCU_NAME").toString())) {
              // master tool MCU name found
              masterToolProcessorName = "";
              masterToolProcessorName = CurSpecName.toString();
            }
            if (new String(CurSpecRole).contentEquals(new StringBuffer().append("PE_SPEC_").append("PACKAGE").toString())) {
              // package name found
              PackageName.setLength(0);
              PackageName.append(CurSpecName);
            }
          }
          // Remove PE_SPEC_ prefix
          if (CurSpecName.toString().startsWith("PE_SPEC_")) {
            SYSTEM.Delete(CurSpecName, 1, "PE_SPEC_".length());
          }
          
          FCPU_variant_SpecRegList.add(new StringBuffer().append(CurSpecName).append('=').append(String.valueOf(CVI.fcviSpecArr.a[Ind].SpecRegister)).toString());
        }
      } else {
        SysUtils.DestroyNotNil(FCPU_variant_SpecRegList);
        FCPU_variant_SpecRegList = null;
      }
    } else {
      SysUtils.DestroyNotNil(FCPU_variant_SpecRegList);
      FCPU_variant_SpecRegList = null;
    }
    // CPUType is updated last, after every field copy.
    CPUType.setLength(0);
    CPUType.append(VariantName);
    selectCpuVariantInfoRet = true;
    return selectCpuVariantInfoRet;
  }

    /**
     * Reads the device sections from m in order and fills FDevices row by row; loadINI supplies
     * the section names and lengths first. Most format problems return false outside FSL debug
     * mode and throw inside it, and an unknown header always throws. tab maps each header to its
     * row so later sections can name earlier ones.
     */
    public boolean init(TStringList INI, TLinePos Line, TReadList m) {
        boolean Result = false;
        int tmpw = 0;
        short i = 0;
        StringBuffer head = new StringBuffer();
        Set<TCPUDevices> size = EnumSet.noneOf(TCPUDevices.class);
        short portSize = 0;
        StringBuffer TmpLineStr = new StringBuffer();
        int j = 0;
        int id = 0;
        TDevHierarchy Dev = null;
        Result = false;
        // A failed INI load returns false before anything is allocated.
        if (!loadINI(INI, Line))
            return Result;
        TTable tab;
        tab = new TTable();
        {
            try {
                // FDevices and FSections are both sized to fields, the number of sections.
                FDevices = new TDevField(fields);
                FSections = new TNameArray(fields);
                //PIN
                i = (short) 1;
                // Row 1 must be PIN, and its count must equal the INI length for that row.
                m.rdHeader(head, true);
                if (!"PIN".contentEquals(head)) {
                    if (PEDebug.isFSLdebug()) {
                        throw ExceptionDelphi.Create("Unexpected header: "
                                + head + " - expected: PIN");
                    } else
                        return Result;
                }
                FSections.a[i].setLength(0);
                FSections.a[i].append(head);
                SYSTEM_PLONGINT temp = new SYSTEM_PLONGINT(tmpw);
                m.rdWord2I(temp);
                tmpw = temp.val;
                if (tmpw != FLens.a[i]) {
                    if (PEDebug.isFSLdebug()) {
                        throw ExceptionDelphi
                                .Create("Different count of devices (names and model)");
                    } else
                        return Result;
                }
                FDevices.a[i] = new TDevArray(tmpw);
                // Row 1 is associated with the pin, single-bit and pin-signal sets before the pins
                // are read.
                addAssoc(TAnyDevice.CPU_DEVICES_Pin, 1);
                addAssoc(TAnyDevice.CPU_DEVICES_1, 1);
                addAssoc(TAnyDevice.CPU_DEVICES_PinSignal, 1);
                readPins(m, FDevices.a[i], i, tmpw);
                tab.insertTbl(head.toString(), i);

                //PORT
                i = (short) 2;
                m.rdHeader(head, true);
                // Row 2 must be the main PORT section. Its width is kept in portSize for the
                // checks on later port sections.
                if ("PORT-8".contentEquals(head)) {
                    portSize = (short) 8;
                    size = TAnyDevice.copyOfEnumSet(TAnyDevice.CPU_DEVICES_8);
                } else if ("PORT-16".contentEquals(head)) {
                    portSize = (short) 16;
                    size = TAnyDevice.copyOfEnumSet(TAnyDevice.CPU_DEVICES_16);
                } else if ("PORT-32".contentEquals(head)) {
                    portSize = (short) 32;
                    size = TAnyDevice.copyOfEnumSet(TAnyDevice.CPU_DEVICES_32);
                } else if ("PORT-64".contentEquals(head)) {
                    portSize = (short) 64;
                    size = TAnyDevice.copyOfEnumSet(TAnyDevice.CPU_DEVICES_64);
                } else {
                    if (PEDebug.isFSLdebug()) {
                        throw ExceptionDelphi.Create("Unexpected header: "
                                + head + " - expected: PORT-xx");
                    } else
                        return Result;
                }
                FSections.a[i].setLength(0);
                FSections.a[i].append(head);
                temp = new SYSTEM_PLONGINT(tmpw);
                m.rdWord2I(temp);
                tmpw = temp.val;
                if (tmpw != FLens.a[i]) {
                    if (PEDebug.isFSLdebug()) {
                        throw ExceptionDelphi
                                .Create("Different count of devices (names(INI) and model)");
                    } else
                        return Result;
                }
                FDevices.a[i] = new TDevArray(tmpw);
                TCpuUniversal_readPorts(m, FDevices.a[i], i, tmpw,
                        TAnyDevice.union(size, TAnyDevice.CPU_DEVICES_IOport), tab);
                tab.insertTbl(head.toString(), i);

                //Other
                for (i = (short) 3; i <= fields; i++) {
                    m.rdHeader(head, true);
                    if (tab.getIndex(head.toString()) != -1) {
                        if (PEDebug.isFSLdebug()) {
                            throw ExceptionDelphi
                                    .Create("Cannot init CPU model - invalid Index - already added:"
                                            + head);
                        } else
                            return Result;
                    }
                    // These rows enter tab before their reader runs, so their devices may name
                    // their own section.
                    tab.insertTbl(head.toString(), i);
                    FSections.a[i].setLength(0);
                    FSections.a[i].append(head);

                    // An additional port section must be wider than the main port. For example, a
                    // main PORT-8 with PORT-16 passes, while another PORT-8 fails.
                    if (testGroup(head.toString(), "PORT")) {
                        size = TAnyDevice.copyOfEnumSet(getSize(new StringBuffer().append(head)));
                        if (size.contains(TCPUDevices.d_8)) {
                            if (portSize >= 8)
                                return Result;
                        } else if (size.contains(TCPUDevices.d_16)) {
                            if (portSize >= 16)
                                return Result;
                        } else if (size.contains(TCPUDevices.d_24)) {
                            if (portSize >= 24)
                                return Result;
                        } else if (size.contains(TCPUDevices.d_32)) {
                            if (portSize >= 32)
                                return Result;
                        } else if (size.contains(TCPUDevices.d_48)) {
                            if (portSize >= 48)
                                return Result;
                        } else if (size.contains(TCPUDevices.d_64)) {
                            if (portSize >= 64)
                                return Result;
                        } else {
                            if (PEDebug.isFSLdebug()) {
                                throw ExceptionDelphi.Create("Invalid Port size: "
                                        + head);
                            } else
                                return Result;
                        }

                        // A header ending in 'd', such as PORT-16combined, is a combined port
                        // section and uses readCombinedPorts.
                        if (head.charAt(head.length() - 1) == 'd') {
                            addAssoc(TAnyDevice.union(size, TAnyDevice.CPU_DEVICES_IOport), i);
                            temp = new SYSTEM_PLONGINT(tmpw);
                            m.rdWord2I(temp);
                            tmpw = temp.val;
                            if (tmpw != FLens.a[i]) {
                                Utils_Console
                                        .logConsole_Internal("Failed to load CPUDB: \""
                                                .concat(String.valueOf(m.loadingCpuDbName))
                                                .concat("\", ")
                                                .concat("number of devices \"")
                                                .concat(String.valueOf(tmpw))
                                                .concat("\" does not match with INI file: ")
                                                .concat(String.valueOf(FLens.a[i])));
                                return Result;
                            }
                            FDevices.a[i] = new TDevArray(tmpw);
                            TCpuUniversal_readCombinedPorts(m, FDevices.a[i], i, tmpw,
                                    TAnyDevice.union(size, TAnyDevice.CPU_DEVICES_IOPortCombined), tab);
                        } else {
                            temp = new SYSTEM_PLONGINT(tmpw);
                            m.rdWord2I(temp);
                            tmpw = temp.val;
                            if (tmpw != FLens.a[i]) {
                                Utils_Console
                                        .logConsole_Internal("Failed to load CPUDB: \""
                                                .concat(String.valueOf(m.loadingCpuDbName))
                                                .concat("\", ")
                                                .concat("number of devices \"")
                                                .concat(String.valueOf(tmpw))
                                                .concat("\" does not match with INI file: ")
                                                .concat(String.valueOf(FLens.a[i])));
                                return Result;
                            }
                            FDevices.a[i] = new TDevArray(tmpw);
                            TCpuUniversal_readPorts(m, FDevices.a[i], i, tmpw,
                                    TAnyDevice.union(size, TAnyDevice.CPU_DEVICES_IOport), tab);
                        }
                    } else if (testGroup(head.toString(), "CCF")) { // Timer Compare, Capture, Free
                        // CCF and COUNTER rows are associated with the width set plus timer flags,
                        // and the width set is passed on as wd.
                        size = TAnyDevice.copyOfEnumSet(getSize(new StringBuffer().append(head)));
                        addAssoc(
                                TAnyDevice.union(size, TAnyDevice.CPU_DEVICES_TimerCompare_TimerCapture_TimerFree), i);
                        temp = new SYSTEM_PLONGINT(tmpw);
                        m.rdWord2I(temp);
                        tmpw = temp.val;
                        if (tmpw != FLens.a[i]) {
                            Utils_Console
                                    .logConsole_Internal("Failed to load CPUDB: \""
                                            .concat(String.valueOf(m.loadingCpuDbName))
                                            .concat("\", ")
                                            .concat("number of devices \"")
                                            .concat(String.valueOf(tmpw))
                                            .concat("\" does not match with INI file: ")
                                            .concat(String.valueOf(FLens.a[i])));
                            return Result;
                        }
                        FDevices.a[i] = new TDevArray(tmpw);
                        TCpuUniversal_readCCF(m, FDevices.a[i], i, tmpw, size, tab);
                    } else if (testGroup(head.toString(), "COUNTER")) { // Timer Counter
                        size = TAnyDevice.copyOfEnumSet(getSize(new StringBuffer().append(head)));
                        addAssoc(TAnyDevice.union(size, TAnyDevice.CPU_DEVICES_TimerCounter), i);
                        temp = new SYSTEM_PLONGINT(tmpw);
                        m.rdWord2I(temp);
                        tmpw = temp.val;
                        if (tmpw != FLens.a[i]) {
                            return Result;
                        }
                        FDevices.a[i] = new TDevArray(tmpw);
                        TCpuUniversal_readTimer(m, FDevices.a[i], i, tmpw, size, tab);
                    } else if (testGroup(head.toString(), "ADC")) {
                        // "ADC" exactly loads complete devices, a header ending in 'e' loads mode
                        // devices with 8-bit flags, and any other ADC header loads result
                        // registers.
                        if ("ADC".contentEquals(head)) {
                            temp = new SYSTEM_PLONGINT(tmpw);
                            m.rdWord2I(temp);
                            tmpw = temp.val;
                            if (tmpw != FLens.a[i]) {
                                return Result;
                            }
                            FDevices.a[i] = new TDevArray(tmpw);
                            TCpuUniversal_readADComplete(m, FDevices.a[i], i, tmpw, TAnyDevice.EMPTY_DEVICE, tab);
                        } else if (head.charAt(head.length() - 1) == 'e') {
                            temp = new SYSTEM_PLONGINT(tmpw);
                            m.rdWord2I(temp);
                            tmpw = temp.val;
                            if (tmpw != FLens.a[i]) {
                                Utils_Console
                                        .logConsole_Internal("Failed to load CPUDB: \""
                                                .concat(String.valueOf(m.loadingCpuDbName))
                                                .concat("\", ")
                                                .concat("number of devices \"")
                                                .concat(String.valueOf(tmpw))
                                                .concat("\" does not match with INI file: ")
                                                .concat(String.valueOf(FLens.a[i])));
                                return Result;
                            }
                            FDevices.a[i] = new TDevArray(tmpw);
                            TCpuUniversal_readMode(m, FDevices.a[i], i, tmpw, TAnyDevice.CPU_DEVICES_8, tab);
                        } else {
                            temp = new SYSTEM_PLONGINT(tmpw);
                            m.rdWord2I(temp);
                            tmpw = temp.val;
                            if (tmpw != FLens.a[i]) {
                                Utils_Console
                                        .logConsole_Internal("Failed to load CPUDB: \""
                                                .concat(String.valueOf(m.loadingCpuDbName))
                                                .concat("\", ")
                                                .concat("number of devices \"")
                                                .concat(String.valueOf(tmpw))
                                                .concat("\" does not match with INI file: ")
                                                .concat(String.valueOf(FLens.a[i])));
                                return Result;
                            }
                            FDevices.a[i] = new TDevArray(tmpw);
                            TCpuUniversal_readResultRegs(m, FDevices.a[i], i, tmpw, TAnyDevice.CPU_DEVICES_8_ADconverter,
                                    tab);
                        }
                    } else if ("SERIAL_CHANNEL".contentEquals(head)) { // Serial
                        temp = new SYSTEM_PLONGINT(tmpw);
                        m.rdWord2I(temp);
                        tmpw = temp.val;
                        if (tmpw != FLens.a[i]) {
                            Utils_Console
                                    .logConsole_Internal("Failed to load CPUDB: \""
                                            .concat(String.valueOf(m.loadingCpuDbName))
                                            .concat("\", ")
                                            .concat("number of devices \"")
                                            .concat(String.valueOf(tmpw))
                                            .concat("\" does not match with INI file: ")
                                            .concat(String.valueOf(FLens.a[i])));
                            return Result;
                        }
                        // The serial association is added before the devices are read.
                        addAssoc(TAnyDevice.CPU_DEVICES_Serial, i);
                        FDevices.a[i] = new TDevArray(tmpw);
                        readSerial(m, FDevices.a[i], i, tmpw, tab);
                    } else if ("PPG".contentEquals(head)) {
                        temp = new SYSTEM_PLONGINT(tmpw);
                        m.rdWord2I(temp);
                        tmpw = temp.val;
                        if (tmpw != FLens.a[i]) {
                            Utils_Console
                                    .logConsole_Internal("Failed to load CPUDB: \""
                                            .concat(String.valueOf(m.loadingCpuDbName))
                                            .concat("\", ")
                                            .concat("number of devices \"")
                                            .concat(String.valueOf(tmpw))
                                            .concat("\" does not match with INI file: ")
                                            .concat(String.valueOf(FLens.a[i])));
                            return Result;
                        }
                        FDevices.a[i] = new TDevArray(tmpw);
                        readPG(m, FDevices.a[i], i, tmpw, tab);
                    } else if ("DMA".contentEquals(head)) { // DMA
                        temp = new SYSTEM_PLONGINT(tmpw);
                        m.rdWord2I(temp);
                        tmpw = temp.val;
                        if (tmpw != FLens.a[i]) {
                            Utils_Console
                                    .logConsole_Internal("Failed to load CPUDB: \""
                                            .concat(String.valueOf(m.loadingCpuDbName))
                                            .concat("\", ")
                                            .concat("number of devices \"")
                                            .concat(String.valueOf(tmpw))
                                            .concat("\" does not match with INI file: ")
                                            .concat(String.valueOf(FLens.a[i])));
                            return Result;
                        }
                        FDevices.a[i] = new TDevArray(tmpw);
                        readBunched(m, FDevices.a[i], i, tmpw, tab);
                    } else if ("INTERRUPT".contentEquals(head)) { // Interrupt
                        addAssoc(TAnyDevice.CPU_DEVICES_Interrupt, i);
                        temp = new SYSTEM_PLONGINT(tmpw);
                        m.rdWord2I(temp);
                        tmpw = temp.val;
                        if (tmpw != FLens.a[i]) {
                            Utils_Console
                                    .logConsole_Internal("Failed to load CPUDB: \""
                                            .concat(String.valueOf(m.loadingCpuDbName))
                                            .concat("\", ")
                                            .concat("number of devices \"")
                                            .concat(String.valueOf(tmpw))
                                            .concat("\" does not match with INI file: ")
                                            .concat(String.valueOf(FLens.a[i])));
                            return Result;
                        }
                        FDevices.a[i] = new TDevArray(tmpw);
                        readInterrupt(m, FDevices.a[i], i, tmpw, tab);
                    } else if ("PRESCALER".contentEquals(head)) { // Prescaler
                        temp = new SYSTEM_PLONGINT(tmpw);
                        m.rdWord2I(temp);
                        tmpw = temp.val;
                        if (tmpw != FLens.a[i]) {
                            Utils_Console
                                    .logConsole_Internal("Failed to load CPUDB: \""
                                            .concat(String.valueOf(m.loadingCpuDbName))
                                            .concat("\", ")
                                            .concat("number of devices \"")
                                            .concat(String.valueOf(tmpw))
                                            .concat("\" does not match with INI file: ")
                                            .concat(String.valueOf(FLens.a[i])));
                            return Result;
                        }
                        FDevices.a[i] = new TDevArray(tmpw);
                        readPrescaler(m, FDevices.a[i], i, tmpw, tab);
                    } else if ("PRIORITY".contentEquals(head)) { // Prescaler - Priority
                        temp = new SYSTEM_PLONGINT(tmpw);
                        m.rdWord2I(temp);
                        tmpw = temp.val;
                        if (tmpw != FLens.a[i]) {
                            Utils_Console
                                    .logConsole_Internal("Failed to load CPUDB: \""
                                            .concat(String.valueOf(m.loadingCpuDbName))
                                            .concat("\", ")
                                            .concat("number of devices \"")
                                            .concat(String.valueOf(tmpw))
                                            .concat("\" does not match with INI file: ")
                                            .concat(String.valueOf(FLens.a[i])));
                            return Result;
                        }
                        FDevices.a[i] = new TDevArray(tmpw);
                        // PRIORITY rows use the prescaler reader, so they share its layout.
                        readPrescaler(m, FDevices.a[i], i, tmpw, tab);
                        // After reading, each priority device, from last to first, gets
                        // LittleEndian unless it has BigEndian, and its IO space names are
                        // collected.
                        while (tmpw > 0) {
                            if (!((TPrescalerDevice) FDevices.a[i].a[tmpw]).Desc.contains(TCPUDevices.d_BigEndian))
                                ((TPrescalerDevice) FDevices.a[i].a[tmpw]).Desc = TAnyDevice.copyOfEnumSet(TAnyDevice.union(((TPrescalerDevice) FDevices.a[i].a[tmpw]).Desc, TAnyDevice.CPU_DEVICES_LittleEndian));

                            //Collect the IO space names from the spec, expected in index order
                            id = 0;
                            j = 1;
                            while (j <= ((TPrescalerDevice) FDevices.a[i].a[tmpw]).SpecNum) {
                                // An indexOf of 0 means the role starts with the prefix. Names are
                                // added only in index order starting at 0 for each device; an
                                // out-of-order index is logged in debug mode and skipped.
                                if (1 + ((TPrescalerDevice) FDevices.a[i].a[tmpw]).Spec.a[j].Role.indexOf("PE_SPEC_IO_SPACE_NAME_") == 1) {
                                    if (SysUtils.SameText("PE_SPEC_IO_SPACE_NAME_" + id,
                                            ((TPrescalerDevice) FDevices.a[i].a[tmpw]).Spec.a[j].Role.toString())) {
                                        if (SpecIOSpaceNames == null) {
                                            SpecIOSpaceNames = new TStringList();
                                        }
                                        SpecIOSpaceNames.add(((TPrescalerDevice) FDevices.a[i].a[tmpw]).Spec.a[j].SpecName
                                                .toString());
                                        id++;
                                    } else if (PEDebug.isFSLdebug()) {
                                        addError(PEtypes.TErrorType.errINTERNAL_LOG, "{{INTERNAL}} Unexpected index of "
                                                + ((TPrescalerDevice) FDevices.a[i].a[tmpw]).Spec.a[j].Role
                                                + " (expected " + id + ')');
                                    }
                                }
                                j++;
                            }
                            tmpw = tmpw - 1;
                        }
                    } else if ("AnalogCompare".contentEquals(head)) { // Analog Compare
                        temp = new SYSTEM_PLONGINT(tmpw);
                        m.rdWord2I(temp);
                        tmpw = temp.val;
                        if (tmpw != FLens.a[i]) {
                            Utils_Console
                                    .logConsole_Internal("Failed to load CPUDB: \""
                                            .concat(String.valueOf(m.loadingCpuDbName))
                                            .concat("\", ")
                                            .concat("number of devices \"")
                                            .concat(String.valueOf(tmpw))
                                            .concat("\" does not match with INI file: ")
                                            .concat(String.valueOf(FLens.a[i])));
                            return Result;
                        }
                        FDevices.a[i] = new TDevArray(tmpw);
                        readAnalogCompare(m, FDevices.a[i], i, tmpw, tab);
                    } else if ("UNIVERSAL".contentEquals(head)) { // Universal Device
                        temp = new SYSTEM_PLONGINT(tmpw);
                        m.rdWord2I(temp);
                        tmpw = temp.val;
                        if (tmpw != FLens.a[i]) {
                            Utils_Console
                                    .logConsole_Internal("Failed to load CPUDB: \""
                                            .concat(String.valueOf(m.loadingCpuDbName))
                                            .concat("\", ")
                                            .concat("number of devices \"")
                                            .concat(String.valueOf(tmpw))
                                            .concat("\" does not match with INI file: ")
                                            .concat(String.valueOf(FLens.a[i])));
                            return Result;
                        }
                        FDevices.a[i] = new TDevArray(tmpw);
                        readUniversal(m, FDevices.a[i], i, tmpw, tab);
                    } else if ("TIMED_UNIVERSAL".contentEquals(head)) { // Timed Universal Device
                        temp = new SYSTEM_PLONGINT(tmpw);
                        m.rdWord2I(temp);
                        tmpw = temp.val;
                        if (tmpw != FLens.a[i]) {
                            Utils_Console
                                    .logConsole_Internal("Failed to load CPUDB: \""
                                            .concat(String.valueOf(m.loadingCpuDbName))
                                            .concat("\", ")
                                            .concat("number of devices \"")
                                            .concat(String.valueOf(tmpw))
                                            .concat("\" does not match with INI file: ")
                                            .concat(String.valueOf(FLens.a[i])));
                            return Result;
                        }
                        FDevices.a[i] = new TDevArray(tmpw);
                        readTimingUniversal(m, FDevices.a[i], i, tmpw, tab);
                    } else if ("REGISTER".contentEquals(head)) { // Registers
                        temp = new SYSTEM_PLONGINT(tmpw);
                        m.rdWord2I(temp);
                        tmpw = temp.val;
                        if (tmpw != FLens.a[i]) {
                            Utils_Console
                                    .logConsole_Internal("Failed to load CPUDB: \""
                                            .concat(String.valueOf(m.loadingCpuDbName))
                                            .concat("\", ")
                                            .concat("number of devices \"")
                                            .concat(String.valueOf(tmpw))
                                            .concat("\" does not match with INI file: ")
                                            .concat(String.valueOf(FLens.a[i])));
                            return Result;
                        }
                        // The register row is associated before its devices are read.
                        addAssoc(TAnyDevice.CPU_DEVICES_RegisterDevice, i);
                        FDevices.a[i] = new TDevArray(tmpw);
                        readControls(m, FDevices.a[i], i, tmpw, tab);
                        FRegisters = i;
                    } else if ("BLOCK".contentEquals(head)) { // Blocked peripherals
                        temp = new SYSTEM_PLONGINT(tmpw);
                        m.rdWord2I(temp);
                        tmpw = temp.val;
                        if (tmpw != FLens.a[i]) {
                            Utils_Console
                                    .logConsole_Internal("Failed to load CPUDB: \""
                                            .concat(String.valueOf(m.loadingCpuDbName))
                                            .concat("\", ")
                                            .concat("number of devices \"")
                                            .concat(String.valueOf(tmpw))
                                            .concat("\" does not match with INI file: ")
                                            .concat(String.valueOf(FLens.a[i])));
                            return Result;
                        }
                        // For a BLOCK row, freeDeviceArray(i) and buildNames run before the
                        // dependency blocks are read, and i is passed as the highest allowed row.
                        freeDeviceArray(i);
                        buildNames();
                        SYSTEM_PPOINTER Blocked = new SYSTEM_PPOINTER(blocked);
                        SYSTEM_PPOINTER Blocked3 = new SYSTEM_PPOINTER(blocked3);
                        TCpuUniversal_readBlocked(m, Blocked, Blocked3, tmpw, i, tab);
                        blocked = (TDepStructure) Blocked.val;
                        blocked3 = (TDepStructure) Blocked3.val;
                    } else if ("Renamed".contentEquals(head)) { // Renamed peripherals
                        // Renamed ends the section loop early.
                        break;
                    } else {
                        throw ExceptionDelphi
                                .Create("Cannot init CPU model - unknown header: "
                                        + head);
                    }
                }

                //RENAMED
                if (!"Renamed".contentEquals(head)) {
                    // When the loop finished without Renamed, one more header is read with false
                    // as its second argument, and Renamed is processed only if it appears.
                    m.rdHeader(head, false);
                }
                if ("Renamed".contentEquals(head)) {
                    // Renamed entries are name=value lines, and in FSL debug mode a duplicate
                    // raises an error. Each value must exist as a resource or a variant; otherwise
                    // the Assert fails.
                    if (FRenamedPeripherals == null) {
                        FRenamedPeripherals = new TStringList(2);
                        FRenamedPeripherals.setSorted(true);
                        if (PEDebug.isFSLdebug()) {
                            FRenamedPeripherals.duplicates = Classes.TDuplicates.dupError;
                        }
                    } else
                        FRenamedPeripherals.clear();
                    temp = new SYSTEM_PLONGINT(tmpw);
                    m.rdWord2I(temp);
                    tmpw = temp.val;

                    while (tmpw > 0) {
                        m.rdStr(TmpLineStr);
                        if (!(TmpLineStr.length() == 0)) {
                            FRenamedPeripherals.add(TmpLineStr.toString());
                            if (!existRes(Utils_StrList.extractValue(TmpLineStr.toString()))
                                    && getCpuVariants().indexOf(Utils_StrList.extractValue(TmpLineStr.toString())) < 0) {
                                DelphiSystem.Assert(false, "Renamed peripheral (CPU variant) does not exist: \""
                                        + Utils_StrList.extractValue(TmpLineStr.toString()) + "\"");
                            }
                        }
                        tmpw = tmpw - 1;
                    }
                }

            } finally {
                tab.Destroy();
            }
        }
        //Build names to each device
        for (i = (short) 1; i <= fields; i++) {
            for (j = 1; j <= FLens.a[i]; j++) {
                Dev = (TDevHierarchy) FDevices.a[i].a[j];
                if (!(Dev == null)) {
                    Dev.setDeviceName(new StringBuffer().append(FDevNames.a[i].a[j]));
                }
            }
        }

        if (PEDebug.isFSLdebug()) {
            testAllSelectJoins();
        }
        // System clock defaults are set, and timing on the system prescaler is disabled when one
        // was found.
        setSystemClockDefaults();
        if (FSystemPresc != null) {
            FSystemPresc.disableTiming();
        }
        return true;
    }

    /**
     * Returns false when there is no system prescaler or when the select/join check fails; a
     * failure is also logged with the error text.
     */
    public boolean testAllSelectJoins() {
        boolean Result = false;
        int Balance = 0;
        StringBuffer ErrMsg = new StringBuffer();
        boolean joinOK = false;

        if (FSystemPresc == null) {
            Result = false;
            return Result;
        }
        Result = true;
        // checkSelectJoin starts from Balance 1 when the system prescaler has d_Select, and from 0
        // otherwise.
        if (FSystemPresc.Desc.contains(TCPUDevices.d_Select)) {
            Balance = 1;
        } else {
            Balance = 0;
        }
        TStringList JoinGroupList = new TStringList();
        try {
            {
                // Balance is passed by reference and read back after the check
                SYSTEM_PLONGINT balanceRef = new SYSTEM_PLONGINT(Balance);
                joinOK = FSystemPresc.checkSelectJoin(balanceRef, ErrMsg, JoinGroupList,
                        FSystemPresc.Desc.contains(TCPUDevices.d_SpecClkDistr), false);
                Balance = balanceRef.val;
            }
            if (!joinOK) {
                Utils_Console.logConsole_Internal(new StringBuffer("Error in CPUDB \"").append(CpuDatabaseName)
                        .append("\", select and join is not paired ")
                        .append(ErrMsg).toString()
                );
                Result = false;
            }
        } finally {
            JoinGroupList.Destroy();
        }
        return Result;
    }

    /**
     * For example, a ROM size of 0 gives FLASH.
     */
    public MemMapView.TMemoryType flashIfNoRom() {
        MemMapView.TMemoryType Result;
        if (getROMsize().signum() == 0) {
            Result = MemMapView.TMemoryType.memFLASH;
        } else {
            Result = MemMapView.TMemoryType.memROM;
        }
        return Result;
    }

    /**
     * Looks up the named device and installs a timing bounds check named "testAD", which
     * callByNameTimingBounds dispatches to testAD.
     */
    public void assignTimBoundsToAD(String ADCpresc) {
        TInt4WijVar ij = new TInt4WijVar();

        // searchDev fills ij with the device's row and slot.
        searchDev(ADCpresc.toString(), ij);
        TDevHierarchy h = ((TDevHierarchy) FDevices.a[ij.i].a[ij.j]);
        h.setTimBoundsFunc(new TTimingBoundsFC(this, new StringBuffer("testAD")));
        ij.Destroy();
    }

    public void initCPUmodel_ADCfreqLimits() {
        TStringList Specs = null;
        int Ind;
        int LoRegInd;
        int HiRegInd;
        long DefaultLoFreqFromCode;
        long DefaultHiFreqFromCode;
        int Val = 0;

        // getRes lists the AD prescaler names; null means there are none, and the bounds are then
        // left as they are.
        TStringList ADprescalers = getRes(TAnyDevice.CPU_DEVICES_ADconverterPrescaler, TAnyDevice.EMPTY_DEVICE, null);
        if (ADprescalers != null) {
            // Values present before this call are kept as defaults, and the fields are zeroed so
            // that only database values count.
            DefaultLoFreqFromCode = ADinputFreqLoLimitHz;
            DefaultHiFreqFromCode = ADinputFreqHiLimitHz;
            ADinputFreqLoLimitHz = 0;
            ADinputFreqHiLimitHz = 0;
            try {
                Ind = ADprescalers.count() - 1;
                // Prescalers are processed from last to first. When specials give different values
                // for the same limit, a line is logged and the one processed later, at the lower
                // index, wins.
                while (Ind >= 0) {
                    Specs = getSpecialRegistersByFunction(ADprescalers.get(Ind), true);
                    try {
                        LoRegInd = Specs.indexOfName("ADC_inpfreq_low_limit_Hz");
                        HiRegInd = Specs.indexOfName("ADC_inpfreq_high_limit_Hz");
                        if (LoRegInd >= 0) {
                            Val = SysUtils.StrToInt(Specs.getValue(LoRegInd));
                            if ((ADinputFreqLoLimitHz != 0) && (ADinputFreqLoLimitHz != Val)) {
                                Utils_Console.logConsole_Internal(new StringBuffer("ERROR in CPUDB ").append(getCpuDatabaseName()).append(": contains several different values of ADC_inpfreq_low_limit_Hz. Not supported yet in PE").toString());
                            }
                            ADinputFreqLoLimitHz = Val;
                        }
                        if (HiRegInd >= 0) {
                            Val = SysUtils.StrToInt(Specs.getValue(HiRegInd));
                            if ((ADinputFreqHiLimitHz != 0) && (ADinputFreqHiLimitHz != Val)) {
                                Utils_Console.logConsole_Internal(new StringBuffer("ERROR in CPUDB ").append(getCpuDatabaseName()).append(": contains several different values of ADC_inpfreq_high_limit_Hz. Not supported yet in PE").toString());
                            }
                            ADinputFreqHiLimitHz = Val;
                        }
                    } finally {
                        Specs.Destroy();
                    }
                    // Bounds are installed on this prescaler when the database values read so far
                    // form a range or the defaults do. For example, defaults 0/0 with specials
                    // 500000/2000000 install bounds.
                    if ((ADinputFreqLoLimitHz < ADinputFreqHiLimitHz)
                            || (DefaultLoFreqFromCode < DefaultHiFreqFromCode) //we have some limits in code
                            ) {
                        assignTimBoundsToAD(ADprescalers.get(Ind));
                    }
                    Ind--;
                }
                // When the database gave no range, the defaults are restored if they form one.
                if ((ADinputFreqLoLimitHz >= ADinputFreqHiLimitHz)
                        && (DefaultLoFreqFromCode < DefaultHiFreqFromCode)
                        ) {
                    ADinputFreqLoLimitHz = DefaultLoFreqFromCode;
                    ADinputFreqHiLimitHz = DefaultHiFreqFromCode;
                }
            } finally {
                ADprescalers.Destroy();
            }
        }
    }

    @Override
    public void initCPUmodel() {
        // Base initialisation runs before the ADC limits are derived.
        super.initCPUmodel();
        initCPUmodel_ADCfreqLimits();
    }

    /**
     * Converts Val and checks it against the bounds. For example, an internal clock of 8 and a Val
     * of 4 give 8 / 4 * 1000000 * 8.5 = 17000000, which passes only if it lies within the bounds.
     * When no range is set, every value passes.
     */
    public boolean testAD(double Val) {
        boolean Result = false;
        if (ADinputFreqLoLimitHz < ADinputFreqHiLimitHz) {
            // A Val near zero becomes 0, which passes only when the low bound is 0 or less.
            if (Math.abs(Val) < 1e-9) {
                // Division by zero
                Val = 0;
            } else {
                Val = getInternalClock() / Val * 1000000 * 8.5;
            }
            Result = (Val >= ADinputFreqLoLimitHz) && (Val <= ADinputFreqHiLimitHz);
        } else {
            Result = true;
        }
        return Result;
    }

    /**
     * Only "testAD" is dispatched; any other name throws.
     */
    public boolean callByNameTimingBounds(String NAME, double Timing) {

        boolean Result = false;
        if ("testAD".contentEquals(NAME)) {
            Result = testAD(Timing);
            return Result;
        } else
            throw ExceptionDelphi.Create("Call by name with incorrect name.");
    }
}
