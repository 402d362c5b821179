/*
 * Listener contract with four callbacks: project opened, closing, closing query, message.
 */
package com.lorridor.core.PEinterface;

public interface IPEApplicationEventsListener
{
  public void projectOpened(IPEProject pProject);
  
  public void closing();
  
  public int queryClosing();
  
  public String showMessage(String message);
}
