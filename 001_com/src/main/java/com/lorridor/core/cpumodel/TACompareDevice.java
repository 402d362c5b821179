/*
 * Comparator-style device built on TBunchRegDevice that overrides use counting and pin-index
 * output. useDevice walks down through the children and up through the fathers, using FEngaged to
 * keep from visiting a device twice in one walk. writePins emits one entry for this device and
 * then recurses into each child. Cloning builds a fresh instance and copies this one into it via
 * _copy.
 */
package com.lorridor.core.cpumodel;

import com.lorridor.core.pe.TImgIndxsArrWithWrtPos;
import com.lorridor.runtime.sysutils.ExceptionDelphi;

public class TACompareDevice extends TBunchRegDevice
{

	@Override
	public void _init()
	{
		// Initialization is skipped once _init_called is set, so the parent setup is not repeated.
		if (_init_called) return;
		super._init();
	}

	public void _copy(TACompareDevice origin)
	{
		super._copy(origin);
	}
    
	@Override
	public Object _clone()
	{
		// The constructor has already run _init on the new instance, and _copy then overwrites its
		// state from this one.
		TACompareDevice dest = new TACompareDevice();
    
		dest._copy(this);
    
		return dest;
	}

	public TACompareDevice()
	{
       _init();
	}

//******************************************************************************
/// <summary> Marks this device as used; recurses into the children when From >= 0
//***  and into all fathers that are not already engaged ***</summary>
//******************************************************************************

@Override
public void useDevice(int From, String UsedBy)


{
	int i = 0;

	// FEngaged marks a device that is on the current walk, so it breaks cycles between child and
	// father links. It is cleared at the end so later walks count again, and FUsed grows by one
	// for each call that is not blocked.
	if (FEngaged) return;
	FEngaged = true;
	FUsed++;
   
	// Children are visited with From 1, and fathers with -1, so a father reached on the way up
	// does not descend back into its children.
	if (From >= 0)
	{
		// The child array length must equal childrenNum(); a mismatch throws before any child is
		// marked.
		if (FChildren.len() != childrenNum()) throw ExceptionDelphi.Create("Array size and number of elements does not match in useDevice");
    
		for (i = 0; i < childrenNum(); i++)
		{
			if (FChildren.a[i] != null)
			{
				FChildren.a[i].useDevice(1, UsedBy.toString());
			}
		}
	}
	for (i = 0; i < FFathers.len(); i++)
	{
		if (FFathers.a[i] != null)
		{
		    if (!FFathers.a[i].FEngaged) FFathers.a[i].useDevice(-1, UsedBy.toString());
		}
    }
	FEngaged = false;
}

	@Override
	public void writePins(TImgIndxsArrWithWrtPos Dst)
	{
	    int i = 0;

	    // A 0 is written for this device before its children, so a tree comes out in preorder, one
	    // entry per device reached.
	    Dst.writeInt(0);
	    if (childrenNum() == 0) return;

	    for (i = 0; i <= (childrenNum() - 1); i++)
	    {
	    	if (FChildren.a[i] != null) FChildren.a[i].writePins(Dst);
	    }
	}

}
