package com.lorridor.core.cpumodel;
import com.lorridor.core.pe.IOTypes;
import com.lorridor.core.pe.TPEPoint;
import com.lorridor.core.shared.Utils_Convert;
import com.lorridor.runtime.classes.HashPExMap;
import com.lorridor.runtime.system.DelphiSystem;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PLONGINT;
import mhc.runtime.pas.SYSTEM_PPOINTER;

public class TCpuUniversal extends TCpuModel
{
	HashPExMap FCpuVariantsInfo;
	public long ADinputFreqLoLimitHz;
	public long ADinputFreqHiLimitHz;

	public void _init(){
		// Guards against running initialisation twice when a subclass constructor already did it.
		if(_init_called) return;
		super._init();
	}

	public TCpuUniversal(){
		super();
		_init();
	}

	public void _copy(TCpuUniversal _origin)
	{
		super._copy(_origin);
		// The variants map is shared with the origin, not duplicated.
		FCpuVariantsInfo = _origin.FCpuVariantsInfo;
		ADinputFreqLoLimitHz = _origin.ADinputFreqLoLimitHz;
		ADinputFreqHiLimitHz = _origin.ADinputFreqHiLimitHz;
	}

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
		int Result = 0;
		int i = 0;
		//-------------------------------------------------------------------
		if(!m.isNextSpecial()) {
			// No special marker means no specials: Spec becomes null and 0 is returned.
			Spec.val = null;
			Result = 0;
			return Result;
		}
		SYSTEM_PLONGINT countBox = new SYSTEM_PLONGINT(Result);
		m.rdWord2I(countBox);
		Result = countBox.val;
		// At most 2048 special registers may be declared for one device.
		DelphiSystem.Assert(Result<=2048, "Maximum number of special registers is "+String.valueOf(2048));
		Spec.val = new TSpecialArray(Result);
		// Entries are 1-based; each is read as name, hex register, optional validity mask and
		// role, in that order.
		for(i = 1; i <= Result; i++) {
			m.rdName(((TSpecialArray )Spec.val).a[i].SpecName);
			((TSpecialArray )Spec.val).a[i].SpecRegister = m.rdHexInt64();
			// A missing mask is stored as 0 here, whereas the port readers leave an absent mask
			// untouched.
			if(m.isNextValidityMask()) {
				((TSpecialArray )Spec.val).a[i].ValidityMask = m.rdHexInt64();
			}
			else {
				((TSpecialArray )Spec.val).a[i].ValidityMask = 0L;
			}
			m.rdName(((TSpecialArray )Spec.val).a[i].Role);
		}
		return Result;
	}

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
		// With a count of zero or less, the three array outputs keep whatever the caller passed
		// in.
		if(extClockNum.val <= 0) return;
		extClock.val = new TDevArray(extClockNum.val);
		extPrescNum.val = new TInt4WArray(extClockNum.val);
		extPresc.val = new TLimitField(extClockNum.val);
		// Pre-clears every entry so an early exit below leaves the unread entries as null or 0.
		for(k = 1; k <= extClockNum.val; k++) {
			((TDevArray )extClock.val).a[k] = null; ((TInt4WArray )extPrescNum.val).a[k] = 0; ((TLimitField )extPresc.val).a[k] = null;
		}
		for(k = 1; k <= extClockNum.val; k++) {
			m.rdStr(dev);
			pn = getIn.getIndex(dev.toString());
			SYSTEM_PLONGINT bitBox = new SYSTEM_PLONGINT(bit);
			m.rdWord2I(bitBox);
			bit = bitBox.val;
			// Only tables with index 1..i may be referenced; an out-of-range name or bit ends
			// reading and leaves the rest of the entries cleared.
			if((pn<1) || (pn>i)) {
				return;
			}
			if((bit<1) || (bit>FLens.a[pn])) break;
			((TDevArray )extClock.val).a[k] = FDevices.a[pn].a[bit];
			// Cooperation is registered in both directions between the target and the clock
			// source.
			tgt.registerCoop((TDevHierarchy)FDevices.a[pn].a[bit]);
			((TDevHierarchy)FDevices.a[pn].a[bit]).registerCoop(tgt);
			// The prescaler count starts on a new line after the device name and bit.
			m.rdLn();
			SYSTEM_PLONGINT prescBox = new SYSTEM_PLONGINT(((TInt4WArray )extPrescNum.val).a[k]);
			m.rdWord2I(prescBox);
			((TInt4WArray )extPrescNum.val).a[k] = prescBox.val;
			if(((TInt4WArray )extPrescNum.val).a[k]>0) {
				((TLimitField )extPresc.val).a[k] = new TLimitArray(((TInt4WArray )extPrescNum.val).a[k]);
				for(l = 1; l <= ((TInt4WArray )extPrescNum.val).a[k]; l++) {
					((TLimitField )extPresc.val).a[k].a[l].From = m.rdI64();
					((TLimitField )extPresc.val).a[k].a[l].Till = m.rdI64();
				}
			}
		}
	}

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
			if(!SYSTEM.TestBit(TmpPinDevice.Desc, 81, 256)) { // specify Pin/Body flag
				System.arraycopy((byte[]) SYSTEM.AddSet(Devices.CPU_DEVICES_1_Pin, TmpPinDevice.Desc, 32), 0, TmpPinDevice.Desc, 0, 32);
				FPinsOnPackageCnt = (short)j;
			}
			else {
				System.arraycopy((byte[]) SYSTEM.AddSet(Devices.CPU_DEVICES_1, TmpPinDevice.Desc, 32), 0, TmpPinDevice.Desc, 0, 32);
			}
			SYSTEM_PLONGINT portBox = new SYSTEM_PLONGINT(TmpPinDevice.Port);
			M.rdInt(portBox);
			TmpPinDevice.Port = portBox.val;
			SYSTEM_PLONGINT bitOnPortBox = new SYSTEM_PLONGINT(TmpPinDevice.BitOnPort);
			M.rdInt(bitOnPortBox);
			TmpPinDevice.BitOnPort = bitOnPortBox.val;
			if(M.isNextOptionalInfo("BGACoor")) {
				M.rdStr(s);
				Pt._copy(IOTypes.bgaToPoint(s.toString()));
				// BGA coordinates keep the row from Y and the column from X.
				TmpPinDevice.PinBGArow = (short)Pt.Y; TmpPinDevice.PinBGAcol = (short)Pt.X;
			}
			SYSTEM_PPOINTER specBox = new SYSTEM_PPOINTER(TmpPinDevice.Spec);
			TmpPinDevice.SpecNum = tryLoadSpecials(M,specBox);
			TmpPinDevice.Spec = (TSpecialArray)specBox.getValUnchecked();
			Ptr.a[j] = TmpPinDevice;
		}
	}

	public void TCpuUniversal_readPorts(TReadList m, TDevArray Ptr, int i, int max, byte[] wd, TTableAbstract getIn)
	{
		TPortLikeDevice tmpp = null;
		int j = 0;
		int k = 0;
		int pn = 0;
		int bit = 0;
		int tmpw = 0;
		int ChildNum = 0;
		byte[] tmpDev = new byte[32];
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
			m.rdWord2I(variantsBox);
			tmpp.variants = variantsBox.val;
			// More than 8 variants stops reading; this entry and all later entries stay unset in
			// Ptr.
			if(tmpp.variants>8) {
				return;
			}
			for(k = 1; k <= tmpp.variants; k++) {
				m.rdCharac(tmpp.access[k]);
				if(k==1)
				{
					// Bit 123 in the first variant suppresses merging the table-wide flags wd into
					// that variant.
					if(!SYSTEM.TestBit(tmpp.access[k], 123, 256))
					{
						System.arraycopy((byte[]) SYSTEM.AddSet(tmpp.access[k], wd, 32), 0, tmpp.access[k], 0, 32);
					}
					// The table is associated with the IO-port set when the first variant holds
					// all of its flags, otherwise with wd when it holds all of wd.
					if(SYSTEM.MemCmp((byte[]) SYSTEM.SubSet(Devices.CPU_DEVICES_X_IOPort, tmpp.access[k], 32), new byte[32], 32)==0)
					{
						addAssoc(Devices.CPU_DEVICES_X_IOPort, i);
					}
					else {
						if(SYSTEM.MemCmp((byte[]) SYSTEM.SubSet(wd, tmpp.access[k], 32), new byte[32], 32)==0)
						{
							addAssoc(wd, i);
						}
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
				// Access flags read after the order are added on top of the characteristics read
				// at the start.
				System.arraycopy((byte[]) SYSTEM.AddSet(tmpp.access[k], tmpDev, 32), 0, tmpp.access[k], 0, 32);
			}
			SYSTEM_PLONGINT tmpwBox = new SYSTEM_PLONGINT(tmpw);
			m.rdWord2I(tmpwBox);
			tmpw = tmpwBox.val;
			for(k = 1; k <= tmpw; k++) {
				SYSTEM_PLONGINT pnBox = new SYSTEM_PLONGINT(pn);
				m.rdWord2I(pnBox);
				pn = pnBox.val;
				SYSTEM_PLONGINT bitBox = new SYSTEM_PLONGINT(bit);
				m.rdWord2I(bitBox);
				bit = bitBox.val;
				// A first link whose bit is above 1 sets the offset, e.g. first bit 9 gives offset
				// 8, so bits 9..8+ChildNum are accepted and land in child slots 0 upwards.
				if(k==1 && bit>1) tmpp.Bit_Offset = (short)(bit-1);
				if( (bit<(short)(tmpp.Bit_Offset+1) ) || (bit>tmpp.Bit_Offset+ChildNum) ) {
					return;
				}
				// Child links always point into table 1, unlike the named references that may use
				// any earlier table.
				if((pn<1) || (pn>FLens.a[1])) {
					return;
				}
				// The child slot is 0-based relative to the offset.
				tmpp.addChild((TDevHierarchy)FDevices.a[1].a[pn], bit-tmpp.Bit_Offset-1, Devices.EMPTY_DEVICE, Devices.EMPTY_DEVICE);
				((TDevHierarchy)FDevices.a[1].a[pn]).registerFather(tmpp);
			}
			SYSTEM_PPOINTER specBox = new SYSTEM_PPOINTER(tmpp.Spec);
			tmpp.SpecNum = tryLoadSpecials(m,specBox);
			tmpp.Spec = (TSpecialArray)specBox.getValUnchecked();
			Ptr.a[j] = tmpp;
		}
	}

	public void TCpuUniversal_readCombinedPorts(TReadList m, TDevArray Ptr, int i, int max, byte[] wd, TTableAbstract getIn)
	{
		THierarchyPortDevice tmpp16 = null;
		int j = 0;
		int k = 0;
		int pn = 0;
		int bit = 0;
		byte[] wdDev = new byte[32];
		byte[] tmpDev = new byte[32];
		StringBuffer dev = new StringBuffer();
		//----------------------------------------------------------------------
		for(j = 1; j <= max; j++) {
			tmpp16 = new THierarchyPortDevice();
			tmpp16.CPU = this;
			tmpp16.ii = i; tmpp16.jj = j;
			SYSTEM_PLONGINT bitWidthBox = new SYSTEM_PLONGINT(tmpp16.bitWidth);
			m.rdWord2I(bitWidthBox);
			tmpp16.bitWidth = bitWidthBox.val;
			// clear flags in the copy of wd according to the flags read
			m.rdCharac(tmpDev);
			// wd is copied so clearing flags for this entry never changes the caller's array.
			System.arraycopy(wd, 0, wdDev, 0, 32);
			if(SYSTEM.TestBit(tmpDev, 124, 256)) SYSTEM.DelBitRange(wdDev, 118, 118, 255);
			if(SYSTEM.TestBit(tmpDev, 125, 256)) SYSTEM.DelBitRange(wdDev, 120, 120, 255);
			if(SYSTEM.TestBit(tmpDev, 26, 256)) SYSTEM.DelBitRange(wdDev, 122, 122, 255);
			System.arraycopy((byte[]) SYSTEM.AddSet(wdDev, tmpDev, 32), 0, tmpp16.Desc, 0, 32);
			// A combined port always has exactly two children, in slots 0 and 1.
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
				tmpp16.addChild((TDevHierarchy)FDevices.a[pn].a[bit], k, Devices.EMPTY_DEVICE, Devices.EMPTY_DEVICE);
				((TDevHierarchy)FDevices.a[pn].a[bit]).registerFather(tmpp16);
			}
			SYSTEM_PPOINTER specBox = new SYSTEM_PPOINTER(tmpp16.Spec);
			tmpp16.SpecNum = tryLoadSpecials(m,specBox);
			tmpp16.Spec = (TSpecialArray)specBox.getValUnchecked();
			Ptr.a[j] = tmpp16;
		}
	}

	public void TCpuUniversal_readMode(TReadList m, TDevArray Ptr, int i, int max, byte[] wd, TTableAbstract getIn)
	{
		TADModeDevice tmpADM = null;
		int j = 0;
		int k = 0;
		int tmpw = 0;
		int pn = 0;
		int bit = 0;
		int ChildsNum = 0;
		byte[] tmpDev = new byte[32];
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
				// Mode devices merge wd into every variant unconditionally, with no association
				// step.
				System.arraycopy((byte[]) SYSTEM.AddSet(tmpADM.access[k], wd, 32), 0, tmpADM.access[k], 0, 32);
				tmpI64 = m.rdRegAddressName(tmpADM.RegNames[k]);
				tmpADM.address[k] = tmpI64;
				if(m.isNextValidityMask()) {
					tmpADM.validityMask[k] = m.rdHexInt64();
				}
				SYSTEM_PLONGINT orderBox = new SYSTEM_PLONGINT(tmpADM.order[k]);
				m.rdWord2I(orderBox);
				tmpADM.order[k] = orderBox.val;
				m.rdAccess(tmpDev);
				System.arraycopy((byte[]) SYSTEM.AddSet(tmpADM.access[k], tmpDev, 32), 0, tmpADM.access[k], 0, 32);
			}
			SYSTEM_PLONGINT tmpwBox = new SYSTEM_PLONGINT(tmpw);
			m.rdWord2I(tmpwBox);
			tmpw = tmpwBox.val;
			// Links are read as pairs of table-1 index and bit, bit 1..ChildsNum mapping to slot
			// bit-1.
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
				if((pn<1) || (pn>FLens.a[1])) {
					return;
				}
				tmpADM.addChild((TDevHierarchy)FDevices.a[1].a[pn], bit-1, Devices.EMPTY_DEVICE, Devices.EMPTY_DEVICE);
				((TDevHierarchy)FDevices.a[1].a[pn]).registerFather(tmpADM);
			}
			SYSTEM_PLONGINT prescBox = new SYSTEM_PLONGINT(tmpADM.PrescNum);
			m.rdWord2I(prescBox);
			tmpADM.PrescNum = prescBox.val;
			if(tmpADM.PrescNum!=0) {
				tmpADM.presc = new TLimitArray(tmpADM.PrescNum);
				for(k = 1; k <= tmpADM.PrescNum; k++) {
					tmpADM.presc.a[k].From = m.rdI64();
					tmpADM.presc.a[k].Till = m.rdI64();
				}
				// The active prescaler defaults to the lower bound of the first range.
				tmpADM.PrescAct = tmpADM.presc.a[1].From;
			}
			// minClock follows the prescaler ranges and is read even when none are declared.
			tmpADM.minClock = m.rdI64();
			SYSTEM_PPOINTER specBox = new SYSTEM_PPOINTER(tmpADM.Spec);
			tmpADM.SpecNum = tryLoadSpecials(m,specBox);
			tmpADM.Spec = (TSpecialArray)specBox.getValUnchecked();
			Ptr.a[j] = tmpADM;
		}
	}

	public void TCpuUniversal_readResultRegs(TReadList m, TDevArray Ptr, int i, int max, byte[] wd, TTableAbstract getIn)
	{
		TADResultDevice tmpp = null;
		int j = 0;
		int k = 0;
		int tmpw = 0;
		int pn = 0;
		int bit = 0;
		byte[] tmpDev = new byte[32];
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
					if(!SYSTEM.TestBit(tmpp.access[k], 123, 256))
					{
						System.arraycopy((byte[]) SYSTEM.AddSet(tmpp.access[k], wd, 32), 0, tmpp.access[k], 0, 32);
					}
					if(SYSTEM.MemCmp((byte[]) SYSTEM.SubSet(Devices.CPU_DEVICES_X_IOPort, tmpp.access[k], 32), new byte[32], 32)==0)
					{
						addAssoc(Devices.CPU_DEVICES_X_IOPort, i);
					}
					else {
						if(SYSTEM.MemCmp((byte[]) SYSTEM.SubSet(wd, tmpp.access[k], 32), new byte[32], 32)==0)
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
				System.arraycopy((byte[]) SYSTEM.AddSet(tmpp.access[k], tmpDev, 32), 0, tmpp.access[k], 0, 32);
			}
			SYSTEM_PLONGINT tmpwBox = new SYSTEM_PLONGINT(tmpw);
			m.rdWord2I(tmpwBox);
			tmpw = tmpwBox.val;
			// The channel list starts at the larger of BitWidth and the link count rounded up to a
			// multiple of 8, e.g. BitWidth 10 with 12 links gives max(10,16)=16.
			tmpp.Channels.setLen((short)Utils_Convert.maxI(tmpp.BitWidth, 8*((tmpw+7) / 8)));
			for(k = 1; k <= tmpw; k++) {
				SYSTEM_PLONGINT pnBox = new SYSTEM_PLONGINT(pn);
				m.rdWord2I(pnBox);
				pn = pnBox.val;
				SYSTEM_PLONGINT bitBox = new SYSTEM_PLONGINT(bit);
				m.rdWord2I(bitBox);
				bit = bitBox.val;
				if((pn<1) || (pn>FLens.a[1])) {
					return;
				}
				// bit=0 means no connected bit
				if(bit>0) {
					// Evaluated left to right, 8*(bit+7)/8 equals bit+7, so bit 20 grows the
					// channel list to 27 entries.
					if(bit >= tmpp.Channels.len()) tmpp.Channels.setLen((short)(8*(bit+7)/8));
					bit = bit-1;
					AddedPinNumber = tmpp.Channels.a[bit].len();
					// Several pins may share one channel; each is appended to that channel's list.
					tmpp.Channels.a[bit].setLen((short)(AddedPinNumber+1));
					tmpp.Channels.a[bit].a[AddedPinNumber] = (short)pn;
				}
				// The referenced table-1 entry must already exist before it can cooperate.
				DelphiSystem.Assert(FDevices.a[1].a[pn]!=null,"readResultRegs, FDevices.a[1].a[pn] <> nil");
				tmpp.registerCoop((TDevHierarchy)FDevices.a[1].a[pn]);
			}
			SYSTEM_PPOINTER specBox = new SYSTEM_PPOINTER(tmpp.Spec);
			tmpp.SpecNum = tryLoadSpecials(m,specBox);
			tmpp.Spec = (TSpecialArray)specBox.getValUnchecked();
			Ptr.a[j] = tmpp;
		}
	}

}
