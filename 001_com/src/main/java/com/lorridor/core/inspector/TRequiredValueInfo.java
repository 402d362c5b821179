/*
 * Holds a value that must be assigned to an inspector item, together with the original value, a
 * read-only flag and the FRequiredBy string list. _clone builds a fresh instance, and _copy
 * overwrites its buffers, flag and list contents. Destroy frees the list.
 */
package com.lorridor.core.inspector;

import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.TObject;

//  Helper object to TInspItem
public class TRequiredValueInfo extends TObject {
    public StringBuffer OrigValue;             // Original value
    StringBuffer FReqValue;               // Value that must be assigned
    boolean FWasReadOnly;                   // Editable property getReadOnly after assigning this value
    TStringList FRequiredBy;

    @Override
    public void _init() {
        if (_init_called) { return; } super._init();
        OrigValue = new StringBuffer();
        FReqValue = new StringBuffer();
    };

    /**
     * The target must be fully constructed, because this writes into its existing buffers and list
     * instead of replacing them.
     */
    public void _copy(TRequiredValueInfo _origin) {
        OrigValue.setLength(0); OrigValue.append(_origin.OrigValue);
        FReqValue.setLength(0); FReqValue.append(_origin.FReqValue);
        FWasReadOnly = _origin.FWasReadOnly;
        FRequiredBy.assign(_origin.FRequiredBy);
    }
    public Object _clone() { TRequiredValueInfo dest = new TRequiredValueInfo(); dest._copy(this); return dest; };

    /**
     * FRequiredBy is created here after _init, so _init by itself leaves it null.
     */
    public TRequiredValueInfo() { _init(); FRequiredBy=new TStringList();};

    @Override
    public void Destroy() {
        SysUtils.DestroyNotNil(FRequiredBy); FRequiredBy=null;
        super.Destroy();
    }
}
