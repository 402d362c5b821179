/*
 * A named project node with no numeric id: assigning a new id does nothing, and the id always
 * reads as zero. Name storage, display and saving all come from the parent.
 */
package com.lorridor.core.components;

import com.lorridor.core.pe.TPE_Sts;

public class TPrjNamedNodeNoId extends TPrjNamedNode {

    public void _init() {
        if (_init_called) return;
        super._init();
    }
    
    
    public TPrjNamedNodeNoId() {
        _init();
    }
    
    public void _copy( TPrjNamedNodeNoId _origin) {
        super._copy(_origin);
    }
    
    public Object _clone() {
        TPrjNamedNodeNoId dest = new TPrjNamedNodeNoId();
        dest._copy(this);
        return dest;
    }
    
    public TPrjNamedNodeNoId( TPE_Sts PE_Sts) {
        super(PE_Sts);
        _init();
    }


    public void setNewNumbId()
    {

        return;
    }

    public int getNumbId()
    {
         int         Result = 0;

         // Zero for every instance of this class, whatever setNewNumbId was called with.
         Result = 0;
        return Result;
    }

}
