package com.lorridor.core.cpumodel.pinsmodel;

import com.lorridor.core.cpumodel.emf.pinsmodel.IMappedPeripheral;
import com.lorridor.core.cpumodel.emf.pinsmodel.INonPeripheralAliasType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPeripheralAliasType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPeripheralConnection;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPinConnection;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPinType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPinsModelPackage;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPinsModelRoot;
import com.lorridor.core.cpumodel.emf.pinsmodel.IRoutingAliasesType;
import com.lorridor.core.cpumodel.emf.pinsmodel.ISignalConfigurationType;
import com.lorridor.core.cpumodel.emf.pinsmodel.util.PinsModelResourceFactoryImpl;
import com.lorridor.core.cpumodel.peripheralsmodel.IPeripheralsModel;
import com.lorridor.core.cpumodel.peripheralsmodel.IRegisterConfigSequence;
import com.lorridor.core.cpumodel.peripheralsmodel.RegisterConfigurations;
import com.lorridor.core.cpumodel.peripheralsmodel.RunnableEmfValidator;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.service.ServiceActivator;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.utils.lang.CollectionsUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EValidator;
import org.eclipse.emf.ecore.resource.Resource;

/**
 * Pins model query that resolves the routing aliases of the pins model
 * before delegating to {@link PinsModelQuery}.
 *
 */
public class PinsModelQueryWithAliases extends PinsModelQuery {

	protected PinsModelQueryWithAliases(ISignalConfigurationType modelFromXml, RegisterConfigurations registersConfig){
		super(modelFromXml, registersConfig);
	}
	
	/**
	 * Creates an instance of the pins model
	 * @param prphsModel
	 * @param registersConfig
	 * @param is
	 * @param fileName  
	 * @return null if the model cannot be created from specified file
	 * @throws IOException 
	 */
	public static final IPinsModel initModel(IPeripheralsModel prphsModel, RegisterConfigurations registersConfig, InputStream is, String fileName) throws IOException {
		// Touching eINSTANCE initializes and registers the EMF package, so the resource can
		// resolve the model's types while loading.
		IPinsModelPackage.eINSTANCE.eClass();

		// The URI only names the resource; the content is read from is. fileName is used only to
		// label validation results.
		Resource resource = new PinsModelResourceFactoryImpl().createResource(URI.createURI("pinsmodel"));
		resource.load(is, null);
		EList<EObject> cnts = resource.getContents();
		// Empty contents or a root of another type make the method return null instead of
		// throwing.
		if (!cnts.isEmpty()){
			EObject currRootElem = cnts.get(0);
			if (currRootElem instanceof IPinsModelRoot) {
				ISignalConfigurationType modelFromXml = ((IPinsModelRoot)currRootElem).getSignalConfiguration(); 

				// The register configurations are attached to the model before its assignments are
				// registered with them.
				modelFromXml.setRegisterConfigurations(registersConfig);
				registersConfig.registerAssignments(modelFromXml);
				
				// Validation runs only in debug mode and is handed to scheduleValidation rather
				// than run inline. The label provider is put under the SubstitutionLabelProvider
				// key so that diagnostics use its labels.
				if (PEDebug.isFSLdebug()){
					Map<Object,Object> context = new HashMap<>();
					context.put(EValidator.SubstitutionLabelProvider.class, new LabelProvider());
					
					RunnableEmfValidator runnableEmfValidator = new RunnableEmfValidator(modelFromXml, fileName, context);
					RunnableEmfValidator.scheduleValidation(runnableEmfValidator);
				}
				
				// Both branches build the same query; the logging wrapper is added only when the
				// pins model API is being debugged.
				return ServiceActivator.DEBUG_PINS_MODEL_API ? 
						new LoggingWrapperPinsModel(new PinsModelQueryWithAliases(modelFromXml, registersConfig)) :
						new PinsModelQueryWithAliases(modelFromXml, registersConfig);
			}
		}
		return null;
	}
	
	private class RoutingVectorAlias {
		String peripheryInstance;
		String peripherySignal;
		String channel;
		List<String> features;
		
		RoutingVectorAlias(String peripheryInstance, String peripherySignal, String channel,  List<String> features) {
			this.peripheryInstance = peripheryInstance;
			this.peripherySignal = peripherySignal;
			// An empty channel is stored as null, so superclass calls see one form for "no
			// channel".
			this.channel = channel == null || channel.isEmpty() ? null : channel;
			this.features = features;
		}

		@Override
		public String toString() {
			// The features are left out of this text.
			return new StringBuilder("[").append(peripheryInstance).append(",").append(peripherySignal).append(",").append(channel).append("]").toString();
		}		
	}
	
	/**
	 * Check if a pin that can be connected to a specified peripheral signal matches to pinSignal. 
	 * @param pinSignal - routing as specified by user in Pin Signal property. If null (<Automatic>), then true is always returned.
	 * @param prphForAlias - peripheral of a routing alias from the .hwd file
	 * @param prphSigForAlias - signal of a peripheral of a routing alias from the .hwd file
	 * @param prphChanForAlias - channel of a peripheral of a routing alias from the .hwd file
	 * @return true if pinSignal can be connected to the aliased peripheral signal
	 */
	private boolean pinSigMatchesToPrphAlias(ConfiguredRoute pinSignal, String prphForAlias, String prphSigForAlias, String prphChanForAlias) {
		// Null stands for <Automatic>, so every aliased signal is accepted.
		if (pinSignal == null) // aliases are placed in Pin Signal = <Automatic> situation 
			return true;
		
		if (pinSignal instanceof ConfiguredPin) {
			List<ConfiguredPin> candidatePinsConnectableToPeriphSignal = getPinsConnectableToPeripheralSignal(prphSigForAlias);
			
			for (ConfiguredPin cPin:  candidatePinsConnectableToPeriphSignal) {
				IPinType pin = cPin.getModeledPin();
				
				// Only the candidate equal to the requested pin is checked. Its connections must
				// reach the aliased peripheral, signal and channel.
				if (cPin.equals(pinSignal)) {
					List<IPinConnection> possibleConnComps = pin.getConnections();
					for (IPinConnection connectionType : possibleConnComps) {
						if (selectPinForPeripheral(connectionType.getConnections(), prphForAlias, prphSigForAlias, prphChanForAlias, null))
							return true;
					}				
				}
			}
			
			return false;
		} else { // pinSignal is an inter-peripheral signal route
			List<ConfiguredSignalRoute> candidateSignalsConnectableToPeriphSignal = getInterPeripheralSignalsConnectableToPeripheralSignal(prphSigForAlias);
			
			for (ConfiguredSignalRoute cSig:  candidateSignalsConnectableToPeriphSignal) {
				if (cSig.equals(pinSignal)) {
					if (selectPinForPeripheral(cSig.getAllPeripheralConnections(), prphForAlias, prphSigForAlias, prphChanForAlias, null)) {
						return true;
					}
				}
			}
			
			return false;
		}
	}
	
	/**
	 * 
	 * @param pinSigName - pin signal name, possibly null
	 * @param prphInstance - peripheral name of a routing vector
	 * @param prphSigName - peripheral signal name of a routing vector, if null then null is returned
	 * @param channel - value of channel property of a peripheral of a routing vector, possibly null
	 * @param vecFeatures - value of features property of a peripheral of a routing vector, possibly null
	 * @return null if no aliases are defined for the routing vector, an empty collection if the routing vector 
	 * cannot be mapped to an alias, otherwise the substitutions whose pins match the pin signal, or, 
	 * if there are none, all substitutions of the matching aliases
	 */
	private Collection<RoutingVectorAlias> findAliases(String pinSigName, String prphInstance, String prphSigName, String channel, List<String> vecFeatures) {
		// Without a signal there is nothing to match, and null makes callers fall back to the
		// unaliased vector.
		if (prphSigName == null)
			return null;
		
		IRoutingAliasesType routingAliases = getModel().getRoutingAliases(); 
		if (routingAliases == null)
			return null;

		// Non-peripheral aliases never produce substitutions, so "special" vectors always go to
		// the superclass unaliased.
		if ("special".equals(prphInstance)) {  
			EList<INonPeripheralAliasType> nonPeripheralAliases = routingAliases.getNonPeripheralAlias();
			if (nonPeripheralAliases == null)
				return null;
			
			// non-peripheral aliases are not resolved
			
			return null;
		} else {
			EList<IPeripheralAliasType> peripheralAliases = routingAliases.getPeripheralAlias();
			if (peripheralAliases == null)
				return null;

			Collection<RoutingVectorAlias> result = new ArrayList<>();
			Collection<RoutingVectorAlias> notMatchingPins = null;

			ConfiguredRoute pinSignal = null;
			if (pinSigName != null) {
				// A name found in neither map leaves pinSignal null, so every mapping then counts
				// as matching, exactly as for <Automatic>.
				pinSignal = getPinsMap().get(pinSigName);
				if (pinSignal == null)
					pinSignal = getPinSignalsMap().get(pinSigName);
			}
			
			for(IPeripheralAliasType alias : peripheralAliases) {
				if (alias.matchesRoutingVector (prphInstance, prphSigName, channel)) {
					boolean aliasContainsChannel = alias.getChannel() != null;
					EList<IMappedPeripheral> mappedPeripherals = alias.getMappedTo();
					for(IMappedPeripheral mappedTo : mappedPeripherals) {
						// An alias without its own channel acts as a wildcard. A mapping that
						// names a channel is then kept only when it equals the requested channel,
						// or when no channel was requested.
						if (!aliasContainsChannel && mappedTo.getChannel() != null) { // have to match only for channel
							if (channel != null && !channel.equals(mappedTo.getChannel())) {
								continue;
							}
						}
						// The mapping's channel wins over the requested one. For example, with an
						// alias without a channel mapped to channels "1" and "2", a request for
						// "2" keeps only the second. A request with no channel keeps both, each
						// with its own channel.
						String mapToChannel = mappedTo.getChannel() == null ? channel : mappedTo.getChannel();

						if (pinSigMatchesToPrphAlias(pinSignal, mappedTo.getPeripheral(), mappedTo.getSignal(), mapToChannel))
							result.add(new RoutingVectorAlias(mappedTo.getPeripheral(), mappedTo.getSignal(), mapToChannel, mappedTo.getMappedFeatures(vecFeatures)));
						else if (result.size() == 0){
							if (notMatchingPins == null)
								notMatchingPins = new ArrayList<>();
							notMatchingPins.add(new RoutingVectorAlias(mappedTo.getPeripheral(), mappedTo.getSignal(), mapToChannel, mappedTo.getMappedFeatures(vecFeatures))); // we have to return "something", even if no pins got in
						}
					}
				}
			}

			// The non-matching substitutions are returned only when no mapping fits the pin
			// signal. The caller then still gets a substitution, and its own check reports the
			// mismatch instead of silently routing unaliased.
			if (notMatchingPins != null && result.size() == 0) {
				return notMatchingPins;
			}

			return result;
		}
	}
		
	/* *********************************************************
	 * 1. General routing control methods, Pin Signal property *
	 ***********************************************************/

	@Override
	public Collection<IPinSignal> getPinSigList(int pinTypesMask, String mdlPrphInstName, String mdlPrphSigName, String channel, List<String> features) {
		Collection<RoutingVectorAlias> aliases = findAliases(null, mdlPrphInstName, mdlPrphSigName, channel, features);
		// Both null and empty mean the vector is not aliased, so the original parameters go to the
		// superclass unchanged. The same rule holds in every override below.
		if (aliases == null || aliases.size() == 0)
			return super.getPinSigList(pinTypesMask, mdlPrphInstName, mdlPrphSigName, channel, features);

		// This is the union over all substitutions. The set drops pin signals offered by more than
		// one substitution, and the order is not kept.
		Set<IPinSignal> result = new HashSet<>();
		for (RoutingVectorAlias alias : aliases) {
			result.addAll(super.getPinSigList(pinTypesMask, alias.peripheryInstance, alias.peripherySignal, alias.channel, alias.features));
		}
			
		return result;	
	}
	
	/**
	 * 
	 * @param pinSigName
	 * @param prphInstance - peripheral of the routing vector (possibly an alias in Hardware Model)
	 * @param prphSigName
	 * @param channel - channel of the routing vector (possibly an alias in Hardware Model)
	 * @param vecFeatures - features of the routing vector (possibly an alias in Hardware Model)
	 * @return error message, null if the routing parameters are correct
	 */
	@Override
	public String checkPinSigRoutingParameters(String pinSigName, String prphInstance, String prphSigName, String channel, List<String> vecFeatures) {
		Collection<RoutingVectorAlias> aliases = findAliases(pinSigName, prphInstance, prphSigName, channel, vecFeatures);
		if (aliases == null || aliases.size() == 0)
			return super.checkPinSigRoutingParameters(pinSigName, prphInstance, prphSigName, channel, vecFeatures);
		
		// More than one substitution cannot be routed unambiguously. The message depends on
		// whether a pin signal was given to narrow the choice.
		if (aliases.size() > 1) {
			if (pinSigName == null)
				return "<Automatic> value cannot be used in this property, because routing parameters (peripheral and function) are not fully specified.";
			else
				return "The routing parameters are not specified correctly, there are several peripherals matching the 'alias' query.";
		}
		
		RoutingVectorAlias alias = CollectionsUtils.first(aliases);
		return super.checkPinSigRoutingParameters(pinSigName, alias.peripheryInstance, alias.peripherySignal, alias.channel, alias.features);
	}
	
	/**
	 * @param mdlPinInstName name of the pin signal
	 * @return true, if operation succeeds, false otherwise.
	 */
	@Override
	public boolean setPinSigRouting(String mdlPinInstName, TInspItem ownerItem, String prphInstance, String mdlPrphSymbol, String channel,
			List<String> features, IPinSignal.PinRoutingDirection dir, int pinSigType, String cfgStrategy){
		// Only explicit user values come here. Values assigned automatically go through
		// registerAutomaticPinSigRoutingAndDir.
		assert !ownerItem.isAutomaticValueAssigned();
		
		Collection<RoutingVectorAlias> aliases = findAliases(mdlPinInstName, prphInstance, mdlPrphSymbol, channel, features);
		if (aliases == null || aliases.size() == 0)
			return super.setPinSigRouting(mdlPinInstName, ownerItem, prphInstance, mdlPrphSymbol, channel, features, dir, pinSigType, cfgStrategy);
		
		// An ambiguous mapping fails without touching any routing.
		if (aliases.size() > 1) // ambiguous alias mapping
			return false;

		RoutingVectorAlias alias = CollectionsUtils.first(aliases);
		return super.setPinSigRouting(mdlPinInstName, ownerItem, alias.peripheryInstance, alias.peripherySignal, alias.channel, alias.features, dir, pinSigType, cfgStrategy);				
	}
	
	/******************************************************************************************
	 * 2. Routing control methods for PinSig provided by PinInitializtion algorithm *
	 ******************************************************************************************/

	@Override
	public boolean registerAutomaticPinSigRoutingAndDir(TInspItem requestOwner, String prphInstance, String mdlPrphSymbol, String channel, 
			List<String> vecFeatures, IPinSignal.PinRoutingDirection dir, String cfgStrategy) {
		assert requestOwner.isAutomaticValueAssigned();
		
		Collection<RoutingVectorAlias> aliases = findAliases(null, prphInstance, mdlPrphSymbol, channel, vecFeatures);
		if (aliases == null || aliases.size() == 0)
			return super.registerAutomaticPinSigRoutingAndDir(requestOwner, prphInstance, mdlPrphSymbol, channel, vecFeatures, dir, cfgStrategy);
		
		// An ambiguous mapping is logged with the owning property's reference, and nothing is
		// registered.
		if (aliases.size() > 1) {
			Utils_Console.logConsole_Internal("Failed to find matching aliases, more instances found " + 
					" for vector (" + prphInstance + "," + mdlPrphSymbol + "," + channel + ") from property " + requestOwner.getItemReferenceStr());
			return false;
		}

		RoutingVectorAlias alias = CollectionsUtils.first(aliases);
		return  super.registerAutomaticPinSigRoutingAndDir(requestOwner, alias.peripheryInstance, alias.peripherySignal, alias.channel, alias.features, dir, cfgStrategy);
	}
	
	@Override
	public boolean isDefaultRoutedPinAutoSelected(TInspItem requestOwner, String prphInstance, String mdlPrphSymbol, String channel, 
			List<String> vecFeatures, IPinSignal.PinRoutingDirection dir) {
		Collection<RoutingVectorAlias> aliases = findAliases(null, prphInstance, mdlPrphSymbol, channel, vecFeatures);
		if (aliases == null || aliases.size() == 0)
			return super.isDefaultRoutedPinAutoSelected(requestOwner, prphInstance, mdlPrphSymbol, channel, vecFeatures, dir);
		
		// An ambiguous mapping is reported as not auto-selected.
		if (aliases.size() > 1) {
			return false;
		}		
		
		RoutingVectorAlias alias = CollectionsUtils.first(aliases);
		return  super.isDefaultRoutedPinAutoSelected(requestOwner, alias.peripheryInstance, alias.peripherySignal, alias.channel, alias.features, dir);
	}
	
	/* ***************************************************************
	 * 3. Generic routing methods that operate with modeled entities *
	 * *************************************************************** */
	
	/** 
	 * Determine Routing Direction of a pin signal connected to a peripheral
	 * @param ownerItem - peripheral initialization property
	 * @param prphInstance - peripheral the peripheral signal belongs to
	 * @param mdlPrphSigName - peripheral signal name
	 * @param channel - channel of the peripheral
	 * @return the routing direction, NOT_SPECIFIED if the aliases cannot be resolved
	 */
	@Override
	public IPinSignal.PinRoutingDirection getPinSigRoutingDirection(TInspItem ownerItem, String prphInstance, String mdlPrphSigName, String channel, List<String> vecFeatures) {
		// The lookup and the fill happen under one lock, so concurrent callers compute each vector
		// once. containsKey is used so that a cached null direction also counts as a hit.
		synchronized(pinSigRoutingDirectionCache) {
			// The key includes the owner item, so the same vector asked for by different
			// properties is cached separately.
			ExtendedRoutingVector extendedRoutingVector = new ExtendedRoutingVector(ownerItem, prphInstance, mdlPrphSigName, channel, vecFeatures, null);
			if (pinSigRoutingDirectionCache.containsKey(extendedRoutingVector))
				return pinSigRoutingDirectionCache.get(extendedRoutingVector);

			IPinSignal.PinRoutingDirection result = null;
			IPinSignal routedPinSignal = null;
			if (ownerItem == null) {
				// Without an owner, if several pin signals are routed, whichever the map yields
				// first decides the direction.
				Map<IPinSignal, IPeripheralConnection> pinSignals = getRoutedPinSignals(prphInstance, mdlPrphSigName, channel, vecFeatures);
				if (!pinSignals.isEmpty()) {
					routedPinSignal = CollectionsUtils.first(pinSignals.entrySet()).getKey();
				}
			} else {
				routedPinSignal = getRoutedPinSignal(ownerItem, prphInstance, mdlPrphSigName, channel, vecFeatures);
			}
			
			// An existing routing takes precedence. Aliases are resolved only when nothing is
			// routed yet.
			if (routedPinSignal != null) {
				result = routedPinSignal.getPinSigRoutingDirection(ownerItem);
			} else {
				Collection<RoutingVectorAlias> aliases = findAliases(null, prphInstance, mdlPrphSigName, channel, vecFeatures);
				if (aliases == null || aliases.size() == 0) {
					result = super.getPinSigRoutingDirection(ownerItem, prphInstance, mdlPrphSigName, channel, vecFeatures);
				} else if (ownerItem == null)  { // cache is populated though
					Utils_Console.logConsole_Internal("PinsModelQueryWithAliases.getPinSigRoutingDirection(" + ownerItem + ", " + prphInstance + ", " + mdlPrphSigName + ", " + channel + ", " + vecFeatures +
							"): invoked without ownerItem specified, that's not supported for aliases"); 
					result = IPinSignal.PinRoutingDirection.NOT_SPECIFIED;
				} else if (aliases.size() > 1) {
					result = IPinSignal.PinRoutingDirection.NOT_SPECIFIED;
				} else {
					RoutingVectorAlias alias = CollectionsUtils.first(aliases);
					result = super.getPinSigRoutingDirection(ownerItem, alias.peripheryInstance, alias.peripherySignal, alias.channel, alias.features);
				}
			}
			
			pinSigRoutingDirectionCache.put(extendedRoutingVector, result);
			return result;
		}
	}
	
	@Override
	public Collection<IPinSignal.PinRoutingDirection> getSupportedPinSigRoutingDirections(String mdlPinInstName, String prphInstance, String mdlPrphSymbol, String channel,
			List<String> vecFeatures) {
		Collection<RoutingVectorAlias> aliases = findAliases(null, prphInstance, mdlPrphSymbol, channel, vecFeatures);
		if (aliases == null || aliases.size() == 0)
			return super.getSupportedPinSigRoutingDirections(mdlPinInstName, prphInstance, mdlPrphSymbol, channel, vecFeatures);		
		
		// This is the union of the directions supported by any substitution.
		Set<IPinSignal.PinRoutingDirection> result = new HashSet<>();
		for (RoutingVectorAlias alias : aliases) {
			result.addAll(super.getSupportedPinSigRoutingDirections(mdlPinInstName, alias.peripheryInstance, alias.peripherySignal, alias.channel, alias.features));
		}
			
		return result;
	}
	
	/**
	 * Check connections between pins and device peripherals. 
	 *  
	 * @param ownerItem - peripheral initialization property, possibly null
	 * @param prphInstance - name of peripheral
	 * @param mdlPrphSymbol - peripheral signal name
	 * @param channel - channel of the peripheral
	 * @param vecFeatures - features of the routing vector
	 * 
	 * @return signal that is routed to the peripheral signal. 
	 * If null, then no signal or several distinct signals are routed to it.
	 */
	@Override
	public IPinSignal getRoutedPinSignal(TInspItem ownerItem, String prphInstance, String mdlPrphSymbol, String channel,
			List<String> vecFeatures) {
		String pinSigName;
		if (ownerItem == null) {
			pinSigName = null;
		} else {
			pinSigName = ownerItem.getText();
			// Empty text and <Automatic> both mean no chosen pin signal, so findAliases keeps
			// every substitution of the matching aliases.
			if (pinSigName.isEmpty() || pinSigName.equals("<Automatic>")) {
				pinSigName = null;
			}
		}
		
		Collection<RoutingVectorAlias> aliases = findAliases(pinSigName, prphInstance, mdlPrphSymbol, channel, vecFeatures);
		if (aliases == null || aliases.size() == 0)
			return super.getRoutedPinSignal(ownerItem, prphInstance, mdlPrphSymbol, channel, vecFeatures);		
		
		IPinSignal result = null;
		for (RoutingVectorAlias alias : aliases) {
			IPinSignal result4alias = super.getRoutedPinSignal(ownerItem, alias.peripheryInstance, alias.peripherySignal, alias.channel, alias.features);
			// Results are compared by reference. All substitutions must yield the same instance or
			// nothing; two different ones give null.
			if (result4alias != null) {
				if (result == null)
					result = result4alias;
				else if (result4alias != result)
					return null; // actually this should be an error, as a peripheral is mapped to two distinct routings
			}
		}
		
		return result;	
	}

	@Override
	public PinSigAndRoutingVector getRoutingVector(TInspItem ownerItem,
			String prphInstance, String mdlPrphSymbol, String channel,
			List<String> vecFeatures) {
		Collection<RoutingVectorAlias> aliases = findAliases(null, prphInstance, mdlPrphSymbol, channel, vecFeatures);
		if (aliases == null || aliases.size() == 0)
			return super.getRoutingVector(ownerItem, prphInstance, mdlPrphSymbol, channel, vecFeatures);
		
		PinSigAndRoutingVector result = null;
		for (RoutingVectorAlias alias : aliases) {
			PinSigAndRoutingVector result4alias = super.getRoutingVector(ownerItem, alias.peripheryInstance, alias.peripherySignal, alias.channel, alias.features);
			// Results are compared by reference, so agreeing substitutions must return the same
			// instance, otherwise null is returned.
			if (result4alias != null) {
				if (result == null)
					result = result4alias;
				else if (result4alias != result)
					return null; // actually this should be an error, as a peripheral is mapped to two distinct routings
			}
		}
		
		return result;	
	}

	/** 
	 * Check connections between pins and device peripherals. 
	 * @param mdlPrphInstName - name of peripheral
	 * @param mdlPrphSigName - peripheral signal name
	 * @param channel - channel of the peripheral
	 * @param vecFeatures - features of the routing vector
	 * @return the pin signals routed to the peripheral signal AND 
	 * the PeripheralConnection objects that specify the routing of the pin signal. 
	 */
	@Override
	public Map<IPinSignal, IPeripheralConnection> getRoutedPinSignals(String mdlPrphInstName, String mdlPrphSigName, String channel, List<String> vecFeatures){
		Collection<RoutingVectorAlias> aliases = findAliases(null, mdlPrphInstName, mdlPrphSigName, channel, vecFeatures);
		if (aliases == null || aliases.size() == 0)
			return super.getRoutedPinSignals(mdlPrphInstName, mdlPrphSigName, channel, vecFeatures);		

		// If two substitutions route the same pin signal, the later substitution's connection
		// overwrites the earlier one.
		Map<IPinSignal, IPeripheralConnection> result = new HashMap<>();
		for (RoutingVectorAlias alias : aliases) {
			Map<IPinSignal, IPeripheralConnection> map4alias = super.getRoutedPinSignals(alias.peripheryInstance, alias.peripherySignal, alias.channel, alias.features);
			
			for (Map.Entry<IPinSignal, IPeripheralConnection> entry :  map4alias.entrySet()) {
				result.put(entry.getKey(), entry.getValue());
			}
		} 

		return result;
	}
	
	@Override
	public int getPotentialPinSigRoutingConflictType(IPinSignal pinSig, TInspItem ownerItem, String prphInstance, String mdlPrphSigName, String channel, List<String> vecFeatures) {
		assert pinSig != null;
		
		Collection<RoutingVectorAlias> aliases = findAliases(pinSig.getName(), prphInstance, mdlPrphSigName, channel, vecFeatures);
		if (aliases == null || aliases.size() == 0)
			return super.getPotentialPinSigRoutingConflictType(pinSig, ownerItem, prphInstance, mdlPrphSigName, channel, vecFeatures);		

		// Conflict types are OR-ed across substitutions. Substitutions whose parameters do not
		// check out are skipped, so the result is 0 when none pass.
		int result = 0;
		for (RoutingVectorAlias alias : aliases) {
			if (super.checkPinSigRoutingParameters(pinSig.getName(), alias.peripheryInstance, alias.peripherySignal, alias.channel, alias.features) == null) // aliasing can theoretically break Routing vectors
				result |= super.getPotentialPinSigRoutingConflictType(pinSig, ownerItem, alias.peripheryInstance, alias.peripherySignal, alias.channel, alias.features);
		} 

		return result;
	}
	
	@Override
	public IRegisterConfigSequence getPinSigRoutingInitSequence(IPinSignal pinSig, String prphInstance, String mdlPrphSigName, String channel){
		assert pinSig != null;
		
		// This method carries no features, so findAliases gets null and the mapped features are
		// computed from null.
		Collection<RoutingVectorAlias> aliases = findAliases(pinSig.getName(), prphInstance, mdlPrphSigName, channel, null);
		if (aliases == null || aliases.size() == 0)
			return super.getPinSigRoutingInitSequence(pinSig, prphInstance, mdlPrphSigName, channel);		

		// An ambiguous mapping yields no init sequence.
		if (aliases.size() > 1)
			return null;
		
		RoutingVectorAlias alias = CollectionsUtils.first(aliases);
			
		return super.getPinSigRoutingInitSequence(pinSig, alias.peripheryInstance, alias.peripherySignal, alias.channel);
	}
	
}
