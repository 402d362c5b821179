/*
 * Pairs a TImgIndxsArr with a write position i. writeInt stores a value at i, growing the array if
 * needed, without advancing; INC advances i. Both delete methods move i back when an earlier entry
 * is removed, so i keeps naming the same entry.
 */
package com.lorridor.core.pe;

import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.TObject;

public class TImgIndxsArrWithWrtPos  extends TObject {

	public TImgIndxsArr a;
	public int i;

	@Override
	public void _init()
	{
		if (_init_called)
			return;
		super._init();
	}

	public TImgIndxsArrWithWrtPos()
	{
		_init();
	}

	public void _copy(TImgIndxsArrWithWrtPos _othis)
	{
		// The array is shared with the source, not copied.
		this.a = _othis.a;
		this.i = _othis.i;
	}
	
    public Object _clone() 
	{
		TImgIndxsArrWithWrtPos res = new TImgIndxsArrWithWrtPos();
		res._copy(this);
		return res;
	}
	
    public TImgIndxsArrWithWrtPos(TImgIndxsArr arr)
	{
      _init();
      DelphiSystem.Assert( arr != null, "TPWordWithPos.create nil");
      this.a = arr;
      this.i = 0;
	}
    
    public void writeInt(int w)
    {
  	  this.a.setImageIndex(this.i, w);
    }

    public void setCurPos(int Pos)
    {
  	  this.i = Pos;
    }

    /**
     * As Delete, but the array gets shorter (TImgIndxsArr.delete).
     */
    public void delete(int Ind)
    {
    	// Example: with i = 3, delete(1) leaves i = 2, so i still names the entry it named before
    	// the removal.
    	if(this.i > 0 && this.i >= Ind)
    		 this.i--;
    	this.a.delete(Ind);
    }
    
    public void INC()
    {
  	  this.i++;
    }
    
    public void Delete(int Ind)
    {
    	if(this.i > 0 && this.i >= Ind)
    		 this.i--;
    	this.a.Delete(Ind);
    }
}
