/*
 * A project node with its own stored name and an optional type label. The display form with type
 * is "name:type" when a label is set, and the parent's form otherwise. Saving writes the name
 * under the key "NodeName" after the parent's state. Loading reads it back and keeps the current
 * name when the key is absent. The node always reports itself as enabled.
 */
package com.lorridor.core.components;

import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.shared.TAbstractStorage;

public class TPrjNamedNode extends TPrjNode {

    public StringBuffer    FNodeName;
    public StringBuffer    FNodeType;

    public void _init() {
        if (_init_called) return;
        super._init();
        FNodeName = new StringBuffer();
        FNodeType = new StringBuffer();
    }
    
    
    public TPrjNamedNode() {
        _init();
    }
    
    public void _copy( TPrjNamedNode _origin) {
        super._copy(_origin);
        FNodeName.setLength(0); FNodeName.append(_origin.FNodeName);
        FNodeType.setLength(0); FNodeType.append(_origin.FNodeType);
    }
    
    public Object _clone() {
        TPrjNamedNode dest = new TPrjNamedNode();
        dest._copy(this);
        return dest;
    }
    
    public TPrjNamedNode( TPE_Sts PE_Sts) {
        super(PE_Sts);
        _init();
    }
    
    
    public String getNodeName()
    {
        return FNodeName.toString();
    }
    
    public void setNodeName( String NewName)
    {
        FNodeName.setLength(0); FNodeName.append(NewName);
    }
    
    /**
     * Example: name "Pin1" and type "Input" give "Pin1:Input". An empty type defers to the
     * parent's form.
     */
    public String getNodeNameWithType()
    {
         StringBuffer      Result = new StringBuffer();

         if(FNodeType.length() == 0) {
             Result.setLength(0);
             Result.append(super.getNodeNameWithType());
        } else {
             Result.setLength(0); 
             Result.append(getNodeName());
             Result.append(':');
             Result.append(FNodeType);
        }
        return Result.toString();
    }

    public boolean loadState( TAbstractStorage Strg, int options)
    {
         boolean      Result = false;

         // The parent's state is loaded first. The name is then read whatever the parent's result
         // was, and that result is returned unchanged.
         Result = super.loadState(Strg, options);
         setNodeName(Strg.loadString("NodeName", getNodeName()));
        return Result;
    }

    public boolean  saveState( TAbstractStorage Strg)
    {
         boolean      Result = false;

         Result = super.saveState(Strg);
         Strg.saveString("NodeName", getNodeName());
        return Result;
    }

    public boolean getEnabled()
    {
         boolean      Result = false;

         // Enabled for every instance, whatever its name or loaded state.
         Result = true;
        return Result;
    }
    


    
}
