/*
 * Creates the objects of a pins model and converts its data types to and from text, as the EMF
 * factory for the model's package. The create method reads an EClass's classifier ID (0–47) and
 * hands off to a per-class method that returns a new implementation object. The createFromString
 * and convertToString methods read a data type's ID (48–62) and hand off to per-type converters.
 * Enumerations are looked up by their text, and unknown text is rejected. List types are split on
 * whitespace or joined with single spaces, one item at a time. String-like types go through the
 * XML type factory.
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
import com.lorridor.core.cpumodel.emf.pinsmodel.Package;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;
import org.eclipse.emf.ecore.xml.type.XMLTypeFactory;
import org.eclipse.emf.ecore.xml.type.XMLTypePackage;

/**
 * Extends EFactoryImpl, so EMF's reflective creation and its attribute parsing and printing reach
 * the three overridden dispatchers here. The package these IDs come from is the one getEPackage
 * returns.
 */
public class PinsModelFactoryImpl extends EFactoryImpl implements IPinsModelFactory {
    /**
     * Looks in the global EPackage registry for the factory registered under the package's
     * namespace URI, so callers share that instance when one exists. If the lookup throws,
     * including a ClassCastException when the registered factory is not an IPinsModelFactory, the
     * failure is logged and not rethrown.
     */
    public static IPinsModelFactory init() {
        try {
            IPinsModelFactory thePinsModelFactory = (IPinsModelFactory)EPackage.Registry.INSTANCE.getEFactory("http://www.elnerix.com/LorriDor/PinsModel"); 
            // A null result means no factory is registered under that URI, so control falls
            // through to build one.
            if (thePinsModelFactory != null) {
                return thePinsModelFactory;
            }
        }
        catch (Exception exception) {
            // Logging instead of rethrowing lets init still return a usable factory after a failed
            // lookup.
            EcorePlugin.INSTANCE.log(exception);
        }
        // Reached both when nothing is registered and after a logged failure. The new instance is
        // not put into the registry here, so repeated calls in that case each return a different
        // factory.
        return new PinsModelFactoryImpl();
    }

    /**
     * Adds nothing to the superclass constructor; the class declares no fields, so any state a
     * factory holds lives in EFactoryImpl.
     */
    public PinsModelFactoryImpl() {
        super();
    }

    /**
     * The case numbers must equal the classifier IDs the package gives its classes; if the two
     * drift apart, create silently returns an object of the wrong class. For example, an EClass
     * whose ID is 31 reaches createPin and gets a new PinImpl. IDs 48 and above belong to data
     * types, so no EClass of this package maps to them.
     */
    public EObject create(EClass eClass) {
        switch (eClass.getClassifierID()) {
            case 0: return createApplicableModesType();
            case 1: return createApplicableModeType();
            case 2: return createConfigurationType();
            case 3: return createConnectableSignal();
            case 4: return createConnectionSpecificExceptionType();
            case 5: return createConnectionsType();
            case 6: return createFunctionalPropertiesDeclarationsType();
            case 7: return createFunctionalPropertiesType();
            case 8: return createFunctionalPropertyDeclarationType();
            case 9: return createFunctionalPropertyType();
            case 10: return createGuiType();
            case 11: return createMappedNonPeripheral();
            case 12: return createMappedPeripheral();
            case 13: return createModeSpecificType();
            case 14: return createNonPeripheralAliasType();
            case 15: return createNonPeripheralPinFunctionRefType();
            case 16: return createNonPeripheralPinFunctionsType();
            case 17: return createNonPeripheralPinFunctionType();
            case 18: return createPackageFunctionsType();
            case 19: return createPackageFunctionType();
            case 20: return createPartInformationType();
            case 21: return createPartNumberType();
            case 22: return createPeripheralAliasType();
            case 23: return createPeripheralConnection();
            case 24: return createPeripheralSignalRefType();
            case 25: return createPeripheralSignalsType();
            case 26: return createPeripheralSignalType();
            case 27: return createPeripheralsType();
            case 28: return createPeripheralType();
            case 29: return createPeripheralTypesType();
            case 30: return createPeripheralTypeType();
            case 31: return createPin();
            case 32: return createPinConnection();
            case 33: return createPinsModelRoot();
            case 34: return createPinsType();
            case 35: return createPinType();
            case 36: return createRelatedConnectionsType();
            case 37: return createRoutingAliasesType();
            case 38: return createSignalChannelsType();
            case 39: return createSignalConfigurationType();
            case 40: return createSignalFeaturesType();
            case 41: return createSignalFeatureType();
            case 42: return createSignalFunctionalProperty();
            case 43: return createSignalRelatedFunctionalPropertiesType();
            case 44: return createSignalRoutesType();
            case 45: return createSignalRouteType();
            case 46: return createStateDeclarationType();
            case 47: return createStateType();
            default:
                // Throws instead of returning null, so an EClass from another package, or one
                // whose ID has no case, fails at once; the message uses the class name because the
                // number alone tells the caller little.
                throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
        }
    }

    /**
     * Parses literal text into a value of the given data type. The data-type IDs 48–62 continue
     * straight after the last class ID, 47. Each case passes the EDataType on, but the Object and
     * list converters replace it with the base enumeration's type before any lookup. For example,
     * ID 61 with text holding two whitespace-separated words goes to createModesFromString, which
     * looks up each word as a Mode.
     */
    public Object createFromString(EDataType eDataType, String initialValue) {
        switch (eDataType.getClassifierID()) {
            case 48:
                return createDirectionFromString(eDataType, initialValue);
            case 49:
                return createIconFromString(eDataType, initialValue);
            case 50:
                return createModeFromString(eDataType, initialValue);
            case 51:
                return createPackageFromString(eDataType, initialValue);
            case 52:
                return createChannelIdFromString(eDataType, initialValue);
            case 53:
                return createColorFromString(eDataType, initialValue);
            case 54:
                return createDirectionObjectFromString(eDataType, initialValue);
            case 55:
                return createDirectionsFromString(eDataType, initialValue);
            case 56:
                return createFeaturesTypeFromString(eDataType, initialValue);
            case 57:
                return createFeaturesType1FromString(eDataType, initialValue);
            case 58:
                return createFeaturesType2FromString(eDataType, initialValue);
            case 59:
                return createIconObjectFromString(eDataType, initialValue);
            case 60:
                return createModeObjectFromString(eDataType, initialValue);
            case 61:
                return createModesFromString(eDataType, initialValue);
            case 62:
                return createPackageObjectFromString(eDataType, initialValue);
            default:
                // Any ID outside 48–62 ends here, including a class ID passed in through an
                // EDataType, and raises IllegalArgumentException naming the data type.
                throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier");
        }
    }

    /**
     * Mirrors createFromString with the same ID-to-type table, so each type's parser and printer
     * are chosen by one number. For list types, printing a parsed list gives the items joined by
     * single spaces, whatever whitespace the original text used.
     */
    public String convertToString(EDataType eDataType, Object instanceValue) {
        switch (eDataType.getClassifierID()) {
            case 48:
                return convertDirectionToString(eDataType, instanceValue);
            case 49:
                return convertIconToString(eDataType, instanceValue);
            case 50:
                return convertModeToString(eDataType, instanceValue);
            case 51:
                return convertPackageToString(eDataType, instanceValue);
            case 52:
                return convertChannelIdToString(eDataType, instanceValue);
            case 53:
                return convertColorToString(eDataType, instanceValue);
            case 54:
                return convertDirectionObjectToString(eDataType, instanceValue);
            case 55:
                return convertDirectionsToString(eDataType, instanceValue);
            case 56:
                return convertFeaturesTypeToString(eDataType, instanceValue);
            case 57:
                return convertFeaturesType1ToString(eDataType, instanceValue);
            case 58:
                return convertFeaturesType2ToString(eDataType, instanceValue);
            case 59:
                return convertIconObjectToString(eDataType, instanceValue);
            case 60:
                return convertModeObjectToString(eDataType, instanceValue);
            case 61:
                return convertModesToString(eDataType, instanceValue);
            case 62:
                return convertPackageObjectToString(eDataType, instanceValue);
            default:
                throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier");
        }
    }

    /**
     * Each createX method builds a new implementation object and returns it as its interface type.
     * Nothing is cached or shared, so two calls give two distinct objects, and a new object has no
     * container until a caller adds it to one.
     */
    public IApplicableModesType createApplicableModesType() {
        ApplicableModesTypeImpl applicableModesType = new ApplicableModesTypeImpl();
        return applicableModesType;
    }

    /**
     * Reached through create for classifier ID 1; it is a separate class from the plural
     * ApplicableModesType at ID 0.
     */
    public IApplicableModeType createApplicableModeType() {
        ApplicableModeTypeImpl applicableModeType = new ApplicableModeTypeImpl();
        return applicableModeType;
    }

    public IConfigurationType createConfigurationType() {
        ConfigurationTypeImpl configurationType = new ConfigurationTypeImpl();
        return configurationType;
    }

    /**
     * Reached through create for classifier ID 3.
     */
    public IConnectableSignal createConnectableSignal() {
        ConnectableSignalImpl connectableSignal = new ConnectableSignalImpl();
        return connectableSignal;
    }

    public IConnectionSpecificExceptionType createConnectionSpecificExceptionType() {
        ConnectionSpecificExceptionTypeImpl connectionSpecificExceptionType = new ConnectionSpecificExceptionTypeImpl();
        return connectionSpecificExceptionType;
    }

    public IConnectionsType createConnectionsType() {
        ConnectionsTypeImpl connectionsType = new ConnectionsTypeImpl();
        return connectionsType;
    }

    public IFunctionalPropertiesDeclarationsType createFunctionalPropertiesDeclarationsType() {
        FunctionalPropertiesDeclarationsTypeImpl functionalPropertiesDeclarationsType = new FunctionalPropertiesDeclarationsTypeImpl();
        return functionalPropertiesDeclarationsType;
    }

    public IFunctionalPropertiesType createFunctionalPropertiesType() {
        FunctionalPropertiesTypeImpl functionalPropertiesType = new FunctionalPropertiesTypeImpl();
        return functionalPropertiesType;
    }

    public IFunctionalPropertyDeclarationType createFunctionalPropertyDeclarationType() {
        FunctionalPropertyDeclarationTypeImpl functionalPropertyDeclarationType = new FunctionalPropertyDeclarationTypeImpl();
        return functionalPropertyDeclarationType;
    }

    public IFunctionalPropertyType createFunctionalPropertyType() {
        FunctionalPropertyTypeImpl functionalPropertyType = new FunctionalPropertyTypeImpl();
        return functionalPropertyType;
    }

    public IGuiType createGuiType() {
        GuiTypeImpl guiType = new GuiTypeImpl();
        return guiType;
    }

    /**
     * Classifier IDs 11 and 12 give the non-peripheral and peripheral mapped objects through this
     * method and the next.
     */
    public IMappedNonPeripheral createMappedNonPeripheral() {
        MappedNonPeripheralImpl mappedNonPeripheral = new MappedNonPeripheralImpl();
        return mappedNonPeripheral;
    }

    public IMappedPeripheral createMappedPeripheral() {
        MappedPeripheralImpl mappedPeripheral = new MappedPeripheralImpl();
        return mappedPeripheral;
    }

    public IModeSpecificType createModeSpecificType() {
        ModeSpecificTypeImpl modeSpecificType = new ModeSpecificTypeImpl();
        return modeSpecificType;
    }

    public INonPeripheralAliasType createNonPeripheralAliasType() {
        NonPeripheralAliasTypeImpl nonPeripheralAliasType = new NonPeripheralAliasTypeImpl();
        return nonPeripheralAliasType;
    }

    public INonPeripheralPinFunctionRefType createNonPeripheralPinFunctionRefType() {
        NonPeripheralPinFunctionRefTypeImpl nonPeripheralPinFunctionRefType = new NonPeripheralPinFunctionRefTypeImpl();
        return nonPeripheralPinFunctionRefType;
    }

    public INonPeripheralPinFunctionsType createNonPeripheralPinFunctionsType() {
        NonPeripheralPinFunctionsTypeImpl nonPeripheralPinFunctionsType = new NonPeripheralPinFunctionsTypeImpl();
        return nonPeripheralPinFunctionsType;
    }

    public INonPeripheralPinFunctionType createNonPeripheralPinFunctionType() {
        NonPeripheralPinFunctionTypeImpl nonPeripheralPinFunctionType = new NonPeripheralPinFunctionTypeImpl();
        return nonPeripheralPinFunctionType;
    }

    public IPackageFunctionsType createPackageFunctionsType() {
        PackageFunctionsTypeImpl packageFunctionsType = new PackageFunctionsTypeImpl();
        return packageFunctionsType;
    }

    public IPackageFunctionType createPackageFunctionType() {
        PackageFunctionTypeImpl packageFunctionType = new PackageFunctionTypeImpl();
        return packageFunctionType;
    }

    public IPartInformationType createPartInformationType() {
        PartInformationTypeImpl partInformationType = new PartInformationTypeImpl();
        return partInformationType;
    }

    public IPartNumberType createPartNumberType() {
        PartNumberTypeImpl partNumberType = new PartNumberTypeImpl();
        return partNumberType;
    }

    public IPeripheralAliasType createPeripheralAliasType() {
        PeripheralAliasTypeImpl peripheralAliasType = new PeripheralAliasTypeImpl();
        return peripheralAliasType;
    }

    /**
     * Reached through create for classifier ID 23.
     */
    public IPeripheralConnection createPeripheralConnection() {
        PeripheralConnectionImpl peripheralConnection = new PeripheralConnectionImpl();
        return peripheralConnection;
    }

    public IPeripheralSignalRefType createPeripheralSignalRefType() {
        PeripheralSignalRefTypeImpl peripheralSignalRefType = new PeripheralSignalRefTypeImpl();
        return peripheralSignalRefType;
    }

    public IPeripheralSignalsType createPeripheralSignalsType() {
        PeripheralSignalsTypeImpl peripheralSignalsType = new PeripheralSignalsTypeImpl();
        return peripheralSignalsType;
    }

    public IPeripheralSignalType createPeripheralSignalType() {
        PeripheralSignalTypeImpl peripheralSignalType = new PeripheralSignalTypeImpl();
        return peripheralSignalType;
    }

    public IPeripheralsType createPeripheralsType() {
        PeripheralsTypeImpl peripheralsType = new PeripheralsTypeImpl();
        return peripheralsType;
    }

    public IPeripheralType createPeripheralType() {
        PeripheralTypeImpl peripheralType = new PeripheralTypeImpl();
        return peripheralType;
    }

    public IPeripheralTypesType createPeripheralTypesType() {
        PeripheralTypesTypeImpl peripheralTypesType = new PeripheralTypesTypeImpl();
        return peripheralTypesType;
    }

    public IPeripheralTypeType createPeripheralTypeType() {
        PeripheralTypeTypeImpl peripheralTypeType = new PeripheralTypeTypeImpl();
        return peripheralTypeType;
    }

    /**
     * Reached through create for classifier ID 31; PinType, at ID 35, is a different class with
     * its own creator.
     */
    public IPin createPin() {
        PinImpl pin = new PinImpl();
        return pin;
    }

    /**
     * Reached through create for classifier ID 32.
     */
    public IPinConnection createPinConnection() {
        PinConnectionImpl pinConnection = new PinConnectionImpl();
        return pinConnection;
    }

    /**
     * Reached through create for classifier ID 33. Only the root object is built here; any
     * children are made with the other creators.
     */
    public IPinsModelRoot createPinsModelRoot() {
        PinsModelRootImpl pinsModelRoot = new PinsModelRootImpl();
        return pinsModelRoot;
    }

    public IPinsType createPinsType() {
        PinsTypeImpl pinsType = new PinsTypeImpl();
        return pinsType;
    }

    public IPinType createPinType() {
        PinTypeImpl pinType = new PinTypeImpl();
        return pinType;
    }

    public IRelatedConnectionsType createRelatedConnectionsType() {
        RelatedConnectionsTypeImpl relatedConnectionsType = new RelatedConnectionsTypeImpl();
        return relatedConnectionsType;
    }

    public IRoutingAliasesType createRoutingAliasesType() {
        RoutingAliasesTypeImpl routingAliasesType = new RoutingAliasesTypeImpl();
        return routingAliasesType;
    }

    public ISignalChannelsType createSignalChannelsType() {
        SignalChannelsTypeImpl signalChannelsType = new SignalChannelsTypeImpl();
        return signalChannelsType;
    }

    public ISignalConfigurationType createSignalConfigurationType() {
        SignalConfigurationTypeImpl signalConfigurationType = new SignalConfigurationTypeImpl();
        return signalConfigurationType;
    }

    public ISignalFeaturesType createSignalFeaturesType() {
        SignalFeaturesTypeImpl signalFeaturesType = new SignalFeaturesTypeImpl();
        return signalFeaturesType;
    }

    public ISignalFeatureType createSignalFeatureType() {
        SignalFeatureTypeImpl signalFeatureType = new SignalFeatureTypeImpl();
        return signalFeatureType;
    }

    /**
     * Reached through create for classifier ID 42.
     */
    public ISignalFunctionalProperty createSignalFunctionalProperty() {
        SignalFunctionalPropertyImpl signalFunctionalProperty = new SignalFunctionalPropertyImpl();
        return signalFunctionalProperty;
    }

    public ISignalRelatedFunctionalPropertiesType createSignalRelatedFunctionalPropertiesType() {
        SignalRelatedFunctionalPropertiesTypeImpl signalRelatedFunctionalPropertiesType = new SignalRelatedFunctionalPropertiesTypeImpl();
        return signalRelatedFunctionalPropertiesType;
    }

    public ISignalRoutesType createSignalRoutesType() {
        SignalRoutesTypeImpl signalRoutesType = new SignalRoutesTypeImpl();
        return signalRoutesType;
    }

    public ISignalRouteType createSignalRouteType() {
        SignalRouteTypeImpl signalRouteType = new SignalRouteTypeImpl();
        return signalRouteType;
    }

    public IStateDeclarationType createStateDeclarationType() {
        StateDeclarationTypeImpl stateDeclarationType = new StateDeclarationTypeImpl();
        return stateDeclarationType;
    }

    /**
     * Reached through create for classifier ID 47, the highest class ID handled by create.
     */
    public IStateType createStateType() {
        StateTypeImpl stateType = new StateTypeImpl();
        return stateType;
    }

    /**
     * Resolves the text through Direction.get. A null result, for text that matches no enumerator,
     * becomes an IllegalArgumentException naming both the bad text and the data type, so an
     * unknown value never reaches the model as null.
     */
    public Direction createDirectionFromString(EDataType eDataType, String initialValue) {
        Direction result = Direction.get(initialValue);
        if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
        return result;
    }

    public String convertDirectionToString(EDataType eDataType, Object instanceValue) {
        // A null value prints as null, not as the text "null". Any other value prints through its
        // toString, so the round trip through createDirectionFromString holds only as long as that
        // text is what Direction.get accepts.
        return instanceValue == null ? null : instanceValue.toString();
    }

    /**
     * Same lookup-or-throw pattern as createDirectionFromString, applied to Mode.
     */
    public Mode createModeFromString(EDataType eDataType, String initialValue) {
        Mode result = Mode.get(initialValue);
        if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
        return result;
    }

    public String convertModeToString(EDataType eDataType, Object instanceValue) {
        // Null stays null; otherwise the Mode's toString is the printed text.
        return instanceValue == null ? null : instanceValue.toString();
    }

    /**
     * Same lookup-or-throw pattern, applied to the model's own Package enumeration, not
     * java.lang.Package.
     */
    public Package createPackageFromString(EDataType eDataType, String initialValue) {
        Package result = Package.get(initialValue);
        if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
        return result;
    }

    public String convertPackageToString(EDataType eDataType, Object instanceValue) {
        return instanceValue == null ? null : instanceValue.toString();
    }

    /**
     * ChannelId values are held as plain strings. Both directions use the XML type factory's
     * STRING conversion and ignore the eDataType passed in, so no check beyond that conversion is
     * made here.
     */
    public String createChannelIdFromString(EDataType eDataType, String initialValue) {
        return (String)XMLTypeFactory.eINSTANCE.createFromString(XMLTypePackage.Literals.STRING, initialValue);
    }

    public String convertChannelIdToString(EDataType eDataType, Object instanceValue) {
        return XMLTypeFactory.eINSTANCE.convertToString(XMLTypePackage.Literals.STRING, instanceValue);
    }

    /**
     * Color is handled the same way as ChannelId: as an XML string converted by the XML type
     * factory, with the passed eDataType unused.
     */
    public String createColorFromString(EDataType eDataType, String initialValue) {
        return (String)XMLTypeFactory.eINSTANCE.createFromString(XMLTypePackage.Literals.STRING, initialValue);
    }

    public String convertColorToString(EDataType eDataType, Object instanceValue) {
        return XMLTypeFactory.eINSTANCE.convertToString(XMLTypePackage.Literals.STRING, instanceValue);
    }

    /**
     * The Object form shares its enumerators with Direction. It swaps in the DIRECTION data type,
     * so an error message names Direction and not the type that was passed in.
     */
    public Direction createDirectionObjectFromString(EDataType eDataType, String initialValue) {
        return createDirectionFromString(IPinsModelPackage.Literals.DIRECTION, initialValue);
    }

    /**
     * Printing is the same as for Direction; the passed eDataType is replaced and has no effect.
     */
    public String convertDirectionObjectToString(EDataType eDataType, Object instanceValue) {
        return convertDirectionToString(IPinsModelPackage.Literals.DIRECTION, instanceValue);
    }

    /**
     * Splits on StringTokenizer's default delimiters: space, tab, newline, carriage return and
     * form feed. Runs of whitespace and leading or trailing blanks therefore yield no empty items.
     * Null text gives null; empty or all-blank text gives an empty list. For example, "  x\ty  "
     * gives the tokens x and y, each looked up as a Direction. If y matches nothing, the whole
     * call throws and the partly built list is dropped.
     */
    public List<Direction> createDirectionsFromString(EDataType eDataType, String initialValue) {
        if (initialValue == null) return null;
        List<Direction> result = new ArrayList<Direction>();

        for (StringTokenizer stringTokenizer = new StringTokenizer(initialValue); stringTokenizer.hasMoreTokens(); ) {
            String item = stringTokenizer.nextToken();
            result.add(createDirectionFromString(IPinsModelPackage.Literals.DIRECTION, item));
        }
        return result;
    }

    /**
     * Null gives null and a non-List value throws ClassCastException at the cast. The empty-list
     * check must come before the loop: with nothing appended, the final substring would be
     * substring(0, -1) and would throw.
     */
    public String convertDirectionsToString(EDataType eDataType, Object instanceValue) {
        if (instanceValue == null) return null;
        List<?> list = (List<?>)instanceValue;
        if (list.isEmpty()) return "";
        StringBuffer result = new StringBuffer();
        for (Object item : list) {
            // A null element is appended as the text null, because the item converter returns null
            // and StringBuffer prints a null String that way.
            result.append(convertDirectionToString(IPinsModelPackage.Literals.DIRECTION, item));
            result.append(' ');
        }
        // Every item is followed by one space, so the last character is always a trailing space,
        // which is removed here. For example, two items x and y build "x y " (length 4), and
        // substring(0, 3) gives "x y".
        return result.substring(0, result.length() - 1);
    }

    /**
     * Splits the same way as createDirectionsFromString, but each token goes through the XML type
     * factory's NAME conversion and the result is cast to String. Null gives null, and blank text
     * gives an empty list.
     */
    public List<String> createFeaturesTypeFromString(EDataType eDataType, String initialValue) {
        if (initialValue == null) return null;
        List<String> result = new ArrayList<String>();

        for (StringTokenizer stringTokenizer = new StringTokenizer(initialValue); stringTokenizer.hasMoreTokens(); ) {
            String item = stringTokenizer.nextToken();
            result.add((String)XMLTypeFactory.eINSTANCE.createFromString(XMLTypePackage.Literals.NAME, item));
        }
        return result;
    }

    /**
     * Joins items with single spaces, as convertDirectionsToString does, printing each one through
     * the XML NAME conversion. The empty-list early return again keeps the final substring from
     * getting a negative end index.
     */
    public String convertFeaturesTypeToString(EDataType eDataType, Object instanceValue) {
        if (instanceValue == null) return null;
        List<?> list = (List<?>)instanceValue;
        if (list.isEmpty()) return "";
        StringBuffer result = new StringBuffer();
        for (Object item : list) {
            result.append(XMLTypeFactory.eINSTANCE.convertToString(XMLTypePackage.Literals.NAME, item));
            result.append(' ');
        }
        return result.substring(0, result.length() - 1);
    }

    /**
     * Same splitting and NAME conversion as createFeaturesTypeFromString, bound to its own
     * data-type ID, 57.
     */
    public List<String> createFeaturesType1FromString(EDataType eDataType, String initialValue) {
        if (initialValue == null) return null;
        List<String> result = new ArrayList<String>();

        for (StringTokenizer stringTokenizer = new StringTokenizer(initialValue); stringTokenizer.hasMoreTokens(); ) {
            String item = stringTokenizer.nextToken();
            result.add((String)XMLTypeFactory.eINSTANCE.createFromString(XMLTypePackage.Literals.NAME, item));
        }
        return result;
    }

    /**
     * Same joining as convertFeaturesTypeToString, reached through data-type ID 57.
     */
    public String convertFeaturesType1ToString(EDataType eDataType, Object instanceValue) {
        if (instanceValue == null) return null;
        List<?> list = (List<?>)instanceValue;
        if (list.isEmpty()) return "";
        StringBuffer result = new StringBuffer();
        for (Object item : list) {
            result.append(XMLTypeFactory.eINSTANCE.convertToString(XMLTypePackage.Literals.NAME, item));
            result.append(' ');
        }
        return result.substring(0, result.length() - 1);
    }

    /**
     * Same splitting and NAME conversion as createFeaturesTypeFromString, bound to data-type ID
     * 58.
     */
    public List<String> createFeaturesType2FromString(EDataType eDataType, String initialValue) {
        if (initialValue == null) return null;
        List<String> result = new ArrayList<String>();

        for (StringTokenizer stringTokenizer = new StringTokenizer(initialValue); stringTokenizer.hasMoreTokens(); ) {
            String item = stringTokenizer.nextToken();
            result.add((String)XMLTypeFactory.eINSTANCE.createFromString(XMLTypePackage.Literals.NAME, item));
        }
        return result;
    }

    /**
     * Same joining as convertFeaturesTypeToString, reached through data-type ID 58.
     */
    public String convertFeaturesType2ToString(EDataType eDataType, Object instanceValue) {
        if (instanceValue == null) return null;
        List<?> list = (List<?>)instanceValue;
        if (list.isEmpty()) return "";
        StringBuffer result = new StringBuffer();
        for (Object item : list) {
            result.append(XMLTypeFactory.eINSTANCE.convertToString(XMLTypePackage.Literals.NAME, item));
            result.append(' ');
        }
        return result.substring(0, result.length() - 1);
    }

    /**
     * The Object form of Icon hands off to createIconFromString with the ICON data type, so errors
     * name Icon.
     */
    public Icon createIconObjectFromString(EDataType eDataType, String initialValue) {
        return createIconFromString(IPinsModelPackage.Literals.ICON, initialValue);
    }

    /**
     * Prints through convertIconToString; the passed eDataType is replaced by ICON.
     */
    public String convertIconObjectToString(EDataType eDataType, Object instanceValue) {
        return convertIconToString(IPinsModelPackage.Literals.ICON, instanceValue);
    }

    /**
     * Same lookup-or-throw pattern as the other enumerations: text that Icon.get cannot match
     * raises IllegalArgumentException, never returns null.
     */
    public Icon createIconFromString(EDataType eDataType, String initialValue) {
        Icon result = Icon.get(initialValue);
        if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
        return result;
    }

    public String convertIconToString(EDataType eDataType, Object instanceValue) {
        // Null stays null; otherwise the Icon's toString is the printed text.
        return instanceValue == null ? null : instanceValue.toString();
    }

    /**
     * Hands off to createModeFromString with the MODE data type, so errors name Mode.
     */
    public Mode createModeObjectFromString(EDataType eDataType, String initialValue) {
        return createModeFromString(IPinsModelPackage.Literals.MODE, initialValue);
    }

    /**
     * Prints through convertModeToString; the passed eDataType is replaced by MODE.
     */
    public String convertModeObjectToString(EDataType eDataType, Object instanceValue) {
        return convertModeToString(IPinsModelPackage.Literals.MODE, instanceValue);
    }

    /**
     * Each whitespace-separated token must match a Mode, or the whole parse throws. Null text
     * gives null and blank text gives an empty list, as with Directions.
     */
    public List<Mode> createModesFromString(EDataType eDataType, String initialValue) {
        if (initialValue == null) return null;
        List<Mode> result = new ArrayList<Mode>();

        for (StringTokenizer stringTokenizer = new StringTokenizer(initialValue); stringTokenizer.hasMoreTokens(); ) {
            String item = stringTokenizer.nextToken();
            result.add(createModeFromString(IPinsModelPackage.Literals.MODE, item));
        }
        return result;
    }

    /**
     * Joins the printed Modes with single spaces and trims the trailing one. The empty-list return
     * comes first because otherwise the trim would call substring with an end index of -1.
     */
    public String convertModesToString(EDataType eDataType, Object instanceValue) {
        if (instanceValue == null) return null;
        List<?> list = (List<?>)instanceValue;
        if (list.isEmpty()) return "";
        StringBuffer result = new StringBuffer();
        for (Object item : list) {
            result.append(convertModeToString(IPinsModelPackage.Literals.MODE, item));
            result.append(' ');
        }
        return result.substring(0, result.length() - 1);
    }

    /**
     * Hands off to createPackageFromString with the PACKAGE data type, so errors name Package.
     */
    public Package createPackageObjectFromString(EDataType eDataType, String initialValue) {
        return createPackageFromString(IPinsModelPackage.Literals.PACKAGE, initialValue);
    }

    /**
     * Prints through convertPackageToString; the passed eDataType is replaced by PACKAGE.
     */
    public String convertPackageObjectToString(EDataType eDataType, Object instanceValue) {
        return convertPackageToString(IPinsModelPackage.Literals.PACKAGE, instanceValue);
    }

    @Override
	public IPinsModelPackage getPinsModelPackage() {
        // Returns whatever package EFactoryImpl holds, cast to the pins-model package interface. A
        // package of another type would throw ClassCastException here.
        return (IPinsModelPackage)getEPackage();
    }

    @Deprecated
    public static IPinsModelPackage getPackage() {
        // A static lookup that returns the package singleton eINSTANCE, not the package tied to a
        // particular factory instance; the instance route is getPinsModelPackage.
        return IPinsModelPackage.eINSTANCE;
    }

}
