package com.lorridor.core.PEinterface.items;

import java.util.Date;

/**
 * Item holding a date.
 */
public interface IPEInspectorDateItem {
  public Date getJavaDate();
}
