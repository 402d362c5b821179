/*
 * Wraps an array of CPU devices with size+1 slots, indexed 0 to size.
 */
package com.lorridor.core.cpumodel;

import com.lorridor.runtime.system.TObject;

public class TDevArray extends TObject
{
    public TCPUDev[] a;

public void _init()
{
    if(_init_called) return;

    super._init();
    a = null;
}

public TDevArray()
{
    _init();
}

public void _copy(TDevArray _origin)
{
    // Copies 8193 references, so both arrays need at least that many slots; the devices themselves
    // are shared.
    System.arraycopy(_origin.a,0,a,0,8192+1);
}

public Object _clone()
{
    TDevArray dest = new TDevArray(a.length - 1);
    dest._copy(this);
    return dest;
}

public TDevArray(int size)
{
    _init();
a = new TCPUDev[size+1];
}
public void Destroy()
{
   int i;
   int lastIndex;
   lastIndex=a.length-1;
   for(i=0; i<=lastIndex; i++) { a[i] = null;}
    a = null;
}

}
