/*
 * An EMF model object acting as the root of a property model, with four features addressed by IDs
 * 0 to 3: a mixed feature map, an XML namespace prefix map, a schema location map and the property
 * configuration. Each collection is created on first access, and the property configuration has no
 * field of its own: it is read and written as an entry inside the mixed feature map. The
 * reflective methods eGet, eSet, eUnset, eIsSet and eInverseRemove switch on these IDs and defer
 * any other ID to EObjectImpl.
 */
package com.lorridor.core.cpumodel.emf.propertymodel.impl;

import com.lorridor.core.cpumodel.emf.propertymodel.IPropertyConfigurationType;
import com.lorridor.core.cpumodel.emf.propertymodel.IPropertyModelPackage;
import com.lorridor.core.cpumodel.emf.propertymodel.IPropertyModelRoot;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.impl.EStringToStringMapEntryImpl;
import org.eclipse.emf.ecore.util.BasicFeatureMap;
import org.eclipse.emf.ecore.util.EcoreEMap;
import org.eclipse.emf.ecore.util.FeatureMap;
import org.eclipse.emf.ecore.util.InternalEList;

public class PropertyModelRootImpl extends EObjectImpl implements IPropertyModelRoot {
	/**
	 * Holds the mixed content, including the property configuration entry; stays null until
	 * getMixed is first called.
	 */
	protected FeatureMap mixed;

	protected EMap<String, String> xMLNSPrefixMap;

	protected EMap<String, String> xSISchemaLocation;

	protected PropertyModelRootImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IPropertyModelPackage.Literals.PROPERTY_MODEL_ROOT;
	}

	/**
	 * Created lazily with feature ID 0, so an untouched root keeps the field null and eIsSet
	 * reports it unset without allocating.
	 */
	public FeatureMap getMixed() {
		if (mixed == null) {
			mixed = new BasicFeatureMap(this, 0);
		}
		return mixed;
	}

	public EMap<String, String> getXMLNSPrefixMap() {
		if (xMLNSPrefixMap == null) {
			// Entries are EStringToStringMapEntryImpl objects, and ID 1 makes removals route back
			// through case 1 of eInverseRemove.
			xMLNSPrefixMap = new EcoreEMap<String, String>(EcorePackage.Literals.ESTRING_TO_STRING_MAP_ENTRY, EStringToStringMapEntryImpl.class, this, 1);
		}
		return xMLNSPrefixMap;
	}

	public EMap<String, String> getXSISchemaLocation() {
		if (xSISchemaLocation == null) {
			xSISchemaLocation = new EcoreEMap<String, String>(EcorePackage.Literals.ESTRING_TO_STRING_MAP_ENTRY, EStringToStringMapEntryImpl.class, this, 2);
		}
		return xSISchemaLocation;
	}

	public IPropertyConfigurationType getPropertyConfiguration() {
		// Reads the value stored under this feature inside the mixed map; the true argument asks
		// for proxies to be resolved.
		return (IPropertyConfigurationType) getMixed().get(IPropertyModelPackage.Literals.PROPERTY_MODEL_ROOT__PROPERTY_CONFIGURATION, true);
	}

	public NotificationChain basicSetPropertyConfiguration(IPropertyConfigurationType newPropertyConfiguration, NotificationChain msgs) {
		// Adds the entry without dispatching notifications, returning them in msgs for the caller
		// to send; eInverseRemove passes null here to drop the configuration.
		return ((FeatureMap.Internal) getMixed()).basicAdd(IPropertyModelPackage.Literals.PROPERTY_MODEL_ROOT__PROPERTY_CONFIGURATION, newPropertyConfiguration, msgs);
	}

	public void setPropertyConfiguration(IPropertyConfigurationType newPropertyConfiguration) {
		((FeatureMap.Internal) getMixed()).set(IPropertyModelPackage.Literals.PROPERTY_MODEL_ROOT__PROPERTY_CONFIGURATION, newPropertyConfiguration);
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		// Called when the other end of a containment detaches; each collection case removes the
		// object from the matching list.
		switch (featureID) {
		case 0:
			return ((InternalEList<?>) getMixed()).basicRemove(otherEnd, msgs);
		case 1:
			return ((InternalEList<?>) getXMLNSPrefixMap()).basicRemove(otherEnd, msgs);
		case 2:
			return ((InternalEList<?>) getXSISchemaLocation()).basicRemove(otherEnd, msgs);
		case 3:
			return basicSetPropertyConfiguration(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case 0:
			// With coreType false the caller gets a wrapper or a plain java.util.Map view instead
			// of the EMF collection itself.
			if (coreType) return getMixed();
			return ((FeatureMap.Internal) getMixed()).getWrapper();
		case 1:
			if (coreType) return getXMLNSPrefixMap();
			else return getXMLNSPrefixMap().map();
		case 2:
			if (coreType) return getXSISchemaLocation();
			else return getXSISchemaLocation().map();
		case 3:
			return getPropertyConfiguration();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case 0:
			((FeatureMap.Internal) getMixed()).set(newValue);
			return;
		case 1:
			((EStructuralFeature.Setting) getXMLNSPrefixMap()).set(newValue);
			return;
		case 2:
			((EStructuralFeature.Setting) getXSISchemaLocation()).set(newValue);
			return;
		case 3:
			setPropertyConfiguration((IPropertyConfigurationType) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
		case 0:
			// Unsetting empties the collection instead of nulling the field; eIsSet checks
			// emptiness, so both agree.
			getMixed().clear();
			return;
		case 1:
			getXMLNSPrefixMap().clear();
			return;
		case 2:
			getXSISchemaLocation().clear();
			return;
		case 3:
			setPropertyConfiguration((IPropertyConfigurationType) null);
			return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case 0:
			return mixed != null && !mixed.isEmpty();
		case 1:
			return xMLNSPrefixMap != null && !xMLNSPrefixMap.isEmpty();
		case 2:
			return xSISchemaLocation != null && !xSISchemaLocation.isEmpty();
		case 3:
			// Derived from the mixed map, so clearing feature 0 also makes feature 3 unset.
			return getPropertyConfiguration() != null;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// A proxy prints only the base description, without its content.
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (mixed: ");
		// The namespace maps are not printed; the property configuration appears only as part of
		// the mixed content.
		result.append(mixed);
		result.append(')');
		return result.toString();
	}
}
