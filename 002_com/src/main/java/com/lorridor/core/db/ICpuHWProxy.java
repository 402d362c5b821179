package com.lorridor.core.db;

import com.lorridor.core.CPU;
import com.lorridor.core.IComponent;
import com.lorridor.core.PEinterface.IPEProject;
import com.lorridor.core.ProjectPE;

import java.util.Collection;
import java.util.List;

import org.jdom.Element;

/**
 * Hardware proxy interface. Proxy interface allows using different HW
 * peripheries in CPU (using only interface allows loaded CPU database from XML
 * (for a while) or via C language description of CPU).
 * 
 * 
 */
public interface ICpuHWProxy {
  /** All Peripheries */
  public static final int FILTER_ALL = 0;

  /** Only peripheries which visible on CPU package */
  public static final int FILTER_VISIBLE_ONLY = 1;

  /**
   * Returns collection of peripheries matching the specified filter.
   * 
   * @param filter
   *          - filter type
   * @return collection of found peripheries.
   */
  public Collection<ICPUPeripheral> getPeripheries(int filter);

  /**
   * Takes the same filter values as getPeripheries, FILTER_ALL (0) or FILTER_VISIBLE_ONLY (1). It
   * returns the matching peripheries as a List, so their order is kept, unlike the plain
   * Collection from getPeripheries.
   */
  public List<ICPUPeripheral> getPeripheriesSorted(int filter);

  /**
   * Returns collection of allocatable resources. Allocatable resources means
   * peripheral parts, which does not belongs to any peripheral.
   */
  Collection<AllocResource> getAllocatableResources(CPU cpu);

  /**
   * For peripherals, which shows in Driver panel, but needs some additional
   * configuration, returns array of their names.
   * 
   * @return
   */
  public String[] getPeripheralsForInitialization();

  /**
   * Returns periphery object by its name
   * 
   * @param peripheryName
   * @return
   */
  public ICPUPeripheral getPeriphery(String peripheryName);

  /**
   * Returns pin by its name. This method search by specified name - actually it
   * uses {@link #getPinFromUserName(String)} method. But it could throws
   * exception if default pin name is not unique on device - or there is more
   * than one pin with specified default name (more than two pins is possible in
   * Kinetis devices) .
   * 
   * @deprecated Use {@link #getPinFromUserName(String)} or
   *             {@link #getPinFromDefaultName(String)} instead.
   * 
   * @param pinName
   * @return
   */
  @Deprecated
  public ICpuPin getPin(String pinName);

  /**
   * Returns pin by user name. When PIN in Processor Expert are requested by
   * user name, then this method ensures unique resolution of the requested
   * pin.<br>
   * Pin names are used in user dialogs for pin selection. Pin names should be
   * user message bundle dependent.<br>
   * If two pins has same user name, exception is thrown. This can occurre in:
   * <ul>
   * <li>Currently selected language in Eclipse IDE is changed during single PE
   * session and pins names therefore may collids as a result of shortcut
   * translation.</li>
   * <li>Pins are physically same (two names has one pin) as in Kinetis devices</li>
   * </ul>
   * 
   * @param pinUserName
   * @return Pin with specified name or null, if pin with specified name does not
   *         exists.
   */
  public ICpuPin getPinFromUserName(String pinUserName);

  /**
   * Returns pin by default name. Default name is a pin name as business
   * application uses pins names.<br>
   * In more cases is really possible, that more than one pin has similar
   * default name. In such cases, exception is thrown.<br>
   * Such case occures during:
   * <ul>
   * <li>Loading data from PER file version 2.89 or older.</li>
   * <li>Pins conversions on Import event.</li>
   * </ul>
   * 
   * @param pinDefName
   * @return Pin with specified name or null, if pin with specified name does not
   *         exists.
   * 
   * @throws RuntimeException
   *           during searching of pin with specified name, more than one pin is
   *           found.
   */
  public ICpuPin getPinFromDefaultName(String pinDefName);

  /**
   * Returns device (resource) by its name. Device means resources, actually
   * defined as interrupts in Interrupts object.
   * 
   * @param resourceName
   * @return
   */
  public ICPUDeviceAllocable getDevice(String resourceName);

  /**
   * Returns sorted list of pins according to its position on MCU.
   * 
   * @return
   */
  public Collection<ICpuPin> getPins(int filter);

  /**
   * returns CPU package - description of package (order of pins and their
   * names).
   * 
   * @return
   */
  public CPUPackage getCpuPackage();

  /**
   * returns DOM structure with whole information about pins in MCU, naming and
   * categories.
   * 
   * @return
   */
  public Element getCpuBlockDiagramElement();

  /**
   * Returns collection of all memory areas in the system.
   * 
   * @return
   */
  public Collection<MemoryArea> getMemoryMap();

  /**
   * Periphery allocated by specified bean (for example - bean TimeOut has to be
   * allocated by exactly one Timer of MCU)
   * 
   * @param bean
   * @return Periphery or null, if no periphery is allocated by specified bean.
   */
  public ICPUPeripheral getPeripheryAllocatedByBean(final IComponent bean);

  /**
   * Name of periphery (device), which is allocated by specified component
   * 
   * @param bean
   * @return
   */
  public String getPeripheryForComponent(IComponent bean);

  /**
   * @return all supported initialisation variants (used for cpu
   *         initialization)
   */
  public DeviceInitCpuPackage[] getMcuInitVariants();
  
  /**
   * Returns project to which is this HW proxy assigned. If null, this
   * proxy can not work.
   * @return
   */
  IPEProject getProject();

  /**
   * Sets current project 
   * @param project
   */
  void setProject(ProjectPE project);
  
  
  /**
   * Invalidates project cache.
   */
  void invalidate();
  
}
