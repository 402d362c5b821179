/*
 * Holds timing definitions, sixteen inspector item slots and a list of inactive items. The
 * constructor creates the definitions with MinCount set to -1 and an empty list, and Destroy frees
 * both. _copy shares the definitions and the list with the origin, so destroying either copy frees
 * objects the other still refers to.
 */
package com.lorridor.core.cpu;

import com.lorridor.core.cpumodel.TTimingDefinitions;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.runtime.contnrs.TObjectList;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.TObject;

public class TTimingAD extends TObject {

    boolean FAllocated;
    TObjectList /* of TInspItem */ FInactiveItems;
    TTimingDefinitions FTimingADTmgDefs;
    TInspItem[] FTimingADItem;

    @Override
    public void _init() {
        if (_init_called) {
            return;
        }
        super._init();
        FTimingADItem = new TInspItem[16];
    }

    public void _copy( final TTimingAD origin ) {
        FAllocated = origin.FAllocated;
        FInactiveItems = origin.FInactiveItems;
        FTimingADTmgDefs = origin.FTimingADTmgDefs;
        // Copies the sixteen item references; both arrays get length 16 in _init, so the lengths
        // match.
        System.arraycopy(origin.FTimingADItem, 0, FTimingADItem, 0, 16);
    }

    public Object _clone() {
        TTimingAD dest = new TTimingAD();
        dest._copy(this);
        return dest;
    }

    public TTimingAD() {
        _init();
        FTimingADTmgDefs = new TTimingDefinitions();
        FTimingADTmgDefs.MinCount = -1;
        FInactiveItems = TObjectList.create();
    }

    @Override
    public void Destroy() {
        SysUtils.DestroyNotNil(FTimingADTmgDefs);
        FTimingADTmgDefs = null;
        SysUtils.DestroyNotNil(FInactiveItems);
        FInactiveItems = null;
        super.Destroy();
    }

}
