/*
 * Builds the memory map for a device whose program memory is flash or ROM, sizing the top block
 * from their combined size. The chain is returned as built, without linearize. Instances
 * initialise once through the guarded _init, and _clone copies state into a new instance.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.pe.TPE_Sts;

@SuppressWarnings("serial")
public class TMC9S08G extends T_HCS08_ADC_PLL
{

	@Override
	public void _init()
	{
		if (_init_called) return;
		super._init();
	}

	public TMC9S08G()
	{
		_init();
	}

	public void _copy(TMC9S08G _origin)
	{
		super._copy(_origin);
	}

	@Override
	public Object _clone()
	{
		TMC9S08G dest = new TMC9S08G();
		dest._copy(this);
		return dest;
	}

	public TMC9S08G(String CompName, TPE_Sts PE_Sts) {
		super(CompName, PE_Sts);
		_init();
	}

	public TMC9S08G(String CompName, TPE_Sts PE_Sts, int NoBean) {
		super(CompName, PE_Sts, NoBean);
		_init();
	}

  @Override
  public TMemoryDef getMemoryMap()
  {
    TMemoryDef Result = null;
    Result = new TMemoryDef(0, 128, (byte) 8, 64, null);
    Result.add(new TMemoryDef(128, getRAMsize().longValue(), (byte) 8, 1, null));
    long Siz;
    // Flash and ROM sizes are summed, so the top block is sized by whichever one is present. Above
    // 0x8000 bytes, 0x780 bytes are placed at 0x1080 and taken off the top block: a total of
    // 0xC000 leaves 0xB880 bytes, starting at 0x4780.
    Siz = getFLASHsize().longValue() + getROMsize().longValue();
    if (Siz > 0x8000)
    {
      Result.add(new TMemoryDef(0x1080, 0x0780, (byte) 8, 8, null));
      Siz -= 0x0780;
    }
    Result.add(new TMemoryDef(0x1800, 44, (byte) 8, 64, null));
    // Without flash, the same addresses are used, but the main block and the last 64 bytes get 2
    // rather than 8 as their fourth argument.
    if (getFLASHsize().longValue() > 0)
    {
      // The top block is 0x50 bytes short, so it ends at 0xFFB0, where the 16-byte region begins.
      Result.add(new TMemoryDef(0x10000 - Siz, Siz - 0x50, (byte) 8, 8, null));
      Result.add(new TMemoryDef(0xFFB0, 16, (byte) 8, 16, null));
      Result.add(new TMemoryDef(0xFFC0, 64, (byte) 8, 8, null));
    }
    else
    {
      Result.add(new TMemoryDef(0x10000 - Siz, Siz - 0x50, (byte) 8, 2, null));
      Result.add(new TMemoryDef(0xFFB0, 16, (byte) 8, 16, null));
      Result.add(new TMemoryDef(0xFFC0, 64, (byte) 8, 2, null));
    }
    return Result;
  }
}
