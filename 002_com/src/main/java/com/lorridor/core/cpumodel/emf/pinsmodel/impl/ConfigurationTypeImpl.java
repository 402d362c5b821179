/*
 * Models one configuration as a single ordered feature map (group) onto which four typed lists are
 * projected: assign, const-assign, disallow and mode-specific entries. Alongside it sit a default
 * flag with its own set flag, and description, id and name strings. Reflective access uses feature
 * IDs 0 to 8 in that order, and IDs 1 to 4 read and write through the group map rather than
 * through fields of their own. On top of the model it builds RegistersSettings objects: the common
 * settings, the settings for one direction, or the union over all modes. isActive derives a status
 * from the common assignments.
 */
package com.lorridor.core.cpumodel.emf.pinsmodel.impl;

import com.lorridor.core.cpumodel.emf.pinsmodel.Direction;
import com.lorridor.core.cpumodel.emf.pinsmodel.IApplicableModeType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IConfigurationType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IModeSpecificType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPinsModelPackage;
import com.lorridor.core.cpumodel.emf.registersequence.IAssign;
import com.lorridor.core.cpumodel.emf.registersequence.IConstAssign;
import com.lorridor.core.cpumodel.emf.registersequence.IDisallow;
import com.lorridor.core.cpumodel.peripheralsmodel.RegistersSettings;
import java.util.Collection;
import java.util.List;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.BasicFeatureMap;
import org.eclipse.emf.ecore.util.FeatureMap;
import org.eclipse.emf.ecore.util.InternalEList;

public class ConfigurationTypeImpl extends EObjectImpl implements IConfigurationType {
	/**
	 * Shared backing store for the assign, const-assign, disallow and mode-specific views; it
	 * keeps their entries interleaved in one order, so clearing it empties all four views at once.
	 */
	protected FeatureMap group;

	protected static final boolean DEFAULT_EDEFAULT = false;

	protected boolean default_ = DEFAULT_EDEFAULT;

	/**
	 * Tracks whether default_ was set explicitly, separate from its value: after setDefault(false)
	 * the value equals the default, yet isSetDefault is true, and only unsetDefault clears the
	 * flag.
	 */
	protected boolean default_ESet;

	protected static final String DESCRIPTION_EDEFAULT = null;

	protected String description = DESCRIPTION_EDEFAULT;

	protected static final String ID_EDEFAULT = null;

	protected String id = ID_EDEFAULT;

	protected static final String NAME_EDEFAULT = null;

	protected String name = NAME_EDEFAULT;

	protected ConfigurationTypeImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IPinsModelPackage.Literals.CONFIGURATION_TYPE;
	}

	public FeatureMap getGroup() {
		if (group == null) {
			// Created lazily with feature ID 0, the ID that eGet, eSet and eInverseRemove use for
			// the map itself.
			group = new BasicFeatureMap(this, 0);
		}
		return group;
	}

	public EList<IConstAssign> getAssign() {
		// Each of the four list getters returns a live view of one kind of entry in the group map,
		// not a separate list; adding to a view inserts into the group.
		return getGroup().list(IPinsModelPackage.Literals.CONFIGURATION_TYPE__ASSIGN);
	}

	public EList<IConstAssign> getConstAssign() {
		return getGroup().list(IPinsModelPackage.Literals.CONFIGURATION_TYPE__CONST_ASSIGN);
	}

	public EList<IDisallow> getDisallow() {
		return getGroup().list(IPinsModelPackage.Literals.CONFIGURATION_TYPE__DISALLOW);
	}

	public EList<IModeSpecificType> getModeSpecific() {
		return getGroup().list(IPinsModelPackage.Literals.CONFIGURATION_TYPE__MODE_SPECIFIC);
	}

	public boolean isDefault() {
		return default_;
	}

	public void setDefault(boolean newDefault) {
		boolean oldDefault = default_;
		default_ = newDefault;
		boolean oldDefaultESet = default_ESet;
		// Marks the value as explicitly set; the notification's last argument is true only when
		// this call moves the flag from unset to set.
		default_ESet = true;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 5, oldDefault, default_, !oldDefaultESet));
	}

	public void unsetDefault() {
		boolean oldDefault = default_;
		boolean oldDefaultESet = default_ESet;
		default_ = DEFAULT_EDEFAULT;
		// Restores false and clears the flag; the UNSET notification reports a set-state change
		// only if the flag was set before the call.
		default_ESet = false;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, 5, oldDefault, DEFAULT_EDEFAULT, oldDefaultESet));
	}

	public boolean isSetDefault() {
		return default_ESet;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String newDescription) {
		String oldDescription = description;
		description = newDescription;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 6, oldDescription, description));
	}

	public String getId() {
		return id;
	}

	public void setId(String newId) {
		String oldId = id;
		id = newId;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 7, oldId, id));
	}

	public String getName() {
		return name;
	}

	public void setName(String newName) {
		String oldName = name;
		name = newName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 8, oldName, name));
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
		case 0:
			// Removal of a contained object is routed to whichever view it belongs to; case 0
			// covers entries reached through the map itself.
			return ((InternalEList<?>) getGroup()).basicRemove(otherEnd, msgs);
		case 1:
			return ((InternalEList<?>) getAssign()).basicRemove(otherEnd, msgs);
		case 2:
			return ((InternalEList<?>) getConstAssign()).basicRemove(otherEnd, msgs);
		case 3:
			return ((InternalEList<?>) getDisallow()).basicRemove(otherEnd, msgs);
		case 4:
			return ((InternalEList<?>) getModeSpecific()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case 0:
			// With coreType the raw feature map is returned; otherwise the wrapper supplied by
			// FeatureMap.Internal.
			if (coreType) return getGroup();
			return ((FeatureMap.Internal) getGroup()).getWrapper();
		case 1:
			return getAssign();
		case 2:
			return getConstAssign();
		case 3:
			return getDisallow();
		case 4:
			return getModeSpecific();
		case 5:
			return isDefault();
		case 6:
			return getDescription();
		case 7:
			return getId();
		case 8:
			return getName();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case 0:
			((FeatureMap.Internal) getGroup()).set(newValue);
			return;
		case 1:
			// Clearing a view removes only entries of that kind from the group; entries of the
			// other three kinds stay where they are.
			getAssign().clear();
			getAssign().addAll((Collection<? extends IConstAssign>) newValue);
			return;
		case 2:
			getConstAssign().clear();
			getConstAssign().addAll((Collection<? extends IConstAssign>) newValue);
			return;
		case 3:
			getDisallow().clear();
			getDisallow().addAll((Collection<? extends IDisallow>) newValue);
			return;
		case 4:
			getModeSpecific().clear();
			getModeSpecific().addAll((Collection<? extends IModeSpecificType>) newValue);
			return;
		case 5:
			// Goes through setDefault, so the explicit-set flag becomes true even when the value
			// passed is false.
			setDefault((Boolean) newValue);
			return;
		case 6:
			setDescription((String) newValue);
			return;
		case 7:
			setId((String) newValue);
			return;
		case 8:
			setName((String) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
		case 0:
			getGroup().clear();
			return;
		case 1:
			getAssign().clear();
			return;
		case 2:
			getConstAssign().clear();
			return;
		case 3:
			getDisallow().clear();
			return;
		case 4:
			getModeSpecific().clear();
			return;
		case 5:
			unsetDefault();
			return;
		case 6:
			// The string features have no set flag, so unsetting stores the null default and
			// notifies as an ordinary SET.
			setDescription(DESCRIPTION_EDEFAULT);
			return;
		case 7:
			setId(ID_EDEFAULT);
			return;
		case 8:
			setName(NAME_EDEFAULT);
			return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case 0:
			return group != null && !group.isEmpty();
		case 1:
			// Cases 1 to 4 call a getter, which creates the group map if it is still null, whereas
			// case 0 only checks the field.
			return !getAssign().isEmpty();
		case 2:
			return !getConstAssign().isEmpty();
		case 3:
			return !getDisallow().isEmpty();
		case 4:
			return !getModeSpecific().isEmpty();
		case 5:
			return isSetDefault();
		case 6:
			// With a null default this reduces to description != null, so an empty string counts
			// as set.
			return DESCRIPTION_EDEFAULT == null ? description != null : !DESCRIPTION_EDEFAULT.equals(description);
		case 7:
			return ID_EDEFAULT == null ? id != null : !ID_EDEFAULT.equals(id);
		case 8:
			return NAME_EDEFAULT == null ? name != null : !NAME_EDEFAULT.equals(name);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (group: ");
		result.append(group);
		result.append(", default: ");
		// Prints <unset> rather than false when the flag is clear, which tells an explicit false
		// apart from no value.
		if (default_ESet) result.append(default_); else result.append("<unset>");
		result.append(", description: ");
		result.append(description);
		result.append(", id: ");
		result.append(id);
		result.append(", name: ");
		result.append(name);
		result.append(')');
		return result.toString();
	}

	/**
	 * The settings common to all directions.
	 */
	public RegistersSettings getRegistersSettings() {
		// Starts from the assign and disallow lists, then appends the const assignments to the
		// result's assignment list; mode-specific entries are not included.
		RegistersSettings result = new RegistersSettings(getAssign(), getDisallow());
		result.getAssignments().addAll(getConstAssign());
		return result;
	}

	public RegistersSettings getRegistersForDirection(Direction dir) {
		RegistersSettings result = new RegistersSettings();
		// Collects only those mode-specific entries that have an applicable mode whose directions
		// contain dir; the common settings from getRegistersSettings are not added here.
		for (IModeSpecificType modeSpecific : getModeSpecific()) {
			for (IApplicableModeType applicableMode : modeSpecific.getApplicableMode()) {
				// An applicable mode with a null directions list matches no direction.
				if (applicableMode.getDirections() != null && applicableMode.getDirections().contains(dir)) {
					result.add(modeSpecific.getAssign());
					result.add(modeSpecific.getConstAssign());
					result.add(modeSpecific.getDisallow());
					// Stops at the first matching applicable mode, so an entry with two applicable
					// modes that both list dir has its assign, const-assign and disallow lists
					// added once, not twice.
					break;
				}
			}
		}
		return result;
	}

	public RegistersSettings getRegistersSettingsForAllModes() {
		// Starts from the common settings and adds every mode-specific entry, whatever its
		// applicable modes or directions.
		RegistersSettings result = getRegistersSettings();
		for (IModeSpecificType modeSpecific : getModeSpecific()) {
			result.add(modeSpecific.getAssign());
			result.add(modeSpecific.getConstAssign());
			result.add(modeSpecific.getDisallow());
		}
		return result;
	}

	/**
	 * Active when it has assignments and all of them are active.
	 */
	public boolean isActive() {
		// Only the common assignments are checked, including the const ones that
		// getRegistersSettings appends; mode-specific assignments play no part.
		List<IAssign> assignments = getRegistersSettings().getAssignments();
		for (IAssign assign : assignments) {
			if (!assign.isActive())
				return false;
		}
		// Reached only when no assignment was inactive; an empty list gives false, so a
		// configuration without common assignments is never active.
		return !assignments.isEmpty();
	}
}
