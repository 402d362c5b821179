/*
 * Wraps either a string list or a byte array behind one list interface, with FListType choosing
 * how each call reads FList. Count, item access, lookup and the text forms switch on the type;
 * byte items are exposed as decimal text from 0 to 255. The typed constructor takes a string list
 * over as is and copies a byte array, the copy constructor copies both kinds, and Destroy frees
 * whatever FList holds.
 */
package com.lorridor.core.macrolanguage;

import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.pe.TInt8DArray;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.sysutils.ExceptionDelphi;

public class TListInfo extends com.lorridor.runtime.system.TObject
{
    /**
     * Holds a TStringList or a TInt8DArray, matching FListType; every access casts it by that
     * type.
     */
    com.lorridor.runtime.system.TObject FList;
    Macros.TListType FListType;

    public void _init()
    {
        if (_init_called) return;
        super._init();

        // initalize complex objects
        FListType = Macros.TListType.ltSTRINGLIST;
    }

    public TListInfo()
    {
        _init();
    }


    public void _copy(TListInfo _origin)
    {
        FListType = _origin.FListType;
        FList = _origin.FList;
    }

    public Object _clone()
    {
        TListInfo dest=new TListInfo();
        dest._copy(this);
        return dest;
    }

    /**
     * For ltSTRINGLIST the caller's list is used directly, so Destroy will free that same object.
     * Bytes are copied into a fresh array, and the loop can use getCount() because FList already
     * has the input's length.
     */
    public TListInfo(Macros.TListType ListType,com.lorridor.runtime.system.TObject inList)
    {
        super();
        _init();
        FListType=ListType;
        int Ind=0;
        switch (FListType)
        {
            case ltSTRINGLIST:
                FList = (TStringList)inList;
                break;
            case ltBYTEARRAY:
                FList = new TInt8DArray((int)((TInt8DArray)inList).len());
                for (Ind=getCount()-1;Ind >= 0; Ind--)
                    ((TInt8DArray)FList).a[(int)Ind]= ((TInt8DArray)inList).a[(int)Ind];
                break;
            default:
                throw ExceptionDelphi.Create("list-type error");
        }
    }

    /**
     * Makes an independent copy: a new string list filled by assign, or a new byte array filled
     * from the last index down. A list type that matches neither case leaves FList null.
     */
    public TListInfo(TListInfo CopyList)
    {
        super();
        _init();
        FListType=CopyList.FListType;
        switch (FListType)
        {
            case ltSTRINGLIST:
                FList=new TStringList();
                ((TStringList)FList).assign((TStringList)CopyList.FList);
                break;
            case ltBYTEARRAY:
                long Ind = CopyList.getCount();
                FList = new TInt8DArray((int)Ind);
                while (Ind > 0)
                {
                    Ind--;
                    ((TInt8DArray)FList).a[(int)Ind]=((TInt8DArray)CopyList.FList).a[(int)Ind];
                }
                break;
        }
    }

    public void Destroy()
    {
        // The cast is needed because FList is stored as TObject; a null list is skipped, and an
        // unknown type throws before FList is cleared.
        switch (FListType)
        {
            case ltSTRINGLIST:
                if ((TStringList)FList!=null) ((TStringList)FList).Destroy();
                break;
            case ltBYTEARRAY:
                if ((TInt8DArray)FList!=null) ((TInt8DArray)FList).Destroy();
                break;
            default:
                throw ExceptionDelphi.Create("list-type error");
        }
        FList=null;
        super.Destroy();
    }

    public int getCount()
    {
        int Result = 0;
        switch (FListType)
        {
            case ltSTRINGLIST:
                Result = ((TStringList)FList).count();
                break;
            case ltBYTEARRAY:
                Result = (int)((TInt8DArray)FList).len();
                break;
            default:
                DelphiSystem.Assert(false, "TListInfo.getCount - usupported ListType");
                break;
        }
        return Result;
    }

    public String getItem(int INDEX)
    {
        StringBuffer Result = new StringBuffer();
        switch (FListType)
        {
            case ltSTRINGLIST:
                Result.setLength(0); Result.append(((TStringList)FList).get(INDEX));
                break;
            case ltBYTEARRAY: 
                // Masking with 0xff turns the signed byte into 0..255, so a stored -1 is returned
                // as "255".
                Result.setLength(0); Result.append(String.valueOf(((TInt8DArray)FList).a[INDEX]&0xff));
                break;
            default:
                DelphiSystem.Assert(false, "TListInfo.getItem - usupported ListType");
                Result.setLength(0);
                break;
        }
        return Result.toString();
    } // Index from 0

    /**
     * Each item is followed by CItm, then the last CItm is overwritten by CEnd: items a and b with
     * '[', ']', ',' give "[a,b," and then "[a,b]". An empty list gives "[" and then "[]". Without
     * ForceWhole the loop stops early once the text passes 128 characters while Ind is still below
     * one ninetieth of the count.
     */
    public String getListInString(boolean ForceWhole,char CBeg,char CEnd,char CItm)
    {
        StringBuffer Result = new StringBuffer();
        Result.setLength(0); Result.append(CBeg);
        for (int Cnt = getCount(),Ind = 0,_to = Cnt; Ind < _to; Ind++)
        {
            Result.append(getItem(Ind));
            Result.append(CItm);
            if (!ForceWhole && (Result.length() > 128) && (Ind < getCount()/90))
               break;
        }
        if(Result.length()>2) Result.setCharAt(Result.length()-1,CEnd);
        else Result.append(CEnd);
        return Result.toString();
    }

    public TStringList getListInStrings()
    {
        TStringList Result = null;
        Result=new TStringList();
        for (int Cnt = getCount(),Ind = 0,_to = Cnt; Ind < _to; Ind++)
          Result.add(getItem(Ind));
        return Result;
    }

    /**
     * Returns the 0-based index of the first match, or -1. For byte arrays the text must parse as
     * 0..255; "200" then matches a stored byte of -56, because both sides are compared in the
     * 0..255 range.
     */
    public int indexOfItem(String Str)
    {
        int Result = 0;
        int Ind=0;
        int Value=0;
        short BValue=0;
        switch(FListType)
        {
            case ltSTRINGLIST:
                Result=((TStringList)FList).indexOf(Str.toString());
                break;
            case ltBYTEARRAY:
                try
                {
                    Value=com.lorridor.runtime.system.SysUtils.StrToInt(Str.toString());
                    if((Value<0)||(Value>255)) {Result=-1;break;} // if not valid (not in a byte range)
                    BValue=(short)Value;
                    Ind=(int)((TInt8DArray)FList).len();
                    Result=0;
                    while(Ind>0)
                    {
                      if((((TInt8DArray)FList).a[Result]&0xff)==BValue) return Result;
                      Result++;
                      Ind--;
                    }
                    Result=-1;break;
                }
                catch(Exception ex) // if the string does not consist of a number
                {
                    if(PEDebug.isFSLdebug()) ex.printStackTrace();
                    Result=-1;break;
                }
            default:
                DelphiSystem.Assert(false, "TListInfo.indexOf - usupported ListType");
                Result=-1;break;
        }
        return Result;
    }

    /**
     * Only string lists can grow; on a byte array the call only fires the Assert.
     */
    public void addListItem(String Str)
    {
        if (FListType==Macros.TListType.ltSTRINGLIST)
        {
           ((com.lorridor.runtime.classes.TStringList)FList).add(Str.toString());
        }
        else
            DelphiSystem.Assert(false, "TListInfo.add - usupported ListType");
    }

}
