/*
 * String inspector item whose text must pass InspItms.checkIdentifier after the base check;
 * AllowEmpty lets an empty text through, and AllowFirstNumber lets it start with a decimal digit.
 */
package com.lorridor.core.inspector.items;

import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.shared.Utils_Convert;

import mhc.runtime.pas.SYSTEM;

public class TIdentifierItem extends TStrgItem
{
    /**
     * When true, an empty text skips identifier checking entirely.
     */
    public boolean AllowEmpty;
    /**
     * When true, a leading decimal digit is accepted by checking the text with "_" in front.
     */
    public boolean AllowFirstNumber;

    public void _init()
    {
        if (_init_called) return;
        super._init();
    }

    public TIdentifierItem()
    {
        super();
        _init();
    }

    public void _copy(TIdentifierItem _origin)
    {
        super._copy(_origin);
        AllowEmpty = _origin.AllowEmpty;
        AllowFirstNumber = _origin.AllowFirstNumber;
    }

    public Object _clone()
    {
        TIdentifierItem dest = new TIdentifierItem();
        dest._copy(this);
        return dest;
    }

    public TIdentifierItem(TInspList List)
    {
        super(List);
        _init();
    }

    public void check()
    {
        StringBuffer ErrMsg = new StringBuffer();
        StringBuffer CurValueStr = new StringBuffer();
        super.check();
        CurValueStr.setLength(0);
        CurValueStr.append(getText());
        if(!(AllowEmpty && CurValueStr.length() == 0))
        {
            // Example: with AllowFirstNumber, "9abc" is checked as "_9abc", so only the digit rule
            // is relaxed; any other bad character still yields a message.
            if(AllowFirstNumber && CurValueStr.length() != 0 && SYSTEM.TestBit(Utils_Convert.DECIMAL_DIGIT_CHARS, CurValueStr.charAt(0), 256))
            {
                ErrMsg.setLength(0);
                ErrMsg.append(InspItms.checkIdentifier((new StringBuffer("_")).append(CurValueStr).toString()));
            }
            else
            {
                ErrMsg.setLength(0);
                ErrMsg.append(InspItms.checkIdentifier(CurValueStr.toString()));
            }
            // A non-empty message from checkIdentifier becomes the item's error, and an empty one
            // leaves the item as it was.
            if(ErrMsg.length() != 0)
                setError(ErrMsg.toString());
        }
    }

}
