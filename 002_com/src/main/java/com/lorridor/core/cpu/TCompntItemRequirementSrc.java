package com.lorridor.core.cpu;

import com.lorridor.core.components.TCompnt;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.runtime.system.TObject;

/**
 * Source of a component requirement for a shared prescaler: the component and its item that
 * require the value.
 */
public class TCompntItemRequirementSrc extends TObject {
  public TCompnt Bean;
  public TInspItem Item;
}
