package com.lorridor.core.cpumodel.peripheralsmodel;

import java.math.BigInteger;
import java.util.List;
import java.util.Set;

public interface IRegisterConfigSequence {

  /**
   * One register write. Bits in the clear mask are cleared and bits in the set mask are set,
   * printed as "REG |= set" and "REG &= ~clr".
   */
  public static interface IRegisterModification {
    public String getRegisterName();

    public BigInteger getClrRegMask();

    public BigInteger getSetRegMask();
  }

  public static interface IRegisterConfigurationStep {
    /** Returns the name of this configuration step. */
    public String getName();

    /**
     * Return the description of this configuration step, or an empty string if there is no
     * description defined for this configuration step.<br>
     */
    public String getDescription();

    public Set< IRegisterModification > getRegsModitications();
  }

  /**
   * Returns the sequence of configuration steps ordered in the way the bean
   * initializes its registers
   * 
   * @return A list of commands (or <code>null</code>) that needs to be sent to the MCU to
   *         set up the CPU Bean correctly.
   */
  public List< IRegisterConfigurationStep > getConfigSequence();

}
