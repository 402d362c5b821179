/*
 * Wraps a resizable array of TIndexError items in which a null array stands for length zero. The
 * sized constructor and setLen fill each new slot with a fresh item, and _clone builds a
 * same-sized array before copying into it.
 */
package com.lorridor.core.inspector.items;

import com.lorridor.core.shared.Utils_Array;
import com.lorridor.runtime.system.TObject;

public class TIndexErrorArray extends TObject {

	
	public TIndexError[] a;

	//overrided
	public void _init()
	{
		if (_init_called) return;
		super._init();	
		a = null;
	}

	public TIndexErrorArray() {
		
		_init();
	}
	

	/**
	 * Copies into the items already in this array, one by one, so this array must hold at least as
	 * many items as the origin; _clone meets this by constructing with len().
	 */
	public void _copy(TIndexErrorArray _origin)
	{
		int max = _origin.a.length;
		int ind = 0;
		while (ind < max){
			a[ind]._copy(_origin.a[ind]);
			ind ++;
		}
	}

	public Object  _clone()
	{
		Object result =  new TIndexErrorArray(len());
		if (a != null)
			((TIndexErrorArray)result)._copy(this);
		return result;
	}


	
	
	public TIndexErrorArray(int size){
		_init();
		if(size != 0){
		   short i =0;
		   a = new TIndexError[size];
		   for(i =0;i<size;++i)
			   a[i] = new TIndexError();
		}
		else
			a = null;
		
	}
	
	 public void Destroy()
		{
		  
		   a = null;
		  
		  
		  super.Destroy();
		}
	 
	 public int len(){
		 if(a == null)
			return 0;
		 return a.length;
	 }

	 public void setLen(int newsize){
		 boolean IsNull=false;
		 if(newsize == 0){
			 a = null;
			 return;
		 }
		 IsNull = (a == null);

		 if(IsNull){
		   a = new TIndexError[newsize];
		   short i;
		   for(i =0;i<newsize;++i)
			   a[i] = new TIndexError();
			   return;
		  }
		 
		  // Only reached when an array already exists and the new size is not zero.
		  a = Utils_Array.resizeArray(a,newsize);
	 }
	
}
