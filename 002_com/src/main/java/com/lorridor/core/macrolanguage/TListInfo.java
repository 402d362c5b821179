/*
 * Wraps either a TStringList or a byte array (TInt8DArray) behind one interface, with listType
 * deciding how FList is cast in every method. Reads work on both kinds: count, item text, search
 * and whole-list rendering. Set, add and insert work only on string lists and assert otherwise. A
 * string list passed to the two-argument constructor becomes owned by this object and is freed by
 * Destroy, while byte-array input and the copy constructor get a new container. After the
 * no-argument constructor FList stays null, which isDummy reports.
 */
package com.lorridor.core.macrolanguage;

import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.pe.TInt8DArray;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.TObject;
import com.lorridor.runtime.sysutils.ExceptionDelphi;

public class TListInfo extends TObject {
	
	private Macros.TListType listType = Macros.TListType.ltSTRINGLIST;
	TObject FList;
	
	public void _init() {
		if (_init_called) return;
		
		FList = null;
		super._init();
		
	}
	public TListInfo() {
		_init();
		
	}
	public void _copy(TListInfo _origin) {
		listType = _origin.listType;
		FList    = _origin.FList;
		
	}
	public Object _clone() {
		TListInfo dest = new TListInfo();
		dest._copy(this);
		return dest;
	}
	
	public TListInfo(Macros.TListType listType, TObject list) {
		assert(list!=null);
		this._init();
		this.listType = listType; 
		switch (this.listType) {
			case ltSTRINGLIST: {
				// Keeps the caller's list itself rather than a copy, so this object's Destroy
				// frees it.
				FList = (TStringList)list;
				break;
			}
			case ltBYTEARRAY: {
				FList = new TInt8DArray(((TInt8DArray)list).len()); 
				TInt8DArray FList_arr = (TInt8DArray)FList;
				// getCount already reads the new array, so FList must be assigned first; since its
				// length equals the source's, every byte is copied.
				for(int Ind = getCount()-1; Ind >= 0; Ind--) {
					FList_arr.a[Ind] = ((TInt8DArray)list).a[Ind];
				}
				break;
			}
			default : { throw ExceptionDelphi.Create("list-type error"); }	
		}
		
	}
	
	public TListInfo(TListInfo CopyList) {
		this._init();
		this.listType = CopyList.listType;
		switch (this.listType) {
			case ltSTRINGLIST: {
				// Filling a new list with assign keeps this object's Destroy from freeing the
				// source's list.
				FList = new TStringList();
				((TStringList)FList).assign((TStringList)CopyList.FList);
				
				break;
			}
			case ltBYTEARRAY: {
				int Count = CopyList.getCount();
				FList = new TInt8DArray(Count);
				TInt8DArray FList_arr = (TInt8DArray)FList;
				while (Count > 0) {
					Count--;
					FList_arr.a[Count] = ((TInt8DArray)CopyList.FList).a[Count];
				}
				break;
			}
			default : { assert(false); }	
		}
		
	}
	public void Destroy() {
		
		switch (this.listType) {
			case ltSTRINGLIST: {
				if ((TStringList)FList!=null) ((TStringList)FList).Destroy();
				break;
			}
			case ltBYTEARRAY: {
				if ((TInt8DArray)FList!=null) ((TInt8DArray)FList).Destroy();
				break;
			}
			default : { throw ExceptionDelphi.Create("list-type error"); } 
		}
		FList = null;
		super.Destroy();
	}
	
	
	public int getCount() {
		
		switch (this.listType) {
			case ltSTRINGLIST: { return ((TStringList)FList).count(); }
			case ltBYTEARRAY:  { return ((TInt8DArray)FList).len(); }
			default : { 
				DelphiSystem.Assert(false, "TListInfo.getCount - usupported ListType"); 
				return 0;
			}
		} 
	}	
	
	public String getItem(int index) {
		switch (this.listType) {
			case ltSTRINGLIST: { 
				return ((TStringList)FList).get(index);
			}
			case ltBYTEARRAY:  { 
				// Bytes are masked to 0..255, so a stored -56 reads as "200".
				return String.valueOf(((TInt8DArray)FList).a[index]&0xFF);
			}
			default : { 
				DelphiSystem.Assert(false, "TListInfo.getItem - usupported ListType"); 
				return "";
			}
		}
	}
	
	/**
	 * Byte arrays cannot be changed in place through this class; for them only the assertion runs.
	 */
	public void setItemAt(int index, String newItemStr) {
		if (this.listType==Macros.TListType.ltSTRINGLIST) {
			((TStringList)FList).put(index, newItemStr);
		} else {
			DelphiSystem.Assert(false, "TListInfo.add - usupported ListType"); 
		}
	}
	
	public String getListInString(boolean ForceWhole, char CBeg, char CEnd, char CItm) {
		//Makes the list into a single delimited string
		String Result;
		Result = "";
		Result = CBeg+Result;
		int Cnt = getCount();
		for (int Ind = 0; Ind<Cnt; Ind++) {
			// Truncates only at early indices of a long list. With 900 items the cutoff needs Ind
			// below 10, so if 128 characters are passed within the first 10 items, the rest become
			// "...|", and the trailing trim then removes the '|'.
			if ((!ForceWhole) && (Result.length()>128) && (Ind < getCount() / 90)) {
				Result += "...|";
				break;
			}
			Result += getItem(Ind);
			Result += CItm; 
		}
		// Drops the separator after the last item. Items a and b with '[', ']' and ',' build
		// "[a,b,", which is trimmed to "[a,b" and then becomes "[a,b]". An empty list leaves just
		// "[" (length 1, so no trim), giving "[]".
		if (Result.length()>2) {
			Result = Result.substring(0, Result.length()-1);
		}
		Result += CEnd; 
		return Result;
	}

	public TStringList getListInStrings() {
		
		TStringList Result = new TStringList();
		int count = getCount();
		for(int index=0; index<count; index++) {
			Result.add(getItem(index));
		}
		return Result;
	}
	
	public int indexOfItem(String itemStr) {
		switch (this.listType) {
			case ltSTRINGLIST: { 
				return ((TStringList)FList).indexOf(itemStr);
			}
			case ltBYTEARRAY: {
				int Len;
				try {
					int Value = SysUtils.StrToInt(itemStr);
					// Text outside 0..255 can never match a masked byte; a parse failure is caught
					// below and also returns -1.
					if ((Value<0) || (Value>255)) return -1;     
					short BValue = (short)Value;
					Len = ((TInt8DArray)FList).len();
					for (int Result=0; Result<Len; Result++) {
						if ((((TInt8DArray)FList).a[Result]&0xFF)==BValue)  return Result;
					}
					return -1;
				} catch(Exception e) {
					PEDebug.printStackTraceForDebug(e);
					return -1;
				}
			}
			default : { 
				DelphiSystem.Assert(false, "TListInfo.indexOf - usupported ListType"); 
				return -1;
			}
		}
	}

	public void addListItem(String itemStr) {
		if (this.listType==Macros.TListType.ltSTRINGLIST) {
			((TStringList)FList).add(itemStr);
		} else {
			DelphiSystem.Assert(false, "TListInfo.add - usupported ListType");
		}
		
	}

	public void insertItemAt(int dstIndex, String itemStr) {
		if (this.listType==Macros.TListType.ltSTRINGLIST) {
			((TStringList)FList).insert(dstIndex, itemStr);
		} else {
			DelphiSystem.Assert(false, "TListInfo.insertItemAt - usupported ListType"); 
		}
	}

	public boolean isDummy() {
		if (FList==null) return true;
		return false;
	}
	
}
