/*
 * Holds a 1-based array of TBoundaries elements. The sized constructor allocates size+1 slots and
 * leaves slot 0 null. _clone builds a fresh array and copies each non-null slot into a new
 * element, and Delete shifts later elements down before shrinking the array.
 */
package com.lorridor.core.cpumodel;

import com.lorridor.core.shared.Utils_Array;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.TObject;

public class TPBoundaries  extends TObject
{

	public  TBoundaries[] a;
	
	
	@Override
    public void _init()
	{
		if ( _init_called) return;
		super._init();
		a = null;
	}
	
    public TPBoundaries ()
	{
		_init();
	}

	public void _copy(TPBoundaries _origin)
	{
		int max = _origin.a  .length;
		for(int i = 0; i< max; i++)
		a[i]._copy( _origin.a[i]);

	}

    public Object _clone()
	{
		TPBoundaries dest = new TPBoundaries();
		dest.a = new TBoundaries[a.length];
		for(int i = 0; i < a.length; i++)
			if (a[i] != null)
			{
				dest.a[i] = new TBoundaries();
				dest.a[i]._copy(a[i]);
			}
		return dest;
	}

// constructor of n-uple TPBoundaries, elements are 1-based
	public TPBoundaries (int size )
	{
		_init();
	
		a = new  TBoundaries[size +1];
		for(int i = 1; i<=size; i++)
		a[i] = new TBoundaries();

	}

	@Override
	public void Destroy()
	{
	    a = null;
	}


public void Delete(int AInd )
{
    DelphiSystem.Assert( AInd < a.length, "TPBoundaries.delete - (AInd < a.length)" );
    // Each later element moves down one slot. For example, with length 4 and AInd 1, a[1]=a[2] and
    // a[2]=a[3], then the array is resized to length 3, dropping the old last slot.
    for (; AInd+1 < a.length; AInd++)
        a[AInd] = a[AInd+1];
    a = Utils_Array.resizeArray(a, a.length-1);
}

}
