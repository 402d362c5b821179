/*
 * Answers queries about, and applies requirements to, a pins model loaded from XML through EMF.
 * initModel loads and checks the root object, then hands the signal configuration to the
 * constructor together with a RegisterConfigurations object. The constructor links the two and
 * builds lazy indexes keyed by pin name, signal-route name, peripheral signal id and
 * non-peripheral function id, and the listing, checking and routing calls all work through these
 * indexes. Inspector items register routing and functional-property requirements, which are stored
 * per owner and pushed into ConfiguredPin and ConfiguredSignalRoute objects between startOperation
 * and endOperation calls. Most calls lock on the registersConfigurations object, and a transaction
 * counter holds back automatic refreshes until the outermost endTransaction.
 */
package com.lorridor.core.cpumodel.pinsmodel;

import com.lorridor.core.cpumodel.emf.pinsmodel.Direction;
import com.lorridor.core.cpumodel.emf.pinsmodel.IFunctionalPropertiesDeclarationsType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IFunctionalPropertyDeclarationType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IFunctionalPropertyType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IGuiType;
import com.lorridor.core.cpumodel.emf.pinsmodel.INonPeripheralPinFunctionRefType;
import com.lorridor.core.cpumodel.emf.pinsmodel.INonPeripheralPinFunctionType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPackageFunctionType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPartNumberType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPeripheralConnection;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPeripheralSignalRefType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPeripheralType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPeripheralTypeType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPinConnection;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPinType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPinsModelPackage;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPinsModelRoot;
import com.lorridor.core.cpumodel.emf.pinsmodel.ISignalConfigurationType;
import com.lorridor.core.cpumodel.emf.pinsmodel.ISignalFunctionalProperty;
import com.lorridor.core.cpumodel.emf.pinsmodel.ISignalRelatedFunctionalPropertiesType;
import com.lorridor.core.cpumodel.emf.pinsmodel.ISignalRouteType;
import com.lorridor.core.cpumodel.emf.pinsmodel.ISignalRoutesType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IStateDeclarationType;
import com.lorridor.core.cpumodel.emf.pinsmodel.util.PinsModelResourceFactoryImpl;
import com.lorridor.core.cpumodel.emf.propertymodel.IModeledProperty;
import com.lorridor.core.cpumodel.peripheralsmodel.IAssignConfiguration;
import com.lorridor.core.cpumodel.peripheralsmodel.IConfig;
import com.lorridor.core.cpumodel.peripheralsmodel.IConfigurable;
import com.lorridor.core.cpumodel.peripheralsmodel.IConflict;
import com.lorridor.core.cpumodel.peripheralsmodel.IRefresher;
import com.lorridor.core.cpumodel.peripheralsmodel.IRegisterConfigSequence;
import com.lorridor.core.cpumodel.peripheralsmodel.ModelException;
import com.lorridor.core.cpumodel.peripheralsmodel.RegisterConfigurations;
import com.lorridor.core.cpumodel.peripheralsmodel.RegisterConflict;
import com.lorridor.core.cpumodel.peripheralsmodel.RegistersSettings;
import com.lorridor.core.cpumodel.peripheralsmodel.RunnableEmfValidator;
import com.lorridor.core.cpumodel.peripheralsmodel.Utils;
import com.lorridor.core.defs.RoutingVector;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.service.ServiceActivator;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.utils.UtilsText;
import com.lorridor.utils.lang.CollectionsUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.EValidator;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.util.BasicExtendedMetaData;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.xmi.XMLResource;
import org.eclipse.swt.graphics.RGB;

/**
 * The implementation of the PinsModel Query API. This class is responsible for creating internal data structures to speed up
 * the queries to the PinsModel.
 * 
 */
public class PinsModelQuery implements IPinsModel {

	/**
	 * The model connected to this query
	 */
	private final ISignalConfigurationType model;

	/**
	 * Cache for queries based on pin name. Use synchronized on this.registersConfigurations when using this.
	 */
	private volatile HashMap<String,ConfiguredPin> pinsMap;

	/**
	 * Cache for queries based on signal name. Use synchronized on this.registersConfigurations when using this.
	 */
	private volatile HashMap<String,ConfiguredSignalRoute> signalsMap;
	
	/**
	 * Peripheral instances by id. getPeripheralsMap fills it once under the
	 * registersConfigurations lock; if two peripherals share an id, the later one wins.
	 */
	private HashMap<String,IPeripheralType> peripheralsMap;

	/**
	 * Peripheral types by id, built on first use by getPeripheralTypesMap. The colour and GUI
	 * lookups read it, either directly by type id or through a peripheral's type.
	 */
	private HashMap<String,IPeripheralTypeType> peripheralTypesMap;

	/**
	 * Non-peripheral pin functions by id, built on first use by getNonPeripheralPinFunctionsMap
	 * and read by the GUI lookup for those functions.
	 */
	private HashMap<String,INonPeripheralPinFunctionType> nonPeripheralPinFunctionsMap;

	/**
	 * Combined register settings of every pin and every signal route.
	 * getAllPinsModelRegistersConfiguration rebuilds it into a new object whenever
	 * configurationChanged is true.
	 */
	private RegistersSettings registersSettings;

	/**
	 * Starts as true so that the first call to getAllPinsModelRegistersConfiguration builds
	 * registersSettings. configurationChanged() sets it to true again to ask for a rebuild.
	 */
	private volatile boolean configurationChanged = true;
	
	/**
	 * Nesting depth of beginTransaction/endTransaction. While it is above zero, the setters skip
	 * fireAutomaticPropRefresh. When endTransaction brings it back to zero, every automatic owner
	 * is re-checked once.
	 */
	private volatile int transactionLevel = 0;

	/**
	 * Holds one routing requirement per inspector item, and a put replaces that item's earlier
	 * requirement. delPinSigRouting removes entries, and refreshAutomaticRoutingItems walks the
	 * automatic ones.
	 */
	private ConcurrentHashMap<TInspItem, RoutingRequirement> routingRequirements = new ConcurrentHashMap<TInspItem, RoutingRequirement>();

	/**
	 * Holds one functional-property requirement per inspector item, with the same replace-on-put
	 * rule. delPinSigFunctionalPropertyStates removes entries, and
	 * refreshAutomaticElectricalPropItems walks the automatic ones.
	 */
	private ConcurrentHashMap<TInspItem, FunctionalPropertyRequirement> functionalPropertyRequirements = new ConcurrentHashMap<TInspItem, FunctionalPropertyRequirement>();

	/**
	 * Shared register state. The same object is the lock for the lazy caches and for every
	 * requirement change in this class. The constructor points it back at this query through
	 * setPinsModelRef.
	 */
	private RegisterConfigurations registersConfigurations;
	
	/**
	 * Cache of pin-signal routing directions. clearRoutingCaches empties it while holding a lock
	 * on the map itself, after routes are removed or reset or a registered direction changes.
	 */
	protected Map<ExtendedRoutingVector, IPinSignal.PinRoutingDirection> pinSigRoutingDirectionCache = new HashMap<ExtendedRoutingVector, IPinSignal.PinRoutingDirection>();

	/**
	 * Cache of route configurations per routing vector. It is emptied together with the direction
	 * cache, under a lock on this map.
	 */
	protected Map<ExtendedRoutingVector, RouteConfig> connectionToPeriphAndNonPeriphCache = new HashMap<ExtendedRoutingVector, RouteConfig>();

	/*
	 * Information on presence of routing dependent on the direction
	 */
	private boolean dependentOnDirection = false;

	/**
	 * Maps a peripheral signal id to the pins that have a connection for that signal. getPinsMap
	 * builds it, and a pin is added once for each matching connection, so it can appear more than
	 * once in a list.
	 */
	private ConcurrentHashMap<String, List<ConfiguredPin>> periphSignalToPinsMap = new ConcurrentHashMap<String, List<ConfiguredPin>>();
	
	/**
	 * Maps a peripheral signal id to the signal routes that have a connection for that signal.
	 * getPinSignalsMap builds it, adding one entry per matching connection.
	 */
	private ConcurrentHashMap<String, List<ConfiguredSignalRoute>> periphSignalToInterPeriphSignalMap = new ConcurrentHashMap<String, List<ConfiguredSignalRoute>>();

	/**
	 * Maps a non-peripheral function id to each pin offering it and that pin's connection. If one
	 * pin has several connections to the same function, the last one indexed is kept.
	 */
	private ConcurrentHashMap<String, Map<ConfiguredPin,IPeripheralConnection>> nonPeriphFuncToPinToConnectionMap = new ConcurrentHashMap<String, Map<ConfiguredPin,IPeripheralConnection>>();
	
	/**
	 * Maps a non-peripheral function id to each signal route offering it and that route's
	 * connection. As with pins, the last connection indexed for a route is kept.
	 */
	private ConcurrentHashMap<String, Map<ConfiguredSignalRoute,IPeripheralConnection>> nonPeriphFuncToInterPeriphSignalToConnectionMap = new ConcurrentHashMap<String, Map<ConfiguredSignalRoute,IPeripheralConnection>>();
	
	/**
	 * Loads the model from the given file and assigns it to a new query. The query is given the registersConfig to
	 * initialize itself with.
	 * 
	 * @param fileLocation
	 *            the physical location of the file
	 * @param registersConfig
	 *            the register configuration structure to associate with the model. This argument may not be null.
	 * @throws IOException
	 *             when file cannot be accessed or is invalid
	 */
	@Deprecated
	public static final IPinsModel initModel(String fileLocation, RegisterConfigurations registersConfig) throws IOException {
		// This is so that the packages are registered.
		IPinsModelPackage.eINSTANCE.eClass();

		// Each call uses a fresh resource set. Extended metadata is turned on and the "xml"
		// extension is bound to the pins-model resource factory, and getResource with
		// load-on-demand true reads the file at once.
		ResourceSet resourceSet = new ResourceSetImpl();
		BasicExtendedMetaData data = new BasicExtendedMetaData(resourceSet.getPackageRegistry());
		resourceSet.getLoadOptions().put(XMLResource.OPTION_EXTENDED_META_DATA, data);
		resourceSet.getResourceFactoryRegistry().getExtensionToFactoryMap().put("xml", new PinsModelResourceFactoryImpl());
		Resource resource = resourceSet.getResource(URI.createFileURI(fileLocation), true);

		// Load and cast the data
		ISignalConfigurationType modelFromXml = null;
		// Only the first root object is examined. An empty resource, or a first object that is not
		// an IPinsModelRoot, leaves modelFromXml null, and the method then returns null instead of
		// throwing.
		EList<EObject> modelObjects = resource.getContents();
		if (!modelObjects.isEmpty()) {
			EObject modelEntry = modelObjects.get(0);
			if (modelEntry instanceof IPinsModelRoot) {
				modelFromXml = ((IPinsModelRoot) modelEntry).getSignalConfiguration();
			} else {
				modelFromXml = null;
			}
		}
		if (modelFromXml != null) {
			// Validate model
			Map<Object, Object> context = new HashMap<Object, Object>();
			// The label provider makes validation messages name pins by their name rather than by
			// the generic EMF identification.
			context.put(EValidator.SubstitutionLabelProvider.class, new LabelProvider());
			RunnableEmfValidator runnableEmfValidator = new RunnableEmfValidator(modelFromXml, fileLocation, context);
			RunnableEmfValidator.scheduleValidation(runnableEmfValidator); // schedules, does not run

			// The query is built and returned right away, so callers can use it before the
			// scheduled validation has reported anything.
			return new PinsModelQuery(modelFromXml, registersConfig);
		} else {
			return null;
		}
	}

	/**
	 * @param modelFromXml
	 * @param registersConfig
	 */
	protected PinsModelQuery(ISignalConfigurationType modelFromXml, RegisterConfigurations registersConfig) {
		this.model = modelFromXml;
		this.registersConfigurations = registersConfig;
		// The back reference is set before the configuration sequence is checked, so the register
		// configuration can reach this query from then on.
		this.registersConfigurations.setPinsModelRef(this);

		// The caller's sequence takes priority, and the model's sequence is used only when the
		// caller has none. If both are null, construction fails with IllegalArgumentException.
		if (registersConfig.getConfigurationSequence() == null)
			registersConfig.setConfigurationSequence(getModel().getConfigurationSequence());
		if (registersConfig.getConfigurationSequence() == null)
			throw new IllegalArgumentException("Register configuration sequence not set.");

		// The refresher re-checks every owner with an automatic routing or functional-property
		// requirement each time the register configuration fires its automatic-property refresh.
		registersConfig.registerRefresherAutoProperties(new IRefresher() {
			@Override
			public void refresh() {
				refreshAutomaticRoutingItems();
				refreshAutomaticElectricalPropItems();
			}
		});

		// required due to ensure thread safety that requires a synched set of values in the pinsList
		getPinsMap();
		// getPinsMap also builds the signals map, so both indexes, the four signal and function
		// lookup maps and the dependentOnDirection flag are complete before the constructor
		// returns.
		getPinSignalsMap();
	}

	public ISignalConfigurationType getModel() {
		return model;
	}

	@Override
	public Collection<String> getAllPeripheralInstances() {
		// Returns the key set of the cached peripheral map, holding every peripheral instance id
		// in the model.
		return getPeripheralsMap().keySet();
	}

	@Override
	public String[] getAllPeripheralTypes() {
		Set<String> periphTypes = getPeripheralTypesMap().keySet();
		return periphTypes.toArray(new String[periphTypes.size()]);
	}

	@Override
	public RGB getPeripheralTypeColor(String prphType) {
		// Goes from type id to peripheral type to GUI entry. A missing step at any point gives
		// null rather than an exception.
		IGuiType gui = getPeripheralTypeGui(prphType);
		if (gui != null)
			return gui.getColorAsRGB();
		return null;
	}

	public IGuiType getPeripheralTypeGui(String prphType) {
		IPeripheralTypeType periphType = getPeripheralType(prphType);
		if (periphType != null)
			return periphType.getGui();
		return null;
	}

	@Override
	public int getNumberOfPackagePins() {
		// Counts the pins declared in the model's pins section, straight from the model rather
		// than the cache.
		return model.getPins().getPin().size();
	}

	@Override
	public List<IPinModel> getAllPinsByPackageNumber() {
		// The pin objects are copied into a new vector, so sorting leaves the cached map
		// untouched.
		Vector<ConfiguredPin> allPins = new Vector<ConfiguredPin>(getPinsMap().values());

		// Sorts by package coordinates. Pins without coordinates come first. Otherwise each
		// coordinate is split at its first digit, the letter parts are compared after left-padding
		// with spaces to equal length, and the digit parts are compared after left-padding with
		// zeros.
		Collections.sort(allPins, new Comparator<ConfiguredPin>() {
			@Override
			public int compare(ConfiguredPin pin1, ConfiguredPin pin2) {
				String pin1Coords = pin1.getModeledPin().getCoords();
				String pin2Coords = pin2.getModeledPin().getCoords();
				// Two pins without coordinates compare equal. A pin without coordinates sorts
				// before any pin that has them.
				if (pin1Coords == null) {
					if (pin2Coords == null)
						return 0;
					else
						return -1;
				} else {
					if (pin2Coords == null)
						return 1;
				}

				// If a coordinate has no digit, firstDigit ends at its length: the whole string
				// becomes the letter part and the digit part is empty.
				String pin1CoordsLetters;
				String pin1CoordsDigits;
				String pin2CoordsLetters;
				String pin2CoordsDigits;
				int firstDigit;
				for (firstDigit = 0; firstDigit < pin1Coords.length(); firstDigit++) {
					if (Character.isDigit(pin1Coords.charAt(firstDigit)))
						break;
				}
				pin1CoordsLetters = pin1Coords.substring(0, firstDigit);
				pin1CoordsDigits = pin1Coords.substring(firstDigit);
				for (firstDigit = 0; firstDigit < pin2Coords.length(); firstDigit++) {
					if (Character.isDigit(pin2Coords.charAt(firstDigit)))
						break;
				}
				pin2CoordsLetters = pin2Coords.substring(0, firstDigit);
				pin2CoordsDigits = pin2Coords.substring(firstDigit);

				// Pad shorter one
				while (pin1CoordsLetters.length() < pin2CoordsLetters.length())
					pin1CoordsLetters = ' ' + pin1CoordsLetters;
				while (pin2CoordsLetters.length() < pin1CoordsLetters.length())
					pin2CoordsLetters = ' ' + pin2CoordsLetters;
				// The padding with spaces makes longer letter prefixes sort later. For "B10"
				// against "AA2", " B" is compared with "AA", and the space sorts first, so B10
				// comes before AA2.
				int cmp = pin1CoordsLetters.compareTo(pin2CoordsLetters);
				if (cmp != 0)
					return cmp;

				// Pad shorter one
				while (pin1CoordsDigits.length() < pin2CoordsDigits.length())
					pin1CoordsDigits = '0' + pin1CoordsDigits;
				while (pin2CoordsDigits.length() < pin1CoordsDigits.length())
					pin2CoordsDigits = '0' + pin2CoordsDigits;

				// Zero padding gives a numeric order for plain digit strings. For "A2" against
				// "A10", "02" is compared with "10", so A2 comes first. Any characters after the
				// first digit take part in this string comparison too.
				return pin1CoordsDigits.compareTo(pin2CoordsDigits);
			}
		});

		// Each sorted pin is wrapped in a new PinSignalQuery on every call, and the list follows
		// the sorted order.
		Vector<IPinModel> pinsCollection = new Vector<IPinModel>();
		for (ConfiguredPin pin : allPins)
			pinsCollection.add(new PinSignalQuery(pin, this));

		return pinsCollection;
	}

	@Override
	public IPinSignal getPinSigInfo(String pinSigName) {
		// Signal-route names are checked before pin names, so a name found in both maps resolves
		// to the signal route.
		ConfiguredSignalRoute sigRoute = getPinSignalsMap().get(pinSigName);
		if (sigRoute != null)
			return new SignalRouteQuery(sigRoute, this);
		else
			return getPinInfo(pinSigName);
	}

	@Override
	public IPinModel getPinInfo(String pinSigName) {
		ConfiguredPin pin = getPin(pinSigName);
		if (pin != null)
			return new PinSignalQuery(pin, this);
		return null;
	}

	@Override
	public String[] getAllPackageFunctions() {
		// Returns the package function names in model order, with one array slot for each declared
		// function.
		List<IPackageFunctionType> allPackageFunctions = model.getPackageFunctions().getPackageFunction();
		String[] pkgFuncNames = new String[allPackageFunctions.size()];
		for (int i = 0; i < pkgFuncNames.length; i++) {
			pkgFuncNames[i] = allPackageFunctions.get(i).getName();
		}
		return pkgFuncNames;
	}

	@Override
	public boolean isPinFunctionalPropertiesModelSupported() {
		if (model.getFunctionalPropertiesDeclarations() != null)
			return true;
		else
			return false;
	}

	@Override
	public List<IFunctionalPropertyDeclarationType> getAllFunctionalProperties() {
		// Returns null when the model has no declarations section, which callers can tell apart
		// from an empty list.
		IFunctionalPropertiesDeclarationsType funcPropDeclType = model.getFunctionalPropertiesDeclarations();
		if (funcPropDeclType == null)
			return null;
		return funcPropDeclType.getFunctionalPropertyDeclaration();
	}

	@Override
	public List<IStateDeclarationType> getAllFunctionalPropertyStates(String elProperty) {

		IFunctionalPropertiesDeclarationsType funcPropDeclType = model.getFunctionalPropertiesDeclarations();
		if (funcPropDeclType == null)
			return null;

		List<IFunctionalPropertyDeclarationType> functions = funcPropDeclType.getFunctionalPropertyDeclaration();
		for (IFunctionalPropertyDeclarationType func : functions) {
			// The first declaration whose id equals elProperty gives the states. Null comes back
			// when no id matches or the declarations section is missing.
			if (func.getId().equals(elProperty))
				return func.getStateDeclaration();
		}
		return null;
	}

	@Override
	public Collection<IPinSignal> getPinSigList(int pinTypeMask, String prphInst, String prphSignal, String channel, List<String> features) {
		// Builds a fresh list on each call. Candidates are narrowed through the signal indexes
		// when a signal is given, and selectPinForPeripheral then filters them, all under the
		// registers lock.
		List<IPinSignal> result = new ArrayList<IPinSignal>();
		synchronized (registersConfigurations) {

			// Bit value 1 of the mask selects package pins. Bit value 4 selects signal routes, and
			// both bits may be set in one call.
			if ((pinTypeMask & 1) != 0) {
				Collection<ConfiguredPin> confPins;
				// With no signal, every pin is a candidate. With a signal, candidates come from
				// both the peripheral-signal index and the non-peripheral index for that id. When
				// the instance is "special", only pins offering that non-peripheral function are
				// taken.
				if (prphSignal == null || prphSignal.length() == 0) {// For all peripherals
					confPins = getPinsMap().values();
				} else {
					if (prphInst == null || prphInst.length() == 0 || !prphInst.equals("special")) {
						confPins = new ArrayList<ConfiguredPin>();
						confPins.addAll(getPinsConnectableToPeripheralSignal(prphSignal));
						confPins.addAll(getPinsConnectableToNonPeripheral(prphSignal).keySet());
					} else {
						if (!prphInst.equals("special")) {
							confPins = getPinsConnectableToPeripheralSignal(prphSignal);
						} else {
							confPins = getPinsConnectableToNonPeripheral(prphSignal).keySet();
						}
					}
				}
				for (ConfiguredPin pinConf : confPins) {

					// Find out if there is at least one connection that can be selected for this query
					IPinType pin = pinConf.getModeledPin();
					List<IPinConnection> possibleConnections = pin.getConnections();
					// A pin is added once, at the first of its pin connections whose peripheral
					// connections pass selectPinForPeripheral.
					for (IPinConnection connectionType : possibleConnections) {
						if (selectPinForPeripheral(connectionType.getConnections(), prphInst, prphSignal, channel, features)) {
							result.add(new PinSignalQuery(pinConf, this));
							break;
						}
					}
				}
			}
			if ((pinTypeMask & 4) != 0) {
				Collection<ConfiguredSignalRoute> signalRoutes;
				if (prphSignal == null || prphSignal.length() == 0) {// For all peripherals, all signals
					signalRoutes = getPinSignalsMap().values();
				} else {
					// Signal routes are found only through the peripheral-signal index when a
					// signal is given.
					signalRoutes = getInterPeripheralSignalsConnectableToPeripheralSignal(prphSignal);
				}

				for (ConfiguredSignalRoute signalRoute : signalRoutes) {
					if (selectPinForPeripheral(signalRoute.getAllPeripheralConnections(), prphInst, prphSignal, channel, features)) {
						result.add(new SignalRouteQuery(signalRoute, this));
					}
				}
			}
		}
		return result;
	}

	/**
	 * Returns true at the first connection that matches. A non-peripheral connection matches only
	 * when the instance is null or "special" and neither channel nor features are given. With
	 * "special", peripheral references are skipped. Each non-null filter must match a peripheral
	 * reference, and an empty feature list counts as no filter.
	 */
	protected boolean selectPinForPeripheral(Collection<IPeripheralConnection> periphConnections, String prphInst, String prphSignal, String channel, List<String> features) {

		for (IPeripheralConnection connection : periphConnections) {
			if ((prphInst == null || "special".equals(prphInst)) && channel == null && features == null) {
				INonPeripheralPinFunctionRefType nonPeriphRef = connection.getNonPeripheralPinFunctionRef();
				if (nonPeriphRef != null && (prphSignal == null || prphSignal.equals(nonPeriphRef.getId())))
					return true;
			}

			if (prphInst != null && "special".equals(prphInst)) {
				continue;
			}

			IPeripheralSignalRefType periphSignal = connection.getPeripheralSignalRef();
			if (periphSignal != null) {
				// Every requested feature must be in the reference's feature list. For example, a
				// request of [A] matches a reference offering [A,B], but not one whose feature
				// list is null.
				if ((prphInst == null || periphSignal.getPeripheral().equals(prphInst)) && (prphSignal == null || prphSignal.equals(periphSignal.getSignal())) && (channel == null || channel.equals(periphSignal.getChannel())) && (features == null || features.size() == 0 || (periphSignal.getFeatures() != null && periphSignal.getFeatures().containsAll(features))))
					return true;
			}
		}
		return false;
	}

	/**
	 * Returns a list of all pin signals that can be used as a non peripheral routing
	 */
	@Override
	public List<IPinModel> getNonPeripheralPinsList() {
		// A pin qualifies only if at least one connection names a non-peripheral function and no
		// connection references a peripheral signal or carries configuration entries.
		List<IPinModel> result = new ArrayList<IPinModel>();
		Collection<ConfiguredPin> confPins = getPinsMap().values();
		synchronized (registersConfigurations) {
			for (ConfiguredPin pinConf : confPins) {
				IPinType pin = pinConf.getModeledPin();

				boolean peripheralPin = false;
				boolean containsConfiguration = false;
				boolean nonPeripheralSignalFound = false;

				// Scanning stops at the first connection that references a peripheral or has
				// configurations, because that alone rules the pin out.
				List<IPinConnection> possibleConnections = pin.getConnections();
				for (IPinConnection connectionType : possibleConnections) {
					for (IPeripheralConnection connection : connectionType.getConnections()) {
						if (connection.getPeripheralSignalRef() != null) {
							peripheralPin = true;
							break;
						} else {
							if (connection.getConfiguration().size() != 0) {
								containsConfiguration = true;
								break;
							} else {
								if (connection.getNonPeripheralPinFunctionRef() != null)
									nonPeripheralSignalFound = true;
							}
						}
					}
					if (peripheralPin || containsConfiguration) {
						break;
					}
				}
				if (nonPeripheralSignalFound && !peripheralPin && !containsConfiguration) {
					result.add(new PinSignalQuery(pinConf, this));
				}
			}
		}
		return result;
	}

	/**
	 * Joins the features with commas and no spaces, so ["A","B"] gives "A,B". A null list gives
	 * null, and an empty list gives "".
	 */
	private static String getFeatureCommaList(List<String> features) {
		if (features == null) {
			return null;
		}
		StringBuilder listStr = new StringBuilder();
		for (String feature : features) {
			if (listStr.length() != 0) {
				listStr.append(',');
			}
			listStr.append(feature);
		}
		return listStr.toString();
	}

	/**
	 * null - all OK, other - error message Name of the pin or signal to connect to - can be pin name, or signal name Name of the peripheral instance Specialized signal of the peripheral - can be genral name, like Out
	 * or Timer Optional specification of the channel of the peripheral signal Optional features to add to the peripheral and peripheral signal (can be null)
	 */
	@Override
	public String checkPinSigRoutingParameters(String pinSigName, String prphInst, String prphSignal, String channel, List<String> features) {
		if (pinSigName == null) {
			return null; // it is NO ERROR to select no pin or signal
		}
		// The checks run in a fixed order: unknown pin or signal, missing instance, missing
		// signal, then either the non-peripheral function or the peripheral connections. The first
		// check that fails supplies the returned message.
		synchronized (registersConfigurations) {
			ConfiguredRoute pinSignal = getPinSig(pinSigName);
			if (pinSignal == null) {
				return "Unsupported pin/signal name: \"" + pinSigName + "\""; // not a pin or signal route
			}
			if (prphInst == null || prphInst.length() == 0) {
				return "Routing peripheral is not selected/specified";
			}

			if (prphSignal == null || prphSignal.length() == 0) {
				return "Peripheral connection signal is not specified";
			}

			Collection<IPeripheralConnection> connections = pinSignal.getAllPeripheralConnections();

			// With "special", the signal is compared with the ids of the non-peripheral functions
			// on this pin or signal, and any match means no error.
			if (prphInst.equals("special")) {
				for (IPeripheralConnection conn : connections) {
					INonPeripheralPinFunctionRefType ref = conn.getNonPeripheralPinFunctionRef();
					if (ref != null && prphSignal.contentEquals(ref.getId())) {
						return null;
					}
				}
				return "Non-Peripheral function/signal \"" + prphSignal + "\" not supported";
			} else {
				// Check pin signal supports either all peripherals, or the specific peripheral
				Collection<String> peripherals = getAllPeripheralInstances();

				// The instance must be one of the model's peripheral ids before any connection is
				// looked at.
				if (!peripherals.contains(prphInst)) {
					return "Unsupported peripheral: \"" + prphInst + "\"";
				}

				boolean anyPeripheralMatches = false;
				boolean anySignalMatches = false;
				boolean anyChannelMatches = false;
				boolean anyFeaturesMatches = false;

				// Used only when more than one feature is requested. A connection offering every
				// feature clears the list. Otherwise each connection removes the features it does
				// offer, so what remains are features no connection offers.
				List<String> unsupportedFeatures = new ArrayList<String>();
				
				if(features != null && features.size() > 1) {
					unsupportedFeatures.addAll(features);
				}
				
				// Each connection is tested on all four criteria. One that matches on all of them
				// returns null at once, and the any* flags record which criteria were met by at
				// least one connection.
				for (IPeripheralConnection conn : connections) {
					IPeripheralSignalRefType connectionRef = conn.getPeripheralSignalRef();
					if (connectionRef != null) {

						boolean peripheralMatches = false;
						boolean signalMatches = false;
						boolean channelMatches = false;
						boolean featuresMatches = false;

						if (prphInst.contentEquals(connectionRef.getPeripheral())) {
							peripheralMatches = true;
							anyPeripheralMatches = true;
						}
						if (prphSignal.contentEquals(connectionRef.getSignal())) {
							signalMatches = true;
							anySignalMatches = true;
						}

						// A null channel matches any channel on the connection.
						if (channel == null || channel.equals(connectionRef.getChannel())) {
							channelMatches = true;
							anyChannelMatches = true;
						}

						if ((features == null || features.size() == 0) || (connectionRef.getFeatures() != null && connectionRef.getFeatures().containsAll(features))) {
							featuresMatches = true;
							anyFeaturesMatches = true;
							unsupportedFeatures.clear();
						} else {
							if(unsupportedFeatures.size() > 0) {
								if(connectionRef.getFeatures() != null) {
									unsupportedFeatures.removeAll(connectionRef.getFeatures());
								}
							}
						}

						if (peripheralMatches && signalMatches && channelMatches && featuresMatches) {
							return null;
						}
					}
				}

				// The most specific failing criterion is reported, in the order peripheral,
				// signal, channel, features, so an earlier failure hides the later ones.
				if (!anyPeripheralMatches) {
					return "Selected pin/signal is not connected to peripheral \"" + prphInst + "\"";
				}
				if (!anySignalMatches) {
					return "Selected pin/signal does not support function/signal \"" + prphSignal + "\"";
				}
				if (!anyChannelMatches) {
					return "Selected pin/signal does not support channel \"" + channel + "\"";
				}
				// At this point some connection had a peripheral reference; otherwise
				// anyPeripheralMatches would have stopped earlier. A null or empty feature list
				// would have matched that connection, so features here holds at least one entry.
				if (!anyFeaturesMatches) { // Try to find matching connections for all features
					assert features != null;
					if(features.size() == 1) {
						return "Selected pin/signal does not support feature \"" + features.get(0) + "\"";
					} else {
						// For [A,B] with connections offering [A] and [B], the list ends up empty,
						// and the "together" message is chosen. If no connection offers B, the
						// list keeps [B] and that feature is named.
						if(unsupportedFeatures.size() > 0) {
							return "Selected pin/signal does not support the following feature(s) \"" + getFeatureCommaList(unsupportedFeatures) + "\"";
						} else {
							return "Selected pin/signal does not support all features together \"" + getFeatureCommaList(features) + "\"";
						}
					}
				}

				// Reached when every criterion was met by some connection, but never all of them
				// by the same connection.
				return "Selected pin/signal cannot be used for \"" + prphInst + '/' + prphSignal + (channel == null ? "" : channel) + (features == null ? "" : "/" + getFeatureCommaList(features));
			}
		}
	}

	/**
	 * ownerItem - can't be NULL
	 */
	@Override
	public boolean setPinSigRouting(String pinSigName, TInspItem ownerItem, String prphInst, String prphSignal, String channel, List<String> features, IPinSignal.PinRoutingDirection dir, int initType, String cfgStrategy) {
		assert ownerItem != null;
		synchronized (registersConfigurations) {
			try {
				// An unknown name returns false and records nothing. Otherwise the requirement is
				// stored, replacing the owner's earlier one, before the model is changed.
				ConfiguredRoute pin = getPinSig(pinSigName);
				if (pin == null) {
					return false;
				}
				// A null direction is recorded as NOT_SPECIFIED, and the routing vector keeps
				// instance, signal and channel.
				RoutingRequirement routingRequirement = new RoutingRequirement(ownerItem, pin, new RoutingVector(prphInst, prphSignal, channel), dir != null ? dir : IPinSignal.PinRoutingDirection.NOT_SPECIFIED, features, initType, cfgStrategy);
				RoutingRequirement formerRequirement = routingRequirements.put(ownerItem, routingRequirement);

				// Model changes are enclosed between startOperation and endOperation, and the
				// finally block makes sure endOperation runs even when routing throws.
				getRegistersConfigurations().startOperation();
				try {
					// prphInst must not be null. For "special", the pin is routed to the
					// non-peripheral function, and no conflict owners are re-checked on this
					// branch.
					if (prphInst.equals("special")) {
						pin.setPinRoutingToNonPeripheral(ownerItem, prphSignal, initType, true, cfgStrategy);
					} else {
						Direction routingDir = convertPExToModelDirection(dir);
						// The conflicts returned by the pin are used to re-check the other owners
						// involved. The automatic refresh fires only when no transaction is open.
						Set<IConflict> conflicts = pin.setPinRouting(ownerItem, prphInst, prphSignal, channel, features, routingDir, initType, true, cfgStrategy);
						refreshOwnerProperties(ownerItem, conflicts);
						if(transactionLevel == 0) {
							getRegistersConfigurations().fireAutomaticPropRefresh();
						}
					}
				} finally {
					getRegistersConfigurations().endOperation();
				}

				return true;
			} catch (PinsModelException e) {
				Utils_Console.logConsole_Internal(e.getLocalizedMessage());
			} catch (ModelException e) {
				ServiceActivator.logError(e);
				Utils_Console.logConsole_Internal(e.getLocalizedMessage());
			}

			return false;
		}
	}

	/**
	 * Gathers the owners of all conflicts into a set, so each is checked once. checkIt_Ex is then
	 * run on every inspector-item owner except the caller, and other kinds of owner are ignored.
	 */
	public void refreshOwnerProperties(TInspItem ownerItem, Collection<IConflict> conflicts) throws ModelException {
		// Re-check all other owners involved in the conflicts
		Collection<Object> owners = new HashSet<Object>();
		for (IConflict conflict : conflicts) {
			owners.addAll(conflict.getOwners());
		}
		for (Object object : owners) {
			if (object instanceof TInspItem && !object.equals(ownerItem)) {
				((TInspItem) object).checkIt_Ex();
			}
		}
	}

	/**
	 * Re-checks the owner only if it is an inspector item; anything else is ignored.
	 */
	public void refreshOwner(Object owner) {
		if (owner instanceof TInspItem) {
			((TInspItem) owner).checkIt_Ex();
		}
	}

	/**
	 * Maps the inspector direction to the model direction. Null gives UNSPECIFIED, and an
	 * unrecognised value is logged and also leaves UNSPECIFIED.
	 */
	protected static Direction convertPExToModelDirection(IPinSignal.PinRoutingDirection dir) {
		Direction routingDir = Direction.UNSPECIFIED;
		if (dir != null) {
			switch (dir) {
				case INPUT:
					routingDir = Direction.IN;
					break;
				case OUTPUT:
					routingDir = Direction.OUT;
					break;
				case INPUT_OUTPUT:
					routingDir = Direction.IN_OUT;
					break;
				case NOT_SPECIFIED:
					routingDir = Direction.UNSPECIFIED;
					break;
				default:
					Utils_Console.logConsoleError("Unknown direction : " + dir);
					break;
			}
		}
		return routingDir;
	}

	/**
	 * Maps the model direction to the inspector direction. Null gives NOT_SPECIFIED, and an
	 * unrecognised value is logged and leaves NOT_SPECIFIED.
	 */
	static IPinSignal.PinRoutingDirection convertModelToPExDirection(Direction	 dir) {
		IPinSignal.PinRoutingDirection routingDir = IPinSignal.PinRoutingDirection.NOT_SPECIFIED;
		if (dir != null) {
			switch (dir) {
				case IN:
					routingDir = IPinSignal.PinRoutingDirection.INPUT;
					break;
				case OUT:
					routingDir = IPinSignal.PinRoutingDirection.OUTPUT;
					break;
				case IN_OUT:
					routingDir = IPinSignal.PinRoutingDirection.INPUT_OUTPUT;
					break;
				case UNSPECIFIED:
					routingDir = IPinSignal.PinRoutingDirection.NOT_SPECIFIED;
					break;
				default:
					Utils_Console.logConsoleError("Unknown direction : " + dir);
					break;
			}
		}
		return routingDir;
	}
	
	/**
	 * Converts each element, keeping order and duplicates. getSupportedPinSigRoutingDirections
	 * passes a Set here, so its results hold no duplicates.
	 */
	static Collection<IPinSignal.PinRoutingDirection> convertModelToPExDirection(Collection<Direction> directions) {
		Collection<IPinSignal.PinRoutingDirection> retList = new ArrayList<IPinSignal.PinRoutingDirection>();
		for (Direction dir : directions) {
			retList.add(convertModelToPExDirection(dir));
		}
		return retList;
	}

	@Override
	public boolean registerAutomaticPinSigRoutingAndDir(TInspItem ownerItem, String prphInst, String prphSignal, String channel, List<String> features, IPinSignal.PinRoutingDirection dir, String cfgStrategy) {
		// The assert only fires when assertions are enabled. The check below returns false for the
		// same bad inputs in all cases.
		assert ownerItem != null && !UtilsText.isEmpty(prphInst) && !UtilsText.isEmpty(prphSignal);
		if (ownerItem == null || UtilsText.isEmpty(prphInst) || UtilsText.isEmpty(prphSignal)) {
			return false;
		}
		synchronized (registersConfigurations) {

			// An automatic requirement names no pin, because the model chooses it. A null
			// direction is recorded as NOT_SPECIFIED.
			RoutingRequirement routingRequirement = new RoutingRequirement(ownerItem, new RoutingVector(prphInst, prphSignal, channel), dir != null ? dir : IPinSignal.PinRoutingDirection.NOT_SPECIFIED, features, cfgStrategy);
			RoutingRequirement formerRequirement = routingRequirements.put(ownerItem, routingRequirement);

			// For "special", the signal must be non-empty and channel and features must both be
			// null; otherwise false is returned.
			if (prphInst == null || (prphInst.equals("special") && (UtilsText.isEmpty(prphSignal) || channel != null || features != null))) {
				return false;
			}

			boolean requirementRegistered = false;
			boolean directionModified = false;

			try {
				Direction routingDir = convertPExToModelDirection(dir);
				// Collects candidate connections. For a peripheral, these are the matching
				// connections of every pin and signal route indexed under the signal id, filtered
				// by instance, channel and features. For "special", they are every connection to
				// that non-peripheral function.
				Collection<IPeripheralConnection> foundPeripherals = new ArrayList<IPeripheralConnection>();
				if (!prphInst.equals("special")) {
					for (ConfiguredPin pin : getPinsConnectableToPeripheralSignal(prphSignal)) {
						Collection<IPeripheralConnection> periphConnections = pin.getAllPeripheralConnections();
						foundPeripherals.addAll(pin.getAllPeriphConnectionFromCollection(periphConnections, prphInst, prphSignal, channel, features));
					}
					for (ConfiguredSignalRoute pin : getInterPeripheralSignalsConnectableToPeripheralSignal(prphSignal)) {
						Collection<IPeripheralConnection> periphConnections = pin.getAllPeripheralConnections();
						foundPeripherals.addAll(pin.getAllPeriphConnectionFromCollection(periphConnections, prphInst, prphSignal, channel, features));
					}
				} else {
					foundPeripherals.addAll(getPinsConnectableToNonPeripheral(prphSignal).values());
					foundPeripherals.addAll(getInterPeripheralSignalsConnectableToNonPeripheral(prphSignal).values());
				}
				
				getRegistersConfigurations().startOperation();
				
				// Each candidate is handled on its own: the owner is added as an automatic
				// requirement, exclusivity is checked, configuration may be applied, and the
				// direction is set. A ModelException is logged and the loop moves on.
				for (IPeripheralConnection selPeripheral : foundPeripherals) {
					try {
						/*
						 * Register the peripheral connection in all cases. Future query can return more pins than just one for certain peripheral.
						 */
						Collection<Object> autoReqOwners = selPeripheral.getAutomaticRequirements();
						// The owner is registered on every candidate, whether or not the candidate
						// is configured afterwards.
						autoReqOwners.add(ownerItem);

						// There is an exclusive conflict when another route on the same pin or
						// signal has init type 0 and an owner other than AUTO_OWNER, and either of
						// the two connections is exclusive.
						Collection<RouteConfig> routeConfigsInConflict = getExclusivityConflictRoutes(selPeripheral);
						boolean isExclusiveConflict = false;
						for (RouteConfig config : routeConfigsInConflict) {
							if (config.getInitType() == 0 && config.getOwner() != IConfig.AUTO_OWNER) {
								isExclusiveConflict = true;
								break;
							}
						}

						// Configuration is considered only when the parent pin connection has no
						// configurations yet, or when the parent is a signal route.
						IConfigurable parentPinConnection = (IConfigurable) Utils.getParent(selPeripheral, IConfigurable.class);
						if(parentPinConnection != null && (parentPinConnection.getConfigurations().size() == 0 || parentPinConnection instanceof ISignalRouteType)) {
							IAssignConfiguration regConfiguration = selPeripheral.getRegistersConfiguration();
							// An active register configuration is applied when there is an
							// exclusive conflict, or when registerSettingsRequired reports that
							// its settings are still needed.
							if (regConfiguration != null && regConfiguration.isActive()) {
								if (isExclusiveConflict || RegisterConfigurations.registerSettingsRequired(regConfiguration.getRegistersSettings(), getRegistersConfigurations(), true)) {
									/*
									 * we have to config even if someone else already has config on the connection
									 */
									parentPinConnection.applyConfig(selPeripheral, null, false);
								}
							} else if (selPeripheral.isDefault() && !isExclusiveConflict) {
								// For a default connection with no exclusive conflict, the
								// register settings for the direction are built. Only when they
								// conflict with no other pin's settings is an AUTO_OWNER route
								// with UNSPECIFIED direction and init type 0 added, and its
								// settings recorded globally.
								ConfiguredRoute confPin = ConfiguredRoute.getParentConfiguredRoute(selPeripheral);
								if (confPin != null) {
									RegistersSettings regSettings = confPin.getRegistersForConnection(selPeripheral, routingDir);
									RegisterConflict[] conflicts = getRegistersConfigurations().validateAgainstAllPinsSettings(regSettings);
									if (conflicts.length == 0) {
										RouteConfig newConfig = new RouteConfig(IConfig.AUTO_OWNER, Direction.UNSPECIFIED, 0, selPeripheral, confPin, cfgStrategy);
										// A route on a pin goes into the pin connection's config
										// set, and a pin direction divergence check follows. A
										// route on a signal route goes into that route's
										// configured list.
										if (parentPinConnection instanceof IPinConnection) {
											((IPinConnection) parentPinConnection).getConfigSet().add(newConfig);
											Collection<IConflict> directionConflicts = ((ConfiguredPin) confPin).checkPinDirDivergenceConflict(selPeripheral);
											refreshOwnerProperties(ownerItem, directionConflicts);
										} else {
											((ConfiguredSignalRoute) confPin).getConfiguredRoutes().add(newConfig);
										}
										getRegistersConfigurations().getGlobalRegisterRequirements().add(regSettings);
									}
								} else {
									ServiceActivator.logAppend(IStatus.ERROR, "Invalid model: A peripheric vector should be connected to either a pin or a signal route!");
								}
							}
						}

						// The direction is set only where validateDirectionForPeripheral returns
						// null. The method returns true if at least one candidate took the
						// direction.
						if (ConfiguredRoute.validateDirectionForPeripheral(selPeripheral, routingDir) == null) {
							Direction directionBefore = selPeripheral.getDirection();
							Collection<IConflict> directionConflicts = selPeripheral.setDirection(routingDir, ownerItem);
							if (directionBefore != selPeripheral.getDirection()) {
								directionModified = true;
							}
							refreshOwnerProperties(ownerItem, directionConflicts);
							requirementRegistered = true;
						}

					} catch (ModelException e) {
						ServiceActivator.logError(e);
						Utils_Console.logConsole_Internal(e.getLocalizedMessage());
					}
				}
			} finally {
				getRegistersConfigurations().endOperation();
			}
			// Routing caches are cleared only when some connection's direction actually changed.
			if (directionModified) {
				clearRoutingCaches();
			}
			return requirementRegistered;
		}
	}

	@Override
	public boolean isDefaultRoutedPinAutoSelected(TInspItem ownerItem, String prphInst, String prphSignal, String channel, List<String> features, IPinSignal.PinRoutingDirection dir) {
		assert !UtilsText.isEmpty(prphSignal);

		// An owner without a routing requirement, or with a non-automatic one, gives false.
		IPinsModelRequirement requirement = getRoutingRequirement(ownerItem);
		if (requirement == null) {
			return false;
		}
		if (!requirement.isAutomatic()) {
			return false;
		}
		// getRoutes is called with a null owner. Any matching route that is not set by default and
		// lists this owner among its automatic owners gives false. A default route holding the
		// owner, or no route at all, gives true.
		Collection<RouteConfig> routeConfigs = getRoutes(null, prphInst, prphSignal, channel, features, dir);
		if (!routeConfigs.isEmpty()) {
			for (RouteConfig route : routeConfigs) {
				if (!route.isSetByDefault() && route.getAutomaticOwners().contains(ownerItem))
					return false;
			}
		}
		return true;
	}

	private Collection<RouteConfig> getRoutes(TInspItem ownerItem, String prphInst, String prphSignal, String channel, List<String> features, IPinSignal.PinRoutingDirection dir) {
		// Holds the matching route configurations. A HashSet keeps the same route from being
		// listed twice, and the set is returned read-only.
		HashSet<RouteConfig> result = new HashSet<RouteConfig>();

		assert !UtilsText.isEmpty(prphInst) && !UtilsText.isEmpty(prphSignal);

		if (prphInst.equals("special")) {
			if (PEDebug.isFSLdebug()) {
				assert channel == null || channel.length() == 0;
				assert features == null;
			}

			// For "special", a route's direction must equal dir exactly, and a null dir accepts
			// any direction.
			for (ConfiguredPin pin : getPinsConnectableToNonPeripheral(prphSignal).keySet()) {
				RouteConfig route = pin.hasConnectionTo(ownerItem, prphSignal);
				if (route != null && (dir == null || (convertModelToPExDirection(route.getDirection()).equals(dir)))) {
					result.add(route);
				}
			}
		} else {
			// Wrapping the index list in a HashSet drops pins listed twice there. Signal routes
			// are added to the same candidate set.
			Collection<ConfiguredRoute> pinSignals = new HashSet<ConfiguredRoute>(getPinsConnectableToPeripheralSignal(prphSignal));
			pinSignals.addAll(getInterPeripheralSignalsConnectableToPeripheralSignal(prphSignal));
			for (ConfiguredRoute pin : pinSignals) {
				RouteConfig route = pin.hasConnectionTo(ownerItem, prphInst, prphSignal, channel, features);
				if (route != null) {
					// For a peripheral, a route with UNSPECIFIED direction matches any requested
					// direction.
					if (dir == null || route.getDirection().equals(Direction.UNSPECIFIED) || (convertModelToPExDirection(route.getDirection()).equals(dir))) {
						result.add(route);
					}
				}
			}
		}

		return Collections.unmodifiableSet(result);
	}

	@Override
	public IPinSignal.PinRoutingDirection getPinSigRoutingDirection(TInspItem ownerItem, String prphInst, String prphSignal, String channel, List<String> features) {
		// Only pins are searched, not signal routes, and prphInst must not be null. The direction
		// of the first pin that has a matching connection is returned; null means none was found
		// or a PinsModelException was logged.
		try {
			synchronized (registersConfigurations) {
				if (prphInst.equals("special")) {
					if (PEDebug.isFSLdebug()) {
						assert channel == null || channel.length() == 0;
						assert features == null;
					}

					for (ConfiguredPin pin : getPinsConnectableToNonPeripheral(prphSignal).keySet()) {
						Direction direction = pin.getPinConnectionFor(prphSignal);
						if (direction != null) {
							return convertModelToPExDirection(direction);
						}
					}
				} else {
					for (ConfiguredPin pin : getPinsConnectableToPeripheralSignal(prphSignal)) {
						Direction direction = pin.getDirectionFor(prphInst, prphSignal, channel, features);
						if (direction != null) {
							return convertModelToPExDirection(direction);
						}
					}
				}
			}
		} catch (PinsModelException e) {
			ServiceActivator.logError(e);
			Utils_Console.logConsole_Internal(e.getLocalizedMessage());
		}
		return null;
	}

	@Override
	public Collection<IPinSignal.PinRoutingDirection> getSupportedPinSigRoutingDirections(String pinSigName, String prphInst, String prphSignal, String channel, List<String> features) {
		assert !UtilsText.isEmpty(prphInst) && !UtilsText.isEmpty(prphSignal);
		try {
			Set<Direction> supportedDirections = null;
			synchronized (registersConfigurations) {
				// With no pin name, the directions of all candidate connections are combined. With
				// a name, only that pin or signal route counts, and an unknown name ends in null
				// after a debug trace.
				if (pinSigName == null) {
					if ("special".equals(prphInst)) {
						Map<ConfiguredPin, IPeripheralConnection> routingMap = getPinsConnectableToNonPeripheral(prphSignal);
						Set<Map.Entry<ConfiguredPin, IPeripheralConnection>> routingEntries = routingMap.entrySet();
						for (Map.Entry<ConfiguredPin, IPeripheralConnection> entry : routingEntries) {
							IPeripheralConnection connectedPeripheral = entry.getValue();
							supportedDirections = unitedSupportedDirection(supportedDirections, connectedPeripheral);
						}
					} else {
						Collection<ConfiguredRoute> confPinSignals = new ArrayList<ConfiguredRoute>();
						// An empty signal makes every pin and every signal route a candidate.
						if (!UtilsText.isEmpty(prphSignal)) {
							confPinSignals.addAll(getPinsConnectableToPeripheralSignal(prphSignal));
							confPinSignals.addAll(getInterPeripheralSignalsConnectableToPeripheralSignal(prphSignal));
						} else {
							confPinSignals.addAll(getPinsMap().values());
							confPinSignals.addAll(getPinSignalsMap().values());
						}

						for (ConfiguredRoute pinSignal : confPinSignals) {
							IPeripheralConnection periphConnection = pinSignal.getPossiblePeripheralConnection(prphInst, prphSignal, channel, features);
							if (periphConnection != null) {
								supportedDirections = unitedSupportedDirection(supportedDirections, periphConnection);
							}
						}
					}

				} else {
					ConfiguredRoute pin = getPinSig(pinSigName);
					if (pin == null) {
						throw new PinsModelException("Pin/signal(" + pinSigName + ") not found!");
					}

					IPeripheralConnection periphConnection = pin.getPossiblePeripheralConnection(prphInst, prphSignal, channel, features);
					if (periphConnection != null) {
						supportedDirections = unitedSupportedDirection(supportedDirections, periphConnection);
					}
				}
			}
			// Null means no candidate connection matched. A match always adds its own supported
			// directions, even if that list is empty.
			if (supportedDirections == null) {
				return null;
			}
			return convertModelToPExDirection(supportedDirections);
		} catch (PinsModelException e) {
			PEDebug.printStackTraceForDebug(e);
		}
		return null;
	}

	private static Set<Direction> unitedSupportedDirection(Set<Direction> supportedDirections, IPeripheralConnection periphConnection) throws PinsModelException {
		// The set is created only when the first connection matches, so "no match" stays null
		// rather than becoming an empty set.
		if (supportedDirections == null) {
			supportedDirections = new HashSet<Direction>();
		}
		List<Direction> dirs = periphConnection.getSupportedDirections();
		supportedDirections.addAll(dirs);
		return supportedDirections;
	}

	@Override
	public boolean delPinSigRouting(TInspItem ownerItem) {
		synchronized (registersConfigurations) {
			try {
				// An owner without a stored routing requirement gives false and changes nothing.
				RoutingRequirement removedRequirement = routingRequirements.remove(ownerItem);
				if (removedRequirement == null) {
					return false;
				}
				RoutingVector routingVector = removedRequirement.getRoutingVector();

				// For an automatic requirement, the owner's direction and connection requirements
				// are removed from every pin and signal route indexed under the vector's signal
				// id, or under its function id for "special".
				if (removedRequirement.isAutomatic()) {
					String periphInstName = routingVector.getPeripheralInstanceName();
					String signalId = routingVector.getPeripheralSignalId();
					ArrayList<ConfiguredRoute> pinSigs = new ArrayList<ConfiguredRoute>();
					if (periphInstName.equals("special")) {
						pinSigs.addAll(getPinsConnectableToNonPeripheral(signalId).keySet());
						pinSigs.addAll(getInterPeripheralSignalsConnectableToNonPeripheral(signalId).keySet());
					} else {
						pinSigs.addAll(getPinsConnectableToPeripheralSignal(signalId));
						pinSigs.addAll(getInterPeripheralSignalsConnectableToPeripheralSignal(signalId));
					}
					try {
						getRegistersConfigurations().startOperation();
						for (ConfiguredRoute configuredPin : pinSigs) {
							configuredPin.removePeriperalDirectionRequirements(ownerItem);
							configuredPin.removePinConnectionsRequirements(ownerItem);
						}
					} finally {
						getRegistersConfigurations().endOperation();
					}

				} else {
					// For a manual requirement, only the chosen pin or signal route is changed.
					ConfiguredRoute confPinSig = removedRequirement.getPinSig();
					Collection<TInspItem> ownersToCheck;
					try {
						getRegistersConfigurations().startOperation();
						confPinSig.removePeriperalDirectionRequirements(ownerItem);
						// The conflicting owners are collected while this owner's connection
						// requirements still exist, before the next line removes them.
						ownersToCheck = confPinSig.getOwnersInConflictWith(ownerItem);
						confPinSig.removePinConnectionsRequirements(ownerItem);
					} finally {
						getRegistersConfigurations().endOperation();
					}
					// Run pending auto-configurations
					getRegistersConfigurations().runPendingAutoConfigurations();
					// Outside a transaction, the owners that were in conflict are re-checked and
					// the automatic refresh is fired.
					if(transactionLevel == 0) {
						for (TInspItem ownerToCheck : ownersToCheck) {
							ownerToCheck.checkIt_Ex();
						}
					
						getRegistersConfigurations().fireAutomaticPropRefresh();
					}
					clearRoutingCaches();
				}

				return true;
			} catch (ModelException e) {
				ServiceActivator.logError(e);
				Utils_Console.logConsole_Internal(e.getLocalizedMessage());
			}
			return false;
		}

	}

	@Override
	public void resetAllPinSigsRoutingAndFunctionalProperties() {
		synchronized (registersConfigurations) {
			try {
				// Pending automatic configurations and conflicts are cleared first. Then every
				// pin's connections, electrical functions and conflicts, and every signal route's
				// connections and conflicts, are reset.
				registersConfigurations.clearPendingAutoConfigs();
				registersConfigurations.clearConflictsForConfigurables(getModel());

				Collection<ConfiguredPin> allConfiguredPins = getPinsMap().values();

				for (ConfiguredPin pin : allConfiguredPins) {
					pin.resetConnections();
					pin.resetElectricalFunctions();
					pin.resetConflicts();
				}

				Collection<ConfiguredSignalRoute> allConfiguredSignals = getPinSignalsMap().values();

				for (ConfiguredSignalRoute configuredSignalRoute : allConfiguredSignals) {
					configuredSignalRoute.resetConnections();
					configuredSignalRoute.resetConflicts();
				}
			
				// All stored requirements are dropped without re-checking their owners. Only the
				// automatic refresh runs, and only outside a transaction.
				routingRequirements.clear();
				functionalPropertyRequirements.clear();
				
				if(transactionLevel == 0) {
					registersConfigurations.fireAutomaticPropRefresh();
				}
				clearRoutingCaches();
			} catch (PinsModelException e) {
				ServiceActivator.logError(e);
				Utils_Console.logConsole_Internal(e.getLocalizedMessage());
			}
		}
	}

	@Override
	public void beginTransaction() {
		synchronized (registersConfigurations) {
			// Calls can nest, and each begin must be paired with an endTransaction.
			this.transactionLevel++;
		}
	}

	@Override
	public void endTransaction() {
		synchronized (registersConfigurations) {
			// An endTransaction with no open transaction is ignored, so the level never drops
			// below zero.
			if(this.transactionLevel == 0) {
				return;
			}
			this.transactionLevel--;
			// The refresh runs once, when the outermost transaction ends, and re-checks every
			// automatic routing and functional-property owner.
			if(this.transactionLevel == 0) {
				refreshAutomaticRoutingItems();
				refreshAutomaticElectricalPropItems();
			}
		}
	}
	
	
	@Override
	public IPinSignal getRoutedPinSignal(TInspItem ownerItem, String prphInst, String prphSignal, String channel, List<String> features) {
		assert ownerItem != null;
		// Without assertions, a null owner still gives null instead of failing.
		if (ownerItem != null) {
			PinSigAndRoutingVector routingVector = getRoutingVector(ownerItem, prphInst, prphSignal, channel, features);
			if (routingVector != null) {
				return routingVector.getPinSignal();
			}
		}
		return null;
	}

	@Override
	public PinSigAndRoutingVector getRoutingVector(TInspItem ownerItem, String prphInst, String prphSignal, String channel, List<String> features) {
		assert ownerItem != null;
		// An empty signal, or an owner without a routing requirement, gives null.
		if (UtilsText.isEmpty(prphSignal)) {
			return null;
		}
		synchronized (registersConfigurations) {
			RoutingRequirement ownersRequirement = getRoutingRequirement(ownerItem);
			if(ownersRequirement == null) return null;
			// For a manual requirement, the answer comes from the owner's own route on its chosen
			// pin or signal. If that route is not there, the search below over the whole model is
			// used.
			if (!ownersRequirement.isAutomatic()) {
				// The owner has requirement, it does not need to find the pin sig through the model
				ConfiguredRoute confPinSig = ownersRequirement.getPinSig();
				if ("special".equals(prphInst)) {
					RouteConfig route = confPinSig.hasConnectionTo(ownerItem, prphSignal);
					if (route != null) {
						return new PinSigAndRoutingVector(createPinSignal(confPinSig), prphInst, route.getPeripheralConnection().getNonPeripheralPinFunctionRef().getId(), null);
					}
				} else {
					RouteConfig route = confPinSig.hasConnectionTo(ownerItem, prphInst, prphSignal, channel, features);
					if (route != null) {
						IPeripheralConnection periphConnection = route.getPeripheralConnection();
						IPeripheralSignalRefType periphSigRef = periphConnection.getPeripheralSignalRef();
						return new PinSigAndRoutingVector(createPinSignal(confPinSig), periphSigRef.getPeripheral(), periphSigRef.getSignal(), periphSigRef.getChannel());
					}
				}
			}

			// Finds every pin and signal route currently routed to the vector, whatever owner set
			// the route.
			Map<IPinSignal, IPeripheralConnection> routingMap = getRoutedPinSignals(prphInst, prphSignal, channel, features);
			
			// check for possible conflicts and don't use them
			Map<IPinSignal, IPeripheralConnection> exclusivityOkConnections = new HashMap<IPinSignal, IPeripheralConnection>(); 
			// A candidate is dropped if another route on its pin or signal has an exclusive
			// conflict with it, init type 0 and a non-null owner other than AUTO_OWNER.
			for(Map.Entry<IPinSignal, IPeripheralConnection> routingEntry : routingMap.entrySet()) {
				Collection<RouteConfig> routeConfigsInConflict = getExclusivityConflictRoutes(routingEntry.getValue());
				boolean isExclusiveConflict = false;
				for (RouteConfig config : routeConfigsInConflict) {
					if (config.getInitType() == 0 && config.getOwner() != null && config.getOwner() != IConfig.AUTO_OWNER) {
						isExclusiveConflict = true;
						break;
					}
				}
				if(!isExclusiveConflict) {
					exclusivityOkConnections.put(routingEntry.getKey(), routingEntry.getValue());
				}
			}
			
			// If there is only one pin selected for the peripheral signal, we return it
			if (exclusivityOkConnections.size() == 1 && (ownerItem == null || ownerItem.isAutomaticValueAssigned())) {
				// This is reached only when exactly one usable connection is left and the owner
				// has an automatic value assigned. The vector is rebuilt from the connection's own
				// reference, with a null channel for "special".
				Map.Entry<IPinSignal, IPeripheralConnection> onlyOneMatch = CollectionsUtils.first(exclusivityOkConnections.entrySet());
				IPinSignal pinSignal = onlyOneMatch.getKey();
				IPeripheralConnection periphConnection = onlyOneMatch.getValue();
				if ("special".equals(prphInst)) {
					return new PinSigAndRoutingVector(pinSignal, prphInst, periphConnection.getNonPeripheralPinFunctionRef().getId(), null);
				} else {
					IPeripheralSignalRefType periphSigRef = periphConnection.getPeripheralSignalRef();
					return new PinSigAndRoutingVector(pinSignal, periphSigRef.getPeripheral(), periphSigRef.getSignal(), periphSigRef.getChannel());
				}
			} else if (exclusivityOkConnections.size() > 1) {
				// if more pins are assigned to the peripheral signal, report it
				if (prphInst != null && prphInst.length() > 0 && channel != null && channel.length() > 0 && prphSignal != null && prphSignal.length() > 0) {
					// Two or more usable pins are reported as a warning only when instance, signal
					// and channel are all given. In every case null is returned.
					String pinListStr = "";
					for (IPinSignal pinSig : exclusivityOkConnections.keySet()) {
						if (!pinListStr.isEmpty()) {
							pinListStr += ",";
						}
						pinListStr += pinSig.getName();
					}
					ServiceActivator.logAppend(IStatus.WARNING, "getRoutedPinSignals failed, more pins assigned to the peripheral signal: " + prphInst + "," + prphSignal + "," + channel + ": " + pinListStr);
				}
			}

			return null;
		}
	}

	private IPinSignal createPinSignal(ConfiguredRoute confPinSig) {
		// Pins are wrapped as PinSignalQuery and signal routes as SignalRouteQuery, each as a new
		// object on every call; any other kind gives null.
		if(confPinSig instanceof ConfiguredPin) {
			return new PinSignalQuery((ConfiguredPin)confPinSig, this);
		} else if(confPinSig instanceof ConfiguredSignalRoute) {
			return new SignalRouteQuery((ConfiguredSignalRoute)confPinSig, this);
		} else {
			return null;
		}
	}

	@Override
	public Map<IPinSignal, IPeripheralConnection> getRoutedPinSignals(String prphInst, String prphSignal, String channel, List<String> features) {
		// Builds a fresh map from each routed pin or signal wrapper to its connection. A null
		// owner is passed to hasConnectionTo so that routes of any owner are found.
		HashMap<IPinSignal, IPeripheralConnection> pinSigsRoutedToPeriph = null;
		synchronized (registersConfigurations) {
			pinSigsRoutedToPeriph = new HashMap<IPinSignal, IPeripheralConnection>();
			// For "special", candidates are the pins and signal routes that offer that
			// non-peripheral function.
			if ("special".equals(prphInst)) {
				Collection<ConfiguredRoute> confPinSignals = new ArrayList<ConfiguredRoute>();
				confPinSignals.addAll(getPinsConnectableToNonPeripheral(prphSignal).keySet());
				confPinSignals.addAll(getInterPeripheralSignalsConnectableToNonPeripheral(prphSignal).keySet());
				
				for (ConfiguredRoute pinSignal : confPinSignals) {
					RouteConfig route = pinSignal.hasConnectionTo(null, prphSignal);
					if (route != null) {
						pinSigsRoutedToPeriph.put(createPinSignal(pinSignal), route.getPeripheralConnection());
					}
				}
			} else {
				HashSet<ConfiguredRoute> confPinSignals = new HashSet<ConfiguredRoute>();
				// An empty signal makes every pin and signal route a candidate. Otherwise the
				// indexed ones are used, and the HashSet drops duplicates.
				if (prphSignal == null || prphSignal.length() == 0) {
					confPinSignals.addAll(getPinsMap().values());
					confPinSignals.addAll(getPinSignalsMap().values());
				} else {
					confPinSignals.addAll(getPinsConnectableToPeripheralSignal(prphSignal));
					confPinSignals.addAll(getInterPeripheralSignalsConnectableToPeripheralSignal(prphSignal));
				}
				
				for (ConfiguredRoute pinSignal : confPinSignals) {
					RouteConfig route = pinSignal.hasConnectionTo(null, prphInst, prphSignal, channel, features);
					if (route != null) {
						pinSigsRoutedToPeriph.put(createPinSignal(pinSignal), route.getPeripheralConnection());
					}
				}
			}
		}
		return pinSigsRoutedToPeriph;
	}

	@Override
	public String[] getPartNumbers() {
		// Returns the part number ids in model order.
		List<IPartNumberType> partNoType = model.getPartInformation().getPartNumber();
		String[] allparts = new String[partNoType.size()];
		for (int i = 0; i < allparts.length; i++) {
			allparts[i] = partNoType.get(i).getId();
		}
		return allparts;
	}

	/*
	 * Set the value of an electrical functional property of a pin signal. The value has to valid in order to being assigned properly as a value of the property. An error message is returned in case when the state
	 * is not valid.
	 * @param pinName ... name of the pin
	 * @param ownerItem .. inspector item owning this requirement
	 * @param elProperty ... electrical property that we want to use
	 * @param state ... state of the property that we require
	 * @param cfgStrategy ... configuration strategy
	 * @return Error message describing why the given state is not possible, if the property is set properly, then null is returned
	 */
	@Override
	public String setPinSigFunctionalPropertyState(String pinName, TInspItem ownerItem, String elProperty, String state, String cfgStrategy, RoutingVector routingSpecific) {
		synchronized (registersConfigurations) {
			try {
				// Functional properties are set on pins only. A signal-route name returns the
				// unsupported-pin message.
				ConfiguredPin pin = getPin(pinName);
				if (pin == null) {
					return "Unsupported pin: \"" + pinName + "\"";
				}

				// The requirement is stored before it is applied, replacing the owner's earlier
				// one. A ModelException's localized message is returned as the error, and null
				// means success.
				FunctionalPropertyRequirement requirement = new FunctionalPropertyRequirement(ownerItem, pin, elProperty, state, cfgStrategy, routingSpecific);
				FunctionalPropertyRequirement formerRequirement = functionalPropertyRequirements.put(ownerItem, requirement);

				getRegistersConfigurations().startOperation();
				try {
					// Conflicts from the pin drive re-checks of the other owners involved. The
					// automatic refresh fires only when no transaction is open.
					Set<IConflict> conflicts = pin.setElectricalFunction(ownerItem, elProperty, state, true, cfgStrategy,routingSpecific);
					refreshOwnerProperties(ownerItem, conflicts);
					if(transactionLevel == 0) {
						getRegistersConfigurations().fireAutomaticPropRefresh();
					}
				} finally {
					getRegistersConfigurations().endOperation();
				}
			} catch (ModelException e) {
				return (e).getLocalizedMessage();
			}

			return null;
		}
	}

	@Override
	public boolean registerAutomaticPinSigFunctionalProperty(String pinName, TInspItem ownerItem, String elProperty, String cfgStrategy, RoutingVector routingSpecific) {
		assert ownerItem != null;
		FunctionalPropertyRequirement requirement = null;
		synchronized (registersConfigurations) {
			try {
				ConfiguredPin pin = getPin(pinName);
				IFunctionalPropertyType functionalProperty = null;
				if (pin == null) {
					return false; // not a pin
				}

				// The automatic requirement carries no state, and the pin picks the value itself.
				requirement = new FunctionalPropertyRequirement(ownerItem, pin, elProperty, cfgStrategy, routingSpecific);
				FunctionalPropertyRequirement formerRequirement = functionalPropertyRequirements.put(ownerItem, requirement);

				// The owner is added to the property's automatic requirements before the value is
				// chosen, so the choice can take this owner into account.
				functionalProperty = pin.getFunctionalProperty(elProperty);
				functionalProperty.addAutomaticRequirement(ownerItem, routingSpecific);
				getRegistersConfigurations().startOperation();
				try {
					// Any ModelException here is printed for debugging and turns into false.
					pin.setAutomaticFunctionalPropertyValue(functionalProperty, routingSpecific);
				} finally {
					getRegistersConfigurations().endOperation();
				}
			} catch (ModelException e) {
				PEDebug.printStackTraceForDebug(e);
				return false;
			}
			return true;
		}
	}

	/**
	 * Should only be called to query, once it is modified, it can lead to inconsistencies Use synchronized on this.registersConfigurations when using this.
	 */
	public ConfiguredPin getPin(String pinName) {
		// Returns null for a name that is not a pin.
		HashMap<String,ConfiguredPin> pins = getPinsMap(); // for simple query, it is not necessary to check consistency
		return pins.get(pinName);
	}

	protected HashMap<String,ConfiguredPin> getPinsMap() {
		// Lazy setup with double-checking: the volatile field is tested without the lock and again
		// inside it, so the maps are built only once.
		if(pinsMap == null) {
			synchronized (registersConfigurations) {
				if(pinsMap == null) {
					pinsMap = new HashMap<String,ConfiguredPin> ();

					List<IPinType> pins = getAllPins();
					for (IPinType pin : pins) {
						ConfiguredPin configuredPin = new ConfiguredPin(pin, this);
						// Every pin gets a ConfiguredPin stored by name, and each of its
						// connections is indexed by function id and by signal id. If two pins
						// share a name, the later one replaces the earlier in this map, but both
						// stay in the indexes.
						pinsMap.put(pin.getName(), configuredPin);
						List<IPinConnection> connections = pin.getConnections();
						for (IPinConnection pinConnection : connections) {
							for (IPeripheralConnection connection : pinConnection.getConnections()) {
								INonPeripheralPinFunctionRefType nonPeriphRef = connection.getNonPeripheralPinFunctionRef();
								IPeripheralSignalRefType periphRef = connection.getPeripheralSignalRef();
								if(nonPeriphRef != null) {
									Map<ConfiguredPin, IPeripheralConnection> pinToConnectionMap = nonPeriphFuncToPinToConnectionMap.get(nonPeriphRef.getId());
									if(pinToConnectionMap == null) {
										pinToConnectionMap = new HashMap<ConfiguredPin, IPeripheralConnection>();
										nonPeriphFuncToPinToConnectionMap.put(nonPeriphRef.getId(), pinToConnectionMap);
									}
									pinToConnectionMap.put(configuredPin, connection);
								}
								if(periphRef != null) {
									List<ConfiguredPin> pinsList = periphSignalToPinsMap.get(periphRef.getSignal());
									if(pinsList == null) {
										pinsList = new ArrayList<ConfiguredPin>();
										periphSignalToPinsMap.put(periphRef.getSignal(), pinsList);
									}
									pinsList.add(configuredPin);
								}
								
								// A single direction-dependent connection anywhere in the model is
								// enough to set the flag.
								if(connection.isDependentOnDirection()) {
									dependentOnDirection = true;
								}
							}
						}
					}
				}
			}
			// The two builders call each other, but each does so only after its own field is
			// non-null. The second call finds its map built and returns, so the pair ends after
			// one round.
			getPinSignalsMap(); // have to init signals map as well because it needs to be called when syncronized
		}
		return pinsMap;
	}

	protected HashMap<String,ConfiguredSignalRoute> getPinSignalsMap() {
		if(signalsMap == null) {
			synchronized (registersConfigurations) {
				if(signalsMap == null) {
					// Signal routes are indexed the same way as pins. A model with no
					// signal-routes section leaves this map and its indexes empty.
					signalsMap = new HashMap<String,ConfiguredSignalRoute> ();
					ISignalRoutesType sigRoutes = model.getSignalRoutes();
					if(sigRoutes != null) {
						for(ISignalRouteType sigRoute : sigRoutes.getSignalRoute()) {
							ConfiguredSignalRoute configuredSignalRoute = new ConfiguredSignalRoute(sigRoute, this);
							signalsMap.put(sigRoute.getName(), configuredSignalRoute);
							for(IPeripheralConnection connection : sigRoute.getConnections().getConnections()) {
								INonPeripheralPinFunctionRefType nonPeriphRef = connection.getNonPeripheralPinFunctionRef();
								IPeripheralSignalRefType periphRef = connection.getPeripheralSignalRef();
								if(nonPeriphRef != null) {
									Map<ConfiguredSignalRoute, IPeripheralConnection> interPeriphSignalToConnectionMap = nonPeriphFuncToInterPeriphSignalToConnectionMap.get(nonPeriphRef.getId());
									if(interPeriphSignalToConnectionMap == null) {
										interPeriphSignalToConnectionMap = new HashMap<ConfiguredSignalRoute, IPeripheralConnection>();
										nonPeriphFuncToInterPeriphSignalToConnectionMap.put(nonPeriphRef.getId(), interPeriphSignalToConnectionMap);
									}
									interPeriphSignalToConnectionMap.put(configuredSignalRoute, connection);
								}
								if(periphRef != null) {
									List<ConfiguredSignalRoute> interPeriphsSignalsList = periphSignalToInterPeriphSignalMap.get(periphRef.getSignal());
									if(interPeriphsSignalsList == null) {
										interPeriphsSignalsList = new ArrayList<ConfiguredSignalRoute>();
										periphSignalToInterPeriphSignalMap.put(periphRef.getSignal(), interPeriphsSignalsList);
									}
									interPeriphsSignalsList.add(configuredSignalRoute);
								}
								
								if(connection.isDependentOnDirection()) {
									dependentOnDirection = true;
								}
							}
						}
					}
				}
			}

			getPinsMap(); // have to init pins map as well because it needs to be called when syncronized
		}
		return signalsMap;
	}

	protected List<ConfiguredPin> getPinsConnectableToPeripheralSignal(String prphSignal) {
		// Returns a read-only view of the live index list. An unknown signal id gives an empty
		// list, never null.
		List<ConfiguredPin> list = periphSignalToPinsMap.get(prphSignal);
		if(list == null) return Collections.emptyList();
		return Collections.unmodifiableList(list);
	}

	protected List<ConfiguredSignalRoute> getInterPeripheralSignalsConnectableToPeripheralSignal(String prphSignal) {
		List<ConfiguredSignalRoute> list = periphSignalToInterPeriphSignalMap.get(prphSignal);
		if(list == null) return Collections.emptyList();
		return Collections.unmodifiableList(list);
	}

	protected Map<ConfiguredPin,IPeripheralConnection> getPinsConnectableToNonPeripheral(String nonPeripheralFunctionId) {
		// Returns a read-only view of the live index map. An unknown function id gives an empty
		// map, never null.
		Map<ConfiguredPin,IPeripheralConnection> map = nonPeriphFuncToPinToConnectionMap.get(nonPeripheralFunctionId);
		if(map == null) return Collections.emptyMap();
		return Collections.unmodifiableMap(map);
	}

	protected Map<ConfiguredSignalRoute,IPeripheralConnection> getInterPeripheralSignalsConnectableToNonPeripheral(String nonPeripheralFunctionId) {
		Map<ConfiguredSignalRoute,IPeripheralConnection> map = nonPeriphFuncToInterPeriphSignalToConnectionMap.get(nonPeripheralFunctionId);
		if(map == null) return Collections.emptyMap();
		return Collections.unmodifiableMap(map);
	}
	
	public IPeripheralType getPeripheral(String id) {
		return getPeripheralsMap().get(id);
	}

	/**
	 * Use synchronized on this.registersConfigurations when using this.
	 */
	private ConfiguredRoute getPinSig(String pinSigName) {
		// Pin names are tried before signal-route names, the reverse of the order used in
		// getPinSigInfo.
		ConfiguredRoute pin = getPin(pinSigName);
		if (pin != null) {
			return pin;
		} else {
			return (ConfiguredRoute) getPinSignalsMap().get(pinSigName);
		}
	}

	private HashMap<String,IPeripheralType> getPeripheralsMap() {
		if(peripheralsMap == null) {
			synchronized (registersConfigurations) {
				if(peripheralsMap == null) {
					// Filled under the registers lock on first use. Peripheral ids are the keys,
					// and the last peripheral with a given id wins.
					peripheralsMap = new HashMap<String, IPeripheralType>();
					List<IPeripheralType> allPeripherals = model.getPeripherals().getPeripheral();
					for (IPeripheralType peripheral : allPeripherals) {
						peripheralsMap.put(peripheral.getId(), peripheral);
					}
				}
			}
		}
		return peripheralsMap;
	}

	public IPeripheralTypeType getPeripheralType(String id) {
		return getPeripheralTypesMap().get(id);
	}

	private HashMap<String,IPeripheralTypeType> getPeripheralTypesMap() {
		if(peripheralTypesMap == null) {
			synchronized (registersConfigurations) {
				if(peripheralTypesMap == null) {
					// Built the same way as the peripheral map, keyed by peripheral type id.
					peripheralTypesMap = new HashMap<String, IPeripheralTypeType>();
					List<IPeripheralTypeType> allPeripheralTypes = model.getPeripheralTypes().getPeripheralType();
					for (IPeripheralTypeType peripheralType : allPeripheralTypes) {
						peripheralTypesMap.put(peripheralType.getId(), peripheralType);
					}
				}
			}
		}
		return peripheralTypesMap;
	}

	public INonPeripheralPinFunctionType getNonPeripheralPinFunction(String id) {
		return getNonPeripheralPinFunctionsMap().get(id);
	}

	private HashMap<String, INonPeripheralPinFunctionType> getNonPeripheralPinFunctionsMap() {
		if(nonPeripheralPinFunctionsMap == null) {
			synchronized (registersConfigurations) {
				if(nonPeripheralPinFunctionsMap == null) {
					// Built the same way, keyed by non-peripheral function id.
					nonPeripheralPinFunctionsMap = new HashMap<String, INonPeripheralPinFunctionType>();
					List<INonPeripheralPinFunctionType> allNonPeripheralTypes = model.getNonPeripheralPinFunctions().getNonPeripheralPinFunction();
					for (INonPeripheralPinFunctionType nonPeripheralType : allNonPeripheralTypes) {
						nonPeripheralPinFunctionsMap.put(nonPeripheralType.getId(), nonPeripheralType);
					}
				}
			}
		}
		return nonPeripheralPinFunctionsMap;
	}
	
	private List<IPinType> getAllPins() {
		return model.getPins().getPin();
	}

	@Override
	public void delPinSigFunctionalPropertyStates(TInspItem ownerItem) {
		synchronized (registersConfigurations) {
			// If the owner had a requirement, its electrical requirements are removed from the pin
			// for that property and routing, and the owners in conflict are re-checked.
			FunctionalPropertyRequirement removedRequirement = functionalPropertyRequirements.remove(ownerItem);
			if (removedRequirement != null) {
				removedRequirement.isAutomatic();
				ConfiguredPin configuredPin = removedRequirement.getPin();
				String functionalProperty = removedRequirement.getFunctionalProperty();
				RoutingVector routingSpecific = removedRequirement.getRoutingSpecific();
				try {
					getRegistersConfigurations().startOperation();
					// A PinsModelException is logged only in debug mode. A ModelException is
					// printed for debugging, and endOperation still runs.
					Collection<IConflict> registerConflicts = configuredPin.removeElectricalRequirements(ownerItem,functionalProperty,routingSpecific);
					refreshOwnerProperties(ownerItem, registerConflicts);
				} catch (PinsModelException e) {
					if(PEDebug.isFSLdebug()) {
						ServiceActivator.logError(e);
					}
				} catch (ModelException e) {
					PEDebug.printStackTraceForDebug(e);
				} finally {
					getRegistersConfigurations().endOperation();
				}
			}
			// Pending automatic configurations run even when the owner had no requirement.
			getRegistersConfigurations().runPendingAutoConfigurations();
		}

	}

	@Override
	public RGB getPeripheralColor(String prphId) {
		IGuiType guiInfo = getPeripheralGui(prphId);
		if (guiInfo != null) {
			return guiInfo.getColorAsRGB();
		}
		return null;
	}

	public IGuiType getPeripheralGui(String prphId) {
		// Goes from peripheral instance to its type id to that type's GUI entry. An unknown
		// instance gives null.
		IPeripheralType peripheral = getPeripheral(prphId);
		if (peripheral != null) {
			String peripheralType = peripheral.getPeripheralType();
			return getPeripheralTypeGui(peripheralType);
		}
		return null;
	}

	public IGuiType getNonPeripheralPinFunctionGui(String id) {
		INonPeripheralPinFunctionType nonPeriph = getNonPeripheralPinFunction(id);
		// The id must name a non-peripheral function in the model, because the lookup result is
		// used without a null check.
		return nonPeriph.getGui();
	}

	public void validateAllPinsRegisterConfigurations() throws ModelException {
		// Conflicts are cleared on every pin and signal route before validateRegisters runs.
		resetAllConflicts();
		getRegistersConfigurations().validateRegisters();
	}

	private void resetAllConflicts() {
		Collection<ConfiguredPin> pins = getPinsMap().values();
		for (ConfiguredPin configuredPin : pins) {
			configuredPin.resetConflicts();
		}
		Collection<ConfiguredSignalRoute> signals = getPinSignalsMap().values();
		for (ConfiguredSignalRoute signalRoute : signals) {
			signalRoute.resetConflicts();
		}
	}

	public RegistersSettings getAllPinsRegistersConfiguration() throws PinsModelException {
		return getRegistersConfigurations().getGlobalRegisterRequirements();
	}

	public RegistersSettings getAllPinsModelRegistersConfiguration() throws PinsModelException {
		// Checked twice with the registers lock taken in between, so only one thread rebuilds the
		// combined settings while the flag is set.
		if (configurationChanged) {
			synchronized (registersConfigurations) {
				if (configurationChanged) {
					// Collects each pin's register configuration and each signal route's
					// connection register configuration into a new settings object.
					registersSettings = new RegistersSettings();
					Collection<ConfiguredPin> pins = getPinsMap().values();
					for (Iterator<ConfiguredPin> iterator = pins.iterator(); iterator.hasNext();) {
						ConfiguredPin configuredPin = iterator.next();
						registersSettings.add(configuredPin.getRegistersConfiguration());
					}
					Collection<ConfiguredSignalRoute> signals = getPinSignalsMap().values();
					for (ConfiguredSignalRoute signal : signals) {
						registersSettings.add(signal.getConnectionsRegistersConfiguration());
					}
				}
			}
		}

		return registersSettings;
	}

	public IRegisterConfigSequence.IRegisterModification getRegisterValue(String regName) {
		return null;
	}

	@Override
	public IRegisterConfigSequence getAllStepsForInitSequence(boolean excludeAutomatic, String cfgSequence) {
		synchronized (registersConfigurations) {
			// Delegates to the register configuration under the registers lock.
			return getRegistersConfigurations().getAllStepsForInitSequence(excludeAutomatic, cfgSequence);
		}
	}

	public void configurationChanged() {
		// Marks the combined register settings as stale. The next
		// getAllPinsModelRegistersConfiguration call builds them again.
		this.configurationChanged = true;
	}

	void refreshAutomaticRoutingItems() {
		// Locks the requirement map itself, not registersConfigurations. Iterating a
		// ConcurrentHashMap does not throw if another thread changes it meanwhile.
		synchronized (routingRequirements) {
			for (Iterator<Map.Entry<TInspItem, RoutingRequirement>> iterator = routingRequirements.entrySet().iterator(); iterator.hasNext();) {

				Map.Entry<TInspItem, RoutingRequirement> routingRequirementEntry = iterator.next();

				// Only owners whose requirement is automatic are re-checked.
				if(routingRequirementEntry.getValue().isAutomatic()) {
					routingRequirementEntry.getKey().checkIt_Ex();
				}
			}
		}

	}

	void refreshAutomaticElectricalPropItems() {
		// Walks the functional-property requirements the same way and re-checks only the automatic
		// ones.
		synchronized (functionalPropertyRequirements) {
			for (Iterator<Map.Entry<TInspItem, FunctionalPropertyRequirement>> iterator = functionalPropertyRequirements.entrySet().iterator(); iterator.hasNext();) {
				Map.Entry<TInspItem, FunctionalPropertyRequirement> functionalPropertyRequirementEntry = iterator.next();

				if(functionalPropertyRequirementEntry.getValue().isAutomatic()) {
					functionalPropertyRequirementEntry.getKey().checkIt_Ex();
				}
			}
		}
	}

	public RegisterConfigurations getRegistersConfigurations() {
		return registersConfigurations;
	}

	/*
	 * To determine potential conflict between a required setting of a pin signal routing and settings of other pin and signal routings
	 * @param pinSignal ... this pin signal
	 * @param ownerItem ... inspector item required for the direction
	 * @param prphInst ... name of the peripheral
	 * @param signal ... signal within the peripheral (should be a specific signal, not general)
	 * @param channel ... optional specification of the channel
	 * @param features ... list of features to support
	 * @returns type of the potential conflict
	 */
	@Override
	public int getPotentialPinSigRoutingConflictType(IPinSignal pinSignal, TInspItem ownerItem, String prphInst, String signal, String channel, List<String> features) {
		assert pinSignal != null;
		synchronized (registersConfigurations) {
			// The argument is cast to SignalRouteQuery, so it must be of that type; anything else
			// throws ClassCastException.
			return ((SignalRouteQuery)pinSignal).getPotentialPinSigRoutingConflictType(ownerItem, prphInst, signal, channel, features);
		}
	}

	@Override
	public IRegisterConfigSequence getPinSigRoutingInitSequence(IPinSignal pinSignal, String prphInst, String prphSignal, String channel) {
		assert pinSignal != null;
		synchronized (registersConfigurations) {
			// Same cast as above; the init sequence comes from the pin-signal object under the
			// registers lock.
			return ((SignalRouteQuery)pinSignal).getPinSigRoutingInitSequence(prphInst, prphSignal, channel);
		}
	}

	/**
	 * @return definition of all signal related functional properties
	 */
	@Override
	public Collection<IModeledProperty> getSignalFunctionalProperties() {
		// Returns one enum property per declared signal functional property, in model order. It
		// gives an empty list, never null, when the section is missing.
		ArrayList<IModeledProperty> enumProperties = new ArrayList<IModeledProperty>();
		ISignalRelatedFunctionalPropertiesType signalFunctions = model.getSignalRelatedFunctionalProperties();
		if (signalFunctions != null) {
			List<ISignalFunctionalProperty> signalFunctionalProperties = signalFunctions.getFunctionalProperty();
			if (signalFunctionalProperties != null) {
				for (ISignalFunctionalProperty signalFunctionalProperty : signalFunctionalProperties) {
					enumProperties.add(signalFunctionalProperty.getEnumProperty());
				}
				return enumProperties;
			}
		}
		return enumProperties;
	}

	public void clearRoutingCaches() {
		// Each cache is cleared under a lock on the map itself, independent of the registers lock.
		synchronized (pinSigRoutingDirectionCache) {
			pinSigRoutingDirectionCache.clear();
		}
		synchronized (connectionToPeriphAndNonPeriphCache) {
			connectionToPeriphAndNonPeriphCache.clear();
		}
	}
	
	protected RoutingRequirement getRoutingRequirement (TInspItem ownerItem) {
		assert ownerItem != null;
		// ConcurrentHashMap rejects a null key with NullPointerException, so the owner must not be
		// null even when assertions are off. An owner without a requirement gives null.
		return routingRequirements.get(ownerItem);
	}

	protected FunctionalPropertyRequirement getFunctionalPropertyRequirement (TInspItem ownerItem) {
		assert ownerItem != null;
		// The same non-null owner rule applies; null means the owner has no functional-property
		// requirement.
		return functionalPropertyRequirements.get(ownerItem);
	}
	
	@Override
	public boolean isRoutingDependentOnTheDirection() {
		// Set while the indexes are built, so after construction it covers every pin and
		// signal-route connection.
		return this.dependentOnDirection;
	}

	public Collection<RouteConfig> getExclusivityConflictRoutes(IPeripheralConnection peripheralConnection) {
		// The connection must have a parent pin or signal route, because the parent is used
		// without a null check.
		ConfiguredRoute configuredRoute = ConfiguredRoute.getParentConfiguredRoute(peripheralConnection);
		Collection <RouteConfig> routesInConflict = new HashSet<RouteConfig>();
		for (RouteConfig routeConfig : configuredRoute.getAllConnectingRoutes(false)) {
			// A route conflicts when it uses another connection of the same parent and either that
			// connection or the given one is exclusive. For example, on a pin with routes through
			// connections X and Y, if X is exclusive, Y's route is returned for X.
			if (routeConfig.getPeripheralConnection() != peripheralConnection && (peripheralConnection.isExclusive() || routeConfig.getPeripheralConnection().isExclusive())) {
				routesInConflict.add(routeConfig);
			}
		}
		return routesInConflict;
	}


	
	/**
	 * Provides labels for EMF validation messages. It is installed in the validation context by
	 * initModel.
	 */
	protected static class LabelProvider implements EValidator.SubstitutionLabelProvider {

		@Override
		public String getObjectLabel(EObject eObject) {
			// Objects whose classifier id matches the case below are treated as pins and labelled
			// "pin " plus the name. Other objects, and pins with empty names, fall back to
			// EcoreUtil identification.
			int classId = eObject.eClass().getClassifierID();

			switch (classId) {
			case 35 : // pin type
				IPinType pin = (IPinType) eObject;
				String pinName = pin.getName();
				if (pinName != null && pinName.length() > 0) {
					return "pin " + pinName;
				}
				else {
					break;
				}				
			}
			return EcoreUtil.getIdentification(eObject);
		}

		@Override
		public String getFeatureLabel(EStructuralFeature eStructuralFeature) {
			// Uses the feature's own name as its label.
			return eStructuralFeature.getName();
		}

		@Override
		public String getValueLabel(EDataType eDataType, Object value) {
			// Turns the value into text through its data type's EMF string conversion.
			return EcoreUtil.convertToString(eDataType, value);
		}

	}

}
