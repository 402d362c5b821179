/*
 * Wraps an array of device rows with size+1 slots.
 */
package com.lorridor.core.cpumodel;

import com.lorridor.runtime.system.TObject;

public class TDevField extends TObject
{
    public TDevArray[] a;

public void _init()
{
    if(_init_called) return;

    super._init();
    a = null;
}

public TDevField()
{
    _init();
}

public void _copy(TDevField _origin)
{
    // Copies 2049 row references, so both arrays need that many slots and the rows are shared.
    System.arraycopy(_origin.a,0,a,0,2048+1);
}

public Object _clone()
{
    TDevField dest = new TDevField(2048);
    dest._copy(this);
    return dest;
}

public TDevField(int size)
{
    _init();
a = new TDevArray[size+1];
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
