/*
 * Builds the Ecore description of the property model at runtime: its classes, their features,
 * their inheritance and the XML names they map to. init creates this package and the
 * register-sequence and pins packages it depends on, creates the contents of all three before any
 * is initialized because their classes refer to each other, then freezes and registers this one.
 * createPackageContents assigns ids and creates empty classes and features.
 * initializePackageContents fills in names, types, multiplicities and flags, and adds the
 * extended-metadata annotations used to read and write the XML files. The getters return features
 * by their position within each class's own feature list, so that list order must stay fixed.
 */
package com.lorridor.core.cpumodel.emf.propertymodel.impl;

import com.lorridor.core.cpumodel.emf.pinsmodel.IPinsModelPackage;
import com.lorridor.core.cpumodel.emf.pinsmodel.impl.PinsModelPackageImpl;
import com.lorridor.core.cpumodel.emf.propertymodel.ICaptionAndDescriptionType;
import com.lorridor.core.cpumodel.emf.propertymodel.IEnumConfiguration;
import com.lorridor.core.cpumodel.emf.propertymodel.IEnumProperty;
import com.lorridor.core.cpumodel.emf.propertymodel.IModeledProperty;
import com.lorridor.core.cpumodel.emf.propertymodel.INumeralConfiguration;
import com.lorridor.core.cpumodel.emf.propertymodel.INumeralProperty;
import com.lorridor.core.cpumodel.emf.propertymodel.IPartInformationType;
import com.lorridor.core.cpumodel.emf.propertymodel.IPeripheralType;
import com.lorridor.core.cpumodel.emf.propertymodel.IPeripheralsType;
import com.lorridor.core.cpumodel.emf.propertymodel.IPexInitComponentType;
import com.lorridor.core.cpumodel.emf.propertymodel.IPropertiesType;
import com.lorridor.core.cpumodel.emf.propertymodel.IPropertyConfigurationType;
import com.lorridor.core.cpumodel.emf.propertymodel.IPropertyModelFactory;
import com.lorridor.core.cpumodel.emf.propertymodel.IPropertyModelPackage;
import com.lorridor.core.cpumodel.emf.propertymodel.IPropertyModelRoot;
import com.lorridor.core.cpumodel.emf.propertymodel.IStateType;
import com.lorridor.core.cpumodel.emf.registersequence.IRegisterSequencePackage;
import com.lorridor.core.cpumodel.emf.registersequence.impl.RegisterSequencePackageImpl;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EPackageImpl;
import org.eclipse.emf.ecore.xml.type.XMLTypePackage;

/**
 * EMF package of the property model: the properties of the peripherals and the register settings of their values.
 */
public class PropertyModelPackageImpl extends EPackageImpl implements IPropertyModelPackage {
	/**
	 * Each EClass field stays null until createPackageContents runs, and any getter called earlier
	 * returns null or throws.
	 */
	private EClass captionAndDescriptionTypeEClass = null;
	private EClass enumConfigurationEClass = null;
	private EClass enumPropertyEClass = null;
	private EClass modeledPropertyEClass = null;
	private EClass numeralConfigurationEClass = null;
	private EClass numeralPropertyEClass = null;
	private EClass partInformationTypeEClass = null;
	private EClass peripheralsTypeEClass = null;
	private EClass peripheralTypeEClass = null;
	private EClass pexInitComponentTypeEClass = null;
	private EClass propertiesTypeEClass = null;
	private EClass propertyConfigurationTypeEClass = null;
	private EClass propertyModelRootEClass = null;
	private EClass stateTypeEClass = null;

	/**
	 * Private, so instances come only from init. The factory is passed in so the package and
	 * factory are paired from the start.
	 */
	private PropertyModelPackageImpl() {
		super(eNS_URI, IPropertyModelFactory.eINSTANCE);
	}

	/**
	 * Static, so only the first init in the JVM builds the package.
	 */
	private static boolean isInited = false;

	/**
	 * Creates, registers and initializes the package and the packages it depends on. All of them
	 * are created before any is initialized, since their classes refer to each other. Later calls
	 * return the registered package.
	 */
	public static IPropertyModelPackage init() {
		// Later calls fetch the package from the registry instead of building it again.
		if (isInited)
			return (IPropertyModelPackage) EPackage.Registry.INSTANCE.getEPackage(IPropertyModelPackage.eNS_URI);

		// Reuses an instance already in the registry when it is of this class. Otherwise it
		// creates a new one.
		PropertyModelPackageImpl thePropertyModelPackage = (PropertyModelPackageImpl) (EPackage.Registry.INSTANCE.get(eNS_URI) instanceof PropertyModelPackageImpl
				? EPackage.Registry.INSTANCE.get(eNS_URI) : new PropertyModelPackageImpl());

		// The flag is set before the dependent packages are touched, so a re-entrant call during
		// their setup returns instead of starting a second build.
		isInited = true;

		// Touching the XML type package makes sure it is initialized, since several attributes
		// here use its data types.
		XMLTypePackage.eINSTANCE.eClass();

		// The contents are created before the other packages are obtained: a package initialized
		// while they are obtained may already refer to the classes of this one.
		thePropertyModelPackage.createPackageContents();

		// Obtains the register-sequence and pins packages, reusing registry entries of the
		// expected class or falling back to their eINSTANCE singletons.
		RegisterSequencePackageImpl theRegisterSequencePackage = (RegisterSequencePackageImpl) (EPackage.Registry.INSTANCE.getEPackage(IRegisterSequencePackage.eNS_URI) instanceof RegisterSequencePackageImpl ? EPackage.Registry.INSTANCE.getEPackage(IRegisterSequencePackage.eNS_URI) : IRegisterSequencePackage.eINSTANCE);
		PinsModelPackageImpl thePinsModelPackage = (PinsModelPackageImpl) (EPackage.Registry.INSTANCE.getEPackage(IPinsModelPackage.eNS_URI) instanceof PinsModelPackageImpl ? EPackage.Registry.INSTANCE.getEPackage(IPinsModelPackage.eNS_URI) : IPinsModelPackage.eINSTANCE);

		// The two dependencies get their classes created before any initialization begins, because
		// initialization resolves references across packages.
		theRegisterSequencePackage.createPackageContents();
		thePinsModelPackage.createPackageContents();

		// Initialization runs in a fixed order after every package has its contents. Each call is
		// guarded by its own flag, so repeated calls do nothing.
		thePropertyModelPackage.initializePackageContents();
		theRegisterSequencePackage.initializePackageContents();
		thePinsModelPackage.initializePackageContents();

		// The package is frozen once it is complete and before it is published in the registry.
		thePropertyModelPackage.freeze();

		// The registry entry is put last, so a lookup by namespace finds the fully initialized
		// package.
		EPackage.Registry.INSTANCE.put(IPropertyModelPackage.eNS_URI, thePropertyModelPackage);
		return thePropertyModelPackage;
	}

	@Override
	public EClass getCaptionAndDescriptionType() {
		return captionAndDescriptionTypeEClass;
	}

	@Override
	public EAttribute getCaptionAndDescriptionType_Caption() {
		// The index is the attribute's position in this class's own feature list, not its global
		// feature id. It must follow the order of the createEAttribute and createEReference calls
		// below.
		return (EAttribute) captionAndDescriptionTypeEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getCaptionAndDescriptionType_Description() {
		return (EAttribute) captionAndDescriptionTypeEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EClass getEnumConfiguration() {
		return enumConfigurationEClass;
	}

	@Override
	public EAttribute getEnumConfiguration_ConstAssignMap() {
		// The map attribute comes first and its derived reference view second. The same pattern
		// repeats for disallow at positions 2 and 3.
		return (EAttribute) enumConfigurationEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getEnumConfiguration_ConstAssign() {
		return (EReference) enumConfigurationEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getEnumConfiguration_DisallowMap() {
		return (EAttribute) enumConfigurationEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EReference getEnumConfiguration_Disallow() {
		return (EReference) enumConfigurationEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EClass getEnumProperty() {
		return enumPropertyEClass;
	}

	@Override
	public EReference getEnumProperty_State() {
		// The state reference is at position 0 here even though it was created with feature id 3:
		// ids count the inherited caption, description and id features, and positions count only
		// this class's own features.
		return (EReference) enumPropertyEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getEnumProperty_Default() {
		return (EAttribute) enumPropertyEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EClass getModeledProperty() {
		return modeledPropertyEClass;
	}

	@Override
	public EAttribute getModeledProperty_Id() {
		// ModeledProperty's only own feature is the id attribute. It was created with feature id 2
		// because the caption and description inherited from CaptionAndDescriptionType come first.
		return (EAttribute) modeledPropertyEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EClass getNumeralConfiguration() {
		return numeralConfigurationEClass;
	}

	@Override
	public EAttribute getNumeralConfiguration_ExprAssignMap() {
		return (EAttribute) numeralConfigurationEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getNumeralConfiguration_ExprAssign() {
		return (EReference) numeralConfigurationEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getNumeralConfiguration_DisallowMap() {
		return (EAttribute) numeralConfigurationEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EReference getNumeralConfiguration_Disallow() {
		return (EReference) numeralConfigurationEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EClass getNumeralProperty() {
		return numeralPropertyEClass;
	}

	@Override
	public EReference getNumeralProperty_Expression() {
		// Positions 0 to 2 correspond to feature ids 3 to 5 used by NumeralPropertyImpl's
		// reflective switches.
		return (EReference) numeralPropertyEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getNumeralProperty_Configuration() {
		return (EReference) numeralPropertyEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getNumeralProperty_Default() {
		return (EAttribute) numeralPropertyEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EClass getPartInformationType() {
		return partInformationTypeEClass;
	}

	@Override
	public EReference getPartInformationType_PartNumber() {
		return (EReference) partInformationTypeEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EClass getPeripheralsType() {
		return peripheralsTypeEClass;
	}

	@Override
	public EReference getPeripheralsType_Peripheral() {
		return (EReference) peripheralsTypeEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EClass getPeripheralType() {
		return peripheralTypeEClass;
	}

	@Override
	public EReference getPeripheralType_PexInitComponent() {
		return (EReference) peripheralTypeEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getPeripheralType_Id() {
		return (EAttribute) peripheralTypeEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EClass getPexInitComponentType() {
		return pexInitComponentTypeEClass;
	}

	@Override
	public EAttribute getPexInitComponentType_Name() {
		return (EAttribute) pexInitComponentTypeEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EClass getPropertiesType() {
		return propertiesTypeEClass;
	}

	@Override
	public EAttribute getPropertiesType_Group() {
		// The group attribute at position 0 stores the values, and the two references after it are
		// views into it.
		return (EAttribute) propertiesTypeEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getPropertiesType_EnumProperty() {
		return (EReference) propertiesTypeEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getPropertiesType_NumeralProperty() {
		return (EReference) propertiesTypeEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EClass getPropertyConfigurationType() {
		return propertyConfigurationTypeEClass;
	}

	@Override
	public EReference getPropertyConfigurationType_PartInformation() {
		return (EReference) propertyConfigurationTypeEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getPropertyConfigurationType_Peripherals() {
		return (EReference) propertyConfigurationTypeEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getPropertyConfigurationType_Properties() {
		return (EReference) propertyConfigurationTypeEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EReference getPropertyConfigurationType_Constraints() {
		return (EReference) propertyConfigurationTypeEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EClass getPropertyModelRoot() {
		return propertyModelRootEClass;
	}

	@Override
	public EAttribute getPropertyModelRoot_Mixed() {
		// The document-root class: a mixed-content map, the namespace prefix and schema-location
		// maps, and the derived root-element reference.
		return (EAttribute) propertyModelRootEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getPropertyModelRoot_XMLNSPrefixMap() {
		return (EReference) propertyModelRootEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getPropertyModelRoot_XSISchemaLocation() {
		return (EReference) propertyModelRootEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EReference getPropertyModelRoot_PropertyConfiguration() {
		return (EReference) propertyModelRootEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EClass getStateType() {
		return stateTypeEClass;
	}

	@Override
	public EReference getStateType_Configuration() {
		return (EReference) stateTypeEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getStateType_Id() {
		// StateType inherits caption and description, so its own features are at positions 0 and 1
		// but were created with ids 2 and 3.
		return (EAttribute) stateTypeEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public IPropertyModelFactory getPropertyModelFactory() {
		// The cast holds because the package was constructed with IPropertyModelFactory.eINSTANCE.
		return (IPropertyModelFactory) getEFactoryInstance();
	}

	/**
	 * Guards against building the class objects twice when init and a dependent package both call
	 * createPackageContents.
	 */
	private boolean isCreated = false;

	/**
	 * Creates the meta-model objects; the ids must stay in the order of the constants of IPropertyModelPackage.
	 */
	public void createPackageContents() {
		// The flag is set before anything is built, so a nested call during creation returns at
		// once.
		if (isCreated)
			return;
		isCreated = true;

		// Classifier ids 0 to 13 must match the case labels in PropertyModelFactoryImpl.create and
		// the order of the package constants.
		captionAndDescriptionTypeEClass = createEClass(0);
		createEAttribute(captionAndDescriptionTypeEClass, 0);
		createEAttribute(captionAndDescriptionTypeEClass, 1);

		// Feature ids for classes without supertypes start at 0.
		enumConfigurationEClass = createEClass(1);
		createEAttribute(enumConfigurationEClass, 0);
		createEReference(enumConfigurationEClass, 1);
		createEAttribute(enumConfigurationEClass, 2);
		createEReference(enumConfigurationEClass, 3);

		enumPropertyEClass = createEClass(2);
		// EnumProperty continues after the three inherited features (caption 0, description 1, id
		// 2), so its own features start at 3.
		createEReference(enumPropertyEClass, 3);
		createEAttribute(enumPropertyEClass, 4);

		modeledPropertyEClass = createEClass(3);
		// Id 2 follows the two features of CaptionAndDescriptionType, which this class extends.
		createEAttribute(modeledPropertyEClass, 2);

		numeralConfigurationEClass = createEClass(4);
		createEAttribute(numeralConfigurationEClass, 0);
		createEReference(numeralConfigurationEClass, 1);
		createEAttribute(numeralConfigurationEClass, 2);
		createEReference(numeralConfigurationEClass, 3);

		numeralPropertyEClass = createEClass(5);
		// These ids, 3, 4 and 5, are the ones NumeralPropertyImpl switches on. Changing them here
		// without changing that class would break its reflective access.
		createEReference(numeralPropertyEClass, 3);
		createEReference(numeralPropertyEClass, 4);
		createEAttribute(numeralPropertyEClass, 5);

		partInformationTypeEClass = createEClass(6);
		createEReference(partInformationTypeEClass, 0);

		peripheralsTypeEClass = createEClass(7);
		createEReference(peripheralsTypeEClass, 0);

		peripheralTypeEClass = createEClass(8);
		createEReference(peripheralTypeEClass, 0);
		createEAttribute(peripheralTypeEClass, 1);

		pexInitComponentTypeEClass = createEClass(9);
		createEAttribute(pexInitComponentTypeEClass, 0);

		propertiesTypeEClass = createEClass(10);
		// Feature 0 is the feature map, and features 1 and 2 are the element references stored in
		// it.
		createEAttribute(propertiesTypeEClass, 0);
		createEReference(propertiesTypeEClass, 1);
		createEReference(propertiesTypeEClass, 2);

		propertyConfigurationTypeEClass = createEClass(11);
		createEReference(propertyConfigurationTypeEClass, 0);
		createEReference(propertyConfigurationTypeEClass, 1);
		createEReference(propertyConfigurationTypeEClass, 2);
		createEReference(propertyConfigurationTypeEClass, 3);

		propertyModelRootEClass = createEClass(12);
		// Root features: mixed content, the two string maps and the property-configuration
		// element.
		createEAttribute(propertyModelRootEClass, 0);
		createEReference(propertyModelRootEClass, 1);
		createEReference(propertyModelRootEClass, 2);
		createEReference(propertyModelRootEClass, 3);

		stateTypeEClass = createEClass(13);
		// StateType starts at 2 because it extends CaptionAndDescriptionType.
		createEReference(stateTypeEClass, 2);
		createEAttribute(stateTypeEClass, 3);

	}

	/**
	 * Guards initializePackageContents the same way isCreated guards creation.
	 */
	private boolean isInitialized = false;

	/**
	 * Completes the meta-model objects created by createPackageContents. Only the first call has
	 * an effect.
	 */
	public void initializePackageContents() {
		if (isInitialized)
			return;
		isInitialized = true;

		// Name, prefix and namespace come from the interface constants and must match what init
		// uses for the registry key.
		setName(eNAME);
		setNsPrefix(eNS_PREFIX);
		setNsURI(eNS_URI);

		// The dependent packages are read from the registry, which init has populated before this
		// runs.
		IRegisterSequencePackage theRegisterSequencePackage = (IRegisterSequencePackage) EPackage.Registry.INSTANCE.getEPackage(IRegisterSequencePackage.eNS_URI);
		IPinsModelPackage thePinsModelPackage = (IPinsModelPackage) EPackage.Registry.INSTANCE.getEPackage(IPinsModelPackage.eNS_URI);
		XMLTypePackage theXMLTypePackage = (XMLTypePackage) EPackage.Registry.INSTANCE.getEPackage(XMLTypePackage.eNS_URI);

		// Supertypes have to be set before features are resolved, since inherited feature ids
		// depend on them. The resulting hierarchy is: EnumProperty and NumeralProperty extend
		// ModeledProperty, which extends CaptionAndDescriptionType, and StateType also extends
		// CaptionAndDescriptionType.
		enumPropertyEClass.getESuperTypes().add(getModeledProperty());
		modeledPropertyEClass.getESuperTypes().add(getCaptionAndDescriptionType());
		numeralPropertyEClass.getESuperTypes().add(getModeledProperty());
		stateTypeEClass.getESuperTypes().add(getCaptionAndDescriptionType());

		// Abstract, so the factory cannot instantiate it. Both of its attributes are optional
		// single strings, with bounds 0 and 1.
		initEClass(captionAndDescriptionTypeEClass, ICaptionAndDescriptionType.class, "CaptionAndDescriptionType", IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getCaptionAndDescriptionType_Caption(), theXMLTypePackage.getString(), "caption", null, 0, 1, ICaptionAndDescriptionType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getCaptionAndDescriptionType_Description(), theXMLTypePackage.getString(), "description", null, 0, 1, ICaptionAndDescriptionType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(enumConfigurationEClass, IEnumConfiguration.class, "EnumConfiguration", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// The map attribute is non-unique and unbounded (-1), so it can hold repeated entries in
		// order. The reference after it is transient, volatile and derived: it holds no storage of
		// its own and reads from the map.
		initEAttribute(getEnumConfiguration_ConstAssignMap(), ecorePackage.getEFeatureMapEntry(), "constAssignMap", null, 0, -1, IEnumConfiguration.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, !IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getEnumConfiguration_ConstAssign(), theRegisterSequencePackage.getConstAssign(), null, "constAssign", null, 0, -1, IEnumConfiguration.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEAttribute(getEnumConfiguration_DisallowMap(), ecorePackage.getEFeatureMapEntry(), "disallowMap", null, 0, -1, IEnumConfiguration.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, !IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getEnumConfiguration_Disallow(), theRegisterSequencePackage.getDisallow(), null, "disallow", null, 0, -1, IEnumConfiguration.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);

		initEClass(enumPropertyEClass, IEnumProperty.class, "EnumProperty", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Lower bound 1 and upper bound -1: one or more contained states are required. The default
		// attribute uses the XML name type.
		initEReference(getEnumProperty_State(), getStateType(), null, "state", null, 1, -1, IEnumProperty.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getEnumProperty_Default(), theXMLTypePackage.getName_(), "default", null, 0, 1, IEnumProperty.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(modeledPropertyEClass, IModeledProperty.class, "ModeledProperty", IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// The id is required (bounds 1 and 1) and is not flagged as an EMF id, so no lookup by id
		// is implied.
		initEAttribute(getModeledProperty_Id(), theXMLTypePackage.getName_(), "id", null, 1, 1, IModeledProperty.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(numeralConfigurationEClass, INumeralConfiguration.class, "NumeralConfiguration", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Mirrors EnumConfiguration, with expression assignments in place of constant assignments
		// and the same map-plus-derived-view pairing.
		initEAttribute(getNumeralConfiguration_ExprAssignMap(), ecorePackage.getEFeatureMapEntry(), "exprAssignMap", null, 0, -1, INumeralConfiguration.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, !IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getNumeralConfiguration_ExprAssign(), theRegisterSequencePackage.getExprAssign(), null, "exprAssign", null, 0, -1, INumeralConfiguration.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEAttribute(getNumeralConfiguration_DisallowMap(), ecorePackage.getEFeatureMapEntry(), "disallowMap", null, 0, -1, INumeralConfiguration.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, !IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getNumeralConfiguration_Disallow(), theRegisterSequencePackage.getDisallow(), null, "disallow", null, 0, -1, INumeralConfiguration.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);

		initEClass(numeralPropertyEClass, INumeralProperty.class, "NumeralProperty", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Expression and configuration are both required single containments. The default is an
		// optional XML integer, which is why NumeralPropertyImpl stores it as a BigInteger.
		initEReference(getNumeralProperty_Expression(), theRegisterSequencePackage.getMappingInputType(), null, "expression", null, 1, 1, INumeralProperty.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getNumeralProperty_Configuration(), getNumeralConfiguration(), null, "configuration", null, 1, 1, INumeralProperty.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getNumeralProperty_Default(), theXMLTypePackage.getInteger(), "default", null, 0, 1, INumeralProperty.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(partInformationTypeEClass, IPartInformationType.class, "PartInformationType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// At least one part number is required. Its type comes from the pins package, one of the
		// reasons that package must be created first.
		initEReference(getPartInformationType_PartNumber(), thePinsModelPackage.getPartNumberType(), null, "partNumber", null, 1, -1, IPartInformationType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(peripheralsTypeEClass, IPeripheralsType.class, "PeripheralsType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEReference(getPeripheralsType_Peripheral(), getPeripheralType(), null, "peripheral", null, 1, -1, IPeripheralsType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(peripheralTypeEClass, IPeripheralType.class, "PeripheralType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Exactly one contained init component and a required id.
		initEReference(getPeripheralType_PexInitComponent(), getPexInitComponentType(), null, "pexInitComponent", null, 1, 1, IPeripheralType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getPeripheralType_Id(), theXMLTypePackage.getName_(), "id", null, 1, 1, IPeripheralType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(pexInitComponentTypeEClass, IPexInitComponentType.class, "PexInitComponentType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getPexInitComponentType_Name(), theXMLTypePackage.getString(), "name", null, 1, 1, IPexInitComponentType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(propertiesTypeEClass, IPropertiesType.class, "PropertiesType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// The two derived references share this single group map, so both kinds of property are
		// kept in one document order.
		initEAttribute(getPropertiesType_Group(), ecorePackage.getEFeatureMapEntry(), "group", null, 0, -1, IPropertiesType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, !IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getPropertiesType_EnumProperty(), getEnumProperty(), null, "enumProperty", null, 0, -1, IPropertiesType.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEReference(getPropertiesType_NumeralProperty(), getNumeralProperty(), null, "numeralProperty", null, 0, -1, IPropertiesType.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);

		initEClass(propertyConfigurationTypeEClass, IPropertyConfigurationType.class, "PropertyConfigurationType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Part information and properties are required, while peripherals and constraints are
		// optional. Constraints use a type from the register-sequence package.
		initEReference(getPropertyConfigurationType_PartInformation(), getPartInformationType(), null, "partInformation", null, 1, 1, IPropertyConfigurationType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getPropertyConfigurationType_Peripherals(), getPeripheralsType(), null, "peripherals", null, 0, 1, IPropertyConfigurationType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getPropertyConfigurationType_Properties(), getPropertiesType(), null, "properties", null, 1, 1, IPropertyConfigurationType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getPropertyConfigurationType_Constraints(), theRegisterSequencePackage.getConstraintsType(), null, "constraints", null, 0, 1, IPropertyConfigurationType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(propertyModelRootEClass, IPropertyModelRoot.class, "PropertyModelRoot", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// The container class is null for the root features, because the root is accessed only
		// through its feature map. The upper bound -2 marks an unspecified multiplicity.
		initEAttribute(getPropertyModelRoot_Mixed(), ecorePackage.getEFeatureMapEntry(), "mixed", null, 0, -1, null, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, !IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getPropertyModelRoot_XMLNSPrefixMap(), ecorePackage.getEStringToStringMapEntry(), null, "xMLNSPrefixMap", null, 0, -1, null, IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getPropertyModelRoot_XSISchemaLocation(), ecorePackage.getEStringToStringMapEntry(), null, "xSISchemaLocation", null, 0, -1, null, IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getPropertyModelRoot_PropertyConfiguration(), getPropertyConfigurationType(), null, "propertyConfiguration", null, 0, -2, null, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);

		initEClass(stateTypeEClass, IStateType.class, "StateType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// A state's configuration is optional (bounds 0 and 1) and is an EnumConfiguration, unlike
		// the required NumeralConfiguration of a numeral property.
		initEReference(getStateType_Configuration(), getEnumConfiguration(), null, "configuration", null, 0, 1, IStateType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getStateType_Id(), theXMLTypePackage.getName_(), "id", null, 1, 1, IStateType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);


		// Puts the package in a resource named by its namespace, so references to its classifiers
		// can be resolved by URI.
		createResource(eNS_URI);

		// Annotations are added last because they refer to the features that have just been
		// initialized.
		createExtendedMetaDataAnnotations();
	}

	/**
	 * Maps the model onto the XML element and attribute names of its files.
	 */
	protected void createExtendedMetaDataAnnotations() {
		// The key under which EMF reads extended metadata. Each annotation below is a flat array
		// of alternating keys and values.
		String source = "http:///org/eclipse/emf/ecore/util/ExtendedMetaData";
		// The kind value describes content: empty means attributes only, and elementOnly means
		// child elements without text.
		addAnnotation(captionAndDescriptionTypeEClass, source, new String[] { "name", "caption_and_description_type", "kind", "empty" });
		addAnnotation(getCaptionAndDescriptionType_Caption(), source, new String[] { "kind", "attribute", "name", "caption" });
		addAnnotation(getCaptionAndDescriptionType_Description(), source, new String[] { "kind", "attribute", "name", "description" });
		addAnnotation(enumConfigurationEClass, source, new String[] { "name", "enum_configuration", "kind", "elementOnly" });
		// A group-kind map and the element features that point to it through the group key produce
		// interleaved XML children kept in one list. The same pairing is used for disallow,
		// exprAssign and the properties group.
		addAnnotation(getEnumConfiguration_ConstAssignMap(), source, new String[] { "kind", "group", "name", "constAssignMap:0" });
		addAnnotation(getEnumConfiguration_ConstAssign(), source, new String[] { "kind", "element", "name", "const_assign", "group", "#constAssignMap:0" });
		addAnnotation(getEnumConfiguration_DisallowMap(), source, new String[] { "kind", "group", "name", "disallowMap:0" });
		addAnnotation(getEnumConfiguration_Disallow(), source, new String[] { "kind", "element", "name", "disallow", "group", "#disallowMap:0" });
		addAnnotation(enumPropertyEClass, source, new String[] { "name", "enum_property", "kind", "elementOnly" });
		addAnnotation(getEnumProperty_State(), source, new String[] { "kind", "element", "name", "state" });
		addAnnotation(getEnumProperty_Default(), source, new String[] { "kind", "attribute", "name", "default" });
		addAnnotation(modeledPropertyEClass, source, new String[] { "name", "modeled_property", "kind", "empty" });
		addAnnotation(getModeledProperty_Id(), source, new String[] { "kind", "attribute", "name", "id" });
		addAnnotation(numeralConfigurationEClass, source, new String[] { "name", "numeral_configuration", "kind", "elementOnly" });
		addAnnotation(getNumeralConfiguration_ExprAssignMap(), source, new String[] { "kind", "group", "name", "exprAssignMap:0" });
		addAnnotation(getNumeralConfiguration_ExprAssign(), source, new String[] { "kind", "element", "name", "expr_assign", "group", "#exprAssignMap:0" });
		addAnnotation(getNumeralConfiguration_DisallowMap(), source, new String[] { "kind", "group", "name", "disallowMap:0" });
		addAnnotation(getNumeralConfiguration_Disallow(), source, new String[] { "kind", "element", "name", "disallow", "group", "#disallowMap:0" });
		addAnnotation(numeralPropertyEClass, source, new String[] { "name", "numeral_property", "kind", "elementOnly" });
		addAnnotation(getNumeralProperty_Expression(), source, new String[] { "kind", "element", "name", "expression" });
		addAnnotation(getNumeralProperty_Configuration(), source, new String[] { "kind", "element", "name", "configuration" });
		addAnnotation(getNumeralProperty_Default(), source, new String[] { "kind", "attribute", "name", "default" });
		// These XML type names differ from the class names, so renaming a class does not change
		// its XML name while these strings stay the same.
		addAnnotation(partInformationTypeEClass, source, new String[] { "name", "part_information_._type", "kind", "elementOnly" });
		addAnnotation(getPartInformationType_PartNumber(), source, new String[] { "kind", "element", "name", "part_number" });
		addAnnotation(peripheralsTypeEClass, source, new String[] { "name", "peripherals_._type", "kind", "elementOnly" });
		addAnnotation(getPeripheralsType_Peripheral(), source, new String[] { "kind", "element", "name", "peripheral" });
		addAnnotation(peripheralTypeEClass, source, new String[] { "name", "peripheral_._type", "kind", "elementOnly" });
		addAnnotation(getPeripheralType_PexInitComponent(), source, new String[] { "kind", "element", "name", "pex_init_component" });
		addAnnotation(getPeripheralType_Id(), source, new String[] { "kind", "attribute", "name", "id" });
		addAnnotation(pexInitComponentTypeEClass, source, new String[] { "name", "pex_init_component_._type", "kind", "empty" });
		addAnnotation(getPexInitComponentType_Name(), source, new String[] { "kind", "attribute", "name", "name" });
		addAnnotation(propertiesTypeEClass, source, new String[] { "name", "properties_._type", "kind", "elementOnly" });
		// Both property element kinds below name this group, which is how enum and numeral
		// properties share one ordered list.
		addAnnotation(getPropertiesType_Group(), source, new String[] { "kind", "group", "name", "group:0" });
		addAnnotation(getPropertiesType_EnumProperty(), source, new String[] { "kind", "element", "name", "enum_property", "group", "#group:0" });
		addAnnotation(getPropertiesType_NumeralProperty(), source, new String[] { "kind", "element", "name", "numeral_property", "group", "#group:0" });
		addAnnotation(propertyConfigurationTypeEClass, source, new String[] { "name", "property_configuration_._type", "kind", "elementOnly" });
		addAnnotation(getPropertyConfigurationType_PartInformation(), source, new String[] { "kind", "element", "name", "part_information" });
		addAnnotation(getPropertyConfigurationType_Peripherals(), source, new String[] { "kind", "element", "name", "peripherals" });
		addAnnotation(getPropertyConfigurationType_Properties(), source, new String[] { "kind", "element", "name", "properties" });
		addAnnotation(getPropertyConfigurationType_Constraints(), source, new String[] { "kind", "element", "name", "constraints" });
		// Marks the document-root class: mixed content, with wildcard elements and the namespace
		// and schema-location attributes.
		addAnnotation(propertyModelRootEClass, source, new String[] { "name", "", "kind", "mixed" });
		addAnnotation(getPropertyModelRoot_Mixed(), source, new String[] { "kind", "elementWildcard", "name", ":mixed" });
		addAnnotation(getPropertyModelRoot_XMLNSPrefixMap(), source, new String[] { "kind", "attribute", "name", "xmlns:prefix" });
		addAnnotation(getPropertyModelRoot_XSISchemaLocation(), source, new String[] { "kind", "attribute", "name", "xsi:schemaLocation" });
		// The root element is looked up in this package's target namespace.
		addAnnotation(getPropertyModelRoot_PropertyConfiguration(), source, new String[] { "kind", "element", "name", "property_configuration", "namespace", "##targetNamespace" });
		addAnnotation(stateTypeEClass, source, new String[] { "name", "state_._type", "kind", "elementOnly" });
		addAnnotation(getStateType_Configuration(), source, new String[] { "kind", "element", "name", "configuration" });
		addAnnotation(getStateType_Id(), source, new String[] { "kind", "attribute", "name", "id" });
	}
}
