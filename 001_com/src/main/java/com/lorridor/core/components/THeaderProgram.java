/*
 * A user program fixed as a header. Whatever program-type string its constructor receives, the
 * type buffer is overwritten with "header" and the extension kind is set to header, after the
 * parent constructor has run. Copying and cloning add nothing beyond the parent.
 */
package com.lorridor.core.components;

import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TPE_Sts;

public class THeaderProgram extends TUserProgram {
    
    public void _init() {
        if (_init_called) return;
        super._init();
    }
    
    public THeaderProgram() {
        _init();
    }
    
    public void _copy(THeaderProgram _origin) {
        super._copy(_origin);
    }
    
    public Object _clone() {
        THeaderProgram dest = new THeaderProgram();
        dest._copy(this);
        return dest;
    }
    
    public THeaderProgram( String ProgType, TPE_Sts PE_Sts) {
        super(ProgType, PE_Sts);
        _init();
        FProgType.setLength(0);FProgType.append("header");
        FExt = PEtypes.TExtType.extHEADER;
    }    
    
    
}
