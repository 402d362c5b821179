/*
 * Maps this device's memory as consecutive address regions: a 96-byte block at 0, RAM from 96, and
 * a 148-byte block at 0x1800. Flash and two fixed regions fill the top of the 64 KB space, and the
 * chain is passed through linearize. Construction and cloning follow the guarded _init and _copy
 * pattern.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.pe.TPE_Sts;

@SuppressWarnings("serial")
public class TMC9S08ER extends T_HCS08_ADC_IntExtClk
{

	@Override
	public void _init()
	{
		if (_init_called) return;
		super._init();
	}

	public TMC9S08ER()
	{
		_init();
	}

	public void _copy(TMC9S08ER _origin)
	{
		super._copy(_origin);
	}

	@Override
	public Object _clone()
	{
		TMC9S08ER dest = new TMC9S08ER();
		dest._copy(this);
		return dest;
	}

	public TMC9S08ER(String CompName, TPE_Sts PE_Sts) {
		super(CompName, PE_Sts);
		_init();
	}

	public TMC9S08ER(String CompName, TPE_Sts PE_Sts, int NoBean) {
		super(CompName, PE_Sts, NoBean);
		_init();
	}

  @Override
  public TMemoryDef getMemoryMap()
  {
    TMemoryDef Result = null;

    Result = new TMemoryDef(0, 96, (byte) 8, 64, null);
    Result.add(new TMemoryDef(96, getRAMsize().longValue(), (byte) 8, 1, null));
    Result.add(new TMemoryDef(0x1800, 148, (byte) 8, 64, null));
    long Siz;
    // Flash is trimmed by 0x53 bytes so that it ends at 0xFFAD, where the 19-byte region starts.
    // For example, 0x2000 bytes of flash starts at 0xE000 with length 0x1FAD, and 0xFFAD + 19 =
    // 0xFFC0.
    Siz = getFLASHsize().longValue();
    Result.add(new TMemoryDef(0x10000 - Siz, Siz - 0x53, (byte) 8, 8, null));
    Result.add(new TMemoryDef(0xFFAD, 19, (byte) 8, 16, null));
    Result.add(new TMemoryDef(0xFFC0, 64, (byte) 8, 8, null));
    return Result.linearize(getCompType(),true);
  }
}
