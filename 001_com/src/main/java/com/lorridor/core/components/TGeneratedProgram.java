/*
 * A program node that keeps its own name and output directory in buffers. The constructor picks
 * its node type from the program-type string it is given. Its full display name joins the
 * directory, the name and an extension. The extension is the project's configured destination
 * extension, lowercased and dotted, or the parent's rule when none is configured. Generating does
 * nothing, it can never be deleted from the project, and its state image changes when the
 * project's list of modules not to write contains its name.
 */
package com.lorridor.core.components;

import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;

public class TGeneratedProgram extends TProgram {

    public StringBuffer    FProgName;
    /**
     * Defaults to the header kind. getExtType returns this field, so getNodeNameWithType uses the
     * header extension unless the field is reassigned or copied from another instance.
     */
    public PEtypes.TExtType        FExt_GenProg = PEtypes.TExtType.extHEADER;
    public StringBuffer    FDir_GenProg;
    
    public void _init() {
        if (_init_called) return;
        super._init();
        FProgName = new StringBuffer();
        FDir_GenProg = new StringBuffer();
    }
        
    public TGeneratedProgram() {
        _init();
    }
    
    public void _copy( TGeneratedProgram _origin) {
        super._copy(_origin);
        // The characters are copied into this object's own buffers, so later edits to either
        // object's name or directory leave the other unchanged.
        FProgName.setLength(0); FProgName.append(_origin.FProgName);
        FExt_GenProg = _origin.FExt_GenProg;
        FDir_GenProg.setLength(0); FDir_GenProg.append(_origin.FDir_GenProg);
    }
    
    
    public Object _clone() {
        TGeneratedProgram dest = new TGeneratedProgram();
        dest._copy(this);
        return dest;
    }
    
    public TGeneratedProgram( String ProgType, TPE_Sts PE_Sts) {
        super(ProgType, PE_Sts);
        _init();
        // Only three type strings are accepted: "bean_module", "generated" and "external". For any
        // other string the assertion fails and no node type is set here.
        if (
            "bean_module".contentEquals(ProgType)
        ) {
             NodeType = Cnfgrtns.TNodeType.ntBEAN_PROG;
        } else if (
            "generated".contentEquals(ProgType)
        ) {
             NodeType = Cnfgrtns.TNodeType.ntGEN_PROG;
        } else if (
            "external".contentEquals(ProgType)
        ) {
             NodeType = Cnfgrtns.TNodeType.ntEXTERN_PROG;
        } else
        DelphiSystem.Assert(false, new StringBuffer().append("Unupported program type: ").append(ProgType).toString());
    }
    
    public PEtypes.TExtType  getExtType()
    {
         return  FExt_GenProg;

    }
    public String  getNodeName()
    {
         return  FProgName.toString(); 
    }
    
    public void setNodeName( String NewName)
    {
         FProgName.setLength(0);FProgName.append(NewName);
    }
    
    public String getGenProgName()
    {
         String      Result = "";

         Result = getNodeName();
        return Result;
    }

    public String getNodeNameWithType()
    {
         String      Result = "";

         // Example: directory "gen/", name "Mod1" and a configured extension "H" give
         // "gen/Mod1.h". The directory is appended as it stands, so it must carry its own trailing
         // separator.
         Result = new StringBuffer().append(FDir_GenProg).append(getNodeName()).append(getProgNameExt(getExtType())).toString();
        return Result;
    }


    public void generate()
    {

        return;
    }

    public String getProgNameExt( PEtypes.TExtType ExtType)
    {
         String      Result = "";
         String      Ext = "";

         // An empty configured extension defers to the parent's rule. Otherwise a value such as
         // "CPP" becomes ".cpp".
         Ext = Config.getDestExt(FPE_Sts_PrjNode, ExtType);
         if(Ext.length() == 0)
             Result = super.getProgNameExt(ExtType);
         else
             Result = new StringBuffer().append('.').append(SysUtils.LowerCase(Ext)).toString();
        return Result;
    }

    public boolean  canDeleteFromPrj()
    {
         boolean      Result = false;

         Result = false;
        return Result;
    }

    public byte getStateImageForDraw()
    {
         byte        Result = 0;

         if(FPE_Sts_PrjNode.Project.DontWriteGeneratedModules.indexOf(getNodeName()) >= 0)
             Result = 36; // state image for modules that are not written
         else
             Result = super.getStateImageForDraw();
        return Result;
    }

    
}
