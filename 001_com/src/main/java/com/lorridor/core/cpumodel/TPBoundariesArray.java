/*
 * Wraps a TPBoundaries store together with a value count, an allocation size and a sorted flag.
 * The sized constructor creates the store only when the allocation is non-zero, and Delete
 * forwards to the store. _copy and _clone share the same Values object rather than copying it, so
 * changes made through one instance show through the other.
 */
package com.lorridor.core.cpumodel;

import com.lorridor.runtime.system.TObject;

public class TPBoundariesArray extends TObject
{

    public boolean Sorted;
    public int NumOfValues, AllocValues;
    public TPBoundaries Values;
	
	@Override
    public void _init()
	{
		if ( _init_called) return;
		super._init();
	}
	
    public TPBoundariesArray ()
	{
		_init();
	}

	public void _copy(TPBoundariesArray _origin)
	{
		 Sorted =  _origin.Sorted;
		 NumOfValues =  _origin.NumOfValues;
		 AllocValues =  _origin.AllocValues;
		 Values =  _origin.Values;
		 
	}

    public Object _clone()
	{
		TPBoundariesArray dest = new TPBoundariesArray();
		dest._copy(this);
		return dest;
	}

    public TPBoundariesArray (int num, int alloc )
    {
		_init();

        Sorted = false;
        // NumOfValues is stored as given and is not checked against alloc.
        NumOfValues = num;
        AllocValues = alloc;
        if ( alloc==0)
        {
            Values = null;
        }
        else
        {
           Values = new TPBoundaries(alloc);
           
        }
    }
     
    
    @Override
    public void Destroy()
    {
        if (Values!=null) Values.Destroy();
    }


   public void Delete(int AInd)
   {
       Values.Delete(AInd);
   }

   /**
    * Same as Delete.
    */
   public void delete(int AInd)
   {
       Delete(AInd);
   }


}
