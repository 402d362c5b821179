/*
 * Builds this device's memory map as a chain of address regions sized from the configured RAM,
 * flash and EEPROM sizes, then passes the chain through linearize with the component type. Each
 * constructor calls _init, whose _init_called guard makes repeated calls return early. _clone
 * creates a fresh instance and then copies this one's state into it through _copy.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.pe.TPE_Sts;

@SuppressWarnings("serial")
public class TMC9S08DZ extends T_HCS08_ADC_IntExtClk
{
	@Override
	public void _init()
	{
		if (_init_called) return;
		super._init();
	}

	public TMC9S08DZ()
	{
		_init();
	}

	public void _copy(TMC9S08DZ _origin)
	{
		super._copy(_origin);
	}

	@Override
	public Object _clone()
	{
		TMC9S08DZ dest = new TMC9S08DZ();
		dest._copy(this);
		return dest;
	}

	public TMC9S08DZ(String CompName, TPE_Sts PE_Sts) {
		super(CompName, PE_Sts);
		_init();
	}

	public TMC9S08DZ(String CompName, TPE_Sts PE_Sts, int NoBean) {
		super(CompName, PE_Sts, NoBean);
		_init();
	}

  @Override
  public TMemoryDef getMemoryMap()
  {
    TMemoryDef Result = null;
    Result = new TMemoryDef(0, 128, (byte) 8, 64, null);
    Result.add(new TMemoryDef(128, getRAMsize().longValue(), (byte) 8, 1, null));
    Result.add(new TMemoryDef(0x1800, 256, (byte) 8, 64, null));
    long Siz;
    Siz = getFLASHsize().longValue();
    // Flash above 0xEA60 bytes is split into 0xE6AE bytes from 0x1900 (0x1900 + 0xE6AE = 0xFFAE)
    // plus 0x0380 bytes at 0x1080. Smaller flash sits flush against the top: 0x8000 bytes starts
    // at 0x8000 with length 0x8000 - 0x52 = 0x7FAE, ending at 0xFFAE.
    if (Siz > 0xEA60)
    {
      Result.add(new TMemoryDef(0x1900, 0xE6AE, (byte) 8, 8, null));
      Result.add(new TMemoryDef(0x1080, 0x0380, (byte) 8, 8, null));
    }
    else
      Result.add(new TMemoryDef(0x10000 - Siz, Siz - 0x0052, (byte) 8, 8, null));
    // Only half the EEPROM size is mapped, ending at 0x1800, so 2048 bytes gives 1024 bytes from
    // 0x1400. A zero size adds no region.
    Siz = getEPROMsize().longValue() / 2;
    if (Siz > 0)
    Result.add(new TMemoryDef(0x1800 - Siz, Siz, (byte) 8, 32, null));
    Result.add(new TMemoryDef(0xFFAE, 18, (byte) 8, 16, null));
    Result.add(new TMemoryDef(0xFFC0, 64, (byte) 8, 8, null));
    return Result.linearize(getCompType(),true);
  }
}
