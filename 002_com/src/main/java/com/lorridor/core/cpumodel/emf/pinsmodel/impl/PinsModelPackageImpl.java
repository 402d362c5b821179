/*
 * Builds the pins-model Ecore metamodel at runtime and serves it as one registered instance: 48
 * classes, 4 enums and 11 data types, each held in a field and returned by a getter. init() is the
 * entry point. It runs createPackageContents on this package and on the register sequence package,
 * then initializePackageContents on both, registers a validator, freezes the package and stores it
 * in the global package registry. Creation only allocates classifiers and features in a fixed
 * order. Initialization names and types them, adds supertypes and attaches ExtendedMetaData
 * annotations that map them to XML names. Feature getters read by list position, so the creation
 * order is what they rely on.
 */
package com.lorridor.core.cpumodel.emf.pinsmodel.impl;

import com.lorridor.core.cpumodel.emf.pinsmodel.Direction;
import com.lorridor.core.cpumodel.emf.pinsmodel.IApplicableModeType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IApplicableModesType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IConfigurationType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IConnectableSignal;
import com.lorridor.core.cpumodel.emf.pinsmodel.IConnectionSpecificExceptionType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IConnectionsType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IFunctionalPropertiesDeclarationsType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IFunctionalPropertiesType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IFunctionalPropertyDeclarationType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IFunctionalPropertyType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IGuiType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IMappedNonPeripheral;
import com.lorridor.core.cpumodel.emf.pinsmodel.IMappedPeripheral;
import com.lorridor.core.cpumodel.emf.pinsmodel.IModeSpecificType;
import com.lorridor.core.cpumodel.emf.pinsmodel.INonPeripheralAliasType;
import com.lorridor.core.cpumodel.emf.pinsmodel.INonPeripheralPinFunctionRefType;
import com.lorridor.core.cpumodel.emf.pinsmodel.INonPeripheralPinFunctionType;
import com.lorridor.core.cpumodel.emf.pinsmodel.INonPeripheralPinFunctionsType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPackageFunctionType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPackageFunctionsType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPartInformationType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPartNumberType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPeripheralAliasType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPeripheralConnection;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPeripheralSignalRefType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPeripheralSignalType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPeripheralSignalsType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPeripheralType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPeripheralTypeType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPeripheralTypesType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPeripheralsType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPin;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPinConnection;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPinType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPinsModelFactory;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPinsModelPackage;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPinsModelRoot;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPinsType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IRelatedConnectionsType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IRoutingAliasesType;
import com.lorridor.core.cpumodel.emf.pinsmodel.ISignalChannelsType;
import com.lorridor.core.cpumodel.emf.pinsmodel.ISignalConfigurationType;
import com.lorridor.core.cpumodel.emf.pinsmodel.ISignalFeatureType;
import com.lorridor.core.cpumodel.emf.pinsmodel.ISignalFeaturesType;
import com.lorridor.core.cpumodel.emf.pinsmodel.ISignalFunctionalProperty;
import com.lorridor.core.cpumodel.emf.pinsmodel.ISignalRelatedFunctionalPropertiesType;
import com.lorridor.core.cpumodel.emf.pinsmodel.ISignalRouteType;
import com.lorridor.core.cpumodel.emf.pinsmodel.ISignalRoutesType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IStateDeclarationType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IStateType;
import com.lorridor.core.cpumodel.emf.pinsmodel.Icon;
import com.lorridor.core.cpumodel.emf.pinsmodel.Mode;
import com.lorridor.core.cpumodel.emf.pinsmodel.util.PinsModelValidator;
import com.lorridor.core.cpumodel.emf.propertymodel.IPropertyModelPackage;
import com.lorridor.core.cpumodel.emf.registersequence.IRegisterSequencePackage;
import com.lorridor.core.cpumodel.emf.registersequence.impl.RegisterSequencePackageImpl;

import java.util.List;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EValidator;
import org.eclipse.emf.ecore.impl.EPackageImpl;
import org.eclipse.emf.ecore.xml.type.XMLTypePackage;

/**
 * Holds the metaobjects of the pins model and implements the package interface's getters over
 * them. The constructor is private, so instances come only from init(). The fields stay null until
 * createPackageContents has run on the instance.
 */
public class PinsModelPackageImpl extends EPackageImpl implements IPinsModelPackage {

	/**
	 * Each EClass field is assigned exactly once, in createPackageContents. Before that call its
	 * getter returns null, and any feature getter of that class throws a NullPointerException when
	 * it dereferences the null class.
	 */
	private EClass applicableModesTypeEClass = null;

	private EClass applicableModeTypeEClass = null;

	private EClass configurationTypeEClass = null;

	private EClass connectableSignalEClass = null;

	private EClass connectionSpecificExceptionTypeEClass = null;

	private EClass connectionsTypeEClass = null;

	private EClass functionalPropertiesDeclarationsTypeEClass = null;

	private EClass functionalPropertiesTypeEClass = null;

	private EClass functionalPropertyDeclarationTypeEClass = null;

	private EClass functionalPropertyTypeEClass = null;

	private EClass guiTypeEClass = null;

	private EClass mappedNonPeripheralEClass = null;

	private EClass mappedPeripheralEClass = null;

	private EClass modeSpecificTypeEClass = null;

	private EClass nonPeripheralAliasTypeEClass = null;

	private EClass nonPeripheralPinFunctionRefTypeEClass = null;

	private EClass nonPeripheralPinFunctionsTypeEClass = null;

	private EClass nonPeripheralPinFunctionTypeEClass = null;

	private EClass packageFunctionsTypeEClass = null;

	private EClass packageFunctionTypeEClass = null;

	private EClass partInformationTypeEClass = null;

	private EClass partNumberTypeEClass = null;

	private EClass peripheralAliasTypeEClass = null;

	private EClass peripheralConnectionEClass = null;

	private EClass peripheralSignalRefTypeEClass = null;

	private EClass peripheralSignalsTypeEClass = null;

	private EClass peripheralSignalTypeEClass = null;

	private EClass peripheralsTypeEClass = null;

	private EClass peripheralTypeEClass = null;

	private EClass peripheralTypesTypeEClass = null;

	private EClass peripheralTypeTypeEClass = null;

	private EClass pinEClass = null;

	private EClass pinConnectionEClass = null;

	private EClass pinsModelRootEClass = null;

	private EClass pinsTypeEClass = null;

	private EClass pinTypeEClass = null;

	private EClass relatedConnectionsTypeEClass = null;

	private EClass routingAliasesTypeEClass = null;

	private EClass signalChannelsTypeEClass = null;

	private EClass signalConfigurationTypeEClass = null;

	private EClass signalFeaturesTypeEClass = null;

	private EClass signalFeatureTypeEClass = null;

	private EClass signalFunctionalPropertyEClass = null;

	private EClass signalRelatedFunctionalPropertiesTypeEClass = null;

	private EClass signalRoutesTypeEClass = null;

	private EClass signalRouteTypeEClass = null;

	private EClass stateDeclarationTypeEClass = null;

	private EClass stateTypeEClass = null;

	/**
	 * The four enum fields receive classifier ids 48 to 51 in createPackageContents, directly
	 * after the 48 classes with ids 0 to 47.
	 */
	private EEnum directionEEnum = null;

	private EEnum iconEEnum = null;

	private EEnum modeEEnum = null;

	private EEnum packageEEnum = null;

	/**
	 * The eleven data-type fields receive classifier ids 52 to 62, following the enums. ChannelId
	 * and Color are String-backed, the List-backed ones hold space-separated item lists, and the
	 * Object ones wrap an enum.
	 */
	private EDataType channelIdEDataType = null;

	private EDataType colorEDataType = null;

	private EDataType directionObjectEDataType = null;

	private EDataType directionsEDataType = null;

	private EDataType featuresTypeEDataType = null;

	/**
	 * FeaturesType, FeaturesType1 and FeaturesType2 are three separate List data types with the
	 * same item type. They differ only in their XML type names, and each is used by exactly one
	 * attribute: MappedNonPeripheral, MappedPeripheral and PeripheralSignalRefType respectively.
	 */
	private EDataType featuresType1EDataType = null;

	private EDataType featuresType2EDataType = null;

	private EDataType iconObjectEDataType = null;

	private EDataType modeObjectEDataType = null;

	private EDataType modesEDataType = null;

	private EDataType packageObjectEDataType = null;

	/**
	 * Hands the namespace URI and the factory singleton to EPackageImpl. The URI is the same
	 * string init() uses as its registry key and initializePackageContents sets as nsURI. Keep all
	 * three identical, or registry lookups will not find this package.
	 */
	private PinsModelPackageImpl() {
		super("http://www.elnerix.com/LorriDor/PinsModel", IPinsModelFactory.eINSTANCE);
	}

	/**
	 * Static and shared by all callers. It becomes true on the first init() call, before any
	 * dependency is touched, so every later or reentrant call takes the registry shortcut instead
	 * of building the metamodel again.
	 */
	private static boolean isInited = false;

	/*
	 * Creates, registers, and initializes the Package for this model, and for
	 * the register sequence package it depends on. The meta-model objects of
	 * both packages are created before any of them is initialized, since one
	 * package's meta-model objects may refer to those of the other. Once
	 * initialized, later invocations return the registered package.
	 */
	public static IPinsModelPackage init() {
		// Shortcut taken after the first call. It relies on the package being found in the
		// registry under this URI.
		if (isInited) {
			// getEPackage resolves a registry descriptor to the real package before the cast. The
			// full build below runs only once per class loader, because isInited is static.
			return (IPinsModelPackage) EPackage.Registry.INSTANCE.getEPackage("http://www.elnerix.com/LorriDor/PinsModel");
		}

		// Obtain or create and register package
		PinsModelPackageImpl thePinsModelPackage = (PinsModelPackageImpl) (EPackage.Registry.INSTANCE
				.get("http://www.elnerix.com/LorriDor/PinsModel") instanceof PinsModelPackageImpl
						? EPackage.Registry.INSTANCE.get("http://www.elnerix.com/LorriDor/PinsModel")
						: new PinsModelPackageImpl());

		// Set only after an instance has been chosen, either one already in the registry or a
		// fresh one, and before the dependency packages are touched. If their initialization calls
		// back into init(), the call returns through the registry path and does not build a second
		// metamodel.
		isInited = true;

		// Initialize simple dependencies
		XMLTypePackage.eINSTANCE.eClass();

		// Obtain or create and register interdependencies
		RegisterSequencePackageImpl theRegisterSequencePackage = (RegisterSequencePackageImpl) (EPackage.Registry.INSTANCE
				.getEPackage("http://www.elnerix.com/LorriDor/ConfigurationAndConstraints.xsd") instanceof RegisterSequencePackageImpl
						? EPackage.Registry.INSTANCE.getEPackage("http://www.elnerix.com/LorriDor/ConfigurationAndConstraints.xsd")
						: IRegisterSequencePackage.eINSTANCE);

		// Create package meta-data objects
		thePinsModelPackage.createPackageContents();
		// Both packages create their contents before either one initializes.
		// initializePackageContents here looks up the register sequence classes ConstAssign,
		// Disallow, ConstraintsType, ConfigurationSequenceType, NumIdentifier and Number, so those
		// objects must exist first. Each create call is guarded by its own flag and is harmless if
		// already done.
		theRegisterSequencePackage.createPackageContents();
		// Initialize created meta-data
		thePinsModelPackage.initializePackageContents();
		// Runs after this package's initialization and in the same pass, so cross-references
		// between the two packages resolve to objects that both have already created.
		theRegisterSequencePackage.initializePackageContents();

		// Register package validator
		EValidator.Registry.INSTANCE.put(thePinsModelPackage, new EValidator.Descriptor() {

			// The descriptor defers access to the validator until a validation run asks for it.
			// Registration therefore does not load PinsModelValidator.
			@Override
			public EValidator getEValidator() {

				// Each request returns the same shared validator instance, not a fresh one.
				return PinsModelValidator.INSTANCE;
			}
		});

		// Mark meta-data to indicate it can't be changed
		thePinsModelPackage.freeze();

		// Update the registry and return the package
		EPackage.Registry.INSTANCE.put("http://www.elnerix.com/LorriDor/PinsModel", thePinsModelPackage);
		// By this point the package is frozen and stored in the registry under its namespace URI.
		// Later init() calls return this same object from the registry.
		return thePinsModelPackage;
	}

	@Override
	public EClass getApplicableModesType() {
		return applicableModesTypeEClass;
	}

	@Override
	public EReference getApplicableModesType_ApplicableMode() {
		return (EReference) applicableModesTypeEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EClass getApplicableModeType() {
		return applicableModeTypeEClass;
	}

	@Override
	public EAttribute getApplicableModeType_Directions() {
		// ApplicableModeType has two attributes in creation order: directions at 0 and modes at 1.
		// Both are list-typed and carry a default listing every literal.
		return (EAttribute) applicableModeTypeEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getApplicableModeType_Modes() {
		return (EAttribute) applicableModeTypeEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EClass getConfigurationType() {
		return configurationTypeEClass;
	}

	@Override
	public EAttribute getConfigurationType_Group() {
		// Position 0 of ConfigurationType is the feature-map attribute group, not a reference. The
		// class mixes kinds: the attribute at 0, references at 1 to 4, and attributes at 5 to 8.
		// Each cast must match the kind created at that position.
		return (EAttribute) configurationTypeEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getConfigurationType_Assign() {
		// assign, constAssign, disallow and modeSpecific are derived, transient, volatile
		// references. Their values live as entries of the group feature map at position 0, as
		// declared by the "#group:0" annotations.
		return (EReference) configurationTypeEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getConfigurationType_ConstAssign() {
		return (EReference) configurationTypeEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EReference getConfigurationType_Disallow() {
		return (EReference) configurationTypeEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EReference getConfigurationType_ModeSpecific() {
		return (EReference) configurationTypeEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EAttribute getConfigurationType_Default() {
		// Position 5 begins the four XML attributes of ConfigurationType: default, description, id
		// and name, which follow the four grouped element references.
		return (EAttribute) configurationTypeEClass.getEStructuralFeatures().get(5);
	}

	@Override
	public EAttribute getConfigurationType_Description() {
		return (EAttribute) configurationTypeEClass.getEStructuralFeatures().get(6);
	}

	@Override
	public EAttribute getConfigurationType_Id() {
		return (EAttribute) configurationTypeEClass.getEStructuralFeatures().get(7);
	}

	@Override
	public EAttribute getConfigurationType_Name() {
		return (EAttribute) configurationTypeEClass.getEStructuralFeatures().get(8);
	}

	@Override
	public EClass getConnectableSignal() {
		return connectableSignalEClass;
	}

	@Override
	public EAttribute getConnectableSignal_Description() {
		// ConnectableSignal declares five attributes at positions 0 to 4.
		// NonPeripheralPinFunctionType and PeripheralSignalType inherit them through supertypes,
		// which is why those subclasses number their own features from 5.
		return (EAttribute) connectableSignalEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getConnectableSignal_Directions() {
		return (EAttribute) connectableSignalEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getConnectableSignal_Id() {
		return (EAttribute) connectableSignalEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EAttribute getConnectableSignal_Modes() {
		return (EAttribute) connectableSignalEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EAttribute getConnectableSignal_Name() {
		return (EAttribute) connectableSignalEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EClass getConnectionSpecificExceptionType() {
		return connectionSpecificExceptionTypeEClass;
	}

	@Override
	public EReference getConnectionSpecificExceptionType_RelatedConnections() {
		// ConnectionSpecificExceptionType has two containment references first, at 0 and 1, then
		// its default attribute at 2.
		return (EReference) connectionSpecificExceptionTypeEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getConnectionSpecificExceptionType_State() {
		return (EReference) connectionSpecificExceptionTypeEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getConnectionSpecificExceptionType_Default() {
		return (EAttribute) connectionSpecificExceptionTypeEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EClass getConnectionsType() {
		return connectionsTypeEClass;
	}

	@Override
	public EAttribute getConnectionsType_Connection() {
		// Position 0 is the feature map named "Connection:0". Position 1 is the derived
		// connections reference whose entries are stored in that map.
		return (EAttribute) connectionsTypeEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getConnectionsType_Connections() {
		return (EReference) connectionsTypeEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EClass getFunctionalPropertiesDeclarationsType() {
		return functionalPropertiesDeclarationsTypeEClass;
	}

	@Override
	public EReference getFunctionalPropertiesDeclarationsType_FunctionalPropertyDeclaration() {
		// FunctionalPropertiesDeclarationsType has one feature, a containment list of declarations
		// that requires at least one entry.
		return (EReference) functionalPropertiesDeclarationsTypeEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EClass getFunctionalPropertiesType() {
		return functionalPropertiesTypeEClass;
	}

	@Override
	public EAttribute getFunctionalPropertiesType_FunctionalPropertiesMap() {
		// Same layout as ConnectionsType: the feature map comes first, and functionalProperty at 1
		// is a derived view onto it.
		return (EAttribute) functionalPropertiesTypeEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getFunctionalPropertiesType_FunctionalProperty() {
		return (EReference) functionalPropertiesTypeEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EClass getFunctionalPropertyDeclarationType() {
		return functionalPropertyDeclarationTypeEClass;
	}

	@Override
	public EReference getFunctionalPropertyDeclarationType_ApplicableModes() {
		// FunctionalPropertyDeclarationType has two containment references at 0 and 1, followed by
		// three attributes at 2 to 4.
		return (EReference) functionalPropertyDeclarationTypeEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getFunctionalPropertyDeclarationType_StateDeclaration() {
		return (EReference) functionalPropertyDeclarationTypeEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getFunctionalPropertyDeclarationType_Description() {
		return (EAttribute) functionalPropertyDeclarationTypeEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EAttribute getFunctionalPropertyDeclarationType_Id() {
		return (EAttribute) functionalPropertyDeclarationTypeEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EAttribute getFunctionalPropertyDeclarationType_Name() {
		return (EAttribute) functionalPropertyDeclarationTypeEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EClass getFunctionalPropertyType() {
		return functionalPropertyTypeEClass;
	}

	@Override
	public EReference getFunctionalPropertyType_State() {
		// FunctionalPropertyType has state and connectionSpecificException references at 0 and 1,
		// then default and id attributes at 2 and 3.
		return (EReference) functionalPropertyTypeEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getFunctionalPropertyType_ConnectionSpecificException() {
		return (EReference) functionalPropertyTypeEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getFunctionalPropertyType_Default() {
		return (EAttribute) functionalPropertyTypeEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EAttribute getFunctionalPropertyType_Id() {
		return (EAttribute) functionalPropertyTypeEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EClass getGuiType() {
		return guiTypeEClass;
	}

	@Override
	public EAttribute getGuiType_Color() {
		// GuiType has two attributes: color, typed with the pattern-restricted Color data type,
		// and icon, typed with the Icon enum. Both are mapped to XML child elements, not XML
		// attributes.
		return (EAttribute) guiTypeEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getGuiType_Icon() {
		return (EAttribute) guiTypeEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EClass getMappedNonPeripheral() {
		return mappedNonPeripheralEClass;
	}

	@Override
	public EAttribute getMappedNonPeripheral_Channel() {
		// MappedNonPeripheral has three attributes: channel, features and signal.
		// MappedPeripheral, the next class, puts peripheral at 2, so its signal moves to 3. The
		// two layouts must not be confused.
		return (EAttribute) mappedNonPeripheralEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getMappedNonPeripheral_Features() {
		return (EAttribute) mappedNonPeripheralEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getMappedNonPeripheral_Signal() {
		return (EAttribute) mappedNonPeripheralEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EClass getMappedPeripheral() {
		return mappedPeripheralEClass;
	}

	@Override
	public EAttribute getMappedPeripheral_Channel() {
		return (EAttribute) mappedPeripheralEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getMappedPeripheral_Features() {
		return (EAttribute) mappedPeripheralEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getMappedPeripheral_Peripheral() {
		return (EAttribute) mappedPeripheralEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EAttribute getMappedPeripheral_Signal() {
		// Signal sits at 3 because peripheral was created at 2 for this class, as in
		// PeripheralAliasType and PeripheralSignalRefType.
		return (EAttribute) mappedPeripheralEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EClass getModeSpecificType() {
		return modeSpecificTypeEClass;
	}

	@Override
	public EReference getModeSpecificType_ApplicableMode() {
		// In ModeSpecificType the required applicableMode reference comes first. The feature map
		// group follows at 1, and the grouped references sit at 2 to 4. This differs from
		// ConfigurationType, where the group is at 0.
		return (EReference) modeSpecificTypeEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getModeSpecificType_Group() {
		return (EAttribute) modeSpecificTypeEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getModeSpecificType_Assign() {
		return (EReference) modeSpecificTypeEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EReference getModeSpecificType_ConstAssign() {
		return (EReference) modeSpecificTypeEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EReference getModeSpecificType_Disallow() {
		return (EReference) modeSpecificTypeEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EClass getNonPeripheralAliasType() {
		return nonPeripheralAliasTypeEClass;
	}

	@Override
	public EReference getNonPeripheralAliasType_MappedTo() {
		// Both alias types start with their mappedTo containment list at 0 and put their
		// attributes after it.
		return (EReference) nonPeripheralAliasTypeEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getNonPeripheralAliasType_Channel() {
		return (EAttribute) nonPeripheralAliasTypeEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getNonPeripheralAliasType_Signal() {
		return (EAttribute) nonPeripheralAliasTypeEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EClass getNonPeripheralPinFunctionRefType() {
		return nonPeripheralPinFunctionRefTypeEClass;
	}

	@Override
	public EAttribute getNonPeripheralPinFunctionRefType_Id() {
		// NonPeripheralPinFunctionRefType has a single attribute, the id of the referenced
		// function.
		return (EAttribute) nonPeripheralPinFunctionRefTypeEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EClass getNonPeripheralPinFunctionsType() {
		return nonPeripheralPinFunctionsTypeEClass;
	}

	@Override
	public EReference getNonPeripheralPinFunctionsType_NonPeripheralPinFunction() {
		return (EReference) nonPeripheralPinFunctionsTypeEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EClass getNonPeripheralPinFunctionType() {
		return nonPeripheralPinFunctionTypeEClass;
	}

	@Override
	public EReference getNonPeripheralPinFunctionType_Gui() {
		// get(0) is correct even though this reference was created with feature id 5.
		// getEStructuralFeatures lists only the features declared on this class, while the five
		// ConnectableSignal features appear only in the full list of all structural features,
		// where gui sits at position 5.
		return (EReference) nonPeripheralPinFunctionTypeEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EClass getPackageFunctionsType() {
		return packageFunctionsTypeEClass;
	}

	@Override
	public EReference getPackageFunctionsType_PackageFunction() {
		// PackageFunctionsType holds one containment list that requires at least one package
		// function.
		return (EReference) packageFunctionsTypeEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EClass getPackageFunctionType() {
		return packageFunctionTypeEClass;
	}

	@Override
	public EAttribute getPackageFunctionType_Description() {
		return (EAttribute) packageFunctionTypeEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getPackageFunctionType_Id() {
		return (EAttribute) packageFunctionTypeEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getPackageFunctionType_Name() {
		return (EAttribute) packageFunctionTypeEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EClass getPartInformationType() {
		return partInformationTypeEClass;
	}

	@Override
	public EReference getPartInformationType_PartNumber() {
		// PartInformationType has a single containment list of part numbers with a lower bound of
		// 1.
		return (EReference) partInformationTypeEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EClass getPartNumberType() {
		return partNumberTypeEClass;
	}

	@Override
	public EAttribute getPartNumberType_Package() {
		// The package attribute at 0 is a multi-valued enum list mapped to repeated XML elements.
		// id and pins follow as XML attributes at 1 and 2.
		return (EAttribute) partNumberTypeEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getPartNumberType_Id() {
		return (EAttribute) partNumberTypeEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getPartNumberType_Pins() {
		return (EAttribute) partNumberTypeEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EClass getPeripheralAliasType() {
		return peripheralAliasTypeEClass;
	}

	@Override
	public EReference getPeripheralAliasType_MappedTo() {
		// PeripheralAliasType lays out mappedTo, channel, peripheral and signal at 0 to 3. That is
		// one more attribute than NonPeripheralAliasType.
		return (EReference) peripheralAliasTypeEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getPeripheralAliasType_Channel() {
		return (EAttribute) peripheralAliasTypeEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getPeripheralAliasType_Peripheral() {
		return (EAttribute) peripheralAliasTypeEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EAttribute getPeripheralAliasType_Signal() {
		return (EAttribute) peripheralAliasTypeEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EClass getPeripheralConnection() {
		return peripheralConnectionEClass;
	}

	@Override
	public EReference getPeripheralConnection_PeripheralSignalRef() {
		// PeripheralConnection has seven features: three containment references at 0 to 2, then
		// four attributes at 3 to 6 (default, dependentOnDirection, directions, exclusive).
		return (EReference) peripheralConnectionEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getPeripheralConnection_NonPeripheralPinFunctionRef() {
		return (EReference) peripheralConnectionEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getPeripheralConnection_Configuration() {
		return (EReference) peripheralConnectionEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EAttribute getPeripheralConnection_Default() {
		return (EAttribute) peripheralConnectionEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EAttribute getPeripheralConnection_DependentOnDirection() {
		return (EAttribute) peripheralConnectionEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EAttribute getPeripheralConnection_Directions() {
		return (EAttribute) peripheralConnectionEClass.getEStructuralFeatures().get(5);
	}

	@Override
	public EAttribute getPeripheralConnection_Exclusive() {
		return (EAttribute) peripheralConnectionEClass.getEStructuralFeatures().get(6);
	}

	@Override
	public EClass getPeripheralSignalRefType() {
		return peripheralSignalRefTypeEClass;
	}

	@Override
	public EAttribute getPeripheralSignalRefType_Channel() {
		// PeripheralSignalRefType is made only of attributes, in the order channel, features,
		// peripheral, signal.
		return (EAttribute) peripheralSignalRefTypeEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getPeripheralSignalRefType_Features() {
		return (EAttribute) peripheralSignalRefTypeEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getPeripheralSignalRefType_Peripheral() {
		return (EAttribute) peripheralSignalRefTypeEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EAttribute getPeripheralSignalRefType_Signal() {
		return (EAttribute) peripheralSignalRefTypeEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EClass getPeripheralSignalsType() {
		return peripheralSignalsTypeEClass;
	}

	@Override
	public EReference getPeripheralSignalsType_PeripheralSignal() {
		return (EReference) peripheralSignalsTypeEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EClass getPeripheralSignalType() {
		return peripheralSignalTypeEClass;
	}

	@Override
	public EReference getPeripheralSignalType_SignalChannels() {
		// Positions 0 and 1 of this local list are the features created with ids 5 and 6. The five
		// inherited ConnectableSignal features are not in this list.
		return (EReference) peripheralSignalTypeEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getPeripheralSignalType_SignalFeatures() {
		return (EReference) peripheralSignalTypeEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EClass getPeripheralsType() {
		return peripheralsTypeEClass;
	}

	@Override
	public EReference getPeripheralsType_Peripheral() {
		// PeripheralsType has one containment list of peripherals with at least one entry.
		return (EReference) peripheralsTypeEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EClass getPeripheralType() {
		return peripheralTypeEClass;
	}

	@Override
	public EAttribute getPeripheralType_Description() {
		return (EAttribute) peripheralTypeEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getPeripheralType_Id() {
		return (EAttribute) peripheralTypeEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getPeripheralType_Name() {
		return (EAttribute) peripheralTypeEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EAttribute getPeripheralType_PeripheralType() {
		// PeripheralType has four attributes. The last, peripheralType, holds a name, not a
		// reference to a PeripheralTypeType object.
		return (EAttribute) peripheralTypeEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EClass getPeripheralTypesType() {
		return peripheralTypesTypeEClass;
	}

	@Override
	public EReference getPeripheralTypesType_PeripheralType() {
		return (EReference) peripheralTypesTypeEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EClass getPeripheralTypeType() {
		return peripheralTypeTypeEClass;
	}

	@Override
	public EReference getPeripheralTypeType_Gui() {
		// PeripheralTypeType puts its gui and peripheralSignals references at 0 and 1, then
		// description, id and name at 2 to 4.
		return (EReference) peripheralTypeTypeEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getPeripheralTypeType_PeripheralSignals() {
		return (EReference) peripheralTypeTypeEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getPeripheralTypeType_Description() {
		return (EAttribute) peripheralTypeTypeEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EAttribute getPeripheralTypeType_Id() {
		return (EAttribute) peripheralTypeTypeEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EAttribute getPeripheralTypeType_Name() {
		return (EAttribute) peripheralTypeTypeEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EClass getPin() {
		return pinEClass;
	}

	@Override
	public EReference getPin_Connections() {
		// Pin has references connections, functionalProperties and constraints at 0 to 2, and
		// attributes description and name at 3 and 4. These five are what PinType inherits.
		return (EReference) pinEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getPin_FunctionalProperties() {
		return (EReference) pinEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getPin_Constraints() {
		return (EReference) pinEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EAttribute getPin_Description() {
		return (EAttribute) pinEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EAttribute getPin_Name() {
		return (EAttribute) pinEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EClass getPinConnection() {
		return pinConnectionEClass;
	}

	@Override
	public EAttribute getPinConnection_ConnectionsMap() {
		// PinConnection follows the feature-map layout. connectionsMap is at 0, the derived
		// connections view at 1, and two plain attributes at 2 and 3.
		return (EAttribute) pinConnectionEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getPinConnection_Connections() {
		return (EReference) pinConnectionEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getPinConnection_NamePart() {
		return (EAttribute) pinConnectionEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EAttribute getPinConnection_PackageFunction() {
		return (EAttribute) pinConnectionEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EClass getPinsModelRoot() {
		return pinsModelRootEClass;
	}

	@Override
	public EAttribute getPinsModelRoot_Mixed() {
		// PinsModelRoot is the XML document root. mixed at 0 records the document content, the two
		// string-map references at 1 and 2 keep namespace prefixes and schema locations, and
		// signalConfiguration at 3 is the root element.
		return (EAttribute) pinsModelRootEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getPinsModelRoot_XMLNSPrefixMap() {
		return (EReference) pinsModelRootEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getPinsModelRoot_XSISchemaLocation() {
		return (EReference) pinsModelRootEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EReference getPinsModelRoot_SignalConfiguration() {
		return (EReference) pinsModelRootEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EClass getPinsType() {
		return pinsTypeEClass;
	}

	@Override
	public EAttribute getPinsType_Group() {
		// PinsType keeps its group feature map at 0. The pin and unbondedPin references at 1 and 2
		// store their values in it.
		return (EAttribute) pinsTypeEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getPinsType_Pin() {
		return (EReference) pinsTypeEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getPinsType_UnbondedPin() {
		return (EReference) pinsTypeEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EClass getPinType() {
		return pinTypeEClass;
	}

	@Override
	public EAttribute getPinType_Coords() {
		// get(0) picks coords, the only feature PinType declares itself. It was created with id 5
		// because Pin's five features come first in the full feature list.
		return (EAttribute) pinTypeEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EClass getRelatedConnectionsType() {
		return relatedConnectionsTypeEClass;
	}

	@Override
	public EAttribute getRelatedConnectionsType_ConnectionEntityRef() {
		// RelatedConnectionsType has the feature map "ConnectionEntityRef:0" at 0 and two derived
		// reference views at 1 and 2 that share it.
		return (EAttribute) relatedConnectionsTypeEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getRelatedConnectionsType_PeripheralSignalRef() {
		return (EReference) relatedConnectionsTypeEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getRelatedConnectionsType_NonPeripheralPinFunctionRef() {
		return (EReference) relatedConnectionsTypeEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EClass getRoutingAliasesType() {
		return routingAliasesTypeEClass;
	}

	@Override
	public EReference getRoutingAliasesType_PeripheralAlias() {
		// RoutingAliasesType has two independent containment lists, one for peripheral aliases and
		// one for non-peripheral aliases.
		return (EReference) routingAliasesTypeEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getRoutingAliasesType_NonPeripheralAlias() {
		return (EReference) routingAliasesTypeEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EClass getSignalChannelsType() {
		return signalChannelsTypeEClass;
	}

	@Override
	public EReference getSignalChannelsType_SignalChannel() {
		// SignalChannelsType holds a containment list of ConnectableSignal objects, and at least
		// one is required.
		return (EReference) signalChannelsTypeEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EClass getSignalConfigurationType() {
		return signalConfigurationTypeEClass;
	}

	@Override
	public EReference getSignalConfigurationType_PartInformation() {
		return (EReference) signalConfigurationTypeEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getSignalConfigurationType_PeripheralTypes() {
		return (EReference) signalConfigurationTypeEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getSignalConfigurationType_Peripherals() {
		return (EReference) signalConfigurationTypeEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EReference getSignalConfigurationType_RoutingAliases() {
		return (EReference) signalConfigurationTypeEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EReference getSignalConfigurationType_PackageFunctions() {
		return (EReference) signalConfigurationTypeEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EReference getSignalConfigurationType_NonPeripheralPinFunctions() {
		return (EReference) signalConfigurationTypeEClass.getEStructuralFeatures().get(5);
	}

	@Override
	public EReference getSignalConfigurationType_FunctionalPropertiesDeclarations() {
		return (EReference) signalConfigurationTypeEClass.getEStructuralFeatures().get(6);
	}

	@Override
	public EReference getSignalConfigurationType_ConfigurationSequence() {
		return (EReference) signalConfigurationTypeEClass.getEStructuralFeatures().get(7);
	}

	@Override
	public EReference getSignalConfigurationType_Pins() {
		return (EReference) signalConfigurationTypeEClass.getEStructuralFeatures().get(8);
	}

	@Override
	public EReference getSignalConfigurationType_SignalRoutes() {
		return (EReference) signalConfigurationTypeEClass.getEStructuralFeatures().get(9);
	}

	@Override
	public EReference getSignalConfigurationType_SignalRelatedFunctionalProperties() {
		return (EReference) signalConfigurationTypeEClass.getEStructuralFeatures().get(10);
	}

	@Override
	public EReference getSignalConfigurationType_Constraints() {
		// Constraints is the last of the twelve references. It is typed with the register sequence
		// package's ConstraintsType.
		return (EReference) signalConfigurationTypeEClass.getEStructuralFeatures().get(11);
	}

	@Override
	public EClass getSignalFeaturesType() {
		return signalFeaturesTypeEClass;
	}

	@Override
	public EReference getSignalFeaturesType_SignalFeature() {
		// SignalFeaturesType has one containment list of signal features with a lower bound of 1.
		return (EReference) signalFeaturesTypeEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EClass getSignalFeatureType() {
		return signalFeatureTypeEClass;
	}

	@Override
	public EAttribute getSignalFeatureType_Description() {
		// SignalFeatureType and StateDeclarationType share the same three-attribute layout:
		// description, id, name.
		return (EAttribute) signalFeatureTypeEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getSignalFeatureType_Id() {
		return (EAttribute) signalFeatureTypeEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getSignalFeatureType_Name() {
		return (EAttribute) signalFeatureTypeEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EClass getSignalFunctionalProperty() {
		return signalFunctionalPropertyEClass;
	}

	@Override
	public EReference getSignalFunctionalProperty_PeripheralSignalRef() {
		// SignalFunctionalProperty has three containment references at 0 to 2. The one at 2 points
		// into the property model package. The id attribute sits at 3.
		return (EReference) signalFunctionalPropertyEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getSignalFunctionalProperty_NonPeripheralPinFunctionRef() {
		return (EReference) signalFunctionalPropertyEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getSignalFunctionalProperty_EnumProperty() {
		return (EReference) signalFunctionalPropertyEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EAttribute getSignalFunctionalProperty_Id() {
		return (EAttribute) signalFunctionalPropertyEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EClass getSignalRelatedFunctionalPropertiesType() {
		return signalRelatedFunctionalPropertiesTypeEClass;
	}

	@Override
	public EReference getSignalRelatedFunctionalPropertiesType_FunctionalProperty() {
		// SignalRelatedFunctionalPropertiesType holds an optional, unbounded list of
		// SignalFunctionalProperty objects.
		return (EReference) signalRelatedFunctionalPropertiesTypeEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EClass getSignalRoutesType() {
		return signalRoutesTypeEClass;
	}

	@Override
	public EReference getSignalRoutesType_SignalRoute() {
		// SignalRoutesType holds an optional, unbounded list of routes.
		return (EReference) signalRoutesTypeEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EClass getSignalRouteType() {
		return signalRouteTypeEClass;
	}

	@Override
	public EReference getSignalRouteType_Connections() {
		// SignalRouteType has references connections and constraints at 0 and 1, then description,
		// id and name at 2 to 4.
		return (EReference) signalRouteTypeEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getSignalRouteType_Constraints() {
		return (EReference) signalRouteTypeEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getSignalRouteType_Description() {
		return (EAttribute) signalRouteTypeEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EAttribute getSignalRouteType_Id() {
		return (EAttribute) signalRouteTypeEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EAttribute getSignalRouteType_Name() {
		return (EAttribute) signalRouteTypeEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EClass getStateDeclarationType() {
		return stateDeclarationTypeEClass;
	}

	@Override
	public EAttribute getStateDeclarationType_Description() {
		return (EAttribute) stateDeclarationTypeEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getStateDeclarationType_Id() {
		return (EAttribute) stateDeclarationTypeEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getStateDeclarationType_Name() {
		return (EAttribute) stateDeclarationTypeEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EClass getStateType() {
		return stateTypeEClass;
	}

	@Override
	public EReference getStateType_Configuration() {
		// StateType has its configuration list at 0 and its id attribute at 1.
		return (EReference) stateTypeEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getStateType_Id() {
		return (EAttribute) stateTypeEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EEnum getDirection() {
		// The enum getters return metaobjects that describe Direction, Mode, Package and Icon. The
		// Java enum classes themselves are bound in initializePackageContents.
		return directionEEnum;
	}

	@Override
	public EEnum getMode() {
		return modeEEnum;
	}

	@Override
	public EEnum getPackage() {
		return packageEEnum;
	}

	@Override
	public EDataType getChannelId() {
		// The data-type getters return the metaobjects for value types. Their Java types and XML
		// names are set later by initEDataType and the annotations.
		return channelIdEDataType;
	}

	@Override
	public EDataType getColor() {
		return colorEDataType;
	}

	@Override
	public EDataType getDirectionObject() {
		return directionObjectEDataType;
	}

	@Override
	public EDataType getDirections() {
		return directionsEDataType;
	}

	@Override
	public EDataType getFeaturesType() {
		return featuresTypeEDataType;
	}

	@Override
	public EDataType getFeaturesType1() {
		return featuresType1EDataType;
	}

	@Override
	public EDataType getFeaturesType2() {
		return featuresType2EDataType;
	}

	@Override
	public EDataType getIconObject() {
		return iconObjectEDataType;
	}

	@Override
	public EEnum getIcon() {
		// Returns the Icon enum metaobject, not the IconObject data type that wraps it.
		return iconEEnum;
	}

	@Override
	public EDataType getModeObject() {
		return modeObjectEDataType;
	}

	@Override
	public EDataType getModes() {
		return modesEDataType;
	}

	@Override
	public EDataType getPackageObject() {
		return packageObjectEDataType;
	}

	@Override
	public IPinsModelFactory getPinsModelFactory() {
		// Returns the factory passed to the constructor, cast to the model-specific factory
		// interface.
		return (IPinsModelFactory) getEFactoryInstance();
	}

	/**
	 * Instance-level guard, separate from the static isInited. It makes createPackageContents a
	 * no-op after its first run on this object.
	 */
	private boolean isCreated = false;

	// Create package objects
	public void createPackageContents() {
		if (isCreated) {
			return;
		}
		// Set before any object is created, so a repeated call on the same instance returns at
		// once instead of adding duplicate features to the classes.
		isCreated = true;

		// Create classes and their features
		applicableModesTypeEClass = createEClass(0);
		// createEClass(n) assigns classifier id n. Class ids run from 0 to 47 in the order used
		// here. createEReference and createEAttribute take the owning class and a feature id, and
		// append the new feature to that class's own list. The call order is therefore exactly
		// what the positional getters read.
		createEReference(applicableModesTypeEClass, 0);

		applicableModeTypeEClass = createEClass(1);
		// Attribute or reference is fixed at creation. initializePackageContents later fills in
		// the name, type and bounds but cannot change the kind.
		createEAttribute(applicableModeTypeEClass, 0);
		createEAttribute(applicableModeTypeEClass, 1);

		configurationTypeEClass = createEClass(2);
		// Feature id 0 here is the feature-map attribute that the grouped references with ids 1 to
		// 4 depend on. Annotations later tie them together as "group:0".
		createEAttribute(configurationTypeEClass, 0);
		createEReference(configurationTypeEClass, 1);
		createEReference(configurationTypeEClass, 2);
		createEReference(configurationTypeEClass, 3);
		createEReference(configurationTypeEClass, 4);
		createEAttribute(configurationTypeEClass, 5);
		createEAttribute(configurationTypeEClass, 6);
		createEAttribute(configurationTypeEClass, 7);
		createEAttribute(configurationTypeEClass, 8);

		connectableSignalEClass = createEClass(3);
		createEAttribute(connectableSignalEClass, 0);
		createEAttribute(connectableSignalEClass, 1);
		createEAttribute(connectableSignalEClass, 2);
		createEAttribute(connectableSignalEClass, 3);
		createEAttribute(connectableSignalEClass, 4);

		connectionSpecificExceptionTypeEClass = createEClass(4);
		// Both references come before the attribute. That is why
		// getConnectionSpecificExceptionType_Default reads position 2.
		createEReference(connectionSpecificExceptionTypeEClass, 0);
		createEReference(connectionSpecificExceptionTypeEClass, 1);
		createEAttribute(connectionSpecificExceptionTypeEClass, 2);

		connectionsTypeEClass = createEClass(5);
		// The feature map is created before the reference that stores its values in it.
		createEAttribute(connectionsTypeEClass, 0);
		createEReference(connectionsTypeEClass, 1);

		functionalPropertiesDeclarationsTypeEClass = createEClass(6);
		createEReference(functionalPropertiesDeclarationsTypeEClass, 0);

		functionalPropertiesTypeEClass = createEClass(7);
		createEAttribute(functionalPropertiesTypeEClass, 0);
		createEReference(functionalPropertiesTypeEClass, 1);

		functionalPropertyDeclarationTypeEClass = createEClass(8);
		// The two references come first, then three attributes, matching the getter indexes 0 to
		// 4.
		createEReference(functionalPropertyDeclarationTypeEClass, 0);
		createEReference(functionalPropertyDeclarationTypeEClass, 1);
		createEAttribute(functionalPropertyDeclarationTypeEClass, 2);
		createEAttribute(functionalPropertyDeclarationTypeEClass, 3);
		createEAttribute(functionalPropertyDeclarationTypeEClass, 4);

		functionalPropertyTypeEClass = createEClass(9);
		// Both references come before the two attributes, which is why Default is read at position
		// 2.
		createEReference(functionalPropertyTypeEClass, 0);
		createEReference(functionalPropertyTypeEClass, 1);
		createEAttribute(functionalPropertyTypeEClass, 2);
		createEAttribute(functionalPropertyTypeEClass, 3);

		guiTypeEClass = createEClass(10);
		// GuiType has two attributes, color at 0 and icon at 1.
		createEAttribute(guiTypeEClass, 0);
		createEAttribute(guiTypeEClass, 1);

		mappedNonPeripheralEClass = createEClass(11);
		// MappedNonPeripheral has three attributes with ids 0 to 2.
		createEAttribute(mappedNonPeripheralEClass, 0);
		createEAttribute(mappedNonPeripheralEClass, 1);
		createEAttribute(mappedNonPeripheralEClass, 2);

		mappedPeripheralEClass = createEClass(12);
		// MappedPeripheral has four attributes with ids 0 to 3. peripheral at id 2 pushes signal
		// to id 3.
		createEAttribute(mappedPeripheralEClass, 0);
		createEAttribute(mappedPeripheralEClass, 1);
		createEAttribute(mappedPeripheralEClass, 2);
		createEAttribute(mappedPeripheralEClass, 3);

		modeSpecificTypeEClass = createEClass(13);
		// The reference applicableMode takes id 0, ahead of the group feature map at 1.
		createEReference(modeSpecificTypeEClass, 0);
		createEAttribute(modeSpecificTypeEClass, 1);
		createEReference(modeSpecificTypeEClass, 2);
		createEReference(modeSpecificTypeEClass, 3);
		createEReference(modeSpecificTypeEClass, 4);

		nonPeripheralAliasTypeEClass = createEClass(14);
		// The mappedTo reference takes id 0, ahead of the two attributes.
		createEReference(nonPeripheralAliasTypeEClass, 0);
		createEAttribute(nonPeripheralAliasTypeEClass, 1);
		createEAttribute(nonPeripheralAliasTypeEClass, 2);

		nonPeripheralPinFunctionRefTypeEClass = createEClass(15);
		createEAttribute(nonPeripheralPinFunctionRefTypeEClass, 0);

		nonPeripheralPinFunctionsTypeEClass = createEClass(16);
		createEReference(nonPeripheralPinFunctionsTypeEClass, 0);

		// Feature ids continue after the five features inherited from ConnectableSignal
		nonPeripheralPinFunctionTypeEClass = createEClass(17);
		// The id starts at 5 because the five ConnectableSignal features keep ids 0 to 4 in the
		// full feature list of this class once the supertype is added during initialization. For
		// example, inherited description is 0 and name is 4, so gui is 5.
		createEReference(nonPeripheralPinFunctionTypeEClass, 5);

		packageFunctionsTypeEClass = createEClass(18);
		createEReference(packageFunctionsTypeEClass, 0);

		packageFunctionTypeEClass = createEClass(19);
		createEAttribute(packageFunctionTypeEClass, 0);
		createEAttribute(packageFunctionTypeEClass, 1);
		createEAttribute(packageFunctionTypeEClass, 2);

		partInformationTypeEClass = createEClass(20);
		createEReference(partInformationTypeEClass, 0);

		partNumberTypeEClass = createEClass(21);
		createEAttribute(partNumberTypeEClass, 0);
		createEAttribute(partNumberTypeEClass, 1);
		createEAttribute(partNumberTypeEClass, 2);

		peripheralAliasTypeEClass = createEClass(22);
		// PeripheralAliasType starts with its reference at id 0, followed by three attributes.
		createEReference(peripheralAliasTypeEClass, 0);
		createEAttribute(peripheralAliasTypeEClass, 1);
		createEAttribute(peripheralAliasTypeEClass, 2);
		createEAttribute(peripheralAliasTypeEClass, 3);

		peripheralConnectionEClass = createEClass(23);
		// Three references with ids 0 to 2 come before four attributes with ids 3 to 6, matching
		// the getter positions.
		createEReference(peripheralConnectionEClass, 0);
		createEReference(peripheralConnectionEClass, 1);
		createEReference(peripheralConnectionEClass, 2);
		createEAttribute(peripheralConnectionEClass, 3);
		createEAttribute(peripheralConnectionEClass, 4);
		createEAttribute(peripheralConnectionEClass, 5);
		createEAttribute(peripheralConnectionEClass, 6);

		peripheralSignalRefTypeEClass = createEClass(24);
		// PeripheralSignalRefType has four attributes with ids 0 to 3.
		createEAttribute(peripheralSignalRefTypeEClass, 0);
		createEAttribute(peripheralSignalRefTypeEClass, 1);
		createEAttribute(peripheralSignalRefTypeEClass, 2);
		createEAttribute(peripheralSignalRefTypeEClass, 3);

		peripheralSignalsTypeEClass = createEClass(25);
		createEReference(peripheralSignalsTypeEClass, 0);

		// Feature ids continue after the five features inherited from ConnectableSignal
		peripheralSignalTypeEClass = createEClass(26);
		// Ids 5 and 6 continue after the five inherited ConnectableSignal features. Locally these
		// are still positions 0 and 1.
		createEReference(peripheralSignalTypeEClass, 5);
		createEReference(peripheralSignalTypeEClass, 6);

		peripheralsTypeEClass = createEClass(27);
		createEReference(peripheralsTypeEClass, 0);

		peripheralTypeEClass = createEClass(28);
		// PeripheralType has four attributes with ids 0 to 3.
		createEAttribute(peripheralTypeEClass, 0);
		createEAttribute(peripheralTypeEClass, 1);
		createEAttribute(peripheralTypeEClass, 2);
		createEAttribute(peripheralTypeEClass, 3);

		peripheralTypesTypeEClass = createEClass(29);
		createEReference(peripheralTypesTypeEClass, 0);

		peripheralTypeTypeEClass = createEClass(30);
		// Two references come before three attributes.
		createEReference(peripheralTypeTypeEClass, 0);
		createEReference(peripheralTypeTypeEClass, 1);
		createEAttribute(peripheralTypeTypeEClass, 2);
		createEAttribute(peripheralTypeTypeEClass, 3);
		createEAttribute(peripheralTypeTypeEClass, 4);

		pinEClass = createEClass(31);
		// Pin's five features get ids 0 to 4, the range PinType's coords must skip.
		createEReference(pinEClass, 0);
		createEReference(pinEClass, 1);
		createEReference(pinEClass, 2);
		createEAttribute(pinEClass, 3);
		createEAttribute(pinEClass, 4);

		pinConnectionEClass = createEClass(32);
		// The feature map gets id 0, followed by the derived reference and two attributes.
		createEAttribute(pinConnectionEClass, 0);
		createEReference(pinConnectionEClass, 1);
		createEAttribute(pinConnectionEClass, 2);
		createEAttribute(pinConnectionEClass, 3);

		pinsModelRootEClass = createEClass(33);
		// The document root has the mixed feature map at 0, two string-map references, and the
		// root element reference at 3.
		createEAttribute(pinsModelRootEClass, 0);
		createEReference(pinsModelRootEClass, 1);
		createEReference(pinsModelRootEClass, 2);
		createEReference(pinsModelRootEClass, 3);

		pinsTypeEClass = createEClass(34);
		// The group feature map comes first, then the two grouped references.
		createEAttribute(pinsTypeEClass, 0);
		createEReference(pinsTypeEClass, 1);
		createEReference(pinsTypeEClass, 2);

		// Feature ids continue after the five features inherited from Pin
		pinTypeEClass = createEClass(35);
		// coords takes id 5, after Pin's features 0 to 4.
		createEAttribute(pinTypeEClass, 5);

		relatedConnectionsTypeEClass = createEClass(36);
		// The feature map comes first, then two references that store their values in it.
		createEAttribute(relatedConnectionsTypeEClass, 0);
		createEReference(relatedConnectionsTypeEClass, 1);
		createEReference(relatedConnectionsTypeEClass, 2);

		routingAliasesTypeEClass = createEClass(37);
		// RoutingAliasesType has two references with ids 0 and 1.
		createEReference(routingAliasesTypeEClass, 0);
		createEReference(routingAliasesTypeEClass, 1);

		signalChannelsTypeEClass = createEClass(38);
		createEReference(signalChannelsTypeEClass, 0);

		signalConfigurationTypeEClass = createEClass(39);
		// Twelve references with ids 0 to 11, in the order the getters expect, from
		// partInformation to constraints.
		createEReference(signalConfigurationTypeEClass, 0);
		createEReference(signalConfigurationTypeEClass, 1);
		createEReference(signalConfigurationTypeEClass, 2);
		createEReference(signalConfigurationTypeEClass, 3);
		createEReference(signalConfigurationTypeEClass, 4);
		createEReference(signalConfigurationTypeEClass, 5);
		createEReference(signalConfigurationTypeEClass, 6);
		createEReference(signalConfigurationTypeEClass, 7);
		createEReference(signalConfigurationTypeEClass, 8);
		createEReference(signalConfigurationTypeEClass, 9);
		createEReference(signalConfigurationTypeEClass, 10);
		createEReference(signalConfigurationTypeEClass, 11);

		signalFeaturesTypeEClass = createEClass(40);
		// SignalFeaturesType has one reference.
		createEReference(signalFeaturesTypeEClass, 0);

		signalFeatureTypeEClass = createEClass(41);
		// SignalFeatureType has three attributes with ids 0 to 2.
		createEAttribute(signalFeatureTypeEClass, 0);
		createEAttribute(signalFeatureTypeEClass, 1);
		createEAttribute(signalFeatureTypeEClass, 2);

		signalFunctionalPropertyEClass = createEClass(42);
		// Three references with ids 0 to 2 come before the id attribute at 3.
		createEReference(signalFunctionalPropertyEClass, 0);
		createEReference(signalFunctionalPropertyEClass, 1);
		createEReference(signalFunctionalPropertyEClass, 2);
		createEAttribute(signalFunctionalPropertyEClass, 3);

		signalRelatedFunctionalPropertiesTypeEClass = createEClass(43);
		createEReference(signalRelatedFunctionalPropertiesTypeEClass, 0);

		signalRoutesTypeEClass = createEClass(44);
		createEReference(signalRoutesTypeEClass, 0);

		signalRouteTypeEClass = createEClass(45);
		// Two references come before three attributes.
		createEReference(signalRouteTypeEClass, 0);
		createEReference(signalRouteTypeEClass, 1);
		createEAttribute(signalRouteTypeEClass, 2);
		createEAttribute(signalRouteTypeEClass, 3);
		createEAttribute(signalRouteTypeEClass, 4);

		stateDeclarationTypeEClass = createEClass(46);
		// StateDeclarationType has three attributes with ids 0 to 2.
		createEAttribute(stateDeclarationTypeEClass, 0);
		createEAttribute(stateDeclarationTypeEClass, 1);
		createEAttribute(stateDeclarationTypeEClass, 2);

		stateTypeEClass = createEClass(47);
		// StateType has a reference at id 0 and an attribute at id 1.
		createEReference(stateTypeEClass, 0);
		createEAttribute(stateTypeEClass, 1);

		// Create enums
		directionEEnum = createEEnum(48);
		// Enum classifier ids continue the class numbering: Direction 48, Icon 49, Mode 50,
		// Package 51.
		iconEEnum = createEEnum(49);
		modeEEnum = createEEnum(50);
		packageEEnum = createEEnum(51);

		// Create data types
		channelIdEDataType = createEDataType(52);
		// Data-type ids run from 52 for ChannelId to 62 for PackageObject, following the enums.
		colorEDataType = createEDataType(53);
		directionObjectEDataType = createEDataType(54);
		directionsEDataType = createEDataType(55);
		featuresTypeEDataType = createEDataType(56);
		featuresType1EDataType = createEDataType(57);
		featuresType2EDataType = createEDataType(58);
		iconObjectEDataType = createEDataType(59);
		modeObjectEDataType = createEDataType(60);
		modesEDataType = createEDataType(61);
		packageObjectEDataType = createEDataType(62);
	}

	/**
	 * Guard for initializePackageContents. It is independent of isCreated, and init() always calls
	 * the two methods in create-then-initialize order.
	 */
	private boolean isInitialized = false;

	/*
	 * Complete the initialization of the package and its meta-model. This method is
	 * guarded to have no affect on any invocation but its first.
	 */
	public void initializePackageContents() {
		if (isInitialized) {
			return;
		}
		// Set first, so a second call returns before supertypes or enum literals are added again.
		// Repeating those steps would duplicate entries in their lists.
		isInitialized = true;

		// Initialize package
		setName("pinsmodel");
		// Name and namespace prefix are both "pinsmodel". The prefix is what XML serialization
		// uses for this namespace.
		setNsPrefix("pinsmodel");
		// Must equal the URI passed to the constructor and used as the registry key in init().
		setNsURI("http://www.elnerix.com/LorriDor/PinsModel");

		// Obtain other dependent packages
		IRegisterSequencePackage theRegisterSequencePackage = (IRegisterSequencePackage) EPackage.Registry.INSTANCE
				.getEPackage("http://www.elnerix.com/LorriDor/ConfigurationAndConstraints.xsd");
		// The XML type package supplies the String, Name and Boolean data types used by most
		// attributes below.
		XMLTypePackage theXMLTypePackage = (XMLTypePackage) EPackage.Registry.INSTANCE.getEPackage("http://www.eclipse.org/emf/2003/XMLType");
		IPropertyModelPackage thePropertyModelPackage = (IPropertyModelPackage) EPackage.Registry.INSTANCE.getEPackage("http://www.elnerix.com/LorriDor/PropertyConfiguration.xsd");

		// Add supertypes to classes
		nonPeripheralPinFunctionTypeEClass.getESuperTypes().add(getConnectableSignal());
		// Supertypes are added before the classes are initialized. From then on the inherited
		// features occupy the first slots of each subclass's full feature list, which is the
		// layout the create calls assumed when they numbered local features from 5.
		peripheralSignalTypeEClass.getESuperTypes().add(getConnectableSignal());
		// PinType extends Pin, so a PinType carries Pin's five features plus coords.
		pinTypeEClass.getESuperTypes().add(getPin());

		// Initialize classes and features
		initEClass(applicableModesTypeEClass, IApplicableModesType.class, "ApplicableModesType",
				!IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Arguments are: feature, target type, opposite (null, so not bidirectional), name,
		// default, lower bound, upper bound, container class, then flags. Upper bound -1 means
		// unbounded and IS_COMPOSITE makes it containment. With lower bound 1, a valid
		// ApplicableModesType needs at least one applicable mode.
		initEReference(getApplicableModesType_ApplicableMode(), getApplicableModeType(), null,
				"applicableMode", null, 1, -1, IApplicableModesType.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(applicableModeTypeEClass, IApplicableModeType.class, "ApplicableModeType",
				!IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// The default literal is a space-separated list, parsed through the Directions list data
		// type into the four values in, out, inOut and unspecified. The attribute is unsettable,
		// so an unset value can be told apart from one explicitly set to that list.
		initEAttribute(getApplicableModeType_Directions(), getDirections(), "directions",
				"in out inOut unspecified", 0, 1, IApplicableModeType.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		// Default is all three modes. As with directions, the attribute is unsettable, so leaving
		// it unset differs from setting it.
		initEAttribute(getApplicableModeType_Modes(), getModes(), "modes", "digital analog unspecified", 0,
				1, IApplicableModeType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(configurationTypeEClass, IConfigurationType.class, "ConfigurationType",
				!IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// The feature map has multiplicity 0 to unbounded and !IS_UNIQUE, so it may hold repeated
		// entries. It records the interleaved order of the assign, const_assign, disallow and
		// mode_specific children.
		initEAttribute(getConfigurationType_Group(), ecorePackage.getEFeatureMapEntry(), "group",
				null, 0, -1, IConfigurationType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_UNSETTABLE, !IS_ID, !IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Transient, volatile and derived: the reference has no storage of its own and is not
		// saved separately. Reads and writes go through the group feature map. Both assign and
		// constAssign are typed with the register sequence package's ConstAssign class.
		initEReference(getConfigurationType_Assign(), theRegisterSequencePackage.getConstAssign(),
				null, "assign", null, 0, -1, IConfigurationType.class, IS_TRANSIENT,
				IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE,
				IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEReference(getConfigurationType_ConstAssign(),
				theRegisterSequencePackage.getConstAssign(), null, "constAssign", null, 0, -1,
				IConfigurationType.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
				!IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEReference(getConfigurationType_Disallow(), theRegisterSequencePackage.getDisallow(),
				null, "disallow", null, 0, -1, IConfigurationType.class, IS_TRANSIENT,
				IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE,
				IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		// modeSpecific is another derived view on the same group, typed with this package's
		// ModeSpecificType.
		initEReference(getConfigurationType_ModeSpecific(), getModeSpecificType(), null,
				"modeSpecific", null, 0, -1, IConfigurationType.class, IS_TRANSIENT, IS_VOLATILE,
				IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE,
				IS_DERIVED, IS_ORDERED);
		// Boolean, optional and unsettable with no default literal, so unset is a distinct state
		// from false.
		initEAttribute(getConfigurationType_Default(), theXMLTypePackage.getBoolean(), "default",
				null, 0, 1, IConfigurationType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getConfigurationType_Description(), theXMLTypePackage.getString(),
				"description", null, 0, 1, IConfigurationType.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// id uses the XML Name type and is not flagged as an ID attribute, so EMF does not use it
		// for ID-based lookup of objects. This holds for every id attribute in this method.
		initEAttribute(getConfigurationType_Id(), theXMLTypePackage.getName_(), "id", null, 0, 1,
				IConfigurationType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE,
				!IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getConfigurationType_Name(), theXMLTypePackage.getString(), "name", null, 0, 1,
				IConfigurationType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE,
				!IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(connectableSignalEClass, IConnectableSignal.class, "ConnectableSignal", !IS_ABSTRACT,
				!IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getConnectableSignal_Description(), theXMLTypePackage.getString(), "description",
				null, 0, 1, IConnectableSignal.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// On ConnectableSignal, directions and modes default to "unspecified", unlike
		// ApplicableModeType, whose defaults list all values.
		initEAttribute(getConnectableSignal_Directions(), getDirections(), "directions", "unspecified", 0,
				1, IConnectableSignal.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE,
				!IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// id is required (1..1) and typed with NumIdentifier from the register sequence package,
		// unlike the Name-typed ids of most other classes.
		initEAttribute(getConnectableSignal_Id(), theRegisterSequencePackage.getNumIdentifier(), "id", null,
				1, 1, IConnectableSignal.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE,
				!IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getConnectableSignal_Modes(), getModes(), "modes", "unspecified", 0, 1,
				IConnectableSignal.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getConnectableSignal_Name(), theXMLTypePackage.getString(), "name", null, 0, 1,
				IConnectableSignal.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE,
				!IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(connectionSpecificExceptionTypeEClass, IConnectionSpecificExceptionType.class,
				"ConnectionSpecificExceptionType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Exactly one RelatedConnectionsType child is required, held by containment.
		initEReference(getConnectionSpecificExceptionType_RelatedConnections(),
				getRelatedConnectionsType(), null, "relatedConnections", null, 1, 1,
				IConnectionSpecificExceptionType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getConnectionSpecificExceptionType_State(), getStateType(), null, "state", null, 0,
				-1, IConnectionSpecificExceptionType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// The default here is an XML Name, unlike the Boolean default attributes of
		// ConfigurationType and PeripheralConnection.
		initEAttribute(getConnectionSpecificExceptionType_Default(), theXMLTypePackage.getName_(),
				"default", null, 0, 1, IConnectionSpecificExceptionType.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(connectionsTypeEClass, IConnectionsType.class, "ConnectionsType", !IS_ABSTRACT,
				!IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Feature map for the derived connections reference below. It has no lower bound itself,
		// but the reference it backs requires at least one entry.
		initEAttribute(getConnectionsType_Connection(), ecorePackage.getEFeatureMapEntry(), "connection",
				null, 0, -1, IConnectionsType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_UNSETTABLE, !IS_ID, !IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// At least one connection is required, and its values are stored in the Connection feature
		// map.
		initEReference(getConnectionsType_Connections(), getPeripheralConnection(), null, "connections",
				null, 1, -1, IConnectionsType.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
				!IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);

		initEClass(functionalPropertiesDeclarationsTypeEClass, IFunctionalPropertiesDeclarationsType.class,
				"FunctionalPropertiesDeclarationsType", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		// At least one declaration is required, held by containment.
		initEReference(getFunctionalPropertiesDeclarationsType_FunctionalPropertyDeclaration(),
				getFunctionalPropertyDeclarationType(), null, "functionalPropertyDeclaration", null, 1, -1,
				IFunctionalPropertiesDeclarationsType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(functionalPropertiesTypeEClass, IFunctionalPropertiesType.class, "FunctionalPropertiesType",
				!IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Feature map for the functionalProperty view that follows.
		initEAttribute(getFunctionalPropertiesType_FunctionalPropertiesMap(), ecorePackage.getEFeatureMapEntry(),
				"functionalPropertiesMap", null, 0, -1, IFunctionalPropertiesType.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, !IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Derived view on functionalPropertiesMap, requiring at least one property.
		initEReference(getFunctionalPropertiesType_FunctionalProperty(), getFunctionalPropertyType(),
				null, "functionalProperty", null, 1, -1, IFunctionalPropertiesType.class, IS_TRANSIENT,
				IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE,
				IS_DERIVED, IS_ORDERED);

		initEClass(functionalPropertyDeclarationTypeEClass, IFunctionalPropertyDeclarationType.class,
				"FunctionalPropertyDeclarationType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Optional single ApplicableModesType child. stateDeclaration below requires one or more
		// entries.
		initEReference(getFunctionalPropertyDeclarationType_ApplicableModes(), getApplicableModesType(),
				null, "applicableModes", null, 0, 1, IFunctionalPropertyDeclarationType.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEReference(getFunctionalPropertyDeclarationType_StateDeclaration(), getStateDeclarationType(),
				null, "stateDeclaration", null, 1, -1, IFunctionalPropertyDeclarationType.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEAttribute(getFunctionalPropertyDeclarationType_Description(), theXMLTypePackage.getString(),
				"description", null, 0, 1, IFunctionalPropertyDeclarationType.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getFunctionalPropertyDeclarationType_Id(), theXMLTypePackage.getName_(), "id",
				null, 1, 1, IFunctionalPropertyDeclarationType.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getFunctionalPropertyDeclarationType_Name(), theXMLTypePackage.getString(),
				"name", null, 1, 1, IFunctionalPropertyDeclarationType.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(functionalPropertyTypeEClass, IFunctionalPropertyType.class, "FunctionalPropertyType",
				!IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Zero or more StateType children, followed by zero or more connection-specific
		// exceptions.
		initEReference(getFunctionalPropertyType_State(), getStateType(), null, "state", null, 0, -1,
				IFunctionalPropertyType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
				!IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getFunctionalPropertyType_ConnectionSpecificException(),
				getConnectionSpecificExceptionType(), null, "connectionSpecificException", null, 0, -1,
				IFunctionalPropertyType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
				!IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Both default and id are required names on FunctionalPropertyType.
		initEAttribute(getFunctionalPropertyType_Default(), theXMLTypePackage.getName_(), "default", null, 1,
				1, IFunctionalPropertyType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE,
				!IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getFunctionalPropertyType_Id(), theXMLTypePackage.getName_(), "id", null, 1, 1,
				IFunctionalPropertyType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE,
				!IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(guiTypeEClass, IGuiType.class, "GuiType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// color is typed with the Color data type, whose annotation restricts the text to a
		// pattern.
		initEAttribute(getGuiType_Color(), getColor(), "color", null, 0, 1, IGuiType.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Unsettable because the value is an enum, which is never null as an unset marker.
		initEAttribute(getGuiType_Icon(), getIcon(), "icon", null, 0, 1, IGuiType.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(mappedNonPeripheralEClass, IMappedNonPeripheral.class, "MappedNonPeripheral",
				!IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getMappedNonPeripheral_Channel(), theXMLTypePackage.getString(), "channel", null, 0,
				1, IMappedNonPeripheral.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE,
				!IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// The three MappedNonPeripheral attributes: channel (String), features (FeaturesType list)
		// and a required signal (String).
		initEAttribute(getMappedNonPeripheral_Features(), getFeaturesType(), "features", null, 0, 1,
				IMappedNonPeripheral.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getMappedNonPeripheral_Signal(), theXMLTypePackage.getString(), "signal", null, 1, 1,
				IMappedNonPeripheral.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(mappedPeripheralEClass, IMappedPeripheral.class, "MappedPeripheral", !IS_ABSTRACT,
				!IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getMappedPeripheral_Channel(), theXMLTypePackage.getString(), "channel", null, 0, 1,
				IMappedPeripheral.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// MappedPeripheral uses FeaturesType1, and additionally requires peripheral as an XML
		// Name.
		initEAttribute(getMappedPeripheral_Features(), getFeaturesType1(), "features", null, 0, 1,
				IMappedPeripheral.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getMappedPeripheral_Peripheral(), theXMLTypePackage.getName_(), "peripheral", null,
				1, 1, IMappedPeripheral.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE,
				!IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getMappedPeripheral_Signal(), theXMLTypePackage.getString(), "signal", null, 1, 1,
				IMappedPeripheral.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(modeSpecificTypeEClass, IModeSpecificType.class, "ModeSpecificType", !IS_ABSTRACT,
				!IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// ModeSpecificType requires at least one applicable mode, held directly by containment,
		// not in the group.
		initEReference(getModeSpecificType_ApplicableMode(), getApplicableModeType(), null,
				"applicableMode", null, 1, -1, IModeSpecificType.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		// Feature map for the three grouped references below. Their annotations reference it as
		// "#group:1".
		initEAttribute(getModeSpecificType_Group(), ecorePackage.getEFeatureMapEntry(), "group", null, 0,
				-1, IModeSpecificType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE,
				!IS_ID, !IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// assign, constAssign and disallow here are derived views on the group at position 1. They
		// are typed like their counterparts in ConfigurationType.
		initEReference(getModeSpecificType_Assign(), theRegisterSequencePackage.getConstAssign(), null,
				"assign", null, 0, -1, IModeSpecificType.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE,
				IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEReference(getModeSpecificType_ConstAssign(), theRegisterSequencePackage.getConstAssign(),
				null, "constAssign", null, 0, -1, IModeSpecificType.class, IS_TRANSIENT, IS_VOLATILE,
				IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED,
				IS_ORDERED);
		initEReference(getModeSpecificType_Disallow(), theRegisterSequencePackage.getDisallow(),
				null, "disallow", null, 0, -1, IModeSpecificType.class, IS_TRANSIENT,
				IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE,
				IS_UNIQUE, IS_DERIVED, IS_ORDERED);

		initEClass(nonPeripheralAliasTypeEClass, INonPeripheralAliasType.class,
				"NonPeripheralAliasType", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		// At least one mapping is required. channel is optional and signal is required.
		initEReference(getNonPeripheralAliasType_MappedTo(), getMappedNonPeripheral(), null,
				"mappedTo", null, 1, -1, INonPeripheralAliasType.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEAttribute(getNonPeripheralAliasType_Channel(), theXMLTypePackage.getString(), "channel", null,
				0, 1, INonPeripheralAliasType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getNonPeripheralAliasType_Signal(), theXMLTypePackage.getString(), "signal", null, 1,
				1, INonPeripheralAliasType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(nonPeripheralPinFunctionRefTypeEClass, INonPeripheralPinFunctionRefType.class,
				"NonPeripheralPinFunctionRefType", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		// The referenced function's id is required and typed as an XML Name.
		initEAttribute(getNonPeripheralPinFunctionRefType_Id(), theXMLTypePackage.getName_(), "id", null,
				1, 1, INonPeripheralPinFunctionRefType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(nonPeripheralPinFunctionsTypeEClass, INonPeripheralPinFunctionsType.class,
				"NonPeripheralPinFunctionsType", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		// At least one non-peripheral pin function is required.
		initEReference(getNonPeripheralPinFunctionsType_NonPeripheralPinFunction(),
				getNonPeripheralPinFunctionType(), null, "nonPeripheralPinFunction", null, 1, -1,
				INonPeripheralPinFunctionsType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);

		initEClass(nonPeripheralPinFunctionTypeEClass, INonPeripheralPinFunctionType.class,
				"NonPeripheralPinFunctionType", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		// gui is required (1..1) here, while PeripheralTypeType's gui is optional (0..1).
		initEReference(getNonPeripheralPinFunctionType_Gui(), getGuiType(), null, "gui", null, 1, 1,
				INonPeripheralPinFunctionType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);

		initEClass(packageFunctionsTypeEClass, IPackageFunctionsType.class, "PackageFunctionsType",
				!IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// At least one package function is required.
		initEReference(getPackageFunctionsType_PackageFunction(), getPackageFunctionType(), null,
				"packageFunction", null, 1, -1, IPackageFunctionsType.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(packageFunctionTypeEClass, IPackageFunctionType.class, "PackageFunctionType",
				!IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getPackageFunctionType_Description(), theXMLTypePackage.getString(), "description",
				null, 0, 1, IPackageFunctionType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Only id is required on PackageFunctionType. description and name are optional.
		initEAttribute(getPackageFunctionType_Id(), theXMLTypePackage.getName_(), "id", null, 1, 1,
				IPackageFunctionType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE,
				!IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getPackageFunctionType_Name(), theXMLTypePackage.getString(), "name", null, 0, 1,
				IPackageFunctionType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE,
				!IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(partInformationTypeEClass, IPartInformationType.class, "PartInformationType",
				!IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// At least one part number is required.
		initEReference(getPartInformationType_PartNumber(), getPartNumberType(), null, "partNumber", null,
				1, -1, IPartInformationType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
				!IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(partNumberTypeEClass, IPartNumberType.class, "PartNumberType", !IS_ABSTRACT,
				!IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// A list of Package enum values with at least one entry. !IS_UNIQUE allows the same
		// package to be listed more than once.
		initEAttribute(getPartNumberType_Package(), getPackage(), "package", null, 1, -1,
				IPartNumberType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				!IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getPartNumberType_Id(), theXMLTypePackage.getName_(), "id", null, 1, 1,
				IPartNumberType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// pins is an optional value typed with Number from the register sequence package.
		initEAttribute(getPartNumberType_Pins(), theRegisterSequencePackage.getNumber(), "pins", null, 0, 1,
				IPartNumberType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(peripheralAliasTypeEClass, IPeripheralAliasType.class, "PeripheralAliasType",
				!IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// At least one MappedPeripheral is required. peripheral and signal are required, channel
		// is optional.
		initEReference(getPeripheralAliasType_MappedTo(), getMappedPeripheral(), null, "mappedTo", null, 1,
				-1, IPeripheralAliasType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
				!IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getPeripheralAliasType_Channel(), theXMLTypePackage.getString(), "channel", null, 0,
				1, IPeripheralAliasType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE,
				!IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getPeripheralAliasType_Peripheral(), theXMLTypePackage.getName_(), "peripheral",
				null, 1, 1, IPeripheralAliasType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getPeripheralAliasType_Signal(), theXMLTypePackage.getString(), "signal", null, 1, 1,
				IPeripheralAliasType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE,
				!IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(peripheralConnectionEClass, IPeripheralConnection.class, "PeripheralConnection",
				!IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// peripheralSignalRef and nonPeripheralPinFunctionRef are both optional single
		// containments. This metamodel does not force either one to be present.
		initEReference(getPeripheralConnection_PeripheralSignalRef(), getPeripheralSignalRefType(), null,
				"peripheralSignalRef", null, 0, 1, IPeripheralConnection.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEReference(getPeripheralConnection_NonPeripheralPinFunctionRef(),
				getNonPeripheralPinFunctionRefType(), null, "nonPeripheralPinFunctionRef", null, 0, 1,
				IPeripheralConnection.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
				!IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Zero or more ConfigurationType children held by containment.
		initEReference(getPeripheralConnection_Configuration(), getConfigurationType(), null, "configuration",
				null, 0, -1, IPeripheralConnection.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// default and dependentOnDirection default to "false", and exclusive defaults to "true".
		// All three are unsettable, so an unset value differs from an explicit one.
		initEAttribute(getPeripheralConnection_Default(), theXMLTypePackage.getBoolean(), "default",
				"false", 0, 1, IPeripheralConnection.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getPeripheralConnection_DependentOnDirection(), theXMLTypePackage.getBoolean(),
				"dependentOnDirection", "false", 0, 1, IPeripheralConnection.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Unlike ConnectableSignal's directions, this attribute has no default literal and is not
		// unsettable.
		initEAttribute(getPeripheralConnection_Directions(), getDirections(), "directions", null, 0, 1,
				IPeripheralConnection.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE,
				!IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getPeripheralConnection_Exclusive(), theXMLTypePackage.getBoolean(), "exclusive",
				"true", 0, 1, IPeripheralConnection.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(peripheralSignalRefTypeEClass, IPeripheralSignalRefType.class,
				"PeripheralSignalRefType", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		// channel uses the ChannelId data type, restricted by its annotation to letters, digits
		// and underscores.
		initEAttribute(getPeripheralSignalRefType_Channel(), getChannelId(), "channel", null, 0, 1,
				IPeripheralSignalRefType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE,
				!IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// features uses FeaturesType2. peripheral and signal are required XML Names.
		initEAttribute(getPeripheralSignalRefType_Features(), getFeaturesType2(), "features", null, 0, 1,
				IPeripheralSignalRefType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE,
				!IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getPeripheralSignalRefType_Peripheral(), theXMLTypePackage.getName_(), "peripheral",
				null, 1, 1, IPeripheralSignalRefType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Here signal is an XML Name, whereas on the alias and mapped types it is a plain String.
		initEAttribute(getPeripheralSignalRefType_Signal(), theXMLTypePackage.getName_(), "signal", null, 1,
				1, IPeripheralSignalRefType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(peripheralSignalsTypeEClass, IPeripheralSignalsType.class, "PeripheralSignalsType",
				!IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// A peripheral type may declare no signals at all, since the lower bound is 0.
		initEReference(getPeripheralSignalsType_PeripheralSignal(), getPeripheralSignalType(), null,
				"peripheralSignal", null, 0, -1, IPeripheralSignalsType.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);

		initEClass(peripheralSignalTypeEClass, IPeripheralSignalType.class, "PeripheralSignalType",
				!IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// signalChannels and signalFeatures are each optional single containments.
		initEReference(getPeripheralSignalType_SignalChannels(), getSignalChannelsType(), null,
				"signalChannels", null, 0, 1, IPeripheralSignalType.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEReference(getPeripheralSignalType_SignalFeatures(), getSignalFeaturesType(), null,
				"signalFeatures", null, 0, 1, IPeripheralSignalType.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);

		initEClass(peripheralsTypeEClass, IPeripheralsType.class, "PeripheralsType", !IS_ABSTRACT,
				!IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// At least one peripheral is required.
		initEReference(getPeripheralsType_Peripheral(), getPeripheralType(), null, "peripheral", null, 1,
				-1, IPeripheralsType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
				!IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(peripheralTypeEClass, IPeripheralType.class, "PeripheralType", !IS_ABSTRACT,
				!IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getPeripheralType_Description(), theXMLTypePackage.getString(), "description", null,
				0, 1, IPeripheralType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE,
				!IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// id, name and peripheralType are required on PeripheralType. description is optional.
		initEAttribute(getPeripheralType_Id(), theXMLTypePackage.getName_(), "id", null, 1, 1,
				IPeripheralType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getPeripheralType_Name(), theXMLTypePackage.getString(), "name", null, 1, 1,
				IPeripheralType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getPeripheralType_PeripheralType(), theXMLTypePackage.getName_(), "peripheralType",
				null, 1, 1, IPeripheralType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE,
				!IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(peripheralTypesTypeEClass, IPeripheralTypesType.class, "PeripheralTypesType",
				!IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// At least one peripheral type is required.
		initEReference(getPeripheralTypesType_PeripheralType(), getPeripheralTypeType(), null,
				"peripheralType", null, 1, -1, IPeripheralTypesType.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);

		initEClass(peripheralTypeTypeEClass, IPeripheralTypeType.class, "PeripheralTypeType", !IS_ABSTRACT,
				!IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// gui and peripheralSignals are optional. id is required and name is optional.
		initEReference(getPeripheralTypeType_Gui(), getGuiType(), null, "gui", null, 0, 1,
				IPeripheralTypeType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
				!IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getPeripheralTypeType_PeripheralSignals(), getPeripheralSignalsType(), null,
				"peripheralSignals", null, 0, 1, IPeripheralTypeType.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEAttribute(getPeripheralTypeType_Description(), theXMLTypePackage.getString(), "description",
				null, 0, 1, IPeripheralTypeType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getPeripheralTypeType_Id(), theXMLTypePackage.getName_(), "id", null, 1, 1,
				IPeripheralTypeType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE,
				!IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getPeripheralTypeType_Name(), theXMLTypePackage.getString(), "name", null, 0, 1,
				IPeripheralTypeType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(pinEClass, IPin.class, "Pin", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Every pin needs at least one PinConnection.
		initEReference(getPin_Connections(), getPinConnection(), null, "connections", null, 1, -1,
				IPin.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getPin_FunctionalProperties(), getFunctionalPropertiesType(), null,
				"functionalProperties", null, 0, 1, IPin.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		// Optional constraints, typed with the register sequence ConstraintsType. The same type is
		// used for SignalConfigurationType and SignalRouteType constraints.
		initEReference(getPin_Constraints(), theRegisterSequencePackage.getConstraintsType(), null,
				"constraints", null, 0, 1, IPin.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEAttribute(getPin_Description(), theXMLTypePackage.getString(), "description", null, 0, 1,
				IPin.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		// name is required on Pin, and therefore also on PinType.
		initEAttribute(getPin_Name(), theXMLTypePackage.getString(), "name", null, 1, 1, IPin.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);

		initEClass(pinConnectionEClass, IPinConnection.class, "PinConnection", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		// Feature map for the derived connections view below.
		initEAttribute(getPinConnection_ConnectionsMap(), ecorePackage.getEFeatureMapEntry(),
				"connectionsMap", null, 0, -1, IPinConnection.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, !IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// At least one PeripheralConnection is required, stored in connectionsMap.
		initEReference(getPinConnection_Connections(), getPeripheralConnection(), null, "connections",
				null, 1, -1, IPinConnection.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
				!IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEAttribute(getPinConnection_NamePart(), theXMLTypePackage.getString(), "namePart", null, 0, 1,
				IPinConnection.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// namePart and packageFunction are both optional on PinConnection.
		initEAttribute(getPinConnection_PackageFunction(), theXMLTypePackage.getName_(), "packageFunction",
				null, 0, 1, IPinConnection.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(pinsModelRootEClass, IPinsModelRoot.class, "PinsModelRoot", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		// The container class is null for all four root features, unlike every other class in this
		// method, which passes its interface class.
		initEAttribute(getPinsModelRoot_Mixed(), ecorePackage.getEFeatureMapEntry(), "mixed", null, 0, -1,
				null, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, !IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		// The prefix map and schema location map are transient, so they are not saved as ordinary
		// content, and they hold string-to-string map entries.
		initEReference(getPinsModelRoot_XMLNSPrefixMap(), ecorePackage.getEStringToStringMapEntry(), null,
				"xMLNSPrefixMap", null, 0, -1, null, IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
				!IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getPinsModelRoot_XSISchemaLocation(), ecorePackage.getEStringToStringMapEntry(),
				null, "xSISchemaLocation", null, 0, -1, null, IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Upper bound -2 marks the multiplicity as unspecified, not unbounded. The reference is a
		// derived, volatile view over the mixed content of the root.
		initEReference(getPinsModelRoot_SignalConfiguration(), getSignalConfigurationType(), null,
				"signalConfiguration", null, 0, -2, null, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE,
				IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);

		initEClass(pinsTypeEClass, IPinsType.class, "PinsType", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getPinsType_Group(), ecorePackage.getEFeatureMapEntry(), "group", null, 0, -1,
				IPinsType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				!IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// pin holds PinType objects, while unbondedPin holds plain Pin objects without coords.
		// Both are derived views on the group map.
		initEReference(getPinsType_Pin(), getPinType(), null, "pin", null, 0, -1, IPinsType.class,
				IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE,
				IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEReference(getPinsType_UnbondedPin(), getPin(), null, "unbondedPin", null, 0, -1, IPinsType.class,
				IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);

		initEClass(pinTypeEClass, IPinType.class, "PinType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// coords is an optional String and the only feature PinType adds.
		initEAttribute(getPinType_Coords(), theXMLTypePackage.getString(), "coords", null, 0, 1,
				IPinType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(relatedConnectionsTypeEClass, IRelatedConnectionsType.class,
				"RelatedConnectionsType", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		// Feature map that orders peripheral_signal_ref and non_peripheral_pin_function_ref
		// children together.
		initEAttribute(getRelatedConnectionsType_ConnectionEntityRef(), ecorePackage.getEFeatureMapEntry(),
				"connectionEntityRef", null, 0, -1, IRelatedConnectionsType.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, !IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		// Both derived references are optional and unbounded, and store their values in the shared
		// feature map.
		initEReference(getRelatedConnectionsType_PeripheralSignalRef(), getPeripheralSignalRefType(), null,
				"peripheralSignalRef", null, 0, -1, IRelatedConnectionsType.class, IS_TRANSIENT,
				IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE,
				IS_DERIVED, IS_ORDERED);
		initEReference(getRelatedConnectionsType_NonPeripheralPinFunctionRef(),
				getNonPeripheralPinFunctionRefType(), null, "nonPeripheralPinFunctionRef", null, 0, -1,
				IRelatedConnectionsType.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
				!IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);

		initEClass(routingAliasesTypeEClass, IRoutingAliasesType.class, "RoutingAliasesType",
				!IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Both alias lists are optional and unbounded.
		initEReference(getRoutingAliasesType_PeripheralAlias(), getPeripheralAliasType(), null,
				"peripheralAlias", null, 0, -1, IRoutingAliasesType.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEReference(getRoutingAliasesType_NonPeripheralAlias(), getNonPeripheralAliasType(), null,
				"nonPeripheralAlias", null, 0, -1, IRoutingAliasesType.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(signalChannelsTypeEClass, ISignalChannelsType.class, "SignalChannelsType", !IS_ABSTRACT,
				!IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// The channel entries are typed with the base ConnectableSignal class, not with one of its
		// subclasses. At least one is required.
		initEReference(getSignalChannelsType_SignalChannel(), getConnectableSignal(), null, "signalChannel",
				null, 1, -1, ISignalChannelsType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(signalConfigurationTypeEClass, ISignalConfigurationType.class,
				"SignalConfigurationType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Six of the twelve children are required: partInformation, peripheralTypes, peripherals,
		// packageFunctions, nonPeripheralPinFunctions and pins. The other six are optional.
		initEReference(getSignalConfigurationType_PartInformation(), getPartInformationType(), null,
				"partInformation", null, 1, 1, ISignalConfigurationType.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getSignalConfigurationType_PeripheralTypes(), getPeripheralTypesType(), null,
				"peripheralTypes", null, 1, 1, ISignalConfigurationType.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getSignalConfigurationType_Peripherals(), getPeripheralsType(), null,
				"peripherals", null, 1, 1, ISignalConfigurationType.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEReference(getSignalConfigurationType_RoutingAliases(), getRoutingAliasesType(), null,
				"routingAliases", null, 0, 1, ISignalConfigurationType.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getSignalConfigurationType_PackageFunctions(), getPackageFunctionsType(), null,
				"packageFunctions", null, 1, 1, ISignalConfigurationType.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getSignalConfigurationType_NonPeripheralPinFunctions(),
				getNonPeripheralPinFunctionsType(), null, "nonPeripheralPinFunctions", null, 1, 1,
				ISignalConfigurationType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
				!IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getSignalConfigurationType_FunctionalPropertiesDeclarations(),
				getFunctionalPropertiesDeclarationsType(), null, "functionalPropertiesDeclarations", null,
				0, 1, ISignalConfigurationType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// The configuration sequence type comes from the register sequence package, which is one
		// reason init() builds that package alongside this one.
		initEReference(getSignalConfigurationType_ConfigurationSequence(),
				theRegisterSequencePackage.getConfigurationSequenceType(), null, "configurationSequence",
				null, 0, 1, ISignalConfigurationType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		// pins is required exactly once.
		initEReference(getSignalConfigurationType_Pins(), getPinsType(), null, "pins", null, 1, 1,
				ISignalConfigurationType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
				!IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getSignalConfigurationType_SignalRoutes(), getSignalRoutesType(), null,
				"signalRoutes", null, 0, 1, ISignalConfigurationType.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEReference(getSignalConfigurationType_SignalRelatedFunctionalProperties(),
				getSignalRelatedFunctionalPropertiesType(), null, "signalRelatedFunctionalProperties", null,
				0, 1, ISignalConfigurationType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getSignalConfigurationType_Constraints(), theRegisterSequencePackage.getConstraintsType(),
				null, "constraints", null, 0, 1, ISignalConfigurationType.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);

		initEClass(signalFeaturesTypeEClass, ISignalFeaturesType.class, "SignalFeaturesType", !IS_ABSTRACT,
				!IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// At least one feature is required.
		initEReference(getSignalFeaturesType_SignalFeature(), getSignalFeatureType(), null, "signalFeature",
				null, 1, -1, ISignalFeaturesType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(signalFeatureTypeEClass, ISignalFeatureType.class, "SignalFeatureType", !IS_ABSTRACT,
				!IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getSignalFeatureType_Description(), theXMLTypePackage.getString(), "description", null,
				0, 1, ISignalFeatureType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE,
				!IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Only id is required on SignalFeatureType.
		initEAttribute(getSignalFeatureType_Id(), theXMLTypePackage.getName_(), "id", null, 1, 1,
				ISignalFeatureType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getSignalFeatureType_Name(), theXMLTypePackage.getString(), "name", null, 0, 1,
				ISignalFeatureType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(signalFunctionalPropertyEClass, ISignalFunctionalProperty.class,
				"SignalFunctionalProperty", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEReference(getSignalFunctionalProperty_PeripheralSignalRef(), getPeripheralSignalRefType(), null,
				"peripheralSignalRef", null, 0, 1, ISignalFunctionalProperty.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEReference(getSignalFunctionalProperty_NonPeripheralPinFunctionRef(),
				getNonPeripheralPinFunctionRefType(), null, "nonPeripheralPinFunctionRef", null, 0, 1,
				ISignalFunctionalProperty.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
				!IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getSignalFunctionalProperty_EnumProperty(), thePropertyModelPackage.getEnumProperty(), null,
				"enumProperty", null, 1, 1, ISignalFunctionalProperty.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEAttribute(getSignalFunctionalProperty_Id(), theXMLTypePackage.getName_(), "id", null, 1, 1,
				ISignalFunctionalProperty.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE,
				!IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(signalRelatedFunctionalPropertiesTypeEClass, ISignalRelatedFunctionalPropertiesType.class,
				"SignalRelatedFunctionalPropertiesType", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		// Optional, unbounded list of signal functional properties.
		initEReference(getSignalRelatedFunctionalPropertiesType_FunctionalProperty(),
				getSignalFunctionalProperty(), null, "functionalProperty", null, 0, -1,
				ISignalRelatedFunctionalPropertiesType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(signalRoutesTypeEClass, ISignalRoutesType.class, "SignalRoutesType", !IS_ABSTRACT,
				!IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Optional, unbounded list of routes.
		initEReference(getSignalRoutesType_SignalRoute(), getSignalRouteType(), null, "signalRoute", null, 0,
				-1, ISignalRoutesType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
				!IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(signalRouteTypeEClass, ISignalRouteType.class, "SignalRouteType", !IS_ABSTRACT,
				!IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Exactly one ConnectionsType child is required. constraints is optional.
		initEReference(getSignalRouteType_Connections(), getConnectionsType(), null, "connections", null, 1,
				1, ISignalRouteType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
				!IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getSignalRouteType_Constraints(), theRegisterSequencePackage.getConstraintsType(),
				null, "constraints", null, 0, 1, ISignalRouteType.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEAttribute(getSignalRouteType_Description(), theXMLTypePackage.getString(), "description", null,
				0, 1, ISignalRouteType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE,
				!IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getSignalRouteType_Id(), theXMLTypePackage.getName_(), "id", null, 1, 1,
				ISignalRouteType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// id and name are required on SignalRouteType.
		initEAttribute(getSignalRouteType_Name(), theXMLTypePackage.getString(), "name", null, 1, 1,
				ISignalRouteType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(stateDeclarationTypeEClass, IStateDeclarationType.class, "StateDeclarationType",
				!IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getStateDeclarationType_Description(), theXMLTypePackage.getString(), "description",
				null, 0, 1, IStateDeclarationType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// id and name are required on StateDeclarationType.
		initEAttribute(getStateDeclarationType_Id(), theXMLTypePackage.getName_(), "id", null, 1, 1,
				IStateDeclarationType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE,
				!IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getStateDeclarationType_Name(), theXMLTypePackage.getString(), "name", null, 1, 1,
				IStateDeclarationType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(stateTypeEClass, IStateType.class, "StateType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Zero or more configurations per state. id is required.
		initEReference(getStateType_Configuration(), getConfigurationType(), null, "configuration", null, 0,
				-1, IStateType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
				!IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getStateType_Id(), theXMLTypePackage.getName_(), "id", null, 1, 1, IStateType.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);

		// Initialize enums and add enum literals
		initEEnum(directionEEnum, Direction.class, "Direction");
		// Literals are taken from the Java Direction enum constants, listed in the order they are
		// added here.
		addEEnumLiteral(directionEEnum, Direction.IN);
		addEEnumLiteral(directionEEnum, Direction.OUT);
		addEEnumLiteral(directionEEnum, Direction.IN_OUT);
		addEEnumLiteral(directionEEnum, Direction.UNSPECIFIED);

		initEEnum(iconEEnum, Icon.class, "Icon");
		// Seven Icon literals from the Java enum.
		addEEnumLiteral(iconEEnum, Icon.VCC);
		addEEnumLiteral(iconEEnum, Icon.GND);
		addEEnumLiteral(iconEEnum, Icon.NOTCONNECTED);
		addEEnumLiteral(iconEEnum, Icon.ADDRBUS);
		addEEnumLiteral(iconEEnum, Icon.DATABUS);
		addEEnumLiteral(iconEEnum, Icon.ADDRDATABUS);
		addEEnumLiteral(iconEEnum, Icon.OTHER);

		initEEnum(modeEEnum, Mode.class, "Mode");
		addEEnumLiteral(modeEEnum, Mode.ANALOG);
		addEEnumLiteral(modeEEnum, Mode.DIGITAL);
		addEEnumLiteral(modeEEnum, Mode.UNSPECIFIED);

		// Fully qualified because the simple name Package would refer to java.lang.Package, which
		// every Java file imports implicitly.
		initEEnum(packageEEnum, com.lorridor.core.cpumodel.emf.pinsmodel.Package.class, "Package");
		addEEnumLiteral(packageEEnum, com.lorridor.core.cpumodel.emf.pinsmodel.Package.LQFP);
		addEEnumLiteral(packageEEnum, com.lorridor.core.cpumodel.emf.pinsmodel.Package.BGA);
		addEEnumLiteral(packageEEnum, com.lorridor.core.cpumodel.emf.pinsmodel.Package.DFN);
		addEEnumLiteral(packageEEnum, com.lorridor.core.cpumodel.emf.pinsmodel.Package.PDIP);
		addEEnumLiteral(packageEEnum, com.lorridor.core.cpumodel.emf.pinsmodel.Package.MAPBGA);
		addEEnumLiteral(packageEEnum, com.lorridor.core.cpumodel.emf.pinsmodel.Package.NBSOIC);
		addEEnumLiteral(packageEEnum, com.lorridor.core.cpumodel.emf.pinsmodel.Package.QFN);
		addEEnumLiteral(packageEEnum, com.lorridor.core.cpumodel.emf.pinsmodel.Package.QFP);
		addEEnumLiteral(packageEEnum, com.lorridor.core.cpumodel.emf.pinsmodel.Package.SDIP);
		addEEnumLiteral(packageEEnum, com.lorridor.core.cpumodel.emf.pinsmodel.Package.SOIC);
		addEEnumLiteral(packageEEnum, com.lorridor.core.cpumodel.emf.pinsmodel.Package.TEPBGA);
		addEEnumLiteral(packageEEnum, com.lorridor.core.cpumodel.emf.pinsmodel.Package.TSSOP);
		addEEnumLiteral(packageEEnum, com.lorridor.core.cpumodel.emf.pinsmodel.Package.WSOIC);

		// Initialize data types
		initEDataType(channelIdEDataType, String.class, "ChannelId", IS_SERIALIZABLE, !IS_GENERATED_INSTANCE_CLASS);
		// ChannelId and Color are String-backed. !IS_GENERATED_INSTANCE_CLASS marks String as an
		// existing class, not one generated for this model.
		initEDataType(colorEDataType, String.class, "Color", IS_SERIALIZABLE, !IS_GENERATED_INSTANCE_CLASS);
		// The Object data types use the generated enum classes as their instance types, so their
		// flag is IS_GENERATED_INSTANCE_CLASS.
		initEDataType(directionObjectEDataType, Direction.class, "DirectionObject", IS_SERIALIZABLE,
				IS_GENERATED_INSTANCE_CLASS);
		// The list data types are backed by java.util.List. Their item type is given only in the
		// annotations below.
		initEDataType(directionsEDataType, List.class, "Directions", IS_SERIALIZABLE,
				!IS_GENERATED_INSTANCE_CLASS);
		initEDataType(featuresTypeEDataType, List.class, "FeaturesType", IS_SERIALIZABLE,
				!IS_GENERATED_INSTANCE_CLASS);
		initEDataType(featuresType1EDataType, List.class, "FeaturesType1", IS_SERIALIZABLE,
				!IS_GENERATED_INSTANCE_CLASS);
		initEDataType(featuresType2EDataType, List.class, "FeaturesType2", IS_SERIALIZABLE,
				!IS_GENERATED_INSTANCE_CLASS);
		initEDataType(iconObjectEDataType, Icon.class, "IconObject", IS_SERIALIZABLE,
				IS_GENERATED_INSTANCE_CLASS);
		initEDataType(modeObjectEDataType, Mode.class, "ModeObject", IS_SERIALIZABLE,
				IS_GENERATED_INSTANCE_CLASS);
		// Modes is a List of Mode values.
		initEDataType(modesEDataType, List.class, "Modes", IS_SERIALIZABLE, !IS_GENERATED_INSTANCE_CLASS);
		// PackageObject wraps the generated Package enum.
		initEDataType(packageObjectEDataType, com.lorridor.core.cpumodel.emf.pinsmodel.Package.class,
				"PackageObject", IS_SERIALIZABLE, IS_GENERATED_INSTANCE_CLASS);

		// Create resource
		createResource("http://www.elnerix.com/LorriDor/PinsModel");

		// Create annotations
		// http:///org/eclipse/emf/ecore/util/ExtendedMetaData
		createExtendedMetaDataAnnotations();
	}

	/*
	 * Initializes the annotations for http:///org/eclipse/emf/ecore/util/ExtendedMetaData.
	 */
	protected void createExtendedMetaDataAnnotations() {
		// All annotations below share this source key. EMF's ExtendedMetaData reads annotations
		// under this key to map the model to and from XML.
		String source = "http:///org/eclipse/emf/ecore/util/ExtendedMetaData";
		// Details are alternating key and value strings. name gives the XML type name, and kind
		// gives the content model. elementOnly means child elements only, empty means attributes
		// only, and mixed allows text.
		addAnnotation(applicableModesTypeEClass, source,
				new String[] { "name", "applicable_modes_._type", "kind", "elementOnly" });
		// kind "element" maps the feature to a child element, here named applicable_mode.
		addAnnotation(getApplicableModesType_ApplicableMode(), source,
				new String[] { "kind", "element", "name", "applicable_mode" });
		addAnnotation(applicableModeTypeEClass, source,
				new String[] { "name", "applicable_mode_._type", "kind", "empty" });
		addAnnotation(getApplicableModeType_Directions(), source,
				new String[] { "kind", "attribute", "name", "directions" });
		addAnnotation(getApplicableModeType_Modes(), source, new String[] { "kind", "attribute", "name", "modes" });
		// The pattern accepts one or more letters, digits or underscores. For example "CH_0"
		// matches, and "CH-0" fails on the hyphen.
		addAnnotation(channelIdEDataType, source, new String[] { "name", "channel_id", "baseType",
				"http://www.eclipse.org/emf/2003/XMLType#string", "pattern", "[a-zA-Z0-9_]+" });
		// The pattern requires a hash followed by six hexadecimal digits. For example "#1A2b3C"
		// matches, and "1A2B3C" or "#1A2B3" do not.
		addAnnotation(colorEDataType, source, new String[] { "name", "color", "baseType",
				"http://www.eclipse.org/emf/2003/XMLType#string", "pattern", "#[0-9a-fA-F]{6}" });
		addAnnotation(configurationTypeEClass, source,
				new String[] { "name", "configuration_._type", "kind", "elementOnly" });
		// kind "group" makes this attribute the feature map named "group:0".
		addAnnotation(getConfigurationType_Group(), source, new String[] { "kind", "group", "name", "group:0" });
		// "#group:0" places the values of this reference in the group feature map above. The name
		// must match the map's name exactly.
		addAnnotation(getConfigurationType_Assign(), source,
				new String[] { "kind", "element", "name", "assign", "group", "#group:0" });
		addAnnotation(getConfigurationType_ConstAssign(), source,
				new String[] { "kind", "element", "name", "const_assign", "group", "#group:0" });
		addAnnotation(getConfigurationType_Disallow(), source,
				new String[] { "kind", "element", "name", "disallow", "group", "#group:0" });
		addAnnotation(getConfigurationType_ModeSpecific(), source,
				new String[] { "kind", "element", "name", "mode_specific", "group", "#group:0" });
		addAnnotation(getConfigurationType_Default(), source, new String[] { "kind", "attribute", "name", "default" });
		addAnnotation(getConfigurationType_Description(), source,
				new String[] { "kind", "attribute", "name", "description" });
		addAnnotation(getConfigurationType_Id(), source, new String[] { "kind", "attribute", "name", "id" });
		addAnnotation(getConfigurationType_Name(), source, new String[] { "kind", "attribute", "name", "name" });
		// ConnectableSignal maps to the named type connectable_signal, with attributes only.
		addAnnotation(connectableSignalEClass, source,
				new String[] { "name", "connectable_signal", "kind", "empty" });
		addAnnotation(getConnectableSignal_Description(), source,
				new String[] { "kind", "attribute", "name", "description" });
		addAnnotation(getConnectableSignal_Directions(), source,
				new String[] { "kind", "attribute", "name", "directions" });
		addAnnotation(getConnectableSignal_Id(), source, new String[] { "kind", "attribute", "name", "id" });
		addAnnotation(getConnectableSignal_Modes(), source, new String[] { "kind", "attribute", "name", "modes" });
		addAnnotation(getConnectableSignal_Name(), source, new String[] { "kind", "attribute", "name", "name" });
		addAnnotation(connectionSpecificExceptionTypeEClass, source,
				new String[] { "name", "connection_specific_exception_._type", "kind", "elementOnly" });
		addAnnotation(getConnectionSpecificExceptionType_RelatedConnections(), source,
				new String[] { "kind", "element", "name", "related_connections" });
		addAnnotation(getConnectionSpecificExceptionType_State(), source,
				new String[] { "kind", "element", "name", "state" });
		addAnnotation(getConnectionSpecificExceptionType_Default(), source,
				new String[] { "kind", "attribute", "name", "default" });
		// ConnectionsType maps to the XML type connections_._type.
		addAnnotation(connectionsTypeEClass, source, new String[] { "name", "connections_._type", "kind", "elementOnly" });
		// This feature map is named "Connection:0", and the connection element below refers to it.
		addAnnotation(getConnectionsType_Connection(), source, new String[] { "kind", "group", "name", "Connection:0" });
		addAnnotation(getConnectionsType_Connections(), source,
				new String[] { "kind", "element", "name", "connection", "group", "#Connection:0" });
		// The enum maps to the XML simple type direction.
		addAnnotation(directionEEnum, source, new String[] { "name", "direction" });
		// direction:Object is the nullable wrapper type whose base type is direction.
		addAnnotation(directionObjectEDataType, source,
				new String[] { "name", "direction:Object", "baseType", "direction" });
		// itemType makes directions a whitespace-separated list of direction values, matching the
		// space-separated default literals.
		addAnnotation(directionsEDataType, source, new String[] { "name", "directions", "itemType", "direction" });
		// FeaturesType maps to features_._1_._type, FeaturesType1 to features_._2_._type and
		// FeaturesType2 to features_._type. Each is a list of XML Names.
		addAnnotation(featuresTypeEDataType, source, new String[] { "name", "features_._1_._type", "itemType",
				"http://www.eclipse.org/emf/2003/XMLType#Name" });
		addAnnotation(featuresType1EDataType, source, new String[] { "name", "features_._2_._type", "itemType",
				"http://www.eclipse.org/emf/2003/XMLType#Name" });
		addAnnotation(featuresType2EDataType, source, new String[] { "name", "features_._type", "itemType",
				"http://www.eclipse.org/emf/2003/XMLType#Name" });
		addAnnotation(functionalPropertiesDeclarationsTypeEClass, source,
				new String[] { "name", "functional_properties_declarations_._type", "kind", "elementOnly" });
		addAnnotation(getFunctionalPropertiesDeclarationsType_FunctionalPropertyDeclaration(), source,
				new String[] { "kind", "element", "name", "functional_property_declaration" });
		addAnnotation(functionalPropertiesTypeEClass, source,
				new String[] { "name", "functional_properties_._type", "kind", "elementOnly" });
		// Feature map named "functionalPropertiesMap:0" for the functional_property elements.
		addAnnotation(getFunctionalPropertiesType_FunctionalPropertiesMap(), source,
				new String[] { "kind", "group", "name", "functionalPropertiesMap:0" });
		addAnnotation(getFunctionalPropertiesType_FunctionalProperty(), source,
				new String[] { "kind", "element", "name", "functional_property", "group", "#functionalPropertiesMap:0" });
		addAnnotation(functionalPropertyDeclarationTypeEClass, source,
				new String[] { "name", "functional_property_declaration_._type", "kind", "elementOnly" });
		addAnnotation(getFunctionalPropertyDeclarationType_ApplicableModes(), source,
				new String[] { "kind", "element", "name", "applicable_modes" });
		addAnnotation(getFunctionalPropertyDeclarationType_StateDeclaration(), source,
				new String[] { "kind", "element", "name", "state_declaration" });
		addAnnotation(getFunctionalPropertyDeclarationType_Description(), source,
				new String[] { "kind", "attribute", "name", "description" });
		addAnnotation(getFunctionalPropertyDeclarationType_Id(), source, new String[] { "kind", "attribute", "name", "id" });
		addAnnotation(getFunctionalPropertyDeclarationType_Name(), source,
				new String[] { "kind", "attribute", "name", "name" });
		addAnnotation(functionalPropertyTypeEClass, source,
				new String[] { "name", "functional_property_._type", "kind", "elementOnly" });
		addAnnotation(getFunctionalPropertyType_State(), source, new String[] { "kind", "element", "name", "state" });
		addAnnotation(getFunctionalPropertyType_ConnectionSpecificException(), source,
				new String[] { "kind", "element", "name", "connection_specific_exception" });
		addAnnotation(getFunctionalPropertyType_Default(), source, new String[] { "kind", "attribute", "name", "default" });
		addAnnotation(getFunctionalPropertyType_Id(), source, new String[] { "kind", "attribute", "name", "id" });
		// GuiType maps to gui_._type, with element content only.
		addAnnotation(guiTypeEClass, source, new String[] { "name", "gui_._type", "kind", "elementOnly" });
		// color and icon are serialized as child elements even though they are attributes in the
		// model.
		addAnnotation(getGuiType_Color(), source, new String[] { "kind", "element", "name", "color" });
		addAnnotation(getGuiType_Icon(), source, new String[] { "kind", "element", "name", "icon" });
		addAnnotation(iconEEnum, source, new String[] { "name", "icon" });
		addAnnotation(iconObjectEDataType, source, new String[] { "name", "icon:Object", "baseType", "icon" });
		// Both mapped classes map to the element name mapped_to in different owners. The XML type
		// names mapped_to_._type and mapped_to_._1_._type keep them apart.
		addAnnotation(mappedNonPeripheralEClass, source, new String[] { "name", "mapped_to_._type", "kind", "empty" });
		addAnnotation(getMappedNonPeripheral_Channel(), source, new String[] { "kind", "attribute", "name", "channel" });
		addAnnotation(getMappedNonPeripheral_Features(), source, new String[] { "kind", "attribute", "name", "features" });
		addAnnotation(getMappedNonPeripheral_Signal(), source, new String[] { "kind", "attribute", "name", "signal" });
		addAnnotation(mappedPeripheralEClass, source, new String[] { "name", "mapped_to_._1_._type", "kind", "empty" });
		addAnnotation(getMappedPeripheral_Channel(), source, new String[] { "kind", "attribute", "name", "channel" });
		addAnnotation(getMappedPeripheral_Features(), source, new String[] { "kind", "attribute", "name", "features" });
		addAnnotation(getMappedPeripheral_Peripheral(), source,
				new String[] { "kind", "attribute", "name", "peripheral" });
		addAnnotation(getMappedPeripheral_Signal(), source, new String[] { "kind", "attribute", "name", "signal" });
		addAnnotation(modeEEnum, source, new String[] { "name", "mode" });
		addAnnotation(modeObjectEDataType, source, new String[] { "name", "mode:Object", "baseType", "mode" });
		addAnnotation(modesEDataType, source, new String[] { "name", "modes", "itemType", "mode" });
		addAnnotation(modeSpecificTypeEClass, source,
				new String[] { "name", "mode_specific_._type", "kind", "elementOnly" });
		addAnnotation(getModeSpecificType_ApplicableMode(), source,
				new String[] { "kind", "element", "name", "applicable_mode" });
		// ModeSpecificType's map is named "group:1". Its members below reference "#group:1", not
		// "#group:0".
		addAnnotation(getModeSpecificType_Group(), source, new String[] { "kind", "group", "name", "group:1" });
		addAnnotation(getModeSpecificType_Assign(), source,
				new String[] { "kind", "element", "name", "assign", "group", "#group:1" });
		addAnnotation(getModeSpecificType_ConstAssign(), source,
				new String[] { "kind", "element", "name", "const_assign", "group", "#group:1" });
		addAnnotation(getModeSpecificType_Disallow(), source,
				new String[] { "kind", "element", "name", "disallow", "group", "#group:1" });
		addAnnotation(nonPeripheralAliasTypeEClass, source,
				new String[] { "name", "non_peripheral_alias_._type", "kind", "elementOnly" });
		addAnnotation(getNonPeripheralAliasType_MappedTo(), source,
				new String[] { "kind", "element", "name", "mapped_to" });
		addAnnotation(getNonPeripheralAliasType_Channel(), source,
				new String[] { "kind", "attribute", "name", "channel" });
		addAnnotation(getNonPeripheralAliasType_Signal(), source, new String[] { "kind", "attribute", "name", "signal" });
		addAnnotation(nonPeripheralPinFunctionRefTypeEClass, source,
				new String[] { "name", "non_peripheral_pin_function_ref_._type", "kind", "empty" });
		addAnnotation(getNonPeripheralPinFunctionRefType_Id(), source,
				new String[] { "kind", "attribute", "name", "id" });
		addAnnotation(nonPeripheralPinFunctionsTypeEClass, source,
				new String[] { "name", "non_peripheral_pin_functions_._type", "kind", "elementOnly" });
		addAnnotation(getNonPeripheralPinFunctionsType_NonPeripheralPinFunction(), source,
				new String[] { "kind", "element", "name", "non_peripheral_pin_function" });
		addAnnotation(nonPeripheralPinFunctionTypeEClass, source,
				new String[] { "name", "non_peripheral_pin_function_._type", "kind", "elementOnly" });
		addAnnotation(getNonPeripheralPinFunctionType_Gui(), source, new String[] { "kind", "element", "name", "gui" });
		addAnnotation(packageEEnum, source, new String[] { "name", "package" });
		addAnnotation(packageFunctionsTypeEClass, source,
				new String[] { "name", "package_functions_._type", "kind", "elementOnly" });
		addAnnotation(getPackageFunctionsType_PackageFunction(), source,
				new String[] { "kind", "element", "name", "package_function" });
		addAnnotation(packageFunctionTypeEClass, source,
				new String[] { "name", "package_function_._type", "kind", "empty" });
		addAnnotation(getPackageFunctionType_Description(), source,
				new String[] { "kind", "attribute", "name", "description" });
		addAnnotation(getPackageFunctionType_Id(), source, new String[] { "kind", "attribute", "name", "id" });
		addAnnotation(getPackageFunctionType_Name(), source, new String[] { "kind", "attribute", "name", "name" });
		addAnnotation(packageObjectEDataType, source, new String[] { "name", "package:Object", "baseType", "package" });
		addAnnotation(partInformationTypeEClass, source,
				new String[] { "name", "part_information_._type", "kind", "elementOnly" });
		addAnnotation(getPartInformationType_PartNumber(), source,
				new String[] { "kind", "element", "name", "part_number" });
		addAnnotation(partNumberTypeEClass, source, new String[] { "name", "part_number_._type", "kind", "elementOnly" });
		// Each package value is written as a repeated package child element.
		addAnnotation(getPartNumberType_Package(), source, new String[] { "kind", "element", "name", "package" });
		addAnnotation(getPartNumberType_Id(), source, new String[] { "kind", "attribute", "name", "id" });
		addAnnotation(getPartNumberType_Pins(), source, new String[] { "kind", "attribute", "name", "pins" });
		addAnnotation(peripheralAliasTypeEClass, source,
				new String[] { "name", "peripheral_alias_._type", "kind", "elementOnly" });
		addAnnotation(getPeripheralAliasType_MappedTo(), source,
				new String[] { "kind", "element", "name", "mapped_to" });
		addAnnotation(getPeripheralAliasType_Channel(), source, new String[] { "kind", "attribute", "name", "channel" });
		addAnnotation(getPeripheralAliasType_Peripheral(), source,
				new String[] { "kind", "attribute", "name", "peripheral" });
		addAnnotation(getPeripheralAliasType_Signal(), source, new String[] { "kind", "attribute", "name", "signal" });
		// PeripheralConnection maps to the XML type connection_._type.
		addAnnotation(peripheralConnectionEClass, source,
				new String[] { "name", "connection_._type", "kind", "elementOnly" });
		addAnnotation(getPeripheralConnection_PeripheralSignalRef(), source,
				new String[] { "kind", "element", "name", "peripheral_signal_ref" });
		addAnnotation(getPeripheralConnection_NonPeripheralPinFunctionRef(), source,
				new String[] { "kind", "element", "name", "non_peripheral_pin_function_ref" });
		addAnnotation(getPeripheralConnection_Configuration(), source,
				new String[] { "kind", "element", "name", "configuration" });
		addAnnotation(getPeripheralConnection_Default(), source, new String[] { "kind", "attribute", "name", "default" });
		// The model name dependentOnDirection maps to the XML attribute dependent_on_direction.
		addAnnotation(getPeripheralConnection_DependentOnDirection(), source,
				new String[] { "kind", "attribute", "name", "dependent_on_direction" });
		addAnnotation(getPeripheralConnection_Directions(), source,
				new String[] { "kind", "attribute", "name", "directions" });
		addAnnotation(getPeripheralConnection_Exclusive(), source,
				new String[] { "kind", "attribute", "name", "exclusive" });
		addAnnotation(peripheralSignalRefTypeEClass, source,
				new String[] { "name", "peripheral_signal_ref_._type", "kind", "empty" });
		addAnnotation(getPeripheralSignalRefType_Channel(), source,
				new String[] { "kind", "attribute", "name", "channel" });
		addAnnotation(getPeripheralSignalRefType_Features(), source,
				new String[] { "kind", "attribute", "name", "features" });
		addAnnotation(getPeripheralSignalRefType_Peripheral(), source,
				new String[] { "kind", "attribute", "name", "peripheral" });
		addAnnotation(getPeripheralSignalRefType_Signal(), source, new String[] { "kind", "attribute", "name", "signal" });
		addAnnotation(peripheralSignalsTypeEClass, source,
				new String[] { "name", "peripheral_signals_._type", "kind", "elementOnly" });
		addAnnotation(getPeripheralSignalsType_PeripheralSignal(), source,
				new String[] { "kind", "element", "name", "peripheral_signal" });
		addAnnotation(peripheralSignalTypeEClass, source,
				new String[] { "name", "peripheral_signal_._type", "kind", "elementOnly" });
		addAnnotation(getPeripheralSignalType_SignalChannels(), source,
				new String[] { "kind", "element", "name", "signal_channels" });
		addAnnotation(getPeripheralSignalType_SignalFeatures(), source,
				new String[] { "kind", "element", "name", "signal_features" });
		addAnnotation(peripheralsTypeEClass, source,
				new String[] { "name", "peripherals_._type", "kind", "elementOnly" });
		addAnnotation(getPeripheralsType_Peripheral(), source,
				new String[] { "kind", "element", "name", "peripheral" });
		addAnnotation(peripheralTypeEClass, source,
				new String[] { "name", "peripheral_._type", "kind", "empty" });
		addAnnotation(getPeripheralType_Description(), source,
				new String[] { "kind", "attribute", "name", "description" });
		addAnnotation(getPeripheralType_Id(), source, new String[] { "kind", "attribute", "name", "id" });
		addAnnotation(getPeripheralType_Name(), source, new String[] { "kind", "attribute", "name", "name" });
		addAnnotation(getPeripheralType_PeripheralType(), source,
				new String[] { "kind", "attribute", "name", "peripheral_type" });
		addAnnotation(peripheralTypesTypeEClass, source,
				new String[] { "name", "peripheral_types_._type", "kind", "elementOnly" });
		addAnnotation(getPeripheralTypesType_PeripheralType(), source,
				new String[] { "kind", "element", "name", "peripheral_type" });
		addAnnotation(peripheralTypeTypeEClass, source,
				new String[] { "name", "peripheral_type_._type", "kind", "elementOnly" });
		addAnnotation(getPeripheralTypeType_Gui(), source, new String[] { "kind", "element", "name", "gui" });
		addAnnotation(getPeripheralTypeType_PeripheralSignals(), source,
				new String[] { "kind", "element", "name", "peripheral_signals" });
		addAnnotation(getPeripheralTypeType_Description(), source,
				new String[] { "kind", "attribute", "name", "description" });
		addAnnotation(getPeripheralTypeType_Id(), source, new String[] { "kind", "attribute", "name", "id" });
		addAnnotation(getPeripheralTypeType_Name(), source, new String[] { "kind", "attribute", "name", "name" });
		addAnnotation(pinEClass, source, new String[] { "name", "pin", "kind", "elementOnly" });
		addAnnotation(getPin_Connections(), source, new String[] { "kind", "element", "name", "connections" });
		addAnnotation(getPin_FunctionalProperties(), source,
				new String[] { "kind", "element", "name", "functional_properties" });
		addAnnotation(getPin_Constraints(), source, new String[] { "kind", "element", "name", "constraints" });
		addAnnotation(getPin_Description(), source, new String[] { "kind", "attribute", "name", "description" });
		addAnnotation(getPin_Name(), source, new String[] { "kind", "attribute", "name", "name" });
		// PinConnection maps to connections_._1_._type, which is distinct from ConnectionsType's
		// connections_._type.
		addAnnotation(pinConnectionEClass, source,
				new String[] { "name", "connections_._1_._type", "kind", "elementOnly" });
		addAnnotation(getPinConnection_ConnectionsMap(), source,
				new String[] { "kind", "group", "name", "connectionsMap:0" });
		// Its connection elements go into the "connectionsMap:0" feature map.
		addAnnotation(getPinConnection_Connections(), source,
				new String[] { "kind", "element", "name", "connection", "group", "#connectionsMap:0" });
		addAnnotation(getPinConnection_NamePart(), source,
				new String[] { "kind", "attribute", "name", "name_part" });
		addAnnotation(getPinConnection_PackageFunction(), source,
				new String[] { "kind", "attribute", "name", "package_function" });
		// An empty name with mixed kind marks this class as the document root, not a named XML
		// type.
		addAnnotation(pinsModelRootEClass, source, new String[] { "name", "", "kind", "mixed" });
		// elementWildcard with name ":mixed" captures all document-level content in the mixed
		// feature map.
		addAnnotation(getPinsModelRoot_Mixed(), source, new String[] { "kind", "elementWildcard", "name", ":mixed" });
		// The prefix map is bound to xmlns:prefix declarations.
		addAnnotation(getPinsModelRoot_XMLNSPrefixMap(), source, new String[] { "kind", "attribute", "name",
				"xmlns:prefix" });
		addAnnotation(getPinsModelRoot_XSISchemaLocation(), source, new String[] { "kind", "attribute", "name",
				"xsi:schemaLocation" });
		// signal_configuration is the root element, in this package's target namespace.
		addAnnotation(getPinsModelRoot_SignalConfiguration(), source,
				new String[] { "kind", "element", "name", "signal_configuration", "namespace", "##targetNamespace" });
		addAnnotation(pinsTypeEClass, source, new String[] { "name", "pins_._type", "kind", "elementOnly" });
		addAnnotation(getPinsType_Group(), source, new String[] { "kind", "group", "name", "group:0" });
		// pin and unbonded_pin share "#group:0", so their relative order in the document is kept
		// in one map.
		addAnnotation(getPinsType_Pin(), source, new String[] { "kind", "element", "name", "pin", "group", "#group:0" });
		addAnnotation(getPinsType_UnbondedPin(), source,
				new String[] { "kind", "element", "name", "unbonded_pin", "group", "#group:0" });
		addAnnotation(pinTypeEClass, source, new String[] { "name", "pin_._type", "kind", "elementOnly" });
		addAnnotation(getPinType_Coords(), source, new String[] { "kind", "attribute", "name", "coords" });
		addAnnotation(relatedConnectionsTypeEClass, source,
				new String[] { "name", "related_connections_._type", "kind", "elementOnly" });
		// The feature map is named "ConnectionEntityRef:0". Both reference annotations below point
		// to it.
		addAnnotation(getRelatedConnectionsType_ConnectionEntityRef(), source,
				new String[] { "kind", "group", "name", "ConnectionEntityRef:0" });
		addAnnotation(getRelatedConnectionsType_PeripheralSignalRef(), source,
				new String[] { "kind", "element", "name", "peripheral_signal_ref", "group", "#ConnectionEntityRef:0" });
		addAnnotation(getRelatedConnectionsType_NonPeripheralPinFunctionRef(), source, new String[] { "kind", "element",
				"name", "non_peripheral_pin_function_ref", "group", "#ConnectionEntityRef:0" });
		addAnnotation(routingAliasesTypeEClass, source,
				new String[] { "name", "routing_aliases_._type", "kind", "elementOnly" });
		addAnnotation(getRoutingAliasesType_PeripheralAlias(), source,
				new String[] { "kind", "element", "name", "peripheral_alias" });
		addAnnotation(getRoutingAliasesType_NonPeripheralAlias(), source,
				new String[] { "kind", "element", "name", "non_peripheral_alias" });
		addAnnotation(signalChannelsTypeEClass, source,
				new String[] { "name", "signal_channels_._type", "kind", "elementOnly" });
		addAnnotation(getSignalChannelsType_SignalChannel(), source,
				new String[] { "kind", "element", "name", "signal_channel" });
		addAnnotation(signalConfigurationTypeEClass, source,
				new String[] { "name", "signal_configuration_._type", "kind", "elementOnly" });
		addAnnotation(getSignalConfigurationType_PartInformation(), source,
				new String[] { "kind", "element", "name", "part_information" });
		addAnnotation(getSignalConfigurationType_PeripheralTypes(), source,
				new String[] { "kind", "element", "name", "peripheral_types" });
		addAnnotation(getSignalConfigurationType_Peripherals(), source,
				new String[] { "kind", "element", "name", "peripherals" });
		addAnnotation(getSignalConfigurationType_RoutingAliases(), source,
				new String[] { "kind", "element", "name", "routing_aliases" });
		addAnnotation(getSignalConfigurationType_PackageFunctions(), source,
				new String[] { "kind", "element", "name", "package_functions" });
		addAnnotation(getSignalConfigurationType_NonPeripheralPinFunctions(), source,
				new String[] { "kind", "element", "name", "non_peripheral_pin_functions" });
		addAnnotation(getSignalConfigurationType_FunctionalPropertiesDeclarations(), source,
				new String[] { "kind", "element", "name", "functional_properties_declarations" });
		addAnnotation(getSignalConfigurationType_ConfigurationSequence(), source,
				new String[] { "kind", "element", "name", "configuration_sequence" });
		addAnnotation(getSignalConfigurationType_Pins(), source,
				new String[] { "kind", "element", "name", "pins" });
		addAnnotation(getSignalConfigurationType_SignalRoutes(), source,
				new String[] { "kind", "element", "name", "signal_routes" });
		addAnnotation(getSignalConfigurationType_SignalRelatedFunctionalProperties(), source,
				new String[] { "kind", "element", "name", "signal_related_functional_properties" });
		addAnnotation(getSignalConfigurationType_Constraints(), source,
				new String[] { "kind", "element", "name", "constraints" });
		addAnnotation(signalFeaturesTypeEClass, source,
				new String[] { "name", "signal_features_._type", "kind", "elementOnly" });
		addAnnotation(getSignalFeaturesType_SignalFeature(), source,
				new String[] { "kind", "element", "name", "signal_feature" });
		addAnnotation(signalFeatureTypeEClass, source,
				new String[] { "name", "signal_feature_._type", "kind", "empty" });
		addAnnotation(getSignalFeatureType_Description(), source,
				new String[] { "kind", "attribute", "name", "description" });
		addAnnotation(getSignalFeatureType_Id(), source, new String[] { "kind", "attribute", "name", "id" });
		addAnnotation(getSignalFeatureType_Name(), source, new String[] { "kind", "attribute", "name", "name" });
		// SignalFunctionalProperty maps to functional_property_._1_._type, which is distinct from
		// FunctionalPropertyType's functional_property_._type.
		addAnnotation(signalFunctionalPropertyEClass, source,
				new String[] { "name", "functional_property_._1_._type", "kind", "elementOnly" });
		addAnnotation(getSignalFunctionalProperty_PeripheralSignalRef(), source,
				new String[] { "kind", "element", "name", "peripheral_signal_ref" });
		addAnnotation(getSignalFunctionalProperty_NonPeripheralPinFunctionRef(), source,
				new String[] { "kind", "element", "name", "non_peripheral_pin_function_ref" });
		addAnnotation(getSignalFunctionalProperty_EnumProperty(), source,
				new String[] { "kind", "element", "name", "enum_property" });
		addAnnotation(getSignalFunctionalProperty_Id(), source, new String[] { "kind", "attribute", "name", "id" });
		addAnnotation(signalRelatedFunctionalPropertiesTypeEClass, source,
				new String[] { "name", "signal_related_functional_properties_._type", "kind", "elementOnly" });
		addAnnotation(getSignalRelatedFunctionalPropertiesType_FunctionalProperty(), source,
				new String[] { "kind", "element", "name", "functional_property" });
		addAnnotation(signalRoutesTypeEClass, source,
				new String[] { "name", "signal_routes_._type", "kind", "elementOnly" });
		addAnnotation(getSignalRoutesType_SignalRoute(), source,
				new String[] { "kind", "element", "name", "signal_route" });
		addAnnotation(signalRouteTypeEClass, source,
				new String[] { "name", "signal_route_._type", "kind", "elementOnly" });
		addAnnotation(getSignalRouteType_Connections(), source,
				new String[] { "kind", "element", "name", "connections" });
		addAnnotation(getSignalRouteType_Constraints(), source,
				new String[] { "kind", "element", "name", "constraints" });
		addAnnotation(getSignalRouteType_Description(), source,
				new String[] { "kind", "attribute", "name", "description" });
		addAnnotation(getSignalRouteType_Id(), source, new String[] { "kind", "attribute", "name", "id" });
		addAnnotation(getSignalRouteType_Name(), source, new String[] { "kind", "attribute", "name", "name" });
		// StateDeclarationType has empty content, with attributes description, id and name only.
		addAnnotation(stateDeclarationTypeEClass, source,
				new String[] { "name", "state_declaration_._type", "kind", "empty" });
		addAnnotation(getStateDeclarationType_Description(), source,
				new String[] { "kind", "attribute", "name", "description" });
		addAnnotation(getStateDeclarationType_Id(), source, new String[] { "kind", "attribute", "name", "id" });
		addAnnotation(getStateDeclarationType_Name(), source, new String[] { "kind", "attribute", "name", "name" });
		// StateType maps to state_._type, with element-only content.
		addAnnotation(stateTypeEClass, source, new String[] { "name", "state_._type", "kind", "elementOnly" });
		addAnnotation(getStateType_Configuration(), source,
				new String[] { "kind", "element", "name", "configuration" });
		// Last annotation. This method runs at the end of initializePackageContents, after every
		// feature getter it calls can resolve its feature.
		addAnnotation(getStateType_Id(), source, new String[] { "kind", "attribute", "name", "id" });
	}

}
