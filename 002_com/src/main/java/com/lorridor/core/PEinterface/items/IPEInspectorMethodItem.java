package com.lorridor.core.PEinterface.items;

import com.lorridor.core.defs.Types;

public interface IPEInspectorMethodItem extends IPEInspectorEnumItem{
  /**
   * Method in PEv3 can be enabled only if UI condition is satisfied or if the
   * item is ModMethod (enabled if parent/subassembly in the heap).
   * As a reason of naming collision the lastEnabledSelection is not used to provide.
   * This is the only Method item which is enabled but internally has empty code symbol.
   */
  public boolean getLastEnabledSelection();
  
  /**
   * The last code-generation choice the user made, held apart from the current value returned by
   * getCodeGenSelection().
   */
  public Types.CodeGenSelection getLastUserCodeGenSelection();
  public void setLastUserCodeGenSelection(Types.CodeGenSelection value);
  
  public Types.CodeGenSelection getCodeGenSelection();
  public String getUserMethodName();
}
