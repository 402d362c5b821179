package com.lorridor.core.cpumodel.peripheralsmodel;

import com.lorridor.core.cpumodel.IControlRegister;
import com.lorridor.core.cpumodel.pinsmodel.IPinsModel;
import com.lorridor.core.cpumodel.propertymodel.IPropertyModel;

public interface IPeripheralsModel {

  /**
   * Conflict levels are bit flags and can be OR-ed together. CONFLICT_ERROR_MASK covers STATIC and
   * ERROR. CONFLICT_ANY_ERROR_MASK also covers DYNAMIC (0x08), so a dynamic conflict counts as an
   * error only under the wider mask. Hints and warnings fall outside both masks.
   */
  public static final int CONFLICT_NONE = 0;
  public static final int CONFLICT_HINT = 0x01;
  public static final int CONFLICT_WARNING = 0x02;
  public static final int CONFLICT_DYNAMIC = 0x08;
  public static final int CONFLICT_STATIC = 0x40;
  public static final int CONFLICT_ERROR = 0x80;
  public static final int CONFLICT_ERROR_MASK = 0xF0;
  public static final int CONFLICT_ANY_ERROR_MASK = 0xF8;

  /**
   * Strategy id to pass when no bean-specific configuration strategy applies.
   */
  public static final String DEFAULT_CONFIGURATION_STRATEGY = "default";

  
  void initPeripheralsModel();

  public IPinsModel getPinsModel();

  public IPropertyModel getPropertyModel();

  
  /**
   * Get the sequence of commands needed to configure the registers of the 
   * perpipherals in our system. The sequence is an ordered set of steps. 
   * Each steps contains one or more modifications of on or more registers,
   * described as bit masks. 
   * 
   * @param stepName Name of the configuration step.
   * 
   * @param strategyId Definition ID of the configuration strategy used for
   *                   this particular method call. For default configuration
   *                   strategy could be either provided to the method call
   *                   explicitly as a <code>String</code> value stored in
   *                   static <code>DEFAULT_CONFIGURATION_STRATEGY</code>
   *                   constant or its value could be just obtained by method
   *                   "getConfigurationStrategy" in
   *                   {@link BeanConfig} Configuration Strategy - additional
   *                   properties and features some particular beans have for
   *                   particular SoC. 
   *                   
   * @return A list of configuration step objects describing the ordered sequence 
   *         of command required to initialize the hardware (or <code>null</code>). 
   *  
   */
  IRegisterConfigSequence getAllStepsForPeripheralsModelInitSequence(boolean excludePropertyAssignments,
  																	 String stepName, String strategyId);
  
  public IControlRegister getControlRegisterDevice(String deviceName);
   
}
