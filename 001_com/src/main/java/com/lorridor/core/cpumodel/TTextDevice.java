/*
 * Holds a device name and a one-byte value; _copy overwrites both in place, and _clone builds an
 * independent copy through it.
 */
package com.lorridor.core.cpumodel;

public class TTextDevice
{
	public StringBuffer dname;
	public byte dev;

    private void _init()
    {
        dname = new StringBuffer();
    }

    public TTextDevice() {
         _init();
    }

    public void _copy(TTextDevice _origin)
    {
        dname.setLength(0);
        dname.append(_origin.dname);
        dev = _origin.dev;
    }

    public Object _clone()
    {
        TTextDevice dest = new TTextDevice();
        dest._copy(this);
        return dest;
    }

}
