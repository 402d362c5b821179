/*
 * Stores one English message text per TMsgId in an array indexed by the constant's ordinal, and
 * initializeModule fills that array once. getMsg returns a stored text as it is. getMsg1S replaces
 * the first "%s" in a stored text with a caller's parameter. Before initializeModule is first
 * called, the slots hold Java's default null, so getMsg throws NullPointerException and getMsg1S
 * returns the text "null".
 */
package com.lorridor.core.shared;

import com.lorridor.runtime.system.SysUtils;

import mhc.runtime.pas.SYSTEM;

public class Messgs {


	/**
	 * Every constant is a slot index into MSG_ARR. The array length comes from values().length, so
	 * a new constant gets a slot automatically but has no text unless initializeModule assigns
	 * one.
	 */
	public static enum TMsgId {
		msgzprCANNOT_LOAD_PROJECT_FROM,
		msgzprPRESERVE_CHANGES,
		msgzprGENERATE_BEFORE_FREEZE,
		msgzprRESTART_IDE,
		msgzprINT_ERROR_LOADING_PROJECT,
		msgzprINT_ERROR_NO_COMAPI_SERVER,
		msgzprINT_ERROR_NO_SOCKET_SERVER,
		msgzprINT_ERROR_INVALID_PORT_NUMBER,
		msgzprSAVE_BEFORE_CLOSE,
		msgzprCONFIRM_CPU_AND_VARIANT_CHANGE,
		msgzprQ_MCUINIT_DELBEAN,
		msgCOM_CLOSE_REFERENCED_PROJECT,
		msgerrERROR_IN_BEAN_SETTING,
		msgerrERROR_PRPH_INIT_BEAN_NOT_FOR_TGT_CPU,
		msgerrTGT_CPU_IS_NOT_SEL,
		msgerrUSER_MODULE_INSP,
		msginspPRPH_NOT_SUPPORT_INTERRUPT,
		msginspCPU_IS_DISABLED,
		msgMODEL_WRONG_TIMING,
		msgMODEL_WRONG_TIMING_PRESCALER,
		msgMODEL_TIMING_MINRESOLUTION,
		msgMODEL_TIMING_MINRESOLUTION_VALUE,
		msgMODEL_TIMING_MINRESOLUTION_PRESC,
		msgMODEL_TIMING_INTERVAL,
		msgMODEL_TIMING_SUBCLOCK,
		msgMODEL_TIMING_MUTUALLY_INCOMPATIBLE,
		msgMODEL_TIMING_INCORRECT_ITMS,
		msgMODEL_TIMING_MUTUALLY_INCORRECT_ITMS,
		msgMODEL_TIMING_LOWADCLOCK,
		msgMODEL_TIMING_MINCOUNT,
		msgMODEL_TIMING_NO_CLOCK,
		msgCPU_WRITE_ONCE_PRESCALER,
		msgUSRSETREG_READONLY_REASON_TEXT,
		msgNONE,
		msgUSER,
		msgUNDO_AUTOSELECT_CPU,
		msgUNDO_AUTOSELECT_CONF;
		
		/**
		 * next() on the last constant and prev() on the first throw
		 * ArrayIndexOutOfBoundsException.
		 */
		public TMsgId next() {
			return values()[this.ordinal()+1];
		}
		public TMsgId prev() {
			return values()[this.ordinal()-1];
		}
		public static TMsgId first() {
			return values()[0];
		}
		public static TMsgId last() {
			return values()[values().length-1];
		}
		/**
		 * The comparisons use ordinals only, so they follow declaration order and accept a
		 * constant of any enum; a null X throws NullPointerException.
		 */
		public boolean isLssThan( Enum<?> X) {
			if ( this.ordinal() < X.ordinal() ) {
				return true;
			}
			return false;
		}
		public boolean isLeqThan( Enum<?> X) {
			if ( this.ordinal() <= X.ordinal() ) {
				return true;
			}
			return false;
		}
		public boolean isGtrThan( Enum<?> X) {
			if ( this.ordinal() > X.ordinal() ) {
				return true;
			}
			return false;
		}
		public boolean isGeqThan( Enum<?> X) {
			if ( this.ordinal() >= X.ordinal() ) {
				return true;
			}
			return false;
		}

		
	}
	static boolean Messgs_loaded= false;
	/**
	 * Appended to the loading-error text at class initialization.
	 */
	public static final String PLEASE_CONTACT_SUPPORT_TXT= "please contact Examplecorp support.";
		/**
		 * Sized once, when the class loads, to the number of TMsgId constants.
		 */
		static String[] MSG_ARR= new String[ TMsgId.values().length];

	
	public static String getMsg( TMsgId MsgId) {
			// Calling toString() on an unset slot throws NullPointerException instead of returning
			// "null".
			return  (MSG_ARR[ MsgId.ordinal()]).toString();
	}
	/** Replaces the first "%s" of the message with Param1. */
	public static String getMsg1S( TMsgId MsgId,String Param1) {
			String Result;
			int PP;
			Result= "";
			// String.valueOf turns an unset slot into "null" instead of throwing.
			Result= String.valueOf( MSG_ARR[ MsgId.ordinal()]);
			// PP is the 1-based position of "%s", or 0 when the text has none. For "Peripheral %s
			// does not support selected interrupt", indexOf gives 11, so PP is 12. When PP is 0,
			// the text is returned unchanged, as with msgNONE.
			PP= 1 + Result.indexOf("%s");
			// The result joins the part before PP, then Param1, then the text from PP + 2, which
			// skips the two placeholder characters. Only the first "%s" is replaced, so
			// msgzprCONFIRM_CPU_AND_VARIANT_CHANGE keeps its second placeholder.
			if ( PP>0 ) { String newResult= SYSTEM.Copy( Result, 1, PP - 1) + Param1 +SYSTEM.Copy( Result, PP + 2,Result.length()); Result=newResult; }
			return  Result;
	}
	
	/** Runs initializeModule. */
	@Deprecated
	public static void main(String[] args) {
		initializeModule();
	}

	/** Initializes the module once, after its dependencies, and fills the message table. */
	public static void initializeModule() {
		// The flag makes repeated or re-entrant calls return at once, so the table is filled only
		// once.
		if ( Messgs_loaded) return;
		Messgs_loaded= true;
		
	    // InitArray runs on the array before any slot is assigned below.
	    SYSTEM.InitArray(MSG_ARR);
		SYSTEM.initializeModule();
		SysUtils.initializeModule();

		// Texts that contain "%s" are meant to be filled through getMsg1S. getMsg returns them
		// with the placeholder still present.
		MSG_ARR[ TMsgId.msgzprCANNOT_LOAD_PROJECT_FROM.ordinal()]= "Cannot load project from file: \"%s\"";
		MSG_ARR[ TMsgId.msgzprPRESERVE_CHANGES.ordinal()]= "Smart detection of user changes in the component drivers help you to preserve changes in the generated code. It's necessary to generate code prior to any modification of generated sources. Do you want to generate the code now?";
		MSG_ARR[ TMsgId.msgzprGENERATE_BEFORE_FREEZE.ordinal()]= "Generated code is not updated. Do you want to re-generate the code before freezing?";
		MSG_ARR[ TMsgId.msgzprRESTART_IDE.ordinal()]= "To finish Processor Expert update please restart %s.";
		// The constant is joined to this text by concatenation, so the stored message already ends
		// with the support sentence.
		MSG_ARR[ TMsgId.msgzprINT_ERROR_LOADING_PROJECT.ordinal()]= "An internal error occurred while loading Processor Expert project %s. " + PLEASE_CONTACT_SUPPORT_TXT;
		MSG_ARR[ TMsgId.msgzprINT_ERROR_NO_COMAPI_SERVER.ordinal()]= "This version of Processor Expert doesn't support COM server. Please contact Examplecorp's Technical Information Center and ask for Processor Expert support for COM server version.";
		MSG_ARR[ TMsgId.msgzprINT_ERROR_NO_SOCKET_SERVER.ordinal()]= "This version of Processor Expert doesn't support socket server. Please contact Examplecorp's Technical Information Center and ask for Processor Expert support for socket server version.";
		MSG_ARR[ TMsgId.msgzprINT_ERROR_INVALID_PORT_NUMBER.ordinal()]= "Invalid parameter port number";
		// The line break here is a lone carriage return, whereas msgCOM_CLOSE_REFERENCED_PROJECT
		// uses "\r\n" pairs.
		MSG_ARR[ TMsgId.msgzprSAVE_BEFORE_CLOSE.ordinal()]= "Save current project before closing?\r(%s)";
		MSG_ARR[ TMsgId.msgzprCONFIRM_CPU_AND_VARIANT_CHANGE.ordinal()]= "Current processor variant (%s) do not match processor selected in CodeWarrior Project. Do you want to switch the processor variant to %s?";
		MSG_ARR[ TMsgId.msgzprQ_MCUINIT_DELBEAN.ordinal()]= "Your peripheral settings will be lost if you proceed. Do you really want to remove the component from the current design?";
		MSG_ARR[ TMsgId.msgCOM_CLOSE_REFERENCED_PROJECT.ordinal()]= "The project is still active as COM object. One ore more clients have references to it so manually closing this project may cause those client application(s) to fail.\r\n\r\nAre you sure you want to close this project?";
		MSG_ARR[ TMsgId.msgerrERROR_IN_BEAN_SETTING.ordinal()]= "Error in the component setting. More details provided by Component Inspector for this component";
		MSG_ARR[ TMsgId.msgerrERROR_PRPH_INIT_BEAN_NOT_FOR_TGT_CPU.ordinal()]= "Peripheral Initialization component is not supported for selected target processor";
		MSG_ARR[ TMsgId.msgerrTGT_CPU_IS_NOT_SEL.ordinal()]= "Target processor is not selected";
		MSG_ARR[ TMsgId.msgerrUSER_MODULE_INSP.ordinal()]= "Error in the user module setting. More details provided by User Module Inspector";
		MSG_ARR[ TMsgId.msginspPRPH_NOT_SUPPORT_INTERRUPT.ordinal()]= "Peripheral %s does not support selected interrupt";
		MSG_ARR[ TMsgId.msginspCPU_IS_DISABLED.ordinal()]= "Processor is disabled";
		// This and several timing texts end in a colon and space, or a trailing space, and have no
		// placeholder, so any detail must be appended to the returned string.
		MSG_ARR[ TMsgId.msgMODEL_WRONG_TIMING.ordinal()]= "Wrong requirements of timing settings for the device: ";
		MSG_ARR[ TMsgId.msgMODEL_WRONG_TIMING_PRESCALER.ordinal()]= "It's not possible to set timing (prescaler is already used with different settings) for the device: ";
		MSG_ARR[ TMsgId.msgMODEL_TIMING_MINRESOLUTION.ordinal()]= "minimal resolution failed";
		MSG_ARR[ TMsgId.msgMODEL_TIMING_MINRESOLUTION_VALUE.ordinal()]= ". Minimal applicable resolution for the selected limits is: ";
		MSG_ARR[ TMsgId.msgMODEL_TIMING_MINRESOLUTION_PRESC.ordinal()]= " or the interval can't be set with one prescaler";
		MSG_ARR[ TMsgId.msgMODEL_TIMING_INTERVAL.ordinal()]= "interval too wide";
		MSG_ARR[ TMsgId.msgMODEL_TIMING_SUBCLOCK.ordinal()]= "sub-clock (power-low-clock) is off";
		MSG_ARR[ TMsgId.msgMODEL_TIMING_MUTUALLY_INCOMPATIBLE.ordinal()]= "settings for the device are mutually incompatible (or can't be used with another device)";
		MSG_ARR[ TMsgId.msgMODEL_TIMING_INCORRECT_ITMS.ordinal()]= "it is impossible to set the following items: ";
		MSG_ARR[ TMsgId.msgMODEL_TIMING_MUTUALLY_INCORRECT_ITMS.ordinal()]= "it is impossible to set the following items or items in the list couldn't be set by one prescaler: ";
		MSG_ARR[ TMsgId.msgMODEL_TIMING_LOWADCLOCK.ordinal()]= "A/D converter input clock too low";
		MSG_ARR[ TMsgId.msgMODEL_TIMING_MINCOUNT.ordinal()]= "minimal counter ticks are above timer limitations. Maximum value is: ";
		MSG_ARR[ TMsgId.msgMODEL_TIMING_NO_CLOCK.ordinal()]= "No timing clock signal for device ";
		MSG_ARR[ TMsgId.msgCPU_WRITE_ONCE_PRESCALER.ordinal()]= "Prescaler value is selectable in write-once bit/register value must be same for all speed modes";
		MSG_ARR[ TMsgId.msgUSRSETREG_READONLY_REASON_TEXT.ordinal()]= "Reason why setting is disabled: ";
		// The empty text has no "%s", so getMsg1S returns it as it is whatever Param1 is.
		MSG_ARR[ TMsgId.msgNONE.ordinal()]= "";
		// With the text "%s", getMsg1S finds PP = 1. It joins an empty head, Param1 and an empty
		// tail from position 3, so the result equals Param1 exactly.
		MSG_ARR[ TMsgId.msgUSER.ordinal()]= "%s";
		MSG_ARR[ TMsgId.msgUNDO_AUTOSELECT_CPU.ordinal()]= "Autoselect target processor accoring to CW project";
		MSG_ARR[ TMsgId.msgUNDO_AUTOSELECT_CONF.ordinal()]= "Autoselect configuration with target processor accoring to CW project";
	}


}
