/*
 * Defines the shared vocabulary for pins and signals: pin-type bit flags, deprecated
 * routing-conflict codes, routing-direction names with their string ids and display texts, and a
 * converter from textual pin-type ids to flags. The interface methods expose a signal's name, the
 * peripheral signals it can be routed to with their directions, assigned routes, colors, owners,
 * conflicts and register init sequences per owner.
 */
package com.lorridor.core.cpumodel.pinsmodel;

import com.lorridor.core.cpumodel.peripheralsmodel.IRegisterConfigSequence;
import com.lorridor.core.inspector.TInspItem;

import java.util.Collection;
import java.util.List;

import org.eclipse.swt.graphics.RGB;

/**
 * Pin signal.
 */
public interface IPinSignal {

	/**
	 * Pin types are single bits so they can be OR-ed into masks.
	 */
	public static int PIN_TYPE_BONDED = 1;
	public static int PIN_TYPE_UNBONDED = 2;
	public static int PIN_TYPE_SIGNAL = 4;
	
	public static int PIN_TYPE_BONDED_MASK = PIN_TYPE_BONDED;
	public static int PIN_TYPE_UNBONDED_MASK = PIN_TYPE_UNBONDED;
	public static int PIN_TYPE_SIGNAL_MASK = PIN_TYPE_SIGNAL;

	/**
	 * Combines all three bits: 1|2|4 = 7.
	 */
	public static int PIN_TYPE_ALL_MASK = PIN_TYPE_BONDED_MASK | PIN_TYPE_UNBONDED_MASK | PIN_TYPE_SIGNAL_MASK;

	@Deprecated
	public static int ROUTING_CONFLICT_NONE = 0x00000000;//<conflicts/> | <connectionstates/>
	@Deprecated
	public static int ROUTING_CONFLICT_WARNING = 0x00000002;//<warning/>
	
	@Deprecated
	public static int ROUTING_CONFLICT_DYNAMIC = 0x00000008;//<dynamic/>
	@Deprecated
	public static int ROUTING_CONFLICT_STATIC = 0x00000040;//<static/>
	
	@Deprecated
	public static int ROUTING_CONFLICT_ERROR = 0x00000080;//<connected/>
	/**
	 * Covers bits 0x40 and 0x80, so STATIC and ERROR fall inside it while WARNING (0x02) and
	 * DYNAMIC (0x08) do not.
	 */
	@Deprecated
	public static int ROUTING_CONFLICT_ERROR_MASK = 0x000000f0;
	
	public static String STRID_DIR_INPUT="INPUT";//$NON-NLS-1$
	public static String STRID_DIR_OUTPUT="OUTPUT";//$NON-NLS-1$
	public static String STRID_DIR_INPUT_OUTPUT="INPUT/OUTPUT";//$NON-NLS-1$
	public static String STRID_DIR_NOT_SPECIFIED="NOT_SPECIFIED";//$NON-NLS-1$
	
	public static String USERTEXT_DIR_INPUT="Input";//$NON-NLS-1$
	public static String USERTEXT_DIR_OUTPUT="Output";//$NON-NLS-1$
	public static String USERTEXT_DIR_INPUT_OUTPUT="Input/Output";//$NON-NLS-1$
	public static String USERTEXT_DIR_NOT_SPECIFIED="Not Specified";//$NON-NLS-1$
	
	/**
	 * Routing direction with its string id and user text.
	 */
	public static enum PinRoutingDirection {
		INPUT(STRID_DIR_INPUT, USERTEXT_DIR_INPUT),
		OUTPUT(STRID_DIR_OUTPUT, USERTEXT_DIR_OUTPUT),
		INPUT_OUTPUT(STRID_DIR_INPUT_OUTPUT, USERTEXT_DIR_INPUT_OUTPUT),
		NOT_SPECIFIED(STRID_DIR_NOT_SPECIFIED, USERTEXT_DIR_NOT_SPECIFIED),
		;
		
		/**
		 * The id must be non-null; the assert is checked only when assertions are enabled.
		 */
		PinRoutingDirection(String id, String userTxt){
			assert id != null;
			strId = id;
			userText = userTxt;
		}
		private String strId;
		private String userText;
		public String getStrId() { return strId;}
		public String getUserText() { return userText; }
		/**
		 * Matches the string id exactly and case-sensitively; returns null when no direction has
		 * that id, e.g. "Input" finds nothing here because it is a user text.
		 */
		public static PinRoutingDirection findById(String strId) {
			for (PinRoutingDirection dir : PinRoutingDirection.values())
				if (dir.strId.contentEquals(strId))
					return dir;
					
			return null;
		}
		/**
		 * Counterpart of findById keyed on the display text, e.g. "Input/Output" gives
		 * INPUT_OUTPUT; unknown text gives null.
		 */
		public static PinRoutingDirection findByUserText(String userTxt) {
			for (PinRoutingDirection dir : PinRoutingDirection.values())
				if (dir.userText.contentEquals(userTxt))
					return dir;
					
			return null;
		}
		
		/**
		 * Returns the display text, so string conversion yields e.g. "Not Specified" rather than
		 * the constant name.
		 */
		@Override
		public String toString() {
			return getUserText();
		}
	};
	
	public static class PinTypeConverter {
		
		public static final String PIN_TYPE_STRINGID_BONDED = "pads";
		public static final String PIN_TYPE_STRINGID_SIGNAL = "inter_peripheral_signals";
		public static final String PIN_TYPE_STRINGID_ALL = "all";
		
		/**
		 * Maps "pads" to 1, "inter_peripheral_signals" to 4 and "all" to the full mask 7; any
		 * other id, including one for unbonded pins, gives -1, so callers must test for it.
		 */
		public static int convertStringIdToPinType(String pinTypeIdStr) {
			assert pinTypeIdStr != null;
			
			if (pinTypeIdStr.equals(PIN_TYPE_STRINGID_BONDED))
				return IPinSignal.PIN_TYPE_BONDED;
			else if (pinTypeIdStr.equals(PIN_TYPE_STRINGID_SIGNAL))
				return IPinSignal.PIN_TYPE_SIGNAL;
			else if (pinTypeIdStr.equals(PIN_TYPE_STRINGID_ALL))
				return IPinSignal.PIN_TYPE_ALL_MASK;
			else 
				return -1;
		}
	}
	
	public String getName();
	
	public static interface IPeripheralSignal {
		public String getPeripheralInstance();
		public String getPeripheralInstanceUserText();
		public String getPeripheralSignal();
		public String getChannel();
		public String getPackageFunction();
		public String getNamePart();
	
		public RGB getColor();
	};
	
	public static interface IPeripheralSignalWithSupportedDirections extends IPeripheralSignal {
		public Collection<PinRoutingDirection> getSupportedDirections();
	};
	
	public static interface IPeripheralSignalWithSelectedDirection extends IPeripheralSignal {
		public String getSelectedDirection();
	};
	
	/**
	 * Returns every peripheral signal the pin can be routed to with the directions each supports,
	 * whereas the next method returns only the assigned routes with their chosen direction.
	 */
	public abstract IPeripheralSignalWithSupportedDirections[] getPinSigRoutingInfo();
	public abstract IPeripheralSignalWithSelectedDirection[] getAssignedPinSigRoutingInfo();
	
	public abstract PinRoutingDirection getPinSigRoutingDirection(TInspItem owner);
	
	/** Returns coloring of the pin (one for empty pin, array for pin connected to many signals) */
	public abstract RGB[] getPinSigRoutingColors();
	
	public abstract String getNonPeripheralFunctionId();
	
	public List<TInspItem> getAllPinSigOwners();
	
	public int getPinSigConflictType(TInspItem owner);
	
	public String getPinSigConflictMessage(TInspItem owner);

	public IRegisterConfigSequence getPinSigRoutingInitSequence(TInspItem owner);
}
