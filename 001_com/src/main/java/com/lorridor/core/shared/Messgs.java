/*
 * Holds one text template for each TMsgId constant in MSG_ARR, indexed by the constant's ordinal.
 * main fills the table once. getMsg and getMsg1S then read it, and getMsg1S puts one parameter
 * into the first %s placeholder. main must run before either getter. Until then every array slot
 * is null, so a getter call would throw NullPointerException. The enum also gives neighbour
 * stepping and ordinal comparisons.
 */
package com.lorridor.core.shared;

import com.lorridor.runtime.system.SysUtils;

import mhc.runtime.pas.SYSTEM;

public class Messgs {
/**
 * The declaration order sets each ordinal, and each ordinal is an MSG_ARR index.
 * msgUNDO_AUTOSELECT_CONF must stay last because the array is sized from it.
 */
public enum TMsgId 	{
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
	 * Steps to the next declared constant. Calling it on msgUNDO_AUTOSELECT_CONF throws
	 * ArrayIndexOutOfBoundsException, because no constant follows the last one.
	 */
	public TMsgId next() {
		return TMsgId.values()[ordinal()+1];
		}
		
	/**
	 * Calling it on msgzprCANNOT_LOAD_PROJECT_FROM gives index -1 and throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public TMsgId prev() {
		return TMsgId.values()[ordinal()-1];
		}
	
	/**
	 * Compares only ordinals, and the parameter can be any enum type. A constant of another enum
	 * is therefore compared by position alone.
	 */
	public boolean isLssThan(Enum<?> X) {
		if (ordinal() < X.ordinal()) return true;
		else return false;
		}
	
	/**
	 * Like isLssThan, but equal ordinals also count, so X.isLeqThan(X) is true.
	 */
	public boolean isLeqThan(Enum<?> X) {
		if (ordinal() <= X.ordinal()) return true;
		else return false;
		}
	
	/**
	 * True only when this constant is declared after X.
	 */
	public boolean isGtrThan(Enum<?> X) {
		if (ordinal() > X.ordinal()) return true;
		else return false;
		}
	
	/**
	 * Like isGtrThan, but it is also true for equal ordinals.
	 */
	public boolean isGeqThan(Enum<?> X) {
		if (ordinal() >= X.ordinal()) return true;
		else return false;
		}
}


	/**
	 * Once-only guard for main. After the first run, later calls return at once and do not rebuild
	 * the table.
	 */
	static boolean Messgs_loaded=false;

	/**
	 * Added to the loading-error template in main. Because it is a compile-time constant, the
	 * concatenation is folded into that literal.
	 */
	public static final String PLEASE_CONTACT_SUPPORT_TXT = "please contact Elnerix support.";

	/**
	 * The size is the last ordinal plus one, which equals the number of constants: 37 slots,
	 * indexes 0 to 36. A constant declared after msgUNDO_AUTOSELECT_CONF would index past the end.
	 */
	static StringBuffer[] MSG_ARR=new StringBuffer[TMsgId.msgUNDO_AUTOSELECT_CONF.ordinal()+1];

	/**
	 * Returns the stored template as it is, with any %s left in place. For msgNONE it returns an
	 * empty string after main has run.
	 */
	public static String getMsg(TMsgId MsgId) {
		return MSG_ARR[MsgId.ordinal()].toString();
	}

	/**
	 * Builds on a copy of the template, so the shared MSG_ARR entry stays unchanged.
	 */
	public static String getMsg1S(TMsgId MsgId,String Param1) {
		StringBuffer Result=new StringBuffer();
		Result.setLength(0);
		Result.append(MSG_ARR[MsgId.ordinal()]);
		// Replace the first "%s" with Param1; PP is a 1-based position as used by SYSTEM.Copy
		int PP=1+Result.indexOf("%s");
		// With "Peripheral %s does not support selected interrupt", indexOf gives 10, so PP is 11.
		// The first Copy takes the 10 characters "Peripheral ", and the second starts at position
		// 13, just past the two placeholder characters. Only the first %s is replaced: a template
		// with two, such as CONFIRM_CPU_AND_VARIANT_CHANGE, keeps the second one literally. With
		// no %s, indexOf gives -1, PP is 0, and the template is returned unchanged.
		if (PP>0) {
			StringBuffer Built=new StringBuffer();
			Built.append(SYSTEM.Copy(new StringBuffer().append(Result),1,PP-1));
			// A null Param1 is appended as the four characters "null" by StringBuffer.append.
			Built.append(Param1);
			Built.append(SYSTEM.Copy(new StringBuffer().append(Result),PP+2,Result.length()));
			Result.setLength(0);
			Result.append(Built);
		}
		return Result.toString();
	}

	public static void main(String[] args) {
		// Repeat calls return here, so the text set below is not changed by calling main again.
		if (Messgs_loaded) return;
		Messgs_loaded=true;
		
		// This runs before the first setLength below, and each of those calls needs a StringBuffer
		// already in its slot.
		SYSTEM.InitArray(MSG_ARR);

		// Runs the setup of the runtime classes this class depends on before any template is
		// stored.
		SYSTEM.main(args);
		SysUtils.main(args);

		// Each entry is cleared with setLength(0) before append. A slot already holding text is
		// therefore replaced, not extended.
		MSG_ARR[TMsgId.msgzprCANNOT_LOAD_PROJECT_FROM.ordinal()].setLength(0);
		MSG_ARR[TMsgId.msgzprCANNOT_LOAD_PROJECT_FROM.ordinal()].append("Cannot load project from file: \"%s\"");

		MSG_ARR[TMsgId.msgzprPRESERVE_CHANGES.ordinal()].setLength(0);
		MSG_ARR[TMsgId.msgzprPRESERVE_CHANGES.ordinal()].append("Smart detection of user changes in the component drivers help you to preserve changes in the generated code. It's necessary to generate code prior to any modification of generated sources. Do you want to generate the code now?");

		MSG_ARR[TMsgId.msgzprGENERATE_BEFORE_FREEZE.ordinal()].setLength(0);
		MSG_ARR[TMsgId.msgzprGENERATE_BEFORE_FREEZE.ordinal()].append("Generated code is not updated. Do you want to re-generate the code before freezing?");
	
		MSG_ARR[TMsgId.msgzprRESTART_IDE.ordinal()].setLength(0);
		MSG_ARR[TMsgId.msgzprRESTART_IDE.ordinal()].append("To finish Processor Expert update please restart %s.");
	
		MSG_ARR[TMsgId.msgzprINT_ERROR_LOADING_PROJECT.ordinal()].setLength(0);
		MSG_ARR[TMsgId.msgzprINT_ERROR_LOADING_PROJECT.ordinal()].append("An internal error occurred while loading Processor Expert project %s. "+PLEASE_CONTACT_SUPPORT_TXT);
	
		MSG_ARR[TMsgId.msgzprINT_ERROR_NO_COMAPI_SERVER.ordinal()].setLength(0);
		MSG_ARR[TMsgId.msgzprINT_ERROR_NO_COMAPI_SERVER.ordinal()].append("This version of Processor Expert doesn't support COM server. Please contact Elnerix's Technical Information Center and ask for Processor Expert support for COM server version.");
	
		MSG_ARR[TMsgId.msgzprINT_ERROR_NO_SOCKET_SERVER.ordinal()].setLength(0);
		MSG_ARR[TMsgId.msgzprINT_ERROR_NO_SOCKET_SERVER.ordinal()].append("This version of Processor Expert doesn't support socket server. Please contact Elnerix's Technical Information Center and ask for Processor Expert support for socket server version.");
	
		MSG_ARR[TMsgId.msgzprINT_ERROR_INVALID_PORT_NUMBER.ordinal()].setLength(0);
		MSG_ARR[TMsgId.msgzprINT_ERROR_INVALID_PORT_NUMBER.ordinal()].append("Invalid parameter port number");
	
		MSG_ARR[TMsgId.msgzprSAVE_BEFORE_CLOSE.ordinal()].setLength(0);
		// The \r is a bare carriage return, so the file name in brackets follows a line break.
		MSG_ARR[TMsgId.msgzprSAVE_BEFORE_CLOSE.ordinal()].append("Save current project before closing?\r(%s)");
	
		MSG_ARR[TMsgId.msgzprCONFIRM_CPU_AND_VARIANT_CHANGE.ordinal()].setLength(0);
		// This template has two placeholders, but getMsg1S fills only the first.
		MSG_ARR[TMsgId.msgzprCONFIRM_CPU_AND_VARIANT_CHANGE.ordinal()].append("Current CPU variant (%s) do not match CPU selected in CodeWarrior Project. Do you want to switch the CPU variant to %s?");
	
		MSG_ARR[TMsgId.msgzprQ_MCUINIT_DELBEAN.ordinal()].setLength(0);
		MSG_ARR[TMsgId.msgzprQ_MCUINIT_DELBEAN.ordinal()].append("Your peripheral settings will be lost if you proceed. Do you really want to remove the component from the current design?");
	
		MSG_ARR[TMsgId.msgCOM_CLOSE_REFERENCED_PROJECT.ordinal()].setLength(0);
		// Unlike the \r used elsewhere, this text uses \r\n pairs for its blank line.
		MSG_ARR[TMsgId.msgCOM_CLOSE_REFERENCED_PROJECT.ordinal()].append("The project is still active as COM object. One ore more clients have references to it so manually closing this project may cause those client application(s) to fail.\r\n\r\nAre you sure you want to close this project?");
	
		MSG_ARR[TMsgId.msgerrERROR_IN_BEAN_SETTING.ordinal()].setLength(0);
		MSG_ARR[TMsgId.msgerrERROR_IN_BEAN_SETTING.ordinal()].append("Error in the component setting. More details provided by Component Inspector for this component");
	
		MSG_ARR[TMsgId.msgerrERROR_PRPH_INIT_BEAN_NOT_FOR_TGT_CPU.ordinal()].setLength(0);
		MSG_ARR[TMsgId.msgerrERROR_PRPH_INIT_BEAN_NOT_FOR_TGT_CPU.ordinal()].append("Peripheral Initialization component is not supported for selected target CPU");
	
		MSG_ARR[TMsgId.msgerrTGT_CPU_IS_NOT_SEL.ordinal()].setLength(0);
		MSG_ARR[TMsgId.msgerrTGT_CPU_IS_NOT_SEL.ordinal()].append("Target CPU is not selected");
	
		MSG_ARR[TMsgId.msgerrUSER_MODULE_INSP.ordinal()].setLength(0);
		MSG_ARR[TMsgId.msgerrUSER_MODULE_INSP.ordinal()].append("Error in the user module setting. More details provided by User Module Inspector");
	
		MSG_ARR[TMsgId.msginspPRPH_NOT_SUPPORT_INTERRUPT.ordinal()].setLength(0);
		MSG_ARR[TMsgId.msginspPRPH_NOT_SUPPORT_INTERRUPT.ordinal()].append("Peripheral %s does not support selected interrupt");
	
		MSG_ARR[TMsgId.msginspCPU_IS_DISABLED.ordinal()].setLength(0);
		MSG_ARR[TMsgId.msginspCPU_IS_DISABLED.ordinal()].append("CPU is disabled");
	
		// This entry and the timing entries after it have no %s, so getMsg1S returns them
		// unchanged. They begin or end in mid-sentence with their own spacing, such as a trailing
		// ": " or a leading ". ", which is kept exactly as written.
		MSG_ARR[TMsgId.msgMODEL_WRONG_TIMING.ordinal()].setLength(0);
		MSG_ARR[TMsgId.msgMODEL_WRONG_TIMING.ordinal()].append("Wrong requirements of timing settings for the device: ");
	
		MSG_ARR[TMsgId.msgMODEL_WRONG_TIMING_PRESCALER.ordinal()].setLength(0);
		MSG_ARR[TMsgId.msgMODEL_WRONG_TIMING_PRESCALER.ordinal()].append("It's not possible to set timing (prescaler is already used with different settings) for the device: ");
	
		MSG_ARR[TMsgId.msgMODEL_TIMING_MINRESOLUTION.ordinal()].setLength(0);
		MSG_ARR[TMsgId.msgMODEL_TIMING_MINRESOLUTION.ordinal()].append("minimal resolution failed");
	
		MSG_ARR[TMsgId.msgMODEL_TIMING_MINRESOLUTION_VALUE.ordinal()].setLength(0);
		MSG_ARR[TMsgId.msgMODEL_TIMING_MINRESOLUTION_VALUE.ordinal()].append(". Minimal applicable resolution for the selected limits is: ");
	
		MSG_ARR[TMsgId.msgMODEL_TIMING_MINRESOLUTION_PRESC.ordinal()].setLength(0);
		MSG_ARR[TMsgId.msgMODEL_TIMING_MINRESOLUTION_PRESC.ordinal()].append(" or the interval can't be set with one prescaler");
	
		MSG_ARR[TMsgId.msgMODEL_TIMING_INTERVAL.ordinal()].setLength(0);
		MSG_ARR[TMsgId.msgMODEL_TIMING_INTERVAL.ordinal()].append("interval too wide");
	
		MSG_ARR[TMsgId.msgMODEL_TIMING_SUBCLOCK.ordinal()].setLength(0);
		MSG_ARR[TMsgId.msgMODEL_TIMING_SUBCLOCK.ordinal()].append("sub-clock (power-low-clock) is off");
	
		MSG_ARR[TMsgId.msgMODEL_TIMING_MUTUALLY_INCOMPATIBLE.ordinal()].setLength(0);
		MSG_ARR[TMsgId.msgMODEL_TIMING_MUTUALLY_INCOMPATIBLE.ordinal()].append("settings for the device are mutually incompatible (or can't be used with another device)");
	
		MSG_ARR[TMsgId.msgMODEL_TIMING_INCORRECT_ITMS.ordinal()].setLength(0);
		MSG_ARR[TMsgId.msgMODEL_TIMING_INCORRECT_ITMS.ordinal()].append("it is impossible to set the following items: ");
	
		MSG_ARR[TMsgId.msgMODEL_TIMING_MUTUALLY_INCORRECT_ITMS.ordinal()].setLength(0);
		MSG_ARR[TMsgId.msgMODEL_TIMING_MUTUALLY_INCORRECT_ITMS.ordinal()].append("it is impossible to set the following items or items in the list couldn't be set by one prescaler: ");
	
		MSG_ARR[TMsgId.msgMODEL_TIMING_LOWADCLOCK.ordinal()].setLength(0);
		MSG_ARR[TMsgId.msgMODEL_TIMING_LOWADCLOCK.ordinal()].append("A/D converter input clock too low");
	
		MSG_ARR[TMsgId.msgMODEL_TIMING_MINCOUNT.ordinal()].setLength(0);
		MSG_ARR[TMsgId.msgMODEL_TIMING_MINCOUNT.ordinal()].append("minimal counter ticks are above timer limitations. Maximum value is: ");
	
		MSG_ARR[TMsgId.msgMODEL_TIMING_NO_CLOCK.ordinal()].setLength(0);
		MSG_ARR[TMsgId.msgMODEL_TIMING_NO_CLOCK.ordinal()].append("No timing clock signal for device ");
	
		MSG_ARR[TMsgId.msgCPU_WRITE_ONCE_PRESCALER.ordinal()].setLength(0);
		MSG_ARR[TMsgId.msgCPU_WRITE_ONCE_PRESCALER.ordinal()].append("Prescaler value is selectable in write-once bit/register value must be same for all speed modes");
	
		MSG_ARR[TMsgId.msgUSRSETREG_READONLY_REASON_TEXT.ordinal()].setLength(0);
		MSG_ARR[TMsgId.msgUSRSETREG_READONLY_REASON_TEXT.ordinal()].append("Reason why setting is disabled: ");
	
		// Cleared and left empty, so msgNONE always gives an empty string.
		MSG_ARR[TMsgId.msgNONE.ordinal()].setLength(0);
	
		MSG_ARR[TMsgId.msgUSER.ordinal()].setLength(0);
		// The template is just a placeholder, so getMsg1S(msgUSER, text) returns text unchanged.
		// getMsg(msgUSER) returns the literal "%s".
		MSG_ARR[TMsgId.msgUSER.ordinal()].append("%s");
	
		MSG_ARR[TMsgId.msgUNDO_AUTOSELECT_CPU.ordinal()].setLength(0);
		MSG_ARR[TMsgId.msgUNDO_AUTOSELECT_CPU.ordinal()].append("Autoselect target CPU accoring to CW project");
	
		// The last slot, index 36. It matches the constant used to size MSG_ARR.
		MSG_ARR[TMsgId.msgUNDO_AUTOSELECT_CONF.ordinal()].setLength(0);
		MSG_ARR[TMsgId.msgUNDO_AUTOSELECT_CONF.ordinal()].append("Autoselect configuration with target CPU accoring to CW project");

	}
}
