package com.lorridor.core.inspector;

import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.runtime.classes.ClassRegistration;
import com.lorridor.runtime.classes.TPersistent;

// Internal generic type specialization (e.g. properties (PProperty) specialization).
public class TTypeSpec extends TPersistent {

    public StringBuffer FromFileName;

    @Override
    public void _init() {
        if (_init_called) { return; } super._init();
        FromFileName = new StringBuffer();
    };

    public TTypeSpec(){  _init(); };
    /**
     * Only FromFileName is copied; the buffer is refilled, not replaced.
     */
    public void _copy(TTypeSpec _origin) {
        FromFileName.setLength(0); FromFileName.append(_origin.FromFileName);
    }
    /**
     * Built through the constructor so FromFileName exists before _copy fills it.
     */
    public Object _clone() { TTypeSpec dest = new TTypeSpec(); dest._copy(this); return dest; };

    public String getDelphiClassName() { return ClassRegistration.findDelphiClass(this).toString(); };

    //  Checks correctness of value in item.
    public boolean check(TInspItem Item) {
        // The base accepts every value; a type needing a real check must override this.
        return true;
    }

    //  Loads internal type information.

    public void loadSpec(TAbstractStorage Strg, String TypePath) {
    }

    //  Saves internal type information.
    public void saveSpec(TAbstractStorage Strg) {
    }
}
