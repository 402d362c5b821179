package com.lorridor.core.cpumodel;

import java.math.BigInteger;

import java.util.EnumSet;
import java.util.Set;
import com.lorridor.core.cpumodel.TAnyDevice.TCPUDevices;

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
	public Set<TCPUDevices> Desc;// 256-bit description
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
		Desc = EnumSet.noneOf(TCPUDevices.class);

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
		Desc = TAnyDevice.copyOfEnumSet(_origin.Desc);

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
		Desc = EnumSet.noneOf(TCPUDevices.class);
		PinNo = 0;

		shadowOn = false;
	}

	@Override
	public boolean contains(Set<TCPUDevices> dsc) {
		// True only when SubSet(dsc, Desc) yields 32 zero bytes.
		if (TAnyDevice.diff(dsc, Desc).isEmpty()) {
			return true;
		} else
			return false;

	}

	@Override
	public boolean doesNotContain(Set<TCPUDevices> dsc) {
		if (TAnyDevice.intersect(dsc, Desc).isEmpty()) {
			return true;
		} else
			return false;

	}

	@Override
	public boolean containsYesNo(Set<TCPUDevices> DescYes, Set<TCPUDevices> DescNo) {
		// Both tests must hold: the yes-set check as in contains and the no-set check as in
		// doesNotContain.
		if ((TAnyDevice.diff(DescYes, Desc).isEmpty())
				&& (TAnyDevice.intersect(DescNo, Desc).isEmpty()))
			return true;
		else
			return false;

	}
	

	@Override
	public void useDevice(int From, String UsedBy) {
		// With bit 81 of Desc set the device is never marked used; releaseDevice skips on the same
		// bit, so the two stay balanced.
		if (Desc.contains(TCPUDevices.d_PinSignal))
			return;
		
		super.useDevice(From, UsedBy.toString());
		

	}
	
	@Override
	public void releaseDevice(int From) {

		if (Desc.contains(TCPUDevices.d_PinSignal))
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
    public Set<TCPUDevices> getCharacteristics() {

		Set<TCPUDevices> Result = EnumSet.noneOf(TCPUDevices.class);
		Result = TAnyDevice.copyOfEnumSet(Desc);
		
		return Result;
	}

	@Override
    public Set<TCPUDevices> getRWaccess(Set<TCPUDevices> wanted) {
		// Always a fresh array: a copy of Desc when wanted matches, else 32 zero bytes.
		Set<TCPUDevices> Result = EnumSet.noneOf(TCPUDevices.class);
		Set<TCPUDevices> res = EnumSet.noneOf(TCPUDevices.class);
		if (TAnyDevice.diff(wanted, Desc).isEmpty()) {
			res = TAnyDevice.copyOfEnumSet(Desc);

		} else {
			res = EnumSet.noneOf(TCPUDevices.class);
			
		}
		Result = TAnyDevice.copyOfEnumSet(res);
		return Result;
	}
	
	@Override
    public BigInteger getDevAddress(Set<TCPUDevices> wanted) {

		int i = 0;
		if (TAnyDevice.diff(wanted, Desc).isEmpty()) {
			// The first father that contains wanted answers; -1 when Desc does not match or when
			// no father does.
			for (i = 0; i < FFathers.len(); i++) {
				if (FFathers.a[i].contains(wanted)) {
					return FFathers.a[i].getDevAddress(wanted);
				}

			}
			return UNDEFINED_REGISTER_ADDRESS;// if device not have a father
		} else
			return UNDEFINED_REGISTER_ADDRESS; // if matches desired characteristics are absent

	}
	
	@Override
    public long getDevValidityMask(Set<TCPUDevices> wanted) {
		int i = 0;
		if (TAnyDevice.diff(wanted, Desc).isEmpty()) {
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
	public String getDevName(Set<TCPUDevices> wanted) {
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
