/*
 * A program node for the main event module. Its generated name is its node name, generating does
 * nothing, and it can never be deleted from the project. Its extension is the project's configured
 * destination extension for the requested kind, lowercased with a leading dot, or the parent's
 * extension when none is configured.
 */
package com.lorridor.core.components;

import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.items.TNodeList;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.runtime.system.SysUtils;

public class TMainEventProgram extends TProgram {

    public void _init() {
        if (_init_called) return;
        super._init();
    }
    
    public TMainEventProgram() {
        _init();
    }
    
    public void _copy( TMainEventProgram _origin) {
        super._copy(_origin);
    }
    
    public Object _clone() {
        TMainEventProgram dest = new TMainEventProgram();
        dest._copy(this);
        return dest;
    }
    
    public TMainEventProgram( String ProgType, TPE_Sts PE_Sts) {
        super(ProgType, PE_Sts);
        _init();
    }


    public String getGenProgName()
    {
         return getNodeName();
    }
    
    public void generate()
    {

        return;
    }

    public String getProgNameExt( PEtypes.TExtType ExtType)
    {
         String      Result = "";
         String      Ext = "";

         Ext = Config.getDestExt(FPE_Sts_PrjNode, ExtType);
         if(Ext.length() != 0)
             Result = new StringBuffer().append('.').append(SysUtils.LowerCase(Ext)).toString();
        else
             Result = super.getProgNameExt(ExtType);
        return Result;
    }

    public boolean  canDeleteFromPrj()
    {
         boolean      Result = false;

         Result = false;
        return Result;
    }
    
    public TNodeList getPropList()
    {
         // Fills the module-name and module-directory items before the parent builds the list. The
         // values therefore reflect any rename or change of the relative event destination
         // directory since the last call. An item that is absent is skipped.
         TInspItem      Itm = null;
         Itm = findBySymbol("UsrModuleName");
         if(Itm != null)
             Itm.setText(getNodeName());
         Itm = findBySymbol("UsrModuleDir");
         if(Itm != null)
             Itm.setText(FPE_Sts_PrjNode.RelDestEvntDirectory.toString());
         return super.getPropList();
    }

}
