/*
 * Stores one macro subroutine: the file and line where it starts, up to 16 parameter names with a
 * count, and its body lines. The constructor creates the Content list, which Destroy frees, so
 * each instance owns its Content, while MacroContent is only referenced.
 */
package com.lorridor.core.macrolanguage;

import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.SysUtils;

import mhc.runtime.pas.SYSTEM;

public class TSubRoutine extends com.lorridor.runtime.system.TObject
{
    public int FRedefLine;
    public int LineStart;
    public StringBuffer[] ParamNames;
    public StringBuffer FileName;
    public TStringList Content;
    public TStringList MacroContent;
    public int ParamCount;

    public void _init()
    {
        if (_init_called) return;
        super._init();

        // initalize complex objects
        FileName = new StringBuffer();
        ParamNames = new StringBuffer[16]; SYSTEM.InitArray(ParamNames);
    }

    /**
     * MacroContent is shared with the origin; Content is copied into the clone's own list, which
     * Destroy frees.
     */
    public void _copy(TSubRoutine _origin)
    {
        FRedefLine = _origin.FRedefLine;
        FileName.setLength(0); FileName.append(_origin.FileName);
        LineStart = _origin.LineStart;
        Content.assign(_origin.Content);
        MacroContent = _origin.MacroContent;
        ParamCount = _origin.ParamCount;
        for (int _copy_Ind = 0, _copy_to = _origin.ParamNames.length; _copy_Ind < _copy_to; _copy_Ind++)
            {
                ParamNames[_copy_Ind].setLength(0); ParamNames[_copy_Ind].append(_origin.ParamNames[_copy_Ind]);
            }
    }

    public Object _clone()
    {
        TSubRoutine dest=new TSubRoutine();
        dest._copy(this);
        return dest;
    }

    public TSubRoutine()
    {
        super();
        _init();
        // Created after _init so that _copy, called on a fresh instance by _clone, can assign into
        // an existing list.
        Content=new TStringList();
    }

    public void Destroy()
    {
        SysUtils.DestroyNotNil(Content); Content=null;
        super.Destroy();
    }
}
