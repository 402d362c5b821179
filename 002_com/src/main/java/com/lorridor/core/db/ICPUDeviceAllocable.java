package com.lorridor.core.db;

import com.lorridor.core.Bean;
import com.lorridor.core.PEinterface.IPEProject;

import org.eclipse.swt.graphics.RGB;

/**
 * A CPU resource (peripheral or pin) that components and signals can allocate. The hardware proxy
 * fills the allocation from the project's "GetDeviceAllocation" answer.
 */
public interface ICPUDeviceAllocable extends ICPUDeviceCommonName {

  /**
   * @return identifier of the device in the CPU database
   */
  public String getId();

  /**
   * @return beans which allocate this device, or null when no bean allocates it
   */
  public Bean[] allocatedByBeans();

  /**
   * @return true when at least one bean allocates this device
   */
  public boolean isAllocated();

  /**
   * @return names of the signals which allocate this device, or null when none does
   */
  public String[] allocatedBySignals();

  public void setBeansAllocation(Bean[] beans);

  public void setSignalsAllocation(String[] signals);

  /**
   * @return symbols of the inspector items which allocate this device, or null when none does
   */
  public String[] allocatedByItems();

  public void setItemsAllocation(String[] itemSymbols);

  /**
   * @return colors of the signal routes through this device, or null
   */
  public RGB[] getPinSigRoutingColors();

  public void setPinSigRoutingColors(RGB[] routingColors);

  /**
   * @return project the device belongs to, or null
   */
  public IPEProject getProject();

  public void setProject(IPEProject project);
}
