package com.lorridor.core.db;

import java.util.Collection;

import org.eclipse.swt.graphics.Image;

/**
 * An allocable MCU peripheral that also groups its sub-peripherals and the pins shown for it in
 * the package and inspector views.
 */
public interface ICPUPeripheral extends ICPUDeviceAllocable {

  /**
   * An SWT Image holds native resources that only dispose() frees, so a caller should not dispose
   * an image it did not create.
   */
  public Image getImage();
  
  /**
   * Array of sub-peripherals names - Strings as names or
   * indexes in sub-peripheral list, which is stored in HWproxy.
   * 
   * @return
   */
  public String[] getSubPeripheralNames();
  
  /**
   * Array of sub-peripherals.
   * 
   * @return
   */
  public ICPUDeviceAllocable[] getSubPeripherals();
  
  /**
   * Returns collection with all pins, which belongs to this
   * peripheral (that means - which shows in property inspector,
   * in chip panel etc.). Result includes pins or belonging to
   * sub-peripherals (without any mark) or from sub-peripherals
   * see {@link ICpuPin#getSubPeriphery()} (those are marked as 
   * belonging to sub-peripheral).
   * 
   * @return
   */
  public Collection<ICpuPin> getPeripheralPins();
  
  /**
   * Array of names of beans, which could be used with 
   * allocation of this periphery (it depends on device).
   * 
   * @return
   */
  public String[] getAvailableBeans();
  
  /**
   * Value of category - definition is in Microcontroller view
   * 
   * @return
   */
  public int getCategory();
  
  /**
   * Value identifies if this periphery is visible on package
   * view. Usually Core components usues (e.g. JTAG interface) 
   * are not visible on package.
   * 
   * @return
   */
  public boolean isVisibleOnPackage();
}
