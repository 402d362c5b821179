/*
 * Builds this device's memory map as a chain of address regions: a 176-byte block at 0, RAM from
 * 176, a 96-byte block and 256 bytes at 0x1800, then flash and two fixed regions at the top. The
 * chain is returned as built. Instances initialise once through the guarded _init, and _clone
 * copies state into a new instance.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.pe.TPE_Sts;

@SuppressWarnings("serial")
public class TMC9S08JM extends T_HCS08_ADC_IntExtClk
{
	@Override
	public void _init()
	{
		if (_init_called) return;
		super._init();
	}

	public TMC9S08JM()
	{
		_init();
	}

	public void _copy(TMC9S08JM _origin)
	{
		super._copy(_origin);
	}

	@Override
	public Object _clone()
	{
		TMC9S08JM dest = new TMC9S08JM();
		dest._copy(this);
		return dest;
	}

	public TMC9S08JM(String CompName, TPE_Sts PE_Sts) {
		super(CompName, PE_Sts);
		_init();
	}

	public TMC9S08JM(String CompName, TPE_Sts PE_Sts, int NoBean) {
		super(CompName, PE_Sts, NoBean);
		_init();
	}

  @Override
  public TMemoryDef getMemoryMap()
  {
    TMemoryDef Result = null;
    Result = new TMemoryDef(0, 176, (byte) 8, 64, null);
    Result.add(new TMemoryDef(176, getRAMsize().longValue(), (byte) 8, 1, null));
    long Siz;
    Siz = getFLASHsize().longValue();
    // Flash above 0x8000 places 0x750 bytes at 0x10B0, ending at 0x1800. The top block is then
    // fixed at 0xE6A0 bytes, starting at 0x1960, just past the 256 bytes from 0x1860.
    if (Siz > 0x8000)
    {
      Result.add(new TMemoryDef(0x10B0, 0x0750, (byte) 8, 8, null));
      Siz = 0xE6A0;
    }
    Result.add(new TMemoryDef(0x1800, 96, (byte) 8, 64, null));
    Result.add(new TMemoryDef(0x1860, 256, (byte) 8, 1, null));
    // The top block is 0x52 bytes short, so it ends at 0xFFAE, where the 18-byte region begins.
    Result.add(new TMemoryDef(0x10000 - Siz, Siz - 0x52, (byte) 8, 8, null));
    Result.add(new TMemoryDef(0xFFAE, 18, (byte) 8, 16, null));
    Result.add(new TMemoryDef(0xFFC0, 64, (byte) 8, 8, null));
    return Result;
  }
}
