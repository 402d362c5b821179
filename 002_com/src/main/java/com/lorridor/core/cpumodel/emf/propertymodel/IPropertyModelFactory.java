/*
 * Factory contract of the property model, with one create method per instantiable class. It offers
 * no creator for CaptionAndDescriptionType or ModeledProperty, which the package still lists as
 * classes.
 */
package com.lorridor.core.cpumodel.emf.propertymodel;

import com.lorridor.core.cpumodel.emf.propertymodel.impl.PropertyModelFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

/**
 * Creates the objects of the propertymodel model.
 */
public interface IPropertyModelFactory extends EFactory {
	/**
	 * Initialised once, when the interface is first initialised; getPropertyModelPackage leads
	 * back to the matching package.
	 */
	IPropertyModelFactory eINSTANCE = PropertyModelFactoryImpl.init();

	IEnumConfiguration createEnumConfiguration();

	IEnumProperty createEnumProperty();

	INumeralConfiguration createNumeralConfiguration();

	INumeralProperty createNumeralProperty();

	IPartInformationType createPartInformationType();

	IPeripheralsType createPeripheralsType();

	IPeripheralType createPeripheralType();

	IPexInitComponentType createPexInitComponentType();

	IPropertiesType createPropertiesType();

	IPropertyConfigurationType createPropertyConfigurationType();

	IPropertyModelRoot createPropertyModelRoot();

	IStateType createStateType();

	IPropertyModelPackage getPropertyModelPackage();
}
