/*
 * The project's main program node. Its name is the project name, its generated name is the
 * project's generated name, and renaming through setNodeName has no effect. It always stays
 * enabled and reports itself as generated once the project has a last generated CPU. Its hint is
 * extended with the target file path when a code extension is configured and the project is not
 * named "Untitled".
 */
package com.lorridor.core.components;

import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.runtime.system.SysUtils;

public class TMainProgram extends TMainEventProgram {
    
    public void _init() {
        if (_init_called) return;
        super._init();
    }
    
    public TMainProgram() {
        _init();
    }
    
    public void _copy( TMainProgram _origin) {
        super._copy(_origin);
    }
    
    public Object _clone() {
        TMainProgram dest = new TMainProgram();
        dest._copy(this);
        return dest;
    }
    
    public TMainProgram( String ProgType, TPE_Sts PE_Sts) {
        super(ProgType, PE_Sts);
        _init();
    }

    public String getGenProgName()
    {
        return FPE_Sts_PrjNode.GenProjectName.toString(); 
    }

    public void setProgEnabled( boolean Value)
    {
        // Ignores Value and always passes true, so this program cannot be disabled.
        super.setProgEnabled(true);
    }
    
    public boolean getGenerated()
    {
         boolean      Result = false;

         // A null last generated CPU means nothing has been generated yet for the project.
         if(FPE_Sts_PrjNode.Project.getLastGeneratedCpu() != null)
             Result = true;
         else
             Result = false;
        return Result;
    }
    
    public String getNodeName()
    {
        return FPE_Sts_PrjNode.ProjectName.toString();
    }

    /**
     * Does nothing, because getNodeName always reads the project name instead.
     */
    public void setNodeName( String NewName)
    {
    }

    public String getHint()
    {
         String      Result = "";

         // Example: base hint "Main", directory "out/", project "Demo" and code extension "CPP"
         // give "Main: out/Demo.CPP". Here the extension keeps its case. The "Untitled" check
         // ignores case.
         if((Config.getDestExt(FPE_Sts_PrjNode, PEtypes.TExtType.extCODE).length() != 0) && (!SysUtils.SameText(FPE_Sts_PrjNode.ProjectName.toString(), "Untitled"))) {
            Result = new StringBuffer().append(super.getHint())
                .append(": ").append(FPE_Sts_PrjNode.DestEvntDirectory).append(FPE_Sts_PrjNode.ProjectName).append('.').append(Config.getDestExt(FPE_Sts_PrjNode, PEtypes.TExtType.extCODE))
                .toString();
        } else
             Result = super.getHint();
        return Result;
    }




}
