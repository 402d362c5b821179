/*
 * Wraps a growable int array in which null stands for length zero, and len and setLen hide that.
 * The editing methods build on each other: delete shifts the entries with Delete and then shrinks
 * the array, and move deletes, grows the array by one and inserts.
 */
package com.lorridor.core.pe;

import com.lorridor.core.shared.Utils_Array;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.TObject;

public class TImgIndxsArr extends TObject {
	
	public int a[];

	@Override
	public void _init()
	{
		if (_init_called)
			return;
		super._init();
		a = null;
	}
	
	public void _copy(TImgIndxsArr _othis)
	{
		// Deep copy: the clone gets its own array.
		this.a = _othis.a == null ? null : _othis.a.clone();
	}
	
    public Object _clone() 
	{
		TImgIndxsArr res = new TImgIndxsArr();
		res._copy(this);
		return res;
	}
	
	public void copyFrom(TImgIndxsArr s)
	{
		int ii;
		int m;
		m= len();
		// Copies at most len() entries; when s is shorter, the assert reports it and only s.len()
		// entries are copied.
		DelphiSystem.Assert( s.len() >= m, "TPWord.copyFrom");
		if( s.len() < m )
			m = s.len();
		for( ii = 0; ii < m; ii++ )
			a[ii] = s.a[ii];
	}
	
	public void Delete(int Ind)
	{
		int ii; 
		int ALen;
		ALen= len();
		DelphiSystem.Assert( Ind < ALen, "TPWord.delete: Ind < len");
		if( Ind < ALen )
		{
			// Shifts the entries above Ind down by one. The length stays the same, so the last
			// slot keeps its old value until a caller shrinks the array.
			for( ii = Ind; ii < ALen-1; ii++ )
				a[ii] = a[ii + 1];
		}
	}	
	
	public void add(int Value)
	{
		int  DInd;
		DInd= len();
		setLen( DInd + 1 );
		a[DInd] = Value;
	}		
	
	public void insertValue(int Ind, int Value)
	{
		int DInd;
		// The caller must make room first: the shift starts at len()-2, so the old last entry is
		// overwritten. Example: [7,8,9] after setLen(4) is [7,8,9,0], and insertValue(1,5) then
		// gives [7,5,8,9].
		for( DInd = len() - 2; DInd >= Ind; DInd-- )
			a[DInd+1] = a[DInd];
		a[Ind] = Value;
	}	
	
	/**
	 * The value at Ind; 0 past the end.
	 */
	public int getImageIndex(int Ind)
	{
		return Ind < len() ? a[Ind] : 0;
	}

	/**
	 * Sets the value at Ind, growing the array when Ind is past the end.
	 */
	public void setImageIndex(int Ind, int Value)
	{
		if (Ind >= len())
			setLen(Ind + 1);
		a[Ind] = Value;
	}

	/**
	 * Removes the entry at Ind; the entries after it move down and the array gets shorter.
	 */
	public void delete(int Ind)
	{
		int ALen = len();
		if (Ind < ALen)
		{
			Delete(Ind);
			setLen(ALen - 1);
		}
	}

	/**
	 * Moves the entry at CurIndex to NewIndex, as TStringList.move does.
	 */
	public void move(int CurIndex, int NewIndex)
	{
		int Value;
		if (CurIndex == NewIndex)
			return;
		// Example: [1,2,3] with move(0,2): Value is 1, delete gives [2,3], setLen gives [2,3,0],
		// and insertValue(2,1) gives [2,3,1].
		Value = getImageIndex(CurIndex);
		delete(CurIndex);
		// delete shrank the array by one, so it is grown back here, giving insertValue the spare
		// last slot it needs.
		setLen(len() + 1);
		insertValue(NewIndex, Value);
	}

	public int len()
	{
		if( a == null )
			return 0;
		return a.length;
	}

	public void setLen(int NewLen)
	{
		boolean IsNull;		
		IsNull = false;
		// Length zero is stored as null, which len reports as 0.
		if(NewLen == 0)
		{
			this.a = null;
			return;
		}
		else
		{
			IsNull = a == null;
			if(IsNull )
				a = new int[NewLen];
			else
				a = Utils_Array.resizeArray(a, NewLen);
		}
	}

	public TImgIndxsArr()
	{
	  _init();
	}
	
	public TImgIndxsArr(int size)
	{
		_init();
		if( size == 0 )
			a = null;
		else
			a = new int[size];
	}	
    
    @Override
    public void Destroy()
    {
       a = null;
       super.Destroy();
    }
}
