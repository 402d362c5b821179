/*
 * Holds the source side of a CPU clone: a source component name, a subfamily name, and two string
 * lists of source and cloned variants. The two text buffers are built in _init, and the lists are
 * built in the constructor. _copy overwrites all four fields from another instance, and _clone
 * builds a fresh instance and copies into it. clear empties everything but keeps the objects,
 * while Destroy also releases the lists.
 */
package com.lorridor.core.cpu;

import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.TObject;

public class TClonedSource extends TObject {

// InternalInterface 
  
    public StringBuffer SrcCpuComponent;
    public StringBuffer SrcSubFamily;
    public TStringList SourceVariants;
    public TStringList ClonedVariants;
    
    @Override
    public void _init() {
        if (_init_called)
           return;
        super._init();
    
        SrcCpuComponent = new StringBuffer();
        SrcSubFamily = new StringBuffer();
    }
    
    public void _copy(TClonedSource _origin) {
        SrcCpuComponent.setLength(0);
        SrcCpuComponent.append(_origin.SrcCpuComponent);
        SrcSubFamily.setLength(0);
        SrcSubFamily.append(_origin.SrcSubFamily);
        // The variant lists are duplicated into this instance's own lists, not shared with the origin.
        SourceVariants.assign(_origin.SourceVariants);
        ClonedVariants.assign(_origin.ClonedVariants);
    }
    
    public Object _clone() {
      TClonedSource _dest;
      _dest = new TClonedSource();
      _dest._copy(this);
      return _dest;
    }
    
    
    /**
     * The lists are created here because _init only allocates the two buffers, and _copy and clear
     * both dereference the lists.
     */
    public TClonedSource()
    {
        _init(); 
    
        SourceVariants = new TStringList();
        ClonedVariants = new TStringList();
    }
    @Override
    public void Destroy() {
        // Emptying first, then destroying and nulling the lists, means a later call to clear or
        // _copy on this instance would fail on the null lists.
        clear();
        SysUtils.DestroyNotNil(SourceVariants);
        SourceVariants = null;
        SysUtils.DestroyNotNil(ClonedVariants);
        ClonedVariants = null;
        super.Destroy();
    }
       
    //-----------------------------------------------------------------------------
    public void clear() {
      SrcCpuComponent.setLength(0); 
      SrcSubFamily.setLength(0); 
      SourceVariants.clear();
      ClonedVariants.clear();
    }

}
