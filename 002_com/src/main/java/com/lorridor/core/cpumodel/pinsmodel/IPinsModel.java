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

public interface IPinsModel {
	
	/**
	 * Name and user text of the pseudo-peripheral that groups the non-peripheral signals below.
	 */
	public static final String NON_PERIPHERAL_NAME = "special";
	public static final String NON_PERIPHERAL_USER_TEXT = "non-peripheral";
	public static final String NON_PERIPHERAL_SIGNAL_VCC = "VCC";
	public static final String NON_PERIPHERAL_SIGNAL_GND = "GND";
	/**
	 * The signal text differs from the constant's short name.
	 */
	public static final String NON_PERIPHERAL_SIGNAL_NIC = "NOT CONNECTED";
	public static final String NON_PERIPHERAL_SIGNAL_ADDRBUS = "ADDR BUS";
	public static final String NON_PERIPHERAL_SIGNAL_DATABUS = "DATA BUS";
	public static final String NON_PERIPHERAL_SIGNAL_ADDRDATABUS = "ADDR/DATA BUS";
	public static final String NON_PERIPHERAL_SIGNAL_OTHER = "OTHER";
	
	public static final String PINS_CONFIGURATION_COMPONENT = "PinSettings";
	
	public static final int INIT_TYPE_STATIC = 0; 
	public static final int INIT_TYPE_DYNAMIC = 1;
	
	/**
	 * Defined values are 0, 1 and 3; 2 has no constant here.
	 */
	public static final int INIT_TYPE_DYNAMIC_COMPONENT_PART = 3;
	
	public abstract String [] getPartNumbers();
	/*READ ACCESS to Peripheral Model*/
	
	public abstract Collection<String> getAllPeripheralInstances();
	public abstract String[] getAllPeripheralTypes();
	public abstract String[] getAllPackageFunctions();
	
	/**
	 * Get color for peripheral 
	 * @param peripheralType
	 * @return color or null if color not found for peripheral type
	 */
	public abstract RGB getPeripheralTypeColor(String peripheralType);
	
	/**
	 * Get color for peripheral instance.
	 * @param peripheralInstance
	 * @return color or <code>null</code> if color not found for peripheral instance
	 */
	public abstract RGB getPeripheralColor(String peripheralInstance);
	
	public int getNumberOfPackagePins();
	
	/**
	 * If possible, the implementation should consider storing already sorted data.
	 */
	public List<IPinModel> getAllPinsByPackageNumber();
	
	public IPinSignal getPinSigInfo(String pinSigName);
	public IPinModel getPinInfo(String coordinates);
	
	/**
	 * Checks whether pin functional properties are supported by the model.
	 * 
	 * @return true if supported
	 */
	public boolean isPinFunctionalPropertiesModelSupported();
	
	public List<IFunctionalPropertyDeclarationType> getAllFunctionalProperties();
	public List<IStateDeclarationType> getAllFunctionalPropertyStates(String functionalPropertyId);
	
	public boolean isRoutingDependentOnTheDirection();
	
	/**
	 * pinType is an int in the IPinSignal PIN_TYPE_* form, as PinTypeConverter returns; that
	 * converter yields -1 for an unknown id. setPinSigRouting also takes an int, while
	 * registerAutomaticPinSigRoutingAndDir takes pinType as a String.
	 */
	public abstract Collection<IPinSignal> getPinSigList(int pinType, String peripheral, String peripheralSignal, String channel, List<String> namePart);
	
	/**
	 * Returns non-peripheral pin-signals that can be routed to a functional signal, but are never connected to pins (e.g. VCC, GND, etc.). Such signals only serve to indicate non-peripheral functions
	 * on the package.
	 */
	public List<IPinModel> getNonPeripheralPinsList();
	
	/* e.g. Sibling rules */
	public abstract String checkPinSigRoutingParameters(String peripheralInstance, String peripheralSignal, String channel, String namePart, List<String> namePartIndex);
	
	/* setter */
	public abstract boolean setPinSigRouting(String pinSigName, TInspItem pinSigOwner, String signalName, String channel, String namePart, List<String> namePartIndex, IPinSignal.PinRoutingDirection direction, int pinType, String peripheralType);
	
	/**
	 * Automatic provides routing and routing direction that is only visible in structured pin selector.
	 */
	public abstract boolean registerAutomaticPinSigRoutingAndDir(TInspItem pinSigOwner, String peripheralInstance, String signalName, String channel, List<String> namePartIndex, IPinSignal.PinRoutingDirection direction, String pinType);
	public abstract boolean isDefaultRoutedPinAutoSelected(TInspItem pinSigOwner, String peripheralInstance, String signalName, String channel, List<String> namePartIndex, IPinSignal.PinRoutingDirection direction);
	
	/* Optional getter */
	public abstract IPinSignal.PinRoutingDirection getPinSigRoutingDirection(TInspItem pinSigOwner, String signalName, String channel, String namePart, List<String> namePartIndex);
	
	/**
	 * Returns all directions that are supported by the pinSignal, not by combinations of pins!!!
	 */
	public Collection<IPinSignal.PinRoutingDirection> getSupportedPinSigRoutingDirections(String peripheralInstance, String peripheralSignal, String channel, String packageFunction, List<String> namePartIndex);
	
	/* delete */
	public abstract boolean delPinSigRouting(TInspItem pinSigOwner);
	
	public void resetAllPinSigsRoutingAndFunctionalProperties();
	
	public void beginTransaction();
	public void endTransaction();
	/**
	 * Scoped to one owner and returns a single pin signal.
	 */
	public IPinSignal getRoutedPinSignal(TInspItem pinSigOwner, String peripheralInstance, String peripheralSignal, String channel, List<String> namePartIndex);
	/**
	 * Takes no owner and returns every routed pin signal with its connection, so one peripheral
	 * signal can map to several entries.
	 */
	public Map<IPinSignal, IPeripheralConnection> getRoutedPinSignals(String peripheralInstance, String peripheralSignal, String channel, List<String> namePartIndex);
	/**
	 * Same lookup keys as getRoutedPinSignal, but pairs the pin signal with its routing vector.
	 */
	public PinSigAndRoutingVector getRoutingVector(TInspItem pinSigOwner, String peripheralInstance, String peripheralSignal, String channel, List<String> namePartIndex);
	
	public int getPotentialPinSigRoutingConflictType(IPinSignal pinSignal, TInspItem pinSigOwner, String peripheralInstance, String peripheralSignal, String channel, List<String> namePartIndex);
	
	public abstract IRegisterConfigSequence getPinSigRoutingInitSequence(IPinSignal pinSignal, String peripheralInstance, String signalName, String channel);
	
	/**
	 * Returns a String, unlike registerAutomaticPinSigFunctionalProperty, which returns a boolean.
	 */
	public String setPinSigFunctionalPropertyState(String fpId, TInspItem fowner, String peripheralInstance, String peripheralSignal, String fpState, RoutingVector routingSpecific);
	public boolean registerAutomaticPinSigFunctionalProperty(String fpId, TInspItem fowner, String peripheralComponent, String peripheralSignal, RoutingVector routingSpecific);
	/**
	 * Takes only the owner, so it applies to every functional property state set for that owner.
	 */
	public void delPinSigFunctionalPropertyStates(TInspItem fowner);
	
	public IRegisterConfigSequence getAllStepsForInitSequence(boolean includeDynamic, String owner);
	/**
	 * Returns modeled functional properties.
	 */
	public Collection<IModeledProperty> getSignalFunctionalProperties();
	
	public static interface IPackageSignal {
		public String getName();
		public String getDescription();
	}
}
