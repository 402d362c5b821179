/*
 * Metadata contract of the property model: one EClass getter per model class, one EAttribute or
 * EReference getter per structural feature, and the factory. eINSTANCE is produced by
 * PropertyModelPackageImpl.init() when the interface is initialised. Literals caches selected
 * classes and references from it, so the implementation classes can name them directly. Feature
 * getters are grouped by class in the order of the feature IDs that the implementations switch on.
 * For example, ConstAssignMap, ConstAssign, DisallowMap and Disallow match the IDs 0 to 3 in
 * EnumConfigurationImpl.
 */
package com.lorridor.core.cpumodel.emf.propertymodel;

import com.lorridor.core.cpumodel.emf.propertymodel.impl.PropertyModelPackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

public interface IPropertyModelPackage extends EPackage {
	String eNAME = "propertymodel";
	/**
	 * Namespace URI identifying this package; eNS_PREFIX is the prefix paired with it.
	 */
	String eNS_URI = "http://www.elnerix.com/LorriDor/PropertyConfiguration.xsd";
	String eNS_PREFIX = "propertymodel";
	/**
	 * Initialising this field runs PropertyModelPackageImpl.init(), and every constant in Literals
	 * below is read from it.
	 */
	IPropertyModelPackage eINSTANCE = PropertyModelPackageImpl.init();



	EClass getCaptionAndDescriptionType();
	EClass getEnumConfiguration();
	EClass getEnumProperty();
	EClass getModeledProperty();
	EClass getNumeralConfiguration();
	EClass getNumeralProperty();
	EClass getPartInformationType();
	EClass getPeripheralsType();
	EClass getPeripheralType();
	EClass getPexInitComponentType();
	EClass getPropertiesType();
	EClass getPropertyConfigurationType();
	EClass getPropertyModelRoot();
	EClass getStateType();
	/**
	 * CaptionAndDescriptionType's two attributes come first and carry IDs 0 and 1 in
	 * CaptionAndDescriptionTypeImpl.
	 */
	EAttribute getCaptionAndDescriptionType_Caption();
	EAttribute getCaptionAndDescriptionType_Description();
	EAttribute getEnumConfiguration_ConstAssignMap();
	EReference getEnumConfiguration_ConstAssign();
	EAttribute getEnumConfiguration_DisallowMap();
	EReference getEnumConfiguration_Disallow();
	EReference getEnumProperty_State();
	EAttribute getEnumProperty_Default();
	/**
	 * ModeledProperty adds only this Id feature, which fits EnumPropertyImpl: after caption 0 and
	 * description 1, the id takes 2, and EnumPropertyImpl's own State and Default take 3 and 4.
	 */
	EAttribute getModeledProperty_Id();
	EAttribute getNumeralConfiguration_ExprAssignMap();
	EReference getNumeralConfiguration_ExprAssign();
	EAttribute getNumeralConfiguration_DisallowMap();
	EReference getNumeralConfiguration_Disallow();
	EReference getNumeralProperty_Expression();
	EReference getNumeralProperty_Configuration();
	EAttribute getNumeralProperty_Default();
	EReference getPartInformationType_PartNumber();
	EReference getPeripheralsType_Peripheral();
	EReference getPeripheralType_PexInitComponent();
	EAttribute getPeripheralType_Id();
	EAttribute getPexInitComponentType_Name();
	EAttribute getPropertiesType_Group();
	EReference getPropertiesType_EnumProperty();
	EReference getPropertiesType_NumeralProperty();
	EReference getPropertyConfigurationType_PartInformation();
	EReference getPropertyConfigurationType_Peripherals();
	EReference getPropertyConfigurationType_Properties();
	EReference getPropertyConfigurationType_Constraints();
	/**
	 * Document-root features: mixed content, the XML namespace prefix map, the schema location
	 * map, and then the single top-level element.
	 */
	EAttribute getPropertyModelRoot_Mixed();
	EReference getPropertyModelRoot_XMLNSPrefixMap();
	EReference getPropertyModelRoot_XSISchemaLocation();
	EReference getPropertyModelRoot_PropertyConfiguration();
	EReference getStateType_Configuration();
	EAttribute getStateType_Id();
	IPropertyModelFactory getPropertyModelFactory();

	/**
	 * These constants are read from eINSTANCE when Literals is first used. eStaticClass in the
	 * implementations and the list views in EnumConfigurationImpl rely on them. Only classes and
	 * some references are cached here, no attributes.
	 */
	interface Literals {
		EClass CAPTION_AND_DESCRIPTION_TYPE = eINSTANCE.getCaptionAndDescriptionType();
		EClass ENUM_CONFIGURATION = eINSTANCE.getEnumConfiguration();
		/**
		 * Passed to FeatureMap.list to obtain the typed views of the configuration's feature maps.
		 */
		EReference ENUM_CONFIGURATION__CONST_ASSIGN = eINSTANCE.getEnumConfiguration_ConstAssign();
		EReference ENUM_CONFIGURATION__DISALLOW = eINSTANCE.getEnumConfiguration_Disallow();
		EClass ENUM_PROPERTY = eINSTANCE.getEnumProperty();
		EClass MODELED_PROPERTY = eINSTANCE.getModeledProperty();
		EClass NUMERAL_CONFIGURATION = eINSTANCE.getNumeralConfiguration();
		EReference NUMERAL_CONFIGURATION__EXPR_ASSIGN = eINSTANCE.getNumeralConfiguration_ExprAssign();
		EReference NUMERAL_CONFIGURATION__DISALLOW = eINSTANCE.getNumeralConfiguration_Disallow();
		EClass NUMERAL_PROPERTY = eINSTANCE.getNumeralProperty();
		EClass PART_INFORMATION_TYPE = eINSTANCE.getPartInformationType();
		EClass PERIPHERALS_TYPE = eINSTANCE.getPeripheralsType();
		EClass PERIPHERAL_TYPE = eINSTANCE.getPeripheralType();
		EClass PEX_INIT_COMPONENT_TYPE = eINSTANCE.getPexInitComponentType();
		EClass PROPERTIES_TYPE = eINSTANCE.getPropertiesType();
		EReference PROPERTIES_TYPE__ENUM_PROPERTY = eINSTANCE.getPropertiesType_EnumProperty();
		EReference PROPERTIES_TYPE__NUMERAL_PROPERTY = eINSTANCE.getPropertiesType_NumeralProperty();
		EClass PROPERTY_CONFIGURATION_TYPE = eINSTANCE.getPropertyConfigurationType();
		EClass PROPERTY_MODEL_ROOT = eINSTANCE.getPropertyModelRoot();
		EReference PROPERTY_MODEL_ROOT__PROPERTY_CONFIGURATION = eINSTANCE.getPropertyModelRoot_PropertyConfiguration();
		EClass STATE_TYPE = eINSTANCE.getStateType();
	}
}
