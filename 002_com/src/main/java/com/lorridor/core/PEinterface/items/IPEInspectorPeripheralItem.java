package com.lorridor.core.PEinterface.items;

/**
 * Interface for peripheral name item of component unit. First item in 
 * methods list named "PeripheralName"
 */
public interface IPEInspectorPeripheralItem extends IPEInspectorPopupItem{
  
  //returns true if the component can become shared
  public boolean is_AllowSharing();
  
  //returns true if component is set as shared
  public boolean getSharedPeripheralMode();
  
  //sets this peripheral as shared and as this set all peripherals of its family to shared
  
  public void setSharedPeripheralMode(boolean value);

}
