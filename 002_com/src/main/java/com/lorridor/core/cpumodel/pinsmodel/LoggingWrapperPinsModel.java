/*
 * Wraps a PinsModelQuery and forwards every IPinsModel call to it unchanged, returning its result.
 * Calls that set, register or delete pin routing or functional property states, plus the reset
 * call and isDefaultRoutedPinAutoSelected, first print the method name and its arguments to
 * standard output. The print happens before the call is forwarded, so a call that throws is still
 * printed. Read-only queries and the transaction begin/end calls pass through without printing.
 * The wrapper keeps no state of its own beyond the wrapped instance, so call-order rules are those
 * of the wrapped model.
 */
package com.lorridor.core.cpumodel.pinsmodel;

import com.lorridor.core.cpumodel.emf.pinsmodel.IFunctionalPropertyDeclarationType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPeripheralConnection;
import com.lorridor.core.cpumodel.emf.pinsmodel.IStateDeclarationType;
import com.lorridor.core.cpumodel.emf.propertymodel.IModeledProperty;
import com.lorridor.core.cpumodel.peripheralsmodel.IRegisterConfigSequence;
import com.lorridor.core.defs.RoutingVector;
import com.lorridor.core.inspector.TInspItem;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.graphics.RGB;

public class LoggingWrapperPinsModel implements IPinsModel {
	/**
	 * The delegate for every method, set once by the constructor and never replaced; it is not
	 * null-checked, so a wrapper built around null throws NullPointerException on its first
	 * forwarded call.
	 */
	private PinsModelQuery instance;

	public LoggingWrapperPinsModel(final PinsModelQuery wrappedInstance) {
		instance = wrappedInstance;
	}

	/**
	 * Returns the wrapped instance's hash, so the wrapper and the model it wraps hash alike.
	 */
	public int hashCode() {
		return instance.hashCode();
	}

	public String toString() {
		// Prefixes the wrapped model's own text, so printed output shows that the model is
		// wrapped.
		return new StringBuilder("LoggingWrappedPinsModel:").append(instance.toString()).toString();
	}

	public Collection<String> getAllPeripheralInstances() {
		return instance.getAllPeripheralInstances();
	}

	public String[] getAllPeripheralTypes() {
		return instance.getAllPeripheralTypes();
	}

	public RGB getPeripheralTypeColor(final String prphType) {
		return instance.getPeripheralTypeColor(prphType);
	}

	public int getNumberOfPackagePins() {
		return instance.getNumberOfPackagePins();
	}

	public List<IPinModel> getAllPinsByPackageNumber() {
		return instance.getAllPinsByPackageNumber();
	}

	public IPinSignal getPinSigInfo(final String pinSigName) {
		return instance.getPinSigInfo(pinSigName);
	}

	public IPinModel getPinInfo(final String pinSigName) {
		return instance.getPinInfo(pinSigName);
	}

	public String[] getAllPackageFunctions() {
		return instance.getAllPackageFunctions();
	}

	public boolean isPinFunctionalPropertiesModelSupported() {
		return instance.isPinFunctionalPropertiesModelSupported();
	}

	public List<IFunctionalPropertyDeclarationType> getAllFunctionalProperties() {
		return instance.getAllFunctionalProperties();
	}

	public List<IStateDeclarationType> getAllFunctionalPropertyStates(
			final String elProperty) {
		return instance.getAllFunctionalPropertyStates(elProperty);
	}

	/**
	 * Forwarded without printing, like the other queries; only routing and property changes appear
	 * in the printed trace.
	 */
	public Collection<IPinSignal> getPinSigList(final int minimalPinSigs,
			final String prphInstName, final String prphSignalName,
			final String channel, final List<String> commonFeatures) {
		return instance.getPinSigList(minimalPinSigs, prphInstName, prphSignalName,
				channel, commonFeatures);
	}

	public List<IPinModel> getNonPeripheralPinsList() {
		return instance.getNonPeripheralPinsList();
	}

	public String checkPinSigRoutingParameters(final String pinSigName,
			final String prphInstName, final String prphSignalName,
			final String channel, final List<String> commonFeatures) {
		return instance.checkPinSigRoutingParameters(pinSigName, prphInstName,
				prphSignalName, channel, commonFeatures);
	}

	public boolean setPinSigRouting(final String pinSigName, final TInspItem inspItem,
			final String prphInstName, final String prphSignalName,
			final String channel, final List<String> commonFeatures,
			final IPinSignal.PinRoutingDirection dir, final int initKind,
			final String initSeqSource) {
		// Builds one line from all nine arguments in order, separated by commas with no spaces;
		// null arguments print as "null" and the list prints through its toString, e.g.
		// setPinSigRouting("P1", item, "UART0", "TX", null, [], dir, 0, src) prints
		// "setPinSigRouting(P1,<item>,UART0,TX,null,[],<dir>,0,<src>)", where the bracketed parts
		// are those objects' toString text.
		log(new StringBuilder("setPinSigRouting(").append(pinSigName).append(",").append(inspItem).append(",").append(prphInstName).append(",").append(prphSignalName).append(",").append(channel).append(",").append(commonFeatures).append(",").append(dir).append(",").append(initKind).append(",").append(initSeqSource).append(")").toString());
		return instance.setPinSigRouting(pinSigName, inspItem, prphInstName,
				prphSignalName, channel, commonFeatures, dir, initKind,
				initSeqSource);
	}

	public boolean registerAutomaticPinSigRoutingAndDir(final TInspItem inspItem,
			final String prphInstName, final String prphSignalName, final String nrAux,
			final List<String> commonFeatures, final IPinSignal.PinRoutingDirection dir,
			final String initSeqSource) {
		// Same argument-per-field format as setPinSigRouting, here covering the seven arguments of
		// an automatic routing registration.
		log(new StringBuilder("registerAutomaticPinSigRoutingAndDir(").append(inspItem).append(",").append(prphInstName).append(",").append(prphSignalName).append(",").append(nrAux).append(",").append(commonFeatures).append(",").append(dir).append(",").append(initSeqSource).append(")").toString());
		return instance.registerAutomaticPinSigRoutingAndDir(inspItem, prphInstName,
				prphSignalName, nrAux, commonFeatures, dir, initSeqSource);
	}

	public boolean isDefaultRoutedPinAutoSelected(final TInspItem inspItem,
			final String prphInstName, final String prphSignalName, final String nrAux,
			final List<String> commonFeatures, final IPinSignal.PinRoutingDirection dir) {
		// Printed even though it returns a boolean, so the trace shows when automatic pin
		// selection was queried.
		log(new StringBuilder("isDefaultRoutedPinAutoSelected(").append(inspItem).append(",").append(prphInstName).append(",").append(prphSignalName).append(",").append(nrAux).append(",").append(commonFeatures).append(",").append(dir).append(")").toString());
		return instance.isDefaultRoutedPinAutoSelected(inspItem, prphInstName,
				prphSignalName, nrAux, commonFeatures, dir);
	}

	public IPinSignal.PinRoutingDirection getPinSigRoutingDirection(final TInspItem inspItem,
			final String prphInstName, final String prphSignalName,
			final String channel, final List<String> commonFeatures) {
		return instance.getPinSigRoutingDirection(inspItem, prphInstName,
				prphSignalName, channel, commonFeatures);
	}

	public Collection<IPinSignal.PinRoutingDirection> getSupportedPinSigRoutingDirections(
			final String pinSignalName, final String prphInstName,
			final String prphSignalName, final String channel,
			final List<String> commonFeatures) {
		return instance.getSupportedPinSigRoutingDirections(pinSignalName,
				prphInstName, prphSignalName, channel, commonFeatures);
	}

	public boolean delPinSigRouting(final TInspItem inspItem) {
		// Only the inspector item is printed, since it is the only argument the delete takes.
		log(new StringBuilder("delPinSigRouting(").append(inspItem).append(")").toString());
		return instance.delPinSigRouting(inspItem);
	}

	public void resetAllPinSigsRoutingAndFunctionalProperties() {
		// Brackets the reset with an entering and an exit line; if the delegate throws, only the
		// entering line appears.
		log("entering resetAllPinSigsRoutingAndFunctionalProperties()");
		instance.resetAllPinSigsRoutingAndFunctionalProperties();
		log("exit from resetAllPinSigsRoutingAndFunctionalProperties()");
	}

	/**
	 * Transaction boundaries are not printed, so calls printed between them show no grouping in
	 * the trace.
	 */
	public void beginTransaction() {
		instance.beginTransaction();
	}

	public void endTransaction() {
		instance.endTransaction();
	}

	public IPinSignal getRoutedPinSignal(final TInspItem inspItem,
			final String prphInstName, final String prphSignalName,
			final String nrAux, final List<String> commonFeatures) {
		return instance.getRoutedPinSignal(inspItem, prphInstName, prphSignalName,
				nrAux, commonFeatures);
	}

	public PinSigAndRoutingVector getRoutingVector(final TInspItem inspItem,
			final String prphInstName, final String prphSignalName,
			final String nrAux, final List<String> commonFeatures) {
		return instance.getRoutingVector(inspItem, prphInstName, prphSignalName,
				nrAux, commonFeatures);
	}

	public Map<IPinSignal,IPeripheralConnection> getRoutedPinSignals(
			final String prphName, final String signalName, final String channel,
			final List<String> commonFeatures) {
		return instance.getRoutedPinSignals(prphName, signalName, channel,
				commonFeatures);
	}

	public String[] getPartNumbers() {
		return instance.getPartNumbers();
	}

	public String setPinSigFunctionalPropertyState(final String pinName,
			final TInspItem inspItem, final String elPropName,
			final String stateName, final String initSeqSource,
			final RoutingVector routingSpecific) {
		// Prints the pin, item, property, state, init sequence source and routing vector before
		// forwarding; the wrapped model's returned string is not printed.
		log(new StringBuilder("setPinSigFunctionalPropertyState(").append(pinName).append(",").append(inspItem).append(",").append(elPropName).append(",").append(stateName).append(",").append(initSeqSource).append(",").append(routingSpecific).append(")").toString());
		return instance.setPinSigFunctionalPropertyState(pinName, inspItem, elPropName,
				stateName, initSeqSource, routingSpecific);
	}

	public boolean registerAutomaticPinSigFunctionalProperty(final String pinName,
			final TInspItem inspItem,
			final String elPropertyName, final String propertyState,
			final RoutingVector routingSpecific) {
		// Same format as the property-state setter, for an automatic functional property
		// registration.
		log(new StringBuilder("registerAutomaticPinSigFunctionalProperty(").append(pinName).append(",").append(inspItem).append(",").append(elPropertyName).append(",").append(propertyState).append(",").append(routingSpecific).append(")").toString());
		return instance.registerAutomaticPinSigFunctionalProperty(pinName, inspItem,
				elPropertyName, propertyState, routingSpecific);
	}

	public void delPinSigFunctionalPropertyStates(final TInspItem inspItem) {
		// Only the inspector item is printed; the delete returns nothing, so there is no result to
		// report.
		log(new StringBuilder("delPinSigFunctionalPropertyStates(").append(inspItem).append(")").toString());
		instance.delPinSigFunctionalPropertyStates(inspItem);
	}

	public RGB getPeripheralColor(final String prphId) {
		return instance.getPeripheralColor(prphId);
	}

	public IRegisterConfigSequence getAllStepsForInitSequence(final boolean usedOnly,
			final String initSequenceSource) {
		return instance.getAllStepsForInitSequence(usedOnly, initSequenceSource);
	}

	/**
	 * The single output point for all printed calls: each message becomes one line on standard
	 * output, with no level or filter, so every printing method writes on each call.
	 */
	private static void log(final String aMsg) {
		System.out.println(aMsg);
	}

	/**
	 * Conflict classification is forwarded without printing, even though it takes the same routing
	 * arguments as the printed setters.
	 */
	public int getPotentialPinSigRoutingConflictType(final IPinSignal pinSig,
			final TInspItem inspItem,
			final String peripheralInstance,
			final String peripheralSignal, final String channel,
			final List<String> commonFeatures) {
		return instance.getPotentialPinSigRoutingConflictType(pinSig, inspItem,
				peripheralInstance, peripheralSignal, channel, commonFeatures);
	}

	/**
	 * Forwarded unchanged; reads the register init sequence for a routing without changing the
	 * model.
	 */
	public IRegisterConfigSequence getPinSigRoutingInitSequence(
			final IPinSignal pinSig,
			final String peripheralInstance,
			final String peripheralSignal, final String channel) {
		return instance.getPinSigRoutingInitSequence(pinSig, peripheralInstance,
				peripheralSignal, channel);
	}
	public Collection<IModeledProperty> getSignalFunctionalProperties() {
		return instance.getSignalFunctionalProperties();
	}

	public boolean isRoutingDependentOnTheDirection() {
		return instance.isRoutingDependentOnTheDirection();
	}

}
