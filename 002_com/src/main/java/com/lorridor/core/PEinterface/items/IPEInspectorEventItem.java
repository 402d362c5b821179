package com.lorridor.core.PEinterface.items;

import com.lorridor.core.defs.Types;

/**
 * Event item; like a method item it keeps its last enabled selection and the last code-generation
 * choice of the user.
 */
public interface IPEInspectorEventItem {
  public boolean getLastEnabledSelection();
  public Types.CodeGenSelection getLastUserCodeGenSelection();
}
