/*
 * Maps this device's memory as consecutive address regions: a 64-byte block at 0, RAM from 64, and
 * a 128-byte block at 0x1800. Flash and two fixed regions fill the top of the 64 KB space, and the
 * chain is passed through linearize. Construction and cloning follow the guarded _init and _copy
 * pattern.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.pe.TPE_Sts;

@SuppressWarnings("serial")
public class TMC9S08FL extends T_HCS08_ADC_IntExtClk
{

	@Override
	public void _init()
	{
		if (_init_called) return;
		super._init();
	}

	public TMC9S08FL()
	{
		_init();
	}

	public void _copy(TMC9S08FL _origin)
	{
		super._copy(_origin);
	}

	@Override
	public Object _clone()
	{
		TMC9S08FL dest = new TMC9S08FL();
		dest._copy(this);
		return dest;
	}
	public TMC9S08FL(String CompName, TPE_Sts PE_Sts) {
		super(CompName, PE_Sts);
		_init();
	}

	public TMC9S08FL(String CompName, TPE_Sts PE_Sts, int NoBean) {
		super(CompName, PE_Sts, NoBean);
		_init();
	}
  @Override
  public TMemoryDef getMemoryMap()
  {
    TMemoryDef Result = null;
    Result = new TMemoryDef(0, 64, (byte) 8, 64, null);
    Result.add(new TMemoryDef(64, getRAMsize().longValue(), (byte) 8, 1, null));
    Result.add(new TMemoryDef(0x1800, 128, (byte) 8, 64, null));
    long Siz;
    // For example, 0x2000 bytes of flash starts at 0xE000 with length 0x1FAE, ending at 0xFFAE
    // where the 18-byte region begins.
    Siz = getFLASHsize().longValue();
    Result.add(new TMemoryDef(0x10000 - Siz, Siz - 0x52, (byte) 8, 8, null));
    Result.add(new TMemoryDef(0xFFAE, 18, (byte) 8, 16, null));
    Result.add(new TMemoryDef(0xFFC0, 64, (byte) 8, 8, null));
    return Result.linearize(getCompType(),true);
  }
}
