/*
 * Growable array of device-kind sets, one EnumSet per slot. addProp stores a copy of the given set
 * either at a requested index or at the end. _copy deep-copies each slot. len reports the current
 * slot count, with 0 for no array.
 */
package com.lorridor.core.cpumodel;

import com.lorridor.runtime.system.TObject;

import java.util.EnumSet;
import java.util.Set;

public class TAnyDeviceArray extends TObject
{
	public EnumSet<TAnyDevice.TCPUDevices> a[];

	public void _init()
	{
		if( _init_called )
			return;
		super._init();
		a = null;
	}

	public void _copy( final TAnyDeviceArray _origin )
	{
		if( _origin.a == null )
		{
			a = null;
			return;
		}
		// An existing array of the same length is reused.
		int max_0 = _origin.a.length;
		if( a == null || a.length != max_0 )
			a = new EnumSet[ max_0 ];
		for( int index_0 = 0; index_0 < max_0; index_0++ )
			a[ index_0 ] = _origin.a[ index_0 ].clone();
	}

	public Object _clone()
	{
		TAnyDeviceArray dest = new TAnyDeviceArray();
		dest._copy( this );
		return dest;
	}
	public TAnyDeviceArray()
	{
		super();
		_init();
	}
	public void Destroy()
	{
		a = null;
	}
	/**
	 * If idx is past the end, the array grows to idx + 1 with empty sets in the new gap slots;
	 * otherwise val is appended at the end and idx is ignored. For example, length 3 with idx 5
	 * gives length 6 with val at slot 5, while length 3 with idx 2 gives length 4 with val at slot
	 * 3.
	 */
	void addProp( final int idx, final Set< TAnyDevice.TCPUDevices > val )
	{
		int olen = 0;
		if( null == a )
		{
			olen = 0;
			// Starting from no array, a single empty slot 0 is created and olen stays 0, so idx 0
			// replaces that slot and a larger idx grows past it.
			a = new EnumSet[ 1 ];
			a[ 0 ] = EnumSet.noneOf( TAnyDevice.TCPUDevices.class );
		}
		else
			olen = a.length;
		if( olen < idx )
		{
			EnumSet[] new_a = new EnumSet[idx + 1];
			for( int __i = 0; __i <= idx; __i++ )
			{
				if( __i < olen )
				{
					new_a[ __i ] = a[ __i ];
				}
				else
				{
					new_a[ __i ] = EnumSet.noneOf( TAnyDevice.TCPUDevices.class );
				}
			}
			a = new_a;

			for( ; olen < idx; olen++ )
			{
				if( a[ olen ] == null )
				{
					a[ olen ] = EnumSet.noneOf( TAnyDevice.TCPUDevices.class );
				}
				else
				{
					a[ olen ].clear();
				}
			}

			a[ idx ] = TAnyDevice.copyOfEnumSet( val );
		}
		else
		{
			EnumSet[] new_a = new EnumSet[olen + 1];
			for( int __i = 0; __i < olen; __i++ )
			{
				new_a[ __i ] = a[ __i ];
			}
			a = new_a;
			a[ olen ] = TAnyDevice.copyOfEnumSet( val );
		}
	}
	public int len()
	{
		if( null == a ) { return 0; }
		return a.length;
	}
}
