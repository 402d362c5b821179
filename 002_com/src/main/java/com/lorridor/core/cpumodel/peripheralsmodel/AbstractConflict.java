package com.lorridor.core.cpumodel.peripheralsmodel;

import com.lorridor.core.cpumodel.emf.registersequence.ISetClearMask;

import java.util.List;

/**
 * Base for conflicts. Subclasses that cannot compute an automatic resolution inherit the null
 * result of resolveAutomatic.
 */
public abstract class AbstractConflict implements IConflict {
  private Object propertyOwner;

  /**
   * Returns the owner of this conflict's property - the object on which this
   * conflict is based on via property's value.
   * 
   * @return an object that owns the property which value was changed.
   */
  protected Object getPropertyOwner() {
    return propertyOwner;
  }

  /**
   * Sets owner of a property which value has been changed.
   */
  public void setPropertyOwner(Object propertyOwner) {
    this.propertyOwner = propertyOwner;
  }

  /**
   * <code>null</code> stands for absence of the solution
   */
  public List<ISetClearMask> resolveAutomatic() throws ModelException {
    // Callers must treat null as "no automatic fix", which is different from an empty list of
    // masks.
    return null;
  }
}
