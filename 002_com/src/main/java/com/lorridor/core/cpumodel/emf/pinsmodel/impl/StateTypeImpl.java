/*
 * A state of a pins-model functional property: it holds a contained list of configurations and an
 * id, with EMF's reflective accessors keyed by feature ID 0 (configuration) and 1 (id). On top of
 * that it picks the configuration that realises the state. getConfigurationUsed chooses and caches
 * one, setRegistersConfiguration replaces that choice with a member of the list, and
 * getRegistersConfiguration hands the choice to register code, falling back to an inactive
 * placeholder. getDeclaration finds the matching state declaration through the enclosing
 * functional property by comparing ids.
 */
package com.lorridor.core.cpumodel.emf.pinsmodel.impl;

import com.lorridor.core.cpumodel.emf.pinsmodel.IConfigurationType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IFunctionalPropertyDeclarationType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IFunctionalPropertyType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPinsModelPackage;
import com.lorridor.core.cpumodel.emf.pinsmodel.IStateDeclarationType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IStateType;
import com.lorridor.core.cpumodel.peripheralsmodel.IAssignConfiguration;
import com.lorridor.core.cpumodel.peripheralsmodel.ModelException;
import com.lorridor.core.cpumodel.peripheralsmodel.RegistersSettings;
import com.lorridor.core.cpumodel.peripheralsmodel.Utils;
import com.lorridor.core.service.ServiceActivator;
import java.util.Collection;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

public class StateTypeImpl extends EObjectImpl implements IStateType {
	/**
	 * Created on first access by getConfiguration and null until then, which eIsSet treats as
	 * unset.
	 */
	protected EList<IConfigurationType> configuration;

	protected static final String ID_EDEFAULT = null;

	protected String id = ID_EDEFAULT;

	protected StateTypeImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IPinsModelPackage.Literals.STATE_TYPE;
	}

	public EList<IConfigurationType> getConfiguration() {
		if (configuration == null) {
			// Containment list with feature ID 0: objects added here become contained by this
			// state, and eInverseRemove uses the same ID to release them.
			configuration = new EObjectContainmentEList<IConfigurationType>(IConfigurationType.class, this, 0);
		}
		return configuration;
	}

	public String getId() {
		return id;
	}

	public void setId(String newId) {
		String oldId = id;
		id = newId;
		// The notification is built only when eNotificationRequired() reports listeners, and then
		// on every call, even if the id did not change.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldId, id));
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
		case 0:
			return ((InternalEList<?>) getConfiguration()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case 0:
			return getConfiguration();
		case 1:
			return getId();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case 0:
			// Replacement is clear then addAll, so the list ends up holding exactly the elements
			// of newValue, in its order.
			getConfiguration().clear();
			getConfiguration().addAll((Collection<? extends IConfigurationType>) newValue);
			return;
		case 1:
			setId((String) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
		case 0:
			getConfiguration().clear();
			return;
		case 1:
			setId(ID_EDEFAULT);
			return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case 0:
			return configuration != null && !configuration.isEmpty();
		case 1:
			// With the null default this reduces to id != null.
			return ID_EDEFAULT == null ? id != null : !ID_EDEFAULT.equals(id);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (id: ");
		result.append(id);
		result.append(')');
		return result.toString();
	}

	/**
	 * The configuration that realises this state; see {@link #getConfigurationUsed()}.
	 */
	protected IConfigurationType configurationUsed;

	/**
	 * The configuration set by {@link #setRegistersConfiguration}, else the default one, else the
	 * first one.
	 */
	public IConfigurationType getConfigurationUsed() {
		// Chosen lazily and then cached: once non-null it is returned as is until
		// setRegistersConfiguration replaces it, even if the list changes later. Example: [A, B
		// marked default, C] gives B; [A, C] with no default gives A; an empty list leaves it
		// null, so the next call scans again.
		if (configurationUsed == null) {
			for (IConfigurationType configurationType : getConfiguration()) {
				if (configurationType.isDefault()) {
					configurationUsed = configurationType;
					break;
				}
			}
			if (configurationUsed == null && !getConfiguration().isEmpty())
				configurationUsed = getConfiguration().get(0);
		}
		return configurationUsed;
	}

	/**
	 * The declaration of this state in the declaration of its functional property.
	 */
	public IStateDeclarationType getDeclaration() {
		try {
			// A ModelException from the parent lookup is logged and yields null, as do a missing
			// parent, a missing declaration or no declared state with this id.
			IFunctionalPropertyType property = Utils.getParent(this, IFunctionalPropertyType.class);
			IFunctionalPropertyDeclarationType declaration = property == null ? null : property.getDeclaration();
			if (declaration != null) {
				for (IStateDeclarationType state : declaration.getStateDeclaration()) {
					if (state.getId().equals(getId()))
						return state;
				}
			}
		} catch (ModelException e) {
			ServiceActivator.logError(e);
		}
		return null;
	}

	public IAssignConfiguration getRegistersConfiguration() {
		// Falls back to a fresh inactive object with a new RegistersSettings, so callers never
		// receive null.
		IAssignConfiguration configuration = getConfigurationUsed();
		if (configuration != null)
			return configuration;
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
		// The live configuration list itself, typed as IAssignConfiguration.
		return getConfiguration();
	}

	public void setRegistersConfiguration(IAssignConfiguration configuration) {
		// Only members of this state's own list are accepted, which is what makes the cast hold;
		// anything else is logged as an error and the previous choice stays.
		if (getConfiguration().contains(configuration))
			configurationUsed = (IConfigurationType) configuration;
		else
			ServiceActivator.logAppend(IStatus.ERROR, "Wrong configuration " + configuration + " for " + this); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
