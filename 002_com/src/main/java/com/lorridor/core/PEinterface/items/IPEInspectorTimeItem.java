package com.lorridor.core.PEinterface.items;

import java.util.Date;

/**
 * Item holding a time of day.
 */
public interface IPEInspectorTimeItem {
  public Date getJavaTime();
}
