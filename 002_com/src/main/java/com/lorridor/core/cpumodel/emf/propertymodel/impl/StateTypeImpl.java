/*
 * Implements an EMF model object for a state that has a string id and a reference to an enum
 * configuration, on top of the caption-and-description base. Feature 2 is the configuration and
 * feature 3 the id. The reflective eGet, eSet, eUnset and eIsSet switch on these numbers and hand
 * any other id to the base. setConfiguration keeps the reference two-sided by unlinking this
 * object from the old configuration and linking it to the new one before storing it. The
 * register-configuration methods expose the same configuration as an IAssignConfiguration and give
 * an inactive object when none is set.
 */
package com.lorridor.core.cpumodel.emf.propertymodel.impl;

import com.lorridor.core.cpumodel.emf.propertymodel.IEnumConfiguration;
import com.lorridor.core.cpumodel.emf.propertymodel.IPropertyModelPackage;
import com.lorridor.core.cpumodel.emf.propertymodel.IStateType;
import com.lorridor.core.cpumodel.peripheralsmodel.IAssignConfiguration;
import com.lorridor.core.cpumodel.peripheralsmodel.RegistersSettings;
import com.lorridor.core.service.ServiceActivator;
import java.util.Collection;
import java.util.Collections;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

public class StateTypeImpl extends CaptionAndDescriptionTypeImpl implements IStateType {
	protected IEnumConfiguration configuration;

	protected static final String ID_EDEFAULT = null;

	protected String id = ID_EDEFAULT;

	protected StateTypeImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IPropertyModelPackage.Literals.STATE_TYPE;
	}

	public IEnumConfiguration getConfiguration() {
		return configuration;
	}

	/**
	 * Stores the reference without touching the other end. setConfiguration calls it after the
	 * inverse calls, and eInverseRemove calls it when the configuration drops this object. The SET
	 * notification is added to msgs, or becomes the chain when msgs is null, so the caller
	 * dispatches every event at once.
	 */
	public NotificationChain basicSetConfiguration(IEnumConfiguration newConfiguration, NotificationChain msgs) {
		IEnumConfiguration oldConfiguration = configuration;
		configuration = newConfiguration;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 2, oldConfiguration, newConfiguration);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	public void setConfiguration(IEnumConfiguration newConfiguration) {
		// When the same object is set again, nothing is relinked, but listeners still get a SET
		// whose old and new values are equal.
		if (newConfiguration != configuration) {
			NotificationChain msgs = null;
			if (configuration != null)
				msgs = ((InternalEObject) configuration).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 2, null, msgs);
			if (newConfiguration != null)
				msgs = ((InternalEObject) newConfiguration).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 2, null, msgs);
			// The events from the old end, the new end and this object go into one chain and are
			// only sent after all three are updated.
			msgs = basicSetConfiguration(newConfiguration, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, newConfiguration, newConfiguration));
	}

	public String getId() {
		return id;
	}

	/**
	 * The id has no opposite end, so only a SET carrying the old and new id is sent.
	 */
	public void setId(String newId) {
		String oldId = id;
		id = newId;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, oldId, id));
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
		// Reached when the configuration side removes this object; only this end is cleared,
		// because the other end is already updating itself.
		case 2:
			return basicSetConfiguration(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case 2:
			return getConfiguration();
		case 3:
			return getId();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case 2:
			setConfiguration((IEnumConfiguration) newValue);
			return;
		case 3:
			setId((String) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
		case 2:
			setConfiguration((IEnumConfiguration) null);
			return;
		case 3:
			setId(ID_EDEFAULT);
			return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case 2:
			return configuration != null;
		case 3:
			// ID_EDEFAULT is null, so the id counts as set whenever it is non-null.
			return ID_EDEFAULT == null ? id != null : !ID_EDEFAULT.equals(id);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// A proxy prints only the base text, without the id.
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (id: ");
		result.append(id);
		result.append(')');
		return result.toString();
	}

	/**
	 * Never returns null. Without a configuration, each call builds a new object whose isActive is
	 * false and whose settings are a fresh RegistersSettings.
	 */
	public IAssignConfiguration getRegistersConfiguration() {
		if (getConfiguration() != null)
			return getConfiguration();
		return new IAssignConfiguration() {
			public boolean isActive() {
				return false;
			}

			public RegistersSettings getRegistersSettings() {
				return new RegistersSettings();
			}
		};
	}

	public Collection<? extends IAssignConfiguration> getAllRegistersConfigurations() {
		// Gives zero or one element; unlike getRegistersConfiguration, no inactive object is made
		// when the configuration is null.
		return getConfiguration() == null ? Collections.<IAssignConfiguration> emptyList() : Collections.singletonList(getConfiguration());
	}

	/**
	 * Never stores its argument: the same object is accepted silently, and any other value is only
	 * logged at ERROR level.
	 */
	public void setRegistersConfiguration(IAssignConfiguration configuration) {
		if (configuration != getConfiguration())
			ServiceActivator.logAppend(IStatus.ERROR, "Wrong configuration " + configuration + " for " + this); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
