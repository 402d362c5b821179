/*
 * Models a CPU on T5682x with its own package pin groups, total memory size and a memory map
 * driven by the ExtBus, DMemMode and PMemMode properties. setConnectedPins fills the VCC, GND and
 * OTHER pin groups of peSts with fixed pin numbers. getMemoryMap lists the data-space blocks below
 * 0x10000 and the program-space blocks from 0x10000 up, then passes the map to
 * addAllExternalBlocks.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.pe.TPE_Sts;

import java.math.BigInteger;

//---------------------------------------------------------------------------

public class T56F826 extends T5682x {
	public void _init() {
		if (_init_called)
			return;
		super._init();
	}

	public T56F826() {
		_init();
	}

	public void _copy(T56F826 _origin) {
		super._copy(_origin);

	}

	public Object _clone() {
		T56F826 dest = new T56F826();
		dest._copy(this);
		return dest;
	}

	// generates device-specific list of pins that are connected within
	// the device package    

	public void setConnectedPins() {
		// Adds eight VCC pins, eight GND pins and twelve OTHER pins, with one addPin call each.
		peSts.VCC_device.addPin((short) 5);
		peSts.VCC_device.addPin((short) 20);
		peSts.VCC_device.addPin((short) 30);
		peSts.VCC_device.addPin((short) 57);
		peSts.VCC_device.addPin((short) 59);
		peSts.VCC_device.addPin((short) 64);
		peSts.VCC_device.addPin((short) 80);
		peSts.VCC_device.addPin((short) 94);
		peSts.GND_device.addPin((short) 6);
		peSts.GND_device.addPin((short) 19);
		peSts.GND_device.addPin((short) 31);
		peSts.GND_device.addPin((short) 58);
		peSts.GND_device.addPin((short) 60);
		peSts.GND_device.addPin((short) 63);
		peSts.GND_device.addPin((short) 81);
		peSts.GND_device.addPin((short) 95);
		peSts.OTHER_device.addPin((short) 1);
		peSts.OTHER_device.addPin((short) 2);
		peSts.OTHER_device.addPin((short) 3);
		peSts.OTHER_device.addPin((short) 4);
		peSts.OTHER_device.addPin((short) 25);
		peSts.OTHER_device.addPin((short) 45);
		peSts.OTHER_device.addPin((short) 61);
		peSts.OTHER_device.addPin((short) 62);
		peSts.OTHER_device.addPin((short) 65);
		peSts.OTHER_device.addPin((short) 98);
		peSts.OTHER_device.addPin((short) 99);
		peSts.OTHER_device.addPin((short) 100);
	}

	public T56F826(String CompName, TPE_Sts PE_Sts) {
		super(CompName, PE_Sts);
		_init();
		// Only this constructor sets it, and the NoBean constructor leaves it untouched; 65536
		// equals 0x10000, where the program-space blocks of getMemoryMap begin.
		AddrRangeChange.DeltaAddress = BigInteger.valueOf(65536);
	}

	public T56F826(String CompName, TPE_Sts PE_Sts, int NoBean) {
		super(CompName, PE_Sts, NoBean);
		_init();
	}

	@Override
	public TMemoryDef getTotalMemory() {
		// 131072 is 0x20000, the top of the highest block getMemoryMap can list: 0x10000 + 65536.
		return TMemoryDef.getTotalMemoryDescr(131072, (byte) 16);
	}

	// generates memory map structure
	public TMemoryDef getMemoryMap() {
		TMemoryDef Result = null;
		int X_MemMode = 0;
		int P_MemMode = 0;
		boolean ExtBus = this.getBoolPropValue("ExtBus");
		if (!ExtBus) {
			X_MemMode = 0;
			P_MemMode = 0;
		} else {
			// PMemMode is used exactly as read, with no further offset added.
			X_MemMode = this.getEnumPropValue("DMemMode");
			P_MemMode = this.getEnumPropValue("PMemMode");

		}
		if (X_MemMode == 0) {
			Result = new TMemoryDef(0, 4096, (byte) 16, 1, null);
			// 4096 + 1024 = 5120, so the span from 5120 to 6144 lies between this block and the
			// next.
			Result.add(new TMemoryDef(4096, 1024, (byte) 16, 64, null));
			Result.add(new TMemoryDef(6144, 2048, (byte) 16, 8, null));
			if (ExtBus)
				Result.add(new TMemoryDef(8192, 57216, (byte) 16, 32768, null));
			Result.add(new TMemoryDef(0xFF80, 128, (byte) 16, 64, null));
		} else {
			Result = new TMemoryDef(0, 0xFF80, (byte) 16, 32768, null);
			Result.add(new TMemoryDef(0xFF80, 128, (byte) 16, 64, null));

		}
		if (P_MemMode == 0) {
			Result.add(new TMemoryDef(0x10000, 4, (byte) 16, 8, null));
			// 0x10004 + 32252 = 0x17E00, so these blocks run back to back up to 0x18000 + 2048 =
			// 0x18800.
			Result.add(new TMemoryDef(0x10004, 32252, (byte) 16, 8, null));
			Result.add(new TMemoryDef(0x17E00, 512, (byte) 16, 1, null));
			Result.add(new TMemoryDef(0x18000, 2048, (byte) 16, 8, null));
		} else if (P_MemMode == 1) {
			Result.add(new TMemoryDef(0x10000, 4, (byte) 16, 8, null));
			Result.add(new TMemoryDef(0x10004, 32252, (byte) 16, 8, null));
			Result.add(new TMemoryDef(0x17E00, 512, (byte) 16, 1, null));
			if (ExtBus)
				Result.add(new TMemoryDef(0x18000, 32768, (byte) 16, 32768, null));
		} else if (P_MemMode == 2) {
			Result.add(new TMemoryDef(0x10000, 65536, (byte) 16, 32768, null));
		}
		addAllExternalBlocks(Result);
		return Result;
	}
}
