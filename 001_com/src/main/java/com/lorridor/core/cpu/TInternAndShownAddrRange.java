/*
 * Holds two address ranges as begin/end BigInteger pairs, an internal one and a shown one. _copy
 * copies the four references, so a clone shares the same BigInteger objects, and _clone builds a
 * default instance and then copies into it.
 */
package com.lorridor.core.cpu;

import com.lorridor.runtime.system.TObject;

import java.math.BigInteger;

public class TInternAndShownAddrRange extends TObject {
    public BigInteger InternAddrBeg,
        InternAddrEnd,
        ShowAddrBeg,
        ShowAddrEnd;

    @Override
    public void _init() {
        if (_init_called) {
            return;
        }
        super._init();
    }

    public void _copy(TInternAndShownAddrRange _origin) {
        this.InternAddrBeg = _origin.InternAddrBeg;
        this.InternAddrEnd = _origin.InternAddrEnd;
        this.ShowAddrBeg = _origin.ShowAddrBeg;
        this.ShowAddrEnd = _origin.ShowAddrEnd;
    }

    public Object _clone() {
        TInternAndShownAddrRange dest = new TInternAndShownAddrRange();
        dest._copy(this);
        return dest;
    }

    public TInternAndShownAddrRange() {
        _init();
    }
}
