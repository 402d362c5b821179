package com.lorridor.core.cpumodel;

import com.lorridor.core.pe.TImgIndxsArrWithWrtPos;
import com.lorridor.runtime.system.DelphiSystem;

import mhc.runtime.pas.SYSTEM;

/**
 * A single pin device described by one 256-bit set stored in Desc as 32 bytes.
 */
public class TPinDevice extends TDevHierarchy {
	boolean shadowOn;// preferred state of shadow mechanism of device
	public int Port; // port to which the device is connected
	public int BitOnPort;// numbering of bits should start from 0!
	public byte[] Desc;// 256-bit description
	public short PinNo;	// If PinNo >0 pin corresponds to real chip
							// output / input pin, so we can find position of
							// lead of current pin on chip.
	public short PinBGAcol; // Used only when exists real functional pin from
							// CPU chip. Stored column of pin location on BGA Houzing.
	public short PinBGArow; // Used only when exists real functional pin from
							// CPU chip. Stored row of pin location on BGA Houzing.
	

	@Override
    public void _init() {
		if (_init_called)
			return;
		super._init();
		Desc = new byte[32];

	}

	/**
	 * Desc is copied byte by byte into this object's own array, so the copy does not share it with
	 * the origin.
	 */
	public void _copy(TPinDevice _origin) {
		super._copy(_origin);
		
		
		shadowOn = _origin.shadowOn;// preferred state of shadow mechanism of device
		Port = _origin.Port;
		BitOnPort = _origin.BitOnPort; // numbering of bits should start from 0!
		int max = Desc.length;
		for (int i = 0; i < max; i++)
			Desc[i] = _origin.Desc[i];

		PinNo = _origin.PinNo;	// If PinNo >0 pin corresponds to real chip output / input pin, 
								//so we can find position of lead of current pin on chip
		PinBGAcol = _origin.PinBGAcol;
		PinBGArow = _origin.PinBGArow;
	}

	@Override
	public Object _clone() {
		TPinDevice dest = new TPinDevice();
		dest._copy(this);
		return dest;
	}

	public TPinDevice() {
		_init();
		Port = 0;
		BitOnPort = 0;// numbering of bits should start from 0!
		// Desc is already zero from _init and is cleared again here; PinBGAcol and PinBGArow keep
		// the Java default 0.
		System.arraycopy(new byte[32], 0, Desc, 0, 32);
		PinNo = 0;

		shadowOn = false;
	}

	@Override
	public boolean contains(byte[] dsc) {
		// True only when SubSet(dsc, Desc) yields 32 zero bytes.
		if (SYSTEM.MemCmp((byte[]) SYSTEM.SubSet(dsc, Desc, 32), new byte[32],
				32) == 0) {
			return true;
		} else
			return false;

	}

	@Override
	public boolean doesNotContain(byte[] dsc) {
		if (SYSTEM.MemCmp((byte[]) SYSTEM.MulSet(dsc, Desc, 32), new byte[32],
				32) == 0) {
			return true;
		} else
			return false;

	}

	@Override
	public boolean containsYesNo(byte[] DescYes, byte[] DescNo) {
		// Both tests must hold: the yes-set check as in contains and the no-set check as in
		// doesNotContain.
		if ((SYSTEM.MemCmp((byte[]) SYSTEM.SubSet(DescYes, Desc, 32), new byte[32],
				32) == 0)
				&& (SYSTEM.MemCmp((byte[]) SYSTEM.MulSet(DescNo, Desc, 32), new byte[32],
						32) == 0))
			return true;
		else
			return false;

	}
	

	@Override
	public void useDevice(int From, String UsedBy) {
		// With bit 81 of Desc set the device is never marked used; releaseDevice skips on the same
		// bit, so the two stay balanced.
		if (SYSTEM.TestBit(Desc, 81,  256))
			return;
		
		super.useDevice(From, UsedBy.toString());
		

	}
	
	@Override
	public void releaseDevice(int From) {

		if (SYSTEM.TestBit(Desc, 81,  256))
			return;
		
		super.releaseDevice(From);
		
	}
	
	@Override
	public void writePins(TImgIndxsArrWithWrtPos Dst) {
		// PinNo comes first, then INC(), then a 0 placeholder; readers expect this order.
		Dst.writeInt(PinNo);
		Dst.INC();
		Dst.writeInt(0);// simulate directions changing element

	}
	
	@Override
    public byte[] getCharacteristics() {

		byte[] Result = new byte[32];
		System.arraycopy(Desc, 0, Result, 0, 32);
		
		return Result;
	}

	@Override
    public byte[] getRWaccess(byte[] wanted) {
		// Always a fresh array: a copy of Desc when wanted matches, else 32 zero bytes.
		byte[] Result = new byte[32];
		byte[] res = new byte[32];
		if (SYSTEM.MemCmp((byte[]) SYSTEM.SubSet(wanted, Desc, 32),
				new byte[32], 32) == 0) {
			System.arraycopy(Desc, 0, res, 0, 32);

		} else {
			System.arraycopy(new byte[32], 0, res, 0, 32);
			
		}
		System.arraycopy(res, 0, Result, 0, 32);
		return Result;
	}
	
	@Override
    public long getDevAddress(byte[] wanted) {

		int i = 0;
		if (SYSTEM.MemCmp((byte[]) SYSTEM.SubSet(wanted, Desc, 32),
				new byte[32], 32) == 0) {
			// The first father that contains wanted answers; -1 when Desc does not match or when
			// no father does.
			for (i = 0; i < FFathers.len(); i++) {
				if (FFathers.a[i].contains(wanted)) {
					return FFathers.a[i].getDevAddress(wanted);
				}

			}
			return -1;// if device not have a father
		} else
			return -1; // if matches desired characteristics are absent

	}
	
	@Override
    public long getDevValidityMask(byte[] wanted) {
		int i = 0;
		if (SYSTEM.MemCmp((byte[]) SYSTEM.SubSet(wanted, Desc, 32),
				new byte[32], 32) == 0) {
			for (i = 0; i < FFathers.len(); i++) {

				if (FFathers.a[i].contains(wanted)) {
					return FFathers.a[i].getDevValidityMask(wanted);
				}

			}
			return -1;// if device not have a father

		} else
			return -1; // if matches desired characteristics are absent

	}
	
	@Override
	public String getDevName(byte[] wanted) {
		return("");

	}

	@Override
	public int tryTiming(TDevHierarchy OwnerPresc, double Clock, double Prs, double LastPrs) {
		// Always fails the assertion; 1 is returned only if Assert returns.
		int Result = 0;
		Result = 1;
		DelphiSystem.Assert(false, "Device " + getDeviceName() + " should't implement timing functionality");
		return Result;

	}
	
}
