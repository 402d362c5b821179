/*
 * Builds this device's memory map as a chain of address regions sized from the configured RAM,
 * EEPROM and flash sizes. The chain is returned as built, without being passed through linearize.
 * Instances initialise once through the guarded _init, and _clone makes a new instance and then
 * copies this one into it.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.pe.TPE_Sts;

@SuppressWarnings("serial")
public class TMC9S08EL extends T_HCS08_ADC_IntExtClk
{

	@Override
	public void _init()
	{
		if (_init_called) return;
		super._init();
	}

	public TMC9S08EL()
	{
		_init();
	}

	public void _copy(TMC9S08EL _origin)
	{
		super._copy(_origin);
	}

	@Override
	public Object _clone()
	{
		TMC9S08EL dest = new TMC9S08EL();
		dest._copy(this);
		return dest;
	}

	public TMC9S08EL(String CompName, TPE_Sts PE_Sts) {
		super(CompName, PE_Sts);
		_init();
	}

	public TMC9S08EL(String CompName, TPE_Sts PE_Sts, int NoBean) {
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
    // Only half the EEPROM size is mapped, placed directly below 0x1800; a size of zero skips the
    // region.
    Siz = getEPROMsize().longValue() / 2;
    if (Siz > 0)
      Result.add(new TMemoryDef(0x1800 - Siz, Siz, (byte) 8, 32, null));
    Result.add(new TMemoryDef(0x1800, 256, (byte) 8, 64, null));
    // Flash starts at 0x10000 minus its size and is trimmed by 0x52 bytes, so it ends at 0xFFAE.
    // The 18 bytes from 0xFFAE then reach exactly 0xFFC0, where the final 64 bytes begin.
    Siz = getFLASHsize().longValue();
    Result.add(new TMemoryDef(0x10000 - Siz, Siz - 0x52, (byte) 8, 8, null));
    Result.add(new TMemoryDef(0xFFAE, 18, (byte) 8, 16, null));
    Result.add(new TMemoryDef(0xFFC0, 64, (byte) 8, 8, null));
    return Result;
  }
}
