package com.lorridor.core.project;

import com.lorridor.core.application.IPEProject;
import com.lorridor.core.compiler.PE_Compiler;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.inspector.items.TInhrItem;
import com.lorridor.core.inspector.items.TPrphItem;

public class TProject extends IPEProject {
  // Filter result flags: 64 skips a disabled item with its children, 1 accepts the item.
  static class AutoconnectEnabledItemsFilter implements TInspList.IInspItemFilter {
    @Override
    public int accepted(TInspItem itm) {
      if(!itm.isEnabled()) 
        return 64;
      // An inherited item counts only when it has a bean; without one it falls through and gets no
      // flags.
      if((itm instanceof TInhrItem) && (((TInhrItem)itm).getBean()!=null))
        return 1;
      if(itm instanceof TPrphItem)
        return 1;
  
      return 0;
    }
  }


  class FoundCodeRecord {
    int firstLineNum, lastLineNum;
    int declarationLineNum;
    /**
     * Starts as icERROR, so a record never filled in reports that value.
     */
    PE_Compiler.TImplContains implContains = PE_Compiler.TImplContains.icERROR;

  };

}
