package com.lorridor.core.cpu;

import com.lorridor.core.inspector.TInspItem;
import com.lorridor.runtime.system.TObject;

/**
 * A user of a foreign clock source: the item that sets the clock of Target from the source with
 * Prescaler and Compare. TCpu keeps the users of each source chained through Next.
 */
public class TForeignClockUser extends TObject {
  public TInspItem Itm;
  public StringBuffer Target = new StringBuffer();
  public long Prescaler;
  public long Compare;
  public TForeignClockUser Next;
}
