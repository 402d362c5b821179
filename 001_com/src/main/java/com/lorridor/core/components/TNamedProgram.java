/*
 * A program node whose name is stored in its property list, in the item with symbol "ProgName",
 * rather than in a field. While the list or that item is absent, reading returns an empty string
 * and writing does nothing. _setNodeName is the rename path that also notifies the project: it
 * skips unchanged names, then proceeds on a case-only change, a disabled program or a successful
 * component rename.
 */
package com.lorridor.core.components;

import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.TStrgPrev;
import com.lorridor.core.pe.Names;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.runtime.system.SysUtils;

public class TNamedProgram extends TProgram {
    
    public void _init() {
        if (_init_called) return;
        super._init();
    }
    
    public TNamedProgram() {
        _init();
    }
    
    public void _copy( TNamedProgram _origin) {
        super._copy(_origin);
    }
    
    public Object _clone() {
        TNamedProgram dest = new TNamedProgram();
        dest._copy(this);
        return dest;
    }
    
    public TNamedProgram( String ProgType, TPE_Sts PE_Sts) {
        super(ProgType, PE_Sts);
        _init();
    }

    
    public String getNodeName()
    {
        StringBuffer      Result = new StringBuffer();
        TInspItem      Itm = null;

        Result.setLength(0);
        if(FPropList != null) {
             Itm = FPropList.findBySymbol("ProgName");
             if(Itm != null) {
                 Result.setLength(0);
                 // The found item is cast to a string preview item, so an item of another class
                 // throws ClassCastException.
                 Result.append(((TStrgPrev)Itm).getText());
             }
        }
        return Result.toString();
    }

    public void setNodeName( String NewName)
    {
        TInspItem      Itm = null;
        if(FPropList != null) {
             Itm = FPropList.findBySymbol("ProgName");
             if(Itm != null)
                 ((TStrgPrev)Itm).setText(NewName.toString());
        }
    }

    public void _setNodeName( String NewName)
    {
        StringBuffer      OldName = new StringBuffer();

        OldName.setLength(0);OldName.append(getNodeName());
        if(new String(OldName).contentEquals(NewName)) return;
         // Example: "Prog1" to "PROG1" differs only in case, so changeCompName is never called.
         // Because of short-circuiting, that rename runs only for enabled programs, and a false
         // result stops the notification.
         if(new String(SysUtils.UpperCase(OldName.toString())).contentEquals(SysUtils.UpperCase(NewName.toString())) || (!getProgEnabled()) || Names.changeCompName(FPE_Sts_PrjNode, OldName.toString(), NewName.toString())) {
             // An empty new name or a missing project skips the notification. This method does not
             // store the new name itself.
             if(NewName.length() != 0)
             if(FPE_Sts_PrjNode.Project != null)
                 FPE_Sts_PrjNode.Project.compNameChanged( this, OldName.toString(), NewName.toString());
        }
    }

   

 
    
}
