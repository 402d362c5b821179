/*
 * Holds the four contained parts of a property configuration (part information, peripherals,
 * properties, constraints) as an EMF model object, plus one register-configurations reference kept
 * outside the model. Each part has a getter, a basicSet that swaps the field and queues a SET
 * notification, and a set that detaches the old child, attaches the new one, calls basicSet and
 * dispatches the gathered notifications once. The reflective eGet, eSet, eUnset and eIsSet switch
 * on feature IDs 0 to 3 in field order and route to the same accessors, so reflective and typed
 * access change state the same way.
 */
package com.lorridor.core.cpumodel.emf.propertymodel.impl;

import com.lorridor.core.cpumodel.emf.propertymodel.IPartInformationType;
import com.lorridor.core.cpumodel.emf.propertymodel.IPeripheralsType;
import com.lorridor.core.cpumodel.emf.propertymodel.IPropertiesType;
import com.lorridor.core.cpumodel.emf.propertymodel.IPropertyConfigurationType;
import com.lorridor.core.cpumodel.emf.propertymodel.IPropertyModelPackage;
import com.lorridor.core.cpumodel.emf.registersequence.IConstraintsType;
import com.lorridor.core.cpumodel.peripheralsmodel.RegisterConfigurations;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

public class PropertyConfigurationTypeImpl 
  extends EObjectImpl 
  implements IPropertyConfigurationType {

  /**
   * Feature 0, written only by basicSetPartInformation; the next three fields are features 1, 2
   * and 3 and are likewise written only by their own basicSet.
   */
  protected IPartInformationType partInformation;
  protected IPeripheralsType peripherals;
  protected IPropertiesType properties;
  protected IConstraintsType constraints;

  /**
   * Protected, so only subclasses and classes in this package can construct it.
   */
  protected PropertyConfigurationTypeImpl() {
    super();
  }

  @Override
  protected EClass eStaticClass() {
    // Returns the generated package's EClass literal, which EObjectImpl uses as this object's
    // class unless another is set.
    return IPropertyModelPackage.Literals.PROPERTY_CONFIGURATION_TYPE;
  }

  public IPartInformationType getPartInformation() {
    return partInformation;
  }

  /**
   * Replaces the field without touching inverse links; when listeners are present it builds a SET
   * notification for feature 0 and either starts the chain with it (msgs null) or appends it. The
   * chain is returned for the caller to dispatch, and nothing is sent here.
   */
  public NotificationChain basicSetPartInformation(IPartInformationType newPartInformation, NotificationChain msgs) {
    IPartInformationType oldPartInformation = partInformation;
    partInformation = newPartInformation;
    if (eNotificationRequired()) {
      ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 
        0, oldPartInformation, newPartInformation);
      if (msgs == null) msgs = notification; else msgs.add(notification);
    }
    return msgs;
  }

  /**
   * Identity decides the path: a different object leads to detach, attach, swap and one dispatch,
   * while the same object (null to null included) only emits a SET notification whose old and new
   * values are equal.
   */
  public void setPartInformation(IPartInformationType newPartInformation) {
    if (newPartInformation != partInformation) {
      // Collects the notifications from detach, attach and swap so they go out together after all
      // three steps; the old child is handled before the new one, and the other three setters keep
      // the same order.
      NotificationChain msgs = null;
      // -1 equals EOPPOSITE_FEATURE_BASE minus feature 0, the same containment code that the other
      // setters spell as EOPPOSITE_FEATURE_BASE - n.
      if (partInformation != null)
        msgs = ((InternalEObject)partInformation).eInverseRemove(this, -1, null, msgs);
      if (newPartInformation != null)
        msgs = ((InternalEObject)newPartInformation).eInverseAdd(this, -1, null, msgs);
      msgs = basicSetPartInformation(newPartInformation, msgs);
      // The chain stays null when no listener is attached and neither end added a notification, so
      // there may be nothing to dispatch.
      if (msgs != null) msgs.dispatch();
    }
    else if (eNotificationRequired())
      eNotify(new ENotificationImpl(this, Notification.SET, 0, newPartInformation, newPartInformation));
  }

  public IPeripheralsType getPeripherals()
  {
    return peripherals;
  }

  public NotificationChain basicSetPeripherals(IPeripheralsType newPeripherals, NotificationChain msgs)
  {
    IPeripheralsType oldPeripherals = peripherals;
    peripherals = newPeripherals;
    if (eNotificationRequired())
    {
      ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 1, oldPeripherals, newPeripherals);
      if (msgs == null) msgs = notification; else msgs.add(notification);
    }
    return msgs;
  }

  public void setPeripherals(IPeripheralsType newPeripherals)
  {
    if (newPeripherals != peripherals)
    {
      NotificationChain msgs = null;
      if (peripherals != null)
        msgs = ((InternalEObject)peripherals).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 1, null, msgs);
      if (newPeripherals != null)
        msgs = ((InternalEObject)newPeripherals).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 1, null, msgs);
      msgs = basicSetPeripherals(newPeripherals, msgs);
      if (msgs != null) msgs.dispatch();
    }
    else if (eNotificationRequired())
      eNotify(new ENotificationImpl(this, Notification.SET, 1, newPeripherals, newPeripherals));
  }

  public IPropertiesType getProperties()
  {
    return properties;
  }

  public NotificationChain basicSetProperties(IPropertiesType newProperties, NotificationChain msgs)
  {
    IPropertiesType oldProperties = properties;
    properties = newProperties;
    if (eNotificationRequired())
    {
      ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 2, oldProperties, newProperties);
      if (msgs == null) msgs = notification; else msgs.add(notification);
    }
    return msgs;
  }

  public void setProperties(IPropertiesType newProperties)
  {
    if (newProperties != properties)
    {
      NotificationChain msgs = null;
      if (properties != null)
        msgs = ((InternalEObject)properties).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 2, null, msgs);
      if (newProperties != null)
        msgs = ((InternalEObject)newProperties).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 2, null, msgs);
      msgs = basicSetProperties(newProperties, msgs);
      if (msgs != null) msgs.dispatch();
    }
    else if (eNotificationRequired())
      eNotify(new ENotificationImpl(this, Notification.SET, 2, newProperties, newProperties));
  }

  public IConstraintsType getConstraints()
  {
    return constraints;
  }

  public NotificationChain basicSetConstraints(IConstraintsType newConstraints, NotificationChain msgs)
  {
    IConstraintsType oldConstraints = constraints;
    constraints = newConstraints;
    if (eNotificationRequired())
    {
      ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 3, oldConstraints, newConstraints);
      if (msgs == null) msgs = notification; else msgs.add(notification);
    }
    return msgs;
  }

  public void setConstraints(IConstraintsType newConstraints)
  {
    if (newConstraints != constraints)
    {
      NotificationChain msgs = null;
      if (constraints != null)
        msgs = ((InternalEObject)constraints).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 3, null, msgs);
      if (newConstraints != null)
        msgs = ((InternalEObject)newConstraints).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 3, null, msgs);
      msgs = basicSetConstraints(newConstraints, msgs);
      if (msgs != null) msgs.dispatch();
    }
    else if (eNotificationRequired())
      eNotify(new ENotificationImpl(this, Notification.SET, 3, newConstraints, newConstraints));
  }

  /**
   * For features 0 to 3 it clears the matching field through basicSet without another inverse
   * call, so the removal does not bounce back to the child; any other ID goes to EObjectImpl.
   */
  public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs)
  {
    switch (featureID)
    {
      case 0:
        return basicSetPartInformation(null, msgs);
      case 1:
        return basicSetPeripherals(null, msgs);
      case 2:
        return basicSetProperties(null, msgs);
      case 3:
        return basicSetConstraints(null, msgs);
    }
    return super.eInverseRemove(otherEnd, featureID, msgs);
  }

  /**
   * resolve and coreType play no part for features 0 to 3; the fields are returned as they are.
   */
  public Object eGet(int featureID, boolean resolve, boolean coreType)
  {
    switch (featureID)
    {
      case 0:
        return getPartInformation();
      case 1:
        return getPeripherals();
      case 2:
        return getProperties();
      case 3:
        return getConstraints();
    }
    return super.eGet(featureID, resolve, coreType);
  }

  /**
   * The cast happens before the setter runs, so a value of the wrong type throws
   * ClassCastException and leaves the object unchanged.
   */
  public void eSet(int featureID, Object newValue)
  {
    switch (featureID)
    {
      case 0:
        setPartInformation((IPartInformationType)newValue);
        return;
      case 1:
        setPeripherals((IPeripheralsType)newValue);
        return;
      case 2:
        setProperties((IPropertiesType)newValue);
        return;
      case 3:
        setConstraints((IConstraintsType)newValue);
        return;
    }
    super.eSet(featureID, newValue);
  }

  /**
   * Unsetting means setting null through the normal setter, so the old child is detached and
   * listeners are told; afterwards eIsSet reports false.
   */
  public void eUnset(int featureID)
  {
    switch (featureID)
    {
      case 0:
        setPartInformation((IPartInformationType)null);
        return;
      case 1:
        setPeripherals((IPeripheralsType)null);
        return;
      case 2:
        setProperties((IPropertiesType)null);
        return;
      case 3:
        setConstraints((IConstraintsType)null);
        return;
    }
    super.eUnset(featureID);
  }

  /**
   * A feature counts as set exactly when its field is non-null; there is no separate set flag.
   */
  public boolean eIsSet(int featureID)
  {
    switch (featureID)
    {
      case 0:
        return partInformation != null;
      case 1:
        return peripherals != null;
      case 2:
        return properties != null;
      case 3:
        return constraints != null;
    }
    return super.eIsSet(featureID);
  }

  /**
   * Not an EMF feature: setting it sends no notification, and eGet, eSet and eUnset neither see it
   * nor clear it.
   */
  private RegisterConfigurations globalRegConfigurations;
  public void setRegisterConfigurations(RegisterConfigurations regConf) {
    globalRegConfigurations = regConf;
  }
  
  @Override
  public RegisterConfigurations getRegisterConfigurations() {
    return globalRegConfigurations;
  }

}
