/*
 * Listener that receives a Bean together with an int code for what happened to it.
 */
package com.lorridor.core.PEinterface;

import com.lorridor.core.Bean;

public interface IPEBeanEventsListener extends IPEProjectObjectEventsListener
{
  /**
   * Codes run 1 to 5 in declaration order, each one above the previous; beanChanged gets one as
   * event.
   */
  public final int EVENT_INVALIDATED = 1;
  public final int EVENT_UPDATED = EVENT_INVALIDATED + 1;
  public final int EVENT_DELETED = EVENT_UPDATED + 1;
  public final int EVENT_LOADED_ITEMS = EVENT_DELETED + 1;
  public final int EVENT_COMPILER_CHANGED = EVENT_LOADED_ITEMS + 1;
  
  public void beanChanged(Bean bean, int event);
}
