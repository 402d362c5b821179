/*
 * Creates model objects from their EClass by classifier id, and obtains the package's factory from
 * the global EMF registry. create dispatches on the id to one method per concrete class. Ids 0 and
 * 3 are the abstract classes and have no case, so they end in an exception.
 */
package com.lorridor.core.cpumodel.emf.propertymodel.impl;

import com.lorridor.core.cpumodel.emf.propertymodel.IEnumConfiguration;
import com.lorridor.core.cpumodel.emf.propertymodel.IEnumProperty;
import com.lorridor.core.cpumodel.emf.propertymodel.INumeralConfiguration;
import com.lorridor.core.cpumodel.emf.propertymodel.INumeralProperty;
import com.lorridor.core.cpumodel.emf.propertymodel.IPartInformationType;
import com.lorridor.core.cpumodel.emf.propertymodel.IPeripheralsType;
import com.lorridor.core.cpumodel.emf.propertymodel.IPeripheralType;
import com.lorridor.core.cpumodel.emf.propertymodel.IPexInitComponentType;
import com.lorridor.core.cpumodel.emf.propertymodel.IPropertiesType;
import com.lorridor.core.cpumodel.emf.propertymodel.IPropertyConfigurationType;
import com.lorridor.core.cpumodel.emf.propertymodel.IPropertyModelRoot;
import com.lorridor.core.cpumodel.emf.propertymodel.IStateType;
import com.lorridor.core.cpumodel.emf.propertymodel.IPropertyModelFactory;
import com.lorridor.core.cpumodel.emf.propertymodel.IPropertyModelPackage;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;

/**
 * Creates the objects of the propertymodel model by class id.
 */
public class PropertyModelFactoryImpl extends EFactoryImpl implements IPropertyModelFactory {

	/**
	 * Returns the factory registered for the namespace, or a new one.
	 */
	public static IPropertyModelFactory init() {
		// Prefers the factory already registered for the package namespace, so all users share the
		// same instance.
		try {
			IPropertyModelFactory theFactory = (IPropertyModelFactory) EPackage.Registry.INSTANCE.getEFactory(IPropertyModelPackage.eNS_URI);
			if (theFactory != null) {
				return theFactory;
			}
		} catch (Exception exception) {
			// Registry lookup errors are logged instead of thrown. In that case, and when nothing
			// is registered, the method falls through to a fresh factory.
			EcorePlugin.INSTANCE.log(exception);
		}
		return new PropertyModelFactoryImpl();
	}

	public PropertyModelFactoryImpl() {
		super();
	}

	@Override
	public EObject create(EClass eClass) {
		// Classifier ids must match those given to createEClass in the package. Ids 0 and 3 are
		// the abstract classes and take the default branch.
		switch (eClass.getClassifierID()) {
		case 1:
			return createEnumConfiguration();
		case 2:
			return createEnumProperty();
		case 4:
			return createNumeralConfiguration();
		case 5:
			return createNumeralProperty();
		case 6:
			return createPartInformationType();
		case 7:
			return createPeripheralsType();
		case 8:
			return createPeripheralType();
		case 9:
			return createPexInitComponentType();
		case 10:
			return createPropertiesType();
		case 11:
			return createPropertyConfigurationType();
		case 12:
			return createPropertyModelRoot();
		case 13:
			return createStateType();
		// Unknown ids and abstract classes fail here, and the message carries the class name.
		default:
			throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
		}
	}

	/**
	 * Each create method returns a new empty instance. The implementation constructors are
	 * protected, so this factory is the usual way to build them from outside the package.
	 */
	public IEnumConfiguration createEnumConfiguration() {
		EnumConfigurationImpl enumConfiguration = new EnumConfigurationImpl();
		return enumConfiguration;
	}

	public IEnumProperty createEnumProperty() {
		EnumPropertyImpl enumProperty = new EnumPropertyImpl();
		return enumProperty;
	}

	public INumeralConfiguration createNumeralConfiguration() {
		NumeralConfigurationImpl numeralConfiguration = new NumeralConfigurationImpl();
		return numeralConfiguration;
	}

	public INumeralProperty createNumeralProperty() {
		NumeralPropertyImpl numeralProperty = new NumeralPropertyImpl();
		return numeralProperty;
	}

	public IPartInformationType createPartInformationType() {
		PartInformationTypeImpl partInformationType = new PartInformationTypeImpl();
		return partInformationType;
	}

	public IPeripheralsType createPeripheralsType() {
		PeripheralsTypeImpl peripheralsType = new PeripheralsTypeImpl();
		return peripheralsType;
	}

	public IPeripheralType createPeripheralType() {
		PeripheralTypeImpl peripheralType = new PeripheralTypeImpl();
		return peripheralType;
	}

	public IPexInitComponentType createPexInitComponentType() {
		PexInitComponentTypeImpl pexInitComponentType = new PexInitComponentTypeImpl();
		return pexInitComponentType;
	}

	public IPropertiesType createPropertiesType() {
		PropertiesTypeImpl propertiesType = new PropertiesTypeImpl();
		return propertiesType;
	}

	public IPropertyConfigurationType createPropertyConfigurationType() {
		PropertyConfigurationTypeImpl propertyConfigurationType = new PropertyConfigurationTypeImpl();
		return propertyConfigurationType;
	}

	public IPropertyModelRoot createPropertyModelRoot() {
		PropertyModelRootImpl propertyModelRoot = new PropertyModelRootImpl();
		return propertyModelRoot;
	}

	public IStateType createStateType() {
		StateTypeImpl stateType = new StateTypeImpl();
		return stateType;
	}

	/**
	 * The cast holds because this factory is registered for the property-model package.
	 */
	public IPropertyModelPackage getPropertyModelPackage() {
		return (IPropertyModelPackage) getEPackage();
	}
}
