/*
 * Describes a T5685x variant: its total address space, a memory map built from the ExtBus and
 * PMemMode properties, and chip-select pins 75 to 78 registered under ExtBus. It differs from
 * T56852 in the size of the first block at 0x1000000 and in those pin numbers.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TCpuOtherConnections;
import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.pe.TPE_Sts;

public class T56853 extends T5685x{

public void _init() {
	if(_init_called) return;
	super._init();
}

public T56853() {
	_init();
}
public void _copy(T56853 _origin) {
	super._copy(_origin);
}
public Object _clone() {
	T56853 _dest;
	_dest = new T56853();
	_dest._copy(this);
	return _dest;
}
public T56853(StringBuffer CompName,TPE_Sts PE_Sts) {
	super(new StringBuffer().append(CompName),PE_Sts);
	_init();
	// Set only by the two-argument constructor; the NoBean form leaves the offset as inherited.
	AddrRangeChange.DeltaAddress=0x1000000L;
}
public T56853(StringBuffer CompName,TPE_Sts PE_Sts,int NoBean) {
	super(new StringBuffer().append(CompName),PE_Sts,NoBean);
	_init();
}


public TMemoryDef getTotalMemory() {
TMemoryDef Result=null;
	Result=new TMemoryDef();
	Result.Size=0x1200000L;
	Result.WordSize=16;
return Result;
}


public TMemoryDef getMemoryMap() {
TMemoryDef Result=null;
boolean ExtBus;
int BootMode;
	ExtBus=getBoolPropValue("ExtBus");
	BootMode=getEnumPropValue("PMemMode");

	// The ExtBus blocks fill the gaps between the fixed ones exactly: 0x1000 + 0x1FEC00 = 0x1FFC00
	// and 0x200000 + 0xDFFF00 = 0xFFFF00.
	Result=new TMemoryDef(0x0L,0x1000L,(byte)16,1,null);

	if(ExtBus) Result.add(new TMemoryDef(0x1000L,0x1FEC00L,(byte)16,32768,null));

   Result.add(new TMemoryDef(0x1FFC00L,0x400L,(byte)16,64,null));

	if(ExtBus) Result.add(new TMemoryDef(0x200000L,0xDFFF00L,(byte)16,32768,null));

   Result.add(new TMemoryDef(0xFFFF00L,0x100L,(byte)16,64,null));

	// Outside PMemMode 3, a 0x3000 block starts at 0x1000000 and ExtBus adds 0x1ED000 more, ending
	// at 0x11F0000 (0x1003000 + 0x1ED000), the same end as the single PMemMode 3 block.
	if (BootMode==3)
		Result.add(new TMemoryDef(0x1000000L,0x1F0000L,(byte)16,32768,null));
		else {
			Result.add(new TMemoryDef(0x1000000L,0x3000L,(byte)16,1,null));
			if(ExtBus) Result.add(new TMemoryDef(0x1003000L,0x1ED000L,(byte)16,32768,null));
		}

   Result.add(new TMemoryDef(0x11F0000L,0x400L,(byte)16,2,null));
	addAllExternalBlocks(Result);

return Result;
}


public void setConnectedPins() {
	super.setConnectedPins();

	// Each CS property adds its pin only while ExtBus is on.
	if(getBoolPropValue("ExtBus") ) {
		if (getBoolPropValue("CS0") ) ((TCpuOtherConnections)FPE_Sts_PrjNode.CHIP_select).addPin((short)75);
		if (getBoolPropValue("CS1") ) ((TCpuOtherConnections)FPE_Sts_PrjNode.CHIP_select).addPin((short)76);
		if (getBoolPropValue("CS2") ) ((TCpuOtherConnections)FPE_Sts_PrjNode.CHIP_select).addPin((short)77);
		if (getBoolPropValue("CS3") ) ((TCpuOtherConnections)FPE_Sts_PrjNode.CHIP_select).addPin((short)78);
	}
}
}
